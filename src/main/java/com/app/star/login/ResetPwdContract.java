/*
 * Pairs the password reset screen with its presenter: the view shows success or failure, and the
 * presenter takes two entries and a user id.
 */
package com.app.star.login;

import com.app.star.base.BasePresenter;
import com.app.star.base.BaseView;
import com.app.star.pojo.User;

public interface ResetPwdContract {
	interface View extends BaseView<Presenter> {
		void showResetPwdSuccess(User user);
		void showResetPwdFailure(Throwable throwable);
	}

	interface Presenter extends BasePresenter {
		void resetPwd(String userName, String verifyCode,long uid);
	}
}
