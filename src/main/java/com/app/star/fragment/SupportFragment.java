/*
 * Base for pull-to-refresh list screens. onAttach creates a UserModel that reports back to this
 * fragment and keeps the host as ActivitySupport. onCreateView inflates the shared list layout and
 * wires up refresh and scroll handling, and onActivityCreated loads the user id. Subclasses must
 * provide the refresh callback and the response handler, since neither is implemented here.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.ui.ActivitySupport;
import com.app.star.util.DataUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

public abstract class SupportFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, BusinessResponse {
	protected PullToRefreshListView mPullToRefreshListView;
	protected ActivitySupport mActivity;
	protected UserModel mUserModel;
	protected int page = 1;
	protected ListView mListView;
	protected long uid = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
		// The cast throws if the host is not an ActivitySupport. onCreateView relies on it for the
		// host's bitmap loader.
		mActivity = (ActivitySupport) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.common_ptr_list, container, false);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Passes the host's bitmap loader, so image loading can react to list scrolling.
		mListView.setOnScrollListener(new PauseOnScrollListener(
				mActivity.mBitmapUtilsl, false, true));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		User user = DataUtils.getUser(getActivity());
		// uid stays 0 until this point, so a request made before onActivityCreated would carry 0.
		uid = user.getUid();
	}
}
