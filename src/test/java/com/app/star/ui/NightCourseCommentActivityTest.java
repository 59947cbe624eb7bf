/*
 * A teacher fills the shared comment form on the evening and then the midday screen, and a child
 * then finds each comment in its list and detail. The write helper also walks the form's
 * validation in order, asserting each toast before filling the next part. The camera step is
 * served by writing a real PNG to the path the app asked for. Two further tests check that a
 * cancelled photo stores no file and that a listed pupil picked after a typed entry still receives
 * the comment.
 */
package com.app.star.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.good_result.MiddayCourseCommentNewListActivity;
import com.app.star.good_result.NightCourseCommentNewListActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;

import static com.app.star.ui.ClickMySuccessResultActivityTest.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher writes an evening and a midday comment for a pupil; the child reads each in its list and detail. */
@RunWith(RobolectricTestRunner.class)
public class NightCourseCommentActivityTest extends AppTest {

	/**
	 * Clicks the latest dialog's list row at position which (the id passed equals the position),
	 * then dismisses the dialog.
	 */
	static void pick(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getListView().performItemClick(null, which, which);
		d.dismiss();
	}

	static void rateAll(LinearLayout rows) {
		// Checks the rb_usually button of every row, which rates each item in the group.
		for (int i = 0; i < rows.getChildCount(); i++) ((RadioButton) rows.getChildAt(i).findViewById(R.id.rb_usually)).setChecked(true);
	}

	/**
	 * Taps a tile of the gv_gl grid and returns the intent started within 500 ms; the caller
	 * builds the screen from it.
	 */
	static Intent open(Activity from, int tile) {
		((GridView) from.findViewById(R.id.gv_gl)).performItemClick(null, tile, tile);
		return nextStarted(500);
	}

	/** Fills the comment form (the midday and evening screens share it) as the teacher does, checking its messages, and submits it. */
	static void write(Activity form, String problem) throws IOException {
		LinearLayout result = (LinearLayout) form.findViewById(R.id.ll_good_result);
		// The result rows load asynchronously; the form is only filled once at least one exists.
		waitUntil(() -> result.getChildCount() > 0);
		form.findViewById(R.id.tv_right).performClick();
		// First validation step: with no pupil chosen the form asks for the pupil's information.
		assertEquals("请填写完整你的信息", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.iv_version).performClick();
		pick(0);
		// Pupil 0 of the chooser shows the account xiaoming.
		assertEquals("xiaoming", ((TextView) form.findViewById(R.id.tv_account)).getText().toString());
		form.findViewById(R.id.iv_version1).performClick();
		pick(1);
		form.findViewById(R.id.iv_graphic1).performClick();
		pick(0);
		// Confirms the photo dialog, which is expected to start the camera.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		Intent camera = shadowOf(form).getNextStartedActivity();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.GREEN);
		// The camera is faked by writing a 40 by 30 green PNG to the EXTRA_OUTPUT path the app put
		// in the intent, so the app finds a real image there.
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The result carries no data intent; the app has to read the image from the output path it
		// chose.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		idle(1000);
		form.findViewById(R.id.tv_right).performClick();
		// With the photo in place, the next missing part is the common problems.
		assertEquals("请填写完整共性问题", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.et_problem1)).setText(problem);
		((EditText) form.findViewById(R.id.et_problem2)).setText("字迹要工整");
		form.findViewById(R.id.tv_right).performClick();
		// Both problems are filled, so the form now asks for the short ratings.
		assertEquals("请填写完整你的简评！", ShadowToast.getTextOfLatestToast());
		rateAll(result);
		rateAll((LinearLayout) form.findViewById(R.id.ll_good_habbit));
		rateAll((LinearLayout) form.findViewById(R.id.ll_good_attainment));
		form.findViewById(R.id.tv_right).performClick();
		// Success is confirmed by the toast, waited for because the submission replies
		// asynchronously.
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The child opens the comment tile, the list, its newest row, and finds the teacher's problem in the detail. */
	static void read(int tile, Class<? extends Activity> listScreen, String title, String problem) {
		// The child reaches the comment screens the same way the teacher does, through tile 1 of
		// the first screen.
		Activity childHome = Robolectric.buildActivity(TeacherCommentNewActivity.class).setup().get();
		Activity childComments = Robolectric.buildActivity(TeacherCommentNew2Activity.class, open(childHome, 1)).setup().get();
		Intent list = open(childComments, tile);
		assertEquals(listScreen.getName(), list.getComponent().getClassName());
		Activity titles = Robolectric.buildActivity(listScreen, list).setup().get();
		ListView lv = ((PullToRefreshListView) titles.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// Counts only data rows, leaving out header and footer views; at least two are needed
		// because both comments have been written.
		waitUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= 2);
		// The first data row sits right after the headers and is built directly through the
		// adapter, so it exists even if the list has not laid it out.
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().contains(title));
		row.performClick();
		Activity detail = Robolectric.buildActivity(NightCourseCommentNewDetailActivity.class, nextStarted(500)).setup().get();
		// The detail loads asynchronously; once the first problem matches, the second is read too.
		waitUntil(() -> problem.equals(((TextView) detail.findViewById(R.id.tv_problem1)).getText().toString()));
		assertEquals("字迹要工整", ((TextView) detail.findViewById(R.id.tv_problem2)).getText().toString());
	}

	@Test
	public void teacherWritesAndChildReads() throws IOException {
		logIn(TEACHER);
		Activity home = Robolectric.buildActivity(TeacherCommentNewActivity.class).setup().get();
		Activity comments = Robolectric.buildActivity(TeacherCommentNew2Activity.class, open(home, 1)).setup().get();
		// The evening form is tile 1 of the comment screen and the midday form tile 0; both go
		// through the same write helper.
		write(Robolectric.buildActivity(NightCourseCommentActivity.class, open(comments, 1)).setup().get(), "口算速度慢");
		write(Robolectric.buildActivity(MiddayCourseCommentActivity.class, open(comments, 0)).setup().get(), "午读走神");

		logIn(CHILD);
		read(1, NightCourseCommentNewListActivity.class, "晚课数学点评", "口算速度慢");
		read(0, MiddayCourseCommentNewListActivity.class, "午课数学点评", "午读走神");
	}

	/**
	 * Logs in as the teacher and opens the evening form by the same three screens as the first
	 * test.
	 */
	static Activity eveningForm() {
		logIn(TEACHER);
		Activity home = Robolectric.buildActivity(TeacherCommentNewActivity.class).setup().get();
		Activity comments = Robolectric.buildActivity(TeacherCommentNew2Activity.class, open(home, 1)).setup().get();
		return Robolectric.buildActivity(NightCourseCommentActivity.class, open(comments, 1)).setup().get();
	}

	@Test
	public void cancelledCameraUploadsNothing() {
		Activity form = eveningForm();
		// Snapshot of the stored files table, compared after the cancelled camera.
		String files = stored("files");
		form.findViewById(R.id.iv_graphic1).performClick();
		pick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		idle(1000);
		// An unchanged table means the cancelled photo led to no upload.
		assertEquals(files, stored("files"));
	}

	@Test
	public void listedPupilPickedAfterOwnEntryGetsTheComment() throws IOException {
		Activity form = eveningForm();
		waitUntil(() -> ((LinearLayout) form.findViewById(R.id.ll_good_result)).getChildCount() > 0);
		form.findViewById(R.id.iv_version).performClick();
		// Chooses the chooser's last entry, then types an account, before write picks the listed
		// pupil 0; the test expects the child of that listed pupil to receive the comment.
		pick(ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() - 1);
		((EditText) form.findViewById(R.id.et_account)).setText("13800000009");
		write(form, "口算速度慢");
		logIn(CHILD);
		read(1, NightCourseCommentNewListActivity.class, "晚课数学点评", "口算速度慢");
	}
}
