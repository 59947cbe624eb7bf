/*
 * Writes the child's stored flower count directly with setStored and reopens ExchangeStarActivity
 * each time. With 123 flowers the exchange is refused with a toast. With 605 flowers, 600 are
 * spent, 5 are kept and 60 stars are added. The second test posts twelve donations over HTTP as a
 * parent, opens the donation history and calls the list's refresh listener by hand to load another
 * page.
 */
package com.app.star.ui;

import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.app.star.ui.ClickMySuccessResultActivityTest.open;
import static com.app.star.ui.ClickMySuccessResultActivityTest.setStored;
import static com.app.star.ui.ClickMySuccessResultActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A child changes 500 or more flowers into stars; with fewer the screen says so and sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeStarActivityTest extends AppTest {

	private static String text(ExchangeStarActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void exchangesFlowersForStars() {
		logIn(CHILD);
		setStored("users", 2, "flowers", 123);
		ExchangeStarActivity a = open(ExchangeStarActivity.class, null);
		waitUntil(() -> "123".equals(text(a, R.id.tv_flower)));
		// The star count read before any exchange is the base against which the later +60 is
		// checked.
		String stars = text(a, R.id.tv_stars);
		a.findViewById(R.id.tv_flower_exchange).performClick();
		assertEquals("小红花不够兑换", toast());

		setStored("users", 2, "flowers", 605);
		ExchangeStarActivity b = open(ExchangeStarActivity.class, null);
		waitUntil(() -> "605".equals(text(b, R.id.tv_flower)));
		b.findViewById(R.id.tv_flower_exchange).performClick();
		// 605 flowers leave 5: 600 are spent for 60 stars, which is 10 flowers a star.
		waitUntil(() -> "5".equals(text(b, R.id.tv_flower)));
		assertEquals(String.valueOf(Integer.parseInt(stars) + 60), text(b, R.id.tv_stars));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void donationHistoryLoadsTheNextPageOnPull() throws Exception {
		logIn(PARENT);
		// Twelve donations of 100 up to 1200 are posted straight to the local service, giving the
		// history more rows than its first load shows.
		for (int i = 1; i <= 12; i++) {
			java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
					"http://127.0.0.1/ws/sponsor.do?action=donate&sponsorId=1&childId=2&amount=" + (i * 100)).openConnection();
			assertEquals(200, c.getResponseCode());
			c.disconnect();
		}
		StarDonatorActivity sponsor = open(StarDonatorActivity.class, null);
		com.handmark.pulltorefresh.library.PullToRefreshListView children = (com.handmark.pulltorefresh.library.PullToRefreshListView) sponsor.findViewById(R.id.lv_result);
		waitUntil(() -> children.getRefreshableView().getAdapter() != null && children.getRefreshableView().getAdapter().getCount() > 0);
		sponsor.findViewById(R.id.tv_more).performClick();
		StarDonatorHistoryActivity a = open(StarDonatorHistoryActivity.class, nextStarted(100));
		com.handmark.pulltorefresh.library.PullToRefreshListView list = (com.handmark.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.lv_result);
		waitUntil(() -> list.getRefreshableView().getAdapter() != null);
		// The first page's count is kept so the pull can be shown to add rows.
		int first = list.getRefreshableView().getAdapter().getCount();
		// A pull released past the header hands the list to its refresh listener.
		java.lang.reflect.Field pulled = com.handmark.pulltorefresh.library.PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		pulled.setAccessible(true);
		// The list is marked refreshing without scrolling, and the listener read from the private
		// field is called directly. The wait then needs both more rows and refreshing ended.
		list.setRefreshing(false);
		((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<android.widget.ListView>) pulled.get(list)).onRefresh(list);
		waitUntil(() -> list.getRefreshableView().getAdapter().getCount() > first && !list.isRefreshing());
		// The sum label must still carry its prefix after the extra page.
		assertTrue(((TextView) a.findViewById(R.id.tv_sum)).getText().toString().startsWith("总金额："));
	}
}
