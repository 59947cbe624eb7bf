/*
 * Shows a screen titled "记录" whose left button closes it and whose content area holds a
 * JLTimesNewFragment, placed in comm_fragment_content_lay during onCreate.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.JLTimesNewFragment;

public class JiLuActivity extends MyBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jilu);
		initData();
	}

	private void initData() {
		((TextView) findViewById(R.id.tv_title)).setText("记录");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// replace
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment fragment = JLTimesNewFragment.newInstance();
		// replace leaves only this fragment in the container, and each onCreate, including a
		// recreation, runs it again.
		ft.replace(R.id.comm_fragment_content_lay, fragment);
		ft.commit();

	}

}
