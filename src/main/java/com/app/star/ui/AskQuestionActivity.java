/*
 * Runs a chat screen for one question thread, whose id comes from the "uuid" intent extra, and
 * exchanges text, picture and voice messages in it. On create it saves that id and builds the
 * views, database and loading dialog. It then opens a socket.io connection on a background thread,
 * registers the user's uid and listens for incoming chat events. The displayed list lives in
 * mMessages; history from the local database, socket events and the user's own sends all append to
 * it before the adapter is notified, and offline messages fetched through HouseInfoMode are
 * appended the same way. Text goes straight over the socket, while pictures and recordings are
 * first saved locally, uploaded over HTTP, and then emitted with the value the server returns.
 */
package com.app.star.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.adapter.ChatAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.HouseInfoMode;
import com.app.star.pojo.ChatEntity;
import com.app.star.pojo.Message;
import com.app.star.pojo.RegChat;
import com.app.star.pojo.User;
import com.app.star.pojo.UserAskChat;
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
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnTouch;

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
 * Receives HouseInfoMode results through OnMessageResponse as a BusinessResponse, and list
 * pull-to-refresh through onRefresh, which only ends the refresh state.
 */
public class AskQuestionActivity extends FragmentActivity implements BusinessResponse, MoMoRefreshListView.OnRefreshListener{

	@ViewInject(R.id.btn_rcd)
	private TextView mBtnRcd;
	@ViewInject(R.id.del_re)
	private LinearLayout del_re;
	@ViewInject(R.id.img1)
	private ImageView img1;
	@ViewInject(R.id.sc_img1)
	private ImageView sc_img1;
	@ViewInject(R.id.chat_person_linear)
	private LinearLayout mLinearLayoutChat;
	@ViewInject(R.id.chat_left_linear_voice)
	private LinearLayout chat_left_linear_voice;
	@ViewInject(R.id.chat_person)
	private TextView mTextViewChat;
	@ViewInject(R.id.voice_rcd_hint_loading)
	private LinearLayout voice_rcd_hint_loading;
	@ViewInject(R.id.voice_rcd_hint_rcding)
	private LinearLayout voice_rcd_hint_rcding;
	@ViewInject(R.id.voice_rcd_hint_tooshort)
	private LinearLayout voice_rcd_hint_tooshort;
	@ViewInject(R.id.volume)
	private ImageView volume;
	
	@ViewInject(R.id.chat_left_linear_edit)
	private LinearLayout chat_left_linear_edit;
	@ViewInject(R.id.rcChat_popup)
	private View rcChat_popup;

	@ViewInject(R.id.chat_eiv_inputview)
	protected EmoteInputView mInputView;

	@ViewInject(R.id.chat_edit_info)
	protected EmoticonsEditText mEetTextDitorEditer;

	@ViewInject(R.id.chat_face)
	protected ToggleButton mFaceImageView;

	@ViewInject(R.id.chat_send_img)
	protected ImageView mSendImageView;

	@ViewInject(R.id.chat_send_btn)
	protected Button mSendButton;

	@ViewInject(R.id.chat_clv_list)
	protected ChatListView mChatListView;

	@ViewInject(R.id.back)
	protected ImageView mBackImageView;

	@ViewInject(R.id.message_plus_layout_bar)
	protected LinearLayout mLayoutMessagePlusBar;

	@ViewInject(R.id.message_plus_layout_picture)
	protected LinearLayout mLayoutMessagePlusPicture;

	@ViewInject(R.id.message_plus_layout_camera)
	protected LinearLayout mLayoutMessagePlusCamera;

	@ViewInject(R.id.fullscreen_mask)
	protected LinearLayout mLayoutFullScreenMask;

	/**
	 * Wraps mMessages, so every change to that list has to be followed by notifyDataSetChanged
	 * before the screen shows it.
	 */
	protected ChatAdapter mAdapter;

	/**
	 * Messages in display order, oldest first; setQunChat rebuilds it from the database and the
	 * other paths append to its end.
	 */
	protected List<Message> mMessages = new ArrayList<Message>();

	/**
	 * This class only reads it, keyed by the current user's uid, so with no entry the nickname
	 * attached to outgoing messages is null.
	 */
	protected Map<Integer, String> nicknames = new HashMap<Integer, String>();

	/**
	 * Fetches offline messages; results reach OnMessageResponse because initData registers this
	 * activity as a listener and onDestroy removes it.
	 */
	protected HouseInfoMode mHouseInfoMode;

	/**
	 * Shown at the end of initData and cancelled only when the offline-message response arrives,
	 * whether it succeeded or failed.
	 */
	protected ProgressDialog pd;

	Button commBtn;

	Button fdmb_wdywBtn;

	@ViewInject(R.id.chat_yuyin)
	protected ImageView mYuYinImageView;

	@ViewInject(R.id.mx_btn)
	protected Button mFDMBRadioButton;

	@ViewInject(R.id.ms_btn)
	protected Button mQQYJRadioButton;

	protected User user;

	protected StarApplication mApplication;

	protected float mDensity;
	protected int mScreenWidth;
	protected int mScreenHeight;

	ChatEntity mChatEntity;

	/**
	 * Created in initData on the main thread; codes 1 and 100001 refresh the list, 100002 requests
	 * offline messages, and it also runs the recording poll and hint delays.
	 */
	Handler handler;
	
	/**
	 * Thread id sent with every message; an empty value means no chat partner is chosen, which
	 * checkChatUser refuses.
	 */
	private String fdmbqid = "";

	/**
	 * Set when the camera is launched, then read and cleared in onActivityResult request 1.
	 */
	protected String mCameraImagePath;

	/**
	 * True while the voice bar is shown; onTouchEvent skips all recording logic unless it is set.
	 */
	private boolean btn_vocie = false;

	/**
	 * Recording state: 1 means idle and ready for a press, 2 means recording; a press only starts
	 * at 1 and a release only finishes at 2, so a release without a matching press does nothing.
	 */
	private int flag = 1;

	private SoundMeter mSensor;

	/**
	 * Milliseconds between amplitude reads by mPollTask.
	 */
	private static final int POLL_INTERVAL = 300;

	/**
	 * True while the too-short hint is showing, so the delayed switch from the loading hint to the
	 * recording hint does not cover it; cleared after 500 ms.
	 */
	private boolean isShosrt = false;

	/**
	 * Wall-clock milliseconds; their difference in whole seconds decides whether a recording is
	 * too short (under 1) or too long (over 50).
	 */
	private long startVoiceT, endVoiceT;

	/**
	 * File name built from the start time, e.g. a start of 123456 ms gives 123456.amr; joined to
	 * FileUtils.getTopicAudioPath() for the message and the upload.
	 */
	private String voiceName;

	/**
	 * Creation time, reported together with the destroy time through ActionRecordUtils in
	 * onDestroy.
	 */
	private long s_time;

	/**
	 * Stores every UserAskChat sent or received so that setQunChat can rebuild the thread later.
	 */
	protected DbUtils db;
	
	/**
	 * Assigned in the connect callback off the UI thread; null until a connection succeeds, which
	 * send checks before emitting.
	 */
	private SocketIOClient mSocketIOClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ask_question);
		ViewUtils.inject(this);
		// The id is stored through DataUtils because reset, run from onResume, reloads it from
		// there rather than from the intent.
		fdmbqid = getIntent().getStringExtra("uuid");
		DataUtils.setAskQid(this, fdmbqid);
		mApplication = (StarApplication) getApplication();
		// initData runs before the socket thread starts, so user is set by the time sendRegEven
		// reads its uid.
		initData();
		// Connecting waits on the result with get(), so it runs on its own thread instead of
		// blocking the UI.
		new Thread(new Runnable() {
			public void run() {
				initSocket();
			}
		}).start();
		s_time = System.currentTimeMillis();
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
	protected void onPause() {
		super.onPause();
		mApplication.onActivityPaused(this);
	}

	/**
	 * Event name used both to emit chat messages and to receive them.
	 */
	private final String FDMB_CHAT = "qun_ask_chat"; // 圈子

	/**
	 * Event that carries this user's uid after each connect and reconnect.
	 */
	private final String REGISTER_CHAT = "register_ask_chat";

	private void initSocket() {
		try {
			// get() blocks this background thread until the attempt ends; when it fails, the
			// callback skips setup and mSocketIOClient stays null, so later sends show the
			// disconnected toast.
			SocketIOClient.connect(AsyncHttpClient.getDefaultInstance(), "http://im.example:3000", new ConnectCallback() {
				public void onConnectCompleted(Exception ex, final SocketIOClient client) {

					if (ex == null) {
						mSocketIOClient = client;
						// If the screen is already closing when the connection completes, the
						// socket is dropped at once instead of being registered.
						if (isFinishing()) {// 连接完成前已退出
							client.disconnect();
							return;
						}
						sendRegEven();
						client.setReconnectCallback(new ReconnectCallback() {
							public void onReconnect() {// 重连
								sendRegEven();
							}
						});

						client.on(FDMB_CHAT, new EventCallback() {
							public void onEvent(JSONArray json, Acknowledge acknowledge) {
								try {
									// Only the first element of the event payload is parsed as a
									// UserAskChat; an empty array is ignored.
									if (json.length() > 0) {
										final UserAskChat uc = JsonUtil.parseObject(json.get(0).toString(), UserAskChat.class);
										// The socket calls back on its own thread; the list belongs to the UI thread.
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

	private void initData() {

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The width is used later to compress camera photos before they are saved and sent.
		mScreenWidth = metric.widthPixels; // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels; // 屏幕高度（像素）
		mDensity = metric.density; // 屏幕密度（0.75 / 1.0 / 1.5）

		// The user's uid is the sender id on every outgoing message and tells own messages apart
		// when history is rebuilt.
		user = DataUtils.getUser(this);
		mHouseInfoMode = new HouseInfoMode(this);
		mHouseInfoMode.addResponseListener(this);

		// 初始化数据库
		db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);

		// 语音
		mSensor = new SoundMeter();

		// Returning false leaves the touch unconsumed by this listener; recording itself is
		// handled in the activity's onTouchEvent.
		mBtnRcd.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}

		});

		getResources();

		mInputView.setEditText(mEetTextDitorEditer);
		mAdapter = new ChatAdapter(mApplication, this, mMessages);
		mChatListView.setAdapter(mAdapter);
		mChatListView.setOnRefreshListener(this);

		// 显示进度条
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(getResources().getString(R.string.tip_loading));
		pd.show();

		handler = new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {

				// Codes 1 and 100001 both redraw the list and scroll to its last item; 100002 asks
				// the server for offline messages of the current thread and user.
				switch (msg.what) {
				case 1:
					mAdapter.notifyDataSetChanged();
					mChatListView.setSelection(mMessages.size());
					mChatListView.requestFocus();
					mChatListView.setSelection(mAdapter.getCount());
					break;
				case 100001:
					mAdapter.notifyDataSetChanged();
					mChatListView.setSelection(mMessages.size());
					mChatListView.requestFocus();
					mChatListView.setSelection(mAdapter.getCount());
					break;
				case 100002:// 获取离线消息
					mHouseInfoMode.getAskOfflineChat(user.getUid(), fdmbqid);
					break;
				}
				super.handleMessage(msg);
			}

		};

	}

	@OnTouch(R.id.chat_edit_info)
	public void onViewTouch(View v) {
		// Touching the text field hides the emoji panel and opens the soft keyboard through
		// showKeyBoard.
		switch (v.getId()) {
		case R.id.chat_edit_info:
			showKeyBoard();
			break;
		}
	}

	/**
	 * Implements hold-to-record on the voice bar: a press on the record button starts a recording,
	 * dragging upward shows a cancel area, and release either discards or sends the clip depending
	 * on where the finger is.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		if (!Environment.getExternalStorageDirectory().exists()) {

			Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
			return false;

		} else {
			if (btn_vocie) {
				System.out.println("1");
				int[] location = new int[2];
				// Button and cancel-area positions are taken in window coordinates and compared
				// with the event's coordinates.
				mBtnRcd.getLocationInWindow(location); // 获取在当前窗口内的绝对坐标

				int btn_rc_Y = location[1];
				int btn_rc_X = location[0];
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
					// A press counts when it is below and to the right of the button's top-left
					// corner; there is no right or bottom bound.
					if (event.getY() > btn_rc_Y && event.getX() > btn_rc_X) {// 判断手势按下的位置是否是语音录制按钮的范围内
						System.out.println("3");
						mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_pressed);
						rcChat_popup.setVisibility(View.VISIBLE);
						voice_rcd_hint_loading.setVisibility(View.VISIBLE);
						voice_rcd_hint_rcding.setVisibility(View.GONE);
						voice_rcd_hint_tooshort.setVisibility(View.GONE);
						// After 300 ms the loading hint gives way to the recording hint, unless a
						// too-short hint is showing.
						handler.postDelayed(new Runnable() {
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
						// Moving to state 2 lets the next release finish this recording.
						flag = 2;
					}
				} else if (event.getAction() == MotionEvent.ACTION_UP && flag == 2) {// 松开手势时执行录制完成
					System.out.println("4");
					mBtnRcd.setBackgroundResource(R.drawable.voice_rcd_btn_nor);
					// Releasing inside the cancel area stops the recording without adding a
					// message or uploading anything.
					if (event.getY() >= del_Y && event.getY() <= del_Y + del_re.getHeight() && event.getX() >= del_x && event.getX() <= del_x + del_re.getWidth()) {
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
						// Duration is truncated to whole seconds, e.g. 800 ms gives 0 and is too
						// short, while 1999 ms gives 1 and is kept.
						int time = (int) ((endVoiceT - startVoiceT) / 1000);
						if (time < 1) {
							isShosrt = true;
							voice_rcd_hint_loading.setVisibility(View.GONE);
							voice_rcd_hint_rcding.setVisibility(View.GONE);
							voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
							handler.postDelayed(new Runnable() {
								public void run() {
									voice_rcd_hint_tooshort.setVisibility(View.GONE);
									rcChat_popup.setVisibility(View.GONE);
									isShosrt = false;
								}
							}, 500);
							return false;
						}

						// More than 50 whole seconds, e.g. 51000 ms, shows a toast and hides the
						// popup without adding or sending a message.
						if (time > 50) {
							ToastView.makeText(this, getResources().getString(R.string.tip_the_recording_time_is_too_long)).show();
							rcChat_popup.setVisibility(View.GONE);
							return false;
						}

						// The clip is shown at once with its local path, before the upload
						// finishes.
						mMessages.add(new Message("", DateUtils.formatDate(this, System.currentTimeMillis()), null, Message.CONTENT_TYPE.VOICE, Message.MESSAGE_TYPE.SEND,
								FileUtils.getTopicAudioPath() + voiceName, nicknames.get(Integer.valueOf((int) user.getUid())), (int) user.getUid()));
						mAdapter.notifyDataSetChanged();
						mChatListView.setSelection(mMessages.size());
						mChatListView.requestFocus();
						mChatListView.setSelection(mAdapter.getCount());
						rcChat_popup.setVisibility(View.GONE);
						UserAskChat suc = new UserAskChat();
						
						suc.setContent("");
						suc.setCreate_time(DateUtils.formatDate(this, System.currentTimeMillis()));
						suc.setFrom_uid((int)user.getUid());
						// Every message in a thread uses 0 as the receiver; the thread is
						// identified by qid.
						suc.setTo_uid(0);
						suc.setNickName(nicknames.get((int) user.getUid()));
						suc.setQid(fdmbqid);
						suc.setAudios(FileUtils.getTopicAudioPath() + voiceName);
						// action_audio saves the record and uploads the file; the socket send
						// happens only after the upload succeeds.
						action_audio(FileUtils.getTopicAudioPath() + voiceName,suc);
                          
					}
				}

				// Runs for every event while the voice bar is shown: a finger above the button's
				// top shows the cancel area and highlights it when inside, otherwise the normal
				// recording image returns.
				if (event.getY() < btn_rc_Y) {// 手势按下的位置不在语音录制按钮的范围内
					System.out.println("5");
					Animation mLitteAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc);
					Animation mBigAnimation = AnimationUtils.loadAnimation(this, R.anim.cancel_rc2);
					img1.setVisibility(View.GONE);
					del_re.setVisibility(View.VISIBLE);
					del_re.setBackgroundResource(R.drawable.voice_rcd_cancel_bg);
					if (event.getY() >= del_Y && event.getY() <= del_Y + del_re.getHeight() && event.getX() >= del_x && event.getX() <= del_x + del_re.getWidth()) {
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

	}
	

	/**
	 * Starts SoundMeter on the given file name and schedules the first amplitude poll.
	 */
	private void start(String name) {
		mSensor.start(name);
		handler.postDelayed(mPollTask, POLL_INTERVAL);
	}

	/**
	 * Both callbacks are removed before the sensor stops, so no later poll reads a stopped sensor;
	 * the volume image goes back to its lowest level.
	 */
	private void stop() {
		handler.removeCallbacks(mSleepTask);
		handler.removeCallbacks(mPollTask);
		mSensor.stop();
		volume.setImageResource(R.drawable.amp1);
	}

	private Runnable mSleepTask = new Runnable() {
		public void run() {
			stop();
		}
	};

	/**
	 * Reposts itself every POLL_INTERVAL ms until stop removes it, so it keeps running while a
	 * recording lasts.
	 */
	private Runnable mPollTask = new Runnable() {
		public void run() {
			double amp = mSensor.getAmplitude();
			updateDisplay(amp);
			handler.postDelayed(mPollTask, POLL_INTERVAL);

		}
	};

	/**
	 * Maps the amplitude, truncated to an int, to seven images, two values per step: e.g. 4.7
	 * becomes 4 and shows amp3, and any value outside 0 to 11 shows amp7.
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
	 * Checking shows the emoji panel in place of the text row; unchecking hides the panel, if it
	 * is shown, and brings the text row back.
	 */
	@OnRadioGroupCheckedChange(R.id.mx_btn)
	public void onViewCompound(CompoundButton buttonView, boolean isChecked) {
		// 显示表情或者隐藏表情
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
	 * Enables the plus bar and its picture and camera entries, then slides the bar in over a
	 * full-screen mask.
	 */
	protected void showPlusBar() {
		mLayoutFullScreenMask.setEnabled(true);
		mLayoutMessagePlusBar.setEnabled(true);
		mLayoutMessagePlusPicture.setEnabled(true);
		mLayoutMessagePlusCamera.setEnabled(true);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.controller_enter);
		mLayoutMessagePlusBar.setAnimation(animation);
		mLayoutMessagePlusBar.setVisibility(View.VISIBLE);
		mLayoutFullScreenMask.setVisibility(View.VISIBLE);
	}

	/**
	 * Disables the entries and hides the mask at once, while the bar leaves with an
	 * anticipate-interpolated exit animation.
	 */
	protected void hidePlusBar() {
		mLayoutFullScreenMask.setEnabled(false);
		mLayoutMessagePlusBar.setEnabled(false);
		mLayoutMessagePlusPicture.setEnabled(false);
		mLayoutMessagePlusCamera.setEnabled(false);
		mLayoutFullScreenMask.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.controller_exit);
		animation.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.anticipate_interpolator));
		mLayoutMessagePlusBar.setAnimation(animation);
		mLayoutMessagePlusBar.setVisibility(View.GONE);
	}

	/**
	 * The emoji panel is hidden first so that the keyboard and the panel are not shown together.
	 */
	protected void showKeyBoard() {
		if (mInputView.isShown()) {
			mInputView.setVisibility(View.GONE);
		}
		mEetTextDitorEditer.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEetTextDitorEditer, 0);
	}

	private void hideKeyBoard(EditText mEetTextDitorEditer) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 强制隐藏键盘
		imm.hideSoftInputFromWindow(mEetTextDitorEditer.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(mEetTextDitorEditer.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Back closes one layer at a time: plus bar, then emoji panel, then keyboard; only after that
	 * does it open DayThankforyouActivity, reusing this intent, and finish.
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
				startActivity(getIntent().setClass(this, DayThankforyouActivity.class));
				finish();
				super.onBackPressed();
			}
		}
	}

	/**
	 * Precondition: some view has focus, since the window token comes from getCurrentFocus().
	 */
	protected void hideKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mApplication.onActivityResumed(this);
		// Each resume reloads the thread from the database and requests offline messages again.
		reset();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mApplication.onActivityStopped(this);
	}

	@Override
	protected void onDestroy() {
		mApplication.onActivityDestroyed(this);

		ActionRecordUtils.saveAction(ActionType.FDMU.getType(), s_time, System.currentTimeMillis(), null, this);
		super.onDestroy();
		mHouseInfoMode.removeResponseListener(this);
		
		if(mSocketIOClient!=null&&mSocketIOClient.isConnected()){
			mSocketIOClient.disconnect();
		}
	}

	/**
	 * A non-empty id rebuilds the list from local history; an empty one only prompts the user to
	 * pick someone. Offline messages are requested in both cases through handler code 100002.
	 */
	public void reset() {
		fdmbqid = DataUtils.getAskqid(this);
		if (fdmbqid.length() > 0) {
			setQunChat(DataUtils.getAskqid(this));
			mTextViewChat.setText(getResources().getString(R.string.tip_hf_ft_chatting_in_relatives_group));
		} else {
			mLinearLayoutChat.setVisibility(View.VISIBLE);
			mTextViewChat.setText("请选择聊天人");
		}
		handler.sendEmptyMessage(100002);
	}

	/**
	 * Gate for every send action: it returns false and shows a toast when no thread id is set.
	 */
	public boolean checkChatUser() {
		boolean flag = false;
		if (fdmbqid.length() == 0) {
			Toast.makeText(this, "请选择聊天人...", Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@OnClick({ R.id.back, R.id.ivPopUp, R.id.chat_face, R.id.chat_send_img, R.id.chat_send_btn, R.id.message_plus_layout_picture, R.id.message_plus_layout_camera, R.id.ms_btn, R.id.chat_yuyin })
	public void onViewClick(View v) {

		switch (v.getId()) {

		case R.id.back:
			onBackPressed();
			break;
		case R.id.ivPopUp:
			btn_vocie = false;
			chat_left_linear_voice.setVisibility(View.GONE);
			chat_left_linear_edit.setVisibility(View.VISIBLE);
			break;
		// Opens TimeMyCapsuleActivity and closes this screen.
		case R.id.ms_btn:
			Intent intent = new Intent(AskQuestionActivity.this, TimeMyCapsuleActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.chat_yuyin:// 语音键
			if (checkChatUser()) {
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
			if (!mLayoutMessagePlusBar.isShown() && checkChatUser()) {
				showPlusBar();
			}
			break;
		// Text is trimmed and blank input rejected; the message is emitted and saved through
		// sendChat before the local copy is appended and the list scrolled.
		case R.id.chat_send_btn:
			if (checkChatUser()) {
				String content = mEetTextDitorEditer.getText().toString().trim();
				if (StringUtils.isBlank(content)) {
					Toast.makeText(this, "请输入聊天内容...", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!TextUtils.isEmpty(content)) {
					mEetTextDitorEditer.setText(null);
					UserAskChat suc = new UserAskChat();
					suc.setContent(content);
					suc.setCreate_time(DateUtils.formatDate(this, System.currentTimeMillis()));
					suc.setFrom_uid((int)user.getUid());
					suc.setTo_uid(0);
					suc.setNickName(nicknames.get((int)user.getUid()));
					suc.setQid(fdmbqid);
					
					sendChat(suc);
					
					mMessages.add(new Message(content, DateUtils.formatDate(this, System.currentTimeMillis()), null, Message.CONTENT_TYPE.TEXT, Message.MESSAGE_TYPE.SEND, null, nicknames
							.get(Integer.valueOf((int) user.getUid())), (int) user.getUid()));

					mAdapter.notifyDataSetChanged();
					mChatListView.setSelection(mMessages.size());
					mChatListView.requestFocus();
					mChatListView.setSelection(mAdapter.getCount());
				}
			}
			break;
		case R.id.message_plus_layout_picture:// 选择图片
			if (checkChatUser()) {
				PhotoUtils.selectPhoto(this);
				hidePlusBar();
			}
			break;
		case R.id.message_plus_layout_camera:// 拍照
			if (checkChatUser()) {
				mCameraImagePath = PhotoUtils.takePicture(this);
				hidePlusBar();
			}
			break;
		}
	}

	/**
	 * A UserAskChat template is filled before the switch; each branch that gets an image path
	 * stores it in the template, posts handler code 100001 to refresh the list and uploads through
	 * action_img.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UserAskChat suc = new UserAskChat();
		suc.setContent("");
		suc.setCreate_time(DateUtils.formatDate(this, System.currentTimeMillis()));
		suc.setFrom_uid((int)user.getUid());
		suc.setTo_uid(0);
		suc.setNickName(nicknames.get((int)user.getUid()));
		suc.setQid(fdmbqid);
		switch (requestCode) {
		case 0:// 选择图片
			if (data == null || resultCode != Activity.RESULT_OK || data.getData() == null) {
				return;
			} else {
				if (!FileUtils.isSdcardExist()) {
					Toast.makeText(this, "SD卡不可用,请检查", Toast.LENGTH_SHORT).show();
					return;
				}
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the picked Uri to a file path through the media store's DATA column.
				Cursor cursor = this.managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						String path = cursor.getString(column_index);
						Bitmap bitmap = PhotoUtils.getBitmapFromFile(path);
						// Large images go to cropping instead, and the cropped result returns as
						// request 2.
						if (PhotoUtils.bitmapIsLarge(bitmap)) {
							PhotoUtils.cropPhoto(this, this, path);
							return;
						}
						if (path != null) {
							Message mg = new Message(null, DateUtils.formatDate(this, System.currentTimeMillis()), path, Message.CONTENT_TYPE.IMAGE, Message.MESSAGE_TYPE.SEND, null, nicknames
									.get(Integer.valueOf((int) user.getUid())), (int) user.getUid());
							android.os.Message m = android.os.Message.obtain();
							m.what = 100001;
							Bundle b = new Bundle();
							b.putParcelable("MyObject", mg);
							m.setData(b);

							suc.setImgs(path);
							action_img(path,suc);
							handler.sendMessage(m);
						}
					}
				}
			}
			break;
		case 1:// 拍照
			if (resultCode == Activity.RESULT_OK && mCameraImagePath != null) {
				// The photo is compressed with PhotoUtils using the screen width and written back
				// to storage; the returned path replaces the original one.
				mCameraImagePath = PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(mScreenWidth, mCameraImagePath, 2));
				Message mg = new Message(null, DateUtils.formatDate(this, System.currentTimeMillis()), mCameraImagePath, Message.CONTENT_TYPE.IMAGE, Message.MESSAGE_TYPE.SEND, null, nicknames
						.get(Integer.valueOf((int) user.getUid())), (int) user.getUid());
				android.os.Message m = android.os.Message.obtain();
				m.what = 100001;
				Bundle b = new Bundle();
				b.putParcelable("MyObject", mg);
				m.setData(b);
				handler.sendMessage(m);

				suc.setImgs(mCameraImagePath);
				action_img(mCameraImagePath,suc);
			}
			// Cleared whether or not the capture succeeded, so a later result cannot reuse a stale
			// path.
			mCameraImagePath = null;
			break;
		case 2:// 裁剪
			if (resultCode == Activity.RESULT_OK) {
				// The crop screen returns the new file path in the "path" extra.
				String path = data.getStringExtra("path");
				if (path != null) {
					Message mg = new Message(null, DateUtils.formatDate(this, System.currentTimeMillis()), path, Message.CONTENT_TYPE.IMAGE, Message.MESSAGE_TYPE.SEND, null, nicknames
							.get(Integer.valueOf((int) user.getUid())), (int) user.getUid());
					android.os.Message m = android.os.Message.obtain();
					m.what = 100001;
					Bundle b = new Bundle();
					b.putParcelable("MyObject", mg);
					m.setData(b);
					handler.sendMessage(m);

					suc.setImgs(path);
					action_img(path,suc);
				}
			}
			break;
		}
	}

	/**
	 * Matches the offline-chat request by comparing the URL with its template prefix; other URLs
	 * are ignored. On success the entries are saved to the database in one call and each is
	 * appended as a received message, typed as image, then voice, then text.
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (url.startsWith("http://client.app-host.example/ws/chat.do?action=getOfflineAskChat&uid={uid}&qid={qid}") && isSuccess) {

			List<UserAskChat> mUserChats = (List<UserAskChat>) json;

			try {
				if (!ToolsKit.isEmpty(mUserChats)) {

					db.saveAll(mUserChats);
					for (UserAskChat uc : mUserChats) {
						if (uc.getImgs() != null && uc.getImgs().length() > 0) {
							mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), uc.getImgs(), Message.CONTENT_TYPE.IMAGE, Message.MESSAGE_TYPE.RECEIVER, null, uc.getNickName(), uc
									.getFrom_uid()));
						} else if (uc.getAudios() != null && uc.getAudios().length() > 0) {
							mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), uc.getImgs(), Message.CONTENT_TYPE.VOICE, Message.MESSAGE_TYPE.RECEIVER, uc.getAudios(), uc
									.getNickName(), uc.getFrom_uid()));

						} else {
							mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), null, Message.CONTENT_TYPE.TEXT, Message.MESSAGE_TYPE.RECEIVER, null, uc.getNickName(), uc
									.getFrom_uid()));
						}
					}
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The loading dialog is cancelled after success, and in the failure branch below, so
			// it does not stay up either way.
			pd.cancel();
		} else if (!isSuccess && url.startsWith("http://client.app-host.example/ws/chat.do?action=getOfflineAskChat&uid={uid}&qid={qid}")) {
			pd.cancel();
		}
	}

	/**
	 * No older messages are loaded here; this only ends the refresh state.
	 */
	@Override
	public void onRefresh() {
		mChatListView.onRefreshComplete();
	}

	/**
	 * Called on the UI thread from the socket callback; the type is picked as image if imgs is
	 * non-empty, else voice if audios is non-empty, else text.
	 */
	public void receiveChat(UserAskChat uc) {
		if (uc.getImgs() != null && uc.getImgs().length() > 0) {
			mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), uc.getImgs(), Message.CONTENT_TYPE.IMAGE, Message.MESSAGE_TYPE.RECEIVER, null, uc.getNickName(), uc.getFrom_uid()));
		} else if (uc.getAudios() != null && uc.getAudios().length() > 0) {
			mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), uc.getImgs(), Message.CONTENT_TYPE.VOICE, Message.MESSAGE_TYPE.RECEIVER, uc.getAudios(), uc.getNickName(), uc
					.getFrom_uid()));
		} else {
			mMessages.add(new Message(uc.getContent(), uc.getCreate_time(), null, Message.CONTENT_TYPE.TEXT, Message.MESSAGE_TYPE.RECEIVER, null, uc.getNickName(), uc.getFrom_uid()));
		}

		// The redraw goes through the handler with code 1, then the message is stored locally.
		handler.sendEmptyMessage(1);

		try {
			db.save(uc);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the newest 100 records for the thread, ordered by create_time descending and limited
	 * to 100, then reverses them so the oldest come first. With 150 stored, only the latest 100
	 * show. Records from the current uid become sent messages and the rest become received.
	 */
	public void setQunChat(String qid) {

		if (qid.equals(""))
			return;

		mMessages.clear();
		try {
			List<UserAskChat> mUserChats = db.findAll(Selector.from(UserAskChat.class).where("qid", "=", qid).orderBy("create_time", true).limit(100));
			if (mUserChats != null) {
				Collections.reverse(mUserChats);
				for (UserAskChat userChat : mUserChats) {
					if (userChat.getFrom_uid() == user.getUid()) {
						if (userChat.getImgs() != null && userChat.getImgs().length() > 0) {

							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), Message.CONTENT_TYPE.IMAGE, Message.MESSAGE_TYPE.SEND, null, userChat
									.getNickName(), userChat.getFrom_uid()));
						} else if (userChat.getAudios() != null && userChat.getAudios().length() > 0) {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), Message.CONTENT_TYPE.VOICE, Message.MESSAGE_TYPE.SEND, userChat
									.getAudios(), userChat.getNickName(), userChat.getFrom_uid()));
						} else {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), null, Message.CONTENT_TYPE.TEXT, Message.MESSAGE_TYPE.SEND, null, userChat
									.getNickName(), userChat.getFrom_uid()));

						}

					} else {
						if (userChat.getImgs() != null && userChat.getImgs().length() > 0) {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), Message.CONTENT_TYPE.IMAGE, Message.MESSAGE_TYPE.RECEIVER, null,
									userChat.getNickName(), userChat.getFrom_uid()));
						} else if (userChat.getAudios() != null && userChat.getAudios().length() > 0) {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), userChat.getImgs(), Message.CONTENT_TYPE.VOICE, Message.MESSAGE_TYPE.RECEIVER, userChat
									.getAudios(), userChat.getNickName(), userChat.getFrom_uid()));
						} else {
							mMessages.add(new Message(userChat.getContent(), userChat.getCreate_time(), null, Message.CONTENT_TYPE.TEXT, Message.MESSAGE_TYPE.RECEIVER, null, userChat
									.getNickName(), userChat.getFrom_uid()));
						}
					}
				}
				// An empty query result leaves the list cleared.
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
	
	
	/**
	 * Emits the object, converted by IMUtil into a JSON array, only on a live connection;
	 * otherwise a toast is shown and the message is not sent.
	 */
	private void send(String even, Object o) {
		if (mSocketIOClient != null && mSocketIOClient.isConnected()) {
			mSocketIOClient.emit(even, IMUtil.ObjToJsonAarry(o));
		} else {
			ToastUtil.show(this, "网络连接已经断开,请重试");
		}
	}

	public void sendRegEven() {
		RegChat reg = new RegChat();
		reg.setUid((int) user.getUid());
		send(REGISTER_CHAT, reg);
	}

	/**
	 * Text path: emit first, then save the record, regardless of whether the emit went out.
	 */
	public void sendChat(UserAskChat uc) {
		send(FDMB_CHAT, uc);
		try {
			db.save(uc);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * No save here, because action_img and action_audio already store the record before uploading.
	 */
	public void sendChatWithFile(UserAskChat uc) {
		send(FDMB_CHAT, uc);
	}

	/**
	 * Saves the record with its local path, then posts the file as the "imgFile" multipart field.
	 * On success the response body replaces imgs and the message is emitted; on failure only a
	 * toast is shown. The row saved earlier is not updated here with the server value.
	 */
	public void action_img(String path, final UserAskChat uc) {
		try {
			db.save(uc);
		} catch (DbException e) {
			e.printStackTrace();
		}
		String url = "http://client.example/ws/chat.do?action=uploadChatImage&uid={uid}".replace("{uid}", user.getUid() + "");
		HttpUtils mHttpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(path));

		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.e("@@@", "upload: " + current + "/" + total);
					// Logs the percent uploaded, e.g. 256 of 1024 bytes gives 25.0.
					Log.e("@@@", (float) current / (float) total * 100 + "");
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
				ToastUtil.show(AskQuestionActivity.this, "发送失败,请重试");
			}
		});
	}

	/**
	 * Same flow as action_img for a recording: it is also uploaded under the "imgFile" field, and
	 * the response body is stored in audios before the message is emitted.
	 */
	public void action_audio(String path, final UserAskChat uc) {
		try {
			db.save(uc);
		} catch (DbException e) {
			e.printStackTrace();
		}
		String url = "http://client.example/ws/chat.do?action=uploadChatAudio&uid={uid}".replace("{uid}", user.getUid() + "");
		HttpUtils mHttpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("imgFile", new File(path));

		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				if (isUploading) {
					Log.e("@@@", "upload: " + current + "/" + total);
					Log.e("@@@", (float) current / (float) total * 100 + "");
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
				ToastUtil.show(AskQuestionActivity.this, "发送失败,请重试");
			}
		});
	}
}
