/*
 * Shows a titled screen with three tab labels and a content area, and puts one of three
 * InterestCoachClassFragment children into that area as the labels are tapped. onCreateView
 * injects the views, then initView sets the title and hides the more label, then initData builds
 * the three children, adds only the first to the activity's fragment manager and marks its label.
 * viewOnclick sends each label to switchTrainLesson, which recolours the labels through
 * changeTextColor and calls switchContent. switchContent keeps mCurrentContent as the one visible
 * child by hiding it and adding or showing the next, so every child once added stays in the
 * manager, only hidden.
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

public class CoursePublishFragment extends Fragment {
	protected static final String TAG =CoursePublishFragment.class.getSimpleName();
	/**
	 * Tab codes read by switchTrainLesson; changeTextColor matches the same values as the plain
	 * literals 1, 2 and 3, so changing a constant here also means changing those literals.
	 */
	public static final int TYPE_WAITTING_CLASS=1;
	public static final int TYPE_FINISHED_CLASS=2;
	public static final int TYPE_WAITTING_EVALUTE=3;
	
	/**
	 * Container whose id every child fragment is added into, both in initData and in
	 * switchContent.
	 */
	@ViewInject(R.id.yxh_coach_content)
	private RelativeLayout yxh_coach_content;

	@ViewInject(R.id.tv_waitting_class)
	private TextView tv_waitting_class;
	@ViewInject(R.id.tv_finished_class)
	private TextView tv_finished_class;
	@ViewInject(R.id.tv_waitting_evalute)
	private TextView tv_waitting_evalute;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	private Fragment mCurrentContent;// 标识当前显示的Fragment
	/**
	 * Rebuilt by initData on each onCreateView; each child is added under its own
	 * getFragmentName() tag, which is how removeByTag finds leftovers.
	 */
	private InterestCoachClassFragment mFinishClassFragment=null,mWaitingClassFragment=null,mWaitingEvaluateFragment=null;
	private ProgressDialog dlg;
	
	public static Fragment newInstance() {
		CoursePublishFragment mFragment = new CoursePublishFragment();
		return mFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_good_learning_coach, container,
				false);
		// Injection has to come before initView and initData, since changeTextColor uses the three
		// label fields without null checks.
		ViewUtils.inject(this, view);
		initView();
		initData();
		return view;
	}

	private void initData() {
		mWaitingClassFragment=new InterestCoachClassFragment(TYPE_WAITTING_CLASS, true);
		mFinishClassFragment=new InterestCoachClassFragment(TYPE_FINISHED_CLASS, true);
		mWaitingEvaluateFragment=new InterestCoachClassFragment(TYPE_WAITTING_EVALUTE, true);
		
		// Set before the add so that the first switchContent call hides this child.
		mCurrentContent=mWaitingClassFragment;
		// The children are held in the activity's fragment manager, tagged by getFragmentName(),
		// not in this fragment's child manager.
		// Tabs left in that manager by an earlier view or a restored activity are removed first.
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FragmentManagerUtils.removeByTag(fm, ft, mWaitingClassFragment.getFragmentName(),
				mFinishClassFragment.getFragmentName(), mWaitingEvaluateFragment.getFragmentName());
		ft.add(R.id.yxh_coach_content, mWaitingClassFragment, mWaitingClassFragment.getFragmentName())
				                    .commit();
		// Marks the first label as selected, matching the child that was just added.
		changeTextColor(TYPE_WAITTING_CLASS);
	}

	private void initView() {
		
		if(tv_title!=null){
			tv_title.setText(getResources().getString(R.string.title_oto_apply_interest_course_coach));
		}
		if(tv_more!=null){
			tv_more.setVisibility(View.INVISIBLE);
		}
		// On first creation this runs before initData, so the three child fields and
		// mCurrentContent are all null: switchContent sees null equal to null and does nothing,
		// and only the label colours change.
		switchTrainLesson(TYPE_WAITTING_CLASS);//初始化
	}
	
	public void switchContent(InterestCoachClassFragment fragment) {
	    // Compares by reference, so tapping the label of the tab already showing starts no
	    // transaction.
	    if (mCurrentContent != fragment) {
	      FragmentTransaction transaction = getActivity().getSupportFragmentManager()
	                                                     .beginTransaction();
	      // A child is added only the first time it is selected; after that it is only hidden or
	      // shown, so its view and state persist between switches.
	      if (!fragment.isAdded()) { // 先判断是否被add过
	        transaction.hide(mCurrentContent)
	                   .add(R.id.yxh_coach_content, fragment, fragment.getFragmentName())
	                   .commit(); // 隐藏当前的fragment，add下一个到Activity中
	      } else {
	        transaction.hide(mCurrentContent)
	                   .show(fragment)
	                   .commit(); // 隐藏当前的fragment，显示下一个
	      }
	      // Recorded so the next switch knows which child to hide.
	      mCurrentContent = fragment;
	    }
	}
	
	
	/**
	 * Cancels any dialog still held and clears the field; with no dialog it only sets the field to
	 * null again.
	 */
	public void dimissDlg(){
		if(dlg!=null){
			dlg.cancel();
		}
		dlg=null;
	}
	
	/**
	 * Any earlier dialog is cancelled first, so dlg holds at most one; the new dialog is
	 * indeterminate and the user can cancel it.
	 */
	public void showDlg(){
		dimissDlg();
		dlg=ProgressDialog.show(getActivity(), null, getResources().getString(R.string.tip_loading_data), true, true);
	}
	
	/**==============点击事件================**/
	@OnClick({R.id.tv_waitting_class,R.id.tv_finished_class,R.id.tv_waitting_evalute})
	public void viewOnclick(View view){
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
	//切换 隐藏与显示
	private void switchTrainLesson(int position){
		// Values other than the three tab codes fall to default and change nothing.
		switch (position) {
		case TYPE_WAITTING_CLASS://待上课
			changeTextColor(1);
			switchContent(mWaitingClassFragment);
			break;
        case TYPE_FINISHED_CLASS://已上课
        	 changeTextColor(2);
        	 switchContent(mFinishClassFragment);
			break;
		case TYPE_WAITTING_EVALUTE: //待评价
			changeTextColor(3);
			switchContent(mWaitingEvaluateFragment);
			break;
		default:
			break;
		}
	}
	
	
	//选中项变色
	private void changeTextColor(int type){
		// The chosen label turns orangered and the other two yeloranger; for example, type 2 turns
		// only tv_finished_class orangered.
		switch (type) {
		case 1:
			  tv_waitting_class.setTextColor(getResources().getColor(R.color.orangered));
			  tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
			  tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
			break;
		case 2:
			 tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
			 tv_finished_class.setTextColor(getResources().getColor(R.color.orangered));
			 tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
			break;
		case 3:
			tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.orangered));
			break;
		default:
			break;
		}
	}
	
	  
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

}
