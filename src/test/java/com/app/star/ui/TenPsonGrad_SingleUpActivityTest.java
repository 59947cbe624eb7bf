/*
 * Runs the small-class signup screen as a parent. It picks maths, signs up for the one open class,
 * and checks the refusals for a full class and for a repeat signup. It then finds the class on the
 * history tab. The list helper reaches into a tagged fragment's pull-to-refresh list, and toast
 * reads the latest toast's text.
 */
package com.app.star.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.StubServers;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.course_market.IndexActivityTest.items;
import static com.app.star.course_market.IndexActivityTest.row;
import static com.app.star.course_market.IndexActivityTest.rows;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TenPsonGrad_SingleUpActivityTest extends AppTest {

	/**
	 * Looks up the fragment by tag after a short idle, unwraps the inner ListView and waits until
	 * it has items, so callers always get a loaded list.
	 */
	static ListView list(FragmentActivity a, String fragment, int id) {
		idle(100);
		ListView l = ((PullToRefreshListView) a.getSupportFragmentManager().findFragmentByTag(fragment).getView().findViewById(id)).getRefreshableView();
		waitUntil(() -> items(l).getCount() > 0);
		return l;
	}

	static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		// Gives null when no toast exists or its view is not a TextView, so a waitUntil on it
		// simply keeps polling.
		return t != null && t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString() : null;
	}

	@Test
	public void signUpForAMathsClassAndSeeItInTheHistory() throws Exception {
		logIn(PARENT);
		FragmentActivity ten = Robolectric.buildActivity(TenPsonGrad_SingleUpActivity.class).setup().get();
		idle(100);
		AdapterView<?> subjects = ten.findViewById(R.id.gv_content);
		subjects.performItemClick(subjects.getChildAt(1), 1, 1); // subject 2: maths
		ListView open = list(ten, "TenGrad_ApplyFragment", R.id.includeId1);
		assertEquals(1, items(open).getCount());
		// a full class refuses in words
		for (int uid = 100; uid < 110; uid++) DayBigClassActivityTest.insert("tenSignups", "{\"uid\":" + uid + ",\"classId\":1}");
		row(open, "三位数加法", R.id.text2).findViewById(R.id.promit).performClick();
		waitUntil(() -> "这个小班已满十人".equals(toast()));
		// Deleting user 100 frees one place, so the next tap succeeds; the third is refused as a
		// repeat, leaving exactly one signup row for user 1.
		StubServers.store("delete", new Class<?>[] {String.class, String.class, Object.class}, "tenSignups", "uid", 100);
		row(open, "三位数加法", R.id.text2).findViewById(R.id.promit).performClick();
		waitUntil(() -> "报名成功".equals(toast()));
		row(open, "三位数加法", R.id.text2).findViewById(R.id.promit).performClick();
		waitUntil(() -> "您已经报名了这个小班".equals(toast()));
		assertEquals(1, rows("tenSignups", "uid", 1).size());

		ten.findViewById(R.id.RadioButton1).performClick();
		ListView history = list(ten, "TenGrad_historyFragment", R.id.pull_refresh_list);
		assertEquals(1, items(history).getCount());
		row(history, "三位数加法", R.id.includeId1);
	}
}
