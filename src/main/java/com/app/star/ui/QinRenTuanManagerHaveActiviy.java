/*
 * Loads the current user's family group, then shows its children, relatives or teachers in a
 * ManageFragment chosen by tab. initData shows a loading dialog and asks UserModel for the group.
 * OnMessageResponse stores the member list and qid, then shows the child tab. Every fragment
 * switch calls getQunMember first, which refills the three phone-to-role maps that each new
 * ManageFragment receives. If the fetch fails with code 1000, the same dialog offers to create a
 * group, and a successful create relaunches this activity.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.fragment.ManageFragment;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.app.star.widget.FlippingLoadingDialog;
import com.app.star.widget.TabNewLayout;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 亲人团管理Fragment采用FragmentActivity进行管理
 */
public class QinRenTuanManagerHaveActiviy extends MyBaseFragmentActivity implements BusinessResponse {
	
	@ViewInject(R.id.tv_back)
	Button tv_back;
	
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	// 请求模型类
	private UserModel mUserModel;

	private RadioGroup mRadioGroup;

	@ViewInject(R.id.tab_layout)
	TabNewLayout mTabLayout;
	// 加载提示窗
	private FlippingLoadingDialog mLoadingDialog;
	
	/**
	 * Tab positions 0, 1 and 2 map to role codes "4", "3" and "2" in selectFragment.
	 */
	public static final int TYPE_CHILD = 0;
	public static final int TYPE_FARMILY = 0 + 1;
	public static final int TYPE_TEACHER = TYPE_FARMILY + 1;

	private int uid = 0;
	public List<QunMember> mQunMembers;
	public int qid;
	String[] mTitles;
	
	/**
	 * Phone to role code for members whose code contains "4". The map is cleared and refilled on
	 * every getQunMember call, and the same map object is handed to every ManageFragment.
	 */
	private Map<String, String> haiziQunMenbers = new HashMap<String, String>();
	private Map<String, String> qinrenQunMenbers = new HashMap<String, String>();
	private Map<String, String> laoshiQunMenbers =   new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_qrdgl_new);
		ViewUtils.inject(this);
		// Runs after ViewUtils.inject because it writes to the injected tv_title and mTabLayout.
		initData();
	}

	private void initData() {

		// 初始化标题
		String title=getResources().getString(R.string.str_family_grouop_management);
		tv_title.setText(title);
		//初始化TabLayout
		mTitles=getResources().getStringArray(R.array.array_family_new);
		mTabLayout.setData(mTitles);
		// Shows the red point on the first (child) tab only.
		mTabLayout.setRedPointVisible(0);
		mTabLayout.setTabSelectListener(new TabNewLayout.OnTabSelectListener() {
			
			@Override
			public void onTabSelect(int position) {
					selectFragment(position);				
			}
		});
		
		
		// 初始化加载窗
		mLoadingDialog = new FlippingLoadingDialog(this,
				getResources().getString(R.string.tip_spirit_qm_submit_running));
		// The dialog must exist before showLoadingDialog below, which does nothing while
		// mLoadingDialog is null.
		mLoadingDialog.hideBottom();
		mLoadingDialog.setCanceledOnTouchOutside(false);
		
		showLoadingDialog(getResources().getString(R.string.tip_spirit_qm_get_family_info));
		// The uid is cast to int and sent as a string to both the group fetch and the click count.
		uid = (int) DataUtils.getUser(this).getUid();
		// An exception from creating the model or sending a request is caught with no action, so
		// the loading dialog stays on screen.
		try {
			mUserModel = new UserModel(this);
			mUserModel.addResponseListener(this);
			mUserModel.getQinRenTuanInfo("" + uid);
			// 统计点击数
			mUserModel.countClicks(uid,FuncConstants.QRTGL.getType());
		} catch (Exception e) {
			
		}
	}

	/**
	 * 显示加载提示窗
	 * 
	 * @param text
	 */
	public void showLoadingDialog(String text) {
		// A null text also skips the dialog. After dismissLoadingDialog has nulled the field,
		// later calls do nothing.
		if (mLoadingDialog != null && text != null) {
			mLoadingDialog.setText(text);
			mLoadingDialog.show();
		}
	}

	/**
	 * 取消加载窗
	 */
	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.cancel();
			// Nulling the field makes repeated calls from onStop and the response handler
			// harmless.
			mLoadingDialog = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissLoadingDialog();
	}
	
	
	/**
	 * 筛选出该群的成员
	 */
	public List<QunMember> getQunMember(List<QunMember> mQunMembers, String code) {
		// The returned list keeps only members whose role code equals code exactly. The maps group
		// members by substring with priority "4", then "3", then "2". For example, role "34" goes
		// only into the child map and is not returned for code "3". Members with a null role code
		// are skipped. A repeated phone keeps the last member's role.
		List<QunMember> mQunMember = new ArrayList<>();
		
		haiziQunMenbers.clear();
		qinrenQunMenbers.clear();
		laoshiQunMenbers.clear();
		// If ToolsKit.isEmpty reports the list empty, an empty list is returned and all three maps
		// stay cleared.
		if(!ToolsKit.isEmpty(mQunMembers)){
			for (QunMember qunMember : mQunMembers) {
				String qunxian= qunMember.getRolecode();
				if(qunxian!=null){
					if (code.equals(qunxian)) {
						mQunMember.add(qunMember);
					}
					//记录不同都群成员
					if(qunxian.contains("4")){
						haiziQunMenbers.put(qunMember.getPhone(), qunMember.getRolecode());
					}else if(qunxian.contains("3")){
						qinrenQunMenbers.put(qunMember.getPhone(), qunMember.getRolecode());
					}else if(qunxian.contains("2")){
						laoshiQunMenbers.put(qunMember.getPhone(), qunMember.getRolecode());
					}
				}
			}
		}
		return mQunMember;
	}

	@OnRadioGroupCheckedChange(R.id.radioGroup1)
	public void OnViewCheckedChange(RadioGroup group, int checkedId) {
		Fragment fragment = null;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (checkedId) {
		case R.id.qrtgl_hz_btn:
			// Each case filters for its role and replaces the single detail container, so only one
			// ManageFragment is shown at a time.
			fragment = ManageFragment.newInstance(getQunMember(mQunMembers, "4"), "4");
			ft.replace(R.id.qin_ren_tuan_have_childDetail, fragment);
			break;
		case R.id.qrtgl_qr_btn:
			fragment = ManageFragment.newInstance(getQunMember(mQunMembers, "3"), "3");
			ft.replace(R.id.qin_ren_tuan_have_childDetail, fragment);
			break;
		case R.id.qrtgl_ls_btn:
			fragment = ManageFragment.newInstance(getQunMember(mQunMembers, "2"), "2");
			ft.replace(R.id.qin_ren_tuan_have_childDetail, fragment);
			break;
		}
		ManageFragment  manageFragment=(ManageFragment)fragment;
		// The setters run after getQunMember so the maps match the member list that was just
		// filtered.
		manageFragment.setHaiziQunMenbers(haiziQunMenbers);
		manageFragment.setQinrenQunMenbers(qinrenQunMenbers);
		manageFragment.setLaoshiQunMenbers(laoshiQunMenbers);
		ft.commit();
	}
	
	/**
	 * TabLayout事件
	 * @param type
	 */
	private void selectFragment(int type){
		Fragment fragment = null;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (type) {
			//小孩
			case TYPE_CHILD:
				fragment = ManageFragment.newInstance(getQunMember(mQunMembers, "4"), "4");
				ft.replace(R.id.qin_ren_tuan_have_childDetail, fragment);
				break;
			//家长
			case TYPE_FARMILY:
				fragment = ManageFragment.newInstance(getQunMember(mQunMembers, "3"), "3");
				ft.replace(R.id.qin_ren_tuan_have_childDetail, fragment);
				break;
			//老师
			case TYPE_TEACHER:
				fragment = ManageFragment.newInstance(getQunMember(mQunMembers, "2"), "2");
				ft.replace(R.id.qin_ren_tuan_have_childDetail, fragment);
				break;
		}
		ManageFragment  manageFragment=(ManageFragment)fragment;
		manageFragment.setHaiziQunMenbers(haiziQunMenbers);
		manageFragment.setQinrenQunMenbers(qinrenQunMenbers);
		manageFragment.setLaoshiQunMenbers(laoshiQunMenbers);
		ft.commit();
	}

	@OnClick(R.id.tv_back)
	public void onViewClick(View v) {
		// No fragment operations are added, so this commit carries an empty transaction.
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.zy_btn:
			Intent intent = new Intent();
			intent.setClass(QinRenTuanManagerHaveActiviy.this,
					HelpActivity.class);
			intent.putExtra("help", "QinRenTuanManagerHaveActiviy");
			intent.putExtra("type", mRadioGroup.getCheckedRadioButtonId() - R.id.qrtgl_hz_btn);
			startActivity(intent);
			break;
		}
		ft.commit();
	}

	/**
	 * 默认显示孩子成员列表
	 */
	private void initCheck() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = ManageFragment.newInstance(getQunMember(mQunMembers, "4"), "4");
		ft.replace(R.id.qin_ren_tuan_have_childDetail, fragment);
		ManageFragment  manageFragment=(ManageFragment)fragment;
		manageFragment.setHaiziQunMenbers(haiziQunMenbers);
		manageFragment.setQinrenQunMenbers(qinrenQunMenbers);
		manageFragment.setLaoshiQunMenbers(laoshiQunMenbers);
		ft.commit();
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// 获取群组信息结果
		if ("http://client.app-host.example/ws/qun.do?action=getqun&uid={uid}".startsWith(url)) {
			if (isSuccess) {
				dismissLoadingDialog();
				@SuppressWarnings("unchecked")
				Qun<QunMember> q = (Qun<QunMember>) json;
				if (q != null) {
					// If q is null, mQunMembers and qid keep their earlier values, yet initCheck
					// still builds the child tab.
					mQunMembers = q.getQusers();
					qid = q.getQid();
				}
				initCheck();
			} else {
				// On failure, a non-null json is read as a BasicData error, and a null json is
				// treated as a network problem.
				if (json != null) {
					if (mLoadingDialog != null) {
						mLoadingDialog.showTitleOrBottom();
					}
					//提示创建亲人团
					BasicData mBasicData=(BasicData)json;
					// Code 1000 turns the loading dialog into a create prompt. Any other code
					// closes it and toasts the server message.
					if(mBasicData.getCode()==1000 && mLoadingDialog != null){
						mLoadingDialog.setText(getResources().getString(R.string.tip_spirit_qm_need_create_family));
						mLoadingDialog.setButtonOkText(getResources().getString(R.string.tip_spirit_qm_create));
						mLoadingDialog.setOnViewClickListener(new FlippingLoadingDialog.OnViewClickListener() {
							
							@Override
							public void onUnOkClick(FlippingLoadingDialog dialog, View v) {
								dialog.dismiss();
								// Declining closes the whole screen, since there is no group to
								// manage.
								QinRenTuanManagerHaveActiviy.this.finish();
							}
							
							@Override
							public void onOkClick(FlippingLoadingDialog dialog, View v) {
								// The create request reuses the uid from initData, and its result
								// arrives in the branch below.
								mUserModel.createQinRenTuan(uid+"");
								dialog.hideTitleOrBottom();
							}
						});
					}else{
						dismissLoadingDialog();
						ToastView
						.makeText(this, mBasicData.getMsg())
						.show();
					}
				} else {
					dismissLoadingDialog();
					ToastView
							.makeText(this,
									getResources().getString(R.string.tip_spirit_qm_network_slow))
							.show();
				}
			}
		}else if("http://client.app-host.example/ws/qun.do?action=create&uid={uid}".startsWith(url)){
			// The create result always closes the dialog and this activity.
			dismissLoadingDialog();
			if (isSuccess) {
				//显示人员列表
				Intent i = new Intent();
				// Starting a fresh instance runs initData again, which fetches the newly created
				// group.
				i.setClass(this, QinRenTuanManagerHaveActiviy.class);
				startActivity(i);
				finish();
				// 提示创建成功
				ToastView.makeText(
						this,
						getResources().getString(R.string.tip_spirit_qm_create_success)
						).show();
			} else {
				finish();
				// 提示创建失败
				ToastView.makeText(
						this,
						getResources().getString(R.string.tip_spirit_qm_create_failure)
						).show();
			}
		}
	}
}
