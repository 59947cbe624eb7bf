/*
 * A menu screen with three buttons, each of which opens another activity through one shared Intent
 * whose target class is set on every click.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DayEveryWeekMainActivity extends BaseActivity{

	@ViewInject(R.id.btn_gotoSchool)
	Button btn_gotoSchool;
	@ViewInject(R.id.btn_retua)
	Button btn_retua;
	@ViewInject(R.id.to_action)
	Button to_action;
	/**
	 * One Intent serves every button; setClass replaces the target each time, and no extras are
	 * ever added.
	 */
	private Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_weekmainteacher);
		// Injection must follow setContentView so that the annotated views and the click method
		// are bound to the inflated layout.
		ViewUtils.inject(this);
	}
	@OnClick({R.id.btn_gotoSchool,R.id.btn_retua,R.id.to_action})
	public void btnClick(View v){
		switch (v.getId()) {
		case R.id.btn_retua :{
			intent.setClass(DayEveryWeekMainActivity.this, DayDayUpActivity.class);
			startActivity(intent);
			break;}
		case R.id.btn_gotoSchool:{
			intent.setClass(DayEveryWeekMainActivity.this, DayEveryWeekSchoolMainActivity.class);
			startActivity(intent);
			break;}
		case R.id.to_action:{
			intent.setClass(DayEveryWeekMainActivity.this, EveryWeekYiZhan_Action.class);
			startActivity(intent);
			break;}

		default:
			break;
		}
	}

	
}
