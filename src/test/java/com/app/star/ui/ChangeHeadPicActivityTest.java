package com.app.star.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static com.app.star.three_good.register.RegisterActivityTest.newAccount;
import static com.app.star.three_good.register.RegisterActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A photo taken for the head picture (wider than tall) is shown and uploaded; the account's avatar is the upload. */
@RunWith(RobolectricTestRunner.class)
public class ChangeHeadPicActivityTest extends AppTest {

	@Test
	public void uploadsATakenPhoto() throws Exception {
		String phone = newAccount();
		logIn(phone);
		DatumActivity datum = Robolectric.buildActivity(DatumActivity.class).setup().get();
		((GridView) datum.findViewById(R.id.GridView01)).performItemClick(null, 1, 1);
		ChangeHeadPicActivity head = start(ChangeHeadPicActivity.class);
		head.findViewById(R.id.changeHead_phoneSCBtn).performClick();
		Intent camera = shadowOf(head).getNextStartedActivityForResult().intent;
		// Robolectric keeps the camera intent in the app's started list too; taken off, the log-in below finds its own screen.
		shadowOf(head).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(head).receiveResult(camera, Activity.RESULT_OK, null);
		waitUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(logIn(phone).getAvatar().contains("/uploads/"));
	}
}
