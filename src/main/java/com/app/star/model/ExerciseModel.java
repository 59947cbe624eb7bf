/*
 * Wraps the exercise web service for Android screens. Each fetch method fills a URL template with
 * its arguments, sends an asynchronous GET on a shared AsyncHttpClient, parses the JSON reply with
 * Gson type tokens through JsonUtil, and reports through OnMessageResponse with a key string, the
 * data and a success flag. The constructor creates that client and attaches the auth header from
 * the stored user, so it runs before any fetch. A failure body containing both "401" and "Android
 * Toast" also shows a please-login-again toast. A few methods only build and return URLs for the
 * caller to load.
 */
package com.app.star.model;

import android.content.Context;
import android.util.Log;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.ChineseWord;
import com.app.star.pojo.ClassTimeMode;
import com.app.star.pojo.EnglishWord;
import com.app.star.pojo.ExerciseFlowerSetting;
import com.app.star.pojo.KnowledgePoint;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.SimpleSchool;
import com.app.star.pojo.SimpleTeacher;
import com.app.star.pojo.Unit;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.JsonUtil;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsValidate;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.List;

public class ExerciseModel extends BaseModel {

	protected static String TAG = ExerciseModel.class.getSimpleName();
	/**
	 * Static, so all ExerciseModel instances share one client; each constructor call replaces it,
	 * and all instances then send with the newest client's timeout and auth header.
	 */
	private static AsyncHttpClient client;
	/**
	 * Kept for connectivity checks, toasts and string lookups inside the response callbacks, which
	 * run after the calling method has already returned.
	 */
	Context context;

	public ExerciseModel(Context context) {// 新建时候赋值
		super(context);
		this.context = context;
		client = new AsyncHttpClient();
		// The timeout is in milliseconds: 5 * 60 * 1000 = 300000, so five minutes per request.
		client.setTimeout(5 * 60 * 1000);
		// The auth header is fixed here, at construction; if no user is stored yet, requests go
		// out without it, and a model built before login does not pick up credentials later.
		User user = DataUtils.getUser(context);
		if (user != null) {
			// Encodes "username:password" with Authcode and the given key; the result is sent as
			// the "auth" header on each request this client makes.
			String encode = Authcode.authcodeEncode(user.getUsername() + ":"
					+ user.getPassword(), "YOUR_AUTH_KEY");
			client.addHeader("auth", encode);
		}
	}

	/**
	 * Sends the request without a connectivity pre-check; the result arrives as a
	 * List<ClassTimeMode> under the key UrlConstant.CLASSTIME.
	 */
	public void getClassPoint(final int unitid) {// 获取课时列表
		// unitid + "" turns the int into text, so unitid 12 replaces "{unitid}" with "12".
		String url = UrlConstant.CLASSTIME.replace("{unitid}", unitid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<List<ClassTimeMode>>() {
				}.getType();
				// The TypeToken keeps the generic element type at runtime, so the JSON array is
				// parsed into ClassTimeMode objects and not into untyped maps.
				List<ClassTimeMode> classTimes = (List<ClassTimeMode>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// The key is the template constant, not the filled URL, so a listener can match
				// the kind of request but cannot tell which unit the reply is for.
				OnMessageResponse(UrlConstant.CLASSTIME, classTimes, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				// Both branches report the same failure; the 401 test only decides whether a login
				// toast is shown as well, and a null body skips the toast.
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CLASSTIME, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CLASSTIME, null, false);
				}
			}
		});
	}

	/**
	 * 按照单元获取知识点
	 */
	public void getKnowledge(final int unitid) {
		// Follows the same flow as getClassPoint, but parses KnowledgePoint items and reports
		// under UrlConstant.ALLKNOWLEDGE.
		String url = UrlConstant.ALLKNOWLEDGE.replace("{unitid}", unitid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<List<KnowledgePoint>>() {
				}.getType();
				List<KnowledgePoint> knowledgePoints = (List<KnowledgePoint>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.ALLKNOWLEDGE, knowledgePoints,
						true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ALLKNOWLEDGE, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ALLKNOWLEDGE, null, false);
				}
			}
		});
	}

	/**
	 * 获取所有章
	 * 
	 * @param uid
	 * @param subjectid
	 * @param gradeid
	 */
	public void getUnits(final long uid, final int subjectid, final int gradeid) {
		// Fills three placeholders in turn; uid 7, gradeid 3 and subjectid 2 put "7", "3" and "2"
		// into the template, and the order does not matter because the placeholder names are
		// distinct.
		String url = UrlConstant.ALLUNIT.replace("{uid}", uid + "")
				.replace("{gradeid}", gradeid + "").replace("{subjectid}", subjectid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<List<Unit>>() {
				}.getType();
				List<Unit> units = (List<Unit>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.ALLUNIT, units, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ALLUNIT, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ALLUNIT, null, false);
				}
			}
		});
	}

	/**
	 * 按菜单编码获取小红花设置
	 */
	public void getFlowers(final String menucode) {
		// When offline, the method only shows a toast and returns without calling
		// OnMessageResponse, so a waiting screen gets no callback.
		if (!ToolsValidate.hasInternetConnected(context)) {
			ToastUtil.show(context, "请检查网络连接");
		} else {
			Log.e("getFlowers--->", menucode + "");
			// menucode must be non-null, because String.replace throws NullPointerException for a
			// null replacement.
			String url = "http://client.exercise.example/ws/exercise.do?action=getFlowersSetting&menucode={menucode}"
					.replace("{menucode}", menucode);

			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.v(TAG, "onSuccess");
					Type type = new TypeToken<List<ExerciseFlowerSetting>>() {
					}.getType();
					List<ExerciseFlowerSetting> exerciseFlowerSettings = (List<ExerciseFlowerSetting>) JsonUtil
							.parseAnnotationObjecta(content, type);
					// The menu code itself is the callback key, so replies to requests for
					// different menus can be told apart.
					OnMessageResponse(menucode, exerciseFlowerSettings, true);
				}

				@Override
				public void onFailure(Throwable error, final String content) {
					Log.e(TAG, "onFailure error : " + error.toString()
							+ " content : " + content);
					if (content != null && content.contains("401")
							&& content.contains("Android Toast")) {
						// Unlike the unit and knowledge fetches, the raw response body is passed
						// as the failure data instead of null.
						OnMessageResponse(menucode, content, false);
						ToastUtil.show(context, context.getResources()
								.getString(R.string.please_login_again));
					} else {
						OnMessageResponse(menucode, content, false);

					}
				}

			});
		}
	}

	/**
	 * 	获取按知识点随机出题的地址
	 * 
	 * @param knowledgeid
	 * @param gradeid
	 * @param subjectid
	 */
	public String getJCXLWebUrl(int knowledgeid, int gradeid, int subjectid) {

		// Only builds the query string; no request is sent, so nothing is reported through
		// OnMessageResponse.
		String url = "http://client.exercise.example/ws/exercise.do?action=getRandTenQuestionByKnowId&knowledgeid="
				+ knowledgeid + "&gradeid=" + gradeid + "&subjectid=" + subjectid;

		return url;
	}

	/**
	 * 	获取试卷地址，按老师或学校筛选；两者都为0时返回空串
	 * 
	 * @param teacherid
	 * @param schoolid
	 * @param difficulty
	 * @param subjectid
	 * @param gradeid
	 * @param uid
	 */
	public String getExamPaperUrl(int teacherid, int schoolid,
			int difficulty, int subjectid, int gradeid, String uid) {

		String url = "";
		// teacherid takes precedence over schoolid: teacherid 5 with schoolid 3 gives a teacherid
		// query and the school is dropped; 0 for both leaves url empty.
		if (teacherid != 0) {
			url = "http://client.exercise.example/ws/exercise.do?action=getExamPaperByTid"
					+ "&subjectid="
					+ subjectid + "&gradeid=" + gradeid + "&teacherid="
					+ teacherid + "&difficulty=" + difficulty + "&uid=" + uid;
			System.out.println("xxxxx" + url);
		} else if (schoolid != 0) {
			url = "http://client.exercise.example/ws/exercise.do?action=getExamPaperByTid"
					+ "&subjectid="
					+ subjectid + "&gradeid=" + gradeid + "&schoolid="
					+ schoolid + "&difficulty=" + difficulty + "&uid=" + uid;
			System.out.println("xxxxx" + url);

		}
		return url;
	}

	/**
	 * 	获取试卷时长地址，按老师或学校筛选；两者都为0时返回空串
	 * 
	 * @param teacherid
	 * @param schoolid
	 * @param difficulty
	 * @param subjectid
	 * @param gradeid
	 * @param uid
	 */
	public String getShijuanTimeLen(int teacherid, int schoolid,
			int difficulty, int subjectid, int gradeid, String uid) {

		String url = "";
		// Uses the same choice as getExamPaperUrl with a different action; teacherid 0 and
		// schoolid 9 give a schoolid query.
		if (teacherid != 0) {
			url = "http://client.exercise.example/ws/exercise.do?action=getExamTimeByTid"
					+ "&subjectid="
					+ subjectid + "&gradeid=" + gradeid + "&teacherid="
					+ teacherid + "&difficulty=" + difficulty + "&uid=" + uid;
			System.out.println("xxxxx" + url);
		} else if (schoolid != 0) {
			url = "http://client.exercise.example/ws/exercise.do?action=getExamTimeByTid"
					+ "&subjectid="
					+ subjectid + "&gradeid=" + gradeid + "&schoolid="
					+ schoolid + "&difficulty=" + difficulty + "&uid=" + uid;
			System.out.println("xxxxx" + url);

		}
		return url;
	}

	/**
	 * 获取汉字列表
	 * 
	 * @param uid
	 * @param gradeid
	 * @param termtype
	 * @param lessonid
	 * @param unitid
	 */
	public void getFonts(final String uid, final String gradeid,
			final int termtype, final int lessonid, final int unitid) {
		// The URL is built before the connectivity check. uid and gradeid are Strings and must be
		// non-null for replace, while the int parameters are turned into text with + "".
		String url = "http://client.exercise.example/ws/exercise.do?action=getfonts&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}"
				.replace("{uid}", uid)
				.replace("{gradeid}", gradeid)
				.replace("{termtype}", termtype + "")
				.replace("{lessonid}", lessonid + "")
				.replace("{unitid}", unitid + "");
		if (!ToolsValidate.hasInternetConnected(context)) {
			ToastUtil.show(context, "请检查网络连接");
		} else {
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.v(TAG, "onSuccess");
					Type type = new TypeToken<List<ChineseWord>>() {
					}.getType();
					List<ChineseWord> fonts = (List<ChineseWord>) JsonUtil
							.parseAnnotationObjecta(content, type);
					// The key is a fixed literal with its braces left unfilled, not the URL that
					// was requested, so listeners must compare against this exact string, and the
					// filled values never reach the callback.
					OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getfonts&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}",
							fonts, true);
				}

				@Override
				public void onFailure(Throwable error, final String content) {
					Log.e(TAG, "onFailure error : " + error.toString()
							+ " content : " + content);
					if (content != null && content.contains("401")
							&& content.contains("Android Toast")) {
						OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getfonts&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}",
								null, false);
						ToastUtil.show(context, context.getResources()
								.getString(R.string.please_login_again));
					} else {
						// On a non-401 failure, the body is read as a single ChineseWord and its
						// getBasicDatas() result is passed on; a null body, or a parse that yields
						// null, sends null.
						ChineseWord basicDa = content == null ? null : (ChineseWord) JsonUtil
								.parseAnnotationObjecta(content,
										ChineseWord.class);
						BasicData basicData = null;
						if (basicDa != null) {
							basicData = basicDa.getBasicDatas();
						}

						OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getfonts&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}",
								basicData, false);
					}
				}
			});
		}

	}

	/**
	 * 获取英语单词列表
	 * 
	 * @param uid
	 * @param gradeid
	 * @param termtype
	 * @param lessonid
	 * @param unitid
	 */
	public void getEnglishWord(final String uid, final String gradeid,
			final int termtype, final int lessonid, final int unitid) {
		// Connectivity is checked before the URL is built; when offline, only a toast is shown and
		// no callback follows.
		if (!ToolsValidate.hasInternetConnected(context)) {
			ToastUtil.show(context, "请检查网络连接");
		} else {
			String url = "http://client.exercise.example/ws/exercise.do?action=getwords&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}"
					.replace("{uid}", uid)
					.replace("{gradeid}", gradeid)
					.replace("{termtype}", termtype + "")
					.replace("{lessonid}", lessonid + "")
					.replace("{unitid}", unitid + "");
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.v(TAG, "onSuccess");
					Type type = new TypeToken<List<EnglishWord>>() {
					}.getType();

					List<EnglishWord> words = (List<EnglishWord>) JsonUtil
							.parseAnnotationObjecta(content, type);
					OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getwords&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}",
							words, true);
				}

				@Override
				public void onFailure(Throwable error, final String content) {
					Log.e(TAG, "onFailure error : " + error.toString()
							+ " content : " + content);
					// The failure body is parsed as BasicData before branching, so the 401 path
					// and the other path hand the same object, or null for a null body, to the
					// callback.
					Type type = new TypeToken<BasicData>() {
					}.getType();
					BasicData basicData = content == null ? null : (BasicData) JsonUtil
							.parseAnnotationObjecta(content, type);
					if (content != null && content.contains("401")
							&& content.contains("Android Toast")) {
						OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getwords&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}",
								basicData, false);
						ToastUtil.show(context, context.getResources()
								.getString(R.string.please_login_again));
					} else {
						OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getwords&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}",
								basicData, false);
					}
				}
			});
		}
	}

	/**
	 * 老师列表 的获取
	 * 
	 * @param page
	 */
	public void getTeachers(final String page) {
		// page is inserted as text and must be non-null; when offline, only a toast is shown and
		// no callback follows.
		if (!ToolsValidate.hasInternetConnected(context)) {
			ToastUtil.show(context, "请检查网络连接");
		} else {
			String url = "http://client.exercise.example/ws/exercise.do?action=getTeacher&page={page}".replace("{page}", page);
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.v(TAG, "onSuccess");
					// PageBean holds one page of SimpleTeacher entries, and the token keeps both
					// generic levels so the nested list parses into typed objects.
					Type type = new TypeToken<PageBean<SimpleTeacher>>() {
					}.getType();
					PageBean<SimpleTeacher> simpleTeachers = (PageBean<SimpleTeacher>) JsonUtil
							.parseAnnotationObjecta(content, type);
					OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getTeacher&page={page}", simpleTeachers,
							true);
				}

				@Override
				public void onFailure(Throwable error, final String content) {
					Log.e(TAG, "onFailure error : " + error.toString()
							+ " content : " + content);
					if (content != null && content.contains("401")
							&& content.contains("Android Toast")) {
						// On failure the raw body String is passed, so listeners receive a String
						// here instead of a PageBean and need to check the success flag before
						// casting.
						OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getTeacher&page={page}", content,
								false);
						ToastUtil.show(context, context.getResources()
								.getString(R.string.please_login_again));
					} else {
						OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getTeacher&page={page}", content,
								false);
					}
				}
			});
		}
	}

	/**
	 * 学校列表的获取
	 * 
	 * @param page
	 */
	public void getSchools(final String page) {
		if (!ToolsValidate.hasInternetConnected(context)) {
			ToastUtil.show(context, "请检查网络连接");
		} else {
			// Mirrors getTeachers with the school action: PageBean<SimpleSchool> on success, and
			// the raw body String on failure.
			String url = "http://client.exercise.example/ws/exercise.do?action=getSchool&page={page}".replace("{page}", page);
			client.get(url, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					Log.v(TAG, "onSuccess");
					Type type = new TypeToken<PageBean<SimpleSchool>>() {
					}.getType();
					PageBean<SimpleSchool> simpleSchools = (PageBean<SimpleSchool>) JsonUtil
							.parseAnnotationObjecta(content, type);
					OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getSchool&page={page}", simpleSchools,
							true);
				}

				@Override
				public void onFailure(Throwable error, final String content) {
					Log.e(TAG, "onFailure error : " + error.toString()
							+ " content : " + content);
					if (content != null && content.contains("401")
							&& content.contains("Android Toast")) {
						// As in getTeachers, both failure branches pass the same body; only the
						// toast differs.
						OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getSchool&page={page}", content,
								false);
						ToastUtil.show(context, context.getResources()
								.getString(R.string.please_login_again));
					} else {
						OnMessageResponse("http://client.app-host.example/ws/exercise.do?action=getSchool&page={page}", content,
								false);
					}
				}
			});
		}
	}
}
