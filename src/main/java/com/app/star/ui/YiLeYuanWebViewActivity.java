/*
 * Hosts a WebView that opens a fixed game site and routes every navigation through loadurl. Before
 * each page load, loadurl shows a progress dialog through the handler. For the game site's host
 * only, it also attaches a JavaScript bridge named "star" and syncs session cookies; other hosts
 * have the bridge removed. For a user whose role code is "4", a once-per-second countdown started
 * in onCreate closes the screen when the seconds passed in the intent run out. Back navigation
 * walks the WebView history before finishing, and onDestroy stops the countdown and drops the
 * handler.
 */
package com.app.star.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Locale;

public class YiLeYuanWebViewActivity extends BaseActivity {
	protected static final String TAG = YiLeYuanWebViewActivity.class
			.getSimpleName();
	@ViewInject(R.id.wv)
	WebView wv;
	ProgressDialog pd;
	Handler handler;
	User user = null;
	/**
	 * Start address, and also the reference whose host isWanJJHost compares every other URL
	 * against.
	 */
	String wanJJUrl = "http://wan.jj.cn/?f=1047";
	/**
	 * Shared argument and parameter-type arrays for the two reflective single-boolean setter calls
	 * in init.
	 */
	Object values[] = new Object[] { true };
	Class<?> types[] = new Class<?>[] { boolean.class };
	/**
	 * Seconds left to play, read from the intent extra; it stays 0 when no extras are present.
	 */
	int timeToCountDown = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yileyuan_web_view);
		ViewUtils.inject(this);
		user = DataUtils.getUser(this);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				timeToCountDown = Integer.valueOf(extras.getInt(
						"timeToCountDown", 0));
			}
		}
		// Message 0 shows and message 1 hides the progress dialog; pd is created in init, which
		// runs before any message is sent.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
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
				super.handleMessage(msg);
			}
		};
		// Only role code "4" gets the countdown; for any other role checkTimeRunnable is never
		// posted.
		if ("4".equals(user.getRolecode())) {
			handler.post(checkTimeRunnable);
		}
		// init must run before loadurl because loadurl sends message 0, which calls pd.show(), and
		// the WebViewClient must be installed before the first load.
		init();
		loadurl(wv, wanJJUrl);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Removing the runnable stops the countdown, and the null handler makes the progress
		// callback skip its message.
		resetHandler();
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	public void loadurl(final WebView view, final String url) {
		// The chrome client is replaced on every load; reaching 100 percent sends message 1 to
		// hide the dialog.
		view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				if (progress == 100 && handler != null) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		// The bridge is attached or removed on each load, so a navigation from the game host to
		// another host takes it away before that page loads.
		if (isWanJJHost(url)) {
			view.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public long getLoginId() {
					return user.getUid();
				}

				@JavascriptInterface
				public String getLoginPhone() {
					String phone = user.getPhone();
					// An 11-character number keeps its first four and last three characters, e.g.
					// "abcdefghijk" becomes "abcd****ijk"; any other length is returned unchanged.
					if (phone.length() == 11)
						phone = phone.substring(0, 4) + "****"
								+ phone.substring(8);
					return phone;
				}
			}, "star");
		} else {
			view.removeJavascriptInterface("star");
		}
		handler.sendEmptyMessage(0);
		// The session cookies, like the bridge, go to the game's host alone.
		if (isWanJJHost(url)) {
			ToolsKit.synCookies(this, url);
		}
		Log.d("url start", url);
		view.loadUrl(url);
	}

	/**
	 * Matches the exact host or any subdomain, ignoring case: with base "example.org",
	 * "play.EXAMPLE.org" passes but "badexample.org" fails because of the required leading dot.
	 */
	private boolean isWanJJHost(String url) {
		if (url == null) {
			return false;
		}
		String base = Uri.parse(wanJJUrl).getHost();
		String host = Uri.parse(url).getHost();
		if (base == null || host == null) {
			return false;
		}
		base = base.toLowerCase(Locale.US);
		host = host.toLowerCase(Locale.US);
		return host.equals(base) || host.endsWith("." + base);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	public void init() {
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// Called by reflection, so if the setter is missing the call silently does nothing.
		invoke(WebSettings.class, webSettings, "setDatabaseEnabled", values,
				types);
		invoke(WebSettings.class, webSettings, "setDomStorageEnabled", values,
				types);
		// 滚动条覆盖在内容区域内
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// 支持跳转的的监听
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating by itself; loadurl performs the
				// load instead, so the bridge and cookie rules apply to every link.
				loadurl(view, url);
				return true;
			}
		});

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(getResources().getString(
				R.string.tip_data_loading_please_wait));

		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling the dialog closes the screen only when no page has loaded yet.
				if (wv.getUrl() == null) {
					finish();
				}
			}
		});
	}

	private void resetHandler() {
		if (handler != null) {
			handler.removeCallbacks(checkTimeRunnable);
		}
		handler = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		Log.e("onKeyDown-->", "back");
		// While no page has loaded, any key closes the screen; otherwise Back steps back through
		// the history and finishes when none is left, and other keys use the default handling.
		if (wv.getUrl() == null) {
			resetHandler();
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK && !wv.canGoBack()) {
			resetHandler();
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Looks up a public method by name and parameter types and calls it; any failure is swallowed
	 * and null is returned.
	 */
	public Object invoke(Class<?> mClass, Object obj, String meth,
			Object[] values, Class<?> types[]) {
		Object object = null;
		try {
			object = mClass.getMethod(meth, types).invoke(obj, values);
		} catch (Exception e) {
		}
		return object;
	}

	private Runnable checkTimeRunnable = new Runnable() {
		@Override
		public void run() {
			// Decrements before testing, so a starting value of 3 finishes about two seconds after
			// the first run, and the default 0 finishes immediately.
			timeToCountDown--;
			if (timeToCountDown <= 0) {
				ToastUtil.show(
						mContext,
						getResources().getString(
								R.string.tip_you_patriarch_set_game_time_isused_gameover));
				finish();
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};
}
