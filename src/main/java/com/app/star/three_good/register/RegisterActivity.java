/*
 * Registration screen for the three-good active user flow, following a contract view/presenter
 * split. onCreate injects the views and creates a RegisterPresenter, which hands itself back
 * through setPresenter. Button clicks read the trimmed field text and pass it to the presenter.
 * The presenter reports back through the show methods. A successful verification code request
 * starts a 60-second countdown on the main-thread handler that keeps the get-code button disabled,
 * and onDestroy removes that countdown.
 */
package com.app.star.three_good.register;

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
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 三好活跃用户--注册界面
 */

public class RegisterActivity extends BaseActivity implements RegisterContract.View {

    private static final String TAG = RegisterActivity.class.getSimpleName();

    @ViewInject(R.id.btn_back)
    ImageButton btn_back;

    @ViewInject(R.id.et_username)
    EditText et_username;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.et_validation)
    EditText et_validation;
    @ViewInject(R.id.btn_get_validation)
    Button btn_get_validation;
    @ViewInject(R.id.et_invite)
    EditText et_invite;
    @ViewInject(R.id.btn_register)
    Button btn_register;

    RegisterContract.Presenter mRegisterPresenter;
    /**
     * Created during construction on the UI thread, so posted runnables run on the main looper; it
     * handles no messages and only carries the countdown.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Example: a run shows 60 and reposts; after 60 runs the button has shown 60 down to 1 and the
     * count is 0, so the next run re-enables the button and resets to 60 without reposting.
     */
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

//    其他参数
    int mCurrentLeftTime = TIME_GET_VALIDATION_CODE;
    private static final int TIME_GET_VALIDATION_CODE = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        ViewUtils.inject(this);
        init();
        // Not stored here: the presenter's constructor calls setPresenter(this), which fills
        // mRegisterPresenter.
        new RegisterPresenter(getContext(), this);
    }

    @Override
    protected void onDestroy() {
        // Nulling mHandler also makes a late showGetValidateMsgSuccess skip starting a new
        // countdown.
        setPresenter(null);
        if (mHandler != null) {
            mHandler.removeCallbacks(mGetValidateCodeRunnable);
            mHandler = null;
        }
        super.onDestroy();
    }

    private void init() {
    }


    @OnClick({R.id.btn_back, R.id.btn_get_validation, R.id.btn_register})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                LogUtils.i(TAG, "******>>>btn_back click");
                finish();
                break;
            case R.id.btn_get_validation:
                LogUtils.i(TAG, "******>>>btn_get_validation click");
                String username = et_username.getText().toString().trim();
                // The presenter checks the phone format; only a successful server reply reaches
                // showGetValidateMsgSuccess.
                mRegisterPresenter.getVerfyCode(username);
                break;
            case R.id.tv_register_new:
                LogUtils.i(TAG, "******>>>tv_register_new click");
                break;
            case R.id.tv_forget_password:
                LogUtils.i(TAG, "******>>>tv_forget_password click");
                break;
            case R.id.btn_register:
                LogUtils.i(TAG, "******>>>btn_register click");
                String username2 = et_username.getText().toString().trim();
                String password = et_password.getText().toString().trim();
                String inviteCode = et_invite.getText().toString().trim();
                String validateCode = et_validation.getText().toString().trim();
                // The role code is fixed at "3"; the presenter validates the fields and may only
                // show a toast.
                mRegisterPresenter.register(username2, password, "3", validateCode,
                        inviteCode);
                break;
        }
    }

    private void initTest() {
        et_username.setText("13800000000");
        et_password.setText("123456");
        et_invite.setText("123456");
        et_validation.setText("123456");
    }

    /******************************回调处理***************************************/

    @Override
    public void setPresenter(RegisterContract.Presenter presenter) {
        this.mRegisterPresenter = presenter;
    }

    @Override
    public void showProgress() {
        showProgressView();
    }

    @Override
    public void hideProgress() {
        hideProgressView();
    }

    @Override
    public void showRegisterSuccess(User user) {
        ToastUtil.show(getContext(), getContext().getString(R.string.tip_register_success));
        NavigationUtils.toLoginUI(getContext());
        finish();
    }

    @Override
    public void showRegisterFailure(User user) {
        ToastUtil.show(getContext(), getContext().getString(R.string.tip_register_failure));
    }

    @Override
    public void showGetValidateMsgSuccess() {
        ToastUtil.show(getContext(), getContext().getString(R.string.tip_get_validation_msg_success));
        // Resetting the button and the counter before posting restarts the countdown cleanly from
        // 60, even if one is already running.
        restoreGetValidateCodeBtn();
        if (mHandler != null) {
            mHandler.removeCallbacks(mGetValidateCodeRunnable);
            mCurrentLeftTime = TIME_GET_VALIDATION_CODE;
            mHandler.post(mGetValidateCodeRunnable);
        }
    }

    @Override
    public void showGetValidateMsgFailure() {
        ToastUtil.show(getContext(), getContext().getString(R.string.tip_get_validation_msg_failure));
    }

    private void setGetValidateCodeBtnCountDown(int leftTime) {
        btn_get_validation.setEnabled(false);
        btn_get_validation.setClickable(false);
        btn_get_validation.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_register_get_msg_btn_disable));
        // The string resource holds a {second} placeholder that is replaced with the remaining
        // seconds.
        btn_get_validation.setText(getContext().getResources().getString(R.string.str_get_msg_validation_code_left_time).replace("{second}", String.valueOf(leftTime)));
    }

    private void restoreGetValidateCodeBtn() {
        btn_get_validation.setEnabled(true);
        btn_get_validation.setClickable(true);
        btn_get_validation.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_register_get_msg_btn));
        btn_get_validation.setText(getContext().getResources().getString(R.string.str_get_msg_validation_code));
    }
}
