/*
 * Resets a password across two screens. ForgetPwdActivity sends an SMS code to a new account's
 * phone and checks it. ResetPwdActivity then sets the new password and returns to LoginActivity,
 * where the phone logs in with that password. The second test covers the code-length and mismatch
 * checks, which are made before any request, and the messages shown when the backend refuses a
 * code or a reset.
 */
package com.app.star.login;

import android.content.Intent;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.StubServers;
import com.app.star.home.HomeActivity;
import com.app.star.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.three_good.register.RegisterActivityTest.newAccount;
import static com.app.star.three_good.register.RegisterActivityTest.set;
import static com.app.star.three_good.register.RegisterActivityTest.start;
import static org.junit.Assert.assertEquals;

/** Forgot password, SMS code checked (checkPhone), new password set (setPwd), the account logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest extends AppTest {

	@Test
	public void resetsThePasswordThenLogsIn() {
		// A user is kept first so that the check below can show the reset leaves that kept user's
		// password alone.
		logIn(PARENT);
		// A newly registered account is reset, so the shared PARENT and CHILD passwords stay
		// unchanged for other tests.
		String phone = newAccount();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget_password).performClick();
		ForgetPwdActivity forget = start(ForgetPwdActivity.class);
		set(forget, R.id.et_username, phone);
		forget.findViewById(R.id.btn_get_validation).performClick();
		waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		set(forget, R.id.et_validation, StubServers.smsCode(phone));
		forget.findViewById(R.id.btn_submit).performClick();
		// A correct code finishes the forget screen; the reset screen is then built from the
		// Intent it started.
		waitUntil(() -> forget.isFinishing());
		ResetPwdActivity reset = start(ResetPwdActivity.class);
		set(reset, R.id.et_username, "abc1234");
		set(reset, R.id.et_makesure_username, "abc1234");
		reset.findViewById(R.id.btn_submit).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted(15_000).getComponent().getClassName());
		assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
		assertEquals("123456", DataUtils.getUser(reset).getPassword()); // the kept account is another one

		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.et_username, phone);
		set(login, R.id.et_password, "abc1234");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(HomeActivity.class.getName(), nextStarted(15_000).getComponent().getClassName());
	}

	@Test
	public void badCodeOrPasswordShowsTheMessage() {
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
		set(forget, R.id.et_username, PARENT);
		set(forget, R.id.et_validation, "123");
		forget.findViewById(R.id.btn_submit).performClick();
		// A three-character code is refused before any request.
		assertEquals("验证码不能少于6位", ShadowToast.getTextOfLatestToast());
		set(forget, R.id.et_validation, "000000");
		forget.findViewById(R.id.btn_submit).performClick();
		// Six zeros pass the length check but are refused by the backend.
		waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));

		ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ResetPwdActivity.class).putExtra("uid", 999999L)).setup().get();
		set(reset, R.id.et_username, "abc1234");
		set(reset, R.id.et_makesure_username, "abc12345");
		reset.findViewById(R.id.btn_submit).performClick();
		// The two password fields must match before a request is sent.
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		set(reset, R.id.et_makesure_username, "abc1234");
		reset.findViewById(R.id.btn_submit).performClick();
		waitUntil(() -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
	}
}
