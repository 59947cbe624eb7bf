/*
 * Registers a real ConnectServerService binder with Robolectric's shadow application so that
 * binding to that component succeeds, then creates the chat screen and checks it kept the binder.
 */
package com.app.star.ui;

import android.app.Application;
import android.content.ComponentName;

import com.app.star.AppTest;
import com.app.star.service.ConnectServerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The chat base screen binds its chat service (by an explicit intent, which Android 5+ requires). */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest extends AppTest {

	@Test
	public void bindsTheChatService() {
		logIn(PARENT);
		Application app = RuntimeEnvironment.getApplication();
		ConnectServerService service = Robolectric.buildService(ConnectServerService.class).create().get();
		// Without this registration Robolectric hands bindService no binder; the component must
		// match the explicit intent the screen binds with.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ConnectServerService.class), service.onBind(null));
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).create().get();
		// The connection callback is delivered through the looper, so time must pass before the
		// field is set.
		idle(200);
		assertNotNull(chat.mIBindingChat);
	}
}
