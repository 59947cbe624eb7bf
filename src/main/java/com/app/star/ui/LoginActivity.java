/*
 * Runs the login screen: it restores saved credentials, checks the input, sends the login through
 * UserModel and, when the reply comes, stores the user, updates push tags and opens the next
 * screen. Every server reply arrives in OnMessageResponse, which tells requests apart by URL and
 * also handles the install report, the pre-login exam paper and updated CitisModel and QuXianModel
 * lists. When the area flags 1 to 3 in DataUtils are not all set, it imports ShengFenModel,
 * CitisModel and QuXianModel lists from bundled JSON assets into the xUtils database on a worker
 * thread. At startup it also reports traffic used since the last report and manages launcher
 * shortcuts. For a stored user whose rolecode is "4", it starts TimeControlService and listens for
 * a shutdown broadcast.
 */
package com.app.star.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.app.star.R;
import com.app.star.home.HomeActivity;
import com.app.star.three_good.register.RegisterActivity;
import com.app.star.StarApplication;
import com.app.star.UrlConstant;
import com.app.star.dialog.LeadUserToRegDialog;
import com.app.star.dialog.ReqLoginUserInfoDialog;
import com.app.star.floatwindow.BetterFloatWindowManager;
import com.app.star.floatwindow.MyWindowManager;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.ExamPaper;
import com.app.star.pojo.QuXianModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.ShengFenModel;
import com.app.star.pojo.User;
import com.app.star.service.TimeControlService;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsValidate;
import com.app.star.util.XUtilsDBManager;
import com.app.star.widget.FlippingLoadingDialog;
import com.baidu.android.pushservice.PushManager;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Registers itself as the BusinessResponse listener of its own UserModel, so every reply to a
 * request made here, including login, area updates and the exam paper, comes back through
 * OnMessageResponse.
 */
public class LoginActivity extends BaseActivity implements BusinessResponse
{
	/**
	 * Set to this activity in onCreate. skipToAnotherUI and the home navigation after login start
	 * their screens through it, so it must be assigned before any login reply can be handled.
	 */
	Context				context;
	private static final String	TAG						= LoginActivity.class.getSimpleName();
	@ViewInject(R.id.login_user)
	private EditText			mUserEditText;					// 用户名
	@ViewInject(R.id.login_pass)
	private EditText			mPassEditText;					// 密码
	@ViewInject(R.id.login_forget)
	TextView					login_forget;
	@ViewInject(R.id.iv_selector)
	ImageView					iv_selector;
	/**
	 * Created in init with this activity as its listener. The listener is removed again in
	 * onDestroy.
	 */
	UserModel					userModel;
	/**
	 * Created in init before the area import thread starts, because both that thread and
	 * OnMessageResponse write through it.
	 */
	DbUtils						db;
	User						currentUser;
	/**
	 * The password from the last login tap. OnMessageResponse saves it next to the returned user,
	 * because the login reply carries only the user.
	 */
	private String				currentPassword;
	/**
	 * Stays null unless the stored user's rolecode is "4" at onCreate. onDestroy checks for null
	 * so it only unregisters a receiver that was registered.
	 */
	private AutoShutdownReceiver		mAutoShutdownReceiver;
	/**
	 * Built fresh on each accepted login tap and dismissed at the start of every OnMessageResponse
	 * call. toTeset shows it only if a login tap has already created it.
	 */
	private FlippingLoadingDialog mLoadingDialog;					//登录提示对话框
	ReqLoginUserInfoDialog		mReqLoginUserInfoDialog;
	AlertDialog					mLeadingDialog = null;
	
	/**
	 * hasShortcut looks for a content provider guarded by this permission to find the launcher's
	 * favorites table.
	 */
	private static final String	READ_SETTINGS_PERMISSION= "com.android.launcher.permission.READ_SETTINGS";											//用于读取系统设置				
	/**下面为全局变量的声明  但都是用于保存页面传递过来的提示信息**/
	int mCode = -1;												//首页传递过来的跳转信息
	/**
	 * Screen name from the "KEY_LOGIN_SUC_NEXT_ACTION" extra. When it is not empty, it takes
	 * priority over mCode and the role-based routing after a successful login.
	 */
	private String mNextAction = "";							//获取注册成功时进入的UI
	@Deprecated
	public void testIntent()
	{
		Intent intent = new Intent();
		intent.setClass(this, UpLoadPicActivity.class);
		startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView must come before ViewUtils.inject, and inject before init, because init
		// uses login_forget and the two edit texts at once.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		
		ViewUtils.inject(this);
		init();
		// Only writes display sizes to the log and changes no state.
		test();
		currentUser = DataUtils.getUser(mContext);
		// Uses equals, so only the exact rolecode "4" turns on the time control service and the
		// shutdown receiver.
		if (currentUser!=null&&currentUser.getRolecode().equals("4"))//如果当前用户是儿童
		{
			Intent servieIntent = new Intent(this, TimeControlService.class);
			startService(servieIntent);
			
			mAutoShutdownReceiver = new AutoShutdownReceiver();
			IntentFilter filter = new IntentFilter("com.app.star.action.SHUT_DOWN");
			// Registering with a broadcast permission means only senders that hold
			// "com.app.star.permission.SHUT_DOWN" can reach the receiver. The null handler makes
			// onReceive run on the main thread.
			registerReceiver(mAutoShutdownReceiver, filter, "com.app.star.permission.SHUT_DOWN", null);
		}
		/******
		 * 前置任务：
		 * 1.判断是否是首次安装
		 * 2.如果是首次安装登录前对用户进行指导
		 *******/
		deleteShortCut(LoginActivity.this, "星道产品秘籍");
		// The line above asks the launcher to remove a shortcut by its old name. The usage
		// shortcut is then added only when hasShortcut finds no favorites row with its title.
		// hasShortcut returns false when no launcher provider is found, so on such devices
		// createShortcut runs on every start, and its "duplicate" extra is set to false.
		if (!hasShortcut(this,getString(R.string.xingdao_usage))) {
			createShortcut();
		}
		
		JPushInterface.init(getApplicationContext());
		
		context = this;
		// Read after init, so init cannot use it. It is only read again when a login2 reply is
		// handled.
		mCode = getIntent().getIntExtra("code", -1);				//从首页接传的参数判断是否要跳转到另一个activity
		leadUsersToRegister();										//用户引导事项
		mNextAction = getIntent().getStringExtra("KEY_LOGIN_SUC_NEXT_ACTION");
		
	}
	
	@Override
	protected void onResume()
	{
		
		// Hides both floating window views while the login screen is in front. Neither view is
		// made visible again in this class.
		if (MyWindowManager.smallWindow != null){
			
			MyWindowManager.smallWindow.setVisibility(View.GONE);
			
		}
		if (BetterFloatWindowManager.mBetterFloatWindowView != null){
			
			BetterFloatWindowManager.setBetterFloatWindowViewVisible(false);
			
		}
		// 极光用户行为统计 的保存
		super.onResume();
		// Paired with JPushInterface.onPause in onPause, so the push SDK sees when this screen
		// starts and stops being active.
		JPushInterface.onResume(mContext);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(mContext);
	}
	
	
	/**
	 * 
	 * @Title: leadUsersToRegister
	 * @Description: 如果用户是初次安装应用，则在登录的同时弹出对话框来引导用户做一些必须事项
	 */
	private void leadUsersToRegister()
	{
		// The first-install flag is cleared only when OnMessageResponse gets a successful
		// install-info reply. Until then, this dialog appears on every start.
		if (DataUtils.getIsFirstInstall(mContext))
		{
			final LeadUserToRegDialog dialog = new LeadUserToRegDialog(mContext);
			dialog.setOnPositiveListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 点击“前往测试”时....
					toTeset();
					// Both buttons start their action first and then dismiss the dialog. The null
					// check is kept because the listener could in principle run after the dialog
					// is gone.
					if (dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
			});
			dialog.setOnNegativeListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 点击取消时...
					toRegisterUI();
					if (dialog != null && dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}
	}
	
	
	private void dimissShareDialog()
	{
		if (mLeadingDialog != null && mLeadingDialog.isShowing())
		{
			mLeadingDialog.dismiss();
			mLeadingDialog = null;
		}
	}

	
	/**
	 * 
	 * @Title: toRegisterUI
	 * @Description: 转到注册的界面
	 */
	private void toRegisterUI()
	{
		Intent intent = new Intent(mContext, RegisterActivity.class);
		startActivity(intent);
	}
	
	private void toTeset()
	{
		// The paper comes back through OnMessageResponse, which opens it with
		// showDoExerciserDialog. mLoadingDialog is null until the first login tap, so before any
		// login this request shows no loading dialog.
		userModel.getDefaultRegisterPaper(); 
		if (mLoadingDialog != null)
		{
			mLoadingDialog.show();
		}
	}
	
	/**
	 * 
	 * @Title: showDoExerciserDialog
	 * @Description: 测试题 （在登陆之前）
	 * 
	 * @param examPaper 设定文件
	 */
	private void showDoExerciserDialog(final ExamPaper examPaper)
	{
		/**
		 * 进入webview界面来加载问卷测试题
		 * **/
		Intent intent =new Intent();
		// WebViewActivity receives "code" set to "dopaper" and the paper id, and loads the exam
		// paper from them.
		intent.putExtra("code", "dopaper");
		intent.putExtra("id", examPaper.getId());
		intent.setClass(mContext, WebViewActivity.class);
		startActivity(intent);
	}
	
	public void init()
	{
		// Adds the underline flag to the forgot-password text's Paint, so it looks like a link.
		login_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		userModel = new UserModel(this);
		// Must be registered before initCityInfo and initXianQuInfo further down send requests, or
		// their replies would not reach this activity.
		userModel.addResponseListener(this);
		
		db= XUtilsDBManager.createDBUtils(this);
		

		User user = DataUtils.getUser(this);
		// The saved value is split on '#': the part before it goes to the user field and the part
		// after it to the password field. For "alice#pw1", the user field gets "alice" and the
		// password field gets "pw1". With no '#', index 1 throws, the catch ignores it, and only
		// the user field is filled.
		String userLoginConf = DataUtils.getLatestLoginInfo(mContext);
		
		if (userLoginConf != null && !"".equals(userLoginConf))
		{
			try
			{
				mUserEditText.setText(userLoginConf.split("#")[0]);
				mPassEditText.setText(userLoginConf.split("#")[1]);
			}
			catch (Exception e)
			{
			}
		}
		/**
		 * 上传客户端使用的流量
		 */
		{
			
			TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			
			String tmDevice, tmSerial, androidId;
			// String concatenation turns a null from these getters into the text "null", so the
			// UUID below can always be built.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			
			// The high 64 bits of the UUID come from the ANDROID_ID hash. The low 64 bits combine
			// the device-id hash, shifted into the upper 32 bits, with the SIM serial hash through
			// OR.
			UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			String uniqueId = deviceUuid.toString();
			
			// Traffic is reported only for a stored user with a positive uid.
			if (user.getUid()>0)
			{
				reportTrafficUsage(user.getUid(), uniqueId);
			}
		}
		
		// If any of the three area flags is missing, the asset import and both update requests run
		// on a new thread, so the update requests go out only after the import has finished.
		// Otherwise the two requests are sent straight from the calling thread.
		if (!DataUtils.readAreamInfoExist(this,1) || !DataUtils.readAreamInfoExist(this,2) || !DataUtils.readAreamInfoExist(this,3))//如果省份  地区  区县 有文件不存在的话
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					InitAreamInfo();							//加载本地文件城市详细信息
					initCityInfo();								//向服务端请求城市的更新数据
					initXianQuInfo();							//向服务端请求区县详细信息的更新数据
				}
			}).start();
		}
		else
		{
			initCityInfo();									//向后台请求更新的城市列表数据
			initXianQuInfo();								//向后台请求更新的区县列表数据
		}
		
	}
	
	public void initCityInfo()
	{
		// The reply is matched in OnMessageResponse by comparing the full URL with the same
		// UrlConstant values.
		userModel.getQuanGuoCitisInfos(UrlConstant.getUpDateQuanGuoCitisInfos);
	}
	
	public void initXianQuInfo()
	{
		userModel.getQuanGuoXianQuInfos(UrlConstant.getUpDateQuanGuoXianQuInfos);
	}
	
	/**
	 * 
	 * @Title: InitAreamInfo
	 * @Description: 加载省份、城市，区县并加载至数据库
	 */
	public void InitAreamInfo()
	{
		
		// Each flag is written only after its import succeeds, so a failed import is tried again
		// on the next start. Imports that already succeeded are skipped.
		if (!DataUtils.readAreamInfoExist(this,1))
		{
			boolean isTrue = getShengfenDate(this);
			if (isTrue)
			{
				DataUtils.writeAreamInfoExist(this,1);
			}
		}
		if (!DataUtils.readAreamInfoExist(this,2))
		{
			boolean isTrue = getCitiDate(this);
			if (isTrue)
			{
				DataUtils.writeAreamInfoExist(this,2);
			}
		}
		if (!DataUtils.readAreamInfoExist(this,3))
		{
			boolean isTrue = getAreaDate(this);
			if (isTrue)
			{
				DataUtils.writeAreamInfoExist(this,3);
			}
		}
	}
	
	
	/**
	 * 解析省份信息
	 * 
	 * @return 是否解析并保存成功
	 */
	public boolean getShengfenDate(Context context)
	{
		boolean isTrue = false;
		Gson gson = new Gson();
		try
		{
			AssetManager am = context.getAssets();
			// Reads the whole JSON array from the asset into a list with Gson. A missing asset,
			// bad JSON or a database error all fall into the catch, and the method then returns
			// false.
			InputStream inputStream = am.open("shengfen.json");
			InputStreamReader reader = new InputStreamReader(inputStream);
			List<ShengFenModel> mShengFenModels = gson.fromJson(reader, new TypeToken<List<ShengFenModel>>()
			{
			}.getType());
			reader.close();
			inputStream.close();
			// The table is emptied before saving, so importing again replaces the rows instead of
			// adding copies.
			db.deleteAll(ShengFenModel.class);
			db.saveAll(mShengFenModels);
			isTrue = true;
		}
		catch (Exception e)
		{
		}
		
		return isTrue;
	}
	
	
	/**
	 * 解析城市信息
	 * 
	 * @return 是否解析并保存成功
	 */
	public boolean getCitiDate(Context context)
	{
		boolean isTrue = false;
		Gson gson = new Gson();
		try
		{
			AssetManager am = context.getAssets();
			// Same steps as getShengfenDate, using the allcity.json asset and the CitisModel
			// table.
			InputStream inputStream = am.open("allcity.json");
			InputStreamReader reader = new InputStreamReader(inputStream);
			List<CitisModel> mCitisModels = gson.fromJson(reader, new TypeToken<List<CitisModel>>()
			{
			}.getType());
			reader.close();
			inputStream.close();
			db.deleteAll(CitisModel.class);
			db.saveAll(mCitisModels);
			isTrue = true;
		}
		catch (Exception e)
		{
		}
		return isTrue;
	}
	
	
	/**
	 * 解析区县信息
	 * 
	 * @return 是否解析并保存成功
	 */
	public boolean getAreaDate(Context context)
	{
		boolean isTrue = false;
		Gson gson = new Gson();
		try
		{
			AssetManager am = context.getAssets();
			// Same steps as getShengfenDate, using the allarea.json asset and the QuXianModel
			// table.
			InputStream inputStream = am.open("allarea.json");
			InputStreamReader reader = new InputStreamReader(inputStream);
			List<QuXianModel> mQuXianModels = gson.fromJson(reader, new TypeToken<List<QuXianModel>>()
			{
			}.getType());
			reader.close();
			inputStream.close();
			db.deleteAll(QuXianModel.class);
			db.saveAll(mQuXianModels);
			isTrue = true;
		}
		catch (Exception e)
		{
		}
		return isTrue;
	}
	
	
	/**添加客户端各种流量的上传*/
	private void reportTrafficUsage(long uid, String did)
	{
		// TrafficStats totals count from device boot. They can return TrafficStats.UNSUPPORTED
		// (-1) on devices without these counters.
		long mobile_rt = TrafficStats.getMobileRxBytes();		//获取手机通过 2G/3G接收的字节流量总数    单位是B
		long mobile_st = TrafficStats.getMobileTxBytes();		//获取手机通过 2G/3G发送的字节流量总数    单位是B
		long total_rt = TrafficStats.getTotalRxBytes();			//获取手机通过所有网络方式接收的字节流量总数
		long total_st = TrafficStats.getTotalTxBytes();			//获取手机通过所有网络方式发送的字节流量总数
		
		System.out.println("获取手机通过 2G/3G 接收的字节流量总数" + getSize(mobile_rt));
		System.out.println("获取手机通过 2G/3G 发出的字节流量总数" + getSize(mobile_st));
		
		System.out.println("获取手机通过所有网络方式接收的字节流量总数" + getSize(total_rt));
		System.out.println("获取手机通过所有网络方式发送的字节流量总数" + getSize(total_st));

		// Total bytes received and sent on all networks since boot. This is saved as the baseline
		// for the next report.
		long date = total_rt+total_st;//所有网络方式收发的流量总和
		// The previous baseline plus the saved running total.
		long upFlow = DataUtils.getCurrLiuliang(this)+DataUtils.getTotalLiuliang(this);//获取上次保存的流量以及上传到服务器的历史流量总和
		
		// The new baseline is saved before the difference is computed, so the next report measures
		// only from this moment.
		DataUtils.saveCurrLiuLiang(this, date);
		total_rt+= total_st +DataUtils.getTotalLiuliang(this);
		 
		
		/**此处上传 流量逻辑  如果差值为负则给15B*/
		long test = total_rt -upFlow ;
		
		// After a reboot the counters start again from zero, which can make the difference
		// negative. For example, a baseline of 5,000 and a current count of 1,000 gives -4,000.
		// Then 15 bytes are reported and the baseline is reset to 0, so the next report counts
		// everything since boot.
		if (test<0) {
			test = 15;
			DataUtils.saveCurrLiuLiang(this, 0);
		}
		
		long receive = test;
		
		// Sends the uid, the byte count and the device UUID, all as strings.
		userModel.sendUserBytes(""+uid,receive+"",did);
	}
	
	/**
	 * 计算获取流量值
	 * 
	 * @param size
	 * @return
	 */
	public static String getSize(long size)
	{
		// Two decimal places at most, with trailing zeros dropped, so 1.50 prints as "1.5".
		DecimalFormat df = new DecimalFormat("#.##");
		String[] danwei =
		{ "B", "KB", "MB", "GB", "TB" };
		double size2 = 0.0;
		// Returns the first unit in which the value falls below 1024. For example, 1,536 gives
		// 1536 bytes (not below 1024), then 1.5 KB, so the result is "1.5KB". A negative size
		// stops at once as bytes, so -1 gives "-1B". A value of 1024 TB or more returns null.
		for (int i = 0; i < danwei.length; i++)
		{
			size2 = getNumSize(size, i);
			if (size2 < 1024)
			{
				return df.format(size2) + danwei[i];
			}
		}
		return null;
	}
	
	
	/**
	 * 计算流量值
	 * 
	 * @param size
	 * @param n
	 * @return
	 */
	private static double getNumSize(long size, int n)
	{
		// Divides by 1024 raised to the unit index: n = 0 is bytes, 1 is KB, and so on, up to 4
		// for TB.
		double size2 = size / Math.pow(1024, n);
		return size2;
	}
	
	private void test()
	{
		// Each block below reads the screen size a different way, through the default display and
		// through DisplayMetrics. The values are only logged.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		Log.e(TAG + "  getDefaultDisplay", "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
		
		DisplayMetrics dm = new DisplayMetrics();
		dm = this.getResources().getDisplayMetrics();
		float densityk = dm.density;
		int densityDPI = dm.densityDpi;
		float xdpi = dm.xdpi;
		float ydpi = dm.ydpi;
		Log.e(TAG + "  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(TAG + "  DisplayMetrics", "density=" + densityk + "; densityDPI=" + densityDPI);
		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.e(TAG + "  DisplayMetrics(111)", "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
		
		
		DisplayMetrics dm1 = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm1);
		densityk = dm1.density;
		densityDPI = dm1.densityDpi;
		xdpi = dm1.xdpi;
		ydpi = dm1.ydpi;
		Log.e(TAG + "  DisplayMetrics", "xdpi=" + xdpi + "; ydpi=" + ydpi);
		Log.e(TAG + "  DisplayMetrics", "density=" + densityk + "; densityDPI=" + densityDPI);
		
		int screenWidthDip = dm1.widthPixels;
		int screenHeightDip = dm1.heightPixels;
		Log.e(TAG + "  DisplayMetrics(222)", "screenWidthDip=" + screenWidthDip + "; screenHeightDip=" + screenHeightDip);
		
		// Multiplies the pixel width and height by density and rounds them. The result is only
		// written to the log.
		screenWidth = (int) (dm1.widthPixels * densityk + 0.5f);
		screenHeight = (int) (dm1.heightPixels * densityk + 0.5f);
		Log.e(TAG + "  DisplayMetrics(222)", "screenWidth=" + screenWidth + "; screenHeight=" + screenHeight);
	}
	
	@OnClick(
	{ R.id.login_btn,R.id.reg_btn,R.id.login_forget,R.id.login_forget,R.id.iv_selector})
	public void onViewClick(View v)
	{
		switch (v.getId())
		{
			
			case R.id.iv_selector:
				// Without saved login infos there is nothing to choose from, so only a hint is
				// shown.
				if (TextUtils.isEmpty(DataUtils.getUserLoginInfos(mContext))){
					ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_have_no_user_login_info));
				}else{
					mReqLoginUserInfoDialog = new ReqLoginUserInfoDialog(mContext);
					mReqLoginUserInfoDialog.setOnClickUserListener(new ReqLoginUserInfoDialog.OnClickUserListener() {
						@Override
						public void callBack(User user) {
							
							// A picked user fills both fields. A null callback clears them.
							if(user!=null){
								
								mUserEditText.setText(user.getUsername());
								mPassEditText.setText(user.getPassword());
								
							}else{
								
								mUserEditText.setText("");
								mPassEditText.setText("");
								
							}
							
						}
					});
					mReqLoginUserInfoDialog.show();
				}
				
				break;
			case R.id.login_btn://登陆
				
				// checkData comes first, then the network check, then the password rule. Failing
				// any of them returns without showing the loading dialog or sending a request.
				if (checkData())
				{
					if (!ToolsValidate.hasInternetConnected(this))
					{
						ToastUtil.show(this, getResources().getString(R.string.tip_login_please_check_your_network));
						return;
					}
					
					final String name = mUserEditText.getText().toString();
					final String password = mPassEditText.getText().toString();
					
					if (ToolsValidate.isMatchPasswordRequire(this, password)){//判断密码是否符合要求
						
						mLoadingDialog = new FlippingLoadingDialog(this, getResources().getString(R.string.tip_login_logining));
						mLoadingDialog.hideBottom();
						mLoadingDialog.hideTitle();
						mLoadingDialog.setCanceledOnTouchOutside(false);
						mLoadingDialog.setText(getResources().getString(R.string.tip_login_logining));
						mLoadingDialog.show();
						// The reply is handled in OnMessageResponse, which dismisses this dialog
						// first.
						userModel.login2(name, password);
						currentPassword = password;
						
					}
					
				}
				break;
			case R.id.reg_btn://注册账号接口
				// Registration from this button goes through NavigationUtils. The first-install
				// dialog opens RegisterActivity directly instead.
				NavigationUtils.toNewRegisterUI(getContext());
				break;
				
			case R.id.login_forget:
				Intent intent = new Intent(this, LostPasswordActivity.class);
				startActivity(intent);
				break;
			
			default:
				break;
		}
	}
	
	@Override
	public void onDestroy()
	{
		currentUser = DataUtils.getUser(mContext);
		// The receiver exists only for rolecode "4", so unregistering without this check would
		// throw for other users.
		if (mAutoShutdownReceiver != null)
		{
			if (mAutoShutdownReceiver != null)
			{
				unregisterReceiver(mAutoShutdownReceiver);
			}
		}
		try
		{
			// Removes this activity from UserModel's listeners, so replies that arrive after
			// destruction are not delivered here.
			userModel.removeResponseListener(this);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		super.onDestroy();
	}
	
	private boolean checkData()
	{
		boolean flag = false;
		// True only when both fields are non-empty, the user field passes isMobileNumber, and
		// ToolsValidate.isNumber returns false for the password. The && stops at the first failed
		// check, so later checks are skipped.
		if (!ToolsValidate.isEmpty(mUserEditText, "登录名") && !ToolsValidate.isEmpty(mPassEditText, "密码") && ToolsValidate.isMobileNumber(mUserEditText)
				&& !ToolsValidate.isNumber(mPassEditText, "密码"))
		{
			flag = true;
		}
		return flag;
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess)
	{
		// Runs for every reply, including area updates, so a login dialog that is still showing is
		// closed by whichever reply arrives first.
		if (mLoadingDialog!=null)
		{
			mLoadingDialog.dismiss();
		}
	
		// The replies are told apart by URL prefix. The login2, login and install-info branches
		// exclude each other, but the paper and area-update block further down runs for every
		// reply.
		if (url.startsWith("http://client.app-host.example/ws/user.do?action=login2&phone={phone}&password={password}"))
		{
			if (isSuccess)
			{
				
				ResponseMsg<User> resp = (ResponseMsg<User>) json;
				
				// Success requires a transport success, a non-null user and server code 1000. Any
				// other code shows the server's message.
				if (resp != null&&resp.getT()!=null&&resp.getCode()==1000)
				{
					final User user = resp.getT();
					if (StarApplication.getApplication()!=null)
					{
						// The application-wide current user is set before the active check. The
						// saved copy below is written only for active accounts.
						StarApplication.getApplication().setCurrentUser(user);
					}
					
					// 判断用户是否可用
					if (user.getIsactive() == 0)
					{
						ToastUtil.show(this, getResources().getString(R.string.tip_account_is_disabled));
						return;
					}
					DataUtils.saveUser(resp.getT(), this);
					DataUtils.saveUserPassword(currentPassword, this);
					DataUtils.saveUserLoginInfo(resp.getT().getUsername(), currentPassword, mContext);
					
					// Starts the push service with the "api_key" meta-data value before the tags
					// below are changed.
					PushManager.startWork(this, 0, DataUtils.getMetaValue(this, "api_key"));
					
					
					String rolecode = DataUtils.getLastRole(this);
					// Compares the stored last-role string with the new rolecode. When they
					// differ, the old "user_role=" tag is deleted if one was stored, the new role
					// and "uid_" tags are set, and "user_role=<rolecode>" is saved. For example,
					// with nothing stored, rolecode "3" and uid 42, no tag is deleted, the tags
					// "user_role=3" and "uid_42" are set, and "user_role=3" is stored.
					if (!rolecode.equals(user.getRolecode()))
					{
						if (!rolecode.equals(""))
						{
							List<String> tags = new ArrayList<String>();
							tags.add("user_role=" + rolecode);
							PushManager.delTags(this, tags);
						}
						List<String> ts = new ArrayList<String>();
						ts.add("user_role=" + user.getRolecode());
						ts.add("uid_" + user.getUid());
						PushManager.setTags(this, ts);
						DataUtils.setLastRole(this, "user_role=" + user.getRolecode());
					}
					
					//如果有登录成功后指定要进入的UI，则直接跳转至该UI
					if (!com.app.star.util.TextUtils.isNullOrEmpty(mNextAction)) {
						
						try {
							
							// A false result or an exception from toSpecifiedUI both fall back to
							// the home UI. Either way the login screen finishes.
							if (!NavigationUtils.toSpecifiedUI(mContext,mNextAction)) {
								
								NavigationUtils.toHomeUI(context);		//跳转至加载好信息后跳转到的UI中
								
							}
							finish();
						}catch (Exception e){
							Log.i(TAG, "find no action match----->>>" + e.getMessage());
							NavigationUtils.toHomeUI(context);										//跳转至加载好信息后跳转到的UI中
							finish();
						}
						
					}else {
						
						// Uses contains, so any rolecode with "3" or "4" in it takes this path.
						// With no mCode it goes to Splash with the user's HappyPromise. Otherwise
						// it opens the screen chosen in skipToAnotherUI.
						if (user.getRolecode().contains("4")||user.getRolecode().contains("3"))
						{
							if(mCode<=0){
								
								
							Intent intent = new Intent(this,Splash.class);
							intent.putExtra("happy_splash", user.getHappyPromise());
							startActivity(intent);
							finish();
								
							}else{
								
								//根据mCode值跳转到另一个UI界面
								skipToAnotherUI(mCode,user);
								finish();
								
							}
							
						}
						else
						{ 
							Intent intent = new Intent(this, HomeActivity.class);
							long uid = user.getUid();
							// Passes the value read from getLastRole at the start of this branch,
							// not the rolecode of the user that was just returned.
							intent.putExtra("rolecode", rolecode);
							intent.putExtra("userID", uid);
							startActivity(intent);
							finish();
							
						}
					}
					
				}
				else
				{
					ToastUtil.show(this, resp.getMsg());
				}
			}
			else
			{
				ToastUtil.show(this, getResources().getString(R.string.tip_login_failed));
			}
		}
		else if(url.startsWith("http://client.app-host.example/ws/user.do?action=login&phone={phone}&password={password}"))
		{
			if (isSuccess)
			{
				
				// In this older login reply the payload is the User itself, with no response code.
				// The user's active flag is not checked and the login info is not saved.
				User user = (User) json;
					DataUtils.saveUser(user, this);
					DataUtils.saveUserPassword(currentPassword, this);
					
					PushManager.startWork(this, 0, DataUtils.getMetaValue(this, "api_key"));
					
					String rolecode = DataUtils.getLastRole(this);
					if (!rolecode.equals(user.getRolecode()))
					{
						if (!rolecode.equals(""))
						{
							List<String> tags = new ArrayList<String>();
							tags.add("user_role=" + rolecode);
							PushManager.delTags(this, tags);
						}
						List<String> ts = new ArrayList<String>();
						ts.add("user_role=" + user.getRolecode());
						
						PushManager.setTags(this, ts);
						DataUtils.setLastRole(this, "user_role=" + user.getRolecode());
					}
					
					
					// Only rolecode "4" goes to Splash. Every other role goes to MainActivity, not
					// HomeActivity.
					if (user.getRolecode().contains("4"))
					{
						Intent intent = new Intent(this,Splash.class);
						intent.putExtra("happy_splash", user.getHappyPromise());
						startActivity(intent);
						finish();
						
					}
					else
					{
						Intent intent = new Intent(this, MainActivity.class);
						long uid = user.getUid();
						intent.putExtra("rolecode", rolecode);
						intent.putExtra("userID", uid);
						startActivity(intent);
						finish();
					}
				
			}
			else
			{
				ToastUtil.show(this, getResources().getString(R.string.tip_login_failed));
			}
		}
		else if(url.startsWith("http://client.app-host.example/ws/user.do?action=clientInstallInfo&version={version}&where={where}"))
		{
			if (isSuccess)
			{
				//当客户端已经发送的信息后(版本信息和渠道信息) 将是否应该发送所需信息的变量值设置为false 
				DataUtils.saveIsFirstInstall(false, mContext);
				ToastUtil.show(this, "发送客户端信息成功");
			}
			else
			{
				//当客户端没有发送成功时  则还是需要发送数所需信息
				DataUtils.saveIsFirstInstall(true, mContext);
				ToastUtil.show(this, "发送客户端信息失败");
			}
		}
		
		// Checks whether the reply URL is the paper request address or a trailing part of it. A
		// null paper is ignored.
		if ("http://client.app-host.example/ws/user.do?action=getDefaultRegisterPaper".endsWith(url)) {
			
			if (isSuccess) {
				
				ExamPaper ep = (ExamPaper) json;
				
				if (ep!=null) {
					
					showDoExerciserDialog(ep);
					
				}
				
			}
			
		}else {
			
			if (isSuccess)
			{
				/**更新城市信息**/
				try
				{
						
					// A non-empty list replaces only the rows whose is_system is 1, so other rows
					// are kept, and an empty list leaves the table as it is. Flag 2 is written in
					// both cases.
					if (url.equals(UrlConstant.getUpDateQuanGuoCitisInfos)||url.equals(UrlConstant.getAllQuanGuoCitisInfos))
					{
						
						List<CitisModel> mCitisModels = (List<CitisModel>) json;
						if (mCitisModels.size() > 0)
						{
							db.delete(CitisModel.class, WhereBuilder.b("is_system", "=", 1));
							db.saveAll(mCitisModels);
						}
						DataUtils.writeAreamInfoExist(this,2);
					}
					/**更新区县信息**/
					else if (url.equals(UrlConstant.getUpDateQuanGuoXianQuInfos)||url.equals(UrlConstant.getAllQuanGuoXianQuInfos))
					{
						// Same replacement as for cities, except that no area flag is written
						// here.
						List<QuXianModel> mQuXianModels = (List<QuXianModel>) json;
						if (mQuXianModels.size() > 0)
						{
							db.delete(QuXianModel.class, WhereBuilder.b("is_system", "=", 1));
							db.saveAll(mQuXianModels);
						}
					}
				}
				catch (DbException e)
				{
					// A database error is swallowed, and the tables keep whatever was written
					// before the error.
					e.getMessage();
				}
			}
		}
	}
	
	/**
	 * Maps the mCode screen codes 1 to 41 and 61 to 63 to activities, and sends any other code to
	 * HomeActivity. Every intent is started from the context field with FLAG_ACTIVITY_NEW_TASK. It
	 * is only reached for rolecodes containing "3" or "4" when mCode is positive.
	 */
	private void skipToAnotherUI(int code,User user) {
		
		switch (code) {
		
		case 1:	/**家庭徽章**/
			Intent intent = new Intent(context,FamilyRules.class);//Fh002(家庭徽章标识)
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case 2:	//Fh002-XXGC-JY-WDYCJ(进入家庭——我的英才库)
			
			Intent intent1 = new Intent(context,TimeMyCapsuleActivity.class);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent1);
			
			break;

		case 3:
			
			Intent intent3 = new Intent(context,HappyYuedingActivity.class);//Fh003-WXZDC-JY-WDYD(进入家庭——我的悦盯)
			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent3);
			
			
			break;
		case 4:
			
			Intent intent4 = new Intent(context,HomeActivity.class);
			intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent4);
			
			break;
	
		case 5://XXDD_SYYS_ZYYS
			
			Intent intent6 = new Intent(context,URLForAppionActivity.class);
			// Codes 5 and 6 open the same activity. Only the "ACTIVITYSUPPORT" extra tells them
			// apart.
			intent6.putExtra("ACTIVITYSUPPORT", "TIME_BOX_VAUEL");
			intent6.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent6);
			break;
	
		case 6://XXDD_SYYS_JDYS
			
			Intent intent7 = new Intent(context,URLForAppionActivity.class);
			intent7.putExtra("ACTIVITYSUPPORT", "APPION_VAUEL");
			intent7.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent7);
			
			break;
	
		case 7:/** 11定额升级/学校——荣誉 (xxhr)**/
			
			Intent intent8 = new Intent(context,HonorRollActivity.class);
			intent8.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent8);
			
			break;
	
		case 8:/**qb101-zjhg参数2** 进入校园——我的心愿（wdxy）**/
			
			Intent intent9 = new Intent(context,DayBattleHardenedActivity.class);//新上每日历练      				qb101
			intent9.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent9);
			
			break;
			
		case 9:
			
			Intent intent10 = new Intent(context,DayEveryWeekSchoolMainActivity.class);//flag :xqrc	
			intent10.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent10);
			
			break;
			
		case 10:
			
			Intent intent11 = new Intent(context,DayBigClassActivity.class);// flag:rxdh		
			intent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent11);
			
			break;
		case 11:
		
			Intent intent12 = new Intent(context,SchoolChengJiActivity.class);// flag:xxcg		
			intent12.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent12);
			
			break;
		case 12:
			
			Intent intent13 = new Intent(context,HomeWorkActivity.class);// qb101zjhg参数  flag:zxzy	
			intent13.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent13);
			
			break;
		case 13://XXDD_TTXS_ZXTW// 进入校园——在线提问（zxwd）
			
			Intent intent14 = new Intent(context,WebViewActivity.class);
			// For the WebViewActivity cases, the "code" extra selects the page. Codes 13, 17, 20
			// and 37 pass isCreate true, while code 36 passes false plus a title.
			intent14.putExtra("code", "XXDD_TTXS_ZXTW");
			intent14.putExtra("isCreate", true);
			intent14.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent14);
			
			break;
		
		case 14://进入校园——豆知道（dzd）XXDD_ZHFW_GCDZD
			
			
			Intent intent15 = new Intent(context,SpecVideoActivity.class);
			intent15.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent15);
			

			break;
		
		case 15://进入校园——学校事务（zxtw）
			
			
			Intent intent16 = new Intent(context,StarStarWeiYuanHui.class);
			intent16.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent16); 
						
			break;
			
		case 16://进入校园——我的窗口（wdch）
			
			
			Intent intent17 = new Intent(context,OpenwindowActivity.class);
			intent17.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent17);  
			
			break;
		
		case 17://XXDD_XXSQ_WCBF//进入校园——我参与（wcy）
			
			Intent intent18 = new Intent(context,WebViewActivity.class);
			intent18.putExtra("code", "XXDD_XXSQ_WCBF");
			intent18.putExtra("isCreate", true);
			intent18.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent18);
			
			break;
		
		case 18://进入家庭——家庭荣誉（jtry）
			
			
			Intent intent19 = new Intent(context,HonorfamilyActivity.class);
			intent19.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent19);  
			
			break;
			
		case 19://进入家庭——家庭故事（jtgs）
			
			Intent intent20 = new Intent(context,FamilystoryActivity.class);
			intent20.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent20);  
			
			break;
		
		case 20://XXDD_XXSQ_XXDLB//进入校园——星星定论（sxdl）
			
			Intent intent21 = new Intent(context,WebViewActivity.class);
			intent21.putExtra("code", "XXDD_XXSQ_XXDLB");
			intent21.putExtra("isCreate", true);
			intent21.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent21);
			
			break;
		
		case 21:
			
			// Codes 21, 23 and 25 check for the exact rolecode "3". For example, code 21 with
			// rolecode "4" opens HomeActivity instead of AboutChildActivity.
			if (user.getRolecode().equals("3")) {
				
				Intent intent22 = new Intent(context,AboutChildActivity.class);// 与我相关（child；yl007_bb）
				intent22.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent22);
				
			}else {
				
				Intent intent22 = new Intent(context,HomeActivity.class);
				intent22.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent22);
				
			}
			
			break;
		
		case 22:
			
			Intent intent23 = new Intent(context,ClickMySuccessResultActivity.class);// 与我相关（我成功的结果 wcgjg）
			intent23.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent23);
			
			
			break;

		case 23:
			
			if (user.getRolecode().equals("3")) {
				
				
				Intent intent24 = new Intent(context,YiLeYuanManagerActivity.class);// 与我相关（yly ）
				intent24.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent24);
				
				
			}else {
				
				Intent intent24 = new Intent(context,HomeActivity.class);
				intent24.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent24);
				
			}
			
			break;
			
		case 24:
			
			Intent intent25 = new Intent(context,TeacherCommentNewActivity.class);// 与我相关（jslp ）
			intent25.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent25);
			
			break;
			
			
		case 25://(XXDD-XXSQ-QRT)
			
			if (user.getRolecode().equals("3")) {
				
				Intent intent26 = new Intent(context,QinRenTuanManagerHaveActiviy.class);// 与我相关（qrt ）
				intent26.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent26);
				
				
			}else {
				
				Intent intent26 = new Intent(context,HomeActivity.class);
				intent26.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent26);
				
			}
			
			break;
		case 26:
			
			Intent intent27 = new Intent(context,DatumActivity.class);// 与我相关（资料 zlxx）
			intent27.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent27);
			
			break;
			
		case 27://进入校园（XXDD_XXSQ_JRXY）
			// Codes 4, 27 and 30 open HomeActivity, the same as the default case.
			Intent intent28 = new Intent(context,HomeActivity.class);
			intent28.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent28);
			
			break;
		case 28://与我相关
			Intent intent29 = new Intent(context,MyInfoFragmentActivity.class);
			intent29.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent29);
			
			break;
		case 29://进入校园——申诉信箱（sxxx）
			Intent intent30 = new Intent(context,DealAppealListActivity.class);
			intent30.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent30);
			
			break;
		case 30://进入队务馆（XXDD_FDGG_JRDW）
			
			Intent intent31 = new Intent(context,HomeActivity.class);
			intent31.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent31);
			break;
		case 31://进入校园——拓展训练（tzxl）
			Intent intent32 = new Intent(context,TuozhanxunlianActivity.class);
			intent32.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent32);
			
			break;
		case 32://进入校园——每日一练（XXDD_XXSQ_MRMJ）
			
			Intent intent33 = new Intent(context,MrmjActivity.class);
			intent33.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent33);
			
			break;
		case 33://进入队务馆——音乐世界（yysj）XXDD_FDGG_YYSJ
			
			Intent intent34 = new Intent(context,MusicWorldActivity.class);
			intent34.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent34);
			
			break;
			
		case 34://进入队务馆——悦读传奇（yddq）
			
			Intent intent35 = new Intent(context,HappyReadActivity.class);
			intent35.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent35);
			
			
			break;
		case 35://进入队务馆——动漫天地（dmtd）
			
			Intent intent36 = new Intent(context,CartoonParadiseNextView.class);
			intent36.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent36);
			
			break;
		case 36://XXDD_FDGG_XPYC进入队务馆——星品原创（xpyc）

			Intent intent37 = new Intent(context,WebViewActivity.class);
			intent37.putExtra("isCreate", false);
			intent37.putExtra("title", "星星原创");
			intent37.putExtra("code", "XXDD_FDGG_XPYC");
			intent37.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent37);
			
			
			break;
		case 37://XXDD_FDGG_QSMX//进入队务馆——秋实明心（qsmx）
			Intent intent38 = new Intent(context,WebViewActivity.class);
			intent38.putExtra("code", "XXDD_FDGG_QSMX");
			intent38.putExtra("isCreate", true);
			intent38.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent38);
			break;
		case 38://XXDD_TTXS_ZXWD进入校园——问答（dzdzy）
			
			Intent intent40 = new Intent(context,InsteresActivity.class);
			intent40.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent40);
			
			break;
			
		case 39://XXDD_TTXS_JHDPKFFY进入队务馆——多品课程（dpkc）
			
			Intent intent41 = new Intent(context,YiLeYuanActivity.class);
			intent41.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent41);
			
			
			break;
			
		case 40://XXDD_TTXS_YCDZYDC进入校园（ycdzydc）
			
			
			Intent intent42 = new Intent(context,ErrorJiZhongYingActivity.class);// 与我相关（错题集中营 cwjzy）
			intent42.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent42);
			
			break;
			
		case 41://XXDD_SYXQ_ZWQD//进入校园——我的期待（wdqd）
			
			Intent intentYW = new Intent(context,IDesireActivity.class);
			intentYW.putExtra("flower", "TIME_BOX_VAUEL");
			intentYW.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentYW);
			
			break;
		case 61:
			
			// Code 61 opens the same activity as code 8.
			Intent intent161 = new Intent(context,DayBattleHardenedActivity.class);//新上每日历练      				qb101
			intent161.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent161);
			break;
		case 62:
			Intent intent191 = new Intent(context,WebViewActivity.class);//知识竞赛
			intent191.putExtra("isCreate", true);
			intent191.putExtra("title", context.getResources().getString(R.string.title_fh_knowledge_contest));
			intent191.putExtra("code", "XXDD_FDGG_ZSJS");
			intent191.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent191);
			break;
		case 63:
			//跳转到队务馆的【小人国】
			//XXDD_FDGG_XRG  进入队务馆——小人国（xrg） url 是com.app.star.ui.MyPromiseActivity.java
			
			Intent intent19not = new Intent(context,MyPromiseActivity.class);
			intent19not.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent19not);
			
			
			break;
		default:
			
			Intent intent39 = new Intent(context,HomeActivity.class);
			intent39.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent39);
			
			break;
		
		}
		
	}
	
	 private void shutdown() throws Exception
	    {
	        // Starts an activity from another package by explicit component name. If that
	        // component is not installed, startActivity throws, and the receiver's catch swallows
	        // the exception.
	        ComponentName componentName = new ComponentName("com.android.CustSysShutdown", "com.android.CustSysShutdown.MainActivity");
	        Intent intent = new Intent();
	        intent.setComponent(componentName);
	        startActivity(intent);
	    }

	    /**
	     * An inner (non-static) class, so onReceive can call shutdown on the activity that
	     * registered it.
	     */
	    public class AutoShutdownReceiver extends BroadcastReceiver
	    {
	        public static final String ACTION_SHUT_DOWN = "com.app.star.action.SHUT_DOWN";
	        public final String TAG = AutoShutdownReceiver.class.getSimpleName();
	        
	        @Override
	        public void onReceive(Context context, Intent intent)
	        {
	            // The filter already admits only this action. The check also ignores any other
	            // intent delivered to onReceive.
	            if (ACTION_SHUT_DOWN.equals(intent.getAction()))
	            {
	                Log.i(TAG, "MainActivity======>>>get the receiver from shutdown command");
	                try
	                {
	                    shutdown();
	                }
	                catch (Exception e)
	                {
	                }
	            }
	        }
	    }
	    
	    /**
		 * 创建快捷方式
		 */
		private void createShortcut() {
			// 创建快捷方式的Intent
			Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
			// 快捷方式的标题
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.xingdao_usage));
			// 不允许重复创建
			shortcut.putExtra("duplicate", false);
	
			// Tapping the shortcut opens StarShineUsageActivity as a MAIN and LAUNCHER entry.
			Intent respondIntent = new Intent(getApplicationContext(), StarShineUsageActivity.class);
			respondIntent.setAction(Intent.ACTION_MAIN);
			respondIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			
			// 点击次快捷方式的跳转
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, respondIntent);
			// 快捷方式的图标
			Intent.ShortcutIconResource iconRes;
			iconRes = Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.logo_starshine_usage);
			shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
			// The shortcut is requested by broadcast. Whether it is added is up to the launcher.
			this.sendBroadcast(shortcut);
		}
		
		
		
	/**
	 * Returns true only when the launcher's favorites provider has at least one row titled exactly
	 * title. A null authority, a null cursor or no rows all give false.
	 */
	public boolean hasShortcut(Context context, String title) {
		boolean result = false;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		
		String AUTHORITY = getAuthorityFromPermission(context, READ_SETTINGS_PERMISSION);
		
		Log.i(TAG, "AUTHORITY======>>>"+AUTHORITY);
		
		if (AUTHORITY == null) {
			
			return false;
			
		}
		
		if (AUTHORITY == null) {
			
			if (sdkVersion < 8){

				AUTHORITY = "com.android.launcher.settings";
				
			}else{
				
				AUTHORITY = "com.android.launcher2.settings";
				
			}
			
		}
		
		// The provider authority found from the permission determines the favorites URI.
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/favorites?notify=true");
		
		
		// The title is passed as a selection argument, not put into the where text.
		Cursor c = context.getContentResolver().query(CONTENT_URI, new String[] {
		"title" }, "title=?", new String[] { title }, null);
		if (c != null && c.getCount() > 0) {
			result = true;
		}
		// Closed whether or not rows matched, so the cursor is released on every non-null result.
		if (c != null) {
			c.close();
		}
		return result;
	}
	
	
	/**
	 * Walks every installed package's content providers and returns the authority of the first one
	 * whose read permission, or else write permission, equals permission. It returns null for an
	 * empty permission, a null package list or no match.
	 */
	private String getAuthorityFromPermission(Context context, String permission) {
		if (TextUtils.isEmpty(permission)){
			
			return null;
			
		}else{
			
			// GET_PROVIDERS is needed, because without it info.providers would not be filled in.
			List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
			if (packInfos == null){
				
				return null;
				
			}
			for (PackageInfo info : packInfos) {
				ProviderInfo[] providers = info.providers;
				if (providers != null) {
					for (ProviderInfo provider : providers) {
						if (permission.equals(provider.readPermission)) {
							return provider.authority;
						}
						if (permission.equals(provider.writePermission)) {
							return provider.authority;
						}
					}
				}
			}
			
		}
		
		return null;
	}

	public void deleteShortCut(Activity activity, String shortcutName) {
		// Sends an uninstall-shortcut request with the given name and a launch intent for this
		// activity's own class, built with MAIN and LAUNCHER.
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
	
		// 要删除的快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
	
		// 指定当前的Activity为快捷方式启动的对象
		Intent intent1 = new Intent();
		intent1.setClass(activity, activity.getClass());
		// 为了指定所要启动的组件（应用程序）。通常设置一下两个属性：Action, Category
		// 这里Action为Main，表示这个快捷方式将会开启一个应用程序的入口
		intent1.setAction("android.intent.action.MAIN");
		// 这里Category指定为Launcher, 表示这个快捷方式将显示在桌面
		intent1.addCategory("android.intent.category.LAUNCHER");
	
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent1);
	
		// 发出广播把快捷方式发给Launcher
		activity.sendBroadcast(shortcut);
	}
}
