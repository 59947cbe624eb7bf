/*
 * Hosts a practice page, built from a knowledge id passed in the Intent, in a WebView and exposes
 * a JavaScript bridge named "star" that the page calls back into. onCreate builds the question URL
 * and hands it to loadurl, which configures the WebView, registers the bridge, shows the progress
 * dialog through handler and starts the load. The bridge tracks a homework session: a pause sets
 * shared flags, shows a blocking dialog and reports the resumed state to userModel either when the
 * user taps continue or after five minutes. onResume pushes a recorded upload result into the
 * page, and onStop and onDestroy release the dialog and pending handler work.
 */
package com.app.star.three_good.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.base.BaseActivity;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.AudioUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 重练错题集中营
 */
public class ErrorJiZhongYingRedoNewActivity extends BaseActivity {

	protected static final String TAG = ErrorJiZhongYingRedoNewActivity.class
			.getSimpleName();

	// 进度条
	ProgressDialog pd;
	/**
	 * Main-thread handler that drives the loading dialog and closing: what 0 shows pd, 1 hides it,
	 * 10 finishes the activity. Each case checks pd for null because onStop and onPageFinished
	 * discard it, so later messages do nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (pd != null) {
					pd.show();
				}
				break;
			case 1:
				if (pd != null) {
					pd.hide();
				}
				break;
			case 10:// activity返回
				ErrorJiZhongYingRedoNewActivity.this.finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	WebView mWebView;
	/**
	 * The fields from code through isCreate and firstUrl, currUrl, s_time and start_time are not
	 * read by any method in this class.
	 */
	String code = "";
	String title = "";
	boolean isCreate = false;
	String firstUrl = "";
	String currUrl = "";

	long s_time = 0;
	long start_time = 0;
	User user = null;
	/**
	 * Set to true when the page calls the bridge's startDoHomework.
	 */
	boolean isAlreadyDoingHomework = false;// 是否已经开始做作业
	boolean isPausedDoHomework = false;// 是否暂停了做作业
	/**
	 * Wall-clock start of the current pause; the continue button subtracts it from the current
	 * time to get the minutes reported to the server.
	 */
	long pauseTimeMillis = 0;// 暂停开始时刻
	AlertDialog pauseDialog = null;

	private UserModel userModel = null;

	boolean isBack = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianti_jichuxunlian_new);
		pd = ProgressDialog.show(ErrorJiZhongYingRedoNewActivity.this, null,
				this.getResources()
						.getString(R.string.tip_loading_data), true, true);

		mWebView = (WebView) findViewById(R.id.webview_id);
		Intent intent = this.getIntent();
		int knowledgeid = intent.getIntExtra("knowdlegeid", 0);
		intent.getStringExtra("Knowledge_name");
		TextView tv = (TextView) findViewById(R.id.page_title);
		tv.setText(getResources().getString(R.string.title_error_camp));
		String url = null;
		// A missing "knowdlegeid" extra arrives as 0, so 0 means no knowledge point: a toast is
		// shown and the dialog dismissed without loading anything.
		if (knowledgeid != 0) {
			url = "http://client.example/ws/exercise.do?action=getRandTenQuestionByKnowId&knowledgeid={knowledgeid}";
			// Fills the placeholder with the id, e.g. 42 gives ...&knowledgeid=42.
			url = url.replace("{knowledgeid}", knowledgeid + "");
			loadurl(mWebView, url);
		} else {
			ToastUtil.show(ErrorJiZhongYingRedoNewActivity.this,
					getResources()
							.getString(R.string.tip_not_fond_knowledge_subject));
			pd.dismiss();
		}

		userModel = new UserModel(this);
		// user is assigned here, after loadurl has started the page load; getLoginId and
		// getLoginPhone read it.
		user = DataUtils.getUser(this);

	}

	/**
	 * Alternative WebView setup that loads the URL and sets rendering and zoom options; onCreate
	 * goes through loadurl instead.
	 */
	private void initWebView(String url) {
		ToolsKit.synCookies(ErrorJiZhongYingRedoNewActivity.this, url);

		mWebView.loadUrl(url);

		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setTextSize(
				WebSettings.TextSize.NORMAL);
		// Network images stay blocked until onPageFinished lifts the block, so text and layout
		// render before pictures download.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		mWebView.setInitialScale(0);

		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Maps screen density to a default zoom: 120 dpi gets CLOSE, 160 MEDIUM, 240 FAR, and any
		// other density keeps MEDIUM.
		switch (this.getResources().getDisplayMetrics().densityDpi) {
		case 120:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;

		case 160:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;

		case 240:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		mWebView.getSettings().setDefaultZoom(zoomDensity);

		// 设置WebViewClient类
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every link in this same WebView rather than handing it to an external
				// browser.
				view.loadUrl(url);// 强制访问新连接
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mWebView.getSettings().setBlockNetworkImage(false);

				if (pd != null) {
					pd.cancel();
					pd = null;
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		String id = DataUtils.getRecordUpLoadAnswerPicPath(this);
		// A non-empty recorded path means an answer image was uploaded while the activity was in
		// the background; it is passed to the page's onuploadSuccess and then cleared so it is
		// delivered once.
		if (!id.equals("")) {
			System.out.println(id);
			// 转义后放入JS字符串字面量
			String escapedId = id.replace("\\", "\\\\").replace("'", "\\'");
			mWebView.loadUrl("javascript:onuploadSuccess('" + escapedId + "')");
			DataUtils.recordUpLoadAnswerPicPath(this, "");
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (pd != null) {
			pd.cancel();
		}
		// Nulling pd makes any later handler message or onPageFinished skip the dialog.
		pd = null;
	}

	@Override
	protected void onDestroy() {
		// Drops pending messages and posted runnables, including the five-minute pause timer, so
		// none run against a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;

		// Back always closes the activity and consumes the key instead of navigating back in the
		// WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
			finish();

			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_return_to_jichuxunlian:
			this.finish();
			break;
		}
	}

	@SuppressLint("JavascriptInterface")
	public void loadurl(WebView view, String url) {
		ToolsKit.synCookies(ErrorJiZhongYingRedoNewActivity.this, url);
		view.getSettings().setUseWideViewPort(true);
		view.getSettings().setLoadWithOverviewMode(true);
		view.getSettings().setJavaScriptEnabled(true);

		view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Completion of loading sends message 1 so handler hides the dialog shown by
				// message 0 at the end of this method.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// Bridge methods are invoked from the WebView's own thread, not the UI thread; the page
		// reaches them as window.star.<method>.
		view.addJavascriptInterface(new Object() {

			/**
			 * 开始做作业
			 */
			@JavascriptInterface
			public void startDoHomework() {
				isAlreadyDoingHomework = true;
			}

			/**
			 * 暂停做作业
			 */
			@JavascriptInterface
			public void pauseDoHomework(final String uid, final String hwId) {
				// Work that creates dialogs and timers is posted to handler, which runs it on the
				// UI thread the activity was built on.
				handler.post(new Runnable() {
				@Override
				public void run() {
				isPausedDoHomework = true;
				pauseTimeMillis = System.currentTimeMillis();
				pauseDialog = new android.app.AlertDialog.Builder(
						ErrorJiZhongYingRedoNewActivity.this)
						.setTitle(
								getResources().getString(R.string.tip_tip))
						.setMessage(
								getResources()
										.getString(
												R.string.tip_pause_homework_press_continue))
						.setPositiveButton(
								getResources().getString(R.string.tip_continue),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										isPausedDoHomework = false;
										// Converts the pause to minutes with one decimal: 100 s
										// gives 1.666..., formatted as "1.7" and parsed back to
										// 1.7F. Locale.US keeps the decimal separator a dot so
										// Float.parseFloat can read it.
										float t1 = (System
												.currentTimeMillis() - pauseTimeMillis) / 1000F / 60F;// 分钟数
										DecimalFormat df = new DecimalFormat(
												"#.#", new DecimalFormatSymbols(Locale.US));
										t1 = Float.parseFloat(df.format(t1));
										// 告诉后台,又继续做作业了
										userModel.goOnDoHomework(
												Integer.parseInt(uid),
												Integer.parseInt(hwId), t1);
									}
								}).create();
				pauseDialog.setCancelable(false);
				pauseDialog.setCanceledOnTouchOutside(false);
				pauseDialog.show();

				// 5分钟后,如果还没继续做,强制回到作业界面
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The timer is not cancelled by the continue button; this flag is what
						// stops it from acting once the user has resumed. When still paused after
						// 300000 ms it closes the dialog and reports the full 5 minutes.
						if (isPausedDoHomework) {
							pauseDialog.dismiss();
							ToastUtil
									.show(mContext,
											getResources()
													.getString(
															R.string.tip_please_continue_done_homework));
							// 告诉后台,又继续做作业了
							userModel.goOnDoHomework(Integer.parseInt(uid),
									Integer.parseInt(hwId), 5F);
						}
					}
				}, 5 * 60 * 1000);
				}
				});
			}

			@JavascriptInterface
			public void addTopic(String forumcode) {
			}

			@JavascriptInterface
			public void replyTopic(String forumcode, String topicid,
					String isActivity) {
			}

			/* 重点题目拍照上传图片 */
			@JavascriptInterface
			public void UploadAnswerImages() {
				myHandler.sendEmptyMessage(0);
			}
			
			@JavascriptInterface
			public void UploadAnswer2() {
			}

			/**
			 * 播放音频文件
			 *
			 * @param audioUrl
			 */
			@JavascriptInterface
			public void playAudio(final String audioUrl) {
				// Playback runs on its own thread so the bridge call returns at once, and failures
				// are only printed.
				new Thread() {
					@Override
					public void run() {
						try {
							AudioUtils.playAudio(audioUrl);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}.start();
			}

			@JavascriptInterface
			public void playVideo(String videoUrl) {
				Log.i(TAG, "======>>>palyVideo(String videoUrl)");

			}

			/**
			 * 跳转到 我的果实
			 */
			@JavascriptInterface
			public void toMyFruit() {
				NavigationUtils.toThreeGoodBankActivity(mContext);
			}

			@JavascriptInterface
			public long getLoginId() {
				return user.getUid();
			}

			@JavascriptInterface
			public String getLoginPhone() {
				String phone = user.getPhone();
				// An 11-digit number is masked to keep the first four and last three digits, e.g.
				// 12345678901 becomes 1234****901; other lengths are returned unchanged.
				if (phone.length() == 11) {
					phone = phone.substring(0, 4) + "****"
							+ phone.substring(8);
				}
				return phone;
			}

			@JavascriptInterface
			public void toGoodResult() {

			}

			@JavascriptInterface
			public void toGoodHobby() {

			}

			@JavascriptInterface
			public void toGoodAttainment() {

			}

			@JavascriptInterface
			public void toHappiness() {

			}
		}, "star");
		// Shows the loading dialog before the load starts; the progress callback above hides it at
		// 100.
		handler.sendEmptyMessage(0);

		ToolsKit.synCookies(ErrorJiZhongYingRedoNewActivity.this, url);

		Log.d("url start", url);
		view.loadUrl(url);
	}

}
