/*
 * Shows the logged-in user's big-target list and flower total, loading them once when the activity
 * is created. onAttach creates a UserModel and registers this fragment as its response listener,
 * and onDetach removes it. onActivityCreated sends getBigTargetList with only the user's uid and
 * attaches a DMBAdapter. OnMessageResponse handles only the response whose URL matches the target
 * template with both optional parameters removed: it writes the total into tv and appends the
 * entries. A pull to refresh sends no request.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.DMBAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.MyBigTargetsInfo;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class DMBFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, BusinessResponse,
		AdapterView.OnItemLongClickListener {
	@ViewInject(R.id.flowers_total)
	private TextView tv;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	DMBAdapter mDMBAdapter;
	protected UserModel mUserModel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Unregistering keeps the model from calling back into this fragment after it is detached.
		if (mUserModel != null) {
			mUserModel.removeResponseListener(this);
		}
	}

	public static Fragment newInstance() {
		DMBFragment mXMBFragment = new DMBFragment();
		return mXMBFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		 View view = inflater.inflate(R.layout.fragment_dmb,
		 container, false);

		ViewUtils.inject(this, view);
		mListView = mPullToRefreshListView.getRefreshableView();// 真正的ListView对象

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		User user = DataUtils.getUser(getActivity());
		// Both optional arguments are null; OnMessageResponse accepts only the template form with
		// both optional parameters removed.
		mUserModel.getBigTargetList(String.valueOf(user.getUid()), null, null);
		mDMBAdapter = new DMBAdapter(getActivity(), getFragmentManager());
		mListView.setAdapter(mDMBAdapter);
		mListView.setOnItemLongClickListener(this);
	}

	/**
	 * 接口返回数据，并处理
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

		// Builds the expected URL by stripping both optional parameters from the template and
		// compares it exactly with url; any other URL is ignored.
		if (("http://client.service.example/ws/user.do?action=getMyBigTarget2&uid={uid}&executeUid={executeUid}&supervisorUid={supervisorUid}")
				.replace("&executeUid={executeUid}", "")
				.replace("&supervisorUid={supervisorUid}", "").equals(url)) {
			if (isSuccess) {
				MyBigTargetsInfo<MyBigTargers> info = (MyBigTargetsInfo<MyBigTargers>) json;
				// The total is joined to a resource suffix; for example, flowers_total 12 becomes
				// "12" followed by the tip_hf_hy_flower string.
				tv.setText(new StringBuilder(String.valueOf(info.getFlowers_total()))
						.append(getActivity().getResources().getString(R.string.tip_hf_hy_flower)).toString());
				List<MyBigTargers> fruitHistory = info.getBigtargets();
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyBigTargers myWishInfo : fruitHistory) {
						mDMBAdapter.add(myWishInfo);
					}
				}
				mDMBAdapter.notifyDataSetChanged();
			}
			// Runs on success and on failure, so the refresh indicator stops in both cases.
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@OnClick({ R.id.dmb_zj })
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.dmb_zj:
			FragmentTransaction mFragmentTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// Replaces the whole qnxz_content_root container in the activity's manager without
			// addToBackStack, so the back key does not return to this list.
			Fragment fragment = DMBZJFragment.newInstance(null);
			mFragmentTransaction
					.replace(R.id.qnxz_content_root, fragment).commit();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		ToastUtil.show(getActivity(), "ssdsadasdasda");
		// Returning false leaves the long press unconsumed.
		return false;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Ends the refresh at once without sending a request, so pulling never reloads the list.
		mPullToRefreshListView.onRefreshComplete();
	}
}
