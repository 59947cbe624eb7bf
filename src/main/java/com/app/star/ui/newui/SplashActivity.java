/*
 * Shows a full-screen splash and moves to the login screen after INTER_LOOP_TIME milliseconds, or
 * at once when the skip image is tapped. isCancel and the message removal in onDestroy stop the
 * delayed message from navigating a second time after a skip or after the activity is gone.
 */
package com.app.star.ui.newui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.app.star.R;
import com.app.star.ui.BaseActivity;
import com.app.star.util.NavigationUtils;

public class SplashActivity extends BaseActivity {
	/**
	 * 3000 ms, so three seconds before the automatic jump.
	 */
	public static final long INTER_LOOP_TIME = 3000;
	private static final String TAG = SplashActivity.class.getSimpleName();

	ImageView iv_guidance_skip;
	boolean isCancel = false;
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (!isCancel) {
				NavigationUtils.toLoginUI(mContext);
				finish();
			}
		};
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		initView();
		initData();
	}

	private void initView() {
		iv_guidance_skip = (ImageView) findViewById(R.id.iv_guidance_skip);
	}

	private void initData() {
		iv_guidance_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "======>>>iv_guidance_skip onclick!!!");
				isCancel = true;
				NavigationUtils.toLoginUI(SplashActivity.this.mContext);
				finish();
			}
		});

		// handleMessage ignores msg.what, so only the delay matters here.
		mHandler.sendEmptyMessageDelayed(0x8888, INTER_LOOP_TIME);
	}

	@Override
	protected void onDestroy() {
		isCancel = true;
		// A null token removes every pending message and callback of this handler.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
