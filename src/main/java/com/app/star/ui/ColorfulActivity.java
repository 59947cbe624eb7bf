package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ColorfulActivity extends BaseActivity{
	/**
	 * Bound by ViewUtils.inject in onCreate.
	 */
	@ViewInject(R.id.retrun)
	Button starbbs_order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.colorful);
		ViewUtils.inject(this);
	}
	/**
	 * The only action on this screen: it closes and returns to the one below.
	 */
	@OnClick(R.id.retrun)
	public void btnClick(View v){
		this.finish();
	}
}
