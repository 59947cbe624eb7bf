/*
 * Shows or hides the floating window handled by BetterFloatWindowManager in response to the two
 * custom actions declared here, doing the work on a new thread per broadcast.
 */
package com.app.star.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.app.star.floatwindow.BetterFloatWindowManager;

public class StarFutongWidgetReceiver extends BroadcastReceiver {

	private static final String TAG = StarFutongWidgetReceiver.class
			.getSimpleName();
	public static final String ACTION_SHOW_WIDGET = "com.star.app.action.SHOW_WIDGET";
	public static final String ACTION_HIDE_WIDGET = "com.star.app.action.HIDE_WIDGET";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_SHOW_WIDGET)) {
			Log.i(TAG, "******>>>显示阿福童组件");
			new SetStarFutongWidgetVisibleTask(context, true)
					.start();
		} else if (intent.getAction().equals(ACTION_HIDE_WIDGET)) {
			Log.i(TAG, "******>>>隐藏阿福童组件");
			new SetStarFutongWidgetVisibleTask(context, false)
					.start();
		}
	}

	/**
	 * Worker thread that carries one show or hide request; its context and flag are fixed by the
	 * constructor.
	 */
	class SetStarFutongWidgetVisibleTask extends Thread {

		private Context sContext = null;
		private boolean isShow = false;

		public SetStarFutongWidgetVisibleTask(Context context, boolean isShow) {
			this.sContext = context;
			this.isShow = isShow;
		}

		@Override
		public void run() {
			super.run();
			// The show path needs a Looper on this worker thread, so one is prepared before the
			// window is created. Looper.loop() then blocks and keeps the thread running until its
			// looper is quit. The hide path only removes the view and runs without a Looper.
			if (isShow) {
				// 显示widget
				Looper.prepare();
				// Any existing float view is removed before a new one is created, so a repeated
				// show request rebuilds the window.
				BetterFloatWindowManager.removeBetterFloatWindowView(sContext);
				BetterFloatWindowManager.createBetterFloatWindow(sContext);
				Looper.loop();
			} else {
				// 隐藏widget
				BetterFloatWindowManager.removeBetterFloatWindowView(sContext);
			}

		}

	}

}
