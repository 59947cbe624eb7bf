/*
 * Drives the change-password screen against the stub backend in three ways. One test reaches it
 * from the profile grid, sets a new password, confirms and logs in with it. Another feeds three
 * bad inputs and checks each toast and that no confirm dialog appears. The third opens it for a
 * child of a freshly registered account and gets the add-a-child prompt. Each screen built after
 * logIn reads the user that call left behind.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;
import com.app.star.login.LoginActivity;
import com.app.star.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.three_good.register.RegisterActivityTest.newAccount;
import static com.app.star.three_good.register.RegisterActivityTest.set;
import static com.app.star.three_good.register.RegisterActivityTest.start;
import static org.junit.Assert.assertEquals;

/** The profile's change-password screen sends the new password (setPwd); the account logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest extends AppTest {

	@Test
	public void changesThePasswordThenLogsIn() {
		String phone = newAccount();
		logIn(phone);
		DatumActivity datum = Robolectric.buildActivity(DatumActivity.class).setup().get();
		((GridView) datum.findViewById(R.id.GridView01)).performItemClick(null, 0, 0);
		ChangePasswordActivity change = start(ChangePasswordActivity.class);
		// The old-password field is expected to arrive filled with the account's current password,
		// 123456, so only the new one is typed.
		assertEquals("123456", ((EditText) change.findViewById(R.id.change_oldPsw)).getText().toString());
		set(change, R.id.change_newPsw, "abc1234");
		set(change, R.id.changeAgain_newPsw, "abc1234");
		change.findViewById(R.id.changePsw_promitBtn).performClick();
		// Submitting only raises a confirm dialog; its positive button sends the request, and the
		// success toast comes after the answer, hence the wait.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		// The locally saved user must carry the new password too, not only the server.
		assertEquals("abc1234", DataUtils.getUser(change).getPassword());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		set(login, R.id.et_username, phone);
		set(login, R.id.et_password, "abc1234");
		login.findViewById(R.id.btn_login).performClick();
		// A fresh log-in screen given the new password must lead to HomeActivity, which proves the
		// server took the change.
		assertEquals(HomeActivity.class.getName(), nextStarted(15_000).getComponent().getClassName());
	}

	@Test
	public void wrongOldOrMismatchedOrShortShowsTheMessage() {
		logIn(PARENT);
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
		// Each row is old password, new, repeated new and expected toast: a wrong old password, a
		// repeat that differs, and a five-character password under the six-character minimum.
		String[][] cases = {{"654321", "abc1234", "abc1234", "原密码错误"}, {"123456", "abc1234", "abc123", "两次输入的密码不一致"},
				{"123456", "abc12", "abc12", "密码不能少于6位"}};
		for (String[] c : cases) {
			set(change, R.id.change_oldPsw, c[0]);
			set(change, R.id.change_newPsw, c[1]);
			set(change, R.id.changeAgain_newPsw, c[2]);
			change.findViewById(R.id.changePsw_promitBtn).performClick();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// None of the three passed validation, so Robolectric has recorded no alert dialog in this
		// test.
		AlertDialog none = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(null, none);
	}

	@Test
	public void aParentWithoutAChildIsToldToAddOne() {
		logIn(newAccount());
		// The KEY_CHILD extra makes the screen act on the child's password; a fresh account has
		// none, so the prompt shows on creation and again on submit.
		Intent child = new Intent().putExtra("KEY_CHILD", "KEY_CHILD");
		ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, child).setup().get();
		waitUntil(() -> "还没有孩子，请先添加".equals(ShadowToast.getTextOfLatestToast()));
		change.findViewById(R.id.changePsw_promitBtn).performClick();
		assertEquals("还没有孩子，请先添加", ShadowToast.getTextOfLatestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}
}
