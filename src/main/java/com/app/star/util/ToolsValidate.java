package com.app.star.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

/**
 * Input checks. isEmpty, isNumber and isEquals report a fault (true) and toast it; isMobileNumber
 * and isMatchPasswordRequire report a valid input (true) and toast when it is not.
 */
public class ToolsValidate
{
	public static boolean hasInternetConnected(Context context)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** True (with a toast) when the field is empty. */
	public static boolean isEmpty(EditText et, String name)
	{
		if (text(et).trim().length() == 0)
		{
			ToastUtil.show(et.getContext(), name + "不能为空");
			return true;
		}
		return false;
	}

	/** True (with a toast) when the field is not made of digits only. */
	public static boolean isNumber(EditText et, String name)
	{
		if (!text(et).matches("\\d+"))
		{
			ToastUtil.show(et.getContext(), name + "只能是数字");
			return true;
		}
		return false;
	}

	/** True when the field holds a mobile number; otherwise a toast. */
	public static boolean isMobileNumber(EditText et)
	{
		if (ToolsRegex.isMobileNumber(text(et)))
		{
			return true;
		}
		ToastUtil.show(et.getContext(), "请输入正确的手机号码");
		return false;
	}

	/** True (with a toast) when the two fields differ. */
	public static boolean isEquals(EditText et1, EditText et2, String name)
	{
		if (!text(et1).equals(text(et2)))
		{
			ToastUtil.show(et1.getContext(), name + "不一致");
			return true;
		}
		return false;
	}

	/** True for a password of 6 to 20 characters without spaces; otherwise a toast. */
	public static boolean isMatchPasswordRequire(Context context, String password)
	{
		if (password != null && password.matches("\\S{6,20}"))
		{
			return true;
		}
		ToastUtil.show(context, "密码须为6到20位，不能含空格");
		return false;
	}

	private static String text(EditText et)
	{
		return et.getText() == null ? "" : et.getText().toString();
	}
}
