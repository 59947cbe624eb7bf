/*
 * Covers the login screen. A successful login keeps the user, and a short password is refused
 * before any request. A wrong password is refused by the backend, keeps no user and starts no
 * activity, and the request addresses are checked. Further tests cover the saved-account picker,
 * the area tables filled on first start, and the child login starting TimeControlService.
 */
package com.app.star.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.QuXianModel;
import com.app.star.pojo.ShengFenModel;
import com.app.star.pojo.User;
import com.app.star.service.TimeControlService;
import com.app.star.util.DataUtils;
import com.app.star.util.XUtilsDBManager;
import com.lidroid.xutils.DbUtils;
import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and password reach the backend, the user is kept and home opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

	@Test
	public void logsInAndKeepsTheUser() {
		User user = logIn(PARENT);
		assertEquals(PARENT, user.getUsername());
		assertEquals("123456", user.getPassword());
	}

	@Test
	public void shortOrWrongPasswordShowsTheMessage() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Five characters are refused before any request is sent.
		type(login, PARENT, "12345");
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		// The addresses the login sends (the model's client is a static field).
		Field client = UserModel.class.getDeclaredField("client");
		// The field is static, so get is called with null.
		client.setAccessible(true);
		// Requests run on other threads while the test thread reads the list, hence a thread-safe
		// list.
		List<String> sent = new CopyOnWriteArrayList<>();
		((DefaultHttpClient) ((AsyncHttpClient) client.get(null)).getHttpClient()).addRequestInterceptor((request, context) -> sent.add(request.getRequestLine().getUri()));
		type(login, PARENT, "654321");
		waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Some address must call action=login2, and none may contain the typed password.
		assertTrue(sent.toString(), sent.stream().anyMatch(uri -> uri.contains("action=login2")) && sent.stream().noneMatch(uri -> uri.contains("654321")));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// A failed login keeps no user, so the kept username stays empty.
		assertEquals("", DataUtils.getUser(login).getUsername());
	}

	@Test
	public void pickerFillsASavedAccount() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.iv_selector).performClick();
		// Before any login the picker only shows a toast and opens no dialog.
		assertEquals("暂无登录过的用户", ShadowToast.getTextOfLatestToast());
		logIn(CHILD);
		logIn(PARENT);
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A new login screen fills the username of the last account logged in.
		assertEquals(PARENT, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		login.findViewById(R.id.iv_selector).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) picker.findViewById(R.id.lv_content);
		// Each of the two accounts logged in appears once in the picker.
		assertEquals(2, list.getAdapter().getCount());
		// Picking the first entry fills both the username and the password fields.
		shadowOf(list).performItemClick(0);
		assertEquals("xiaoming", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
		assertEquals("123456", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
	}

	@Test
	public void firstStartSeedsTheAreaTables() throws Exception {
		Robolectric.buildActivity(LoginActivity.class).setup();
		// waitUntil is needed because the area tables are filled after setup returns.
		waitUntil(() -> DataUtils.readAreamInfoExist(RuntimeEnvironment.getApplication(), 3));
		DbUtils db = XUtilsDBManager.createDBUtils(RuntimeEnvironment.getApplication());
		// Only lower bounds are checked, so the test does not depend on exact row counts.
		assertTrue(db.findAll(ShengFenModel.class).size() > 30);
		assertTrue(db.findAll(CitisModel.class).size() > 300);
		assertTrue(db.findAll(QuXianModel.class).size() > 1000);
	}

	@Test
	public void childStartsTheTimeControlService() {
		// A child account carries role code "4", and its login starts the time control service.
		assertEquals("4", logIn(CHILD).getRolecode());
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(TimeControlService.class.getName(), service.getComponent().getClassName());
	}

	/**
	 * Fills both fields and presses login without waiting; callers wait for the toast themselves.
	 */
	private static void type(LoginActivity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_username)).setText(phone);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}
}
