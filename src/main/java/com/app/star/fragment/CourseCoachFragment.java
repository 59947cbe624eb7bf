/*
 * Coaching-course screen with three tabs (waiting, finished, awaiting evaluation), each backed by
 * its own CoachGuidanceClassFragment built with the matching TYPE_ constant. onCreateView sets up
 * the title bar and adds the waiting tab into yxh_coach_content. Tab taps go through
 * switchTrainLesson, which recolors the labels and asks switchContent to hide the current child
 * and show or add the chosen one. mCurrentContent tracks the visible child, and the three
 * instances live as long as this fragment, so a tab's state survives switching.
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
 *  辅导课程
 * 
 */
public class CourseCoachFragment extends Fragment {
	
	protected static final String TAG = CourseCoachFragment.class.getSimpleName();

	/** 页面标题 */
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	
	/**  待上课  */
	@ViewInject(R.id.tv_waitting_class)
	private TextView tv_waitting_class;
	
	/** 已上课  */
	@ViewInject(R.id.tv_finished_class)
	private TextView tv_finished_class;
	
	/** 待评价 */
	@ViewInject(R.id.tv_waitting_evalute)
	private TextView tv_waitting_evalute;
	
	/**
	 * 待上课
	 */
	public static final int TYPE_WAITTING_CLASS = 1;
	/**
	 * 已上课
	 */
	public static final int TYPE_FINISHED_CLASS = 2;
	/**
	 * 待评价
	 */
	public static final int TYPE_WAITTING_EVALUTE = 3;
	
	@ViewInject(R.id.yxh_coach_content)
	private RelativeLayout yxh_coach_content;
	
	/**
	 * Loading dialog owned by showDlg and dimissDlg; showDlg closes any previous one first, so at
	 * most one is open.
	 */
	private ProgressDialog dlg;
	/**
	 * Child currently shown in yxh_coach_content; switchContent hides it before showing another,
	 * so it must always point at an added fragment.
	 */
	private Fragment mCurrentContent;
	
	private CoachGuidanceClassFragment mWaitingClassFragment = null;
	private CoachGuidanceClassFragment mFinishedClassFragment = null;
	private CoachGuidanceClassFragment mWaitingEvaluateFragment = null;
	
	/**
	 * 创建当前Fragment对象
	 * 
	 * @return  CourseCoachFragment
	 */
	public static Fragment newInstance() {
		CourseCoachFragment mFragment = new CourseCoachFragment();
		return mFragment;
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_good_learning_coach, container,
				false);
		ViewUtils.inject(this, view);
		// Both calls need the views injected above; initData also recolors the tab labels.
		initView();
		initData();
		return view;
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		mWaitingClassFragment = new CoachGuidanceClassFragment(TYPE_WAITTING_CLASS);
		mFinishedClassFragment = new CoachGuidanceClassFragment(TYPE_FINISHED_CLASS);
		mWaitingEvaluateFragment = new CoachGuidanceClassFragment(TYPE_WAITTING_EVALUTE);
		
		mCurrentContent = mWaitingClassFragment;
		
		//初始化fragment
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FragmentManagerUtils.removeByTag(fm, ft, mWaitingClassFragment.getFragmentName(),
				mFinishedClassFragment.getFragmentName(), mWaitingEvaluateFragment.getFragmentName());
		ft.add(R.id.yxh_coach_content, mWaitingClassFragment,mWaitingClassFragment.getFragmentName()).commit();

		//给默认选项一个颜色
		changeTextColor(TYPE_WAITTING_CLASS);
    }

	/**
	 * 初始化页面上方导航条
	 */
	private void initView() {
		// Null checks cover layouts without these title-bar views; when present, the title is set
		// and the "more" text is hidden but keeps its space (INVISIBLE, not GONE).
		if (tv_title != null) {
			tv_title.setText( getResources().getString(R.string.title_ts_guidance_curriculum_record));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 当 Fragment 改变时，替换对应 Fragment
	 * @param fragment
	 */
	public void switchContent(CoachGuidanceClassFragment fragment) {
		// Reference comparison: tapping the tab already shown does nothing. Otherwise a fragment
		// not yet added is added with its name as tag, while one added earlier is only shown, so
		// each tab is created at most once and keeps its view state.
		if (mCurrentContent != fragment) {
			FragmentTransaction transaction = getActivity()
					.getSupportFragmentManager().beginTransaction();

			if (!fragment.isAdded()) { // 先判断是否被add过
				transaction.hide(mCurrentContent)// 隐藏当前的fragment
						.add(R.id.yxh_coach_content, fragment,
								fragment.getFragmentName()).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mCurrentContent)// 隐藏当前的fragment
						.show(fragment).commit(); // 隐藏当前的fragment，显示下一个
			}
			mCurrentContent = fragment;
		}
	}
	
	/**
	 * 关闭当前dialog
	 */
	public void dimissDlg() {
		// Cancels only when a dialog exists and always clears the field, so repeated calls do
		// nothing extra.
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	/**
	 * 显示dialog
	 */
	public void showDlg() {
		dimissDlg();
		// Indeterminate and cancelable, with no title; the dimissDlg call first keeps an earlier
		// dialog from being left open.
		dlg = ProgressDialog.show(getActivity(), null, getResources().getString(R.string.tip_loading_data), true, true);
	}
	
	@OnClick({R.id.tv_waitting_class,R.id.tv_finished_class,R.id.tv_waitting_evalute})
	public void viewOnclick(View view){
		// Each label maps to its TYPE_ constant; switchTrainLesson then does the recolor and the
		// swap.
		switch (view.getId()) {
		// 待上课
		case R.id.tv_waitting_class:
			Log.i(TAG, "======>>>切换到  待开课");
			switchTrainLesson(TYPE_WAITTING_CLASS);
			break;
		// 已上课
		case R.id.tv_finished_class:
			Log.i(TAG, "======>>>切换到  已开课");
			switchTrainLesson(TYPE_FINISHED_CLASS);
			break;
		// 待评价
		case R.id.tv_waitting_evalute:
			Log.i(TAG, "======>>>切换到  待评价");
			switchTrainLesson(TYPE_WAITTING_EVALUTE);
			break;
		default:
			break;
		}
		
	}


	/**
	 * 切换界面
	 * @param type
	 */
	private void switchTrainLesson(int type) {
		// An unknown type hits default and changes neither colors nor content.
		switch (type) {
		// 待上课
		case TYPE_WAITTING_CLASS:
			changeTextColor(TYPE_WAITTING_CLASS);
			switchContent(mWaitingClassFragment);
			break;
		// 已上课
		case TYPE_FINISHED_CLASS:
			changeTextColor(TYPE_FINISHED_CLASS);
			switchContent(mFinishedClassFragment);
			break;
		// 待评价
		case TYPE_WAITTING_EVALUTE:
			changeTextColor(TYPE_WAITTING_EVALUTE);
			switchContent(mWaitingEvaluateFragment);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 像切换选定条目导航文字颜色
	 * @param type 传入当前需要选定的条目
	 */
	private void changeTextColor(int type){
		// The selected label becomes orangered and the other two yeloranger; an unknown type
		// leaves all three unchanged.
		switch (type) {
		// 待上课
		case TYPE_WAITTING_CLASS:
			tv_waitting_class.setTextColor(getResources().getColor(R.color.orangered));
			tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
			break;
		// 已上课
		case TYPE_FINISHED_CLASS:
			tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_finished_class.setTextColor(getResources().getColor(R.color.orangered));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
			break;
		// 待评价
		case TYPE_WAITTING_EVALUTE:
			tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.orangered));
			break;
		default:
			break;
		}
		
	}
	
}
