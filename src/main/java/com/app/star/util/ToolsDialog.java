/*
 * Builds a FlippingLoadingDialog with a title and content text that outside touches cannot cancel,
 * and returns it to the caller.
 */
package com.app.star.util;

import android.content.Context;

import com.app.star.widget.FlippingLoadingDialog;

public class ToolsDialog
{
	
	public static FlippingLoadingDialog showDialog(Context cxt, String title,String content)
	{
		FlippingLoadingDialog mLoadingDialog;
		mLoadingDialog = new FlippingLoadingDialog(cxt, title);
		mLoadingDialog.showTitleOrBottom();
		mLoadingDialog.setCanceledOnTouchOutside(false);
		mLoadingDialog.setText(content);

		return mLoadingDialog;
	}
}
