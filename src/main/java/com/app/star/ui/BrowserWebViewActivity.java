/*
 * Loads the URL from the CUR_URL extra into a WebView with JavaScript and storage turned on, using
 * a fixed default when that extra is empty, and shows a progress dialog until loading reaches
 * 100%. The hosts of the ALLOW_URLS extra form an allow list that is used three ways. The "star"
 * JavaScript bridge returns user data only while the current page's host is listed, and session
 * cookies are synced only for listed hosts. Users with role code "4" may follow links only to
 * listed hosts. A Handler on the main thread turns messages 0, 1 and 10 into showing the dialog,
 * hiding it and finishing.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.CommonUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 医乐园异步加载页面
 */
public class BrowserWebViewActivity extends BaseActivity {	
	protected static final String TAG = BrowserWebViewActivity.class.getSimpleName();
	public static String ALLOW_URLS = "allowUrls";
	public static String CUR_URL = "curUrl";
	@ViewInject(R.id.wv)
	WebView wv;
	User user = null;
	

	String defaultUrl="http://www.baidu.com";
	String defaultUrl2="https://m.baidu.com";
	private String curUrl = defaultUrl; 
	private String[] allowUrls=null;
	private List<String> hostList=new ArrayList<String>(5);
	/**
	 * Volatile because WebView calls JavaScript interface methods on a background thread while the
	 * page callbacks set this field on the main thread.
	 */
	private volatile String pageHost = null;

	/**
	 * A page with no known host counts as not allowed, so the bridge stays closed until a page has
	 * started.
	 */
	private boolean isAllowedPage() {
		String host = pageHost;
		return host != null && hostList.contains(host);
	}
	ProgressDialog pd;
	/**
	 * Argument and parameter-type arrays passed to invoke, so that each settings method is called
	 * as setX(true).
	 */
	Object[] values = {true};
	Class[] types = {boolean.class};

	
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yileyuan_web_view);
		ViewUtils.inject(this);	
		
		user = DataUtils.getUser(this);
		
		Intent i = getIntent();
		if(i!=null){
			curUrl=i.getStringExtra(CUR_URL);
			allowUrls = i.getStringArrayExtra(ALLOW_URLS);
			if(allowUrls!=null){
				for(String tmp:allowUrls){
					// Only the host of each allowed URL is kept, so any path on a listed host
					// passes the checks.
					hostList.add(CommonUtils.getHost(tmp));
				}
			}
		}
		
		handler = new Handler() {
			public void handleMessage(Message message) {
				switch (message.what) {
				case 0:
					pd.show();
					break;
				case 1:
					pd.hide();
					break;
				case 10:
					finish();
					break;
				}
				super.handleMessage(message);
			}

		};
		// init must run before loadurl because it creates pd, which the handler shows when loadurl
		// sends message 0.
		this.init();
		
		if (TextUtils.isEmpty(curUrl))
		{
			curUrl = defaultUrl;
		}
			
		loadurl(wv, curUrl);
	
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	public void loadurl(final WebView view, final String url) {
		

        // Every loadurl call installs a fresh chrome client and bridge; reaching 100% progress
        // posts message 1 to hide the dialog.
        view.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}

		});
        

		view.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public long getLoginId() {
				if (!isAllowedPage()) {
					// Pages on other hosts get 0 in place of the user id.
					return 0;
				}
				return user.getUid();
			}
			@JavascriptInterface
			public String getLoginPhone() {
				if (!isAllowedPage()) {
					return "";
				}
				String phone=user.getPhone();
				// An 11-character number keeps its first four and last three characters, so
				// 12345678901 becomes 1234****901; other lengths are returned unmasked.
				if(phone.length()==11){
					phone=phone.substring(0, 4)+"****"+phone.substring(8);
				}
				return phone;
			}
			
			
		}, "star");
		handler.sendEmptyMessage(0);
		// The session cookies, like the bridge, go to the allowed sites alone.
		if (hostList.contains(CommonUtils.getHost(url))) {
			ToolsKit.synCookies(this, url);
		}
		Log.d("url start", url);
		view.loadUrl(url.startsWith("http://")|| url.startsWith("https://") ? url : "http://" + url);
		
	}
	
	public void init() {

		WebSettings webSettings = wv.getSettings();  
        webSettings.setJavaScriptEnabled(true); 
        invoke(WebSettings.class, webSettings,  
                "setDatabaseEnabled", values, types);  
        invoke(WebSettings.class, webSettings,  
                "setDomStorageEnabled", values, types);  
		
		webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.76 Safari/537.36");	
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The host is updated both when a page starts and when it finishes, which keeps
				// the bridge check in step with redirects and with the page that finally loads.
				pageHost = url == null ? null : CommonUtils.getHost(url);
				super.onPageStarted(view, url, favicon);
			}
			public void onPageFinished(WebView view, String url) {
				pageHost = url == null ? null : CommonUtils.getHost(url);
				super.onPageFinished(view, url);
			}
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
					String url) {
				//判断过滤
				if("4".equals(user.getRolecode()))
				{
					// For role code 4 the link loads only if its host is on the allow list;
					// otherwise a toast is shown and the current page stays.
					String targetUrlHost=CommonUtils.getHost(url);
					if(hostList.contains(targetUrlHost)){
						loadurl(view, url);
					}
					else
					{
						ToastUtil.show(mContext, getResources().getString(R.string.tip_cannot_see_this_webpage)   );
					}
				}
				else
				{
					loadurl(view, url);
				}
				
				// Returning true stops the WebView from loading the link itself; any permitted
				// load has already gone through loadurl.
				return true;
			}

		});
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(getResources().getString(R.string.tip_data_loading_please_wait)  );
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog closes the activity only if no page has loaded yet.
				if(wv.getUrl()==null){
					finish();
				}
				
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("onKeyDown-->", "back");
		// With no page loaded, any key closes the activity. Otherwise Back walks the WebView
		// history and closes the activity at its start, and other keys get the default handling.
		if(wv.getUrl()==null){
			finish();
		}else if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) { 
			wv.goBack();
		} else if ((keyCode == KeyEvent.KEYCODE_BACK) ) { 
			finish();
			
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	 /**
	  * Looks the method up by name and parameter types, then calls it; an exception from the
	  * lookup or the call is discarded and null is returned, which leaves that setting unchanged.
	  */
	 public Object invoke(Class mClass, Object obj, String methodName,  
	            Object[] values, Class[] types) {  
	        Object reObject = null;  
	        try {  
	            Method method = mClass.getMethod(methodName, types);  
	            reObject = method.invoke(obj, values);  
	        } catch (Exception e) {  
	        }  
	        return reObject;  
	    }  
 
	}
