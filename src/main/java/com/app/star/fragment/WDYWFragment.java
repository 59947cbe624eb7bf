/*
 * Lists the logged-in user's wishes. onAttach builds the UserModel and registers this fragment as
 * its listener, onCreateView sets up the pull-to-refresh list, and onActivityCreated reads the
 * user, opens a progress dialog and requests the wishes. OnMessageResponse closes the dialog and
 * appends the returned wishes to WDYWAdapter. A long press opens IDesireActivity for the chosen
 * wish and finishes the host activity. The host has to be an ActivitySupport, because the list's
 * scroll listener uses its bitmap helper.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.WDYWAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.User;
import com.app.star.ui.ActivitySupport;
import com.app.star.ui.IDesireActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;

import java.util.List;

public class WDYWFragment extends Fragment implements BusinessResponse,AdapterView.OnItemLongClickListener{

	ProgressDialog dlg;
	
	protected UserModel mUserModel;
	protected ListView mListView;
	/**
	 * Stays 0 until onActivityCreated copies the logged-in user's id.
	 */
	protected long uid = 0L;
	protected int page = 1;
	protected PullToRefreshListView mPullToRefreshListView;
	protected ActivitySupport mActivity;
	private User curLoginUser;
	
	public static Fragment newInstance() {
		Fragment mFragment = new WDYWFragment();
		return mFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
		// The cast throws ClassCastException if the host is not an ActivitySupport; onCreateView
		// relies on mActivity being set here.
		mActivity = (ActivitySupport) activity;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wdyw, container,false);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mListView.setDivider(getResources().getDrawable(R.drawable.wdyw_line));
		// Image loading pauses only during a fling, not during ordinary scrolling.
		mListView.setOnScrollListener(new PauseOnScrollListener(
				mActivity.mBitmapUtilsl, false, true));
		return view;
	}
	
	WDYWAdapter mWDYWAdapter;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		curLoginUser = DataUtils.getUser(getActivity());
		uid = curLoginUser.getUid();
		dlg = ProgressDialog
				.show(getActivity(), null, getResources().getString(R.string.tip_loading_data), true, true);
		mUserModel.getMyWish2("" + uid);
		mWDYWAdapter = new WDYWAdapter(
				getActivity(),getFragmentManager());
		mListView.setAdapter(mWDYWAdapter);
		mListView.setOnItemLongClickListener(this);
	}
	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The dialog is cancelled for every response, but the field keeps its reference
		// afterwards.
		if (dlg != null) {
			dlg.cancel();
		}
		if ("http://client.app-host.example/ws/user.do?action=getMyWish2&uid={uid}".equals(url)) {
			if (isSuccess) {
				List<MyWishInfo> fruitHistory = (List<MyWishInfo>) json;
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyWishInfo myWishInfo : fruitHistory) {
						Log.d("wdyw",""+myWishInfo.getIsDefault());
						// Items are appended rather than replaced, so each successful response
						// adds to whatever the list already holds.
						mWDYWAdapter.add(myWishInfo);
					}
				} 
				mWDYWAdapter.notifyDataSetChanged();
				
			} 
			
		}
		// Runs whatever the url or outcome, so the pull indicator is reset even when a response is
		// ignored.
		mPullToRefreshListView.onRefreshComplete();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(), IDesireActivity.class);
		Bundle mBundle = new Bundle();
		intent.putExtra("flower", "yylx_vauel");
		// position counts the pull-to-refresh header row, so subtracting 1 gives the adapter
		// index; for example, row 1 is item 0.
		mBundle.putSerializable("MY_WISH", mWDYWAdapter.getItem(position - 1));
		intent.putExtras(mBundle);
		startActivity(intent);

		getActivity().finish();
		// Returning false reports the long press as unhandled, so the list may still run its
		// default long-press handling, such as a context menu.
		return false;
	}

}
