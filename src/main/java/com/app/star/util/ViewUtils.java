/*
 * Sets the text of the tv_title TextView found inside the given content view.
 */
package com.app.star.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.app.star.R;

public class ViewUtils
{
	public static void setTitle(final Context context, View contentView,String title)
	{
		TextView tv_title = (TextView)contentView.findViewById(R.id.tv_title);
		tv_title.setText(title);
	}
		
}
