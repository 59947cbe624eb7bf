/*
 * Shows a paged list of homework reports. onCreate injects the views, builds an empty adapter,
 * then asks UserModel for page 1 behind a loading dialog, and each pull on the list asks for the
 * next page. Replies arrive in OnMessageResponse, which appends each page's rows to the adapter.
 * Tapping a row's check view opens WebViewActivity with that report's id.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.app.star.pojo.HomeworkHistory;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself both as the UserModel reply listener and as the list's refresh listener, so
 * requests and their answers meet in this one object.
 */
public class WorkReportActivity extends BaseActivity implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String TAG = WorkReportActivity.class.getSimpleName();

	// 标题
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	// 编辑
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	
	//上一页
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	
	/**
	 * Inner list taken from the pull-to-refresh wrapper in initView; the adapter is set on this
	 * view, not on the wrapper.
	 */
	ListView mListView;
	
	@ViewInject(R.id.lv_result)
	PullToRefreshListView mPullToRefreshListView;
	
	/**
	 * Created in initData; every page request goes through it, and its replies arrive in
	 * OnMessageResponse.
	 */
	private UserModel mUserModel;

	/**
	 * Null whenever no loading dialog is showing; dimissDlg resets it, so a second dismiss call
	 * does nothing.
	 */
	private ProgressDialog dlg;

	private User currentUser;
	
	private HomeworkReportAdapter mHomeworkReportAdapter ;
	
	/**
	 * The last page requested. It starts at 1; onRefresh increments it and a failed reply steps it
	 * back so that the same page is asked for again.
	 */
	int mPageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_report);
		// Injection must come before initView, which dereferences the injected
		// mPullToRefreshListView; initData comes last so the adapter exists before any reply
		// arrives.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		currentUser = DataUtils.getUser(mContext);
		mUserModel.getHomeworkReports(mPageNum);
		showDlg();
	}

	private void initView() {

		if (tv_title != null) {
			tv_title
					.setText(getResources().getString(R.string.title_work_report));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
		
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Mode BOTH sets the same label for both pull directions, and either direction ends in
		// onRefresh.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh),PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		
		// Starts with an empty list, and later pages are appended to it.
		mHomeworkReportAdapter = new HomeworkReportAdapter(mContext, new ArrayList<HomeworkHistory>());
		mListView.setAdapter(mHomeworkReportAdapter);
	}

	/**
	 * 关闭 progressDialog
	 */
	@Override
	public void dimissDlg() {
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	/**
	 * 打开 progressDialog
	 */
	@Override
	public void showDlg() {
		// Closing any previous dialog first keeps repeated calls from stacking dialogs.
		dimissDlg();
		// The dialog is indeterminate and cancelable, so the user can dismiss it with back while
		// the request is still running.
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true, true);

	}

	@OnClick({ R.id.btn_left })
	public void viewOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, boolean success) {
		// The dialog and the refresh indicator are cleared for every reply, whatever its URL,
		// before the code checks which request it answers.
		dimissDlg();
		mPullToRefreshListView.onRefreshComplete();
		if ("http://client.app-host.example/ws/homework.do?action=getHomeworkReports&pageNumber={pageNumber}".equals(url)) {
			if (success) {
				// The cast relies on UserModel delivering a PageBean for this URL; any other type
				// would throw ClassCastException.
				PageBean<HomeworkHistory> resp = (PageBean<HomeworkHistory>) jo;
				if(resp!=null && resp.getDataList()!=null){
					// Rows are appended, so after pages 1 and 2 the list holds both pages in
					// order.
					mHomeworkReportAdapter.addDataSource(resp.getDataList());
					mHomeworkReportAdapter.notifyDataSetChanged();
				}else{
					ToastUtil.show(mContext,
							mContext.getResources().getString(R.string.tip_have_no_data));
				}
			}else{
				// Steps back the number that onRefresh raised: if page 3 fails, mPageNum returns
				// to 2 and the next pull asks for page 3 again.
				mPageNum--;
				ToastUtil.show(mContext,
						mContext.getResources().getString(R.string.tip_get_list_failure));
			}
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// Raised before the request is sent, so OnMessageResponse can undo it on failure.
		mPageNum++;
		mUserModel.getHomeworkReports(mPageNum);
	}
	
	/**
	 * Holds one growing list of reports; getItemId simply returns the row position.
	 */
	private class HomeworkReportAdapter extends BaseAdapter{
		
		private List<HomeworkHistory> dataList ;
		
		private Context sContext ;
		
		public HomeworkReportAdapter(Context context,List<HomeworkHistory> dataList){
			sContext = context ;
			this.dataList = dataList ;
		}

		public void addDataSource(List<HomeworkHistory> list) {
			// Appends in place to the list that was given to the constructor.
			dataList.addAll(list);
		}

		public List<HomeworkHistory> getDataList() {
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
			// Each row is inflated once and then recycled; the holder stored as the view's tag
			// saves the findViewById lookups when the row is reused.
			if (convertView==null) {
				holder = new ViewHolder() ;
				convertView = LayoutInflater.from(sContext).inflate(
						R.layout.item_homework_report, null);
				holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
				holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
				holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
				holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag(); 
			}
			final HomeworkHistory hh = dataList.get(position) ;
			if(hh!=null){
				holder.tv_starttime.setText(hh.getStartTime());
				holder.tv_endtime.setText(hh.getEndTime());
				holder.tv_createtime.setText(hh.getGenerateDate());
				// A new listener is set on every bind because a recycled row must open the report
				// it shows now, not the one it showed before.
				holder.tv_check.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(WorkReportActivity.this,WebViewActivity.class) ;
						intent.putExtra("code", "XXDD_WORKPAPER");
						intent.putExtra("KEY_WORKPAPER_ID", hh.getId());
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
		
	}
	
	/**
	 * Static, so it holds no reference to the activity; it only caches the four text views of one
	 * row.
	 */
	private static class ViewHolder{
		TextView tv_starttime ;
		TextView tv_endtime ;
		TextView tv_createtime ;
		TextView tv_check ;
	}
	
}
