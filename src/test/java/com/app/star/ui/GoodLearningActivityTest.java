/*
 * Drives the learning screens as a parent along several enrolment paths: interest courses, culture
 * courses and guidance lessons. It also evaluates a lesson and files a requirement. Screens open
 * from a grid with pick or a button, and each next screen is built from the intent nextStarted
 * returns. Stored rows are checked through rows. The record screens must keep their lessons after
 * switching tabs and after recreate. lessons, lessonShown and cancelShown work as a chain:
 * lessonShown waits for exactly one row with the knowledge text, and cancelShown clicks its cancel
 * button and waits until items gives null.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.course_market.IndexActivityTest;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.course_market.IndexActivityTest.items;
import static com.app.star.course_market.IndexActivityTest.open;
import static com.app.star.course_market.IndexActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodLearningActivityTest extends AppTest {

	static void pick(android.app.Activity a, int position) {
		AdapterView<?> grid = a.findViewById(R.id.gv_gl);
		// getChildAt takes the laid-out child, so the position must be among the visible cells;
		// the same number is passed as the id.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void enrolInAnInterestCourseEvaluateAndAskForACourse() throws Exception {
		logIn(PARENT);
		GoodLearningActivity home = Robolectric.buildActivity(GoodLearningActivity.class).setup().get();
		pick(home, 0);
		GoodLearningApplyUIActivity apply = open(GoodLearningApplyUIActivity.class, nextStarted(1000));
		pick(apply, 0);
		GoodLearningInterestCourseApplyActivity interest = open(GoodLearningInterestCourseApplyActivity.class, nextStarted(1000));
		ListView lessons = ((PullToRefreshListView) interest.findViewById(R.id.lv_result)).getRefreshableView();
		// Both an adapter and a non-empty item count are needed before a row can be looked up.
		waitUntil(() -> lessons.getAdapter() != null && items(lessons).getCount() > 0);
		IndexActivityTest.row(lessons, "围棋", R.id.tv_knowledge_point).findViewById(R.id.tv_apply).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> interest.getString(R.string.title_course_enroll_success).equals(ShadowToast.getTextOfLatestToast()));
		// Lesson 2 is the id stored for the 围棋 enrolment.
		assertEquals(1, rows("enrolls", "lessonId", 2).size());
		// the interest record: cancelling it empties the list
		GoodLearningInterestCourseCoachActivity record = Robolectric.buildActivity(GoodLearningInterestCourseCoachActivity.class).setup().get();
		cancelShown(record, "围棋");

		// my courses, evening tab, waiting for an evaluation: the science lesson
		pick(home, 1);
		FragmentActivity mine = open(GoodLearningCourseNewActivity.class, nextStarted(1000));
		// The evening tab and then the waiting-for-evaluation tab are chosen, each with a short
		// pause before the next step.
		mine.findViewById(R.id.tv_experience).performClick();
		idle(100);
		mine.findViewById(R.id.tv_waitting_evalute).performClick();
		idle(100);
		// The list is reached through the fragment tagged NightCourseClassFragment3, which the two
		// tab taps above bring up.
		ListView toEvaluate = ((PullToRefreshListView) mine.getSupportFragmentManager().findFragmentByTag("NightCourseClassFragment3").getView()
				.findViewById(R.id.lv_content)).getRefreshableView();
		waitUntil(() -> toEvaluate.getAdapter() != null && items(toEvaluate).getCount() == 1);
		((PullToRefreshBase.OnRefreshListener<ListView>) mine.getSupportFragmentManager().findFragmentByTag("NightCourseClassFragment3")).onRefresh(null);
		waitUntil(() -> mine.getString(R.string.tips_o2o_no_more_waiting_for_comment).equals(ShadowToast.getTextOfLatestToast()));
		// The first item's view is built fresh to reach its evaluate button.
		items(toEvaluate).getView(0, null, toEvaluate).findViewById(R.id.btn_class_evaluate).performClick();
		GoodLearningAddCommentActivity add = open(GoodLearningAddCommentActivity.class, nextStarted(1000));
		add.findViewById(R.id.rb_high).performClick();
		((EditText) add.findViewById(R.id.et_content)).setText("紫甘蓝实验很有趣");
		add.findViewById(R.id.bt_submit).performClick();
		waitUntil(add::isFinishing);
		// lessonOf reads lessonId from the stored comment; 14 is the id of the science lesson
		// evaluated.
		assertEquals(14, lessonOf("紫甘蓝实验很有趣"));

		// a requirement: text, date and class type, each checked in turn
		interest.findViewById(R.id.tv_more).performClick();
		ExperiencePavilionRequirementActivity req = open(ExperiencePavilionRequirementActivity.class, nextStarted(1000));
		req.findViewById(R.id.tv_more).performClick();
		// Each press of submit names the next missing field: text, then time, then class type.
		assertEquals(req.getString(R.string.tip_please_submit_your_requirement), ShadowToast.getTextOfLatestToast());
		((EditText) req.findViewById(R.id.et_content)).setText("想给孩子报周末编程课");
		req.findViewById(R.id.tv_more).performClick();
		assertEquals(req.getString(R.string.tip_please_choose_your_require_time), ShadowToast.getTextOfLatestToast());
		// The date dialog is given month 2, zero-based in DatePickerDialog, so the stored date
		// below reads 2030-3-9.
		req.findViewById(R.id.tv_time).performClick();
		((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2030, 2, 9);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		req.findViewById(R.id.tv_more).performClick();
		assertEquals(req.getString(R.string.tip_please_choose_your_class_type), ShadowToast.getTextOfLatestToast());
		req.findViewById(R.id.tv_type).performClick();
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the class types is stored as type 2.
		shadowOf(types).clickOnItem(1);
		types.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		idle(100);
		req.findViewById(R.id.tv_more).performClick();
		waitUntil(() -> req.getString(R.string.tip_submit_success).equals(ShadowToast.getTextOfLatestToast()));
		String r = rows("requirements", "content", "想给孩子报周末编程课").get(0).toString();
		assertTrue(r, r.contains("2030-3-9") && r.contains("\"type\":2"));
	}

	@Test
	public void enrolInACultureCourseChosenByUnitAndKnowledge() throws Exception {
		logIn(PARENT);
		GoodLearningApplyUIActivity apply = Robolectric.buildActivity(GoodLearningApplyUIActivity.class).setup().get();
		pick(apply, 1);
		GoodLearningApplyActivity culture = open(GoodLearningApplyActivity.class, nextStarted(1000));
		idle(1000); // the choices the screen loads
		culture.findViewById(R.id.tv_sure).performClick();
		// Submitting before any choice asks for the point first.
		assertEquals(culture.getString(R.string.tip_oto_apply_choose_your_point), ShadowToast.getTextOfLatestToast());
		ExperiencePavilionNewActivityTest.choose(culture, R.id.tv_version, "人教版");
		ExperiencePavilionNewActivityTest.choose(culture, R.id.tv_subject, "语文");
		culture.findViewById(R.id.tv_unit).performClick();
		// The unit can only be chosen after grade and semester, so tapping it now just shows a
		// toast.
		assertEquals(culture.getString(R.string.tip_oto_apply_choose_your_info), ShadowToast.getTextOfLatestToast());
		ExperiencePavilionNewActivityTest.choose(culture, R.id.tv_grade, "三年级");
		// The semester is chosen by the first entry of the resource array rather than by a
		// literal.
		ExperiencePavilionNewActivityTest.choose(culture, R.id.tv_semester, culture.getResources().getStringArray(R.array.oto_apply_semesters)[0]);
		ExperiencePavilionNewActivityTest.choose(culture, R.id.tv_unit, "第一单元 美丽的校园");
		ExperiencePavilionNewActivityTest.choose(culture, R.id.tv_knowledge, "课文理解");
		culture.findViewById(R.id.tv_sure).performClick();
		ListView lessons = ((PullToRefreshListView) culture.findViewById(R.id.lv_result)).getRefreshableView();
		waitUntil(() -> lessons.getAdapter() != null && items(lessons).getCount() == 2);
		// Of the two lessons, the one dated 2030-03-04 is found by its time field.
		IndexActivityTest.row(lessons, "2030-03-04", R.id.tv_coach_time).findViewById(R.id.tv_apply).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "报名成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one enrolment is stored for lesson 4.
		assertEquals(1, rows("enrolls", "lessonId", 4).size());
	}

	@Test
	public void enrolInAGuidanceLesson() throws Exception {
		logIn(PARENT);
		GoodLearningApplyUIActivity apply = Robolectric.buildActivity(GoodLearningApplyUIActivity.class).setup().get();
		apply.findViewById(R.id.tv_more1).performClick();
		GuidanceCurriculumApplyActivity guidance = open(GuidanceCurriculumApplyActivity.class, nextStarted(1000));
		idle(1000); // the choices the screen loads
		ExperiencePavilionNewActivityTest.choose(guidance, R.id.tv_grade, "三年级");
		ExperiencePavilionNewActivityTest.choose(guidance, R.id.tv_subject, "数学");
		guidance.findViewById(R.id.tv_sure).performClick();
		ListView lessons = ((PullToRefreshListView) guidance.findViewById(R.id.lv_result)).getRefreshableView();
		waitUntil(() -> lessons.getAdapter() != null && items(lessons).getCount() == 1);
		IndexActivityTest.row(lessons, "三位数加法", R.id.tv_knowledge).findViewById(R.id.tv_apply).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> guidance.getString(R.string.title_course_enroll_success).equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one enrolment is stored for lesson 21.
		assertEquals(1, rows("enrolls", "lessonId", 21).size());
		guidance.findViewById(R.id.btn_left).performClick();
		assertTrue(guidance.isFinishing());

		// the guidance record lists it as a coaching lesson, also after another tab and a turn;
		// cancelling it empties the list
		ActivityController<GuidanceCurriculumCoachActivity> record = Robolectric.buildActivity(GuidanceCurriculumCoachActivity.class).setup();
		lessonShown(record.get(), "三位数加法");
		// A guidance lesson's row shows 辅导课 as its class type.
		assertEquals("辅导课", ((TextView) IndexActivityTest.row(lessons(record.get()), "三位数加法", R.id.tv_knowledge_point).findViewById(R.id.tv_class_type)).getText().toString());
		record.get().findViewById(R.id.tv_finished_class).performClick();
		idle(200);
		record.get().findViewById(R.id.tv_waitting_class).performClick();
		lessonShown(record.get(), "三位数加法");
		// recreate replaces the activity, so record.get() after it returns the new instance.
		record.recreate();
		cancelShown(record.get(), "三位数加法");
		// Once the last lesson is cancelled, the empty-list toast shows.
		assertEquals(record.get().getString(R.string.tips_o2o_no_waiting_for_class), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myLessonsStayAfterAnotherTabAndATurn() {
		logIn(PARENT);
		// each record's tab shows its lessons again when chosen a second time
		GoodLearningCoachActivity culture = Robolectric.buildActivity(GoodLearningCoachActivity.class).setup().get();
		lessonShown(culture, "课文理解");
		culture.findViewById(R.id.tv_finished_class).performClick();
		idle(200);
		culture.findViewById(R.id.tv_waitting_class).performClick();
		lessonShown(culture, "课文理解");

		GoodLearningInterestCourseCoachActivity interest = Robolectric.buildActivity(GoodLearningInterestCourseCoachActivity.class).setup().get();
		// The finished tab is opened first, then left and chosen again.
		interest.findViewById(R.id.tv_finished_class).performClick();
		lessonShown(interest, "问候用语");
		interest.findViewById(R.id.tv_waitting_class).performClick();
		idle(200);
		interest.findViewById(R.id.tv_finished_class).performClick();
		lessonShown(interest, "问候用语");

		// the pavilion record turns with one tab shown
		ActivityController<ExperiencePavilionCourseCoachActivity> pavilion = Robolectric.buildActivity(ExperiencePavilionCourseCoachActivity.class).setup();
		// After recreate, the content must hold one child, not a second copy of the tab.
		pavilion.recreate();
		idle(200);
		assertEquals(1, ((android.view.ViewGroup) pavilion.get().findViewById(R.id.yxh_coach_content)).getChildCount());

		// my courses come back after a turn with the culture, interest, publish and evening tabs
		// seen, and cancelling the culture lesson empties its list
		ActivityController<GoodLearningCourseNewActivity> mine = Robolectric.buildActivity(GoodLearningCourseNewActivity.class).setup();
		mine.get().findViewById(R.id.tv_culture).performClick();
		idle(200);
		mine.get().findViewById(R.id.tv_publish).performClick();
		idle(200);
		mine.get().findViewById(R.id.tv_experience).performClick();
		idle(200);
		// The turn happens after the culture, publish and evening tabs were visited.
		mine.recreate();
		idle(500);
		mine.get().findViewById(R.id.tv_culture).performClick();
		idle(200);
		// After the turn, the culture tab's list is reached through the fragment tagged
		// CoachClassFragment1.
		ListView waiting = ((PullToRefreshListView) mine.get().getSupportFragmentManager().findFragmentByTag("CoachClassFragment1").getView()
				.findViewById(R.id.lv_content)).getRefreshableView();
		waitUntil(() -> waiting.getAdapter() != null && items(waiting).getCount() == 1);
		IndexActivityTest.row(waiting, "课文理解", R.id.tv_knowledge_point).findViewById(R.id.btn_class_cancel).performClick();
		// items gives null once the cancelled lesson's page is empty.
		waitUntil(() -> items(waiting) == null);
	}

	static ListView lessons(android.app.Activity a) {
		// The record screens' lv_content is a pull-to-refresh list; the rows live in its inner
		// ListView.
		return ((PullToRefreshListView) a.findViewById(R.id.lv_content)).getRefreshableView();
	}

	static void lessonShown(android.app.Activity a, String knowledge) {
		// Exactly one row is required, so a lesson repeated after a tab switch or a turn makes the
		// wait fail.
		waitUntil(() -> items(lessons(a)) != null && items(lessons(a)).getCount() == 1);
		// row is called to look up the row with this knowledge text; its view is not used here.
		IndexActivityTest.row(lessons(a), knowledge, R.id.tv_knowledge_point);
	}

	/** Cancels the only lesson shown; the emptied first page clears the list. */
	static void cancelShown(android.app.Activity a, String knowledge) {
		lessonShown(a, knowledge);
		IndexActivityTest.row(lessons(a), knowledge, R.id.tv_knowledge_point).findViewById(R.id.btn_class_cancel).performClick();
		waitUntil(() -> items(lessons(a)) == null);
	}

	static long lessonOf(String comment) throws Exception {
		String c = rows("lessonComments", "content", comment).get(0).toString();
		// The regex keeps the digits after "lessonId": in the row's text, so a row containing
		// "lessonId":14 gives 14; if the key is absent, the text stays as it is and parseLong
		// throws.
		return Long.parseLong(c.replaceAll(".*\"lessonId\":(\\d+).*", "$1"));
	}

	static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog d) {
		// Used by clickOnItem on the class-type dialog.
		return org.robolectric.Shadows.shadowOf(d);
	}
}
