/*
 * Drives the login screen and keeps the regional lookup tables filled. On creation it loads the
 * province, city and district tables from bundled JSON assets into the local database where their
 * flags are missing. It then requests online city and district updates, whose replies arrive in
 * OnMessageResponse. The login button passes trimmed input to LoginPresenter, which calls back
 * showProgress, hideProgress and showLoginRep. showLoginRep stores the user, sets
 * TimeControlService by role, opens home and replays any pending destination or push code.
 */
package com.app.star.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.UrlConstant;
import com.app.star.base.BaseActivity;
import com.app.star.dialog.ReqLoginUserInfoDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.QuXianModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.ShengFenModel;
import com.app.star.pojo.User;
import com.app.star.service.MyJPushReceiver;
import com.app.star.service.TimeControlService;
import com.app.star.util.DataUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.XUtilsDBManager;
import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class LoginActivity extends BaseActivity implements LoginContract.View ,BusinessResponse{
	private static final String TAG =LoginActivity.class.getSimpleName();

	LoginContract.Presenter mLoginPresenter;
	DbUtils db ;
	@ViewInject(R.id.btn_back)
	ImageButton btn_back;
	
	@ViewInject(R.id.iv_selector)
	ImageView iv_selector;
	
	@ViewInject(R.id.tv_register)
	TextView tv_register;
	
	@ViewInject(R.id.btn_login)
	Button btn_login;

	@ViewInject(R.id.tv_register_new)
	TextView tv_register_new;
	
	@ViewInject(R.id.tv_forget_password)
	TextView tv_forget_password;
	
	@ViewInject(R.id.et_username)
	EditText et_username;

	@ViewInject(R.id.et_password)
	EditText et_password;
	ReqLoginUserInfoDialog mReqLoginUserInfoDialog;
	/**
	 * Serves only the area requests here; login goes through LoginPresenter's separate UserModel
	 * instance.
	 */
	UserModel userModel ;
	public static final String FAKE_ACCOUNT = "13800000000";
	public static final String FAKE_PASSWORD = "PASSWORD_PLACEHOLDER";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);
		// Injection must come before init, since init writes saved credentials into et_username
		// and et_password, which are null until injected.
		ViewUtils.inject(this);
		init();
		// The LoginPresenter constructor already calls setPresenter(this), so the field is set
		// during construction and this stores the same instance again.
		mLoginPresenter = new LoginPresenter(LoginActivity.this);
		
	}

	@Override
	protected void onDestroy() {
		setPresenter(null);
		super.onDestroy();
	}
	
	private void init(){
		userModel = new UserModel(this);
		userModel.addResponseListener(this);
		db = XUtilsDBManager.createDBUtils(this);
		
		// Flags 1, 2 and 3 mark the province, city and district tables as loaded. With all three
		// set, only the online updates are requested. Otherwise the asset import runs on a worker
		// thread, and the update requests follow on that same thread, after the import.
		if(DataUtils.readAreamInfoExist(this, 1)&& DataUtils.readAreamInfoExist(this, 2)
				&& DataUtils.readAreamInfoExist(this, 3)){
			 initCityInfo();
			 initXianQuInfo();
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					InitAreamInfo();
					initCityInfo();
					initXianQuInfo();
				}
			}).start();
		}
		
		// The saved value has the form username#password, so "user1#pw1234" fills "user1" and
		// "pw1234". With no '#', index 1 throws after the username is set, and the empty catch
		// leaves the password blank. A password containing '#' is cut there, so "a#b#c" fills "b".
		String userLoginConf = DataUtils.getLatestLoginInfo(mContext);
		if(!(userLoginConf==null||"".equals(userLoginConf))){
			try {
				et_username.setText(userLoginConf.split("#")[0]);
				et_password.setText(userLoginConf.split("#")[1]);
			} catch (Exception e) {

			}
		}
	}
	
	public void initCityInfo(){
		userModel.getQuanGuoCitisInfos(UrlConstant.getUpDateQuanGuoCitisInfos);
	}

	public  void initXianQuInfo(){
		userModel.getQuanGuoXianQuInfos(UrlConstant.getUpDateQuanGuoXianQuInfos);
	}

	/**
	 * Each level is checked on its own, and its flag is written only when that import returned
	 * true. A failed level is retried the next time its flag is found missing, while loaded levels
	 * are skipped.
	 */
	public void InitAreamInfo(){
		boolean isTrue = false;
		//读取省份信息
		if (!DataUtils.readAreamInfoExist(this, 1)) {
			isTrue = getShengfenDate(this);
			if (isTrue) {
				DataUtils.writeAreamInfoExist(this,1);
			}
		}
		//读取城市信息
		if (!DataUtils.readAreamInfoExist(this, 2)) {
			isTrue = getCitiDate(this);
			if (isTrue) {
				DataUtils.writeAreamInfoExist(this,2);
			}
		}
		//读取区县信息
		if (!DataUtils.readAreamInfoExist(this, 3)) {
			isTrue = getAreaDate(this);
			if (isTrue) {
				DataUtils.writeAreamInfoExist(this, 3);
			}
		}

	}


	/**
	 * Parses the asset as a JSON array with Gson, empties the province table and saves the parsed
	 * list. A missing asset, bad JSON or a DbException is swallowed and yields false, so the flag
	 * stays unset. getCitiDate and getAreaDate repeat this for their own asset and table.
	 */
	public  boolean   getShengfenDate(Context context){
		Gson gson = new Gson();
		boolean isGetSuccess =false ;
		try {
			InputStream inputStream = context.getAssets().open("shengfen.json");
			InputStreamReader reader = new InputStreamReader(inputStream);
			List<ShengFenModel>  mShengFenModels =  gson.fromJson(reader, new TypeToken<List<ShengFenModel>>() {
			}.getType());
			reader.close();
			inputStream.close();
			db.deleteAll(ShengFenModel.class);
			db.saveAll(mShengFenModels);

			isGetSuccess =  true ;

		} catch (Exception e) {
		}
		return  isGetSuccess;
	}
	public  boolean   getCitiDate(Context context){
		Gson gson = new Gson();
		boolean isGetSuccess =false ;
		try {
			InputStream inputStream = context.getAssets().open("allcity.json");
			InputStreamReader reader = new InputStreamReader(inputStream);
			List<CitisModel>  mShengFenModels =  gson.fromJson(reader, new TypeToken<List<CitisModel>>() {
			}.getType());
			reader.close();
			inputStream.close();
			db.deleteAll(CitisModel.class);
			db.saveAll(mShengFenModels);

			isGetSuccess =  true ;

		} catch (Exception e) {
		}
		return  isGetSuccess;
	}
	public  boolean   getAreaDate(Context context){
		Gson gson = new Gson();
		boolean isGetSuccess =false ;
		try {
			InputStream inputStream = context.getAssets().open("allarea.json");
			InputStreamReader reader = new InputStreamReader(inputStream);
			List<QuXianModel>  mShengFenModels =  gson.fromJson(reader, new TypeToken<List<QuXianModel>>() {
			}.getType());
			reader.close();
			inputStream.close();
			db.deleteAll(QuXianModel.class);
			db.saveAll(mShengFenModels);

			isGetSuccess =  true ;
		} catch (Exception e) {
		}
		return  isGetSuccess;
	}
	private void testInitFakeData() {
		et_username.setText(FAKE_ACCOUNT);
		et_password.setText(FAKE_PASSWORD);
	}

	@OnClick({R.id.tv_register,R.id.btn_back,R.id.tv_register_new,R.id.tv_forget_password,R.id.btn_login,R.id.iv_selector})
	public void clickView(View view) {
		switch (view.getId()) {
		case R.id.tv_register:
            NavigationUtils.toRegisterUI(this);
			break;
		// 返回
		case R.id.btn_back:
			LogUtils.i(TAG, "******>>>btn_back click");
			finish();

			break;
		case R.id.iv_selector:
			// The dialog is built only when stored login info exists. Its callback fills both
			// fields from the chosen User, or clears them when given null.
			if (TextUtils.isEmpty(DataUtils.getUserLoginInfos(mContext))) {
				ToastUtil.show(mContext,mContext.getResources().getString( R.string.tip_have_no_user_login_info));
			
			} else {
				mReqLoginUserInfoDialog = new ReqLoginUserInfoDialog(mContext);
				mReqLoginUserInfoDialog.setOnClickUserListener(new ReqLoginUserInfoDialog.OnClickUserListener() {

					@Override
					public void callBack(User user) {
						if (user != null) {
							et_username.setText(user.getUsername());
							et_password.setText(user.getPassword());
						} else {
							et_username.setText("");
							et_password.setText("");
						}
					}
				});
				mReqLoginUserInfoDialog.show();
			}
			break;
		// 立即注册
		case R.id.tv_register_new:
			LogUtils.i(TAG, "******>>>tv_register_new click");

			NavigationUtils.toRegisterUI(getContext());
			break;
		// 忘记密码
		case R.id.tv_forget_password:
			LogUtils.i(TAG, "******>>>tv_forget_password click");

			NavigationUtils.toForgetPwdUI(getContext());
			break;
		case R.id.btn_login:
			LogUtils.i(TAG, "******>>>btn_login click");
			// Input is only trimmed here; the empty and length checks happen in
			// LoginPresenter.login.
			String username = et_username.getText().toString().trim();
			String password = et_password.getText().toString().trim();
			mLoginPresenter.login(username, password);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if(isSuccess){
			try {
				if(url.equals(UrlConstant.getUpDateQuanGuoCitisInfos)||url.equals(UrlConstant.getAllQuanGuoCitisInfos)){
					List<CitisModel> mCitisModels =(List<CitisModel>) json;
					if(mCitisModels.size()>0){
						db.delete(CitisModel.class, WhereBuilder.b("is_system", "=", 1));
						db.saveAll(mCitisModels);
					}
					DataUtils.writeAreamInfoExist(this,2);
				}
				else if(url.equals(UrlConstant.getUpDateQuanGuoXianQuInfos)||url.equals(UrlConstant.getAllQuanGuoXianQuInfos)){
					List<QuXianModel> mQuXianModels =(List<QuXianModel>) json;
					if(mQuXianModels.size()>0){
						db.delete(QuXianModel.class, WhereBuilder.b("is_system", "=", 1));
						db.saveAll(mQuXianModels);
					}

				}
			} catch (DbException e) {
				e.getMessage();
			}
		}
	}
	
	@Override
	public void setPresenter(LoginContract.Presenter presenter) {
		this.mLoginPresenter = presenter;
	}

	@Override
	public void showProgress() {
		showLoadingDialog("正在登录,请稍后...");
	}

	@Override
	public void hideProgress() {
		closeLoadingDialog();
	}

	@Override
	public void showLoginRep(ResponseMsg<User> userResponseMsg) {
		if (userResponseMsg != null) {
			StarApplication.getContext().setLoginUser(userResponseMsg.getT());
			DataUtils.saveUser(userResponseMsg.getT(), getContext());//保存用户
			DataUtils.saveUserPassword(et_password.getText().toString()
					.trim(), this);
		
			
			// When isStartLoad is true, TimeControlService is left as it was.
			Boolean isStartLoad = getIntent().getBooleanExtra("isStartLoad", false);
			if (isStartLoad) {

			} else {

				// Role code "4" unpauses and starts TimeControlService. Any other role pauses and
				// stops it.
				if ("4".equals(userResponseMsg.getT().getRolecode())) {
					TimeControlService.setIsPause(false);
					startService(new Intent(this, TimeControlService.class));
				} else {
					TimeControlService.setIsPause(true);
					stopService(new Intent(this, TimeControlService.class));
				}
			}
		}
		// Home opens on every call, even for a null response. Any destination or push replay
		// starts after it, and finish comes last.
		NavigationUtils.toNewHomeUI(getContext());
		// A screen that sent the user here to log in is opened again.
		if (getIntent().getStringExtra("KEY_LOGIN_SUC_NEXT_ACTION") != null) {
			NavigationUtils.toSpecifiedUI(this, getIntent().getStringExtra("KEY_LOGIN_SUC_NEXT_ACTION"));
		}
		// A push opened while logged out came here with its code: now logged in, it opens its screen.
		if (getIntent().getIntExtra("code", 0) > 0) {
			// For code 5 the receiver gets an opened-notification intent whose extra is
			// {"code":5}. A missing extra reads as 0 and skips this.
			new MyJPushReceiver().onReceive(this, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
					.putExtra(JPushInterface.EXTRA_EXTRA, "{\"code\":" + getIntent().getIntExtra("code", 0) + "}"));
		}
		finish();
	}
}
