package com.app.star.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils
{
	/** Shows a list to pick one item from; the listener gets the item's position. */
	public static AlertDialog showDialog(Context context, String title, String[] items, DialogInterface.OnClickListener listener)
	{
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setItems(items, listener)
				.setNegativeButton("取消", null).create();
		dialog.show();
		return dialog;
	}
}
