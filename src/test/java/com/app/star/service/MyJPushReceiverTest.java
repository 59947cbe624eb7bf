/*
 * Drives the push receiver directly with built intents, then reads which screen it started from
 * the application context. The open helper covers a tapped notification: it requires the new-task
 * flag and exactly one started screen, so each assertion sees only its own push. The first test
 * begins logged out, so the first push lands on the login screen carrying its code; only after
 * logging in do pushes go straight to their screens. The second test covers a received, not
 * tapped, notification whose title marks the class module, which reloads the class setting.
 */
package com.app.star.service;

import android.content.Intent;
import android.widget.EditText;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;
import com.app.star.login.LoginActivity;
import com.app.star.ui.AboutChildActivity;
import com.app.star.ui.ThreeGoodBankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tapped push opens the screen of its code, each on its own, or the login screen first. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest extends AppTest {

	/** Taps a push with this extra JSON and returns the one screen it opened. */
	private static Intent open(String extras) {
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra(JPushInterface.EXTRA_EXTRA, extras);
		new MyJPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Starting an activity from a context that is not an activity needs
		// FLAG_ACTIVITY_NEW_TASK, and the receiver is handed the application context.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertNull("a second screen opened", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		return started;
	}

	@Test
	public void pushOpensTheScreenOfItsCode() {
		Intent login = open("{\"code\":22}");
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The code rides along on the login intent, which is how the pushed screen can still open
		// once login succeeds.
		assertEquals(22, login.getIntExtra("code", 0));
		// logging in there opens home, then the pushed screen (the last started comes first)
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		((EditText) screen.findViewById(R.id.et_username)).setText(PARENT);
		((EditText) screen.findViewById(R.id.et_password)).setText("123456");
		screen.findViewById(R.id.btn_login).performClick();
		assertEquals(ThreeGoodBankActivity.class.getName(), nextStarted(15_000).getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), nextStarted(100).getComponent().getClassName());

		// Now logged in, code 22 skips the login screen and opens its own screen directly. The
		// pushes after it check only the screen or extra that each code sets.
		assertEquals(ThreeGoodBankActivity.class.getName(), open("{\"code\":22}").getComponent().getClassName());
		Intent home = open("{\"code\":31}");
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(2, home.getIntExtra("flag", 0));
		assertEquals(2, open("{\"code\":28}").getIntExtra("type", 0));
		assertEquals(1, open("{\"code\":61}").getIntExtra("flag", 0));
		assertEquals(AboutChildActivity.class.getName(), open("{\"code\":21}").getComponent().getClassName());
		// JSON without a code key still starts the login screen.
		assertEquals(LoginActivity.class.getName(), open("{\"screen\":1}").getComponent().getClassName());
	}

	@Test
	public void classModulePushRefreshesTheClassSetting() {
		logIn(CHILD);
		Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
				.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, com.app.star.BackgroundTag.BACKGROUND_CLASSMODULE).putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 3);
		// It is cleared first, so the wait below shows that the receiver itself loaded a new
		// setting.
		com.app.star.StarApplication.mClassingSetting = null;
		new MyJPushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
		waitUntil(() -> com.app.star.StarApplication.mClassingSetting != null);
		assertEquals("上课模式设置成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
