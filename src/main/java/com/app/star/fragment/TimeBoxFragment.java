/*
 * Pages through the current user's time-machine entries, using the list, model, page and uid that
 * it inherits from SupportFragment. The first page is requested once the activity exists, and each
 * pull requests the next page. OnMessageResponse appends the results, turns off pulling once the
 * last page has arrived and steps page back after a failure.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.TimeBoxNewAdapter;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TimeMachine;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ToastView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

public class TimeBoxFragment extends SupportFragment {
	
    private TimeBoxNewAdapter mTimeBoxAdapter;

	public static Fragment newInstance() {
		TimeBoxFragment mFragment = new TimeBoxFragment();
		return mFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mUserModel.getTimeMachine(page + "", "" + uid);
		 mTimeBoxAdapter = new TimeBoxNewAdapter(
				mActivity);
		mListView.setAdapter(mTimeBoxAdapter);
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pre-increment: after page n loads, a pull asks for n + 1. A failed request steps page
		// back in OnMessageResponse.
		mUserModel.getTimeMachine((++page) + "", "" + uid);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Matches when the literal template ends with url, so both the full template and any
		// trailing piece of it pass this check.
		if ("http://client.app-host.example/ws/user.do?action=getTimeMachine&uid={uid}&page={page}".endsWith(url)) {
			if (isSuccess) {

				PageBean<TimeMachine> schools = (PageBean<TimeMachine>) json;
				if (schools != null) {
					List<TimeMachine> mTimeMachines = schools.getDataList();
					int pageCount = schools.getPageCount();
					if (pageCount == 0) {
						ToastUtil.show(getActivity(), getResources().getString(R.string.tip_hf_pm_have_no_thing));
					}
					// Example: with pageCount 3 and page 3 there is nothing left to fetch, so
					// pull-to-load is switched off.
					if (pageCount <= page) {
						mPullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					}

					if (!ToolsKit.isEmpty(mTimeMachines)) {
						for (TimeMachine shareSite : mTimeMachines) {
							mTimeBoxAdapter.add(shareSite);
						}
						mTimeBoxAdapter.notifyDataSetChanged();
					}

				}
			} else {
				page--;
				BasicData mBasicDatas = (BasicData) json;
				if (mBasicDatas != null) {
					ToastView.makeText(getActivity(), mBasicDatas.getMsg()).show();
				}
			}
		}
		// This runs for every response, including other urls, so the refresh indicator is always
		// reset.
		mPullToRefreshListView.onRefreshComplete();
	}
}
