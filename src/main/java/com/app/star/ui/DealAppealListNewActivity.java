/*
 * Shows a paged list of appeals for the signed-in user, loaded through UserModel, which reports
 * back via OnMessageResponse. initData fetches page 1, and each pull-to-refresh moves mPageNum
 * forward and requests the next page, whose rows are appended to the adapter. A failed or empty
 * reply steps mPageNum back so the same page is asked for again. A result from a screen started
 * with REQUEST_CODE resets to page 1 and reloads, and these callbacks all share mPageNum, the
 * adapter and mUser.
 */
package com.app.star.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.adapter.DealAppealInfoNewAdapter;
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

public class DealAppealListNewActivity extends BaseActivity implements BusinessResponse , PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String TAG = DealAppealListNewActivity.class.getSimpleName();
	private UserModel mUserModel;
	/**
	 * One-based number of the last page requested; raised before a request and lowered on a failed
	 * or empty reply, never below 1.
	 */
	private int mPageNum = 1;
	private ListView mListView;
	private PullToRefreshListView mPullToRefreshListView;
	private DealAppealInfoNewAdapter mDealAppealInfoAdapter;
	private User mUser;
	ImageButton btn_left;
	
	private TextView tv_title;
	/**
	 * 处理申诉 activity 的请求码
	 */
	public static final int REQUEST_CODE = 0x1000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_myappeal);
		ViewUtils.inject(this);
		initView();
		initData();
		// Must follow initData, which creates mUserModel and reads mUser; called earlier both
		// would still be null.
		mUserModel.countClicks(mUser.getUid(), FuncConstants.CLSS.getType());
	}
	
	private void initView() {
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DealAppealListNewActivity.this.finish();
			}
		});
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(this.getResources().getString(R.string.title_spirit_complaint_settlment));
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		mListView = mPullToRefreshListView.getRefreshableView();
		// Pulling the list calls onRefresh, which loads the next page rather than reloading the
		// first.
		mPullToRefreshListView.setOnRefreshListener(this);
	}
	

	private void initData() {
		mUserModel = new UserModel(this);
		// Registered before the first request so that its reply reaches OnMessageResponse.
		mUserModel.addResponseListener(this);
		mUser = DataUtils.getUser(this);
		mUserModel.getBeAppealedList(mUser.getUid() + "", mPageNum);
	}
	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Replies to other requests made through the same model fall through untouched; only the
		// appeal-list request is handled here.
		if(url.startsWith("http://client.app-host.example/ws/user.do?action=getAllWaitingPromiseAppeal&uid={uid}&pageNum={pageNum}")) {
			if (isSuccess) {
				ResponseMsg<PageBean<PromiseAppealEx>> appealPageList = (ResponseMsg<PageBean<PromiseAppealEx>>) json;
				Log.i(TAG, "====>>AppealListActivity" + appealPageList.toString());
				// Only a reply with code 1000 and a non-empty list adds rows; the first such reply
				// creates the adapter and later ones append to it.
				if(null != appealPageList && 1000 == appealPageList.getCode()) {
					Log.i(TAG, "---------->>>AppealListActivity");
					if(null != appealPageList.getT() && null != appealPageList.getT().getDataList()
							&& 0 < appealPageList.getT().getDataList().size()) {
						if(null == mDealAppealInfoAdapter){
							mDealAppealInfoAdapter = new DealAppealInfoNewAdapter(this, appealPageList.getT().getDataList());
							mListView.setAdapter(mDealAppealInfoAdapter);      
						} else {
							mDealAppealInfoAdapter.addDateSource(appealPageList.getT().getDataList());
							mDealAppealInfoAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty page keeps the rows already shown, shows a tip, and the next refresh asks for the same page again.
						if (mPageNum > 1) mPageNum -= 1;
						ToastUtil.show(this, this.getResources().getString(R.string.tip_spirit_cs_have_no_complaint));
					}
				} else {
					// Example: at page 3 a failed reply sets mPageNum to 2, so the next pull asks
					// for page 3 again; at page 1 it stays 1.
					if (mPageNum > 1) mPageNum -= 1;
					ToastUtil.show(this, this.getResources().getString(R.string.tip_spirit_cs_get_list_failure));
				}
			} else {
				if (mPageNum > 1) mPageNum -= 1;
				ToastUtil.show(this, this.getResources().getString(R.string.tip_spirit_cs_get_list_failure));
			}
			// Reached in every branch of the handled request, so the refresh indicator stops
			// whether the page loaded or not.
			mPullToRefreshListView.onRefreshComplete();
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// Raised before the request; OnMessageResponse lowers it again if the page fails or comes
		// back empty.
		mPageNum += 1;
		mUserModel.getBeAppealedList(mUser.getUid() + "", mPageNum);
		
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode){
			// Starts over from page 1 with the old rows cleared, so the reloaded first page is not
			// appended after rows already shown.
			mPageNum = 1;
			mDealAppealInfoAdapter.getmPromiseAppealList().clear();
			mDealAppealInfoAdapter.notifyDataSetChanged();
			mUserModel.getBeAppealedList(mUser.getUid() + "", mPageNum);
		} 
	}
	

}
