/*
 * Hosts an activity page whose address comes in the huoDongUrl extra and lets that page call into
 * the app. onCreate reads the extra and builds the handler, init sets up the WebView and a
 * cancelable spinner, and loadurl attaches the progress client and a bridge named "star". The
 * bridge reports the user's id and masked phone and opens the video, posting and feature screens.
 * Tapped links stay in the WebView only when their host matches the starting url's host. The
 * handler is built only when the intent carries extras, and loadurl sends it a message at once, so
 * the screen must be started with extras.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.CommonUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HuoDongWebViewActivity extends BaseActivity {

    protected static final String TAG = HuoDongWebViewActivity.class.getSimpleName();
    @ViewInject(R.id.wv)
    WebView wv;

    Handler handler;
    ProgressDialog pd;

    boolean isBack = false;

    /**
     * Loaded once in onCreate and read later by the bridge's id and phone getters.
     */
    User user = null;
    String huoDongUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong_web_view);
        ViewUtils.inject(this);

        user = DataUtils.getUser(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                huoDongUrl = bundle.getString("huoDongUrl");
                // Message 0 shows the spinner, 1 hides it once loading finishes, and 10 finishes
                // the screen.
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

            }
        }


        init();
        loadurl(wv, huoDongUrl);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void loadurl(final WebView view, String url) {
        view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Only a reading of 100 hides the spinner; smaller readings leave it showing.
                if (progress == 100) {
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, progress);
            }
        });
        view.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void playVideo(String url) {
                Intent intent = new Intent();
                intent.setClass(HuoDongWebViewActivity.this, SpecVideoPlayActivity.class);
                intent.putExtra("videoAbsoluteUrl", url);
                intent.putExtra("videoUrl", url);
                startActivityForResult(intent, 0);
            }

            @JavascriptInterface
            public long getLoginId() {
                return user.getUid();
            }

            @JavascriptInterface
            public String getLoginPhone() {
                String phone = user.getPhone();
                // Only 11-character numbers are masked: characters 0 to 3 are kept, 4 to 7 become
                // ****, and 8 onward are kept, so 12345678901 becomes 1234****901. Any other
                // length is returned unchanged.
                if (phone.length() == 11) {
                    // 隐藏中间四位号码
                    phone = phone.substring(0, 4) + "****"
                            + phone.substring(8);
                }
                return phone;
            }

            @JavascriptInterface
            public void attendActivity(String type){
                // Codes 1, 2 and 3 open the DayEveryWeekSchoolMain, HappyRead and YiLeYuan
                // screens; an empty or unknown code does nothing. Only the first of these receives
                // the WEEKOFDATE value from CommonUtils.
                if(!TextUtils.isEmpty(type)){
                    if(String.valueOf(1).equals(type)){
                        Intent intent = new Intent();
                        intent.setClass(HuoDongWebViewActivity.this, DayEveryWeekSchoolMainActivity.class);
                        intent.putExtra("WEEKOFDATE", CommonUtils.isWeekOfDate());
                        startActivity(intent);
                    } else if(String.valueOf(2).equals(type)){
                        //快乐阅读
                        Intent intent = new Intent();
                        intent.setClass(HuoDongWebViewActivity.this, HappyReadActivity.class);
                        startActivity(intent);
                    } else if(String.valueOf(3).equals(type)){
                        Intent intent = new Intent();
                        intent.setClass(HuoDongWebViewActivity.this, YiLeYuanActivity.class);
                        startActivity(intent);
                    }

                }
            }

            @JavascriptInterface
            public void replyTopic(String forumcode, String topicid,String isActivity) {

                // 跳转 HonorFaBiaoActivity
                Intent i = new Intent();
                // Type 3 goes to the same posting screen that the honor roll opens with type 1,
                // together with the forum code, the topic id and the isActivity string from the
                // page.
                i.putExtra("type", 3);
                i.putExtra("isActivity", isActivity);
                i.putExtra("code", forumcode);
                i.putExtra("topicid", topicid);
                i.setClass(HuoDongWebViewActivity.this, HonorFaBiaoActivity.class);
                HuoDongWebViewActivity.this.startActivity(i);
            }
        }, "star");

        // Queued before loadUrl so the show is handled before any hide sent by progress.
        handler.sendEmptyMessage(0);

        // Cookies are synced for each url before its load, including same-host links that come
        // back through here.
        ToolsKit.synCookies(this, url);

        Log.d("url start", url);
        view.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void init() {
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                // A null starting url gives a null start host, which sends every tapped link
                // outside. The comparison ignores case, so a link whose host differs from the
                // start host only in letter case stays inside.
                String startHost = huoDongUrl == null ? null : Uri.parse(huoDongUrl).getHost();
                if (startHost == null || !startHost.equalsIgnoreCase(target.getHost())) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "no activity for " + url);
                    }
                    return true;
                }
                // Same-host links go through loadurl again, which shows the spinner again and
                // syncs cookies for the new url.
                loadurl(view, url);
                return true;
            }

        });

        pd = new ProgressDialog(HuoDongWebViewActivity.this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");

        // If the spinner is cancelled before any page has a url, there is nothing to show and the
        // screen closes; once a page exists, cancel only closes the dialog.
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                if (wv.getUrl() == null) {
                    finish();
                }
            }

        });

    }

    /**
     * With no current url, any key closes the screen, not only back. Otherwise back steps through
     * the history and then closes the screen, and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e("onKeyDown-->", "back");
        if (wv.getUrl() == null) {
            finish();
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && (wv.canGoBack())) {
            wv.goBack();// 返回前一个页面
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

}
