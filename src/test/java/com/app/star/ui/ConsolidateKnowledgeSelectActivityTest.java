/*
 * Walks a child through the knowledge-point paper picker, where each field is chosen from a list
 * dialog, then searches and downloads the single paper found. The intent extras set grade 3 and
 * consolidation type 2.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ExpandableListView;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A child's knowledge-point papers: subject, term, unit, point, teacher → papers → download. */
@RunWith(RobolectricTestRunner.class)
public class ConsolidateKnowledgeSelectActivityTest extends AppTest {

	/**
	 * Remembers the previous dialog so the wait ends only when the tap has shown a new one with a
	 * list, which may follow a server answer, and then taps the given item.
	 */
	static void choose(android.app.Activity a, int view, int item) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		a.findViewById(view).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void findsTheKnowledgePointPaperOfATeacher() {
		logIn(CHILD);
		Intent in = new Intent().putExtra("selectedGrade", 3).putExtra("typeConsolidate", 2);
		ConsolidateKnowledgeSelectActivity c = Robolectric.buildActivity(ConsolidateKnowledgeSelectActivity.class, in).setup().get();
		// The subject tap is repeated inside the wait, since a tap before the subjects arrive
		// shows no three-item list.
		waitUntil(() -> {
			c.findViewById(R.id.tv_subject).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			return d != null && d.getListView() != null && d.getListView().getCount() == 3;
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// With only the subject chosen, submitting is refused with the complete-the-information
		// tip.
		c.findViewById(R.id.tv_sure).performClick();
		assertEquals(c.getString(R.string.tip_please_complete_related_information), ShadowToast.getTextOfLatestToast());
		choose(c, R.id.tv_semester, 0);
		choose(c, R.id.tv_unit, 0);
		choose(c, R.id.tv_knowledge, 0);
		choose(c, R.id.tv_teacher, 0);
		c.findViewById(R.id.tv_sure).performClick();
		ExpandableListView lv = c.findViewById(R.id.lv_result);
		// The adapter is set once the search answers; these choices must give one group.
		waitUntil(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 1);
		// The download button sits in the group view itself, so a freshly built group view is
		// tapped.
		lv.getExpandableListAdapter().getGroupView(0, false, null, lv).findViewById(R.id.tv_download).performClick();
		waitUntil(() -> c.getString(R.string.tip_oto_download_paper_success).equals(ShadowToast.getTextOfLatestToast()));
	}
}
