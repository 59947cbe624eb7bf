/*
 * Checks forgot-password input, passes valid requests to UserModel and relays the model's
 * asynchronous replies to the view. The constructor registers itself with the view and as a
 * response listener on the model, so the one OnMessageResponse method handles both kinds of
 * request, telling them apart by URL prefix. Progress is shown before each request is sent and
 * hidden on every reply.
 */
package com.app.star.login;

import android.content.Context;
import android.text.TextUtils;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsRegex;

/**
 * 功能：忘记密码P
 */

public class ForgetPwdPresenter implements ForgetPwdContract.Presenter,BusinessResponse{



    private final ForgetPwdContract.View mForgetPwdView;
    private final Context mContext;
    UserModel mUserModel;

    public ForgetPwdPresenter(Context context, ForgetPwdContract.View forgetPwdActivity){
        mForgetPwdView = forgetPwdActivity;
        mContext = context;
        mForgetPwdView.setPresenter(this);
        // The model is built on the application context rather than the context passed in.
        mUserModel = new UserModel(StarApplication.getContext());
        mUserModel.addResponseListener(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void submitData(String name,String verifycode) {
        // The checks run in order and the first failure shows a toast and stops; for example, a
        // valid number with the code "12345" fails only the length check.
        if(TextUtils.isEmpty(name)){
            ToastUtil.show(mContext, StarApplication.getContext().getString(R.string.tip_username_not_be_null));
        }else if(TextUtils.isEmpty(verifycode)){
            ToastUtil.show(mContext,StarApplication.getContext().getString(R.string.tip_validation_cannot_null));
        }else if(verifycode.length() < 6){
            ToastUtil.show(mContext,StarApplication.getContext().getString(R.string.tip_validation_cannot_short6));
        }else if(!ToolsRegex.isMobileNumber(name)){
            ToastUtil.show(StarApplication.getContext(),StarApplication.getContext().getString(R.string.tip_please_input_the_correct_phone));
        }else {
            mForgetPwdView.showProgress();
            mUserModel.lostPassword(name,verifycode);
        }
    }

    @Override
    public void getVerfyCode(String name) {
        if(TextUtils.isEmpty(name)){
            ToastUtil.show(mContext, StarApplication.getContext().getString(R.string.tip_username_not_be_null));
        }else if(!ToolsRegex.isMobileNumber(name)){
            ToastUtil.show(mContext,StarApplication.getContext().getString(R.string.tip_please_input_the_correct_phone));
        }else if (DataUtils.registerMoreThreed(mContext,mContext.getResources().getString(R.string.str_loss_password))){
            mForgetPwdView.showProgress();
            mUserModel.getMsgAuther(name);
        }else {
            ToastUtil.show(mContext,StarApplication.getContext().getString(R.string.tip_message_authentication_out5_tomorrow_come));
        }
    }

    @Override
    public void OnMessageResponse(String url, Object json,boolean isSuccess) {
        // Progress is hidden for every reply, whatever the URL or outcome.
        mForgetPwdView.hideProgress();
        // Matching is by prefix, so a reply for any other URL only hides the progress.
        if (url.startsWith(UrlConstant.LOSTPASSWORD)){ //忘记密码提交结果
            // The cast runs before success is checked, and on failure the view gets null rather
            // than this object.
            User user = (User)json;
            if (isSuccess){
                mForgetPwdView.showSubmitSuccess(user);
            }else {
                mForgetPwdView.showSubmitFailure(null);
            }
        }else if (url.startsWith(UrlConstant.SMSAUTHER)){ //获取验证码结果
            if (isSuccess){
                mForgetPwdView.showGetValidateMsgSuccess();
            }else {
                mForgetPwdView.showGetValidateMsgDefeat();
            }
        }
    }
}
