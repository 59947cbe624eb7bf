/*
 * Follows the weekly test from its main grid to the paper. A parent picks a subject's teacher, a
 * grade, a difficulty and the start button, and the paper screen loads a URL with those ids. A
 * child switches to schools and picks one with no paper, which gets the no-paper toast. loadedGrid
 * and startTest are the shared steps, and startTest also checks the test length shown for the
 * difficulty.
 */
package com.app.star.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Teacher (or school) → grade → difficulty → test length → the paper. */
@RunWith(RobolectricTestRunner.class)
public class DayEveryWeekSchoolMainActivityTest extends AppTest {

	/**
	 * Waits for the pull-to-refresh grid's inner GridView to hold exactly count items, then looks
	 * it up again and returns it.
	 */
	static GridView loadedGrid(android.app.Activity a, int count) {
		idle(100);
		waitUntil(() -> {
			GridView g = ((com.handmark.pulltorefresh.library.PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
			return g.getAdapter() != null && g.getAdapter().getCount() == count;
		});
		return ((com.handmark.pulltorefresh.library.PullToRefreshGridView) a.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
	}

	/** The length shown once the difficulty is picked, and the intent of the start button. */
	static Intent startTest(Intent nanDu, String minutes) {
		// Picking the first difficulty loads the paper's length; minutes is the expected number, 0
		// when the school has no paper.
		DayEveryWeekNanDuActivity n = Robolectric.buildActivity(DayEveryWeekNanDuActivity.class, nanDu).setup().get();
		idle(100);
		n.findViewById(R.id.btn_hard_one).performClick();
		idle(100);
		TextView len = n.findViewById(R.id.shijuan_time_txt);
		waitUntil(() -> len.getText().toString().contains("时间为"));
		assertEquals("做真实的自己，本次测试时间为" + minutes + "分钟", len.getText().toString());
		n.findViewById(R.id.start_hard).performClick();
		return nextStarted(1000);
	}

	@Test
	public void aParentPicksATeacherAGradeAndOpensThePaper() {
		logIn(PARENT);
		DayEveryWeekSchoolMainActivity m = Robolectric.buildActivity(DayEveryWeekSchoolMainActivity.class).setup().get();
		GridView g = loadedGrid(m, 3);
		// Each grid item is a ViewGroup with the subject name as its first child and the teacher
		// button as its second; position 1 is the second subject.
		ViewGroup math = (ViewGroup) g.getAdapter().getView(1, null, g);
		assertEquals("数学", ((TextView) math.getChildAt(0)).getText().toString());
		math.getChildAt(1).performClick();
		Intent grade = nextStarted(1000);
		assertEquals(QNXZ_TeacherChildActivity.class.getName(), grade.getComponent().getClassName());
		QNXZ_TeacherChildActivity q = Robolectric.buildActivity(QNXZ_TeacherChildActivity.class, grade).setup().get();
		// The second grade layout leads on to the difficulty screen.
		q.findViewById(R.id.teacher_child_layout2).performClick();
		Intent paper = startTest(nextStarted(1000), "30");
		assertEquals(DayEveryWeekShiJuanActivity.class.getName(), paper.getComponent().getClassName());
		DayEveryWeekShiJuanActivity s = Robolectric.buildActivity(DayEveryWeekShiJuanActivity.class, paper).setup().get();
		idle(100);
		String url = shadowOf((WebView) s.findViewById(R.id.webView)).getLastLoadedUrl();
		// Subject 2, grade 3, teacher 9002 and difficulty 1, set by the first difficulty button.
		assertTrue(url, url.contains("subjectid=2&gradeid=3&teacherid=9002&difficulty=1"));
	}

	@Test
	public void aChildPicksASchoolWithoutAPaper() {
		logIn(CHILD);
		DayEveryWeekSchoolMainActivity m = Robolectric.buildActivity(DayEveryWeekSchoolMainActivity.class).setup().get();
		// After this tap the grid items carry a school id, as the schoolid check below shows.
		m.findViewById(R.id.mx_btn).performClick();
		GridView g = loadedGrid(m, 3);
		g.getAdapter().getView(1, null, g).findViewById(R.id.catena_language).performClick();
		Intent nanDu = nextStarted(1000);
		assertEquals(DayEveryWeekNanDuActivity.class.getName(), nanDu.getComponent().getClassName());
		// Item 1 carries school 2, which has no paper, so the length reads 0 minutes.
		assertEquals(2, nanDu.getIntExtra("schoolid", 0));
		startTest(nanDu, "0");
		assertEquals("没有试卷喲", ShadowToast.getTextOfLatestToast());
	}
}
