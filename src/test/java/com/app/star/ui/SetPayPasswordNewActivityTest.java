/*
 * Sets a pay password for a fresh account and then changes it in the same session. The first pass
 * checks the mismatch toast and success; the second pass shows the old-password field and requires
 * the old one before the backend accepts the change. The final check reads the stored password
 * back through a new log-in.
 */
package com.app.star.ui;

import android.view.View;

import com.app.star.AppTest;
import com.app.star.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.three_good.register.RegisterActivityTest.newAccount;
import static com.app.star.three_good.register.RegisterActivityTest.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A pay password is set (setPayPwd); once set, changing it asks for the old one, which the backend checks. */
@RunWith(RobolectricTestRunner.class)
public class SetPayPasswordNewActivityTest extends AppTest {

	@Test
	public void setsThePayPasswordThenChangesIt() {
		// A new account starts with no pay password, so the old-password row is hidden.
		String phone = newAccount();
		logIn(phone);
		SetPayPasswordNewActivity pay = Robolectric.buildActivity(SetPayPasswordNewActivity.class).setup().get();
		assertEquals(View.GONE, pay.findViewById(R.id.ll_old_pwd).getVisibility());
		set(pay, R.id.et_set_pay_pwd, "246810");
		set(pay, R.id.et_confirm_pay_pwd, "246811");
		pay.findViewById(R.id.btn_confirm).performClick();
		// The mismatch is reported at once, with no wait, while the success below needs waitUntil
		// for the backend's reply.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		set(pay, R.id.et_confirm_pay_pwd, "246810");
		pay.findViewById(R.id.btn_confirm).performClick();
		waitUntil(pay::isFinishing);
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

		// opened again in the same session, it asks for the old one
		pay = Robolectric.buildActivity(SetPayPasswordNewActivity.class).setup().get();
		// Having set a password earlier in this session, the screen now shows the old-password
		// row.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_old_pwd).getVisibility());
		set(pay, R.id.et_set_pay_pwd, "135790");
		set(pay, R.id.et_confirm_pay_pwd, "135790");
		pay.findViewById(R.id.btn_confirm).performClick();
		// Without the old password the change is refused locally.
		assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
		set(pay, R.id.et_old_pwd, "111111");
		pay.findViewById(R.id.btn_confirm).performClick();
		// A wrong old password reaches the backend, which replies with this message.
		waitUntil(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		set(pay, R.id.et_old_pwd, "246810");
		pay.findViewById(R.id.btn_confirm).performClick();
		waitUntil(pay::isFinishing);
		// Logging in again fetches the user, whose pay password must now be the new one.
		assertTrue(logIn(phone).getPayPwd().equals("135790"));
	}
}
