/*
 * Registration is driven through the screens, from the login screen's register link to logging in
 * with the new phone, along with the failure toasts for a short phone and a rejected SMS code. The
 * static helpers serve other tests too. newAccount registers a parent over HTTP using the code the
 * stub SMS server holds for the phone; start builds the next started screen from its own intent;
 * set types into an EditText. Every account gets a fresh phone from newPhone, so runs do not reuse
 * a number.
 */
package com.app.star.three_good.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.StubServers;
import com.app.star.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/** A parent registers with phone, SMS code, password and invite, then logs in with the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends AppTest {

	@Test
	public void registersThenLogsIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_register_new).performClick();
		RegisterActivity register = start(RegisterActivity.class);
		String phone = newPhone();
		set(register, R.id.et_username, phone);
		register.findViewById(R.id.btn_get_validation).performClick();
		// Waiting for this toast makes the code request finish before the stub is asked for that
		// phone's code below.
		waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		set(register, R.id.et_password, "123456");
		set(register, R.id.et_validation, StubServers.smsCode(phone));
		set(register, R.id.et_invite, PARENT);
		register.findViewById(R.id.btn_register).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(15_000).getComponent().getClassName());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(phone, logIn(phone).getUsername());
	}

	@Test
	public void badPhoneOrWrongCodeShowsTheMessage() {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		set(register, R.id.et_username, "1380000");
		register.findViewById(R.id.btn_get_validation).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		set(register, R.id.et_username, newPhone());
		set(register, R.id.et_password, "123456");
		set(register, R.id.et_validation, "000000");
		// The code typed above is expected to be rejected, which the failure toast confirms.
		register.findViewById(R.id.btn_register).performClick();
		waitUntil(() -> "注册失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A new parent account (password 123456), registered straight at the backend, for tests that change an account. */
	public static String newAccount() {
		String phone = newPhone();
		try {
			// The code request must come first, because the add form carries the code the stub
			// recorded for this phone.
			request("http://client.app-host.example/ws/user.do?action=verifycode&phone=" + phone, null);
			request("http://client.app-host.example/ws/user.do?action=add", "phone=" + phone + "&password=123456&verifycode=" + StubServers.smsCode(phone));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return phone;
	}

	private static int count;

	private static String newPhone() {
		// The counter keeps two calls within the same millisecond apart, and the modulo keeps
		// eight digits after 139. For example, a millisecond value of 5 with count 3 gives 53, so
		// the phone is 13900000053.
		return String.format("139%08d", (System.currentTimeMillis() * 10 + count++) % 100_000_000L);
	}

	/**
	 * A null form sends no body, while a form is written URL-encoded as the request body. Any
	 * status other than 200 fails the test, and the response body is read to its end before
	 * returning.
	 */
	private static void request(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream o = c.getOutputStream()) {
				o.write(form.getBytes(StandardCharsets.UTF_8));
			}
		}
		assertEquals(200, c.getResponseCode());
		c.getInputStream().readAllBytes();
	}

	public static <T extends Activity> T start(Class<T> type) {
		// Fails unless the next started screen is of the given type, then builds that screen from
		// the very same intent so its extras reach it.
		Intent next = nextStarted(1000);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	public static void set(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
