package com.app.star.util;

public class StringUtils
{
	private static final String[] GRADES = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" };

	/** Null, empty or only whitespace. */
	public static boolean isBlank(String str)
	{
		return str == null || str.trim().length() == 0;
	}

	/** The grade names; grade id n is entry n-1. */
	public static String[] getGrades()
	{
		return GRADES.clone();
	}

	/** 1 for "一年级" … 6 for "六年级"; 0 for anything else. */
	public static int getGradeId(String grade)
	{
		for (int i = 0; grade != null && i < GRADES.length; i++)
		{
			if (GRADES[i].equals(grade.trim()))
			{
				return i + 1;
			}
		}
		return 0;
	}

	/** The name of grade id 1..6, or "". */
	public static String getGrade(int gradeId)
	{
		return gradeId >= 1 && gradeId <= GRADES.length ? GRADES[gradeId - 1] : "";
	}

	public static boolean isGrade(String grade)
	{
		return getGradeId(grade) > 0;
	}
}
