/*
 * Changes an account password. The old-password field is prefilled from the stored user; on
 * submit, authNewPassword validates the fields, a confirmation dialog appears, and changePsw posts
 * the uid and new password. When started with the "KEY_CHILD" extra set to "KEY_CHILD", it asks
 * UserModel for the child account, and OnMessageResponse swaps the user field for the child so the
 * change targets the child's uid. In that mode the stored local user is left unchanged on success.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsValidate;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class ChangePasswordActivity extends BaseActivity implements BusinessResponse{
	@ViewInject(R.id.tv_back)
	private Button tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.change_oldPsw)
	private EditText oldPswEdit;
	@ViewInject(R.id.change_newPsw)
	private EditText newPswEdit;
	@ViewInject(R.id.changeAgain_newPsw)
	private EditText againNewPswEdit;
	String TAG = ChangePasswordActivity.class.getSimpleName();
	/**
	 * The launching extra; it decides whether the change targets a child account and whether the
	 * stored user is updated afterwards.
	 */
	private String key;
	private UserModel mUserModel;
	/**
	 * The stored user at first, and the child account once the getMyChild reply arrives.
	 */
	User user;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changepassword);
		ViewUtils.inject(this);
		tv_title.setText(getResources().getString(R.string.title_spirit_bi_modify_password));
		user=DataUtils.getUser(this);
		// Prefilling the stored password means the old-password check passes unless the user edits
		// the field.
		oldPswEdit.setText(user.getPassword());
		DataUtils.getFlagStepIntoSpiritNeedPassword(mContext);
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		key = getIntent().getStringExtra("KEY_CHILD");
		// getMyChild is asynchronous; until OnMessageResponse runs, user is still the logged-in
		// account.
		if (key != null) {
			if ("KEY_CHILD".equals(key)) {
				if (user != null) {
					mUserModel.getMyChild(String.valueOf(user.getUid()));
				}

			}
		}
	}

	@OnClick({R.id.tv_back, R.id.changePsw_promitBtn})
	public void viewOnClick(View view){
		switch (view.getId()) {
		case R.id.changePsw_promitBtn:
			// user becomes null only when the child lookup returned no child, hence the
			// no-children message.
			if (user == null) {
				ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
				break;
			}

			String newPsw = newPswEdit.getText().toString();
			String againNewPsw = againNewPswEdit.getText().toString();
			String oldPsw = oldPswEdit.getText().toString();
			long uid = user.getUid();
			if(authNewPassword(newPsw,againNewPsw,oldPsw,user.getPassword())){
				if(!ToolsValidate.hasInternetConnected(this)){
					ToastUtil.show(this, getResources().getString(R.string.tip_please_check_network));
				}else{
					changePswDlg(uid, newPsw);
				}
			}
			break;
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Nothing is sent unless the positive button is tapped; dismissing the dialog any other way
	 * drops the change.
	 */
	public void changePswDlg(final long uid, final String newPsw){
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.tip_submit_success));
		builder.setTitle(getResources().getString(R.string.tip_tip));
		builder.setPositiveButton(getResources().getString(R.string.tip_submit),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface di, int which) {
						changePsw(uid, newPsw);
						di.dismiss();
					}
				});
		AlertDialog ad = builder.create();
		ad.show();
	}
	
	/**
	 * Checks in order, stopping at the first failure with a toast: old password equals the stored
	 * one, new equals repeat, both at least 6 characters; e.g. a correct old password with "abc12"
	 * twice fails only the length check.
	 */
	public boolean authNewPassword(String newPassword, String againNewPsw, String oldPsw, String saveLocalPsw) {
		if(!saveLocalPsw.equals(oldPsw)){
			ToastUtil.show(this, getResources().getString(R.string.title_spirit_bi_orgin_password_error));
			return false;
		}else if(!newPassword.equals(againNewPsw)){
			ToastUtil.show(this, getResources().getString(R.string.title_spirit_bi_password_not_same));
			return false;
		}else if(newPassword.length() <6 || againNewPsw.length() <6){
			ToastUtil.show(this, getResources().getString(R.string.title_spirit_bi_more_than_6));
			return false;
		}
		return true;
	}

	// modify password
	public void changePsw(long uid, final  String newPsw) {
		// The auth header comes from DataUtils.getUser, the logged-in account, even when uid
		// belongs to a child.
		AsyncHttpClient client = new AsyncHttpClient();
		User user = DataUtils.getUser(this);
		if (user != null) {
			String keykeyString = "YOUR_AUTH_KEY";
			String encryptKey = Authcode.authcodeEncode(
					user.getUsername() + ":" + user.getPassword(), keykeyString);
			client.addHeader("auth", encryptKey);
		}

		String changePswUrl = "http://client.app-server.example/ws/user.do?action=setPwd";
		RequestParams params = new RequestParams();
		// Form fields are uid and pwd.
		params.add("uid", String.valueOf(uid));
		params.add("pwd", newPsw);
		client.post(changePswUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String result) {
				Log.v(TAG, "onSuccess");
				ToastUtil.show(ChangePasswordActivity.this, getResources().getString(R.string.tip_modify_success));
				// The local copy is updated only outside child mode, i.e. key null or any value
				// other than "KEY_CHILD", so later auth headers use the new password.
				if (key == null) {
					User u = DataUtils.getUser(ChangePasswordActivity.this);
					u.setPassword(newPsw);
					DataUtils.saveUser(u, ChangePasswordActivity.this);
				} else if (!"KEY_CHILD".equals(key)) {
					User u = DataUtils.getUser(ChangePasswordActivity.this);
					u.setPassword(newPsw);
					DataUtils.saveUser(u, ChangePasswordActivity.this);
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				ToastUtil.show(ChangePasswordActivity.this, getResources().getString(R.string.tip_modify_failure));
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				Log.i("login********", "false");
			}
		});

	}
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Only the getMyChild reply is handled; a failed reply and an empty child both show the
		// no-children message.
		if (url.equals(UrlConstant.getMyChild)) {
			if (isSuccess) {
				@SuppressWarnings("unchecked")
				ResponseMsg<User> resp = (ResponseMsg<User>) json;
				user = resp.getT();
				if (user != null) {
					oldPswEdit.setText(user.getPassword());
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
				}
			} else {
				ToastUtil.show(mContext, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
			}
		}
	}
}
