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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J35: the teacher writes an evening comment for a pupil; the child reads it in the list and its detail. */
@RunWith(RobolectricTestRunner.class)
public class NightCourseCommentActivityTest extends AppTest {

	static void pick(int which) {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getListView().performItemClick(null, which, which);
		d.dismiss();
	}

	static void rateAll(LinearLayout rows) {
		for (int i = 0; i < rows.getChildCount(); i++) ((RadioButton) rows.getChildAt(i).findViewById(R.id.rb_usually)).setChecked(true);
	}

	static Intent open(Activity from, int tile) {
		((GridView) from.findViewById(R.id.gv_gl)).performItemClick(null, tile, tile);
		return nextStarted(500);
	}

	@Test
	public void teacherWritesAndChildReads() throws IOException {
		logIn(TEACHER);
		Activity home = Robolectric.buildActivity(TeacherCommentNewActivity.class).setup().get();
		Activity comments = Robolectric.buildActivity(TeacherCommentNew2Activity.class, open(home, 1)).setup().get();
		NightCourseCommentActivity night = Robolectric.buildActivity(NightCourseCommentActivity.class, open(comments, 1)).setup().get();
		LinearLayout result = (LinearLayout) night.findViewById(R.id.ll_good_result);
		waitUntil(() -> result.getChildCount() > 0);
		night.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写完整你的信息", ShadowToast.getTextOfLatestToast());

		night.findViewById(R.id.iv_version).performClick();
		pick(0);
		assertEquals("xiaoming", ((TextView) night.findViewById(R.id.tv_account)).getText().toString());
		night.findViewById(R.id.iv_version1).performClick();
		pick(1);
		night.findViewById(R.id.iv_graphic1).performClick();
		pick(0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		Intent camera = shadowOf(night).getNextStartedActivity();
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.GREEN);
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		night.onActivityResult(1, Activity.RESULT_OK, null);
		idle(1000);
		night.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写完整共性问题", ShadowToast.getTextOfLatestToast());
		((EditText) night.findViewById(R.id.et_problem1)).setText("口算速度慢");
		((EditText) night.findViewById(R.id.et_problem2)).setText("字迹要工整");
		night.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写完整你的简评！", ShadowToast.getTextOfLatestToast());
		rateAll(result);
		rateAll((LinearLayout) night.findViewById(R.id.ll_good_habbit));
		rateAll((LinearLayout) night.findViewById(R.id.ll_good_attainment));
		night.findViewById(R.id.tv_right).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		logIn(CHILD);
		Activity childHome = Robolectric.buildActivity(TeacherCommentNewActivity.class).setup().get();
		Activity childComments = Robolectric.buildActivity(TeacherCommentNew2Activity.class, open(childHome, 1)).setup().get();
		Intent list = open(childComments, 1);
		assertEquals(NightCourseCommentNewListActivity.class.getName(), list.getComponent().getClassName());
		Activity titles = Robolectric.buildActivity(NightCourseCommentNewListActivity.class, list).setup().get();
		ListView lv = ((PullToRefreshListView) titles.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitUntil(() -> lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() >= 2);
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		assertTrue(((TextView) row.findViewById(R.id.tv_title)).getText().toString().contains("晚课数学点评"));
		row.performClick();
		Activity detail = Robolectric.buildActivity(NightCourseCommentNewDetailActivity.class, nextStarted(500)).setup().get();
		waitUntil(() -> "口算速度慢".equals(((TextView) detail.findViewById(R.id.tv_problem1)).getText().toString()));
		assertEquals("字迹要工整", ((TextView) detail.findViewById(R.id.tv_problem2)).getText().toString());
	}
}
