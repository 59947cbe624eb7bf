/*
 * A dialog with two password fields. show builds the view, and the submit button rejects either
 * value shorter than six characters, a new password equal to the user's default password, or two
 * values that differ. Otherwise it calls changePsw with the user's uid. The UserModel and the
 * current user are fixed in the constructor. The reply comes to OnMessageResponse, which stores
 * the new password locally on success and closes the dialog in both cases.
 */
package com.app.star.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

/**
 * 修改密码
 *
 */
public class ReqChangePasswordDialog extends AlertDialog implements BusinessResponse{
	private static final String TAG = ReqChangePasswordDialog.class.getSimpleName();
	private EditText change_newPsw, changeAgain_newPsw;
	private String newPass, againPass;
	private Button changePsw_promitBtn;
	private Activity mActivity;
	private UserModel userModel;
	/**
	 * Read once at construction and used both for the default-password check and for the uid sent
	 * with the request.
	 */
	private User currentUser;

	public ReqChangePasswordDialog(Activity act) {
		super(act);
		this.mActivity = act;
		this.userModel = new UserModel(mActivity);
		this.userModel.addResponseListener(this);
		this.currentUser = DataUtils.getUser(mActivity);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	protected void setView() {
		View view = View.inflate(this.mActivity, R.layout.dialog_change_password, null);
		change_newPsw = (EditText) view.findViewById(R.id.change_newPsw);
		changeAgain_newPsw = (EditText) view.findViewById(R.id.changeAgain_newPsw);
		changePsw_promitBtn = (Button) view.findViewById(R.id.changePsw_promitBtn);
		changePsw_promitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i(TAG, "======>>> changePsw_promitBtn click!");
				// Both values are trimmed, so surrounding spaces do not count toward the
				// six-character minimum; for example " abc12 " becomes "abc12", five characters,
				// and is rejected.
				newPass = change_newPsw.getText().toString().trim();
				againPass = changeAgain_newPsw.getText().toString().trim();
				// The checks run in order and only the first failing one shows a toast; the
				// request is sent only when all of them pass.
				if(newPass.length() < 6){
					ToastUtil.show(mActivity,mActivity.getString(R.string.title_spirit_bi_more_than_6));
					return;
				}else if(againPass.length() < 6){
					ToastUtil.show(mActivity,mActivity.getString(R.string.tip_again_password_must_more_than_6));
				}else if(newPass.equals(currentUser.getDefaultPass())){
					ToastUtil.show(mActivity,mActivity.getString(R.string.tip_current_password_not_same_to_default));
				}else if(!newPass.equals(againPass)){
					ToastUtil.show(mActivity,mActivity.getString(R.string.title_spirit_bi_password_not_same));
					return;
				}else{
					userModel.changePsw(currentUser.getUid(), newPass);
				}
			}
		});
		super.setView(view);
	}

	@Override
	public void show() {
		setView();
		super.show();
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (UrlConstant.CHANGEPASSWORD.equals(url)) {
			if (isSuccess) {
				ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_modify_password_success));
				// newPass is kept in a field, so the value that was submitted is the one saved
				// when the reply arrives.
				DataUtils.saveUserPassword(newPass,mActivity);
				dismiss();
			}else{
				ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_modify_password_failure));
				// A failure also closes the dialog, so the user must open it again to retry.
				dismiss();
			}
		}
	}
}
