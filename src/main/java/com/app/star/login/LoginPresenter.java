/*
 * Validates login input, sends it through its own UserModel and turns the reply into view calls.
 * The constructor registers it with the view and as the model's listener. login keeps the password
 * so that onSuccess can save it beside the returned username before calling showLoginRep.
 */
package com.app.star.login;

import android.text.TextUtils;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

public class LoginPresenter implements LoginContract.Presenter,
		BusinessResponse {

	LoginContract.View mLoginView;
	UserModel mUserMode;
	String currentPassword;
	
	public LoginPresenter(LoginContract.View loginView) {
		this.mLoginView = loginView;
		mLoginView.setPresenter(this);
		mUserMode = new UserModel(StarApplication.getContext());
		mUserMode.addResponseListener(this);
	}

	@Override
	public void start() {
		
	}

	/**
	 * Checks run in order: empty username, then empty password, then length. "abc12" has 5
	 * characters and gets only the length toast. Only input passing all three shows progress and
	 * sends login2.
	 */
	@Override
	public void login(String username, String password) {
		if (TextUtils.isEmpty(username)) {
			ToastUtil.show(StarApplication.getContext(),StarApplication.getContext()
					.getString(R.string.tip_username_not_be_null));
		} else if (TextUtils.isEmpty(password)) {
			ToastUtil.show(StarApplication.getContext(),StarApplication.getContext()
					.getString(R.string.tip_password_not_be_null));
		} else if (password.length() < 6) {
			ToastUtil.show(StarApplication.getContext(),StarApplication.getContext()
					.getString(R.string.tip_password_not_be_more_than_6));
		}  else {
			currentPassword = password;
			mLoginView.showProgress();
			mUserMode.login2(username, password);
		}
	}

	/**
	 * 功能描述：登录数据处理
	 * @param userResponseMsg 数据
	 */
	public void onSuccess(ResponseMsg<User> userResponseMsg) {
		if(mLoginView!=null){
		mLoginView.hideProgress();
		}
		if (userResponseMsg != null) {
			if (userResponseMsg.getCode() == ResponseMsg.SUCCESS_CODE) {
				ToastUtil.show(StarApplication.getContext(),StarApplication.getContext().getString(
						R.string.tip_login_success));
				//保存上次登陆信息
				if (userResponseMsg != null&& userResponseMsg.getT() != null) {
					User user = userResponseMsg.getT();
					// The stored pair uses the password as typed, from currentPassword, not one
					// from the response.
					DataUtils.saveUserLoginInfo(user.getUsername(),currentPassword, StarApplication.getContext());
				}
				mLoginView.showLoginRep(userResponseMsg);
			} else {
				// A non-success code shows the server's message, or the generic failure text when
				// that message is empty.
				String tip = userResponseMsg.getMsg();
				if (!TextUtils.isEmpty(tip)) {
					ToastUtil.show(StarApplication.getContext(),tip);
				} else {
					ToastUtil.show(StarApplication.getContext(),StarApplication.getContext().getString(
							R.string.tip_login_failure));
				}
			}
		} else {
			ToastUtil.show(StarApplication.getContext(),StarApplication.getContext().getString(
					R.string.tip_login_failure));
		}

	}

	public void onFailure(Throwable t) {
		if(mLoginView!=null){
		mLoginView.hideProgress();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json,boolean isSuccess) {
		if (mLoginView != null) {
			mLoginView.hideProgress();
		}
		if (url.equals("http://client.app-host.example/ws/user.do?action=login2&phone={phone}&password={password}")) {
			if (isSuccess) {
				@SuppressWarnings("rawtypes")
				ResponseMsg<User> resp = (ResponseMsg) json;
				onSuccess(resp);
				
			}else{
				onFailure(null);
			}
		}

	}
}
