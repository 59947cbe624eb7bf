/*
 * A transparent-styled dialog with a message and yes/no buttons, built entirely in the constructor
 * so that its setters can be called before show. Callers supply the message as plain or styled
 * text, along with the click listeners. The overloads that take a String also replace the button
 * label with that text.
 */
package com.app.star.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.star.R;

public class LeadUserToRegDialog extends Dialog {
	TextView tv_content; Button btn_yes, btn_no;
	public LeadUserToRegDialog(Context context) {
		super(context, R.style.style_tran_dialog);
		View view = View.inflate(context, R.layout.dialog_lead_user_to_register, null);
		tv_content = (TextView) view.findViewById(R.id.tv_content);
		btn_yes = (Button) view.findViewById(R.id.btn_yes);
		btn_no = (Button) view.findViewById(R.id.btn_no);
		setContentView(view);
	}
	
	/**
	 * Only the listener is set; this class never dismisses the dialog on a click, so the listener
	 * must do so when needed.
	 */
	public void setOnPositiveListener( View.OnClickListener listener){
		btn_yes.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener){
		btn_no.setOnClickListener(listener);
	}
	
	public void setMsg(String msg){
		tv_content.setText(msg);
	}
	
	public void setMsg(Spanned msg){
		tv_content.setText(msg);
	}

	public void setOnPositiveListener(String textId, View.OnClickListener listener) {
		btn_yes.setText(textId);
		btn_yes.setOnClickListener(listener);
	}

	public void setOnNegativeListener(String textId, View.OnClickListener listener) {
		btn_no.setText(textId);
		btn_no.setOnClickListener(listener);
	}

}
