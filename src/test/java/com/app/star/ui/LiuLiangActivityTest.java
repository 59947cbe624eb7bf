/*
 * One test seeds the family's stored traffic and reads the two usage labels on the parent's data
 * screen; the other sends ordered broadcasts with success and failure result codes to the SMS
 * receiver and checks its toasts. The same test then delivers a shutdown intent and checks that
 * the stored total grew by the device's current traffic counters.
 */
package com.app.star.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.telephony.SmsManager;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.service.SMSBroadCast;
import com.app.star.service.ShutdownReceiver;
import com.app.star.util.DataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.app.star.ui.ClickMySuccessResultActivityTest.open;
import static com.app.star.ui.ClickMySuccessResultActivityTest.setStored;
import static com.app.star.ui.ClickMySuccessResultActivityTest.toast;
import static org.junit.Assert.assertEquals;

/** A parent sees the child's and own mobile data; the SMS result receiver says whether a text went out. */
@RunWith(RobolectricTestRunner.class)
public class LiuLiangActivityTest extends AppTest {

	@Test
	public void parentSeesTheFamilysMobileData() {
		logIn(PARENT);
		// 3 × 1024 × 1024 bytes is expected to show as 3072kb, that is, the byte count divided by
		// 1024.
		setStored("users", 2, "bytes", 3 * 1024 * 1024);
		setStored("users", 1, "bytes", 0);
		LiuLiangActivity a = open(LiuLiangActivity.class, null);
		TextView child = (TextView) a.findViewById(R.id.liuliang_xiaohai), parent = (TextView) a.findViewById(R.id.liuliang_daren);
		waitUntil(() -> "3072kb".equals(child.getText().toString()));
		// The parent's own label is only checked for its displayed text; its stored byte count is
		// set to zero above.
		assertEquals("88kb", parent.getText().toString());
	}

	@Test
	public void smsResultAndShutdownTraffic() {
		SMSBroadCast sms = new SMSBroadCast();
		RuntimeEnvironment.getApplication().registerReceiver(sms, new IntentFilter("SMS_SEND_ACTIOIN"));
		// An ordered broadcast is used so the receiver can read the result code passed here, first
		// success and then a no-service failure.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("SMS_SEND_ACTIOIN"), null, null, null, Activity.RESULT_OK, null, null);
		idle(100);
		assertEquals("短信发送成功", toast());
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("SMS_SEND_ACTIOIN"), null, null, null, SmsManager.RESULT_ERROR_NO_SERVICE, null, null);
		idle(100);
		assertEquals("发送失败", toast());

		// The total is read before the shutdown so the expected value is the old total plus the
		// received and sent bytes reported by TrafficStats.
		long before = DataUtils.getTotalLiuliang(RuntimeEnvironment.getApplication());
		new ShutdownReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_SHUTDOWN));
		assertEquals(before + TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes(), DataUtils.getTotalLiuliang(RuntimeEnvironment.getApplication()));
	}
}
