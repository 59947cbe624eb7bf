/*
 * Searches training organisations near the device's stored position by a type and keyword taken
 * from the intent or the search box, and lists them page by page. init and research send page
 * requests through one UserModel, and OnMessageResponse appends each returned page to the adapter;
 * pull-to-refresh asks for the next page. mPageNum is shared by these paths: it is raised before a
 * next-page request and lowered again when that page fails or comes back empty. Each row shows an
 * organisation and up to three of its lessons, linking to the organisation and course detail
 * screens.
 */
package com.app.star.course_market;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TrainLesson;
import com.app.star.ui.BaseActivity;
import com.app.star.util.FormatterUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CourseOrgListSearchActivity extends BaseActivity implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {

	static final String TAG = CourseOrgListSearchActivity.class.getSimpleName();

	@ViewInject(R.id.lv_content)
	private PullToRefreshListView mPullToRefreshListView;
	ListView mListView;
	
	@ViewInject(R.id.btn_left)
	Button tv_back;
	@ViewInject(R.id.search_view)
	EditText search_view;
	@ViewInject(R.id.tv_search)
	TextView tv_search;
	@ViewInject(R.id.tv_search_total)
	TextView tv_search_total;
	CourseOrgAdapter mCourseOrgAdapter = null;

	/**
	 * Copied once in init from the application object and reused for every page request, so later
	 * location updates do not change this search.
	 */
	double mLongitude = 0;
	double mLatitude = 0;
	/**
	 * Search type from the intent, default 0; with type 0 an empty keyword is refused in research.
	 */
	int mSearchType = 0;

	String mKeyword = "";

	int mPageNum = 1;

	UserModel mUserModel = null;

	// 数据
	public List<OrgClasses> mOrgClassesList = new ArrayList<OrgClasses>();

	public List<TrainLesson> mTranLessonList = new ArrayList<TrainLesson>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_org_list_search);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		initToolbar();
		// 初始化对象、绑定adapter
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Both labels use the pull-to-refresh text for Mode.BOTH, and a pull from either end goes
		// to onRefresh, which loads the next page.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		initCourseOrgAdapter();
		// 获取筛选条件
		mSearchType = getIntent().getIntExtra("KEY_SEARCH_TYPE", 0);
		mKeyword = getIntent().getStringExtra("KEY_SEARCH_KEYWORD");
		// A missing extra becomes an empty string, so the keyword sent is never null.
		mKeyword = mKeyword == null ? "" : mKeyword;
		search_view.setText(mKeyword);
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		mLongitude = StarApplication.getApplication().longitude;
		mLatitude = StarApplication.getApplication().latitude;
		mUserModel.searchCourseOrgList(mLongitude, mLatitude, mSearchType, mKeyword, mPageNum);
	}
	
	private void initCourseOrgAdapter() {
		mCourseOrgAdapter = new CourseOrgAdapter(mContext, mOrgClassesList);
		mListView.setAdapter(mCourseOrgAdapter);
	}

	private void initToolbar() {
	}

	@OnClick({ R.id.btn_left, R.id.tv_search_total, R.id.tv_search })
	public void viewOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_search:
		case R.id.tv_search_total:
			research();
			break;
		default:
			break;
		}
	}

	/**
	 * Either search control restarts from page 1 with the box's text; an empty box is refused only
	 * when mSearchType is 0, so other types can search with an empty keyword.
	 */
	private void research() {
		String content = search_view.getText().toString();
		if (content == null) {
			content = "";
		}
		if (TextUtils.isNullOrEmpty(content) && mSearchType == 0) {
			ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_search_org_or_course));
		} else {
			mKeyword = content;
			// Cleared before the request, so old rows disappear even if the new search returns
			// nothing.
			mCourseOrgAdapter.clear();
			mPageNum = 1;
			mUserModel.searchCourseOrgList(mLongitude, mLatitude, mSearchType, mKeyword, mPageNum);
		}
	}

	@Override
	public void OnMessageResponse(String url, Object object, boolean success) {
		dimissDlg();
		mPullToRefreshListView.onRefreshComplete();
		// True when the reported url equals or is a trailing part of the search template.
		boolean isSearch = "http://client.app-host.example/ws/trainLesson.do?action=search&longitude={longitude}&latitude={latitude}&type={type}&keywords={keywords}&pageNumber={pageNumber}".endsWith(url);
		if (isSearch && success) {
			@SuppressWarnings("unchecked")
			PageBean<OrgClasses> pageBean = (PageBean<OrgClasses>) object;
			if (pageBean != null && pageBean.getDataList() != null) {
				// Example: a new search whose first page is empty shows the no-results toast and
				// returns with mPageNum still 1, leaving the list empty.
				if (mPageNum == 1) {
					if (pageBean.getDataList().size() == 0) {
						ToastUtil.show(mContext, getResources().getString(R.string.tip_have_no_data_you_search));
						return;
					} else {
						mCourseOrgAdapter.clear();
					}
				}
				// A later empty page, e.g. page 3, winds mPageNum back to 2 so the next pull asks
				// for page 3 again; the empty list still reaches the adapter, which adds nothing.
				if (pageBean.getDataList().size() == 0 && mPageNum > 1) {
					mPageNum--;
				}
				// The adapter keeps the list it was given in initCourseOrgAdapter, so the rows
				// shown come from addDataList on the next line, not from this field.
				mOrgClassesList = pageBean.getDataList();
				mCourseOrgAdapter.addDataList(pageBean.getDataList());
			} else {
				// A missing page body also undoes the increment from onRefresh, except on page 1.
				if (mPageNum > 1) {
					mPageNum--;
				}
				ToastUtil.show(mContext, getResources().getString(R.string.tip_have_no_more_your_course_org));
			}
		} else if (isSearch && mPageNum > 1) {
			mPageNum--;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// mPageNum is advanced before the request and is rolled back in OnMessageResponse if the
		// request fails or returns nothing.
		mPageNum++;
		mUserModel.searchCourseOrgList(mLongitude, mLatitude, mSearchType, mKeyword, mPageNum);
	}

	/**
	 * Holds the list passed in by reference, so clear and addDataList change that same list and
	 * then notify the ListView.
	 */
	static class CourseOrgAdapter extends BaseAdapter {

		Context sContext;

		@SuppressWarnings("unused")
		public CourseOrgAdapter(Context context, List<OrgClasses> dataList) {
			sContext = context;
			sDataList = dataList;
		}
		
		List<OrgClasses> sDataList;
		
		public void addDataList(List<OrgClasses> dataList) {
			sDataList.addAll(dataList);
			notifyDataSetChanged();
		}

		public void clear() {
			sDataList.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return sDataList.size();
		}

		/**
		 * Returns the position, not the OrgClasses element.
		 */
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
			final OrgClasses orgClasses = sDataList.get(position);
			// A new row is inflated on every call and convertView is not reused, so each row's
			// course list starts empty before lessons are added.
			convertView = View.inflate(sContext, R.layout.item_course_org_detail, null);
			ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			TextView tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			TextView tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			RelativeLayout rl_org = (RelativeLayout) convertView.findViewById(R.id.rl_org);
			rl_org.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "======>>>rl_org click");
					NavigationUtils.toOrgDetailUI(sContext, orgClasses);
				}
			});
			final LinearLayout ll_course_list = (LinearLayout) convertView.findViewById(R.id.ll_course_list);
			if (orgClasses != null) {
				tv_title.setText(orgClasses.getOrgInfo().getWebsiteName());
				ImageLoader.getInstance().displayImage(orgClasses.getOrgInfo().getPicture(), iv_logo);
				tv_address.setText(orgClasses.getOrgInfo().getAddress());
				// Distance is the organisation's kms value formatted by FormatterUtils, with " km"
				// appended.
				tv_distance.setText(FormatterUtils.formateDistance(orgClasses.getOrgInfo().getKms()) + " km");
				// 添加课程列表
				int count = 0;
				for (final TrainLesson tranlession : orgClasses.getLessons()) {
					if (count < 3) {
						View course_item = View.inflate(sContext, R.layout.item_course_sub_view, null);
						TextView tv_course_name = (TextView) course_item.findViewById(R.id.tv_course_name);
						TextView tv_course_price = (TextView) course_item.findViewById(R.id.tv_course_price);
						TextView tv_course_desc = (TextView) course_item.findViewById(R.id.tv_course_desc);
						tv_course_name.setText(tranlession.getName());
						tv_course_price.setText("￥ " + tranlession.getPrice());
						course_item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.i(TAG, "======>>>rl_org click");
								NavigationUtils.toCourseDetailUI(sContext, orgClasses, tranlession);
							}
						});
						ll_course_list.addView(course_item);
						count++;
					} else {
						break;
					}
				}
			}
			return convertView;
		}

		@SuppressWarnings("unused")
		private void fillInCourseList() {

		}
	}

}
