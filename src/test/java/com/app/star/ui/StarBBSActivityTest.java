/*
 * Walks the community screens as parent and child. Grid tiles of the hub and committee screens
 * lead to WebViewActivity, whose last loaded URL is compared. Opening the committee logs a click
 * row for the user. One test stores a class-time setting covering the whole current day, so the
 * child's blocked tile refuses with a toast while another still opens. Others follow the home tabs
 * to the open-window topics and the time box, and check the older open-window grid and the
 * shared-sites list.
 */
package com.app.star.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.star.ui.MusicWorldNewActivityTest.list;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.get;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The community hub down to the committee pages, the open-window topics, and the time box of shared records. */
@RunWith(RobolectricTestRunner.class)
public class StarBBSActivityTest extends AppTest {

	/**
	 * Returns the intent the tap started, or null when none was started; the short idle first lets
	 * the grid lay out so getChildAt finds the cell.
	 */
	static Intent pick(android.app.Activity a, GridView grid, int position) {
		idle(100);
		grid.performItemClick(grid.getChildAt(position), position, position);
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Requires the intent to target WebViewActivity, builds it from that intent and returns the
	 * URL its web view loaded last.
	 */
	static String page(Intent web) {
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		return shadowOf((WebView) a.findViewById(R.id.wv)).getLastLoadedUrl();
	}

	@Test
	public void hubCommitteeWhitePaperOpensItsPage() {
		logIn(PARENT);
		StarBBSActivity bbs = Robolectric.buildActivity(StarBBSActivity.class).setup().get();
		Intent committee = pick(bbs, (GridView) bbs.findViewById(R.id.GridView01), 0);
		StarStarWeiYuanHui wyh = Robolectric.buildActivity(StarStarWeiYuanHui.class, committee).setup().get();
		// The click is logged in the background, so the test waits for the row with function code
		// 32 before checking its user.
		waitUntil(() -> store("find", "clicks", "funcCode", "32") != null);
		assertEquals("1", get(store("find", "clicks", "funcCode", "32"), "uid"));
		assertEquals("http://portal.example/ws/bbsws.do?action=starCommittee&forumcode=XXDD_XXSQ_XXWYH_SQWORK&pageNumber=1",
				page(pick(wyh, (GridView) wyh.findViewById(R.id.GridView01), 2)));
		Intent paper = pick(wyh, (GridView) wyh.findViewById(R.id.GridView01), 0);
		WeiYuanBaiPiShuActivity bps = Robolectric.buildActivity(WeiYuanBaiPiShuActivity.class, paper).setup().get();
		Intent members = pick(bps, (GridView) bps.findViewById(R.id.GridView01), 2);
		assertEquals("委员名单", members.getStringExtra("title"));
		assertEquals("http://portal.example/ws/bbsws.do?action=starCommittee&forumcode=XXDD_XXSQ_WYMD&pageNumber=1", page(members));
		assertEquals("http://portal.example/ws/bbsws.do?action=showalltopic&forumcode=XXDD_XXSQ_WCBF&pageNumber=1",
				page(pick(bbs, (GridView) bbs.findViewById(R.id.GridView01), 2)));
	}

	@Test
	public void childInClassModeIsToldAPartIsClosed() throws Exception {
		// Date.getDay gives 0 for Sunday, and the stored setting takes 7 for it, e.g. a Sunday run
		// stores 7 and a Wednesday run stores 3.
		int day = new java.util.Date().getDay();
		// The old setting with id 1 is deleted so the row inserted next is the only one with that
		// id.
		com.app.star.StubServers.store("delete", new Class<?>[] {String.class, String.class, Object.class}, "class_settings", "id", 1);
		DayBigClassActivityTest.insert("class_settings", "{\"id\": 1, \"weekDay\": " + (day == 0 ? 7 : day)
				+ ", \"startTime\": \"00:00:00\", \"endTime\": \"23:59:59\", \"module\": {\"StarBBSActivity\": {\"StarStarWeiYuanHui\": 1}}}");
		logIn(CHILD);
		StarBBSActivity bbs = Robolectric.buildActivity(StarBBSActivity.class).setup().get();
		// The setting reaches a static field asynchronously; the taps below only test class mode
		// once it holds the hub's module map.
		waitUntil(() -> com.app.star.StarApplication.mClassingSetting != null
				&& com.app.star.StarApplication.mClassingSetting.getModule().containsKey("StarBBSActivity"));
		// In class mode the tile at position 2 starts nothing and shows the class-mode toast,
		// while position 0 still starts the committee screen.
		assertEquals(null, pick(bbs, (GridView) bbs.findViewById(R.id.GridView01), 2));
		assertEquals("上课模式中，暂不能使用此功能", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertEquals(StarStarWeiYuanHui.class.getName(),
				pick(bbs, (GridView) bbs.findViewById(R.id.GridView01), 0).getComponent().getClassName());
	}

	@Test
	public void openWindowTopicsAndTheTimeBoxFromHome() {
		logIn(CHILD);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
		idle(100);
		home.findViewById(R.id.iv_good_habit_star_load).performClick();
		OpenwindowNewActivity topics = Robolectric.buildActivity(OpenwindowNewActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		ListView lv = list(topics.getWindow().getDecorView());
		idle(100);
		// The topic page's URL must carry the tapped row's code as its forumcode.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		Intent topic = shadowOf(topics).getNextStartedActivity();
		assertTrue(page(topic).contains("forumcode=" + topic.getStringExtra("code")));

		((ViewGroup) home.findViewById(R.id.bottom_tab_layout)).getChildAt(1).performClick();
		idle(100);
		home.findViewById(R.id.tv_time_box).performClick();
		URLForAppionNewActivity box = Robolectric.buildActivity(URLForAppionNewActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("时光宝盒", ((TextView) box.findViewById(R.id.tv_title)).getText().toString());
		ListView records = list(box.getWindow().getDecorView());
		// Records arrive asynchronously; more than one item is needed because item 1 is read
		// below.
		waitUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() > 1);
		// the child's records, newest first: the seed's and every other test's are all from today
		String newest = ((com.app.star.pojo.TimeMachine) records.getAdapter().getItem(1)).getContext();
		assertTrue(newest, newest.startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
	}

	@Test
	public void olderOpenWindowAndSharedSitesOpen() {
		logIn(PARENT);
		OpenwindowActivity topics = Robolectric.buildActivity(OpenwindowActivity.class).setup().get();
		assertEquals(WebViewActivity.class.getName(),
				pick(topics, (GridView) topics.findViewById(R.id.GridView01), 0).getComponent().getClassName());
		URLForAppionActivity sites = Robolectric.buildActivity(URLForAppionActivity.class,
				new Intent().putExtra("ACTIVITYSUPPORT", "APPION_VAUEL")).setup().get();
		ListView lv = list(sites.getWindow().getDecorView());
		// Scans only the visible rows, skipping any row without the content view through the null
		// check.
		waitUntil(() -> lv.getChildCount() > 2);
		boolean shown = false;
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.appoint_content);
			shown |= t != null && "古诗文网".equals(t.getText().toString());
		}
		assertTrue(shown);
	}
}
