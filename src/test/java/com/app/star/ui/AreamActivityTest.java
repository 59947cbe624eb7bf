/*
 * Tests the area screen reached from the profile grid. A fresh account starts with no area and
 * gets warnings for saving empty and for picking a city first. It then picks the first province,
 * city and district from dialogs and saves them, and a new login reads them back. A child account
 * sees its stored district and may not open the pickers. Both tests wait until the local area
 * tables exist before opening the screen.
 */
package com.app.star.ui;

import android.widget.GridView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.app.star.three_good.register.RegisterActivityTest.newAccount;
import static com.app.star.three_good.register.RegisterActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The profile's area screen picks province, city and district from the local area tables and saves them. */
@RunWith(RobolectricTestRunner.class)
public class AreamActivityTest extends AppTest {

	@Test
	public void picksAndSavesTheArea() {
		// A fresh account is used because saving changes the account.
		String phone = newAccount();
		logIn(phone);
		waitUntil(() -> DataUtils.readAreamInfoExist(RuntimeEnvironment.getApplication(), 3));
		DatumActivity datum = Robolectric.buildActivity(DatumActivity.class).setup().get();
		((GridView) datum.findViewById(R.id.GridView01)).performItemClick(null, 2, 2);
		AreamActivity area = start(AreamActivity.class);
		assertEquals("请设置地区信息", latestToastView());
		area.findViewById(R.id.aream_btn).performClick();
		assertEquals("请把地区信息填写完整", latestToastView());
		area.findViewById(R.id.rl_city).performClick();
		assertEquals("请先选择省份", latestToastView());
		// Order matters, since a city needs a province first, as the earlier toast shows; item 0
		// is taken at each level.
		for (int id : new int[] {R.id.rl_province, R.id.rl_city, R.id.rl_counties}) {
			area.findViewById(id).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		}
		assertEquals("北京市", ((TextView) area.findViewById(R.id.aream_shengfen)).getText().toString());
		area.findViewById(R.id.aream_btn).performClick();
		waitUntil(() -> "提交成功".equals(latestToastView()));
		// Waits for the saved district to reach the stored user as well before logging in again.
		waitUntil(() -> DataUtils.getUser(area).getArea().getAreaid() != 0);
		User kept = logIn(phone);
		assertEquals(110000, kept.getProvince().getProvinceid());
		assertEquals(110100, kept.getCity().getCityid());
		assertEquals(110101, kept.getArea().getAreaid());
	}

	@Test
	public void childMayNotChangeTheArea() {
		logIn(CHILD);
		waitUntil(() -> DataUtils.readAreamInfoExist(RuntimeEnvironment.getApplication(), 3));
		AreamActivity area = Robolectric.buildActivity(AreamActivity.class).setup().get();
		assertEquals("海淀区", ((TextView) area.findViewById(R.id.aream_xianqu)).getText().toString());
		area.findViewById(R.id.rl_province).performClick();
		assertEquals("信息没有修改", latestToastView());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	static String latestToastView() {
		// Toasts here are read through their view, which is a TextView; the method returns null
		// when no toast was shown.
		return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}
}
