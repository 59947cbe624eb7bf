/*
 * Shows three result tabs (school, coach, star), each backed by its own
 * DynamicNewGoodResultFragment built with the matching TYPE_RESULT_* code, inside the rl_content
 * area. Tapping a tab label runs selectInfo, which moves the indicator image and swaps the visible
 * fragment through switchContent. mCurrentContent tracks the shown fragment, so onResume can
 * refresh it on every resume except the first. The right button opens DynamicAddResultActivity,
 * and the left button closes the screen.
 */
package com.app.star.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.dialog.LoadingDialog;
import com.app.star.fragment.DynamicNewGoodResultFragment;
import com.app.star.model.UserModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DynamicNewGoodResultActivity extends MyBaseFragmentActivity {
	private static final String TAG = DynamicNewGoodResultActivity.class.getSimpleName();
	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;
	@ViewInject(R.id.btn_right)
	private ImageButton btn_right;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.rl_content)
	private RelativeLayout rl_content;
	@ViewInject(R.id.iv_school)
	private ImageView iv_school;
	@ViewInject(R.id.iv_coach)
	private ImageView iv_coach;
	@ViewInject(R.id.iv_star)
	private ImageView iv_star;
	@ViewInject(R.id.rl_coach)
	private RelativeLayout rl_coach;
	@ViewInject(R.id.rl_school)
	private RelativeLayout rl_school;
	@ViewInject(R.id.rl_star)
	private RelativeLayout rl_star;
	@ViewInject(R.id.tv_coach)
	private TextView tv_coach;
	@ViewInject(R.id.tv_school)
	private TextView tv_school;
	@ViewInject(R.id.tv_star)
	private TextView tv_star;
	private DynamicNewGoodResultFragment mDynamicCoachFragment;
	private DynamicNewGoodResultFragment mDynamicSchoolFragment;
	private DynamicNewGoodResultFragment mDynamicStarFragment;
	/**
	 * The fragment now visible in rl_content. switchContent hides it before showing another, and
	 * updateData refreshes it.
	 */
	private DynamicNewGoodResultFragment mCurrentContent;
	private UserModel mUserModel;
	Dialog dialog;
	public static final int TYPE_RESULT_SCHOOL = 1;
	public static final int TYPE_RESULT_COACH = 2;
	public static final int TYPE_RESULT_STAR = 3;
	/**
	 * Last tab chosen in selectInfo. It starts at the school type, matching the fragment that
	 * initData shows first.
	 */
	private int currentType = 1;
	/**是否是当前Activity第一次初始化完毕*/
	private boolean mIsFirstInited = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_new_good_result);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		// Skipped on the first resume because initData has just attached the school fragment.
		// Later resumes, such as returning from DynamicAddResultActivity, refresh whichever
		// fragment is visible.
		if(mIsFirstInited) {
			updateData();
		}
		mIsFirstInited = true;
		super.onResume();
	}
	
	private void updateData() {
		if(mCurrentContent!=null) {
			mCurrentContent.update();
		}
	}

	private void initData() {
		mDynamicSchoolFragment = new DynamicNewGoodResultFragment(TYPE_RESULT_SCHOOL);
		mDynamicCoachFragment = new DynamicNewGoodResultFragment(TYPE_RESULT_COACH);
		mDynamicStarFragment = new DynamicNewGoodResultFragment(TYPE_RESULT_STAR);
		// mCurrentContent must be set before any switchContent call, because switchContent hides
		// it in every transaction.
		mCurrentContent = mDynamicSchoolFragment;
		// Uses replace to install the school fragment. The other two are added next to it later by
		// switchContent, so the school fragment stays attached and is only hidden or shown.
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, mDynamicSchoolFragment,mDynamicSchoolFragment.getFragmentName()).commit();
		changeTextColor(TYPE_RESULT_SCHOOL);
	}

	private void initView() {
		btn_right.setVisibility(View.VISIBLE);
		if (tv_title != null) {
			tv_title.setText(getResources()
					.getString(R.string.title_dynamic));
		}
	}
	
	/**
	 * Does nothing when the target is already current. Otherwise it hides the current fragment
	 * instead of removing it, so each fragment keeps its state. Example: school to coach the first
	 * time hides school and adds coach under its name; coach back to school hides coach and shows
	 * school.
	 */
	public void switchContent(DynamicNewGoodResultFragment to) {
		if (mCurrentContent != to) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (!to.isAdded()) { 
				String name = to.getFragmentName();
				transaction.hide(mCurrentContent).add(R.id.rl_content, to, name).commit();
			} else {
				transaction.hide(mCurrentContent).show(to).commit(); 
			}
			mCurrentContent = to;
		}
	}
	
	@Override
	public void dimissDlg() {
		// Clears the field so the next showDlg builds a new dialog.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void showDlg() {
		// Builds a dialog only when none is open, so repeated calls show a single loading dialog.
		if (dialog == null) {
			dialog = LoadingDialog.createLoadingDialog(this,
					"正在玩命加载中...");
			dialog.show();
		}
	}

	/**
	 * xUtils binds this handler to the five listed view ids.
	 */
	@OnClick({ R.id.btn_left, R.id.tv_school, R.id.tv_coach,
			R.id.tv_star, R.id.btn_right })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.tv_school:
			selectInfo(TYPE_RESULT_SCHOOL);
			break;
		case R.id.tv_coach:
			selectInfo(TYPE_RESULT_COACH);
			break;
		case R.id.tv_star:
			selectInfo(TYPE_RESULT_STAR);
			break;
		case R.id.btn_right:
			Intent intent = new Intent(mContext, DynamicAddResultActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Unknown type codes fall to default and change nothing.
	 */
	private void selectInfo(int type) {
		switch (type) {
		case TYPE_RESULT_SCHOOL:
			currentType = TYPE_RESULT_SCHOOL;
			changeTextColor(TYPE_RESULT_SCHOOL);
			switchContent(mDynamicSchoolFragment);
			break;
		case TYPE_RESULT_COACH:
			currentType = TYPE_RESULT_COACH;
			changeTextColor(TYPE_RESULT_COACH);
			switchContent(mDynamicCoachFragment);
			break;
		case TYPE_RESULT_STAR:
			currentType = TYPE_RESULT_STAR;
			changeTextColor(TYPE_RESULT_STAR);
			switchContent(mDynamicStarFragment);
			break;
		default:
			break;
		}
	}
	
	private void initAllTextColor() {
		iv_school.setVisibility(View.INVISIBLE);
		iv_coach.setVisibility(View.INVISIBLE);
		iv_star.setVisibility(View.INVISIBLE);
	}

	/**
	 * Despite its name, it toggles indicator images. All three are hidden first, then the one for
	 * the type is shown, e.g. type 2 leaves only iv_coach visible.
	 */
	private void changeTextColor(int type) {
		initAllTextColor();
		switch (type) {
		case TYPE_RESULT_SCHOOL:
			iv_school.setVisibility(View.VISIBLE);
			break;
		case TYPE_RESULT_COACH:
			iv_coach.setVisibility(View.VISIBLE);
			break;
		case TYPE_RESULT_STAR:
			iv_star.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
