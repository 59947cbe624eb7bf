/*
 * Submits a free-text appeal for the current user. onClick reads the user from DataUtils and calls
 * promitSSContent with appeal type 5. That method rejects blank text, then posts the uid, content
 * and type as form fields with AsyncHttpClient. The success callback clears the text box and shows
 * a confirmation toast; the failure callback only shows a failure toast.
 */
package com.app.star.good_result.fire_steel;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.ui.BaseActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.StringUtils;
import com.app.star.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 
 * 申诉
 * 
 */
public class FanKuiActivity extends BaseActivity implements View.OnClickListener{

	ImageButton btn_left;
	EditText mEditText;
	TextView tv_title;
	Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_new_appeal);
		initData();
	}
	
	private void initData()
	{
		btn_left=(ImageButton)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("申诉");
		submit=(Button) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		
		mEditText=(EditText) findViewById(R.id.ssms_edit);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.submit:
			User user=DataUtils.getUser(mContext);
			// Every appeal sent from this screen carries appealType 5.
			promitSSContent(user.getUid(), 5);
			break;
		default:
			break;
		}
		
	}

	/**
	 * 提交申诉内容
	 * 
	 * @param uid
	 * @param type
	 */
	private void promitSSContent(long uid, int type) {
		String content = mEditText.getText().toString();
		// Blank content shows a prompt and returns before any request is built.
		if (StringUtils.isBlank(content)) {
			ToastUtil.show(this, "请填写申诉内容");
			return;
		}
		// A new client is created for each submission and the post runs asynchronously, so the
		// callbacks below run after this method has returned.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		// Every value is turned into a String by concatenation because RequestParams.add takes
		// strings.
		params.add("uid",""+ uid);
		params.add("content", "" + content);
		params.add("appealType", "" + type);
		client.post("http://learning-service.example/ws/user.do?action=addAppeal", params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						if (mEditText != null) {
							// The input is cleared only after the server reports success, so
							// failed text stays in place to be sent again.
							mEditText.setText("");
						}
						ToastUtil.show(FanKuiActivity.this, "申诉成功，请等待工作人员处理");
					}

					@Override
					public void onFailure(Throwable error, String content) {
						ToastUtil.show(FanKuiActivity.this, "申诉失败");
					};
				});
	}
	
}
