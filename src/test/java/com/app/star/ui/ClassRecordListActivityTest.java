/*
 * Takes a teacher from the management grid to a lesson's record list and into the record form of
 * the second lesson. Submitting with no pupil ticked is refused, while ticking the form's only
 * pupil saves a row in the stub backend's classRecords table.
 */
package com.app.star.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;

/** Class records: the teacher ticks the pupils present in a lesson and saves the record. */
@RunWith(RobolectricTestRunner.class)
public class ClassRecordListActivityTest extends AppTest {

	@Test
	public void teacherSavesWhoWasPresent() {
		logIn(TEACHER);
		Activity home = Robolectric.buildActivity(TeacherCommentNewActivity.class).setup().get();
		((GridView) home.findViewById(R.id.gv_gl)).performItemClick(null, 2, 2);
		// Grid position 2 started the list, and that intent is handed over so the list is built as
		// the app opens it.
		Activity records = Robolectric.buildActivity(ClassRecordListActivity.class, nextStarted(500)).setup().get();
		ListView lv = ((PullToRefreshListView) records.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Only data rows are counted, since the pull-to-refresh list adds header and footer rows
		// to the adapter count; two lessons are expected.
		waitUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 2);
		// The row after the headers plus one is the second lesson; its detail button opens the
		// record form.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount() + 1, null, lv);
		row.findViewById(R.id.tv_detail).performClick();
		ClassRecordAddActivity add = Robolectric.buildActivity(ClassRecordAddActivity.class, nextStarted(500)).setup().get();
		// The form's course name equals the row's title, showing the right lesson was passed on.
		assertEquals(((TextView) row.findViewById(R.id.tv_title)).getText().toString(), ((TextView) add.findViewById(R.id.tv_course_name)).getText().toString());
		LinearLayout pupils = (LinearLayout) add.findViewById(R.id.ll_main_list);
		waitUntil(() -> pupils.getChildCount() == 1);
		add.findViewById(R.id.tv_submit).performClick();
		assertEquals("请选择学生", ShadowToast.getTextOfLatestToast());
		((CheckBox) pupils.getChildAt(0).findViewById(R.id.cb_check)).setChecked(true);
		add.findViewById(R.id.tv_submit).performClick();
		// Success finishes the form; the record must name lesson 7 with uid 2, the one pupil
		// ticked.
		waitUntil(add::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertTrue(table("classRecords").contains("\"lessonId\":7,\"uids\":\"2\""));
	}
}
