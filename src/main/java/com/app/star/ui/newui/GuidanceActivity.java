/*
 * Loading screen that fetches module-access settings through UserModel while a progress dialog
 * shows, then opens the home screen. onCreate registers this activity as the response listener
 * before sending the request. OnMessageResponse either stores the result in a static application
 * field or retries, and gives up after three failures. The listener is removed in onDestroy.
 */
package com.app.star.ui.newui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ClassingSetting;
import com.app.star.ui.BaseActivity;
import com.app.star.home.HomeActivity;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 加载等待
 */
public class GuidanceActivity extends BaseActivity implements
		BusinessResponse {
	private final int SPLASH_DISPLAY_LENGHT = 3000*1;
	private ProgressDialog dlg;
	@ViewInject(R.id.splash_text)
	private TextView tv;

	private UserModel mUserModel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loding);
		ViewUtils.inject(this);
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		mUserModel.getModuleAccessInfo();
		showDlg();
	}

	@Override
	public void dimissDlg() {
		if (dlg != null)
			dlg.cancel();
		dlg = null;
	}

	@Override
	public void showDlg() {
		// Cancelling any earlier dialog first keeps at most one on screen across retries.
		dimissDlg();
		dlg = ProgressDialog.show(GuidanceActivity.this, null,
				getResources().getString(R.string.tip_loading_data), true, true);
	}

	/**
	 * Counts failed responses. The first and second failures each resend the request; the third
	 * shows a network toast and goes home anyway, so at most three requests are made.
	 */
	private int connectCount = 0;

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (url.equals("http://client.app-host.example/ws/user.do?action=getHavingClassMoudule")) {
			dimissDlg();
			if (isSuccess) {
				// Stored before HomeActivity starts so the home screen can read it; on the give-up
				// path this code does not set it.
				StarApplication.mClassingSetting = (ClassingSetting) json;
				Intent mainIntent = new Intent(GuidanceActivity.this, HomeActivity.class);
				startActivity(mainIntent);

				GuidanceActivity.this.finish();
			} else {
				connectCount++;
				if (connectCount >= 3) {
					ToastUtil.show(mContext, mContext.getString(R.string.tip_login_please_check_net_and_login_again));
					Intent mainIntent = new Intent(GuidanceActivity.this, HomeActivity.class);
					startActivity(mainIntent);

					GuidanceActivity.this.finish();
				} else {
					mUserModel.getModuleAccessInfo();
					showDlg();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mUserModel != null) {
			// Detaching here means this activity no longer receives responses from the model after
			// it is destroyed.
			mUserModel.removeResponseListener(this);
		}
		super.onDestroy();
	}
}
