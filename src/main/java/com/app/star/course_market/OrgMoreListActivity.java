/*
 * Shows a paged list of nearby organizations with pull to refresh. init binds an adapter over
 * mDataList and requests page 1 using coordinates read once from StarApplication. Each pull raises
 * mPageNum and requests the next page. OnMessageResponse ends the refresh animation, then either
 * appends a successful page's entries to the adapter or rolls the page counter back and shows a
 * toast. Tapping a row wraps its OrganizationInfo in an OrgClasses and opens the organization
 * detail screen.
 */
package com.app.star.course_market;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.OrganizationInfo;
import com.app.star.pojo.PageBean;
import com.app.star.ui.BaseActivity;
import com.app.star.util.FormatterUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrgMoreListActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewInject(R.id.btn_left)
	Button tv_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.lv_content)
	private PullToRefreshListView mPullToRefreshListView;
	private UserModel mUserModel;
	private Context mContext;
	private int mType = 0;

	ListView mListView;
	/**
	 * This same list object is given to OrgAdapter, so entries appended by addDataList also appear
	 * here.
	 */
	List<OrganizationInfo> mDataList = new ArrayList<OrganizationInfo>();
	OrgAdapter mOrgAdapter;
	/**
	 * Pages start at 1. The counter is increased before each request and is decreased again when a
	 * request fails.
	 */
	int mPageNum = 1;
	/**
	 * The coordinates are read once in init and reused for every page request, so later location
	 * changes on StarApplication do not affect paging.
	 */
	double mLongitude = 0;
	double mLatitude = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_more_list);
		ViewUtils.inject(this);
		init();
	}

	private void init() {

		tv_title.setText(getResources().getString(
				R.string.title_nearby_org_list));
		// The adapter is set on the inner ListView; the pull-to-refresh wrapper supplies only the
		// gesture and the labels.
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Both the refreshing and release labels use the same pull_to_refresh string for
		// Mode.BOTH.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(
				R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(
				R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);

		mOrgAdapter = new OrgAdapter(getContext(), mDataList);
		mListView.setAdapter(mOrgAdapter);

		mUserModel = new UserModel(getContext());
		mUserModel.addResponseListener(this);

		mLongitude = StarApplication.getApplication().longitude;
		mLatitude = StarApplication.getApplication().latitude;
		mUserModel.getMoreOrgList(mLongitude, mLatitude, mPageNum);
	}

	@OnClick(value = { R.id.btn_left })
	public void viewOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageNum++;
		mUserModel.getMoreOrgList(mLongitude, mLatitude, mPageNum);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The refresh animation and the dialog end for every reply, even for other requests.
		mPullToRefreshListView.onRefreshComplete();
		dimissDlg();
		// Same suffix match as the detail screen: the reply url must be the trailing part of the
		// page request template.
		if ("http://client.app-host.example/ws/trainLesson.do?action=getMoreOrgs&pageNumber={pageNumber}&longitude={longitude}&latitude={latitude}"
				.endsWith(url)) {
			if (isSuccess) {
				@SuppressWarnings("unchecked")
				PageBean<OrganizationInfo> pagebean = (PageBean<OrganizationInfo>) json;
				if (pagebean != null) {
					// A page with a null data list adds nothing and keeps the raised page number.
					if (pagebean.getDataList() != null) {
						List<OrganizationInfo> orgInfoList = pagebean
								.getDataList();
						mOrgAdapter.addDataList(orgInfoList);
					}
				}
			} else {
				// This undoes the increment from onRefresh, so the next pull retries the same
				// page; for example, a failed page 3 leaves mPageNum at 2. If the first request
				// from init fails, the counter drops to 0 and the next pull asks for page 1.
				mPageNum--;
				ToastUtil.show(getContext(), getContext().getString(
						R.string.tip_get_data_failure));
			}
		}
	}

	/**
	 * Static, so it holds no implicit reference to the enclosing activity; the caller supplies its
	 * Context and list.
	 */
	static class OrgAdapter extends BaseAdapter {
		List<OrganizationInfo> sOrgInfoList = new ArrayList<OrganizationInfo>();
		Context sContext;

		public OrgAdapter(Context context) {
			sContext = context;
		}

		public OrgAdapter(Context context, List<OrganizationInfo> orgInfoList) {
			sContext = context;
			sOrgInfoList = orgInfoList;
		}

		/**
		 * Appends in place and notifies the ListView to redraw; an empty page leaves the count
		 * unchanged.
		 */
		public void addDataList(List<OrganizationInfo> orgInfoList) {
			sOrgInfoList.addAll(orgInfoList);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sOrgInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row and ViewHolder are built on every call; the holder is stored as the tag,
			// but convertView is never read back.
			View contentView = View.inflate(sContext,
					R.layout.item_course_org, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.iv_logo = (ImageView) contentView
					.findViewById(R.id.iv_logo);
			viewHolder.tv_title = (TextView) contentView
					.findViewById(R.id.tv_title);
			viewHolder.tv_des = (TextView) contentView
					.findViewById(R.id.tv_des);
			viewHolder.tv_distance = (TextView) contentView
					.findViewById(R.id.tv_distance);
			contentView.setTag(viewHolder);

			final OrganizationInfo orgInfo = sOrgInfoList.get(position);
			// A null entry produces a blank row with no click handler.
			if (orgInfo != null) {
				/* 显示机构名称 */
				viewHolder.tv_title.setText(orgInfo != null ? orgInfo
						.getWebsiteName() : "");
				/* 显示图片 */
				ImageLoader.getInstance().displayImage(orgInfo.getPicture(),
						viewHolder.iv_logo);
				/* 显示距离 */
				viewHolder.tv_distance.setText(FormatterUtils
						.formateDistance(orgInfo.getKms()) + " km");
				/* 机构点击 */
				contentView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Wraps the tapped entry in an otherwise empty OrgClasses for the detail
						// navigation.
						OrgClasses orgClasses = new OrgClasses();
						orgClasses.setOrgInfo(orgInfo);
						NavigationUtils.toOrgDetailUI(sContext, orgClasses);
					}
				});
			}
			return contentView;
		}

		/**
		 * Holds the row's views and is attached as the row's tag.
		 */
		static class ViewHolder {
			ImageView iv_logo;
			TextView tv_title;
			TextView tv_des;
			TextView tv_distance;
		}
	}

}
