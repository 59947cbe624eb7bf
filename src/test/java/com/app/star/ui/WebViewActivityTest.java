/*
 * Opens home tiles as a parent and checks the URL each WebViewActivity loads. It calls methods of
 * the JavaScript object registered as star by reflection, checking the screens they start and the
 * phone they return. It also feeds the web view client a same-host link, which loads in place, and
 * an outside link, which goes to an ACTION_VIEW intent instead.
 */
package com.app.star.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A home tile opens WebViewActivity on the page for its code; the page's JS bridge calls reach their screens. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTest {

	/**
	 * Takes the first public method with that name and argument count; setAccessible lets the
	 * reflective call reach methods of a non-public class.
	 */
	static Object call(WebView wv, String name, Object... args) throws Exception {
		Object star = shadowOf(wv).getJavascriptInterface("star");
		for (Method m : star.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(star, args);
			}
		}
		throw new AssertionError("no JS method " + name);
	}

	/**
	 * Requires the tile to start WebViewActivity and builds that activity from the same intent.
	 */
	static WebViewActivity openTile(HomeActivity home, int tile) {
		home.findViewById(tile).performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), it.getComponent().getClassName());
		return Robolectric.buildActivity(WebViewActivity.class, it).setup().get();
	}

	@Test
	public void tilesOpenTheirPagesAndTheBridgeReachesItsScreens() throws Exception {
		logIn(PARENT);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		WebViewActivity board = openTile(home, R.id.tv_jsb);
		WebView wv = (WebView) board.findViewById(R.id.wv);
		assertEquals("http://portal.example/ws/bbsws.do?action=showalltopic&forumcode=XXDD_XXSQ_GRJZ_GRB&pageNumber=1",
				shadowOf(wv).getLastLoadedUrl());

		// The reply bridge must start the posting screen with topic id 12 and type 3.
		call(wv, "replyTopic", "XXDD_XXSQ_GRJZ_GRB", "12", "0");
		Intent reply = shadowOf(board).getNextStartedActivity();
		assertEquals(HonorFaBiaoActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("12", reply.getStringExtra("topicid"));
		assertEquals(3, reply.getIntExtra("type", 0));
		call(wv, "playVideo", "http://client.app-host.example/media/1.mp4");
		assertEquals("http://client.app-host.example/media/1.mp4",
				shadowOf(board).getNextStartedActivity().getStringExtra("videoAbsoluteUrl"));
		assertEquals("1380****001", call(wv, "getLoginPhone"));
		// A link on the page's own host opens in the screen; one to an outside site goes to an outside app.
		String topic = "http://portal.example/ws/bbsws.do?action=postpage&topicid=12";
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, topic);
		assertEquals(topic, shadowOf(wv).getLastLoadedUrl());
		// The last loaded URL is still the topic afterwards, so the outside link did not load in
		// the web view.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://outside.example/");
		assertEquals(topic, shadowOf(wv).getLastLoadedUrl());
		Intent outside = shadowOf(board).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://outside.example/", outside.getDataString());

		WebViewActivity contest = openTile(home, R.id.tv_qwwd);
		assertEquals("http://portal.example/ws/bbsws.do?action=showallCompetition&forumcode=XXDD_FDGG&ptype=7",
				shadowOf((WebView) contest.findViewById(R.id.wv)).getLastLoadedUrl());
		WebViewActivity habit = openTile(home, R.id.tv_life_habit);
		assertTrue(shadowOf((WebView) habit.findViewById(R.id.wv)).getLastLoadedUrl()
				.contains("happyreadingws.do?action=getAllHappyReadPage&forumcode=XXDD_QDLY_XGTD_WSAQ"));
	}
}
