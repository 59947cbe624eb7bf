/*
 * Shows the honor roll page in a WebView and keeps links on the app's own host inside it. onCreate
 * counts a click for the user, init prepares the WebView and a spinner dialog, and loadurl then
 * installs a progress client and a JavaScript bridge named "star" before loading. Page callbacks
 * and the bridge reach the UI only through the handler: message 0 shows the dialog, 1 hides it and
 * 100 closes the screen. init must run before loadurl, because message 0 shows the dialog that
 * init creates. Back presses walk the WebView history before leaving.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.ActionRecordUtils;
import com.app.star.util.ActionType;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 荣誉榜
 */
public class HonorRollActivity extends BaseActivity {
    @ViewInject(R.id.iv_back)
    private ImageView iv_back;

    @ViewInject(R.id.iv_finish)
    private ImageView iv_finish;


    @ViewInject(R.id.wv)
    WebView wv;

    Handler handler;
    ProgressDialog pd;

    /**
     * Set in onCreate and paired with the time taken in onDestroy, so the action log records how
     * long the screen stayed open.
     */
    long start_time = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view);
        ViewUtils.inject(this);
        start_time = System.currentTimeMillis();
        // Bound to the main looper, so bridge methods, which WebView calls on its own thread, can
        // ask for dialog or finish work by message.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        pd.show();

                        break;

                    case 1:
                        // hide keeps the dialog so a later link can show it again; only onDestroy
                        // dismisses it.
                        pd.hide();
                        break;
                    case 100:
                        finish();
                        break;
                }
                super.handleMessage(msg);
            }

        };

        User user = DataUtils.getUser(this);
        UserModel usermodel = new UserModel(HonorRollActivity.this);
        usermodel.countClicks(user.getUid(), FuncConstants.GRB.getType());
        init();
        loadurl(wv, "http://app.example/ws/glory.do?action=glorylist");


    }

    @Override
    protected void onDestroy() {
        // Drops queued show, hide and finish messages so none arrive after the dialog is dismissed
        // below.
        handler.removeCallbacksAndMessages(null);
        if (pd != null) {
            pd.dismiss();
        }
        super.onDestroy();


        // The end time is taken here, after super.onDestroy, and the last argument is passed as
        // null.
        ActionRecordUtils.saveAction(ActionType.GRB.getType(),start_time,System.currentTimeMillis(),null,HonorRollActivity.this);



    }

    /**
     * Both the chrome client and the bridge are set again on every call, so a followed same-host
     * link shows the spinner again just like the first load.
     */
    public void loadurl(final WebView view, final String url) {
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Only the final reading of 100 hides the dialog; smaller readings leave it
                // showing.
                if (progress == 100) {
                    handler.sendEmptyMessage(1);

                }
                super.onProgressChanged(view, progress);
            }
        });
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void addContent() {
                Intent i = new Intent();
                i.putExtra("type", 1);
                i.putExtra("code", "");
                i.setClass(HonorRollActivity.this, HonorFaBiaoActivity.class);
                HonorRollActivity.this.startActivity(i);
                handler.sendEmptyMessage(100);
            }


        }, "star");


        // Queued before loadUrl, so the show message is handled before any hide message from
        // progress.
        handler.sendEmptyMessage(0);

        // Done before loadUrl so the first request already sees the synced cookies.
        ToolsKit.synCookies(HonorRollActivity.this, url);
        Log.d("url start", url);
        view.loadUrl(url);
    }

    public void init() {
        // The page's calls into the "star" bridge need JavaScript turned on.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {

                System.out.println("currUrl = " + view.getUrl());
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The host check is exact and case-sensitive, so a host that differs only in
                // letter case counts as foreign. Same-host links go through loadurl; others go to
                // an outside app and are only logged when no app can open them. Returning true in
                // every case stops the WebView from loading the url itself.
                if ("app.example".equals(Uri.parse(url).getHost())) {
                    loadurl(view, url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.d("url skipped", url);
                    }
                }

                return true;
            }

        });
        // The dialog is created here, which is why init has to come before loadurl's message 0.
        pd = new ProgressDialog(HonorRollActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");
        // With the close icon gone, only the back icon can reach onViewClick.
        iv_finish.setVisibility(View.GONE);

    }

    @OnClick({R.id.iv_back, R.id.iv_finish})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_finish:
                finish();
                break;
        }
    }

    /**
     * Returns true when it handled the key. With history, the two listed page kinds close the
     * screen and others step back; with no history, back closes the screen; any other key returns
     * false so onKeyDown passes it to the superclass.
     */
    private boolean callBack(int keyCode) {
        boolean b = false;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (wv.canGoBack())) {
            // 这两类页面直接关闭，其余页面返回上一页
            if (wv.getUrl().contains("showWCBF") || wv.getUrl().contains("showStartGift")) {
                finish();
            } else {
                wv.goBack();
            }
            b = true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            b = true;
        }
        return b;

    }

    @Override
    public void onBackPressed() {
        // Sends the system back through the same history logic as the back key; the result is not
        // needed because back is always handled.
        callBack(KeyEvent.KEYCODE_BACK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        return callBack(keyCode) ? true : super.onKeyDown(keyCode, event);

    }
}
