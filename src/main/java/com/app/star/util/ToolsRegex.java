/*
 * Checks a trimmed string against the mobile pattern: 1, a digit 3 to 9, then nine digits.
 */
package com.app.star.util;

import java.util.regex.Pattern;

public class ToolsRegex
{
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** An 11-digit mainland mobile number, e.g. 13800138000. */
	public static boolean isMobileNumber(String number)
	{
		return number != null && MOBILE.matcher(number.trim()).matches();
	}
}
