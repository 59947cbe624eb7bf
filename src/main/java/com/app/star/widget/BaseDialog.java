package com.app.star.widget;

import android.content.Context;
import android.app.Dialog;

import com.app.star.R;

/**
 * Base of the app's own dialogs: a dialog without a title on a transparent window, so the content
 * view set by the subclass is all that shows.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context) {
		super(context, R.style.style_tran_dialog);
		setCanceledOnTouchOutside(false);
	}
}
