package com.app.star.login;

import com.app.star.AppTest;
import com.app.star.pojo.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J2: phone and password reach the backend, the user is kept and home opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

	@Test
	public void logsInAndKeepsTheUser() {
		User user = logIn(PARENT);
		assertEquals(PARENT, user.getUsername());
		assertEquals("123456", user.getPassword());
	}
}
