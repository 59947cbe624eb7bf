/*
 * Opens WebViewActivity in its paper mode, calls its JavaScript interface named star as the page
 * would to report a score, and checks the dialog that appears. The share button shows a toast and
 * dismisses the dialog; the other button starts RegisterActivity. pageShares returns the latest
 * dialog, so each call has to raise a new one for the checks to see it.
 */
package com.app.star.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.three_good.register.RegisterActivity;
import com.app.star.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import static com.app.star.ui.ClickMySuccessResultActivityTest.open;
import static com.app.star.ui.ClickMySuccessResultActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** After the entry test the page hands its score on; the dialog shares it or leads to registering. */
@RunWith(RobolectricTestRunner.class)
public class ShowScoreShareDialogTest extends AppTest {

	/** The test page calls star.share(paperId, uniqueKey, score) when it is done, on the bridge's own thread. */
	private static Dialog pageShares(WebViewActivity page, String score) throws Exception {
		// Robolectric's WebView shadow keeps each object added with addJavascriptInterface, so the
		// bridge can be fetched and called without running any script.
		Object star = shadowOf((WebView) page.findViewById(R.id.wv)).getJavascriptInterface("star");
		Method share = star.getClass().getMethod("share", String.class, String.class, String.class);
		// setAccessible lets the reflective call through even when the interface class itself is
		// not public.
		share.setAccessible(true);
		// The call runs on its own thread and is joined, as a page's calls arrive off the main
		// thread; anything the bridge posts to the main looper runs only in the idle that follows.
		Thread bridge = new Thread(() -> {
			try {
				share.invoke(star, "7", "k7", score);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		});
		bridge.start();
		bridge.join();
		idle(100);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void scoreIsSharedOrLeadsToRegistering() throws Exception {
		Intent paper = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("code", "dopaper").putExtra("id", 1);
		WebViewActivity page = open(WebViewActivity.class, paper);
		Dialog d = pageShares(page, "92");
		assertTrue(d instanceof ShowScoreShareDialog);
		assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().contains("您的测试得分：92分"));
		Button share = (Button) d.findViewById(R.id.btn_yes);
		assertEquals("分享", share.getText().toString());
		share.performClick();
		assertEquals("分享", toast());
		assertFalse(d.isShowing());

		Dialog again = pageShares(page, "60");
		again.findViewById(R.id.btn_no).performClick();
		assertEquals(RegisterActivity.class.getName(), nextStarted(100).getComponent().getClassName());
	}
}
