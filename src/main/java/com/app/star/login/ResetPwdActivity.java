/*
 * Screen for entering a new password twice and submitting it for the account id passed in the
 * "uid" extra. ResetPwdPresenter validates and sends the request. On success, showResetPwdSuccess
 * opens LoginActivity and closes this screen; on failure, showResetPwdFailure only shows a toast.
 */
package com.app.star.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.app.star.R;
import com.app.star.base.BaseActivity;
import com.app.star.pojo.User;
import com.app.star.util.LogUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 修改密码类
 */
public class ResetPwdActivity extends BaseActivity implements ResetPwdContract.View{

	private static final String TAG = ResetPwdActivity.class.getSimpleName();
	private ResetPwdContract.Presenter mResetPwdPresenter;
	@ViewInject(R.id.et_username)
	EditText et_username;

	@ViewInject(R.id.et_makesure_username)
	EditText et_makesure_username;

	@ViewInject(R.id.btn_back)
	ImageButton btn_back;

	@ViewInject(R.id.btn_submit)
	Button btn_submit;
	
	/**
	 * Defaults to 0 when the starting intent has no "uid" extra. It is passed unchanged to every
	 * reset request.
	 */
	long uid = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		ViewUtils.inject(this);
		uid = getIntent().getLongExtra("uid",0);
		initData();
		// The result isn't kept, because the presenter's constructor calls setPresenter(this),
		// which stores it in mResetPwdPresenter before any click can use it.
		new ResetPwdPresenter(getContext(), this);
	}

	private void initData() {

	}
	@OnClick({R.id.btn_back,R.id.btn_submit })
	public void clickView(View view) {
		switch (view.getId()) {
			// 返回
			case R.id.btn_back:
			{
				LogUtils.i(TAG,"******>>>btn_back click");
				finish();
			}
			break;

			case R.id.btn_submit:
			{
				LogUtils.i(TAG,"******>>>btn_submit click");
				// Both fields hold the new password and its repeat: ResetPwdPresenter checks each
				// with isMatchPasswordRequire and requires them to be equal.
				String username = et_username.getText().toString().trim();
				String againUserName = et_makesure_username.getText().toString().trim();
				mResetPwdPresenter.resetPwd(username, againUserName,uid);
			}
			break;

			default:
				break;
		}
	}

	@Override
	public void showResetPwdSuccess(User user) {
		ToastUtil.show(getContext(),getContext().getString(R.string.tip_reset_password_success));
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		mContext.startActivity(intent);
		finish();
	}

	@Override
	public void showResetPwdFailure(Throwable throwable) {
		ToastUtil.show(getContext(),getContext().getString(R.string.tip_modify_password_failure));

	}

	@Override
	public void setPresenter(ResetPwdContract.Presenter presenter) {
		mResetPwdPresenter=presenter;
	}

	@Override
	public void showProgress() {
		showProgressView();
	}

	@Override
	public void hideProgress() {
		hideProgressView();
	}

}
