/*
 * Base chat screen: creating it binds the chat connection service and, once connected, starts its
 * setup, group-message listener and single-message listener in that order. It also registers a
 * receiver for chat broadcasts, and forwards every lifecycle callback to the application object.
 * The receiver re-requests room info and offline messages when USER_LINE is 2, and hands any other
 * value to receiveUserChat, an empty hook for subclasses. onDestroy undoes this: it unregisters
 * the receiver, closes the service session if connected, unbinds, and drops the model listener.
 */
package com.app.star.ui;

import android.app.Activity;
import android.app.Service;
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
import com.app.star.service.ConnectServerFDMBService;
import com.app.star.service.IBindingChat;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.List;

public class ChatTempFDMBActivity extends FragmentActivity implements BusinessResponse{
	
	
	protected StarApplication mApplication;
	protected HouseInfoMode mHouseInfoMode;
	
	/** Activity相关信息  */
	protected int mScreenWidth, mScreenHeight;
	protected float mDensity;
	
	
	protected String mCameraImagePath;
	protected ChatAdapter mAdapter;
	//数据库
	protected DbUtils db;
	/**
	 * Current user's id, read in init and used for every room, offline-message and database query
	 * this class makes.
	 */
	protected long uid;
	
	
	protected IBindingChat mIBindingChat = null;
	
	protected List<Message> mMessages = new ArrayList<Message>();
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Binding starts before init registers the receiver, and mApplication is set only after
		// both, so the other lifecycle methods rely on onCreate having finished.
		startService();
		init();
		mApplication = (StarApplication)getApplication();
		mApplication.onActivityCreated(this, savedInstanceState);
	}
	
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mApplication.onActivitySaveInstanceState(this, outState);
	}

	protected void onStart() {
		super.onStart();
		mApplication.onActivityStarted(this);
	}

	protected void onResume() {
		super.onResume();
		mApplication.onActivityResumed(this);
	}

	protected void onPause() {
		super.onPause();
		mApplication.onActivityPaused(this);
	}

	protected void onStop() {
		super.onStop();
		mApplication.onActivityStopped(this);
	}
	
	
	ChatEntity mChatEntity;
	
	public ChatEntity getChatEntity(){
		return mChatEntity;
	}
	
	private void init(){
		DisplayMetrics metric;
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels; 
		mScreenHeight = metric.heightPixels; 
		mDensity = metric.density; 
		
		//接收通知广播
		mFragmentBroadcastReceiver = new FragmentBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.app.star.chat.broadcast.action");
		intentFilter.addCategory("com.app.star.chat.broadcast.activity.category");
		registerReceiver(mFragmentBroadcastReceiver, intentFilter);
		
		// The user must already be stored here, since getUid is called on the result without a
		// check.
		User user = DataUtils.getUser(ChatTempFDMBActivity.this);
		
		mHouseInfoMode = new HouseInfoMode(this);
		mHouseInfoMode.addResponseListener(this);
		uid = user.getUid();
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);
		
	}
	
	protected void startService(){
		// Explicit: Android 5+ refuses to bind a service by an implicit intent.
		Intent service = new Intent(this, ConnectServerFDMBService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the connection arrives
		// asynchronously, so mIBindingChat stays null until onServiceConnected runs.
		bindService(service, mServiceConnection,
				Service.BIND_AUTO_CREATE);
	}
	
	protected void stopService(){
		// Nulling the connection after unbinding makes a second call do nothing, because
		// unbindService throws for a connection that is no longer bound.
		if (mServiceConnection != null) {
			unbindService(mServiceConnection);
			mServiceConnection = null;
		}
	}
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			Log.d("@@@", "quitted");
			// Clearing the proxy here makes onDestroy skip close when the service has already gone
			// away.
			mIBindingChat = null;
		}
		public void onServiceConnected(ComponentName name, IBinder service) {
			mIBindingChat = IBindingChat.Stub.asInterface(service);
			Log.d("@@@", "ok-->" + mIBindingChat);
			try {
				// init runs before the two listener starts; a RemoteException from any of the
				// three skips the calls after it.
				mIBindingChat.init();
				mIBindingChat.groupChat();  //启动群组聊天的监听
				mIBindingChat.aloneChat(); //启动单独的消息监听
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};
	
	protected void onDestroy() {
		super.onDestroy();
		mApplication.onActivityDestroyed(this);
		try {
			Log.e("@@@", "onDestroy--1");
			unregisterReceiver(mFragmentBroadcastReceiver);
			if (mIBindingChat != null) {
				mIBindingChat.close();
			}
		} catch (RemoteException e) {
			Log.e("@@@","onDestroy--"+e.getMessage());
			e.printStackTrace();
		} finally {
			// In finally so unbinding and listener removal still happen when close throws a
			// RemoteException.
			stopService();
			Log.e("@@@", "onDestroy--2");
			mHouseInfoMode.removeResponseListener(this);
		}
	}
	
	
	/**
	 * 功能：隐藏虚拟键盘
	 */
	protected void hideKeyBoard(){
		InputMethodManager manager = ((InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE));
		manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
	}
	//接收后台消息
	private class FragmentBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1, which takes the else branch and reaches receiveUserChat
			// as -1.
			int flag = intent.getIntExtra("USER_LINE", -1);
			if (flag == 2) { //重新获取房间信息和离线消息
				mHouseInfoMode.getHouseInfos(uid);
				mHouseInfoMode.getOfflineChat(uid);
			} else {
				receiveUserChat(intent, flag);
			}
		}
	}
	private FragmentBroadcastReceiver mFragmentBroadcastReceiver;
	
	
	
	
	/**
	 * Empty hook subclasses override to handle chat broadcasts; flag is the broadcast's USER_LINE
	 * value, or -1 when absent.
	 */
	public void receiveUserChat(Intent intent,int flag){
		
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
	}
	
	private int FLAGCASE = -1;
	/***
	 * 
	 * 查询群组信息
	 */
	public void requestQunHistory(String[] iqs){
		try {
			// Each pass reruns the same uid query and parses one element; the first exception,
			// such as a NumberFormatException on a non-numeric entry, is printed and ends the
			// loop.
			for (int i = 0; i < iqs.length; i++) {
				List<QunChat> mQunChats = db.findAll(Selector.from(QunChat.class).where("uid","=",uid));
				if(!ToolsKit.isEmpty(mQunChats)){
					mQunChats.get(0).getId();
				}
				Integer.parseInt(iqs[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	
}
