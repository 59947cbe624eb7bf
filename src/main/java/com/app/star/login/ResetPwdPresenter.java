/*
 * Checks a repeated new password and sends it through UserModel.changePsw, remembering the
 * password and uid for the reply. OnMessageResponse then updates the locally saved user when its
 * uid matches. It reports success or failure to the view.
 */
package com.app.star.login;

import android.content.Context;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsValidate;

public class ResetPwdPresenter implements ResetPwdContract.Presenter, BusinessResponse {

    private final ResetPwdContract.View mResetPwdActivity;
    private final Context mContext;
    UserModel mUserModel ;
    String mUserPhone ;
    long mUid ;

    public ResetPwdPresenter(Context context, ResetPwdContract.View resetPwdActivity) {
        this.mResetPwdActivity = resetPwdActivity;
        this.mContext = context;
        mResetPwdActivity.setPresenter(this);
        mUserModel = new UserModel(StarApplication.getContext());
        mUserModel.addResponseListener(this);
    }


    @Override
    public void start() {

    }

    @Override
    public void resetPwd(String phone, String againphone ,long uid) {

        // Both entries must pass isMatchPasswordRequire, then be equal, then a network connection
        // must exist. Only then is progress shown and the request sent. Failing the first check
        // shows nothing from this method itself.
        if (ToolsValidate.isMatchPasswordRequire(mContext, phone)&& ToolsValidate.isMatchPasswordRequire(mContext, againphone)) {

            if(!phone.equals(againphone)){
                ToastUtil.show(mContext,mContext.getResources().getString(R.string.tip_seconed_input_cannot_equals));
            } else {
                if (!ToolsValidate.hasInternetConnected(mContext)) {
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_check_net_connect));
                } else {
                    mResetPwdActivity.showProgress();
                    mUserPhone = phone;
                    mUid = uid;
                    mUserModel.changePsw(uid, againphone);
                }
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        mResetPwdActivity.hideProgress();
        // startsWith lets a CHANGEPASSWORD URL with appended parameters match. hideProgress runs
        // for every reply, related or not.
        if (url.startsWith(UrlConstant.CHANGEPASSWORD)) {
            if (isSuccess) {
                User user = DataUtils.getUser(StarApplication.getContext());
                if (user.getUid() == mUid) { // logged out, the kept user may be another account or none
                user.setPassword(mUserPhone);
                DataUtils.saveUser(user,mContext);
                }
                mResetPwdActivity.hideProgress();
                // The user passed on is the locally stored one, whether or not its password was
                // updated.
                mResetPwdActivity.showResetPwdSuccess(user);
            } else {
                mResetPwdActivity.showResetPwdFailure(null);
            }
        }
    }
}
