/*
 * Recovers a lost password in two steps: the user enters a mobile number and requests an SMS code,
 * then submits the number together with the code. Both requests go through a UserModel, which
 * reports back to OnMessageResponse; that method routes each reply by URL prefix. After a
 * successful SMS request, a one-second Timer counts down on the code button. The timer field is
 * shared by the click handler, the reply handler and onDestroy, and each of them cancels it. A
 * successful lookup opens PromitLostPswActivity with the returned uid.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsValidate;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Timer;
import java.util.TimerTask;

public class LostPasswordActivity extends BaseActivity implements
		BusinessResponse {
	@ViewInject(R.id.register_user)
	private EditText mUserEditText;
	@ViewInject(R.id.register_input_msg_authentication)
	private EditText register_input_msg_authentication;
	@ViewInject(R.id.register_btn)
	private Button register_btn;
	@ViewInject(R.id.register_get_msg_authentication)
	private Button register_get_msg_authentication;
	ProgressDialog dialog;
	private UserModel mUserModel;
	Timer timer = null;
	/**
	 * Seconds left on the countdown. msgAutherTimer resets it to 60, the timer thread decrements
	 * it, and the UI thread reads it to build the button label.
	 */
	int timeCount = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lostpassword_new);
		ViewUtils.inject(this);

		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
	}

	@OnClick({ R.id.register_btn, R.id.register_get_msg_authentication })
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.register_get_msg_authentication:
			if (checkData()) {
				// The daily allowance is tracked by DataUtils under the key "lostPassword". The
				// count grows only on a successful SMS reply, so requests that fail do not use it
				// up.
				if (!DataUtils.registerMoreThreed(this, "lostPassword")) {
					ToastUtil.show(this, "您今天短信验证超过五次了，明天再来吧!");
					return;
				}

				// The button stays disabled while the request is pending, so repeated taps send no
				// duplicate requests. It is enabled again by a failed reply or when the countdown
				// ends.
				register_get_msg_authentication.setEnabled(false);

				String phone = mUserEditText.getText().toString();
				mUserModel.getMsgAuther(phone);
			}

			break;
		case R.id.register_btn:
			if (!checkData()) {
				ToastUtil.show(this, "请检查输入的信息是否无误!");
				return;
			}
			if (!ToolsValidate.isNumber(register_input_msg_authentication, "验证码")) {
				// Submitting stops any running countdown and restores the button's original label
				// before the request goes out.
				if (timer != null) {
					timer.cancel();
				}
				register_get_msg_authentication.setEnabled(true);
				register_get_msg_authentication.setText(getResources()
						.getString(R.string.register_get_msg_authentication));

				// This dialog can be cancelled by the user. Otherwise it is dismissed at the start
				// of OnMessageResponse.
				dialog = ProgressDialog.show(this, null, "正在处理,请稍等...", true,
						true);

				String name = mUserEditText.getText().toString();
				String code = register_input_msg_authentication.getText()
						.toString();
				mUserModel.lostPassword(name, code);
			} else {
				ToastUtil.show(this, "请检查输入的信息是否无误!");
			}
			break;

		}

	}

	private boolean checkData() {
		boolean flag = true;
		if (ToolsValidate.isEmpty(mUserEditText, "登录名")
				|| !ToolsValidate.isMobileNumber(mUserEditText)) {
			flag = false;
		}
		return flag;

	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The dialog is cancelled for every reply, whichever request it answers.
		if (dialog != null) {
			dialog.cancel();
		}

		// Replies whose URL starts with neither prefix are ignored.
		if (url.startsWith(UrlConstant.LOSTPASSWORD)) {
			if (isSuccess) {
				// On success the reply is a User, and only its uid is passed on to the next
				// screen.
				User user = (User) json;
				if (timer != null) {
					timer.cancel();
				}
				register_get_msg_authentication.setEnabled(true);
				register_get_msg_authentication.setText(getResources()
						.getString(R.string.register_get_msg_authentication));

				Intent intent = new Intent();
				intent.setClass(this, PromitLostPswActivity.class);
				intent.putExtra("uid", user.getUid());
				startActivity(intent);
			} else {
				// On failure, a non-null reply carries a User whose BasicData message is shown. A
				// null reply is treated as a network problem.
				if (json != null) {
					User user = (User) json;
					BasicData mBasicData = user.getBasicDatas();
					if (mBasicData != null) {
						ToastView.makeText(this, mBasicData.getMsg()).show();
					}
				} else {
					ToastUtil.show(this, "请检查网络连接!");
				}
			}
		} else if (url.startsWith(UrlConstant.SMSAUTHER)) {
			// Every SMS reply stops an old countdown before a new one starts or the button is
			// reset, so two timers never tick at once.
			if (timer != null) {
				timer.cancel();
			}
			if (isSuccess) {
				DataUtils.registerAddCount(this, "lostPassword");
				msgAutherTimer();
			} else {
				if (json != null) {
					// Cuts the message out of the raw reply, from two characters after the last
					// ':' up to the last '"'. For {"msg":"abc"} this gives abc. If the last '"'
					// falls before that start, the whole reply is shown instead.
					String errorMsg = json.toString();
					int msgStart = errorMsg.lastIndexOf(":") + 2;
					int msgEnd = errorMsg.lastIndexOf("\"");
					ToastUtil.show(
							this,
							msgStart <= msgEnd ? errorMsg.substring(msgStart,
									msgEnd) : errorMsg);
				} else {
					ToastUtil.show(this, "提交数据失败!");
				}
				register_get_msg_authentication.setEnabled(true);
				register_get_msg_authentication.setText(getResources()
						.getString(R.string.register_repeat_get_msg_authentication));
				return;
			}
		}

	}

	/**
	 * The first tick runs at once (delay 0), so the label starts at 59. For example, tick 1 shows
	 * "倒计时:59秒", and tick 60 brings the count to 0, which cancels the timer and re-enables the
	 * button with the "get again" text.
	 */
	public void msgAutherTimer() {
		timeCount = 60;
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				// The count is changed on the timer thread. The posted runnable reads whatever
				// value it finds when it runs on the UI thread.
				timeCount--;
				if (timeCount <= 0) {
					timer.cancel();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						register_get_msg_authentication.setText("倒计时:"
								+ timeCount + "秒");
						// The check is repeated on the UI thread because views may only be changed
						// there.
						if (timeCount <= 0) {
							register_get_msg_authentication.setEnabled(true);
							register_get_msg_authentication
									.setText(getResources()
											.getString(
													R.string.register_repeat_get_msg_authentication));
							timer.cancel();
						}
					}
				});

			}
		}, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and removing the listener stop later ticks and replies from
		// touching this destroyed screen.
		if (timer != null) {
			timer.cancel();
		}
		if (mUserModel != null) {
			mUserModel.removeResponseListener(this);
		}
	}

}
