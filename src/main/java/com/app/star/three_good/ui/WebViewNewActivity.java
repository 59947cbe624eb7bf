/*
 * Shows a server-hosted learning page in a WebView, chosen from the "code" extra, and connects it
 * to native screens. onCreate picks a start URL per code and passes it to loadurl. Every later
 * navigation also goes through loadurl, via shouldOverrideUrlLoading. loadurl exposes a JavaScript
 * bridge named "star" only to the app's own hosts, syncs cookies and drives a loading dialog
 * through the shared handler. The lifecycle, back-key and bridge callbacks record usage times with
 * ActionRecordUtils, keyed by the same code. They also coordinate homework pause and resume state
 * with the page.
 */
package com.app.star.three_good.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.UrlConstant;
import com.app.star.base.BaseActivity;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.ui.HonorFaBiaoActivity;
import com.app.star.ui.UpLoadPicActivity;
import com.app.star.three_good.register.RegisterActivity;
import com.app.star.util.ActionRecordUtils;
import com.app.star.util.ActionType;
import com.app.star.util.AudioUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebViewNewActivity extends BaseActivity {
	protected static final String TAG = WebViewNewActivity.class
			.getSimpleName();
	/**
	 * The code read from the extras chooses the start page in onCreate. It also decides which
	 * pages reload in onResume, which action type onDestroy records, and which usage record
	 * callBack saves on back.
	 */
	String code = "", title = "";
	boolean isCreate = false;
	/**
	 * The host of firstUrl is accepted by isAppPage alongside the fixed client host. currUrl is
	 * overwritten each time a page finishes loading.
	 */
	String firstUrl = "", currUrl = "";
	/**
	 * start_time is set once when extras arrive and spans the whole visit recorded in onDestroy.
	 * s_time is reset at every onPageFinished and starts the per-topic span saved in callBack.
	 */
	long s_time = 0, start_time = 0;
	/**
	 * Created in onCreate only when the intent carries extras. What 0, 1 and 10 do is set there.
	 * loadurl and the bridge post to it, so it must exist before any page loads.
	 */
	Handler handler;
	User user = null;
	@ViewInject(R.id.iv_finish)
	private ImageView iv_finish;

	/**
	 * Set by the page through the bridge's startDoHomework. For the "jtzy" code it makes the final
	 * back press ask for confirmation instead of finishing at once.
	 */
	boolean isAlreadyDoingHomework = false;

	/**
	 * Shared between pauseDoHomework, its Continue button and its five-minute timer. Clearing the
	 * flag stops a pending timer from sending a second continue request.
	 */
	boolean isPausedDoHomework = false;
	long pauseTimeMillis = 0;

	AlertDialog pauseDialog = null;
	boolean isBack = false;
	@ViewInject(R.id.iv_back)
	private ImageView iv_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@ViewInject(R.id.wv)
	WebView wv;
	@ViewInject(R.id.rl_topbar)
	RelativeLayout rl_topbar;

	@ViewInject(R.id.tv_share)
	private TextView tv_share;

	private UserModel userModel = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Views are injected before init() touches the WebView. The handler is built before init()
		// and the first loadurl because loadurl sends message 0 immediately.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_new);
		ViewUtils.inject(this);
		userModel = new UserModel(this);
		

		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				start_time = System.currentTimeMillis();
				// The code extra is dereferenced with equals in every branch after the "action"
				// check, so callers must supply it.
				code = bundle.getString("code");
				title = bundle.getString("title");
				isCreate = bundle.getBoolean("isCreate", false);
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0:
							showLoadingDialog();
							break;
						case 1:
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
				init();
				// The "action" flag is checked before any code comparison, so it wins over every
				// code and opens the topic-publishing page for that forum.
				if (bundle.getBoolean("action", false)) {
					firstUrl = "http://client.learning-app.example/ws/bbsws.do?action=publishtopic&forumcode="
							+ code;// 发表话题
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_XXSQ_XTPHB")) {
					firstUrl = "http://client.learning-app.example/ws/bbsws.do?action=billboard&pageNumber=1";
					loadurl(wv, firstUrl);

				} else if (code.equals("XXDD_XXSQ_XXWYH_SQGZ")
						|| code.equals("XXDD_XXSQ_XXWYH_SQWORK")
						|| code.equals("XXDD_XXSQ_XXWYH_WYBPS_WYZZ")
						|| code.equals("XXDD_XXSQ_CYWY")
						|| code.equals("XXDD_XXSQ_WYMD")) {
					firstUrl = "http://client.learning-app.example/ws/bbsws.do?action=starCommittee&forumcode="
							+ code + "&pageNumber=1";// 大明星委员会
					loadurl(wv, firstUrl);
				} else if (code.equals("jtzy")) {
					// An absent isSchooled (-1) adds no extra parameter and 5 is passed on as
					// type=5. Any other value is sent as isSchooled=1, so isSchooled=2 yields
					// "...&uid=<uid>&isSchooled=1".
					int isSchooled = getIntent().getIntExtra("isSchooled", -1);
					int subject = getIntent().getIntExtra("subject", 1);
					long uid = DataUtils.getUser(this).getUid();
					if (isSchooled == -1) {
						firstUrl = "http://client.learning-app.example/ws/make.do?action=makeHomework2&subjectid="
								+ subject + "&uid=" + uid;

					} else if (isSchooled == 5) {
						firstUrl = "http://client.learning-app.example/ws/make.do?action=makeHomework2&subjectid="
								+ subject + "&uid=" + uid + "&type="
								+ isSchooled;

					} else {
						firstUrl = "http://client.learning-app.example/ws/make.do?action=makeHomework2&subjectid="
								+ subject + "&uid=" + uid + "&isSchooled=1";
					}
					loadurl(wv, firstUrl);
				} else if (code.equals("blcgclassify")) {
					int subject = getIntent().getIntExtra("subject", 1);
					int type = getIntent().getIntExtra("type", 1);

					long uid = DataUtils.getUser(this).getUid();

					firstUrl = "http://client.learning-app.example/ws/make.do?action=makeHomework2&subjectid="
							+ subject + "&uid=" + uid + "&type=" + type;

					loadurl(wv, firstUrl);
				} else if (code.equals("better_edu")) {
					firstUrl = "http://client.learning-app.example/ws/better.do?action=postpage&topicid={topicid}".replace(
							"{topicid}",
							String.valueOf(getIntent().getIntExtra("topicid",
									-1)));
					loadurl(wv, firstUrl);
				}

				else if (code.equals("XXDD_FDGG_ZSJS")) {
					firstUrl = "http://client.learning-app.example/ws/bbsws.do?action=showallCompetition&forumcode=XXDD_FDGG";
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_QDLY_XGTD_XXXG")) {
					firstUrl = "http://client.learning-app.example/ws/happyreadingws.do?action=getAllHappyReadPage&forumcode={forumcode}&pageNumber=1".replace(
							"{forumcode}", "XXDD_QDLY_XGTD_XXXG");
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_QDLY_XGTD_WSAQ")) {
					firstUrl = "http://client.learning-app.example/ws/happyreadingws.do?action=getAllHappyReadPage&forumcode={forumcode}&pageNumber=1".replace(
							"{forumcode}", "XXDD_QDLY_XGTD_WSAQ");
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_QDLY_XGTD_ZWGL")) {
					firstUrl = "http://client.learning-app.example/ws/happyreadingws.do?action=getAllHappyReadPage&forumcode={forumcode}&pageNumber=1".replace(
							"{forumcode}", "XXDD_QDLY_XGTD_ZWGL");
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_QDLY_XGTD_JWLY")) {
					firstUrl = "http://client.learning-app.example/ws/happyreadingws.do?action=getAllHappyReadPage&forumcode={forumcode}&pageNumber=1".replace(
							"{forumcode}", "XXDD_QDLY_XGTD_JWLY");
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_NEW_ACTIVITY")) {
					int topicid = getIntent().getIntExtra("topicid", -1);
					int paperId = getIntent().getIntExtra("paperId", -1);
					firstUrl = "http://client.learning-app.example/ws/bbsws.do?action=postpageHobby&topicid={topicid}&paperid={paperid}".replace(
							"{topicid}", String.valueOf(topicid)).replace(
							"{paperid}", String.valueOf(paperId));
					loadurl(wv, firstUrl);
				}

				else if (code.equals("consolidatepaper")) {
					int id = getIntent().getIntExtra("id", -1);
					long uid = DataUtils.getUser(this).getUid();
					firstUrl = "http://client.learning-app.example/ws/consolidate.do?action=previewPaper&uid="
							+ uid + "&id=" + id;
					loadurl(wv, firstUrl);
				} else if (code.equals("dopaper"))// *************试卷***************
				{
					int id = getIntent().getIntExtra("id", -1);
					// Without a logged-in user the contest page opens with uid 0. The return skips
					// the rest of onCreate.
					if (StarApplication.getContext().getCurrentUser() == null) {
						firstUrl = "http://client.learning-app.example/ws/consolidate.do?action=contest&id={id}&uid=0"
								.replace("{id}", String.valueOf(id));
						loadurl(wv, firstUrl);
						return;
					} else {
						long uid = DataUtils.getUser(this).getUid();
						firstUrl = "http://client.learning-app.example/ws/consolidate.do?action=getExamPaper&id={id}&uid={uid}"
								.replace("{id}", String.valueOf(id)).replace(
										"{uid}", String.valueOf(uid));
						loadurl(wv, firstUrl);
					}
				}

				else if (code.equals("TEST_PAPERS_CHEATS")) {
					firstUrl = "http://client.learning-app.example/ws/consolidate.do?action=viewTips&id={id}".replace(
							"{id}", String.valueOf(getIntent().getIntExtra(
									"id", -1)));
					loadurl(wv, firstUrl);
				}

				else if (code.equals("XXDD_WORKPAPER")) {
					firstUrl = "http://client.learning-app.example/ws/homework.do?action=gradeReportList&id={id}".replace("{id}",
							String.valueOf(getIntent().getIntExtra(
									"KEY_WORKPAPER_ID", -1)));

					loadurl(wv, firstUrl);
				} else if (code.equals("_ctphb")) {// ***************错题排行榜
					firstUrl = "http://client.learning-app.example/ws/errorstatistic.do?action=errorStaPoints&pageNumber=1";
					loadurl(wv, firstUrl);
				} else if (code.equals("teacherRemark")) {// ***************老师评语
					long uid = DataUtils.getUser(this).getUid();
					int homeworkid = getIntent().getIntExtra("homeworkid", 0);

					firstUrl = UrlConstant.teacherRemark_xiangqing.replace(
							"{homeworkid}", homeworkid + "").replace("{uid}",
							uid + "");
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_XXSQ_QJZDY_QJLHD_HDBK")
						|| code.equals("XXDD_XXSQ_QJZDY_QJLLC_LCBK"))
				{
					firstUrl = "http://client.learning-app.example/ws/bbsws.do?action=familytoEvents&forumcode="
							+ code + "&pageNumber=1";
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_KCPJ")) {// ***************课程评价
					// lessonId must be present in the intent, because trim() is called on it
					// directly. The same holds for the other getStringExtra(...).trim() calls
					// below.
					String lessonId = getIntent().getStringExtra("lessonId")
							.trim();
					int parameter = getIntent().getIntExtra("parameter", -1);
					// Parameters 0 and 2 give the same first comment page, and 1 and 3 give the
					// same alternative comment page. 5 adds type=2. Anything else, including the
					// default -1, loads the list without a page number.
					if (parameter == 0) {
						firstUrl = "http://client.learning-app.example/ws/trainLesson.do?action=getComments&pageNumber=1&lessonId="
								+ lessonId;
					} else if (parameter == 1) {
						firstUrl = "http://client.learning-app.example/ws/aflatunLesson.do?action=getCommentsTest&pageNumber=1&lessonId="
								+ lessonId;
					} else if (parameter == 2) {
						firstUrl = "http://client.learning-app.example/ws/trainLesson.do?action=getComments&pageNumber=1&lessonId="
								+ lessonId;
					} else if (parameter == 3) {
						firstUrl = "http://client.learning-app.example/ws/aflatunLesson.do?action=getCommentsTest&pageNumber=1&lessonId="
								+ lessonId;
					} else if (parameter == 5) {
						firstUrl = "http://client.learning-app.example/ws/trainLesson.do?action=getComments&pageNumber=1&type=2&lessonId="
								+ lessonId;
					} else {
						firstUrl = "http://client.learning-app.example/ws/trainLesson.do?action=getComments&lessonId="
								+ lessonId;
					}
					loadurl(wv, firstUrl);

				} else if (code.equals("XXDD_CXSJ_CJBG")) {// ***************成绩报告
					String student_id = getIntent().getStringExtra(
							"KEY_USER_ID").trim();
					firstUrl = "http://client.learning-app.example/ws/homework.do?action=gradeReportList";
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_EPPJ")) {
					String lessonId = getIntent().getStringExtra("lessonId")
							.trim();
					firstUrl = "http://client.learning-app.example/ws/aflatunLesson.do?action=getCommentsTest&lessonId="
							+ lessonId;
					loadurl(wv, firstUrl);
				} else if (code.equals("XXDD_WFPJ")) {
					String lessonId = getIntent().getStringExtra("lessonId")
							.trim();
					firstUrl = "http://client.learning-app.example/ws/aflatunLesson.do?action=getCommentsTest&pageNumber=1&lessonId="
							+ lessonId;
					loadurl(wv, firstUrl);
				} else if (code.equals("KEY_STARSSHINE_USAGE")) {
					// This is the only code that recolours the top bar and shows a title. Other
					// pages keep the layout's default bar.
					rl_topbar.setBackgroundColor(getResources().getColor(
							R.color.colorPrimary));
					tv_title.setVisibility(View.VISIBLE);
					tv_title.setText(getResources().getString(
							R.string.xingdao_usage));
					firstUrl = "http://client.learning-app.example/ws/bbsws.do?action=showalltopic&forumcode=XXDD_FDGG_SHSMS&pageNumber=1";
					loadurl(wv, firstUrl);
				} else {
					// Fallback for all other codes. The first matching prefix decides which
					// function's click count is reported. The page is always the topic list of the
					// given forum code.
					final User user = DataUtils.getUser(this);
					// 统计功能点击次数
					if (code.startsWith("XXDD_TTXS_ZXTW"))
					{
						userModel.countClicks(user.getUid(),
								FuncConstants.ZZTW.getType());
					} else if (code.startsWith("XXDD_XXSQ_WCBF"))
					{
						userModel.countClicks(user.getUid(),
								FuncConstants.WCBF.getType());
					} else if (code.startsWith("XXDD_XXSQ_XXDLB"))
					{
						userModel.countClicks(user.getUid(),
								FuncConstants.XXDLB.getType());
					} else if (code.startsWith("XXDD_FDGG_XPYC"))
					{
						userModel.countClicks(user.getUid(),
								FuncConstants.XXYC.getType());
					} else if (code.startsWith("XXDD_FDGG_QSMX"))
					{
						userModel.countClicks(user.getUid(),
								FuncConstants.QSMX.getType());
					} else if (code.startsWith("XXDD_XXSQ_GRJZ_WSXW"))
					{
						// The share button is made visible only for this prefix. onViewClick then
						// shares a fixed URL.
						tv_share.setVisibility(View.VISIBLE);
					}
					firstUrl = "http://client.learning-app.example/ws/bbsws.do?action=showalltopic&forumcode=" + code
							+ "&pageNumber=1";
					loadurl(wv, firstUrl);
				}
			}
		}

		// 获取已启用的输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		for (InputMethodInfo imi : imm.getEnabledInputMethodList()) {
			imi.getClass();
		}

		imm.getCurrentInputMethodSubtype();// 当前输入法
		Settings.Secure.getString(
				getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);// 当前输入法
																			// ID

		List<InputMethodInfo> mInputMethodProperties = imm
				.getEnabledInputMethodList();

		final int N = mInputMethodProperties.size();

		for (int i = 0; i < N; i++) {
			InputMethodInfo imi = mInputMethodProperties.get(i);
			if (imi.getId().equals(
					Settings.Secure.getString(getContentResolver(),
							Settings.Secure.DEFAULT_INPUT_METHOD))) {
				break;
			}
		}

	}

	@Override
	protected void onResume() {
		// Runs after onCreate and again whenever the user returns, for example from the upload or
		// topic screens started by the bridge.
		super.onResume();

		// When mIsShared is true for the paper code, the register screen replaces this one.
		if (code.equals("dopaper") && mIsShared) {
			toRegisterUI();
			finish();
		} else {
			// These codes keep the current page as it is on return, so an in-progress form or
			// homework is not reloaded.
			if (code.equals("XXDD_XXSQ_QJZDY_QJLHD_HDBK")
					|| code.equals("XXDD_XXSQ_QJZDY_QJLLC_LCBK")
					|| code.equals("jtzy")) {
			} else if ("XXDD_QDLY_KLYD_MJZL".equals(code)) {
				// Returning here also skips delivering a pending uploaded image path.
				return;
			} else if (!code.equals("dopaper") && !code.equals("blcgclassify")
					&& !code.equals("XXDD_FDGG_ZSJS")
					&& !code.startsWith("XXDD_QDLY_TZXL")) {
				// Reloading refreshes lists that another activity may have changed, such as after
				// posting a reply.
				wv.reload();
			}

			String upLoadPicPath = DataUtils.getRecordUpLoadAnswerPicPath(this);

			// A non-empty stored path means UpLoadPicActivity recorded an image since the last
			// resume.
			if (!upLoadPicPath.equals("")) {
				System.out.println(upLoadPicPath);
				// 转义后作为JS字符串参数传给页面
				String jsPath = upLoadPicPath.replace("\\", "\\\\").replace(
						"'", "\\'");
				// The path sits inside a single-quoted JS literal. For example C:\a'b becomes
				// C:\\a\'b, so backslashes and quotes survive into the page's onuploadSuccess.
				wv.loadUrl("javascript:onuploadSuccess('" + jsPath
						+ "')");
				// 将用户最后选择的上传图片路径设置为空
				DataUtils.recordUpLoadAnswerPicPath(this, "");
			}
		}
	}

	/**
	 * Saves one record spanning start_time to now, typed by the first matching code prefix. Codes
	 * matching none are not recorded.
	 */
	@Override
	protected void onDestroy() {
		if (code.startsWith("XXDD_QDLY_MRMJ"))
		{
			ActionRecordUtils
					.saveAction(ActionType.MRMJ.getType(), start_time,
							System.currentTimeMillis(), null, this);
		} else if (code.startsWith("XXDD_QDLY_TZXL"))
		{
			ActionRecordUtils
					.saveAction(ActionType.KZXL.getType(), start_time,
							System.currentTimeMillis(), null, this);
		} else if (code.startsWith("XXDD_FDGG_XPYC"))
		{
			ActionRecordUtils
					.saveAction(ActionType.XXYC.getType(), start_time,
							System.currentTimeMillis(), null, this);
		} else if (code.startsWith("XXDD_FDGG_QSMX"))
		{
			ActionRecordUtils
					.saveAction(ActionType.QSMX.getType(), start_time,
							System.currentTimeMillis(), null, this);
		} else if (code.startsWith("XXDD_FDGG_XQAH"))
		{
			ActionRecordUtils
					.saveAction(ActionType.XQAH.getType(), start_time,
							System.currentTimeMillis(), null, this);
		} else if (code.startsWith("XXDD_QDLY_MHTT"))
		{
			ActionRecordUtils
					.saveAction(ActionType.MHTT.getType(), start_time,
							System.currentTimeMillis(), null, this);
		} else if (code.startsWith("jtzy"))
		{
			ActionRecordUtils
					.saveAction(ActionType.JTZY.getType(), start_time,
							System.currentTimeMillis(), null, this);
		}
		// Dropping pending messages cancels a queued finish or loading message. It also cancels
		// the five-minute pause timer, so none of these run against a destroyed activity.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@OnClick({ R.id.tv_share, R.id.iv_back, R.id.iv_finish })
	public void onViewClick(View view) {
		switch (view.getId()) {
		case R.id.tv_share:
			// 分享的Url写死，不使用firstUrl或currUrl
			String shareUrl = "http://client.learning-app.example/ws/bbsws.do?action=showalltopic&forumcode=XXDD_XXSQ_GRJZ_WSXW&pageNumber=1";
			String shareContent = getResources().getString(
					R.string.str_i_am_star_king);
			shareContent += " " + shareUrl;
			showShare(shareContent, shareUrl, "");
			break;
		case R.id.iv_back:
			// Routing through onBackPressed applies the same history and confirmation rules as the
			// hardware key.
			onBackPressed();
			break;
		case R.id.iv_finish:
			// This closes directly, without the homework confirmation that the back path shows.
			finish();
			break;
		default:
			break;
		}

	}

	private void showShare(String shareContent, String shareUrl,
			String shareEvaluateContent) {
	}

	private void showShareTest(String shareContent, String shareUrl,
			String shareEvaluateContent) {
	}

	private void startLoadVideo(String videoUrl) {
	}

	@SuppressLint("JavascriptInterface")
	public void loadurl(final WebView view, final String url) {
		view.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only 100% closes the loading dialog opened by message 0. A page that never
				// reaches 100 leaves it showing.
				if (newProgress == 100) {
					// 网页加载完成
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		// The public @JavascriptInterface methods of this anonymous object are the calls available
		// to the page as star.<method>. WebView invokes them on a background thread, which is why
		// some of them hand work to a Handler.
		Object bridge = new Object() {

			String P_BEFORE_TAG = "<p align='center'>";
			String P_AFTER_TAG = "</p>";
			AlertDialog mAlertDialog = null;

			@JavascriptInterface
			public void startDoHomework() {
				// The flag is never reset in this activity, so once started the back confirmation
				// stays active for the rest of the visit.
				isAlreadyDoingHomework = true;
			}

			@JavascriptInterface
			public void pauseDoHomework(final String uid, final String hwId) {
				isPausedDoHomework = true;
				pauseTimeMillis = System.currentTimeMillis();
				pauseDialog = new AlertDialog.Builder(WebViewNewActivity.this)
						.setTitle(
								getResources()
										.getString(R.string.tip_tip))
						.setMessage(
								getResources().getString(
										R.string.tip_pause_homework_press_continue))
						.setPositiveButton(
								getResources()
										.getString(R.string.tip_continue),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										isPausedDoHomework = false;

										// Minutes paused, rounded to one decimal with "#.#". For
										// example 90,000 ms gives 1.5 and 100,000 ms gives 1.666…,
										// reported as 1.7.
										float pauseTime = (System
												.currentTimeMillis() - pauseTimeMillis)
												/ 1000f / 60f;
										DecimalFormat df = new DecimalFormat(
												"#.#");
										pauseTime = Float.parseFloat(df
												.format(pauseTime));
										userModel.goOnDoHomework(
												Integer.parseInt(uid),
												Integer.parseInt(hwId),
												pauseTime);

									}
								}).create();
				// Neither the back key nor an outside touch can close the dialog, so leaving the
				// pause always goes through Continue or the timer.
				pauseDialog.setCancelable(false);
				pauseDialog.setCanceledOnTouchOutside(false);
				pauseDialog.show();

				// 5分钟后仍处于暂停状态则自动发送continue请求
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Only if Continue was not pressed within five minutes: the dialog is
						// closed and the server is told of a fixed 5-minute pause.
						if (isPausedDoHomework) {
							pauseDialog.dismiss();
							ToastUtil.show(
									mContext,
									getResources()
											.getString(
													R.string.tip_please_continue_done_homework));
							userModel.goOnDoHomework(Integer.parseInt(uid),
									Integer.parseInt(hwId), (float) 5);
						}
					}
				}, 5 * 60 * 1000);
			}

			@JavascriptInterface
			public void addTopic(final String forumcode) {
				Intent i = new Intent();
				i.putExtra("type", 2);
				i.putExtra("code", forumcode);
				i.setClass(WebViewNewActivity.this, HonorFaBiaoActivity.class);
				startActivity(i);
				handler.sendEmptyMessage(10);
			}

			@JavascriptInterface
			public void replyTopic(String forumcode, String topicid,
					String isActivity) {
				// Opens the composer in mode 3 with the topic id. For the "XXDD_FDGG_XPYC" forum
				// the activity flag is forced to "1" whatever the page passed.
				Intent i = new Intent();
				i.putExtra("type", 3);// 为3回复话题
				i.putExtra("isActivity",
						// 是否是活动，为1表示活动
						forumcode.equals("XXDD_FDGG_XPYC") ? String
								.valueOf(1) : isActivity);
				i.putExtra("code", forumcode);
				i.putExtra("topicid", topicid);
				i.setClass(WebViewNewActivity.this, HonorFaBiaoActivity.class);
				startActivity(i);
			}

			@JavascriptInterface
			public void UploadAnswerImages() {
				// The upload screen is started through myHandler rather than from the bridge
				// thread.
				myHandler.sendEmptyMessage(0);
			}

			@JavascriptInterface
			public void UploadAnswer2() {

			}

			@JavascriptInterface
			public void playAudio(String audioUrl) {
				// Playback runs on its own thread so the bridge call returns at once. Failures are
				// only printed.
				final String path = audioUrl;
				new Thread() {
					@Override
					public void run() {
						try {
							AudioUtils.playAudio(path);
						} catch (Exception e) {

							e.printStackTrace();
						}
					};
				}.start();
			}

			@JavascriptInterface
			public void playVideo(final String videoUrl) {
				Log.i(TAG, "======>>>palyVideo(String videoUrl)");
				startLoadVideo(videoUrl);
			}

			@JavascriptInterface
			public void toMyFruit() {
				// 学习银行
				NavigationUtils.toThreeGoodBankActivity(mContext);
			}

			@JavascriptInterface
			public void toGoodResult() {
				// 优秀成果
			}

			@JavascriptInterface
			public void toGoodHobby() {
				// 优秀爱好
			}

			@JavascriptInterface
			public void toGoodAttainment() {
				// 优秀修养
			}

			@JavascriptInterface
			public void toHappiness() {
			}

			@JavascriptInterface
			public void share(String paperId, String uniqueKey, String score) {
				Log.i(TAG, "WebView share the register test ------>>>" + "paperId=" + paperId + ",uniqueKey=" + uniqueKey + ",score=" + score);

			}

			@JavascriptInterface
			public void share(String paperId, String uniqueKey, String score, String account) {
				Log.i(TAG, "WebView share the register test ------>>>" + "paperId=" + paperId + ",uniqueKey=" + uniqueKey + ",score=" + score + ",account=" + account);
			}

			@JavascriptInterface
			public long getLoginId() {
				// Reads the user loaded in init(). The bridge is added only after init() has run
				// in onCreate.
				return user.getUid();
			}

			@JavascriptInterface
			public String getLoginPhone() {
				String phone = user.getPhone();
				// Only 11-character numbers are masked. Characters 0–3 and 8–10 are kept, so
				// "12345678901" becomes "1234****901". Other lengths are returned unchanged.
				if (phone.length() == 11){
					phone = phone.substring(0, 4) + "****" + phone.substring(8);
				}
				
				return phone;
			}
			
			
			private void dimissShareDialog() {
				if (mAlertDialog != null && mAlertDialog.isShowing()) {
					mAlertDialog.dismiss();
					mAlertDialog = null;
				}
			}

		};
		// The bridge is exposed only to the app's hosts. For any other URL a bridge added by an
		// earlier call is removed before loading.
		if (isAppPage(url)) {
			view.addJavascriptInterface(bridge, "star");
		} else {
			view.removeJavascriptInterface("star");
		}

		// Message 0 shows the loading dialog. Message 1 from onProgressChanged closes it.
		handler.sendEmptyMessage(0);// 网页开始加载
		// 设置网页打开时需要使用的cookies
		if (isAppPage(url)) {
			// Cookies go only to the app's own pages, so other hosts never receive them.
			ToolsKit.synCookies(this, url);
		}
		Log.d("url start", url);

		view.loadUrl(url);
	};

	/**
	 * Compares hosts case-insensitively. A null URL, or one with no host such as a "javascript:"
	 * URL, is never treated as an app page.
	 */
	private boolean isAppPage(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		// firstUrl's host counts as an app host. While firstUrl has no host this is null,
		// equalsIgnoreCase(null) is false, and only the fixed host matches.
		String firstHost = firstUrl == null ? null : Uri.parse(firstUrl).getHost();
		return host.equalsIgnoreCase("client.learning-app.example")
				|| host.equalsIgnoreCase(firstHost);
	}

	private void toRegisterUI() {
		Intent intent = new Intent(mContext, RegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * Created with the activity on the main thread, so the upload screen is started there. It
	 * starts the screen for any message it receives.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String curThreadName = Thread.currentThread().getName();
			Intent intent = new Intent();
			intent.setClass(WebViewNewActivity.this, UpLoadPicActivity.class);
			startActivity(intent);
		}
	};

	boolean mIsShared = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	public void init() {

		// The user is cached here for the bridge's getLoginId and getLoginPhone.
		user = DataUtils.getUser(this);
		iv_back.setImageResource(R.drawable.nav_icon_back);
		iv_finish.setImageResource(R.drawable.btn_search_clear);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setUseWideViewPort(true);// 将图片调整到适合webview的大小
		wv.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setSupportZoom(false);
		wv.getSettings().setBuiltInZoomControls(false);
		wv.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		wv.getSettings().setBlockNetworkImage(false);
		wv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Scale 0 leaves the WebView's default initial scale. The zoom calls below come after the
		// earlier false values, so zoom and the built-in controls end up enabled.
		wv.setInitialScale(0);
		// 设置可以支持缩放
		wv.getSettings().setSupportZoom(true);
		// 设置出现缩放工具
		wv.getSettings().setBuiltInZoomControls(true);
		// 扩大比例的缩放
		wv.getSettings().setUseWideViewPort(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("currUrl = " + view.getUrl());
				// currUrl and s_time refer to the page that finished last. callBack times the
				// topic from s_time.
				currUrl = view.getUrl();
				s_time = System.currentTimeMillis();
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true cancels WebView's own navigation. The URL is loaded through
				// loadurl instead, so bridge exposure and cookies follow the new host.
				loadurl(view, url);
				return true;
			}
		});

	}

	@Override
	public void onBackPressed() {
		// The on-screen back icon and system back both reach callBack with KEYCODE_BACK.
		callBack(KeyEvent.KEYCODE_BACK);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.e("onKeyDown-->", "back");
		// callBack returns false only for non-back keys on a loaded page. Those go to the default
		// handling.
		if (callBack(keyCode)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * First, before any navigation, saves a topic-viewing record if the current URL has a topicid.
	 * Then it either steps back in WebView history, finishes, or for started "jtzy" homework asks
	 * before finishing. When the WebView has no URL it finishes for any key.
	 */
	private boolean callBack(int keyCode) {
		if (wv.getUrl() == null) {
			finish();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				System.out.println("end_url = " + wv.getUrl());
				// URLRequest lowercases the whole URL, so keys and the recorded topicid value are
				// lowercase. If there is no query, the map is empty and nothing is saved.
				Map<String, String> mapRequest = URLRequest(wv.getUrl());
				if (code.startsWith("XXDD_XXSQ")) {
					if (mapRequest.containsKey("topicid"))
						ActionRecordUtils.saveAction(ActionType.XXSQ.getType(),
								s_time, System.currentTimeMillis(),
								mapRequest.get("topicid"), WebViewNewActivity.this);
				} else if (code.startsWith("XXDD_QDLY_KLYD")) {
					if (mapRequest.containsKey("topicid"))
						ActionRecordUtils.saveAction(ActionType.KLYD.getType(),
								s_time, System.currentTimeMillis(),
								mapRequest.get("topicid"), WebViewNewActivity.this);
				} else if (code.startsWith("XXDD_TTXS_ZXTW")) {
					if (mapRequest.containsKey("topicid"))
						ActionRecordUtils.saveAction(ActionType.ZXTW.getType(),
								s_time, System.currentTimeMillis(),
								mapRequest.get("topicid"), WebViewNewActivity.this);
				} else if (code.startsWith("jtzy")) {
					if (mapRequest.containsKey("topicid"))
						ActionRecordUtils.saveAction(ActionType.JTZY.getType(),
								s_time, System.currentTimeMillis(),
								mapRequest.get("topicid"), WebViewNewActivity.this);
				}

			}
			// These URL checks run only while history exists. Result pages such as a submitted
			// homework close the screen instead of going back into the submission.
			if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
				String endUrl = wv.getUrl();
				if (wv.getUrl().contains("showWCBF")) {
					finish();
					return true;
				} else if (wv.getUrl().contains("showStartGift")) {
					finish();
					return true;
				} else if (wv.getUrl().endsWith("submitHomework")) {
					finish();
					return true;
				} else if (wv.getUrl().indexOf("action=submitExamPaper") >= 0
						&& code.equals("XXDD_FDGG_ZSJS")) {
					// After an exam submission in the competition section, history is cleared and
					// the listing reloaded. Back then cannot return to the submitted paper, and
					// the next back on the listing finishes.
					wv.clearHistory();

					loadurl(
							wv,
							"http://client.learning-app.example/ws/bbsws.do?action=showallCompetition&forumcode=XXDD_FDGG");
					return true;
				} else if (wv.getUrl().indexOf("action=showallCompetition") >= 0
						&& code.equals("XXDD_FDGG_ZSJS")) {
					finish();
					return true;
				} else {
					wv.goBack();
					Log.d("url end", wv.getUrl());
					return true;
				}

			}

			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Reached only with no history left. Confirming finishes the activity. The
				// negative button does nothing, so the dialog closes and the page stays.
				if (code.startsWith("jtzy") && isAlreadyDoingHomework) {
					AlertDialog dialog = new AlertDialog.Builder(
							WebViewNewActivity.this)
							.setTitle(
									getResources().getString(R.string.tip_tip))
							.setMessage(
									getResources().getString(
											R.string.tip_doing_homework_sure_quite))
							.setPositiveButton(
									getResources()
											.getString(
													R.string.qqin_ren_tuan_manager_qinren_remove_sure),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();
										}
									})
							.setNegativeButton(
									getResources()
											.getString(
													R.string.qqin_ren_tuan_manager_qinren_remove_exit),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

										}
									}).create();
					dialog.show();
					return true;
				} else {
					finish();
					return true;

				}
			}
		}

		// Reached only when the page has a URL and the key is not back.
		return false;
	}


	/**
	 * 获取请求参数中所有的信息
	 */
	public Map<String, String> URLRequest(String URL) {
		// Splits the query into key/value pairs. For "x.do?Action=Get&topicid=7&flag" it returns
		// {action=get, topicid=7, flag=""}. Values are not URL-decoded, and a repeated key keeps
		// its last value.
		Map<String, String> mapRequest = new HashMap<String, String>();
		String[] arrSplit = null;
		String strUrlParam = TruncateUrlPage(URL);
		if (strUrlParam == null) {
			return mapRequest;
		}
		arrSplit = strUrlParam.split("[&]");
		for (String strSplit : arrSplit) {
			String[] arrSplitEqual = null;
			arrSplitEqual = strSplit.split("[=]");
			// "k=" splits to ["k"] and is stored with an empty value, as is a bare key. In "a=b=c"
			// only "b" is kept.
			if (arrSplitEqual.length > 1) {
				mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
			} else {
				if (!arrSplitEqual[0].equals("")) {
					mapRequest.put(arrSplitEqual[0], "");
				}
			}
		}
		return mapRequest;
	}

	/**
	 * Returns the lowercased text between the first and second '?'. It returns null when there is
	 * no '?' or nothing follows it: "a.do?" splits to ["a.do"].
	 */
	private static String TruncateUrlPage(String strURL) {
		String strAllParam = null;
		String[] arrSplit = null;
		strURL = strURL.trim().toLowerCase();
		arrSplit = strURL.split("[?]");
		// The length check is needed because split drops trailing empty strings. Without it,
		// "a.do?" would read past the single element.
		if (strURL.length() > 1 && arrSplit.length > 1) {
			if (arrSplit[1] != null) {
				strAllParam = arrSplit[1];
			}
		}
		return strAllParam;
	}

}
