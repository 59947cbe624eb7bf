/*
 * Shows a server page in a WebView, chosen by the "code" extra and other intent extras. onCreate
 * builds the first URL from those extras and hands it to loadurl. loadurl installs a progress
 * watcher and a JavaScript bridge named "star", then loads the page; a shared handler turns the
 * loading dialog on and off and can finish the screen. Page script calls the bridge to open other
 * screens, play media, pause homework behind a timed dialog, or show a score-share dialog. Back
 * handling logs reading time, steps back through page history or finishes. onResume and onDestroy
 * reload the page and record how long the session lasted.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.three_good.register.RegisterActivity;
import com.app.star.StarApplication;
import com.app.star.UrlConstant;
import com.app.star.dialog.ShowScoreShareDialog;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.ui.newui.GoodAttainmentActivity;
import com.app.star.ui.newui.GoodHabbitActivity;
import com.app.star.ui.newui.GoodResultActivity;
import com.app.star.ui.newui.HappyFamilyNewActivity;
import com.app.star.util.ActionRecordUtils;
import com.app.star.util.ActionType;
import com.app.star.util.AudioUtils;
import com.app.star.util.CommonUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WebViewActivity extends BaseActivity {

    /**
     * Tag for the log lines written by the bridge's video and share calls.
     */
    protected static final String TAG = WebViewActivity.class.getSimpleName();
	
	@ViewInject(R.id.wv)
	WebView wv;

	@ViewInject(R.id.iv_back)
	private ImageView iv_back;

	@ViewInject(R.id.rl_topbar)
    RelativeLayout rl_topbar;
	
	@ViewInject(R.id.iv_finish) 
	private ImageView iv_finish;
	
	@ViewInject(R.id.tv_share)
	private TextView tv_share;
	
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	
	/**
	 * Selects the first URL in onCreate and the reload, back and time-record rules. It starts
	 * empty, so the equals checks in onResume still run when the intent carries no extras.
	 */
	String code = "";

	String title = "";

	boolean isCreate = false;

	/**
	 * URL passed to the first loadurl. shouldOverrideUrlLoading compares the host of every clicked
	 * link against it.
	 */
	String firstUrl = "";

	/**
	 * Updated to the WebView's URL each time a page finishes loading.
	 */
	String currUrl = "";

	long s_time = 0;// 页面加载完成时间

	/**
	 * Set in onCreate only when extras exist. onDestroy uses it as the start of the saved session
	 * interval, so without extras it stays 0.
	 */
	long start_time = 0;
	
	/**
	 * Loaded in init; the bridge's getLoginId and getLoginPhone read it.
	 */
	User user = null;
	
	/**
	 * Set to true only by the page through startDoHomework, and nothing here resets it. While
	 * true, pressing back on a jtzy page with no history asks for confirmation before leaving.
	 */
	boolean isAlreadyDoingHomework = false;
	
	/**
	 * True from the page's pause request until Continue is pressed. The 5-minute timer checks it
	 * to decide whether to report a pause.
	 */
	boolean isPausedDoHomework = false;
	
	/**
	 * Wall-clock time when the pause dialog was shown; Continue subtracts it to get the paused
	 * minutes.
	 */
	long pauseTimeMillis = 0L;
	
	AlertDialog pauseDialog = null;
	
	boolean isBack = false;

	private UserModel userModel = null;

	/**
	 * Any message opens UpLoadPicActivity. UploadAnswerImages posts here because bridge calls run
	 * off the main thread, and this handler is bound to the thread that builds the activity.
	 */
	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) { 
			Thread thread = Thread.currentThread();
			String name = thread.getName();
			Intent intent = new Intent();
			intent.setClass(WebViewActivity.this,UpLoadPicActivity.class);
			startActivity(intent);
		} 

	};
	
	/**
	 * Runs on every return to the screen, including the first one right after onCreate.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		// mIsShared becomes true when the share dialog's share button is pressed. Coming back from
		// the share sheet on a dopaper page therefore opens registration and closes this screen.
		if (code.equals("dopaper") && mIsShared) {
			toRegisterUI();
			finish();
			return;
		}
		// The empty branches keep the page as it is. The MJZL branch also returns before the
		// picture-path step. Every other code reloads the current page, so a code such as
		// XXDD_XXSQ_XTPHB reloads on each resume.
		if(code.equals("XXDD_XXSQ_QJZDY_QJLHD_HDBK")||code.equals("XXDD_XXSQ_QJZDY_QJLLC_LCBK")||code.equals("jtzy"))
		{
			
		}
		else if("XXDD_QDLY_KLYD_MJZL".equals(code))
		{
			return ;
		}
		else if(code.equals("dopaper") || code.equals("blcgclassify")|| code.equals("XXDD_FDGG_ZSJS")||code.startsWith("XXDD_QDLY_TZXL"))
		{
			
		}
		else{
			wv.reload();
		}

		// A non-empty stored picture path is handed once to the page's onuploadSuccess function,
		// then cleared so the next resume does not send it again.
		String filePath = DataUtils.getRecordUpLoadAnswerPicPath(this);
		if(!filePath.equals("")){
			System.out.println(filePath);
			wv.loadUrl("javascript:onuploadSuccess('"+filePath+"')");
			DataUtils.recordUpLoadAnswerPicPath(this, "");
		}
	}
	
	/**
	 * Only the first matching code prefix saves a record, covering start_time to now. Codes
	 * matching none of these prefixes save nothing.
	 */
	@Override
	protected void onDestroy() {
		
		if(code.startsWith("XXDD_QDLY_MRMJ"))
		{
			ActionRecordUtils.saveAction(ActionType.MRMJ.getType(), start_time, System.currentTimeMillis(), null,this);
		}
		else if(code.startsWith("XXDD_QDLY_TZXL"))
		{
			ActionRecordUtils.saveAction(ActionType.KZXL.getType(), start_time, System.currentTimeMillis(), null,this);
		}
		else if(code.startsWith("XXDD_FDGG_XPYC"))
		{
			ActionRecordUtils.saveAction(ActionType.XXYC.getType(), start_time, System.currentTimeMillis(), null,this);
		}
		else if(code.startsWith("XXDD_FDGG_QSMX"))
		{
			ActionRecordUtils.saveAction(ActionType.QSMX.getType(), start_time, System.currentTimeMillis(), null,this);
		}
		else if(code.startsWith("XXDD_FDGG_XQAH"))
		{
			ActionRecordUtils.saveAction(ActionType.XQAH.getType(), start_time, System.currentTimeMillis(), null,this);
		}
		else if(code.startsWith("XXDD_QDLY_MHTT"))
		{
			ActionRecordUtils.saveAction(ActionType.MHTT.getType(), start_time, System.currentTimeMillis(), null,this);
		}
		else if(code.startsWith("jtzy"))
		{
			ActionRecordUtils.saveAction(ActionType.JTZY.getType(), start_time, System.currentTimeMillis(), null,this);
		}
		// handler is null when the intent had no extras. Clearing it drops pending messages,
		// including a 5-minute pause check that is still waiting.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	
	/**
	 * Created in onCreate only when extras exist. loadurl and the bridge dereference it, so pages
	 * must be loaded only after it is set.
	 */
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_web_view);
		ViewUtils.inject(this);
		userModel=new UserModel(this);

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				start_time = System.currentTimeMillis();
				code = bundle.getString("code");
				title = bundle.getString("title");
				isCreate = bundle.getBoolean("isCreate", false);

				// Message 0 shows the loading dialog, 1 closes it and 10 finishes the screen. This
				// lets bridge calls from a background thread act on the UI.
				handler = new Handler() {

					@Override
					public void handleMessage(Message msg) {

						switch (msg.what) {
						case 0: {
							showLoadingDialog();
							break;
						}
						case 1: {
							closeLoadingDialog();
							break;
						}
						case 10: {
							finish();
							break;
						}
						default:
							break;
						}

						super.handleMessage(msg);
					}
				};

				// Must run before any loadurl: it loads user, applies the WebView settings and
				// installs the WebViewClient.
				init();

				// The "action" flag wins over every code branch below, even when the code would
				// match one of them.
				if (bundle.getBoolean("action", false)) {
					firstUrl = "http://portal.example/ws/bbsws.do?action=publishtopic&forumcode="
							+ code;
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_XXSQ_XTPHB")) {
					firstUrl = "http://portal.example/ws/bbsws.do?action=billboard&pageNumber=1";
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_XXSQ_XXWYH_SQGZ")
						|| code.equals("XXDD_XXSQ_XXWYH_SQWORK")
						|| code.equals("XXDD_XXSQ_XXWYH_WYBPS_WYZZ")
						|| code.equals("XXDD_XXSQ_CYWY")
						|| code.equals("XXDD_XXSQ_WYMD")) {
					firstUrl = "http://portal.example/ws/bbsws.do?action=starCommittee&forumcode="
							+ code + "&pageNumber=1";
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_XXSQ_QJZDY_QJLHD_HDBK")
						|| code.equals("XXDD_XXSQ_QJZDY_QJLLC_LCBK")) {
					firstUrl = "http://portal.example/ws/bbsws.do?action=familytoEvents&forumcode="
							+ code + "&pageNumber=1";
					loadurl(wv, firstUrl);
				} else if (code.equals("jtzy")) {
					// isSchooled -1 (absent) adds no extra parameter, 5 adds type=5, and any other
					// value adds isSchooled=1. For example, isSchooled 0 adds "&isSchooled=1".
					int type = getIntent().getIntExtra("isSchooled", -1);
					int subjectid = getIntent().getIntExtra("subject", 1);
					long uid = DataUtils
							.getUser(WebViewActivity.this).getUid();
					
					if(type == -1){
						firstUrl = "http://portal.example/ws/make.do?action=makeHomework2&subjectid="
								+ subjectid + "&uid=" + uid;
					}else if(type == 5){
						firstUrl = "http://portal.example/ws/make.do?action=makeHomework2&subjectid="
								+ subjectid + "&uid=" + uid+"&type=5";
					}else{
						firstUrl = "http://portal.example/ws/make.do?action=makeHomework2&subjectid="
								+ subjectid + "&uid=" + uid+"&isSchooled=1";
					}
					loadurl(wv, firstUrl);
				} else if (code.equals("blcgclassify")){
					int subjectid = getIntent().getIntExtra("subject", 1);
					int type = getIntent().getIntExtra("type", 1);
					long uid = DataUtils
							.getUser(WebViewActivity.this).getUid();
					firstUrl = "http://portal.example/ws/make.do?action=makeHomework2&subjectid="
							+ subjectid + "&uid=" + uid +"&type="+type;
					loadurl(wv, firstUrl);
				} else if (code.equals("better_edu")) {
					// A missing topicid extra puts -1 into the URL.
					firstUrl = "http://portal.example/ws/better.do?action=postpage&topicid={topicid}";
					int topicid = getIntent().getIntExtra("topicid", -1);
					firstUrl = firstUrl.replace("{topicid}",
							String.valueOf(topicid));
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_FDGG_ZSJS")){
					// Type 1 lists ptype=6, type 2 lists ptype=7 and type 3 opens one fixed topic.
					// Any other value leaves firstUrl as it was before this branch.
					int contestType=getIntent().getIntExtra("KEY_CONTEST_TYPE", 1);
					if(contestType==1)
					{
					   firstUrl="http://portal.example/ws/bbsws.do?action=showallCompetition&forumcode=XXDD_FDGG&ptype=6";
					}
					else if(contestType==2)
					{
					   firstUrl="http://portal.example/ws/bbsws.do?action=showallCompetition&forumcode=XXDD_FDGG&ptype=7";
					}
					else if(contestType==3)
					{
						firstUrl="http://portal.example/ws/bbsws.do?action=postpage&topicid=5386";
					}
					loadurl(wv, firstUrl);
				}
				
				else if (code.equals("XXDD_QDLY_XGTD_XXXG")) {
					// These four branches share one template and differ only in the forumcode
					// substituted.
					firstUrl = "http://portal.example/ws/happyreadingws.do?action=getAllHappyReadPage&forumcode={forumcode}&pageNumber=1";
					firstUrl = firstUrl.replace("{forumcode}","XXDD_QDLY_XGTD_XXXG");
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_QDLY_XGTD_WSAQ")) {
					firstUrl = "http://portal.example/ws/happyreadingws.do?action=getAllHappyReadPage&forumcode={forumcode}&pageNumber=1";
					firstUrl = firstUrl.replace("{forumcode}","XXDD_QDLY_XGTD_WSAQ");
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_QDLY_XGTD_ZWGL")) {
					firstUrl = "http://portal.example/ws/happyreadingws.do?action=getAllHappyReadPage&forumcode={forumcode}&pageNumber=1";
					firstUrl = firstUrl.replace("{forumcode}","XXDD_QDLY_XGTD_ZWGL");
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_QDLY_XGTD_JWLY")) {
					firstUrl = "http://portal.example/ws/happyreadingws.do?action=getAllHappyReadPage&forumcode={forumcode}&pageNumber=1";
					firstUrl = firstUrl.replace("{forumcode}","XXDD_QDLY_XGTD_JWLY");
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_NEW_ACTIVITY")) {
					firstUrl = "http://portal.example/ws/bbsws.do?action=postpageHobby&topicid={topicid}&paperid={paperid}";
					int topicid = getIntent().getIntExtra("topicid", -1);
					int paperId = getIntent().getIntExtra("paperId", -1);
					firstUrl = firstUrl.replace("{topicid}",String.valueOf(topicid)).replace("{paperid}", String.valueOf(paperId));
					loadurl(wv, firstUrl);
				}else if (code.equals("consolidatepaper")) {
					int id = getIntent().getIntExtra("id", -1);
					long uid = DataUtils
							.getUser(WebViewActivity.this).getUid();
					firstUrl = "http://portal.example/ws/consolidate.do?action=previewPaper&uid="
							+ uid + "&id=" + id;
					loadurl(wv, firstUrl);
				} else if (code.equals("dopaper")) {
					int id = getIntent().getIntExtra("id", -1);
					// With no signed-in user, the paper opens through the contest action with
					// uid=0 and onCreate returns at once.
					if (StarApplication.getApplication().getCurrentUser() == null) {
						firstUrl = "http://portal.example/ws/consolidate.do?action=contest&id={id}&uid=0";
						firstUrl = firstUrl.replace("{id}",
								String.valueOf(id));
						loadurl(wv, firstUrl);
						return;
					} else {
						long uid = DataUtils
								.getUser(WebViewActivity.this)
								.getUid();
						firstUrl = "http://portal.example/ws/consolidate.do?action=getExamPaper&id={id}&uid={uid}";
						firstUrl = firstUrl.replace("{id}",
								String.valueOf(id)).replace("{uid}",
								String.valueOf(uid));
						loadurl(wv, firstUrl);
					}
				} else if (code.equals("TEST_PAPERS_CHEATS")) {
					firstUrl = "http://portal.example/ws/consolidate.do?action=viewTips&id={id}";
					int id = getIntent().getIntExtra("id", -1);
					firstUrl = firstUrl.replace("{id}", String.valueOf(id));
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_WORKPAPER")) {
					int id = getIntent().getIntExtra("KEY_WORKPAPER_ID", -1);
					firstUrl = "http://portal.example/ws/homework.do?action=gradeReportList&id={id}";
					firstUrl = firstUrl.replace("{id}", String.valueOf(id));
					loadurl(wv, firstUrl);
				} else if (code.equals("_ctphb")) {
					firstUrl = "http://portal.example/ws/errorstatistic.do?action=errorStaPoints&pageNumber=1";
					loadurl(wv, firstUrl);
				} else if(code.equals("teacherRemark"))
				{
					long uid = DataUtils
							.getUser(WebViewActivity.this).getUid();
					int homeworkid=getIntent().getIntExtra("homeworkid",0);
					// The template comes from UrlConstant; a missing homeworkid extra substitutes
					// 0.
					firstUrl = UrlConstant.teacherRemark_xiangqing.replace("{homeworkid}", homeworkid+"").replace("{uid}", uid+"");
					loadurl(wv, firstUrl);
				}
				else if (code.equals("XXDD_KCPJ")) {
					// Parameters 0 and 2 give the same trainLesson URL, and 1 and 3 the same
					// aflatunLesson URL. 5 adds type=2, and any other value drops pageNumber.
					String lessonId = getIntent()
							.getStringExtra("lessonId").trim();
					int parameter = getIntent().getIntExtra("parameter",-1);
					if (parameter == 0){
						firstUrl = "http://portal.example/ws/trainLesson.do?action=getComments&pageNumber=1&lessonId="+lessonId;
					}else if(parameter==1){
						firstUrl = "http://portal.example/ws/aflatunLesson.do?action=getCommentsTest&pageNumber=1&lessonId="+lessonId;
					}else if(parameter==2){
						firstUrl = "http://portal.example/ws/trainLesson.do?action=getComments&pageNumber=1&lessonId="+lessonId;
					}else if(parameter==3){
						firstUrl = "http://portal.example/ws/aflatunLesson.do?action=getCommentsTest&pageNumber=1&lessonId="+lessonId;
					}else if(parameter==5){
						firstUrl = "http://portal.example/ws/trainLesson.do?action=getComments&pageNumber=1&type=2&lessonId="+lessonId;
					}else{
						firstUrl = "http://portal.example/ws/trainLesson.do?action=getComments&lessonId="+lessonId;
					}
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_CXSJ_CJBG")) {
					getIntent()
							.getStringExtra("KEY_USER_ID").trim();
					firstUrl = "http://portal.example/ws/homework.do?action=gradeReportList";

					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_EPPJ")) {
					String lessonId = getIntent()
							.getStringExtra("lessonId").trim();
					firstUrl = "http://portal.example/ws/aflatunLesson.do?action=getCommentsTest&lessonId="
							+ lessonId;
					loadurl(wv, firstUrl);
				}else if (code.equals("XXDD_WFPJ")) {
					String lessonId = getIntent()
							.getStringExtra("lessonId").trim();
					firstUrl = "http://portal.example/ws/aflatunLesson.do?action=getCommentsTest&pageNumber=1&lessonId="
							+ lessonId;
					loadurl(wv, firstUrl);
				} else if(code.equals("KEY_STARSSHINE_USAGE")){
					// Only this branch shows the title bar text.
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(getResources().getString(R.string.xingdao_usage));
					firstUrl = "http://portal.example/ws/bbsws.do?action=showalltopic&forumcode=XXDD_FDGG_SHSMS&pageNumber=1";
					loadurl(wv, firstUrl);
				}
				else {
					// record click counts
					User user = DataUtils.getUser(this);
					// Click counting depends on the code prefix. The WSXW prefix instead reveals
					// the share button handled in onViewClick. Every fallback code then opens the
					// showalltopic listing with the code as its forumcode.
					if(code.startsWith("XXDD_TTXS_ZXTW")){
						userModel.countClicks(user.getUid(),FuncConstants.ZZTW.getType());
					}else if(code.startsWith("XXDD_XXSQ_WCBF")){
						userModel.countClicks(user.getUid(),FuncConstants.WCBF.getType());
					}else if(code.startsWith("XXDD_XXSQ_XXDLB")){
						userModel.countClicks(user.getUid(),FuncConstants.XXDLB.getType());
					}else if(code.startsWith("XXDD_FDGG_XPYC")){
						userModel.countClicks(user.getUid(),FuncConstants.XXYC.getType());
					}else if (code.startsWith("XXDD_FDGG_QSMX")){
						userModel.countClicks(user.getUid(),FuncConstants.QSMX.getType());
					}else if (code.startsWith("XXDD_XXSQ_GRJZ_WSXW")){
						tv_share.setVisibility(View.VISIBLE);
					}
					firstUrl = "http://portal.example/ws/bbsws.do?action=showalltopic&forumcode=" + code
							+ "&pageNumber=1";
					loadurl(wv, firstUrl);
				}

			}
		}

		 InputMethodManager imm = (InputMethodManager)this.getSystemService(
		    	    Context.INPUT_METHOD_SERVICE);
		    List<InputMethodInfo> infos = imm.getEnabledInputMethodList();
		    for(InputMethodInfo imi : infos){
		        imi.getClass();
		    }
		    imm.getCurrentInputMethodSubtype();

		    Settings.Secure.getString (getContentResolver (), Settings.Secure.DEFAULT_INPUT_METHOD);

			List<InputMethodInfo> mInputMethodProperties=imm.getEnabledInputMethodList();

			final int N = mInputMethodProperties.size();

			for (int i = 0; i < N; i++) {

				InputMethodInfo imi = mInputMethodProperties.get(i);

				if (imi.getId().equals(Settings.Secure.getString(getContentResolver(), "default_input_method"))) {
					break;
				}
			}

	}

	/**
	 * shareUrl fills the title link, main URL and site URL; commentUrl fills the comment. It is
	 * called by the share button and by the score dialog.
	 */
	private void showShare(String showText, String shareUrl, String commentUrl) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(shareUrl);
		oks.setText(showText);
		oks.setUrl(shareUrl);
		oks.setComment(commentUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.show(this);
	}
	
	private void showShareTest(String showText, String shareUrl, String commentUrl) {
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		oks.setTitle(getString(R.string.share));
		oks.setTitleUrl(shareUrl);
		oks.setText(showText);
		oks.setUrl(shareUrl);
		oks.setComment(commentUrl);
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);

		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * The same URL goes in both extras. Request code 0 comes back to onActivityResult, which only
	 * defers to the superclass.
	 */
	private void startLoadVideo(String videoUrl)
	{
		  Intent intent = new Intent();
          intent.setClass(this, SpecVideoPlayActivity.class);
          intent.putExtra("videoAbsoluteUrl", videoUrl);
          intent.putExtra("videoUrl", videoUrl);
          startActivityForResult(intent, 0);
	}
	
	/**
	 * Called for the first page, for each same-host link and for the back-key reload. Each call
	 * replaces the chrome client and registers a new bridge under "star". It shows the loading
	 * dialog, syncs cookies for the URL and then loads it. When progress reaches 100, message 1
	 * closes the dialog.
	 */
	public void loadurl(WebView view, final String url) {
		view.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}

				super.onProgressChanged(view, newProgress);
			}
		});
		
		// Page script calls these annotated methods as star.method(...). The WebView runs them on
		// its own thread, which is why the dialog and finish work goes through handler or
		// myHandler.
		view.addJavascriptInterface(new Object() {
		        	
			// Each dialog paragraph is wrapped in these tags so Html.fromHtml renders it centered.
			String P_BEFORE_TAG = "<p align='center'>";
			String P_AFTER_TAG = "</p>";

			AlertDialog mAlertDialog = null;
			
			@JavascriptInterface
			public void startDoHomework(){
				isAlreadyDoingHomework=true;
			}
			
			@JavascriptInterface
			public void pauseDoHomework(final String uid,final String hwId){
				// The pause dialog has no cancel path, so only Continue or the 5-minute timer
				// closes it. uid and hwId must be decimal integers, because parseInt throws inside
				// the callback otherwise.
				handler.post(new Runnable() {
				@Override
				public void run() {
				isPausedDoHomework=true;
				pauseTimeMillis=System.currentTimeMillis();
				pauseDialog = new AlertDialog.Builder(WebViewActivity.this).setTitle(getResources().getString(R.string.tip_tip)).setMessage(getResources().getString(R.string.tip_pause_homework_press_continue)).setPositiveButton(getResources().getString(R.string.tip_continue),
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								isPausedDoHomework=false;
								// Float division turns the pause into minutes. Formatting with
								// "#.#" in Locale.US keeps one decimal with a '.' that parseFloat
								// accepts. For example, 200000 ms gives 3.333…, formatted "3.3",
								// sent as 3.3.
								float pauseTime=(float)(System.currentTimeMillis()-pauseTimeMillis)/1000/60;
								DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US)); 
								pauseTime=Float.parseFloat(df.format(pauseTime));
								userModel.goOnDoHomework(Integer.parseInt(uid),Integer.parseInt(hwId),pauseTime);
							}
						}).create();
				
				pauseDialog.setCancelable(false);
				pauseDialog.setCanceledOnTouchOutside(false);
				pauseDialog.show();
				
				// If Continue was not pressed within 5 minutes, the dialog closes, a toast asks
				// the user to go on, and exactly 5 minutes is reported. After Continue the flag is
				// false, so this does nothing.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if(isPausedDoHomework){
							pauseDialog.dismiss();
							ToastUtil.show(mContext, getResources().getString(R.string.tip_please_continue_done_homework));
							//5mins
							userModel.goOnDoHomework(Integer.parseInt(uid),Integer.parseInt(hwId),5);
						}
					}
				}, 5*60*1000);
				}
				});
			}
			
			@JavascriptInterface
        	public void addTopic(String forumcode) {
				// Type 2 is passed to the posting screen. Message 10 then finishes this screen
				// through the handler.
				Intent i = new Intent();
				i.putExtra("type", 2);
				i.putExtra("code", forumcode);
				i.setClass(WebViewActivity.this, HonorFaBiaoActivity.class);
				startActivity(i);
				handler.sendEmptyMessage(10);

			}
			
			@JavascriptInterface
			public void replyTopic(String forumcode,String topicid,String isActivity){
				Intent i = new Intent();
				i.putExtra("type", 3);
				// Replies in the XPYC forum always send isActivity "1", whatever the page passed.
				if(forumcode.equals("XXDD_FDGG_XPYC")){
					i.putExtra("isActivity",String.valueOf(1));
				}else{
					i.putExtra("isActivity",isActivity);
				}
				i.putExtra("code", forumcode);
				i.putExtra("topicid", topicid);
				i.setClass(WebViewActivity.this, HonorFaBiaoActivity.class);
				startActivity(i);
			}
			
			@JavascriptInterface
			public void UploadAnswerImages(){
				// Routed through myHandler so the upload screen starts from the main thread.
				myHandler.sendEmptyMessage(0);
			}
        	

			@JavascriptInterface
			public void UploadAnswer2(){
				Intent intent = new Intent();
				intent.setClass(WebViewActivity.this,PaintActivity.class);
				startActivity(intent);
			}
			
            @JavascriptInterface
            public void playAudio(final String audioUrl) {
                    // Playback runs on a new thread so the bridge call returns at once. Any
                    // exception is only printed.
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
            public void playVideo(final String videoUrl)
            {
            	Log.i(TAG,"======>>>palyVideo(String videoUrl)");
            	startLoadVideo(videoUrl);
            	
            }
			
            @JavascriptInterface
            public void toMyFruit(){ 
            	NavigationUtils.toThreeGoodBankActivity(mContext);
            }
            
	        @JavascriptInterface
	        public long getLoginId() {
	            return user.getUid();
	        }

	        @JavascriptInterface
	        public String getLoginPhone() {
	        	// An 11-character phone keeps its first 4 and last 3 characters. For example,
	        	// "12345678901" becomes "1234****901"; other lengths are returned unchanged.
	        	String phone = user.getPhone();
	        	if(phone.length() == 11){
	        		phone = phone.substring(0, 4)+"****"+phone.substring(8);
	        	}
	        	return phone;
	        }
			


            @JavascriptInterface
            public void toGoodResult(){
            	// setClass retargets this activity's own intent, keeping all its extras, before
            	// starting the other screen and finishing this one.
            	Intent intent = getIntent().setClass(WebViewActivity.this, GoodResultActivity.class);
            	startActivity(intent);
            	finish();
            }
            

			

            @JavascriptInterface
            public void toGoodHobby(){
            	Intent intent = getIntent().setClass(WebViewActivity.this, GoodHabbitActivity.class);
            	startActivity(intent);
            	finish();
            }
            

			

            @JavascriptInterface
            public void toGoodAttainment(){
            	Intent intent = getIntent().setClass(WebViewActivity.this, GoodAttainmentActivity.class);
            	startActivity(intent);
            	finish();
            }
            

			

            @JavascriptInterface
            public void toHappiness(){
            	
            	Intent intent = getIntent().setClass(WebViewActivity.this, HappyFamilyNewActivity.class);
            	startActivity(intent);
            	finish();
            }
            
            //用户分享注册测试
            @JavascriptInterface
            public void share(final String paperId, final String uniqueKey, final String score) {
	            // The dialog appears only when nobody is signed in or the current user's role code
	            // is not "4". A score from 80 to 100 inclusive picks the high comment. Other
	            // numbers pick the low comment, and a non-numeric score is caught, leaving the
	            // comment empty.
	            Log.i(TAG,"WebView share the register test ------>>>paperId="+paperId+",uniqueKey="+uniqueKey+",score="+score);
				handler.post(new Runnable() {
				@Override
				public void run() {
 			   if(StarApplication.getApplication().getCurrentUser() == null || !StarApplication.getApplication().getCurrentUser().getRolecode().equals("4"))
	 				{
	 				
	            	String comment = "";
	            	try{
	            		if((Float.valueOf(score.trim()) >= 80) && (Float.valueOf(score.trim()) <= 100)) {
		            		comment = mContext.getResources().getString(R.string.title_share_register_test_comment_80_100);
		            	}else comment = mContext.getResources().getString(R.string.title_share_register_test_comment_80);
	            	}catch (Exception e) {
					}
					
					Spanned msg = Html.fromHtml(P_BEFORE_TAG +mContext.getResources().getString(R.string.title_share_register_test_first).replace("{score}", score) + P_AFTER_TAG +P_BEFORE_TAG + "<FONT color='#FF4500'>" + comment + "</FONT>"+ P_AFTER_TAG +P_BEFORE_TAG+mContext.getResources().getString(R.string.title_share_register_test_second) + P_AFTER_TAG);
					final ShowScoreShareDialog showScoreShareDialog = new ShowScoreShareDialog(mContext);
					showScoreShareDialog.setMsg(msg);
					showScoreShareDialog.setOnPositiveListener(mContext.getResources().getString(R.string.str_share), new View.OnClickListener() {//我也分享父母之星测试
	
							@Override
							public void onClick(View v) {
								// Null arguments become empty strings in the link. Setting
								// mIsShared makes the next onResume on a dopaper page go to
								// registration.
								String TEST_SHARE_URL = "http://portal.example/ws/contest.do?action=getContestDetailsByPaperId&paperId={paperId}&uniqueKey={uniqueKey}&uid=0&score={score}"
										.replace("{paperId}", paperId == null ? "":paperId)
										.replace("{uniqueKey}", uniqueKey == null ? "":uniqueKey)
										.replace("{score}", score == null ? "":score);
								String showText = mContext.getResources().getString(R.string.title_are_you_a_good_parent) + " " + TEST_SHARE_URL;
								showShare(showText,TEST_SHARE_URL,"");
								mIsShared = true;
								showScoreShareDialog.dismiss();
							}
						});
						// The register button opens registration but leaves this screen open.
						showScoreShareDialog.setOnNegativeListener(mContext.getResources().getString(R.string.str_reg), new View.OnClickListener() {//去注册
							@Override
							public void onClick(View v) {
								toRegisterUI();
								showScoreShareDialog.dismiss();
							}
						});
						showScoreShareDialog.show();
	 				}
				}
				});
 	        }
            
            //用户分享注册测试(含用户账号信息)
            @JavascriptInterface
            public void share(final String paperId, final String uniqueKey, final String score, final String account) {
	            // Same dialog as the three-argument share, with an added paragraph whose {account}
	            // placeholder is replaced by account.
	            Log.i(TAG,"WebView share the register test ------>>>paperId="+paperId+",uniqueKey="+uniqueKey+",score="+score+",account="+account);
				handler.post(new Runnable() {
				@Override
				public void run() {
 			   if(StarApplication.getApplication().getCurrentUser() == null || !StarApplication.getApplication().getCurrentUser().getRolecode().equals("4"))
	 				{
	 				
	            	String comment = "";
	            	try{
	            		if((Float.valueOf(score.trim()) >= 80) && (Float.valueOf(score.trim()) <= 100)) {
		            		comment = mContext.getResources().getString(R.string.title_share_register_test_comment_80_100);
		            	}else comment = mContext.getResources().getString(R.string.title_share_register_test_comment_80);
	            	}catch (Exception e) {
					}
					
					Spanned msg = Html.fromHtml(P_BEFORE_TAG +mContext.getResources().getString(R.string.title_share_register_test_first).replace("{score}", score) + P_AFTER_TAG +P_BEFORE_TAG + "<FONT color='#FF4500'>" + comment + "</FONT>"+ P_AFTER_TAG +P_BEFORE_TAG+mContext.getResources().getString(R.string.title_share_register_test_second) + P_AFTER_TAG + P_BEFORE_TAG + mContext.getResources().getString(R.string.title_share_register_test_third).replace("{account}", account) + P_AFTER_TAG);
					final ShowScoreShareDialog showScoreShareDialog = new ShowScoreShareDialog(mContext);
					showScoreShareDialog.setMsg(msg);
					showScoreShareDialog.setOnPositiveListener(mContext.getResources().getString(R.string.str_share), new View.OnClickListener() {//我也分享父母之星测试
	
							@Override
							public void onClick(View v) {
								String TEST_SHARE_URL = "http://portal.example/ws/contest.do?action=getContestDetailsByPaperId&paperId={paperId}&uniqueKey={uniqueKey}&uid=0&score={score}"
										.replace("{paperId}", paperId == null ? "":paperId)
										.replace("{uniqueKey}", uniqueKey == null ? "":uniqueKey)
										.replace("{score}", score == null ? "":score);
								String showText = mContext.getResources().getString(R.string.title_are_you_a_good_parent) + " " + TEST_SHARE_URL;
								showShare(showText,TEST_SHARE_URL,"");
								mIsShared = true;
								showScoreShareDialog.dismiss();
							}
						});
						showScoreShareDialog.setOnNegativeListener(mContext.getResources().getString(R.string.str_reg), new View.OnClickListener() {//去注册
							@Override
							public void onClick(View v) {
								toRegisterUI();
								showScoreShareDialog.dismiss();
							}
						});
						showScoreShareDialog.show();
	 				}
				}
				});
 	        }
            
            private void dimissShareDialog() {
    			if (mAlertDialog != null && mAlertDialog.isShowing()) {
    				mAlertDialog.dismiss();
    				mAlertDialog = null;
    			}
    		}
		}, "star");

		// Message 0 shows the loading dialog; the progress watcher above closes it at 100.
		handler.sendEmptyMessage(0);
		// 同步cookie
		ToolsKit.synCookies(this, url);
		Log.d("url start", url);
		view.loadUrl(url);
	}
	
	// 引导注册界面
	private void toRegisterUI() {
		// Uses mContext from the base class. Callers decide whether this screen also finishes.
		Intent intent = new Intent(mContext, RegisterActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Set only by the share dialog's share button; read in onResume for the dopaper code.
	 */
	boolean mIsShared = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	/**
	 * Zoom is disabled and then enabled again further down, so zoom support and built-in controls
	 * end up on. The WebViewClient is set once here, while loadurl replaces the chrome client on
	 * every call.
	 */
	public void init() {
		user = DataUtils.getUser(this);
		
		iv_finish.setImageResource(R.drawable.btn_search_clear);
		
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
        
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		
		wv.getSettings().setSupportZoom(false);
		wv.getSettings().setBuiltInZoomControls(false);
        wv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        wv.getSettings().setBlockNetworkImage(false);     
        wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		
		//设置点击page可以缩放
		wv.setInitialScale(0);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true); //开启页面自适应功能
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		wv.setWebViewClient(new WebViewClient() { // 通过onPageFinished监听获取页面url
			@Override
			public void onPageFinished(WebView view, String url) {	
				System.out.println("currUrl = "+view.getUrl());
				// Stamping s_time on each finished page makes the back-key record measure time
				// spent on the latest page only.
				currUrl = view.getUrl();
				s_time = System.currentTimeMillis();

                super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links off the first page's host open in an outside app, without the bridge and cookies.
				if (!CommonUtils.isSameHost(firstUrl, url)) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				// Same-host links go through loadurl so they get the bridge, the loading dialog
				// and cookie sync. Returning true stops the WebView from loading the link itself.
				loadurl(view, url);
				return true;
			}
			
		});

}


	@Override
	public void onBackPressed() {
		
		// Gives the top-bar back button and system back the same path through callBack.
		callBack(KeyEvent.KEYCODE_BACK);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		Log.e("onKeyDown-->", "back");
		// callBack returns true for every back press, so the key is consumed here. For other keys
		// it returns false unless the WebView has no URL.
		if (callBack(keyCode))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * With no URL loaded, any key finishes the screen. Otherwise a back press first records
	 * reading time, then either steps back in page history or leaves.
	 */
	private boolean callBack(int keyCode) {
		boolean is_callback = false;
		if (wv.getUrl() == null) {
			finish();
			is_callback = true;
		} else {
			
			if(keyCode==KeyEvent.KEYCODE_BACK)
			{
				System.out.println("end_url = "+wv.getUrl());
				// A topicid in the current URL's query triggers a record from s_time to now, using
				// the action type of the code prefix. The query is lowercased before parsing, so
				// the key must appear as topicid.
				Map<String,String> m = URLRequest(wv.getUrl());
				if(code.startsWith("XXDD_XXSQ"))
				{
				   if(m.containsKey("topicid"))
					   ActionRecordUtils.saveAction(ActionType.XXSQ.getType(), s_time, System.currentTimeMillis(), m.get("topicid"),this);
				}//星星社区
				else if(code.startsWith("XXDD_QDLY_KLYD"))
				{
				   if(m.containsKey("topicid"))
					   ActionRecordUtils.saveAction(ActionType.KLYD.getType(), s_time, System.currentTimeMillis(), m.get("topicid"), this);
				}//快乐阅读
				else if(code.startsWith("XXDD_TTXS_ZXTW"))
				{
				   if(m.containsKey("topicid"))
					   ActionRecordUtils.saveAction(ActionType.ZXTW.getType(), s_time, System.currentTimeMillis(), m.get("topicid"), this);
				}//最新提问
				else if(code.startsWith("jtzy"))
				{
				   if(m.containsKey("topicid"))
					   ActionRecordUtils.saveAction(ActionType.JTZY.getType(), s_time, System.currentTimeMillis(), m.get("topicid"), this);
				}//家庭作业

			}

			if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
				wv.getUrl();

				// These pages close the screen instead of stepping back.
				if((wv.getUrl().contains("showWCBF")||wv.getUrl().contains("showStartGift"))) {
					finish();
					is_callback = true;
				} else if (wv.getUrl().endsWith("submitHomework")){
					finish();
					is_callback = true;
				} else if (wv.getUrl().indexOf("action=submitExamPaper")>=0
						&& code.equals("XXDD_FDGG_ZSJS")) {
					// Clearing history and loading the competition list means the next back lands
					// on the showallCompetition branch below and finishes.
					wv.clearHistory();
					loadurl(wv, "http://portal.example/ws/bbsws.do?action=showallCompetition&forumcode=XXDD_FDGG");
					is_callback = true;
				} else if (wv.getUrl().indexOf("action=showallCompetition")>=0
						&& code.equals("XXDD_FDGG_ZSJS")) {
					finish();
					is_callback = true;
				} else {
					// Default: go one page back in the WebView history and stay on the screen.
					wv.goBack();
					Log.d("url end", wv.getUrl());
					is_callback = true;
				}
			}
			else
			{

				if(keyCode==KeyEvent.KEYCODE_BACK)
				{
					if(code.startsWith("jtzy"))
					{
						// 正在做作业时先确认是否退出
						if(isAlreadyDoingHomework){
							// Confirming finishes the screen and the other button leaves things as
							// they are. Returning true keeps the screen open until the user
							// chooses.
							AlertDialog dialog=new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.tip_tip)).setMessage(getResources().getString(R.string.tip_doing_homework_sure_quite)).setPositiveButton(getResources().getString(R.string.qqin_ren_tuan_manager_qinren_remove_sure),new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							}).setNegativeButton(getResources().getString(R.string.qqin_ren_tuan_manager_qinren_remove_exit), new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).create();
							dialog.show();
							return true;
						}
					}
					finish();
					return true;
				}
			}
		}
		return is_callback;
	}
    /**
     * Splits the query into key/value pairs. For example, "a.do?action=x&topicid=12&flag" gives
     * {action=x, topicid=12, flag=""}. In "k=v=w" only "v" is kept, empty segments are skipped, a
     * repeated key keeps its last value, and a URL with no query gives an empty map.
     */
    public Map<String, String> URLRequest(String URL)
    {
        Map<String, String> mapRequest = new HashMap<String, String>();
       
        String[] arrSplit=null;
       
        String strUrlParam=TruncateUrlPage(URL);
        if(strUrlParam==null)
        {
            return mapRequest;
        }
        //每个键值为一组
        arrSplit=strUrlParam.split("[&]");
        for(String strSplit:arrSplit)
        {
            String[] arrSplitEqual=null;          
            arrSplitEqual= strSplit.split("[=]");
           
            //解析出键值
            if(arrSplitEqual.length>1)
            {
                //正确解析
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
               
            }
            else
            {
                if(!arrSplitEqual[0].equals(""))
                {
                    //只有参数没有值，值记为空串
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }       
        return mapRequest;
    }
   
    private static String TruncateUrlPage(String strURL)
    {
        String strAllParam=null;
        String[] arrSplit=null;
       
        // The whole URL, values included, is trimmed and lowercased. Only the text between the
        // first and second '?' is returned. For example, "X.do?Action=Y" gives "action=y". "a?"
        // gives null, because split drops the trailing empty part.
        strURL=strURL.trim().toLowerCase();
       
        arrSplit=strURL.split("[?]");
        if(strURL.length()>1)
        {
            if(arrSplit.length>1)
            {
                if(arrSplit[1]!=null)
                {
                    strAllParam=arrSplit[1];
                }
            }
        }
       
        return strAllParam;
    }
    
    @OnClick({R.id.iv_finish, R.id.tv_share, R.id.iv_back})
    public void onViewClick(View v)
    {

		// iv_back follows the same history rules as the back key, while iv_finish closes without
		// them. tv_share, shown only for the WSXW prefix, shares one fixed forum listing.
		switch (v.getId()) {
		case R.id.iv_back:
			onBackPressed();
			break;
		case R.id.iv_finish:
			finish();
			break;
		case R.id.tv_share:
			String shareUrl="http://portal.example/ws/bbsws.do?action=showalltopic&forumcode=XXDD_XXSQ_GRJZ_WSXW&pageNumber=1";
			showShare(getResources().getString(R.string.str_i_am_star_king)+" "+shareUrl,shareUrl, "");
			break;
		default:
			break;
		}

	}

}
