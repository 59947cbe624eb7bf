/*
 * Walks from the fly-high tiles to a course topic. Tile 0 opens a forum page and records a click
 * under its function code. Tile 3 opens better education, whose first tile opens the course list.
 * The test waits until a listed course appears, checks that one more is listed and one is not,
 * then clicks the first and checks the topic intent's code and page.
 */
package com.app.star.ui;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.FuncConstants;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.star.ui.MusicWorldNewActivityTest.list;
import static com.app.star.ui.StarBBSActivityTest.page;
import static com.app.star.ui.StarBBSActivityTest.pick;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.findGrid;
import static com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fly high → better education → the course list from better.do → a course's topic page. */
@RunWith(RobolectricTestRunner.class)
public class BetterEducationActivityTest extends AppTest {

	static View row(ListView lv, String title) {
		// Only laid-out child views are searched, so a row scrolled out of view is not found; null
		// means no visible row has that title.
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.tv_item_title);
			if (t != null && title.equals(t.getText().toString())) return lv.getChildAt(i);
		}
		return null;
	}

	@Test
	public void flyHighToACourseTopic() {
		logIn(PARENT);
		FlyHighActivity fly = Robolectric.buildActivity(FlyHighActivity.class).setup().get();
		GridView tiles = findGrid(fly.getWindow().getDecorView());
		assertEquals("http://portal.example/ws/bbsws.do?action=showalltopic&forumcode=XXDD_FDGG_XPYC&pageNumber=1",
				page(pick(fly, tiles, 0)));
		// Waits until the click made on tile 0 has been stored under the XXYC function code.
		waitUntil(() -> store("find", "clicks", "funcCode", String.valueOf(FuncConstants.XXYC.getType())) != null);
		Intent better = pick(fly, tiles, 3);
		assertEquals(BetterEducationActivity.class.getName(), better.getComponent().getClassName());
		BetterEducationActivity edu = Robolectric.buildActivity(BetterEducationActivity.class, better).setup().get();
		Intent courses = pick(edu, (GridView) edu.findViewById(R.id.GridView), 0);
		BetterStarFutongCourseActivity list = Robolectric.buildActivity(BetterStarFutongCourseActivity.class, courses).setup().get();
		ListView lv = list(list.getWindow().getDecorView());
		waitUntil(() -> row(lv, "优化大脑：记忆力小游戏") != null);
		assertTrue(row(lv, "专注力训练：舒尔特方格") != null);
		assertEquals(null, row(lv, "家长课堂：如何陪孩子写作业"));
		View first = row(lv, "优化大脑：记忆力小游戏");
		// The position taken from the view counts any header rows, which is the position
		// performItemClick expects.
		int pos = lv.getPositionForView(first);
		lv.performItemClick(first, pos, pos);
		Intent topic = shadowOf(list).getNextStartedActivity();
		assertEquals("better_edu", topic.getStringExtra("code"));
		assertEquals("http://portal.example/ws/better.do?action=postpage&topicid=1", page(topic));
	}
}
