/*
 * Two instances of the chat service act as parent (user 1) and child (user 2) over the chat
 * server, each reached through the binder its onBind returns. One receiver on the application
 * context collects every broadcast with the chat action into one list. Both services register, and
 * the child calls aloneChat and groupChat before the pause that lets them settle. Each send is
 * then checked twice: once by its broadcast and parcelable, and once by its text appearing in the
 * chats table.
 */
package com.app.star.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.app.star.AppTest;
import com.app.star.pojo.QunChat;
import com.app.star.pojo.UserChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat server through the chat service: the parent's service sends, the child's hears a one-to-one and a group message. */
@RunWith(RobolectricTestRunner.class)
public class ConnectServerServiceTest extends AppTest {

	@Test
	public void relaysOneToOneAndGroupMessages() throws Exception {
		IBindingChat parent = IBindingChat.Stub.asInterface(Robolectric.buildService(ConnectServerService.class).create().get().onBind(null));
		IBindingChat child = IBindingChat.Stub.asInterface(Robolectric.buildService(ConnectServerService.class).create().get().onBind(null));
		List<Intent> heard = new ArrayList<>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				heard.add(intent);
			}
		}, new IntentFilter("com.app.star.chat.broadcast.action"));
		parent.sendRegEven(1, "1");
		child.sendRegEven(2, "1");
		child.aloneChat();
		child.groupChat();
		idle(500);

		parent.sendAloneChat(1, 2, "记得喝水", "");
		// Earlier broadcasts stay in the list, so the check picks out only the ones whose
		// USER_LINE extra is 64.
		waitUntil(() -> heard.stream().anyMatch(i -> i.getIntExtra("USER_LINE", -1) == 64));
		for (Intent i : heard)
			if (i.getIntExtra("USER_LINE", -1) == 64) assertEquals("记得喝水", ((UserChat) i.getParcelableExtra("USER_CHAT")).getContent());
		waitUntil(() -> table("chats").contains("记得喝水"));

		parent.sendGroupChat(1, 1, "周末去爬山", "");
		waitUntil(() -> heard.stream().anyMatch(i -> i.getIntExtra("USER_LINE", -1) == 32));
		// The list still holds the one-to-one broadcast at this point, and filtering on a
		// USER_LINE of 32 leaves it out.
		for (Intent i : heard)
			if (i.getIntExtra("USER_LINE", -1) == 32) assertTrue(i.getParcelableExtra("USER_QUN") instanceof QunChat);
		waitUntil(() -> table("chats").contains("周末去爬山"));
	}
}
