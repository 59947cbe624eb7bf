/*
 * A new account resets its password in two steps: the phone and SMS code screen, then the
 * new-password screen, which must start the login activity under the ui package. The account then
 * logs in with the new password and home starts. The SMS code is read from the stub server once it
 * has been sent.
 */
package com.app.star.ui;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.StubServers;
import com.app.star.home.HomeActivity;
import com.app.star.login.LoginActivity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.three_good.register.RegisterActivityTest.newAccount;
import static com.app.star.three_good.register.RegisterActivityTest.set;
import static com.app.star.three_good.register.RegisterActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The old pair: phone and SMS code (checkPhone), then the new password (setPwd); the account logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class LostPasswordActivityTest extends AppTest {

	@Test
	public void resetsThePasswordThenLogsIn() {
		String phone = newAccount();
		LostPasswordActivity lost = Robolectric.buildActivity(LostPasswordActivity.class).setup().get();
		set(lost, R.id.register_user, phone);
		// With only the phone entered and no code, the form is refused.
		lost.findViewById(R.id.register_btn).performClick();
		assertEquals("请检查输入的信息是否无误!", ShadowToast.getTextOfLatestToast());
		lost.findViewById(R.id.register_get_msg_authentication).performClick();
		waitUntil(() -> StubServers.smsCode(phone) != null);
		set(lost, R.id.register_input_msg_authentication, StubServers.smsCode(phone));
		lost.findViewById(R.id.register_btn).performClick();
		// After a valid code, the test takes over the new-password screen started by the first
		// one.
		PromitLostPswActivity promit = start(PromitLostPswActivity.class);
		set(promit, R.id.login_user, "xyz9876");
		set(promit, R.id.login_pass, "xyz987");
		promit.findViewById(R.id.login_btn).performClick();
		// The two password fields differ by one character, so the match check fails before
		// anything is sent.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		set(promit, R.id.login_pass, "xyz9876");
		promit.findViewById(R.id.login_btn).performClick();
		Intent next = nextStarted(15_000);
		// The started intent names the LoginActivity in the ui package, not the imported one in
		// the login package, so it is also resolved against the manifest.
		assertEquals(com.app.star.ui.LoginActivity.class.getName(), next.getComponent().getClassName());
		assertNotNull("declared in the manifest", promit.getPackageManager().resolveActivity(next, 0));

		// The login that is checked is the login-package activity, which must start home with the
		// new password.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.et_username, phone);
		set(login, R.id.et_password, "xyz9876");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(HomeActivity.class.getName(), nextStarted(15_000).getComponent().getClassName());
	}
}
