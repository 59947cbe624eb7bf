/*
 * Lets a user reply to an appeal. The appeal id and text arrive as intent extras, the reply goes
 * out through UserModel.handleAppeal, and the result comes back in OnMessageResponse. Because
 * onCreate registers the activity as UserModel's listener, the callback filters by URL and acts
 * only on the reply-appeal action. Code 1000 returns RESULT_OK to the caller and closes the
 * screen; any other outcome shows a failure toast and keeps the screen open.
 */
package com.app.star.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 处理申诉
 * 
 */
public class AppealDealActivity extends BaseActivity implements BusinessResponse {
	private final static String TAG = AppealDealActivity.class.getSimpleName();
	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_appeal_content)
	private TextView tv_appeal_content;
	@ViewInject(R.id.et_appeal_reply)
	private EditText et_appeal_reply;
	@ViewInject(R.id.tv_appeal_reply)
	private Button tv_appeal_reply;

	private String appealId;
	private String appealContent;

	private UserModel mUserModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_appeal_deal);
		ViewUtils.inject(this);
		tv_title.setText("\u5904\u7406\u7533\u8bc9");
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		appealId = getIntent().getStringExtra("appealId");
		appealContent = getIntent().getStringExtra("appealContent");

		// A missing appealContent extra shows empty text.
		if (appealContent != null) {
			tv_appeal_content.setText(appealContent);
		} else {
			tv_appeal_content.setText("");
		}

		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
	}

	@OnClick( { R.id.tv_appeal_reply })
	public void onClick(View view) {
		// The reply is trimmed, so whitespace-only input counts as empty and is rejected with a
		// toast before any request is sent.
		String appealReplyStr = et_appeal_reply.getText().toString().trim();
		if (TextUtils.isEmpty(appealReplyStr)) {
			ToastUtil.show(this, "\u56de\u590d\u7533\u8bc9\u4e0d\u53ef\u4e3a\u7a7a\uff01");
			return;
		} else {
			/*
			 * 处理申诉
			 */
			mUserModel.handleAppeal(appealId, appealReplyStr);
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Only responses whose URL starts with the reply-appeal action are handled; other
		// responses reaching this listener are ignored.
		if (url.startsWith("http://client.app-host.example/ws/user.do?action=replyAppeal")) {
			if (isSuccess) {
				ResponseMsg<Object> mResult = (ResponseMsg<Object>) json;
				Log.i(TAG, "====>>REPLY_APPEAL " + mResult.toString());
				if (mResult != null && mResult.getCode() == 1000) {
					// Code 1000 is treated as success: the caller gets RESULT_OK and the activity
					// finishes.
					ToastUtil.show(this, "\u5904\u7406\u7533\u8bc9\u6210\u529f\uff01");
					// Activity.RESULT_OK的值为－1
					setResult(Activity.RESULT_OK);
					finish();
				} else {
					ToastUtil.show(this, "\u5904\u7406\u7533\u8bc9\u5931\u8d25\uff01");
				}
			} else {
				ToastUtil.show(this, "\u5904\u7406\u7533\u8bc9\u5931\u8d25\uff01");
			}
		}
	}
}
