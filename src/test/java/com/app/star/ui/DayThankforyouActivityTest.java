/*
 * Drives the thank-you screen as a parent through its checks in order: empty words, no member
 * chosen, no flower count chosen, then a full submit. The member and the count are chosen from
 * pop-up lists with pickInPopup. pickInPopup takes the latest pop-up window and uses find to walk
 * its views depth-first for the first ListView. It then uses text to compare each row's first
 * label with the wanted string and clicks the match. At the end the stored 'fruits' table is
 * checked for the thanking words.
 */
package com.app.star.ui;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.toast;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent thanks the child with flowers and a few words. */
@RunWith(RobolectricTestRunner.class)
public class DayThankforyouActivityTest extends AppTest {

	/** Picks the row with this text in the pop-up list the screen shows last. */
	static void pickInPopup(String text) {
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The list is searched for depth-first under the content view rather than taken to be its
		// root.
		ListView l = find(p.getContentView());
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			// Each row is built fresh through the adapter with no recycled view, so its label is
			// read as the adapter would draw it.
			android.view.View row = l.getAdapter().getView(i, null, l);
			if (text.equals(text(row))) {
				l.performItemClick(row, i, i);
				return;
			}
		}
		// Reaching here means no row's label matched, so the step fails naming the wanted text.
		throw new AssertionError("no row " + text);
	}

	private static ListView find(android.view.View v) {
		if (v instanceof ListView) return (ListView) v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView l = find(((android.view.ViewGroup) v).getChildAt(i));
				if (l != null) return l;
			}
		return null;
	}

	private static String text(android.view.View v) {
		// A TextView ends the search. Inside a ViewGroup the first child holding any TextView
		// wins, even with empty text, so the wanted label must be the row's first TextView in
		// layout order.
		if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				String t = text(((android.view.ViewGroup) v).getChildAt(i));
				if (t != null) return t;
			}
		return null;
	}

	@Test
	public void thanksAMemberWithFlowers() {
		logIn(PARENT);
		DayThankforyouActivity a = Robolectric.buildActivity(DayThankforyouActivity.class).setup().get();
		idle(1000);
		a.findViewById(R.id.geyn_ok).performClick();
		// Each tap of OK with one more field filled shows the next missing-field toast, so these
		// steps must stay in this order.
		assertEquals("请输入感恩的话语", toast());
		((EditText) a.findViewById(R.id.geyn_content)).setText("谢谢你帮我浇花");
		a.findViewById(R.id.geyn_ok).performClick();
		assertEquals("请选择感恩的人", toast());
		a.findViewById(R.id.geyn_name).performClick();
		pickInPopup("张小明");
		a.findViewById(R.id.geyn_ok).performClick();
		assertEquals("请选择要赠送的花朵", toast());
		a.findViewById(R.id.geyn_number).performClick();
		pickInPopup("3");
		a.findViewById(R.id.geyn_ok).performClick();
		waitToast(a.getString(R.string.tip_submit_success));
		assertTrue(table("fruits").contains("感谢你：谢谢你帮我浇花"));
	}
}
