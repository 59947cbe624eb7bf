/*
 * Hosts three lesson lists for the experience pavilion (waiting class, finished class and waiting
 * evaluation) as fragments of one type in a single container. The three tab labels switch between
 * them. initData builds the three fragments with their type constants and puts the first in the
 * container. A tab click goes through switchExperiencePavilionLesson, which recolors the labels
 * and calls switchContent. switchContent hides the shown fragment and then adds or shows the
 * target, so fragments that were hidden keep their views. mCurrentContent records which fragment
 * is visible.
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
import com.app.star.fragment.ExperiencePavilionCoachFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ExperiencePavilionCourseCoachActivity extends MyBaseFragmentActivity {
	private static final String TAG = ExperiencePavilionCourseCoachActivity.class.getSimpleName();
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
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
	 * Each fragment is created once per activity, and switchContent compares them by identity.
	 */
	private ExperiencePavilionCoachFragment mWaitingClassFragment = null;
	private ExperiencePavilionCoachFragment mFinishClassFragment = null;
	private ExperiencePavilionCoachFragment mWaitingEvaluateFragment = null;

	//当前Fragment
	private ExperiencePavilionCoachFragment mCurrentContent;
	
	/**
	 * These type values are passed to the fragment constructors and also pick the tab in
	 * switchExperiencePavilionLesson and changeTextColor.
	 */
	public static final int TYPE_WAITTING_CLASS = 1;//已报课待上课列表
	public static final int TYPE_FINISHED_CLASS = 2;//我的已上课列表
	public static final int TYPE_WAITTING_EVALUTE = 3;//我的待评价列表
	
	private ProgressDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_coach);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	
	private void initData() {
		// All three fragments are built up front, but only the first is added here, in place of any
		// tab restored after a turn. The others are added the first time they are selected, in
		// switchContent.
		mWaitingClassFragment = new ExperiencePavilionCoachFragment(TYPE_WAITTING_CLASS);
		mFinishClassFragment = new ExperiencePavilionCoachFragment(TYPE_FINISHED_CLASS);
		mWaitingEvaluateFragment = new ExperiencePavilionCoachFragment(TYPE_WAITTING_EVALUTE);
		(getSupportFragmentManager().beginTransaction()).replace(R.id.yxh_coach_content,
                mWaitingClassFragment, mWaitingClassFragment.getFragmentName()).commit();
		// This field must be set here because switchContent hides mCurrentContent before adding or
		// showing another fragment.
		mCurrentContent = mWaitingClassFragment;
		 
		changeTextColor(TYPE_WAITTING_CLASS);
	}

	private void initView() {
		if(tv_title!= null){
			tv_title.setText(getResources().getString(R.string.module_title_experience_pavilion_course));
		}
		if(tv_more != null){
			// INVISIBLE keeps the view's space in the title bar while hiding it.
			tv_more.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void dimissDlg() {
		if(dlg != null){
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		dimissDlg();
		dlg = ProgressDialog.show(ExperiencePavilionCourseCoachActivity.this, null, getResources().getString(R.string.tip_loading_data), true, true);
	}
	
	public void switchContent(ExperiencePavilionCoachFragment to) {
		// Choosing the tab already shown does nothing.
		if (mCurrentContent != to) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// A fragment is added only on its first selection, tagged with its fragment name.
			// Adding an already added fragment makes FragmentManager throw, so later selections
			// only show it.
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(mCurrentContent)
						.add(R.id.yxh_coach_content, to,
								to.getFragmentName()).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(mCurrentContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
			mCurrentContent = to;
		}
	}
	
	@OnClick({R.id.btn_left,R.id.tv_waitting_class,R.id.tv_finished_class,R.id.tv_waitting_evalute})
	public void viewOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
			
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
	 * 体验馆课程待上课、已上课、待评价切换页面
	 */
	private void switchExperiencePavilionLesson(int type){
		// An unknown type changes neither the colors nor the fragment.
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
	 * 被点中的textView的字体颜色变为红色，另两个变为橙黄色
	 * @param type 
	 */
	private void changeTextColor(int type){
		// The selected tab gets orangered and the other two get yeloranger. An unknown type leaves
		// all three colors unchanged.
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

		default:
			break;
		}
	}

}
