/*
 * Pairs the login screen with its presenter: the view receives the login response, and the
 * presenter takes the username and password.
 */
package com.app.star.login;

import com.app.star.base.BasePresenter;
import com.app.star.base.BaseView;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;

public interface LoginContract {

	interface View extends BaseView<Presenter> {
		void showLoginRep(ResponseMsg<User> userResponseMsg);
	}

	interface Presenter extends BasePresenter {
		void login(String username, String password);
	}
}
