/*
 * Inflates the same practice home layout but wires only its return button, which opens
 * DayBattleHardenedActivity instead of finishing.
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

/* 炼字炼音首页 */
public class DayLianZiYinActivity extends BaseActivity {

	/**
	 * A single Intent object is created with the activity and reused on every tap, with setClass
	 * retargeting it each time.
	 */
	private Intent intent = new Intent();

	@ViewInject(R.id.btn_return)
	Button btn_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_lianzilianyin);
		ViewUtils.inject(this);
	}

	@OnClick(R.id.btn_return)
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_return:
			intent.setClass(this, DayBattleHardenedActivity.class);
			startActivity(intent);
			break;
		}
	}
}
