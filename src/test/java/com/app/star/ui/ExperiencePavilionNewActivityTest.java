/*
 * Shared helpers for screens that pick a region from dialogs and then list places to join. choose
 * taps a field, waits for a new dialog that is not a progress dialog, clicks the named item and
 * confirms. joinAndManage walks province, city and area, searches and joins the single result. On
 * the joined screen it makes the new place the default, leaves the old one and checks the join
 * table. Tests run that walk for a pavilion and an organisation, plus an offline lesson enrolment
 * through the lesson, teacher and apply screens.
 */
package com.app.star.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static com.app.star.course_market.IndexActivityTest.items;
import static com.app.star.course_market.IndexActivityTest.open;
import static com.app.star.course_market.IndexActivityTest.row;
import static com.app.star.course_market.IndexActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExperiencePavilionNewActivityTest extends AppTest {

	/** Taps the region field and picks the named entry in the list the screen reads from its area tables. */
	static void choose(Activity a, int field, String name) {
		// The dialog shown before the tap is kept so the wait can tell the new one apart.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(field).performClick();
		// A ProgressDialog is also an AlertDialog, so it is excluded: the wait must skip a loading
		// dialog and catch the list dialog.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// indexOf gives -1 if the name is not among the items.
		Shadows.shadowOf(d).clickOnItem(Arrays.asList(Shadows.shadowOf(d).getItems()).indexOf(name));
		// After the item click, the positive button confirms the dialog.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	/** Region → search → join the one found → joined list: the new one made the default, then the old one left. */
	static void joinAndManage(Activity search, Class<? extends Activity> joinedScreen, String name, String old, String table, String idKey) throws Exception {
		search.findViewById(R.id.tv_sure).performClick();
		// Searching before any region is chosen asks for the province first.
		assertEquals(search.getString(R.string.tip_please_input_your_province), ShadowToast.getTextOfLatestToast());
		choose(search, R.id.tv_province, "北京市");
		choose(search, R.id.tv_city, "市辖区");
		choose(search, R.id.tv_area, "朝阳区");
		search.findViewById(R.id.tv_sure).performClick();
		ListView found = search.findViewById(R.id.lv_result);
		waitUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
		row(found, name, R.id.tv_tutoring).findViewById(R.id.tv_operation).performClick();
		waitUntil(() -> search.getString(R.string.tip_join_success).equals(ShadowToast.getTextOfLatestToast()));
		// The joined place drops out of the search results, leaving none.
		assertEquals(0, found.getAdapter().getCount());

		search.findViewById(R.id.tv_right).performClick();
		Activity joined = open(joinedScreen, nextStarted(1000));
		ListView mine = joined.findViewById(R.id.lv_result);
		// Two joined places: the one just joined and old, which was there before.
		waitUntil(() -> mine.getAdapter() != null && mine.getAdapter().getCount() == 2);
		TextView setDefault = row(mine, name, R.id.tv_tutoring).findViewById(R.id.tv_operation_left);
		assertTrue(setDefault.isEnabled());
		setDefault.performClick();
		waitUntil(() -> !row(mine, name, R.id.tv_tutoring).findViewById(R.id.tv_operation_left).isEnabled()); // reloaded: now the default
		assertTrue(row(mine, old, R.id.tv_tutoring).findViewById(R.id.tv_operation_left).isEnabled());
		row(mine, old, R.id.tv_tutoring).findViewById(R.id.tv_operation_right).performClick();
		waitUntil(() -> mine.getAdapter().getCount() == 1);
		String left = rows(table, "uid", 1).toString();
		// Rows for uid 1 are read afterwards: exactly one must remain, with the id key equal to 2
		// and selected 1; the rows are printed as the message on failure.
		assertTrue(left, rows(table, "uid", 1).size() == 1 && left.contains("\"" + idKey + "\":2") && left.contains("\"selected\":1"));
	}

	@Test
	public void joinAPavilionAndAnOrganisation() throws Exception {
		logIn(PARENT);
		// Both kinds share one walk; only the screens, names, table and id key differ.
		joinAndManage(Robolectric.buildActivity(ExperiencePavilionNewActivity.class).setup().get(), ExperiencePavilionJoinedNewActivity.class, "自然探索馆", "科技体验馆", "aflatunJoins", "aflatunId");
		joinAndManage(Robolectric.buildActivity(TurtorOrganizationNewActivity.class).setup().get(), TurtorOrganizationJoinedNewActivity.class, "启航艺术学校", "博学教育中心", "orgJoins", "organizationId");
	}

	@Test
	public void enrolInAPavilionLessonOffline() throws Exception {
		logIn(PARENT);
		GoodLearningApplyUIActivity apply = Robolectric.buildActivity(GoodLearningApplyUIActivity.class).setup().get();
		apply.findViewById(R.id.tv_more).performClick();
		ExperiencePavilionCourseApplyActivity courses = open(ExperiencePavilionCourseApplyActivity.class, nextStarted(1000));
		courses.findViewById(R.id.tv_more1).performClick();
		ExperiencePavilionOfflineServiceActivity offline = open(ExperiencePavilionOfflineServiceActivity.class, nextStarted(1000));
		ListView l = ((PullToRefreshListView) offline.findViewById(R.id.lv_result)).getRefreshableView();
		waitUntil(() -> l.getAdapter() != null); // the pavilions near the user not joined yet
		offline.onRefresh(null); // a pull: the lessons
		// The list is known to hold lessons once its first item is an AflatunLesson.
		waitUntil(() -> items(l).getItem(0) instanceof com.app.star.pojo.AflatunLesson);
		// The lesson row is kept and used again for applying after the teacher screens.
		View lesson = row(l, "植物观察课", R.id.tv_knowledge_point);
		lesson.findViewById(R.id.tv_teacher_intro).performClick();
		ChooseTeacherActivity teachers = open(ChooseTeacherActivity.class, nextStarted(1000));
		ListView t = teachers.findViewById(R.id.lv_result);
		waitUntil(() -> t.getAdapter() != null && t.getAdapter().getCount() == 1);
		row(t, "陈老师", R.id.tv_name).findViewById(R.id.tv_teacher_info).performClick();
		TeacherInfoActivity teacher = open(TeacherInfoActivity.class, nextStarted(1000));
		assertEquals("代号:9005", ((TextView) teacher.findViewById(R.id.tv_teacher_code)).getText().toString());

		lesson.findViewById(R.id.tv_apply).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> offline.getString(R.string.title_course_enroll_success).equals(ShadowToast.getTextOfLatestToast()));
		// Exactly one enrolment is stored for lesson 12.
		assertEquals(1, rows("enrolls", "lessonId", 12).size());
	}
}
