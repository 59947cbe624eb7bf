/*
 * Shows a static interests layout; xUtils injection binds a button field and the left button,
 * which closes the screen.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 兴趣爱好
 */
public class InterestsActivity extends BaseActivity {
	/**
	 * Injected from the retrun id after setContentView.
	 */
	@ViewInject(R.id.retrun)
	Button starbbs_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interests);
		ViewUtils.inject(this);
	}
	@OnClick(value = { R.id.btn_left })
	public void btnClick(View v) {
		finish();
	}
}
