/*
 * Shows a paged list of past self-evaluation records, one row per record with its title and a
 * category label. onCreate injects views, sets up the pull-to-refresh list, registers as a
 * listener on a UserModel and requests page 1 behind a progress dialog, and each later pull asks
 * for the next page. Results arrive in OnMessageResponse, which creates the row adapter on the
 * first non-empty page and appends each later page to it. Tapping a row's operation view opens the
 * habit or attainment screen for that record, passing its id and title.
 */
package com.app.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.EvaluationHistory;
import com.app.star.pojo.PageBean;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 动态模块中的 自评纪录列表
 */
public class DynamicEvaluationListActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String TAG = DynamicEvaluationListActivity.class
			.getSimpleName();

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	
	@ViewInject(R.id.lv_content)
	private PullToRefreshListView mPullToRefreshListView;
	private ListView mListView;
	private UserModel mUserModel;
	private int mPageNum = 1;
	int mType = 0;

	EvaluationHitoryAdapter mEvaluationHitoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_evaluation_list);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.title_evaluation_history_list));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
		// The launching intent must carry an Integer extra under this key; with no extras, or a
		// missing or non-Integer value, this cast and unboxing throws.
		mType = (Integer) getIntent().getExtras().get("PARAM_EVALUATION_TYPE");

		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);

		// Both pull directions get the same label text because either direction only fetches the
		// next page.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh),
				PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh),
				PullToRefreshBase.Mode.BOTH);


		mUserModel = new UserModel(mContext);
		// Registering before the first request ensures the page 1 response reaches
		// OnMessageResponse.
		mUserModel.addResponseListener(this);

		showDlg();
		mUserModel.getEvaluationHistoryList(mPageNum);
	}

	@OnClick({ R.id.btn_left,R.id.tv_more})
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	/**
	 * Pulling in either direction loads the next page. The counter advances before the request and
	 * moves back if the request fails, so a failed page is asked for again on the next pull.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		mPageNum++;
		// 任意方向刷新都加载下一页数据
		mUserModel.getEvaluationHistoryList(mPageNum);
	}
	/**
	 * The dialog and the refresh spinner are closed first, so they stop on success and failure
	 * alike. Only responses whose url equals the history-list request string are handled. An empty
	 * or null page shows a no-records toast and leaves the list as it was; the page number is not
	 * moved back here, so after an empty page 3 the next pull asks for page 4.
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		dimissDlg();
		mPullToRefreshListView.onRefreshComplete();
		if (isSuccess) {
			if("http://client.app-host.example/ws/selfCommendResults.do?action=getHistoryTime&pageNumber={pageNumber}".equals(url)){
				PageBean<EvaluationHistory> pageBean = (PageBean<EvaluationHistory>) json;
				if(pageBean != null && pageBean.getDataList() !=null){
					List<EvaluationHistory> dataList =pageBean.getDataList();
					if(dataList.size() > 0){
						// The first non-empty page creates the adapter around its list; each later
						// page is appended, so rows accumulate across pulls.
						if (mEvaluationHitoryAdapter == null) {
							mEvaluationHitoryAdapter = new EvaluationHitoryAdapter(mContext, dataList);
							mListView.setAdapter(mEvaluationHitoryAdapter);
						} else {
							mEvaluationHitoryAdapter.addDataResource(dataList);
							mEvaluationHitoryAdapter.notifyDataSetChanged();
						}
					}else{
						ToastUtil.show(mContext, getResources().getString(R.string.tips_no_evaluation_history_list));
					}
				}else{
					ToastUtil.show(mContext, getResources().getString(R.string.tips_no_evaluation_history_list));
				}	
			}
		} else {
			if ("http://client.app-host.example/ws/selfCommendResults.do?action=getHistoryTime&pageNumber={pageNumber}".equals(url)) {
				mPageNum--;
				ToastUtil.show(mContext,getResources().getString(R.string.tip_get_data_failure));
			}
		}
	}
	/**
	 * Keeps the list object it is given and appends later pages into that same list, so the first
	 * page's list grows as pages arrive.
	 */
	private class EvaluationHitoryAdapter extends BaseAdapter {

		private Context sContext;
		private List<EvaluationHistory> dataList;

		public EvaluationHitoryAdapter(Context context,List<EvaluationHistory> dataList) {
			sContext = context;
			this.dataList = dataList;
		}
		public void addDataResource(List<EvaluationHistory> list){
			dataList.addAll(list);
			this.notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the record; getView reads records from dataList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			// A newly inflated row caches its three text views in a ViewHold tag, so recycled rows
			// skip the lookups.
			if (convertView == null) {
				convertView = LayoutInflater.from(sContext).inflate(
						R.layout.item_evaluation_history, null);
				viewHold = new ViewHold();
				viewHold.tv_duration= (TextView) convertView.findViewById(R.id.tv_duration);
				viewHold.tv_type= (TextView) convertView.findViewById(R.id.tv_type);
				viewHold.tv_opertaion = (TextView) convertView.findViewById(R.id.tv_opertaion);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			final EvaluationHistory evaluationHistory = dataList.get(position);
			
			if(evaluationHistory != null){
				viewHold.tv_duration.setText(evaluationHistory.getTitle());
				if(evaluationHistory.getType() == 1){
					viewHold.tv_type.setText(sContext.getResources().getString(R.string.str_good_habit));
				}else if(evaluationHistory.getType() ==2){
					viewHold.tv_type.setText(sContext.getResources().getString(R.string.str_good_attainment));
				}else{
					// Any type other than 1 or 2 clears the label, which also wipes text left by a
					// recycled row.
					viewHold.tv_type.setText("");
				}
				
				// The listener is set on every bind so a recycled row opens the record now at its
				// position; a tap on a type other than 1 or 2 does nothing.
				viewHold.tv_opertaion.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						if(evaluationHistory.getType() == 1){
							Intent i = new Intent(sContext,  DynamicCommentNewActivity.class);
							i.putExtra("PARAM_LIST_EVALUATION_HISTORY",evaluationHistory.getId());
							i.putExtra("PARAM_EVALUATION_HISTORY_DATE", evaluationHistory.getTitle());
							startActivity(i);
						}else if(evaluationHistory.getType() == 2){
							Intent i = new Intent(sContext, DynamicNewAttainmentActivity.class);
							i.putExtra("PARAM_LIST_EVALUATION_HISTORY",evaluationHistory.getId());
							i.putExtra("PARAM_EVALUATION_HISTORY_DATE", evaluationHistory.getTitle());
							startActivity(i);
						}
						
					}
				});
			}
			return convertView;
		}
		
		public class ViewHold {
			TextView tv_duration, tv_type, tv_opertaion;
		}
	}

}
