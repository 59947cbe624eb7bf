/*
 * A two-tab happy-promise screen that starts on the small-target fragment and switches between the
 * small-target and big-target fragments in qnxz_content_root. Whichever tab is selected shows its
 * indicator image and hides the other one.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.DMBNewFragment;
import com.app.star.fragment.XMBNewFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * Name : HappyYuedingNewActivity
 * Description : 快乐约定
 */
public class HappyYuedingNewActivity extends ActivitySupport implements View.OnClickListener {
	@ViewInject(R.id.btn_left)
	ImageButton btn_left;

	@ViewInject(R.id.rl_small_target)
	RelativeLayout rl_small_target;
	@ViewInject(R.id.rl_big_target)
	RelativeLayout rl_big_target;

	@ViewInject(R.id.tv_small_target)
	TextView tv_small_target;
	@ViewInject(R.id.tv_big_target)
	TextView tv_big_target;

	@ViewInject(R.id.iv_small_target)
	ImageView iv_small_target;
	@ViewInject(R.id.iv_big_target)
	ImageView iv_big_target;
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_happy_yueding);
		ViewUtils.inject(this);

		initData();
	}

	/**
	 * The starting state is the same as tapping rl_small_target: the small indicator is visible
	 * and the big one is hidden.
	 */
	private void initData() {
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		iv_small_target.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the space the image takes up, so the tab rows do not shift when the
		// selection changes.
		iv_big_target.setVisibility(View.INVISIBLE);
		Fragment fragment = XMBNewFragment.newInstance(false);
		mFragmentTransaction.replace(R.id.qnxz_content_root, fragment).commit();
		// The title is a hard-coded literal here, not a string resource.
		tv_title.setText("快乐约定");
	}

	@OnClick({ R.id.btn_left, R.id.rl_small_target, R.id.rl_big_target })
	public void onViewClick(View v) {
		// A transaction is begun on every click, but btn_left finishes the activity without
		// committing it.
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.rl_small_target:
			iv_small_target.setVisibility(View.VISIBLE);
			iv_big_target.setVisibility(View.INVISIBLE);
			Fragment fragment = XMBNewFragment.newInstance(false);
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment).commit();
			break;
		case R.id.rl_big_target:
			iv_small_target.setVisibility(View.INVISIBLE);
			iv_big_target.setVisibility(View.VISIBLE);
			// A new fragment instance is created on each tap, so the tab's fragment state is not
			// carried over between switches.
			Fragment fragmentD = DMBNewFragment.newInstance();
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentD).commit();
			break;
		default:
			break;
		}
	}
}
