/*
 * Adds the device-wide received and transmitted byte counts, which TrafficStats accumulates since
 * boot, and saves the sum through DataUtils.saveLastLiuLiang.
 */
package com.app.star.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;

import com.app.star.util.DataUtils;

public class ShutdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TrafficStats.getMobileRxBytes();
        TrafficStats.getMobileTxBytes();

        long wifiTotalRx = TrafficStats.getTotalRxBytes();
        long wifiTotalTx = TrafficStats.getTotalTxBytes();

        //保存本次手机关机的流量
        DataUtils.saveLastLiuLiang(context, wifiTotalRx+wifiTotalTx);
    }
}
