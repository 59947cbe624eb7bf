/*
 * Shows a single guidance image and goes on to the login screen after LOOP_TIME ms, or at once
 * when skip is tapped.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.app.star.R;
import com.app.star.util.NavigationUtils;

public class GuidanceQMActivity extends BaseActivity {
	private static final String TAG = GuidanceQMActivity.class.getSimpleName();
	private static final long LOOP_TIME = 3000;
	ImageView iv_guidance_skip;
	LayoutInflater mLayoutInflater;
	/**
	 * Set by the skip tap so the delayed runnable cannot navigate a second time.
	 */
	boolean mIsCanceled = false;
	Handler mHandler = new Handler();
	Runnable mToAnotherUIRunnable = new Runnable() {

		@Override
		public void run() {
			if (!mIsCanceled) {
				NavigationUtils.toLoginUI(getContext());
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guidance1);
		initView();
	}

	private void initView() {
		iv_guidance_skip = (ImageView) findViewById(R.id.iv_guidance_skip);
		iv_guidance_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Raised before navigating, covering the gap before onDestroy removes the pending
				// runnable.
				mIsCanceled = true;
				NavigationUtils.toLoginUI(getContext());
				finish();
			}
		});

		mHandler.postDelayed(mToAnotherUIRunnable, LOOP_TIME);
	}

	@Override
	protected void onDestroy() {
		// Drops the pending jump so it cannot fire after this screen is gone.
		mHandler.removeCallbacks(mToAnotherUIRunnable);
		super.onDestroy();
	}
}
