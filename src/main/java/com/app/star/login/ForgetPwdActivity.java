/*
 * Implements the view side of the forgot-password contract, in which the user enters a phone
 * number, asks for an SMS code and submits both. In onCreate the views are injected and then a
 * ForgetPwdPresenter is built, which stores itself in mForgetPwdPresenter through setPresenter;
 * the buttons pass trimmed input to it and it calls back the show methods. A successful code
 * request starts a 60-second countdown, in which mHandler reposts mGetValidateCodeRunnable each
 * second and the button stays disabled until the count reaches zero. A successful submit opens
 * ResetPwdActivity with the uid, and onDestroy clears the presenter and cancels any pending
 * countdown tick.
 */
package com.app.star.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * 功能：忘记密码界面
 */

public class ForgetPwdActivity extends BaseActivity implements ForgetPwdContract.View{

    private static final String TAG = ForgetPwdActivity.class.getSimpleName();
    @ViewInject(R.id.btn_back)
    ImageButton btn_back;
    @ViewInject(R.id.btn_submit)
    Button btn_submit;
    @ViewInject(R.id.btn_get_validation)
    Button btn_get_validation;
    @ViewInject(R.id.et_username)
    EditText et_username;
    @ViewInject(R.id.et_validation)
    EditText mEtValidation;

    /**
     * Assigned only through setPresenter, which the presenter's constructor calls; it is null
     * before that point in onCreate and again after onDestroy.
     */
    private ForgetPwdContract.Presenter mForgetPwdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        ViewUtils.inject(this);

        initData();

        // The new presenter is not kept here, because its constructor hands itself back through
        // setPresenter.
        new ForgetPwdPresenter(getContext(),this);

    }

    @Override
    protected void onDestroy() {
        // Removing the pending tick stops the runnable from touching the button after destroy, and
        // nulling mHandler makes a late showGetValidateMsgSuccess return early.
        setPresenter(null);
        if (mHandler != null) {
            mHandler.removeCallbacks(mGetValidateCodeRunnable);
            mHandler = null;
        }
        super.onDestroy();
    }

    private void initData() {
    }

    @OnClick({R.id.btn_back,R.id.btn_submit,R.id.btn_get_validation})
    public void clickView(View view){
        switch (view.getId()){
            case R.id.btn_back:
                LogUtils.i(TAG,"******>>>btn_back click");
                finish();
                break;
            case R.id.btn_submit:
                LogUtils.i(TAG,"******>>>btn_submit click");
                // Both inputs are trimmed, so spaces around the number or code are dropped before
                // the presenter checks them.
                String username = et_username.getText().toString().trim();
                String validationCode = mEtValidation.getText().toString().trim();
                mForgetPwdPresenter.submitData(username,validationCode);

                break;

            case R.id.btn_get_validation:
                LogUtils.i(TAG,"******>>>btn_get_validation click");
                String username1 = et_username.getText().toString().trim();
                mForgetPwdPresenter.getVerfyCode(username1);
                break;
        }

    }

    @Override
    public void showSubmitSuccess(User user) {
        ToastUtil.show(getContext(),getContext().getString(R.string.tip_submit_success));
        Intent intent = new Intent();
        intent.setClass(mContext, ResetPwdActivity.class);
        intent.putExtra("uid",user.getUid());
        mContext.startActivity(intent);
        finish();
    }

    @Override
    public void showSubmitFailure(User user) {
        ToastUtil.show(getContext(),getContext().getString(R.string.tip_submit_defeat));
    }

    @Override
    public void showGetValidateMsgSuccess() {
        ToastUtil.show(getContext(),getContext().getString(R.string.tip_get_validation_msg_success));
        // Earlier callbacks are removed before the count is reset, so two countdowns never run at
        // the same time and tick twice a second. The first run shows 60, each later run comes one
        // second after the last and shows one less, down to 1, and the run at 0 restores the
        // button, so it stays disabled for about 60 seconds.
        restoreGetValidateCodeBtn();
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(mGetValidateCodeRunnable);
        mCurrentLeftTime = TIME_GET_VALIDATION_CODE;
        mHandler.post(mGetValidateCodeRunnable);

    }

    @Override
    public void showGetValidateMsgDefeat() {
        ToastUtil.show(getContext(),getContext().getString(R.string.tip_get_validation_msg_defeat));
    }

    @Override
    public void setPresenter(ForgetPwdContract.Presenter presenter) {
        mForgetPwdPresenter = presenter;
    }

    @Override
    public void showProgress() {
        showProgressView();
    }

    @Override
    public void hideProgress() {
        hideProgressView();
    }

    private static final int TIME_GET_VALIDATION_CODE = 60; // 60s
    /**
     * Built with no Looper argument during construction, so it runs posted work on the main
     * thread; it is only used to post the countdown runnable.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    Runnable mGetValidateCodeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurrentLeftTime == 0) {
                restoreGetValidateCodeBtn();
                mCurrentLeftTime = TIME_GET_VALIDATION_CODE;
            } else {
                setGetValidateCodeBtnCountDown(mCurrentLeftTime);
                mCurrentLeftTime--;
                mHandler.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Shared across countdowns; reset when a countdown reaches 0 or a new one starts.
     */
    int mCurrentLeftTime = TIME_GET_VALIDATION_CODE;
    /**
     * Both enabled and clickable are turned off so repeated taps cannot request another code while
     * the count runs.
     */
    private void setGetValidateCodeBtnCountDown(int time) {
        btn_get_validation.setEnabled(false);
        btn_get_validation.setClickable(false);
        btn_get_validation.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_register_get_msg_btn_disable));
        // The {second} placeholder in the string resource is replaced with the current count, for
        // example 45.
        btn_get_validation.setText(getContext().getResources().getString(R.string.str_get_msg_validation_code_left_time).replace("{second}", String.valueOf(time)));
    }

    private void restoreGetValidateCodeBtn() {
        btn_get_validation.setEnabled(true);
        btn_get_validation.setClickable(true);
        btn_get_validation.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_register_get_msg_btn));
        btn_get_validation.setText(getContext().getResources().getString(R.string.str_get_msg_validation_code));
    }

}
