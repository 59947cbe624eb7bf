/*
 * Asks for a payment password in a dialog whose view is built when show() is called. The sure
 * button trims the entry and, if it is non-empty, hands it to the registered OnConfirmListener; an
 * empty entry gets a toast instead. The cancel button closes the dialog.
 */
package com.app.star.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.star.R;
import com.app.star.util.ToastUtil;

public class ReqConfirmPayDialog extends AlertDialog {
	private Activity mActivity;
	private EditText et_pwd;

	public ReqConfirmPayDialog(Activity act) {
		super(act);
		mActivity = act;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	protected void setView() {
		View view = View.inflate(mActivity, R.layout.dialog_confirm_pay, null);

		et_pwd = (EditText) view.findViewById(R.id.et_pwd);
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Because of the trim, input made only of spaces counts as empty and gets the
				// toast instead of reaching the listener.
				String pwd = et_pwd.getText().toString().trim();
				if (TextUtils.isEmpty(pwd)) {
					ToastUtil.show(mActivity, mActivity.getResources()
							.getString(R.string.tip_please_input_your_pay_pwd));
				} else {
					// Confirming does not dismiss the dialog here; only the cancel button does.
					if (mOnConfirmListener != null) {
						mOnConfirmListener.confirm(pwd);
					}
				}
			}
		});

		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		super.setView(view);
	}

	@Override
	public void show() {
		setView();
		super.show();
	}
	
	/**
	 * Optional; while it is null, a non-empty password is read but not passed on.
	 */
	OnConfirmListener mOnConfirmListener;

	public void setOnConfirmListener(OnConfirmListener mOnConfirmListener) {
		this.mOnConfirmListener = mOnConfirmListener;
	}

	/**
	 * Receives the trimmed, non-empty password text.
	 */
	public interface OnConfirmListener {
		void confirm(String text);
	}
}
