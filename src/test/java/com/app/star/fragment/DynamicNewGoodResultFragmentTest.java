/*
 * Checks the good-results list against the stub backend. One test makes sure the child's results
 * show again after the activity is recreated. The other has the parent add a result, then the
 * child comment on it through an input dialog, and checks the stored row and that the comment
 * button turns off. The helpers pick list-dialog items, wait for the first row with a given score,
 * and submit a comment through the latest alert dialog.
 */
package com.app.star.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.ui.DynamicAddResultActivity;
import com.app.star.ui.DynamicNewGoodResultActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;

/** The child comments on a result the parent added; the comment is kept in the child's slot and the list reloads. */
@RunWith(RobolectricTestRunner.class)
public class DynamicNewGoodResultFragmentTest extends AppTest {

	static void pick(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Runs the dialog's item listener with the position as both position and id; the dialog is
		// then dismissed by hand.
		d.getListView().performItemClick(null, which, which);
		d.dismiss();
	}

	/** The first row of the school results, once the list holds a row with this score. */
	static View firstRow(ListView list, String score) {
		View[] row = new View[1];
		// The adapter counts header and footer rows, so a data row exists only past them; the
		// first one, at getHeaderViewsCount(), is rebuilt on each pass into row[0], which the
		// lambda can fill, so a reload that changes its score is seen.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& score.equals(((TextView) (row[0] = list.getAdapter().getView(list.getHeaderViewsCount(), null, list)).findViewById(R.id.tv_score)).getText().toString()));
		return row[0];
	}

	static void comment(View row, String text) {
		// The alert's custom view is the EditText; a blank text is refused with a toast at once,
		// and a real one goes to the backend.
		row.findViewById(R.id.btn_comment).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	@Test
	public void theResultsStayAfterTheScreenTurns() {
		logIn(CHILD);
		ActivityController<DynamicNewGoodResultActivity> results = Robolectric.buildActivity(DynamicNewGoodResultActivity.class).setup();
		firstRow(((PullToRefreshListView) results.get().findViewById(R.id.lv_content)).getRefreshableView(), "92");
		// The list is read from the new instance, so its rows must reappear after the rebuild.
		results.recreate();
		firstRow(((PullToRefreshListView) results.get().findViewById(R.id.lv_content)).getRefreshableView(), "92");
	}

	@Test
	public void childCommentsOnAResultAndTheListReloads() {
		logIn(PARENT);
		DynamicAddResultActivity add = Robolectric.buildActivity(DynamicAddResultActivity.class).setup().get();
		add.findViewById(R.id.tv_score_type).performClick();
		pick(0);
		add.findViewById(R.id.tv_subject).performClick();
		pick(0);
		add.findViewById(R.id.tv_learning_project).performClick();
		pick(0);
		((EditText) add.findViewById(R.id.et_score)).setText("61");
		((EditText) add.findViewById(R.id.et_comment_self)).setText("家长看过了");
		add.findViewById(R.id.btn_right).performClick();
		waitUntil(add::isFinishing);

		logIn(CHILD);
		DynamicNewGoodResultActivity results = Robolectric.buildActivity(DynamicNewGoodResultActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) results.findViewById(R.id.lv_content)).getRefreshableView();
		View row = firstRow(list, "61");
		assertTrue(row.findViewById(R.id.btn_comment).isEnabled());
		comment(row, "  ");
		assertEquals("请输入评语", ShadowToast.getTextOfLatestToast());
		comment(row, "下次更细心");
		waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The child's comment is stored beside the parent's in one selfCommends row, found by its
		// JSON text in the table dump.
		assertTrue(table("selfCommends").contains("\"score\":61,\"selfCommend\":\"下次更细心\",\"parCommend\":\"家长看过了\""));
		assertTrue(!firstRow(list, "61").findViewById(R.id.btn_comment).isEnabled());
	}
}
