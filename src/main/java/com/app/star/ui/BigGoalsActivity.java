/*
 * Shows the big-goals layout and handles two button clicks: one opens HappyYuedingActivity, and
 * the return button opens HappyFamilyActivity rather than finishing this page.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.star.R;

public class BigGoalsActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biggoals);
	}
	/**
	 * This method has no annotation, so it runs only where the layout binds it by name; other view
	 * ids are ignored.
	 */
	public void onClick(View v){
		switch(v.getId()){
		case R.id.button_xiao_mu_biao:
			Intent intent = new Intent(this, HappyYuedingActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_happy_yueding_return:
			intent = new Intent(this, HappyFamilyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
