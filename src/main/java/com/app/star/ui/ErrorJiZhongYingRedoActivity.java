/*
 * Hosts a web page of ten random questions for one knowledge point from the error collection,
 * inside the shared basic-training layout. onCreate reads the knowledge id from the launching
 * intent and hands the built URL to loadurl. loadurl enables JavaScript, registers a bridge object
 * named "star" and starts the load behind a loading dialog. The page drives native actions through
 * that bridge: pause timing, forum posting, answer image upload, audio playback and moving to
 * other screens. The pause dialog and its timeout are posted to handler, and onResume passes any
 * recorded answer picture path back into the page.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.ui.newui.GoodAttainmentActivity;
import com.app.star.ui.newui.GoodHabbitActivity;
import com.app.star.ui.newui.GoodResultActivity;
import com.app.star.ui.newui.HappyFamilyNewActivity;
import com.app.star.util.AudioUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 错题集中营重做
 * 复用基础训练UI
 */
public class ErrorJiZhongYingRedoActivity extends BaseActivity{
	protected static final String TAG = ErrorJiZhongYingRedoActivity.class
			.getSimpleName();
	WebView mWebView;
	

	/**
	 * Created with the activity on the main thread, so messages and runnables sent here from
	 * bridge calls run on the UI thread. what 0 shows the loading dialog, 1 closes it, 10 finishes
	 * the activity, and other codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0://显示
				showLoadingDialog();
				break;
			case 1://关闭
				closeLoadingDialog();
				break;
			case 10:
				finish();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The message content is ignored: any message starts UpLoadPicActivity. UploadAnswerImages
	 * sends here so that the launch happens on the main thread and not on the bridge thread.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String mThreadName = Thread.currentThread().getName();
			Intent intent = new Intent();
			intent.setClass(ErrorJiZhongYingRedoActivity.this, UpLoadPicActivity.class);
			startActivity(intent);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianti_jichuxunlian);//复用基础训练UI
		// The dialog closes when loadurl's progress callback reaches 100, or directly below when
		// no knowledge id was passed.
		showLoadingDialog();
		mWebView = (WebView) this.findViewById(R.id.webview_id);
		Intent intent = this.getIntent();
		// A missing extra gives 0, which counts as no knowledge point, so nothing is loaded.
		int knowdlegeid = intent.getIntExtra("knowdlegeid", 0);
		String Knowledge_name = intent.getStringExtra("Knowledge_name");
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(this.getResources().getString(R.string.title_error_camp));
		if(knowdlegeid != 0){
			// Example: knowdlegeid 42 replaces the placeholder and gives a URL ending in
			// knowledgeid=42.
			String url = "http://client.star.example/ws/exercise.do?action=getRandTenQuestionByKnowId&knowledgeid={knowledgeid}".replace("{knowledgeid}", knowdlegeid+"");
			loadurl(mWebView,url);
		}else{
			ToastUtil.show(this, getResources().getString(R.string.tip_not_fond_knowledge_subject));
			closeLoadingDialog();
		}
		// These are assigned after loadurl has started the load; the bridge methods read userModel
		// and user only when the page calls them.
		userModel = new UserModel(this);
		user = DataUtils.getUser(this);
	}
	/**
	 * Loads url, then turns on wide viewport and JavaScript and turns off zoom. It blocks network
	 * images until onPageFinished lifts the block and closes the loading dialog, and it keeps
	 * every link inside this WebView.
	 */
	private void initWebView(String url){
		ToolsKit.synCookies(this, url);
		mWebView.loadUrl(url);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
		mWebView.getSettings().setSupportZoom(false); // 不支持缩放
		mWebView.getSettings().setBuiltInZoomControls(false); // 不使用内置的缩放控件
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.setInitialScale(0);
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
	    int mDensity = metrics.densityDpi;
		WebSettings.ZoomDensity mDensityType = WebSettings.ZoomDensity.MEDIUM;
		// Low, medium and high dpi map to CLOSE, MEDIUM and FAR. Any other density, for example
		// xhdpi, keeps the MEDIUM default.
		switch (mDensity)
		{
		case DisplayMetrics.DENSITY_LOW:
			mDensityType = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			mDensityType = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			mDensityType = WebSettings.ZoomDensity.FAR;
			break;
		}
		mWebView.getSettings().setDefaultZoom(mDensityType);	
		
		mWebView.setWebViewClient(new WebViewClient() {			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation loads here and the method returns true, so no link leaves the
				// WebView.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Images were blocked during setup so that text renders first; they are allowed
				// once the page has loaded.
				mWebView.getSettings().setBlockNetworkImage(false);
				closeLoadingDialog();
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// A non-empty recorded path is passed to the page's onuploadSuccess and then reset to "",
		// so each path is delivered once.
		String answerPicPath = DataUtils.getRecordUpLoadAnswerPicPath(this);
		if(!answerPicPath.equals("")){
			System.out.println(answerPicPath);
			mWebView.loadUrl("javascript:onuploadSuccess('" + answerPicPath+ "')");
			DataUtils.recordUpLoadAnswerPicPath(this,"");
		}
	}	

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the loading dialog so that it does not stay up when the activity is hidden
		// mid-load.
		closeLoadingDialog();
	}

	@Override
	protected void onDestroy() {
		// Drops the messages and runnables still pending, including the five-minute pause timeout,
		// so none of them run after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean r = false;
		// Back always finishes the activity instead of stepping back through the WebView history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			r = true;
		} else {
			r = super.onKeyDown(keyCode, event);
		}
		return r;
	}

	/**
	 * Only button_return_to_jichuxunlian acts, and it finishes the activity.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_return_to_jichuxunlian:
			this.finish();

			break;
		default:
			break;
		}
	}	


	boolean isAlreadyDoingHomework = false;// 页面是否进行了具体的在线作业
	boolean isPausedDoHomework = false;// 是否暂停了在线作业
	long pauseTimeMillis = 0; // 中断在线作业的时间戳 
	AlertDialog pauseDialog = null;// 用于保持显示可继续在线作业提示的dialog
	boolean isBack = false;
	long s_time = 0;
	User user = null;
 private UserModel userModel = null;
	/**
	 * Prepares view for the question page and starts the load. Cookies are synced for url,
	 * JavaScript is enabled, progress 100 closes the loading dialog through handler, and the
	 * "star" bridge is registered before loadUrl so the page's first scripts can call it.
	 */
	@SuppressWarnings("deprecation")
	public void loadurl(final WebView view, final String url) {	
		ToolsKit.synCookies(this, url);
		view.getSettings().setUseWideViewPort(true);  
		view.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		view.getSettings().setJavaScriptEnabled(true);
		view.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the final progress value closes the dialog; lower values leave it showing.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		view.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void startDoHomework() {
            	isAlreadyDoingHomework = true;
            }     
            @JavascriptInterface
            public void pauseDoHomework(final String uid, final String hwId) {
            	// Bridge calls arrive on a WebView background thread, so the dialog and the timer
            	// are posted to handler and run on the main thread.
            	handler.post(new Runnable() {
            	@Override
            	public void run() {
            	isPausedDoHomework = true;
            	pauseTimeMillis = System.currentTimeMillis();
            	// The dialog cannot be cancelled, so the only ways out are the continue button or
            	// the five-minute timeout.
            	pauseDialog = new AlertDialog.Builder(ErrorJiZhongYingRedoActivity.this)  
                .setTitle(getResources().getString(R.string.tip_tip))  
                .setMessage(
               getResources().getString(R.string.tip_pause_homework_press_continue))  
                .setPositiveButton(getResources().getString(R.string.tip_continue),  
                new DialogInterface.OnClickListener() {  
                    public void onClick(DialogInterface dialog, int whichButton) { 
                    	// Clearing the flag here stops the pending timeout from also reporting.
                    	isPausedDoHomework = false;
                    	// 计算暂停作业时长分钟
                   	    float goOnTimes = (System.currentTimeMillis()-pauseTimeMillis)/1000f/60f;
                   	 	// Example: a 100,000 ms pause is 1.666… minutes, which formats as "1.7"
                   	 	// and parses back to 1.7f. Locale.US keeps '.' as the separator, so
                   	 	// parseFloat never receives a comma.
                   	 	DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));// 保留1位小数点
                   	 	goOnTimes = Float.parseFloat(df.format(goOnTimes));
                   	 	// uid and hwId come from the page as strings; a value that is not numeric
                   	 	// throws NumberFormatException here.
                   	 	userModel.goOnDoHomework(Integer.parseInt(uid), Integer.parseInt(hwId), goOnTimes);
                    }  
                 }).create();// 创建
                pauseDialog.setCancelable(false);
                pauseDialog.setCanceledOnTouchOutside(false);
                pauseDialog.show();
                // 5分钟仍不回应，直接继续在线作业
                handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs 300000 ms (five minutes) after the dialog is shown. If continue has
						// not been pressed, the dialog is dismissed and a fixed 5 minutes is
						// reported instead of the measured time.
						if (isPausedDoHomework) {
							pauseDialog.dismiss();// 消失可继续作答作业的dialog
							ToastUtil.show(mContext, 
									getResources().getString(R.string.tip_please_continue_done_homework));
							// 暂停计时取5分钟
							userModel.goOnDoHomework(Integer.parseInt(uid), Integer.parseInt(hwId), 5f);
						}
					}
				}, 300000);
            	}
            	});
            }      
            @JavascriptInterface
            public void addTopic(String forumcode) {
            	// Opens the post editor in type 2 mode for the given forum code, then sends what
            	// 10 so that this activity finishes through handler.
            	Intent i =new Intent();
           	    i.putExtra("type",2);
           	    i.putExtra("code",forumcode);
           	    i.setClass(ErrorJiZhongYingRedoActivity.this, HonorFaBiaoActivity.class);
           	    ErrorJiZhongYingRedoActivity.this.startActivity(i);
           	    handler.sendEmptyMessage(10);
            }
            @JavascriptInterface
            public void replyTopic(String forumcode,String topicid,String isActivity) {
            	Intent i =new Intent();
          	    i.putExtra("type",3);
          	    // This one forum code forces isActivity to "1" whatever the page passed; for other
          	    // codes the page's value is forwarded.
          	    if(forumcode.equals("XXDD_FDGG_XPYC")){
          	    	isActivity=String.valueOf(1);
          	    }
          	    i.putExtra("isActivity", isActivity);
           	    i.putExtra("code",forumcode);
           	    i.putExtra("topicid",topicid);
           	    i.setClass(ErrorJiZhongYingRedoActivity.this, HonorFaBiaoActivity.class);
           	    ErrorJiZhongYingRedoActivity.this.startActivity(i);
            }
            // 上传答案图片(选择或拍照)
            @JavascriptInterface
            public void UploadAnswerImages() {
            	// The launch is handed to myHandler so that startActivity runs on the main thread.
            	myHandler.sendEmptyMessage(0);
            }
            @JavascriptInterface
            public void UploadAnswer2() {
            	// Opens PaintActivity with no extras.
            	Intent intent = new Intent();
				intent.setClass(ErrorJiZhongYingRedoActivity.this, PaintActivity.class);
				startActivity(intent);
            }
            
            // 播放声音
            @JavascriptInterface
            public void playAudio(final String audioUrl){
            	// Playback runs on a new thread for each call so the bridge method returns at
            	// once; any exception is printed and dropped.
            	new Thread(){
            		public void run() {
            			try {
            				AudioUtils.playAudio(audioUrl);
            			} catch (Exception e) {
            				e.printStackTrace();
            			}
            		};
            	}.start();
            } 
            // 播放视频
            @JavascriptInterface
            public void playVideo(final String videoUrl){
            	Log.i(TAG, "======>>>palyVideo(String videoUrl)");
            }
            // 我的果实
            @JavascriptInterface
            public void toMyFruit(){
            	NavigationUtils.toThreeGoodBankActivity(mContext);
            }
            
            @JavascriptInterface
            public long getLoginId(){
            	// Reads the user that onCreate loaded through DataUtils.getUser.
            	return user.getUid();
            }
            @JavascriptInterface
            public String getLoginPhone(){
            	String phone = user.getPhone();
            	// Only 11-character numbers are masked: characters 4 to 7 become ****, so
            	// "abcdefghijk" becomes "abcd****ijk". Other lengths are returned unchanged.
            	if (phone.length()==11) {
            		phone = phone.substring(0, 4) + "****" + phone.substring(8);
				}
            	return phone;
            }

			@JavascriptInterface
			public void toGoodResult(){
            	// Reuses this activity's own launch intent, so its extras travel to the target
            	// screen. finish() then removes this page from the back stack; the three methods
            	// below work the same way.
            	Intent intent = getIntent().setClass(ErrorJiZhongYingRedoActivity.this, GoodResultActivity.class);
            	startActivity(intent);
            	finish();
			}
            @JavascriptInterface
            public void toGoodHobby(){
            	Intent intent = getIntent().setClass(ErrorJiZhongYingRedoActivity.this, GoodHabbitActivity.class);
            	startActivity(intent);
            	finish();
            }
            @JavascriptInterface
            public void toGoodAttainment(){
            	Intent intent = getIntent().setClass(ErrorJiZhongYingRedoActivity.this, GoodAttainmentActivity.class);
            	startActivity(intent);
            	finish();
            }
            @JavascriptInterface
            public void toHappiness(){
            	Intent intent = getIntent().setClass(ErrorJiZhongYingRedoActivity.this, HappyFamilyNewActivity.class);
            	startActivity(intent);
            	finish();
            }

		}, "star");
		// Shows the loading dialog through handler; progress 100 closes it later.
		handler.sendEmptyMessage(0);
		ToolsKit.synCookies(this, url);
		Log.d("url start",url);
		view.loadUrl(url);
	}
	String code = "";
	String title = "";
	boolean isCreate=false;
	String firstUrl="";
	String currUrl="";
	long start_time = 0;
}
