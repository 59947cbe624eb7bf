/*
 * Shows a screen titled "今日" on the shared activity_jilu layout; the left button closes it and a
 * JRNewFragment fills comm_fragment_content_lay.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.JRNewFragment;

public class JinRiActivity extends MyBaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jilu);
		initData();
	}

	private void initData() {
		((TextView) findViewById(R.id.tv_title)).setText("今日");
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
		Fragment fragment = JRNewFragment.newInstance();
		// replace leaves only this fragment in the container, and it is run again on each
		// onCreate, including after recreation.
		ft.replace(R.id.comm_fragment_content_lay, fragment);
		ft.commit();

	}

}
