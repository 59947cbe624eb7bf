package com.app.star.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class InstallUtils
{
	/** Opens the system installer for the APK at apkPath; toasts when that is not possible. */
	public static void install(Context context, String apkPath)
	{
		File apk = apkPath == null ? null : new File(apkPath);
		if (apk == null || !apk.exists())
		{
			ToastUtil.show(context, "安装包不存在");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try
		{
			context.startActivity(intent);
		} catch (RuntimeException e)
		{
			// no installer, or file:// URIs refused by the platform
			ToastUtil.show(context, "无法打开安装程序");
		}
	}
}
