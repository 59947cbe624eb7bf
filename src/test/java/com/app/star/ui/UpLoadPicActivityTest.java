/*
 * Plays the camera's part for the answer-picture screen. Each slot click confirms a dialog, the
 * camera intent's output path receives a small PNG, and onActivityResult is called by hand.
 * Uploads fill the activity's urls array asynchronously; the filled slots are saved joined by
 * commas. The homework page then receives them through its JavaScript upload callback, after which
 * the saved value reads empty. Another test checks that the writing pad's upload lands in the
 * answer images table.
 */
package com.app.star.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;

/** Answer pictures (photos, or the writing pad) are uploaded and the homework page gets their paths back. */
@RunWith(RobolectricTestRunner.class)
public class UpLoadPicActivityTest extends AppTest {

	/** The camera's part: a small picture written where the app asked for it. */
	static void photo(String path, int color) throws IOException {
		// A 40 by 30 bitmap of one colour is enough to upload; PNG is lossless, so the quality
		// value of 100 has no effect.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(path)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static void takePhoto(UpLoadPicActivity pic, int viewId, int color) throws IOException {
		pic.findViewById(viewId).performClick();
		// The dialog's positive button must lead to the camera, as the ACTION_IMAGE_CAPTURE check
		// below confirms.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		Intent camera = shadowOf(pic).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		photo(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), color);
		pic.onActivityResult(1, Activity.RESULT_OK, null);
	}

	@Test
	public void twoPhotosUploadedAndHandedToThePage() throws IOException {
		logIn(CHILD);
		UpLoadPicActivity pic = Robolectric.buildActivity(UpLoadPicActivity.class).setup().get();
		takePhoto(pic, R.id.changeHead_img0, Color.RED);
		waitUntil(() -> pic.urls[0] != null);
		takePhoto(pic, R.id.changeHead_img2, Color.BLUE);
		waitUntil(() -> pic.urls[2] != null);
		// Slot 1 stays empty, so only slots 0 and 2 are joined, e.g. a and c give a,c.
		assertTrue(pic.urls[1] == null);
		pic.findViewById(R.id.changeHead_phoneLocalBtn).performClick();
		assertTrue(pic.isFinishing());
		String paths = pic.urls[0] + "," + pic.urls[2];
		assertEquals(paths, DataUtils.getRecordUpLoadAnswerPicPath(pic));
		assertTrue(table("answerImages").contains(pic.urls[2]));

		Intent page = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("code", "jtzy").putExtra("subject", 1)
				.putExtra("isSchooled", -1).putExtra("title", "语文");
		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
		assertEquals("javascript:onuploadSuccess('" + paths + "')", shadowOf((WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
		// Opening the page uses up the saved paths, so the stored value reads empty afterwards.
		assertEquals("", DataUtils.getRecordUpLoadAnswerPicPath(web));
	}

	@Test
	public void anUploadKeepsTheSlotItWasTakenFor() throws IOException {
		logIn(CHILD);
		UpLoadPicActivity pic = Robolectric.buildActivity(UpLoadPicActivity.class).setup().get();
		takePhoto(pic, R.id.changeHead_img0, Color.RED);
		// the next slot is tapped while the first picture is still uploading
		pic.findViewById(R.id.changeHead_img1).performClick();
		// Waits for whichever slot fills first, then requires it to be slot 0, the slot the photo
		// was taken for, not slot 1 tapped afterwards.
		waitUntil(() -> pic.urls[0] != null || pic.urls[1] != null);
		assertTrue(pic.urls[0] != null && pic.urls[1] == null);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void writingPadUploadsItsDrawing() {
		logIn(CHILD);
		// Storage is reported mounted before the pad opens, and native graphics mode gives its
		// canvas real pixels.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PaintActivity paint = Robolectric.buildActivity(PaintActivity.class).setup().get();
		paint.findViewById(R.id.tv_upload).performClick();
		waitUntil(paint::isFinishing);
		String url = DataUtils.getRecordUpLoadAnswerPicPath(paint);
		assertTrue(url, url.startsWith("http") && table("answerImages").contains(url));
	}
}
