/*
 * Builds a menu grid of family features and opens the screen for the tapped cell, passing extras
 * that depend on the user's role. initView loads the stored user and registers the activity as the
 * listener on a UserModel. For parents (role "3") and children (role "4") it also requests the
 * child and group-member data up front. OnMessageResponse caches the replies in myChild,
 * mQunMembers and user_names, which the promise dialogs in clickMyPromise read later. If a dialog
 * choice needs data that has not arrived, the code sets isReGetChild or isReGetTeacher and sends
 * the request again, and OnMessageResponse finishes the action when the reply comes.
 */
package com.app.star.ui.newui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.CommonMarqueeAdapter;
import com.app.star.adapter.HomeItemAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.Student;
import com.app.star.pojo.User;
import com.app.star.ui.AboutChildActivity;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.ClickMySuccessResultActivity;
import com.app.star.ui.DayThankforyouActivity;
import com.app.star.ui.DynamicActivity;
import com.app.star.ui.FamilyRules;
import com.app.star.ui.FamilystoryActivity;
import com.app.star.ui.HappyYuedingActivity;
import com.app.star.ui.HornorNewActivity;
import com.app.star.ui.MyPromiseActivity;
import com.app.star.ui.TimeMyCapsuleActivity;
import com.app.star.ui.URLForAppionActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.ui.YiLeYuanActivity;
import com.app.star.ui.YiLeYuanManagerActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class HappyFamilyNewActivity extends BaseActivity implements
		BusinessResponse {

	/**
	 * Filled from the getMyChild reply. It stays null until that reply arrives, and it is set to
	 * null when the server sends no child; the parent's child-promise path asks again in that
	 * case.
	 */
	private User myChild = null; // 我的孩子
	/**
	 * When true, a group-member reply opens the first child's results instead of building the
	 * teacher list; initView sets it to false each time the activity is created.
	 */
	private boolean isMyFruit = false;
	@ViewInject(R.id.btn_left)
	TextView tv_back;
	@ViewInject(R.id.tv_more)
	TextView tv_more;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.gridView)
	GridView gridView;

	/**
	 * Holds the same stored user as mCurrentUser. Each server request in this class takes its id
	 * from this user, either uid or invite_uid.
	 */
	User user;
	String rolecode;
	List<QunMember> children;

	/**
	 * Set when a parent picks the child promise before myChild is known. The next getMyChild reply
	 * clears it and opens MyPromiseActivity itself.
	 */
	private boolean isReGetChild = false; // 重新获取孩子列表

	/**
	 * Set when the teacher promise is picked before the member list exists. The next group reply
	 * then opens the teacher picker, or shows the no-teacher toast if the request fails.
	 */
	private boolean isReGetTeacher = false; // 重新获取老师

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good);
		ViewUtils.inject(this);
		initView();
	}

	/**
	 * Requests are sent before the grid is built, so their replies reach OnMessageResponse
	 * asynchronously, possibly after the user has already started tapping.
	 */
	public void initView() {
		mCurrentUser = DataUtils.getUser(HappyFamilyNewActivity.this);
		user = DataUtils.getUser(HappyFamilyNewActivity.this);

		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);

		isMyFruit = false;

		// Parents send their own uid and children send invite_uid. For any other role nothing is
		// requested here, so mQunMembers stays null.
		if ("3".equals(user.getRolecode())) { // 家长，获取他的孩子
			// 我的孩子列表
			mUserModel.getMyChild(user.getUid() + "");
			mUserModel.getQinRenTuanInfo(user.getUid() + ""); // 如果是家长，获取他的亲任团列表
		} else if ("4".equals(user.getRolecode())) { // 如果是孩子，获取他的亲任团列表
			mUserModel.getQinRenTuanInfo(user.getInvite_uid() + "");
		}

		rolecode = user.getRolecode();
		tv_title.setText(getResources().getString(
				R.string.str_good_happy_family));// 设置标题
		tv_more.setVisibility(View.GONE);
		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		ArrayList<HashMap<String, Object>> lstImageItemReal = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.icon_house_rules_focus1);
		map.put("ItemText", getResources().getString(R.string.title_hf_family_value));
		lstImageItem.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.selector_happy_family_time);
		map1.put("ItemText", getResources().getString(R.string.title_hf_family_time));
		lstImageItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.selector_integrity_about_child);
		map2.put("ItemText", getResources().getString(R.string.title_spirit_about_child));
		lstImageItem.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.icon_integrity1_nor);
		map3.put("ItemText", getResources().getString(R.string.title_home_contract_spirit));
		lstImageItem.add(map3);

		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.selector_happy_family_agreement);
		map4.put("ItemText", getResources().getString(R.string.title_hf_happy_promise));
		lstImageItem.add(map4);

		HashMap<String, Object> map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.selector_happy_family_capsule);
		map5.put("ItemText", getResources().getString(R.string.title_hf_push_message));
		lstImageItem.add(map5);

		HashMap<String, Object> map6 = new HashMap<String, Object>();
		map6.put("ItemImage", R.drawable.selector_community_gen_mobilization);
		map6.put("ItemText", getResources().getString(R.string.title_sbbs_whole_family));
		lstImageItem.add(map6);

		HashMap<String, Object> map7 = new HashMap<String, Object>();
		map7.put("ItemImage", R.drawable.icon_yi_park_nor);
		map7.put("ItemText", getResources().getString(R.string.title_iw_entertainment));
		lstImageItem.add(map7);

		HashMap<String, Object> map8 = new HashMap<String, Object>();
		map8.put("ItemImage", R.drawable.icon_starsl_package_nor);
		map8.put("ItemText", getResources().getString(R.string.title_sbbs_gift_exchange));
		lstImageItem.add(map8);

		HashMap<String, Object> map9 = new HashMap<String, Object>();
		map9.put("ItemImage", R.drawable.selector_happy_family_grateful);
		map9.put("ItemText", getResources().getString(R.string.title_hf_gratitude));
		lstImageItem.add(map9);

		HashMap<String, Object> map10 = new HashMap<String, Object>();
		map10.put("ItemImage", R.drawable.icon_my_results_focus);
		map10.put("ItemText", getResources().getString(R.string.title_spirit_achievement));
		lstImageItem.add(map10);

		HashMap<String, Object> map11 = new HashMap<String, Object>();
		map11.put("ItemImage", R.drawable.icon_dynamic_nor);
		map11.put("ItemText", getResources().getString(R.string.title_dynamic));
		lstImageItem.add(map11);
		
		HashMap<String, Object> map12 = new HashMap<String, Object>();
		map12.put("ItemImage", R.drawable.icon_honor_roll_nor);
		map12.put("ItemText", getResources().getString(R.string.hfamily_title1));
		lstImageItem.add(map12);

		// Only parents get a 14th cell (index 13, the management screen), so position 13 can only
		// come from a parent.
		if (mCurrentUser.getRolecode().equals("3")) {
			HashMap<String, Object> map13 = new HashMap<String, Object>();
			map13.put("ItemImage", R.drawable.selector_integrity_paradise_management);
			map13.put("ItemText", getResources().getString(R.string.title_spirit_entertainment_manager));
			lstImageItem.add(map13);
		} 
		// Keys and view ids are paired by position: "ItemImage" binds to R.id.ItemImage and
		// "ItemText" binds to R.id.ItemText.
		CommonMarqueeAdapter commonMarqueeAdapter = new CommonMarqueeAdapter(
				this, lstImageItem, R.layout.common_gridview_item,
				new String[] { "ItemImage", "ItemText" }, new int[] {
						R.id.ItemImage, R.id.ItemText },
				3);

		gridView.setAdapter(commonMarqueeAdapter);

	}

	/**
	 * Routes by grid position. getIntent() returns this activity's own launching intent every
	 * time, so extras it already carries and extras added by earlier taps (such as "title" from
	 * position 7) go along with every later launch. Position 3 opens a dialog instead of a screen.
	 */
	@OnItemClick(R.id.gridView)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getIntent();
		switch (position) {
		case 0:
			intent.setClass(this, FamilyRules.class);
			startActivity(intent);
			break;
		case 1:
			intent.setClass(this, TimeMyCapsuleActivity.class);
			startActivity(intent);
			break;
		case 2:
			intent = getIntent().setClass(this,
					AboutChildActivity.class);
			startActivity(intent);
			break;
		case 3:
			clickMyPromise();
			break;
		case 4:
			intent = getIntent().setClass(this,
					HappyYuedingActivity.class);
			startActivity(intent);
			break;
		case 5:
			intent.setClass(this, URLForAppionActivity.class);
			intent.putExtra("ACTIVITYSUPPORT","TIME_BOX_VAUEL");
			startActivity(intent);
			break;
		case 6:
			intent.setClass(this, FamilystoryActivity.class);
			startActivity(intent);
			break;
		case 7:
			intent.putExtra("title", getResources().getString(R.string.title_iw_entertainment));
			intent.setClass(this,
					YiLeYuanActivity.class);
			startActivity(intent);
			break;
		case 8:
			// Writes the same three extras that opentionIntent sets, but inline.
			intent.putExtra("isCreate", false);
			intent.putExtra("title", getResources().getString(R.string.title_sbbs_gift_exchange));
			intent.putExtra("code", "XXDD_XXSQ_XXDLB");
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case 9:
			intent.setClass(this,
					DayThankforyouActivity.class);
			startActivity(intent);
			break;
		case 10:
			intent = getIntent().setClass(this,
					ClickMySuccessResultActivity.class);
			startActivity(intent);
			break;
		case 11:
			intent = getIntent().setClass(this, DynamicActivity.class);
			startActivity(intent);
			break;
		case 12:
			intent = getIntent().setClass(this,
					HornorNewActivity.class);
			startActivity(intent);
			break;
		case 13:
			intent = getIntent().setClass(this,
					YiLeYuanManagerActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Writes isCreate, title and code onto this activity's launching intent and starts class t.
	 * Like itemClick, it changes getIntent() itself, so these extras stay on it.
	 */
	public <T> void opentionIntent(boolean isCreate, String code, String title,
			Class<T> t) {
		Intent i = getIntent();
		i.putExtra("isCreate", isCreate);
		i.putExtra("title", title);
		i.putExtra("code", code);
		i.setClass(this, t);
		startActivity(i);
	}

	/**
	 * Only the back button is bound, and it just closes this screen.
	 */
	@OnClick({ R.id.btn_left })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	/**
	 * 操作当是我的承诺操作
	 */
	private void clickMyPromise() {
		// Teachers get their own list, and only choices 0 and 1 are handled in the listener below.
		if ("2".equals(rolecode)) { // 老师身份
			final String[] items = getResources().getStringArray(
					R.array.spirit_teacher_person_array);
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(
									R.string.title_spirit_please_choose))
					.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0: // 与孩子的约定
								// A separate UserModel with its own inline listener means the
								// student list goes only to the callback below, not to
								// OnMessageResponse.
								UserModel userModel = new UserModel(
										HappyFamilyNewActivity.this);
								userModel
										.addResponseListener(new BusinessResponse() {

											@Override
											public void OnMessageResponse(
													String url, Object json,
													boolean isSuccess) {
												// The reply is passed on whatever isSuccess says; a
												// null or empty list ends in the no-children toast.
												List<Student> students = (List<Student>) json;
												showSelectChildrenDialog(students);
											}
										});
								userModel.getStudents(user.getUid() + "");
								break;

							case 1: // 与同事的约定
								Intent intent = new Intent(
										HappyFamilyNewActivity.this,
										MyPromiseActivity.class);
								intent.putExtra("selectType", 0);
								intent.putExtra("needGetUser", false);
								startActivity(intent);
								break;
							}
						}
					}).create();
			dialog.show();
		} else {
			// Parents and children share one listener below; the role decides the list text and,
			// for each choice, the extras.
			String[] items = null;
			if ("3".equals(rolecode)) { // 成人身份
				items = getResources().getStringArray(
						R.array.spirit_adult_person_array);
			} else if ("4".equals(rolecode)) { // 儿童身份
				items = getResources().getStringArray(
						R.array.spirit_child_person_array);
			}
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(
							getResources().getString(
									R.string.title_spirit_please_choose))
					.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								Intent intent = new Intent(
										HappyFamilyNewActivity.this,
										MyPromiseActivity.class);
								// The first choice uses selectType 1. needGetUser is false for
								// parents and true for children.
								intent.putExtra("selectType", 1);
								if ("3".equals(rolecode)) { // 成人身份
									intent.putExtra("needGetUser", false);
								} else if ("4".equals(rolecode)) { // 儿童身份
									intent.putExtra("needGetUser", true);
								}
								startActivity(intent);
								break;
							case 1: // 与孩子的约定
								intent = new Intent(
										HappyFamilyNewActivity.this,
										MyPromiseActivity.class);
								intent.putExtra("selectType", 2);
								if ("3".equals(rolecode)) { // 成人身份
									// If myChild is already loaded the screen opens at once.
									// Otherwise the break skips startActivity, and the getMyChild
									// reply, seeing isReGetChild, opens it with the same extras.
									if (myChild != null) {
										intent.putExtra("needGetUser", true);
										intent.putExtra("myChild", myChild);
									} else {
										isReGetChild = true;
										// 我的孩子列表
										mUserModel
												.getMyChild(user.getUid() + "");
										break;
									}

								} else if ("4".equals(rolecode)) { // 儿童身份
									intent.putExtra("needGetUser", false);
								}
								startActivity(intent);
								break;
							case 2:	//与老师的约定
								// If the member list has not arrived or was filtered to empty, it
								// is requested again and the group reply calls
								// showSelectTeacherDialog. Only parents and children send that
								// request, matching initView.
								if (mQunMembers == null || mQunMembers.isEmpty()) {
									isReGetTeacher = true;
									if ("3".equals(user.getRolecode())) { // 如果是家长
										mUserModel.getQinRenTuanInfo(user.getUid()+"");
									} else if ("4".equals(user.getRolecode())) { // 如果是孩子，获取他的亲任团列表
										mUserModel.getQinRenTuanInfo(user.getInvite_uid() + "");
									}
									break;
								}
								showSelectTeacherDialog();
								break;
							}
						}
					}).create();
			dialog.show();
		}
	}

	/**
	 * 显示选择孩子列表
	 * 
	 * @param students
	 */
	private void showSelectChildrenDialog(final List<Student> students) {
		// Example: students [A, B] give names ["A", "B"], and tapping index 1 sends a User built
		// from B with only uid and nickname set. A null or empty list shows a toast and no dialog.
		if (students == null || students.size() == 0) {
			ToastUtil.show(HappyFamilyNewActivity.this, getResources()
					.getString(R.string.title_spirit_have_no_children));
			return;
		}
		String[] children_names = new String[students.size()];
		for (int i = 0; i < students.size(); i++) {
			Student student = students.get(i);
			children_names[i] = student.getNickName();
		}
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(
								R.string.title_spirit_please_choose))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(children_names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								HappyFamilyNewActivity.this,
								MyPromiseActivity.class);
						intent.putExtra("selectType", 2);
						intent.putExtra("needGetUser", true);
						Student student = students.get(which);
						User stu = new User();
						stu.setUid(student.getUid());
						stu.setNickName(student.getNickName());
						// The picked student goes under "myStudent" with selectType 2, the same
						// type as a parent's child promise.
						intent.putExtra("myStudent", stu);
						startActivity(intent);
					}
				})
				.setNegativeButton(
						getResources().getString(R.string.tip_cancel), null)
				.show();
	}
	
	 /**
	  * Built alongside mQunMembers in OnMessageResponse after filtering, so index i names
	  * mQunMembers.get(i); the teacher picker relies on that pairing.
	  */
	 String[] user_names;

	/**
	 * 显示选择老师列表
	 */
	private void showSelectTeacherDialog() {
		// Names that are empty or were never built mean there is no eligible teacher, so only a
		// toast is shown.
		if (user_names == null || user_names.length == 0) {
			ToastUtil.show(
					HappyFamilyNewActivity.this,
					getResources().getString(
							R.string.title_spirit_have_no_teacher));
			return;
		}
		
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(
								R.string.title_spirit_please_choose))
				.setIcon(android.R.drawable.ic_dialog_info)
				.setItems(user_names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(HappyFamilyNewActivity.this,
								MyPromiseActivity.class);
						intent.putExtra("selectType", 0); // 与老师的约定
						intent.putExtra("needGetUser", true); // 老师必须获取老师信息
						// which indexes mQunMembers directly, because user_names was built from
						// the same filtered list.
						QunMember qunMem = mQunMembers.get(which);
						User teacher = new User();
						teacher.setUid(qunMem.getUid());
						teacher.setPetName(qunMem.getPetName());
						teacher.setNickName(qunMem.getNickname());
						teacher.setPhone(qunMem.getPhone());
						teacher.setRolecode(qunMem.getRolecode());
						teacher.setUsername(qunMem.getUsername());
						intent.putExtra("teacher", teacher);
						// myChild is null for a child user, since only parents request it.
						intent.putExtra("myChild", myChild);
						startActivity(intent);
					}
				})
				.setNegativeButton(
						getResources().getString(R.string.tip_cancel), null)
				.show();
	}

	ProgressDialog dlg;
	UserModel mUserModel;
	User mCurrentUser;
	/**
	 * Replaced by each successful group reply and then filtered in place down to teachers, so
	 * after that it no longer holds the full member list.
	 */
	List<QunMember> mQunMembers;
	HomeItemAdapter mHomeItemAdapter;

	/**
	 * Shared callback for every request made through mUserModel. It picks a branch by URL, then
	 * uses the two re-get flags to decide whether to continue a pending user action or only cache
	 * the data.
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

		if (dlg != null) {
			dlg.cancel();
		}

		// This test is reversed: it holds when url is a leading part of the fixed group template,
		// whereas the child branch checks that url starts with its constant.
		if ("http://client.app-host.example/ws/qun.do?action=getqun&uid={uid}".startsWith(url)) {
			if (isSuccess) {
				Qun<QunMember> q = (Qun<QunMember>) json;
				mQunMembers = q.getQusers();
				// In this mode the first member with role "4" is taken as the child; for example,
				// members [parent, c1, c2] open results for c1 only.
				if (isMyFruit) {
					for (QunMember qunMember : mQunMembers) {
						if (qunMember.getRolecode().equals("4")) {
							Intent intent = new Intent();
							intent = getIntent().setClass(this,
									ClickMySuccessResultActivity.class);
							intent.putExtra("isChildZhanGuo", true);
							intent.putExtra("childuid", qunMember.getUid());
							startActivity(intent);
							return;
						}
					}
					ToastUtil.show(HappyFamilyNewActivity.this,
							getResources().getString(
									R.string.title_spirit_add_children));
					return;
				}
				// 只保留除自己以外、有称呼的老师
				for (Iterator<QunMember> it = mQunMembers.iterator(); it
						.hasNext();) {
					QunMember tmpQunMember = it.next();
					// Removal goes through it.remove(), so the list can shrink while it is walked.
					// Example: [self with role 3, T1 with role 2 and pet name "A", T2 with role 2
					// and an empty pet name, a child] leaves only T1, so user_names becomes ["A"].
					if (tmpQunMember.getUid() != user.getUid()
							&& "2".equals(tmpQunMember.getRolecode())
							&& !TextUtils.isEmpty(tmpQunMember.getPetName())) {
						continue;
					}
					it.remove();
				}
				user_names = new String[mQunMembers.size()];
				for (int i = 0; i < mQunMembers.size(); i++) {
					QunMember tmpQunMember = mQunMembers.get(i);
					user_names[i] = tmpQunMember.getPetName();
				}
				// The picker is shown only when a promise choice was waiting on this reply; the
				// first request from initView just caches the list.
				if (isReGetTeacher) {
					showSelectTeacherDialog();
				}
			} else {
				// On failure the previous mQunMembers and user_names are kept, and a toast appears
				// only if a waiting action needs it.
				if (isMyFruit) {
					ToastUtil.show(
							HappyFamilyNewActivity.this,
							getResources().getString(
									R.string.tip_network_weak));
				} else if (isReGetTeacher) {
					ToastUtil.show(
							HappyFamilyNewActivity.this,
							getResources().getString(
									R.string.title_spirit_have_no_teacher));
				}
			}
		} else if (url.startsWith(UrlConstant.getMyChild)) {
			if (isSuccess) {
				// Each successful reply overwrites myChild, with null when the server sends no
				// child.
				ResponseMsg<User> resp = (ResponseMsg<User>) json;
				myChild = resp.getT();
				if (isReGetChild) {
					// Cleared before launching, so a later reply that nobody is waiting for will
					// not reopen MyPromiseActivity.
					isReGetChild = false;
					if (myChild != null) {
						Intent intent = new Intent(HappyFamilyNewActivity.this,
								MyPromiseActivity.class);
						intent.putExtra("selectType", 2);
						intent.putExtra("needGetUser", true);
						intent.putExtra("myChild", myChild);
						startActivity(intent);
					} else {
						ToastUtil
								.show(HappyFamilyNewActivity.this,
										getResources()
												.getString(
														R.string.title_spirit_have_no_chidlren_and_add));
					}
				}
			} else {
				if (isReGetChild) {
					ToastUtil
							.show(HappyFamilyNewActivity.this,
									getResources()
											.getString(
													R.string.title_spirit_have_no_chidlren_and_add));
				}
			}
		} else if (UrlConstant.getWaitingDealAppealNum.endsWith(url)) {
			// 获取老师是否有待处理的申诉,无论是否有，都继续
		}
	}
}
