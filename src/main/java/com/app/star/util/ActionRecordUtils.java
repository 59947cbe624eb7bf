package com.app.star.util;

import android.content.Context;

import com.app.star.UrlConstant;
import com.app.star.pojo.User;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** Reports what the logged-in user did and for how long; the parents read it as behaviour records. */
public class ActionRecordUtils
{
	private static final String TAG = ActionRecordUtils.class.getSimpleName();
	private static final String AUTH_KEY = "YOUR_AUTH_KEY";

	/**
	 * Sends one record to user.do?action=addAction: uid, type (an ActionType), startTime and
	 * endTime (ms) and remark (e.g. a topic id; may be null). Nothing is sent when logged out or
	 * offline.
	 */
	public static void saveAction(int type, long startTime, long endTime, String remark, Context context)
	{
		User user = DataUtils.getUser(context);
		if (user.getUid() <= 0 || !ToolsValidate.hasInternetConnected(context))
		{
			return;
		}
		String url = UrlConstant.saveActionHistory + "&uid=" + user.getUid() + "&type=" + type + "&startTime=" + startTime
				+ "&endTime=" + endTime + "&remark=" + encode(remark);
		AsyncHttpClient client = new AsyncHttpClient();
		client.addHeader("auth", Authcode.authcodeEncode(user.getUsername() + ":" + user.getPassword(), AUTH_KEY));
		client.get(url, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String content)
			{
				LogUtils.i(TAG, "行为已记录: " + content);
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				LogUtils.i(TAG, "行为记录失败: " + content);
			}
		});
	}

	private static String encode(String s)
	{
		if (s == null)
		{
			return "";
		}
		try
		{
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
			return "";
		}
	}
}
