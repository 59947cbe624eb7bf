/*
 * Bridges a socket.io chat connection and the app's broadcasts. Incoming private and group
 * messages are parsed from the first element of the event array and rebroadcast on one shared
 * action, with the USER_LINE extra telling receivers which kind arrived. Outgoing messages are
 * emitted only while the socket is connected, and each is then saved to the local database either
 * way. aloneChat and groupChat must be called to register the listeners before any message can
 * arrive.
 */
package com.app.star.controls;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.star.pojo.QunChat;
import com.app.star.pojo.RegChat;
import com.app.star.pojo.UserChat;
import com.app.star.util.IMUtil;
import com.app.star.util.JsonUtil;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import org.json.JSONArray;
import org.json.JSONException;

public class ChatBindControls {
	private static final String TAG = ChatBindControls.class.getSimpleName();
	/**
	 * Each event name serves both sending and listening, so a private chat goes out and comes back
	 * on the same event.
	 */
	private final String ALONE_CHAT = "user_chat";
	private final String GROUP_CHAT = "qun_chat";
	private final String REGISTER_CHAT = "register_chat";
	private final String COLOSE_CONNTION = "disconnect";
	private SocketIOClient mSocketIOClient;
	private Context mContext;
	public ChatBindControls(SocketIOClient mSocketIOClient,Context context) {
		super();
		this.mSocketIOClient = mSocketIOClient;
		this.mContext = context;

	}

	/**
	 * 初始化
	 */
	public void init() {
		Intent i = new Intent("com.app.star.chat.broadcast.action"
				);
		// Unlike the message broadcasts, this one carries a category, so only receivers whose
		// filters list that category get it.
		i.addCategory("com.app.star.chat.broadcast.activity.category");
		i.putExtra("USER_LINE", 2);
		mContext.sendBroadcast(i);
	}

	/**
	 * 监听私聊消息
	 */
	public void aloneChat() {
		mSocketIOClient.on(ALONE_CHAT, new EventCallback() {
			public void onEvent(JSONArray json, Acknowledge acknowledge) {
				try {
					Log.e("TAG", "私聊接收端 -->json:" + json.toString());
					// An empty event array is ignored, and only element 0 is read, so any further
					// elements are dropped.
					if (json.length() > 0) {
						UserChat userChat = JsonUtil.parseObject(json.get(0).toString(), UserChat.class);	
						// The private message travels as the USER_CHAT extra with USER_LINE 64.
						Intent intent = new Intent();
						intent.setAction("com.app.star.chat.broadcast.action");
						intent.putExtra("USER_CHAT", userChat);
						intent.putExtra("USER_LINE", 64);
						mContext.sendBroadcast(intent);
					
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});

	}

	/**
	 * 监听群组消息
	 */
	public void groupChat() {
		mSocketIOClient.on(GROUP_CHAT, new EventCallback() {
			public void onEvent(JSONArray json, Acknowledge acknowledge) {
				try {
					Log.e("TAG", "群聊接收端 -->json:" + json.toString());
					if (json.length() > 0) {
						QunChat qunChat = JsonUtil.parseAnnotationObject(json.get(0).toString(), QunChat.class);
						
						Intent intent = new Intent();
						intent.setAction("com.app.star.chat.broadcast.action");
						intent.putExtra("USER_QUN", qunChat);
						// USER_LINE 32 marks a group message, against 64 for a private one.
						intent.putExtra("USER_LINE", 32);
						mContext.sendBroadcast(intent);
					}

				} catch (JSONException e) {
					// Malformed JSON is only logged; the event is dropped and nothing is
					// broadcast.
					e.printStackTrace();
				}
			}

		});
	}

	
	/**
	 * 断开连接
	 */
	public void close() {
		Log.e("TAG", "close--" + mSocketIOClient);
		// After disconnect the field still holds the client, so the same object is logged again.
		if (mSocketIOClient != null) {
			Log.e("TAG", "1--" + mSocketIOClient);
			mSocketIOClient.disconnect();

			Log.e("TAG", "2--" + mSocketIOClient);
		}

	}

	/**
	 * @param even
	 * @param o
	 */
	private void send(String even, Object o) {

			// While disconnected, nothing is emitted and the caller gets no signal.
			if (mSocketIOClient.isConnected()) {
				JSONArray jsonArry = IMUtil.ObjToJsonAarry(o);
				mSocketIOClient.emit(even, jsonArry);
			}
	}

	/**
	 * 注册事件
	 * @param uid		用户id
	 * @param qids		加入的群id集合
	 */
	public void sendRegEven(int uid, String qids) {
		RegChat reg = new RegChat();
		reg.setUid(uid);
		reg.setQids(qids);
		// qids is passed through as one string and is not split here.
		send(REGISTER_CHAT, reg);
	}
	
	/**
	 * 发送私聊
	 * @param from_uid	发送者id
	 * @param to_uid	接收者id
	 * @param content	文本消息
	 * @param imgs		图片
	 */
	public void sendAloneChat(int from_uid, int to_uid, String content,
			String imgs) {
		
		Log.e("TAG", "私聊聊发送端：to_uid:" + to_uid + ";from_uid:"
				+ from_uid + ";" + content);
		UserChat userChat = new UserChat();
		userChat.setContent(content);
		userChat.setFrom_uid(from_uid);
		userChat.setImgs(imgs);
		userChat.setTo_uid(to_uid);		
		send(ALONE_CHAT, userChat);
		
		// This save runs whether or not send emitted anything, so a message composed while offline
		// is still stored; a new DbUtils is created on every call.
		DbUtils dbUtils = DbUtils.create(mContext);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		try {		
			dbUtils.save(userChat);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发送群聊
	 * @param qid	群id
	 * @param uid	发送者id
	 * @param content	文本消息
	 * @param imgs		图片
	 */
	public void sendGroupChat(int qid, int uid, String content, String imgs) {
		
		Log.e("TAG", "群聊发送端：uid:" + uid + ";qid:" + qid + ";"+content);
		QunChat qunChat= new QunChat();
		qunChat.setContent(content);
		qunChat.setImgs(imgs);
		qunChat.setQid(qid);
		qunChat.setUid(uid);
		send(GROUP_CHAT, qunChat);

		DbUtils dbUtils = DbUtils.create(mContext);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
		try {
			dbUtils.save(qunChat);
		
		} catch (DbException e) {
			e.printStackTrace();
		}
		
	}

}
