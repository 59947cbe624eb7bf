/*
 * Opens the about-the-child grid and each of its first three tiles, then checks each screen's list
 * before and after its tv_record toggle. This runs for a child and, for the record screen only,
 * for a parent. The helpers count data rows without the pull-to-refresh header and footer, and
 * build whatever screen a tile click started.
 */
package com.app.star.ui;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** About the child opens the behaviour record and both suggestion lists, yesterday's and all. */
@RunWith(RobolectricTestRunner.class)
public class AboutChildActivityTest extends AppTest {

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/**
	 * For example, an adapter of 4 with one header and one footer gives 2 rows.
	 */
	static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(GridView gv, int pos) {
		gv.performItemClick(null, pos, pos);
		// Only the class of the started intent is used; the screen is built with a null intent, so
		// the click's extras do not reach it.
		return Robolectric.buildActivity((Class<T>) classOf(nextStarted(500).getComponent().getClassName()), null).setup().get();
	}

	static Class<?> classOf(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// Wraps the checked exception so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void recordAndSuggestionsShowYesterdayAndAll() {
		logIn(CHILD);
		GridView gv = (GridView) Robolectric.buildActivity(AboutChildActivity.class).setup().get().findViewById(R.id.GridView01);

		AboutChlidBehaviorRecord record = open(gv, 0);
		ListView lv = list(record);
		// Two rows before the toggle and four after it.
		waitUntil(() -> rows(lv) == 2);
		record.findViewById(R.id.tv_record).performClick();
		waitUntil(() -> rows(lv) == 4);
		// An offset of 3 past the headers is the last of the four rows.
		TextView text1 = (TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() + 3, null, lv).findViewById(R.id.text1);
		assertEquals(false, text1.getText().toString().isEmpty());

		AboutChlidGrowthSuggest growth = open(gv, 1);
		ListView lv2 = list(growth);
		waitUntil(() -> rows(lv2) == 1);
		assertEquals("独立生活", ((TextView) lv2.getAdapter().getView(lv2.getHeaderViewsCount(), null, lv2).findViewById(R.id.text1)).getText().toString());
		growth.findViewById(R.id.tv_record).performClick();
		waitUntil(() -> rows(lv2) == 2);

		AboutChlidBehaviorSuggest behaviour = open(gv, 2);
		ListView lv3 = list(behaviour);
		waitUntil(() -> rows(lv3) == 1);
		behaviour.findViewById(R.id.tv_record).performClick();
		waitUntil(() -> rows(lv3) == 2);
		assertEquals("阅读习惯", ((TextView) lv3.getAdapter().getView(lv3.getHeaderViewsCount() + 1, null, lv3).findViewById(R.id.text1)).getText().toString());
	}

	@Test
	public void aParentSeesTheChildsRecord() {
		logIn(PARENT);
		GridView gv = (GridView) Robolectric.buildActivity(AboutChildActivity.class).setup().get().findViewById(R.id.GridView01);
		AboutChlidBehaviorRecord record = open(gv, 0);
		ListView lv = list(record);
		waitUntil(() -> rows(lv) == 2);
		record.findViewById(R.id.tv_record).performClick();
		waitUntil(() -> rows(lv) == 4);
	}
}
