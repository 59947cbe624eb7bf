/*
 * A dialog that lists recommended URLs page by page in a pull-to-refresh list and lets the user
 * tick entries. Ticked ids go into mNeedUrlSet, and confirm sends them to UserModel as one
 * comma-separated string. The user's existing URL settings are loaded into mUrlSettingList when
 * the view is built. Ticking an entry whose address already appears there is undone with a toast;
 * addresses are compared after removing one http or https prefix. show() resets the page counter
 * before building the view, and each refresh requests the next page and appends it.
 */
package com.app.star.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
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

@SuppressWarnings("deprecation")
public class ReqShowGroupMemberDialog extends AlertDialog implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView>{

	private static final String TAG = ReqShowGroupMemberDialog.class.getSimpleName();
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private RecommendUrlAdapter mRecommendUrlAdapter;
	private Activity mActivity;
	private UserModel userModel;
	private User currentUser;
	private TextView tv_title;
	
	/**
	 * The page last requested: show() resets it to 1, and onRefresh increments it before each
	 * request.
	 */
	int mPageNum = 1;
	
	/**
	 * Ids of the ticked entries. setView replaces it with an empty set, so every show starts with
	 * nothing ticked; a HashSet also keeps a re-ticked id only once.
	 */
	private HashSet<Integer> mNeedUrlSet = null;
	
	/**
	 * Stays null until the settings response arrives; while it is null, isAlreadyExist reports no
	 * match, so any entry can be ticked.
	 */
	private List<UrlSetting> mUrlSettingList = null;
	
	public ReqShowGroupMemberDialog(Activity act, int groupId) {
		super(act);
		mActivity = act;
		userModel = new UserModel(mActivity);
		userModel.addResponseListener(this);
		currentUser = DataUtils.getUser(mActivity);
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	protected void setView() {
		View view = View.inflate(mActivity, R.layout.dialog_req_recommend_internet_addr, null);
		
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_content);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setRefreshingLabel(mActivity.getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(mActivity.getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		
		// The adapter starts empty and grows as page responses are appended to its list.
		mRecommendUrlAdapter = new RecommendUrlAdapter(mActivity, new ArrayList<RecommendUrl>());
		mListView.setAdapter(mRecommendUrlAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ToastUtil.show(mActivity, mRecommendUrlAdapter.getDataList().get(position).toString());
			}
		});
		
		// Requests page mPageNum, which show() has just set to 1.
		userModel.getRecommendUrlList(mPageNum);
		
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveRecommendUrlList();
			}
		});
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReqShowGroupMemberDialog.this.dismiss();
			}
		});
		
		// getView reads this set when binding each row's checkbox, so it must be non-null before
		// any row is bound.
		mNeedUrlSet = new HashSet<Integer>();
		
		// Loads the settings that isAlreadyExist compares against, using the current user's uid.
		userModel.getSettingUrlList(String.valueOf(currentUser.getUid()));
		
		// Places the custom layout in the AlertDialog; the setTitle call afterwards reaches the
		// override below, which also fills tv_title.
		super.setView(view);
		setTitle(R.string.tips_group_member);
	}
	

	
	@Override
	public void show() {
		// A new adapter is created in setView, so the page counter is reset to match the empty
		// list.
		mPageNum = 1;
		setView();
		super.show();
	}
	
	@Override
	public void setTitle(int titleId) {
		// tv_title is null until setView has inflated the layout; the dialog's own title is set in
		// either case.
		if(tv_title != null) {
			tv_title.setText(mActivity.getResources().getString(titleId));
		}
		super.setTitle(titleId);
	}
	
	/**
	 * Sends nothing when no entry is ticked. With ids {4, 9} the builder holds "4,9," and the
	 * trailing comma is cut to give "4,9"; the order follows HashSet iteration, not list order.
	 */
	private void saveRecommendUrlList() {
		if(mNeedUrlSet != null && mNeedUrlSet.size() > 0 ) {
			StringBuilder sb = new StringBuilder();
			Iterator<Integer> it = mNeedUrlSet.iterator();
			int id = 0;
			while(it.hasNext()) {
				id = it.next();
				sb.append(new StringBuilder(String.valueOf(id)).append(",").toString());
			}
			userModel.saveRecommendUrlList(sb.toString().endsWith(",") ? sb.toString().substring(0, sb.toString().length() - 1) : sb.toString());
		}
	}
	
	private boolean isAlreadyExist(List<UrlSetting> urlSettingList, RecommendUrl recommendUrl) {
		boolean isAlreadyExist = false;
		// settings may not have loaded yet
		if(urlSettingList == null) {
			return isAlreadyExist;
		}
		for(UrlSetting us : urlSettingList) {
			String url = us.getAddrUrl().trim();
			if(url.startsWith("http://")) {
				url = url.replace("http://", "");
			} else if(url.startsWith("http:")) {
				url = url.replace("http:", "");
			} else if(url.startsWith("https://")) {
				url = url.replace("https://", "");
			} else if(url.startsWith("https:")) {
				url = url.replace("https:", "");
			}
			
			String rurl = recommendUrl.getUrl().trim();
			if(rurl.startsWith("http://")) {
				rurl = rurl.replace("http://", "");
			} else if(rurl.startsWith("http:")) {
				rurl = rurl.replace("http:", "");
			} else if(rurl.startsWith("https://")) {
				rurl = rurl.replace("https://", "");
			} else if(rurl.startsWith("https:")) {
				rurl = rurl.replace("https:", "");
			}
			
			if(url.equals(rurl)) {
				isAlreadyExist = true;
				break;
			}
		}
		return isAlreadyExist;
	}

	private class RecommendUrlAdapter extends BaseAdapter{

		private Context sContext;
		private List<RecommendUrl> dataList;
		
		public RecommendUrlAdapter(Context context,
				List<RecommendUrl> dataList) {
			sContext = context;
			this.dataList = dataList;
		}
		
		/**
		 * Only appends; the caller must call notifyDataSetChanged for the list to show the new
		 * rows.
		 */
		public void addDataSource(List<RecommendUrl> list) {
			this.dataList.addAll(list);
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
			ViewHolder holder;
			// Inflates a row and stores its views in a ViewHolder tag only when no recycled view
			// is passed in; otherwise it reuses the holder.
			if(convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(sContext).inflate(R.layout.item_recommend_url, null);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
				holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final RecommendUrl ru = dataList.get(position);
			if(ru != null) {
				holder.tv_name.setText(ru.getUrlName());
				// Tapping the name shows a 400×160 PopupWindow with the description, anchored
				// below the name; the background drawable lets outside touches dismiss it.
				holder.tv_name.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						View rootView = LayoutInflater.from(sContext).inflate(R.layout.view_popwin_url_description, null);
						TextView tv_description = (TextView) rootView.findViewById(R.id.tv_description);
						tv_description.setText(ru.getDescription());
						PopupWindow popupWindow = new PopupWindow(rootView, 400, 160);
						popupWindow.setOutsideTouchable(true);
						popupWindow.setFocusable(true);
						popupWindow.setTouchable(true);
						popupWindow.setBackgroundDrawable(new BitmapDrawable()); 
						popupWindow.update();
						popupWindow.showAsDropDown(v);
					}
				});
				holder.tv_addr.setText(ru.getUrl());
				// The old listener is removed first, so that restoring the checked state of a
				// recycled row does not fire that listener for another item's id.
				holder.cb_check.setOnCheckedChangeListener(null);
				// Checked state comes from the set, not the view, because rows are recycled while
				// scrolling.
				holder.cb_check.setChecked(mNeedUrlSet.contains(ru.getId()));
				holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if(!isChecked) {
							mNeedUrlSet.remove(ru.getId());
						} else if(isAlreadyExist(mUrlSettingList, ru)) {
							// This re-enters the listener once with false, which only removes
							// the id, so there is no further callback.
							buttonView.setChecked(false);
							ToastUtil.show(sContext, sContext.getResources().getString(R.string.tip_already_have_some_url));
						} else {
							mNeedUrlSet.add(ru.getId());
						}
					}
				});
			}
			return convertView;
		}

	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Every response ends the refresh indicator, whichever request it answers.
		mPullToRefreshListView.onRefreshComplete();
		if("http://client.app-host.example/ws/yipark.do?action=sendRecommendUrl&pageNumber={pageNumber}".equals(url)) {
			if(isSuccess) {
				PageBean<RecommendUrl> resp = (PageBean<RecommendUrl>) json;
				// A page with a null list adds nothing, but mPageNum has already advanced.
				if(resp != null && resp.getDataList() != null) {
					mRecommendUrlAdapter.addDataSource(resp.getDataList());
					mRecommendUrlAdapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_add_failure_try_again));
			}
		} else if(url.equals("http://client.app-host.example/ws/internet.do?action=getSetting&uid={uid}")) {
			if(isSuccess) {
				ResponseMsg<List<UrlSetting>> resp = (ResponseMsg<List<UrlSetting>>) json;
				if(resp != null) {
					 // A null response leaves any earlier list in place.
					 mUrlSettingList = resp.getT();
				}
			}
		} else if(url.equals("http://client.app-host.example/ws/internet.do?action=saveRecommendUrlList&ids={ids}")) {
			
		}
	}

	private static class ViewHolder {
		TextView tv_name;
		TextView tv_addr;
		CheckBox cb_check;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageNum ++;
		userModel.getRecommendUrlList(mPageNum);
	}


}
