/*
 * Builds a short Toast whose custom view is a centred, white, size-16 TextView on a rounded dark
 * GradientDrawable. makeText is the only way to get one, since the constructor is private;
 * setGravity may place it and show displays it. The text is fixed when the toast is built, so each
 * new message needs a new ToastView.
 */
package com.app.star.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast with the app's look: white text on a dark rounded box.
 */
public class ToastView {

	private final Toast mToast;

	private ToastView(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(30, 20, 30, 20);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.parseColor("#CC333333"));
		bg.setCornerRadius(16);
		tv.setBackgroundDrawable(bg);
		mToast = new Toast(context);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.setView(tv);
	}

	public static ToastView makeText(Context context, String text) {
		return new ToastView(context, text);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		mToast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		mToast.show();
	}
}
