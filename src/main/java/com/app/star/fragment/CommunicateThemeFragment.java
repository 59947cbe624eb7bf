/*
 * Shows a pull-to-refresh list of discussion topics, filled through a StringAdapter with ten
 * generated strings from testDate.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.StringAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 沟通主题列表
 * 
 */
public class CommunicateThemeFragment extends Fragment {
	@ViewInject(R.id.pull_refresh_list)
	PullToRefreshListView mPullToRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_ptr_list, container, false);
		ViewUtils.inject(this, view);
		// The adapter goes on the inner ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper.
		ListView listView = mPullToRefreshListView.getRefreshableView();
		StringAdapter mAdapterSource = new StringAdapter(getActivity());
		mAdapterSource.addTimes(testDate());
		listView.setAdapter(mAdapterSource);
		return view;
	}

	/**
	 * 测试数据
	 * 
	 * @return
	 */
	public List<String> testDate() {
		List<String> mCommunicateModels = new ArrayList<String>();
		// Ten topic strings, suffixed 0 through 9.
		for (int i = 0; i < 10; i++) {
			String mCommunicateModel = "十人小班讨论主题" + i;
			mCommunicateModels.add(mCommunicateModel);
		}
		return mCommunicateModels;
	}
}
