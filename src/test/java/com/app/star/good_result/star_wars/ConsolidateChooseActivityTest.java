/*
 * Drives choosing, downloading and deleting a paper. The choose screen gets grade 3 and type 1 as
 * extras and fills version, subject, semester, terminal and teacher through list dialogs, some of
 * whose items come from the backend. Next starts ConsolidateChoose2Activity with the teacher's id,
 * and its operation button downloads the paper. DownloadTestParperNewActivity then lists the
 * download, and its check button removes it.
 */
package com.app.star.good_result.star_wars;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.ui.DownloadTestParperNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Version, subject, term, midterm and teacher → the teacher's papers → download → downloaded list → delete. */
@RunWith(RobolectricTestRunner.class)
public class ConsolidateChooseActivityTest extends AppTest {

	/** Opens a choice dialog with this button (waiting for the one that follows a request) and picks an item. */
	static void choose(ConsolidateChooseActivity a, int button, int item) {
		// The dialog shown before the click is kept so the wait can tell a newly shown dialog from
		// the old one by identity.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(button).performClick();
		// The list view is required too, because clickOnItem needs it; for buttons that fetch
		// their items first, the dialog appears only after the reply.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void picksTheTermPaperOfATeacherDownloadsAndDeletesIt() {
		logIn(PARENT);
		Intent in = new Intent().putExtra("KEY_SELECTE_GRADE", 3).putExtra("KEY_CONSOLIDATE_TYPE", 1);
		ConsolidateChooseActivity c = Robolectric.buildActivity(ConsolidateChooseActivity.class, in).setup().get();
		// Lets the requests started during setup run before the first clicks.
		idle(500);
		c.findViewById(R.id.btn_next).performClick();
		assertEquals(c.getString(R.string.tip_please_complete_related_information), ShadowToast.getTextOfLatestToast());
		// The version button is clicked inside the wait because its dialog only has both items
		// once the version list has loaded; an earlier dialog would be empty or partial.
		waitUntil(() -> {
			c.findViewById(R.id.iv_version).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.getListView() != null && d.getListView().getCount() == 2;
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		choose(c, R.id.iv_subject, 1);
		choose(c, R.id.iv_semester, 0);
		// The teacher cannot be chosen before the terminal choice, and only the general prompt
		// toast appears.
		c.findViewById(R.id.iv_teacher).performClick();
		assertEquals(c.getString(R.string.tip_please_complete_related_information), ShadowToast.getTextOfLatestToast());
		choose(c, R.id.iv_terminal, 0);
		c.findViewById(R.id.btn_next).performClick();
		// With every field except the teacher filled, next gives the teacher-specific prompt
		// instead of the general one.
		assertEquals(c.getString(R.string.tip_please_complete_related_teacher_information), ShadowToast.getTextOfLatestToast());
		choose(c, R.id.iv_teacher, 0);
		c.findViewById(R.id.btn_next).performClick();
		Intent papers = nextStarted(1000);
		// The first teacher in the list is expected to carry id 1, which is passed on to the paper
		// list.
		assertEquals(1, papers.getIntExtra("KEY_SELECTE_TID", 0));

		ConsolidateChoose2Activity p = Robolectric.buildActivity(ConsolidateChoose2Activity.class, papers).setup().get();
		ExpandableListView lv = p.findViewById(R.id.lv_result);
		waitUntil(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 1);
		// The group view is built from the adapter so its button's listener can be clicked without
		// laying out the list.
		lv.getExpandableListAdapter().getGroupView(0, false, null, lv).findViewById(R.id.tv_operation).performClick();
		waitUntil(() -> p.getString(R.string.tip_oto_download_paper_success).equals(ShadowToast.getTextOfLatestToast()));

		DownloadTestParperNewActivity d = Robolectric.buildActivity(DownloadTestParperNewActivity.class, new Intent().putExtra("KEY_CONSOLIDATE_TYPE", 1)).setup().get();
		ExpandableListView got = d.findViewById(R.id.lv_result);
		waitUntil(() -> got.getExpandableListAdapter() != null && got.getExpandableListAdapter().getGroupCount() == 1);
		got.getExpandableListAdapter().getGroupView(0, false, null, got).findViewById(R.id.tv_check).performClick();
		// Checking the only downloaded paper removes it; the empty-list toast appears and the
		// adapter then holds no groups.
		waitUntil(() -> "没有对应的试卷列表！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, got.getExpandableListAdapter().getGroupCount());
	}
}
