/*
 * Shows a single static layout whose return button opens the family goals screen and closes this
 * one.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.star.R;

public class WoDeYuanWangActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wo_de_yuan_wang);
	}
	public void onClick(View v){
		switch(v.getId()){
		case R.id.btn_wode_yuanwang__return:
			Intent intent = new Intent(this,FamilyGoalsActivity.class);
			// finish only schedules the close, so the startActivity after it still runs.
			finish();
			startActivity(intent);
			break;
		}
	}

}
