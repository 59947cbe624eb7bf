/*
 * Checks the film screen reached from the home screen's second bottom tab. The list must show the
 * seeded films, and a flower tap must raise the film's count and take one flower from the child.
 * Playing must hand the child's allowed minutes to the player, which writes one minute less back
 * on leaving. A second case covers the two refusals, outside the parent's window and out of
 * minutes, and checks that no activity starts. A third case opens the older film list and the
 * music list. The helpers reach the backend's records by reflection: store runs a find or where,
 * get and put read and write a row's fields, and videoLimit rewrites the parent's limit before
 * each case.
 */
package com.app.star.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;
import com.app.star.service.DownFileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Films from the happy-family tile: list, flowers, play within a child's video time, time written back. */
@RunWith(RobolectricTestRunner.class)
public class ZhuanJiaJiangZuoNewActivityTest extends AppTest {

	/** Backend.store (stubs/backend): find or where. */
	public static Object store(String method, String table, String field, Object value) {
		// Forwards to StubServers.store, giving the parameter types (String, String, Object) so
		// the named method can be found by reflection.
		return com.app.star.StubServers.store(method, new Class<?>[] {String.class, String.class, Object.class}, table, field, value);
	}

	static String get(Object row, String key) {
		try {
			// Calls the row's get(String) by reflection. A missing key gives null. A string value
			// prints with its quotes, so they are stripped, and a stored "10" reads as 10. Any
			// reflection failure is rethrown unchecked, so callers need no throws clause.
			Object v = row.getClass().getMethod("get", String.class).invoke(row, key);
			return v == null ? null : v.toString().replace("\"", "");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void put(Object row, String key, Object value) throws Exception {
		// The addProperty overload is chosen by the value's type. A Number keeps a numeric field,
		// so 30 stays 30 and does not become "30"; anything else goes through the String overload.
		Method m = value instanceof Number ? row.getClass().getMethod("addProperty", String.class, Number.class)
				: row.getClass().getMethod("addProperty", String.class, String.class);
		m.invoke(row, key, value);
	}

	/** The child's own video minutes left today (written back by the player), or null. */
	static String childMinutesLeft() {
		// Walks the child's (uid 2) limits rows and takes the row whose type is "1". An empty day
		// means the player has not written a count yet, which gives null. After one play it gives,
		// for example, "29".
		for (Object l : (Iterable<?>) store("where", "limits", "uid", 2L))
			if ("1".equals(get(l, "type"))) return get(l, "day").isEmpty() ? null : get(l, "time");
		return null;
	}

	/** The parent's video limit (seed limits id 1): window and minutes a day; the child starts the day afresh. */
	static void videoLimit(String from, String to, int minutes) throws Exception {
		// Limits row id 1 holds the parent's video rule. For example, videoLimit("00:00", "23:59",
		// 30) allows the whole day and 30 minutes, which the player receives as 1800 seconds.
		// Clearing day on the child's rows leaves no earlier count in place.
		Object limit = store("find", "limits", "id", 1);
		put(limit, "start_time", from);
		put(limit, "end_time", to);
		put(limit, "time", minutes);
		for (Object l : (Iterable<?>) store("where", "limits", "uid", 2L)) put(l, "day", "");
	}

	static ZhuanJiaJiangZuoNewActivity openFromHome() {
		// Builds the home screen, taps the second child of the bottom tab layout and then
		// tv_star_shadow_share. The film activity is built from the very intent the home screen
		// started, so its extras reach it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.bottom_tab_layout)).getChildAt(1).performClick();
		idle(100);
		home.findViewById(R.id.tv_star_shadow_share).performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		assertEquals(ZhuanJiaJiangZuoNewActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(ZhuanJiaJiangZuoNewActivity.class, it).setup().get();
	}

	static View cell(android.app.Activity films, int i) {
		GridView grid = findGrid(films.getWindow().getDecorView());
		// getChildAt indexes the views currently attached to the grid, not adapter positions, so
		// this waits until more than i are laid out.
		waitUntil(() -> grid.getChildCount() > i);
		return grid.getChildAt(i);
	}

	/**
	 * A depth-first search that returns the first GridView in the tree, or null if there is none.
	 */
	static GridView findGrid(View v) {
		if (v instanceof GridView) return (GridView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = findGrid(((ViewGroup) v).getChildAt(i));
			if (g != null) return g;
		}
		return null;
	}

	@Test
	public void childGivesFlowersAndWatchesWithinItsTime() throws Exception {
		videoLimit("00:00", "23:59", 30);
		logIn(CHILD);
		ZhuanJiaJiangZuoNewActivity films = openFromHome();
		View first = cell(films, 0);
		assertEquals("电影：小马过河", ((TextView) first.findViewById(R.id.adapter_specvideo_title)).getText().toString());
		assertTrue(cell(films, 1) != null);
		// The child's flowers are read before the tap. Afterwards the first film's button must
		// read 10 and the child must have exactly one flower fewer.
		int flowers = Integer.parseInt(get(store("find", "users", "id", 2), "flowers"));
		first.findViewById(R.id.adapter_specvideo_flow_btn).performClick();
		waitUntil(() -> "10".equals(((TextView) cell(films, 0).findViewById(R.id.adapter_specvideo_flow_btn)).getText().toString()));
		assertEquals(flowers - 1, Integer.parseInt(get(store("find", "users", "id", 2), "flowers")));

		cell(films, 0).findViewById(R.id.adapter_specvideo_head).performClick();
		Intent play = nextStarted(15_000);
		assertEquals(SpecVideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// The 30-minute limit reaches the player twice: as 30 * 60 = 1800 seconds in
		// timeToCountDown and as the text "30" in voiceTime.
		assertEquals(30 * 60, play.getIntExtra("timeToCountDown", 0));
		assertEquals("30", play.getStringExtra("voiceTime"));
		SpecVideoPlayActivity player = Robolectric.buildActivity(SpecVideoPlayActivity.class, play).setup().get();
		// Leaving the player with the back key triggers the write-back. The child's count must
		// then fall from 30 to 29.
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitUntil(() -> "29".equals(childMinutesLeft()));
	}

	@Test
	public void childOutsideItsHoursOrOutOfTimeDoesNotPlay() throws Exception {
		// The test expects this 00:00 to 00:00 window to count as outside the allowed hours, so
		// the tap must give the out-of-hours toast.
		videoLimit("00:00", "00:00", 30);
		logIn(CHILD);
		ZhuanJiaJiangZuoNewActivity films = openFromHome();
		cell(films, 0).findViewById(R.id.adapter_specvideo_head).performClick();
		waitUntil(() -> "当前不在您家长设定的影视娱乐时间内，不可进行影视娱乐!".equals(ShadowToast.getTextOfLatestToast()));

		// The window now covers the day but gives zero minutes. The refusal toast is read right
		// after the click, so it must come at once, and no player may start afterwards.
		videoLimit("00:00", "23:59", 0);
		films = openFromHome();
		idle(500);
		cell(films, 0).findViewById(R.id.adapter_specvideo_head).performClick();
		assertEquals("您积累的可以看视频的时间用完了哟!", ShadowToast.getTextOfLatestToast());
		idle(500);
		assertEquals(null, shadowOf(films).getNextStartedActivity());
	}

	@Test
	public void olderFilmAndMusicScreensOpen() {
		logIn(PARENT);
		// The older film list is opened with type 1 and this code extra, and its second cell must
		// be 电影：大闹天宫.
		ZhuanJiaJiangZuoActivity films = Robolectric.buildActivity(ZhuanJiaJiangZuoActivity.class,
				new Intent().putExtra("type", 1).putExtra("code", "XXDD_XXSQ_QJZDY_YSJT_DSDY")).setup().get();
		assertEquals("电影：大闹天宫", ((TextView) cell(films, 1).findViewById(R.id.adapter_specvideo_title)).getText().toString());
		// Robolectric's bindService connects only to a component registered with a binder. The
		// service's own onBind binder is therefore registered first, so the music screen can bind
		// to DownFileService.
		DownFileService service = Robolectric.buildService(DownFileService.class).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownFileService.class), service.onBind(null));
		MusicWorldActivity music = Robolectric.buildActivity(MusicWorldActivity.class).setup().get();
		android.widget.ListView songs = MusicWorldNewActivityTest.list(music.getWindow().getDecorView());
		// Passes once the song list, found with MusicWorldNewActivityTest's helpers, holds a row
		// for 小星星.
		waitUntil(() -> MusicWorldNewActivityTest.row(songs, "小星星") != null);
	}
}
