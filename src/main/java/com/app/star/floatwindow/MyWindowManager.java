package com.app.star.floatwindow;

import android.content.Context;
import android.view.View;

/**
 * The small floating window that FloatWindowService keeps on screen while the old home screen
 * (ui/MainActivity) runs: the floating badge of BetterFloatWindowManager.
 */
public class MyWindowManager
{
	/** The small window on screen, or null. */
	public static View smallWindow;

	/** Shows the badge (if not shown) and remembers it as the small window. */
	public static void createSmallWindow(Context context)
	{
		BetterFloatWindowManager.createBetterFloatWindow(context);
		smallWindow = BetterFloatWindowManager.mBetterFloatWindowView;
	}
}
