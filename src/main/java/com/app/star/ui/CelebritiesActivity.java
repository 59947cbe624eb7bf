/*
 * Shows the celebrity traits page; its return button closes the page and opens
 * QiDianLeYuanActivity.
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

/** 2级页面：名人特质 */
public class CelebritiesActivity extends BaseActivity {	
	@ViewInject(R.id.retrun)
	Button starbbs_order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.celebrities);
		ViewUtils.inject(this);
	}
		
	@OnClick({ R.id.retrun })
	public void btnClick(View v) {
		int i = v.getId();
		switch(i){
		case R.id.retrun:
			// finish() only schedules the close, so the intent built here is still started from
			// this activity.
			Intent intent = new Intent(this, QiDianLeYuanActivity.class);
			this.finish();
			startActivity(intent);
			break;
				
		}
	}	
	

}
