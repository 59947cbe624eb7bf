/*
 * Builds a loading dialog in code: a vertical layout that holds a spinner and a message, put
 * inside a Dialog with the loading_dialog style.
 */
package com.app.star.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.star.R;

/** A small "loading" dialog: a spinner over a message. Back closes it; a tap outside does not. */
public class LoadingDialog
{
	public static Dialog createLoadingDialog(Context context, String msg)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// 16dp in pixels; at a density of 2.0 this is 32px, so the sides get 64px.
		int pad = (int) (16 * density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad * 2, pad, pad * 2, pad);
		// ARGB colour: black with alpha 0xCC, about 80% opaque.
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(context));
		TextView tip = new TextView(context);
		tip.setText(msg);
		tip.setTextColor(Color.WHITE);
		tip.setTextSize(15);
		tip.setPadding(0, pad / 2, 0, 0);
		layout.addView(tip);

		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		// Back cancels the dialog; a touch outside it does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return dialog;
	}
}
