/*
 * Shows a pull-to-refresh list of history time strings and opens the chosen day in
 * JLTimesContentFragment. onActivityCreated loads page 1 through UserModel, and each pull requests
 * the current page value. OnMessageResponse appends any non-empty result and advances the page.
 * The page counter is shared between request and reply, and onDestroyView resets it so a recreated
 * view starts again from page 1.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.StringAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToolsKit;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class JLTimesFragment extends Fragment implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView>
{

	protected PullToRefreshListView mPullToRefreshListView_left;
	private ListView leftTimeLv;

	private StringAdapter mJLAdapter;
	ProgressDialog dlg;
	private Long uid;

	private String role;

	private UserModel mUserModel;
	/**
	 * The next page to request. The first load pre-increments it to 1, and each non-empty reply
	 * adds one; for example, once page 1 returns rows, a pull asks for page 2.
	 */
	private int page;

	public static android.support.v4.app.Fragment newInstance()
	{
		JLTimesFragment mFragment = new JLTimesFragment();
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
	}
	public void showDialog()
	{
		if (dlg != null)
		{
			dlg.cancel();
		}
		dlg = ProgressDialog.show(getActivity(), null,
				getResources().getString(R.string.tip_loading_data), true,
				true);
	}

	public void dismissDialog()
	{
		if (dlg != null)
		{
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_jl, container, false);
		/** 左侧时间列表 */
		mPullToRefreshListView_left = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		leftTimeLv = mPullToRefreshListView_left.getRefreshableView();
		mPullToRefreshListView_left.setOnRefreshListener(this);
		leftTimeLv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		// Click positions are offset by one from adapter indices, hence position - 1; tapping the
		// first time row arrives as position 1 and selects item 0.
		leftTimeLv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				JLTimesContentFragment fragment = new JLTimesContentFragment();
				fragment.setTimeStr((String) mJLAdapter
						.getItem(position - 1));
				// Adding the replace to the back stack lets Back restore this list.
				ft.addToBackStack(JLTimesContentFragment.class.getSimpleName());
				ft.replace(R.id.comm_fragment_content_lay, fragment,
						JLTimesContentFragment.class.getSimpleName());
				ft.commit();
				// Marks the tapped row as checked, using the same adapter index that was passed to
				// the detail fragment.
				mJLAdapter.setCheckPosition(position - 1);
				mJLAdapter.notifyDataSetChanged();
			}

		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		User u = DataUtils.getUser(getActivity());
		uid = u.getUid();
		role = u.getRolecode();
		mJLAdapter = new StringAdapter(getActivity());
		leftTimeLv.setAdapter(mJLAdapter);
		showDialog();
		// The pre-increment makes the first request ask for page 1; uid and page are sent as
		// strings.
		mUserModel.getMyFruitHistory("" + uid, (++page) + "", role);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Reset because onActivityCreated builds a fresh adapter when the view is recreated, so
		// loading must start again from page 1.
		page = 0;
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess)
	{
		dismissDialog();
		// The reply is treated as history only when the fixed template string ends with url; other
		// replies just close the dialog and the refresh indicator.
		if ("http://client.app-host.example/ws/user.do?action=getMyFruitHistoryTime&uid={uid}&page={page}&role={role}".endsWith(url))
		{
			if (isSuccess)
			{
				List<String> fruitHistorys = (List<String>) json;
				// page advances only for a non-empty list, so an empty or failed page is requested
				// again on the next pull.
				if (!ToolsKit.isEmpty(fruitHistorys))
				{
					if (fruitHistorys.size() > 0)
					{
						page++;
						mJLAdapter.addTimes(fruitHistorys);
						mJLAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		// Called for every reply, including failed or ignored ones, so the pull indicator stops in
		// all cases.
		mPullToRefreshListView_left.onRefreshComplete();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		showDialog();
		// Sends the stored page without incrementing it; the reply handler advances it when rows
		// come back.
		mUserModel.getMyFruitHistory("" + uid, page + "", role);
	}

}
