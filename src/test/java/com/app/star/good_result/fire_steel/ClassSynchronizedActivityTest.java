/*
 * Covers the synchronized-class flow. Subject and grade grids on the first screen lead to unit and
 * knowledge-point grids, ending at a practice page whose WebView URL carries the chosen ids. A
 * child who picks a classify tile instead goes straight to WebViewActivity with subject and type
 * extras. The pick helper here is shared by the other fire_steel tests.
 */
package com.app.star.good_result.fire_steel;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.ui.LianTi_JiChuXunLianActivity;
import com.app.star.ui.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Subject and grade → unit → knowledge point → the practice page of that point. */
@RunWith(RobolectricTestRunner.class)
public class ClassSynchronizedActivityTest extends AppTest {

	/**
	 * Builds the item's view from the adapter and passes it to performItemClick with its position
	 * and id, so the grid's item listener runs as it would for a tap. The adapter must already be
	 * set, which is why callers wait for it first.
	 */
	public static void pick(AdapterView<?> v, int pos) {
		v.performItemClick(v.getAdapter().getView(pos, null, v), pos, v.getAdapter().getItemId(pos));
	}

	@Test
	public void subjectGradeUnitPointOpensThePractice() {
		logIn(PARENT);
		ClassSynchronizedActivity a = Robolectric.buildActivity(ClassSynchronizedActivity.class).setup().get();
		a.findViewById(R.id.bt_class_synchronized_next).performClick();
		// The subject is checked before the grade: with neither chosen, only the subject prompt
		// appears.
		assertEquals("请选择科目", ShadowToast.getTextOfLatestToast());
		pick((GridView) a.findViewById(R.id.gv_class_synchronized_choose_subject), 1);
		a.findViewById(R.id.bt_class_synchronized_next).performClick();
		assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
		pick((GridView) a.findViewById(R.id.gv_class_synchronized_choose_grade), 2);
		a.findViewById(R.id.bt_class_synchronized_next).performClick();
		Intent i = nextStarted(1000);

		ClassSynchronizedChooseUnitActivity u = Robolectric.buildActivity(ClassSynchronizedChooseUnitActivity.class, i).setup().get();
		GridView units = u.findViewById(R.id.gv_word_practice);
		waitUntil(() -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
		pick(units, 0);
		ClassSynchronizedKnowledgePointActivity k = Robolectric.buildActivity(ClassSynchronizedKnowledgePointActivity.class, nextStarted(1000)).setup().get();
		GridView points = k.findViewById(R.id.GridView);
		waitUntil(() -> points.getAdapter() != null && points.getAdapter().getCount() == 2);
		// Picks the second of the two knowledge points the backend returned.
		pick(points, 1);
		Intent quiz = nextStarted(1000);
		assertEquals(LianTi_JiChuXunLianActivity.class.getName(), quiz.getComponent().getClassName());
		LianTi_JiChuXunLianActivity l = Robolectric.buildActivity(LianTi_JiChuXunLianActivity.class, quiz).setup().get();
		// The shadow records the URL last passed to loadUrl, so the page itself never has to load.
		String url = shadowOf((WebView) l.findViewById(R.id.webview_id)).getLastLoadedUrl();
		// Zero-based picks show up as one-based ids: subject position 1 gives subjectid=2 and
		// grade position 2 gives gradeid=3.
		assertTrue(url, url.contains("knowledgeid=22&gradeid=3&subjectid=2"));
	}

	@Test
	public void aChildsTestOrPreviewOpensTheWebPageOfItsSubject() {
		logIn(CHILD);
		ClassSynchronizedActivity a = Robolectric.buildActivity(ClassSynchronizedActivity.class).setup().get();
		pick((GridView) a.findViewById(R.id.gv_class_synchronized_choose_subject), 2);
		// A child's screen also has a classify grid; with it chosen, next skips the unit and point
		// screens.
		pick((GridView) a.findViewById(R.id.gv_classify), 1);
		a.findViewById(R.id.bt_class_synchronized_next).performClick();
		Intent web = nextStarted(1000);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// Subject position 2 must arrive as subject 3 and classify position 1 as type 2, the same
		// one-based shift as in the parent flow.
		assertEquals(3, web.getIntExtra("subject", 0));
		assertEquals(2, web.getIntExtra("type", 0));
	}
}
