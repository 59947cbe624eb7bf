/*
 * Shows six grade entries and a back button; tapping an entry opens DayEveryWeekNanDuActivity for
 * that grade.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 启航新征程 分段 模式
 */
public class QNXZ_TeacherChildActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherchild_typemode);
		ViewUtils.inject(this);
	}
	
	/**
	 * 各种点击跳转界面
	 * @param v
	 */
	@OnClick({R.id.teacher_child_layout0,R.id.teacher_child_layout1,R.id.teacher_child_layout2,R.id.teacher_child_layout3,R.id.teacher_child_layout4,R.id.teacher_child_layout5,R.id.back})
	public void viewOnClick(View v) {
		
		if( R.id.back == v.getId() ){
			this.finish();
		}else{
			// 年级由按钮相对第一个按钮的id偏移得出
			int gradeid = v.getId() - R.id.teacher_child_layout0+1;
			opention(gradeid);
		}
		
		
	}
	
	public void opention(int gradeid){
		// Reuses the intent that opened this screen, so its extras pass through, and adds gradeid
		// as a string.
		Intent intent = getIntent();
		intent.setClass(this, DayEveryWeekNanDuActivity.class);
		intent.putExtra("gradeid", String.valueOf(gradeid));
		startActivity(intent);
	}

}
