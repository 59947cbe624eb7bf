/*
 * Shows a three-tab screen of culture training coach classes: waiting for class, finished class
 * and waiting for evaluation. Each tab is backed by its own CoachClassFragment, built with one of
 * the TYPE_ constants. onCreateView inflates the layout, lets xUtils inject the annotated views
 * and bind viewOnclick, then sets the header and adds the first tab's fragment into
 * yxh_coach_content. A click runs viewOnclick, then switchTrainLesson, then changeTextColor and
 * switchContent, which reads mCurrentContent to know which child to hide. showDlg and dimissDlg
 * keep at most one loading dialog in dlg.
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
 * 文化培训 陪练
 * 
 * 
 */
public class CourseCultureFragment extends Fragment {

	protected static final String TAG = CourseCultureFragment.class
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
	private CoachClassFragment mWaitingClassFragment = null;
	/**
	 * 已上课fragment
	 */
	private CoachClassFragment mFinishClassFragment = null;
	/**
	 * 待评价fragment
	 */
	private CoachClassFragment mWaitingEvaluateFragment = null;

	private ProgressDialog dlg;

	public CourseCultureFragment() {

	}

	public static Fragment newInstance() {
		CourseCultureFragment mFragment = new CourseCultureFragment();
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
		// Must run before initView and initData, because both read the injected fields.
		ViewUtils.inject(this, view);
		initView();
		initData();
		return view;
	}

	private void initData() {
		mWaitingClassFragment = new CoachClassFragment(TYPE_WAITTING_CLASS);
		mFinishClassFragment = new CoachClassFragment(TYPE_FINISHED_CLASS);
		mWaitingEvaluateFragment = new CoachClassFragment(TYPE_WAITTING_EVALUTE);
		// Set before the commit so that the first tab click has a fragment to hide; transactions
		// run in commit order, so that hide comes after this add.
		mCurrentContent = mWaitingClassFragment;
		// This uses the activity's fragment manager and places the child into yxh_coach_content by
		// id. The commit is asynchronous and runs after this view has been returned. Tab fragments
		// left from an earlier view are removed in the same transaction.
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
					R.string.title_oto_apply_culture_course_coach));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
	}

	private Fragment mCurrentContent;

	/**
	 * Compares by reference, so tapping the tab that is already current does nothing. Example:
	 * waiting is current and finished is tapped for the first time, so isAdded is false and one
	 * transaction hides waiting and adds finished under its tag. Tapping waiting later finds it
	 * added, so the transaction only hides finished and shows waiting, and each tab's fragment
	 * stays in the manager while hidden.
	 */
	public void switchContent(CoachClassFragment fragment) {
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
			// reload runs on every real switch, both after a first add and after a re-show; commit
			// is asynchronous, so after a first add it is called before the fragment is attached.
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
		// No title is given; indeterminate and cancelable are both true, so the user can cancel
		// it, and dlg still holds it until dimissDlg runs.
		dlg = ProgressDialog.show(getActivity(), null, getResources()
				.getString(R.string.tip_loading_data), true, true);
	}

	/**
	 * 切换培训课程类型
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
	 * Each case writes all three labels, which clears the old highlight. Example: type 2 makes
	 * tv_finished_class orangered and tv_waitting_class and tv_waitting_evalute yeloranger; any
	 * other value leaves the colours unchanged.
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
		// The clicked view's id picks the TYPE_ constant that is passed on.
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
