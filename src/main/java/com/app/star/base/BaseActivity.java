/*
 * A base activity that gives subclasses two independent busy indicators. One is a non-cancelable
 * ProgressDialog built in onCreate and toggled by showProgressView and hideProgressView. The other
 * is a LoadingDialog built on demand and released by closeLoadingDialog. onDestroy dismisses both.
 */
package com.app.star.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.app.star.R;
import com.app.star.dialog.LoadingDialog;

public class BaseActivity extends Activity {
    protected ProgressDialog mProgressDialog;
	protected Context mContext;
	public Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	mContext = this;
        super.onCreate(savedInstanceState);
        // It is built once per activity, and setCancelable(false) keeps the back key from closing
        // it, so every show needs a matching hide.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.tip_loading));
        mProgressDialog.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        closeLoadingDialog();
        super.onDestroy();
    }

    public void showProgressView() {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
	}
	public void hideProgressView() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.hide();
		}
	}
	public Context getContext() {
		return mContext;
	}
	
	public void showLoadingDialog() {
		// At most one loading dialog exists at a time; a call while one is open is ignored, even
		// with a different message.
		if(dialog == null) {
			dialog = LoadingDialog.createLoadingDialog(this, "正在加载中...");
			dialog.show();
		}
		
	}
	public void showLoadingDialog(String msg) {
		if(dialog == null) {
			dialog = LoadingDialog.createLoadingDialog(this, msg);
			dialog.show();
		}
		
	}
	public void closeLoadingDialog(){
		if(dialog != null) {
			dialog.dismiss();
			// Dropping the reference lets the next showLoadingDialog build a new dialog.
			dialog = null;
		}
	}
}
