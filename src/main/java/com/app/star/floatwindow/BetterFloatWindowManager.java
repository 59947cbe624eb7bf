package com.app.star.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.app.star.util.LogUtils;

/**
 * Shows and removes the floating badge (BetterFloatWindowView) at the right edge of the screen.
 * The window work runs on the main thread, whichever thread asks.
 */
public class BetterFloatWindowManager
{
	private static final String TAG = BetterFloatWindowManager.class.getSimpleName();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** The badge on screen, or null. */
	public static BetterFloatWindowView mBetterFloatWindowView;

	/** Adds the badge, half shown at the right edge, a little below the middle, unless it is there. */
	public static void createBetterFloatWindow(final Context context)
	{
		onMain(new Runnable()
		{
			@Override
			public void run()
			{
				if (mBetterFloatWindowView != null)
				{
					return;
				}
				Context app = context.getApplicationContext();
				WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
				BetterFloatWindowView view = new BetterFloatWindowView(app);
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE;
				params.format = PixelFormat.RGBA_8888;
				params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				params.gravity = Gravity.LEFT | Gravity.TOP;
				params.width = BetterFloatWindowView.viewWidth;
				params.height = BetterFloatWindowView.viewHeight;
				int width = BetterFloatWindowView.viewWidth;
				if (width <= 0)
				{
					view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
					width = view.getMeasuredWidth();
				}
				DisplayMetrics dm = app.getResources().getDisplayMetrics();
				params.x = dm.widthPixels - width;
				params.y = dm.heightPixels / 2;
				params.alpha = 0.5f;
				view.setParams(params);
				try
				{
					wm.addView(view, params);
					mBetterFloatWindowView = view;
				} catch (RuntimeException e)
				{
					// no permission to draw over other apps
					LogUtils.i(TAG, "悬浮窗无法显示: " + e);
				}
			}
		});
	}

	/** Takes the badge off the screen. */
	public static void removeBetterFloatWindowView(final Context context)
	{
		onMain(new Runnable()
		{
			@Override
			public void run()
			{
				BetterFloatWindowView view = mBetterFloatWindowView;
				if (view == null)
				{
					return;
				}
				mBetterFloatWindowView = null;
				if (MyWindowManager.smallWindow == view)
				{
					MyWindowManager.smallWindow = null;
				}
				WindowManager wm = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
				try
				{
					wm.removeView(view);
				} catch (RuntimeException e)
				{
					LogUtils.i(TAG, "悬浮窗已移除: " + e);
				}
			}
		});
	}

	/** Shows or hides the badge without removing it. */
	public static void setBetterFloatWindowViewVisible(final boolean visible)
	{
		onMain(new Runnable()
		{
			@Override
			public void run()
			{
				if (mBetterFloatWindowView != null)
				{
					mBetterFloatWindowView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}

	private static void onMain(Runnable r)
	{
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			r.run();
		} else
		{
			MAIN.post(r);
		}
	}
}
