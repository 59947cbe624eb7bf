/*
 * Second step of password recovery: the user types a new password twice and submits it for the uid
 * passed in the launching intent. Fields are injected by xUtils. The button click runs checkData,
 * checks connectivity, shows a loading dialog and calls UserModel.changePsw. The model answers
 * through OnMessageResponse, which closes the dialog. On success for the change-password URL, it
 * stores the new password in the saved user and opens the login screen. The listener registered in
 * onCreate is removed in onDestroy.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsValidate;
import com.app.star.widget.FlippingLoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 忘记密码部分流程二
 */
public class PromitLostPswActivity extends BaseActivity implements BusinessResponse {
	
	private static final String TAG = PromitLostPswActivity.class.getSimpleName();
	
	@ViewInject(R.id.login_user)
	private EditText mUserEditText;
	
	@ViewInject(R.id.login_pass)
	private EditText mPassEditText;
	
	private FlippingLoadingDialog mLoadingDialog;
	UserModel userModel;
	long uid = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_promitnewpsw);
		ViewUtils.inject(this);
		userModel = new UserModel(this);
		userModel.addResponseListener(this);
		// uid stays 0 when the intent carries no uid extra.
		uid = getIntent().getLongExtra("uid", 0);
	}
	
	@OnClick({ R.id.login_btn })
	public void onViewClick(View view) {
		switch (view.getId()) {
		
			case R.id.login_btn:
				if (checkData()) {
					// The text of the login_user field is what is sent as the new password and
					// later saved locally.
					String pass = mUserEditText.getText().toString();
					if (!ToolsValidate.hasInternetConnected(PromitLostPswActivity.this)) {
						ToastUtil.show(PromitLostPswActivity.this, "请检查网络连接");
					} else {
						mLoadingDialog = new FlippingLoadingDialog(PromitLostPswActivity.this, "数据处理中...");
						mLoadingDialog.hideBottom();
						mLoadingDialog.hideTitle();
						mLoadingDialog.setCanceledOnTouchOutside(false);
						mLoadingDialog.setText("数据处理中...");
						mLoadingDialog.show();
						userModel.changePsw(uid, pass);
					}
				}
				break;
			
			default:
				break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Wrapped in try so a failure while unregistering does not interrupt destruction.
			userModel.removeResponseListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 提交验证
	private boolean checkData() {
		String mPass = mPassEditText.getText().toString();
		String mUser = mUserEditText.getText().toString();
		// Both entries must pass the password format rule, and failing either ends validation
		// early.
		boolean isValidate = ToolsValidate.isMatchPasswordRequire(this, mPass) && ToolsValidate.isMatchPasswordRequire(this, mUser);
		if (!isValidate)
			return isValidate;
		// Rejects an empty entry or one shorter than 6 characters; for example, 12345 fails here.
		if (ToolsValidate.isEmpty(mUserEditText, "密码") || mUserEditText.getText().length() < 6) {
			return false;
		}
		// A true result from isEquals on the two fields makes validation fail.
		if (ToolsValidate.isEquals(mPassEditText, mUserEditText, "两次密码")) {
			return false;
		}
		return isValidate;
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
		// The dialog is dismissed for every response, whichever URL it belongs to.
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
		// This is a prefix match, so any URL beginning with CHANGEPASSWORD is handled here.
		if (url.startsWith(UrlConstant.CHANGEPASSWORD)) {
			if (isSuccess) {
				// The saved user's password is replaced, so the auth header built from it on other
				// screens uses the new value.
				User user = DataUtils.getUser(this);
				user.setPassword(mUserEditText.getText().toString());
				DataUtils.saveUser(user, this);
				Intent intent = new Intent();
				intent.setClass(PromitLostPswActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				
			} else {
				// The screen stays open on failure so the user can resubmit.
				ToastUtil.show(PromitLostPswActivity.this, "提交失败！");
			}
		}
	}
	
}
