/*
 * Runs a tutor and a child on two AskQuestionActivity instances in one test, both talking through
 * the chat server, after seeding a class that is on now. The child reaches the session from its
 * session list, where a session outside class time is refused. Text goes both ways and a picture
 * reaches the tutor, and leaving opens the thanks screen, whose submission lands as a fruit row.
 * got and say read and drive a screen's message list and input box directly.
 */
package com.app.star.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.Message;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.app.star.ui.DayThankforyouActivityTest.pickInPopup;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.toast;
import static org.junit.Assert.assertEquals;

/** A child opens its tutoring session from the small-class screen, asks the tutor through the chat server, then thanks the tutor. */
@RunWith(RobolectricTestRunner.class)
public class DayBigClassActivityTest extends AppTest {

	/**
	 * Loops over a copy, so messages added meanwhile do not disturb the loop.
	 */
	private static boolean got(AskQuestionActivity a, String text) {
		for (Message m : new java.util.ArrayList<>(a.mMessages))
			if (text.equals(m.getContent())) return true;
		return false;
	}

	private static void say(AskQuestionActivity a, String text) {
		a.mEetTextDitorEditer.setText(text);
		a.findViewById(R.id.chat_send_btn).performClick();
	}

	/** Adds a row to a table of the stub backend (the classes on at this moment are not seeded). */
	static void insert(String table, String json) throws Exception {
		// Gson is loaded through the system class loader, and the row's own class is passed as the
		// parameter type, so insert is looked up for that loader's JsonObject.
		ClassLoader sys = ClassLoader.getSystemClassLoader();
		Object row = Class.forName("com.google.gson.JsonParser", true, sys).getMethod("parseString", String.class).invoke(null, json);
		row = row.getClass().getMethod("getAsJsonObject").invoke(row);
		com.app.star.StubServers.store("insert", new Class<?>[] {String.class, row.getClass()}, table, row);
	}

	/** Taps the row of the session with this id. */
	private static void open(ListView l, String uuid) {
		// Only session rows are compared, skipping other adapter items; a missing uuid fails the
		// test.
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (l.getAdapter().getItem(i) instanceof com.app.star.pojo.SingleUp_OpenSubModel
					&& uuid.equals(((com.app.star.pojo.SingleUp_OpenSubModel) l.getAdapter().getItem(i)).getUuid())) {
				l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
				return;
			}
		throw new AssertionError("no session " + uuid);
	}

	@Test
	public void asksTheTutorAndThanksThem() throws Exception {
		// a class of the child's that is on now
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// The class runs from an hour before now to an hour after, so now falls inside it: at
		// 10:00 it runs 09:00 to 11:00.
		long now = System.currentTimeMillis();
		insert("tenClasses", "{\"id\":99,\"uuid\":\"TEN-NOW\",\"teacher_ids\":\"3\",\"teacher_names\":\"王老师\",\"start_time\":\""
				+ f.format(now - 3_600_000) + "\",\"end_time\":\"" + f.format(now + 3_600_000) + "\",\"knowledgeId\":12,\"subjectid\":1,\"gradeid\":3}");
		// Signs the child, uid 2, up for class 99 so it appears among the child's sessions.
		insert("tenSignups", "{\"uid\":2,\"classId\":99}");
		// the tutor (teacher uid 3) greets the session before the child comes
		logIn(TEACHER);
		Intent session = new Intent(RuntimeEnvironment.getApplication(), AskQuestionActivity.class)
				.putExtra("uuid", "TEN-NOW").putExtra("teacherName", "王老师").putExtra("teacherId", "3");
		AskQuestionActivity tutor = Robolectric.buildActivity(AskQuestionActivity.class, session).setup().get();
		// Lets the tutor's screen connect before it speaks; the greeting is sent before the child
		// joins and must still reach the child.
		idle(500);
		say(tutor, "同学们好，有问题请提");

		logIn(CHILD);
		DayBigClassActivity big = Robolectric.buildActivity(DayBigClassActivity.class).setup().get();
		big.findViewById(R.id.fu_dao).performClick();
		DayCoachSuccessActivity sessions = Robolectric.buildActivity(DayCoachSuccessActivity.class, nextStarted(100)).setup().get();
		ListView l = ((PullToRefreshListView) sessions.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// More than two rows: the seeded sessions plus the class added above.
		waitUntil(() -> l.getAdapter().getCount() > 2);
		// TEN-2030-003 lies outside its class time, so tapping it gives the not-in-class-time
		// toast and starts nothing; the next started intent is the TEN-NOW one.
		open(l, "TEN-2030-003");
		assertEquals(sessions.getString(R.string.title_sc_not_in_class_time), toast());
		open(l, "TEN-NOW");
		Intent ask = nextStarted(100);
		assertEquals("TEN-NOW", ask.getStringExtra("uuid"));
		assertEquals("王老师", ask.getStringExtra("teacherName"));

		AskQuestionActivity child = Robolectric.buildActivity(AskQuestionActivity.class, ask).setup().get();
		waitUntil(() -> got(child, "同学们好，有问题请提"));
		say(child, "这道题怎么做？");
		waitUntil(() -> got(tutor, "这道题怎么做？"));
		say(tutor, "先画图再列式");
		waitUntil(() -> got(child, "先画图再列式"));
		// a picture reaches the tutor, whose list draws it
		String pic = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "ask.png").getPath();
		UpLoadPicActivityTest.photo(pic, Color.BLUE);
		// Feeds the screen the result a picture pick gives: request code 2 with the file path.
		child.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("path", pic));
		waitUntil(() -> tutor.mMessages.get(tutor.mMessages.size() - 1).getContentType() == Message.CONTENT_TYPE.IMAGE);
		// Building the last row's view checks that the tutor's adapter can draw an image message.
		tutor.mAdapter.getView(tutor.mMessages.size() - 1, null, tutor.mChatListView);

		// leaving the session opens the thanks for the tutor
		child.onBackPressed();
		// Leaving the session starts the thanks screen for the tutor.
		Intent thanks = nextStarted(100);
		assertEquals(DayThankforyouActivity.class.getName(), thanks.getComponent().getClassName());
		DayThankforyouActivity t = Robolectric.buildActivity(DayThankforyouActivity.class, thanks).setup().get();
		((EditText) t.findViewById(R.id.geyn_content)).setText("谢谢王老师");
		t.findViewById(R.id.geyn_name).performClick();
		// The tutor and a count of 5 are chosen from popups; the saved fruit's title is the thanks
		// prefix plus the typed text.
		pickInPopup("王老师");
		t.findViewById(R.id.geyn_number).performClick();
		pickInPopup("5");
		t.findViewById(R.id.geyn_ok).performClick();
		waitUntil(() -> table("fruits").contains("感谢你：谢谢王老师"));
	}
}
