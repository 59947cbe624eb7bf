/*
 * Shows a toast for the result of a broadcast: RESULT_OK reports that the SMS was sent, any other
 * result code reports failure, and an exception thrown along the way is swallowed.
 */
package com.app.star.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.app.star.util.ToastUtil;

public class SMSBroadCast extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("-->", "-->" + intent.getAction());
        try {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    ToastUtil.show(context,"短信发送成功");
                    break;
                default:
                    ToastUtil.show(context,"发送失败");
                    break;
            }
        }catch (Exception e) {
            e.getStackTrace();
        }
	}
}
