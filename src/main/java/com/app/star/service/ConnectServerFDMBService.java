/*
 * Keeps one Socket.IO connection to the chat server and lets bound components drive chat through
 * an IBindingChat binder. onCreate connects and waits on the returned future before returning. On
 * success it wraps the client in ChatBindControls and calls DataUtils.getUser with this service.
 * Each binder method forwards to that controls object only when it exists, so calls made after a
 * failed connection do nothing.
 */
package com.app.star.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.app.star.controls.ChatBindControls;
import com.app.star.util.DataUtils;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;

import java.util.concurrent.ExecutionException;

public class ConnectServerFDMBService extends Service {
	/**
	 * Set only in the connect callback on success; stays null if the connection fails, which is
	 * why every binder method checks it.
	 */
	private ChatBindControls mChatBindControls;

	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// get() makes onCreate wait until the connect attempt finishes, so the field is
			// already settled when onCreate returns.
			SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), "http://im.chat-server.example:3000", new ConnectCallback() {
						@Override
						public void onConnectCompleted(Exception ex, SocketIOClient client) {
							// Logs both values, so one of them prints as null: the exception on
							// success, the client on failure.
							Log.e("@@@", ex + "---" + client);
							if (ex != null) {
								//连接聊天服务器时异常
								Log.e("@@@", "连接聊天服务器异常：" + ex.getMessage());
							} else {
								mChatBindControls = new ChatBindControls(client, ConnectServerFDMBService.this);
								// Runs only after the controls object exists, so anything it
								// starts can already use the connection.
								DataUtils.getUser(ConnectServerFDMBService.this);
							}
						}
					}).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// A fresh stub is built for each bind, but every stub delegates to the same shared field.
		return new IBindingChat.Stub() {
			@Override
			public void close() throws RemoteException {
				if (mChatBindControls != null)
					mChatBindControls.close();
			}

			@Override
			public void init() throws RemoteException {
				if (mChatBindControls != null)
					mChatBindControls.init();
			}

			@Override
			public void groupChat() throws RemoteException {
				if (mChatBindControls != null)
					mChatBindControls.groupChat();
			}

			@Override
			public void aloneChat() throws RemoteException {
				if (mChatBindControls != null)
					mChatBindControls.aloneChat();
			}

			@Override
			public void sendRegEven(int uid, String qids) throws RemoteException {
				if (mChatBindControls != null)
					mChatBindControls.sendRegEven(uid, qids);
			}

			@Override
			public void sendAloneChat(int from_uid, int to_uid, String content, String imgs) throws RemoteException {
				if (mChatBindControls != null)
					mChatBindControls.sendAloneChat(from_uid, to_uid, content, imgs);
			}

			@Override
			public void sendGroupChat(int qid, int uid, String content, String imgs) throws RemoteException {
				if (mChatBindControls != null)
					mChatBindControls.sendGroupChat(qid, uid, content, imgs);
			}
		};
	}
}
