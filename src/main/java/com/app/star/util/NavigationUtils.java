/*
 * Gathers the app's screen navigation into static methods, each building an Intent for one
 * activity and starting it from the caller's Context. Most methods target an activity class in
 * this app directly. toGoodLearnIndexUI and toSpecifiedUI instead name a component by package and
 * class string, and return a boolean saying whether it could be started; isExistApp lets a caller
 * check first whether a package is installed. Arguments travel only as Intent extras under fixed
 * string keys, so each key must match what the receiving activity reads. Methods routed through
 * toUI share its null-context check and optional Bundle, while the rest call startActivity
 * directly, and no state is kept between calls.
 */
package com.app.star.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.app.star.StarApplication;
import com.app.star.course_market.CourseDetailActivity;
import com.app.star.course_market.CourseOrgDetailActivity;
import com.app.star.course_market.CourseOrgListSearchActivity;
import com.app.star.course_market.CourseOrgWaitingActivity;
import com.app.star.course_market.IndexActivity;
import com.app.star.course_market.OrgCommentListActivity;
import com.app.star.course_market.OrgDetailActivity;
import com.app.star.course_market.OrgMoreListActivity;
import com.app.star.course_market.RecommendOrgListActivity;
import com.app.star.good_result.HomeWorkRemarkActivity;
import com.app.star.good_result.MiddayCourseCommentNewListActivity;
import com.app.star.good_result.NightCourseCommentNewListActivity;
import com.app.star.good_result.fire_steel.ChinesePracticeActivity;
import com.app.star.good_result.fire_steel.ChinesePracticeChooseUnitActivity;
import com.app.star.good_result.fire_steel.ClassSynchronizedActivity;
import com.app.star.good_result.fire_steel.ClassSynchronizedKnowledgePointActivity;
import com.app.star.good_result.fire_steel.ClassTimeActivity;
import com.app.star.good_result.fire_steel.FanKuiActivity;
import com.app.star.good_result.fire_steel.WordPracticeActivity;
import com.app.star.good_result.fire_steel.WordPracticeChooseUnitActivity;
import com.app.star.good_result.fire_steel.WordPracticeClassTimeActivity;
import com.app.star.good_result.star_wars.ConsolidateChoose2Activity;
import com.app.star.good_result.star_wars.ConsolidateChooseActivity;
import com.app.star.login.ForgetPwdActivity;
import com.app.star.pojo.Advertisement;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.TrainLesson;
import com.app.star.three_good.register.RegisterActivity;
import com.app.star.three_good.ui.ErrorJiZhongYingNewActivity;
import com.app.star.three_good.ui.HomeworkNewActivity;
import com.app.star.ui.AboutChildActivity;
import com.app.star.ui.ClassRecordAddActivity;
import com.app.star.ui.ClassRecordListActivity;
import com.app.star.ui.DatumActivity;
import com.app.star.ui.DealAppealListNewActivity;
import com.app.star.ui.DynamicNewActivity;
import com.app.star.ui.ExchangeStarActivity;
import com.app.star.ui.ExperiencePavilionNewActivity;
import com.app.star.ui.FamilyRules;
import com.app.star.ui.FamilystoryNewActivity;
import com.app.star.ui.HappyYuedingNewActivity;
import com.app.star.home.HomeActivity;
import com.app.star.ui.IDesireNewActivity;
import com.app.star.ui.JiLuActivity;
import com.app.star.ui.JinRiActivity;
import com.app.star.ui.LeiJiActivity;
import com.app.star.ui.LoginActivity;
import com.app.star.ui.LookRemarkActivity;
import com.app.star.ui.MiddayCourseCommentActivity;
import com.app.star.ui.MingXiActivity;
import com.app.star.ui.MusicWorldNewActivity;
import com.app.star.ui.NightCourseActivity;
import com.app.star.ui.NightCourseCommentActivity;
import com.app.star.ui.NightCourseCommentNewDetailActivity;
import com.app.star.ui.OpenwindowNewActivity;
import com.app.star.ui.QinRenTuanManagerHaveActiviy;
import com.app.star.ui.SetPayPasswordNewActivity;
import com.app.star.ui.SetPayPasswordNewActivity;
import com.app.star.ui.SpecVideoActivity;
import com.app.star.ui.SpecVideoNewActivity;
import com.app.star.ui.SpecVideoPlayActivity;
import com.app.star.ui.ThreeGoodBankActivity;
import com.app.star.ui.TimeMyCapsuleActivity;
import com.app.star.ui.TimeMyFDMBCapsuleActivity;
import com.app.star.ui.TurtorOrganizationNewActivity;
import com.app.star.ui.URLForAppionNewActivity;
import com.app.star.ui.YiLeYuanManagerActivity;
import com.app.star.ui.ZhuanJiaJiangZuoNewActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Has no fields and is used only through its static methods. Callers pass whatever Context they
 * hold, but when that Context is not an Activity the platform generally requires
 * FLAG_ACTIVITY_NEW_TASK, and only toGoodLearnIndexUI sets it.
 */
public class NavigationUtils {

	/**
	 * Opens the index screen of a separate app by explicit package and class names. It returns
	 * true when the start succeeds and false when no such activity is installed.
	 */
	public static boolean toGoodLearnIndexUI(Context context) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.xing6688.best_learn",
				"com.xing6688.best_learn.course_market.IndexActivity"));
		// NEW_TASK lets this start work from a non-Activity context such as the application, and
		// the foreign activity opens in a task matching its own affinity instead of on top of the
		// caller's stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
		}
		// Only ActivityNotFoundException becomes false. Other failures from startActivity, such as
		// a SecurityException when the target is not exported, still reach the caller.
		return false;
	}
	
	/**
	 * 判断当前安装的app是否存在
	 * @param context
	 * @param packageName: 目标包名
	 * @return: true : 安装了指定包名的app
	 * */
	public static boolean isExistApp(Context context, String packageName){
		// Starts as false, so every exit that finds no match, including the missing-PackageManager
		// case, reports the package as not installed.
		boolean isInstalled = false;
		PackageManager pm = context.getPackageManager();
		if (pm == null){
			return isInstalled;
		}
		// Asks for all installed packages with no extra flags and compares their names one by one,
		// so the cost grows with the number of installed apps. On newer Android versions this list
		// only holds packages visible to this app.
		List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
		for (PackageInfo packageInfo : packageInfos) {
			// A null packageName argument never matches, because equals(null) is false, so the
			// method returns false for it. The loop stops at the first match.
			if (packageInfo.packageName != null && packageInfo.packageName.equals(packageName)){
				isInstalled = true;
				break;
			}
		}
		return isInstalled;
	}

	/**
	 * Starts com.app.star.ui.LoginActivity, not the com.app.star.login.LoginActivity used by both
	 * toLoginUI overloads, and marks it with KEY_IS_SINGLE_UI_FLAG set to true.
	 */
	public static void toLoginUIWithSingleUI(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("KEY_IS_SINGLE_UI_FLAG", true);
		context.startActivity(intent);
	}

	public static void toHomeUI(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * to home ui
	 * 
	 * @param context
	 */
	public static void toNewHomeUI(Context context) {
		// Same screen as toHomeUI: the com.app.star.ui.HomeActivity that its callers name is this
		// one, imported above.
		Intent intent = new Intent(context, HomeActivity.class);
		// Builds the same intent as toHomeUI, targeting com.app.star.home.HomeActivity, which is
		// the class this file imports under the name HomeActivity.
		context.startActivity(intent);
	}

	/**
	 * Starts an activity inside the com.app.star package named by activityAction. That value must
	 * be a fully qualified class name, such as com.app.star.ui.LookRemarkActivity, because
	 * ComponentName takes a class, not an intent action.
	 */
	public static boolean toSpecifiedUI(Context context, String activityAction) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName("com.app.star", activityAction));
		// Sends the same single-UI flag as toLoginUIWithSingleUI, so the target can tell it was
		// opened on its own.
		intent.putExtra("KEY_IS_SINGLE_UI_FLAG", true);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Returns false only when no activity with that class name is declared in the package.
			// The intent carries no NEW_TASK flag, so the context should normally be an Activity.
			return false;
		}
		return true;
	}

	public static void toClassRecordListUI(Context context) {
		Intent intent = new Intent(context, ClassRecordListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * The two toClassRecordAddUI overloads use different keys: KEY_TRAINLESSION_ID carries an int,
	 * and KEY_TRAINLESSION carries the lesson object. The receiving screen has to check both keys
	 * to know which form it got.
	 */
	public static void toClassRecordAddUI(Context context, int trainLessionId) {
		Intent intent = new Intent(context, ClassRecordAddActivity.class);
		intent.putExtra("KEY_TRAINLESSION_ID", trainLessionId);
		context.startActivity(intent);
	}

	public static void toClassRecordAddUI(Context context, TrainLesson trainLession) {
		Intent intent = new Intent(context, ClassRecordAddActivity.class);
		intent.putExtra("KEY_TRAINLESSION", trainLession);
		context.startActivity(intent);
	}

	public static void toNightCourseCommentUI(Context context) {
		Intent intent = new Intent(context, NightCourseCommentActivity.class);
		context.startActivity(intent);
	}

	public static void toLookRemarkUI(Context context) {
		Intent intent = new Intent(context, LookRemarkActivity.class);
		context.startActivity(intent);
	}

	public static void toMiddayCourseCommentNewListUI(Context context) {
		Intent intent = new Intent(context, MiddayCourseCommentNewListActivity.class);
		context.startActivity(intent);
	}

	public static void toNightCourseCommentNewListUI(Context context) {
		Intent intent = new Intent(context, NightCourseCommentNewListActivity.class);
		context.startActivity(intent);
	}

	public static void toHomeWorkRemarkkUI(Context context) {
		Intent intent = new Intent(context, HomeWorkRemarkActivity.class);
		// mIsNewHomework is fixed to true, and no overload sends false.
		intent.putExtra("mIsNewHomework", true);
		context.startActivity(intent);
	}

	public static void toNightCourseCommentNewDetailUI(Context context) {
		Intent intent = new Intent(context, NightCourseCommentNewDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Sends the lesson under KEY_TRAINLESSION, while the no-argument overload above sends no
	 * extras at all.
	 */
	public static void toNightCourseCommentNewDetailUI(Context context, TrainLesson trainLesson) {
		Intent intent = new Intent(context, NightCourseCommentNewDetailActivity.class);
		intent.putExtra("KEY_TRAINLESSION", trainLesson);
		context.startActivity(intent);
	}

	public static void toNightCourseCommentUI(Context context, TrainLesson trainLesson) {
		Intent intent = new Intent(context, NightCourseCommentActivity.class);
		intent.putExtra("KEY_TRAINLESSION", trainLesson);
		context.startActivity(intent);
	}

	/**
	 * Differs from toNightCourseCommentUI(Context, TrainLesson) only by the extra
	 * KEY_GET_NEW_COMMENT, set to true.
	 */
	public static void toNightCourseCommentUI1(Context context, TrainLesson trainLesson) {
		Intent intent = new Intent(context, NightCourseCommentActivity.class);
		intent.putExtra("KEY_TRAINLESSION", trainLesson);
		intent.putExtra("KEY_GET_NEW_COMMENT", true);
		context.startActivity(intent);
	}

	public static void toMiddayCourseCommentUI(Context context, TrainLesson trainLesson) {
		Intent intent = new Intent(context, MiddayCourseCommentActivity.class);
		intent.putExtra("KEY_TRAINLESSION", trainLesson);
		context.startActivity(intent);
	}

	/**
	 * Opens NightCourseCommentNewDetailActivity, not MiddayCourseCommentActivity, with the lesson
	 * under KEY_TRAINLESSION. This is the same intent that
	 * toNightCourseCommentNewDetailUI(Context, TrainLesson) builds.
	 */
	public static void toMiddayCourseCommentNewUI(Context context, TrainLesson trainLesson) {
		Intent intent = new Intent(context, NightCourseCommentNewDetailActivity.class);
		intent.putExtra("KEY_TRAINLESSION", trainLesson);
		context.startActivity(intent);
	}

	/**
	 * This and the practice and synchronized-class methods below start their screen with no
	 * extras, so each screen must get its data elsewhere.
	 */
	public static void toChinesePracticeActivity(Context context) {
		Intent intent = new Intent(context, ChinesePracticeActivity.class);
		context.startActivity(intent);
	}

	public static void toChinesePracticeChooseUnitActivity(Context context) {
		Intent intent = new Intent(context, ChinesePracticeChooseUnitActivity.class);
		context.startActivity(intent);
	}

	public static void toWordPracticeActivity(Context context) {
		Intent intent = new Intent(context, WordPracticeActivity.class);
		context.startActivity(intent);
	}

	public static void toClassSynchronizedActivity(Context context) {
		Intent intent = new Intent(context, ClassSynchronizedActivity.class);
		context.startActivity(intent);
	}

	public static void toClassTimeActivity(Context context) {
		Intent intent = new Intent(context, ClassTimeActivity.class);
		context.startActivity(intent);
	}


	public static void toWordPracticeChooseUnitActivity(Context context) {
		Intent intent = new Intent(context, WordPracticeChooseUnitActivity.class);
		context.startActivity(intent);
	}

	public static void toWordPracticeClassTimeActivity(Context context) {
		Intent intent = new Intent(context, WordPracticeClassTimeActivity.class);
		context.startActivity(intent);
	}

	public static void toClassSynchronizedKnowledgePointActivity(Context context) {
		Intent intent = new Intent(context, ClassSynchronizedKnowledgePointActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Delegates with an empty keyword instead of null, so through this path the search screen
	 * receives a non-null KEY_SEARCH_KEYWORD string.
	 */
	public static void toCourseOrgSearchUI(Context context, int type) {
		toCourseOrgSearchUI(context, type, "");
	}

	public static void toCourseOrgSearchUI(Context context, int type, String keyword) {
		Intent intent = new Intent(context, CourseOrgListSearchActivity.class);
		intent.putExtra("KEY_SEARCH_TYPE", type);
		intent.putExtra("KEY_SEARCH_KEYWORD", keyword);
		context.startActivity(intent);
	}

	public static void toOrgDetailUI(Context context, OrgClasses orgClasses) {
		Intent intent = new Intent(context, OrgDetailActivity.class);
		intent.putExtra("KEY_ORG", orgClasses);
		context.startActivity(intent);
	}

	/**
	 * Sends only the org id under KEY_ORG_ID, while the other overload sends the whole object
	 * under KEY_ORG. Neither overload puts both keys into one intent.
	 */
	public static void toOrgDetailUI(Context context, int orgId) {
		Intent intent = new Intent(context, OrgDetailActivity.class);
		intent.putExtra("KEY_ORG_ID", orgId);
		context.startActivity(intent);
	}

	/**
	 * Opens CourseOrgDetailActivity with the organisation under KEY_ORG and the lesson under
	 * KEY_COURSE.
	 */
	public static void toCourseDetailUI(Context context, OrgClasses orgClasses, TrainLesson trainLesson) {
		Intent intent = new Intent(context, CourseOrgDetailActivity.class);
		intent.putExtra("KEY_ORG", orgClasses);
		intent.putExtra("KEY_COURSE", trainLesson);
		context.startActivity(intent);
	}

	/**
	 * Passes a null lesson, so KEY_COURSE is still present in the extras but holds null, and the
	 * detail screen must handle a missing course.
	 */
	public static void toCourseDetailUI(Context context, OrgClasses orgClasses) {
		toCourseDetailUI(context, orgClasses, null);
	}

	public static void toTypeCourselUI(Context context) {
		Intent intent = new Intent(context, CourseOrgWaitingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Adds KEY_COURSE_POSITION. The no-argument overload omits that key, so a receiver reading it
	 * with a default gets that default.
	 */
	public static void toTypeCourselUI(Context context, int position) {
		Intent intent = new Intent(context, CourseOrgWaitingActivity.class);
		intent.putExtra("KEY_COURSE_POSITION", position);
		context.startActivity(intent);
	}

	public static void toThreeGoodCourselUI(Context context) {
		Intent intent = new Intent(context, NightCourseActivity.class);
		context.startActivity(intent);
	}

	public static void toCourseMarketlUI(Context context) {
		Intent intent = new Intent(context, IndexActivity.class);
		context.startActivity(intent);
	}

	public static void toRecommendOrgListUI(Context context) {
		Intent intent = new Intent(context, RecommendOrgListActivity.class);
		context.startActivity(intent);
	}

	public static void toOrgCommentListUI(Context context) {
		Intent intent = new Intent(context, OrgCommentListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Sends KEY_ORG_ID to the comment list, whereas the no-argument overload sends nothing and
	 * leaves the list without an organisation id.
	 */
	public static void toOrgCommentListUI(Context context, int orgId) {
		Intent intent = new Intent(context, OrgCommentListActivity.class);
		intent.putExtra("KEY_ORG_ID", orgId);
		context.startActivity(intent);
	}

	public static void toOrgMoreListUI(Context context) {
		Intent intent = new Intent(context, OrgMoreListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Takes an Activity rather than a Context because startActivityForResult is defined on
	 * Activity. The result comes back to that activity's onActivityResult with request code 0.
	 */
	public static void toPlayVideoUI(Activity activity, String videoUrl) {
		Intent intent = new Intent();
		intent.setClass(activity, SpecVideoPlayActivity.class);
		// The same URL goes under both videoAbsoluteUrl and videoUrl, so the player finds it
		// whichever key it reads.
		intent.putExtra("videoAbsoluteUrl", videoUrl);
		intent.putExtra("videoUrl", videoUrl);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * toSetPayPwdUI and toSetPayPwdNewUI build identical intents for SetPayPasswordNewActivity.
	 */
	public static void toSetPayPwdUI(Context context) {
		Intent intent = new Intent(context, SetPayPasswordNewActivity.class);
		context.startActivity(intent);
	}

	public static void toSetPayPwdNewUI(Context context) {
		Intent intent = new Intent(context, SetPayPasswordNewActivity.class);
		context.startActivity(intent);
	}

	public static void toCourseVideoDetailUI(Context context) {
		// Delegates with a null advertisement, which still puts KEY_COURSE_AD into the extras,
		// holding null.
		toCourseVideoDetailUI(context,null);
	}

	public static void toCourseVideoDetailUI(Context context,Advertisement ad) {
		Intent intent = new Intent(context, CourseDetailActivity.class);
		intent.putExtra("KEY_COURSE_AD",ad);
		context.startActivity(intent);
	}

	/**
	 * Sends vtype under KEY_SPE_VIDEO_VTYPE to SpecVideoActivity. toSpeVideoNewUI sends the same
	 * key to SpecVideoNewActivity instead.
	 */
	public static void toSpeVideoUI(Context context, int vtype) {
		Intent intent = new Intent(context, SpecVideoActivity.class);
		intent.putExtra("KEY_SPE_VIDEO_VTYPE", vtype);
		context.startActivity(intent);
	}

	public static void toSpeVideoNewUI(Context context, int vtype) {
		Intent intent = new Intent(context, SpecVideoNewActivity.class);
		intent.putExtra("KEY_SPE_VIDEO_VTYPE", vtype);
		context.startActivity(intent);
	}

	/**
	 * Opens SpecVideoNewActivity with no KEY_SPE_VIDEO_VTYPE extra at all, unlike toSpeVideoNewUI.
	 */
	public static void toSpecVideoNewActivity(Context context) {
		Intent intent = new Intent(context, SpecVideoNewActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Reads login state from the StarApplication instance. No navigation method here checks it, so
	 * callers that need a logged-in user must call it before navigating.
	 */
	public static boolean isUserLogin() {
		return StarApplication.getApplication().isUserLogin();
	}

	public static void toUI(Context context, Class<? extends Activity> clazz, Bundle bundle) {
		// Fails fast with a descriptive NullPointerException. Methods that call
		// context.startActivity directly fail on the null dereference instead, with no message.
		if (context == null) {
			throw new NullPointerException("******>>>NavigationUtils.toUI occur excpetion, and the parameter context not be null!!!");
		}
		Intent intent = new Intent(context, clazz);
		// A null bundle means no extras. Otherwise each entry in the bundle is copied into the
		// intent's extras under its own key.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * Shortcut for screens that need no arguments; it goes through the same null-context check.
	 */
	public static void toUI(Context context, Class<? extends Activity> clazz) {
		toUI(context, clazz, null);
	}

	public static void toNewRegisterUI(Context context) {
		toUI(context, RegisterActivity.class);
	}

	public static void toConsolidateChooseUI(Context context) {
		// Uses -1 for both grade and consolidate type. The receiving screen gets these as real int
		// values, not as missing keys, so it must treat -1 as "none chosen".
		toConsolidateChooseUI(context, -1, -1);
	}

	public static void toConsolidateChooseUI(Context context, int gradeId, int consolidateType) {
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_SELECTE_GRADE", gradeId);
		bundle.putInt("KEY_CONSOLIDATE_TYPE", consolidateType);
		toUI(context, ConsolidateChooseActivity.class, bundle);
	}

	/**
	 * Sends no bundle, so none of the keys used by the other overloads are present, including
	 * KEY_CONSOLIDATE_TYPE.
	 */
	public static void toUnitConsolidateChoose2UI(Context context) {
		toUI(context, ConsolidateChoose2Activity.class);
	}

	public static void toUnitConsolidateChoose2UI(Context context, int teacherId, int unitId) {
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_TEACHER_ID", teacherId);
		bundle.putInt("KEY_UNIT_ID", unitId);
		// KEY_CONSOLIDATE_TYPE is 0 for this two-id form and 1 for the eight-argument form below.
		// ConsolidateChoose2Activity can use it to tell which set of keys to expect.
		bundle.putInt("KEY_CONSOLIDATE_TYPE", 0);
		toUI(context, ConsolidateChoose2Activity.class, bundle);
	}

	public static void toUnitConsolidateChoose2UI(Context context, int teacherId, int unitId, int semesterId, int terminalId, int subjectId,
			int gradeId, int tid) {
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_TEACHER_ID", teacherId);
		bundle.putInt("KEY_UNIT_ID", unitId);
		bundle.putInt("KEY_SELECTE_SEMESTER", semesterId);
		bundle.putInt("KEY_SELECTE_TERMINAL", terminalId);
		bundle.putInt("KEY_SELECTE_SUBJECT", subjectId);
		bundle.putInt("KEY_SELECTE_GRADE", gradeId);
		bundle.putInt("KEY_SELECTE_TID", tid);
		// Type 1 marks the form that also carries semester, terminal, subject, grade and tid. All
		// five are put even if a caller passes placeholder ints.
		bundle.putInt("KEY_CONSOLIDATE_TYPE", 1);
		toUI(context, ConsolidateChoose2Activity.class, bundle);
	}

	public static void toLoginUI(Context context) {
		toUI(context, com.app.star.login.LoginActivity.class);
	}

	/**
	 * Passes key under KEY_LOGIN_SUC_NEXT_ACTION to com.app.star.login.LoginActivity. A null key
	 * is still put as an extra holding null.
	 */
	public static void toLoginUI(Context context, String key) {
		Intent intent = new Intent(context, com.app.star.login.LoginActivity.class);
		intent.putExtra("KEY_LOGIN_SUC_NEXT_ACTION", key);
		context.startActivity(intent);
	}

	/**
	 * Opens the same RegisterActivity through toUI as toNewRegisterUI, so the two are
	 * interchangeable.
	 */
	public static void toRegisterUI(Context context) {
		toUI(context, RegisterActivity.class);
	}

	public static void toForgetPwdUI(Context context) {
		toUI(context, ForgetPwdActivity.class);
	}

	public static void toErrorCampusUI(Context context) {
		toUI(context, ErrorJiZhongYingNewActivity.class);
	}

	// 教学反馈
	public static void toFankuiActivity(Context context) {
		Intent intent = new Intent(context, FanKuiActivity.class);
		context.startActivity(intent);
	}

	// 家长学院
	public static void toTurtorOrganizationNewActivity(Context context) {
		Intent intent = new Intent(context, TurtorOrganizationNewActivity.class);
		context.startActivity(intent);
	}

	// 兑换星愿
	public static void toExchangeStarActivity(Context context) {
		Intent intent = new Intent(context, ExchangeStarActivity.class);
		context.startActivity(intent);
	}

	// 开心童年
	public static void toOpenwindowNewActivity(Context context) {
		Intent intent = new Intent(context, OpenwindowNewActivity.class);
		context.startActivity(intent);
	}

	// 体验馆
	public static void toExperiencePavilionNewActivity(Context context) {
		Intent intent = new Intent(context, ExperiencePavilionNewActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Opens DatumActivity through toUI.
	 */
	public static void toUserSettingUI(Context context) {
		toUI(context, DatumActivity.class);
	}

	public static void toDealAppealListNewActivity(Context context) {
		Intent intent = new Intent(context, DealAppealListNewActivity.class);
		context.startActivity(intent);
	}

	// 愿望
	public static void toIDesireNewActivity(Context context) {
		Intent intent = new Intent(context, IDesireNewActivity.class);
		// The flower extra carries a fixed string, which toURLForAppionNewActivity also sends
		// under its ACTIVITYSUPPORT key.
		intent.putExtra("flower", "TIME_BOX_VAUEL");
		context.startActivity(intent);
	}

	// 动态
	public static void toDynamicNewActivity(Context context) {
		Intent intent = new Intent(context, DynamicNewActivity.class);
		context.startActivity(intent);
	}

	// 专家讲座
	public static void toZhuanJiaJiangZuoNewActivity(Context context) {
		Intent intent = new Intent(context, ZhuanJiaJiangZuoNewActivity.class);
		// type is fixed at 1 and code at a fixed string, and no overload lets the caller choose
		// either value.
		intent.putExtra("type", 1);
		intent.putExtra("code", "XXDD_XXSQ_QJZDY_YSJT_DSDY");
		context.startActivity(intent);
	}

	// 音乐世界
	public static void toMusicWorldNewActivity(Context context) {
		Intent intent = new Intent(context, MusicWorldNewActivity.class);
		context.startActivity(intent);

	}

	public static void toHappyYuedingNewActivity(Context context) {
		Intent intent = new Intent(context, HappyYuedingNewActivity.class);
		context.startActivity(intent);
	}

	public static void toURLForAppionNewActivity(Context context) {
		Intent intent = new Intent(context, URLForAppionNewActivity.class);
		// Sends the same fixed value that toIDesireNewActivity sends, but under the
		// ACTIVITYSUPPORT key.
		intent.putExtra("ACTIVITYSUPPORT", "TIME_BOX_VAUEL");
		context.startActivity(intent);
	}

	// 家庭规则
	public static void toFamilyRules(Context context) {
		Intent intent = new Intent(context, FamilyRules.class);
		context.startActivity(intent);
	}

	// 家里故事
	public static void toFamilystoryNewActivity(Context context) {
		Intent intent = new Intent(context, FamilystoryNewActivity.class);
		context.startActivity(intent);
	}

	// 美妙记录
	public static void toJiLuActivity(Context context) {
		Intent intent = new Intent(context, JiLuActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 获取的总星星数
	 * 
	 * @param context
	 */
	public static void toLeiJiActivity(Context context) {
		// LeiJiActivity, JinRiActivity and MingXiActivity are each started with no extras,
		// directly through startActivity rather than toUI.
		Intent intent = new Intent(context, LeiJiActivity.class);
		context.startActivity(intent);
	}

	public static void toJinRiActivity(Context context) {
		Intent intent = new Intent(context, JinRiActivity.class);
		context.startActivity(intent);
	}

	public static void toMingXiActivity(Context context) {
		Intent intent = new Intent(context, MingXiActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 三好银行
	 * 
	 * @param context
	 */
	public static void toThreeGoodBankActivity(Context context) {
		Intent intent = new Intent(context, ThreeGoodBankActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 作业界面
	 * 
	 * @param context
	 */
	public static void toHomeworkNewUI(Context context) {
		// Goes through toUI, so a null context raises its descriptive NullPointerException instead
		// of failing inside startActivity.
		toUI(context, HomeworkNewActivity.class);
	}

	/**
	 * 亲人团管理界面
	 * 
	 * @param context
	 */
	public static void toFamilyGroupManagerNewUI(Context context) {
		// Opens QinRenTuanManagerHaveActiviy through toUI with no bundle.
		toUI(context, QinRenTuanManagerHaveActiviy.class);
	}

	/**
	 * 乐园管理界面
	 * 
	 * @param context
	 */
	public static void toYileyuanManagerNewUI(Context context) {
		toUI(context, YiLeYuanManagerActivity.class);
	}

	/**
	 * 关于孩子界面
	 * @param context
	 */
	public static void toAboutChildUI(Context context) {
		toUI(context, AboutChildActivity.class);
	}

	/**
	 * 时间胶囊跳转
	 * @param context
	 */
	public static void toTimeMyCapsuleUI(Context context) {
		// Opens TimeMyCapsuleActivity through toUI with no extras.
		toUI(context, TimeMyCapsuleActivity.class);
	}

	/**
	 * 与我相关-福袋魔盒跳转
	 * @param context
	 */
	public static void toTimeMyCapsuleFDMBUI(Context context) {
		// Opens TimeMyFDMBCapsuleActivity, a different class from the one toTimeMyCapsuleUI opens,
		// also through toUI with no extras.
		toUI(context, TimeMyFDMBCapsuleActivity.class);
	}
}
