/*
 * Enrols a parent in an evening package and then in a published course, each reached from a tile
 * of the good-learning apply screen. The first part checks the package's empty-choice toast, the
 * running total and the enrolment row the stub backend stores. The second part visits the
 * teacher's details and the map from a lesson row before enrolling. The apply screen is kept and
 * reused, so both flows start from the same instance.
 */
package com.app.star.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.course_market.IndexActivityTest.items;
import static com.app.star.course_market.IndexActivityTest.open;
import static com.app.star.course_market.IndexActivityTest.row;
import static com.app.star.course_market.IndexActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NightCourseActivityTest extends AppTest {

	static ListView lessons(android.app.Activity a) {
		ListView l = ((PullToRefreshListView) a.findViewById(R.id.lv_result)).getRefreshableView();
		// Waits until the pull-to-refresh list has an adapter and items reports at least one
		// entry, so callers can look rows up at once.
		waitUntil(() -> l.getAdapter() != null && items(l).getCount() > 0);
		return l;
	}

	@Test
	public void enrolInANightPackageAndAPublishedCourse() throws Exception {
		logIn(PARENT);
		GoodLearningApplyUIActivity apply = Robolectric.buildActivity(GoodLearningApplyUIActivity.class).setup().get();
		// Tile 3 of the apply screen leads to the evening package screen, as the next started
		// intent is opened as NightCourseActivity.
		GoodLearningActivityTest.pick(apply, 3);
		NightCourseActivity night = open(NightCourseActivity.class, nextStarted(1000));
		LinearLayout culture = night.findViewById(R.id.ll_culture), composite = night.findViewById(R.id.ll_composite);
		// Both option groups must hold their two checkboxes before the second one of each can be
		// checked.
		waitUntil(() -> culture.getChildCount() == 2 && composite.getChildCount() == 2);
		night.findViewById(R.id.tv_more).performClick();
		// Going on with nothing checked only toasts and starts nothing.
		assertEquals("请选择课程！", ShadowToast.getTextOfLatestToast());
		((CheckBox) culture.getChildAt(1)).setChecked(true); // 午餐 5
		((CheckBox) composite.getChildAt(1)).setChecked(true); // 晚托阅读 8
		assertEquals("共 13", ((TextView) night.findViewById(R.id.tv_total)).getText().toString());
		night.findViewById(R.id.tv_more).performClick();
		NightCourse2Activity night2 = open(NightCourse2Activity.class, nextStarted(1000));
		ListView l = lessons(night2);
		row(l, "晚托", R.id.tv_knowledge_point).findViewById(R.id.tv_apply).performClick();
		ShadowToast.reset(); // the list reloads after the enrolment and may toast that it has no lesson left
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowToast.showedToast(night2.getString(R.string.title_course_enroll_success)));
		// The enrolment row for lesson 13 records both chosen courses; either order is accepted
		// for the two ids, and the amount paid equals the total of 13 shown above.
		String e = rows("enrolls", "lessonId", 13).get(0).toString();
		assertTrue(e, e.matches(".*\"setCourseId\":\"(2,4|4,2)\".*") && e.contains("\"paid\":13"));

		// published courses: the teacher, the map, then enrol
		GoodLearningActivityTest.pick(apply, 2);
		PublishCourseApplyActivity published = open(PublishCourseApplyActivity.class, nextStarted(1000));
		View lesson = row(lessons(published), "时间单位换算", R.id.tv_knowledge_point);
		lesson.findViewById(R.id.tv_teacher_intro).performClick();
		TeacherInfoActivity teacher = open(TeacherInfoActivity.class, nextStarted(1000));
		waitUntil(() -> ((TextView) teacher.findViewById(R.id.tv_integration)).getText().toString().startsWith("积分:"));
		// The teacher screen is checked only after the points line has loaded, so the code line is
		// filled in too.
		assertEquals("代号:9002", ((TextView) teacher.findViewById(R.id.tv_teacher_code)).getText().toString());
		lesson.findViewById(R.id.tv_address).performClick();
		MapViewActivity map = open(MapViewActivity.class, nextStarted(1000));
		assertTrue(((TextView) map.findViewById(R.id.tv_coach_address)).getText().toString().endsWith("海淀区中关村大街 27 号 3 层"));
		lesson.findViewById(R.id.tv_apply).performClick();
		ShadowToast.reset();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> ShadowToast.showedToast(published.getString(R.string.title_course_enroll_success)));
		// Exactly one enrolment row exists for lesson 3 after the confirmation.
		assertEquals(1, rows("enrolls", "lessonId", 3).size());
	}
}
