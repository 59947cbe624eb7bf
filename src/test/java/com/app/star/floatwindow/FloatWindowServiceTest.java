/*
 * Starts FloatWindowService and drives its floating badge by feeding touch events straight to the
 * view, checking the static views the window managers keep. A first tap moves the badge 60 pixels
 * left, and a second starts BetterEducationActivity and clears the badge. The widget receiver's
 * show action then adds the badge back, and its hide action removes it along with the small
 * window.
 */
package com.app.star.floatwindow;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.app.star.AppTest;
import com.app.star.service.StarFutongWidgetReceiver;
import com.app.star.ui.BetterEducationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The service shows the floating badge; a first tap turns it round, a second opens BetterEducation and hides it; SHOW brings it back. */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowServiceTest extends AppTest {

	/**
	 * A down and an up 50 ms later at the same point, with no move in between, make a tap; the
	 * idle lets what it posts to the main looper run before anything is checked.
	 */
	private static void tap(BetterFloatWindowView v) {
		long t = SystemClock.uptimeMillis();
		v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		idle(400);
	}

	@Test
	public void badgeOpensBetterEducationAndTheWidgetReceiverTogglesIt() {
		// startCommand passes no flags and start id 1; the window appears only later, hence the
		// wait.
		Robolectric.buildService(FloatWindowService.class).create().startCommand(0, 1);
		waitUntil(() -> MyWindowManager.smallWindow != null);
		BetterFloatWindowView badge = BetterFloatWindowManager.mBetterFloatWindowView;
		int x = ((android.view.WindowManager.LayoutParams) badge.getLayoutParams()).x;
		tap(badge);
		// The badge's window x drops by 60 from where it began.
		assertEquals(x - 60, ((android.view.WindowManager.LayoutParams) badge.getLayoutParams()).x);
		tap(badge);
		Intent next = nextStarted(100);
		assertEquals(BetterEducationActivity.class.getName(), next.getComponent().getClassName());
		waitUntil(() -> BetterFloatWindowManager.mBetterFloatWindowView == null);

		new StarFutongWidgetReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(StarFutongWidgetReceiver.ACTION_SHOW_WIDGET));
		waitUntil(() -> BetterFloatWindowManager.mBetterFloatWindowView != null);
		assertNotNull(BetterFloatWindowManager.mBetterFloatWindowView.getParent());
		new StarFutongWidgetReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(StarFutongWidgetReceiver.ACTION_HIDE_WIDGET));
		waitUntil(() -> BetterFloatWindowManager.mBetterFloatWindowView == null);
		assertNull(MyWindowManager.smallWindow);
	}
}
