/*
 * Shows the detail page for one error record in a WebView inside the shared basic-training layout.
 * onCreate reads the record's ids from the launching intent, picks a URL template by curSelectType
 * and fills in its placeholders. initWebView then configures the WebView, registers a "star"
 * bridge that offers only toMyFruit, and loads the page. Links on the start page's host stay in
 * the WebView. The loading dialog shown at start closes when the page finishes or the activity
 * stops.
 */
package com.app.star.ui;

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
import android.widget.Button;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.util.CommonUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToolsKit;

public class ErrorJiZhongYingXiangQingActivity extends BaseActivity{
	WebView mWebView;
	Button tv_back;
	private String uniqueKey;
	long uid;
	private int curSelectType;

     /**
      * Main-thread handler: what 0 shows the loading dialog, 1 closes it and 10 finishes the
      * activity. initWebView sends 0.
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

	@Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.lianti_jichuxunlian);//复用基础训练UI   
         showLoadingDialog();
         mWebView = (WebView) this.findViewById(R.id.webview_id);
         Intent intent = this.getIntent();
         // Knowledge_id also serves as the homework id or the paper id, depending on
         // curSelectType. Missing extras default to 0, subject 1 and type 1.
         int Knowledge_id = intent.getIntExtra("Knowledge_id",0);
         int subject_id = intent.getIntExtra("subject_id",1);
         String Knowledge_name = intent.getStringExtra("Knowledge_name");
         String queryTime = intent.getStringExtra("queryTime");
         uid = intent.getLongExtra("uid",0);
         curSelectType = intent.getIntExtra("curSelectType", 1);
         uniqueKey = intent.getStringExtra("uniqueKey");
 	
         TextView tv = (TextView) findViewById(R.id.tv_title);
         tv_back = (Button) findViewById(R.id.tv_back);
         tv.setText(this.getResources().getString(R.string.title_error_camp));
         String filterSubject = null;
         // Type 1 builds the knowledge-point URL with the query time, types 2, 4 and 5 share the
         // homework URL, and type 3 uses the paper URL. Without a uniqueKey extra, the whole
         // "&uniqueKey={uniqueKey}" segment is cut from the template instead of being left as a
         // placeholder.
         switch (curSelectType) {
		case 1:
			if (uniqueKey!=null) {
				// Example: uid 7 and Knowledge_id 12 fill {uid} with "7" and {knowledge_id} with
				// "12".
				filterSubject = UrlConstant.errorTiMuXiangQing.replace("{uid}", uid+"").replace("{querytime}", queryTime).replace("{knowledge_id}", Knowledge_id+"").replace("{uniqueKey}", uniqueKey);
			}else{
				filterSubject = UrlConstant.errorTiMuXiangQing.replace("{uid}", uid+"").replace("{querytime}", queryTime).replace("{knowledge_id}", Knowledge_id+"").replace("&uniqueKey={uniqueKey}", "");
			}
			break;
		case 2:
		case 4:
		case 5:
			filterSubject = UrlConstant.errorHwMuXiangQing.replace("{uid}", uid+"").replace("{subject_id}", subject_id+"").replace("{hw_id}", Knowledge_id+"");
			break;
		case 3:
			if (uniqueKey!=null) {
				filterSubject = UrlConstant.getStrengthDetailsByPaperId.replace("{uid}", uid+"").replace("{paperId}", Knowledge_id+"").replace("{uniqueKey}", uniqueKey);
			}else{
				filterSubject = UrlConstant.getStrengthDetailsByPaperId.replace("{uid}", uid+"").replace("{paperId}", Knowledge_id+"").replace("&uniqueKey={uniqueKey}", "");
			}
			break;
		default:
			break;
		}
         initWebView(filterSubject);
    }
	/**
	 * Loads url and applies the WebView settings. It then installs the link policy and the bridge,
	 * and loads url a second time with cookies synced, this time behind the loading dialog.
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
		// Network images stay blocked until onPageFinished lifts the block, so text shows first.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebView.setInitialScale(0);
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
	    int mDensity = metrics.densityDpi;
		WebSettings.ZoomDensity mDensityType = WebSettings.ZoomDensity.MEDIUM;
		// Low, medium and high dpi map to CLOSE, MEDIUM and FAR; any other density keeps MEDIUM.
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
		
		// Captured so that each link is compared with the first page's host, not with the current
		// page's host.
		final String startUrl = url;
		mWebView.setWebViewClient(new WebViewClient() {			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links off the start page's host open in an outside app, without the bridge.
				if (!CommonUtils.isSameHost(startUrl, url)) {
					// If no app handles the link, the error is printed and the link is still
					// consumed, so nothing opens.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				// Links on the same host load here, where the star bridge stays available.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {}
			@Override
			public void onPageFinished(WebView view, String url) {
				mWebView.getSettings().setBlockNetworkImage(false);
				closeLoadingDialog();
			}
		});
		mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void toMyFruit(){
            	NavigationUtils.toThreeGoodBankActivity(mContext);
            }
		}, "star");
		// Shows the dialog through handler; onPageFinished closes it.
		handler.sendEmptyMessage(0);	
		ToolsKit.synCookies(this, url);
		Log.d("url start",url);
		mWebView.loadUrl(url);
	}

	@Override
     protected void onStop() {
         super.onStop();
         // Closes the loading dialog so that it does not outlive a load the user left.
         closeLoadingDialog();
     }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         boolean r=false;
         // Back always finishes the activity instead of going back in the WebView history.
         if(keyCode==KeyEvent.KEYCODE_BACK){        
             finish();
             r=true;
         }else{
             r = super.onKeyDown(keyCode,event);
         }
         return r;
    }

 
	public void onClick(View v) {
		switch (v.getId()) {
		// tv_back finishes the activity; other views are ignored.
		case R.id.tv_back:
			this.finish();	
			break;
		default:
			break;
		}
	}
}
