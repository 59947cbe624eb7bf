/*
 * Lets the user send flowers with a thank-you message. It runs in one of two modes. If the
 * starting intent carries "teacherName" or "teacherId", the recipient is that teacher, taken from
 * the extras. Otherwise the user's family list is fetched through UserModel and stored when
 * OnMessageResponse receives it. A submit proceeds only once a message, a recipient index and a
 * flower count are set; the index, count and nickname come in through the public setters. In
 * teacher mode, leaving before a successful send posts a default one-flower thanks.
 */
package com.app.star.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.PopwindowControl;
import com.app.star.util.PopwindowZSDXControl;
import com.app.star.util.StringUtils;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 感恩的心，送花！
 */
public class DayThankforyouActivity extends BaseActivity implements BusinessResponse {
	/**
	 * Number of flowers to send. It stays 0 until setFlowers is called, and submit requires it to
	 * be above 0.
	 */
	private int flowers;
	@ViewInject(R.id.channel_title)
	TextView mTitleTextView;
	@ViewInject(R.id.geyn_content)
	EditText mContentEditText;
	@ViewInject(R.id.geyn_name)
	TextView mButton;
	@ViewInject(R.id.geyn_number)
	TextView mNumButton;
	@ViewInject(R.id.root_relative)
	RelativeLayout mRelativeLayout;

	// 适配器
	private ArrayAdapter<String> mButtonAdapter;
	private ArrayAdapter<String> mNumAdapter;

	@ViewInject(R.id.tv_title)
	TextView tv_title;

	// Model
	private UserModel mUserModel;
	// 图片加载
	private BitmapUtils mBitmapUtils;

	private Intent intent = new Intent();
	/**
	 * -1 means no recipient chosen yet; submit requires 0 or more, and otherRequestFlower uses it
	 * to index users.
	 */
	private int index = -1;
	private String nickname;
	// 送花人列表
	List<User> users;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geyn);
		ViewUtils.inject(this);
		tv_title.setText(getResources().getString(R.string.hfamily_title2));
		// Must run before requestAwardFlowerPsons, which reads the isFromTenGrad flag set here.
		// initData must also come first, because it creates mUserModel and the HTTP client.
		awardTeacherFlower();
		initData();
		requestAwardFlowerPsons();
		// Message 1 shows the success toast and message 2 the failure toast. Only
		// otherRequestFlower posts these, so teacher-mode sends show no toast.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ToastView successToast = ToastView
							.makeText(
									DayThankforyouActivity.this,
									DayThankforyouActivity.this
											.getResources()
											.getString(R.string.tip_submit_success));
					successToast.setGravity(17, 0, 0);
					successToast.show();
					break;
				case 2:
					ToastView failureToast = ToastView
							.makeText(
									DayThankforyouActivity.this,
									DayThankforyouActivity.this
											.getResources()
											.getString(R.string.tip_submit_failure));
					failureToast.setGravity(Gravity.CENTER, 0, 0);
					failureToast.show();
					break;
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters this activity so the model no longer calls back into a destroyed screen.
		if (mUserModel != null) {
			mUserModel.removeResponseListener(this);
		}
	}

	private void initData() {
		mTitleTextView.setText("");
		User mUser = DataUtils.getUser(DayThankforyouActivity.this);
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		mBitmapUtils = new BitmapUtils(this);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.geyn_header);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.geyn_header);
		mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Scales images from nothing to full size around their centre over 800 ms; this is used as
		// the default image load animation.
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(800);
		mBitmapUtils.configDefaultImageLoadAnimation(animation);
		// Reports a visit to this feature under the GEYN type.
		mUserModel.countClicks(mUser.getUid(), FuncConstants.GEYN.getType());

		// One client is shared by all three send methods. The auth header is built as
		// "username:password", encoded with Authcode and attached to every request from this
		// client.
		client = new AsyncHttpClient();
		String auth = DataUtils.getUser(DayThankforyouActivity.this)
				.getUsername()
				+ ":"
				+ DataUtils.getUser(DayThankforyouActivity.this).getPassword();
		String aa = Authcode.authcodeEncode(auth, "YOUR_AUTH_KEY");
		client.addHeader("auth", aa);
	}

	@OnClick({ R.id.back, R.id.geyn_name, R.id.geyn_number, R.id.geyn_ok })
	public void btnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			// Only in teacher mode, and only while no send has succeeded, does leaving post the
			// default one-flower thanks; the back key below does the same.
			if (isFromTenGrad&&!isTenGradSendFlower) {
				tenGradSendFlowerWhenBack();
			}
			finish();
			break;
		case R.id.geyn_name:
			// users stays null until the family list arrives, or holds the single teacher entry.
			// If it is null or empty, a no-data toast is shown instead of the picker.
			if (!ToolsKit.isEmpty(users)) {
				PopwindowZSDXControl mPopwindowZSDXControl = new PopwindowZSDXControl(
						this, users);
				mPopwindowZSDXControl
						.getPopupWindow().showAsDropDown(mButton);
			} else {
				 ToastView.makeText(this,"暂无数据...").show();
			}
			break;
		case R.id.geyn_number:
			// Offers flower counts "1" through "10".
			List<String> list = new ArrayList<String>();
			for (int i = 1; i <= 10; i++) {
				list.add(i + "");
			}
			PopwindowControl mPopwindowControl = new PopwindowControl(this,
					list);
			mPopwindowControl.getPopupWindow().showAsDropDown(mNumButton);
			break;

		case R.id.geyn_ok:
			// The checks run in order: blank message, then no recipient, then no flowers. The
			// first one that fails shows its toast and nothing is sent.
			if (StringUtils.isBlank(mContentEditText.getText().toString())) {
				ToastView.makeText(this, "请输入感恩的话语").show();
			} else if (getIndex() < 0) {
				ToastView.makeText(this, "请选择感恩的人").show();
			} else if (getFlowers() <= 0) {
				ToastView.makeText(this, "请选择要赠送的花朵").show();
			} else {
				// Teacher mode takes the recipient id and name from the intent extras and ignores
				// the index and nickname fields.
				if (isFromTenGrad) {
					tenGradRequestFlower();
				} else {
					otherRequestFlower();
				}

			}
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Only the family-list response is handled. On success the payload is cast to List<User>
		// and kept as the recipient list for the picker.
		if (url
				.startsWith("http://client.app-host.example/ws/user.do?action=getAllMyFamily&uid={uid}")) {
			if (isSuccess) {
				users = (List<User>) json;
			} else {
				ToastView.makeText(this, "暂时没有数据...").show();
			}

		}
	}

	/**
	 * Sends one flower with empty content to the teacher from the extras. Both outcomes only clear
	 * the message box, and no toast is shown.
	 */
	public void tenGradSendFlowerWhenBack() {
		User user = DataUtils.getUser(this);
		String action = "http://api.example/ws/user.do?action=thanksForYou";
		RequestParams params = new RequestParams();
		params.add("f", "1");// 送花的朵数
		params.add("f_uid", user.getUid() + "");// 自己id
		params.add("to_uid", getIntent().getStringExtra("teacherId"));// 被送花的人的id
		params.add("content", "");// 本次送花的内容
		String friendName = getIntent().getStringExtra("teacherName");
		params.add("nickname", friendName);// 被送人花的名字
		client.post(action, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				mContentEditText.setText("");
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mContentEditText.setText("");
			}
		});
	}

	private void requestAwardFlowerPsons() {
		// Teacher mode builds a one-entry list that holds only the nickname, for display in the
		// picker, and makes no network call.
		if (isFromTenGrad) {
			users = new ArrayList<User>();
			User mUser = new User();
			mUser.setNickName(getIntent().getStringExtra("teacherName"));
			users.add(mUser);
		} else {
			User mUser = DataUtils.getUser(this);
			mUserModel.getAllMyFamily(mUser.getUid() + "");
		}
	}

	boolean isFromTenGrad = false;
	boolean isTenGradSendFlower = false;

	public void awardTeacherFlower() {
		String name = getIntent().getStringExtra("teacherName");
		String teacherId = getIntent().getStringExtra("teacherId");
		// Either extra alone is enough to switch to teacher mode.
		isFromTenGrad = name != null || teacherId != null;
	}

	public void tenGradRequestFlower() {
		User user = DataUtils.getUser(this);
		// Kept final so the failure callback can put the user's text back into the box.
		final String inputText = mContentEditText.getText().toString();
		String action = "http://api.example/ws/user.do?action=thanksForYou";
		RequestParams params = new RequestParams();
		params.add("f", getFlowers() + "");// 送花的朵数
		params.add("f_uid", user.getUid() + "");// 自己id
		params.add("to_uid", getIntent().getStringExtra("teacherId"));// 被送花的人的id
		params.add("content", inputText + "");// 本次送花的内容
		String friendName = getIntent().getStringExtra("teacherName");
		params.add("nickname", friendName);// 被送人花的名字
		client.post(action, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				mContentEditText.setText("");
				// Marks the thanks as sent, so leaving the screen no longer triggers the default
				// one-flower send.
				isTenGradSendFlower = true;
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mContentEditText.setText(inputText);
			}
		});
	}

	public void otherRequestFlower() {
		User user = DataUtils.getUser(this);
		final String inputText = mContentEditText.getText().toString();
		String action = "http://api.example/ws/user.do?action=thanksForYou";
		RequestParams params = new RequestParams();
		params.add("f", getFlowers() + "");// 送花的朵数
		params.add("f_uid", user.getUid() + "");// 自己id
		// The recipient is the family member at the chosen index, and the name sent is whatever
		// setNickname last stored.
		params.add("to_uid", users.get(getIndex()).getUid() + "");// 被送花的人的id
		params.add("content", inputText + "");// 本次送花的内容
		params.add("nickname", getNickname());// 被送花人的名字
		client.post(action, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				mContentEditText.setText("");
				// The callback posts through the handler created in onCreate, which shows the
				// success toast.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onFailure(Throwable error, String content) {
				mContentEditText.setText(inputText);
				handler.sendEmptyMessage(2);
			}
		});

	}

	/**
	 * Stays null until initData runs, so the send methods depend on onCreate having finished.
	 */
	private AsyncHttpClient client = null;

	private Handler handler = null;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		// The hardware back key mirrors the on-screen back button and consumes the event by
		// returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isFromTenGrad&&!isTenGradSendFlower) {
				tenGradSendFlowerWhenBack();
			}
			finish();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getFlowers() {
		return flowers;
	}

	public void setFlowers(int flowers) {
		this.flowers = flowers;
	}
}
