/*
 * Opens the chat screen for the parent and then the child in the same process and drives them
 * through their fields. A test picks a row in the family or group list, types into the editor and
 * presses send. Delivery goes through the chat server, so checks poll the receiver's message list
 * or a family entry's unread count. Further tests send a camera photo, and chat in the group on
 * the second chat screen reached from the first.
 */
package com.app.star.ui;

import android.widget.ListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The parent's and the child's chat screens exchange a one-to-one and a group message through the chat server. */
@RunWith(RobolectricTestRunner.class)
public class TimeMyCapsuleActivityTest extends AppTest {

	/**
	 * Waits for the group list to load, since the group tests pick its rows by position.
	 */
	private static TimeMyCapsuleActivity open(String phone) {
		logIn(phone);
		TimeMyCapsuleActivity a = Robolectric.buildActivity(TimeMyCapsuleActivity.class).setup().get();
		waitUntil(() -> a.mChatQuns.size() > 0);
		return a;
	}

	/** Picks the row of the list whose item is the one named. */
	private static void pick(TimeMyCapsuleActivity a, int list, int row) {
		// The list is given by view id; the clicked view is passed as null, so the handler gets
		// only position and id.
		ListView l = (ListView) a.findViewById(list);
		l.performItemClick(null, row, row);
	}

	/**
	 * Finds the row by uid so the tests do not depend on the order of the family list; throws when
	 * no entry matches.
	 */
	private static int row(ListView l, int uid) {
		for (int i = 0; i < l.getAdapter().getCount(); i++)
			if (((com.app.star.pojo.ChatFamily) l.getAdapter().getItem(i)).getUid() == uid) return i;
		throw new AssertionError("no row for " + uid);
	}

	private static boolean got(TimeMyCapsuleActivity a, String text) {
		// Reads a copy, so messages added while the test scans do not disturb the loop.
		for (Message m : new java.util.ArrayList<>(a.mMessages))
			if (text.equals(m.getContent())) return true;
		return false;
	}

	private static void say(TimeMyCapsuleActivity a, String text) {
		a.mEetTextDitorEditer.setText(text);
		a.mSendButton.performClick();
	}

	@Test
	public void parentAndChildChatOneToOneAndInTheGroup() {
		TimeMyCapsuleActivity parent = open(PARENT);
		TimeMyCapsuleActivity child = open(CHILD);
		idle(500);

		// nobody picked: the screen asks for a chat partner
		say(child, "你好");
		assertEquals(child.getString(R.string.tip_hf_ft_please_choose_chat_object), toast());

		// a message to a child who is not chatting with the parent counts as unread, and is kept
		ListView family = (ListView) child.findViewById(R.id.chat_listview_wdyj);
		com.app.star.pojo.ChatFamily mum = (com.app.star.pojo.ChatFamily) family.getAdapter().getItem(row(family, 1));
		// The unread count is taken before the parent writes, so the wait below expects exactly
		// one more.
		int unread = mum.getOfflineCount();
		pick(parent, R.id.chat_listview_wdyj, row((ListView) parent.findViewById(R.id.chat_listview_wdyj), 2));
		say(parent, "在吗");
		waitUntil(() -> mum.getOfflineCount() == unread + 1);
		pick(child, R.id.chat_listview_wdyj, row(family, 1));
		assertTrue(got(child, "在吗"));
		say(parent, "放学早点回家");
		waitUntil(() -> got(child, "放学早点回家"));
		assertTrue(got(parent, "放学早点回家"));
		waitUntil(() -> table("chats").contains("放学早点回家"));

		// Both sides open the first group; tapping the group detail must then show a dialog.
		pick(child, R.id.chat_listview_wdqz, 0);
		pick(parent, R.id.chat_listview_wdqz, 0);
		parent.findViewById(R.id.chat_group_detail).performClick();
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		say(child, "我考了一百分");
		waitUntil(() -> got(parent, "我考了一百分"));

		// a one-to-one message while the group is open counts as unread, not as a group message
		pick(parent, R.id.chat_listview_wdyj, row((ListView) parent.findViewById(R.id.chat_listview_wdyj), 2));
		say(parent, "到家了吗");
		waitUntil(() -> mum.getOfflineCount() == 1);
		assertFalse(got(child, "到家了吗"));
	}

	private static int images(TimeMyCapsuleActivity a) {
		int n = 0;
		for (Message m : new java.util.ArrayList<>(a.mMessages))
			if (m.getContentType() == Message.CONTENT_TYPE.IMAGE) n++;
		return n;
	}

	@Test
	public void aPhotoSentShowsInTheChat() throws Exception {
		TimeMyCapsuleActivity parent = open(PARENT);
		pick(parent, R.id.chat_listview_wdyj, row((ListView) parent.findViewById(R.id.chat_listview_wdyj), 2));
		// Images are counted before and after, so the photo must add exactly one image message.
		int before = images(parent);
		parent.findViewById(R.id.message_plus_layout_camera).performClick();
		android.content.Intent camera = org.robolectric.Shadows.shadowOf(parent).getNextStartedActivity();
		UpLoadPicActivityTest.photo(((android.net.Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getPath(), android.graphics.Color.GREEN);
		// The picture already sits at the path the camera intent asked for when the result is
		// handed in with request code 1.
		parent.onActivityResult(1, android.app.Activity.RESULT_OK, null);
		idle(100);
		assertEquals(before + 1, images(parent));
	}

	private static boolean got(TimeMyFDMBCapsuleActivity a, String text) {
		for (Message m : new java.util.ArrayList<>(a.mMessages))
			if (text.equals(m.getContent())) return true;
		return false;
	}

	private static TimeMyFDMBCapsuleActivity fdmb(String phone) {
		TimeMyCapsuleActivity chat = open(phone);
		// The second chat screen is started by the first screen's button and built from the intent
		// it started.
		chat.findViewById(R.id.mx_btn).performClick();
		TimeMyFDMBCapsuleActivity a = Robolectric.buildActivity(TimeMyFDMBCapsuleActivity.class, nextStarted(100)).setup().get();
		waitUntil(() -> a.mChatQuns.size() > 0);
		return a;
	}

	@Test
	public void theGroupChatsOnTheFdmbScreen() {
		TimeMyFDMBCapsuleActivity parent = fdmb(PARENT);
		TimeMyFDMBCapsuleActivity child = fdmb(CHILD);
		idle(500);
		((ListView) parent.findViewById(R.id.chat_listview_wdqz)).performItemClick(null, 0, 0);
		((ListView) child.findViewById(R.id.chat_listview_wdqz)).performItemClick(null, 0, 0);
		parent.mEetTextDitorEditer.setText("今晚一起看书");
		parent.findViewById(R.id.chat_send_btn).performClick();
		waitUntil(() -> got(child, "今晚一起看书"));
		assertTrue(got(parent, "今晚一起看书"));
	}
}
