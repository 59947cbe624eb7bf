/*
 * Declares the forgot-password pairing: the presenter checks input and sends requests, then
 * reports each outcome through one of the view's four show methods, while setPresenter comes from
 * BaseView.
 */
package com.app.star.login;

import com.app.star.base.BasePresenter;
import com.app.star.base.BaseView;
import com.app.star.pojo.User;

/**
 * 功能：忘记密码契约接口
 */

public interface ForgetPwdContract {

    interface View extends BaseView<Presenter> {

        void showSubmitSuccess(User user) ; //提交成功

        void showSubmitFailure(User user); //提交失败

        void showGetValidateMsgSuccess(); //获取验证码成功

        void showGetValidateMsgDefeat();  //获取验证码失败
    }


    interface Presenter extends BasePresenter {

        void submitData(String name,String verifycode); //提交验证

        void getVerfyCode(String name);  //获取验证码
    }
}
