package com.app.star;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.app.star.home.HomeActivity;
import com.app.star.login.LoginActivity;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;

import org.robolectric.Robolectric;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the stub servers, and waiting for the app's background HTTP while its main looper runs. */
public abstract class AppTest {

	static {
		StubServers.start();
	}

	/** Each test starts from the backend's seeds, so a rerun finds what the first run found. */
	@org.junit.Before
	public void fromTheSeeds() {
		StubServers.reset();
	}

	@org.junit.Before
	public void showLog() {
		if (System.getProperty("star.log") != null) org.robolectric.shadows.ShadowLog.stream = System.out;
	}

	/**
	 * Lets the replies to this test's requests land while its screens still stand: Robolectric keeps the main
	 * looper across tests, so a late reply would otherwise run in the next test. Steps until nothing has
	 * arrived for 200 ms, 3 s at most.
	 */
	@org.junit.After
	public void settle() {
		long quiet = System.currentTimeMillis(), end = quiet + 3_000;
		while (System.currentTimeMillis() - quiet < 200 && System.currentTimeMillis() < end) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) quiet = System.currentTimeMillis();
			step();
		}
	}

	/** Runs the main looper (its clock moving on) until the condition holds, 15 s at most. */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15_000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			step();
		}
	}

	/** Runs the main looper for about this many milliseconds of the app's clock. */
	public static void idle(long millis) {
		for (long t = 0; t < millis; t += 50) {
			step();
		}
	}

	/**
	 * Runs what other threads post to the main looper as soon as it arrives (loopj 1.4.4 holds its callbacks
	 * only weakly once the request is done, so a post left waiting can be lost to a garbage collection; the
	 * surefire JVM also gets a large young generation, so that collections are rare),
	 * for 10 ms, then moves the app's clock on by 50 ms.
	 */
	private static void step() {
		long end = System.nanoTime() + 10_000_000L;
		while (System.nanoTime() < end) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** The next activity the app started, waiting for it up to this many milliseconds of the app's clock. */
	public static Intent nextStarted(long millis) {
		Intent[] next = new Intent[1];
		long end = System.currentTimeMillis() + 30_000;
		for (long t = 0; next[0] == null && t < millis && System.currentTimeMillis() < end; t += 50) {
			step();
			next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		assertTrue("no activity started", next[0] != null);
		return next[0];
	}

	/** Seed accounts of stubs/backend/seed/user.json (password 123456). */
	public static final String PARENT = "13800000001", CHILD = "13800000002", TEACHER = "13800000003";

	/** Logs in through the login screen as the app does, and returns the user it keeps. */
	public static User logIn(String phone) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(HomeActivity.class.getName(), nextStarted(15_000).getComponent().getClassName());
		return DataUtils.getUser(RuntimeEnvironment.getApplication());
	}
}
