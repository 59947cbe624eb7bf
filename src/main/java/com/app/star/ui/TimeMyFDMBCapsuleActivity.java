/*
 * Runs a group chat screen for the signed-in user over a Socket.IO connection, with history kept
 * in a local xUtils database. onCreate builds the views and lists, then opens the socket on a
 * worker thread. On connect, and again on each reconnect, the socket registers the user's uid and
 * listens for chat events, which receiveChat either appends to the open conversation or counts as
 * unread. onResume restores the chosen group id, loads its history and asks HouseInfoMode for
 * contacts. OnMessageResponse then fills the family, teacher and group lists and requests offline
 * messages. Text goes straight out on the socket; images and voice clips are saved locally,
 * uploaded over HTTP, then emitted with the path the server returns.
 */
package com.app.star.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.adapter.ChatAdapter;
import com.app.star.adapter.ChatIntimateAdaper;
import com.app.star.adapter.ChatIntimateQunAdaper;
import com.app.star.adapter.ChatIntimateTeacherAdaper;
import com.app.star.model.BusinessResponse;
import com.app.star.model.HouseInfoMode;
import com.app.star.pojo.ChatEntity;
import com.app.star.pojo.ChatFamily;
import com.app.star.pojo.ChatQun;
import com.app.star.pojo.ChatTeacher;
import com.app.star.pojo.Message;
import com.app.star.pojo.Message.CONTENT_TYPE;
import com.app.star.pojo.Message.MESSAGE_TYPE;
import com.app.star.pojo.RegChat;
import com.app.star.pojo.User;
import com.app.star.pojo.UserFDMBChat;
import com.app.star.util.ActionRecordUtils;
import com.app.star.util.ActionType;
import com.app.star.util.DataUtils;
import com.app.star.util.DateUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.IMUtil;
import com.app.star.util.JsonUtil;
import com.app.star.util.PhotoUtils;
import com.app.star.util.SoundMeter;
import com.app.star.util.StringUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ChatListView;
import com.app.star.widget.EmoteInputView;
import com.app.star.widget.EmoticonsEditText;
import com.app.star.widget.MoMoRefreshListView;
import com.app.star.widget.ToastView;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.socketio.Acknowledge;
import com.koushikdutta.async.http.socketio.ConnectCallback;
import com.koushikdutta.async.http.socketio.EventCallback;
import com.koushikdutta.async.http.socketio.ReconnectCallback;
import com.koushikdutta.async.http.socketio.SocketIOClient;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 与辅导满宝的聊天
 * 
 */
public class TimeMyFDMBCapsuleActivity extends BaseActivity implements BusinessResponse, MoMoRefreshListView.OnRefreshListener {

	@ViewInject(R.id.mx_btn)
	protected Button mFDMBRadioButton;

	/**
	 * Tapping this button opens TimeMyCapsuleActivity and finishes this screen, in onViewClick.
	 */
	@ViewInject(R.id.ms_btn)
	protected Button mQQYJRadioButton;

	@ViewInject(R.id.back)
	protected ImageView mBackImageView;

	/**
	 * Emoticon panel tied to mEetTextDitorEditer in initData; chat_face and onViewCompound show
	 * it, and back or onViewCompound hide it.
	 */
	@ViewInject(R.id.chat_eiv_inputview)
	protected EmoteInputView mInputView;

	@ViewInject(R.id.chat_face)
	protected ToggleButton mFaceImageView;

	@ViewInject(R.id.chat_edit_info)
	protected EmoticonsEditText mEetTextDitorEditer;

	@ViewInject(R.id.chat_send_btn)
	protected Button mSendButton;

	@ViewInject(R.id.chat_send_img)
	protected ImageView mSendImageView;

	@ViewInject(R.id.chat_yuyin)
	protected ImageView mYuYinImageView;

	/**
	 * Shows mMessages through mAdapter; each time the list changes, the code calls setSelection
	 * twice to scroll to the newest entry.
	 */
	@ViewInject(R.id.chat_clv_list)
	protected ChatListView mChatListView;

	/**
	 * Picture and camera entries; showPlusBar and hidePlusBar switch their enabled state and the
	 * full-screen mask along with their visibility.
	 */
	@ViewInject(R.id.message_plus_layout_bar)
	protected LinearLayout mLayoutMessagePlusBar;

	@ViewInject(R.id.message_plus_layout_picture)
	protected LinearLayout mLayoutMessagePlusPicture;

	@ViewInject(R.id.message_plus_layout_camera)
	protected LinearLayout mLayoutMessagePlusCamera;

	@ViewInject(R.id.fullscreen_mask)
	protected LinearLayout mLayoutFullScreenMask;

	@ViewInject(R.id.wdls_linear)
	LinearLayout mWDLSLinearLayout;

	@ViewInject(R.id.wdyj_linear)
	LinearLayout mWDYJLinearLayout;

	@ViewInject(R.id.wdqz_linear)
	LinearLayout mWDQZLinearLayout;

	/**
	 * Each of these three toggles expands or collapses its section through
	 * mOnCheckedChangeListener.
	 */
	@ViewInject(R.id.chat_wdls_btn)
	private ToggleButton mToggleButtonLS;

	@ViewInject(R.id.chat_wdyj_btn)
	private ToggleButton mToggleButtonYJ;

	@ViewInject(R.id.chat_wdqz_btn)
	private ToggleButton mToggleButtonQZ;

	@ViewInject(R.id.chat_listview_wdyj)
	private ListView mListViewEDYJ;
	@ViewInject(R.id.chat_listview_wdls)
	private ListView mListViewEDLS;
	@ViewInject(R.id.chat_listview_wdqz)
	private ListView mListViewEDQZ;
	@ViewInject(R.id.chat_linear_wdyj)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.chat_person_linear)
	private LinearLayout mLinearLayoutChat;
	@ViewInject(R.id.chat_person)
	private TextView mTextViewChat;
	/**
	 * Each adapter wraps one of the three lists below; those lists are changed in place, so
	 * notifyDataSetChanged is enough to refresh, and reassigning a list would cut it off from its
	 * adapter.
	 */
	ChatIntimateTeacherAdaper mChatIntimateAdaperLS;
	ChatIntimateQunAdaper mChatIntimateAdaperQZ;
	ChatIntimateAdaper mChatIntimateAdaperYJ;
	/**
	 * Last result of the contacts info request; its family, teacher and group lists are copied
	 * into the fields below.
	 */
	ChatEntity mChatEntity;
	List<ChatFamily> mChatFamilys;
	List<ChatTeacher> mChatTeachers;
	List<ChatQun> mChatQuns;

	@ViewInject(R.id.btn_rcd)
	private TextView mBtnRcd;

	/**
	 * Milliseconds between amplitude reads while recording; mPollTask reschedules itself with this
	 * delay.
	 */
	private static final int POLL_INTERVAL = 300;
	/**
	 * Records a voice clip to the file name passed to start(), and reports the amplitude that
	 * updateDisplay turns into a volume icon.
	 */
	private SoundMeter mSensor;
	@ViewInject(R.id.voice_rcd_hint_rcding)
	private LinearLayout voice_rcd_hint_rcding;
	@ViewInject(R.id.voice_rcd_hint_loading)
	private LinearLayout voice_rcd_hint_loading;
	@ViewInject(R.id.voice_rcd_hint_tooshort)
	private LinearLayout voice_rcd_hint_tooshort;
	@ViewInject(R.id.volume)
	private ImageView volume;

	/**
	 * Created in initData on the UI thread. Its codes are 1 to scroll after mMessages changed,
	 * 100001 to append a Message carried under "MyObject", 100002 to reload contacts, 2 to refresh
	 * the family and teacher lists, and 3 to refresh the group list.
	 */
	Handler handler;
	/**
	 * Cancel zone for recording; onTouchEvent shows it when the finger moves above the record
	 * button, and a release inside it discards the clip.
	 */
	@ViewInject(R.id.del_re)
	private LinearLayout del_re;
	@ViewInject(R.id.img1)
	private ImageView img1;
	@ViewInject(R.id.sc_img1)
	private ImageView sc_img1;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.rcChat_popup)
	private View rcChat_popup;// 录音

	/** 记录开始录音时间 **/
	private long startVoiceT;

	/** 记录结束录音时间 **/
	private long endVoiceT;

	/**
	 * Set when recording starts, as startVoiceT followed by ".amr"; for example, a start time of
	 * 12345 gives "12345.amr". The send step appends it to FileUtils.getTopicAudioPath().
	 */
	private String voiceName;
	@ViewInject(R.id.chat_left_linear_voice)
	private LinearLayout chat_left_linear_voice;
	/**
	 * Text input row; it is hidden while the voice panel or the emoticon panel takes its place.
	 */
	@ViewInject(R.id.chat_left_linear_edit)
	private LinearLayout chat_left_linear_edit;// 键盘状态

	/**
	 * Only the group list has a case here. A tap in the family or teacher list falls to default,
	 * yet the current fdmbqid is still stored below.
	 */
	@OnItemClick({ R.id.chat_listview_wdls, R.id.chat_listview_wdyj, R.id.chat_listview_wdqz })
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.chat_listview_wdqz:
			// Clears the unread badge of the tapped group before the list redraws.
			mChatQuns.get(position).setOfflineCount(0);
			mChatIntimateAdaperQZ.notifyDataSetChanged();
			ChatQun mChatQun = mChatIntimateAdaperQZ.getItem(position);
			fdmbqid = mChatQun.getQid();
			mLinearLayoutChat.setVisibility(View.VISIBLE);
			mTextViewChat.setText("亲人团聊天中");
			// Replaces the visible conversation with this group's stored history.
			setQunChat(fdmbqid);
			break;
		default:
			break;
		}

		// Persisted so that reset(), which runs on every onResume, reopens the same group.
		DataUtils.setFDMBQid(TimeMyFDMBCapsuleActivity.this, fdmbqid);
	}

	/**
	 * ViewUtils.inject must run before initData and initEven, because both use the injected views.
	 * The socket opens on its own thread because initSocket blocks until the connection attempt
	 * ends. s_time marks the start of the visit, and onDestroy records the action from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fdmb_capsule);
		ViewUtils.inject(this);
		initData();
		initEven();
		new Thread(new Runnable() {
			public void run() {
				initSocket();
			}
		}).start();
		s_time = System.currentTimeMillis();
	}

	/**
	 * connect(...).get() blocks the calling thread until the attempt completes, which is why this
	 * runs off the UI thread. A failed attempt is only logged; this method makes no retry.
	 */
	private void initSocket() {
		try {
			SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), "http://im.chat-service.example:3000", new ConnectCallback() {

				@Override
				public void onConnectCompleted(Exception e, SocketIOClient client) {
					Log.e("@@@", e + "---" + client);
					if (e != null) {
						Log.e("@@@", "连接聊天服务器异常：" + e.getMessage());
						return;
					} else {
						// Assigned before the finishing check, so send() and onDestroy see the
						// client once it exists.
						mSocketIOClient = client;
						// The connection can complete after the user has left. onDestroy only
						// disconnects a client it can already see, so a late client is closed
						// here.
						if (isFinishing()) {
							client.disconnect();
							return;
						}
						// 注册事件
						sendRegEven();
						// Registration is sent again on every reconnect so the server can link the
						// new socket to this uid again.
						client.setReconnectCallback(new ReconnectCallback() {

							@Override
							public void onReconnect() {
								sendRegEven();
							}
						});

						// Same event name as FDMB_CHAT, so one event name carries both outgoing
						// and incoming chat.
						client.on("qun_fdmb_chat", new EventCallback() {

							@Override
							public void onEvent(JSONArray json, Acknowledge acknowledge) {
								try {
									Log.e("TAG", "私聊接收端 -->json:" + json.toString());
									// An empty payload is ignored, and only the first array
									// element is parsed.
									if (json.length() > 0) {
										final UserFDMBChat uc = JsonUtil.parseObject(json.get(0).toString(), UserFDMBChat.class);
										// The socket calls back on its own thread; the lists belong to the UI thread.
										runOnUiThread(new Runnable() {
											public void run() {
												receiveChat(uc);
											}
										});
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
	 * One shared listener serves all three toggles and branches on the button id.
	 */
	private void initEven() {

		mToggleButtonYJ.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mToggleButtonLS.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mToggleButtonQZ.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	/**
	 * The family toggle shows or hides the mLinearLayout container, while the teacher and group
	 * toggles show or hide their ListViews directly.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.chat_wdyj_btn:
				if (isChecked) {
					mLinearLayout.setVisibility(View.VISIBLE);
				} else {
					mLinearLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.chat_wdls_btn:
				if (isChecked) {
					mListViewEDLS.setVisibility(View.VISIBLE);
				} else {
					mListViewEDLS.setVisibility(View.GONE);
				}
				break;
			case R.id.chat_wdqz_btn:
				if (isChecked) {
					mListViewEDQZ.setVisibility(View.VISIBLE);
				} else {
					mListViewEDQZ.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}

		}
	};

	protected StarApplication mApplication;
	/**
	 * Filled by PhotoUtils.takePicture, read by onActivityResult case 1, then set back to null
	 * there.
	 */
	protected String mCameraImagePath;
	protected ChatAdapter mAdapter;
	/**
	 * Backing list of mAdapter. The send paths, receiveChat and the history loaders change it in
	 * place, and each change is followed by an adapter refresh.
	 */
	protected List<Message> mMessages = new ArrayList<Message>();
	protected float mDensity;
	protected int mScreenWidth, mScreenHeight;
	protected User user;
	protected DbUtils db;
	protected ProgressDialog pd;
	protected HouseInfoMode mHouseInfoMode;
	/**
	 * uid-to-nickname map filled from the family and teacher lists of the info response. Until
	 * that response arrives, lookups for the own uid return null, so outgoing messages carry a
	 * null nickname.
	 */
	protected Map<Integer, String> nicknames = new HashMap<Integer, String>();

	/**
	 * Null until a connection succeeds; send() checks it before each emit.
	 */
	private SocketIOClient mSocketIOClient;

	/**
	 * Comma-joined group ids from the info response; for example, groups 3 and 7 give "3,7",
	 * because the trailing comma is cut.
	 */
	private String qunsIds;
	/**
	 * 0 means no conversation is chosen; checkChatUser blocks sending while it is 0, and every
	 * outgoing chat carries it as qid.
	 */
	private int fdmbqid = 0;
	private boolean isfdmbQun = true;

	private final String FDMB_CHAT = "qun_fdmb_chat";
	private final String REGISTER_CHAT = "register_fdmb_chat";
	private long s_time;

	/**
	 * Sets up metrics, the database, the sound meter, the three contact lists with their adapters,
	 * the chat adapter and the handler. The progress dialog shown here stays open until
	 * OnMessageResponse cancels it.
	 */
	private void initData() {
		tv_title.setText(getResources().getString(R.string.tip_hf_ft_struggle_goal));
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;
		mScreenHeight = metric.heightPixels;
		mDensity = metric.density;
		user = DataUtils.getUser(this);
		mHouseInfoMode = new HouseInfoMode(this);
		mHouseInfoMode.addResponseListener(this);
		db = DbUtils.create(this);
		// Turns on transactions for the database that stores every sent, received and offline
		// chat.
		db.configAllowTransaction(true);
		db.configDebug(true);
		mSensor = new SoundMeter();
		// Returning false leaves the touch to the view's default handling; the recording gestures
		// themselves are handled in onTouchEvent.
		mBtnRcd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});

		// On and off texts are the same, so a toggle keeps its label in both states.
		mToggleButtonYJ.setTextOff("我的一家");
		mToggleButtonYJ.setTextOn("我的一家");

		mToggleButtonLS.setTextOff("我的老师");
		mToggleButtonLS.setTextOn("我的老师");

		mToggleButtonQZ.setTextOff("亲人群组");
		mToggleButtonQZ.setTextOn("亲人群组");

		// The family and teacher sections start hidden; only the group section is visible at
		// first.
		mWDYJLinearLayout.setVisibility(View.GONE);

		mWDLSLinearLayout.setVisibility(View.GONE);

		// The lists are created once, before their adapters, and are later only cleared and
		// refilled.
		mChatFamilys = new ArrayList<>();
		mChatQuns = new ArrayList<>();
		mChatTeachers = new ArrayList<>();

		mChatIntimateAdaperYJ = new ChatIntimateAdaper(this, mChatFamilys);

		mListViewEDYJ.setAdapter(mChatIntimateAdaperYJ);

		mChatIntimateAdaperLS = new ChatIntimateTeacherAdaper(this, mChatTeachers);

		mListViewEDLS.setAdapter(mChatIntimateAdaperLS);

		mChatIntimateAdaperQZ = new ChatIntimateQunAdaper(this, mChatQuns);

		mListViewEDQZ.setAdapter(mChatIntimateAdaperQZ);

		getResources();

		mInputView.setEditText(mEetTextDitorEditer);
		mApplication = (StarApplication) getApplication();
		mAdapter = new ChatAdapter(mApplication, this, mMessages);
		mChatListView.setAdapter(mAdapter);
		mChatListView.setOnRefreshListener(this);

		// Shown until the info request fails or the offline messages arrive, as handled in
		// OnMessageResponse.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("载入中");
		pd.show();

		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:

					mAdapter.notifyDataSetChanged();
					// setSelection runs both before and after requestFocus, by message count and
					// by adapter count, so the list ends on its last row.
					mChatListView.setSelection(mMessages.size());
					mChatListView.requestFocus();
					mChatListView.setSelection(mAdapter.getCount());
					break;
				case 100001:
					// The payload is the Parcelable that onActivityResult stores under "MyObject".
					mMessages.add((Message) msg.getData().getParcelable("MyObject"));
					mAdapter.notifyDataSetChanged();
					mChatListView.setSelection(mMessages.size());
					mChatListView.requestFocus();
					mChatListView.setSelection(mAdapter.getCount());
					break;
				case 100002:
					// Starts the contacts request; the reply arrives in OnMessageResponse, which
					// then chains the offline-message request.
					mHouseInfoMode.getHouseInfos(user.getUid());

					break;
				case 2:

					mChatIntimateAdaperYJ.notifyDataSetChanged();
					mChatIntimateAdaperLS.notifyDataSetChanged();
					break;
				case 3:
					mChatIntimateAdaperQZ.notifyDataSetChanged();
					break;

				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * True while the voice panel is open (set by chat_yuyin, cleared by ivPopUp); onTouchEvent
	 * records only when it is true.
	 */
	private boolean btn_vocie = false;
	/**
	 * Recording state: 1 means idle and 2 means recording. Down starts a clip only from 1, and up
	 * finishes it only from 2.
	 */
	private int flag = 1;
	/**
	 * Set when a clip is too short, so the delayed hint swap started on press does not show the
	 * recording hint over the too-short hint.
	 */
	private boolean isShosrt = false;

	/**
	 * Uses window coordinates for both the touch and the button and cancel zone positions, so the
	 * comparisons share one frame. Down starts recording, up sends or discards, and every event
	 * while the voice panel is open also updates the cancel-zone visuals.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
			return false;
		} else if (btn_vocie) {
			System.out.println("1");
			// 计算按钮的位置
			int[] location = new int[2];
			mBtnRcd.getLocationInWindow(location); // 获取按钮在窗口中的位置
			int btn_rc_Y = location[1];
			int btn_rc_X = location[0];
			// 计算取消按钮的位置
			int[] del_location = new int[2];
			del_re.getLocationInWindow(del_location);
			int del_Y = del_location[1];
			int del_x = del_location[0];

			if (event.getAction() == MotionEvent.ACTION_DOWN && flag == 1) {

				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
					return false;
				}
				System.out.println("2");

				// Recording starts only when the press lands below and to the right of the
				// button's top-left corner.
				if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
					System.out.println("3");
					mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
					rcChat_popup.setVisibility(View.VISIBLE);
					voice_rcd_hint_loading.setVisibility(View.VISIBLE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.GONE);
					// Shows the loading hint first, then the recording hint after 300 ms, unless
					// the clip was already judged too short.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (!isShosrt) {
								voice_rcd_hint_loading.setVisibility(View.GONE);
								voice_rcd_hint_rcding.setVisibility(View.VISIBLE);
							}
						}
					}, 300);
					img1.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					startVoiceT = System.currentTimeMillis();
					voiceName = startVoiceT + ".amr";
					start(voiceName);
					flag = 2;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行录制完成
				System.out.println("4");
				mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
				if (event.getY() >= del_Y && event.getY() <= del_Y + del_re.getHeight() && event.getX() >= del_x
						&& event.getX() <= del_x + del_re.getWidth()) {
					rcChat_popup.setVisibility(View.GONE);
					img1.setVisibility(View.VISIBLE);
					del_re.setVisibility(View.GONE);
					stop();
					flag = 1;
				} else {
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					stop();
					endVoiceT = System.currentTimeMillis();
					flag = 1;
					// Whole seconds by integer division; for example, 1800 ms gives 1 and is kept,
					// and 900 ms gives 0 and is too short.
					int time = (int) ((endVoiceT - startVoiceT) / 1000);
					if (time < 1) {
						isShosrt = true;
						voice_rcd_hint_loading.setVisibility(View.GONE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								voice_rcd_hint_tooshort.setVisibility(View.GONE);
								rcChat_popup.setVisibility(View.GONE);
								isShosrt = false;
							}
						}, 500);
						return false;
					} else if (time > 50) {
						ToastView.makeText(this, "录音时间太长啦").show();
						rcChat_popup.setVisibility(View.GONE);
						return false;
					}

					// The bubble shows the local file at once. suc carries the local path until
					// action_audio replaces it with the uploaded path.
					mMessages.add(new Message("", DateUtils.formatDate(TimeMyFDMBCapsuleActivity.this, System.currentTimeMillis()), null,
							CONTENT_TYPE.VOICE, MESSAGE_TYPE.SEND, FileUtils.getTopicAudioPath() + voiceName, nicknames.get((int) user.getUid()), (int) user.getUid()));
					mAdapter.notifyDataSetChanged();
					mChatListView.setSelection(mMessages.size());
					mChatListView.requestFocus();
					mChatListView.setSelection(mAdapter.getCount());
					rcChat_popup.setVisibility(View.GONE);
					final UserFDMBChat suc = new UserFDMBChat();
					suc.setContent("");
					suc.setCreate_time(DateUtils.formatDate(TimeMyFDMBCapsuleActivity.this, System.currentTimeMillis()));
					suc.setFrom_uid((int) user.getUid());
					suc.setTo_uid(0);
					suc.setNickName(nicknames.get((int) user.getUid()));
					suc.setQid(fdmbqid);
					suc.setAudios(FileUtils.getTopicAudioPath() + voiceName);
					action_audio(FileUtils.getTopicAudioPath() + voiceName, suc);
				}

			}
			// Runs for every event while the voice panel is open, including moves. Above the
			// button's top edge the cancel zone appears, and it is highlighted when the finger is
			// over it.
			if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
				System.out.println("5");
				Animation mLitteAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc);
				Animation mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc2);
				img1.setVisibility(View.GONE);
				del_re.setVisibility(View.VISIBLE);
				del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
				if (event.getY() >= del_Y && event.getY() <= del_Y + del_re.getHeight() && event.getX() >= del_x
						&& event.getX() <= del_x + del_re.getWidth()) {
					del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg_focused);
					sc_img1.startAnimation(mLitteAnimation);
					sc_img1.startAnimation(mBigAnimation);
				}
			} else {
				img1.setVisibility(View.VISIBLE);
				del_re.setVisibility(View.GONE);
				del_re.setBackgroundResource(0);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The recorder starts first, so the first poll after POLL_INTERVAL already has an amplitude to
	 * read.
	 */
	private void start(String name) {
		mSensor.start(name);
		handler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Both callbacks are removed before the sensor stops, so no poll reads a stopped recorder. The
	 * icon then goes back to its lowest level.
	 */
	private void stop() {
		handler.removeCallbacks(mSleepTask);
		handler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	/**
	 * Truncates the amplitude and maps each pair of values to one icon; for example, 4.7 becomes 4
	 * and shows amp3. Any value outside 0 to 11 after truncation, including 12 and above, shows
	 * amp7.
	 */
	private void updateDisplay(double signalEMA) {

		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);

			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp6);
			break;
		default:
			volume.setImageResource(R.drawable.amp7);
			break;
		}
	}

	/**
	 * Calls stop(); stop() also removes this task from the handler.
	 */
	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};

	/**
	 * Reschedules itself every POLL_INTERVAL until stop() removes it.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			handler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};

	/**
	 * Checked shows the emoticon panel in place of the input row. Unchecked hides the panel and
	 * brings the row back, but only if the panel was shown.
	 */
	@SuppressWarnings("deprecation")
	public void onViewCompound(CompoundButton buttonView, boolean isChecked) {
		mEetTextDitorEditer.requestFocus();
		if (isChecked) {
			hideKeyBoard();
			mInputView.setVisibility(View.VISIBLE);
			chat_left_linear_edit.setVisibility(View.GONE);
		} else {
			hideKeyBoard();
			if (mInputView.isShown()) {
				mInputView.setVisibility(View.GONE);
				chat_left_linear_edit.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The views are enabled before the enter animation starts, so the picture and camera entries
	 * work while the bar slides in.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void showPlusBar() {
		mLayoutFullScreenMask.setEnabled(true);
		mLayoutMessagePlusBar.setEnabled(true);
		mLayoutMessagePlusPicture.setEnabled(true);
		mLayoutMessagePlusCamera.setEnabled(true);

		// display plus bar
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.controller_enter);
		mLayoutMessagePlusBar.setAnimation(animation);
		mLayoutMessagePlusBar.setVisibility(View.VISIBLE);
		mLayoutFullScreenMask.setVisibility(View.VISIBLE);
	}

	/**
	 * Disables the entries first, so taps during the exit animation do nothing.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void hidePlusBar() {
		mLayoutFullScreenMask.setEnabled(false);
		mLayoutMessagePlusBar.setEnabled(false);
		mLayoutMessagePlusPicture.setEnabled(false);
		mLayoutMessagePlusCamera.setEnabled(false);

		// hide plus bar
		mLayoutFullScreenMask.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.controller_exit);
		animation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.anticipate_interpolator));
		mLayoutMessagePlusBar.setAnimation(animation);
		mLayoutMessagePlusBar.setVisibility(View.GONE);
	}

	/**
	 * Hides the emoticon panel first so it and the soft keyboard do not show together.
	 */
	protected void showKeyBoard() {
		if (mInputView.isShown()) {
			mInputView.setVisibility(View.GONE);
		}
		mEetTextDitorEditer.requestFocus();
		((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(mEetTextDitorEditer, 0);
	}

	private void hideKeyBoard(EditText mEetTextDitorEditer) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEetTextDitorEditer.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mEetTextDitorEditer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Closes one layer per press, in this order: plus bar, emoticon panel, soft keyboard, and only
	 * then the screen itself.
	 */
	@Override
	public void onBackPressed() {
		if (mLayoutMessagePlusBar.isShown()) {
			hidePlusBar();
		} else if (mInputView.isShown()) {
			mInputView.setVisibility(View.GONE);
			chat_left_linear_edit.setVisibility(View.VISIBLE);
		} else {
			if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
				hideKeyBoard();
			} else {
				super.onBackPressed();
			}
		}
	}

	/**
	 * Uses the focused view's window token; chat_face and onViewCompound request focus on the edit
	 * text before calling it.
	 */
	protected void hideKeyBoard() {
		((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so the stored group and the contact list are
		// reloaded each time.
		reset();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Stops a recording still in progress, logs the visit from s_time to now, and closes the
	 * socket if it is connected.
	 */
	@Override
	protected void onDestroy() {
		if (flag == 2) {
			stop();
		}
		ActionRecordUtils.saveAction(ActionType.FDMU.getType(), s_time, System.currentTimeMillis(), null, this);
		super.onDestroy();
		mHouseInfoMode.removeResponseListener(this);
		if (mSocketIOClient != null && mSocketIOClient.isConnected()) {
			mSocketIOClient.disconnect();
		}
	}

	/**
	 * A stored id above 0 reloads that group's history. Otherwise the user is asked to choose a
	 * chat. Either way, the contacts are reloaded through handler code 100002.
	 */
	public void reset() {
		fdmbqid = DataUtils.getFDMBqid(TimeMyFDMBCapsuleActivity.this);
		if (fdmbqid > 0) {
			setQunChat(DataUtils.getFDMBqid(TimeMyFDMBCapsuleActivity.this));
			mTextViewChat.setText("亲人团聊天中");
		} else {
			mLinearLayoutChat.setVisibility(View.VISIBLE);
			mTextViewChat.setText("请选择聊天人");
		}

		handler.sendEmptyMessage(100002);
	}

	/**
	 * Returns true only when a conversation is chosen, and shows a toast otherwise.
	 */
	public boolean checkChatUser() {
		boolean dd = false;
		if (fdmbqid == 0) {
			Toast.makeText(this, "请选择聊天人...", Toast.LENGTH_SHORT).show();
		} else {
			dd = true;
		}
		return dd;
	}

	@OnClick({ R.id.ms_btn, R.id.mx_btn, R.id.tv_back, R.id.chat_yuyin, R.id.chat_send_img, R.id.chat_send_btn, R.id.message_plus_layout_picture, R.id.message_plus_layout_camera, R.id.ivPopUp, R.id.chat_edit_info, R.id.chat_face })
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.ivPopUp:
			btn_vocie = false;
			chat_left_linear_voice.setVisibility(View.GONE);
			chat_left_linear_edit.setVisibility(View.VISIBLE);
			break;
		case R.id.chat_yuyin:
			if (checkChatUser() == true) {
				btn_vocie = true;
				chat_left_linear_voice.setVisibility(View.VISIBLE);
				chat_left_linear_edit.setVisibility(View.GONE);
			}

			break;
		case R.id.chat_face:
			mEetTextDitorEditer.requestFocus();
			if (mInputView.isShown()) {
				hideKeyBoard();
			} else {
				hideKeyBoard();
				mInputView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.chat_send_img:
			if (!mLayoutMessagePlusBar.isShown()) {
				// show plus bar
				if (checkChatUser() == true)
					showPlusBar();

			}
			break;
		case R.id.chat_send_btn: // 发送信息
			if (checkChatUser() == true) {
				// Trimmed text is sent, and blank input is rejected with a toast.
				String content = mEetTextDitorEditer.getText().toString().trim();
				if (StringUtils.isBlank(content)) {
					Toast.makeText(this, "请输入聊天内容...", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!TextUtils.isEmpty(content)) {
					// The editor is cleared before the send, so the text is not sent twice.
					mEetTextDitorEditer.setText(null);
					final UserFDMBChat suc = new UserFDMBChat();
					suc.setContent(content);
					suc.setCreate_time(DateUtils.formatDate(TimeMyFDMBCapsuleActivity.this, System.currentTimeMillis()));
					suc.setFrom_uid((int) user.getUid());
					suc.setTo_uid(0);
					suc.setNickName(nicknames.get((int) user.getUid()));
					suc.setQid(fdmbqid);
					// sendChat emits the message and stores it. The local bubble is then added
					// whatever the socket state was.
					sendChat(suc);
					mMessages.add(new Message(content, DateUtils.formatDate(TimeMyFDMBCapsuleActivity.this, System.currentTimeMillis()), null, CONTENT_TYPE.TEXT, MESSAGE_TYPE.SEND, null,
							nicknames.get((int) user.getUid()), (int) user.getUid()));
					mAdapter.notifyDataSetChanged();
					mChatListView.setSelection(mMessages.size());
					mChatListView.requestFocus();
					mChatListView.setSelection(mAdapter.getCount());
				}
			}
			break;
		case R.id.chat_edit_info:
			showKeyBoard();
			break;
		case R.id.ms_btn:
			Intent intent = new Intent(this, TimeMyCapsuleActivity.class);
			startActivity(intent);
			finish();
			break;

		case R.id.tv_back:
			onBackPressed();
			break;
		case R.id.message_plus_layout_picture:
			if (checkChatUser() == true) {
				// The pick result returns to onActivityResult, which decides how to send the
				// image.
				PhotoUtils.selectPhoto(TimeMyFDMBCapsuleActivity.this);
				hidePlusBar();
			}
			break;
		case R.id.message_plus_layout_camera:
			if (checkChatUser() == true) {
				// Keeps the capture path, which onActivityResult case 1 reads and then clears.
				mCameraImagePath = PhotoUtils.takePicture(TimeMyFDMBCapsuleActivity.this);
				hidePlusBar();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds one outgoing template for every request code; only the image path differs between
	 * cases. Each case posts the bubble through handler code 100001 and hands the template to
	 * action_img.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		final UserFDMBChat suc = new UserFDMBChat();
		suc.setContent("");
		suc.setCreate_time(DateUtils.formatDate(TimeMyFDMBCapsuleActivity.this, System.currentTimeMillis()));
		suc.setFrom_uid((int) user.getUid());
		suc.setTo_uid(0);
		suc.setNickName(nicknames.get((int) user.getUid()));
		suc.setQid(fdmbqid);
		switch (requestCode) {
		case 0:
			if (data != null && resultCode == RESULT_OK) {
				if (data.getData() == null) {
					return;
				} else {
					if (!FileUtils.isSdcardExist()) {
						Toast.makeText(this, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
						return;
					}
					// 将之转换为String类型的文件路径
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };

					// Resolves the picked content Uri to a file path through the media DATA
					// column.
					Cursor cursor = managedQuery(uri, proj, null, null, null);
					if (cursor != null) {
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						if (cursor.getCount() > 0 && cursor.moveToFirst()) {
							String path = cursor.getString(column_index);
							Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
							// An oversized bitmap goes to cropping and nothing is sent here.
							if (PhotoUtils.bitmapIsLarge(bitmap)) {
								PhotoUtils.cropPhoto(TimeMyFDMBCapsuleActivity.this, this, path);
								return;
							}
							if (path != null) {
								Message mg = new Message(null, DateUtils.formatDate(TimeMyFDMBCapsuleActivity.this, System.currentTimeMillis()), path, CONTENT_TYPE.IMAGE, MESSAGE_TYPE.SEND, null,
										nicknames.get((int) user.getUid()), (int) user.getUid());
								android.os.Message m = android.os.Message.obtain();
								m.what = 100001;
								Bundle b = new Bundle();
								b.putParcelable("MyObject", mg);
								m.setData(b);
								// action_img stores the chat with the local path, then uploads the
								// file and emits the chat once the upload succeeds.
								suc.setImgs(path);
								action_img(path, suc);
								handler.sendMessage(m);
							}
						}
					}
				}
			}

			break;
		case 1:
			if (resultCode == RESULT_OK && mCameraImagePath != null) {
				// Compresses to the screen width and saves a new file; the path now points to that
				// copy.
				mCameraImagePath = PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(mScreenWidth, mCameraImagePath, 2));
				Message mg = new Message(null, DateUtils.formatDate(TimeMyFDMBCapsuleActivity.this, System.currentTimeMillis()), mCameraImagePath, CONTENT_TYPE.IMAGE, MESSAGE_TYPE.SEND, null,
						nicknames.get((int) user.getUid()), (int) user.getUid());
				android.os.Message m = android.os.Message.obtain();
				m.what = 100001;
				Bundle b = new Bundle();
				b.putParcelable("MyObject", mg);
				m.setData(b);
				handler.sendMessage(m);
				suc.setImgs(mCameraImagePath);
				action_img(mCameraImagePath, suc);
			}
			// Cleared on every result, so a later, unrelated result cannot reuse an old capture
			// path.
			mCameraImagePath = null;
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// This case takes its image path from the "path" extra of the returned Intent.
				String path = data.getStringExtra("path");

				if (path != null) {
					Message mg = new Message(null, DateUtils.formatDate(TimeMyFDMBCapsuleActivity.this, System.currentTimeMillis()), path, CONTENT_TYPE.IMAGE, MESSAGE_TYPE.SEND, null,
							nicknames.get((int) user.getUid()), (int) user.getUid());
					android.os.Message m = android.os.Message.obtain();
					m.what = 100001;
					Bundle b = new Bundle();
					b.putParcelable("MyObject", mg);
					m.setData(b);
					handler.sendMessage(m);
					suc.setImgs(path);
					action_img(path, suc);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A failed response only closes the dialog. The info branch does not check isSuccess, but
	 * needs a non-null json, while the offline branch needs isSuccess.
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (!isSuccess) {
			pd.cancel();
		}
		// Info response: copies the contact lists, fills nicknames, then requests offline messages
		// so their counts can be placed on filled lists.
		if (url.startsWith("http://client.app-host.example/ws/chat.do?action=info&uid={uid}") && json != null) {
			Log.e("@@@", "json:" + json.toString());
			this.mChatEntity = (ChatEntity) json;
			List<ChatQun> mmChatQuns = mChatEntity.getChatQun();
			if (!ToolsKit.isEmpty(mmChatQuns)) {
				StringBuffer buf = new StringBuffer();
				for (ChatQun chatQun : mmChatQuns) {
					buf.append(chatQun.getQid() + ",");
				}
				String str = buf.toString();
				if (!ToolsKit.isEmpty(str) && str.endsWith(",")) {
					qunsIds = str.substring(0, str.length() - 1);
				} else {
					qunsIds = str;
				}
			}

				// Always non-null here, since json was checked before the cast.
				if (mChatEntity != null) {
					mChatFamilys.clear();
					mChatFamilys.addAll(this.mChatEntity.getChatFamilys());
					for (ChatFamily uu : mChatFamilys) {
						nicknames.put(uu.getUid(), uu.getNickName());
					}

					// Nicknames were captured in the loop above, so the user's own nickname stays
					// available after the own entry leaves the family list.
					for (int i = 0; i < mChatFamilys.size(); i++) {
						if (mChatFamilys.get(i).getUid() == (int) user.getUid()) {
							mChatFamilys.remove(i);
						}
					}

					mChatQuns.clear();
					if (!ToolsKit.isEmpty(mmChatQuns))
						mChatQuns.addAll(mmChatQuns);
					mChatTeachers.clear();
					mChatTeachers.addAll(this.mChatEntity.getChatTeachers());
					for (ChatTeacher uu : mChatTeachers) {
						nicknames.put(uu.getUid(), uu.getNickName());
					}

				}
			// Chains the offline request, whose reply is handled by the branch below.
			mHouseInfoMode.getFDMBOfflineChat(user.getUid());
			Log.e("@@@", mChatEntity.toString());
		} else if (url.startsWith("http://client.app-host.example/ws/chat.do?action=getOfflineChat&fdmb=true&uid={uid}") && isSuccess) {

			// Offline messages are stored first, then counted. A qid of 0 counts per sender for
			// both families and teachers; any other qid counts per group.
			List<UserFDMBChat> mUserChats = (List<UserFDMBChat>) json;
			try {
				if (ToolsKit.isEmpty(mUserChats)) {
				} else {
					db.saveAll(mUserChats);
					Map<Integer, Integer> myj = new HashMap<Integer, Integer>();
					Map<Integer, Integer> mtc = new HashMap<Integer, Integer>();
					Map<Integer, Integer> mqun = new HashMap<Integer, Integer>();
					// Example: two messages from uid 5 with qid 0 and one with qid 9 give uid 5 a
					// count of 2 and group 9 a count of 1.
					for (UserFDMBChat userChat : mUserChats) {
						if (userChat.getQid() == 0) {
							if (myj.containsKey(userChat.getFrom_uid())) {
								myj.put(userChat.getFrom_uid(), myj.get(userChat.getFrom_uid()) + 1);
							} else {
								myj.put(userChat.getFrom_uid(), 1);
							}

							if (mtc.containsKey(userChat.getFrom_uid())) {
								mtc.put(userChat.getFrom_uid(), mtc.get(userChat.getFrom_uid()) + 1);
							} else {
								mtc.put(userChat.getFrom_uid(), 1);
							}
						} else {
							if (mqun.containsKey(userChat.getQid())) {
								mqun.put(userChat.getQid(), mqun.get(userChat.getQid()) + 1);
							} else {
								mqun.put(userChat.getQid(), 1);
							}
						}
					}

					for (int i = 0; i < mChatFamilys.size(); i++) {
						if (myj.containsKey(mChatFamilys.get(i).getUid())) {
							// The count is set, not added, so it replaces the badge that the entry
							// had.
							mChatFamilys.get(i).setOfflineCount(myj.get(mChatFamilys.get(i).getUid()));
						}
					}

					for (int i = 0; i < mChatTeachers.size(); i++) {
						if (mtc.containsKey(mChatTeachers.get(i).getUid())) {
							mChatTeachers.get(i).setOfflineCount(mtc.get(mChatTeachers.get(i).getUid()));
						}
					}

					for (int i = 0; i < mChatQuns.size(); i++) {
						if (mqun.containsKey(mChatQuns.get(i).getQid())) {
							mChatQuns.get(i).setOfflineCount(mqun.get(mChatQuns.get(i).getQid()));
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Adapters refresh and the dialog closes even when saving or counting threw.
			mChatIntimateAdaperYJ.notifyDataSetChanged();
			mChatIntimateAdaperLS.notifyDataSetChanged();
			mChatIntimateAdaperQZ.notifyDataSetChanged();
			pd.cancel();
		}

	}

	/**
	 * Finishes the pull at once; no older history is loaded here.
	 */
	@Override
	public void onRefresh() {
		mChatListView.onRefreshComplete();
	}

	/**
	 * Runs on the UI thread through runOnUiThread in initSocket. A group message for the open
	 * group is appended; one for another group raises that group's badge. Message types are
	 * checked as image first, then audio, then text. Every received chat is stored at the end.
	 */
	public void receiveChat(UserFDMBChat uc) {
		if (uc.getQid() > 0) {// 群聊
			if (uc.getQid() != fdmbqid) {
				for (int i = 0; i < mChatQuns.size(); i++) {
					if (mChatQuns.get(i).getQid() == uc.getQid()) {
						mChatQuns.get(i).setOfflineCount(mChatQuns.get(i).getOfflineCount() + 1);
					}
				}
				handler.sendEmptyMessage(3);
			} else {
				if (uc.getImgs() != null && uc.getImgs().length() > 0) {
					mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), uc.getImgs(), CONTENT_TYPE.IMAGE, MESSAGE_TYPE.RECEIVER, null, uc.getNickName(), uc.getFrom_uid()));
				} else if (uc.getAudios() != null && uc.getAudios().length() > 0) {
					mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), uc.getImgs(), CONTENT_TYPE.VOICE, MESSAGE_TYPE.RECEIVER, uc.getAudios(), uc.getNickName(), uc.getFrom_uid()));
				} else {
					mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), null, CONTENT_TYPE.TEXT, MESSAGE_TYPE.RECEIVER, null, uc.getNickName(), uc.getFrom_uid()));
				}
				handler.sendEmptyMessage(1);
			}
		} else {// 单聊
			// A direct message from a sender whose id is not fdmbqid raises the badge of each
			// family and teacher entry with that uid.
			if (uc.getFrom_uid() != fdmbqid) {
				// 更新第一页面信息

				for (int i = 0; i < mChatFamilys.size(); i++) {
					if (mChatFamilys.get(i).getUid() == uc.getFrom_uid()) {
						mChatFamilys.get(i).setOfflineCount(mChatFamilys.get(i).getOfflineCount() + 1);
					}
				}

				for (int i = 0; i < mChatTeachers.size(); i++) {
					if (mChatTeachers.get(i).getUid() == uc.getFrom_uid()) {
						mChatTeachers.get(i).setOfflineCount(mChatTeachers.get(i).getOfflineCount() + 1);
					}
				}

				handler.sendEmptyMessage(2);
			} else {

				if (uc.getImgs() != null && uc.getImgs().length() > 0) {
					mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), uc.getImgs(), CONTENT_TYPE.IMAGE, MESSAGE_TYPE.RECEIVER, null, uc.getNickName(), uc.getFrom_uid()));
				} else if (uc.getAudios() != null && uc.getAudios().length() > 0) {
					mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), uc.getImgs(), CONTENT_TYPE.VOICE, MESSAGE_TYPE.RECEIVER, uc.getAudios(), uc.getNickName(), uc.getFrom_uid()));
				} else {
					mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), null, CONTENT_TYPE.TEXT, MESSAGE_TYPE.RECEIVER, null, uc.getNickName(), uc.getFrom_uid()));
				}

				handler.sendEmptyMessage(1);
			}
		}
		// Stored so that setQunChat shows it when that conversation is opened later.
		try {
			db.save(uc);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A qid of 0 returns without touching the list. Otherwise the query takes at most 100 chats,
	 * newest first, then reverses them so the oldest is on top; for example, 150 stored chats show
	 * the newest 100. A chat whose sender is the user is drawn as sent, and any other as received.
	 */
	public void setQunChat(int qid) {
		if (qid != 0) {
			mMessages.clear();
			try {
				List<UserFDMBChat> mUserChats = db.findAll(Selector.from(UserFDMBChat.class).where("qid", "=", qid).orderBy("create_time", true).limit(100));
				if (mUserChats == null || mUserChats.size() == 0) {
					// The list was already cleared, so an empty result still redraws as an empty
					// conversation.
					mAdapter.notifyDataSetChanged();
					return;
				}
				Collections.reverse(mUserChats);
				for (UserFDMBChat userChat : mUserChats) {
					if (userChat.getFrom_uid() == user.getUid()) {
						if (userChat.getImgs() != null && userChat.getImgs().length() > 0) {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), CONTENT_TYPE.IMAGE, MESSAGE_TYPE.SEND, null, userChat.getNickName(),
									userChat.getFrom_uid()));
						} else if (userChat.getAudios() != null && userChat.getAudios().length() > 0) {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), CONTENT_TYPE.VOICE, MESSAGE_TYPE.SEND, userChat.getAudios(),
									userChat.getNickName(), userChat.getFrom_uid()));
						} else {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), null, CONTENT_TYPE.TEXT, MESSAGE_TYPE.SEND, null, userChat.getNickName(), userChat
									.getFrom_uid()));
						}

					} else {
						if (userChat.getImgs() != null && userChat.getImgs().length() > 0) {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), CONTENT_TYPE.IMAGE, MESSAGE_TYPE.RECEIVER, null, userChat.getNickName(),
									userChat.getFrom_uid()));
						} else if (userChat.getAudios() != null && userChat.getAudios().length() > 0) {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), CONTENT_TYPE.VOICE, MESSAGE_TYPE.RECEIVER, userChat.getAudios(),
									userChat.getNickName(), userChat.getFrom_uid()));
						} else {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), null, CONTENT_TYPE.TEXT, MESSAGE_TYPE.RECEIVER, null, userChat.getNickName(), userChat
									.getFrom_uid()));
						}

					}
				}
				if (mUserChats.size() == 0) {
					mMessages.clear();
				}
				mAdapter.notifyDataSetChanged();
				mChatListView.setSelection(mMessages.size());
				mChatListView.requestFocus();
				mChatListView.setSelection(mAdapter.getCount());
			} catch (DbException e) {
				e.printStackTrace();
			}
		} else {
			return;
		}
	}

	/**
	 * Needs both ids non-zero. It loads up to 100 chats for the pair, newest first, then reverses
	 * them. A chat not addressed to the user is drawn as sent.
	 */
	public void setAloneChat(int from_uid, int to_uid) {
		if (from_uid == 0 || to_uid == 0) {
			return;
		} else {
			mMessages.clear();
			try {
				List<UserFDMBChat> mUserChats = db.findAll(Selector.from(UserFDMBChat.class).where("from_uid", "=", from_uid).and("to_uid", "=", to_uid).or("to_uid", "=", from_uid).and(
						"from_uid", "=", to_uid).orderBy("create_time", true).limit(100));
				if (ToolsKit.isEmpty(mUserChats)) {
				} else {
					Collections.reverse(mUserChats);
					for (UserFDMBChat userChat : mUserChats) {
						if (userChat.getTo_uid() != user.getUid()) {

							if (userChat.getImgs() != null && userChat.getImgs().length() > 0) {
								mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), CONTENT_TYPE.IMAGE, MESSAGE_TYPE.SEND, null, userChat.getNickName(),
										userChat.getFrom_uid()));
							} else if (userChat.getAudios() != null && userChat.getAudios().length() > 0) {
								mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), CONTENT_TYPE.VOICE, MESSAGE_TYPE.SEND, userChat.getAudios(),
										userChat.getNickName(), userChat.getFrom_uid()));
							} else {
								mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), null, CONTENT_TYPE.TEXT, MESSAGE_TYPE.SEND, null, userChat.getNickName(),
										userChat.getFrom_uid()));
							}
						} else {
							if (userChat.getImgs() != null && userChat.getImgs().length() > 0) {
								mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), CONTENT_TYPE.IMAGE, MESSAGE_TYPE.RECEIVER, null, userChat.getNickName(),
										userChat.getFrom_uid()));
							} else if (userChat.getAudios() != null && userChat.getAudios().length() > 0) {
								mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), CONTENT_TYPE.VOICE, MESSAGE_TYPE.RECEIVER, userChat.getAudios(),
										userChat.getNickName(), userChat.getFrom_uid()));
							} else {
								mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), null, CONTENT_TYPE.TEXT, MESSAGE_TYPE.RECEIVER, null, userChat.getNickName(),
										userChat.getFrom_uid()));
							}

						}
					}
					if (mUserChats.size() == 0) {
						mMessages.clear();
					}
					mAdapter.notifyDataSetChanged();
					mChatListView.setSelection(mMessages.size());
					mChatListView.requestFocus();
					mChatListView.setSelection(mAdapter.getCount());
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Emits only while connected. With no client, or with a dropped connection, it shows a toast
	 * and nothing is queued.
	 */
	private void send(String even, Object o) {
		if (mSocketIOClient == null) {
			ToastUtil.show(mContext, "当前聊天模块出现问题，请稍候再试！");
			return;
		} else if (mSocketIOClient.isConnected()) {
			mSocketIOClient.emit(even, IMUtil.ObjToJsonAarry(o));
		} else {
			ToastUtil.show(this, "网络连接已经断开,请重试");
		}

	}

	/**
	 * Tells the server which uid this socket belongs to; it runs on connect and again on each
	 * reconnect.
	 */
	public void sendRegEven() {
		RegChat reg = new RegChat();
		reg.setUid((int) user.getUid());
		send(REGISTER_CHAT, reg);
	}

	/**
	 * Emits first, then stores the chat locally with the same content.
	 */
	public void sendChat(UserFDMBChat uc) {
		send(FDMB_CHAT, uc);
		try {
			db.save(uc);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only emits, because action_img and action_audio already stored the chat before uploading.
	 */
	public void sendChatWithFile(UserFDMBChat uc) {
		send(FDMB_CHAT, uc);

	}

	/**
	 * Stores the chat with its local path, then posts the file as multipart field "imgFile". On
	 * success the response body becomes the image path that is emitted. On failure a toast appears
	 * and the chat is not emitted.
	 */
	public void action_img(String path, final UserFDMBChat uc) {
		try {
			db.save(uc);
		} catch (DbException e) {
			e.printStackTrace();
		}
		String url = "http://client.chat-service.example/ws/chat.do?action=uploadChatImage&uid={uid}".replace("{uid}", user.getUid() + "");
		HttpUtils mHttpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(path));
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.e("@@@", "upload: " + current + "/" + total);
					// Upload percentage; for example, 512 of 2048 bytes logs 25.0.
					Log.e("@@@", ((float) current / (float) total) * 100 + "");
				} else {
					Log.e("@@@", "reply: " + current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("@@@", "uploadChatImage:" + responseInfo.result);
				uc.setImgs(responseInfo.result);
				sendChatWithFile(uc);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("@@@", error.getMessage() + "-->msg:" + msg);
				ToastUtil.show(mContext, "网络连接已经断开,请重试");
			}
		});
	}

	/**
	 * Same flow as action_img, using the same "imgFile" field. The response body replaces the
	 * audio path before the emit, and a failure is only logged.
	 */
	public void action_audio(String path, final UserFDMBChat uc) {
		try {
			db.save(uc);
		} catch (DbException e) {
			e.printStackTrace();
		}
		String url = "http://client.chat-service.example/ws/chat.do?action=uploadChatAudio&uid={uid}".replace("{uid}", user.getUid() + "");
		HttpUtils mHttpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(path));
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.e("@@@", "upload: " + current + "/" + total);
					Log.e("@@@", ((float) current / (float) total) * 100 + "");
				} else {
					Log.e("@@@", "reply: " + current + "/" + total);
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.e("@@@", "uploadChatImage:" + responseInfo.result);

				uc.setAudios(responseInfo.result);
				sendChatWithFile(uc);

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("@@@", error.getMessage() + "-->msg:" + msg);
			}
		});
	}
}
