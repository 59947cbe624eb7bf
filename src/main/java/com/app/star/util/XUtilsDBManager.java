/*
 * Hands out one shared xUtils DbUtils, created on the first call with transactions and debug
 * enabled. Contexts passed on later calls are ignored.
 */
package com.app.star.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class XUtilsDBManager
{

	private XUtilsDBManager()
	{
	}
	
	static DbUtils db;
	public static DbUtils createDBUtils(Context context)
	{
		if(db==null)
		{
			db = DbUtils.create(context);
			db.configAllowTransaction(true);
			db.configDebug(true);
		}
		return db;
	}
}
