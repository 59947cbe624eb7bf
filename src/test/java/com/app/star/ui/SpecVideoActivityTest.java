/*
 * Buys a charged video with coins and checks that it then plays. The user's coin balance is
 * written straight into the stub store: first too low for the price of 5, then 50. chargedList
 * switches to the charged tab and waits for its single video, and buy taps it and confirms the
 * dialog; the same grid is reused for both attempts.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.findGrid;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.get;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.put;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The charged videos: buying one with coins opens it; too few coins shows the backend's message. */
@RunWith(RobolectricTestRunner.class)
public class SpecVideoActivityTest extends AppTest {

	/**
	 * Switches to the charged tab and waits until the grid holds exactly one video, the one the
	 * test buys.
	 */
	static ViewGroup chargedList(SpecVideoActivity videos) {
		videos.findViewById(R.id.tv_charge).performClick();
		ViewGroup grid = findGrid(videos.getWindow().getDecorView());
		waitUntil(() -> grid.getChildCount() == 1);
		return grid;
	}

	/**
	 * Tapping the video's head opens a confirm dialog, which must be showing before its positive
	 * button is pressed.
	 */
	static void buy(ViewGroup grid) {
		grid.getChildAt(0).findViewById(R.id.adapter_specvideo_head).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void buysAChargedVideoWithCoinsThenPlaysIt() throws Exception {
		logIn(PARENT);
		// 3 coins is below the video's price of 5, so the first purchase is refused.
		put(store("find", "users", "id", 1), "money", 3);
		Intent it = new Intent().putExtra("KEY_SPE_VIDEO_VTYPE", 0);
		SpecVideoActivity videos = Robolectric.buildActivity(SpecVideoActivity.class, it).setup().get();
		ViewGroup grid = chargedList(videos);
		buy(grid);
		waitUntil(() -> "明星币不足，需要5个".equals(ShadowToast.getTextOfLatestToast()));

		put(store("find", "users", "id", 1), "money", 50);
		buy(grid);
		// After buying, the balance drops from 50 to 45, read back from the store as text.
		waitUntil(() -> "45".equals(get(store("find", "users", "id", 1), "money")));
		idle(200);
		grid.getChildAt(0).findViewById(R.id.adapter_specvideo_head).performClick();
		// Once bought, a tap on the same video starts the player; its URL names the video's media
		// file.
		Intent play = shadowOf(videos).getNextStartedActivity();
		assertEquals(SpecVideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("videoAbsoluteUrl").endsWith("/media/4.mp4"));
	}
}
