/*
 * Hosts three lists of coaching course records and swaps among them from a row of tab labels.
 * After ViewUtils.inject fills the annotated views and binds viewOnclick, initView sets the title
 * and opens the first tab. Each tab tap calls switchTrainLesson, which recolors the labels through
 * changeTextColor and replaces the content area with the fragment for that type, creating it on
 * first use and caching it in one of three fields. showDlg and dimissDlg share the single dlg
 * field so at most one loading dialog is held.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.CoachGuidanceClassFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 辅导课程记录页面，可在待开课、已开课、待评价之间切换
 */
public class GuidanceCurriculumCoachActivity extends MyBaseFragmentActivity {

	private static final String TAG = GuidanceCurriculumCoachActivity.class
			.getSimpleName();
	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_waitting_class)
	private TextView tv_waitting_class;
	@ViewInject(R.id.tv_finished_class)
	private TextView tv_finished_class;
	@ViewInject(R.id.tv_waitting_evalute)
	private TextView tv_waitting_evalute;
	
	@ViewInject(R.id.yxh_coach_content)
	private RelativeLayout yxh_coach_content;
	
	/**
	 * Lazily created per type and kept for the life of the activity, so returning to a tab reuses
	 * the same fragment instance.
	 */
	private CoachGuidanceClassFragment mWaitingClassFragment = null;
	private CoachGuidanceClassFragment mFinishedClassFragment = null;
	private CoachGuidanceClassFragment mWaitingEvaluateFragment = null;
	private ProgressDialog dlg;

	/**
	 * These values are both the switch keys and the argument given to the fragment's constructor;
	 * any other value makes both switches do nothing.
	 */
	public static final int TYPE_WAITTING_CLASS = 1;
	public static final int TYPE_FINISHED_CLASS = 2;
	public static final int TYPE_WAITTING_EVALUTE = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_coach);
		// Must run before initView, because the annotated fields stay null until injection fills
		// them.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {

	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.title_ts_guidance_curriculum_record));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
		
		// The waiting-for-class tab is shown first.
		switchTrainLesson(TYPE_WAITTING_CLASS);
	}

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;

	@Override
	public void dimissDlg() {
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		// Dismissing first keeps a second call from orphaning the earlier dialog.
		dimissDlg();
		// The two true flags make the dialog indeterminate and cancelable by the user.
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true, true);
	}

	@OnClick({ R.id.btn_left, R.id.tv_waitting_class,
			R.id.tv_finished_class, R.id.tv_waitting_evalute})
	public void viewOnclick(View view) {

		// One handler for the back button and the three tab labels bound in the annotation above.
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.tv_waitting_class:
			Log.i(TAG, "======>>>切换到  待开课");
			switchTrainLesson(TYPE_WAITTING_CLASS);
			break;
		case R.id.tv_finished_class:
			Log.i(TAG, "======>>>切换到  已开课");
			switchTrainLesson(TYPE_FINISHED_CLASS);
			break;
		case R.id.tv_waitting_evalute:
			Log.i(TAG, "======>>>切换到  待评价");
			switchTrainLesson(TYPE_WAITTING_EVALUTE);
			break;
		}
	}

	/**
	 * Each case recolors the tabs, picks the cached fragment or creates and caches one, then
	 * replaces whatever sits in yxh_coach_content. Example: tapping the finished tab twice builds
	 * mFinishedClassFragment only on the first tap and re-adds it on the second.
	 */
	private void switchTrainLesson(int type) {
		FragmentTransaction mFragmentTransaction;
		switch (type) {
		case TYPE_WAITTING_CLASS:
			
			changeTextColor(TYPE_WAITTING_CLASS);

			mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			CoachGuidanceClassFragment fragment = null;
			if(mWaitingClassFragment==null){
				fragment = new CoachGuidanceClassFragment(TYPE_WAITTING_CLASS);
				mWaitingClassFragment = fragment;
			}else{
				fragment = mWaitingClassFragment;
			}
			mFragmentTransaction.replace(R.id.yxh_coach_content, fragment);
			mFragmentTransaction.commit();
			break;
		case TYPE_FINISHED_CLASS:
			
			changeTextColor(TYPE_FINISHED_CLASS);
			mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = null;
			if(mFinishedClassFragment==null){
				fragment = new CoachGuidanceClassFragment(TYPE_FINISHED_CLASS);
				mFinishedClassFragment = fragment;
			}else{
				fragment = mFinishedClassFragment;
			}
			mFragmentTransaction.replace(R.id.yxh_coach_content, fragment);
			mFragmentTransaction.commit();
			break;
		case TYPE_WAITTING_EVALUTE:
			
			changeTextColor(TYPE_WAITTING_EVALUTE);
			mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			fragment = null;
			if(mWaitingEvaluateFragment==null){
				fragment = new CoachGuidanceClassFragment(TYPE_WAITTING_EVALUTE);
				mWaitingEvaluateFragment = fragment;
			}else{
				fragment = mWaitingEvaluateFragment;
			}
			mFragmentTransaction.replace(R.id.yxh_coach_content, fragment);
			mFragmentTransaction.commit();
			break;
		}
	}

	/**
	 * The selected tab turns orangered and the other two turn yeloranger, so exactly one label
	 * stands out.
	 */
	private void changeTextColor(int type) {
		switch (type) {
		case TYPE_WAITTING_CLASS:
			
			tv_waitting_class.setTextColor(getResources().getColor(R.color.orangered));
			tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
			break;
		case TYPE_FINISHED_CLASS:
			tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_finished_class.setTextColor(getResources().getColor(R.color.orangered));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
			break;
		case TYPE_WAITTING_EVALUTE:
			tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.orangered));
			break;
		}
	}
}
