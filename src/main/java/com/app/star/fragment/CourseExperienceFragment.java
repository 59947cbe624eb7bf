/*
 * Shows a three-tab screen of experience pavilion courses: waiting for class, finished class and
 * waiting for evaluation. Each tab is an ExperiencePavilionCoachFragment built with a TYPE_
 * constant. onCreateView inflates the same coach layout, injects views and the click handler
 * through xUtils, sets the header title and adds the waiting tab into yxh_coach_content. Tab
 * clicks go through viewOnclick and switchExperiencePavilionLesson to changeTextColor and
 * switchContent. mCurrentContent records the visible child so that the next switch can hide it,
 * and dlg holds at most one loading dialog, opened by showDlg and closed by dimissDlg.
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
 * 体验馆课程Fragmeng
 */
public class CourseExperienceFragment extends Fragment {
	protected static final String TAG = CourseExperienceFragment.class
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

	/**
	 * Its id names the container that initData and switchContent add the tab fragments into.
	 */
	@ViewInject(R.id.yxh_coach_content)
	private RelativeLayout yxh_coach_content;

	@ViewInject(R.id.tv_waitting_class)
	private TextView tv_waitting_class;

	@ViewInject(R.id.tv_finished_class)
	private TextView tv_finished_class;

	@ViewInject(R.id.tv_waitting_evalute)
	private TextView tv_waitting_evalute;
	/**
	 * 待上课Fragment
	 */
	private ExperiencePavilionCoachFragment mWaitingClassFragment = null;
	/**
	 * 已上课fragment
	 */
	private ExperiencePavilionCoachFragment mFinishClassFragment = null;
	/**
	 * 待评价fragment
	 */
	private ExperiencePavilionCoachFragment mWaitingEvaluateFragment = null;
	
	
	private ProgressDialog dlg;

	public CourseExperienceFragment() {

	}

	public static Fragment newInstance() {
		CourseExperienceFragment mFragment = new CourseExperienceFragment();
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
		// Binds the @ViewInject fields and the @OnClick handler; initView and initData below
		// depend on those fields being set.
		ViewUtils.inject(this, view);
		initView();
		initData();
		return view;
	}

	
	/**
	 * Builds fresh children for each new view and hands their three tags to removeByTag on the
	 * same transaction, before the add, so whatever it queues is committed together with the add.
	 */
	private void initData() {
		mWaitingClassFragment = new ExperiencePavilionCoachFragment(
				TYPE_WAITTING_CLASS);
		mFinishClassFragment = new ExperiencePavilionCoachFragment(
				TYPE_FINISHED_CLASS);
		mWaitingEvaluateFragment = new ExperiencePavilionCoachFragment(
				TYPE_WAITTING_EVALUTE);
		// Assigned before the commit so that the first switch has a fragment to hide; commits run
		// in order, so that hide follows this add.
		mCurrentContent = mWaitingClassFragment;
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		FragmentManagerUtils.removeByTag(fm, transaction, mWaitingClassFragment.getFragmentName(),
				mFinishClassFragment.getFragmentName(), mWaitingEvaluateFragment.getFragmentName());
		transaction.add(R.id.yxh_coach_content, mWaitingClassFragment,
						mWaitingClassFragment.getFragmentName()).commit();
		changeTextColor(TYPE_WAITTING_CLASS);
	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.module_title_experience_pavilion_course));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
	}

	private ExperiencePavilionCoachFragment mCurrentContent;

	public void dimissDlg() {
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
		// ProgressDialog.show with no title, indeterminate and cancelable; if the user cancels it,
		// dlg stays set until dimissDlg clears it.
		dlg = ProgressDialog.show(getActivity(), null, getResources()
				.getString(R.string.tip_loading_data), true, true);
	}

	/**
	 * Calls with the current fragment do nothing. Example: finished is tapped for the first time,
	 * so it is not yet added, and the transaction hides waiting and adds finished; tapping waiting
	 * later finds it added, so the transaction hides finished and shows waiting. No method is
	 * called on the chosen fragment after the switch.
	 */
	public void switchContent(ExperiencePavilionCoachFragment fragment) {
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
		
		}
	}


	@OnClick({ R.id.tv_waitting_class, R.id.tv_finished_class,
			R.id.tv_waitting_evalute })
	public void viewOnclick(View view) {
		// The view id chooses the TYPE_ constant; ids other than the three bound ones fall to
		// default and are ignored.
		switch (view.getId()) {
		case R.id.tv_waitting_class:
			Log.i(TAG, "======>>>切换到  待开课");
			switchExperiencePavilionLesson(TYPE_WAITTING_CLASS);
			break;
		case R.id.tv_finished_class:
			Log.i(TAG, "======>>>切换到  已开课");
			switchExperiencePavilionLesson(TYPE_FINISHED_CLASS);
			break;
		case R.id.tv_waitting_evalute:
			Log.i(TAG, "======>>>切换到  待评价");
			switchExperiencePavilionLesson(TYPE_WAITTING_EVALUTE);
			break;
		default:
			break;
		}
	}

	/**
	 * 切换体验馆教练课程类型
	 * 
	 * @param type
	 */
	private void switchExperiencePavilionLesson(int type) {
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
	 * Example: type 3 (TYPE_WAITTING_EVALUTE) colours tv_waitting_evalute orangered and the other
	 * two yeloranger. Each case sets all three labels, so the previous highlight is cleared, and
	 * any other type leaves them unchanged.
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
}
