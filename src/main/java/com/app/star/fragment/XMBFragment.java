/*
 * Lists the user's small targets: either the current ones in one request, or the finished history
 * page by page. newInstance sets the mode and page in static fields, so every instance shares them
 * and the last call decides them. onActivityCreated shows a progress dialog, sends the request for
 * the mode and builds the adapter. OnMessageResponse then cancels the dialog and appends the
 * returned items. Only history mode gets a refresh listener, and each pull asks for the next page.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.XMBAdapter;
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

public class XMBFragment extends Fragment implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {
	protected static final String TAG = XMBFragment.class.getSimpleName();
	/**
	 * Static, so the count is shared across instances. newInstance puts it back to 1, and a failed
	 * history reply lowers it, never below 1.
	 */
	private static int page = 1;
	/**
	 * Chooses history or current targets for onActivityCreated, the adapter and onRefresh. Like
	 * page, it is static.
	 */
	private static boolean isHistory = false;
	ProgressDialog dlg;
	private ListView mListView;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView mPullToRefreshListView;
	protected UserModel mUserModel;
	XMBAdapter mXMBAdapter;
	long uid;
	Button xmb_zj;
	TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;

	public static Fragment newInstance(boolean histroy) {
		XMBFragment mXMBFragment = new XMBFragment();
		// Both statics are written here rather than into arguments, so they also apply to any
		// XMBFragment already showing.
		isHistory = histroy;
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
		// Unregistering keeps later replies from reaching a detached fragment, and the dialog is
		// dismissed in case no reply came.
		if (mUserModel != null) {
			mUserModel.removeResponseListener(this);
		}
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_xmb, container, false);
		ViewUtils.inject(this, view);
		mListView = mPullToRefreshListView.getRefreshableView();
		xmb_zj = (Button) view.findViewById(R.id.xmb_zj);

		tv1 = (TextView) view.findViewById(R.id.tv1);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		tv3 = (TextView) view.findViewById(R.id.tv3);
		tv4 = (TextView) view.findViewById(R.id.tv4);
		tv5 = (TextView) view.findViewById(R.id.tv5);
		tv6 = (TextView) view.findViewById(R.id.tv6);
		tv7 = (TextView) view.findViewById(R.id.tv7);
		tv1.setText(getResources().getString(R.string.str_xmb_str1));
		tv2.setText(getResources().getString(R.string.str_xmb_str6));
		tv3.setText(getResources().getString(R.string.str_xmb_str2));
		tv4.setText(getResources().getString(R.string.str_xmb_str3));
		tv5.setText(getResources().getString(R.string.str_xmb_str4));
		tv6.setText(getResources().getString(R.string.str_xmb_str5));
		tv7.setText(getResources().getString(R.string.str_xmb_str7));
		// Tapping replaces the qnxz_content_root container with a new XMBNewZJFragment.
		xmb_zj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						FragmentTransaction mFragmentTransaction = getActivity()
								.getSupportFragmentManager().beginTransaction();
						Fragment fragment = XMBNewZJFragment.newInstance(null);
						mFragmentTransaction.replace(R.id.qnxz_content_root,
								fragment).commit();
					}
				});

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		User user = DataUtils.getUser(getActivity());
		uid = user.getUid();
		// A new dialog is shown each time this runs, and OnMessageResponse cancels it on the next
		// reply.
		dlg = ProgressDialog.show(getActivity(), null,
				getResources().getString(R.string.tip_loading_data));
		// History mode asks for the page held in the static counter and enables pulling. The other
		// mode asks once and uses MANUAL_REFRESH_ONLY without a pull listener.
		if (isHistory) {
			mUserModel.getMySmallTargetsHistory(uid + "", page + "");
			mPullToRefreshListView.setOnRefreshListener(this);
		} else {
			mUserModel.getMySmallTargets(uid + "");
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
		}
		mXMBAdapter = new XMBAdapter(getActivity(), isHistory);
		mListView.setAdapter(mXMBAdapter);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (dlg != null) {
			dlg.cancel();
		}

		// The targets, or in history mode the finished ones. Any other url just closes the
		// dialog.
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
			} else if (isHistory && page > 1) {
				page--;
			}
			// Runs on both outcomes, so the pull indicator stops after every matching reply.
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@OnClick(R.id.xmb_zj)
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.xmb_zj:
			FragmentTransaction mFragmentTransaction = getActivity()
					.getSupportFragmentManager().beginTransaction();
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
		// The check leaves page unchanged outside history mode.
		if (isHistory) {
			page++;
			mUserModel.getMySmallTargetsHistory(uid + "", page + "");
		}
	}
}
