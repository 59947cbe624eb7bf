/*
 * Covers appeals across several screens. file opens the appeal screen, trips the empty-content and
 * no-target toasts, picks 妈妈 from the target dialog, then checks that the screen finishes and the
 * 'appeals' table holds the text. The tests find the appeal in pull-to-refresh lists with row,
 * then withdraw it as the child or answer it as the parent through the started AppealDealActivity.
 * A third test files feedback from the weekly-test and practice screens. row returns the adapter
 * position of the first PromiseAppealEx whose content equals the text, or -1, so it doubles as a
 * presence check.
 */
package com.app.star.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.PromiseAppealEx;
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

/** A child files an appeal to a parent from the happy-promise screen, sees it, and the parent handles it. */
@RunWith(RobolectricTestRunner.class)
public class DealAppealListNewActivityTest extends AppTest {

	/**
	 * Shared by childAppealsAndTheParentReplies and the one-argument row, so the appeal filed and
	 * the one looked up are the same text.
	 */
	private static final String TEXT = "我已经跳完绳了，请确认";

	private static int row(android.app.Activity a) {
		return row(a, TEXT);
	}

	private static int row(android.app.Activity a, String text) {
		ListView l = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		ListAdapter ad = l.getAdapter();
		// The null-adapter check lets row be polled before the list has loaded; items that are not
		// PromiseAppealEx are skipped, and if texts repeat the first match wins.
		for (int i = 0; ad != null && i < ad.getCount(); i++)
			if (ad.getItem(i) instanceof PromiseAppealEx && text.equals(((PromiseAppealEx) ad.getItem(i)).getContent())) return i;
		return -1;
	}

	/** The child files an appeal to 妈妈 on the happy-promise appeal screen. */
	private static void file(String text) {
		// setClass is applied to this same intent when the activity is built, so both extras
		// travel with it to IDesireActivity.
		Intent appeal = new Intent().putExtra("flower", "APPION_VAUEL").putExtra("SS_SHENSU", 2);
		IDesireActivity file = Robolectric.buildActivity(IDesireActivity.class,
				appeal.setClass(org.robolectric.RuntimeEnvironment.getApplication(), IDesireActivity.class)).setup().get();
		file.findViewById(R.id.mx_btn).performClick();
		assertEquals(file.getString(R.string.tip_hf_hy_complaint_content), toast());
		((EditText) file.findViewById(R.id.ssms_edit)).setText(text);
		file.findViewById(R.id.mx_btn).performClick();
		assertEquals(file.getString(R.string.tip_hf_hy_complaint_to_who), toast());
		// The target field is tapped only after idle(1000); the dialog read next is the latest one
		// shown.
		idle(1000);
		file.findViewById(R.id.tv_appeal_target).performClick();
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// indexOf gives -1 if 妈妈 is not among the dialog items, so this pick depends on that entry
		// being listed.
		d.clickOnItem(Arrays.asList(d.getItems()).indexOf("妈妈"));
		file.findViewById(R.id.mx_btn).performClick();
		waitToast(file.getString(R.string.tip_hf_hy_complaint_success));
		assertTrue(file.isFinishing());
		assertTrue(table("appeals").contains(text));
	}

	@Test
	public void childWithdrawsAnAppealNotYetHandled() {
		logIn(CHILD);
		file("这条申诉我不要了");
		AppealListActivity mine = Robolectric.buildActivity(AppealListActivity.class).setup().get();
		// row is given to waitUntil as a condition because the list is not yet filled when setup
		// returns.
		waitUntil(() -> row(mine, "这条申诉我不要了") >= 0);
		ListView l = ((PullToRefreshListView) mine.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// The row view is rebuilt from the adapter at the found position and its deal button
		// clicked; the confirmation dialog's positive button is pressed next.
		l.getAdapter().getView(row(mine, "这条申诉我不要了"), null, l).findViewById(R.id.tv_appeal_deal).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("删除成功");
		// After the delete, both the child's list and the stored table must be free of the text.
		assertEquals(-1, row(mine, "这条申诉我不要了"));
		assertTrue(!table("appeals").contains("这条申诉我不要了"));
	}

	@Test
	public void childAppealsAndTheParentReplies() {
		logIn(CHILD);
		file(TEXT);

		AppealListActivity mine = Robolectric.buildActivity(AppealListActivity.class).setup().get();
		waitUntil(() -> row(mine) >= 0);

		// Switching to the parent only after the child's list showed the appeal checks that the
		// same record is reachable from the parent's handling list.
		logIn(PARENT);
		DealAppealListNewActivity list = Robolectric.buildActivity(DealAppealListNewActivity.class).setup().get();
		waitUntil(() -> row(list) >= 0);
		ListView l = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		l.getAdapter().getView(row(list), null, l).findViewById(R.id.tv_appeal_deal).performClick();
		// The deal button starts AppealDealActivity for a result; its intent is taken from the
		// shadow and used to build the reply screen directly.
		Intent deal = shadowOf(list).getNextStartedActivityForResult().intent;
		AppealDealActivity reply = Robolectric.buildActivity(AppealDealActivity.class, deal).setup().get();
		reply.findViewById(R.id.tv_appeal_reply).performClick();
		// An empty reply is refused with a toast before anything is sent.
		assertEquals("回复申诉不可为空！", toast());
		((EditText) reply.findViewById(R.id.et_appeal_reply)).setText("好的，明天给你记上");
		reply.findViewById(R.id.tv_appeal_reply).performClick();
		waitToast("处理申诉成功！");
		assertTrue(table("appeals").contains("好的，明天给你记上"));
	}

	@Test
	public void feedbackFromTheWeeklyTestAndThePracticeScreens() {
		logIn(CHILD);
		DayEveryWeekSchoolMainActivity week = Robolectric.buildActivity(DayEveryWeekSchoolMainActivity.class).setup().get();
		// One RadioButton does two jobs: the first tap relabels it 提交 and later taps submit, so
		// the label check guards the order of taps.
		android.widget.RadioButton feedback = (android.widget.RadioButton) week.findViewById(R.id.fc_btn);
		feedback.performClick();
		idle(300);
		assertEquals("提交", feedback.getText().toString());
		feedback.performClick();
		assertEquals("请填写申诉内容", toast());
		((EditText) week.findViewById(R.id.ssms_edit)).setText("第三题的答案好像不对");
		feedback.performClick();
		waitToast("申诉成功，请等待工作人员处理");
		assertTrue(table("appeals").contains("第三题的答案好像不对"));

		com.app.star.good_result.fire_steel.FanKuiActivity fanKui =
				Robolectric.buildActivity(com.app.star.good_result.fire_steel.FanKuiActivity.class).setup().get();
		((EditText) fanKui.findViewById(R.id.ssms_edit)).setText("生字的读音播放不出来");
		fanKui.findViewById(R.id.submit).performClick();
		// No toast is checked for FanKuiActivity, so the stored table is polled instead.
		waitUntil(() -> table("appeals").contains("生字的读音播放不出来"));
	}
}
