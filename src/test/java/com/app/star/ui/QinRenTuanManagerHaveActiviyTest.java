package com.app.star.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.StubServers;
import com.app.star.fragment.ManageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family group is created, a child and a relative are added, edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class QinRenTuanManagerHaveActiviyTest extends AppTest {

	/** A table of the stub backend's store, as text. */
	public static String table(String name) {
		return com.app.star.StubServers.store("table", new Class<?>[] {String.class}, name).toString();
	}

	/** The text of the toast shown last, a plain one or the app's ToastView. */
	public static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		return t != null && t.getView() instanceof android.widget.TextView
				? ((android.widget.TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
	}

	/** Waits for the toast the app shows last to hold this text. */
	public static void waitToast(String text) {
		waitUntil(() -> text.equals(toast()));
	}

	private static ManageFragment shown(QinRenTuanManagerHaveActiviy a) {
		idle(200);
		return (ManageFragment) a.getSupportFragmentManager().findFragmentById(R.id.qin_ren_tuan_have_childDetail);
	}

	private static void type(View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/** Long-presses the row and picks a menu item (0 edit, 1 delete, 2 child's password). */
	private static void menu(View root, int row, int item) {
		ListView list = (ListView) root.findViewById(R.id.category_listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void createsTheGroupAndManagesItsMembers() {
		logIn("13800000004");
		QinRenTuanManagerHaveActiviy first = Robolectric.buildActivity(QinRenTuanManagerHaveActiviy.class).setup().get();
		waitUntil(() -> first.getString(R.string.tip_spirit_qm_create).equals(
				((Button) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok)).getText().toString()));
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		Intent again = nextStarted(15_000);
		assertEquals(QinRenTuanManagerHaveActiviy.class.getName(), again.getComponent().getClassName());
		QinRenTuanManagerHaveActiviy a = Robolectric.buildActivity(QinRenTuanManagerHaveActiviy.class, again).setup().get();
		waitUntil(() -> a.qid > 0);

		// a child: region, grade, the code sent to the child's phone
		View child = shown(a).getView();
		shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
		type(child, R.id.user_phone, "13900000011");
		type(child, R.id.user_name, "李小宝");
		type(child, R.id.user_grade, "三年级");
		child.findViewById(R.id.diqu_shengfeng).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		child.findViewById(R.id.diqu_shi).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		child.findViewById(R.id.register_get_msg_authentication).performClick();
		waitToast("请到孩子手机获取验证码，有效时间为20分钟");
		type(child, R.id.register_input_msg_authentication, StubServers.smsCode("13900000011") + "0");
		child.findViewById(R.id.user_submit_btn).performClick();
		waitToast("验证码错误或已过期");
		type(child, R.id.register_input_msg_authentication, StubServers.smsCode("13900000011"));
		child.findViewById(R.id.user_submit_btn).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("登录帐号是13900000011"));
		assertTrue(table("users").contains("\"username\":\"13900000011\""));

		// a second child is refused; the child is edited without picking the grade again
		type(child, R.id.user_name, "李二宝");
		type(child, R.id.user_grade, "一年级");
		child.findViewById(R.id.user_submit_btn).performClick();
		assertEquals("只能添加一个孩子了!", toast());
		menu(child, 0, 0);
		type(child, R.id.user_name, "李大宝");
		child.findViewById(R.id.user_submit_btn).performClick();
		waitToast("修改成功");
		assertTrue(table("users").contains("\"nickName\":\"李大宝\""));
		assertTrue(table("users").matches(".*\"username\":\"13900000011\"[^}]*\"gradeid\":3[,}].*"));
		// a grade typed into the field, not picked, is the one the edit sends
		menu(child, 0, 0);
		type(child, R.id.user_grade, "四年级");
		child.findViewById(R.id.user_submit_btn).performClick();
		waitUntil(() -> table("users").matches(".*\"username\":\"13900000011\"[^}]*\"gradeid\":4[,}].*"));
		// the reply clears the form; it lands before another tab replaces this fragment
		waitUntil(() -> ((EditText) child.findViewById(R.id.user_grade)).getText().length() == 0);
		menu(child, 0, 2);
		assertEquals("KEY_CHILD", nextStarted(100).getStringExtra("KEY_CHILD"));

		// a relative: an SMS invitation, then added and deleted
		((android.view.ViewGroup) a.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
		View relative = shown(a).getView();
		type(relative, R.id.user_phone, "1390000");
		relative.findViewById(R.id.user_submit_btn).performClick();
		assertEquals("账号长度必须为11位数!", toast());
		type(relative, R.id.user_phone, "13900000012");
		type(relative, R.id.user_name, "舅舅");
		relative.findViewById(R.id.register_get_msg_authentication).performClick();
		// the invitation goes to SmsManager (Robolectric's cannot split the text, so the app shows its failure toast)
		waitUntil(() -> shadowOf(android.telephony.SmsManager.getDefault()).getLastSentMultipartTextMessageParams() != null || "短信发送失败!".equals(toast()));
		relative.findViewById(R.id.user_submit_btn).performClick();
		waitToast(a.getString(R.string.tip_add_success));
		ListView list = (ListView) relative.findViewById(R.id.category_listview);
		int row = list.getAdapter().getCount() - 1;
		menu(relative, row, 0); // the relative's row carries the owner's region, so the edit is kept
		type(relative, R.id.user_name, "二舅舅");
		relative.findViewById(R.id.user_submit_btn).performClick();
		waitToast("修改成功");
		assertTrue(table("qun_members").contains("\"petName\":\"二舅舅\""));
		menu(relative, row, 1);
		waitToast("删除成功");
		assertFalse(table("qun_members").contains("舅舅"));
	}
}
