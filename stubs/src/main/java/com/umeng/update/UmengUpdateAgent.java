// Stand-in for Umeng's update SDK (UmengUpdateAgent): a plain stand-in that lets the app run.
// Every check answers "no update" (status 1) to the update listener, on the main thread.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    static final int NO_UPDATE = 1; // the status callers treat as "has no update"
    private static UmengUpdateListener updateListener;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {}

    public static void setUpdateListener(UmengUpdateListener listener) { updateListener = listener; }

    // No update dialog is ever shown, so the dialog listener is never called.
    public static void setDialogListener(UmengDialogButtonListener listener) {}

    public static void update(Context context) { check(); }

    public static void forceUpdate(Context context) { check(); }

    // Only reached on "has update", which this stand-in never reports.
    public static void showUpdateDialog(Context context, UpdateResponse response) {}

    private static void check() {
        final UmengUpdateListener l = updateListener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onUpdateReturned(NO_UPDATE, null));
    }
}
