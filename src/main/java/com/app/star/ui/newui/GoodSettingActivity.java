/*
 * Builds a settings grid whose tiles depend on the current user's role code, and sends each tile
 * tap to another screen or to an update check. initView reads the user once into mCurrentUser and
 * fills a list of maps that SimpleAdapter binds into the grid. itemClick reads the same field
 * again and maps the tapped position to an action. Both methods must list tiles in the same order,
 * because taps are dispatched by position alone. Only role codes "3" and "4" get tiles; any other
 * code leaves the grid empty and taps do nothing.
 */
package com.app.star.ui.newui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.DatumActivity;
import com.app.star.ui.DealAppealListActivity;
import com.app.star.ui.ExchangeStarActivity;
import com.app.star.ui.ExperiencePavilionNewActivity;
import com.app.star.ui.QinRenTuanManagerHaveActiviy;
import com.app.star.ui.TurtorOrganizationActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodSettingActivity extends BaseActivity {
	private final static String TAG = null;
	@ViewInject(R.id.tv_more)
	TextView tv_more;

	@ViewInject(R.id.btn_left)
	TextView tv_back;

	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@ViewInject(R.id.gridView)
	GridView gridView;

	/**
	 * Set once in initView and read again on every tap, so both methods see the same role code;
	 * initView must run before any tap arrives.
	 */
	User mCurrentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good);
		// Injection must come before initView, which dereferences the injected views; without it
		// those fields stay null and setText throws.
		ViewUtils.inject(this);
		initView();
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		tv_title.setText(getResources().getString(R.string.str_good_setting));
		tv_more.setVisibility(View.GONE);

		// The returned user is dereferenced right away through getRolecode, so this screen needs a
		// stored user to open.
		mCurrentUser = DataUtils.getUser(mContext);
	
		// 生成动态数组，并且转载数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Role "3" gets nine tiles, in the order given by the Chinese comment below. Each tile is
		// a fresh map with a drawable id under ItemImage and a label under ItemText, the two keys
		// the adapter binds to the item layout.
		if(mCurrentUser.getRolecode().equals("3")) {	
			// 1资料、2亲人团、3版本升级、4投诉维权、5使用指南、6体验馆、7机构、8兑换、9设置支付密码
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_integrity_basic_info);// ；资料
			map.put("ItemText",
					getResources().getString(
							R.string.title_spirit_basic_info));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage",
					R.drawable.selector_integrity_family_management);// ;亲人团
			map.put("ItemText",
					getResources().getString(
							R.string.title_spirit_family_group_manager));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_integrity_update_app);// ；版本升级
			map.put("ItemText", getResources().getString(
					R.string.title_spirit_update_app));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_integrity_complaint);// ；投诉维权
			map.put("ItemText", getResources().getString(
					R.string.title_spirit_complaint_settlment));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_guidel_nor);// ；使用指南
			map.put("ItemText", getResources().getString(R.string.str_guide));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_set_up_the_nor);// ；体验馆
			map.put("ItemText", getResources().getString(
					R.string.title_experience_pavilion));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_training_institutions_nor);// ；机构
			map.put("ItemText",
					getResources().getString(R.string.str_tutor_organization));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_famous_people_focus);// ；兑换
			map.put("ItemText", getResources().getString(R.string.str_exchange));
			lstImageItem.add(map);
			
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_famous_people_focus);// ；设置支付密码
			map.put("ItemText",
					getResources().getString(R.string.title_set_pay_pwd));
			lstImageItem.add(map);
		} else if (mCurrentUser.getRolecode().equals("4")) {
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_integrity_basic_info);// ；资料
			map.put("ItemText",
					getResources().getString(
							R.string.title_spirit_basic_info));
			lstImageItem.add(map);


			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_integrity_update_app);// ；版本升级
			map.put("ItemText", getResources().getString(
					R.string.title_spirit_update_app));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.selector_integrity_complaint);// ；投诉维权
			map.put("ItemText", getResources().getString(
					R.string.title_spirit_complaint_settlment));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_guidel_nor);// ；使用指南
			map.put("ItemText", getResources().getString(R.string.str_guide));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_set_up_the_nor);// ；体验馆
			map.put("ItemText", getResources().getString(
					R.string.title_experience_pavilion));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_training_institutions_nor);// ；机构
			map.put("ItemText",
					getResources().getString(R.string.str_tutor_organization));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_famous_people_focus);// ；兑换
			map.put("ItemText", getResources().getString(R.string.str_exchange));
			lstImageItem.add(map);
			
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_famous_people_focus);// ；设置支付密码
			map.put("ItemText",
					getResources().getString(R.string.title_set_pay_pwd));
			lstImageItem.add(map);
		}
		// 生成适配器
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.happy_read_item,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 子项布局里的ImageView和TextView的ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gridView.setAdapter(saImageItems);
	}

	/**
	 * Dispatches a tap by grid position, using the same role test as initView. For example,
	 * position 2 runs the update check for role "3" but opens the complaint list for role "4".
	 * Cases 0 and 1 retarget this activity's own launch intent, so the extras it arrived with are
	 * passed on; the other cases build fresh intents.
	 */
	@OnItemClick(R.id.gridView)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = getIntent();
		if (mCurrentUser.getRolecode().equals("3")) {
			// 1资料、2亲人团、3版本升级、4投诉维权、5使用指南、6体验馆、7机构、8兑换、9设置支付密码
			switch (position) {
			case 0:
				intent = getIntent().setClass(this, DatumActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent = getIntent();
				intent.setClass(this, QinRenTuanManagerHaveActiviy.class);
				startActivity(intent);
				break;
			case 2:
				updateApp();
				break;
			case 3:
				Intent dealAppealIntent = new Intent(this, DealAppealListActivity.class);
				this.startActivity(dealAppealIntent);
				break;
			case 4:
				// The web view learns which content to load from the code extra; the role "4"
				// branch uses the same key and value.
				intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("code", "KEY_STARSSHINE_USAGE");
				this.startActivity(intent);
				break;
			case 5:
				toExperiencePavilion();
				break;
			case 6:
				toTutorOrganization();
				break;
			case 7:
				toExchangeUI();
				break;
			case 8:
				// Pay-password setup goes through the shared navigation helper instead of an
				// explicit intent here.
				NavigationUtils.toSetPayPwdUI(getContext());
				break;
			default:
				break;
			}
		} else if (mCurrentUser.getRolecode().equals("4")) {
			// Positions here are shifted by one against the role "3" switch because the
			// family-group tile is absent. Adding or reordering tiles in initView needs matching
			// changes in both switches.
			switch (position) {
			case 0:
				intent = getIntent().setClass(this, DatumActivity.class);
				startActivity(intent);
				break;
			case 1:
				updateApp();
				break;
			case 2:
				Intent dealAppealIntent = new Intent(this, DealAppealListActivity.class);
				this.startActivity(dealAppealIntent);
				break;
			case 3:
				intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("code", "KEY_STARSSHINE_USAGE");
				this.startActivity(intent);
				break;
			case 4:
				toExperiencePavilion();
				break;
			case 5:
				toTutorOrganization();
				break;
			case 6:
				toExchangeUI();
				break;
			case 7:
				NavigationUtils.toSetPayPwdUI(getContext());
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Opens the exchange screen with a fresh intent, so none of this activity's extras are
	 * forwarded; the two helpers below work the same way.
	 */
	private void toExchangeUI() {
		Log.i(TAG, "------》》》进入兑换");
		Intent intent = new Intent(this, ExchangeStarActivity.class);
		startActivity(intent);
	}

	private void toExperiencePavilion() {
		Log.i(TAG, "------》》》进入体验馆");
		Intent intent = new Intent(this, ExperiencePavilionNewActivity.class);
		startActivity(intent);
	}

	private void toTutorOrganization() {
		Log.i(TAG, "------》》》进入体验馆");
		Intent intent = new Intent(this, TurtorOrganizationActivity.class);
		startActivity(intent);
	}

	/**
	 * Shows the installed versionCode in a toast, then asks the Umeng update agent to check for a
	 * newer build and reports the result through the listener. With versionCode 12, the toast
	 * reads the current-version label followed by "(12)...". If the package lookup fails, the
	 * toast is skipped but the check still runs.
	 */
	private void updateApp() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			int verCode = info.versionCode;
			ToastView toast = ToastView
					.makeText(
							this,
							getResources().getString(
									R.string.title_spirit_your_current_version)
									+ "("
									+ verCode
									+ ")...");
			toast.show();
		} catch (PackageManager.NameNotFoundException e) {
		}

		// The listener is registered before forceUpdate so it is in place when this check returns.
		// Status values outside 0 to 3 fall through the switch and show nothing.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(GoodSettingActivity.this,
							updateInfo);
					break;
				case 1: // has no update
					ToastView toast = ToastView.makeText(
							GoodSettingActivity.this,
							getResources().getString(
									R.string.title_spirit_have_no_new_version));
					toast.show();
					break;
				case 2: // none wifi
					toast = ToastView.makeText(GoodSettingActivity.this,
							getResources().getString(
									R.string.title_spirit_have_no_wifi));
					toast.show();
					break;
				case 3: // time out
					toast = ToastView.makeText(GoodSettingActivity.this,
							getResources().getString(
									R.string.title_spirit_time_out));
					toast.show();
					break;
				}
			}
		});
		// Starts the check; its result arrives later through the listener set above.
		UmengUpdateAgent.forceUpdate(this);
	}

	/**
	 * 控制头部的点击事件
	 */
	@OnClick({ R.id.btn_left })
	public void onClick(View view) {
		// Only the back button is bound to this handler, so the one live case closes the screen.
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转头部的事件
	 */
	public <T> void opentionIntent(boolean isCreate, String code,
			String title, Class<T> t) {
		// Puts isCreate, title and code on this activity's own launch intent and retargets it to
		// t. Existing extras travel along, and these three keys replace any earlier values with
		// the same names.
		Intent i = getIntent();
		i.putExtra("isCreate", isCreate);
		i.putExtra("title", title);
		i.putExtra("code", code);
		i.setClass(this, t);
		startActivity(i);

	}
}
