/*
 * Sends user, family, growth, course and organisation requests through one shared AsyncHttpClient
 * and reports each outcome to listeners through BaseModel.OnMessageResponse. Most methods report
 * under the unfilled UrlConstant template rather than the url actually sent, so listeners compare
 * url with those fields using equals. The exceptions are the methods that take a caller's url or
 * trim optional segments, which report under that url or the trimmed template. Each method fills
 * the template's {name} placeholders (text through encode, numbers by string concatenation) or
 * builds RequestParams for a POST, then parses the body in onSuccess into the type the listener
 * must cast to. Every onFailure reports false; when the body contains both "401" and "Android
 * Toast", it also shows the please-login-again toast.
 */
package com.app.star.model;

import android.content.Context;
import android.util.Log;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.pojo.AflatunJoin;
import com.app.star.pojo.AflatunLesson;
import com.app.star.pojo.AflatunLessonEnter;
import com.app.star.pojo.AflatunTeacher;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.BetterInfo;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.ClassingSetting;
import com.app.star.pojo.CommentSummary;
import com.app.star.pojo.ConsolidatePaperInfo;
import com.app.star.pojo.ConsolidateSelections;
import com.app.star.pojo.CourseCommentResult;
import com.app.star.pojo.CourseNightComment;
import com.app.star.pojo.Donation;
import com.app.star.pojo.DynamicEvaluation;
import com.app.star.pojo.EnrollInfo;
import com.app.star.pojo.ErrorHomeworkCount;
import com.app.star.pojo.ErrorQuestionCountModel;
import com.app.star.pojo.ErrorStrengthCount;
import com.app.star.pojo.EvaluationHistory;
import com.app.star.pojo.ExamPaper;
import com.app.star.pojo.ExcellentStudyMain;
import com.app.star.pojo.ExchangeInfo;
import com.app.star.pojo.ExerciseRecord;
import com.app.star.pojo.ExperiencePavilion;
import com.app.star.pojo.FragmentMXModel;
import com.app.star.pojo.FruitSummary;
import com.app.star.pojo.HomeworkHistory;
import com.app.star.pojo.HonestValue;
import com.app.star.pojo.InstitutionLesson;
import com.app.star.pojo.JiaFengJiaGuiModel;
import com.app.star.pojo.KnowledgePoint;
import com.app.star.pojo.LessonComment;
import com.app.star.pojo.LimitSetting;
import com.app.star.pojo.MusicMode;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.MyBigTargetsInfo;
import com.app.star.pojo.MyFruitInfo;
import com.app.star.pojo.MyFruitVO;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.OrganizationInfo;
import com.app.star.pojo.OrganizationJoin;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.PromiseAppealEx;
import com.app.star.pojo.QuXianModel;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.RecommendOrgs;
import com.app.star.pojo.RecommendUrl;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.SMSInvitationModel;
import com.app.star.pojo.SelfCommendResults;
import com.app.star.pojo.ShareSite;
import com.app.star.pojo.SingleUp_OpenSubModel;
import com.app.star.pojo.SpecVideoMode;
import com.app.star.pojo.StarSelfRecommend;
import com.app.star.pojo.Student;
import com.app.star.pojo.TargetStatus;
import com.app.star.pojo.TeacherInfo;
import com.app.star.pojo.TeacherRemark;
import com.app.star.pojo.TimeMachine;
import com.app.star.pojo.TodayMyFruitInfo;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.TrainLessonEnrollInfo;
import com.app.star.pojo.Unit;
import com.app.star.pojo.UpdateInfo;
import com.app.star.pojo.UrlSetting;
import com.app.star.pojo.User;
import com.app.star.pojo.YoungActivity;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.JsonUtil;
import com.app.star.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 用户、家庭、成长、课程等业务的网络请求。每个请求返回后以未填参数的地址模板
 * （UrlConstant 中的常量）为标识回调 OnMessageResponse。
 */
public class UserModel extends BaseModel {

	/**
	 * Log tag for every callback: onSuccess logs at verbose level, and onFailure logs the error
	 * and the body at error level.
	 */
	protected static String TAG = UserModel.class.getSimpleName();
	/**
	 * Static, so each constructor replaces it, and every UserModel instance, old or new, sends
	 * through the client of the newest one, with the auth header of the user saved at that moment.
	 */
	private static AsyncHttpClient client;
	/**
	 * The same object as BaseModel.mContext; the callbacks use it for toasts, string resources and
	 * DataUtils.
	 */
	Context context;

	public UserModel(Context context) {// 新建时候赋值
		super(context);
		this.context = context;
		client = new AsyncHttpClient();
		// 5 * 60 * 1000 = 300000 ms, so a request can wait up to five minutes before it fails.
		client.setTimeout(5 * 60 * 1000);
		// With no saved user the client gets no auth header, and every request goes out without
		// one.
		User user = DataUtils.getUser(context);
		if (user != null) {
			// The header value is the saved username and password joined by a colon, encoded with
			// Authcode.
			String encode = Authcode.authcodeEncode(user.getUsername() + ":"
					+ user.getPassword(), "YOUR_AUTH_KEY");
			client.addHeader("auth", encode);
		}
	}

	/**
	 * 失败回复中的提示文字（BasicData 的 msg），无法解析时原样返回
	 */
	private static String failureMessage(String content) {
		// Used by the failures of setPayPwd and of the two add-member calls, so listeners get a
		// message instead of the raw body.
		BasicData basic = (BasicData) JsonUtil.parseAnnotationObjecta(content, BasicData.class);
		// A body that parses gives its msg; a body that does not parse gives the body itself,
		// which can be null.
		return basic != null ? basic.getMsg() : content;
	}

	/**
	 * 地址中的文字参数按 UTF-8 编码，null 作空串
	 */
	private static String encode(String text) {
		// A null value fills its placeholder with nothing; for example, "a={x}" becomes "a=".
		if (text == null) {
			return "";
		}
		try {
			// Form encoding turns a space into "+" and "&" into "%26", so a value cannot end its
			// query parameter early or add another one.
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch only satisfies the checked
			// exception; it would return the text unencoded.
			return text;
		}
	}

	/**
	 * 登录（旧接口），返回用户信息
	 */
	public void login(final String phone, final String password) {
		// Phone and password go in the body, not the address, so they stay out of the logs.
		String url = UrlConstant.USER_POST_LOGIN.replace("&phone={phone}&password={password}", "");
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", password);

		// A POST, so both fields travel in the form body.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				User user = (User) JsonUtil
						.parseAnnotationObjecta(content, User.class);
				// Listeners match the full template constant, not the trimmed url that was sent.
				OnMessageResponse(UrlConstant.USER_POST_LOGIN, user, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// The failure body is parsed as a User too, so a listener receives whatever that
				// parse yields, along with false.
				User user = (User) JsonUtil
						.parseAnnotationObjecta(content, User.class);
				// A null body skips this test. Both branches send the same payload; only the first
				// also asks the user to log in again.
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.USER_POST_LOGIN, user, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.USER_POST_LOGIN, user, false);
				}
			}
		});
	}

	/**
	 * 登录，返回带状态码的用户信息
	 */
	public void login2(final String phone, final String password) {
		// Phone and password go in the body, not the address, so they stay out of the logs.
		String url = UrlConstant.USER_POST_LOGIN2.replace("&phone={phone}&password={password}", "");
		// Trimmed the same way as in login; the reply key stays the full USER_POST_LOGIN2.
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", password);

		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Unlike login, the body is read as a ResponseMsg wrapping the User, so listeners
				// cast to ResponseMsg<User>.
				Type type = new TypeToken<ResponseMsg<User>>() {
				}.getType();
				ResponseMsg<User> resp = (ResponseMsg<User>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.USER_POST_LOGIN2, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// No failure body is parsed here; both branches send null.
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.USER_POST_LOGIN2, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.USER_POST_LOGIN2, null, false);
				}
			}
		});
	}

	/**
	 * 注册新用户（手机号、密码、短信验证码、设备号、IP、商家编号、邀请码）
	 */
	public void reg3(final String phone, final String password,
			final String verifycode, final String deviceId, final String ip,
			final int sellerId, final String inviteCode) {
		// Registration posts to the template as it is; nothing in the url is filled.
		String url = UrlConstant.USER_POST_REG;

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("password", password);
		params.put("verifycode", verifycode);
		params.put("deviceId", deviceId);
		params.put("ip", ip);
		// sellerId is an int turned into decimal text; for example, 7 becomes "7".
		params.put("sellerId", sellerId + "");
		params.put("inviteCode", inviteCode);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				User user = (User) JsonUtil
						.parseAnnotationObjecta(content, User.class);
				// Listeners get the User parsed from the reply body.
				OnMessageResponse(UrlConstant.USER_POST_REG, user, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// As in login, the failure body is also parsed as a User, so the payload type is
				// the same on both paths.
				User user = (User) JsonUtil
						.parseAnnotationObjecta(content, User.class);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.USER_POST_REG, user, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.USER_POST_REG, user, false);
				}
			}
		});
	}

	/**
	 * 发送短信验证码
	 */
	public void getMsgAuther(final String phone) {
		// The phone goes into the url encoded; a null phone leaves the placeholder empty.
		String url = UrlConstant.SMSAUTHER.replace("{phone}", encode(phone));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// No parsing: listeners get the body text under SMSAUTHER on success and on
				// failure.
				OnMessageResponse(UrlConstant.SMSAUTHER, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SMSAUTHER, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SMSAUTHER, content, false);
				}
			}
		});
	}

	/**
	 * 忘记密码：校验手机号和验证码，返回该用户
	 */
	public void lostPassword(final String phone, final String verifycode) {
		// Both values are encoded before they replace their placeholders, so a space in either
		// becomes "+".
		String url = UrlConstant.LOSTPASSWORD.replace("{phone}", encode(phone))
				.replace("{verifycode}", encode(verifycode));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				User user = (User) JsonUtil
						.parseAnnotationObjecta(content, User.class);
				// On success, listeners get the User parsed from the body.
				OnMessageResponse(UrlConstant.LOSTPASSWORD, user, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// The failure body is parsed as a User as well, so listeners cast to the same type
				// whatever isSuccess says.
				User user = (User) JsonUtil
						.parseAnnotationObjecta(content, User.class);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.LOSTPASSWORD, user, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.LOSTPASSWORD, user, false);
				}
			}
		});
	}

	/**
	 * 修改密码
	 */
	public void changePsw(final long uid, final String password) {
		// Sent as form fields; uid is a long turned into text, so 42 becomes "42".
		String url = UrlConstant.CHANGEPASSWORD;

		RequestParams params = new RequestParams();
		params.put("uid", uid + "");
		params.put("password", password);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Listeners get the raw body text on success and on failure.
				OnMessageResponse(UrlConstant.CHANGEPASSWORD, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CHANGEPASSWORD, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CHANGEPASSWORD, content, false);
				}
			}
		});
	}

	/**
	 * 设置支付密码
	 */
	public void setPayPwd(final String oldPayPwd, final String payPwd) {
		// Both passwords travel in the url, each encoded; for example, a "+" in a password becomes
		// "%2B".
		String url = UrlConstant.SET_PAY_PASSWORD.replace("{oldPayPwd}", encode(oldPayPwd))
				.replace("{payPwd}", encode(payPwd));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The saved user is updated before listeners hear of success, so a listener that
				// reads DataUtils already sees the new pay password.
				User user = DataUtils.getUser(context);
				user.setPayPwd(payPwd);
				DataUtils.saveUser(user, context);
				OnMessageResponse(UrlConstant.SET_PAY_PASSWORD, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					// The 401 branch hands over the raw body; the other branch below hands over
					// the parsed message.
					OnMessageResponse(UrlConstant.SET_PAY_PASSWORD, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					// failureMessage gives the server's msg when the body parses, so a listener
					// can show it as it is.
					OnMessageResponse(UrlConstant.SET_PAY_PASSWORD, failureMessage(content), false);
				}
			}
		});
	}

	/**
	 * 上报本机流量
	 */
	public void sendUserBytes(final String uid, final String bytes,
			final String did) {
		// All three values are text and each is encoded, so a null one leaves its placeholder
		// empty.
		String url = UrlConstant.sendBytes.replace("{uid}", encode(uid))
				.replace("{bytes}", encode(bytes))
				.replace("{did}", encode(did));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body goes to listeners unparsed.
				OnMessageResponse(UrlConstant.sendBytes, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.sendBytes, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.sendBytes, content, false);
				}
			}
		});
	}

	/**
	 * 获取注册时的默认试卷
	 */
	public void getDefaultRegisterPaper() {
		// A fixed url with no placeholders; only the client's auth header identifies the caller.
		String url = UrlConstant.GET_DEFAULT_REGISTER_PAPER;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Listeners get an ExamPaper on success and null on any failure.
				ExamPaper examPaper = (ExamPaper) JsonUtil
						.parseAnnotationObjecta(content, ExamPaper.class);
				OnMessageResponse(UrlConstant.GET_DEFAULT_REGISTER_PAPER, examPaper, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_DEFAULT_REGISTER_PAPER, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_DEFAULT_REGISTER_PAPER, null, false);
				}
			}
		});
	}

	/**
	 * 检查客户端版本
	 */
	public void getUpdateInfo() {
		// A fixed url; nothing beyond the auth header is sent.
		String url = UrlConstant.UPDATE_URL;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into UpdateInfo; a failure gives listeners null in both branches.
				UpdateInfo updateInfo = (UpdateInfo) JsonUtil
						.parseAnnotationObjecta(content, UpdateInfo.class);
				OnMessageResponse(UrlConstant.UPDATE_URL, updateInfo, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.UPDATE_URL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.UPDATE_URL, null, false);
				}
			}
		});
	}

	/**
	 * 获取启动页图片
	 */
	public void getSplashData() {
		// A fixed url, reported under GET_SPLASH_DATA_LIST.
		String url = UrlConstant.GET_SPLASH_DATA_LIST;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body is a ResponseMsg wrapping a list of strings, so listeners cast to
				// ResponseMsg<List<String>>.
				Type type = new TypeToken<ResponseMsg<List<String>>>() {
				}.getType();
				ResponseMsg<List<String>> resp = (ResponseMsg<List<String>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_SPLASH_DATA_LIST, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					// A failure sends null in both branches, so listeners must check isSuccess or
					// null before using the payload.
					OnMessageResponse(UrlConstant.GET_SPLASH_DATA_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_SPLASH_DATA_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 获取可用模块信息
	 */
	public void getModuleAccessInfo() {
		// A fixed url with no placeholders.
		String url = UrlConstant.GET_MODULE_ACCESS_INFO;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into ClassingSetting, the type listeners cast to; null on failure.
				ClassingSetting classingSetting = (ClassingSetting) JsonUtil
						.parseAnnotationObjecta(content, ClassingSetting.class);
				OnMessageResponse(UrlConstant.GET_MODULE_ACCESS_INFO, classingSetting, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_MODULE_ACCESS_INFO, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_MODULE_ACCESS_INFO, null, false);
				}
			}
		});
	}

	/**
	 * 统计功能点击次数
	 */
	public void countClicks(final long uid, final int funcCode) {
		// Both values are numbers, so they are appended without encoding: uid 42 and funcCode 3
		// fill {uid} with "42" and {funcCode} with "3".
		String url = UrlConstant.COUNT_CLICKS.replace("{uid}", uid + "")
				.replace("{funcCode}", funcCode + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Listeners get the body text either way.
				OnMessageResponse(UrlConstant.COUNT_CLICKS, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.COUNT_CLICKS, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.COUNT_CLICKS, content, false);
				}
			}
		});
	}

	/**
	 * 获取全国城市数据（地址由调用者给出，也作回调标识）
	 */
	public void getQuanGuoCitisInfos(final String dataUrl) {
		// The caller's url is requested as given, with nothing filled in.
		String url = dataUrl;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body is a bare JSON array, read as a list of CitisModel.
				Type type = new TypeToken<List<CitisModel>>() {
				}.getType();
				List<CitisModel> citisModels = (List<CitisModel>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// The key is the caller's own url, so a listener compares against the string it
				// passed, not a UrlConstant field.
				OnMessageResponse(dataUrl, citisModels, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					// A failure sends null under the same caller url.
					OnMessageResponse(dataUrl, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(dataUrl, null, false);
				}
			}
		});
	}

	/**
	 * 获取全国县区数据（地址由调用者给出，也作回调标识）
	 */
	public void getQuanGuoXianQuInfos(final String dataUrl) {
		// Works like getQuanGuoCitisInfos: the url is used as given and is also the reply key.
		String url = dataUrl;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The array is read as a list of QuXianModel; null on failure.
				Type type = new TypeToken<List<QuXianModel>>() {
				}.getType();
				List<QuXianModel> quXianModels = (List<QuXianModel>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(dataUrl, quXianModels, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(dataUrl, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(dataUrl, null, false);
				}
			}
		});
	}

	/**
	 * 修改用户所在地区，成功时返回 "true"
	 */
	public void upDatePersonAreamInfo(final long uid, final int provinceid,
			final int cityid, final int areid) {
		// The area placeholder is spelled {areid}. The ints become text, so provinceid 11 fills
		// {provinceid} with "11".
		String url = UrlConstant.upDatePersonAreamInfo.replace("{uid}", uid + "")
				.replace("{provinceid}", provinceid + "")
				.replace("{cityid}", cityid + "")
				.replace("{areid}", areid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners unparsed, so they compare it as a string.
				OnMessageResponse(UrlConstant.upDatePersonAreamInfo, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.upDatePersonAreamInfo, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.upDatePersonAreamInfo, content, false);
				}
			}
		});
	}

	/**
	 * 获取亲人团信息
	 */
	public void getQinRenTuanInfo(final String uid) {
		// uid arrives as text and is encoded. XMBNewZJFragment passes the inviting parent's uid
		// for a child and the user's own uid otherwise.
		String url = UrlConstant.QinRenTuan_Info.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// On success, listeners get a Qun of QunMember, whose getQusers holds the members.
				Type type = new TypeToken<Qun<QunMember>>() {
				}.getType();
				Qun<QunMember> qun = (Qun<QunMember>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.QinRenTuan_Info, qun, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// On failure the body is parsed as BasicData, a different type from the success
				// payload, so listeners must test isSuccess before casting.
				BasicData qun = (BasicData) JsonUtil
						.parseAnnotationObjecta(content, BasicData.class);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.QinRenTuan_Info, qun, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.QinRenTuan_Info, qun, false);
				}
			}
		});
	}

	/**
	 * 创建亲人团
	 */
	public void createQinRenTuan(final String uid) {
		// uid text, encoded into the url.
		String url = UrlConstant.QinRenTuan_CREATE.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body is passed on unparsed, on success and on failure.
				OnMessageResponse(UrlConstant.QinRenTuan_CREATE, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.QinRenTuan_CREATE, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.QinRenTuan_CREATE, content, false);
				}
			}
		});
	}

	/**
	 * 向亲人团添加成员（verifycode 可为 null）
	 */
	public void getAddQunUser(final String qid, final String phone,
			final String nickname, final String rolecode, final String verifycode) {
		// Sent as form fields; the url has no placeholders.
		String url = UrlConstant.QinRenTuan_AddUser;

		RequestParams params = new RequestParams();
		params.put("qid", qid);
		params.put("phone", phone);
		params.put("nickname", nickname);
		params.put("rolecode", rolecode);
		params.put("verifycode", verifycode);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body is parsed as the QunMember just added.
				QunMember qunMember = (QunMember) JsonUtil
						.parseAnnotationObjecta(content, QunMember.class);
				OnMessageResponse(UrlConstant.QinRenTuan_AddUser, qunMember, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					// After a 401 the raw body is sent; any other failure sends the parsed message
					// below.
					OnMessageResponse(UrlConstant.QinRenTuan_AddUser, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					// failureMessage turns the failure body into its msg text when the body
					// parses.
					OnMessageResponse(UrlConstant.QinRenTuan_AddUser, failureMessage(content), false);
				}
			}
		});
	}

	/**
	 * 向亲人团添加孩子帐号（area 为 "省-市-区" 编号）
	 */
	public void getAddQunUserChild(final String qid, final String phone,
			final String nickname, final String rolecode, final String gradeid,
			final String verifycode, final String area) {
		// Posts to the same endpoint as getAddQunUser, with grade and area added.
		String url = UrlConstant.QinRenTuan_AddUser;

		RequestParams params = new RequestParams();
		params.put("qid", qid);
		params.put("phone", phone);
		params.put("nickname", nickname);
		params.put("rolecode", rolecode);
		params.put("gradeid", gradeid);
		params.put("verifycode", verifycode);
		params.put("area", area);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				QunMember qunMember = (QunMember) JsonUtil
						.parseAnnotationObjecta(content, QunMember.class);
				// This call also reports under QinRenTuan_AddUser, so a listener cannot tell from
				// the key which of the two add calls answered.
				OnMessageResponse(UrlConstant.QinRenTuan_AddUser, qunMember, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.QinRenTuan_AddUser, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					// Failure payloads follow getAddQunUser: the raw body after a 401, the msg
					// text otherwise.
					OnMessageResponse(UrlConstant.QinRenTuan_AddUser, failureMessage(content), false);
				}
			}
		});
	}

	/**
	 * 修改亲人团成员
	 */
	public void updateQunUser(final String qid, final String uid,
			final String rolecode, final String phone, final String nickname,
			final String status, final int provinceid, final int cityid,
			final int areaid, final int gradeid) {
		// Ten form fields; the four ints are sent as decimal text, so gradeid 3 goes as "3".
		String url = UrlConstant.QinRenTuan_UPDATE;

		RequestParams params = new RequestParams();
		params.put("qid", qid);
		params.put("uid", uid);
		params.put("rolecode", rolecode);
		params.put("phone", phone);
		params.put("nickname", nickname);
		params.put("status", status);
		params.put("provinceid", provinceid + "");
		params.put("cityid", cityid + "");
		params.put("areaid", areaid + "");
		params.put("gradeid", gradeid + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Listeners get the body text.
				OnMessageResponse(UrlConstant.QinRenTuan_UPDATE, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.QinRenTuan_UPDATE, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.QinRenTuan_UPDATE, content, false);
				}
			}
		});
	}

	/**
	 * 删除亲人团成员
	 */
	public void deleteQunUser(final int qid, final String phone) {
		// The member is identified by qid and phone, not by uid.
		String url = UrlConstant.QinRenTuan_DELETE;

		RequestParams params = new RequestParams();
		// qid is an int here, turned into text, unlike the String qid of the add calls.
		params.put("qid", qid + "");
		params.put("phone", phone);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body is passed on unparsed.
				OnMessageResponse(UrlConstant.QinRenTuan_DELETE, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.QinRenTuan_DELETE, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.QinRenTuan_DELETE, content, false);
				}
			}
		});
	}

	/**
	 * 获取短信邀请中的客户端下载地址
	 */
	public void getSMSStarDownUrl() {
		// A fixed url with no placeholders.
		String url = UrlConstant.STARDOWNURL;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into SMSInvitationModel; null on failure.
				SMSInvitationModel invitation = (SMSInvitationModel) JsonUtil
						.parseAnnotationObjecta(content, SMSInvitationModel.class);
				OnMessageResponse(UrlConstant.STARDOWNURL, invitation, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.STARDOWNURL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.STARDOWNURL, null, false);
				}
			}
		});
	}

	/**
	 * 家长获取孩子信息
	 */
	public void getMyChild(final String uid) {
		// The parent's uid, encoded.
		String url = UrlConstant.getMyChild.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Listeners cast to ResponseMsg<User>; a failure sends null.
				Type type = new TypeToken<ResponseMsg<User>>() {
				}.getType();
				ResponseMsg<User> resp = (ResponseMsg<User>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.getMyChild, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.getMyChild, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.getMyChild, null, false);
				}
			}
		});
	}

	/**
	 * 家长获取名下所有学生
	 */
	public void getStudents(final String uid) {
		// The uid text is encoded into the url.
		String url = UrlConstant.GET_STUDENT_LIST.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body is a bare array, read as a list of Student.
				Type type = new TypeToken<List<Student>>() {
				}.getType();
				List<Student> students = (List<Student>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_STUDENT_LIST, students, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_STUDENT_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_STUDENT_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 获取家人和老师
	 */
	public void getAllMyFamily(final String uid) {
		// The uid text, encoded.
		String url = UrlConstant.GET_ALL_FAMILY.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Family members and teachers arrive as one list of User.
				Type type = new TypeToken<List<User>>() {
				}.getType();
				List<User> users = (List<User>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_ALL_FAMILY, users, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_ALL_FAMILY, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_ALL_FAMILY, null, false);
				}
			}
		});
	}

	/**
	 * 获取总账号及所属账号
	 */
	public void getMainAccountList(final long uid) {
		// uid is a long, appended as digits with no encoding.
		String url = UrlConstant.GETMAINACCOUNTLIST.replace("{uid}", uid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Read as a list of QunMember, the same element type the family group uses.
				Type type = new TypeToken<List<QunMember>>() {
				}.getType();
				List<QunMember> qunMembers = (List<QunMember>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GETMAINACCOUNTLIST, qunMembers, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GETMAINACCOUNTLIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GETMAINACCOUNTLIST, null, false);
				}
			}
		});
	}

	/**
	 * 获取家风家规
	 */
	public void getJiaFengJiaGui(final long uid, final int type) {
		// The int parameter type fills {type} here, before the callback declares its own variable
		// named type.
		String url = UrlConstant.JIAFENGJIAGUI.replace("{uid}", uid + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// This local Type hides the int parameter of the same name inside the callback;
				// the parameter has already been used in the url.
				Type type = new TypeToken<List<JiaFengJiaGuiModel>>() {
				}.getType();
				// Listeners get a list of JiaFengJiaGuiModel; null on failure.
				List<JiaFengJiaGuiModel> rules = (List<JiaFengJiaGuiModel>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.JIAFENGJIAGUI, rules, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.JIAFENGJIAGUI, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.JIAFENGJIAGUI, null, false);
				}
			}
		});
	}

	/**
	 * 添加家风家规
	 */
	public void addJiaFengJiaGui(final long uid, final int type,
			final String content) {
		// Sent as form fields; the url has no placeholders.
		String url = UrlConstant.ADDJIAFENGJIAGUI;

		RequestParams params = new RequestParams();
		params.put("uid", uid + "");
		params.put("type", type + "");
		// The rule text goes in the body. Inside the callbacks, content names the response body,
		// which hides this parameter.
		params.put("content", content);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The created rule is parsed from the body and passed on.
				JiaFengJiaGuiModel rule = (JiaFengJiaGuiModel) JsonUtil
						.parseAnnotationObjecta(content, JiaFengJiaGuiModel.class);
				OnMessageResponse(UrlConstant.ADDJIAFENGJIAGUI, rule, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					// Failures pass the raw body text, not null.
					OnMessageResponse(UrlConstant.ADDJIAFENGJIAGUI, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ADDJIAFENGJIAGUI, content, false);
				}
			}
		});
	}

	/**
	 * 修改家风家规
	 */
	public void setJiaFengJiaGui(final int id, final String content) {
		// A form POST: the rule id as text plus the new content.
		String url = UrlConstant.CHANGEJIAFENGJIAGUI;

		RequestParams params = new RequestParams();
		params.put("id", id + "");
		params.put("content", content);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on; in the callbacks, content is the response, not the
				// rule text.
				OnMessageResponse(UrlConstant.CHANGEJIAFENGJIAGUI, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CHANGEJIAFENGJIAGUI, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CHANGEJIAFENGJIAGUI, content, false);
				}
			}
		});
	}

	/**
	 * 获取自习、游玩或平板使用时间设置
	 */
	public void getYiLeYuanManagerDate2(final long uid, final int type) {
		// uid and type are numbers, appended as digits.
		String url = UrlConstant.GETYILEYUANMANAGER.replace("{uid}", uid + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into a LimitSetting; null on failure.
				LimitSetting limitSetting = (LimitSetting) JsonUtil
						.parseAnnotationObjecta(content, LimitSetting.class);
				OnMessageResponse(UrlConstant.GETYILEYUANMANAGER, limitSetting, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GETYILEYUANMANAGER, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GETYILEYUANMANAGER, null, false);
				}
			}
		});
	}

	/**
	 * 设置自习或游玩时间
	 */
	public void setYiLeYuanManagerDate(final long uid, final int type,
			final int time) {
		// All three values are numbers filled into the url; for example, time 45 becomes "45".
		String url = UrlConstant.SETYILEYUANMANAGER.replace("{uid}", uid + "")
				.replace("{type}", type + "")
				.replace("{time}", time + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Listeners get the body text either way.
				OnMessageResponse(UrlConstant.SETYILEYUANMANAGER, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SETYILEYUANMANAGER, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SETYILEYUANMANAGER, content, false);
				}
			}
		});
	}

	/**
	 * 设置时间段
	 */
	public void setYiLeYuanManagerDate2(final long uid, final int type,
			final int time, final String start_time, final String end_time) {
		// Uses the SET_GAME_VOICE_URL template. The two time strings are encoded, so "08:00"
		// becomes "08%3A00"; a null time leaves its placeholder empty.
		String url = UrlConstant.SET_GAME_VOICE_URL.replace("{uid}", uid + "")
				.replace("{type}", type + "")
				.replace("{time}", time + "")
				.replace("{start_time}", encode(start_time))
				.replace("{end_time}", encode(end_time));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The reply key is SET_GAME_VOICE_URL, not a YiLeYuan constant, so listeners must
				// match that field.
				OnMessageResponse(UrlConstant.SET_GAME_VOICE_URL, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SET_GAME_VOICE_URL, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SET_GAME_VOICE_URL, content, false);
				}
			}
		});
	}

	/**
	 * 获取剩余游戏时间（返回分钟数文本）
	 */
	public void getYileyuanRelaxTime(final long uid, final int type) {
		// Two numbers appended as digits.
		String url = UrlConstant.GET_YILEYUAN_RELAX_TIME.replace("{uid}", uid + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The remaining time arrives as plain text, so listeners parse the number
				// themselves.
				OnMessageResponse(UrlConstant.GET_YILEYUAN_RELAX_TIME, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_YILEYUAN_RELAX_TIME, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_YILEYUAN_RELAX_TIME, content, false);
				}
			}
		});
	}

	/**
	 * 获取允许访问的网址
	 */
	public void getSettingUrlList(final String uid) {
		// The uid text, encoded.
		String url = UrlConstant.GET_SETTING_URL.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a list of UrlSetting; null on failure.
				Type type = new TypeToken<ResponseMsg<List<UrlSetting>>>() {
				}.getType();
				ResponseMsg<List<UrlSetting>> resp = (ResponseMsg<List<UrlSetting>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_SETTING_URL, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_SETTING_URL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_SETTING_URL, null, false);
				}
			}
		});
	}

	/**
	 * 保存一个网址
	 */
	public void saveSettingUrl(final String addrName, final String addrUrl,
			final String uid) {
		// Form fields: name, address and uid, sent as given.
		String url = UrlConstant.SAVE_SETTING_URL;

		RequestParams params = new RequestParams();
		params.put("addrName", addrName);
		params.put("addrUrl", addrUrl);
		params.put("uid", uid);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Success is read as ResponseMsg<Integer>.
				Type type = new TypeToken<ResponseMsg<Integer>>() {
				}.getType();
				ResponseMsg<Integer> resp = (ResponseMsg<Integer>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.SAVE_SETTING_URL, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					// A failure passes the raw body text, so the payload type depends on
					// isSuccess.
					OnMessageResponse(UrlConstant.SAVE_SETTING_URL, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SAVE_SETTING_URL, content, false);
				}
			}
		});
	}

	/**
	 * 删除一个网址
	 */
	public void delSettingUrl(final String id) {
		// The id is text and is encoded.
		String url = UrlConstant.DEL_SETTING_URL.replace("{id}", encode(id));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body is passed on unparsed.
				OnMessageResponse(UrlConstant.DEL_SETTING_URL, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.DEL_SETTING_URL, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.DEL_SETTING_URL, content, false);
				}
			}
		});
	}

	/**
	 * 获取推荐站点
	 */
	public void getRecommendUrlList(final int pageNumber) {
		// pageNumber is appended as digits, so page 1 gives "1".
		String url = UrlConstant.GET_RECOMMEND_URL.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of RecommendUrl; null on failure.
				Type type = new TypeToken<PageBean<RecommendUrl>>() {
				}.getType();
				PageBean<RecommendUrl> pageBean = (PageBean<RecommendUrl>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_RECOMMEND_URL, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_RECOMMEND_URL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_RECOMMEND_URL, null, false);
				}
			}
		});
	}

	/**
	 * 保存选中的推荐站点（编号以逗号分隔）
	 */
	public void saveRecommendUrlList(final String ids) {
		// The id list is encoded as one value, so commas become "%2C": "3,5" is sent as "3%2C5".
		String url = UrlConstant.SAVE_RECOMMEND_URL.replace("{ids}", encode(ids));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.SAVE_RECOMMEND_URL, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SAVE_RECOMMEND_URL, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SAVE_RECOMMEND_URL, content, false);
				}
			}
		});
	}

	/**
	 * 获取今日成长总数
	 */
	public void getTodayMyFruit(final String uid, final String role) {
		// uid and role are both encoded.
		String url = UrlConstant.GET_TODAY_MYFURIT.replace("{uid}", encode(uid))
				.replace("{role}", encode(role));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into TodayMyFruitInfo of MyFruitVO, the type shared by the other growth
				// queries below.
				Type type = new TypeToken<TodayMyFruitInfo<MyFruitVO>>() {
				}.getType();
				TodayMyFruitInfo<MyFruitVO> todayMyFruitInfo = (TodayMyFruitInfo<MyFruitVO>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_TODAY_MYFURIT, todayMyFruitInfo, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TODAY_MYFURIT, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TODAY_MYFURIT, null, false);
				}
			}
		});
	}

	/**
	 * 按类型获取今日成长
	 */
	public void getTodayMyFruitByType(final String uid, final String role,
			final int type) {
		// Same as getTodayMyFruit, plus a numeric type appended as digits.
		String url = UrlConstant.GET_TODAY_MYFURIT_TYPE.replace("{uid}", encode(uid))
				.replace("{role}", encode(role))
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<TodayMyFruitInfo<MyFruitVO>>() {
				}.getType();
				TodayMyFruitInfo<MyFruitVO> todayMyFruitInfo = (TodayMyFruitInfo<MyFruitVO>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// Reported under its own template constant, so its listeners are told apart from
				// those of getTodayMyFruit.
				OnMessageResponse(UrlConstant.GET_TODAY_MYFURIT_TYPE, todayMyFruitInfo, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TODAY_MYFURIT_TYPE, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TODAY_MYFURIT_TYPE, null, false);
				}
			}
		});
	}

	/**
	 * 获取累计成长
	 */
	public void getTotolayMyFruit(final String uid) {
		// Only the uid is filled, encoded.
		String url = UrlConstant.GET_TOTAL_MYFURIT.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<TodayMyFruitInfo<MyFruitVO>>() {
				}.getType();
				TodayMyFruitInfo<MyFruitVO> todayMyFruitInfo = (TodayMyFruitInfo<MyFruitVO>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// The same payload type as today's growth, under GET_TOTAL_MYFURIT.
				OnMessageResponse(UrlConstant.GET_TOTAL_MYFURIT, todayMyFruitInfo, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TOTAL_MYFURIT, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TOTAL_MYFURIT, null, false);
				}
			}
		});
	}

	/**
	 * 获取成长进度
	 */
	public void getMyFruitSummary() {
		// A fixed url: no uid is sent, only the client's auth header.
		String url = UrlConstant.GET_MY_FRUIT_SUMMARY;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into FruitSummary; null on failure.
				FruitSummary fruitSummary = (FruitSummary) JsonUtil
						.parseAnnotationObjecta(content, FruitSummary.class);
				OnMessageResponse(UrlConstant.GET_MY_FRUIT_SUMMARY, fruitSummary, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_MY_FRUIT_SUMMARY, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_MY_FRUIT_SUMMARY, null, false);
				}
			}
		});
	}

	/**
	 * 获取有成长记录的日期
	 */
	public void getMyFruitHistory(final String uid, final String page,
			final String role) {
		// page arrives as text and is encoded like uid and role.
		String url = UrlConstant.FruitHistoryTime.replace("{uid}", encode(uid))
				.replace("{page}", encode(page))
				.replace("{role}", encode(role));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Read as a plain list of strings; null on failure.
				Type type = new TypeToken<List<String>>() {
				}.getType();
				List<String> times = (List<String>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.FruitHistoryTime, times, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.FruitHistoryTime, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.FruitHistoryTime, null, false);
				}
			}
		});
	}

	/**
	 * 获取某天的成长记录
	 */
	public void getJiLiContentByTimes(final long uid, final int page,
			final String dateTime, final String role) {
		// uid and page are numbers appended as digits; role and dateTime are encoded, so a space
		// in dateTime becomes "+".
		String url = UrlConstant.jilvByTime.replace("{uid}", uid + "")
				.replace("{role}", encode(role))
				.replace("{page}", page + "")
				.replace("{dateTime}", encode(dateTime));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same payload type as the other growth queries, under jilvByTime.
				Type type = new TypeToken<TodayMyFruitInfo<MyFruitVO>>() {
				}.getType();
				TodayMyFruitInfo<MyFruitVO> todayMyFruitInfo = (TodayMyFruitInfo<MyFruitVO>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.jilvByTime, todayMyFruitInfo, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.jilvByTime, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.jilvByTime, null, false);
				}
			}
		});
	}

	/**
	 * 按时间段和类型获取成长明细
	 */
	public void getFruitResultDetailed(final long uid, final int page,
			final String role, final int dateType, final int fruitType) {
		// Five placeholders; only role is text and encoded.
		String url = UrlConstant.myInf_zhanguo_mx.replace("{uid}", uid + "")
				.replace("{page}", page + "")
				.replace("{role}", encode(role))
				.replace("{dateType}", dateType + "")
				.replace("{fruitType}", fruitType + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of FragmentMXModel; null on failure.
				Type type = new TypeToken<List<FragmentMXModel>>() {
				}.getType();
				List<FragmentMXModel> models = (List<FragmentMXModel>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.myInf_zhanguo_mx, models, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.myInf_zhanguo_mx, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.myInf_zhanguo_mx, null, false);
				}
			}
		});
	}

	/**
	 * 增加一条成长值
	 */
	public void addMyFruit(final MyFruitInfo info) {
		// Sent as form fields built from the object; the url has no placeholders.
		String url = UrlConstant.ADD_MYFURIT;

		RequestParams params = new RequestParams();
		// By default Gson leaves out fields that are null, so those fields are not sent at all.
		JsonObject fruit = new Gson().toJsonTree(info).getAsJsonObject();
		for (Map.Entry<String, JsonElement> entry : fruit.entrySet()) {
			// Each top-level field becomes one form field, so a numeric field holding 3 is sent as
			// "3". getAsString throws on a nested JSON object, so MyFruitInfo fields must be
			// primitives or strings.
			params.put(entry.getKey(), entry.getValue().getAsString());
		}
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.ADD_MYFURIT, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ADD_MYFURIT, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ADD_MYFURIT, content, false);
				}
			}
		});
	}

	/**
	 * 家长奖励或惩罚
	 */
	public void jzjc(final String uid, final String reason,
			final String flowers, final String type) {
		// Four text form fields, put as given.
		String url = UrlConstant.jzjcURL;

		RequestParams params = new RequestParams();
		params.put("uid", uid);
		params.put("reason", reason);
		params.put("flowers", flowers);
		params.put("type", type);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.jzjcURL, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.jzjcURL, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.jzjcURL, content, false);
				}
			}
		});
	}

	/**
	 * 获取用户的诚信值、红心、星星和鲜花
	 */
	public void getHonestValues(final String uid) {
		// The uid text, encoded.
		String url = UrlConstant.getHonestValues.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a HonestValue; null on failure.
				Type type = new TypeToken<ResponseMsg<HonestValue>>() {
				}.getType();
				ResponseMsg<HonestValue> resp = (ResponseMsg<HonestValue>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.getHonestValues, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.getHonestValues, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.getHonestValues, null, false);
				}
			}
		});
	}

	/**
	 * 获取分享的网址
	 */
	public void getShareSite(final String page, final String uid) {
		// The parameters come page first, but each fills its placeholder by name, so their order
		// in the template does not matter.
		String url = UrlConstant.GET_SHARE_SITE_URL.replace("{uid}", encode(uid))
				.replace("{page}", encode(page));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Success gives a PageBean of ShareSite.
				Type type = new TypeToken<PageBean<ShareSite>>() {
				}.getType();
				PageBean<ShareSite> pageBean = (PageBean<ShareSite>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_SHARE_SITE_URL, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// A failure gives a BasicData parsed from the body, a different type, so listeners
				// must check isSuccess first.
				BasicData pageBean = (BasicData) JsonUtil
						.parseAnnotationObjecta(content, BasicData.class);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_SHARE_SITE_URL, pageBean, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_SHARE_SITE_URL, pageBean, false);
				}
			}
		});
	}

	/**
	 * 获取时光机记录
	 */
	public void getTimeMachine(final String page, final String uid) {
		// Built like getShareSite: uid and page are both encoded.
		String url = UrlConstant.GET_TIME_MACHINE_URL.replace("{uid}", encode(uid))
				.replace("{page}", encode(page));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of TimeMachine on success.
				Type type = new TypeToken<PageBean<TimeMachine>>() {
				}.getType();
				PageBean<TimeMachine> pageBean = (PageBean<TimeMachine>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_TIME_MACHINE_URL, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// A BasicData from the failure body, under the same key.
				BasicData pageBean = (BasicData) JsonUtil
						.parseAnnotationObjecta(content, BasicData.class);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TIME_MACHINE_URL, pageBean, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TIME_MACHINE_URL, pageBean, false);
				}
			}
		});
	}

	/**
	 * 获取错题数量
	 */
	public void getErrorQuestionCount(final long uid) {
		// uid is a long, appended as digits.
		String url = UrlConstant.GET_ERROR_QUESTIONCOUNT.replace("{uid}", uid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of ErrorQuestionCountModel; null on failure.
				Type type = new TypeToken<List<ErrorQuestionCountModel>>() {
				}.getType();
				List<ErrorQuestionCountModel> models = (List<ErrorQuestionCountModel>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_ERROR_QUESTIONCOUNT, models, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_ERROR_QUESTIONCOUNT, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_ERROR_QUESTIONCOUNT, null, false);
				}
			}
		});
	}

	/**
	 * 查询用户的错题日期
	 */
	public void getErrorTimuTimes(final long uid) {
		// Digits only, so no encoding is needed.
		String url = UrlConstant.errorTiMuTimesUrl.replace("{uid}", uid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Read as a plain list of strings.
				Type type = new TypeToken<List<String>>() {
				}.getType();
				List<String> times = (List<String>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.errorTiMuTimesUrl, times, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.errorTiMuTimesUrl, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.errorTiMuTimesUrl, null, false);
				}
			}
		});
	}

	/**
	 * 查询某天的错题
	 */
	public void getErrorTimuTimeInfo(final long uid, final String querytime) {
		// querytime is text and is encoded; uid is appended as digits.
		String url = UrlConstant.errorTiMuTimeInfo.replace("{uid}", uid + "")
				.replace("{querytime}", encode(querytime));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same element type as getErrorQuestionCount, under a different key.
				Type type = new TypeToken<List<ErrorQuestionCountModel>>() {
				}.getType();
				List<ErrorQuestionCountModel> models = (List<ErrorQuestionCountModel>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.errorTiMuTimeInfo, models, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.errorTiMuTimeInfo, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.errorTiMuTimeInfo, null, false);
				}
			}
		});
	}

	/**
	 * 查询作业错题日期
	 */
	public void getErrorHwMuTimes(final long uid) {
		// Homework errors: only the uid is filled.
		String url = UrlConstant.errorHwMuTimesUrl.replace("{uid}", uid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of strings; null on failure.
				Type type = new TypeToken<List<String>>() {
				}.getType();
				List<String> times = (List<String>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.errorHwMuTimesUrl, times, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.errorHwMuTimesUrl, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.errorHwMuTimesUrl, null, false);
				}
			}
		});
	}

	/**
	 * 查询某天的作业错题
	 */
	public void getErrorHwMuTimeInfo(final long uid, final String querytime) {
		// querytime is encoded, and a null querytime leaves the placeholder empty.
		String url = UrlConstant.errorHwMuTimeInfo.replace("{uid}", uid + "")
				.replace("{querytime}", encode(querytime));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of ErrorHomeworkCount.
				Type type = new TypeToken<List<ErrorHomeworkCount>>() {
				}.getType();
				List<ErrorHomeworkCount> counts = (List<ErrorHomeworkCount>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.errorHwMuTimeInfo, counts, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.errorHwMuTimeInfo, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.errorHwMuTimeInfo, null, false);
				}
			}
		});
	}

	/**
	 * 查询高频知识点错题日期
	 */
	public void getErrorFocusTimes(final long uid, final int type) {
		// uid and type are numbers, both appended as digits.
		String url = UrlConstant.errorFocusTimesUrl.replace("{uid}", uid + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of strings under errorFocusTimesUrl.
				Type type = new TypeToken<List<String>>() {
				}.getType();
				List<String> times = (List<String>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.errorFocusTimesUrl, times, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.errorFocusTimesUrl, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.errorFocusTimesUrl, null, false);
				}
			}
		});
	}

	/**
	 * 查询某天的高频知识点错题
	 */
	public void getErrorFocusTimeInfo(final long uid, final String querytime,
			final int type) {
		// Three placeholders; only querytime is text and encoded.
		String url = UrlConstant.errorFocusTimeInfo.replace("{uid}", uid + "")
				.replace("{querytime}", encode(querytime))
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same ErrorHomeworkCount list as the homework query, under its own key.
				Type type = new TypeToken<List<ErrorHomeworkCount>>() {
				}.getType();
				List<ErrorHomeworkCount> counts = (List<ErrorHomeworkCount>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.errorFocusTimeInfo, counts, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.errorFocusTimeInfo, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.errorFocusTimeInfo, null, false);
				}
			}
		});
	}

	/**
	 * 查询强化练习错题日期
	 */
	public void getAllStrengthFire(final long uid) {
		// Only the uid is filled, as digits.
		String url = UrlConstant.getAllStrengthFire.replace("{uid}", uid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of strings under getAllStrengthFire.
				Type type = new TypeToken<List<String>>() {
				}.getType();
				List<String> times = (List<String>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.getAllStrengthFire, times, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.getAllStrengthFire, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.getAllStrengthFire, null, false);
				}
			}
		});
	}

	/**
	 * 查询某天的强化练习错题
	 */
	public void getStrengthErrorCount(final long uid, final String querytime) {
		// querytime is encoded; uid is appended as digits.
		String url = UrlConstant.getStrengthErrorCount.replace("{uid}", uid + "")
				.replace("{querytime}", encode(querytime));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of ErrorStrengthCount; null on failure.
				Type type = new TypeToken<List<ErrorStrengthCount>>() {
				}.getType();
				List<ErrorStrengthCount> counts = (List<ErrorStrengthCount>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.getStrengthErrorCount, counts, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.getStrengthErrorCount, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.getStrengthErrorCount, null, false);
				}
			}
		});
	}

	/**
	 * 马上练习、重做或继续练习时上报剩余时间
	 */
	public void goOnDoHomework(final int uid, final int hwid, final float time) {
		// Sent as form fields; the url has no placeholders.
		String url = UrlConstant.GOON_DO_HOMEWORK;

		RequestParams params = new RequestParams();
		params.put("uid", uid + "");
		params.put("hwid", hwid + "");
		// A float added to a string prints its shortest form with a decimal point: 12.5f gives
		// "12.5" and 3f gives "3.0".
		params.put("time", time + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.GOON_DO_HOMEWORK, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GOON_DO_HOMEWORK, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GOON_DO_HOMEWORK, content, false);
				}
			}
		});
	}

	/**
	 * 获取大目标列表；执行人或监督人为 null 时不带该参数，回调标识也去掉该段
	 */
	public void getBigTargetList(final String uid, final String executeUid,
			final String supervisorUid) {
		// The reply key starts as the template and loses the segment of each absent role below.
		String key = UrlConstant.GET_BIGTARGET_LIST;
		if (executeUid == null) {
			// With executeUid null, the whole "&executeUid={executeUid}" segment is cut, so no
			// empty parameter is sent.
			key = key.replace("&executeUid={executeUid}", "");
		}
		if (supervisorUid == null) {
			key = key.replace("&supervisorUid={supervisorUid}", "");
		}
		// Final so the callbacks can use it. For example, with supervisorUid null and executeUid
		// "7", the key keeps {executeUid} but has no supervisor segment, and the url gets "7" in
		// that place.
		final String replyKey = key;
		// Placeholders are filled from the trimmed key, so a removed segment does not come back in
		// the url.
		String url = replyKey.replace("{uid}", encode(uid));
		if (executeUid != null) {
			url = url.replace("{executeUid}", encode(executeUid));
		}
		if (supervisorUid != null) {
			url = url.replace("{supervisorUid}", encode(supervisorUid));
		}

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into MyBigTargetsInfo of MyBigTargers.
				Type type = new TypeToken<MyBigTargetsInfo<MyBigTargers>>() {
				}.getType();
				MyBigTargetsInfo<MyBigTargers> info = (MyBigTargetsInfo<MyBigTargers>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// Listeners must build the same trimmed key to match this reply; the plain
				// template matches only when both roles were given.
				OnMessageResponse(replyKey, info, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(replyKey, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(replyKey, null, false);
				}
			}
		});
	}

	/**
	 * 当前用户申请修改大目标
	 */
	public void reqModifyBigTargers() {
		// The uid comes from the saved user, not from a parameter.
		User user = DataUtils.getUser(context);
		// With no saved user, uid is 0, which fills {uid} with "0".
		long uid = user != null ? user.getUid() : 0;
		String url = UrlConstant.MODIFY_BIG_TARGETS.replace("{uid}", uid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// ResponseMsg<Integer> on success; null on failure.
				Type type = new TypeToken<ResponseMsg<Integer>>() {
				}.getType();
				ResponseMsg<Integer> resp = (ResponseMsg<Integer>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.MODIFY_BIG_TARGETS, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.MODIFY_BIG_TARGETS, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.MODIFY_BIG_TARGETS, null, false);
				}
			}
		});
	}

	/**
	 * 确认大目标
	 */
	public void confirmBigTarget(final long uid, final int tid) {
		// uid, a long, and tid, an int, both appended as digits.
		String url = UrlConstant.CONFIRM_BIG_TARGET.replace("{uid}", uid + "")
				.replace("{tid}", tid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.CONFIRM_BIG_TARGET, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CONFIRM_BIG_TARGET, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CONFIRM_BIG_TARGET, content, false);
				}
			}
		});
	}

	/**
	 * 监督人确认大目标完成
	 */
	public void finishBigTarget(final int tid) {
		// Only the target id is sent.
		String url = UrlConstant.FINISH_BIG_TARGET.replace("{tid}", tid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on unparsed.
				OnMessageResponse(UrlConstant.FINISH_BIG_TARGET, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.FINISH_BIG_TARGET, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.FINISH_BIG_TARGET, content, false);
				}
			}
		});
	}

	/**
	 * 获取大目标完成情况；执行人或监督人为 null 时不带该参数，回调标识也去掉该段
	 */
	public void getMyBigTargetStatus2(final String uid,
			final String executeUid, final String supervisorUid) {
		// Optional segments are trimmed as in getBigTargetList, and the trimmed key is also the
		// reply key.
		String key = UrlConstant.GET_BIGTARGET2_STATUS;
		if (executeUid == null) {
			key = key.replace("&executeUid={executeUid}", "");
		}
		if (supervisorUid == null) {
			key = key.replace("&supervisorUid={supervisorUid}", "");
		}
		final String replyKey = key;
		// uid is filled after trimming, so it is present whichever roles are given.
		String url = replyKey.replace("{uid}", encode(uid));
		if (executeUid != null) {
			url = url.replace("{executeUid}", encode(executeUid));
		}
		if (supervisorUid != null) {
			url = url.replace("{supervisorUid}", encode(supervisorUid));
		}

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a TargetStatus.
				Type type = new TypeToken<ResponseMsg<TargetStatus>>() {
				}.getType();
				ResponseMsg<TargetStatus> resp = (ResponseMsg<TargetStatus>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// Reported under the trimmed key, as in getBigTargetList.
				OnMessageResponse(replyKey, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(replyKey, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(replyKey, null, false);
				}
			}
		});
	}

	/**
	 * 获取小目标完成情况；执行人或监督人为 null 时不带该参数，回调标识也去掉该段
	 */
	public void getMySmallTargetStatus2(final String executeUid,
			final String supervisorUid) {
		// Trimmed the same way; this template gets no uid.
		String key = UrlConstant.GET_SMALLTARGET2_STATUS;
		if (executeUid == null) {
			key = key.replace("&executeUid={executeUid}", "");
		}
		if (supervisorUid == null) {
			key = key.replace("&supervisorUid={supervisorUid}", "");
		}
		final String replyKey = key;
		// Only the two role placeholders are filled here.
		String url = replyKey;
		if (executeUid != null) {
			url = url.replace("{executeUid}", encode(executeUid));
		}
		if (supervisorUid != null) {
			url = url.replace("{supervisorUid}", encode(supervisorUid));
		}

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same ResponseMsg<TargetStatus> as the big-target status; the keys come from
				// different templates.
				Type type = new TypeToken<ResponseMsg<TargetStatus>>() {
				}.getType();
				ResponseMsg<TargetStatus> resp = (ResponseMsg<TargetStatus>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(replyKey, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(replyKey, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(replyKey, null, false);
				}
			}
		});
	}

	/**
	 * 获取小目标
	 */
	public void getMySmallTargets(final String uid) {
		// The uid text, encoded.
		String url = UrlConstant.GET_SMALL_TARGETS_URL.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of MyWishInfo; null on failure.
				Type type = new TypeToken<List<MyWishInfo>>() {
				}.getType();
				List<MyWishInfo> wishInfos = (List<MyWishInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_SMALL_TARGETS_URL, wishInfos, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_SMALL_TARGETS_URL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_SMALL_TARGETS_URL, null, false);
				}
			}
		});
	}

	/**
	 * 获取小目标历史
	 */
	public void getMySmallTargetsHistory(final String uid, final String page) {
		// page arrives as text and is encoded like uid.
		String url = UrlConstant.GET_SMALL_TARGETS_HISTORY.replace("{uid}", encode(uid))
				.replace("{page}", encode(page));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of MyWishInfo under GET_SMALL_TARGETS_HISTORY.
				Type type = new TypeToken<List<MyWishInfo>>() {
				}.getType();
				List<MyWishInfo> wishInfos = (List<MyWishInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_SMALL_TARGETS_HISTORY, wishInfos, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_SMALL_TARGETS_HISTORY, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_SMALL_TARGETS_HISTORY, null, false);
				}
			}
		});
	}

	/**
	 * 分页获取小目标；执行人或监督人为 null 时不带该参数，回调标识也去掉该段
	 */
	public void getMySmallTargetListByPage(final String executeUid,
			final String supervisorUid, final int page) {
		// Trimmed like the other role queries.
		String key = UrlConstant.GET_SMALLTARGET_LIST_PAGE;
		if (executeUid == null) {
			key = key.replace("&executeUid={executeUid}", "");
		}
		if (supervisorUid == null) {
			key = key.replace("&supervisorUid={supervisorUid}", "");
		}
		final String replyKey = key;
		// page is filled first, as digits, so page 2 gives "2".
		String url = replyKey.replace("{page}", page + "");
		if (executeUid != null) {
			url = url.replace("{executeUid}", encode(executeUid));
		}
		if (supervisorUid != null) {
			url = url.replace("{supervisorUid}", encode(supervisorUid));
		}

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of MyWishInfo, reported under the trimmed key.
				Type type = new TypeToken<PageBean<MyWishInfo>>() {
				}.getType();
				PageBean<MyWishInfo> pageBean = (PageBean<MyWishInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(replyKey, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(replyKey, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(replyKey, null, false);
				}
			}
		});
	}

	/**
	 * 确认小目标
	 */
	public void confirmSmallTargerStatu(final String uid, final String tid) {
		// Both ids are text and encoded.
		String url = UrlConstant.CONFIRM_SMALL_TARGET_STATU.replace("{uid}", encode(uid))
				.replace("{tid}", encode(tid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				OnMessageResponse(UrlConstant.CONFIRM_SMALL_TARGET_STATU, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CONFIRM_SMALL_TARGET_STATU, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CONFIRM_SMALL_TARGET_STATU, content, false);
				}
			}
		});
	}

	/**
	 * 获取心愿
	 */
	public void getMyWish2(final String uid) {
		// The uid text, encoded.
		String url = UrlConstant.GET_MY_WISH2.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Wishes also arrive as a list of MyWishInfo, the same type the wish form edits.
				Type type = new TypeToken<List<MyWishInfo>>() {
				}.getType();
				List<MyWishInfo> wishInfos = (List<MyWishInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_MY_WISH2, wishInfos, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_MY_WISH2, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_MY_WISH2, null, false);
				}
			}
		});
	}

	/**
	 * 获取用户的自诺信息（请求地址模板由调用者给出，回调标识为 GET_MYPROMISEINFO）
	 */
	public void getMyInfo(final String infoUrl, final long uid) {
		// The caller supplies the template; only {uid} is filled, with the long's digits.
		String url = infoUrl.replace("{uid}", uid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<ResponseMsg<User>>() {
				}.getType();
				ResponseMsg<User> resp = (ResponseMsg<User>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// The key is GET_MYPROMISEINFO whatever template the caller passed, so two such
				// calls cannot be told apart by key.
				OnMessageResponse(UrlConstant.GET_MYPROMISEINFO, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_MYPROMISEINFO, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_MYPROMISEINFO, null, false);
				}
			}
		});
	}

	/**
	 * 获取申诉数量；status 为 null 时不带该参数
	 */
	public void getAppealNum(final String uid, final String status) {
		// The uid text, encoded.
		String url = UrlConstant.getAppealNum.replace("{uid}", encode(uid));
		// A null status removes the "&status={status}" segment, so the parameter is left out
		// instead of being sent empty.
		if (status == null) {
			url = url.replace("&status={status}", "");
		} else {
			url = url.replace("{status}", encode(status));
		}

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<ResponseMsg<Integer>>() {
				}.getType();
				ResponseMsg<Integer> resp = (ResponseMsg<Integer>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// The key is the untouched template whether or not status was given.
				OnMessageResponse(UrlConstant.getAppealNum, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.getAppealNum, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.getAppealNum, null, false);
				}
			}
		});
	}

	/**
	 * 获取待处理申诉数量
	 */
	public void getWaitingDealAppealNum(final String uid, final String status) {
		// Unlike getAppealNum, status stays in the url; a null status becomes an empty value
		// through encode.
		String url = UrlConstant.getWaitingDealAppealNum.replace("{uid}", encode(uid))
				.replace("{status}", encode(status));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// ResponseMsg<Integer>; null on failure.
				Type type = new TypeToken<ResponseMsg<Integer>>() {
				}.getType();
				ResponseMsg<Integer> resp = (ResponseMsg<Integer>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.getWaitingDealAppealNum, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.getWaitingDealAppealNum, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.getWaitingDealAppealNum, null, false);
				}
			}
		});
	}

	/**
	 * 我的申诉列表
	 */
	public void getAllPromiseAppeal(final String uid, final int pageNum) {
		// The uid text is encoded; pageNum is appended as digits.
		String url = UrlConstant.GET_PROMISEAPPEAL_LIST.replace("{uid}", encode(uid))
				.replace("{pageNum}", pageNum + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a PageBean of PromiseAppealEx.
				Type type = new TypeToken<ResponseMsg<PageBean<PromiseAppealEx>>>() {
				}.getType();
				ResponseMsg<PageBean<PromiseAppealEx>> resp = (ResponseMsg<PageBean<PromiseAppealEx>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_PROMISEAPPEAL_LIST, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_PROMISEAPPEAL_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_PROMISEAPPEAL_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 待我处理的申诉列表
	 */
	public void getBeAppealedList(final String uid, final int pageNum) {
		// Built like getAllPromiseAppeal.
		String url = UrlConstant.GET_BEAPPEALED_LIST.replace("{uid}", encode(uid))
				.replace("{pageNum}", pageNum + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same wrapper type, under GET_BEAPPEALED_LIST.
				Type type = new TypeToken<ResponseMsg<PageBean<PromiseAppealEx>>>() {
				}.getType();
				ResponseMsg<PageBean<PromiseAppealEx>> resp = (ResponseMsg<PageBean<PromiseAppealEx>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_BEAPPEALED_LIST, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_BEAPPEALED_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_BEAPPEALED_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 回复申诉
	 */
	public void handleAppeal(final String appealId, final String reply) {
		// A form POST with the appeal id and the reply text.
		String url = UrlConstant.REPLY_APPEAL;

		RequestParams params = new RequestParams();
		params.put("appealId", appealId);
		params.put("reply", reply);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Read as ResponseMsg<Object>; the wrapper's data keeps no specific type.
				Type type = new TypeToken<ResponseMsg<Object>>() {
				}.getType();
				ResponseMsg<Object> resp = (ResponseMsg<Object>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.REPLY_APPEAL, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.REPLY_APPEAL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.REPLY_APPEAL, null, false);
				}
			}
		});
	}

	/**
	 * 获取自评结果列表
	 */
	public void getCommentResultList(final int pageNumber, final int type) {
		// pageNumber and type, both as digits.
		String url = UrlConstant.GET_COMMENT_RESULT_LIST.replace("{pageNumber}", pageNumber + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of SelfCommendResults.
				Type type = new TypeToken<PageBean<SelfCommendResults>>() {
				}.getType();
				PageBean<SelfCommendResults> pageBean = (PageBean<SelfCommendResults>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_COMMENT_RESULT_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_COMMENT_RESULT_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_COMMENT_RESULT_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 获取明星自评列表
	 */
	public void getStarResultList(final int pageNumber) {
		// Only the page number is filled.
		String url = UrlConstant.GET_STAR_RESULT_LIST.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of StarSelfRecommend.
				Type type = new TypeToken<PageBean<StarSelfRecommend>>() {
				}.getType();
				PageBean<StarSelfRecommend> pageBean = (PageBean<StarSelfRecommend>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_STAR_RESULT_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_STAR_RESULT_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_STAR_RESULT_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 提交自评（孩子填 uid 和自评，家长填 parUid 和家长评价；id 为 0 时新增）
	 */
	public void addSelfComment(final int type, final int subjectid,
			final int studyProgram, final String score, final int uid,
			final String selfCommend, final int parUid, final String parCommend,
			final int id) {
		// Nine form fields; every one is sent whichever side fills in the comment.
		String url = UrlConstant.ADD_COMMENT_SELF;

		RequestParams params = new RequestParams();
		// The ints become decimal text, so an unused uid of 0 is sent as "0".
		params.put("type", type + "");
		params.put("subjectid", subjectid + "");
		params.put("studyProgram", studyProgram + "");
		params.put("score", score);
		params.put("uid", uid + "");
		params.put("selfCommend", selfCommend);
		params.put("parUid", parUid + "");
		params.put("parCommend", parCommend);
		params.put("id", id + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.ADD_COMMENT_SELF, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ADD_COMMENT_SELF, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ADD_COMMENT_SELF, content, false);
				}
			}
		});
	}

	/**
	 * 提交家长评价
	 */
	public void addParentComment(final int id, final String parCommend) {
		// A form POST with the comment id and the parent's text.
		String url = UrlConstant.ADD_COMMENT_PARENT;

		RequestParams params = new RequestParams();
		params.put("id", id + "");
		params.put("parCommend", parCommend);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.ADD_COMMENT_PARENT, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ADD_COMMENT_PARENT, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ADD_COMMENT_PARENT, content, false);
				}
			}
		});
	}

	/**
	 * 提交明星自评
	 */
	public void addStarSelfComment(final StarSelfRecommend starSelfRecommend,
			final String commend) {
		// A form POST; the url has no placeholders.
		String url = UrlConstant.ADD_STAR_COMMENT;

		RequestParams params = new RequestParams();
		// Without a subject, no subjectid is sent at all.
		if (starSelfRecommend.getSubject() != null) {
			params.put("subjectid", starSelfRecommend.getSubject().getSubjectid() + "");
		}
		// ptype and rate are turned into text by concatenation.
		params.put("ptype", starSelfRecommend.getPtype() + "");
		params.put("rate", starSelfRecommend.getRate() + "");
		params.put("commend", commend);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.ADD_STAR_COMMENT, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ADD_STAR_COMMENT, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ADD_STAR_COMMENT, content, false);
				}
			}
		});
	}

	/**
	 * 获取测评历史
	 */
	public void getEvaluationHistoryList(final int pageNumber) {
		// The page number, as digits.
		String url = UrlConstant.GET_EVALUATION_HISTORY_LIST.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of EvaluationHistory.
				Type type = new TypeToken<PageBean<EvaluationHistory>>() {
				}.getType();
				PageBean<EvaluationHistory> pageBean = (PageBean<EvaluationHistory>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_EVALUATION_HISTORY_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_EVALUATION_HISTORY_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_EVALUATION_HISTORY_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 获取当前测评内容
	 */
	public void getHabitEvaluationList(final int pageNumber, final int type) {
		// Sends the same request as the three-argument form with historyId -1.
		String url = UrlConstant.GET_EVALUATION_RESULT_LIST.replace("{pageNumber}", pageNumber + "")
				.replace("{type}", type + "")
				.replace("{historyId}", "-1");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<PageBean<DynamicEvaluation>>() {
				}.getType();
				PageBean<DynamicEvaluation> pageBean = (PageBean<DynamicEvaluation>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// Shares its key with the three-argument form.
				OnMessageResponse(UrlConstant.GET_EVALUATION_RESULT_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_EVALUATION_RESULT_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_EVALUATION_RESULT_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 获取某次测评的内容（historyId 为 -1 时为当前测评）
	 */
	public void getHabitEvaluationList(final int pageNumber, final int type,
			final int historyId) {
		// historyId 12 fills {historyId} with "12".
		String url = UrlConstant.GET_EVALUATION_RESULT_LIST.replace("{pageNumber}", pageNumber + "")
				.replace("{type}", type + "")
				.replace("{historyId}", historyId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<PageBean<DynamicEvaluation>>() {
				}.getType();
				PageBean<DynamicEvaluation> pageBean = (PageBean<DynamicEvaluation>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// The same key and payload as the two-argument form, so one listener serves both.
				OnMessageResponse(UrlConstant.GET_EVALUATION_RESULT_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_EVALUATION_RESULT_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_EVALUATION_RESULT_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 自动生成测评内容
	 */
	public void autoGeneration(final int type) {
		// The type, as digits.
		String url = UrlConstant.EVALUATION_AUTO_GENERATION.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.EVALUATION_AUTO_GENERATION, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.EVALUATION_AUTO_GENERATION, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.EVALUATION_AUTO_GENERATION, content, false);
				}
			}
		});
	}

	/**
	 * 添加测评内容
	 */
	public void addHabitContent(final int habitType, final String content,
			final int type) {
		// Three form fields; in the callbacks, content is the response body, not this parameter.
		String url = UrlConstant.ADD_EVALUATION_RESULT;

		RequestParams params = new RequestParams();
		params.put("habitType", habitType + "");
		params.put("content", content);
		params.put("type", type + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.ADD_EVALUATION_RESULT, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ADD_EVALUATION_RESULT, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ADD_EVALUATION_RESULT, content, false);
				}
			}
		});
	}

	/**
	 * 提交测评选项
	 */
	public void submitHabitAnswer(final int id, final int uid,
			final int selection, final int par_uid, final int par_selection,
			final int evaluationId, final int type) {
		// Seven form fields, all ints sent as decimal text.
		String url = UrlConstant.ADD_EVALUATION_ANSWER;

		RequestParams params = new RequestParams();
		params.put("id", id + "");
		params.put("uid", uid + "");
		params.put("selection", selection + "");
		params.put("par_uid", par_uid + "");
		params.put("par_selection", par_selection + "");
		params.put("evaluationId", evaluationId + "");
		params.put("type", type + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.ADD_EVALUATION_ANSWER, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ADD_EVALUATION_ANSWER, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ADD_EVALUATION_ANSWER, content, false);
				}
			}
		});
	}

	/**
	 * 获取兑换信息
	 */
	public void getExchangeInfo() {
		// A fixed url.
		String url = UrlConstant.GET_EXCHANGE_INFO;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping an ExchangeInfo.
				Type type = new TypeToken<ResponseMsg<ExchangeInfo>>() {
				}.getType();
				ResponseMsg<ExchangeInfo> resp = (ResponseMsg<ExchangeInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_EXCHANGE_INFO, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_EXCHANGE_INFO, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_EXCHANGE_INFO, null, false);
				}
			}
		});
	}

	/**
	 * 鲜花兑换明星币
	 */
	public void exchangeFlowers() {
		// A fixed url; no amount is sent.
		String url = UrlConstant.EXCHANGE_FLOWER_INFO;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.EXCHANGE_FLOWER_INFO, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.EXCHANGE_FLOWER_INFO, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.EXCHANGE_FLOWER_INFO, content, false);
				}
			}
		});
	}

	/**
	 * 红心兑换明星币
	 */
	public void exchangeHearts() {
		// A fixed url, like exchangeFlowers.
		String url = UrlConstant.EXCHANGE_HEART_INFO;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners under EXCHANGE_HEART_INFO.
				OnMessageResponse(UrlConstant.EXCHANGE_HEART_INFO, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.EXCHANGE_HEART_INFO, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.EXCHANGE_HEART_INFO, content, false);
				}
			}
		});
	}

	/**
	 * 获取当前的少年活动
	 */
	public void getCurrentYoungActivity() {
		// A fixed url.
		String url = UrlConstant.GET_CURRENT_YOUNG_ACTIVITY;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a YoungActivity.
				Type type = new TypeToken<ResponseMsg<YoungActivity>>() {
				}.getType();
				ResponseMsg<YoungActivity> resp = (ResponseMsg<YoungActivity>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_CURRENT_YOUNG_ACTIVITY, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_CURRENT_YOUNG_ACTIVITY, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_CURRENT_YOUNG_ACTIVITY, null, false);
				}
			}
		});
	}

	/**
	 * 获取优秀内容
	 */
	public void getBetterInfo(final int pageNumber, final String forumcode) {
		// forumcode is text and encoded; pageNumber is appended as digits.
		String url = UrlConstant.GET_BETTER_INFO.replace("{pageNumber}", pageNumber + "")
				.replace("{forumcode}", encode(forumcode));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of BetterInfo.
				Type type = new TypeToken<PageBean<BetterInfo>>() {
				}.getType();
				PageBean<BetterInfo> pageBean = (PageBean<BetterInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_BETTER_INFO, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_BETTER_INFO, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_BETTER_INFO, null, false);
				}
			}
		});
	}

	/**
	 * 获取资助的孩子
	 */
	public void getDonatedChildren(final int sponsorId, final int pageNumber) {
		// Two ints, as digits.
		String url = UrlConstant.GET_DONATED_CHILDREN.replace("{sponsorId}", sponsorId + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of User.
				Type type = new TypeToken<PageBean<User>>() {
				}.getType();
				PageBean<User> pageBean = (PageBean<User>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_DONATED_CHILDREN, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_DONATED_CHILDREN, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_DONATED_CHILDREN, null, false);
				}
			}
		});
	}

	/**
	 * 获取资助记录
	 */
	public void getDonatedHistoryInfo(final int uid, final int pageNumber) {
		// Two ints, as digits.
		String url = UrlConstant.GET_DONATED_HISTORY.replace("{uid}", uid + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of Donation.
				Type type = new TypeToken<PageBean<Donation>>() {
				}.getType();
				PageBean<Donation> pageBean = (PageBean<Donation>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_DONATED_HISTORY, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_DONATED_HISTORY, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_DONATED_HISTORY, null, false);
				}
			}
		});
	}

	/**
	 * 按类型获取视频
	 */
	public void getSpecialVideoList(final int page, final int type,
			final int vtype) {
		// Three ints, as digits.
		String url = UrlConstant.SPE_CVIDEO_URI_WITH_TYPE.replace("{page}", page + "")
				.replace("{type}", type + "")
				.replace("{vtype}", vtype + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of SpecVideoMode on success.
				Type type = new TypeToken<PageBean<SpecVideoMode>>() {
				}.getType();
				PageBean<SpecVideoMode> pageBean = (PageBean<SpecVideoMode>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.SPE_CVIDEO_URI_WITH_TYPE, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// A BasicData on failure, so listeners check isSuccess before casting.
				BasicData pageBean = (BasicData) JsonUtil
						.parseAnnotationObjecta(content, BasicData.class);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SPE_CVIDEO_URI_WITH_TYPE, pageBean, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SPE_CVIDEO_URI_WITH_TYPE, pageBean, false);
				}
			}
		});
	}

	/**
	 * 好声音广场视频
	 */
	public void specVideoGet(final int page, final String formCode) {
		// formCode is encoded; page is appended as digits.
		String url = UrlConstant.VOICEJIANGTANG.replace("{page}", page + "")
				.replace("{formCode}", encode(formCode));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same video page type as getSpecialVideoList, under VOICEJIANGTANG.
				Type type = new TypeToken<PageBean<SpecVideoMode>>() {
				}.getType();
				PageBean<SpecVideoMode> pageBean = (PageBean<SpecVideoMode>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.VOICEJIANGTANG, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// A failure gives a BasicData.
				BasicData pageBean = (BasicData) JsonUtil
						.parseAnnotationObjecta(content, BasicData.class);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.VOICEJIANGTANG, pageBean, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.VOICEJIANGTANG, pageBean, false);
				}
			}
		});
	}

	/**
	 * 音乐世界
	 */
	public void musicWorldGet(final int page) {
		// Only the page is filled.
		String url = UrlConstant.MUSICWORLD.replace("{page}", page + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of MusicMode.
				Type type = new TypeToken<PageBean<MusicMode>>() {
				}.getType();
				PageBean<MusicMode> pageBean = (PageBean<MusicMode>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.MUSICWORLD, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// A BasicData on failure.
				BasicData pageBean = (BasicData) JsonUtil
						.parseAnnotationObjecta(content, BasicData.class);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.MUSICWORLD, pageBean, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.MUSICWORLD, pageBean, false);
				}
			}
		});
	}

	/**
	 * 给视频送一朵红花，返回更新后的视频
	 */
	public void specVideoFlower(final SpecVideoMode specVideoMode,
			final String uid) {
		// Each call gives exactly one flower, since {flowers} gets the literal "1". The video id
		// is read from the model, so specVideoMode must not be null.
		String url = UrlConstant.SPECVIDEOFLOWER.replace("{videoid}", specVideoMode.getId() + "")
				.replace("{flowers}", "1")
				.replace("{uid}", encode(uid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The updated video is parsed from the body; null on failure.
				SpecVideoMode video = (SpecVideoMode) JsonUtil
						.parseAnnotationObjecta(content, SpecVideoMode.class);
				OnMessageResponse(UrlConstant.SPECVIDEOFLOWER, video, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SPECVIDEOFLOWER, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SPECVIDEOFLOWER, null, false);
				}
			}
		});
	}

	/**
	 * 购买视频，返回播放地址
	 */
	public void buySpecialVideo(final int videoId) {
		// The video id, as digits.
		String url = UrlConstant.BUY_SPECIAL_VIDEO.replace("{videoId}", videoId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg<String> on success.
				Type type = new TypeToken<ResponseMsg<String>>() {
				}.getType();
				ResponseMsg<String> resp = (ResponseMsg<String>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.BUY_SPECIAL_VIDEO, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// The failure body is parsed with the same type, so listeners get a
				// ResponseMsg<String> on both paths.
				Type type = new TypeToken<ResponseMsg<String>>() {
				}.getType();
				ResponseMsg<String> resp = (ResponseMsg<String>) JsonUtil
						.parseAnnotationObjecta(content, type);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.BUY_SPECIAL_VIDEO, resp, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.BUY_SPECIAL_VIDEO, resp, false);
				}
			}
		});
	}

	/**
	 * 统计视频的播放或下载
	 */
	public void countMedia(final int videoId, final int type) {
		// The video id and type, as digits.
		String url = UrlConstant.COUNT_MEDIA.replace("{videoId}", videoId + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg<String>.
				Type type = new TypeToken<ResponseMsg<String>>() {
				}.getType();
				ResponseMsg<String> resp = (ResponseMsg<String>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.COUNT_MEDIA, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// The failure body is parsed the same way.
				Type type = new TypeToken<ResponseMsg<String>>() {
				}.getType();
				ResponseMsg<String> resp = (ResponseMsg<String>) JsonUtil
						.parseAnnotationObjecta(content, type);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.COUNT_MEDIA, resp, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.COUNT_MEDIA, resp, false);
				}
			}
		});
	}

	/**
	 * 老师评点小结
	 */
	public void teacherRemark(final long uid, final int pageNumber) {
		// uid and page, as digits.
		String url = UrlConstant.teacherRemark.replace("{uid}", uid + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of TeacherRemark.
				Type type = new TypeToken<List<TeacherRemark>>() {
				}.getType();
				List<TeacherRemark> remarks = (List<TeacherRemark>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.teacherRemark, remarks, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.teacherRemark, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.teacherRemark, null, false);
				}
			}
		});
	}

	/**
	 * 老师评点小结（第 5 类）
	 */
	public void teacherRemark2(final long uid, final int pageNumber) {
		// Built like teacherRemark, from its own template.
		String url = UrlConstant.teacherRemark2.replace("{uid}", uid + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<List<TeacherRemark>>() {
				}.getType();
				List<TeacherRemark> remarks = (List<TeacherRemark>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// Under a key separate from teacherRemark's.
				OnMessageResponse(UrlConstant.teacherRemark2, remarks, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.teacherRemark2, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.teacherRemark2, null, false);
				}
			}
		});
	}

	/**
	 * 获取学习报告
	 */
	public void getHomeworkReports(final int pageNumber) {
		// The page number, as digits.
		String url = UrlConstant.GET_HOMEWORK_REPORTS_URL.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of HomeworkHistory.
				Type type = new TypeToken<PageBean<HomeworkHistory>>() {
				}.getType();
				PageBean<HomeworkHistory> pageBean = (PageBean<HomeworkHistory>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_HOMEWORK_REPORTS_URL, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_HOMEWORK_REPORTS_URL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_HOMEWORK_REPORTS_URL, null, false);
				}
			}
		});
	}

	/**
	 * 练习记录
	 */
	public void getExerciseRecordList(final int pageNumber) {
		// The page number, as digits.
		String url = UrlConstant.GET_EXERCISE_RECORD_LIST.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of ExerciseRecord.
				Type type = new TypeToken<PageBean<ExerciseRecord>>() {
				}.getType();
				PageBean<ExerciseRecord> pageBean = (PageBean<ExerciseRecord>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_EXERCISE_RECORD_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_EXERCISE_RECORD_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_EXERCISE_RECORD_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 获取教材、科目、年级等选项
	 */
	public void getSelectableInfo() {
		// A fixed url.
		String url = UrlConstant.GET_SELECTABLE_INFO;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping ConsolidateSelections.
				Type type = new TypeToken<ResponseMsg<ConsolidateSelections>>() {
				}.getType();
				ResponseMsg<ConsolidateSelections> resp = (ResponseMsg<ConsolidateSelections>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_SELECTABLE_INFO, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_SELECTABLE_INFO, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_SELECTABLE_INFO, null, false);
				}
			}
		});
	}

	/**
	 * 获取单元
	 */
	public void getUnitsInfo(final int termType, final int tid,
			final int gradeid, final int subjectid) {
		// Four ints, as digits.
		String url = UrlConstant.GET_UNITS_INFO.replace("{termType}", termType + "")
				.replace("{tid}", tid + "")
				.replace("{gradeid}", gradeid + "")
				.replace("{subjectid}", subjectid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a list of Unit.
				Type type = new TypeToken<ResponseMsg<List<Unit>>>() {
				}.getType();
				ResponseMsg<List<Unit>> resp = (ResponseMsg<List<Unit>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_UNITS_INFO, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_UNITS_INFO, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_UNITS_INFO, null, false);
				}
			}
		});
	}

	/**
	 * 按单元获取课程知识点
	 */
	public void getKnowledgePointsInfo(final int unitId) {
		// The constant's name contains a full-width underscore, so any reference to it must copy
		// that character exactly.
		String url = UrlConstant.GET_KNOWLEDGE_POINT＿TRAINLESSON_INFO.replace("{unitId}", unitId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a list of KnowledgePoint.
				Type type = new TypeToken<ResponseMsg<List<KnowledgePoint>>>() {
				}.getType();
				ResponseMsg<List<KnowledgePoint>> resp = (ResponseMsg<List<KnowledgePoint>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// Listeners of this overload match GET_KNOWLEDGE_POINT＿TRAINLESSON_INFO.
				OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT＿TRAINLESSON_INFO, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT＿TRAINLESSON_INFO, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT＿TRAINLESSON_INFO, null, false);
				}
			}
		});
	}

	/**
	 * 按单元获取知识点
	 */
	public void getKnowledgePointsInfo(final int unitId, final int type) {
		// The two-argument form uses a different template, GET_KNOWLEDGE_POINT＿INFO.
		String url = UrlConstant.GET_KNOWLEDGE_POINT＿INFO.replace("{unitId}", unitId + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<ResponseMsg<List<KnowledgePoint>>>() {
				}.getType();
				ResponseMsg<List<KnowledgePoint>> resp = (ResponseMsg<List<KnowledgePoint>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// Its key differs from the one-argument overload, so each reply reaches a
				// different listener check.
				OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT＿INFO, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT＿INFO, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT＿INFO, null, false);
				}
			}
		});
	}

	/**
	 * 按知识点编号获取知识点
	 */
	public void getKnowledgePointListByKId(final String knowledgeid) {
		// The knowledge id is text and encoded.
		String url = UrlConstant.GET_KNOWLEDGE_POINT_LIST.replace("{knowledgeid}", encode(knowledgeid));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A bare list, not wrapped in ResponseMsg.
				Type type = new TypeToken<List<KnowledgePoint>>() {
				}.getType();
				List<KnowledgePoint> knowledgePoints = (List<KnowledgePoint>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT_LIST, knowledgePoints, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 按单元或知识点获取老师
	 */
	public void getTeachersInfo1(final int num, final int type) {
		// num and type, as digits.
		String url = UrlConstant.GET_TEACHER_INFO1.replace("{num}", num + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of TeacherInfo.
				Type type = new TypeToken<List<TeacherInfo>>() {
				}.getType();
				List<TeacherInfo> teachers = (List<TeacherInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_TEACHER_INFO1, teachers, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TEACHER_INFO1, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TEACHER_INFO1, null, false);
				}
			}
		});
	}

	/**
	 * 按学期获取老师
	 */
	public void getTeachersInfo2(final int termType, final int subjectid,
			final int gradeId, final int midTerm, final int tid) {
		// Five ints, as digits.
		String url = UrlConstant.GET_TEACHER_INFO2.replace("{termType}", termType + "")
				.replace("{subjectid}", subjectid + "")
				.replace("{gradeId}", gradeId + "")
				.replace("{midTerm}", midTerm + "")
				.replace("{tid}", tid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of TeacherInfo under GET_TEACHER_INFO2.
				Type type = new TypeToken<List<TeacherInfo>>() {
				}.getType();
				List<TeacherInfo> teachers = (List<TeacherInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_TEACHER_INFO2, teachers, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TEACHER_INFO2, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TEACHER_INFO2, null, false);
				}
			}
		});
	}

	/**
	 * 单元试卷
	 */
	public void getUnitsPaper2(final int uid, final int teacherId,
			final int unitId) {
		// Three ints, as digits.
		String url = UrlConstant.GET_UNIT＿PAPER2.replace("{uid}", uid + "")
				.replace("{teacherId}", teacherId + "")
				.replace("{unitId}", unitId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a PageBean of ConsolidatePaperInfo.
				Type type = new TypeToken<ResponseMsg<PageBean<ConsolidatePaperInfo>>>() {
				}.getType();
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_UNIT＿PAPER2, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_UNIT＿PAPER2, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_UNIT＿PAPER2, null, false);
				}
			}
		});
	}

	/**
	 * 期中、期末试卷
	 */
	public void getTermsPaper2(final int uid, final int teacherId,
			final int termId, final int midTerm, final int tid, final int subjectid,
			final int gradeid) {
		// Seven ints, each filled by name.
		String url = UrlConstant.GET_TERM＿PAPER2.replace("{uid}", uid + "")
				.replace("{teacherId}", teacherId + "")
				.replace("{termId}", termId + "")
				.replace("{midTerm}", midTerm + "")
				.replace("{tid}", tid + "")
				.replace("{subjectid}", subjectid + "")
				.replace("{gradeid}", gradeid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same paper page type as the unit papers.
				Type type = new TypeToken<ResponseMsg<PageBean<ConsolidatePaperInfo>>>() {
				}.getType();
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_TERM＿PAPER2, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TERM＿PAPER2, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TERM＿PAPER2, null, false);
				}
			}
		});
	}

	/**
	 * 蜜文试卷
	 */
	public void getHoneydewParperList(final int uid, final int teacherId,
			final int unitId) {
		// Three ints, as digits.
		String url = UrlConstant.GET_HONEYDEW_PAPER_LIST.replace("{uid}", uid + "")
				.replace("{teacherId}", teacherId + "")
				.replace("{unitId}", unitId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same paper page type.
				Type type = new TypeToken<ResponseMsg<PageBean<ConsolidatePaperInfo>>>() {
				}.getType();
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_HONEYDEW_PAPER_LIST, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_HONEYDEW_PAPER_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_HONEYDEW_PAPER_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 知识点试卷
	 */
	public void getKnowledgePointsPaper(final int uid, final int teacherId,
			final int knowledgeId) {
		// Three ints, as digits.
		String url = UrlConstant.GET_KNOWLEDGE_POINT＿PAPER.replace("{uid}", uid + "")
				.replace("{teacherId}", teacherId + "")
				.replace("{knowledgeId}", knowledgeId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same paper page type, under its own key.
				Type type = new TypeToken<ResponseMsg<PageBean<ConsolidatePaperInfo>>>() {
				}.getType();
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT＿PAPER, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT＿PAPER, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_KNOWLEDGE_POINT＿PAPER, null, false);
				}
			}
		});
	}

	/**
	 * 下载试卷
	 */
	public void downloadPaper(final int uid, final int paperid) {
		// uid and paperid, as digits.
		String url = UrlConstant.DOWNLOAD_PAPER.replace("{uid}", uid + "")
				.replace("{paperid}", paperid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.DOWNLOAD_PAPER, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.DOWNLOAD_PAPER, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.DOWNLOAD_PAPER, content, false);
				}
			}
		});
	}

	/**
	 * 按类型下载试卷
	 */
	public void downloadPaper2(final int uid, final int paperid, final int ptype) {
		// Adds ptype to the downloadPaper request.
		String url = UrlConstant.DOWNLOAD_PAPER2.replace("{uid}", uid + "")
				.replace("{paperid}", paperid + "")
				.replace("{ptype}", ptype + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text, under DOWNLOAD_PAPER2.
				OnMessageResponse(UrlConstant.DOWNLOAD_PAPER2, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.DOWNLOAD_PAPER2, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.DOWNLOAD_PAPER2, content, false);
				}
			}
		});
	}

	/**
	 * 已下载的试卷
	 */
	public void getDownloadedPapers(final int uid, final int type) {
		// uid and type, as digits.
		String url = UrlConstant.GET_DOWNLOADED_PAPERS.replace("{uid}", uid + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a PageBean of ConsolidatePaperInfo.
				Type type = new TypeToken<ResponseMsg<PageBean<ConsolidatePaperInfo>>>() {
				}.getType();
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_DOWNLOADED_PAPERS, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_DOWNLOADED_PAPERS, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_DOWNLOADED_PAPERS, null, false);
				}
			}
		});
	}

	/**
	 * 分页获取已下载的试卷
	 */
	public void getDownloadedPapers2(final int type, final int pageNumber) {
		// No uid is sent here, only page and type.
		String url = UrlConstant.GET_DOWNLOADED_PAPERS2.replace("{pageNumber}", pageNumber + "")
				.replace("{type}", type + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same wrapper type, under GET_DOWNLOADED_PAPERS2.
				Type type = new TypeToken<ResponseMsg<PageBean<ConsolidatePaperInfo>>>() {
				}.getType();
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_DOWNLOADED_PAPERS2, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_DOWNLOADED_PAPERS2, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_DOWNLOADED_PAPERS2, null, false);
				}
			}
		});
	}

	/**
	 * 删除下载的试卷
	 */
	public void deleteDownloadedPaper(final int uid, final int paperid) {
		// uid and paperid, as digits.
		String url = UrlConstant.DELETE_DOWNLOAD_PAPERS.replace("{uid}", uid + "")
				.replace("{paperid}", paperid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.DELETE_DOWNLOAD_PAPERS, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.DELETE_DOWNLOAD_PAPERS, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.DELETE_DOWNLOAD_PAPERS, content, false);
				}
			}
		});
	}

	/**
	 * 按类型删除下载的试卷
	 */
	public void deleteDownloadedPaper2(final int uid, final int paperid,
			final int ptype) {
		// Adds ptype to the delete request.
		String url = UrlConstant.DELETE_DOWNLOAD_PAPERS2.replace("{uid}", uid + "")
				.replace("{paperid}", paperid + "")
				.replace("{ptype}", ptype + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text, under DELETE_DOWNLOAD_PAPERS2.
				OnMessageResponse(UrlConstant.DELETE_DOWNLOAD_PAPERS2, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.DELETE_DOWNLOAD_PAPERS2, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.DELETE_DOWNLOAD_PAPERS2, content, false);
				}
			}
		});
	}

	/**
	 * 获取试卷时长（地址由 ExerciseModel 拼好；返回分钟数，"0" 为没有试卷，"-1" 为已提交）
	 */
	public void getShiJuanTimeLen(final String timeLenUrl) {
		// The caller's finished url is requested with nothing filled in.
		String url = timeLenUrl;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The key is shijuanTimeLen, not the caller's url, and the payload is the body
				// text.
				OnMessageResponse(UrlConstant.shijuanTimeLen, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.shijuanTimeLen, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.shijuanTimeLen, content, false);
				}
			}
		});
	}

	/**
	 * 获取开放报名的十人小班
	 */
	public void getOpenSubDate(final int pageNumber, final int subjectid,
			final int gradeid) {
		// Three ints, as digits.
		String url = UrlConstant.openSubDateUrl.replace("{pageNumber}", pageNumber + "")
				.replace("{subjectid}", subjectid + "")
				.replace("{gradeid}", gradeid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of SingleUp_OpenSubModel.
				Type type = new TypeToken<List<SingleUp_OpenSubModel>>() {
				}.getType();
				List<SingleUp_OpenSubModel> models = (List<SingleUp_OpenSubModel>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.openSubDateUrl, models, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.openSubDateUrl, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.openSubDateUrl, null, false);
				}
			}
		});
	}

	/**
	 * 报名十人小班
	 */
	public void singleUp(final int id, final long uid) {
		// A form POST with the session id and uid as text.
		String url = UrlConstant.singleTenGradUpUrl;

		RequestParams params = new RequestParams();
		params.put("id", id + "");
		params.put("uid", uid + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.singleTenGradUpUrl, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.singleTenGradUpUrl, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.singleTenGradUpUrl, content, false);
				}
			}
		});
	}

	/**
	 * 十人小班报名记录
	 */
	public void singleUpHisRecord(final long uid) {
		// uid as digits.
		String url = UrlConstant.singleUpHisRecordUrl.replace("{uid}", uid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same element type as getOpenSubDate, under its own key.
				Type type = new TypeToken<List<SingleUp_OpenSubModel>>() {
				}.getType();
				List<SingleUp_OpenSubModel> models = (List<SingleUp_OpenSubModel>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.singleUpHisRecordUrl, models, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.singleUpHisRecordUrl, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.singleUpHisRecordUrl, null, false);
				}
			}
		});
	}

	/**
	 * 首页数据
	 */
	public void getNewIndexContent(final double longitude, final double latitude) {
		// Doubles printed by concatenation: 116.4 gives "116.4", but 0.0001 gives "1.0E-4" in
		// scientific notation.
		String url = UrlConstant.GET_INDEX_MAIN_DATA.replace("{longitude}", longitude + "")
				.replace("{latitude}", latitude + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into ExcellentStudyMain.
				ExcellentStudyMain excellentStudyMain = (ExcellentStudyMain) JsonUtil
						.parseAnnotationObjecta(content, ExcellentStudyMain.class);
				OnMessageResponse(UrlConstant.GET_INDEX_MAIN_DATA, excellentStudyMain, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_INDEX_MAIN_DATA, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_INDEX_MAIN_DATA, null, false);
				}
			}
		});
	}

	/**
	 * 获取全部机构
	 */
	public void getMoreOrgList(final double longitude, final double latitude,
			final int pageNumber) {
		// Page and coordinates, appended like getNewIndexContent.
		String url = UrlConstant.GET_ORG_MORE_LIST.replace("{pageNumber}", pageNumber + "")
				.replace("{longitude}", longitude + "")
				.replace("{latitude}", latitude + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of OrganizationInfo.
				Type type = new TypeToken<PageBean<OrganizationInfo>>() {
				}.getType();
				PageBean<OrganizationInfo> pageBean = (PageBean<OrganizationInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_ORG_MORE_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_ORG_MORE_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_ORG_MORE_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 获取推荐机构
	 */
	public void getRecommendOrgList(final double longitude,
			final double latitude) {
		// Coordinates only.
		String url = UrlConstant.GET_RECOMMEND_ORG.replace("{longitude}", longitude + "")
				.replace("{latitude}", latitude + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into RecommendOrgs.
				RecommendOrgs recommendOrgs = (RecommendOrgs) JsonUtil
						.parseAnnotationObjecta(content, RecommendOrgs.class);
				OnMessageResponse(UrlConstant.GET_RECOMMEND_ORG, recommendOrgs, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_RECOMMEND_ORG, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_RECOMMEND_ORG, null, false);
				}
			}
		});
	}

	/**
	 * 搜索课程或机构
	 */
	public void searchCourseOrgList(final double longitude,
			final double latitude, final int type, final String keywords,
			final int pageNumber) {
		// keywords is encoded, so a space becomes "+"; the other values are appended directly.
		String url = UrlConstant.SEARCH_COURSE_ORG_LIST.replace("{longitude}", longitude + "")
				.replace("{latitude}", latitude + "")
				.replace("{type}", type + "")
				.replace("{keywords}", encode(keywords))
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of OrgClasses.
				Type type = new TypeToken<PageBean<OrgClasses>>() {
				}.getType();
				PageBean<OrgClasses> pageBean = (PageBean<OrgClasses>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.SEARCH_COURSE_ORG_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SEARCH_COURSE_ORG_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SEARCH_COURSE_ORG_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 机构详情
	 */
	public void getOrgDetailInfo(final double longitude, final double latitude,
			final int oid) {
		// The organisation id and coordinates.
		String url = UrlConstant.GET_ORG_DETAIL.replace("{oid}", oid + "")
				.replace("{longitude}", longitude + "")
				.replace("{latitude}", latitude + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A single OrgClasses, not a page.
				OrgClasses orgClasses = (OrgClasses) JsonUtil
						.parseAnnotationObjecta(content, OrgClasses.class);
				OnMessageResponse(UrlConstant.GET_ORG_DETAIL, orgClasses, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_ORG_DETAIL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_ORG_DETAIL, null, false);
				}
			}
		});
	}

	/**
	 * 根据课程获取机构
	 */
	public void getOrgInfoByLessonId(final double longitude,
			final double latitude, final int lessonId) {
		// Coordinates and lesson id.
		String url = UrlConstant.GET_ORGINFO_BY_LESSONID.replace("{longitude}", longitude + "")
				.replace("{latitude}", latitude + "")
				.replace("{lessonId}", lessonId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A single OrganizationInfo.
				OrganizationInfo organizationInfo = (OrganizationInfo) JsonUtil
						.parseAnnotationObjecta(content, OrganizationInfo.class);
				OnMessageResponse(UrlConstant.GET_ORGINFO_BY_LESSONID, organizationInfo, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_ORGINFO_BY_LESSONID, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_ORGINFO_BY_LESSONID, null, false);
				}
			}
		});
	}

	/**
	 * 机构评论统计
	 */
	public void getOrgCommentNumList(final int oid) {
		// The organisation id, as digits.
		String url = UrlConstant.GET_ORG_COMMENT_NUM_LIST.replace("{oid}", oid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of CommentSummary.
				Type type = new TypeToken<List<CommentSummary>>() {
				}.getType();
				List<CommentSummary> commentSummaries = (List<CommentSummary>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_ORG_COMMENT_NUM_LIST, commentSummaries, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_ORG_COMMENT_NUM_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_ORG_COMMENT_NUM_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 机构评论列表
	 */
	public void getOrgCommentList(final int type, final int oid,
			final int pageNumber) {
		// Three ints, as digits.
		String url = UrlConstant.GET_ORG_COMMENT_LIST.replace("{type}", type + "")
				.replace("{oid}", oid + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of LessonComment.
				Type type = new TypeToken<PageBean<LessonComment>>() {
				}.getType();
				PageBean<LessonComment> pageBean = (PageBean<LessonComment>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_ORG_COMMENT_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_ORG_COMMENT_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_ORG_COMMENT_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 课程详情
	 */
	public void getCourseDetailInfo(final int id) {
		// The lesson id, as digits.
		String url = UrlConstant.GET_LESSON_DETAIL.replace("{id}", id + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A single TrainLesson.
				TrainLesson trainLesson = (TrainLesson) JsonUtil
						.parseAnnotationObjecta(content, TrainLesson.class);
				OnMessageResponse(UrlConstant.GET_LESSON_DETAIL, trainLesson, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_LESSON_DETAIL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_LESSON_DETAIL, null, false);
				}
			}
		});
	}

	/**
	 * 全部课程
	 */
	public void getCourseList(final int type, final int pageNumber) {
		// type and page, as digits.
		String url = UrlConstant.GET_COURSE_LIST.replace("{type}", type + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of TrainLessonEnrollInfo.
				Type type = new TypeToken<PageBean<TrainLessonEnrollInfo>>() {
				}.getType();
				PageBean<TrainLessonEnrollInfo> pageBean = (PageBean<TrainLessonEnrollInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_COURSE_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_COURSE_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_COURSE_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 报名课程
	 */
	public void enrollTrainLesson(final int lessonId) {
		// The lesson id, as digits.
		String url = UrlConstant.ENROLL_TRAINLESSON.replace("{lessonId}", lessonId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.ENROLL_TRAINLESSON, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ENROLL_TRAINLESSON, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ENROLL_TRAINLESSON, content, false);
				}
			}
		});
	}

	/**
	 * 输入支付密码报名课程
	 */
	public void enrollTrainLesson(final int lessonId, final String payPwd) {
		// The pay password is encoded into the url; this overload has its own template and key.
		String url = UrlConstant.ENROLL_TRAINLESSON_WITH_PAY_PWD.replace("{lessonId}", lessonId + "")
				.replace("{payPwd}", encode(payPwd));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text, under ENROLL_TRAINLESSON_WITH_PAY_PWD.
				OnMessageResponse(UrlConstant.ENROLL_TRAINLESSON_WITH_PAY_PWD, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ENROLL_TRAINLESSON_WITH_PAY_PWD, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ENROLL_TRAINLESSON_WITH_PAY_PWD, content, false);
				}
			}
		});
	}

	/**
	 * 取消课程报名
	 */
	public void cancellTrainLesson(final int enrollId) {
		// The enrolment id, as digits.
		String url = UrlConstant.CACELL_ENROLL_TRAINLESSON.replace("{enrollId}", enrollId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.CACELL_ENROLL_TRAINLESSON, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CACELL_ENROLL_TRAINLESSON, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CACELL_ENROLL_TRAINLESSON, content, false);
				}
			}
		});
	}

	/**
	 * 获取课程老师
	 */
	public void getTranLessonTeacher(final int teacherId) {
		// The teacher id, as digits.
		String url = UrlConstant.GET_TRAINLESSON_TEACHER.replace("{teacherId}", teacherId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A single TeacherInfo.
				TeacherInfo teacherInfo = (TeacherInfo) JsonUtil
						.parseAnnotationObjecta(content, TeacherInfo.class);
				OnMessageResponse(UrlConstant.GET_TRAINLESSON_TEACHER, teacherInfo, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TRAINLESSON_TEACHER, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TRAINLESSON_TEACHER, null, false);
				}
			}
		});
	}

	/**
	 * 按状态获取课程
	 */
	public void getTypeLessons(final int type, final int pageNumber) {
		// type and page, as digits.
		String url = UrlConstant.GET_TYPE_TRAINLESSON.replace("{type}", type + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of TrainLessonEnrollInfo.
				Type type = new TypeToken<PageBean<TrainLessonEnrollInfo>>() {
				}.getType();
				PageBean<TrainLessonEnrollInfo> pageBean = (PageBean<TrainLessonEnrollInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_TYPE_TRAINLESSON, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TYPE_TRAINLESSON, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TYPE_TRAINLESSON, null, false);
				}
			}
		});
	}

	/**
	 * 按状态获取兴趣班
	 */
	public void getInterestTypeLessons(final int type, final int pageNumber) {
		// type and page, as digits.
		String url = UrlConstant.GET_INTEREST_TYPE_TRAINLESSON.replace("{type}", type + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same page type as getTypeLessons, under its own key.
				Type type = new TypeToken<PageBean<TrainLessonEnrollInfo>>() {
				}.getType();
				PageBean<TrainLessonEnrollInfo> pageBean = (PageBean<TrainLessonEnrollInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_INTEREST_TYPE_TRAINLESSON, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_INTEREST_TYPE_TRAINLESSON, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_INTEREST_TYPE_TRAINLESSON, null, false);
				}
			}
		});
	}

	/**
	 * 按状态获取发现兴趣课程
	 */
	public void getPublishLessons(final int type, final int pageNumber) {
		// type and page, as digits.
		String url = UrlConstant.GET_PUBLISH_TYPE_TRAINLESSON.replace("{type}", type + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same enrolment page type, under GET_PUBLISH_TYPE_TRAINLESSON.
				Type type = new TypeToken<PageBean<TrainLessonEnrollInfo>>() {
				}.getType();
				PageBean<TrainLessonEnrollInfo> pageBean = (PageBean<TrainLessonEnrollInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_PUBLISH_TYPE_TRAINLESSON, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_PUBLISH_TYPE_TRAINLESSON, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_PUBLISH_TYPE_TRAINLESSON, null, false);
				}
			}
		});
	}

	/**
	 * 可报名的兴趣班（type 1）
	 */
	public void getInterestLessons(final int pageNumber) {
		// type is fixed at "1" here.
		String url = UrlConstant.GET_INTEREST_LESSSONS.replace("{pageNumber}", pageNumber + "")
				.replace("{type}", "1");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of TrainLesson.
				Type type = new TypeToken<PageBean<TrainLesson>>() {
				}.getType();
				PageBean<TrainLesson> pageBean = (PageBean<TrainLesson>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_INTEREST_LESSSONS, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_INTEREST_LESSSONS, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_INTEREST_LESSSONS, null, false);
				}
			}
		});
	}

	/**
	 * 可报名的发现兴趣课程（type 3）
	 */
	public void getPublishLessons(final int pageNumber) {
		// The same template with type "3".
		String url = UrlConstant.GET_INTEREST_LESSSONS.replace("{pageNumber}", pageNumber + "")
				.replace("{type}", "3");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				Type type = new TypeToken<PageBean<TrainLesson>>() {
				}.getType();
				PageBean<TrainLesson> pageBean = (PageBean<TrainLesson>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// Reports under GET_INTEREST_LESSSONS, the key of getInterestLessons, so the two
				// differ only in the request.
				OnMessageResponse(UrlConstant.GET_INTEREST_LESSSONS, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_INTEREST_LESSSONS, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_INTEREST_LESSSONS, null, false);
				}
			}
		});
	}

	/**
	 * 按知识点获取课程
	 */
	public void getSpecifiedTrainLesson(final int knowledgeId,
			final int childId, final int pageNumber) {
		// Three ints, as digits.
		String url = UrlConstant.GET_SPECIAL_TRAINLESSON.replace("{knowledgeId}", knowledgeId + "")
				.replace("{childId}", childId + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of TrainLesson.
				Type type = new TypeToken<PageBean<TrainLesson>>() {
				}.getType();
				PageBean<TrainLesson> pageBean = (PageBean<TrainLesson>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_SPECIAL_TRAINLESSON, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_SPECIAL_TRAINLESSON, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_SPECIAL_TRAINLESSON, null, false);
				}
			}
		});
	}

	/**
	 * 获取考勤的课程
	 */
	public void getClassRecordList(final int pageNumber) {
		// The page number, as digits.
		String url = UrlConstant.CLASS_RECORD_LIST.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of TrainLesson.
				Type type = new TypeToken<PageBean<TrainLesson>>() {
				}.getType();
				PageBean<TrainLesson> pageBean = (PageBean<TrainLesson>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.CLASS_RECORD_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CLASS_RECORD_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CLASS_RECORD_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 获取课程的报名学生
	 */
	public void getClassRecordDetailInfo(final int lessonId) {
		// The lesson id, as digits.
		String url = UrlConstant.GET_CLASS_RECORD_INFO.replace("{lessonId}", lessonId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of EnrollInfo.
				Type type = new TypeToken<PageBean<EnrollInfo>>() {
				}.getType();
				PageBean<EnrollInfo> pageBean = (PageBean<EnrollInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_CLASS_RECORD_INFO, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_CLASS_RECORD_INFO, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_CLASS_RECORD_INFO, null, false);
				}
			}
		});
	}

	/**
	 * 保存考勤（uids 以逗号分隔）
	 */
	public void saveClassRecordInfo(final int lessonId, final String uids) {
		// uids is encoded as one value, so "1,2" is sent as "1%2C2".
		String url = UrlConstant.SAVE_CLASS_RECORD_INFO.replace("{lessonId}", lessonId + "")
				.replace("{uids}", encode(uids));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.SAVE_CLASS_RECORD_INFO, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SAVE_CLASS_RECORD_INFO, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SAVE_CLASS_RECORD_INFO, content, false);
				}
			}
		});
	}

	/**
	 * 获取兴趣班评论设置
	 */
	public void getNightCoachClassCommentSet1(final String templateId) {
		// The template id is text and encoded.
		String url = UrlConstant.GET_SET_COURSE_COMMENT1.replace("{templateId}", encode(templateId));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// Parsed into CourseNightComment.
				CourseNightComment courseNightComment = (CourseNightComment) JsonUtil
						.parseAnnotationObjecta(content, CourseNightComment.class);
				OnMessageResponse(UrlConstant.GET_SET_COURSE_COMMENT1, courseNightComment, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_SET_COURSE_COMMENT1, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_SET_COURSE_COMMENT1, null, false);
				}
			}
		});
	}

	/**
	 * 家长评课
	 */
	public void addParComment(final String content, final int lessonId,
			final int satisfyType, final int fileId) {
		// Four form fields; in the callbacks, content is the response body.
		String url = UrlConstant.SUBMIT_PAR_COMMENT;

		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("lessonId", lessonId + "");
		params.put("satisfyType", satisfyType + "");
		params.put("fileId", fileId + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.SUBMIT_PAR_COMMENT, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SUBMIT_PAR_COMMENT, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SUBMIT_PAR_COMMENT, content, false);
				}
			}
		});
	}

	/**
	 * 辅导机构列表
	 */
	public void getTutorOrganizationList(final int provinceid,
			final int cityid, final int areaid) {
		// Three ints, as digits.
		String url = UrlConstant.GET_TUTOR_ORGANIZATION_LIST.replace("{provinceid}", provinceid + "")
				.replace("{cityid}", cityid + "")
				.replace("{areaid}", areaid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a list of OrganizationInfo.
				Type type = new TypeToken<ResponseMsg<List<OrganizationInfo>>>() {
				}.getType();
				ResponseMsg<List<OrganizationInfo>> resp = (ResponseMsg<List<OrganizationInfo>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_TUTOR_ORGANIZATION_LIST, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TUTOR_ORGANIZATION_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TUTOR_ORGANIZATION_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 我的辅导机构
	 */
	public void getMyTutorOrganizationList() {
		// A fixed url.
		String url = UrlConstant.GET_MY_TUTOR_ORGANIZATION_LIST;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of OrganizationJoin.
				Type type = new TypeToken<List<OrganizationJoin>>() {
				}.getType();
				List<OrganizationJoin> organizationJoins = (List<OrganizationJoin>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_MY_TUTOR_ORGANIZATION_LIST, organizationJoins, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_MY_TUTOR_ORGANIZATION_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_MY_TUTOR_ORGANIZATION_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 加入辅导机构
	 */
	public void joinTutorOrganization(final int organizationId) {
		// The organisation id, as digits.
		String url = UrlConstant.JOIN_TUTOR_ORGANIZATION.replace("{organizationId}", organizationId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.JOIN_TUTOR_ORGANIZATION, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.JOIN_TUTOR_ORGANIZATION, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.JOIN_TUTOR_ORGANIZATION, content, false);
				}
			}
		});
	}

	/**
	 * 退出辅导机构
	 */
	public void cancelJoinTutorOrganization(final int organizationId) {
		// The organisation id, as digits.
		String url = UrlConstant.CANCEL_JOIN_TUTOR_ORGANIZATION.replace("{organizationId}", organizationId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.CANCEL_JOIN_TUTOR_ORGANIZATION, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CANCEL_JOIN_TUTOR_ORGANIZATION, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CANCEL_JOIN_TUTOR_ORGANIZATION, content, false);
				}
			}
		});
	}

	/**
	 * 设为默认辅导机构
	 */
	public void setTutorOrganizationDefault(final int organizationId) {
		// The organisation id, as digits.
		String url = UrlConstant.SET_DEFAULT_TUTOR_ORGANIZATION.replace("{organizationId}", organizationId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.SET_DEFAULT_TUTOR_ORGANIZATION, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SET_DEFAULT_TUTOR_ORGANIZATION, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SET_DEFAULT_TUTOR_ORGANIZATION, content, false);
				}
			}
		});
	}

	/**
	 * 机构教练列表
	 */
	public void getOrganizationTeacherList(final int oid) {
		// The organisation id, as digits.
		String url = UrlConstant.GET_ORGANIZATION_TEACHER_LIST.replace("{oid}", oid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a list of TeacherInfo.
				Type type = new TypeToken<ResponseMsg<List<TeacherInfo>>>() {
				}.getType();
				ResponseMsg<List<TeacherInfo>> resp = (ResponseMsg<List<TeacherInfo>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_ORGANIZATION_TEACHER_LIST, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_ORGANIZATION_TEACHER_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_ORGANIZATION_TEACHER_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 补习班列表
	 */
	public void getGuidanceCurriculumList(final int oid, final int gradeid,
			final int subjectid, final int pageNumber) {
		// Four ints, as digits.
		String url = UrlConstant.GET_TRAINLESSON_LIST_URL.replace("{oid}", oid + "")
				.replace("{gradeid}", gradeid + "")
				.replace("{subjectid}", subjectid + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of InstitutionLesson.
				Type type = new TypeToken<PageBean<InstitutionLesson>>() {
				}.getType();
				PageBean<InstitutionLesson> pageBean = (PageBean<InstitutionLesson>) JsonUtil
						.parseAnnotationObjecta(content, type);
				// Reported under GET_TRAINLESSON_LIST_URL, the template's own name.
				OnMessageResponse(UrlConstant.GET_TRAINLESSON_LIST_URL, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TRAINLESSON_LIST_URL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TRAINLESSON_LIST_URL, null, false);
				}
			}
		});
	}

	/**
	 * 报名补习班
	 */
	public void applyGuidanceTrainlesson(final int lessonId) {
		// The lesson id, as digits.
		String url = UrlConstant.GUIDANCE_TRAINLESSON_APPLY_URL.replace("{lessonId}", lessonId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.GUIDANCE_TRAINLESSON_APPLY_URL, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GUIDANCE_TRAINLESSON_APPLY_URL, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GUIDANCE_TRAINLESSON_APPLY_URL, content, false);
				}
			}
		});
	}

	/**
	 * 按状态获取补习班
	 */
	public void getTypeGuidanceLessons(final int type, final int pageNumber) {
		// type and page, as digits.
		String url = UrlConstant.GET_TYPE_GUIDANCE_TRAINLESSON.replace("{type}", type + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of TrainLessonEnrollInfo.
				Type type = new TypeToken<PageBean<TrainLessonEnrollInfo>>() {
				}.getType();
				PageBean<TrainLessonEnrollInfo> pageBean = (PageBean<TrainLessonEnrollInfo>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_TYPE_GUIDANCE_TRAINLESSON, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_TYPE_GUIDANCE_TRAINLESSON, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_TYPE_GUIDANCE_TRAINLESSON, null, false);
				}
			}
		});
	}

	/**
	 * 取消补习班报名
	 */
	public void cancelTypeGuidanceLesson(final int enrollId) {
		// The enrolment id, as digits.
		String url = UrlConstant.CACELL_GUIDANCE_TRAINLESSON.replace("{enrollId}", enrollId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.CACELL_GUIDANCE_TRAINLESSON, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CACELL_GUIDANCE_TRAINLESSON, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CACELL_GUIDANCE_TRAINLESSON, content, false);
				}
			}
		});
	}

	/**
	 * 体验馆列表
	 */
	public void getExperiencePavilionList(final int provinceid,
			final int cityid, final int areaid) {
		// Three ints, as digits.
		String url = UrlConstant.GET_EXPERIENCE_PAVILION_LIST.replace("{provinceid}", provinceid + "")
				.replace("{cityid}", cityid + "")
				.replace("{areaid}", areaid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a list of ExperiencePavilion.
				Type type = new TypeToken<ResponseMsg<List<ExperiencePavilion>>>() {
				}.getType();
				ResponseMsg<List<ExperiencePavilion>> resp = (ResponseMsg<List<ExperiencePavilion>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_EXPERIENCE_PAVILION_LIST, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_EXPERIENCE_PAVILION_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_EXPERIENCE_PAVILION_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 我加入的体验馆
	 */
	public void getMyExperiencePavilionList() {
		// A fixed url.
		String url = UrlConstant.GET_MY_EXPERIENCE_PAVILION_LIST;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A list of AflatunJoin.
				Type type = new TypeToken<List<AflatunJoin>>() {
				}.getType();
				List<AflatunJoin> aflatunJoins = (List<AflatunJoin>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_MY_EXPERIENCE_PAVILION_LIST, aflatunJoins, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_MY_EXPERIENCE_PAVILION_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_MY_EXPERIENCE_PAVILION_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 加入体验馆
	 */
	public void joinExperiencePavilion(final int aflatunId, final int uid) {
		// Two ints, as digits.
		String url = UrlConstant.JOIN_EXPERIENCE_PAVILION.replace("{aflatunId}", aflatunId + "")
				.replace("{uid}", uid + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.JOIN_EXPERIENCE_PAVILION, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.JOIN_EXPERIENCE_PAVILION, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.JOIN_EXPERIENCE_PAVILION, content, false);
				}
			}
		});
	}

	/**
	 * 退出体验馆
	 */
	public void cancelJoinExperiencePavilion(final int aflatunId) {
		// The pavilion id, as digits.
		String url = UrlConstant.CANCEL_JOIN_EXPERIENCE_PAVILION.replace("{aflatunId}", aflatunId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.CANCEL_JOIN_EXPERIENCE_PAVILION, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CANCEL_JOIN_EXPERIENCE_PAVILION, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CANCEL_JOIN_EXPERIENCE_PAVILION, content, false);
				}
			}
		});
	}

	/**
	 * 设为默认体验馆
	 */
	public void setExperiencePavilionDefault(final int aflatunId) {
		// The pavilion id, as digits.
		String url = UrlConstant.SET_DEFAULT_EXPERIENCE_PAVILION.replace("{aflatunId}", aflatunId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.SET_DEFAULT_EXPERIENCE_PAVILION, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SET_DEFAULT_EXPERIENCE_PAVILION, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SET_DEFAULT_EXPERIENCE_PAVILION, content, false);
				}
			}
		});
	}

	/**
	 * 未报名的体验馆课程
	 */
	public void getExperiencePavilionUnApplyList(final int pageNumber) {
		// The page number, as digits.
		String url = UrlConstant.GET_EXPERIENCE_PAVILION_UNAPPLY_LIST.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of AflatunLesson on success.
				Type type = new TypeToken<PageBean<AflatunLesson>>() {
				}.getType();
				PageBean<AflatunLesson> pageBean = (PageBean<AflatunLesson>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_EXPERIENCE_PAVILION_UNAPPLY_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				// A failure is parsed as a ResponseMsg wrapping the page, a different type from
				// the success payload, so listeners check isSuccess first.
				Type type = new TypeToken<ResponseMsg<PageBean<AflatunLesson>>>() {
				}.getType();
				ResponseMsg<PageBean<AflatunLesson>> pageBean = (ResponseMsg<PageBean<AflatunLesson>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_EXPERIENCE_PAVILION_UNAPPLY_LIST, pageBean, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_EXPERIENCE_PAVILION_UNAPPLY_LIST, pageBean, false);
				}
			}
		});
	}

	/**
	 * 报名体验馆课程
	 */
	public void applyExperiencePavilionCourse(final int lessonId) {
		// The lesson id, as digits.
		String url = UrlConstant.EXPERIENCE_PAVILION_COURSE_APPLY.replace("{lessonId}", lessonId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.EXPERIENCE_PAVILION_COURSE_APPLY, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.EXPERIENCE_PAVILION_COURSE_APPLY, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.EXPERIENCE_PAVILION_COURSE_APPLY, content, false);
				}
			}
		});
	}

	/**
	 * 取消体验馆课程
	 */
	public void cancellExperiencePavilionCourse(final int enrollId) {
		// The enrolment id, as digits.
		String url = UrlConstant.CANCEL_EXPERIENCE_PAVILION_COURSE.replace("{enrollId}", enrollId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.CANCEL_EXPERIENCE_PAVILION_COURSE, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.CANCEL_EXPERIENCE_PAVILION_COURSE, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.CANCEL_EXPERIENCE_PAVILION_COURSE, content, false);
				}
			}
		});
	}

	/**
	 * 体验馆教练列表
	 */
	public void getExperienceTeacherList(final int aflatunId) {
		// The pavilion id, as digits.
		String url = UrlConstant.GET_EXPERIENCE_TEACHER_LIST.replace("{aflatunId}", aflatunId + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A ResponseMsg wrapping a list of AflatunTeacher.
				Type type = new TypeToken<ResponseMsg<List<AflatunTeacher>>>() {
				}.getType();
				ResponseMsg<List<AflatunTeacher>> resp = (ResponseMsg<List<AflatunTeacher>>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_EXPERIENCE_TEACHER_LIST, resp, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_EXPERIENCE_TEACHER_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_EXPERIENCE_TEACHER_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 提交约课需求
	 */
	public void submitSpecificationInfo(final long uid, final String content,
			final String requireTime, final int classType) {
		// A form POST; uid and classType are sent as text.
		String url = UrlConstant.SUBMIT_SPECIFICATION_INFO;

		RequestParams params = new RequestParams();
		params.put("uid", uid + "");
		// In the callbacks, content is the response body, not this parameter.
		params.put("content", content);
		params.put("requireTime", requireTime);
		params.put("classType", classType + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.SUBMIT_SPECIFICATION_INFO, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SUBMIT_SPECIFICATION_INFO, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SUBMIT_SPECIFICATION_INFO, content, false);
				}
			}
		});
	}

	/**
	 * 按状态获取约课
	 */
	public void getNightCourses(final int type, final int pageNumber) {
		// type and page, as digits.
		String url = UrlConstant.GET_NIGHT_COURSE_LESSON.replace("{type}", type + "")
				.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of AflatunLessonEnter.
				Type type = new TypeToken<PageBean<AflatunLessonEnter>>() {
				}.getType();
				PageBean<AflatunLessonEnter> pageBean = (PageBean<AflatunLessonEnter>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_NIGHT_COURSE_LESSON, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_NIGHT_COURSE_LESSON, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_NIGHT_COURSE_LESSON, null, false);
				}
			}
		});
	}

	/**
	 * 开放的约课（type 4）
	 */
	public void getNightCourseApplyList(final int pageNumber) {
		// type is fixed at "4" here.
		String url = UrlConstant.GET_NIGHT_COURSE_LIST.replace("{pageNumber}", pageNumber + "")
				.replace("{type}", "4");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of AflatunLesson.
				Type type = new TypeToken<PageBean<AflatunLesson>>() {
				}.getType();
				PageBean<AflatunLesson> pageBean = (PageBean<AflatunLesson>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.GET_NIGHT_COURSE_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_NIGHT_COURSE_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_NIGHT_COURSE_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 报名约课（setCourseId 为所选课程编号）
	 */
	public void enrollNightCourse(final int lessonId, final String setCourseId) {
		// setCourseId is text and encoded; lessonId is appended as digits.
		String url = UrlConstant.ENROLL_NIGHT_COURSE.replace("{lessonId}", lessonId + "")
				.replace("{setCourseId}", encode(setCourseId));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text goes to listeners.
				OnMessageResponse(UrlConstant.ENROLL_NIGHT_COURSE, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.ENROLL_NIGHT_COURSE, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.ENROLL_NIGHT_COURSE, content, false);
				}
			}
		});
	}

	/**
	 * 获取约课设置（原样返回 JSON 文本）
	 */
	public void getNightCoachClassSet() {
		// A fixed url.
		String url = UrlConstant.GET_NIGHT_COACH_CLASS_SET;

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The JSON arrives as plain text for listeners to parse.
				OnMessageResponse(UrlConstant.GET_NIGHT_COACH_CLASS_SET, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_NIGHT_COACH_CLASS_SET, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_NIGHT_COACH_CLASS_SET, content, false);
				}
			}
		});
	}

	/**
	 * 获取约课评论设置
	 */
	public void getNightCoachClassCommentSet(final String templateId) {
		// The template id is encoded.
		String url = UrlConstant.GET_SET_COURSE_COMMENT.replace("{templateId}", encode(templateId));

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same CourseNightComment type as getNightCoachClassCommentSet1, under a
				// different key.
				CourseNightComment courseNightComment = (CourseNightComment) JsonUtil
						.parseAnnotationObjecta(content, CourseNightComment.class);
				OnMessageResponse(UrlConstant.GET_SET_COURSE_COMMENT, courseNightComment, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.GET_SET_COURSE_COMMENT, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.GET_SET_COURSE_COMMENT, null, false);
				}
			}
		});
	}

	/**
	 * 提交约课评论
	 */
	public void commentNightCourse(final String account,
			final String commonProblem, final String commonF,
			final String personalProblem, final String personalF,
			final String selection, final int subjectId, final String contentFileIds,
			final int lessonId) {
		// Nine form fields, with subjectId and lessonId sent as text.
		String url = UrlConstant.COMMENT_NIGHT_COURSE;

		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("commonProblem", commonProblem);
		params.put("commonF", commonF);
		params.put("personalProblem", personalProblem);
		params.put("personalF", personalF);
		params.put("selection", selection);
		params.put("subjectId", subjectId + "");
		params.put("contentFileIds", contentFileIds);
		params.put("lessonId", lessonId + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text is passed on.
				OnMessageResponse(UrlConstant.COMMENT_NIGHT_COURSE, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.COMMENT_NIGHT_COURSE, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.COMMENT_NIGHT_COURSE, content, false);
				}
			}
		});
	}

	/**
	 * 提交体验馆评论
	 */
	public void commentMiddayCourse(final String account,
			final String commonProblem, final String commonF,
			final String personalProblem, final String personalF,
			final String selection, final int subjectId, final String contentFileIds) {
		// The same fields as commentNightCourse, without lessonId.
		String url = UrlConstant.COMMENT_MIDDAY_COURSE;

		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("commonProblem", commonProblem);
		params.put("commonF", commonF);
		params.put("personalProblem", personalProblem);
		params.put("personalF", personalF);
		params.put("selection", selection);
		params.put("subjectId", subjectId + "");
		params.put("contentFileIds", contentFileIds);
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text, under COMMENT_MIDDAY_COURSE.
				OnMessageResponse(UrlConstant.COMMENT_MIDDAY_COURSE, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.COMMENT_MIDDAY_COURSE, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.COMMENT_MIDDAY_COURSE, content, false);
				}
			}
		});
	}

	/**
	 * 约课评论列表
	 */
	public void getNightCommentList(final int pageNumber) {
		// The page number, as digits.
		String url = UrlConstant.COMMENT_NIGHT_COMMENT_LIST.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A PageBean of CourseCommentResult.
				Type type = new TypeToken<PageBean<CourseCommentResult>>() {
				}.getType();
				PageBean<CourseCommentResult> pageBean = (PageBean<CourseCommentResult>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.COMMENT_NIGHT_COMMENT_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.COMMENT_NIGHT_COMMENT_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.COMMENT_NIGHT_COMMENT_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 体验馆评论列表
	 */
	public void getMiddayCommentList(final int pageNumber) {
		// Built like getNightCommentList, from its own template.
		String url = UrlConstant.COMMENT_MIDDAY_COMMENT_LIST.replace("{pageNumber}", pageNumber + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The same page type, under COMMENT_MIDDAY_COMMENT_LIST.
				Type type = new TypeToken<PageBean<CourseCommentResult>>() {
				}.getType();
				PageBean<CourseCommentResult> pageBean = (PageBean<CourseCommentResult>) JsonUtil
						.parseAnnotationObjecta(content, type);
				OnMessageResponse(UrlConstant.COMMENT_MIDDAY_COMMENT_LIST, pageBean, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.COMMENT_MIDDAY_COMMENT_LIST, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.COMMENT_MIDDAY_COMMENT_LIST, null, false);
				}
			}
		});
	}

	/**
	 * 评论详情
	 */
	public void getNightCommentDetail(final int id) {
		// The comment id, as digits.
		String url = UrlConstant.COMMENT_NIGHT_COMMENT_DETAIL.replace("{id}", id + "");

		client.get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// A single CourseCommentResult.
				CourseCommentResult courseCommentResult = (CourseCommentResult) JsonUtil
						.parseAnnotationObjecta(content, CourseCommentResult.class);
				OnMessageResponse(UrlConstant.COMMENT_NIGHT_COMMENT_DETAIL, courseCommentResult, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.COMMENT_NIGHT_COMMENT_DETAIL, null, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.COMMENT_NIGHT_COMMENT_DETAIL, null, false);
				}
			}
		});
	}

	/**
	 * 家长评体验馆约课
	 */
	public void addParComment2(final String content, final int lessonId,
			final int satisfyType, final int fileId) {
		// The same fields as addParComment, posted to SUBMIT_PAR_COMMENT2.
		String url = UrlConstant.SUBMIT_PAR_COMMENT2;

		RequestParams params = new RequestParams();
		params.put("content", content);
		params.put("lessonId", lessonId + "");
		params.put("satisfyType", satisfyType + "");
		params.put("fileId", fileId + "");
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				Log.v(TAG, "onSuccess");
				// The body text, under SUBMIT_PAR_COMMENT2.
				OnMessageResponse(UrlConstant.SUBMIT_PAR_COMMENT2, content, true);
			}

			@Override
			public void onFailure(Throwable error, final String content) {
				Log.e(TAG, "onFailure error : " + error.toString()
						+ " content : " + content);
				if (content != null && content.contains("401")
						&& content.contains("Android Toast")) {
					OnMessageResponse(UrlConstant.SUBMIT_PAR_COMMENT2, content, false);
					ToastUtil.show(context, context.getResources().getString(
							R.string.please_login_again));
				} else {
					OnMessageResponse(UrlConstant.SUBMIT_PAR_COMMENT2, content, false);
				}
			}
		});
	}

}
