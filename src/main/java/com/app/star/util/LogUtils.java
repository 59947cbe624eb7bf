package com.app.star.util;

import android.util.Log;

public class LogUtils
{
	/** Set false to silence the app's info logs. */
	private static final boolean DEBUG = true;

	public static void i(String tag, String msg)
	{
		if (DEBUG)
		{
			Log.i(tag, String.valueOf(msg));
		}
	}
}
