/*
 * Shows a three-tab screen of interest course coach classes: waiting for class, finished class and
 * waiting for evaluation. Each tab is an InterestCoachClassFragment built with one of the TYPE_
 * constants. onCreateView inflates the coach layout, lets xUtils inject the views and bind
 * viewOnclick, sets the title and adds the waiting tab. A tab click passes through
 * switchTrainLesson, which recolours the labels and calls switchContent; switchContent hides the
 * fragment held in mCurrentContent, adds or shows the chosen one and asks it to reload. The
 * loading dialog in dlg is opened by showDlg and closed by dimissDlg.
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
 * 兴趣课程Fragmeng
 */
public class CourseInterestingFragment extends Fragment {
	protected static final String TAG = CourseInterestingFragment.class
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

	@ViewInject(R.id.tv_waitting_evalute)
	private TextView tv_waitting_evalute;
	/**
	 * 待上课Fragment
	 */
	private InterestCoachClassFragment mWaitingClassFragment = null;
	/**
	 * 已上课fragment
	 */
	private InterestCoachClassFragment mFinishClassFragment = null;
	/**
	 * 待评价fragment
	 */
	private InterestCoachClassFragment mWaitingEvaluateFragment = null;
	
	
	private ProgressDialog dlg;

	public CourseInterestingFragment() {

	}

	public static Fragment newInstance() {
		CourseInterestingFragment mFragment = new CourseInterestingFragment();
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
		// Injection has to come first, because initView and initData use the injected views.
		ViewUtils.inject(this, view);
		initView();
		initData();
		return view;
	}

	private void initData() {
		// Built anew on every onCreateView, so after the view is recreated these fields and
		// switchContent work with the new instances.
		mWaitingClassFragment = new InterestCoachClassFragment(TYPE_WAITTING_CLASS);
		mFinishClassFragment = new InterestCoachClassFragment(TYPE_FINISHED_CLASS);
		mWaitingEvaluateFragment = new InterestCoachClassFragment(TYPE_WAITTING_EVALUTE);
		// Assigned before the commit so that the first tab click has a fragment to hide; queued
		// transactions run in commit order, so that hide follows this add.
		mCurrentContent = mWaitingClassFragment;
		// This is added through the activity's fragment manager into yxh_coach_content. The commit
		// is asynchronous and takes effect after onCreateView returns. Tab fragments left from an
		// earlier view are removed in the same transaction.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		FragmentManagerUtils.removeByTag(fm, transaction, mWaitingClassFragment.getFragmentName(),
				mFinishClassFragment.getFragmentName(), mWaitingEvaluateFragment.getFragmentName());
		transaction
				.add(R.id.yxh_coach_content, mWaitingClassFragment,
						mWaitingClassFragment.getFragmentName()).commit();
		changeTextColor(TYPE_WAITTING_CLASS);
	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.title_oto_apply_interest_course_coach));
		}
		// INVISIBLE rather than GONE keeps the more view's space in the header.
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
	}

	private Fragment mCurrentContent;

	/**
	 * A reference check makes a tap on the current tab a no-op. Example: waiting is current and
	 * evaluate is tapped for the first time, so it is not yet added, and one transaction hides
	 * waiting and adds evaluate under its tag. Tapping waiting again finds it added, so the
	 * transaction only hides evaluate and shows waiting.
	 */
	public void switchContent(InterestCoachClassFragment fragment) {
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
			// reload follows every real switch, both a first add and a re-show; commit is
			// asynchronous, so after a first add it runs before the fragment is attached.
			fragment.reload();
		}
	}

	/**
	 * 隐藏对话框
	 */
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
		// No title is given; indeterminate and cancelable are both true, so a user cancel leaves
		// dlg set until dimissDlg clears it.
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
	 * 切换兴趣课程教练课程类型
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
	 * Each case sets all three labels, so the old highlight is cleared. Example: type 1 makes
	 * tv_waitting_class orangered and the other two yeloranger; values other than 1, 2 and 3 leave
	 * the colours unchanged.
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
