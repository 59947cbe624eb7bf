/*
 * Checks the home screen. Each top tab loads two video previews, and clicking one starts
 * SpecVideoPlayActivity with the video's address. A tile opens WebViewActivity with its code.
 * Switching top tabs shows the new tab's views and hides the previous one's, and the bottom tabs
 * switch between home and other pages. A launch Intent with type and flag extras opens directly on
 * the attainment tab.
 */
package com.app.star.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.ui.SpecVideoNewActivity;
import com.app.star.ui.SpecVideoPlayActivity;
import com.app.star.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home tabs, the video previews of each top tab from media.do?action=videolist, and the tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends AppTest {

	/**
	 * Reads a TextView's text by id; callers check findViewById for null first where the view
	 * belongs to a tab page that may not exist yet.
	 */
	static String text(android.app.Activity root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsShowTheirVideosAndTilesOpenTheirPages() {
		logIn(PARENT);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> "学会整理书包".equals(text(home, R.id.tv_left_vedio)));
		assertEquals("早睡早起身体好", text(home, R.id.tv_right_vedio));
		home.findViewById(R.id.iv_right_vedio).performClick();
		Intent play = nextStarted(100);
		assertEquals(SpecVideoPlayActivity.class.getName(), play.getComponent().getClassName());
		// Only the suffix is checked, so the host part of the address may vary.
		assertTrue(play.getStringExtra("videoAbsoluteUrl").endsWith("/media/2.mp4"));
		home.findViewById(R.id.tv_ysyd).performClick();
		Intent web = nextStarted(100);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The code extra is what tells WebViewActivity which page to show for this tile.
		assertEquals("XXDD_QDLY_KLYD_MJZL", web.getStringExtra("code"));

		ViewGroup top = (ViewGroup) home.findViewById(R.id.tab_layout);
		top.getChildAt(1).performClick(); // score: vtype 0
		// The null check comes first because this tab's views exist only after its page is
		// created; text() would otherwise throw.
		waitUntil(() -> home.findViewById(R.id.tv_good_score_left_vedio) != null
				&& "口算小能手".equals(text(home, R.id.tv_good_score_left_vedio)));
		top.getChildAt(2).performClick(); // attainment: vtype 1
		waitUntil(() -> home.findViewById(R.id.tv_good_habit_video_left) != null
				&& "小小科学家".equals(text(home, R.id.tv_good_habit_video_left)));
		assertTrue(home.findViewById(R.id.tv_good_habit_video_left).isShown());
		// The previous tab's view is still found but not shown, so switching tabs hides pages
		// rather than removing them.
		assertTrue(!home.findViewById(R.id.tv_good_score_left_vedio).isShown());
		home.findViewById(R.id.rl_more).performClick();
		assertEquals(SpecVideoNewActivity.class.getName(), nextStarted(100).getComponent().getClassName());

		ViewGroup bottom = (ViewGroup) home.findViewById(R.id.bottom_tab_layout);
		bottom.getChildAt(1).performClick();
		// The idle lets the bottom-tab switch finish before visibility is read.
		idle(100);
		assertTrue(home.findViewById(R.id.tv_music_world).isShown());
		// Bottom tab 1 replaces the top tab bar with its own page; tab 2 hides that page again.
		assertTrue(!home.findViewById(R.id.tab_layout).isShown());
		bottom.getChildAt(2).performClick();
		idle(100);
		assertTrue(!home.findViewById(R.id.tv_music_world).isShown());
	}

	@Test
	public void typeAndFlagOfAPushOpenTheirTab() {
		logIn(PARENT);
		Intent push = new Intent().putExtra("type", 1).putExtra("flag", 2);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
		// Type 1 with flag 2 is expected to select the top tab whose previews appear in these
		// views.
		waitUntil(() -> home.findViewById(R.id.tv_good_habit_video_left) != null
				&& "小小科学家".equals(text(home, R.id.tv_good_habit_video_left)));
		assertTrue(home.findViewById(R.id.tv_good_habit_video_left).isShown());
	}
}
