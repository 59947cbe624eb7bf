/*
 * Shows the logged-in user's wishes in a pull-to-refresh list backed by WDYWNewAdapter. onAttach
 * creates the UserModel and subscribes this fragment to it. onActivityCreated fetches the user,
 * opens a progress dialog and requests the wishes, which arrive in OnMessageResponse and are
 * appended to the adapter. Long-pressing a row passes that wish to IDesireNewActivity and finishes
 * the current activity.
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
import com.app.star.adapter.WDYWNewAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.User;
import com.app.star.ui.IDesireNewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class WDYWNewFragment extends Fragment implements BusinessResponse,AdapterView.OnItemLongClickListener{

	ProgressDialog dlg;
	
	protected UserModel mUserModel;
	protected ListView mListView;
	/**
	 * Stays 0 until onActivityCreated reads the stored user's id.
	 */
	protected long uid = 0L;
	protected int page = 1;
	protected PullToRefreshListView mPullToRefreshListView;
	private User curLoginUser;
	
	public static Fragment newInstance() {
		Fragment mFragment = new WDYWNewFragment();
		return mFragment;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mUserModel = new UserModel(activity);
		// Done in onAttach so the model and its listener exist before onActivityCreated sends the
		// request.
		mUserModel.addResponseListener(this);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_wdyw, container,false);
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		return view;
	}
	
	WDYWNewAdapter mWDYWNewAdapter;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		curLoginUser = DataUtils.getUser(getActivity());
		uid = curLoginUser.getUid();
		dlg = ProgressDialog
				.show(getActivity(), null, getResources().getString(R.string.tip_loading_data), true, true);
		mUserModel.getMyWish2("" + uid);
		mWDYWNewAdapter = new WDYWNewAdapter(
				getActivity(),getFragmentManager());
		mListView.setAdapter(mWDYWNewAdapter);
		mListView.setOnItemLongClickListener(this);
	}
	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Cancelled for any url, and the reference is kept after cancelling.
		if (dlg != null) {
			dlg.cancel();
		}
		if ("http://client.app-host.example/ws/user.do?action=getMyWish2&uid={uid}".equals(url)) {
			if (isSuccess) {
				List<MyWishInfo> fruitHistory = (List<MyWishInfo>) json;
				if (!ToolsKit.isEmpty(fruitHistory)) {
					for (MyWishInfo myWishInfo : fruitHistory) {
						Log.d("wdyw",""+myWishInfo.getIsDefault());
						// Rows are added to the existing ones; an empty or null list adds nothing,
						// but the adapter is still notified.
						mWDYWNewAdapter.add(myWishInfo);
					}
				} 
				mWDYWNewAdapter.notifyDataSetChanged();
				
			} 
			
		}
		// Resets the pull indicator for every response, whatever its url or outcome.
		mPullToRefreshListView.onRefreshComplete();
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(getActivity(), IDesireNewActivity.class);
		intent.putExtra("flower", "yylx_vauel");

		Bundle mBundle = new Bundle();
		// position includes the list's header row, so subtracting 1 gives the adapter index; for
		// example, row 1 is item 0.
		mBundle.putSerializable("MY_WISH", mWDYWNewAdapter.getItem(position - 1));
		intent.putExtras(mBundle);

		startActivity(intent);

		// The host finishes right after the launch, so going back from IDesireNewActivity does not
		// return to it.
		getActivity().finish();
		return false;
	}

}
