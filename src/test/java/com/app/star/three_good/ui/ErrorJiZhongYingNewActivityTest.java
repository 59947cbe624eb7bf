/*
 * Tests the error-collection screens as a parent sees them. On the new screen the date list drives
 * the count list; a count row opens the child's detail page in a web view; the tabs lead to the
 * blind-spot and exercise-record screens. Other cases cover a parent with no child, who gets a
 * toast but keeps a usable screen, and a logged-out start, which goes through login. The older
 * screen is checked for the same detail intent and the same no-child toast. The waits are needed
 * because the lists fill from backend replies after setup returns.
 */
package com.app.star.three_good.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.login.LoginActivity;
import com.app.star.ui.EradicateBlindSpotActivity;
import com.app.star.ui.ErrorJiZhongYingXiangQingActivity;
import com.app.star.ui.ExerciseRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.good_result.fire_steel.ClassSynchronizedActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent sees the child's error dates, the counts of a date and the child's details. */
@RunWith(RobolectricTestRunner.class)
public class ErrorJiZhongYingNewActivityTest extends AppTest {

	@Test
	public void aParentOpensTheChildsErrorsOfADate() {
		logIn(PARENT);
		ErrorJiZhongYingNewActivity e = Robolectric.buildActivity(ErrorJiZhongYingNewActivity.class).setup().get();
		ListView dates = e.findViewById(R.id.listView1), counts = e.findViewById(R.id.listView2);
		// The date list must have rows before it is picked, while the count list only needs an
		// adapter here because its rows come after a date is picked.
		waitUntil(() -> dates.getAdapter() != null && dates.getAdapter().getCount() > 0 && counts.getAdapter() != null);
		assertEquals("2026-12-10", dates.getAdapter().getItem(0));
		pick(dates, 0);
		// Picking the first date reloads the counts, which must come back as exactly one row.
		waitUntil(() -> counts.getAdapter() != null && counts.getAdapter().getCount() == 1);
		pick(counts, 0);
		Intent detail = nextStarted(1000);
		assertEquals(ErrorJiZhongYingXiangQingActivity.class.getName(), detail.getComponent().getClassName());
		// uid is read as a long extra; getIntExtra on a long value would return the default
		// instead.
		assertEquals(2, detail.getLongExtra("uid", 0));
		ErrorJiZhongYingXiangQingActivity x = Robolectric.buildActivity(ErrorJiZhongYingXiangQingActivity.class, detail).setup().get();
		String url = shadowOf((WebView) x.findViewById(R.id.webview_id)).getLastLoadedUrl();
		assertTrue(url, url.contains("uid=2") && url.contains("knowledge_id=21"));
		// A link off the page's host goes to an outside app, not into the screen with its bridge.
		WebView page = x.findViewById(R.id.webview_id);
		// The client is called as the web view would call it for a link. The loaded URL must stay
		// the detail page, and the link must go out as a started intent carrying it as data.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://outside.example/");
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertEquals("http://outside.example/", nextStarted(1000).getDataString());

		// Builds the first count row afresh to click its item_5 button, which acts apart from the
		// row click above; knowledge_id arrives here as a String extra.
		counts.getAdapter().getView(0, null, counts).findViewById(R.id.item_5).performClick();
		Intent blind = nextStarted(1000);
		assertEquals(EradicateBlindSpotActivity.class.getName(), blind.getComponent().getClassName());
		assertEquals("21", blind.getStringExtra("knowledge_id"));

		// back to the dates when the tab is chosen again
		e.findViewById(R.id.type_blcg).performClick();
		assertEquals(android.view.View.VISIBLE, dates.getVisibility());
		e.findViewById(R.id.type_record).performClick();
		ExerciseRecordActivity r = Robolectric.buildActivity(ExerciseRecordActivity.class, nextStarted(1000)).setup().get();
		ListView records = ((com.handmark.pulltorefresh.library.PullToRefreshListView) r.findViewById(R.id.lv_result)).getRefreshableView();
		waitUntil(() -> records.getAdapter() != null && records.getAdapter().getCount() > 0);
	}

	@Test
	public void aParentWithoutAChildIsToldSoAndCanStillUseTheScreen() {
		logIn("13800000004");
		ErrorJiZhongYingNewActivity e = Robolectric.buildActivity(ErrorJiZhongYingNewActivity.class).setup().get();
		waitUntil(() -> "还没有孩子，请先添加".equals(ShadowToast.getTextOfLatestToast()));
		// The latest dialog is no longer showing, so the empty result does not leave the screen
		// blocked.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		e.findViewById(R.id.type_jtzy).performClick();
		e.findViewById(R.id.type_record).performClick();
		// Both tabs still respond with no child; the record tab shows this by starting its screen.
		assertEquals(ExerciseRecordActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
	}

	@Test
	public void loggedOutItAsksForTheLoginThenComesBack() {
		Robolectric.buildActivity(ErrorJiZhongYingNewActivity.class).setup();
		Intent login = nextStarted(100);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) screen.findViewById(R.id.et_username)).setText(PARENT);
		((EditText) screen.findViewById(R.id.et_password)).setText("123456");
		screen.findViewById(R.id.btn_login).performClick();
		// After login the older screen opens, not the new screen that sent the user to log in.
		assertEquals(com.app.star.ui.ErrorJiZhongYingActivity.class.getName(), nextStarted(15_000).getComponent().getClassName());
	}

	@Test
	public void theOldScreenAlsoOpensTheChildsDetails() {
		logIn(PARENT);
		com.app.star.ui.ErrorJiZhongYingActivity e = Robolectric.buildActivity(com.app.star.ui.ErrorJiZhongYingActivity.class).setup().get();
		ListView dates = e.findViewById(R.id.listView1), counts = e.findViewById(R.id.listView2);
		waitUntil(() -> dates.getAdapter() != null && dates.getAdapter().getCount() > 0 && counts.getAdapter() != null);
		pick(dates, 0);
		waitUntil(() -> counts.getAdapter() != null && counts.getAdapter().getCount() == 1);
		pick(counts, 0);
		assertEquals(2, nextStarted(1000).getLongExtra("uid", 0));
	}

	@Test
	public void theOldScreenTellsAParentWithoutAChild() {
		logIn("13800000004");
		com.app.star.ui.ErrorJiZhongYingActivity e = Robolectric.buildActivity(com.app.star.ui.ErrorJiZhongYingActivity.class).setup().get();
		waitUntil(() -> "还没有孩子，请先添加".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		int toasts = ShadowToast.shownToastCount();
		e.findViewById(R.id.type_jtzy).performClick();
		// Exactly one more toast, so the tab click repeats the no-child message once.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("还没有孩子，请先添加", ShadowToast.getTextOfLatestToast());
	}
}
