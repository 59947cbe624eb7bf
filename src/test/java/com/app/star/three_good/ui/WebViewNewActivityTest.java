/*
 * Opens the newer web screen with a code and title and checks that the code selects the billboard
 * page. It then calls the reply method on the screen's JavaScript bridge, as a page script would,
 * and checks the reply screen that call starts.
 */
package com.app.star.three_good.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.ui.HonorFaBiaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newer web screen opens the page for its code, and its reply bridge call opens the reply screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewNewActivityTest extends AppTest {

	@Test
	public void opensThePageForItsCode() throws Exception {
		logIn(PARENT);
		Intent it = new Intent().putExtra("code", "XXDD_XXSQ_XTPHB").putExtra("title", "排行榜");
		WebViewNewActivity web = Robolectric.buildActivity(WebViewNewActivity.class, it).setup().get();
		WebView wv = (WebView) web.findViewById(R.id.wv);
		assertTrue(shadowOf(wv).getLastLoadedUrl().endsWith("/ws/bbsws.do?action=billboard&pageNumber=1"));
		Object star = shadowOf(wv).getJavascriptInterface("star");
		// Reflection is used because the bridge's class is only known at run time; setAccessible
		// covers a bridge class that is not public.
		Method reply = star.getClass().getMethod("replyTopic", String.class, String.class, String.class);
		reply.setAccessible(true);
		// The second argument comes back as the topicid extra of the started screen.
		reply.invoke(star, "XXDD_XXSQ_XTPHB", "7", "0");
		Intent next = shadowOf(web).getNextStartedActivity();
		assertEquals(HonorFaBiaoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("7", next.getStringExtra("topicid"));
	}
}
