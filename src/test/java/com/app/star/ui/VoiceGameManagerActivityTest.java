/*
 * Logs in as the parent to set the game limit through the manager tile, then as the child taps the
 * family tab's game tile and checks the outcome. The outcome is either a started game with a
 * countdown, or a toast for no games left or outside the allowed hours. setGames presses minus
 * until the counter reads zero, adds the wanted count, picks both times and saves, then waits for
 * the saved count to show.
 */
package com.app.star.ui;

import android.content.Intent;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.star.ui.ClickMySuccessResultActivityTest.open;
import static com.app.star.ui.ClickMySuccessResultActivityTest.stored;
import static com.app.star.ui.ClickMySuccessResultActivityTest.toast;
import static com.app.star.ui.YiLeYuanManagerActivityTest.pickTime;
import static com.app.star.ui.YiLeYuanManagerActivityTest.tapTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent sets the child's game allowance and hours; the child's game tile checks them. */
@RunWith(RobolectricTestRunner.class)
public class VoiceGameManagerActivityTest extends AppTest {

	private static String text(VoiceGameManagerActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Sets the game limit from the manager's game tile. */
	private static void setGames(int times, int fromHour, int toHour, int toMinute) {
		YiLeYuanManagerActivity manager = open(YiLeYuanManagerActivity.class, null);
		tapTile(manager, 1);
		Intent next = nextStarted(100);
		// Tile 1 must pass key 2, the same type the stored limit is checked for in the test.
		assertEquals(2, next.getIntExtra("key", 0));
		VoiceGameManagerActivity a = open(VoiceGameManagerActivity.class, next);
		waitUntil(() -> text(a, R.id.voicegame_mg_resultShow).endsWith("次") && !text(a, R.id.tv_select_starttime).isEmpty());
		int have = Integer.parseInt(text(a, R.id.voicegame_mg_jia_jianRShow));
		// Presses minus one more time than the shown count, e.g. four presses for 3, and the
		// assert then requires exactly 0.
		for (int i = 0; i <= have; i++) a.findViewById(R.id.voicegame_mg_jian).performClick();
		assertEquals("0", text(a, R.id.voicegame_mg_jia_jianRShow));
		for (int i = 0; i < times; i++) a.findViewById(R.id.voicegame_mg_add).performClick();
		pickTime((TextView) a.findViewById(R.id.tv_select_starttime), fromHour, 0);
		pickTime((TextView) a.findViewById(R.id.tv_select_endtime), toHour, toMinute);
		a.findViewById(R.id.ok_btn).performClick();
		waitUntil(() -> (times + "次").equals(text(a, R.id.voicegame_mg_resultShow)));
	}

	private static void childTapsGames() {
		InternetManagerActivityTest.familyTab().findViewById(R.id.tv_jj_game).performClick();
	}

	@Test
	public void gameLimitDecidesWhetherTheChildPlays() {
		logIn(PARENT);
		setGames(3, 0, 23, 59);
		assertTrue(stored("limits").contains("\"type\":2,\"time\":3"));
		logIn(CHILD);
		childTapsGames();
		Intent game = nextStarted(15_000);
		assertEquals(YiLeYuanWebViewActivity.class.getName(), game.getComponent().getClassName());
		// A limit of three games gives a countdown of 180.
		assertEquals(180, game.getIntExtra("timeToCountDown", 0));

		logIn(PARENT);
		setGames(0, 0, 23, 59);
		logIn(CHILD);
		childTapsGames();
		waitUntil(() -> "今天的游戏次数已用完".equals(toast()));

		logIn(PARENT);
		// Hours ending at 00:01 put any run after that minute outside the allowed time.
		setGames(2, 0, 0, 1);
		logIn(CHILD);
		childTapsGames();
		waitUntil(() -> "不在允许使用的时间内".equals(toast()));
		// Clears the started intents so none stays queued after the test.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}
}
