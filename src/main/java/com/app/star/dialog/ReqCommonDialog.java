/*
 * A yes/no dialog whose layout is inflated in show(), with two text views acting as buttons.
 * Either button dismisses the dialog and then reports the choice through onNo or onYes to the
 * optional OnSelecteListener.
 */
package com.app.star.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.app.star.R;

public class ReqCommonDialog extends AlertDialog {
	private Activity mActivity;

	private TextView tv_msg;

	private TextView tv_sure, tv_cancel;

	public interface OnSelecteListener {
		void onNo();

		void onYes();
	}

	/**
	 * Optional; while it is null, both buttons only dismiss.
	 */
	OnSelecteListener mOnSelecteListener;

	public ReqCommonDialog(Activity act) {
		super(act);
		mActivity = act;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	protected void setView() {
		View view = View.inflate(mActivity,
				R.layout.new_dialog_common_dialog, null);

		tv_msg = (TextView) view.findViewById(R.id.tv_msg);

		tv_sure = (TextView) view.findViewById(R.id.tv_sure);
		tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);

		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first means the dialog is already closed when the callback runs.
				dismiss();
				if (mOnSelecteListener != null) {
					mOnSelecteListener.onNo();
				}
			}
		});

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (mOnSelecteListener != null) {
					mOnSelecteListener.onYes();
				}
			}
		});

		super.setView(view);
	}

	@Override
	public void show() {
		setView();
		super.show();
	}

	public ReqCommonDialog setMsg(String msg) {
		// tv_msg stays null until show() inflates the view, so a call made before that changes
		// nothing. It returns this so calls can be chained.
		if (tv_msg != null)
			tv_msg.setText(msg);
		return this;
	}

	public void setOnSelecteListener(OnSelecteListener mOnSelecteListener) {
		this.mOnSelecteListener = mOnSelecteListener;
	}

}
