/*
 * Drives the parent's tablet-time setting and then the child's countdown, all under Robolectric. A
 * parent opens tile 3 of the manager grid, sets a window from 00:00 to 00:01 in its dialog, and
 * checks the stored limits row. Confirming the same times again must be refused. The child then
 * logs in, which starts the countdown service, and the clock is pushed forward. After enough
 * seconds a dialog whose title holds 温馨提示 must appear, and later an activity start aimed at the
 * com.android.CustSysShutdown package must follow. tapTile and pickTime act like a user's taps,
 * and seconds advances both the main looper and the countdown's own handler thread.
 */
package com.app.star.ui;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;
import com.app.star.login.LoginActivity;
import com.app.star.service.TimeControlService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static com.app.star.ui.ClickMySuccessResultActivityTest.open;
import static com.app.star.ui.ClickMySuccessResultActivityTest.stored;
import static com.app.star.ui.ClickMySuccessResultActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent sets the tablet window; on the child's tablet the countdown warns, then the home screen shuts it down. */
@RunWith(RobolectricTestRunner.class)
public class YiLeYuanManagerActivityTest extends AppTest {

	/** Opens the manager tile at this position as a tap does. */
	static void tapTile(YiLeYuanManagerActivity a, int position) {
		GridView gv = (GridView) a.findViewById(R.id.GridView01);
		// performItemClick below needs the adapter's view for this position, so this waits until
		// the grid has an adapter.
		waitUntil(() -> gv.getAdapter() != null);
		// The position doubles as the item id, so the listener sees the same number for both.
		gv.performItemClick(gv.getAdapter().getView(position, null, gv), position, position);
	}

	/**
	 * Taps a time field, which must open a TimePickerDialog as the latest dialog; any other dialog
	 * type fails the cast. It then sets the hour and minute and presses the positive button, as a
	 * user confirming would, and idles so the field can take the new text.
	 */
	static void pickTime(TextView field, int hour, int minute) {
		field.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	@Test
	public void padTimeWindowShutsTheChildsTabletDown() {
		logIn(PARENT);
		YiLeYuanManagerActivity a = open(YiLeYuanManagerActivity.class, null);
		tapTile(a, 3);
		Dialog d = ShadowDialog.getLatestDialog();
		TextView start = (TextView) d.findViewById(R.id.tv_pad_use_starttime), end = (TextView) d.findViewById(R.id.tv_pad_use_endtime);
		// The dialog fills the start field once it has loaded, so picks are made only after that
		// point.
		waitUntil(() -> start.getText().length() > 0);
		pickTime(start, 0, 0);
		pickTime(end, 0, 1);
		d.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> "设置成功".equals(toast()));
		// The check matches the serialized fields exactly, so both times must be stored as
		// zero-padded HH:mm.
		assertTrue(stored("limits").contains("\"start_time\":\"00:00\",\"end_time\":\"00:01\""));
		tapTile(a, 3);
		Dialog again = ShadowDialog.getLatestDialog();
		// The reopened dialog must show 00:01 as the end time, which proves the saved window was
		// read back. Pressing sure without any change must then give the 时间没有改变 toast.
		waitUntil(() -> "00:01".equals(((TextView) again.findViewById(R.id.tv_pad_use_endtime)).getText().toString()));
		again.findViewById(R.id.btn_sure).performClick();
		assertEquals("时间没有改变", toast());

		// The child's tablet: switching to the child's account starts the countdown service.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("isStartLoad", false)).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(CHILD);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// Logging in must start one activity, the home screen opened below. The service started
		// alongside it must be TimeControlService.
		Intent home = nextStarted(15_000);
		assertEquals(TimeControlService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		open(HomeActivity.class, home);
		// Robolectric only records startService calls and does not run the service, so it is
		// created and started here by hand.
		Robolectric.buildService(TimeControlService.class).create().startCommand(0, 1);
		idle(1000);
		// After 35 simulated seconds the latest dialog is the warning. Thirty more seconds must
		// bring the shutdown start.
		seconds(35);
		assertTrue(shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString().contains("温馨提示"));
		seconds(30);
		boolean shutDown = false;
		// Every recorded activity start is drained, because the shutdown intent need not be the
		// last one. Any start whose component package is com.android.CustSysShutdown counts.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
			shutDown |= next.getComponent() != null && "com.android.CustSysShutdown".equals(next.getComponent().getPackageName());
		assertTrue(shutDown);
	}

	/** Moves the clock on second by second, letting the countdown's own thread run each second's tick. */
	private static void seconds(int n) {
		for (int i = 0; i < n; i++) {
			// Idling the main looper for one second moves the clock. The countdown's HandlerThread
			// named XingDao_PeriodHandlerThread has its own looper, which does not run along with
			// the main one, so each second it is idled explicitly. Only live threads are
			// considered.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			for (Looper l : ShadowLooper.getAllLoopers())
				if (l.getThread().isAlive() && "XingDao_PeriodHandlerThread".equals(l.getThread().getName())) shadowOf(l).idle();
		}
		idle(100);
	}
}
