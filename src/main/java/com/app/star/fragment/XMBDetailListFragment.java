/*
 * Shows a pull-to-refresh list of small-target records (MyWishInfo items) for a chosen user. The
 * logged-in user's role code and selectType decide which ids go to
 * UserModel.getMySmallTargetListByPage. onActivityCreated sends the first request, and each pull
 * in onRefresh asks for the next page. OnMessageResponse matches the reply url, appends that
 * page's items to the adapter and ends the refresh. For role "3" with selectType 0 and no known
 * child, the child is fetched first, and the list request goes out from its reply.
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
import com.app.star.adapter.XMBDetailListAdapter;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.PageBean;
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

public class XMBDetailListFragment extends Fragment implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * page, reqUid, myChild and selectType belong to each instance; reqUid and selectType are read
	 * from the fragment arguments.
	 */
	private int page = 1;
	/**
	 * Id of the user whose records are shown. It is compared with the logged-in uid to pick the
	 * adapter mode and to decide whether to ask for the appeal count.
	 */
	private long reqUid;
	/**
	 * Set directly by the three-argument newInstance or by the getMyChild reply. It is not put in
	 * the Bundle, so a fragment rebuilt from its arguments starts with it null.
	 */
	private User myChild;
	private ListView mListView;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	protected UserModel mUserModel;
	XMBDetailListAdapter mXMBDetailListAdapter;
	Dialog dialog;
	long uid;
	User curLoginUser;
	/**
	 * Together with the role code, this picks the request. Values 0, 1 and 2 each have a branch,
	 * and any other value sends nothing.
	 */
	private int selectType;

	/**
	 * Leaves selectType at 0 and myChild null.
	 */
	public static Fragment newInstance(long requestUid) {
		XMBDetailListFragment mXMBFragment = new XMBDetailListFragment();
		Bundle args = new Bundle();
		args.putLong("reqUid", requestUid);
		mXMBFragment.setArguments(args);
		return mXMBFragment;
	}

	/**
	 * Adds a selectType argument to the one-argument form. The child goes onto the new instance as
	 * a field rather than into the arguments.
	 */
	public static Fragment newInstance(long requestUid, int selType,
			User child) {
		XMBDetailListFragment mXMBFragment = new XMBDetailListFragment();
		Bundle args = new Bundle();
		args.putLong("reqUid", requestUid);
		args.putInt("selectType", selType);
		mXMBFragment.setArguments(args);
		mXMBFragment.myChild = child;
		return mXMBFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Arguments are read here, before onCreateView and onActivityCreated use reqUid and
		// selectType. A missing key reads as 0.
		Bundle args = getArguments();
		if (args != null) {
			reqUid = args.getLong("reqUid");
			selectType = args.getInt("selectType");
		}

		// Registering here makes this model's replies reach OnMessageResponse.
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_new_dmb_detail_list,
				container, false);
		ViewUtils.inject(this, view);
		// The adapter is later set on this inner ListView in onActivityCreated.
		mListView = mPullToRefreshListView.getRefreshableView();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// curLoginUser must be set before onRefresh runs. That holds because the refresh listener
		// is attached further down in this method.
		curLoginUser = DataUtils.getUser(getActivity());
		uid = curLoginUser.getUid();

		// Built only when null and only when a request is sent. OnMessageResponse nulls it, so
		// after a response a new onActivityCreated shows a fresh dialog.
		if (dialog == null && ("4".equals(curLoginUser.getRolecode())
				|| "3".equals(curLoginUser.getRolecode())
				|| ("2".equals(curLoginUser.getRolecode()) && selectType != 1))) {
			dialog = LoadingDialog.createLoadingDialog(getActivity(), "正在请求数据");
			dialog.show();
		}
		

		// Role "4" puts the logged-in uid first. Roles "2" and "3" put it second. Any other role
		// code sends no request and shows no dialog.
		if ("4".equals(curLoginUser.getRolecode())) {
			// selectType 0 and 1 make the same call, and 2 sends null in place of reqUid.
			if (selectType == 0) {
				mUserModel.getMySmallTargetListByPage(
						curLoginUser.getUid() + "", reqUid + "", page);
			} else if (selectType == 1) {
				mUserModel.getMySmallTargetListByPage(
						curLoginUser.getUid() + "", reqUid + "", page);
			} else if (selectType == 2) {
				mUserModel.getMySmallTargetListByPage(
						curLoginUser.getUid() + "", null, page);
			}
		} else if ("2".equals(curLoginUser.getRolecode())) {
			// Here selectType 1 sends nothing, matching the dialog condition above, which leaves
			// out role "2" with selectType 1.
			if (selectType == 0) {
				mUserModel
						.getMySmallTargetListByPage(null,
								curLoginUser.getUid() + "", page);
			} else if (selectType == 1) {

			} else if (selectType == 2) {
				mUserModel.getMySmallTargetListByPage(reqUid + "",
						curLoginUser.getUid() + "", page);
			}
		} else if ("3".equals(curLoginUser.getRolecode())) {
			if (selectType == 0) {
				// Without a known child, getMyChild is asked first. Its reply then sends the list
				// request with the child's uid for the current page, which is 1 on first load.
				if(myChild!=null){
					mUserModel.getMySmallTargetListByPage(myChild.getUid()+"", reqUid+"",page);
				}else{
					mUserModel.getMyChild(curLoginUser.getUid()+"");
				}
			} else if (selectType == 1) {
				mUserModel
						.getMySmallTargetListByPage(null,
								curLoginUser.getUid() + "", page);
			} else if (selectType == 2) {
				mUserModel.getMySmallTargetListByPage(reqUid + "",
						curLoginUser.getUid() + "", page);
			}
		}

		// Pulling the list now calls onRefresh, which loads the next page.
		mPullToRefreshListView.setOnRefreshListener(this);
		// The flag is true only when the logged-in uid equals reqUid, that is, when the user is
		// viewing their own records.
		mXMBDetailListAdapter = new XMBDetailListAdapter(getActivity(),
				curLoginUser.getUid() == reqUid ? true : false);
		mListView.setAdapter(mXMBDetailListAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		User user = DataUtils.getUser(getActivity());
		// The appeal count is requested only on the user's own list, and again each time the
		// fragment resumes.
		if (user.getUid() == reqUid) {
			mUserModel.getAppealNum(user.getUid() + "",null);// 获取申诉数量
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Any reply closes the loading dialog, whichever request it answers.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// The test is that the template ends with url, so a url equal to the template matches. In
		// this branch json is the item list itself, not a PageBean.
		if ("http://client.app-host.example/ws/user.do?action=getMySmallTarget&uid={uid}".endsWith(url)) {
			if (isSuccess) {
				List<MyWishInfo> fruitHistory = (List<MyWishInfo>) json;
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyWishInfo myWishInfo : fruitHistory) {
						mXMBDetailListAdapter.add(myWishInfo);
					}
				}

				mXMBDetailListAdapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();

			} else {
				// A failed request ends the refresh too, so the list can be pulled again.
				mPullToRefreshListView.onRefreshComplete();
			}
		} else if (UrlConstant.getAppealNum.endsWith(url)) {
			if (isSuccess) {
				ResponseMsg<Integer> appealAmount = (ResponseMsg<Integer>) json;
				appealAmount.getT().intValue();
			}
		} else if (url
				.startsWith("http://client.app-host.example/ws/user.do?action=getMySmallTargetHistroy2&executeUid={executeUid}&supervisorUid={supervisorUid}&page={page}")) {
			if (isSuccess) {
				PageBean<MyWishInfo> result = (PageBean<MyWishInfo>) json;
				// Each page's items are appended, so the list grows by one page per pull. An empty
				// page adds nothing but still ends the refresh.
				List<MyWishInfo> fruitHistory = result.getDataList();
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyWishInfo myWishInfo : fruitHistory) {
						mXMBDetailListAdapter.add(myWishInfo);
					}
				}

				mXMBDetailListAdapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();

			} else {
				// A failed page is asked for again on the next pull instead of being skipped.
				page--;
				mPullToRefreshListView.onRefreshComplete();
			}
		} else if (url
				.startsWith("http://client.app-host.example/ws/user.do?action=getMySmallTargetHistroy2&executeUid={executeUid}&supervisorUid={supervisorUid}&page={page}".replace(
						"&supervisorUid={supervisorUid}", ""))) {
			if (isSuccess) {
				PageBean<MyWishInfo> result = (PageBean<MyWishInfo>) json;
				List<MyWishInfo> fruitHistory = result.getDataList();
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyWishInfo myWishInfo : fruitHistory) {
						mXMBDetailListAdapter.add(myWishInfo);
					}
				}

				mXMBDetailListAdapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();

			} else {
				// For example, a failed pull for page 3 sets page back to 2, so the next pull
				// requests 3 again.
				page--;
				mPullToRefreshListView.onRefreshComplete();
			}
		} else if (url
				.startsWith("http://client.app-host.example/ws/user.do?action=getMySmallTargetHistroy2&executeUid={executeUid}&supervisorUid={supervisorUid}&page={page}".replace(
						"&executeUid={executeUid}", ""))) {
			if (isSuccess) {
				PageBean<MyWishInfo> result = (PageBean<MyWishInfo>) json;
				List<MyWishInfo> fruitHistory = result.getDataList();
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyWishInfo myWishInfo : fruitHistory) {
						mXMBDetailListAdapter.add(myWishInfo);
					}
				}

				mXMBDetailListAdapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();

			} else {
				page--;
				mPullToRefreshListView.onRefreshComplete();
			}
		}else if (url
				.startsWith(UrlConstant.getMyChild)){//获取孩子
			if(isSuccess){
				ResponseMsg<User> resp = (ResponseMsg<User>)json;
				// Stored in this instance's field, so onRefresh reuses the child without asking
				// again.
				myChild = resp.getT();
				if(myChild!=null){
					mUserModel.getMySmallTargetListByPage(myChild.getUid()+"", reqUid+"", page);
				}else{
					// The same toast shows when no child comes back and when the request fails. No
					// list request is sent in either case.
					ToastUtil.show(getActivity(), "您还没有添加孩子账号，请先到亲人团管理中添加");
				}
			}else{
				ToastUtil.show(getActivity(), "您还没有添加孩子账号，请先到亲人团管理中添加");
			}
		}
	}

	/**
	 * Tapping the appeal layout opens AppealListActivity.
	 */
	@OnClick(R.id.lout_shensu)
	public void onViewClick(View v) {
		switch (v.getId()) {

		case R.id.lout_shensu:// 申诉
			Intent intent = new Intent(getActivity(), AppealListActivity.class);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// page rises before a branch is chosen, even when that branch sends nothing, such as role
		// "2" with selectType 1.
		page++;
		if ("4".equals(curLoginUser.getRolecode())) {
			if (selectType == 0) {
				mUserModel.getMySmallTargetListByPage(
						curLoginUser.getUid() + "", reqUid + "", page);
			} else if (selectType == 1) {
				mUserModel.getMySmallTargetListByPage(
						curLoginUser.getUid() + "", reqUid + "", page);
			} else if (selectType == 2) {
				mUserModel.getMySmallTargetListByPage(
						curLoginUser.getUid() + "", null, page);
			}
		} else if ("2".equals(curLoginUser.getRolecode())) {
			if (selectType == 0) {
				mUserModel
						.getMySmallTargetListByPage(null,
								curLoginUser.getUid() + "", page);
			} else if (selectType == 1) {
				
			} else if (selectType == 2) {
				mUserModel.getMySmallTargetListByPage(reqUid + "",
						curLoginUser.getUid() + "", page);
			}
		}else if ("3".equals(curLoginUser.getRolecode())) {
			if (selectType == 0) {
				// No child lookup is started here, so until a child is known a pull for role "3"
				// with selectType 0 sends no request.
				if(myChild!=null){
					mUserModel.getMySmallTargetListByPage(myChild.getUid()+"", reqUid+"",page);
				}
			} else if (selectType == 1) {
				mUserModel
						.getMySmallTargetListByPage(null,
								curLoginUser.getUid() + "", page);
			} else if (selectType == 2) {
				mUserModel.getMySmallTargetListByPage(reqUid + "",
						curLoginUser.getUid() + "", page);
			}
		}
	}
}
