/*
 * From home, the switch-account row on the Mine bottom tab starts LoginActivity with isStartLoad
 * false and finishes home. Logging in the other account from that screen opens home again, keeps
 * that account's role code and starts TimeControlService.
 */
package com.app.star.home;

import android.content.Intent;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.login.LoginActivity;
import com.app.star.service.TimeControlService;
import com.app.star.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.star.three_good.register.RegisterActivityTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Mine → switch account leaves home for the login screen, where another account logs in. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentSwitchAccountTest extends AppTest {

	@Test
	public void switchesFromParentToChild() {
		logIn(PARENT);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.bottom_tab_layout.getChildAt(2).performClick();
		// The idle lets the Mine page appear so its row can be found.
		idle(100);
		home.findViewById(R.id.rl_mine_switch_accout).performClick();
		Intent next = nextStarted(1000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The default passed is true, so the assertion also fails when the extra is missing.
		assertFalse(next.getBooleanExtra("isStartLoad", true));
		assertTrue(home.isFinishing());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		set(login, R.id.et_username, CHILD);
		set(login, R.id.et_password, "123456");
		login.findViewById(R.id.btn_login).performClick();
		// The 15-second limit covers the network replies the login waits for.
		assertEquals(HomeActivity.class.getName(), nextStarted(15_000).getComponent().getClassName());
		// The kept user must now be the child account, whose role code is "4".
		assertEquals("4", DataUtils.getUser(login).getRolecode());
		// A child's login must also start the time control service.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TimeControlService.class.getName(), service.getComponent().getClassName());
	}
}
