/*
 * Presenter for the registration screen that validates input and talks to UserModel, and sends
 * results to the view. The constructor registers itself with both the view and the model, so calls
 * arrive from the view and server answers arrive in OnMessageResponse. register goes through
 * GetNetIpTask, which fetches the network IP off the main thread and then submits reg3.
 * getVerfyCode calls the model directly. Responses are told apart by URL prefix.
 */
package com.app.star.three_good.register;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DeviceUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.app.star.util.ToolsRegex;

/**
 * 三好活跃用户--注册界面
 * 出入数据是业务数据不是UI数据
 */

public class RegisterPresenter implements RegisterContract.Presenter, BusinessResponse {

    Context mContext;
    UserModel mUserModel;
    RegisterContract.View mRegisterView;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /*************************初始化***************************************/
    public RegisterPresenter(Context context, RegisterContract.View loginView) {
        this.mContext = context;
        this.mRegisterView = loginView;
        // This call is how the view obtains its presenter reference.
        this.mRegisterView.setPresenter(this);
        // The model is built with the application context, and this presenter listens for all of
        // its responses.
        mUserModel = new UserModel(StarApplication.getContext());
        mUserModel.addResponseListener(this);
    }
    @Override
    public void start() {
    }


    @Override
    public void register(String username, String password, String rolecode, String verfycode, String inviteCode) {
        // Checks run in order and the first failure only shows a toast; for example, a password of
        // "12345" gets the length message even if the username is not a phone number.
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(StarApplication.getContext(), StarApplication.getContext().getString(R.string.tip_username_not_be_null));
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(StarApplication.getContext(), StarApplication.getContext().getString(R.string.tip_password_not_be_null));
        } else if (password.length() < 6) {
            ToastUtil.show(StarApplication.getContext(), StarApplication.getContext().getString(R.string.tip_password_not_be_more_than_6));
        } else if (!ToolsRegex.isMobileNumber(username)) {
            ToastUtil.show(StarApplication.getContext(), StarApplication.getContext().getString(R.string.tip_please_input_the_correct_phone));
        } else {
            mRegisterView.showProgress();
            String deviceId = ToolsKit.getAndroidDeviceId(mContext);
            // The integer argument is ignored by doInBackground.
            new GetNetIpTask(username, password, verfycode, deviceId, 0, inviteCode).execute(0);
        }

    }

    @Override
    public void getVerfyCode(String phone) {
        if (ToolsRegex.isMobileNumber(phone)) {
            mRegisterView.showProgress();
            mUserModel.getMsgAuther(phone);
        } else {
            ToastUtil.show(StarApplication.getContext(), StarApplication.getContext().getString(R.string.tip_please_input_the_correct_phone));
        }
    }

    //回调通知
    @Override
    public void OnMessageResponse(String url, Object data, boolean success) {
        // Progress is hidden for every response, including URLs that match neither branch.
        mRegisterView.hideProgress();
        // The registration reply counts as success only when the request succeeded and the
        // returned User is non-null.
        if (url.startsWith("http://client.app-host.example/ws/user.do?action=add")) {
            User user = (User) data;
            if (success) {
                if (user != null) {
                    mRegisterView.showRegisterSuccess(user);
                } else {
                    mRegisterView.showRegisterFailure(null);
                }
            } else {
                mRegisterView.showRegisterFailure(null);
            }

        } else if (url.startsWith(UrlConstant.SMSAUTHER)) {
            if (success) {
                mRegisterView.showGetValidateMsgSuccess();
            } else {
                mRegisterView.showGetValidateMsgFailure();
            }
        }
    }

    /**
     * Fetches the network IP on a background thread, then submits the registration on the main
     * thread.
     */
    class GetNetIpTask extends AsyncTask<Integer, Void, String> {
        String name;
        String password;
        String code;
        String deviceId;
        int sellerId;
        String inviteCode;

        @Override
        protected void onPreExecute() {
            mRegisterView.showProgress();
            super.onPreExecute();
        }

        /**
         * This constructor leaves inviteCode null.
         */
        public GetNetIpTask(String name, String password, String code, String deviceId, int sellerId) {
            this.name = name;
            this.password = password;
            this.code = code;
            this.deviceId = deviceId;
            this.sellerId = sellerId;
        }

        public GetNetIpTask(String name, String password, String code, String deviceId, int sellerId, String inviteCode) {
            this.name = name;
            this.password = password;
            this.code = code;
            this.deviceId = deviceId;
            this.sellerId = sellerId;
            this.inviteCode = inviteCode;
        }

        @Override
        protected String doInBackground(Integer... arg0) {
            // DeviceUtils.getNetIp may block, so it runs here and not on the UI thread.
            String result = DeviceUtils.getNetIp();// 耗时的方法
            return result;
        }

        //成功调用
        @Override
        protected void onPostExecute(String netIp) {
            try {
                Integer.valueOf("".trim()).intValue();
            } catch (Exception localException) {

            }
            // 设备号和IP以空值提交
            String deviceId = "";
            String ip = "";
           // sellerId is 0 as passed from register; the server answer returns through
           // OnMessageResponse.
           mUserModel.reg3(this.name, this.password, this.code,  deviceId, ip, this.sellerId,this.inviteCode);
            super.onPostExecute(netIp);
        }
    }

}
