package com.app.star.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Calendar;

public class CommonUtils
{
	/** Opens the dialer with the number filled in. */
	public static void call(Context context, String phone)
	{
		if (StringUtils.isBlank(phone))
		{
			ToastUtil.show(context, "暂无联系电话");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
		if (!(context instanceof Activity))
		{
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try
		{
			context.startActivity(intent);
		} catch (ActivityNotFoundException e)
		{
			ToastUtil.show(context, "无法拨打电话");
		}
	}

	/**
	 * Whether target is on base's host. Hosts are compared ignoring case. A null base or target, or
	 * a base without a host, gives false, so such links open outside.
	 */
	public static boolean isSameHost(String base, String target)
	{
		if (base == null || target == null)
		{
			return false;
		}
		String baseHost = Uri.parse(base).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(Uri.parse(target).getHost());
	}

	/** The host of a web address, e.g. "www.example.com"; "" when it has none. */
	public static String getHost(String url)
	{
		if (url == null)
		{
			return "";
		}
		String u = url.trim();
		if (!u.contains("://"))
		{
			u = "http://" + u;
		}
		String host = Uri.parse(u).getHost();
		return host == null ? "" : host.toLowerCase();
	}

	/** True on Saturday and Sunday, the days of the weekly school. */
	public static boolean isWeekOfDate()
	{
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
	}

	/** The installed versionCode, or 0. */
	public static int getVersionCode(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e)
		{
			return 0;
		}
	}

	/** The app's label, used as the file name of a downloaded update. */
	public static String getStarAppName(Activity activity)
	{
		PackageManager pm = activity.getPackageManager();
		CharSequence label = activity.getApplicationInfo().loadLabel(pm);
		return label == null || label.length() == 0 ? activity.getPackageName() : label.toString();
	}
}
