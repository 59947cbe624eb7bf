/*
 * Lets the user set or change a payment password. It loads the stored user, and hides the
 * old-password row when no pay password is stored. On confirm it checks the three fields and asks
 * UserModel to submit. Because the activity registers itself as UserModel's response listener, the
 * result comes back through OnMessageResponse, which closes the loading dialog and finishes the
 * screen when the set-pay-password request succeeds.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 设置新支付密码
 *
 */
public class SetPayPasswordNewActivity extends BaseActivity implements
	BusinessResponse{

	private static final String TAG = SetPayPasswordNewActivity.class
			.getSimpleName();
	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;
	@ViewInject(R.id.et_old_pwd)
	private EditText et_old_pwd;

	@ViewInject(R.id.et_set_pay_pwd)
	private EditText et_set_pay_pwd;

	@ViewInject(R.id.et_confirm_pay_pwd)
	private EditText et_confirm_pay_pwd;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;	
	
	@ViewInject(R.id.ll_old_pwd)
	RelativeLayout ll_old_pwd;
	
	@ViewInject(R.id.btn_confirm)
	Button btn_confirm;
	
	/**
	 * Starts true and is cleared only in initView, when the stored user has no pay password, so
	 * viewOnclick then skips the old-password check.
	 */
	private boolean mIsNeedOldPwd = true;
	private UserModel mUserModel;
	
	private User mCurrentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_new_pay_password);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.title_set_pay_pwd));
		}
		
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		
		mCurrentUser = DataUtils.getUser(getContext());
		// A null or empty stored pay password means none is set yet, so the old-password row is
		// hidden and not required.
		if(TextUtils.isNullOrEmpty(mCurrentUser.getPayPwd())){
			ll_old_pwd.setVisibility(View.GONE);
			mIsNeedOldPwd = false;
		}
	}	
	
	/**
	 * tv_more and tv_more1 are bound here but match no case in the switch, so tapping them does
	 * nothing.
	 */
	@OnClick( {R.id.btn_left, R.id.tv_more, R.id.tv_more1, R.id.btn_confirm })
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			Log.i(TAG, "btn_confirm======>>>点击");
			// Trimming makes whitespace-only input count as empty, and surrounding spaces never
			// reach the request.
			String oldPwd = et_old_pwd.getText().toString().trim();
			String setPayPwd = et_set_pay_pwd.getText().toString().trim();
			String confirmPayPwd = et_confirm_pay_pwd.getText().toString()
					.trim();
			// Checks run in the order old, new, confirm, then match, and the first failure shows
			// its toast and breaks out without sending. For example, new "1234" with confirm
			// "1243" passes the empty checks and stops at the mismatch toast.
			if(mIsNeedOldPwd && TextUtils.isNullOrEmpty(oldPwd)){
				ToastUtil.show(mContext, getResources().getString(R.string.inPutOldPsw));
				break;
			}
			if (TextUtils.isNullOrEmpty(setPayPwd)) {
				ToastUtil.show(mContext,getResources().getString(R.string.tip_password_length_not_be_null));
				break;
			}
			if (TextUtils.isNullOrEmpty(confirmPayPwd)) {
				ToastUtil.show(mContext,getResources().getString(R.string.tip_password_length_not_be_null));
				break;
			}
			if(!confirmPayPwd.equals(setPayPwd)){
				ToastUtil.show(mContext,getResources().getString(R.string.tip_pwd_and_again_pwd_not_the_same));
				break;
			}			
			showDlg();
			// oldPwd is passed even when the old-password row is hidden, in which case it is
			// whatever text that hidden field holds.
			mUserModel.setPayPwd(oldPwd,setPayPwd);
			
			break;
		case R.id.btn_left:
			finish();
			break;
		}
	}


	@Override
	public void dimissDlg() {
		closeLoadingDialog();
	}

	@Override
	public void showDlg() {
		showLoadingDialog();
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The dialog opened by showDlg before the request is closed first, whatever URL answered.
		dimissDlg();
		if(isSuccess){
			if("http://client.app-host.example/ws/user.do?action=setPayPwd&oldPayPwd={oldPayPwd}&payPwd={payPwd}".equals(url)){
				ToastUtil.show(mContext, getResources().getString(R.string.tip_set_success));
				finish();
			}			
		}else{
			if("http://client.app-host.example/ws/user.do?action=setPayPwd&oldPayPwd={oldPayPwd}&payPwd={payPwd}".equals(url)){
				// On failure, a non-null json is cast to String and shown as the server's message;
				// otherwise the generic failure text is used.
				if(json != null){
					ToastUtil.show(mContext, (String)json);
				}else{
					ToastUtil.show(mContext, getResources().getString(R.string.tip_set_failure));
				}
			}			
		}
	}
}
