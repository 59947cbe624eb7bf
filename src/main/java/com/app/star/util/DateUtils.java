package com.app.star.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils
{
	/** The time of a chat message, e.g. "2015-06-01 18:30:05". */
	public static String formatDate(Context context, long millis)
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}
}
