/*
 * Does for English spelling what ChinesePracticeActivityTest does for characters. The lesson path
 * goes through the WordPractice screens, and the daily path goes through DayLianZiLianYinActivity
 * with the "YYLY" extra. Both end at a screen showing a word's meaning, where answers are typed
 * through the shared answer helper. The user's count is read with flowers before and after each
 * run. The last test checks that repeating the final word after the award adds nothing.
 */
package com.app.star.good_result.fire_steel;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.ui.DayEnglishLianActivity;
import com.app.star.ui.DayLianZiLianYinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.good_result.fire_steel.ChinesePracticeActivityTest.answer;
import static com.app.star.good_result.fire_steel.ChinesePracticeActivityTest.flowers;
import static com.app.star.good_result.fire_steel.ClassSynchronizedActivityTest.pick;
import static org.junit.Assert.assertEquals;

/** Spell each word of a lesson from its meaning; the last one right earns ten flowers. */
@RunWith(RobolectricTestRunner.class)
public class WordPracticeActivityTest extends AppTest {

	@Test
	public void spellsTheWordsOfALessonAndEarnsFlowers() {
		User user = logIn(PARENT);
		WordPracticeActivity w = Robolectric.buildActivity(WordPracticeActivity.class).setup().get();
		w.findViewById(R.id.bt_class_synchronized_next).performClick();
		assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
		pick((GridView) w.findViewById(R.id.gv_class_synchronized_choose_grade), 2);
		w.findViewById(R.id.bt_class_synchronized_next).performClick();
		WordPracticeChooseUnitActivity u = Robolectric.buildActivity(WordPracticeChooseUnitActivity.class, nextStarted(1000)).setup().get();
		GridView units = u.findViewById(R.id.gv_word_practice);
		waitUntil(() -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
		// Unlike the Chinese flow, the second unit is picked; its lesson grid is expected to hold
		// a single lesson.
		pick(units, 1);
		WordPracticeClassTimeActivity t = Robolectric.buildActivity(WordPracticeClassTimeActivity.class, nextStarted(1000)).setup().get();
		GridView lessons = t.findViewById(R.id.GridView);
		waitUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 1);
		pick(lessons, 0);
		Intent i = nextStarted(1000);
		assertEquals(EnglishPracticeNewActivity.class.getName(), i.getComponent().getClassName());
		EnglishPracticeNewActivity e = Robolectric.buildActivity(EnglishPracticeNewActivity.class, i).setup().get();
		TextView meaning = e.findViewById(R.id.tv_lianzilianyin_cizu);
		// The meaning loads asynchronously, so the wait holds until the first word's meaning is
		// shown.
		waitUntil(() -> "红色".equals(meaning.getText().toString()));
		e.findViewById(R.id.ib_lianzilianyin_fayin).performClick();

		long before = flowers(user.getUid());
		// "Red" is rejected while "red" is accepted, so the spelling check is case-sensitive.
		answer(e, "Red");
		assertEquals(e.getString(R.string.tip_write_wrong), ShadowToast.getTextOfLatestToast());
		answer(e, "red");
		answer(e, "green");
		// Two accepted words advance to the third and last word's meaning.
		assertEquals("黄色", meaning.getText().toString());
		// A misspelling of the last word awards nothing.
		answer(e, "yelow");
		assertEquals(before, flowers(user.getUid()));
		answer(e, "yellow");
		// Only the correct last word raises the count, by ten, after an asynchronous write.
		waitUntil(() -> flowers(user.getUid()) == before + 10);
	}

	@Test
	public void theEnglishGradeTileSpellsThatGradesWords() {
		User user = logIn(CHILD);
		// The daily screen is built with this extra, and with it the third tile is expected to
		// start DayEnglishLianActivity rather than the Chinese screen.
		Intent in = new Intent().putExtra("YYLY", "yylx_vauel");
		DayLianZiLianYinActivity d = Robolectric.buildActivity(DayLianZiLianYinActivity.class, in).setup().get();
		d.findViewById(R.id.ib_lianzilianyin_yuwen_3).performClick();
		Intent i = nextStarted(1000);
		assertEquals(DayEnglishLianActivity.class.getName(), i.getComponent().getClassName());
		DayEnglishLianActivity e = Robolectric.buildActivity(DayEnglishLianActivity.class, i).setup().get();
		TextView meaning = e.findViewById(R.id.tv_lianzilianyin_cizu);
		waitUntil(() -> "你好".equals(meaning.getText().toString()));
		long before = flowers(user.getUid());
		// Seven right answers in list order must award nothing, so this grade's list is expected
		// to hold eight words with "yellow" last.
		for (String word : new String[] { "hello", "goodbye", "name", "school", "pencil", "red", "green" }) answer(e, word);
		assertEquals(before, flowers(user.getUid()));
		answer(e, "yellow");
		waitUntil(() -> flowers(user.getUid()) == before + 10);
	}

	@Test
	public void theLastWordTypedAgainEarnsNoMoreFlowers() {
		User user = logIn(CHILD);
		DayLianZiLianYinActivity d = Robolectric.buildActivity(DayLianZiLianYinActivity.class, new Intent().putExtra("YYLY", "yylx_vauel")).setup().get();
		d.findViewById(R.id.ib_lianzilianyin_yuwen_3).performClick();
		DayEnglishLianActivity e = Robolectric.buildActivity(DayEnglishLianActivity.class, nextStarted(1000)).setup().get();
		TextView meaning = e.findViewById(R.id.tv_lianzilianyin_cizu);
		waitUntil(() -> "你好".equals(meaning.getText().toString()));
		long before = flowers(user.getUid());
		// Finishing the whole list here triggers the award before the repeat is tried.
		for (String word : new String[] { "hello", "goodbye", "name", "school", "pencil", "red", "green", "yellow" }) answer(e, word);
		waitUntil(() -> flowers(user.getUid()) == before + 10);
		answer(e, "yellow");
		// An explicit idle is used instead of waitUntil because the expected outcome is that
		// nothing changes, which a poll cannot wait for.
		idle(500);
		// The count must still be before + 10: finishing the set again by repeating the last word
		// earns nothing more.
		assertEquals(before + 10, flowers(user.getUid()));
	}
}
