/*
 * Reports whether a string is null or has zero length.
 */
package com.app.star.util;

public class TextUtils
{
	public static final  boolean isNullOrEmpty(String text)
	{
		if (text == null||"".equals(text))
		{
			return true;
		} else
		{
			return false;
		}
	}
}
