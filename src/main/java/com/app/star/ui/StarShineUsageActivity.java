/*
 * Opens WebViewActivity with code KEY_STARSSHINE_USAGE and then finishes at once. Its own layout
 * and scaled help image are set up but never stay on screen.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;

import com.app.star.R;
import com.app.star.widget.ScaleImageView;
import com.lidroid.xutils.ViewUtils;

/**
 * 星光用途界面，转到网页展示后关闭
 */
public class StarShineUsageActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_starshine_usage);
		ViewUtils.inject(this);
		ScaleImageView help_show = (ScaleImageView) findViewById(R.id.help_show);
		// Screen size in pixels, passed to the image so it can fit the display.
		int window_width = getResources().getDisplayMetrics().widthPixels;
		int window_height = getResources().getDisplayMetrics().heightPixels;
		help_show.setParentWidghtWH(window_width, window_height);
		Intent intent = new Intent(mContext,WebViewActivity.class);
		intent.putExtra("code", "KEY_STARSSHINE_USAGE");
		startActivity(intent);
		// Finishing right after the start removes this screen from the back stack, so Back from
		// the web page skips it.
		finish();
	}
}
