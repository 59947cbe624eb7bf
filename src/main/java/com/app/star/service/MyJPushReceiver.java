/*
 * Routes JPush broadcasts by action. Registration, custom-message, rich-push and connection-change
 * actions are only logged. A received notification whose title is the class-module tag triggers a
 * module-access fetch, and the result is kept in StarApplication. An opened notification hands its
 * extras JSON to handleExtras. handleExtras reads an integer "code" from it and sends users who
 * are not logged in to LoginActivity with that code attached. Otherwise it maps the code to a
 * screen through a switch, and unknown codes fall back to HomeActivity.
 */
package com.app.star.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.app.star.BackgroundTag;
import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.home.HomeActivity;
import com.app.star.login.LoginActivity;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ClassingSetting;
import com.app.star.pojo.User;
import com.app.star.three_good.ui.ErrorJiZhongYingNewActivity;
import com.app.star.ui.DynamicNewGoodResultActivity;
import com.app.star.ui.FamilyRules;
import com.app.star.ui.HappyYuedingNewActivity;
import com.app.star.ui.IDesireNewActivity;
import com.app.star.ui.MrmjNewActivity;
import com.app.star.ui.MusicWorldNewActivity;
import com.app.star.ui.MyPromiseActivity;
import com.app.star.ui.NewCartoonParadiseNextView;
import com.app.star.ui.OpenwindowNewActivity;
import com.app.star.ui.SpecVideoNewActivity;
import com.app.star.ui.TimeMyCapsuleActivity;
import com.app.star.ui.URLForAppionNewActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives JPush SDK broadcasts, comparing each action against JPushInterface constants; any
 * action not listed is only logged as unhandled.
 */
public class MyJPushReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		// printBundle runs before the action check, so every broadcast's extras are dumped to the
		// debug log.
		Log.d(TAG, "[MyJPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyJPushReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyJPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// 处理消息
			processCustomMessage(context, bundle);

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			Log.d(TAG, "[MyJPushReceiver] 接收到推送下来的通知");
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyJPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String content = bundle.getString(JPushInterface.EXTRA_ALERT);
			bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.d(TAG, "[MyJPushReceiver] title: " + title);
			Log.d(TAG, "[MyJPushReceiver] content: " + content);
			// Only a notification whose title equals BackgroundTag.BACKGROUND_CLASSMODULE is acted
			// on; any other received notification is left in the tray untouched.
			if(null != title && title.equals(BackgroundTag.BACKGROUND_CLASSMODULE)){
				UserModel um = new UserModel(context);
				// The listener runs when getModuleAccessInfo completes. On success it casts the
				// response to ClassingSetting and stores it in the shared
				// StarApplication.mClassingSetting field; either way a success or failure toast is
				// shown.
				um.addResponseListener(new BusinessResponse() {
					@Override
					public void OnMessageResponse(String url, Object json,
							boolean isSuccess) {
						if(isSuccess){
							StarApplication.mClassingSetting = (ClassingSetting) json;
							ToastUtil.show(context, context.getString(R.string.tip_set_class_model_success));
						}else {
							ToastUtil.show(context, context.getString(R.string.tip_set_class_model_failure));
						}
					}
				});
				um.getModuleAccessInfo();
				// The notification is cleared right after the request is issued, without waiting
				// for its response.
				JPushInterface.clearNotificationById(context, notifactionId);
			}
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			Log.d(TAG, "[MyJPushReceiver] 用户点击打开了通知");
			// EXTRA_EXTRA carries the custom JSON payload attached to the notification, and that
			// payload decides which screen opens.
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			handleExtras(context, extras);

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Log.d(TAG, "[MyJPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())){
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyJPushReceiver]" + intent.getAction() +" connected state change to "+connected);
		} else {
			Log.d(TAG, "[MyJPushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		// Formats each extra as a "key:..., value:..." line. The notification id is read as an int
		// and the connection flag as a boolean, matching how they are stored. Every other key is
		// read with getString, which yields null for a non-String value.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Custom messages are only logged here; the bundle is not read.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
		Log.d(TAG,"<<<<<<======processCustomMessage======>>>>>>");
	}

	/**
	 * Opens the screen chosen by the "code" field of the extras JSON. For example, {"code":33}
	 * opens MusicWorldNewActivity, {"code":7} opens HomeActivity with type 1 and flag 1, and
	 * {"code":99} falls through to the default HomeActivity.
	 */
	private void handleExtras(Context context, String extras) {
		Log.d(TAG, String.valueOf(extras));
		// A receiver's context is not an Activity: every screen opened from here needs NEW_TASK.
		context = new ContextWrapper(context) { public void startActivity(Intent i) { super.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); } };
		// The user is read before the empty check and is used only by cases 21 and 23 to compare
		// role codes.
		User user = StarApplication.getApplication().getCurrentUser();
		// A null or empty payload opens nothing.
		if (null == extras || TextUtils.isEmpty(extras)) {
			return;
		}
		int value = 0;
		try {
			JSONObject customJson = new JSONObject(extras);
			// JSONObject.get throws JSONException when "code" is absent, as getInt does when the
			// code can't be read as an int. Either way control reaches the catch, which opens the
			// login page with value still 0.
			if (customJson.get("code") != null) {
				value = customJson.getInt("code");
			}
			Intent intent;
			// The login check comes after parsing, so the parsed code is passed to LoginActivity
			// as the "code" extra.
			if (StarApplication.getApplication() == null || !StarApplication.getApplication().isUserLogin()) {
				intent = new Intent(context, LoginActivity.class);
				intent.putExtra("code", value);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return;
			}
			// Several codes share a destination. Codes 7, 8, 9, 24 and 61 open HomeActivity with
			// type 1 and flag 1; 31 and 38 use type 1 and flag 2; 28 uses type 2 and flag -1.
			// Codes 4, 27, 30, 34 and 62, plus any unknown code, open HomeActivity with no extras.
			switch (value) {
			// 首页
			case 4:
				intent = new Intent(context, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 5:
				intent = new Intent(context, URLForAppionNewActivity.class);
				intent.putExtra("ACTIVITYSUPPORT", "TIME_BOX_VAUEL");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;

			// 我与明日有约
			case 3:
				intent = new Intent(context, HappyYuedingNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			// 我的时光胶囊
			case 2:
				intent = new Intent(context, TimeMyCapsuleActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			// 我的愿望
			case 41:
				Intent intentYW = new Intent(context, IDesireNewActivity.class);
				intentYW.putExtra("flower", "TIME_BOX_VAUEL");
				intentYW.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intentYW);
				break;
			// No NEW_TASK flag is added here explicitly; the ContextWrapper's startActivity adds
			// it, which lets this launch run from a receiver.
			case 31:
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("flag", 2);
				context.startActivity(intent);
				break;
			case 32:
				intent = new Intent(context, MrmjNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			// 听听音乐世界
			case 33:
				intent = new Intent(context, MusicWorldNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 7:
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("flag", 1);
				context.startActivity(intent);
				break;
			case 8:
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("flag", 1);
				context.startActivity(intent);
				break;
			case 9:
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("flag", 1);
				context.startActivity(intent);
				break;
			case 24:
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("flag", 1);
				context.startActivity(intent);
				break;
				// 易乐园管家
			case 39:
				// NavigationUtils helpers receive the wrapped context, so any startActivity they
				// make on it also gets NEW_TASK.
				NavigationUtils.toYileyuanManagerNewUI(context);
				break;
			case 23:
				// Role code "3" goes to the manager screen, and any other role gets HomeActivity.
				if (user.getRolecode().equals("3")) {
					NavigationUtils.toYileyuanManagerNewUI(context);
				}else{
					intent = new Intent(context, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				break;
			case 11:
				intent = new Intent(context, DynamicNewGoodResultActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 27:
				intent = new Intent(context, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 61:
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("flag", 1);
				context.startActivity(intent);
				break;
			case 62:
				intent = new Intent(context, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 12:
				NavigationUtils.toHomeworkNewUI(context);
				break;
			case 34:
				intent = new Intent(context, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 30:
				intent = new Intent(context, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			// 族规家训
			case 1:
				intent = new Intent(context, FamilyRules.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 20:
				// The target class is set after the extras via setClass, which gives the same
				// result as the constructor form used in the other cases.
				intent= new Intent();
				intent.putExtra("isCreate", false);
				intent.putExtra("title",
						context.getResources().getString(R.string.title_sbbs_gift_exchange));
				intent.putExtra("code", "XXDD_XXSQ_XXDLB");
				intent.setClass(context, WebViewActivity.class);
				context.startActivity(intent);
				break;
			case 37:
				intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("code", "XXDD_FDGG_QSMX");
				intent.putExtra("isCreate",true);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			//家庭故事
			case 19:
				NavigationUtils.toFamilystoryNewActivity(context);
				break;
			case 26:
				// Unlike cases 21 and 23, this case reads the user from DataUtils. Only role codes
				// "3" and "4" open user settings; other roles open nothing.
				User user2=DataUtils.getUser(context);
				if(user2.getRolecode().equals("3")||user2.getRolecode().equals("4")){
					NavigationUtils.toUserSettingUI(context);
				}
				break;
			case 28:
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("flag", -1);
				context.startActivity(intent);
				break;
			case 29:
				NavigationUtils.toDealAppealListNewActivity(context);
				break;
			case 16:
				intent = new Intent(context, OpenwindowNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 14:
				intent = new Intent(context, SpecVideoNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 63:
				intent = new Intent(context, MyPromiseActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 40:
				intent = new Intent(context, ErrorJiZhongYingNewActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			case 21:
				if (user.getRolecode().equals("3")) {
					NavigationUtils.toAboutChildUI(context);
				}else{
					intent = new Intent(context, HomeActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				break;
			// 星级银行
			case 22:
				NavigationUtils.toThreeGoodBankActivity(context);
				break;
				case 35:
					intent = new Intent(context, NewCartoonParadiseNextView.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					break;
				case 38:
					intent = new Intent(context, HomeActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("flag", 2);
					context.startActivity(intent);
					break;
			default:
				intent = new Intent(context, HomeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				break;
			}
		}catch (JSONException e) {
			e.printStackTrace();
			// A parse failure sends the user to the login page with whatever code was read before
			// the failure, or 0 if none was.
			toLoginPage(context, value);
		}
	}
	/**
	 * Starts LoginActivity from the application context, which bypasses the wrapper's override, so
	 * NEW_TASK is added explicitly.
	 */
	private void toLoginPage(Context context, int value) {
        Intent intent= new Intent(context, LoginActivity.class);
        intent.putExtra("code", value);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
