/*
 * Shows an exercise page in a WebView and gives the page a JavaScript bridge named "star" for
 * opening a reply screen, the fruit bank, audio or video. A factory method sets the isBLCG mode,
 * plus a subject id or a URL, before the fragment is attached. onAttach builds the ExerciseModel,
 * onCreateView injects the WebView, and onActivityCreated picks the URL for the mode and hands it
 * to initWebView. Mode 0 builds the URL from intent extras, modes 2 and 3 use the given URL, and
 * other modes leave url as it was. Links are kept in the WebView only when they stay on the page's
 * host.
 */
package com.app.star.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.star.R;
import com.app.star.model.ExerciseModel;
import com.app.star.pojo.User;
import com.app.star.ui.HonorFaBiaoActivity;
import com.app.star.ui.SpecVideoPlayActivity;
import com.app.star.util.AudioUtils;
import com.app.star.util.CommonUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * ClassName:AnswerFragment
 * Action:
 * 插播题目   isBLCG=0   (默认就是 0 )
 * 推送的广播题目   isBLCG=1
 * 学习管家 的试卷   isBLCG=2  (本课,本周 isBLCG=2,subjectid=x,本5道)
 * 全校仨好习题   isBLCG=3
 */
public class AnswerFragment extends Fragment {
	protected static final String TAG = AnswerFragment.class
			.getSimpleName();
	@ViewInject(R.id.webView)
	private WebView mWebView;
	ExerciseModel mExerciseModel;
	/**
	 * Mode code as listed in the class comment; stays 0 unless a factory method sets it.
	 */
	private int isBLCG = 0;
	public int mSubjectid;
	private String mUrl;
	/**
	 * URL loaded by initWebView; isSameHost also compares link targets against this value.
	 */
	private String url;

	public static Fragment newInstance() {
		Fragment mFragment = new AnswerFragment();
		return mFragment;
	}

	/**
	 * 有问题的观看规律课
	 * 
	 * @param subjectid
	 * @return
	 */
	public static Fragment newInstance(int subjectid) {
		Fragment mFragment = new AnswerFragment();
		((AnswerFragment) mFragment).isBLCG = 1;
		((AnswerFragment) mFragment).mSubjectid = subjectid;
		return mFragment;
	}

	/**
	 * isBLCG=2  (本课,本周 isBLCG=2)
	 * 全校仨好习题   isBLCG=3
	 * @param url
	 * @param status
	 * @return
	 */
	public static Fragment newInstance(String url,int status) {
		Fragment mFragment = new AnswerFragment();
		((AnswerFragment) mFragment).isBLCG = status;
		((AnswerFragment) mFragment).mUrl = url;
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mExerciseModel = new ExerciseModel(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_webview_content, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		User u = DataUtils.getUser(getActivity());
		// Starts from the user's own grade. A "gradeid" intent extra replaces it unless the role
		// code is "4", and a non-numeric extra makes parseInt throw here.
		int gradeid = u.getGradeid();
		if (getActivity().getIntent().getStringExtra("gradeid") != null) {
			if (!u.getRolecode().equals("4"))
				gradeid = Integer.parseInt(getActivity().getIntent()
						.getStringExtra("gradeid"));
		}

		if (isBLCG == 0) {//插播题目
			Intent intent = getActivity().getIntent();
			// Missing int extras fall back to 0. The subject id arrives as a string, and a null or
			// non-numeric value such as "abc" falls back to id 0 through the catch.
			int teacherid = intent.getIntExtra("teacherid", 0);
			int schoolid = intent.getIntExtra("schoolid", 0);
			int difficulty = intent.getIntExtra("difficulty", 0);
			String subjectid = intent.getStringExtra("subjectid");
			int id;
			try {
				id = Integer.parseInt(subjectid);
			} catch (NumberFormatException e) {
				id = 0;
			}
			url = mExerciseModel.getExamPaperUrl(teacherid,
					schoolid, difficulty, id,
					gradeid, "" + u.getUid());
		} else if (isBLCG==2||isBLCG == 3) {
			url=mUrl;
		}
		initWebView(url);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(String url) {
		// Runs before loadUrl, so the cookies it sets are in place for the first request.
		ToolsKit.synCookies(getActivity(), url);
		mWebView.loadUrl(url);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置是否支持变焦
		mWebView.getSettings().setSupportZoom(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
		// Network images stay blocked until onPageFinished unblocks them, so the page text can
		// render first.
		mWebView.getSettings().setBlockNetworkImage(true);
		mWebView.getSettings().setRenderPriority(RenderPriority.HIGH);
		mWebView.setInitialScale(0);
		// Only low, medium and high densities are mapped (to CLOSE, MEDIUM and FAR); any other
		// density, such as 320 dpi, keeps the MEDIUM default.
		int screenDensity = getResources().getDisplayMetrics().densityDpi ;
		ZoomDensity zoomDensity = ZoomDensity.MEDIUM;
		switch (screenDensity ) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoomDensity = ZoomDensity.FAR;
			break;
		}
		mWebView.getSettings().setDefaultZoom(zoomDensity);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Same-host links load in this WebView. Other links go to whatever app handles
				// ACTION_VIEW, and are only logged if none exists. Returning true in both cases
				// stops the WebView from handling the navigation itself.
				if (isSameHost(url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						Log.i(TAG, "======>>>no activity for " + url);
					}
				}
				return true;
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mWebView.getSettings().setBlockNetworkImage(false);
			}
		});
		// Only methods annotated with @JavascriptInterface can be called from page script as
		// star.name(...), and the WebView runs those calls on its own background thread, not the
		// UI thread.
		mWebView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void replyTopic(String forumcode, String topicid) {
				// Opens HonorFaBiaoActivity with type 3 and the forum code and topic id passed in
				// from the page.
				Intent i = new Intent();
				i.putExtra("type", 3);
				i.putExtra("code", forumcode);
				i.putExtra("topicid", topicid);
				i.setClass(getActivity(),HonorFaBiaoActivity.class);
				getActivity().startActivity(i);
			}

			@JavascriptInterface
			public void toMyFruit(){
				NavigationUtils.toThreeGoodBankActivity(getActivity());
			}

			@JavascriptInterface
			public void playAudio(final String audioUrl) {
				// Each call starts a new thread so the bridge call returns at once; playback
				// errors are only printed.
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

			@JavascriptInterface
			public void playVideo(String videoUrl) {
				Log.i(TAG, "======>>>palyVideo(String videoUrl)");

				startLoadVideo(videoUrl);
			}
		}, "star");
	}

	/** Whether target is on the page url's host (CommonUtils.isSameHost). */
	private boolean isSameHost(String target) {
		// Compares against the url field set in onActivityCreated, not against whatever page is
		// showing after later navigation.
		return CommonUtils.isSameHost(url, target);
	}

	private void startLoadVideo(String videoUrl) {

		Intent intent = new Intent();
		intent.setClass(getActivity(),SpecVideoPlayActivity.class);
		intent.putExtra("videoAbsoluteUrl", videoUrl);
		intent.putExtra("videoUrl", videoUrl);
		// Started from the host activity with request code 0, so the result reaches the activity's
		// onActivityResult, not this fragment's. Both extras carry the same URL.
		getActivity().startActivityForResult(intent, 0);
		return;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, including the first one right after onActivityCreated, so the page
		// is requested again after its initial load.
		mWebView.reload();
	};
}
