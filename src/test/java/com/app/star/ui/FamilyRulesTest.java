/*
 * Checks the family-rules screen as a parent. shown counts the rows of the content layout whose
 * text2 EditText holds a given text. member picks a person by nickname from the left list, and add
 * opens the add dialog and confirms the text typed. The tests switch member and tab, or add a
 * rule, while earlier requests are still pending. Each rule must show exactly once, and only under
 * its own member and tab.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.QunMember;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each member's rules per tab, shown once; the owner adds one. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRulesTest extends AppTest {

	/** How many rows of the content show this text. */
	private static int shown(FamilyRules a, String text) {
		ViewGroup lay = (ViewGroup) a.findViewById(R.id.familyrules_content_lay);
		int n = 0;
		for (int i = 0; i < lay.getChildCount(); i++)
			if (text.equals(((EditText) lay.getChildAt(i).findViewById(R.id.text2)).getText().toString())) n++;
		return n;
	}

	private static void member(FamilyRules a, String nickname) {
		ListView l = (ListView) a.findViewById(R.id.familyrules_left_psonList);
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (nickname.equals(((QunMember) l.getAdapter().getItem(i)).getNickname())) {
				l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
				return;
			}
		throw new AssertionError("no member " + nickname);
	}

	private static void add(FamilyRules a, String text) {
		a.findViewById(R.id.familyrules_add_btn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
	}

	@Test
	public void showsEachMembersRulesOnceAndTheOwnerAddsOne() {
		logIn(PARENT);
		FamilyRules a = Robolectric.buildActivity(FamilyRules.class).setup().get();
		waitUntil(() -> shown(a, "诚实守信，说到做到") == 1);

		member(a, "张小明");
		waitUntil(() -> shown(a, "放学先写作业再玩") > 0);
		a.findViewById(R.id.familyrules_jiafeng).performClick();
		waitUntil(() -> shown(a, "每天晚上九点前睡觉") > 0);
		// On another member's rules the add button is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.familyrules_add_btn).getVisibility());

		// back to one's own rules while the second tab shows: fetched once
		member(a, "张妈妈");
		// The pause gives any second reply time to arrive, so a count of 1 shows the rules were
		// not added twice.
		idle(1500);
		assertEquals(1, shown(a, "诚实守信，说到做到"));

		a.findViewById(R.id.familyrules_jiafeng).performClick();
		waitUntil(() -> shown(a, "饭前洗手，饭后漱口") == 1);
		// Two spaces count as empty and bring the not-null toast.
		add(a, "  ");
		assertEquals(a.getString(R.string.tip_hf_fr_content_not_null), toast());
		add(a, "出门前关好门窗");
		waitUntil(() -> shown(a, "出门前关好门窗") == 1);
		assertTrue(table("rules").contains("出门前关好门窗"));
	}

	@Test
	public void rulesAskedForBeforeAnotherMemberIsPickedStayWithTheirMemberAndTab() {
		logIn(PARENT);
		FamilyRules a = Robolectric.buildActivity(FamilyRules.class).setup().get();
		waitUntil(() -> shown(a, "诚实守信，说到做到") == 1);
		a.findViewById(R.id.familyrules_jiafeng).performClick(); // one's own second tab is asked for,
		member(a, "张小明"); // and the child's first tab before it comes
		waitUntil(() -> shown(a, "放学先写作业再玩") == 1);
		// After the pause, one's own second-tab rule must still be absent from the child's first
		// tab.
		idle(1500);
		assertEquals(0, shown(a, "饭前洗手，饭后漱口"));
		a.findViewById(R.id.familyrules_jiafeng).performClick();
		waitUntil(() -> shown(a, "每天晚上九点前睡觉") == 1);
		assertEquals(0, shown(a, "饭前洗手，饭后漱口"));
		member(a, "张妈妈");
		a.findViewById(R.id.familyrules_jiafeng).performClick();
		waitUntil(() -> shown(a, "饭前洗手，饭后漱口") == 1);
	}

	@Test
	public void aRuleAddedBeforeAnotherMemberIsPickedStaysWithItsOwner() {
		logIn(PARENT);
		FamilyRules a = Robolectric.buildActivity(FamilyRules.class).setup().get();
		waitUntil(() -> shown(a, "诚实守信，说到做到") == 1);
		a.findViewById(R.id.familyrules_jiafeng).performClick();
		waitUntil(() -> shown(a, "饭前洗手，饭后漱口") == 1);
		a.findViewById(R.id.familyrules_add_btn).performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("出门前关好门窗");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		member(a, "张小明"); // before the new rule is stored
		// Both the child's rule and the stored new rule are awaited, so the add has been answered
		// while the child is shown.
		waitUntil(() -> shown(a, "放学先写作业再玩") == 1 && table("rules").contains("出门前关好门窗"));
		idle(1500);
		assertEquals(0, shown(a, "出门前关好门窗"));
		member(a, "张妈妈");
		a.findViewById(R.id.familyrules_jiafeng).performClick();
		waitUntil(() -> shown(a, "出门前关好门窗") == 1);
		// The add neither dropped nor repeated the rule that was already there.
		assertEquals(1, shown(a, "饭前洗手，饭后漱口"));
	}
}
