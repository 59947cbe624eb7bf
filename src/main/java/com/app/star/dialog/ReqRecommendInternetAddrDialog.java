/*
 * Lists recommended web addresses page by page in a pull-to-refresh list and lets the user tick
 * the ones to add, then saves the ticked ids in one request. Each show() rebuilds the view, resets
 * to page 1, clears the selection, and requests both the first page and the user's existing URL
 * settings. All replies come back to OnMessageResponse through the single UserModel registered in
 * the constructor and are told apart by request address. The adapter keeps checkboxes in step with
 * the shared id set and uses the settings list to refuse addresses the user already has. A
 * successful save closes the dialog and broadcasts a refresh action.
 */
package com.app.star.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.RecommendUrl;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.UrlSetting;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class ReqRecommendInternetAddrDialog extends Dialog implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String TAG = ReqRecommendInternetAddrDialog.class
			.getSimpleName();

	private Activity mActivity;

	private User currentUser;// 当前登录的user

	private TextView tv_title;

	private PullToRefreshListView mPullToRefreshListView;

	private ListView mListView;

	private RecommendUrlAdapter mRecommendUrlAdapter;

	/**
	 * The page requested next. It starts at 1 on each show and then grows, because each pull asks
	 * for the following page.
	 */
	int mPageNum = 1;

	private UserModel userModel;

	/**
	 * Ids of ticked rows, keyed by RecommendUrl id. The adapter reads it to restore checkbox state
	 * on recycled rows, and a new set is made in every setView, so ticks from an earlier show()
	 * are dropped.
	 */
	private HashSet<Integer> mNeedUrlSet = null;

	/**
	 * Stays null until the settings reply arrives; isAlreadyExist treats null as no match, so
	 * ticks made before then are not checked against existing settings.
	 */
	private List<UrlSetting> mUrlSettingList = null;

	public ReqRecommendInternetAddrDialog(Activity act) {
		super(act, R.style.style_tran_dialog);
		this.mActivity = act;
		// Created and registered once, so every request this dialog makes, across repeated shows,
		// answers to OnMessageResponse.
		userModel = new UserModel(mActivity);
		userModel.addResponseListener(this);
		currentUser = DataUtils.getUser(mActivity);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	@Override
	public void setTitle(int titleId) {
		// tv_title exists only after setView, so before the first show() only the window title
		// changes.
		if (tv_title != null) {
			tv_title.setText(mActivity.getResources().getString(titleId));
		}
		super.setTitle(titleId);
	}

	protected void setView() {
		View view = View.inflate(mActivity,
				R.layout.dialog_req_recommend_internet_addr, null);
		// 设置标题
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("推荐网址");

		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_content);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setRefreshingLabel(mActivity.getResources()
				.getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(mActivity.getResources()
				.getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		// 设置适配器
		mRecommendUrlAdapter = new RecommendUrlAdapter(mActivity,
				new ArrayList<RecommendUrl>());
		mListView.setAdapter(mRecommendUrlAdapter);
		// listview单击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list positions count the header rows that the pull-to-refresh view adds, so
				// they are subtracted; with one header, tapping the first row gives position 1 and
				// index 0.
				ToastUtil
						.show(mActivity, mRecommendUrlAdapter.getDataList().get(position - mListView.getHeaderViewsCount()).toString());
			}

		});
		// 这个地方，调用接口获取数据
		mPageNum = 1;
		userModel.getRecommendUrlList(mPageNum);
		// 点击确定键
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.i(TAG, "======>>> btn_sure click!");
				// 保存设置
				saveRecommendUrlList();
			}
		});
		// 点击取消键
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 关闭对话框
				Log.i(TAG, "======>>> btn_cancel click!");
				dismiss();
			}
		});

		mNeedUrlSet = new HashSet<Integer>();
		// 获取配置的网址
		userModel.getSettingUrlList(String.valueOf(currentUser.getUid()));
		setContentView(view);
	}

	@Override
	public void show() {
		setView();
		super.show();
	}

	private void saveRecommendUrlList() {
		// With nothing ticked, no request is sent and the dialog simply closes.
		if (mNeedUrlSet != null && mNeedUrlSet.size() > 0) {
			StringBuilder sb = new StringBuilder();
			// Ids {3, 7} become "3,7," and lose the trailing comma below to give "3,7". HashSet
			// iteration order is unspecified, so the id order in the string is not fixed.
			for (Iterator<Integer> iterator = mNeedUrlSet.iterator(); iterator
					.hasNext();) {
				int id = iterator.next();
				sb.append(id + ",");
			}
			// 去掉最后一个","号
			userModel.saveRecommendUrlList(sb.toString().endsWith(",") ? sb
					.toString().substring(0, sb.toString().length() - 1) : sb
					.toString());
		} else {
			dismiss();
		}
	}

	private class RecommendUrlAdapter extends BaseAdapter {

		private Context sContext;
		private List<RecommendUrl> dataList;

		public RecommendUrlAdapter(Context context, List<RecommendUrl> datasource) {
			this.sContext = context;
			this.dataList = datasource;
		}

		/**
		 * This only appends rows; the caller must call notifyDataSetChanged, as OnMessageResponse
		 * does.
		 */
		public void addDataSource(List<RecommendUrl> list) {
			dataList.addAll(list);
		}

		public List<RecommendUrl> getDataList() {
			return dataList;
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(sContext).inflate(
						R.layout.item_recommend_url, null);

				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_addr = (TextView) convertView
						.findViewById(R.id.tv_addr);
				holder.cb_check = (CheckBox) convertView
						.findViewById(R.id.cb_check);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final RecommendUrl ru = dataList.get(position);
			if (ru != null) {
				holder.tv_name.setText(ru.getUrlName());
				holder.tv_name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						View rootView = LayoutInflater.from(sContext).inflate(R.layout.view_popwin_url_description, null);
						TextView tv_description = (TextView)rootView.findViewById(R.id.tv_description);
						tv_description.setText(ru.getDescription());
						// The popup size is given in pixels and it drops down under the tapped
						// name.
						final PopupWindow popupWindow = new PopupWindow(rootView, 400, 160);
						popupWindow.setOutsideTouchable(true);
						popupWindow.setFocusable(true);
						popupWindow.setTouchable(true);
						// Pairing a background drawable with outside-touchable lets a tap outside
						// the popup close it.
						popupWindow.setBackgroundDrawable(new BitmapDrawable());  
						popupWindow.update();
						popupWindow.showAsDropDown(v);
					}
				});
				holder.tv_addr.setText(ru.getUrl());
				// The old listener is detached first, so restoring the state of a recycled row
				// does not fire the listener of the row it last showed and change mNeedUrlSet.
				holder.cb_check.setOnCheckedChangeListener(null);
				holder.cb_check.setChecked(mNeedUrlSet.contains(ru.getId()));
				holder.cb_check
						.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView,
									boolean isChecked) {
								// 取消勾选时移出待保存的集合
								if (!isChecked) {
									mNeedUrlSet.remove(ru.getId());
									return;
								}
								// 判断上面已经设置有的,就不在这个地方添加
								if (isAlreadyExist(mUrlSettingList, ru)) {// 已经存在
									// Unchecking here calls this listener again with isChecked
									// false, which removes the id; that id was never added, so the
									// set is unchanged.
									buttonView.setChecked(false);
									// Toast显示提示
									ToastUtil
									.show(RecommendUrlAdapter.this.sContext,RecommendUrlAdapter.this.sContext.getResources().getString(R.string.tip_already_have_some_url));
								} else {
									mNeedUrlSet.add(ru.getId());
								}
							}
						});
			}
			return convertView;
		}

	}

	private static class ViewHolder {
		TextView tv_name;
		TextView tv_addr;
		CheckBox cb_check;
	}
	
	/**
	 * @Description 判断推荐的网址是否是已经设置过的
	 * @param urlSettingList
	 *            已经设置了的集合
	 * @param recommendUrl
	 *            推荐网址的实体
	 * @return true:已经存在 false:没有存在
	 */
	private boolean isAlreadyExist(List<UrlSetting> urlSettingList,
			RecommendUrl recommendUrl) {
		boolean isAlreadyExist = false;
		// A missing settings list means nothing is treated as a duplicate.
		if (urlSettingList == null) {
			return isAlreadyExist;
		}
		for (UrlSetting urlSetting : urlSettingList) {
			String url = urlSetting.getAddrUrl().trim();
			if (url.startsWith("http://")) {
				url =url.replace("http://", "");
			} else if (url.startsWith("http:")) {
				url = url.replace("http:", "");
			} else if (url.startsWith("https://")) {
				url = url.replace("https://", "");
			} else if (url.startsWith("https:")) {
				url = url.replace("https:", "");
			}
			
			String rurl = recommendUrl.getUrl().trim();
			if (rurl.startsWith("http://")) {
				rurl =rurl.replace("http://", "");
			} else if (rurl.startsWith("http:")) {
				rurl = rurl.replace("http:", "");
			} else if (rurl.startsWith("https://")) {
				rurl = rurl.replace("https://", "");
			} else if (rurl.startsWith("https:")) {
				rurl = rurl.replace("https:", "");
			}
			
			if(url.equals(rurl)){
				isAlreadyExist = true;
				break;
			}
		}
		return isAlreadyExist;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Every reply ends the refresh indicator first, including the settings and save replies.
		mPullToRefreshListView.onRefreshComplete();
		if ("http://client.app-host.example/ws/yipark.do?action=sendRecommendUrl&pageNumber={pageNumber}".equals(url)) {
			if (isSuccess) {
				PageBean<RecommendUrl> resp = (PageBean<RecommendUrl>) json;
				if (resp != null && resp.getDataList() != null) {
					mRecommendUrlAdapter.addDataSource(resp.getDataList());
					mRecommendUrlAdapter.notifyDataSetChanged();
				}
			} else {
				// 获取数据失败.
				ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_add_failure_try_again));
			}
		} else if (url.equals("http://client.app-host.example/ws/internet.do?action=getSetting&uid={uid}")) {
			if (isSuccess) {
				ResponseMsg<List<UrlSetting>> resp = (ResponseMsg<List<UrlSetting>>) json;
				if (resp != null) {
					// A failed settings request leaves the earlier value in place, which is null
					// on a first show.
					mUrlSettingList = resp.getT();
				}
			}
		} else if (url.equals("http://client.app-host.example/ws/internet.do?action=saveRecommendUrlList&ids={ids}")) {
				if (isSuccess) {
					ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_add_success));
					// The dialog is dismissed and the refresh action is broadcast so receivers
					// elsewhere can reload their address lists.
					dismiss();
					Intent intent = new Intent("ACTION_REFRESH_RECOMMEND_URL");
					mActivity.sendBroadcast(intent);
				} else {
					ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_add_failure_try_again));
				}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		mPageNum++;
		userModel.getRecommendUrlList(mPageNum);
	}
}
