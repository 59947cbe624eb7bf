package com.app.star.util;

import java.text.DecimalFormat;

public class FormatterUtils
{
	/** A distance in km with two decimals, e.g. 1.5 -> "1.50". */
	public static String formateDistance(double kms)
	{
		return new DecimalFormat("0.00").format(kms);
	}

	/** Two decimals, e.g. 0.356 -> "0.36". */
	public static String formateDecimalWith2(double value)
	{
		return new DecimalFormat("0.00").format(value);
	}
}
