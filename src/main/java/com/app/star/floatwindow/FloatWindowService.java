/*
 * Started service that creates the small floating window through MyWindowManager each time it
 * receives a start command. Each start spawns a RefreshTask thread that posts the creation back to
 * the service's Handler, so the window code runs on that Handler's thread. The service returns
 * START_NOT_STICKY and returns a null binder from onBind.
 */
package com.app.star.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class FloatWindowService extends Service {

	private static final String TAG = FloatWindowService.class.getSimpleName();
	/**
	 * Created when the service object is built, so it is bound to that thread's looper, and posted
	 * runnables run there rather than on the RefreshTask thread.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "======>>>onBind(Intent intent)");
		return null;
	}

	class RefreshTask extends Thread {
		@Override
		public void run() {
			Log.i(TAG, "======>>> run() 创建 悬浮的Camera组件");
			handler.post(new Runnable() {
				@Override
				public void run() {
					MyWindowManager.createSmallWindow(getApplicationContext());
				}
			});
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(TAG, "======>>>onStartCommand");
		new RefreshTask().start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "======>>>onDestroy");
		super.onDestroy();
	}

}
