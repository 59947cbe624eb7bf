/*
 * Shows a screen titled "明细" with a back button that finishes it, and puts one MXNewFragment into
 * the content container.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.MXNewFragment;

public class MingXiActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jilu);
		initData();
	}

	private void initData() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("明细");

		ImageButton btnLeft = (ImageButton) findViewById(R.id.btn_left);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MingXiActivity.this.finish();
			}
		});

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		Fragment mainContent = MXNewFragment.newInstance();
		// Replace leaves only this fragment in the container. Because this runs on every onCreate,
		// a recreated activity also gets a fresh fragment in place of any restored one.
		ft.replace(R.id.comm_fragment_content_lay, mainContent);
		ft.commit();
	}

}
