/*
 * Shows the time box layout with one button that opens HappyFamilyActivity.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.star.R;

public class TimeBoxActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.time_box);
		isData();
	}
	/**
	 * Binds the button_happefamily click. A fresh Intent carries no extras, and this screen stays
	 * on the back stack beneath the one it starts.
	 */
	public void isData(){
		Button btn = (Button)findViewById(R.id.button_happefamily);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TimeBoxActivity.this, HappyFamilyActivity.class);
				TimeBoxActivity.this.startActivity(intent);
			}
		});
	}
}
