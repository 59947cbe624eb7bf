/*
 * Drives character-writing practice end to end. A logged-in user goes from the grade grid through
 * the unit and lesson grids to the writing screen, types answers, and the user's flower count is
 * read before and after. Each screen is built from the Intent the previous one started, taken with
 * nextStarted. waitUntil polls until the adapters or hints, which load asynchronously, appear. The
 * static helpers flowers and answer are also used by WordPracticeActivityTest, so their view ids
 * and timing apply to the English screens too.
 */
package com.app.star.good_result.fire_steel;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.ui.DayLianZiLianYinActivity;
import com.app.star.ui.HanZILianYinActivity;
import com.app.star.ui.LianZILianYinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.good_result.fire_steel.ClassSynchronizedActivityTest.pick;
import static org.junit.Assert.assertEquals;

/** Grade → unit → lesson → write each character; the last one right earns ten flowers, once. */
@RunWith(RobolectricTestRunner.class)
public class ChinesePracticeActivityTest extends AppTest {

	/** The flowers the stub backend keeps for this user. */
	public static long flowers(long uid) {
		// Reaches the StubServers store by reflection, calling its "find" method with a table, a
		// column and a value, so the returned row's type never has to be imported.
		Object row = com.app.star.StubServers.store("find", new Class<?>[] {String.class, String.class, Object.class}, "users", "id", uid);
		try {
			// Reads the row's "flowers" field through its get method, parses it as a double and
			// rounds it, so a stored 10 and a stored 10.0 both give 10.
			return Math.round(Double.parseDouble(row.getClass().getMethod("get", String.class).invoke(row, "flowers").toString()));
		} catch (ReflectiveOperationException e) {
			// Reflection failures become an unchecked exception, so callers, including the lambdas
			// passed to waitUntil, need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/** Types the answer and presses next, letting the replies in. */
	public static void answer(Activity a, String text) {
		((EditText) a.findViewById(R.id.et_lianzifayin)).setText(text);
		// The English tests use this helper as well, so their screens must use the same answer
		// field and next button ids.
		a.findViewById(R.id.btn_lianzilianyin_next).performClick();
		// The half-second idle lets the answer check and any award request finish before the
		// caller reads the next toast or flower count.
		idle(500);
	}

	@Test
	public void writesTheCharactersOfALessonAndEarnsFlowers() {
		User user = logIn(PARENT);
		ChinesePracticeActivity c = Robolectric.buildActivity(ChinesePracticeActivity.class).setup().get();
		c.findViewById(R.id.bt_class_synchronized_next).performClick();
		// Next with no grade chosen must be refused with the grade prompt toast rather than
		// opening the unit screen.
		assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
		pick((GridView) c.findViewById(R.id.gv_class_synchronized_choose_grade), 2);
		c.findViewById(R.id.bt_class_synchronized_next).performClick();
		ChinesePracticeChooseUnitActivity u = Robolectric.buildActivity(ChinesePracticeChooseUnitActivity.class, nextStarted(1000)).setup().get();
		GridView units = u.findViewById(R.id.gv_word_practice);
		// The wait ends only when the adapter is set and holds exactly the two units expected for
		// the third grade tile.
		waitUntil(() -> units.getAdapter() != null && units.getAdapter().getCount() == 2);
		pick(units, 0);
		ClassTimeActivity t = Robolectric.buildActivity(ClassTimeActivity.class, nextStarted(1000)).setup().get();
		GridView lessons = t.findViewById(R.id.GridView);
		waitUntil(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 2);
		pick(lessons, 0);
		Intent i = nextStarted(1000);
		assertEquals(HanZILianYinActivity.class.getName(), i.getComponent().getClassName());
		HanZILianYinActivity h = Robolectric.buildActivity(HanZILianYinActivity.class, i).setup().get();
		TextView hint = h.findViewById(R.id.tv_lianzilianyin_cizu);
		// The hint is filled asynchronously and is expected to begin with the lesson's first word.
		waitUntil(() -> hint.getText().toString().startsWith("早晨"));

		// The count is read only after the lesson has loaded, so any later change comes from the
		// answers below.
		long before = flowers(user.getUid());
		// An empty answer gives the please-write toast, and "早" gives the wrong-answer toast
		// although it appears in the hint word: only the expected character is accepted.
		answer(h, "");
		assertEquals(h.getString(R.string.tip_please_write_in_writing), ShadowToast.getTextOfLatestToast());
		answer(h, "早");
		assertEquals(h.getString(R.string.tip_write_wrong), ShadowToast.getTextOfLatestToast());
		answer(h, "晨");
		answer(h, "坪");
		// After the two accepted characters the hint shows the last character's clue.
		assertEquals("绒球花的绒，绞丝旁", hint.getText().toString());
		answer(h, "球");
		// A wrong answer on the last character awards nothing.
		assertEquals(before, flowers(user.getUid()));
		answer(h, "绒");
		// The award is written asynchronously, so the count is polled until it reaches before +
		// 10.
		waitUntil(() -> flowers(user.getUid()) == before + 10);
	}

	@Test
	public void aGradeTileOpensThatGradesCharacters() {
		User user = logIn(CHILD);
		DayLianZiLianYinActivity d = Robolectric.buildActivity(DayLianZiLianYinActivity.class).setup().get();
		// Clicking this grade tile must start LianZILianYinActivity with that grade's characters.
		d.findViewById(R.id.ib_lianzilianyin_yuwen_2).performClick();
		Intent i = nextStarted(1000);
		assertEquals(LianZILianYinActivity.class.getName(), i.getComponent().getClassName());
		LianZILianYinActivity l = Robolectric.buildActivity(LianZILianYinActivity.class, i).setup().get();
		TextView hint = l.findViewById(R.id.tv_lianzilianyin_cizu);
		waitUntil(() -> hint.getText().length() > 0);
		assertEquals("秋天的秋，禾字旁", hint.getText().toString());
		long before = flowers(user.getUid());
		// The test expects the award after the first right answer, so this grade's list is
		// expected to hold a single character; the wrong answer before it must leave the count
		// unchanged.
		answer(l, "天");
		assertEquals(before, flowers(user.getUid()));
		answer(l, "秋");
		waitUntil(() -> flowers(user.getUid()) == before + 10);
	}
}
