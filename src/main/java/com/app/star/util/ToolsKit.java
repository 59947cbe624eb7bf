package com.app.star.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.CookieManager;

import com.app.star.pojo.User;

import java.util.Collection;

public class ToolsKit
{
	private static final String AUTH_KEY = "YOUR_AUTH_KEY";

	/** Null, empty or only whitespace. */
	public static boolean isEmpty(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	public static boolean isEmpty(Collection<?> collection)
	{
		return collection == null || collection.isEmpty();
	}

	/**
	 * Hands the logged-in user to pages opened in a WebView: cookies "uid" and "auth" (the same
	 * value as the models' "auth" header) for the page's site.
	 */
	public static void synCookies(Context context, String url)
	{
		if (url == null)
		{
			return;
		}
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		User user = DataUtils.getUser(context);
		if (user.getUid() > 0)
		{
			cm.setCookie(url, "uid=" + user.getUid());
			cm.setCookie(url, "auth=" + Authcode.authcodeEncode(user.getUsername() + ":" + user.getPassword(), AUTH_KEY));
		}
		if (Build.VERSION.SDK_INT >= 21)
		{
			cm.flush();
		}
	}

	/** Pixels to density-independent pixels. */
	public static int px2dip(Context context, int px)
	{
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (px / density + 0.5f);
	}

	/** Opens the system installer for a downloaded APK. */
	public static void startApk(Context context, String apkFilePath)
	{
		InstallUtils.install(context, apkFilePath);
	}

	public static boolean isSimAvaliable(Context context)
	{
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	public static String getAndroidDeviceId(Context context)
	{
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}
}
