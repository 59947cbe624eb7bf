/*
 * Lists the stories of one forum in a pull-to-refresh list, loading one page per request through
 * UserModel and opening a tapped story in WebViewActivity. The activity registers with UserModel
 * as a response listener in onCreate and unregisters in onDestroy. Each answer arrives in
 * OnMessageResponse, which either creates the adapter from the first page or appends later pages
 * to it. mPageNum is shared by the refresh handler and the response handler.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.BetterInfoAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BetterInfo;
import com.app.star.pojo.PageBean;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 理财故事: the money stories of better education (forum XXDD_BTEDU_FINANCIAL_STORY), page by page
 * as the course articles; a tap opens the story.
 */
public class FinancialStoryActivity extends BaseActivity implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String FORUM_CODE = "XXDD_BTEDU_FINANCIAL_STORY";

	private PullToRefreshListView mPullToRefreshListView;
	private BetterInfoAdapter mAdapter;
	private UserModel mUserModel;
	/**
	 * The page last asked for. It starts at 1, is raised before each pull, and is lowered again
	 * when that page comes back empty or fails.
	 */
	private int mPageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_better_star_futong_course);
		((TextView) findViewById(R.id.tv_title)).setText("理财故事");
		View more = findViewById(R.id.tv_more);
		if (more != null) {
			more.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_result);
		mPullToRefreshListView.setOnRefreshListener(this);
		ListView listView = mPullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof BetterInfo) {
					Intent intent = new Intent(FinancialStoryActivity.this, WebViewActivity.class);
					intent.putExtra("code", "better_edu");
					intent.putExtra("topicid", ((BetterInfo) item).getId());
					startActivity(intent);
				}
			}
		});
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		mUserModel.getBetterInfo(mPageNum, FORUM_CODE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mUserModel.removeResponseListener(this);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Every pull asks for the next page, so the list only grows and a refresh never reloads
		// page 1.
		mPageNum++;
		mUserModel.getBetterInfo(mPageNum, FORUM_CODE);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Answers to other requests of the model are ignored. For this request the pull animation
		// is ended even when the page is empty.
		if (!UrlConstant.GET_BETTER_INFO.equals(url)) {
			return;
		}
		mPullToRefreshListView.onRefreshComplete();
		PageBean<BetterInfo> page = isSuccess ? (PageBean<BetterInfo>) json : null;
		// On an empty or failed page the page number is stepped back so the next pull retries it;
		// for example, a failed page 3 leaves mPageNum at 2. The toast says there are no stories,
		// no more stories, or that loading failed, depending on success and whether a page was
		// ever shown.
		if (page == null || page.getDataList() == null || page.getDataList().isEmpty()) {
			if (mPageNum > 1) {
				mPageNum--;
			}
			ToastUtil.show(this, isSuccess ? (mAdapter == null ? "暂无理财故事" : "没有更多理财故事了") : "获取理财故事失败");
			return;
		}
		// The first non-empty page creates the adapter; later pages are appended to it and the
		// list is refreshed.
		if (mAdapter == null) {
			mAdapter = new BetterInfoAdapter(this, page.getDataList());
			mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
		} else {
			mAdapter.addDateSource(page.getDataList());
			mAdapter.notifyDataSetChanged();
		}
	}
}
