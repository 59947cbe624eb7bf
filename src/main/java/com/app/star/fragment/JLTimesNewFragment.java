/*
 * Shows a pull-to-refresh list of time strings from the user's fruit history, loads it page by
 * page through UserModel, and opens a detail fragment for the tapped time. onActivityCreated sends
 * the first request. OnMessageResponse appends each non-empty page and advances the page counter,
 * and onRefresh asks for the page that counter names. The loading dialog is shown before each
 * request and dismissed on every response.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.StringNewAdapter;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class JLTimesNewFragment extends Fragment implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {

	private UserModel mUserModel;
	
	protected PullToRefreshListView mPullToRefreshListView_left;
	Dialog dialog;
	private StringNewAdapter mJLAdapter;
	private ListView leftTimeLv;
	/**
	 * Page counter: it becomes 1 for the first request and 2 once that page arrives, so a refresh
	 * then asks for page 2.
	 */
	private int page;
	private Long uid;
	private String role;
	public static Fragment newInstance() {
		JLTimesNewFragment mFragment = new JLTimesNewFragment();
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mUserModel = new UserModel(activity);
		// Registering here, before any request is sent, lets responses reach OnMessageResponse.
		mUserModel.addResponseListener(this);
	}

	public void showDialog() {
		// A dialog is created only when none is open, so repeated calls never stack dialogs.
		if (dialog == null) {
			dialog = LoadingDialog.createLoadingDialog(getActivity(),
					"正在玩命加载中...");
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			// Clearing the field lets the next showDialog create a fresh dialog.
			dialog = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_jl, container, false);
		mPullToRefreshListView_left = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		leftTimeLv = mPullToRefreshListView_left.getRefreshableView();
		mPullToRefreshListView_left.setOnRefreshListener(this);
		leftTimeLv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		leftTimeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				JLTimesContentNewFragment fragment = new JLTimesContentNewFragment();
				// The list reports positions one higher than the adapter index, so position 1 maps
				// to item 0.
				fragment.setTimeStr((String) mJLAdapter.getItem(arg2 - 1));
				ft.addToBackStack(JLTimesContentNewFragment.class.getSimpleName());
				ft.replace(R.id.comm_fragment_content_lay, fragment, JLTimesContentNewFragment.class.getSimpleName());
				ft.commit();
				// Marks the tapped row as checked and redraws the list.
				mJLAdapter.setCheckPosition(arg2 - 1);
				mJLAdapter.notifyDataSetChanged();
			}
		});
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		User u = DataUtils.getUser(getActivity());
		// uid and role are cached here and reused for every later page request.
		uid = u.getUid();
		role = u.getRolecode();
		
		mJLAdapter = new StringNewAdapter(getActivity());
		leftTimeLv.setAdapter(mJLAdapter);

		showDialog();
		// page is 0 here (or reset in onDestroyView), so the first request asks for page 1.
		mUserModel.getMyFruitHistory("" + uid, ""+ (++page), role);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Resetting the counter lets a recreated view start again from page 1 with a new, empty
		// adapter.
		page = 0;
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		dismissDialog();

		// This matches when the given url is a suffix of this template string.
		if ("http://client.app-host.example/ws/user.do?action=getMyFruitHistoryTime&uid={uid}&page={page}&role={role}"
				.endsWith(url)) {
			if (isSuccess) {
				List<String> fruitHistorys = (List<String>) json;
				// An empty page leaves the counter unchanged, so the next refresh asks for the
				// same page again.
				if (!ToolsKit.isEmpty(fruitHistorys)&&fruitHistorys.size()>0) {
					++page;
					mJLAdapter.addTimes(fruitHistorys);
					mJLAdapter.notifyDataSetChanged();
				}
			}
		}
		// The refresh indicator is cleared on every response, whether it succeeded or failed.
		mPullToRefreshListView_left.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		showDialog();
		mUserModel.getMyFruitHistory("" + uid, ""+ page, role);
	}
}
