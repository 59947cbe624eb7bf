/*
 * Follows the practice hub's grids to the exercise screens. An adult picks subject, grade, a term
 * tab, unit and knowledge point and reaches a web quiz whose URL carries those ids. A child goes
 * from characters to a lesson, and the knowledge-classify grid opens the selector with
 * typeConsolidate 2 or 0 by position. pickWhenLoaded is needed because each grid fills from the
 * server after the previous pick.
 */
package com.app.star.ui;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.star.good_result.fire_steel.ClassSynchronizedActivityTest.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The practice hub: subject, grade, unit and knowledge point or lesson lead to the practice. */
@RunWith(RobolectricTestRunner.class)
public class DayDayUpActivityTest extends AppTest {

	/** Waits for the grid now shown to hold this many items and picks one. */
	static void pickWhenLoaded(DayBattleHardenedActivity a, int id, int count, int pos) {
		// The short idle lets the previous pick replace the grid; the view is looked up inside the
		// wait because the view under that id may change.
		idle(100);
		waitUntil(() -> {
			GridView g = a.findViewById(id);
			return g != null && g.getAdapter() != null && g.getAdapter().getCount() == count;
		});
		pick((GridView) a.findViewById(id), pos);
		idle(100);
	}

	@Test
	public void anAdultPicksSubjectGradeUnitAndPoint() {
		logIn(PARENT);
		DayDayUpActivity d = Robolectric.buildActivity(DayDayUpActivity.class).setup().get();
		pick((GridView) d.findViewById(R.id.GridView01), 0);
		Intent i = nextStarted(1000);
		assertEquals(DayBattleHardenedActivity.class.getName(), i.getComponent().getClassName());
		DayBattleHardenedActivity b = Robolectric.buildActivity(DayBattleHardenedActivity.class, i).setup().get();
		pickWhenLoaded(b, R.id.GridView01, 3, 0);
		pickWhenLoaded(b, R.id.gv_content, 3, 1);
		b.findViewById(R.id.tv_g_3).performClick();
		// The same GridView id shows units first and then the points of the unit picked, so it is
		// waited on twice.
		pickWhenLoaded(b, R.id.GridView, 2, 1);
		pickWhenLoaded(b, R.id.GridView, 2, 0);
		Intent quiz = nextStarted(1000);
		assertEquals(LianTi_JiChuXunLianActivity.class.getName(), quiz.getComponent().getClassName());
		LianTi_JiChuXunLianActivity l = Robolectric.buildActivity(LianTi_JiChuXunLianActivity.class, quiz).setup().get();
		String url = shadowOf((WebView) l.findViewById(R.id.webview_id)).getLastLoadedUrl();
		// Point 23, grade 3 and subject 2 come from the picks above; the URL doubles as the
		// failure message.
		assertTrue(url, url.contains("knowledgeid=23&gradeid=3&subjectid=2"));
	}

	@Test
	public void aChildGoesFromCharactersToTheUnitsOfItsGrade() {
		logIn(CHILD);
		DayBattleHardenedActivity b = Robolectric.buildActivity(DayBattleHardenedActivity.class).setup().get();
		pickWhenLoaded(b, R.id.GridView01, 3, 1);
		pickWhenLoaded(b, R.id.GridView, 2, 0);
		pickWhenLoaded(b, R.id.GridView, 2, 1);
		Intent i = nextStarted(1000);
		assertEquals(LianZILianYinActivity.class.getName(), i.getComponent().getClassName());
		// Lesson 1002 of grade 3 is the second lesson picked.
		assertEquals(1002, i.getIntExtra("lessonid", 0));
		assertEquals(3, i.getIntExtra("Gradeid", 0));

		BLCGKnowledgeClassifyActivity k = Robolectric.buildActivity(BLCGKnowledgeClassifyActivity.class).setup().get();
		pick((GridView) k.findViewById(R.id.gv_consolidate_knowledge), 0);
		Intent s = nextStarted(1000);
		assertEquals(ConsolidateKnowledgeSelectActivity.class.getName(), s.getComponent().getClassName());
		// Position 0 of the classify grid opens the selector as type 2, position 1 as type 0.
		assertEquals(2, s.getIntExtra("typeConsolidate", -1));
		pick((GridView) k.findViewById(R.id.gv_consolidate_knowledge), 1);
		assertEquals(0, nextStarted(1000).getIntExtra("typeConsolidate", -1));
	}
}
