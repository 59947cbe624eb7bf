/*
 * The parent adds a small target through the promise form and walks it through each validation
 * toast, then adds a big target and confirms and finishes it; as the child, the test then
 * exchanges a big target. The helpers below read rows straight from the pull-to-refresh list's
 * adapter, so they see data without scrolling. A second test taps the executor field before the
 * family list has arrived. A third checks the finished-target record on the older screen.
 */
package com.app.star.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.MyWishInfo;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.toast;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A small target is added from the happy-promise screen and listed; the big targets are listed. */
@RunWith(RobolectricTestRunner.class)
public class HappyYuedingNewActivityTest extends AppTest {

	/** Whether the target list on the screen holds a row with this text. */
	static boolean listed(HappyYuedingNewActivity a, String text) {
		// The list view may not exist yet while the screen is still loading, so a missing view
		// counts as not listed instead of failing.
		View list = a.findViewById(R.id.pull_refresh_list);
		if (list == null) return false;
		ListAdapter ad = ((PullToRefreshListView) list).getRefreshableView().getAdapter();
		// The adapter can also be null before the first reply; the null check sits in the loop
		// condition, so an absent adapter ends the search at once.
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			// Small targets and big targets are different row types, so one helper serves both
			// tabs by matching the promise on one and the exchange name on the other.
			if (o instanceof MyWishInfo && text.equals(((MyWishInfo) o).getPromise())) return true;
			if (o instanceof MyBigTargers && text.equals(((MyBigTargers) o).getExchange_name())) return true;
		}
		return false;
	}

	/** Taps a button of the row of this big target, then confirms the dialog it opens. */
	private static void tap(HappyYuedingNewActivity a, String name, int button) {
		ListView l = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (l.getAdapter().getItem(i) instanceof MyBigTargers && name.equals(((MyBigTargers) l.getAdapter().getItem(i)).getExchange_name())) {
				// The latest dialog is remembered before the click, so the assertion can tell a
				// new dialog from one left over by an earlier step.
				android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
				// getView with a null convert view inflates a fresh row bound to item i, and
				// clicking its button runs the adapter's listener for that item.
				l.getAdapter().getView(i, null, l).findViewById(button).performClick();
				assertTrue("no dialog", ShadowAlertDialog.getLatestAlertDialog() != before);
				ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
				return;
			}
		// Reached only when no big-target row carries this name.
		throw new AssertionError("no target " + name);
	}

	/**
	 * Opens the member picker behind the given field and clicks the entry whose label equals the
	 * name.
	 */
	private static void pickMember(HappyYuedingNewActivity a, int view, String name) {
		a.findViewById(view).performClick();
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		d.clickOnItem(Arrays.asList(d.getItems()).indexOf(name));
	}

	@Test
	public void addsASmallTargetAndListsTheBigOnes() {
		logIn(PARENT);
		HappyYuedingNewActivity a = Robolectric.buildActivity(HappyYuedingNewActivity.class).setup().get();
		// The seeded target must appear first, so the later steps run on a loaded list.
		waitUntil(() -> listed(a, "每天练字二十分钟"));

		a.findViewById(R.id.xmb_zj).performClick();
		idle(300);
		// With every field empty, the first check to fail is the promise text.
		a.findViewById(R.id.btn_zj_submit).performClick();
		assertEquals("请输入约定内容", toast());
		((EditText) a.findViewById(R.id.et_zj_promise)).setText("每天跳绳一百下");
		((EditText) a.findViewById(R.id.et_zj_goal)).setText("坚持两周");
		((EditText) a.findViewById(R.id.et_zj_award)).setText("周末去公园");
		((EditText) a.findViewById(R.id.et_zj_days)).setText("14");
		// The text fields are now filled, but no executor is chosen, so the next check fails.
		a.findViewById(R.id.btn_zj_submit).performClick();
		assertEquals("请选择执行人", toast());
		// Gives the family members time to load, so the picker dialogs below have entries.
		idle(1000);
		pickMember(a, R.id.tv_zj_executor, "小明");
		pickMember(a, R.id.tv_zj_supervisor, "小明");
		a.findViewById(R.id.btn_zj_submit).performClick();
		// Choosing the same member for both roles is rejected before anything is sent.
		assertEquals("执行人和监督人不能是同一个人", toast());
		pickMember(a, R.id.tv_zj_supervisor, "妈妈");
		a.findViewById(R.id.btn_zj_submit).performClick();
		waitToast("提交成功");
		// The new promise is looked for both in the stored wishes table and in the refreshed list.
		assertTrue(table("wishes").contains("每天跳绳一百下"));
		waitUntil(() -> listed(a, "每天跳绳一百下"));

		// Switches the list to the big-target tab; the seeded big target marks that the tab has
		// loaded.
		a.findViewById(R.id.rl_big_target).performClick();
		waitUntil(() -> listed(a, "乐高积木"));

		// a big target: an empty field stops it before the confirmation
		a.findViewById(R.id.dmb_zj).performClick();
		idle(1000);
		pickMember(a, R.id.zxr_tv, "小明");
		pickMember(a, R.id.jdr_tv, "妈妈");
		a.findViewById(R.id.DMB_ZJ_BTU).performClick();
		assertEquals("请输入小红花数量", toast());
		// Taken after the empty-count toast, so the confirmation dialog opened by the next submit
		// can be told apart from it.
		android.app.AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) a.findViewById(R.id.DMB_HHS)).setText("30");
		((EditText) a.findViewById(R.id.DMB_JL)).setText("自行车");
		((EditText) a.findViewById(R.id.DMB_JLSM)).setText("攒够三十朵小红花换一辆自行车");
		a.findViewById(R.id.DMB_ZJ_BTU).performClick();
		android.app.AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(confirm != before);
		confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> listed(a, "自行车"));
		assertTrue(table("bigtargets").contains("攒够三十朵小红花换一辆自行车"));

		// the parent, the supervisor, confirms the bicycle and later sees it done; the child exchanges the Lego
		tap(a, "自行车", R.id.confirm_btn);
		// Confirming and finishing are separate steps; the idle between them lets the list
		// refresh, so the finish button is tapped on the confirmed row.
		waitToast(a.getString(R.string.title_dmb_sure_success));
		idle(1000);
		tap(a, "自行车", R.id.wc_btn);
		waitToast(a.getString(R.string.title_dmb_sure_finished_success));
		logIn(CHILD);
		HappyYuedingNewActivity c = Robolectric.buildActivity(HappyYuedingNewActivity.class).setup().get();
		c.findViewById(R.id.rl_big_target).performClick();
		waitUntil(() -> listed(c, "乐高积木"));
		tap(c, "乐高积木", R.id.wc_btn);
		// Either toast is accepted, since whether the exchange goes through depends on the child's
		// flower count.
		waitUntil(() -> toast().startsWith("兑换成功") || toast().startsWith("红花不足"));
	}

	@Test
	public void theExecutorCanBeTappedBeforeTheFamilyHasLoaded() {
		logIn(PARENT);
		HappyYuedingNewActivity a = Robolectric.buildActivity(HappyYuedingNewActivity.class).setup().get();
		a.findViewById(R.id.rl_big_target).performClick();
		waitUntil(() -> listed(a, "乐高积木"));
		a.findViewById(R.id.dmb_zj).performClick();
		a.getSupportFragmentManager().executePendingTransactions(); // the family's reply has not landed yet
		a.findViewById(R.id.zxr_tv).performClick();
		// Zero items here shows the picker opens even with no members loaded.
		assertEquals(0, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		idle(1000);
		// After the wait, the same field lists the members and the pick succeeds.
		pickMember(a, R.id.zxr_tv, "小明");
	}

	@Test
	public void theOlderScreenShowsTheRecordOfFinishedTargets() {
		logIn(PARENT);
		HappyYuedingActivity a = Robolectric.buildActivity(HappyYuedingActivity.class).setup().get();
		a.findViewById(R.id.klyd_jl).performClick();
		// Same row match as listed, inlined because that helper takes the newer activity type.
		waitUntil(() -> {
			View list = a.findViewById(R.id.pull_refresh_list);
			ListAdapter ad = list == null ? null : ((PullToRefreshListView) list).getRefreshableView().getAdapter();
			for (int i = 0; ad != null && i < ad.getCount(); i++)
				if (ad.getItem(i) instanceof MyWishInfo && "自己整理书包".equals(((MyWishInfo) ad.getItem(i)).getPromise())) return true;
			return false;
		});
	}
}
