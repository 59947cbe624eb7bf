/*
 * Shows the user's current small targets, or their finished history page by page, with an add
 * button that opens XMBNewZJFragment. newInstance stores the mode and page in static fields shared
 * by all instances. onActivityCreated shows a loading dialog and sends either the current-targets
 * request or history page 1. OnMessageResponse closes the dialog, appends the returned items and
 * stops the refresh. In history mode each pull asks for the following page.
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
import android.widget.Button;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.XMBNewAdapter;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class XMBNewFragment extends Fragment implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {
	protected static final String TAG = XMBNewFragment.class.getSimpleName();
	private static int page = 1;
	private static boolean isHistory = false;
	/**
	 * Set back to null whenever it is dismissed, so a null check tells whether one is open.
	 */
	Dialog dialog;
	private ListView mListView;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	protected UserModel mUserModel;
	XMBNewAdapter mXMBAdapter;
	long uid;
	@ViewInject(R.id.xmb_zj)
	Button xmb_zj;

	public static Fragment newInstance(boolean histroy) {
		XMBNewFragment mXMBFragment = new XMBNewFragment();
		isHistory = histroy;
		// Reset here, and onActivityCreated resets it again in history mode.
		page = 1;
		return mXMBFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mUserModel = new UserModel(activity);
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
			// Nulled after dismissing so a later onActivityCreated builds a fresh dialog.
			dialog = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_new_xmb, container,
				false);
		ViewUtils.inject(this, view);
		mListView = mPullToRefreshListView.getRefreshableView();

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		User user = DataUtils.getUser(getActivity());
		uid = user.getUid();

		if (dialog == null) {
			dialog = LoadingDialog.createLoadingDialog(getActivity(), "正在加载中...");
			dialog.show();
		}
		if (isHistory) {
			// Starting from 1 on each creation keeps page in step with the new, empty adapter
			// built below.
			page = 1;
			mUserModel.getMySmallTargetsHistory(uid + "", page + "");
			mPullToRefreshListView.setOnRefreshListener(this);
		} else {
			mUserModel.getMySmallTargets(uid + "");
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		}
		// A new adapter is made on each onActivityCreated, so earlier items are not carried over.
		mXMBAdapter = new XMBNewAdapter(getActivity(), isHistory);
		mListView.setAdapter(mXMBAdapter);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		// The targets, or in history mode the finished ones.
		if ("http://client.app-host.example/ws/user.do?action=getMySmallTarget&uid={uid}".endsWith(url)
				|| "http://client.app-host.example/ws/user.do?action=getMySmallTargetHistroy&uid={uid}&page={page}".equals(url)) {
			if (isSuccess) {
				List<MyWishInfo> fruitHistory = (List<MyWishInfo>) json;
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyWishInfo myWishInfo : fruitHistory) {
						mXMBAdapter.add(myWishInfo);
					}
				}
				mXMBAdapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();
			} else {
				// Keeps page at 1 or more. For example, a failed page 3 leaves it at 2, and the
				// next pull retries 3.
				if (isHistory && page > 1) {
					page--;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}

	@OnClick(R.id.xmb_zj)
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.xmb_zj:
			FragmentTransaction mFragmentTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
			// Replaces the list in the qnxz_content_root container with a new XMBNewZJFragment.
			Fragment fragment = XMBNewZJFragment.newInstance(null);
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment)
					.commit();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Only history mode pages forward on a pull, since current targets load once.
		if (isHistory) {
			page++;
			mUserModel.getMySmallTargetsHistory(uid + "", page + "");
		}
	}
}
