/*
 * The parent adds a wish in a second copy of the wish screen, opens it again by long press and
 * changes its promise; the child, as executor, then confirms it and the row's status changes. All
 * screens are built from the intents the previous screen started. The row helper finds a wish by
 * its promise text in the list adapter.
 */
package com.app.star.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.MyWishInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The wish list, a wish added and then changed. */
@RunWith(RobolectricTestRunner.class)
public class IDesireNewActivityTest extends AppTest {

	/**
	 * Returns the adapter position of the wish with this promise, or -1 when the adapter is absent
	 * or no row matches.
	 */
	private static int row(IDesireNewActivity a, String promise) {
		ListView l = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		ListAdapter ad = l.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++)
			if (ad.getItem(i) instanceof MyWishInfo && promise.equals(((MyWishInfo) ad.getItem(i)).getPromise())) return i;
		return -1;
	}

	/**
	 * Sets the promise and fixed goal, award and day count; executor and supervisor are picked
	 * separately.
	 */
	private static void fill(IDesireNewActivity a, String promise) {
		((EditText) a.findViewById(R.id.et_zj_promise)).setText(promise);
		((EditText) a.findViewById(R.id.et_zj_goal)).setText("每周三本");
		((EditText) a.findViewById(R.id.et_zj_award)).setText("一套彩笔");
		((EditText) a.findViewById(R.id.et_zj_days)).setText("30");
	}

	@Test
	public void addsAndChangesAWish() {
		logIn(PARENT);
		// as NavigationUtils.toIDesireNewActivity starts it
		Intent start = new Intent(RuntimeEnvironment.getApplication(), IDesireNewActivity.class).putExtra("flower", "TIME_BOX_VAUEL");
		IDesireNewActivity list = Robolectric.buildActivity(IDesireNewActivity.class, start).setup().get();
		waitUntil(() -> row(list, "每天练字二十分钟") >= 0);

		list.findViewById(R.id.bt_add).performClick();
		// The add button starts another instance of the same activity; the test builds it from
		// that started intent so it gets the same extras.
		IDesireNewActivity form = Robolectric.buildActivity(IDesireNewActivity.class, nextStarted(100)).setup().get();
		idle(1000);
		fill(form, "每天读书半小时");
		for (String[] pick : new String[][] {{"tv_zj_executor", "小明"}, {"tv_zj_supervisor", "妈妈"}}) {
			// The field ids are looked up by resource name, so one loop handles both pickers.
			form.findViewById(form.getResources().getIdentifier(pick[0], "id", form.getPackageName())).performClick();
			ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
			d.clickOnItem(Arrays.asList(d.getItems()).indexOf(pick[1]));
		}
		form.findViewById(R.id.btn_zj_submit).performClick();
		waitToast("提交成功");
		waitUntil(() -> row(form, "每天读书半小时") >= 0);

		// a long press opens the wish to change it
		ListView l = ((PullToRefreshListView) form.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The long-click listener is called directly with the wish's position; the row view is
		// passed as null.
		l.getOnItemLongClickListener().onItemLongClick(l, null, row(form, "每天读书半小时"), 0);
		Intent edit = nextStarted(100);
		// The edit intent carries the chosen wish as a serializable extra, and the edit form must
		// be prefilled from it.
		assertEquals("每天读书半小时", ((MyWishInfo) edit.getSerializableExtra("MY_WISH")).getPromise());
		IDesireNewActivity change = Robolectric.buildActivity(IDesireNewActivity.class, edit).setup().get();
		idle(300);
		assertEquals("每天读书半小时", ((EditText) change.findViewById(R.id.et_zj_promise)).getText().toString());
		((EditText) change.findViewById(R.id.et_zj_promise)).setText("每天读书一小时");
		change.findViewById(R.id.btn_zj_submit).performClick();
		// Only the stored wishes table is checked for the changed promise here.
		waitUntil(() -> table("wishes").contains("每天读书一小时"));

		// the child, the executor, confirms the wish; the list comes back with it in force
		logIn(CHILD);
		// The same start intent is reused so the child sees the list screen, not the form.
		IDesireNewActivity child = Robolectric.buildActivity(IDesireNewActivity.class, start).setup().get();
		waitUntil(() -> row(child, "每天读书一小时") >= 0);
		ListView cl = ((PullToRefreshListView) child.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		android.widget.TextView status = (android.widget.TextView) cl.getAdapter().getView(row(child, "每天读书一小时"), null, cl).findViewById(R.id.item_statu);
		// For the executor, the status cell of an unconfirmed wish offers confirmation and acts as
		// its button.
		assertEquals("确认", status.getText().toString());
		status.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The list view and its row are read again on each try, because the list reloads after the
		// confirmation.
		waitUntil(() -> {
			int r = row(child, "每天读书一小时");
			ListView now = ((PullToRefreshListView) child.findViewById(R.id.pull_refresh_list)).getRefreshableView();
			return r >= 0 && "已生效".equals(((android.widget.TextView) now.getAdapter().getView(r, null, now).findViewById(R.id.item_statu)).getText().toString());
		});
	}
}
