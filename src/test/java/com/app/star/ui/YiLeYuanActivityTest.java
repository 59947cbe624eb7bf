/*
 * Sets the parent's game limit by editing the stored limit row. As the child, a game is opened
 * from home and from the park reached through kids' paradise, and the countdown handed to the game
 * screen is checked. The game's timer is driven by idling the main looper, and cookies are checked
 * per host. A second test sets the allowed hours, then the count, to nothing to get the refusal
 * toasts without any game starting.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.findGrid;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.put;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game tile of home and kids' paradise → entertainment park → a game with the child's countdown; cartoons. */
@RunWith(RobolectricTestRunner.class)
public class YiLeYuanActivityTest extends AppTest {

	/**
	 * Clicks the laid-out cell at position, using the position as the id too.
	 */
	static void click(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** The parent's game limit (seed limits id 2). */
	static void gameLimit(String from, String to, int time) throws Exception {
		// Edits the stored row in place, so the app's next read sees the new hours and count.
		Object limit = store("find", "limits", "id", 2);
		put(limit, "start_time", from);
		put(limit, "end_time", to);
		put(limit, "time", time);
	}

	static YiLeYuanActivity park() {
		QiDianLeYuanActivity paradise = Robolectric.buildActivity(QiDianLeYuanActivity.class).setup().get();
		GridView tiles = (GridView) paradise.findViewById(R.id.GridView01);
		idle(100);
		// Tile 3 must start the cartoon screen; reading it also removes it from the started queue
		// before tile 4 is checked.
		click(tiles, 3);
		assertEquals(CartoonParadiseNextView.class.getName(), shadowOf(paradise).getNextStartedActivity().getComponent().getClassName());
		click(tiles, 4);
		Intent it = shadowOf(paradise).getNextStartedActivity();
		assertEquals(YiLeYuanActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(YiLeYuanActivity.class, it).setup().get();
	}

	@Test
	public void childPlaysAGameUntilItsTimeIsUp() throws Exception {
		gameLimit("00:00", "23:59", 2);
		logIn(CHILD);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.bottom_tab_layout)).getChildAt(1).performClick();
		idle(100);
		home.findViewById(R.id.tv_jj_game).performClick();
		Intent fromHome = nextStarted(15_000);
		assertEquals(YiLeYuanWebViewActivity.class.getName(), fromHome.getComponent().getClassName());
		// Two games left give a countdown of 120.
		assertEquals(120, fromHome.getIntExtra("timeToCountDown", 0));

		YiLeYuanActivity park = park();
		waitUntil(() -> "还可以玩2次".equals(((TextView) park.findViewById(R.id.showNum_img)).getText().toString()));
		GridView games = findGrid(park.getWindow().getDecorView());
		click(games, 0);
		Intent game = nextStarted(15_000);
		assertEquals(YiLeYuanWebViewActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(120, game.getIntExtra("timeToCountDown", 0));
		YiLeYuanWebViewActivity web = Robolectric.buildActivity(YiLeYuanWebViewActivity.class, game).setup().get();
		assertEquals("http://wan.jj.cn/?f=1047", shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
		// the game's site has the session cookies; a site it links to gets none
		WebView wv = (WebView) web.findViewById(R.id.wv);
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://outside.example/");
		assertTrue(CookieManager.getInstance().getCookie("http://wan.jj.cn/").contains("uid="));
		assertNull(CookieManager.getInstance().getCookie("http://outside.example/"));
		// 100 seconds is inside the 120-second countdown, so the screen stays; 25 more, 125 in
		// all, passes it and the screen finishes with the time-used-up toast.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
		assertFalse(web.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(25));
		assertTrue(web.isFinishing());
		assertEquals("家长设置的游戏时间已用完", ShadowToast.getTextOfLatestToast());

		// leaving a game while its page still loads
		YiLeYuanWebViewActivity left = Robolectric.buildActivity(YiLeYuanWebViewActivity.class, game).setup().get();
		// Back is pressed before the page reports 100 percent, and the screen must finish once
		// loading completes.
		left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		WebView page = (WebView) left.findViewById(R.id.wv);
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertTrue(left.isFinishing());
	}

	@Test
	public void childOutsideItsHoursOrOutOfGamesDoesNotPlay() throws Exception {
		// Hours from 00:00 to 00:00 leave no later time open, so the first click is refused for
		// the hours; a count of 0 with full-day hours then gets the no-games-left toast.
		gameLimit("00:00", "00:00", 2);
		logIn(CHILD);
		YiLeYuanActivity park = park();
		GridView games = findGrid(park.getWindow().getDecorView());
		click(games, 0);
		waitUntil(() -> "不在允许使用的时间内".equals(ShadowToast.getTextOfLatestToast()));
		gameLimit("00:00", "23:59", 0);
		click(games, 0);
		waitUntil(() -> "今天的游戏次数已用完".equals(ShadowToast.getTextOfLatestToast()));
		// Neither refusal starts an activity.
		assertEquals(null, shadowOf(park).getNextStartedActivity());
	}
}
