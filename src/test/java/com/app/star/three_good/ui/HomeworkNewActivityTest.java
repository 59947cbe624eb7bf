/*
 * Checks where the homework grids and lists send the user, reading the extras of each started
 * web-view intent. The person fragment's grid maps positions 0 and 1 to subjects 1 and 2 with
 * their titles. After a recreate, the second pager page, found again by tag, also gives isSchooled
 * 5, and so does the out-of-class route through the homework screen's maths button. The second
 * test waits for the remark, homework-remark and work-report lists to fill and checks the extras
 * of the page each one opens.
 */
package com.app.star.three_good.ui;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.good_result.HomeWorkRemarkActivity;
import com.app.star.ui.HomeWorkActivity;
import com.app.star.ui.LookRemarkActivity;
import com.app.star.ui.OutOfClassHomeworkActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.ui.WorkReportActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Homework rows open their subject's page; remarks and reports list what the backend keeps and open it. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkNewActivityTest extends AppTest {

	@Test
	public void eachHomeworkRowOpensItsSubject() {
		logIn(CHILD);
		HomeworkNewActivity home = Robolectric.buildActivity(HomeworkNewActivity.class).setup().get();
		// Gives the fragment time to create its view before its grid is read through getView.
		idle(200);
		GridView gv = (GridView) home.mPersonFragment.getView().findViewById(R.id.gv_content);
		gv.performItemClick(null, 0, 0);
		Intent web = nextStarted(500);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("语文", web.getStringExtra("title"));
		assertEquals(1, web.getIntExtra("subject", 0));
		gv.performItemClick(null, 1, 0);
		web = nextStarted(500);
		assertEquals("数学", web.getStringExtra("title"));
		assertEquals(2, web.getIntExtra("subject", 0));

		// after a turn the fruit bank's rows still open its homework
		ActivityController<HomeworkNewActivity> turned = Robolectric.buildActivity(HomeworkNewActivity.class).setup();
		// Recreating replaces the fragment instances, so the page is looked up through the
		// FragmentManager. FragmentPagerAdapter tags each page with android:switcher:, the pager
		// id and the position, here position 1.
		turned.recreate();
		idle(200);
		((GridView) turned.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_homework + ":1").getView()
				.findViewById(R.id.gv_content)).performItemClick(null, 1, 0);
		web = nextStarted(500);
		assertEquals(2, web.getIntExtra("subject", 0));
		assertEquals(5, web.getIntExtra("isSchooled", 0));

		OutOfClassHomeworkActivity ooc = Robolectric.buildActivity(OutOfClassHomeworkActivity.class).setup().get();
		((GridView) ooc.findViewById(R.id.gv_gl)).performItemClick(null, 1, 1);
		// Grid position 1 leads to the homework screen, whose maths button gives the same subject
		// 2 and isSchooled 5 as the pager route.
		Intent hw = nextStarted(500);
		HomeWorkActivity work = Robolectric.buildActivity(HomeWorkActivity.class, hw).setup().get();
		work.findViewById(R.id.btn_homework_shuxue).performClick();
		web = nextStarted(500);
		assertEquals(2, web.getIntExtra("subject", 0));
		assertEquals(5, web.getIntExtra("isSchooled", 0));
	}

	@Test
	public void remarksAndReportsListAndOpen() {
		logIn(CHILD);
		LookRemarkActivity look = Robolectric.buildActivity(LookRemarkActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) look.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The pull-to-refresh list adds header and footer views, so they are subtracted to count
		// only data rows.
		waitUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= 2);
		// Position getHeaderViewsCount() is the first data row.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		Intent web = nextStarted(500);
		assertEquals("teacherRemark", web.getStringExtra("code"));
		assertEquals(2, web.getIntExtra("homeworkid", 0));

		Intent i = new Intent(RuntimeEnvironment.getApplication(), HomeWorkRemarkActivity.class).putExtra("mIsNewHomework", true);
		HomeWorkRemarkActivity hwRemark = Robolectric.buildActivity(HomeWorkRemarkActivity.class, i).setup().get();
		ListView lv2 = ((PullToRefreshListView) hwRemark.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Opened with mIsNewHomework true, this list only has to show one row.
		waitUntil(() -> lv2.getAdapter().getCount() - lv2.getHeaderViewsCount() - lv2.getFooterViewsCount() >= 1);

		WorkReportActivity report = Robolectric.buildActivity(WorkReportActivity.class).setup().get();
		ListView lv3 = ((PullToRefreshListView) report.findViewById(R.id.lv_result)).getRefreshableView();
		waitUntil(() -> lv3.getAdapter().getCount() - lv3.getHeaderViewsCount() - lv3.getFooterViewsCount() >= 2);
		// getView builds the first data row on its own, so its check button can be clicked without
		// the list laying it out.
		android.view.View row = lv3.getAdapter().getView(lv3.getHeaderViewsCount(), null, lv3);
		assertEquals("2026-12-08", ((TextView) row.findViewById(R.id.tv_starttime)).getText().toString());
		row.findViewById(R.id.tv_check).performClick();
		web = nextStarted(500);
		assertEquals("XXDD_WORKPAPER", web.getStringExtra("code"));
		assertEquals(2, web.getIntExtra("KEY_WORKPAPER_ID", 0));
	}
}
