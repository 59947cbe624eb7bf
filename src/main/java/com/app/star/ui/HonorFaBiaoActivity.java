/*
 * Sends one of three kinds of post, chosen by the "type" extra: a titled entry to sendGRBURL, a
 * titled topic to sendBss, or an untitled reply to replyBss. onCreate reads the extras and shapes
 * the form to match. send validates the fields, builds the request parameters for that kind, and
 * posts them with an auth header taken from the saved login. Success closes the screen, while
 * failure leaves the form filled for another try.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Writes a post from a web page's button. The extra "type" says which: 1 a new entry of the honour
 * roll (glory.do?action=addglory), 2 a new topic in the forum "code" (bbsws.do?action=addTopic), 3
 * a reply to the topic "topicid" of that forum (bbsws.do?action=reply, with "isActivity" when the
 * page gave it; a reply has no title). Sent, the screen closes and the page shows the post when it
 * reloads.
 */
public class HonorFaBiaoActivity extends BaseActivity {

	private int mType;
	private String mCode;
	private String mTopicId;
	private String mIsActivity;
	private EditText honor_title;
	private EditText honor_content;
	/**
	 * Set while a post is in flight so that repeated taps send it only once. It is reset only on
	 * failure, because success finishes the activity.
	 */
	private boolean mSending = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_honor_fabiao);
		// A missing type counts as 1, and any value other than 1 or 2 is handled as a reply.
		mType = getIntent().getIntExtra("type", 1);
		mCode = getIntent().getStringExtra("code");
		mTopicId = getIntent().getStringExtra("topicid");
		mIsActivity = getIntent().getStringExtra("isActivity");
		honor_title = (EditText) findViewById(R.id.honor_title);
		honor_content = (EditText) findViewById(R.id.honor_content);
		((TextView) findViewById(R.id.tv_title)).setText(mType == 1 ? "发表荣誉" : mType == 2 ? "发表话题" : "回复");
		// Replies carry no title, so the title row is hidden and send skips the title check.
		if (mType == 3) {
			findViewById(R.id.fabiaoTitle_lay).setVisibility(View.GONE);
		}
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.honor_fb_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
	}

	private void send() {
		String title = honor_title.getText().toString().trim();
		String content = honor_content.getText().toString().trim();
		if (mType != 3 && TextUtils.isEmpty(title)) {
			ToastUtil.show(this, "请输入标题");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(this, "请输入内容");
			return;
		}
		// This check comes after validation, so a tap during sending with empty fields still shows
		// the prompt.
		if (mSending) {
			return;
		}
		mSending = true;
		RequestParams params = new RequestParams();
		params.put("content", content);
		String url;
		if (mType == 1) {
			url = UrlConstant.sendGRBURL;
			params.put("title", title);
		} else if (mType == 2) {
			url = UrlConstant.sendBss;
			// Missing extras are sent as empty strings instead of being left out.
			params.put("forumcode", mCode == null ? "" : mCode);
			params.put("title", title);
		} else {
			url = UrlConstant.replyBss;
			params.put("forumcode", mCode == null ? "" : mCode);
			params.put("topicid", mTopicId == null ? "" : mTopicId);
			if (mIsActivity != null) {
				params.put("isActivity", mIsActivity);
			}
		}
		AsyncHttpClient client = new AsyncHttpClient();
		User user = DataUtils.getUser(this);
		if (user != null) {
			// The header value is the saved username and password joined by a colon, encoded by
			// Authcode with KEY_SCREAT_KEY.
			client.addHeader(KEY_AUTH, Authcode.authcodeEncode(user.getUsername() + ":" + user.getPassword(), KEY_SCREAT_KEY));
		}
		showLoadingDialog("正在发表...");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				closeLoadingDialog();
				ToastUtil.show(HonorFaBiaoActivity.this, "发表成功");
				finish();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				closeLoadingDialog();
				// Cleared so the send button works again after a failed post.
				mSending = false;
				ToastUtil.show(HonorFaBiaoActivity.this, "发表失败，请稍后再试");
			}
		});
	}
}
