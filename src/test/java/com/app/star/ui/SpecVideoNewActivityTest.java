/*
 * Drives the home screen's more tile as a logged-in parent and checks the video list it opens. It
 * then checks that tapping a video starts the player and raises the play count stored for video 2.
 * The grid is found in the decor view with a helper shared with another test, and the stored row
 * is read through the store helper before and after the tap.
 */
package com.app.star.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.findGrid;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.get;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The habit videos of the home "more" tile: the list, and a play counted by the backend. */
@RunWith(RobolectricTestRunner.class)
public class SpecVideoNewActivityTest extends AppTest {

	@Test
	public void moreListsTheVideosAndPlaysOne() {
		logIn(PARENT);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.rl_more).performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		SpecVideoNewActivity list = Robolectric.buildActivity(SpecVideoNewActivity.class, it).setup().get();
		assertEquals("习惯视频", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
		ViewGroup grid = findGrid(list.getWindow().getDecorView());
		// The grid fills after an asynchronous load, so the test polls for both rows before
		// reading the second one.
		waitUntil(() -> grid.getChildCount() == 2);
		assertEquals("早睡早起身体好", ((TextView) grid.getChildAt(1).findViewById(R.id.adapter_specvideo_title)).getText().toString());
		// The count is read before the click so the final wait has a baseline; a null value means
		// no plays yet and counts as zero below.
		String plays = get(store("find", "videos", "id", 2), "plays");
		grid.getChildAt(1).findViewById(R.id.adapter_specvideo_head).performClick();
		Intent play = shadowOf(list).getNextStartedActivity();
		assertEquals(SpecVideoPlayActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("videoAbsoluteUrl").endsWith("/media/2.mp4"));
		int before = plays == null ? 0 : Integer.parseInt(plays);
		// The backend updates the count after the player starts, so the test polls until it equals
		// the old value plus one, e.g. 4 becomes 5.
		waitUntil(() -> String.valueOf(before + 1).equals(get(store("find", "videos", "id", 2), "plays")));
	}
}
