/*
 * Exercises the rewards screen and the bank screens behind it against the stub backend, with
 * static helpers that other tests reuse. toast reads text from custom toast views, stored and
 * setStored read and patch backend tables by reflection, and open builds a screen only up to
 * resume. The parent test checks that a reward and a punishment change the child's flowers and
 * list, and that bad counts are refused. The child test writes an achievement and opens each bank
 * screen, and two tests leave screens before their requests answer.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.fragment.JRFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.star.StubServers.store;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.get;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.store;

/** My rewards: a parent rewards and punishes, a child writes an achievement; the results show. */
@RunWith(RobolectricTestRunner.class)
public class ClickMySuccessResultActivityTest extends AppTest {

	/** The text of the latest toast (ToastView puts its text in a custom view). */
	public static String toast() {
		// Null when no toast has been shown.
		if (ShadowToast.getLatestToast() == null) return null;
		// When the custom view is a TextView it holds the text; otherwise Robolectric's recorded
		// text is used.
		if (ShadowToast.getLatestToast().getView() instanceof TextView) return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The rows a table of the stub backend holds, as JSON text. */
	public static String stored(String table) {
		// The Class array selects the store overload that takes a single String table name.
		return String.valueOf(store("table", new Class<?>[] {String.class}, table));
	}

	/** Sets a number on a stored row of the stub backend (a balance the app cannot reach otherwise). */
	public static void setStored(String table, long id, String field, long value) {
		// The row is found by its id column; its addProperty, as on a Gson JsonObject, overwrites
		// that field in place.
		Object row = store("find", table, "id", id);
		try {
			// The row is reached only as Object, so the method is looked up by reflection;
			// failures are rethrown unchecked.
			row.getClass().getMethod("addProperty", String.class, Number.class).invoke(row, field, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Builds a screen as the app opens it (a repeating animation keeps it from being drawn here). */
	public static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
		// Stops at resume instead of calling setup(), which would also make the screen visible.
		return Robolectric.buildActivity(screen, intent).create().start().resume().get();
	}

	private static ListView list(ClickMySuccessResultActivity a) {
		// The list sits in a JRFragment tagged with the screen's simple class name, and that
		// fragment's view must already exist.
		JRFragment jr = (JRFragment) a.getSupportFragmentManager().findFragmentByTag(ClickMySuccessResultActivity.class.getSimpleName());
		return (ListView) jr.getView().findViewById(R.id.listview);
	}

	private static java.util.List<String> titles(ListView lv) {
		java.util.List<String> out = new java.util.ArrayList<>();
		// Every adapter item is cast to MyFruitVO, so a row of another type would throw here.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(((com.app.star.pojo.MyFruitVO) lv.getAdapter().getItem(i)).getTitle());
		return out;
	}

	/**
	 * Opens the reward dialog, fills the count and reason and presses the given button; the tests
	 * press positive to reward and neutral to punish, and the short idle lets the toast or request
	 * start.
	 */
	private static void rewardOrPunish(ClickMySuccessResultActivity a, String flowers, String reason, int button) {
		a.findViewById(R.id.jzjc_btn).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.jzjc_flower)).setText(flowers);
		((EditText) d.findViewById(R.id.jzjc_ly)).setText(reason);
		d.getButton(button).performClick();
		idle(100);
	}

	@Test
	public void parentRewardsAndPunishes() {
		logIn(PARENT);
		ClickMySuccessResultActivity a = open(ClickMySuccessResultActivity.class, null);
		a.findViewById(R.id.iv_ctjzy).clearAnimation(); // it repeats for ever: the test's clock would never stand still
		// Lets today's list finish its first load before its size is taken.
		idle(1000);
		int before = list(a).getAdapter().getCount();
		rewardOrPunish(a, "5", "帮忙做家务", DialogInterface.BUTTON_POSITIVE);
		// Both the success toast and the extra row are awaited, since the list refreshes after the
		// server answers.
		waitUntil(() -> "提交成功".equals(toast()) && list(a).getAdapter().getCount() == before + 1);
		rewardOrPunish(a, "2", "没有收拾书包", DialogInterface.BUTTON_NEUTRAL);
		waitUntil(() -> list(a).getAdapter().getCount() == before + 2);
		assertTrue(stored("fruits").contains("奖励：帮忙做家务"));
		assertTrue(stored("fruits").contains("惩罚：没有收拾书包"));
		assertEquals("39", get(store("find", "users", "id", 2), "flowers")); // the child's 36 + 5 - 2; the parent keeps her 20
		assertEquals("20", get(store("find", "users", "id", 1), "flowers"));

		// Each bad input gets a toast: an empty count, a blank reason, 21 over the cap of 20, a
		// non-digit, and an eleven-digit number, which gets the same message as a missing count.
		rewardOrPunish(a, "", "理由", DialogInterface.BUTTON_POSITIVE);
		assertEquals("请输入小红花数量", toast());
		rewardOrPunish(a, "3", " ", DialogInterface.BUTTON_POSITIVE);
		assertEquals("请输入奖惩理由", toast());
		rewardOrPunish(a, "21", "太多", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("最多20朵", toast());
		rewardOrPunish(a, "五", "理由", DialogInterface.BUTTON_POSITIVE);
		assertEquals("请输入小红花数量", toast());
		rewardOrPunish(a, "99999999999", "理由", DialogInterface.BUTTON_NEUTRAL);
		assertEquals("请输入小红花数量", toast());

		logIn(CHILD); // the child finds the reward in today's list
		ClickMySuccessResultActivity c = open(ClickMySuccessResultActivity.class, null);
		c.findViewById(R.id.iv_ctjzy).clearAnimation();
		waitUntil(() -> titles(list(c)).contains("奖励：帮忙做家务"));
	}

	@Test
	public void childWritesAnAchievementAndTheBankOpensItsScreens() {
		logIn(CHILD);
		ClickMySuccessResultActivity a = open(ClickMySuccessResultActivity.class, null);
		a.findViewById(R.id.iv_ctjzy).clearAnimation(); // it repeats for ever: the test's clock would never stand still
		idle(1000);
		int before = list(a).getAdapter().getCount();
		// In the achievement dialog the content view is itself the EditText.
		a.findViewById(R.id.jr_btn).performClick();
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(d).getView()).setText("今天背会了一首古诗");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		// The new row is already in the list after the short idle, while the backend write is
		// awaited separately.
		assertEquals(before + 1, list(a).getAdapter().getCount());
		waitUntil(() -> stored("fruits").contains("今天背会了一首古诗"));

		ThreeGoodBankActivity bank = open(ThreeGoodBankActivity.class, null);
		// Row ids and screens are paired by index: each tap must start the matching screen, which
		// is then built from that same intent.
		int[] rows = {R.id.rl_total, R.id.rl_today, R.id.rl_detail, R.id.rl_record};
		Class<?>[] screens = {LeiJiActivity.class, JinRiActivity.class, MingXiActivity.class, JiLuActivity.class};
		for (int i = 0; i < rows.length; i++) {
			bank.findViewById(rows[i]).performClick();
			Intent next = nextStarted(100);
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			open(screens[i].asSubclass(android.app.Activity.class), next);
		}
	}

	@Test
	public void leavingTheTotalsBeforeTheirSummaryFailsClosesWithoutACrash() {
		// no one logged in: the summary request is answered "log in again"
		org.robolectric.android.controller.ActivityController<LeiJiActivity> c = Robolectric.buildActivity(LeiJiActivity.class).create().start().resume();
		// Destroying at once leaves the summary request in flight; the test passes if its answer
		// still shows the toast on the destroyed screen without an exception.
		c.pause().stop().destroy();
		waitUntil(() -> c.get().getString(R.string.please_login_again).equals(toast()));
	}

	@Test
	public void leavingTodayBeforeItsFruitsAnswerClosesWithoutACrash() {
		logIn(CHILD);
		org.robolectric.android.controller.ActivityController<JinRiActivity> c = Robolectric.buildActivity(JinRiActivity.class).create().start().resume();
		// Today's screen is destroyed mid-request, then the rewards screen is opened and left by
		// its back button; two seconds of idle let any late answers arrive.
		c.pause().stop().destroy();
		ClickMySuccessResultActivity a = open(ClickMySuccessResultActivity.class, null);
		a.findViewById(R.id.iv_ctjzy).clearAnimation();
		a.findViewById(R.id.back).performClick();
		idle(2000);
	}
}
