/*
 * Launches the splash screen and checks that its picture pager gets an adapter with pages. It then
 * checks that the screen starts login on its own and finishes, and that the skip button reaches
 * login without that wait.
 */
package com.app.star.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher shows the start pictures the backend serves, then goes on to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashNew2ActivityTest extends AppTest {

	@Test
	public void showsStartPicturesThenLogin() {
		SplashNew2Activity splash = Robolectric.buildActivity(SplashNew2Activity.class).setup().get();
		ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
		waitUntil(() -> pager.getAdapter() != null);
		assertTrue(pager.getAdapter().getCount() > 0);
		// The long allowance covers the splash screen moving on by itself, unlike the skip test's
		// 100.
		Intent next = nextStarted(30_000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void skipGoesToLoginAtOnce() {
		SplashNew2Activity splash = Robolectric.buildActivity(SplashNew2Activity.class).setup().get();
		View skip = splash.findViewById(R.id.iv_guidance_skip);
		// Skip is tapped only once the pager has its adapter, so the pictures have loaded before
		// the click.
		waitUntil(() -> ((ViewPager) splash.findViewById(R.id.viewPager)).getAdapter() != null);
		skip.performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(100).getComponent().getClassName());
	}
}
