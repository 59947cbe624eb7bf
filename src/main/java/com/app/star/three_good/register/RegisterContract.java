/*
 * Defines the two sides of the registration screen: the view's result callbacks and the
 * presenter's register and verification code requests, each connected to the other through
 * setPresenter.
 */
package com.app.star.three_good.register;

import com.app.star.base.BasePresenter;
import com.app.star.base.BaseView;
import com.app.star.pojo.User;

/**
 * 三好活跃用户--注册界面
 */

public interface RegisterContract {

    /**
     * Implemented by the Activity; each method reflects one server outcome.
     */
    interface View extends BaseView<Presenter> {

        void showRegisterSuccess(User user);

        void showRegisterFailure(User user);

        void showGetValidateMsgSuccess();

        void showGetValidateMsgFailure();
    }

    /**
     * Takes plain business values, not views; validation is the presenter's job.
     */
    interface Presenter extends BasePresenter {

        void register(String username, String password, String rolecode, String verfycode,
                      String inviteCode);

        void getVerfyCode(String phone);
    }
}
