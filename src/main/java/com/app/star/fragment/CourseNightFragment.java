/*
 * Shows a three-tab screen of night course classes: waiting for class, finished class and waiting
 * for evaluation. Each tab is a NightCourseClassFragment built with one of the TYPE_ constants.
 * onCreateView inflates the shared coach layout, binds views and viewOnclick through xUtils, sets
 * the header and commits the waiting tab into yxh_coach_content. A tap runs switchTrainLesson,
 * which recolours the labels and calls switchContent; switchContent hides the child in
 * mCurrentContent, adds or shows the new one, then calls its reload. A single loading dialog is
 * tracked in dlg through showDlg and dimissDlg.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.util.FragmentManagerUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 夜校课程Fragmeng
 */
public class CourseNightFragment extends Fragment {
	protected static final String TAG = CourseNightFragment.class
			.getSimpleName();

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;

	/**
	 * 未开课id
	 */
	public final static int TYPE_WAITTING_CLASS = 1;
	/**
	 * 已开课id
	 */
	public final static int TYPE_FINISHED_CLASS = 2;
	/**
	 * 待评价id
	 */
	public final static int TYPE_WAITTING_EVALUTE = 3;
	
	@ViewInject(R.id.yxh_coach_content)
	private RelativeLayout yxh_coach_content;

	@ViewInject(R.id.tv_waitting_class)
	private TextView tv_waitting_class;

	@ViewInject(R.id.tv_finished_class)
	private TextView tv_finished_class;

	/**
	 * changeTextColor marks the selected tab by making exactly one of these three labels orangered
	 * and the other two yeloranger.
	 */
	@ViewInject(R.id.tv_waitting_evalute)
	private TextView tv_waitting_evalute;
	
	/**
	 * 待上课Fragment
	 */
	private NightCourseClassFragment mWaitingClassFragment = null;
	/**
	 * 已上课fragment
	 */
	private NightCourseClassFragment mFinishClassFragment = null;
	/**
	 * 待评价fragment
	 */
	private NightCourseClassFragment mWaitingEvaluateFragment = null;

	private ProgressDialog dlg;

	public CourseNightFragment() {

	}

	public static Fragment newInstance() {
		CourseNightFragment mFragment = new CourseNightFragment();
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_good_learning_coach,
				container, false);
		// Must precede initView and initData, which read the injected fields.
		ViewUtils.inject(this, view);
		initView();
		initData();
		return view;
	}

	private void initData() {
		mWaitingClassFragment = new NightCourseClassFragment(TYPE_WAITTING_CLASS);
		mFinishClassFragment = new NightCourseClassFragment(TYPE_FINISHED_CLASS);
		mWaitingEvaluateFragment = new NightCourseClassFragment(
				TYPE_WAITTING_EVALUTE);
		// Set before the commit so that the first switch has a fragment to hide; transactions
		// execute in commit order, so that hide comes after this add.
		mCurrentContent = mWaitingClassFragment;
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FragmentManagerUtils.removeByTag(fm, ft, mWaitingClassFragment.getFragmentName(),
				mFinishClassFragment.getFragmentName(), mWaitingEvaluateFragment.getFragmentName());
		ft.add(R.id.yxh_coach_content, mWaitingClassFragment,
						mWaitingClassFragment.getFragmentName()).commit();
		changeTextColor(TYPE_WAITTING_CLASS);
	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.title_oto_apply_interest_course_coach));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
	}

	private Fragment mCurrentContent;

	public void switchContent(NightCourseClassFragment fragment) {
		// Tapping the current tab matches by reference and does nothing. Example: finished is
		// tapped for the first time, so it is not yet added, and the transaction hides waiting and
		// adds finished under its tag. A later tap on finished, after another tab, finds it added,
		// so the transaction only hides the current tab and shows finished.
		if (mCurrentContent != fragment) {
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			if (!fragment.isAdded()) {
				transaction.hide(mCurrentContent)
						.add(R.id.yxh_coach_content, fragment,
								fragment.getFragmentName()).commit();
			} else {
				transaction.hide(mCurrentContent).show(fragment).commit();
			}
			mCurrentContent = fragment;
			// Called on every real switch; because commit is asynchronous, after a first add it
			// runs before the fragment is attached.
			fragment.reload();
		}
	}
	/**
	 * 隐藏对话框
	 */
	public void dimissDlg() {
		// With no dialog open it only clears the field, so it can be called at any time.
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	/**
	 * 显示对话框
	 */
	public void showDlg() {
		dimissDlg();
		// Any earlier dialog is closed first by the call above; this one has no title and is
		// indeterminate and cancelable, and a user cancel leaves dlg set until dimissDlg.
		dlg = ProgressDialog.show(getActivity(), null, getResources()
				.getString(R.string.tip_loading_data), true, true);
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * 切换 对应课程类型
	 * 
	 * @param type
	 */
	private void switchTrainLesson(int type) {
		switch (type) {
		case TYPE_WAITTING_CLASS:
			changeTextColor(TYPE_WAITTING_CLASS);
			switchContent(mWaitingClassFragment);
			break;
		case TYPE_FINISHED_CLASS:
			changeTextColor(TYPE_FINISHED_CLASS);
			switchContent(mFinishClassFragment);
			break;
		case TYPE_WAITTING_EVALUTE:
			changeTextColor(TYPE_WAITTING_EVALUTE);
			switchContent(mWaitingEvaluateFragment);
			break;
		default:
			break;
		}
	}

	/**
	 * All three labels are written in each case, clearing the old highlight. Example: type 2 turns
	 * tv_finished_class orangered and the others yeloranger; any other value changes nothing.
	 */
	private void changeTextColor(int type) {
		switch (type) {
		case TYPE_WAITTING_CLASS:
			tv_waitting_class
					.setTextColor(getResources().getColor(R.color.orangered));
			tv_finished_class.setTextColor(getResources().getColor(
					R.color.yeloranger));
			tv_waitting_evalute.setTextColor(getResources().getColor(
					R.color.yeloranger));
			break;
		case TYPE_FINISHED_CLASS:
			tv_waitting_class.setTextColor(getResources().getColor(
					R.color.yeloranger));
			tv_finished_class
					.setTextColor(getResources().getColor(R.color.orangered));
			tv_waitting_evalute.setTextColor(getResources().getColor(
					R.color.yeloranger));
			break;
		case TYPE_WAITTING_EVALUTE:
			tv_waitting_class.setTextColor(getResources().getColor(
					R.color.yeloranger));
			tv_finished_class.setTextColor(getResources().getColor(
					R.color.yeloranger));
			tv_waitting_evalute
					.setTextColor(getResources().getColor(R.color.orangered));
			break;
		default:
			break;
		}
	}

	@OnClick({ R.id.tv_waitting_class, R.id.tv_finished_class,
			R.id.tv_waitting_evalute })
	public void viewOnclick(View view) {
		switch (view.getId()) {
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
		default:
			break;
		}
	}
}
