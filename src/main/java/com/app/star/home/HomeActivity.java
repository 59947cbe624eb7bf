/*
 * Hosts the app's three main screens as fragments in one container, switched by a bottom tab bar,
 * and checks for and downloads app updates. On creation it reuses fragments the system restored
 * (found by class-name tags) or creates new ones. It then picks the visible one from the launch
 * intent's "type" and "flag" extras. Every switch hides the current fragment and adds or shows the
 * next, keeping mCurrentContent in step. A UserModel request for update info answers through
 * OnMessageResponse, which may offer a dialog; confirming starts a DownloadTask whose callbacks
 * post numbered messages to mHandler, which drives a progress dialog and finally launches the
 * installer.
 */
package com.app.star.home;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.base.BaseFragment;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.UpdateInfo;
import com.app.star.util.CommonUtils;
import com.app.star.util.InstallUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.ToastUtil;
import com.app.star.widget.DownloadTask;
import com.app.star.widget.TabItem;
import com.app.star.widget.TabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class HomeActivity extends FragmentActivity implements BusinessResponse {

    private static final String TAG = HomeActivity.class.getSimpleName();

    @ViewInject(R.id.fl_content_main)
    FrameLayout fl_content_main;
    @ViewInject(R.id.bottom_tab_layout)
    TabLayout bottom_tab_layout;

    protected UserModel mUserModel;
    private Context mContext;

    BaseFragment mHomeFragment;
    BaseFragment mHappyFamilyFragment;
    BaseFragment mMineFragment;

    BaseFragment mCurrentContent;
    /**
     * type1 picks the starting screen (1 home, 2 happy family, 3 mine) and flag1 is passed on to
     * that screen; both stay -1 when the launch intent lacks the extra.
     */
    int type1 = -1;
    int flag1 = -1;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new2);
        ViewUtils.inject(this);
        mContext = this;
        init();
        // The permission argument means only senders holding that permission get their broadcasts
        // delivered here; the matching unregisterReceiver call is in onDestroy, so the two must
        // stay paired.
        registerReceiver(mShutdownReceiver, new IntentFilter("com.app.star.action.SHUT_DOWN"), "com.app.star.permission.SHUT_DOWN", null);
    }

    /** TimeControlService broadcasts SHUT_DOWN when a child's tablet time is over. */
    private final BroadcastReceiver mShutdownReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 启动设备上自定义的关机程序
            startActivity(new Intent().setComponent(new ComponentName("com.android.CustSysShutdown", "com.android.CustSysShutdown.MainActivity")));
        }
    };

    private void testGetAppHeap(){
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        //返回应用的堆内存上限(单位MB)
        int heapSize = am.getMemoryClass();
        ToastUtil.show(this,"======>>>GET the  app heap : "+heapSize);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // this relies on the registration in onCreate having run.
        unregisterReceiver(mShutdownReceiver);
    }

    private void init(){
        Intent intent = getIntent();
        if (intent != null){
            // getIntExtra returns the -1 default when an extra is absent, and the later branches
            // treat -1 as "not given".
            type1 = intent.getIntExtra("type",-1);
            flag1 = intent.getIntExtra("flag",-1);
        }

        // Each lookup uses the simple class name, the same tag every add in this class uses, so
        // after recreation the system's instance is reused and the freshly built one is dropped.
        mHomeFragment = restoredOr(new HomeFragment());
        mHappyFamilyFragment = restoredOr(new HappyFamilyFragment());
        mMineFragment = restoredOr(new MineFragment());
        // restored is true when any of the three is already attached to the fragment manager,
        // which happens when the activity is recreated from saved state.
        boolean restored = mHomeFragment.isAdded() || mHappyFamilyFragment.isAdded() || mMineFragment.isAdded();
        // Home is added first and recorded as current, so every later switch has a fragment to
        // hide. Fragments restored by the system are reused, and the visible one becomes current.
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content_main, mHomeFragment, HomeFragment.class.getSimpleName()).commit();
        }
        mCurrentContent = mHomeFragment;
        // The order of checks decides ties: happy family wins over mine, and home is the fallback
        // when neither is visible.
        if (mHappyFamilyFragment.isAdded() && !mHappyFamilyFragment.isHidden()) {
            mCurrentContent = mHappyFamilyFragment;
        } else if (mMineFragment.isAdded() && !mMineFragment.isHidden()) {
            mCurrentContent = mMineFragment;
        }

        initViewPagerUI();
        initBottomUI();
        if (restored) {
            // The support library does not restore which fragments were hidden, so all but the
            // current one are hidden again and the bottom tab follows the current one.
            FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
            for (BaseFragment fragment : new BaseFragment[]{mHomeFragment, mHappyFamilyFragment, mMineFragment}) {
                if (fragment.isAdded() && fragment != mCurrentContent) {
                    trasaction.hide(fragment);
                }
            }
            trasaction.commit();
            // Tab indexes follow the order in initBottomUI: 0 home, 1 happy family, 2 mine.
            bottom_tab_layout.setCurrentItem(mCurrentContent == mHappyFamilyFragment ? 1 : mCurrentContent == mMineFragment ? 2 : 0);
        }
        // On a fresh start with both extras, e.g. type 3 and flag 1, the mine screen is added with
        // argument flag 1 and tab 3 - 1 = 2 is selected.
        if (!restored && type1 != -1 && flag1 != -1){
            switchContent(type1,flag1);
            if (bottom_tab_layout != null) {
                bottom_tab_layout.setCurrentItem(type1 - 1);
            }
        }else if (type1 != -1){
            if (type1 == 1){
                switchContent(mHomeFragment);
                if (bottom_tab_layout != null) {
                    bottom_tab_layout.setCurrentItem(0);
                }
            }else if (type1 == 2){
                switchContent(mHappyFamilyFragment);
                if (bottom_tab_layout != null) {
                    bottom_tab_layout.setCurrentItem(1);
                }
            }else if (type1 == 3){
                switchContent(mMineFragment);
                if (bottom_tab_layout != null) {
                    bottom_tab_layout.setCurrentItem(2);
                }
            }
        }

        mUserModel = new UserModel(this);
        // The listener is registered before the request is sent so the reply reaches
        // OnMessageResponse.
        mUserModel.addResponseListener(this);
        if (mUserModel != null) {
            mUserModel.getUpdateInfo();
        }
    }

    /**
     * Returns the fragment already held by the manager under created's class-name tag, else
     * created itself, so created is used only when nothing was restored.
     */
    private BaseFragment restoredOr(BaseFragment created) {
        BaseFragment restored = (BaseFragment) getSupportFragmentManager().findFragmentByTag(created.getClass().getSimpleName());
        return restored != null ? restored : created;
    }

    ///////// fragment 的切换
    public void switchContent(BaseFragment fragment){
        // Switching to the current fragment does nothing. Otherwise the current one is only
        // hidden, not removed, so its state survives, and the next one is added under its
        // class-name tag the first time and merely shown after that.
        if(mCurrentContent != fragment){
            FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
            if(!fragment.isAdded()){    //先判断是否被add过
                trasaction.hide(mCurrentContent).add(R.id.fl_content_main, fragment, fragment.getClass().getSimpleName()).commit(); //隐藏当前的fragment，add下一个到Activity中
            }else{
                trasaction.hide(mCurrentContent).show(fragment).commit(); //隐藏当前的fragment，显示下一个
            }
            // commit runs asynchronously, but the field is updated at once so that the next switch
            // hides the right fragment.
            mCurrentContent = fragment;
        }
    }


    ///////// fragment 的切换
    public void switchContent(int type , int flag){
        // type 1, 2 and 3 map to home, happy family and mine; the switch then follows the same
        // hide-then-add-or-show steps as switchContent(BaseFragment).
        BaseFragment switchFragment = null;
        if (type == 1){
            switchFragment = mHomeFragment;
        }else if(type == 2){
            switchFragment = mHappyFamilyFragment;
        }else if(type == 3){
            switchFragment = mMineFragment;
        }
        if(mCurrentContent != switchFragment){
            FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
            if(!switchFragment.isAdded()){    //先判断是否被add过
                trasaction.hide(mCurrentContent).add(R.id.fl_content_main, switchFragment, switchFragment.getClass().getSimpleName()).commit(); //隐藏当前的fragment，add下一个到Activity中
            }else{
                trasaction.hide(mCurrentContent).show(switchFragment).commit(); //隐藏当前的fragment，显示下一个
            }
            mCurrentContent = switchFragment;
        }

        // This check is always true here, because the block above has just made switchFragment
        // current. The "flag" argument is therefore always set before the fragment builds its view
        // (this runs from onCreate only).
        if (mCurrentContent == switchFragment){
            // HomeFragment reads this "flag" value in onCreateView to choose which of its inner
            // tabs to select.
            Bundle bundle = new Bundle();
            bundle.putInt("flag", flag);
            switchFragment.setArguments(bundle);
        }
    }

    private void initViewPagerUI() {
    }

    private void initBottomUI() {
        ArrayList<TabItem> tabs = new ArrayList<>();
        // The order of these adds defines the tab indexes passed to setCurrentItem elsewhere in
        // this class.
        tabs.add(new TabItem(R.drawable.tab_icon_home_page_default,
                R.drawable.tab_icon_home_page_selected,
                R.string.str_tab_home, R.color.gray, R.color.colorPrimary));
        tabs.add(new TabItem(R.drawable.tab_icon_happy_family_default,
                R.drawable.tab_icon_happyfamily_pressed,
                R.string.str_tab_happy_family, R.color.gray, R.color.colorPrimary));
        tabs.add(new TabItem(R.drawable.tab_icon_mine_default,
                R.drawable.tab_icon_mine_pressed,
                R.string.str_tab_mine, R.color.gray, R.color.colorPrimary));
        bottom_tab_layout.initData(tabs, new TabLayout.OnTabClickListener() {
            @Override
            public void onTabClick(TabItem tabItem) {
                LogUtils.i(TAG,"******>>> click the bottom tab item ==="+getResources().getString(tabItem.lableResId));
                // Clicks are routed by the tab's label resource id, so a new tab needs its own
                // branch here; an unmatched id leaves the screen unchanged.
                if(tabItem.lableResId == R.string.str_tab_home){
                    switchContent(mHomeFragment);
                }else if(tabItem.lableResId == R.string.str_tab_happy_family){
                    switchContent(mHappyFamilyFragment);
                }else if(tabItem.lableResId == R.string.str_tab_mine){
                    switchContent(mMineFragment);
                }
            }
        });
    }
    public static final int TYPE_MSG_START = 1000;
    /**
     * 下载进度更新
     */
    public static final int TYPE_MSG_PROGRESS = 1001;
    /**
     * 下载失败
     */
    public static final int TYPE_MSG_FAILURE = 1002;
    /**
     * 下载结束
     */
    public static final int TYPE_MSG_FINISH = 1003;

    /**
     * Each callback only posts a message code to mHandler, so dialog and install work runs in
     * handleMessage: 1 on start, 5 with progress, 4 on success, 3 on failure; onFinish posts
     * nothing.
     */
    private DownloadTask.OnUpdateListener onUpdateListener = new DownloadTask.OnUpdateListener() {
        @Override
        public void onSuccess(String apkFileUrl) {
            // Stored before the message is sent so that case 4 in the handler installs this file.
            mApkFileUrl = apkFileUrl;
            Message msg = Message.obtain();
            msg.what = 4;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onStart() {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            Log.i(TAG, "total--->>" + total);
            Log.i(TAG, "current--->>" + current);
            Message msg = Message.obtain();
            msg.what = 5;
            // The Progeress object carries the total and current counts that updatePd turns into a
            // percentage.
            msg.obj = new DownloadTask.Progeress(total, current);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onFailure(String apkFileUrl) {
            Message msg = Message.obtain();
            msg.what = 3;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Created with no Looper argument in a field initializer, so it binds to the looper of the
     * thread building the activity, the main thread, and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg != null) {
                    switch (msg.what) {
                        case 1:
                            showProgressDialog();
                            break;
                        case 3:
                            dismissProgressDialog();
                            break;
                        case 4:
                            dismissProgressDialog();
                            ToastUtil.show(mContext, "下载成功");
                            //打开安装程序
                            InstallUtils.install(mContext, mApkFileUrl);
                            break;
                        case 5:
                            DownloadTask.Progeress pg = (DownloadTask.Progeress) msg.obj;
                            updatePd(pg.total, pg.current);
                            break;
                        default:
                            break;
                    }
                }
                // Any message whose obj is a Progeress updates the bar, whatever its what code.
                if (msg.obj instanceof DownloadTask.Progeress) {
                    DownloadTask.Progeress pg = (DownloadTask.Progeress) msg.obj;
                    updatePd(pg.total, pg.current);
                }
            }
        }

        ;
    };

    /**
     * Holds the path reported by onSuccess until the handler hands it to the installer.
     */
    String mApkFileUrl = "";

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        // Only successful replies for the update endpoint are handled: a newer version offers the
        // download.
        if ("http://www.app-host.example/update.php".equals(url) && isSuccess){
            UpdateInfo updateInfo = (UpdateInfo)json;
            showUpdateNewDialog(updateInfo);
        }
    }

    /**
     * 弹出更新对话框
     */
    @SuppressLint("NewApi")
    private void showUpdateNewDialog(final UpdateInfo updateInfo) {

        if (updateInfo != null) {
            int updateVersion = 0;
            try {
                // A null or non-numeric version throws and is swallowed, leaving 0, which is never
                // above an installed version code of 0 or more, so the "already new" toast shows;
                // e.g. "12" against installed 11 opens the dialog instead.
                updateVersion = Integer.valueOf(updateInfo.getCurrent_version());
            } catch (Exception e) {

            }
            int currentVersion = CommonUtils.getVersionCode(this);
            if (updateVersion > currentVersion) {
                final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, android.app.AlertDialog.THEME_HOLO_LIGHT);
                final View view = LayoutInflater.from(this).inflate(R.layout.new_dialog_common_dialog, null);
                final TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);
                final TextView sure = (TextView) view.findViewById(R.id.tv_sure);

                final android.app.AlertDialog dialog = builder.create();
                // The transparent window background lets the inflated layout draw the dialog's own
                // shape, and setView with zero spacing drops the default padding around it.
                dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                dialog.setView(view, 0, 0, 0, 0);
                dialog.show();

                // Confirming closes this dialog and starts the download. Cancel only
                // dismisses it.
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (updateInfo != null) {
                            // Builds and starts the download; its start, progress, success and
                            // failure arrive through onUpdateListener.
                            new DownloadTask.Builder().with(HomeActivity.this).setUpdateInfo(updateInfo)
                                    .create().setOnUpdateListener(onUpdateListener).download();
                        }
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            } else {
                ToastUtil.show(this, getResources().getString(R.string.tip_now_is_new_version));
            }
        }
    }

    private void showProgressDialog() {
        // A new dialog is built for each download start; max 100 matches the percentage from
        // updatePd, and it cannot be cancelled by the user while the download runs.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle(getResources().getString(R.string.str_downloading_file));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field makes any later progress message a no-op in updatePd.
            progressDialog = null;
        }
    }

    private void updatePd(long total, long current) {
        if (progressDialog != null) {
            // Multiplies before dividing, in long arithmetic, to keep precision: total 2,000,000
            // and current 500,000 give 50,000,000 / 2,000,000 = 25.
            int progress = (int) ((current * 100) / total);
            progressDialog.setProgress(progress);
        }
    }

}
