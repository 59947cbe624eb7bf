/*
 * Shows a paged list of appeals to be handled for the current user. Page 1 is requested in
 * onCreate. Each pull-to-refresh advances mPageNum and requests the next page. Non-empty results
 * create the adapter the first time and are appended to it afterwards. An empty or failed page
 * rolls the counter back, never below 1, so the next pull retries that page. Returning from a
 * child screen with REQUEST_CODE and RESULT_OK clears the rows and reloads from page 1.
 */
package com.app.star.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.adapter.DealAppealInfoAdapter;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 精神申诉（列表）
 */
public class DealAppealListActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String TAG = DealAppealListActivity.class
			.getSimpleName();
	// 列表刷新
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	// 适配器
	private DealAppealInfoAdapter mDealAppealInfoAdapter;

	// 用户信息
	private User mUser;
	// 页码
	private int mPageNum = 1;

	private TextView tv_more;
	private TextView tv_more1;
	private TextView tv_title;

	private UserModel mUserModel;

	/**
	 * The request code onActivityResult checks before resetting and reloading the list.
	 */
	public static final int REQUEST_CODE = 0x1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myappeal);
		ViewUtils.inject(this);

		initView();

		initData();

		// Runs after initData, because mUserModel and mUser are created there.
		mUserModel.countClicks(mUser.getUid(), FuncConstants.CLSS.getType());
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_spirit_complaint_settlment));
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more1 = (TextView) findViewById(R.id.tv_more1);
		// Each view is hidden only if the layout provides it, so a missing view does not cause a
		// failure here.
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
		if (tv_more1 != null) {
			tv_more1.setVisibility(View.INVISIBLE);
		}
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
	}

	private void initData() {
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		mUser = DataUtils.getUser(DealAppealListActivity.this);
		mUserModel
				.getBeAppealedList(String.valueOf(mUser.getUid()), mPageNum);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String action, Object json, boolean isSuccess) {
		// Only this list endpoint is handled; replies for any other action are ignored.
		if (action
				.startsWith("http://client.app-host.example/ws/user.do?action=getAllWaitingPromiseAppeal&uid={uid}&pageNum={pageNum}")) {
			if (isSuccess) {
				ResponseMsg<PageBean<PromiseAppealEx>> mPromiseAppealMsg = (ResponseMsg<PageBean<PromiseAppealEx>>) json;

				Log.i(TAG, "====>>AppealListActivity"
						+ mPromiseAppealMsg.toString());
				if (mPromiseAppealMsg != null
						&& mPromiseAppealMsg.getCode() == 1000) {
					Log.i(TAG, "---------->>>AppealListActivity");
					if (mPromiseAppealMsg.getT() != null
							&& mPromiseAppealMsg.getT().getDataList() != null
							&& mPromiseAppealMsg.getT().getDataList().size() > 0) {

						// The first non-empty page creates and attaches the adapter. Later pages
						// are appended to the existing data and the list is refreshed.
						if (null == mDealAppealInfoAdapter) {
							mDealAppealInfoAdapter = new DealAppealInfoAdapter(
									this, mPromiseAppealMsg.getT().getDataList());
							mListView.setAdapter(mDealAppealInfoAdapter);
						} else {
							mDealAppealInfoAdapter.addDateSource(mPromiseAppealMsg.getT().getDataList());
							mDealAppealInfoAdapter.notifyDataSetChanged();
						}
						
					}else {
						// Example: if page 3 comes back empty, mPageNum drops to 2 and the next
						// pull asks for page 3 again. On page 1 the counter stays at 1.
						if (mPageNum > 1) mPageNum--;
						ToastUtil.show(this, getResources().getString(R.string.tip_spirit_cs_have_no_complaint));
					}
				} else {
					if (mPageNum > 1) mPageNum--;
					ToastUtil.show(this, getResources().getString(R.string.tip_spirit_cs_get_list_failure));
				}
			} else {
				if (mPageNum > 1) mPageNum--;
				ToastUtil.show(this, getResources().getString(R.string.tip_spirit_cs_get_list_failure));
			}
			// The refresh indicator is stopped for every outcome of this endpoint, whether
			// success, empty or failure.
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// Pulling always requests the following page rather than reloading the first.
		mPageNum++;
		mUserModel
				.getBeAppealedList(String.valueOf(mUser.getUid()), mPageNum);
	}

	@OnClick({ R.id.btn_left })
	public void click(final View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
			mPageNum = 1;
			// Clears the old rows first, so reloading page 1 does not append its results after the
			// stale ones.
			mDealAppealInfoAdapter.getmPromiseAppealList().clear();
			mDealAppealInfoAdapter.notifyDataSetChanged();
			mUserModel
			.getBeAppealedList(String.valueOf(mUser.getUid()), mPageNum);
		}
	}
}
