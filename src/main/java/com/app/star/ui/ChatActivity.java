/*
 * Base activity for chat screens. It binds ConnectServerService and, once connected, starts the
 * chat sessions through the IBindingChat proxy. It registers a receiver for chat broadcasts, opens
 * a DbUtils database, and forwards each lifecycle callback to StarApplication. receiveUserChat and
 * OnMessageResponse have empty bodies here, so broadcasts other than code 2 and model replies do
 * nothing. onDestroy closes the chat, unregisters the receiver, unbinds the service and removes
 * the model listener.
 */
package com.app.star.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.app.star.StarApplication;
import com.app.star.adapter.ChatAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.HouseInfoMode;
import com.app.star.pojo.ChatEntity;
import com.app.star.pojo.Message;
import com.app.star.pojo.QunChat;
import com.app.star.pojo.User;
import com.app.star.service.ConnectServerService;
import com.app.star.service.IBindingChat;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ChatActivity extends FragmentActivity implements BusinessResponse {
	protected DbUtils db;
	protected int mScreenWidth;
	protected int mScreenHeight;
	protected float mDensity;
	protected ChatAdapter mAdapter;
	protected List<Message> mMessages = new ArrayList<Message>();
	protected HouseInfoMode mHouseInfoMode;
	protected String mCameraImagePath;
	private FragmentBroadcastReceiver mFragmentBroadcastReceiver;
	protected long uid;
	/**
	 * Null until onServiceConnected and again after a disconnect, so callers must check it before
	 * use.
	 */
	protected IBindingChat mIBindingChat = null;
	protected StarApplication mApplication;
	ChatEntity mChatEntity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除title
		// The bind is asynchronous; init runs right after, before any chat session exists.
		startService();
		init();
		// Set after startService and init; every lifecycle override below forwards to it.
		mApplication = (StarApplication)getApplication();
	    mApplication.onActivityCreated(this, savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mApplication.onActivitySaveInstanceState(this, outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	    mApplication.onActivityStarted(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    mApplication.onActivityResumed(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    mApplication.onActivityPaused(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	    mApplication.onActivityStopped(this);
	}
	public ChatEntity getChatEntity(){
		return mChatEntity;
	}
	private void init() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		mDensity = metric.density;
		mFragmentBroadcastReceiver = new FragmentBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// The receiver stays registered for the activity's lifetime and is removed in onDestroy.
		filter.addAction("com.app.star.chat.broadcast.action");
		filter.addCategory("com.app.star.chat.broadcast.activity.category");
		registerReceiver(mFragmentBroadcastReceiver, filter);
		User user = DataUtils.getUser(this);
		mHouseInfoMode = new HouseInfoMode(this);
		mHouseInfoMode.addResponseListener(this);
		uid = user.getUid();
		// Transactions are allowed and SQL debug logging is on for this database.
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}

	protected void startService() {
		Intent intent = new Intent(this, ConnectServerService.class); // explicit: Android 5+ refuses an implicit bind
		/* Start the service */
		bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 停止服务
	 */
	protected void stopService() {
		// Nulling the connection makes a second stopService a no-op instead of a second unbind.
		if (mServiceConnection != null) {
			unbindService(mServiceConnection);
			mServiceConnection = null;
		}
	}

	private ServiceConnection mServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d("@@@", "quitted");
			mIBindingChat = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Wraps the binder in the AIDL proxy, then calls init, groupChat and aloneChat in that
			// order; a RemoteException skips the remaining calls.
			mIBindingChat = IBindingChat.Stub.asInterface(service);
			Log.d("@@@", "ok-->" + mIBindingChat);
			try {
				mIBindingChat.init();
				mIBindingChat.groupChat();
				mIBindingChat.aloneChat();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	    mApplication.onActivityDestroyed(this);
		// The finally block unbinds and removes the listener even if close throws a
		// RemoteException.
		try {
			Log.e("@@@", "onDestroy--1");
			unregisterReceiver(mFragmentBroadcastReceiver);
			if (mIBindingChat != null) {
				mIBindingChat.close();
			}
		} catch (RemoteException e) {
			Log.e("@@@", "onDestroy--" + e.getMessage());
			e.printStackTrace();
		} finally {
			stopService();
			Log.e("@@@", "onDestroy--2");
			mHouseInfoMode.removeResponseListener(this);
		}
	}

	protected void hideKeyBoard() {
		((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private class FragmentBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// USER_LINE 2 refreshes the house info and fetches offline chat; any other value,
			// including -1 when the extra is missing, goes to receiveUserChat.
			int flagCase = intent.getIntExtra("USER_LINE", -1);
			switch (flagCase) {
			case 2:
				mHouseInfoMode.getHouseInfos(uid);
				// 获取离线消息
				mHouseInfoMode.getOfflineChat(uid);
				break;
			default:
				receiveUserChat(intent, flagCase);
				break;
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json,boolean isSuccess) {
		
	}
	private int FLAGCASE=-1;
	public void receiveUserChat(Intent intent,int chatFlag){
		
	}
	/**
	 * For each entry, loads this uid's QunChat rows and takes the first row's id or -1, then
	 * parses the entry as an int; a parse or database error is printed and ends the loop.
	 */
	public void requestQunHistory(String[] iqs){
		try {
				for(int i=0;i<iqs.length;i++){
				List<QunChat> mQunChats = db.findAll(Selector.from(QunChat.class).where("uid", "=", uid));
				int qun=-1;
				if(!ToolsKit.isEmpty(mQunChats)){
					qun = mQunChats.get(0).getId();
				}
				int tta=Integer.parseInt(iqs[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
