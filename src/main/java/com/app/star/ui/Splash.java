/*
 * Launch screen that builds a greeting from the stored user's pet name and flower count, then
 * opens HomeActivity after three seconds and closes itself. The greeting is blank for a user with
 * role code "4" and sponsor 1. OnMessageResponse handles the module-access request: it stores the
 * result in StarApplication and goes home, or retries until the third failure and then goes home
 * anyway.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.home.HomeActivity;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ClassingSetting;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.StringUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class Splash extends BaseActivity implements BusinessResponse {

	private final int SPLASH_DISPLAY_LENGHT = 3000; // 延迟三秒

	@ViewInject(R.id.splash_text)
	private TextView tv;

	private UserModel mUserModel = null;

	private ProgressDialog dlg;

	/**
	 * Counts failed module-access responses; the third failure stops the retries.
	 */
	private int connectCount = 0;

	/**
	 * Holds the delayed start of HomeActivity; onDestroy clears it so the delayed start cannot
	 * fire after this screen is gone.
	 */
	private final Handler mHandler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loding);
		ViewUtils.inject(this);
		String text = "";
		User u = DataUtils.getUser(this);
		text = getIntent().getStringExtra("happy_splash");
		// With a "happy_splash" extra, that text goes between the middle and closing strings;
		// without it, one combined middle-and-closing string ends the line.
		if (!StringUtils.isBlank(text)) {
			text = u.getPetName() + getResources().getString(R.string.tip_splash_front) + u.getFlowers() + getResources().getString(R.string.tip_splash_middle) + text + getResources().getString(R.string.tip_splash_behind);
		} else {
			text = u.getPetName() + getResources().getString(R.string.tip_splash_front) + u.getFlowers() + getResources().getString(R.string.tip_splash_middle_behind);
		}
		if (u.getRolecode().equals("4") && u.getSponsor() == 1) {
			text = "";
		}
		// Replaces "0.0" only where no digit follows, so flowers 0.0 show as 0 and "10.05"
		// stays as it is.
		text = text.replaceAll("0\\.0(?!\\d)", "0");
		tv.setText(text);
		tv.setVisibility(View.GONE);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				/* 创建一个Intent意图。指明从哪个Activity转向哪个Activity */  
				Intent mainIntent = new Intent(Splash.this, HomeActivity.class);  
				// 启动一个新的activity  
				startActivity(mainIntent);  
				// 关闭当前的activity  
				Splash.this.finish();  
			}
		}, SPLASH_DISPLAY_LENGHT);

	}

	@Override
	public void dimissDlg() {
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		dimissDlg();
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true, true);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (url.equals("http://client.app-host.example/ws/user.do?action=getHavingClassMoudule")) {
			dimissDlg();
			if (isSuccess) {

				// The parsed settings go into the static StarApplication.mClassingSetting before
				// HomeActivity starts.
				StarApplication.mClassingSetting = (ClassingSetting) json;

				Intent mainIntent = new Intent(Splash.this, HomeActivity.class);
				startActivity(mainIntent);
				finish();
			} else {
				// Failures one and two request again and show the loading dialog; the third shows
				// a network toast and still opens HomeActivity.
				connectCount++;
				if (connectCount >= 3) {
					ToastUtil
							.show(mContext,
									mContext.getString(R.string.tip_login_please_check_net_and_login_again));
					Intent mainIntent = new Intent(Splash.this,
							HomeActivity.class);
					startActivity(mainIntent);
					finish();
				} else {
					mUserModel.getModuleAccessInfo();
					showDlg();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		if (mUserModel != null) {
			mUserModel.removeResponseListener(this);
		}
		super.onDestroy();
	}

}
