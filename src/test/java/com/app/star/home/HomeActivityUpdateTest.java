/*
 * Home checks for an update when it starts. The system property star.update.version sets the
 * version the update check reports. Version 99 brings up the offer dialog, whose confirm button
 * downloads the package and then starts the installer. With the property unset, a toast says the
 * app is current and no dialog appears. The Mine tab's update row gives the same answer through a
 * separate check.
 */
package com.app.star.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home asks update.php; a newer version offers the download (widget/DownloadTask), then the installer opens. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityUpdateTest extends AppTest {

	@Test
	public void newerVersionDownloadsAndInstalls() {
		logIn(PARENT);
		// The property is set only while home starts and is cleared in finally, so later tests see
		// the default version even if the wait fails.
		System.setProperty("star.update.version", "99");
		try {
			Robolectric.buildActivity(HomeActivity.class).setup();
			waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		} finally {
			System.clearProperty("star.update.version");
		}
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.findViewById(R.id.tv_sure).performClick();
		Intent[] install = new Intent[1];
		// The one-element array lets the lambda keep the Intent, because getNextStartedActivity
		// removes each Intent it returns and a second call would not find it.
		waitUntil(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The data URI must point to a downloaded file that is not empty.
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sameVersionSaysItIsTheNewest() {
		logIn(PARENT);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		// Without a newer version no dialog may be shown.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		home.bottom_tab_layout.getChildAt(2).performClick();
		idle(100);
		home.findViewById(R.id.rl_mine_update_app).performClick(); // Mine asks the Umeng stand-in
		// This toast is read through its view, which must be a TextView.
		waitUntil(() -> "已是最新版本".equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()));
	}
}
