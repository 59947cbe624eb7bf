/*
 * Home screen with a two-item grid. On creation it starts a forced update check and compares the
 * installed version code with the server version stored with the user. It also requests the
 * current youth activity, whose title fills item 0 when the reply arrives, starts background
 * services and registers two receivers. Item clicks are blocked while the server version is newer.
 * The second item first installs a launcher shortcut if none with that title exists, which it
 * checks by querying the launcher's favorites provider. Two back presses within three seconds
 * exit, and a permission-guarded broadcast launches a device shutdown app.
 */
package com.app.star.ui;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.star.R;
import com.app.star.home.HomeActivity;
import com.app.star.adapter.HomeItemAdapter;
import com.app.star.floatwindow.FloatWindowService;
import com.app.star.floatwindow.MyWindowManager;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.pojo.YoungActivity;
import com.app.star.service.TimeControlService;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements BusinessResponse {

	protected static final String TAG = MainActivity.class.getSimpleName();

	@ViewInject(R.id.GridView01)
	private GridView gv;
	/**
	 * Item 0 is the youth activity entry and item 1 the education entry; OnMessageResponse and
	 * onCreate edit their text directly.
	 */
	private HomeItemAdapter gvAdapter;
	private YoungActivity youngAct; // 当前最新一期青春汇的活动信息
	/**
	 * The installed versionCode, kept as a decimal string. It stays null if the package lookup
	 * fails.
	 */
	private String localVersion;
	private String appVersion;
	/**
	 * Set by the first back press and cleared by a timer three seconds later.
	 */
	private boolean exitFlag = false;

	private static final String READ_SETTINGS_PERMISSION = "com.android.launcher.permission.READ_SETTINGS";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(this);

		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				// Both handled statuses show the same toast, and any other status shows nothing.
				switch (status) {
				case 6:
					ToastUtil.show(MainActivity.this, "请更新到最新版本");
					break;
				case 7:
					ToastUtil.show(MainActivity.this, "请更新到最新版本");
					break;
				}
			}
		});

		setContentView(R.layout.activity_main_home);
		ViewUtils.inject(this);

		try {
			localVersion = String.valueOf(getPackageManager().getPackageInfo(
					getPackageName(), 0).versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		User user = DataUtils.getUser(this);
		// The server-side version kept with the stored user, compared with localVersion on every
		// grid click.
		appVersion = user.getApp_version();

		List<HomeItemAdapter.HomeItem> homeItems = new ArrayList<HomeItemAdapter.HomeItem>(6);

		homeItems.add(new HomeItemAdapter.HomeItem(R.drawable.qingchunhui_icon, "青春汇", null));
		homeItems.add(new HomeItemAdapter.HomeItem(R.drawable.xingdao_icon, "星道教育", null));
		gvAdapter = new HomeItemAdapter(this, homeItems);
		gv.setAdapter(gvAdapter);
		// 设置星道教育项的活动文字
		gvAdapter.getItem(1).itemHuoDongTextLeft = "星道礼物";
		gvAdapter.notifyDataSetChanged();

		// The model calls OnMessageResponse when the reply arrives, so youngAct stays null until
		// then.
		UserModel userModel = new UserModel(this.mContext);
		userModel.addResponseListener(this);
		userModel.getCurrentYoungActivity();

		// 启动计时服务
		if ("4".equals(user.getRolecode())) {
			// Only users with role code "4" start the time control service.
			startService(new Intent(this, TimeControlService.class));
		}

		floatWindowServiceIntent = new Intent(this, FloatWindowService.class);
		startService(floatWindowServiceIntent);
		// ACTION_CLOSE_SYSTEM_DIALOGS is sent, for example, when the home key is pressed; the
		// receiver hides the floating window.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		mAutoShutdownReceiver = new AutoShutdownReceiver();
		IntentFilter filter = new IntentFilter(
				AutoShutdownReceiver.ACTION_SHUT_DOWN);
		// The broadcastPermission argument means only senders holding that permission can deliver
		// the shutdown action.
		registerReceiver(mAutoShutdownReceiver, filter, "com.app.star.permission.SHUT_DOWN", null);
	}

	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The versions are compared as integers. For example, appVersion "12" against localVersion
		// "11" blocks both items with the update toast.
		if (Integer.valueOf(appVersion) > Integer.valueOf(localVersion)) {
			ToastUtil.show(this, "请更新到最新版本");
		} else {
			switch (position) {
			case 0: // 青春汇
				 Log.i(TAG, "======>>>进入-->>我眼中的春节");
				if (youngAct != null) {
					Intent intent = new Intent();

					intent.putExtra("huoDongUrl",
							"http://client.star.example/ws/bbsws.do?topicid={topicid}&action=postpageHobby".replace("{topicid}",
									String.valueOf(youngAct.getPostId())));
					intent.setClass(this, HuoDongWebViewActivity.class);
					startActivity(intent);
				} else {
					ToastUtil.show(mContext, "当前没有活动");
				}

				break;

			case 1: // 星道教育
				 Log.i(TAG, "======>>>进入-->>星道教育主页");
				 // The shortcut is looked up by its title, so it is created only when the launcher
				 // has no entry with that title.
				 if (!hasShortcut(this, getString(R.string.xingdao_usage))) {
					 createShortcut();
				 }
				Intent intent = new Intent(this, HomeActivity.class);
				startActivity(intent);
				break;
			}
		}
	}

	/**
	 * 创建桌面快捷方式 启动目标可以由用户指定（例如本身为一个Activity）
	 */
	private void createShortcut() {
		// The shortcut is requested by broadcasting to the launcher. It starts
		// StarShineUsageActivity, and its duplicate flag is false.
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 快捷方式名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getString(R.string.xingdao_usage));

		shortcut.putExtra("duplicate", false); // 不允许重复创建

		// 指定目标Activity
		Intent respondIntent = new Intent(getApplicationContext(),
				StarShineUsageActivity.class);
		// The MAIN action with the LAUNCHER category makes the shortcut start the activity the way
		// an app icon does.
		respondIntent.setAction(Intent.ACTION_MAIN);
		respondIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, respondIntent);

		// 快捷方式图标
		Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource
				.fromContext(getApplicationContext(),
						R.drawable.logo_starshine_usage);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);

		// The broadcast gives no reply, so success shows only through a later hasShortcut check.
		sendBroadcast(shortcut);
	}

	/**
	 * Finds the launcher provider's authority through the read-settings permission and queries its
	 * favorites table for rows whose title equals the given title. It returns true only if at
	 * least one row matches, and false when no provider is found or the query returns null.
	 */
	public boolean hasShortcut(Context context, String title) {
		boolean isInstallShortcut = false;
		final String AUTHORITY = getAuthorityFromPermission(context,
				READ_SETTINGS_PERMISSION);
		Log.i(TAG, "AUTHORITY======>>>" + AUTHORITY);
		if (AUTHORITY == null) {
			return false;
		}

		String url = "content://" + (AUTHORITY == null ? "" : AUTHORITY)
				+ "/favorites?notify=true";

		if (AUTHORITY == null) {
			if (Build.VERSION.SDK_INT < 8) {
				url = "content://com.android.launcher.settings/favorites?notify=true";
			} else {
				url = "content://com.android.launcher2.settings/favorites?notify=true";
			}
		}

		final Uri CONTENT_URI = Uri.parse(url);
		ContentResolver resolver = context.getContentResolver();
		String[] projection = new String[] { "title" };
		String selection = "title=?";
		// The title is bound as a selection argument to the ? placeholder, so quotes in it are not
		// parsed as SQL.
		String[] selectionArgs = new String[] { title };
		Cursor c = resolver.query(CONTENT_URI, projection, selection,
				selectionArgs, null);

		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		// The cursor is closed whether or not rows were found.
		if (c != null) {
			c.close();
		}

		return isInstallShortcut;
	}

	/**
	 * Scans the providers of every installed package and returns the authority of the first one
	 * whose read or write permission equals the given permission. It returns null for an empty
	 * permission or when nothing matches, and the match depends on the order of the
	 * installed-package list.
	 */
	private String getAuthorityFromPermission(Context context,
			String permission) {
		String authority = null;
		if (TextUtils.isEmpty(permission)) {
			return authority;
		}
		List<PackageInfo> packs = context.getPackageManager()
				.getInstalledPackages(PackageManager.GET_PROVIDERS);
		if (packs == null) {
			return null;
		}
		for (PackageInfo pack : packs) {
			ProviderInfo[] providers = pack.providers;
			if (providers != null) {
				for (ProviderInfo provider : providers) {
					if (permission.equals(provider.readPermission)
							|| permission.equals(provider.writePermission)) {
						return provider.authority;
					}
				}
			}
		}
		return authority;
	}

	/**
	 * Returns this app's label from its ApplicationInfo, passing on NameNotFoundException from the
	 * lookup.
	 */
	private String obtatinAppName(Context context)
			throws PackageManager.NameNotFoundException {
		PackageManager packageManager = context.getPackageManager();
		return packageManager.getApplicationLabel(
				packageManager.getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA)).toString();
	}

	// 再按一次退出应用
	@Override
	public void onBackPressed() {
		if (exitFlag) {

			// smallWindow is a static field shared with the floating-window code. Clearing it and
			// stopping the service remove the window before exit.
			if (MyWindowManager.smallWindow != null) {
				MyWindowManager.smallWindow.setVisibility(View.GONE);
				MyWindowManager.smallWindow = null;
				stopService(floatWindowServiceIntent); 
			}

			if (mHomeKeyEventReceiver != null) {
				unregisterReceiver(mHomeKeyEventReceiver);
				// Nulling the field stops onDestroy from unregistering the receiver a second time,
				// which would throw IllegalArgumentException.
				mHomeKeyEventReceiver = null;
			}

			finish();
		} else {
			exitFlag = true;
			ToastUtil.show(MainActivity.this, "再按一次退出应用");

			// The reset runs on the timer's own thread after 3000 ms. For example, presses at 0 s
			// and 2 s exit, while a press at 4 s counts as a new first press.
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					exitFlag = false;
				}
			}, 3000);
		}

	}

	@Override
	protected void onDestroy() {
		if (mHomeKeyEventReceiver != null) {
			unregisterReceiver(mHomeKeyEventReceiver);
			mHomeKeyEventReceiver = null;
		}
		if (mAutoShutdownReceiver != null) {
			unregisterReceiver(mAutoShutdownReceiver);
			mAutoShutdownReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Set in onCreate and reused by onBackPressed to stop the same service.
	 */
	Intent floatWindowServiceIntent;

	BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				Log.i(TAG, "======>>>mHomeKeyEventReceiver ======>>>onReceive");
				if (MyWindowManager.smallWindow != null) {
					// The window is only made INVISIBLE here, so it can be shown again later,
					// unlike the GONE and null used on exit.
					MyWindowManager.smallWindow.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Only this exact URL is handled. On success the reply is cast to
		// ResponseMsg<YoungActivity>.
		if ("http://client.app-host.example/ws/bbsws.do?action=getCurrentYoungActivity".equals(url)) {
			if (isSuccess) {
				@SuppressWarnings("unchecked")
				ResponseMsg<YoungActivity> resp = (ResponseMsg<YoungActivity>) json;
				youngAct = resp.getT();
				if (youngAct != null && gvAdapter != null) {
					// 更新第一个gv的item
					HomeItemAdapter.HomeItem hi = gvAdapter.getItem(0);
					hi.itemHuoDongTextLeft = youngAct.getTitle();
					gvAdapter.notifyDataSetChanged();
				}
			}

		}
	}

	/**
	 * An inner receiver, so shutdown runs on the enclosing activity. onCreate registers it with
	 * the shutdown permission.
	 */
	public class AutoShutdownReceiver extends BroadcastReceiver {
		public static final String ACTION_SHUT_DOWN = "com.app.star.action.SHUT_DOWN";

		public final String TAG = AutoShutdownReceiver.class.getSimpleName();

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_SHUT_DOWN.equals(action)) {
				Log.i(TAG, "MainActivity======>>>get the receiver from shutdown command");
				shutdown();
			}
		}
	}

	AutoShutdownReceiver mAutoShutdownReceiver;

	/**
	 * Starts an explicit component on the device. If no such activity is installed, startActivity
	 * throws ActivityNotFoundException.
	 */
	private void shutdown() {
		// 启动设备上自定义的关机程序
		ComponentName comp = new ComponentName("com.android.CustSysShutdown",
				"com.android.CustSysShutdown.MainActivity");

		Intent intent = new Intent();
		intent.setComponent(comp);
		startActivity(intent);
	}
}
