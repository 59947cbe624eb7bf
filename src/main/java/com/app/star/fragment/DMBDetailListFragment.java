/*
 * Loads big-target entries for a user through UserModel and lists them in a pull-to-refresh list.
 * onAttach reads reqUid and selectType from the arguments and registers this fragment as the
 * model's response listener. onActivityCreated picks a getBigTargetList call from the logged-in
 * user's role code and selectType, then builds the adapter. Responses arrive in OnMessageResponse,
 * which dispatches on the request URL: target lists are appended to the adapter, and a getMyChild
 * reply triggers a second target request that uses the child's uid. onRefresh repeats the same
 * role and type dispatch as onActivityCreated, so the two blocks must be changed together.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.DMBDetailListAdapter;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.MyBigTargetsInfo;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.ui.AppealListActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class DMBDetailListFragment extends Fragment implements
		BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	DMBDetailListAdapter mDMBDetailListAdapter;
	/**
	 * These fields belong to each instance; reqUid and selectType are read from the fragment
	 * arguments. The one-argument overload leaves selectType at 0 and myChild null.
	 */
	private long reqUid;
	private User myChild;
	User curLoginUser;
	private int selectType;
	long uid;
	protected UserModel mUserModel;
	Dialog dialog;

	public static Fragment newInstance(long requestUid) {
		DMBDetailListFragment mDMBFragment = new DMBDetailListFragment();
		Bundle args = new Bundle();
		args.putLong("reqUid", requestUid);
		mDMBFragment.setArguments(args);
		return mDMBFragment;
	}

	/**
	 * child is set straight on the field rather than put in the Bundle, so only the instance
	 * returned here carries it; reqUid and selType go through the arguments.
	 */
	public static Fragment newInstance(long requestUid, int selType, User child) {
		DMBDetailListFragment mDMBFragment = new DMBDetailListFragment();
		Bundle args = new Bundle();
		args.putLong("reqUid", requestUid);
		args.putInt("selectType", selType);
		mDMBFragment.setArguments(args);
		mDMBFragment.myChild = child;
		return mDMBFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read here so that reqUid and selectType are set before onActivityCreated uses them; with
		// no arguments both stay 0.
		Bundle args = getArguments();
		if (args != null) {
			reqUid = args.getLong("reqUid");
			selectType = args.getInt("selectType");
		}
		// A new model is made on each attach, with this fragment registered to receive its
		// responses in OnMessageResponse.
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_new_dmb_detail_list,
				container, false);

		ViewUtils.inject(this, view);
		// setAdapter in onActivityCreated goes to this inner ListView, not to the pull-to-refresh
		// wrapper.
		mListView = mPullToRefreshListView.getRefreshableView();// 真正的ListView对象

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// curLoginUser is first set here and is read by onResume, onRefresh and OnMessageResponse,
		// so those rely on this having run.
		curLoginUser = DataUtils.getUser(getActivity());
		uid = curLoginUser.getUid();
		// The loading dialog is created once, only when a request is sent, and is dismissed
		// when a response reaches OnMessageResponse.
		if (dialog == null && ("4".equals(curLoginUser.getRolecode())
				|| "3".equals(curLoginUser.getRolecode())
				|| ("2".equals(curLoginUser.getRolecode()) && selectType != 1))) {
			dialog = LoadingDialog.createLoadingDialog(getActivity(), "正在请求数据");
			dialog.show();
		}
		// For role code 4, selectType 0 and 1 send the same request (the user's uid twice, then
		// reqUid); selectType 2 sends only the user's uid and leaves the last two arguments null.
		if ("4".equals(curLoginUser.getRolecode())) {
			if (selectType == 0) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), String.valueOf(curLoginUser.getUid()), String.valueOf(reqUid));
			} else if (selectType == 1) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), String.valueOf(curLoginUser.getUid()), String.valueOf(reqUid));
			} else if (selectType == 2) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), null, null);
			}
		} else if ("2".equals(curLoginUser.getRolecode())) {
			// For role code 2, selectType 0 sends only the user's uid, 1 sends nothing, and 2
			// places reqUid second and the user's uid third.
			if (selectType == 0) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), null, null);
			} else if (selectType == 1) {
				// 此类型不请求数据
			} else if (selectType == 2) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), String.valueOf(reqUid), String.valueOf(curLoginUser.getUid()));
			}
		} else if ("3".equals(curLoginUser.getRolecode())) {
			if (selectType == 0) {
				// With a known child, the child's uid fills the second argument; otherwise the
				// child is fetched first, and the list request is made in OnMessageResponse once
				// the child arrives.
				if (myChild != null) {
					mUserModel.getBigTargetList(
							String.valueOf(curLoginUser.getUid()), String.valueOf(myChild.getUid()), String.valueOf(reqUid));
				} else {
					// 表示之前还没有添加过孩子，请先添加，否则没有数据
					mUserModel.getMyChild(String.valueOf(curLoginUser.getUid()));
				}
			} else if (selectType == 1) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), null, null);
			} else if (selectType == 2) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), String
								.valueOf(reqUid), String.valueOf(curLoginUser.getUid()));
			}
		}

		// MANUAL_REFRESH_ONLY turns off the pull gesture, so the list shows a refresh state only
		// when one is started from code.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		// The flag is true only when reqUid is the logged-in user's own uid; for example, uid 42
		// with reqUid 42 gives true, and with reqUid 7 gives false.
		mDMBDetailListAdapter = new DMBDetailListAdapter(getActivity(), curLoginUser.getUid()==reqUid?true:false);
		mListView.setAdapter(mDMBDetailListAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		User user = DataUtils.getUser(getActivity());
		// The appeal count is requested on every resume, but only when the list is the user's own.
		if(curLoginUser.getUid()==reqUid){
			mUserModel.getAppealNum(String.valueOf(user.getUid()),null);
		}
	}

	/**
	 * 接口返回数据，并处理
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

		// Any response, success or failure and for any URL, closes the loading dialog and clears
		// the field.
		if(dialog!=null){
			dialog.dismiss();
			dialog=null;
		}
		// The url argument has to equal this template string exactly for the branch to run.
		if ("http://client.app-host.example/ws/user.do?action=getMyBigTarget&uid={uid}".equals(url)) {
			if (isSuccess) {
				MyBigTargetsInfo<MyBigTargers> info = (MyBigTargetsInfo<MyBigTargers>) json;
				List<MyBigTargers> fruitHistory = info.getBigtargets();
				// Entries are appended to whatever the adapter already holds; an empty or missing
				// list still leads to notifyDataSetChanged.
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyBigTargers myWishInfo : fruitHistory) {
						mDMBDetailListAdapter.add(myWishInfo);
					}
				}
				mDMBDetailListAdapter.notifyDataSetChanged();
			}
			// Called whether or not the request succeeded, so the refresh indicator stops either
			// way.
			mPullToRefreshListView.onRefreshComplete();
		} else if (UrlConstant.getAppealNum.equals(url)) {
			if (isSuccess) {
				ResponseMsg<Integer> appealAmount = (ResponseMsg<Integer>) json;
				appealAmount.getT().intValue();
			}
		} else if (url.equals("http://client.app-host.example/ws/user.do?action=getMyBigTarget2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}")
				|| url.equals("http://client.app-host.example/ws/user.do?action=getMyBigTarget2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}".replace("&executeUid={executeUid}", ""))
				|| url.equals("http://client.app-host.example/ws/user.do?action=getMyBigTarget2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}".replace("&supervisorUid={supervisorUid}",""))
				|| url.equals("http://client.app-host.example/ws/user.do?action=getMyBigTarget2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}".replace("&executeUid={executeUid}", "").replace("&supervisorUid={supervisorUid}",""))) {
			// The condition above accepts the second template in four forms: complete, without
			// executeUid, without supervisorUid, and without both.
			if (isSuccess) {
				MyBigTargetsInfo<MyBigTargers> info = (MyBigTargetsInfo<MyBigTargers>) json;
				List<MyBigTargers> fruitHistory = info.getBigtargets();
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyBigTargers myWishInfo : fruitHistory) {
						mDMBDetailListAdapter.add(myWishInfo);
					}
				}
				mDMBDetailListAdapter.notifyDataSetChanged();
			}
			mPullToRefreshListView.onRefreshComplete();
		}else if (url.equals(UrlConstant.getMyChild)) {
			if (isSuccess) {
				ResponseMsg<User> resp = (ResponseMsg<User>) json;
				// The child is stored in this instance's field, so later refreshes reuse it.
				myChild = resp.getT();
				// A null child, like a failed request, ends with a toast asking the user to add a
				// child account, and no list request is sent.
				if(myChild!=null){
					mUserModel.getBigTargetList(
							String.valueOf(curLoginUser.getUid()), String.valueOf(myChild.getUid()), String.valueOf(reqUid));
				}else{
					ToastUtil.show(getActivity(), "您还没有添加孩子账号，请先到亲人团管理中添加");
				}
			} else {
				ToastUtil.show(getActivity(), "您还没有添加孩子账号，请先到亲人团管理中添加");
			}
		} 
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same dispatch as onActivityCreated but with no loading dialog; results come back through
		// OnMessageResponse and are appended to the adapter.
		if ("4".equals(curLoginUser.getRolecode())) {
			if (selectType == 0) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), String.valueOf(curLoginUser.getUid()), String.valueOf(reqUid));
			} else if (selectType == 1) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), String.valueOf(curLoginUser.getUid()), String.valueOf(reqUid));
			} else if (selectType == 2) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), null, null);
			}
		} else if ("2".equals(curLoginUser.getRolecode())) {
			if (selectType == 0) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), null, null);
			} else if (selectType == 1) {
				// 此类型不请求数据
			} else if (selectType == 2) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), String.valueOf(reqUid), String.valueOf(curLoginUser.getUid()));
			}
		} else if ("3".equals(curLoginUser.getRolecode())) {
			if (selectType == 0) {
				if (myChild != null) {
					mUserModel.getBigTargetList(
							String.valueOf(curLoginUser.getUid()), String.valueOf(myChild.getUid()), String.valueOf(reqUid));
				} else {
					// 表示之前还没有添加过孩子，请先添加，否则没有数据
					mUserModel.getMyChild(String.valueOf(curLoginUser.getUid()));
				}
			} else if (selectType == 1) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), null, null);
			} else if (selectType == 2) {
				mUserModel.getBigTargetList(
						String.valueOf(curLoginUser.getUid()), String
								.valueOf(reqUid), String.valueOf(curLoginUser.getUid()));
			}
		}
	}

	@OnClick({ R.id.lout_shensu})
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.lout_shensu:
			//我的异议列表
			Intent intent = new Intent(getActivity(), AppealListActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
