/*
 * Shows a user's detail rows for one of three categories, picked in the left list, over a period,
 * picked in a radio group. Rows are loaded a page at a time through UserModel into a
 * pull-to-refresh list. Each category keeps its own map from period number to the rows loaded so
 * far. cacheDate either shows a cached list or requests page 1. OnMessageResponse files each
 * response under the selection current at that moment and then moves page on.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.StringAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.FragmentMXModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MXFragment extends Fragment implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewInject(R.id.listView1)
	ListView leftListView;
	/**
	 * The pull-to-refresh wrapper and the ListView inside it; pulling requests the next page of
	 * the current selection.
	 */
	PullToRefreshListView mPullToRefreshListView;
	ListView rightListView;
	MyAdapter mMyAdapter;
	@ViewInject(R.id.RadioGroup)
	RadioGroup mRadioGroup;

	User user;
	ProgressDialog dlg;
	/**
	 * Per-category caches keyed by period number from getDataType; categories 1, 2 and 3 use these
	 * three maps in that order.
	 */
	Map<Integer, List<FragmentMXModel>> honghuaMaps = new HashMap<>();
	Map<Integer, List<FragmentMXModel>> wuxingMaps = new HashMap<>();
	Map<Integer, List<FragmentMXModel>> hongxinMaps = new HashMap<>();

	private UserModel mUserModel;

	public MXFragment() {
	}

	/**
	 * The user is only held in a field and is not saved in the arguments, so an instance recreated
	 * through the empty constructor uses the stored user from DataUtils.
	 */
	public MXFragment(User user) {
		tempUser = user;
	}

	@Override
	public void onDestroyView() {
		// Emptying the caches makes a recreated view fetch again; disProgress closes a dialog left
		// open by a request still pending.
		super.onDestroyView();
		honghuaMaps.clear();
		wuxingMaps.clear();
		hongxinMaps.clear();
		mUserModel.removeResponseListener(this);
		disProgress();
	}

	public static Fragment newInstance() {
		MXFragment mFragment = new MXFragment();
		return mFragment;
	}

	public static Fragment newInstance(User user) {
		MXFragment mFragment = new MXFragment(user);
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A new model is made on each attach, and its responses arrive in OnMessageResponse.
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
		if (tempUser != null) {
			user = tempUser;
		} else {
			user = DataUtils.getUser(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mx, container, false);
		ViewUtils.inject(this, view);
		// Row order sets the category number: getFruitType maps positions 0, 1 and 2 to 1, 2 and
		// 3.
		List<String> listStrings = new ArrayList<>();
		listStrings.add(getResources().getString(
				R.string.title_mysuccess_detail_red_flower));
		listStrings.add(getResources().getString(
				R.string.title_mysuccess_detail_star));
		listStrings.add(getResources().getString(
				R.string.title_mysuccess_detail_red_heart));
		StringAdapter mTimesAdapter = new StringAdapter(getActivity(),
				listStrings);
		leftListView.setAdapter(mTimesAdapter);

		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.listView2);
		rightListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		rightListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mMyAdapter = new MyAdapter();
		rightListView.setAdapter(mMyAdapter);
		// Removing before adding re-registers after onDestroyView dropped the listener, without
		// adding it again while the registration from onAttach is still in place.
		mUserModel.removeResponseListener(this);
		mUserModel.addResponseListener(this);
		// The first load is page 1 for the checked period and the checked left row.
		showProgress();
		mUserModel.getFruitResultDetailed(user.getUid(), page,
				user.getRolecode(), getDataType(), getFruitType());
		return view;
	}

	@OnRadioGroupCheckedChange(R.id.RadioGroup)
	public void radiogroupCheck(RadioGroup group, int checkedId) {
		// On each period change, cacheDate shows the cached rows or fetches page 1.
		cacheDate(getFruitType(), getDataType());
	}

	@OnItemClick({ R.id.listView1, R.id.listView2 })
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the left list changes the category; taps on detail rows do nothing. The check
		// position is stored before cacheDate because getFruitType, which reads it from the
		// adapter, is used again when the response arrives.
		if (parent.getId() == R.id.listView1) {
			StringAdapter mStringAdapter = (StringAdapter) parent.getAdapter();
			mStringAdapter.setCheckPosition(position);
			mStringAdapter.notifyDataSetChanged();
			cacheDate(position + 1, getDataType());
		}
	}

	public void cacheDate(int fruitType, int dataType) {
		// Paging restarts for every new selection. On a hit the cached rows are shown with no
		// request. A miss, or a category outside 1 to 3, fetches page 1.
		page = 1;
		if (fruitType == 1) {
			if (honghuaMaps.containsKey(dataType)) {
				notifyListViewDate(honghuaMaps, dataType);
				return;
			}
		} else if (fruitType == 2) {
			if (wuxingMaps.containsKey(dataType)) {
				notifyListViewDate(wuxingMaps, dataType);
				return;
			}
		} else if (fruitType == 3) {
			if (hongxinMaps.containsKey(dataType)) {
				notifyListViewDate(hongxinMaps, dataType);
				return;
			}

		}
		requestFromWebDate(fruitType, dataType);
	}

	public void requestFromWebDate(int fruitType, int dataType) {
		showProgress();
		mUserModel.getFruitResultDetailed(user.getUid(), page,
				user.getRolecode(), dataType, fruitType);
	}

	public void notifyListViewDate(Map<Integer, List<FragmentMXModel>> mapsDate,
			int dataType) {
		// A missing key gives null, which setDates turns into an empty list.
		List<FragmentMXModel> mFragmentMXModel = mapsDate.get(dataType);
		mMyAdapter.setDates(mFragmentMXModel);
		mMyAdapter.notifyDataSetChanged();
	}

	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
		// The dialog and the pull indicator are closed on success and on failure alike.
		disProgress();
		if (mPullToRefreshListView.isShown())
			mPullToRefreshListView.onRefreshComplete();
		if (isSuccess) {
			if (url.endsWith(UrlConstant.myInf_zhanguo_mx)) {
				List<FragmentMXModel> mFragmentMXModels = (List<FragmentMXModel>) jo;
				// Rows are filed before page moves on, so the page 1 response still sees page == 1
				// and replaces the cache. Example: page 1 returns 10 rows, which are stored, and
				// page becomes 2; a pull then requests page 2, its rows are appended, and page
				// becomes 3. An empty page leaves page unchanged.
				addDateToMaps(mFragmentMXModels);
				if (mFragmentMXModels.size() > 0) {
					page++;
				}
			}
		} else {

			ToastUtil.show(getActivity(),
					getResources().getString(R.string.tip_get_data_failure));
		}
	}

	public void addDateToMaps(List<FragmentMXModel> mFragmentMXModels) {
		// Category and period are read from the widgets when the response arrives, not when the
		// request was made.
		int fruitType = getFruitType();
		int dataType = getDataType();
		if (fruitType == 1) {
			isMapAddDates(honghuaMaps, mFragmentMXModels, dataType);
			notifyListViewDate(honghuaMaps, dataType);
		} else if (fruitType == 2) {
			isMapAddDates(wuxingMaps, mFragmentMXModels, dataType);
			notifyListViewDate(wuxingMaps, dataType);
		} else if (fruitType == 3) {
			isMapAddDates(hongxinMaps, mFragmentMXModels, dataType);
			notifyListViewDate(hongxinMaps, dataType);
		}
	}

	/**
	 * Empty results are not stored, so a period that returned nothing stays uncached and is
	 * requested again when selected. A page 1 list replaces any stored list, and later pages are
	 * appended to it.
	 */
	public void isMapAddDates(Map<Integer, List<FragmentMXModel>> maps,
			List<FragmentMXModel> addDates, int dataType) {
		if (addDates.size() != 0) {
			if (!maps.containsKey(dataType) || page == 1) {
				maps.put(dataType, addDates);
			} else {
				maps.get(dataType).addAll(addDates);
			}
		}
	}

	public void showProgress() {
		disProgress();
		// Any earlier dialog is cancelled first so that only one shows; the last two arguments
		// make it indeterminate and cancelable.
		dlg = ProgressDialog.show(getActivity(), null, getResources()
				.getString(R.string.tip_loading_data), true, true);
	}

	public void disProgress() {
		if (dlg != null)
			dlg.cancel();
		dlg = null;
	}

	int page = 1;
	User tempUser;

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		requestFromWebDate(getFruitType(), getDataType());
	}

	/**
	 * 获取红花，五星，红心类型
	 */
	public int getFruitType() {
		StringAdapter mStringAdapter = (StringAdapter) leftListView
				.getAdapter();
		// The checked row plus one: row 0 gives 1.
		int fruitType = mStringAdapter.getCheckPosition() + 1;
		return fruitType;
	}

	public int getDataType() {
		// Derived from resource ids: the button with id week_status gives 1, a button whose id is
		// one larger gives 2, and so on.
		int dataType = mRadioGroup.getCheckedRadioButtonId()-R.id.week_status + 1;
		return dataType;
	}

	class MyAdapter extends BaseAdapter {
		/**
		 * setDates copies rows into this list, so the adapter does not hold the cached list object
		 * itself.
		 */
		private List<FragmentMXModel> dates = new ArrayList<>();

		public void setDates(List<FragmentMXModel> dates) {
			this.dates.clear();
			if (dates == null) {
				return;
			}
			this.dates.addAll(dates);
		}

		public void addDates(List<FragmentMXModel> dates) {
			this.dates.addAll(dates);
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// A new row is inflated and styled once. A recycled row reuses the holder stored in
			// its tag and only gets new text.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_about_child_suggest, null);
				viewHold = new ViewHold();
				viewHold.text1 = (TextView) convertView
						.findViewById(R.id.text1);
				viewHold.text2 = (TextView) convertView
						.findViewById(R.id.text2);

				viewHold.text1.setBackgroundResource(R.color.transparent);
				viewHold.text2.setBackgroundResource(R.color.transparent);
				viewHold.text1.setPadding(0, 5, 0, 5);
				viewHold.text2.setPadding(0, 5, 0, 5);
				viewHold.view = convertView.findViewById(R.id.view);
				viewHold.view.setVisibility(View.VISIBLE);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			viewHold.text1.setText(dates.get(position).getCreate_time());
			viewHold.text2.setText(dates.get(position).getTitele());
			return convertView;
		}

		class ViewHold {
			TextView text1;
			TextView text2;
			View view;
		}
	}

}
