/*
 * Chat panel for talking with a teacher: the list shows ten locally built sample rows, while a
 * Socket.IO connection opened on a background thread in onAttach carries live messages. Once
 * connected, the client registers the user on REGISTER_CHAT, again after every reconnect, and
 * listens on FDMB_CHAT, handing each parsed message to receiveChat. The send button builds a
 * private message and goes through send on ALONE_CHAT, which emits only while the shared client is
 * connected; onDestroyView disconnects it.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.CommunicateAdapter;
import com.app.star.pojo.CommunicateModel;
import com.app.star.pojo.RegChat;
import com.app.star.pojo.User;
import com.app.star.pojo.UserChat;
import com.app.star.pojo.UserFDMBChat;
import com.app.star.util.DataUtils;
import com.app.star.util.DateUtils;
import com.app.star.util.IMUtil;
import com.app.star.util.JsonUtil;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.ReconnectCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 与老师沟通项
 * 
 */
public class CommunicateFragment extends Fragment {
	@ViewInject(R.id.pull_refresh_list)
	PullToRefreshListView mPullToRefreshListView;

	// 用户聊天输入框
	@ViewInject(R.id.communicate_content)
	EditText communicate_content;

	// 用户发送聊天按钮
	@ViewInject(R.id.communicate_promitBtn)
	Button communicate_promitBtn;

	/**
	 * Socket.IO event names passed to emit and on below.
	 */
	private final String FDMB_CHAT = "qun_fdmb_chat";// 十人小班聊天通道

	private final String REGISTER_CHAT = "register_fdmb_chat";// 用于注册聊天流程

	private final String ALONE_CHAT = "user_chat"; // 用户之间单独聊天

	User user;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_communicate, container,
				false);
		ViewUtils.inject(this, view);
		ListView listView = mPullToRefreshListView.getRefreshableView();
		CommunicateAdapter mAdapterSource = new CommunicateAdapter(
				getActivity());
		mAdapterSource.addDateSource(testDate());
		listView.setAdapter(mAdapterSource);

		// 获取当前用户
		user = DataUtils.getUser(getActivity());
		return view;
	}

	@OnClick(R.id.communicate_promitBtn)
	public void viewOnClick(View v) {
		// Builds a private message from the current user and the typed text; the input is cleared
		// before sending, so the text is gone even when send finds no connection and only shows a
		// toast.
		UserChat suc = new UserChat();
		suc.setCreate_time(DateUtils.formatDate(getActivity(),
				System.currentTimeMillis()));
		suc.setFrom_uid((int) user.getUid());
		suc.setTo_uid(106);
		suc.setNickName("nicknames");
		suc.setQid(0);
		suc.setContent(communicate_content.getText().toString());
		communicate_content.setText("");
		sendChat(suc);
	}

	/**
	 * 发送私聊聊天信息
	 * 
	 * @param uc
	 */
	public void sendChat(UserChat uc) {
		send(ALONE_CHAT, uc);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// user is set before the connecting thread starts, so sendRegEven, called from the connect
		// callback, already has a uid to register.
		user = DataUtils.getUser(activity);
		// 在子线程中连接，不阻塞主线程
		new Thread(new Runnable() {
			public void run() {
				initSocket();
			}
		}).start();
	}

	SocketIOClient mSocketIOClient;

	private void initSocket() {
		try {
			// get() blocks the calling thread until the connect future completes, which is why
			// this runs off the main thread; interruption or a failed future is only printed.
			SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(),
					"http://im.chat-server.example:3000", new ConnectCallback() {
						@Override
						public void onConnectCompleted(Exception e,
								SocketIOClient client) {
							if (e != null) {
								Log.e("@@@", "连接聊天服务器异常：" + e.getMessage());
							} else {
								mSocketIOClient = client;
								// The fragment may have been removed while connecting; the client
								// is still stored, but it is disconnected at once and no
								// registration or listener is set up.
								if (!isAdded()) {
									client.disconnect();
									return;
								}
								// 建立连接之后 重新注册聊天流程
								sendRegEven();
								// 掉线重连后的回调函数
								client.setReconnectCallback(new ReconnectCallback() {
									@Override
									public void onReconnect() {
										sendRegEven();
									}
								});

								// 监听十人小班聊天通道
								client.on(FDMB_CHAT, new EventCallback() {
									@Override
									public void onEvent(JSONArray json,
											Acknowledge acknowledge) {

										System.out.println("十人小班测试接收数据："
												+ json);

										try {
											// Only the first array element is parsed; an empty
											// payload is ignored, and a JSONException is printed
											// rather than thrown.
											if (json.length() > 0) {
												UserFDMBChat uc = JsonUtil
														.parseObject(json.get(0)
																.toString(),
																UserFDMBChat.class);
												receiveChat(uc);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
							}
						}
					}).get();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 接收十人小班聊天消息
	 * 
	 * @param uc
	 */
	public void receiveChat(UserFDMBChat uc) {
	}

	/**
	 * 注册聊天流程
	 */
	public void sendRegEven() {
		RegChat reg = new RegChat();
		reg.setUid((int) user.getUid());
		send(REGISTER_CHAT, reg);
	}

	private void send(String even, Object o) {
		// Checked at call time because the client is assigned asynchronously and may be null
		// before connecting or disconnected after a drop; then the user gets a toast and nothing
		// is queued for later.
		if (mSocketIOClient != null && mSocketIOClient.isConnected()) {
			mSocketIOClient.emit(even, IMUtil.ObjToJsonAarry(o));
		} else {
			ToastUtil.show(getActivity(), "网络连接已经断开,请重试");
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the socket with the view, only when it was assigned and is still connected.
		if (mSocketIOClient != null && mSocketIOClient.isConnected()) {
			mSocketIOClient.disconnect();
		}
	}

	/**
	 * 测试数据
	 * 
	 * @return
	 */
	public List<CommunicateModel> testDate() {
		// Ten sample rows numbered 0 to 9 in every field; for example the fourth row gets head
		// path "chatHeadPath3".
		List<CommunicateModel> mCommunicateModels = new ArrayList<CommunicateModel>();
		for (int i = 0; i < 10; i++) {
			CommunicateModel mCommunicateModel = new CommunicateModel();
			mCommunicateModel.setChatContent("这是向老师提交的内容显示区域" + i);
			mCommunicateModel.setChatName("这是十人小班沟通项中发表留言人的昵称" + i);
			mCommunicateModel.setChatHeadPath("chatHeadPath" + i);
			mCommunicateModels.add(mCommunicateModel);
		}
		return mCommunicateModels;
	}
}
