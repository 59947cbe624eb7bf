/*
 * Shows a floating widget that switches between a half-transparent resting state and a fully
 * opaque state shifted 60 pixels left, driven only by single taps. The constructor inflates the
 * layout, copies its declared size into static fields, and wires a GestureDetector whose
 * single-tap-confirmed callback does all the work; onTouchEvent only feeds touches to that
 * detector. setParams must run before the first tap, because showBetterFloatView changes those
 * window params and pushes them through WindowManager. The isNeedShow and isClickable flags,
 * together with a Handler message posted 3 seconds after a show, return the widget to its resting
 * state.
 */
package com.app.star.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.star.R;
import com.app.star.ui.BetterEducationActivity;

public class BetterFloatWindowView extends LinearLayout implements GestureDetector.OnGestureListener {
	
	/**
	 * Static and taken from the inflated layout's declared LayoutParams, not from a measured size,
	 * so each new instance overwrites the value for all of them.
	 */
	public static int viewWidth;

	public static int viewHeight;

	private static int statusBarHeight;

	private WindowManager windowManager;

	private WindowManager.LayoutParams mParams;
	
	private float xInScreen;

	private float yInScreen;

	private float xInView;

	private float yInView;

	protected static final String TAG = BetterFloatWindowView.class.getSimpleName();
	/**
	 * True means the next tap should show the opaque state; a show sets it to false until the
	 * delayed message or another tap sets it back.
	 */
	boolean isNeedShow = true;
	/**
	 * True only while the opaque, shifted state is on screen; a tap in that state opens the
	 * education screen instead of toggling.
	 */
	boolean isClickable=false;
	/**
	 * Hiding restores this absolute x instead of adding 60 back, so the widget returns to its
	 * start even if a show ran more than once; for example, originalX 500 gives 440 when shown and
	 * 500 when hidden.
	 */
	int originalX=0;

	private Context mContext;
	View view;
	ImageView iv_better;
	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * view. Any exception from the delayed revert is only logged.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// After a show isNeedShow is false, so this call restores the resting state;
				// setting the flag back to true lets the next tap show again.
				showBetterFloatView(isNeedShow);
				isNeedShow = true;
			} catch (Exception e) {
				Log.i(TAG, "=======>>>捕捉到倒计时处理异常");
			}
			super.handleMessage(msg);
		}
	};
	GestureDetector gestureScanner;

	public BetterFloatWindowView(Context context) {
		super(context);
		mContext=context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_window_betterl, this);
		view = findViewById(R.id.small_window_layout);
		iv_better = (ImageView) view.findViewById(R.id.iv_better);
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		gestureScanner = new GestureDetector(this);
		gestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

			@Override
			public boolean onSingleTapConfirmed(MotionEvent arg0) {
				Log.i(TAG, "******>>>>>>onSingleTapConfirmed");
				Log.i(TAG, "========>>>>处理单击事件");
				// Uses the non-short-circuit & on booleans, so both flags are always read; the
				// branch runs only while the opaque state is up and has not reverted yet.
				if (!isNeedShow & isClickable) {//2.两个条件成立，说明 翻过身了,并且处于可见的时候；
					context.sendBroadcast(new Intent().setAction("com.star.app.action.HIDE_WIDGET"));

					Intent intent = new Intent(context, BetterEducationActivity.class);
					// The stored context need not be an Activity, and starting an activity from a
					// non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				} else if (isNeedShow) {
					showBetterFloatView(isNeedShow);
					isNeedShow = false;
					handler.sendMessageDelayed(Message.obtain(), 3000);
				} else {
					showBetterFloatView(isNeedShow);
					isNeedShow = true;
				}
				return false;
			}

			@Override
			public boolean onDoubleTapEvent(MotionEvent arg0) {
				Log.i(TAG, "******>>>>>>onDoubleTapEvent");
				return false;
			}

			@Override
			public boolean onDoubleTap(MotionEvent arg0) {
				Log.i(TAG, "******>>>>>>onDoubleTap");
				Log.i(TAG, "******>>>>>>处理双击事件");
					return false;
			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes through the detector, and its return value is passed back as this
		// view's touch result.
		return gestureScanner.onTouchEvent(event);
	}

	/**
	 * Must be called with the params this view was added with before any tap, since both show and
	 * hide change them in place.
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
		originalX=mParams.x;
	}

	/**
	 * Show sets alpha 1, moves x 60 left of its current value, swaps in the full drawable and
	 * enables the click path. Hide sets alpha 0.5, restores originalX, swaps in the half drawable
	 * and disables it. Both push the change with updateViewLayout, which needs the view to be
	 * attached to the window manager.
	 */
	private void showBetterFloatView(boolean isShow) {
		if (isShow) {
			mParams.alpha = 1;
			mParams.x = mParams.x -60;
			iv_better.setImageDrawable(mContext.getResources().getDrawable(R.drawable.better_edu));
			windowManager.updateViewLayout(BetterFloatWindowView.this, mParams);
			isClickable=true;
		} else {
			mParams.alpha = 0.5f;
			mParams.x = originalX;
			iv_better.setImageDrawable(mContext.getResources().getDrawable(R.drawable.better_edu_half));
			windowManager.updateViewLayout(BetterFloatWindowView.this, mParams);
			isClickable=false;
		}
	}

	/**
	 * These OnGestureListener callbacks only log, and each boolean one returns false.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		Log.i(TAG, "******>>>onDown");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		Log.i(TAG, "******>>>onShowPress");
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		Log.i(TAG, "******>>>onSingleTapUp");
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		Log.i(TAG, "******>>>onScroll");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		Log.i(TAG, "******>>>onLongPress");
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		Log.i(TAG, "******>>>onFling");
		return false;
	}
}
