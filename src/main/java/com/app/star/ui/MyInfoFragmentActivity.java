/*
 * Shows a grid of personal-menu tiles whose set and order depend on the signed-in user's rolecode
 * ("2", "3" or "4"). Tapping a tile opens the screen behind it, and a long press adds a
 * home-screen shortcut for it. onCreate builds the tiles through initView1, which also starts
 * background requests for the user's child and family-group members through a UserModel that
 * answers in OnMessageResponse. That callback fills shared fields (myChild, mQunMembers,
 * user_names) and, when an isReGet flag shows the user is waiting, finishes the dialog flow that
 * clickMyPromise began. A second after each resume the activity asks for the count of pending
 * complaints and shows it as a badge on the complaint tile.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.HomeItemAdapter;
import com.app.star.adapter.HomeItemAdapter.HomeItem;
import com.app.star.dialog.ReqCheckHomeworkReportDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.Student;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ModuleOpenUtils;
import com.app.star.util.ShortCutUtils;
import com.app.star.util.ToastUtil;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is also the BusinessResponse for mUserModel, so every request started through
 * mUserModel comes back through OnMessageResponse and is told apart there only by its url.
 */
@SuppressWarnings({ "rawtypes" })
public class MyInfoFragmentActivity extends MyBaseFragmentActivity implements
		BusinessResponse {

	// Filled by ViewUtils.inject in onCreate and null until then, so nothing may use it before
	// that call.
	@ViewInject(R.id.GridView01)
	private GridView gv;
	// Cancelled at the start of each OnMessageResponse whenever it is non-null.
	ProgressDialog dlg;

	// Copy of user.getRolecode() taken by the list builders; itemClick, itemLongClick,
	// clickMyPromise and the appeal badge all branch on it, so it must be set before any tile can
	// be tapped.
	String rolecode;

	// Shared request channel: every request started on it answers through this activity's
	// OnMessageResponse, because onCreate registers the activity as its listener.
	UserModel mUserModel;
	// Family-group members from the last successful group reply, filtered in OnMessageResponse to
	// other users with rolecode "2" and a pet name; entry i here matches user_names[i].
	List<QunMember> mQunMembers;
	boolean isInputPassword = false;

	// Order matters here: ViewUtils.inject must follow setContentView because it looks gv up in
	// that layout, and initView1 must come last because it uses both gv and mUserModel.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		ViewUtils.inject(this);
		mUserModel = new UserModel(this);
		// Registered before initView1 runs so that the replies to the requests initView1 starts
		// are delivered to OnMessageResponse.
		mUserModel.addResponseListener(this);
		initView1();
	}

	// Signed-in user read from DataUtils by the list builders; getWaitingDealAppealNum and the
	// dialog flows read it, relying on onCreate having run initView1 first.
	User user;

	// Older tile builder, marked deprecated, that starts the same requests as initView1 but builds
	// one shared list with role tiles appended and ends every list with update, online charge and
	// about us. For rolecode "4" this gives seven tiles (0 achievement, 1 basic info, 2 promise, 3
	// workpaper, 4 update, 5 online charge, 6 about us), the layout that the "4" cases 5 and 6 in
	// itemClick and itemLongClick address.
	@Deprecated
	private void initView() {

		user = DataUtils.getUser(MyInfoFragmentActivity.this);
		isMyFruit = false;
		// Rolecode "3" asks for both its child and its family group by its own uid; rolecode "4"
		// asks for the group of the user held in invite_uid. Other roles start no requests.
		if ("3".equals(user.getRolecode())) {
			mUserModel.getMyChild(new StringBuilder(String.valueOf(user
					.getUid())).toString());
			mUserModel.getQinRenTuanInfo(new StringBuilder(String.valueOf(user
					.getUid())).toString());
		} else if ("4".equals(user.getRolecode())) {
			mUserModel.getQinRenTuanInfo(new StringBuilder(String.valueOf(user
					.getInvite_uid())).toString());
		}
		rolecode = user.getRolecode();
		gv.setNumColumns(4);
		homeItems = new ArrayList<HomeItem>();

		HomeItem item = new HomeItem(R.drawable.my_info_wdzg,
				getResources().getString(R.string.title_spirit_achievement),
				null);
		homeItems.add(item);
		HomeItem item1 = new HomeItem(R.drawable.datume,
				getResources().getString(R.string.title_spirit_basic_info),
				null);
		homeItems.add(item1);
		HomeItem item2 = new HomeItem(R.drawable.my_yueding,
				getResources().getString(R.string.title_spirit_my_promise),
				null);
		homeItems.add(item2);
		// Rolecode "4" adds nothing at this point; its only extra is the workpaper tile added
		// below.
		if ("4".equals(rolecode)) {

		} else if ("3".equals(rolecode)) {
			HomeItem item3 = new HomeItem(R.drawable.my_info_gyhz,
					getResources().getString(R.string.title_spirit_about_child),
					null);
			homeItems.add(item3);
			HomeItem item4 = new HomeItem(R.drawable.my_info_lspy,
					getResources().getString(R.string.title_spirit_teacher_comment), null);
			homeItems.add(item4);
			HomeItem item5 = new HomeItem(R.drawable.my_info_qrgl, getResources().getString(R.string.title_spirit_family_group_manager), null);
			homeItems.add(item5);
			HomeItem item6 = new HomeItem(R.drawable.my_info_yly, getResources().getString(R.string.title_spirit_entertainment_manager), null);
			homeItems.add(item6);
			HomeItem item7 = new HomeItem(R.drawable.ttxs_tbsp, getResources().getString(R.string.title_spirit_complaint_settlment), null);
			homeItems.add(item7);
		} else {
			// 老师
			HomeItem item7 = new HomeItem(R.drawable.ttxs_tbsp, getResources().getString(R.string.title_spirit_complaint_settlment), null);
			homeItems.add(item7);
		}

		// Workpaper follows the role tiles, so it lands at position 8 for "3" and at position 3
		// for "4".
		if ("4".equals(rolecode) || "3".equals(rolecode)) {
			HomeItem item8 = new HomeItem(R.drawable.my_info_gxapp, getResources().getString(R.string.title_spirit_workpaper), null);
			homeItems.add(item8);
		}

		// These three tiles close every list; for rolecode "3" they take positions 9, 10 and 11.
		HomeItem item9 = new HomeItem(R.drawable.my_info_gxapp, getResources().getString(R.string.title_spirit_update_app), null);
		homeItems.add(item9);
		HomeItem item10 = new HomeItem(R.drawable.my_info_onlien_recharge, getResources().getString(R.string.title_online_charge), null);
		homeItems.add(item10);
		HomeItem item11 = new HomeItem(R.drawable.my_info_about_us, getResources().getString(R.string.title_about_us), null);
		homeItems.add(item11);
		
		// The adapter is handed homeItems itself, and the appeal badge later edits tiles through
		// the adapter's getItem.
		mHomeItemAdapter = new HomeItemAdapter(
				MyInfoFragmentActivity.this, homeItems);
		gv.setAdapter(mHomeItemAdapter);
	}
	
	// Current tile builder, called from onCreate. It starts the same background requests as
	// initView and then builds one of three fixed lists: five tiles for "4", eleven for "3" and
	// four for any other rolecode, a list the click handlers act on only for "2". The order of
	// homeItems is the contract with itemClick and itemLongClick, which switch on the tapped
	// position, so a tile moved here must be moved in their cases too.
	private void initView1() {

		user = DataUtils.getUser(MyInfoFragmentActivity.this);
		// Reset here so that OnMessageResponse treats a group reply as the source of the teacher
		// list rather than searching it for a child's results.
		isMyFruit = false;
		// These replies arrive later and only fill myChild, mQunMembers and user_names, so
		// building the tiles does not wait for them.
		if ("3".equals(user.getRolecode())) {
			mUserModel.getMyChild(new StringBuilder(String.valueOf(user
					.getUid())).toString());
			mUserModel.getQinRenTuanInfo(new StringBuilder(String.valueOf(user
					.getUid())).toString());
		} else if ("4".equals(user.getRolecode())) {
			mUserModel.getQinRenTuanInfo(new StringBuilder(String.valueOf(user
					.getInvite_uid())).toString());
		}
		rolecode = user.getRolecode();
		// With four columns, the eleven tiles for "3" fill two rows of four and a third row of
		// three.
		gv.setNumColumns(4);
		// A fresh list on each call, so tiles from an earlier build never carry over.
		homeItems = new ArrayList<HomeItem>();

		// Rolecode "4" positions: 0 achievement, 1 basic info, 2 promise, 3 workpaper, 4 update.
		if ("4".equals(rolecode)) {
			HomeItem item = new HomeItem(R.drawable.selector_integrity_my_result,
					getResources().getString(R.string.title_spirit_achievement),
					null);
			homeItems.add(item);
			HomeItem item1 = new HomeItem(R.drawable.selector_integrity_basic_info,
					getResources().getString(R.string.title_spirit_basic_info),
					null);
			homeItems.add(item1);
			HomeItem item2 = new HomeItem(R.drawable.selector_integrity_convention,
					getResources().getString(R.string.title_spirit_my_promise),
					null);
			homeItems.add(item2);
			HomeItem item10 = new HomeItem(R.drawable.selector_integrity_homework_present,
					getResources().getString(R.string.title_spirit_workpaper), null);
			homeItems.add(item10);
			HomeItem item9 = new HomeItem(R.drawable.selector_integrity_update_app,
					getResources().getString(R.string.title_spirit_update_app), null);
			homeItems.add(item9);
		} else if ("3".equals(rolecode)) {
			HomeItem item = new HomeItem(R.drawable.selector_integrity_my_result,
					getResources().getString(R.string.title_spirit_achievement),
					null);
			homeItems.add(item);
			HomeItem item1 = new HomeItem(R.drawable.selector_integrity_basic_info,
					getResources().getString(R.string.title_spirit_basic_info),
					null);
			homeItems.add(item1);
			HomeItem item2 = new HomeItem(R.drawable.selector_integrity_convention,
					getResources().getString(R.string.title_spirit_my_promise),
					null);
			homeItems.add(item2);
			HomeItem item3 = new HomeItem(R.drawable.selector_integrity_about_child,
					getResources().getString(R.string.title_spirit_about_child),
					null);
			homeItems.add(item3);
			HomeItem item4 = new HomeItem(R.drawable.selector_daydayup_teacher_evaluation,
					getResources().getString(R.string.title_spirit_teacher_comment), null);
			homeItems.add(item4);
			HomeItem item5 = new HomeItem(R.drawable.selector_integrity_family_management, getResources().getString(R.string.title_spirit_family_group_manager), null);
			homeItems.add(item5);
			HomeItem item6 = new HomeItem(R.drawable.selector_integrity_paradise_management, getResources().getString(R.string.title_spirit_entertainment_manager), null);
			homeItems.add(item6);
			HomeItem item7 = new HomeItem(R.drawable.selector_integrity_complaint, getResources().getString(R.string.title_spirit_complaint_settlment), null);
			homeItems.add(item7);
			HomeItem item10 = new HomeItem(R.drawable.selector_integrity_homework_present,
					getResources().getString(R.string.title_spirit_workpaper), null);
			homeItems.add(item10);
			HomeItem item9 = new HomeItem(R.drawable.selector_integrity_update_app,
					getResources().getString(R.string.title_spirit_update_app), null);
			homeItems.add(item9);
			HomeItem item8 = new HomeItem(R.drawable.icon_online_top_up_focus, getResources().getString(R.string.title_online_charge), null);
			homeItems.add(item8);
		} else {
			// 老师
			HomeItem item = new HomeItem(R.drawable.selector_integrity_my_result,
					getResources().getString(R.string.title_spirit_achievement),
					null);
			homeItems.add(item);
			HomeItem item1 = new HomeItem(R.drawable.selector_integrity_basic_info,
					getResources().getString(R.string.title_spirit_basic_info),
					null);
			homeItems.add(item1);
			HomeItem item2 = new HomeItem(R.drawable.selector_integrity_convention,
					getResources().getString(R.string.title_spirit_my_promise),
					null);
			homeItems.add(item2);
			
			// Any other rolecode ends with update at position 3, the position the "2" case 3 in
			// itemClick handles.
			HomeItem item9 = new HomeItem(R.drawable.selector_integrity_update_app,
					getResources().getString(R.string.title_spirit_update_app), null);
			homeItems.add(item9);
			
		}

		
		// A new adapter replaces whatever adapter the grid held before.
		mHomeItemAdapter = new HomeItemAdapter(
				MyInfoFragmentActivity.this, homeItems);
		gv.setAdapter(mHomeItemAdapter);
	}

	// The count is requested one second after each resume. The Handler is created on the main
	// thread, so both the runnable and the request it starts run there.
	@Override
	protected void onResume() {
		super.onResume();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Each resume allows one fresh retry if this request fails; OnMessageResponse sets
				// the flag when it retries.
				appealNumAskedAgain = false;
				getWaitingDealAppealNum();
			}
		}, 1000);
	}

	// Limits the appeal-count request to one repeat per scheduled ask: while false, a failed reply
	// triggers one more request and sets it.
	private boolean appealNumAskedAgain = false;

	// Only rolecodes "3" and "2" ask for the count, sending the uid as a string and "2" as the
	// second argument. This reads the user field, so initView1 must already have run.
	private void getWaitingDealAppealNum() {
		if ("3".equals(user.getRolecode())
				|| "2".equals(user.getRolecode())) {
			mUserModel.getWaitingDealAppealNum(String.valueOf(user.getUid()),
					String.valueOf(2));
		}
	}

	// Alternative builder that uses a SimpleAdapter, where each tile is a map whose "ItemImage"
	// and "ItemText" values are bound to R.id.ItemImage and R.id.ItemText in the happy_read_item
	// layout. Unlike the other builders it also requests the child and group for rolecode "2", and
	// gives "2" a complaint tile at position 3 ahead of update at 4.
	private void initData() {
		user = DataUtils.getUser(this);

		isMyFruit = false;
		if ("3".equals(user.getRolecode())
				|| "2".equals(user.getRolecode())) {
			mUserModel.getMyChild(new StringBuilder(String.valueOf(user
					.getUid())).toString());
			mUserModel.getQinRenTuanInfo(new StringBuilder(String.valueOf(user
					.getUid())).toString());
		} else if ("4".equals(user.getRolecode())) {
			mUserModel.getQinRenTuanInfo(new StringBuilder(String.valueOf(user
					.getInvite_uid())).toString());
		}
		getIntent();
		rolecode = user.getRolecode();
		gv.setNumColumns(4);
		// Keys in each map must match the from array passed to the SimpleAdapter below, or that
		// tile shows no image or text.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.my_info_wdzg);
		map.put("ItemText", getResources().getString(R.string.title_spirit_achievement));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.datume);
		map.put("ItemText", "基本信息");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.my_yueding);
		map.put("ItemText", getResources().getString(R.string.title_spirit_my_promise));
		lstImageItem.add(map);
		if ("4".equals(rolecode)) {

		} else if ("3".equals(rolecode)) {
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.my_info_gyhz);
			map.put("ItemText", "关于孩子");
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.my_info_lspy);
			map.put("ItemText", getResources().getString(R.string.title_spirit_teacher_comment));
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.my_info_qrgl);
			map.put("ItemText", "亲人团管理");
			lstImageItem.add(map);

			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.my_info_yly);
			map.put("ItemText", "益乐园管理");
			lstImageItem.add(map);
			
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.ttxs_tbsp);
			map.put("ItemText", "处理申诉");
			lstImageItem.add(map);
		} else if ("2".equals(rolecode)) {
			map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.ttxs_tbsp);
			map.put("ItemText", "处理申诉");
			lstImageItem.add(map);
		}

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.my_info_gxapp);
		map.put("ItemText", "更新APP");
		lstImageItem.add(map);
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.happy_read_item, new String[] { "ItemImage",
						"ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		gv.setAdapter(saImageItems);
	}

	// Adds a launcher shortcut for the long-pressed tile, keyed by the tile's title string and
	// checked with hasShortcut first so that an existing shortcut with that title is not added
	// again. Cases are grid positions for the same rolecodes as itemClick. Positions without a
	// case, such as update, are ignored, and rolecodes other than "2", "3" and "4" do nothing.
	@OnItemLongClick(R.id.GridView01)
	public void itemLongClick(final AdapterView<?> parent, View view,
			int position, long id) {

		if ("4".equals(rolecode)) {
			switch (position) {
			case 0: // 我的战果
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_achievement))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_achievement),
							ClickMySuccessResultActivity.class,
							R.drawable.my_info_wdzg);
				}
				break;
			case 1: // 基本信息
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_basic_info))) {

					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_basic_info),
							DatumActivity.class, R.drawable.datume);
				}
				break;
			case 2: // 我的约定
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_my_promise))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_my_promise),
							MyPromiseActivity.class, R.drawable.my_yueding);
				}
				break;
			case 3: // 工作汇报
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_workpaper))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_workpaper),
							WorkReportActivity.class, R.drawable.my_info_gxapp);

				}
				break;
			case 5:
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_online_charge))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_online_charge),
							OnlineRechargeActivity.class, R.drawable.my_info_onlien_recharge);
				}
				break;
			case 6:
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_about_us))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_about_us),
							AboutUsActivity.class, R.drawable.my_info_about_us);
				}
				break;
			}
		} else if ("3".equals(rolecode)) {
			// For "3", positions 4 (teacher comment) and 9 (update) have no case and make no
			// shortcut.
			switch (position) {
			case 0: // 我的战果
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_achievement))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_achievement),
							ClickMySuccessResultActivity.class,
							R.drawable.my_info_wdzg);
				}
				break;
			case 1: // 基本信息
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_basic_info))) {

					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_basic_info),
							DatumActivity.class, R.drawable.datume);
				}
				break;
			case 2: // 我的约定
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_my_promise))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_my_promise),
							MyPromiseActivity.class, R.drawable.my_yueding);
				}
				break;
			case 3: // 关于孩子
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_about_child))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_about_child),
							AboutChildActivity.class, R.drawable.my_info_gyhz);
				}
				break;
			case 5: // 亲人团管理
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_family_group_manager))) {
					ShortCutUtils.createShortcut(mContext,
							getResources().getString(R.string.title_spirit_family_group_manager),
							QinRenTuanManagerHaveActiviy.class,
							R.drawable.my_info_qrgl);
				}
				break;
			case 6: // 益乐园管理
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_entertainment_manager))) {
					ShortCutUtils.createShortcut(mContext,
							getResources().getString(R.string.title_spirit_entertainment_manager),
							YiLeYuanManagerActivity.class,
							R.drawable.my_info_yly);
				}
				break;
			case 7: // 处理申诉
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_complaint_settlment))) {
					ShortCutUtils.createShortcut(mContext,
							getResources().getString(R.string.title_spirit_complaint_settlment),
							DealAppealListActivity.class,
							R.drawable.ttxs_tbsp);
				}
				break;
			case 8: // 工作汇报
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_workpaper))) {
					ShortCutUtils.createShortcut(mContext,
							getResources().getString(R.string.title_spirit_workpaper),
							WorkReportActivity.class, R.drawable.my_info_gxapp);
				}
				break;
			case 10:
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_online_charge))) {
					ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_online_charge),
							OnlineRechargeActivity.class, R.drawable.my_info_onlien_recharge);
				}
				break;
			case 11:
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_about_us))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_about_us),
							AboutUsActivity.class, R.drawable.my_info_about_us);
				}
				break;
			}
		} else if ("2".equals(rolecode)) {
			switch (position) {
			case 0: // 我的战果
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_achievement))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_achievement),
							ClickMySuccessResultActivity.class,
							R.drawable.my_info_wdzg);
				}
				break;
			case 1: // 基本信息
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_basic_info))) {

					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_basic_info),
							DatumActivity.class, R.drawable.datume);
				}
				break;
			case 2: // 我的约定
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_spirit_my_promise))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_spirit_my_promise),
							MyPromiseActivity.class, R.drawable.my_yueding);
				}
				break;
			case 4:
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_online_charge))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_online_charge),
							OnlineRechargeActivity.class, R.drawable.my_info_onlien_recharge);
				}
				break;
			case 5:
				if (!ShortCutUtils.hasShortcut(mContext,
						getResources().getString(R.string.title_about_us))) {
					ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_about_us),
							AboutUsActivity.class, R.drawable.my_info_about_us);
				}
				break;
			}
		} 
	}

	// Opens the screen behind the tapped tile. For rolecode "4", each case first asks
	// ModuleOpenUtils about the target, named by this class's simple name and the target's, and
	// does nothing when the answer is false; "3" and "2" open their targets directly. Cases using
	// getIntent().setClass reuse this activity's launch Intent, so its extras travel to the
	// target, and because setClass changes that same object, later getIntent calls return it with
	// the new class.
	@OnItemClick(R.id.GridView01)
	public void itemClick(final AdapterView<?> parent, View view, int position,
			long id) {

		Intent intent = null;
		if ("4".equals(rolecode)) {
			switch (position) {
			case 0: // 我的战果
				if (ModuleOpenUtils.isOpenModule(mContext, MyInfoFragmentActivity.class.getSimpleName(), ClickMySuccessResultActivity.class.getSimpleName())) {
					intent = this.getIntent().setClass(this,
							ClickMySuccessResultActivity.class);
					this.startActivity(intent);
				}
				break;
			case 1: // 基本信息
				if (ModuleOpenUtils.isOpenModule(mContext, MyInfoFragmentActivity.class.getSimpleName(), DatumActivity.class.getSimpleName())) {
					intent = this.getIntent().setClass(this, DatumActivity.class);
					this.startActivity(intent);
				}
				break;
			case 2: // 我的约定
				if (ModuleOpenUtils.isOpenModule(mContext, MyInfoFragmentActivity.class.getSimpleName(), MyPromiseActivity.class.getSimpleName())) {
					clickMyPromise();
				}
				break;
			case 3: // 工作汇报
				if (ModuleOpenUtils.isOpenModule(mContext, MyInfoFragmentActivity.class.getSimpleName(), WorkReportActivity.class.getSimpleName())) {
					stepIntoWorkpaper();
				}
				break;
			case 4: // 更新APP
				// The update tile has no activity of its own, so its check passes the GXAPP
				// constant's name in place of a class name.
				if (ModuleOpenUtils.isOpenModule(mContext, MyInfoFragmentActivity.class.getSimpleName(), FuncConstants.GXAPP.name())) {
					updateApp();
				}
				break;
			case 5: // 在线充值
				if (ModuleOpenUtils.isOpenModule(mContext, MyInfoFragmentActivity.class.getSimpleName(), OnlineRechargeActivity.class.getSimpleName())) {
					Intent intentToOnlineRecharge = new Intent(this,OnlineRechargeActivity.class);
					this.startActivity(intentToOnlineRecharge);
				}
				break;
			case 6: // 关于我们
				if (ModuleOpenUtils.isOpenModule(mContext, MyInfoFragmentActivity.class.getSimpleName(), AboutUsActivity.class.getSimpleName())) {
					intent = new Intent(this,AboutUsActivity.class);
					this.startActivity(intent);
				}
				break;
			}
		} else if ("3".equals(rolecode)) {
			// For "3" the cases follow the initView1 list; for example, position 7 is the
			// complaint tile and position 8 is workpaper.
			switch (position) {
			case 0: // 我的战果
				intent = this.getIntent().setClass(this,ClickMySuccessResultActivity.class);
				this.startActivity(intent);
				break;
			case 1: // 基本信息
				intent = this.getIntent().setClass(this, DatumActivity.class);
				this.startActivity(intent);

				break;
			case 2: // 我的约定
				clickMyPromise();
				break;
			case 3: // 关于孩子
				intent = this.getIntent().setClass(this,AboutChildActivity.class);
				this.startActivity(intent);

				break;
			// Teacher comment only shows a toast and opens nothing.
			case 4: // 老师评语
				ToastUtil.show(this,getResources().getString(R.string.title_spirit_function_in_next_version));
				break;
			case 5: // 亲人团管理
				intent = this.getIntent().setClass(this,QinRenTuanManagerHaveActiviy.class);
				this.startActivity(intent);
				break;
			case 6: // 益乐园管理
				intent = this.getIntent().setClass(this,YiLeYuanManagerActivity.class);
				this.startActivity(intent);
				break;
			case 7: // 处理申诉
				// Opened with a fresh Intent, so unlike the getIntent cases above, the complaint
				// list gets none of this activity's launch extras.
				Intent dealAppealIntent = new Intent(this, DealAppealListActivity.class);
				startActivity(dealAppealIntent);
				break;
			case 8: // 工作汇报
				stepIntoWorkpaper();
				break;
			case 9: // 更新APP
				updateApp();
				break;
			case 10:
				Intent intent2 = new Intent(this, OnlineRechargeActivity.class);
				startActivity(intent2);
				break;
			case 11:
				intent = new Intent(this, AboutUsActivity.class);
				this.startActivity(intent);
				break;
			}
		} else if ("2".equals(rolecode)) {
			switch (position) {
			case 0: // 我的战果
				intent = this.getIntent().setClass(this,ClickMySuccessResultActivity.class);
				this.startActivity(intent);
				break;
			case 1: // 基本信息
				intent = this.getIntent().setClass(this, DatumActivity.class);
				this.startActivity(intent);

				break;
			case 2: // 我的约定
				clickMyPromise();
				break;
			case 3: // 更新APP
				updateApp();
				break;
			case 4: // 在线充值
				Intent intentToOnlineRecharge = new Intent(this, OnlineRechargeActivity.class);
				this.startActivity(intentToOnlineRecharge);
				break;
			case 5: // 关于我们
				Intent intent2 = new Intent(this, AboutUsActivity.class);
				this.startActivity(intent2);
				break;
			}
		}
	}

	// Uses a fresh Intent, so none of this activity's launch extras reach the work report screen.
	private void stepIntoWorkpaper() {
		Intent intent = new Intent(this, WorkReportActivity.class);
		this.startActivity(intent);
	}

	// First shows the installed versionCode, so versionCode 23 gives the version text followed by
	// "(23)...". If the package lookup fails, only that toast is skipped and the check still runs.
	// The listener is registered before forceUpdate so the result of that check reaches it; a
	// status outside 0 to 3 shows nothing.
	private void updateApp() {
		PackageManager manager;
		PackageInfo info = null;
		int version = 0;

		manager = this.getPackageManager();
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionCode;

			ToastView toastView = ToastView.makeText(
					MyInfoFragmentActivity.this,
					new StringBuilder()
							.append(getResources()
									.getString(
											R.string.title_spirit_your_current_version))
							.append("(").append(version).append(")...")
							.toString());
			toastView.show();
		} catch (PackageManager.NameNotFoundException e) {
		}

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus,
					UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(
							MyInfoFragmentActivity.this, updateInfo);
					break;
				case 1: // has no update
					ToastView toastView = ToastView
							.makeText(
									MyInfoFragmentActivity.this,
									getResources()
											.getString(
													R.string.title_spirit_have_no_new_version));
					toastView.show();
					break;
				case 2: // none wifi
					ToastView toastView2 = ToastView
							.makeText(
									MyInfoFragmentActivity.this,
									getResources()
											.getString(
													R.string.title_spirit_have_no_wifi));
					toastView2.show();
					break;
				case 3: // time out
					ToastView toastView3 = ToastView.makeText(
							MyInfoFragmentActivity.this,
							getResources().getString(
									R.string.title_spirit_time_out));
					toastView3.show();
					break;
				}

			}
		});
		UmengUpdateAgent.forceUpdate(MyInfoFragmentActivity.this);
	}

	// Asks whose promises to open, with choices from a string array picked by rolecode, and starts
	// MyPromiseActivity with a selectType extra of 0, 1 or 2 and a needGetUser flag. A choice that
	// needs data not yet loaded sets isReGetChild or isReGetTeacher and starts a request, and
	// OnMessageResponse finishes the step when the reply arrives.
	private void clickMyPromise() {

		// Rolecode "2": choice 0 picks a student from a list fetched now, and choice 1 opens the
		// user's own promises with selectType 0.
		if ("2".equals(rolecode)) {
			final String[] items = getResources().getStringArray(
					R.array.spirit_teacher_person_array);
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(
									R.string.title_spirit_please_choose))
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = null;
							switch (which) {
							case 0: // 学生
								// A separate UserModel with its own listener keeps the student
								// list out of OnMessageResponse. That listener ignores url and
								// isSuccess and passes json straight to showSelectChildrenDialog,
								// which shows a toast when the list is null or empty.
								UserModel userModel = new UserModel(
										MyInfoFragmentActivity.this);
								userModel
										.addResponseListener(new BusinessResponse() {
											@Override
											public void OnMessageResponse(
													String url, Object json,
													boolean isSuccess) {
												@SuppressWarnings("unchecked")
												List<Student> students = (List<Student>) json;
												showSelectChildrenDialog(students);

											}
										});
								userModel
										.getStudents(new StringBuilder(
												String.valueOf(user.getUid()))
												.toString());

								break;
							case 1: // 自己
								intent = new Intent(
										MyInfoFragmentActivity.this,
										MyPromiseActivity.class);
								intent.putExtra("selectType", 0);
								intent.putExtra("needGetUser", false);
								MyInfoFragmentActivity.this
										.startActivity(intent);
								break;
							}
						}
					}).create();
			dialog.show();
		} else {

			// From itemClick only rolecodes "3" and "4" reach this branch, so items comes from one
			// of the two arrays.
			String[] items = null;
			if ("3".equals(rolecode)) {
				items = getResources().getStringArray(
						R.array.spirit_adult_person_array);
			} else if ("4".equals(rolecode)) {
				items = getResources().getStringArray(
						R.array.spirit_child_person_array);
			}
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(
									R.string.title_spirit_please_choose))
					.setItems(items, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = null;
							switch (which) {
							case 0: // 自己
								intent = new Intent(
										MyInfoFragmentActivity.this,
										MyPromiseActivity.class);
								intent.putExtra("selectType", 1);
								if ("3".equals(rolecode)) {
									intent.putExtra("needGetUser", false);
								} else if ("4".equals(rolecode)) {
									intent.putExtra("needGetUser", true);
								}
								MyInfoFragmentActivity.this
										.startActivity(intent);
								break;

							case 1: // 孩子
								// 取得数据
								intent = new Intent(
										MyInfoFragmentActivity.this,
										MyPromiseActivity.class);
								intent.putExtra("selectType", 2);
								if ("3".equals(rolecode)) {
									// For "3" the child must be known. If myChild has not arrived,
									// the flag is set, the request is repeated, and break leaves
									// the switch before startActivity; the getMyChild reply then
									// opens the screen.
									if (myChild == null) {
										isReGetChild = true;
										mUserModel
												.getMyChild(new StringBuilder(
														String.valueOf(user
																.getUid()))
														.toString());
										break;
									} else {
										intent.putExtra("needGetUser", true);
										intent.putExtra("myChild", myChild);
									}
								} else if ("4".equals(rolecode)) {
									intent.putExtra("needGetUser", false);
								}
								MyInfoFragmentActivity.this
										.startActivity(intent);
								break;
							case 2: // 老师
								// 取得数据
								if (mQunMembers == null
										|| mQunMembers.isEmpty()) {
									// An empty list counts as not loaded. The group is requested
									// again with the same id initView1 used for this role, and
									// because isReGetTeacher is set, the reply shows the teacher
									// picker.
									isReGetTeacher = true;
									if ("3".equals(user.getRolecode())) {
										mUserModel
												.getQinRenTuanInfo(new StringBuilder(
														String.valueOf(user
																.getUid()))
														.toString());
									} else if ("4".equals(user.getRolecode())) {
										mUserModel
												.getQinRenTuanInfo(new StringBuilder(
														String.valueOf(user
																.getInvite_uid()))
														.toString());
									}

								} else {
									showSelectTeacherDialog();
								}

								break;
							}
						}
					}).create();
			dialog.show();
		}
	}

	// Lists user_names and, on a pick, copies the matching QunMember into a new User sent as the
	// "teacher" extra. It relies on user_names and mQunMembers being built together in
	// OnMessageResponse, so that index which names the same member in both. myChild is sent as
	// well and is null if the child has not loaded.
	private void showSelectTeacherDialog() {

		if (user_names == null || user_names.length == 0) {
			ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_teacher));
			return;
		}
		new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.title_spirit_please_choose))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(user_names, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								MyInfoFragmentActivity.this,
								MyPromiseActivity.class);
						intent.putExtra("selectType", 0);
						intent.putExtra("needGetUser", true);

						QunMember qunMem = mQunMembers.get(which);
						User teacher = new User();
						teacher.setUid(qunMem.getUid());
						teacher.setPetName(qunMem.getPetName());
						teacher.setNickName(qunMem.getNickname());
						teacher.setPhone(qunMem.getPhone());
						teacher.setRolecode(qunMem.getRolecode());
						teacher.setUsername(qunMem.getUsername());
						intent.putExtra("teacher", teacher);
						intent.putExtra("myChild", myChild);
						MyInfoFragmentActivity.this.startActivity(intent);
					}
				})
				.setNegativeButton(
						getResources().getString(R.string.tip_cancel), null)
				.show();
	}

	// children_names is built in the same order as students, so the dialog index which selects
	// students.get(which). Only uid and nickname are copied into the User sent as "myStudent".
	private void showSelectChildrenDialog(final List<Student> students) {

		if (students == null || students.size() == 0) {
			ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_children));
			return;
		} else {
			final String[] children_names = new String[students.size()];
			for (int i = 0; i < students.size(); i++) {
				Student student = students.get(i);
				children_names[i] = student.getNickName();
			}

			new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(
									R.string.title_spirit_please_choose))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(children_names,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											MyInfoFragmentActivity.this,
											MyPromiseActivity.class);
									intent.putExtra("selectType", 2);
									intent.putExtra("needGetUser", true);
									Student student = students.get(which);
									User stu = new User();
									stu.setUid(student.getUid());
									stu.setNickName(student.getNickName());
									intent.putExtra("myStudent", stu);
									MyInfoFragmentActivity.this
											.startActivity(intent);
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.tip_cancel), null)
					.show();
		}
	}

	// Single callback for every mUserModel request, routed by url. The group reply matches when
	// the incoming url is a prefix of QIN_REN_TUAN_URL, the child reply when the url starts with
	// UrlConstant.getMyChild, and the appeal count when UrlConstant.getWaitingDealAppealNum ends
	// with the url; a url matching none of these is ignored.
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

		if (dlg != null) {
			dlg.cancel();
		}

		if (QIN_REN_TUAN_URL.startsWith(url)) { // 亲人团消息

			// On failure the previous lists are kept, and a toast appears only when isMyFruit or
			// isReGetTeacher shows someone is waiting.
			if (!isSuccess) {
				if (isMyFruit) {

					ToastUtil.show(this,getResources().getString(R.string.tip_network_weak));
				} else if (isReGetTeacher) {
					 ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_teacher));
				}
				return;
			}

			Qun<QunMember> q = (Qun<QunMember>) json;

			// The received list replaces the previous one before any filtering.
			mQunMembers = q.getQusers();
			// In this mode the first member with rolecode "4" opens the achievement screen for
			// that member, passing isChildZhanGuo and childuid; if there is no such member, a
			// toast asks the user to add a child. The list is left unfiltered in this mode.
			if (isMyFruit) {

				for (QunMember qunMember : mQunMembers) {
					if (qunMember.getRolecode().equals("4")) {
						Intent intent = new Intent();
						intent = getIntent()
								.setClass(this,
										ClickMySuccessResultActivity.class);
						intent.putExtra("isChildZhanGuo", true);
						intent.putExtra("childuid", qunMember.getUid());

						this.startActivity(intent);
						return;
					}
				}

				ToastUtil.show(this, getResources().getString(R.string.title_spirit_add_children));
				return;

			}

			// Keeps only members who are not the current user, have rolecode "2" and have a
			// non-empty pet name, removing the rest in place through the iterator so the loop
			// survives the removal. Example: members with rolecodes 3, 2, 4, 2, where the second
			// "2" has an empty pet name, leave one entry.
			for (Iterator<QunMember> iterator = mQunMembers.iterator(); iterator
					.hasNext();) {
				QunMember tmpQunMember = iterator.next();
				if (tmpQunMember.getUid() != user.getUid()
						&& "2".equals(tmpQunMember.getRolecode())
						&& !TextUtils.isEmpty(tmpQunMember.getPetName())) {

				} else {
					iterator.remove();
				}
			}

			// Rebuilt from the filtered list in the same order, the match that
			// showSelectTeacherDialog depends on.
			user_names = new String[mQunMembers.size()];
			for (int i = 0; i < mQunMembers.size(); i++) {
				QunMember tmpQunMember = mQunMembers.get(i);
				user_names[i] = tmpQunMember.getPetName();
			}
			// Shown here only when clickMyPromise asked for the teacher picker before the list had
			// loaded.
			if (isReGetTeacher) {
				showSelectTeacherDialog();
			}

		} else if (url.startsWith(UrlConstant.getMyChild)) {
			if (!isSuccess) {
				// A failure leaves isReGetChild set, so a later successful reply still opens the
				// promise screen.
				if (isReGetChild)
					ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
				return;
			}
			ResponseMsg<User> resp = (ResponseMsg<User>) json;
			// Replaced on every successful reply, even when the reply carries no user.
			myChild = resp.getT();
			if (isReGetChild) {
				// Cleared before starting the screen so that a later reply does not open it a
				// second time.
				isReGetChild = false;
				if (myChild != null) {
					Intent intent = new Intent(
							MyInfoFragmentActivity.this,
							MyPromiseActivity.class);
					intent.putExtra("selectType", 2);
					intent.putExtra("needGetUser", true);
					intent.putExtra("myChild", myChild);
					MyInfoFragmentActivity.this.startActivity(intent);
				} else {
					 ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
				}

			}
		} else if (UrlConstant.getWaitingDealAppealNum.endsWith(url)) {
			// Appeal-count reply: a success sets the badge, and a failure asks once more.
			if (isSuccess) {
				ResponseMsg<Integer> appealAmount = (ResponseMsg<Integer>) json;
				int appealNums = appealAmount.getT();
				// Negative counts are ignored, and only rolecode "3" has a complaint tile to badge.
				if (mHomeItemAdapter != null && appealNums >= 0
						&& "3".equals(rolecode)) {
					HomeItem hi;
					if ("3".equals(rolecode)) {
						// Position 7 is the complaint tile in the rolecode "3" list from
						// initView1, so a count of 4 sets its hint to "4".
						hi = mHomeItemAdapter.getItem(7);
						hi.itemHint = String.valueOf(appealNums);
						mHomeItemAdapter.notifyDataSetChanged();
					} else {
						hi = mHomeItemAdapter.getItem(3);
						hi.itemHint = String.valueOf(appealNums);
						mHomeItemAdapter.notifyDataSetChanged();
					}

				}
			} else if (!appealNumAskedAgain) {
				// A failed count is asked for once more; the next resume asks again.
				appealNumAskedAgain = true;
				getWaitingDealAppealNum();
			}

		}
	}

	/*
	 * 获取亲人团列表
	 */
	private static final String QIN_REN_TUAN_URL = "http://client.app-host.example/ws/qun.do?action=getqun&uid={uid}";
	// Tiles in display order, created by the list builders and handed to the adapter.
	private List<HomeItem> homeItems;
	// Set by the tile builders and null before then, which the appeal branch checks.
	private HomeItemAdapter mHomeItemAdapter;
	private ReqCheckHomeworkReportDialog mReqCheckHomeworkReportDialog;

	// Pet names for the teacher picker, index-aligned with the filtered mQunMembers.
	String[] user_names;
	List<QunMember> children;
	// Child from the last successful getMyChild reply; null until then, or when the reply carries
	// none.
	private User myChild = null;
	// Set to false by each list builder. When true, a group reply is searched for a member with
	// rolecode "4" instead of building the teacher list.
	private boolean isMyFruit = false;
	private boolean isReGetChild = false; // 在没有数据或者返回数据为空的时候，是否应该重新获取孩子
	private boolean isReGetTeacher = false; // 在没有数据或者返回数据为空的时候，是否应该重新获取老师
}
