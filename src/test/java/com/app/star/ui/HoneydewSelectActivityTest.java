/*
 * A child picks subject, term, unit and teacher through list dialogs, and the screen then shows
 * that teacher's papers as one group in an expandable list. Submitting with only the subject
 * chosen yields an incomplete-form toast.
 */
package com.app.star.ui;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.ConsolidatePaperInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.ui.ConsolidateKnowledgeSelectActivityTest.choose;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A child's reading materials of a unit: subject, term, unit, teacher → the teacher's papers. */
@RunWith(RobolectricTestRunner.class)
public class HoneydewSelectActivityTest extends AppTest {

	@Test
	public void findsTheMaterialsOfAUnit() {
		logIn(CHILD);
		Intent in = new Intent().putExtra("selectedGrade", 3).putExtra("typeConsolidate", 0);
		HoneydewSelectActivity h = Robolectric.buildActivity(HoneydewSelectActivity.class, in).setup().get();
		// The subject tap sits inside the wait condition, so the dialog is reopened on each try
		// until its list holds all three subjects.
		waitUntil(() -> {
			h.findViewById(R.id.tv_subject).performClick();
			return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 3;
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		h.findViewById(R.id.tv_sure).performClick();
		// Only the subject is set at this point, so the form is still incomplete.
		assertEquals("请把相关信息填写完整！", ShadowToast.getTextOfLatestToast());
		choose(h, R.id.tv_semester, 0);
		choose(h, R.id.tv_unit, 0);
		choose(h, R.id.tv_teacher, 0);
		h.findViewById(R.id.tv_sure).performClick();
		ExpandableListView lv = h.findViewById(R.id.lv_result);
		// The result adapter is set only once the reply arrives, hence the null check before
		// counting groups.
		waitUntil(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() == 1);
		assertEquals("我的校园 习作范文", ((ConsolidatePaperInfo) lv.getExpandableListAdapter().getGroup(0)).getPaperName());
	}
}
