/*
 * Shows the app's name together with its installed version, and closes when the back button is
 * tapped.
 */
package com.app.star.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.star.R;

/**
 * 关于我们: the app's name and version, and what it is for.
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// Stays empty if the lookup fails. An empty or null versionName then shows the name alone,
		// while version "2.1" shows the name followed by " V2.1".
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_name)
				+ (version == null || version.length() == 0 ? "" : " V" + version));
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
