/*
 * Shows the current user's big targets under a total of flowers, loaded once when the activity is
 * created. onAttach creates a UserModel and registers the fragment as its listener, and onDetach
 * unregisters it and closes the loading dialog. onActivityCreated shows the dialog, sends
 * getBigTargetList for the user's uid and sets a DMBNewAdapter on the list. OnMessageResponse
 * closes the dialog, matches the reported URL against the target-list template, fills the total
 * and appends each target to the adapter. The add button replaces this fragment in the
 * qnxz_content_root container with DMBZJFragment.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.DMBNewAdapter;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.MyBigTargetsInfo;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * Newer list of the big targets (as DMBFragment, with DMBNewAdapter's rows and a loading dialog):
 * the user's targets under the total of flowers; "add" opens DMBZJFragment in the same container.
 */
public class DMBNewFragment extends Fragment implements BusinessResponse {

	@ViewInject(R.id.flowers_total)
	private TextView tv;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private DMBNewAdapter mDMBAdapter;
	protected UserModel mUserModel;
	private Dialog dialog;

	public static Fragment newInstance() {
		return new DMBNewFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mUserModel = new UserModel(activity);
		// Registered here and removed in onDetach, so no response reaches the fragment after it
		// leaves its activity.
		mUserModel.addResponseListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (mUserModel != null) {
			mUserModel.removeResponseListener(this);
		}
		if (dialog != null) {
			dialog.dismiss();
			// Set to null so a later onActivityCreated builds and shows a new dialog.
			dialog = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dmb, container, false);
		ViewUtils.inject(this, view);
		mListView = mPullToRefreshListView.getRefreshableView();
		// Pull gestures are turned off; onRefreshComplete only clears any refresh indicator.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		User user = DataUtils.getUser(getActivity());
		if (dialog == null) {
			dialog = LoadingDialog.createLoadingDialog(getActivity(), "正在加载中...");
			dialog.show();
		}
		// Sends the request for the user's uid only; the other two filters are null.
		mUserModel.getBigTargetList(String.valueOf(user.getUid()), null, null);
		mDMBAdapter = new DMBNewAdapter(getActivity(), getFragmentManager());
		mListView.setAdapter(mDMBAdapter);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Any response closes the dialog, even one for another URL.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// The model reports the template with both optional parameters taken out, so they are
		// stripped here too before comparing; a URL with either placeholder left in would not
		// match.
		String key = UrlConstant.GET_BIGTARGET_LIST.replace("&executeUid={executeUid}", "")
				.replace("&supervisorUid={supervisorUid}", "");
		if (key.equals(url)) {
			if (isSuccess && json != null) {
				MyBigTargetsInfo<MyBigTargers> info = (MyBigTargetsInfo<MyBigTargers>) json;
				tv.setText(info.getFlowers_total() + getResources().getString(R.string.tip_hf_hy_flower));
				List<MyBigTargers> targets = info.getBigtargets();
				if (!ToolsKit.isEmpty(targets)) {
					for (MyBigTargers target : targets) {
						// Targets are appended to whatever the adapter already holds; nothing
						// clears it first.
						mDMBAdapter.add(target);
					}
				}
				mDMBAdapter.notifyDataSetChanged();
			}
			// Runs on failure as well, so the list never stays in a refreshing state.
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@OnClick({ R.id.dmb_zj })
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.dmb_zj:
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			// No addToBackStack call is made, so Back does not return to this list from
			// DMBZJFragment.
			transaction.replace(R.id.qnxz_content_root, DMBZJFragment.newInstance(null)).commit();
			break;
		default:
			break;
		}
	}
}
