/*
 * Lists appeals for the logged-in user page by page in a pull-to-refresh list. onCreate wires up
 * the list, then initData registers the activity as UserModel's listener and requests page 1; each
 * pull increments mPageNum and requests the next page. OnMessageResponse creates the adapter on
 * the first non-empty page and appends each later page to it. It shows a toast when a page is
 * empty or the request fails.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.AppealInfoAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.PromiseAppealEx;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 家长处理申诉 列表
 * 
 */
public class AppealListActivity extends BaseActivity implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {
	private final static String TAG = AppealListActivity.class.getSimpleName();
	//PullToRefreshListView
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;

	private AppealInfoAdapter mAppealInfoAdapter;

	private UserModel mUserModel;

	private User mUser;
	
	private int uid = -1;

	// 取得的当前页数
	private int mPageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myappeal);
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		// Pull gestures reach this activity through onRefresh.
		mPullToRefreshListView.setOnRefreshListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		mUser = DataUtils.getUser(this);
		// mUser must be non-null here; its uid is sent as a string together with the page number.
		mUserModel.getAllPromiseAppeal(String.valueOf(mUser.getUid()), mPageNum);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (url.startsWith("http://client.app-host.example/ws/user.do?action=getAllPromiseAppeal&uid={uid}&pageNum={pageNum}")) {
			if (isSuccess) {
				ResponseMsg<PageBean<PromiseAppealEx>> mResult = (ResponseMsg<PageBean<PromiseAppealEx>>) json;
				Log.i(TAG, "====>>AppealListActivity" + mResult.toString());
				if (mResult != null && mResult.getCode() == 1000) {
					Log.i(TAG, "---------->>>AppealListActivity");
					// A null payload, a null list and an empty list all count as having no more
					// appeals.
					if (mResult.getT() != null && mResult.getT().getDataList() != null && mResult.getT().getDataList().size() > 0) {
						// The adapter is created on the first non-empty page and set on the list;
						// later pages are appended to it.
						if (mAppealInfoAdapter == null) {

							mAppealInfoAdapter = new AppealInfoAdapter(this, mResult.getT().getDataList());
							mListView.setAdapter(mAppealInfoAdapter);
						} else {
							mAppealInfoAdapter.addDateSource(mResult.getT().getDataList());
							mAppealInfoAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtil.show(this, "\u5df2\u7ecf\u6ca1\u6709\u7533\u8bc9\u4e86\uff01");
					}
				} else {
					ToastUtil.show(this, "\u83b7\u53d6\u7533\u8bc9\u5217\u8868\u5931\u8d25\uff01");
				}
			} else {
				ToastUtil.show(this, "\u83b7\u53d6\u7533\u8bc9\u5217\u8868\u5931\u8d25\uff01");
			}

			// Ends the pull animation on every outcome for this URL, including failures.
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase \u5237\u65b0");
		// mPageNum only grows: after page 2 comes back empty or fails, the next pull requests page
		// 3.
		mPageNum++;
		mUserModel.getAllPromiseAppeal(String.valueOf(mUser.getUid()), mPageNum);
	}

}
