/*
 * Shows a paged list of share sites fetched through the inherited user model and grows it as the
 * user pulls to refresh. onActivityCreated asks for the first page and attaches the adapter, and
 * each pull in onRefresh bumps the shared page counter and asks again. OnMessageResponse appends
 * each returned page to the adapter, rolls the counter back on failure and always ends the refresh
 * animation.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.URLAppionAdapter;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.ShareSite;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ToastView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class AppionFragment extends SupportFragment {

	private URLAppionAdapter mURLAppionAdapter;
	public static Fragment newInstance() {
		AppionFragment mFragment = new AppionFragment();
		return mFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mUserModel.getShareSite("" + page, "" + uid);
		
		mURLAppionAdapter = new URLAppionAdapter(mActivity);
		
		mListView.setAdapter(mURLAppionAdapter);
	}
	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Acts only when the received url is a suffix of this literal; any other reply goes
		// straight to onRefreshComplete.
		if ("http://client.app-host.example/ws/user.do?action=getShareUrl&uid={uid}&page={page}".endsWith(url)) {
			if (isSuccess) {
				List<ShareSite> mShareSites = null;
				PageBean<ShareSite> schools = (PageBean<ShareSite>) json;
				if (schools != null) {
					mShareSites = schools.getDataList();
					int pageCount = schools.getPageCount();
					if (pageCount == 0) {
						ToastUtil.show(
								getActivity(),
								getResources().getString(
										R.string.tip_hf_notice_have_no_website));
					}

					// Once the current page reaches the server's page count, loading more by
					// pulling is switched off; e.g. pageCount 3 and page 3 leaves only manual
					// refresh.
					if (pageCount <= page) {
						mPullToRefreshListView
								.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					}
				}
				if (!ToolsKit.isEmpty(mShareSites)) {
					for (ShareSite shareSite : mShareSites) {
						mURLAppionAdapter.add(shareSite);
					}
					mURLAppionAdapter.notifyDataSetChanged();
				}
			} else {
				// Undoes the ++page from onRefresh so the next pull asks for the same page again.
				page--;
				BasicData mBasicDatas = (BasicData) json;
				if (mBasicDatas != null) {
					ToastView.makeText(getActivity(),
							mBasicDatas.getMsg()).show();
				}
			}
		}
		mPullToRefreshListView.onRefreshComplete();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		mUserModel.getShareSite(++page + "", "" + uid);
	}
}
