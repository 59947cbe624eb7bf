/*
 * Runs a shutdown countdown that limits when the device may be used, within a started Service that
 * holds a partial wake lock while it works. onStartCommand reads the stored user. With no user it
 * only computes totalTime from the locally saved time window. Otherwise it asks UserModel for the
 * server window, and the answer arrives in OnMessageResponse. That method recomputes totalTime and
 * saves the window, then, only for role code "4" users, posts timeControlRunnable on a private
 * HandlerThread. The runnable ticks once a second, shows a system alert dialog in the last 30
 * seconds, and at zero broadcasts the shutdown action and stops the service.
 */
package com.app.star.service;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.LimitSetting;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeControlService extends Service implements BusinessResponse {
    private HandlerThread periodHandlerThread;
    private Handler periodHandler;
    /**
     * Delay in milliseconds between ticks, so totalTime is counted in seconds.
     */
    private static final int PERIOD_TIME = 1000;
    /**
     * Parses the text made by sdf2's day prefix, which ends in a space, followed by a stored
     * "HH:mm" time, giving that clock time on the current day.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd ");
    private PowerManager.WakeLock wakeLock;
    /**
     * Seconds left before the shutdown broadcast; starts at 60 and is overwritten by the window
     * computations.
     */
    private int totalTime = 60;
    /**
     * Static so setIsPause can reach the running instance; while true, a tick neither decrements
     * nor reposts, so the countdown stays stopped until OnMessageResponse posts the runnable
     * again.
     */
    static boolean mIsPause = false; //是否暂停不关机
    /**
     * Once set, later ticks still decrement totalTime but no longer update or re-show the dialog.
     */
    private boolean isAlreadyKnow = false;  //是否已点击我知道了
    /**
     * Non-null builder marks that the dialog has already been created, so it is built only once.
     */
    private AlertDialog.Builder builder = null;
    private Dialog dialog = null;

    /**
     * 设置暂停标志位，暂停之后不关机
     *
     * @param isPause
     */
    public static void setIsPause(boolean isPause) {
        mIsPause = isPause;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    User user = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Acquired before the network request so the CPU stays awake while the answer is pending;
        // each path that will not start a countdown releases it.
        acquireWakeLock();
        user = DataUtils.getUser(this);
        // Without a user, only the local window is computed; the countdown is never started from
        // here, because only OnMessageResponse creates periodHandler.
        if (user == null || user.getUid() == 0L) {
            useDefaultSetting();
            if (periodHandler == null) {
                releaseWakeLock();
            }
        } else {
                long uid = user.getUid();
                // For role "4" the window is fetched for the invite_uid account instead of the
                // user's own uid.
                if ("4".equals(user.getRolecode())) {
                    uid = user.getInvite_uid();
                }
                UserModel userModel = new UserModel(TimeControlService.this);
                userModel.addResponseListener(TimeControlService.this);
                // The result comes back through OnMessageResponse, which this service registered
                // for on the line above.
                userModel.getYiLeYuanManagerDate2(uid, 3);
        }


        // START_STICKY lets the system recreate the service after it is killed, and each start
        // fetches the window again.
        return START_STICKY;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the callbacks and nulling the handler ends the tick chain, since the runnable
        // only reposts while periodHandler is non-null.
        if (periodHandler != null) {
            periodHandler.removeCallbacks(timeControlRunnable);
            periodHandlerThread.quit();
            periodHandler = null;
        }
        releaseWakeLock();
    }

    /**
     *  每秒倒计时一次，倒计时结束时关闭平板
     */
    private Runnable timeControlRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mIsPause) {
                if (!isAlreadyKnow) {
                    totalTime -= 1;
                    // The dialog is created on the first tick at or below 30 seconds;
                    // TYPE_SYSTEM_ALERT lets a Service show a window without an Activity.
                    if (totalTime <= 30 && builder == null) {
                        countDownText = new TextView(TimeControlService.this);
                        countDownText.setText("距离自动关机时间还有 " + totalTime + " 秒");
                        builder = new AlertDialog.Builder(TimeControlService.this);
                        builder.setTitle("温馨提示");
                        builder.setView(countDownText);

                        builder.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                isAlreadyKnow = true;
                                dialog.dismiss();
                            }
                        });
                        dialog = builder.create();
                        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    } else if (countDownText != null) {
                        countDownText.setText("距离自动关机时间还有 " + totalTime + " 秒");
                    }
                    // Re-shows the dialog on a later tick if it was closed some other way than the
                    // "知道了" button.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                } else {    //已点击知道了
                    totalTime -= 1;
                }
                // At zero there is no repost, so this is the last tick: toast, close the dialog,
                // broadcast, release the wake lock and stop the service.
                if (totalTime <= 0) {
                    ToastUtil.show(TimeControlService.this, "关机咯，没得玩咯，哈哈");
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    shutdown();
                    releaseWakeLock();
                    stopSelf();
                } else {
                    if (periodHandler != null) {
                        periodHandler.postDelayed(this, PERIOD_TIME);
                    }
                }
            }
        }
    };
    private TextView countDownText;

    private void acquireWakeLock() {
        // The null check makes repeated onStartCommand calls reuse one wake lock instead of
        // acquiring another.
        if (wakeLock == null) {
            PowerManager pManager = (PowerManager) getSystemService(POWER_SERVICE);
            // PARTIAL_WAKE_LOCK keeps the CPU running with the screen off, so the per-second ticks
            // continue.
            wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "XingDao_TimeControlService");
            wakeLock.acquire();
        }
    }

    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * 根据本地保存的使用时段计算关机倒计时
     */
    private void useDefaultSetting() {
        // Element 0 is the start and element 1 the end, each as "HH:mm"; if parsing fails,
        // totalTime keeps its previous value.
        String[] timeBucket = DataUtils.getPadUseTimes(this);
        Date beginTime, endTime;
        Date now = new Date();
        String date = sdf2.format(now);
        try {
            beginTime = sdf.parse(date + timeBucket[0]);
            // Example: with a window of 08:00 to 20:00 and now at 19:58:30, the difference is
            // 90000 ms, so totalTime is 90; at 07:00 it is 60. If the end is earlier than the
            // start, every time of day falls outside, so the result is always 60.
            endTime = sdf.parse(date + timeBucket[1]);

            //若当前时间在配置时间段外,则60秒后关机
            if (now.before(beginTime) || now.after(endTime)) {
                totalTime = 60;
            } else {
                //若当前时间在配置时间段内,则到结束时间时关机
                totalTime = (int) ((endTime.getTime() - now.getTime()) / 1000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播，关机
     */
    private void shutdown() {
        // The service itself does not power off; it broadcasts this action for a receiver to act
        // on.
        Intent mIntent = new Intent();
        mIntent.setAction("com.app.star.action.SHUT_DOWN");
        sendBroadcast(mIntent);
    }

    @Override
    public void OnMessageResponse(String url, Object data, boolean success) {
        if (UrlConstant.GETYILEYUANMANAGER.equals(url)) {   //请求获取平板使用时段
            if (success) {
                try {
                    // A wrong type or a null setting is caught by the outer handler, which falls
                    // back to the saved window.
                    LimitSetting limitSetting = (LimitSetting) data;

                    Date beginTime;
                    Date endTime;

                    String startTime = limitSetting.getStart_time();
                    String endtime = limitSetting.getEnd_time();
                    // Saved before parsing, so later starts without a user use the latest server
                    // window.
                    DataUtils.savePadUseTimes(TimeControlService.this, new String[]{startTime, endtime});

                    Date now = new Date();
                    String date = sdf2.format(now);
                    try {
                        beginTime = sdf.parse(date + startTime);
                        endTime = sdf.parse(date + endtime);

                        //若当前时间在配置时间段外,则60秒后关机
                        if (now.before(beginTime) || now.after(endTime)) {
                            totalTime = 60;
                        } else {
                            //若当前时间在配置时间段内,则到结束时间时关机
                            totalTime = (int) ((endTime.getTime() - now.getTime()) / 1000);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    useDefaultSetting();
                }
            } else {
                useDefaultSetting();
            }
        }

        // Reached for every response URL; only a role "4" user gets a countdown, and the wake lock
        // is released if none is running.
        if (user == null || user.getUid() == 0L || !"4".equals(user.getRolecode())) {    //未取到用户信息或角色不为4时不启动倒计时
            if (periodHandler == null) {
                releaseWakeLock();
            }
            return;
        }

        // The thread and handler are created once and reused by later responses.
        if (periodHandler == null) {
            periodHandlerThread = new HandlerThread("XingDao_PeriodHandlerThread");
            periodHandlerThread.start();
            periodHandler = new Handler(periodHandlerThread.getLooper());
        }
        // Removing first keeps a repeated response from starting a second tick chain, which would
        // make totalTime fall twice per second.
        periodHandler.removeCallbacks(timeControlRunnable);
        periodHandler.post(timeControlRunnable);

    }
}
