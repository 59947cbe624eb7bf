/*
 * Shows short toasts from any thread.
 */
package com.app.star.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.app.star.StarApplication;

public class ToastUtil
{
	/** Shows a short toast; callable from any thread. */
	public static void show(Context context, final String msg)
	{
		// Without a context it falls back to the application's own context; a null message shows
		// nothing.
		final Context ctx = context != null ? context.getApplicationContext() : StarApplication.getContext();
		if (ctx == null || msg == null)
		{
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		} else
		{
			// Toasts must be made on a looper thread, so other threads post the work to the main
			// one.
			new Handler(Looper.getMainLooper()).post(new Runnable()
			{
				@Override
				public void run()
				{
					Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
