/*
 * Hosts a fragment container under a title bar for an online-tutoring application flow. It opens
 * with TenGrad_CheckSubjectFragment and switches to TenGrad_historyFragment when the right-hand
 * record button is tapped. initFragment replaces the container and pushes every switch onto the
 * back stack, tagged with the fragment's simple class name. back, reached from the back view or
 * the hardware Back key, either pops one entry or finishes the activity. setTileBg and
 * setContentBg let callers restyle the title bar and the content area.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.util.FragmentManagerUtils;
import com.app.star.fragment.TenGrad_CheckSubjectFragment;
import com.app.star.fragment.TenGrad_historyFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 一唱上榜
 */
public class TenPsonGrad_SingleUpActivity extends MyBaseFragmentActivity {
	@ViewInject(R.id.title_bar_lay)
	private RelativeLayout title_bar_lay;
	@ViewInject(R.id.comm_fragment_content_lay)
	private RelativeLayout fragment_content_lay;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	
	/**
	 * 科目
	 */
	public int subject=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_fragment_content);

		ViewUtils.inject(this);
		init();
	}
	
	/**
	 * Declared as Button, but cast to RadioButton whenever its checked state is set, so the layout
	 * view must actually be a RadioButton.
	 */
	private Button rRbtn1;
	private RadioButton rRbtn2;

	public void init() {
		RadioGroup rTBarView = (RadioGroup) findViewById(R.id.right_title_bar_btn_lay);
		// Both buttons are looked up inside the right title bar's RadioGroup; only the first is
		// used, and the second is hidden below.
		rRbtn1 = (Button) rTBarView.findViewById(R.id.RadioButton1);
		
		rRbtn2 = (RadioButton) rTBarView.findViewById(R.id.RadioButton2);
		
		rRbtn1.setBackgroundResource(R.drawable.btn_white);
		
		tv_title.setText(getResources().getString(R.string.tip_spirit_av_online_tutoring_apply));
		rRbtn1.setText(getResources().getString(R.string.title_sc_apply_record));
		
		rRbtn2.setVisibility(View.GONE);
		
		// The first fragment also goes through initFragment and so lands on the back stack; this
		// is why back finishes when only one fragment is left.
		initFragment(TenGrad_CheckSubjectFragment.newInstance());
		rRbtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RadioButton) rRbtn1).setChecked(true);
				// Each tap pushes a new history fragment even if one is already showing, so
				// repeated taps stack entries that back then pops one at a time.
				initFragment(new TenGrad_historyFragment());
			}
		});
	}
	
	/**
	 * 设置标题栏背景
	 * 
	 * @param bgDrawableId
	 */
	public void setTileBg(int bgDrawableId) {
		
		title_bar_lay.setBackgroundResource(bgDrawableId);
	}

	public void setContentBg(int contentBgDrawableId) {
		
		fragment_content_lay.setBackgroundResource(contentBgDrawableId);
	}

	/**
	 * 初始化
	 */
	public void initFragment(Fragment fragment) {

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// The back-stack entry name and the fragment tag are both the class's simple name.
		ft.addToBackStack(fragment.getClass().getSimpleName());
		ft.replace(R.id.comm_fragment_content_lay, fragment, fragment
				.getClass().getSimpleName());
		ft.commit();
	}

	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	@OnClick({ R.id.back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling never runs and back()
		// decides what happens.
		if (keyCode == KeyEvent.KEYCODE_BACK) { /* 监听手机按键 **/
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void back() {
		List<Fragment> mFragments = FragmentManagerUtils.getFragments(getSupportFragmentManager());
		// One fragment or none means only the first screen is left, so the activity closes rather
		// than popping to an empty container.
		if (mFragments.size() <= 1) {
			finish();
		} else {
			Fragment mFragment = mFragments.get(mFragments.size() - 1);
			if (mFragment == null) {
				finish();
			} else if (mFragment.getTag() != null
					&& mFragment.getTag().equals(
							this.getClass().getSimpleName())) {
				finish();
			} else {
				((RadioButton) rRbtn1).setChecked(false);
				getSupportFragmentManager().popBackStack();
			}
		}

	}

}
