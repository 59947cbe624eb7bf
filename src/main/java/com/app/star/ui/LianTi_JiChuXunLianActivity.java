/*
 * Hosts a web exercise page inside a WebView. onCreate reads the subject, grade and lesson ids
 * from the intent, builds the title, asks ExerciseModel for the page url and loads it through
 * initWebView. The page calls back into the app through a JavaScript object named "star" to open
 * the fruit bank, play audio or video, or start answer-image upload and drawing screens. An
 * uploaded picture's path comes back through DataUtils and is handed to the page in onResume. The
 * span from onCreate to onDestroy is saved as one JCLT action record.
 */
package com.app.star.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.ExerciseModel;
import com.app.star.util.ActionRecordUtils;
import com.app.star.util.ActionType;
import com.app.star.util.AudioUtils;
import com.app.star.util.CommonUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToolsKit;

@SuppressLint("SetJavaScriptEnabled")
public class LianTi_JiChuXunLianActivity extends BaseActivity{
	protected static final String TAG = LianTi_JiChuXunLianActivity.class.getSimpleName();
	TextView title;
	/**
	 * The start page url, also used as the reference host by isSameHost; inside
	 * shouldOverrideUrlLoading the url parameter shadows this field.
	 */
	String url = "";
	WebView mWebView;
	ImageButton btn_left;
	/**
	 * Set at the start of onCreate and paired with the destroy time in onDestroy to record how
	 * long the screen was open.
	 */
	long s_time = 0;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		s_time = System.currentTimeMillis();
		setContentView(R.layout.new_lianti_jichuxunlian);
		showLoadingDialog();
		mWebView = (WebView) findViewById(R.id.webview_id);
		ExerciseModel mExerciseModel = new ExerciseModel(
				LianTi_JiChuXunLianActivity.this);
		int subjectid;
		int gradeid;
		int lessonid;

		Intent intent = getIntent();
		// A missing extra falls back to 0, which matches no case below and leaves the subject or
		// grade text empty.
		subjectid = intent.getIntExtra("subjectid", 0);
		gradeid = intent.getIntExtra("Gradeid", 0);
		lessonid = intent.getIntExtra("lessonid", 0);
		intent.getIntExtra("termtype", 0);
		intent.getIntExtra("unitid", 0);
		title = (TextView) findViewById(R.id.tv_title);
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		

		String sj = "";
		String grd = "";
		// For example, subjectid 2 with gradeid 5 gives a title of the grounding prefix, the
		// grade-five name, then the math name in parentheses.
		switch (subjectid) {
		case 1:
			sj = getResources().getString(R.string.catena_language);
			break;
		case 2:
			sj = getResources().getString(R.string.catena_math);
			break;
			
		case 3:
			sj = getResources().getString(R.string.catena_english);
			break;
		}
		switch (gradeid) {
		case 1:
			grd =  getResources().getString(R.string.title_sp_pmp_grade_one);
			break;
		case 2:
			grd = getResources().getString(R.string.title_sp_pmp_grade_two);
			break;
		case 3:	
			grd = getResources().getString(R.string.title_sp_pmp_grade_three);
			break;
		case 4:	
			grd = getResources().getString(R.string.title_sp_pmp_grade_four);
			break;
		case 5:
			grd = getResources().getString(R.string.title_sp_pmp_grade_five);
			break;
			
		case 6:	
			grd = getResources().getString(R.string.title_sp_pmp_grade_six);
			break;
		}
		title.setText((getResources().getString(R.string.tip_grounding)) + grd + "(" + sj + ")");
		url = mExerciseModel.getJCXLWebUrl(lessonid, gradeid, subjectid);
		initWebView(url);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    String upLoadPicPath = DataUtils.getRecordUpLoadAnswerPicPath(this);
	    // The path is recorded elsewhere after an upload; handing it to the page's onuploadSuccess
	    // function and then storing an empty string delivers each path to the page only once.
	    if(!upLoadPicPath.equals("")){
		System.out.println(upLoadPicPath);
		mWebView.loadUrl("javascript:onuploadSuccess('"+upLoadPicPath+"')");
		DataUtils.recordUpLoadAnswerPicPath(this, "");
	    }
	}
	
	/**
	 * Created on the main thread during construction, so its messages run there;
	 * UploadAnswerImages posts here because JavaScript interface calls arrive on a WebView thread.
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Thread.currentThread().getName();
			Intent intent = new Intent();
			intent.setClass(LianTi_JiChuXunLianActivity.this,
					UpLoadPicActivity.class);
			startActivity(intent);
		}

	};



	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView(String url) {
		// Cookies for url are synced before the first load so that request can carry them.
		ToolsKit.synCookies(LianTi_JiChuXunLianActivity.this, url);
		mWebView.loadUrl(url);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		// 禁止缩放
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setBuiltInZoomControls(false);

		// 设置默认字体大小
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// Network images stay blocked until onPageFinished lifts the block, so the page text
		// renders first.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		mWebView.setInitialScale(0);
		int screenDensity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Only low, medium and high densities are mapped; any other value, such as 320 dpi, keeps
		// MEDIUM.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		mWebView.getSettings().setDefaultZoom(zoomDensity);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links on the start host stay in this WebView, and others go to whatever app
				// handles ACTION_VIEW; if no app does, the exception is only logged. Returning
				// true in both cases stops the WebView from loading the link on its own.
				if (isSameHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mWebView.getSettings().setBlockNetworkImage(false);
				// Closes the loading dialog opened in onCreate; onStop closes it too in case the
				// page never finishes.
				closeLoadingDialog();
			}
		});
		// Exposed to page scripts as the global object star, and only methods marked
		// JavascriptInterface can be called from there.
		mWebView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void toMyFruit() {
				NavigationUtils.toThreeGoodBankActivity(LianTi_JiChuXunLianActivity.this.mContext);
			}

			@JavascriptInterface
			public void playAudio(final String audioUrl) {
				// Playback runs on its own thread so a blocking AudioUtils call does not hold up
				// the calling thread; errors are only logged.
				new Thread() {
					public void run() {
						try {
							AudioUtils.playAudio(audioUrl);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}

			@JavascriptInterface
			public void playVideo(String videoUrl) {
				Log.i(TAG, "======>>>palyVideo(String videoUrl)");
				startLoadVideo(videoUrl);
			}

			@JavascriptInterface
			public void UploadAnswerImages() {
				// Hands off to myHandler, which opens UpLoadPicActivity on the main thread.
				myHandler.sendEmptyMessage(0);
			}
			@JavascriptInterface
			public void UploadAnswer2() {
				Intent intent = new Intent();
				intent.setClass(LianTi_JiChuXunLianActivity.this,
						PaintActivity.class);
				startActivity(intent);
			}

		}, "star");
	}

	/** Whether target is on the start url's host (CommonUtils.isSameHost). */
	private boolean isSameHost(String target) {
		return CommonUtils.isSameHost(this.url, target);
	}

	private void startLoadVideo(String videoUrl) {
		Intent intent = new Intent();
		intent.setClass(LianTi_JiChuXunLianActivity.this,
				SpecVideoPlayActivity.class);
		intent.putExtra("videoAbsoluteUrl", videoUrl);
		intent.putExtra("videoUrl", videoUrl);
		// Started for a result with request code 0, with the same url placed under both extra
		// keys.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the loading dialog if the screen is left before the page finishes loading.
		closeLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		// Saved before super.onDestroy, covering the span from s_time to now.
		ActionRecordUtils.saveAction(ActionType.JCLT.getType(), s_time,
				System.currentTimeMillis(), null, this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the screen, so it never steps back through the WebView's page
		// history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
