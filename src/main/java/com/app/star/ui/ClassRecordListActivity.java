package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TeacherRemark;
import com.app.star.pojo.TrainLesson;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级记录
 *
 */
public class ClassRecordListActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {
	public static final String TAG = ClassRecordListActivity.class.getSimpleName();
	ProgressDialog dlg;
	UserModel mUserModel;
	ClassRecordAdapter mClassRecordAdapter;
	int page = 1;
	int mPageNumber = 1;
	TextView tv_title,tv_more;
	protected PullToRefreshListView mPullToRefreshListView;
	/**
	 * Closes any open dialog first so at most one exists. A null message uses the default loading
	 * text, and the dialog can be cancelled by the user.
	 */
	public void showDlg(String dlgMsg) {
		dismissDlg();
		dlg = ProgressDialog.show(this, null, dlgMsg == null ? "正在加载数据"
				: dlgMsg, true, true);
	}

	public void dismissDlg() {
		if (dlg != null)
			dlg.dismiss();
		// Cleared so a second dismiss call does nothing.
		dlg = null;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_record_list);
		initWeight();
		initDate();

	}

	public void initWeight() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView listview = mPullToRefreshListView.getRefreshableView();
		listview.setDivider(getResources().getDrawable(R.drawable.img_line));
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mClassRecordAdapter = new ClassRecordAdapter(this);
		listview.setAdapter(mClassRecordAdapter);
	}

	public void initDate() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_add_class_record));
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setText(getResources().getString(R.string.title_ooc_work_report));
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,WorkReportActivity.class);
				startActivity(intent);
			}
		});
		tv_more.setVisibility(View.INVISIBLE);
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		DataUtils.getUser(this).getUid();
		showDlg(null);
		// The first page is loaded on open, so the first pull asks for page 2.
		mUserModel.getClassRecordList(mPageNumber);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Pull to refresh works as "load more": it moves to the next page, and results are appended
	 * rather than replacing the list.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		showDlg(null);
		// The counter moves on before the response arrives, whether or not the new page turns out
		// to hold data.
		mPageNumber++;
		mUserModel.getClassRecordList(mPageNumber);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Stops the pull indicator on every response, including the initial load that no pull
		// started.
		mPullToRefreshListView.onRefreshComplete();
		dismissDlg();
		if (isSuccess) {
			if (url.equals("http://client.app-host.example/ws/trainLesson.do?action=getTrainLessonForRecord&pageNumber={pageNumber}")) {
				@SuppressWarnings("unchecked")
				PageBean<TrainLesson> pageBean = (PageBean<TrainLesson>) json;
				if (pageBean != null && pageBean.getDataList() != null
						&& pageBean.getDataList().size() > 0) {
					// Rows accumulate across pages and are never cleared in this class.
					mClassRecordAdapter.addDataList(pageBean.getDataList());
					mClassRecordAdapter.notifyDataSetChanged();
				} else {
					ToastUtil
							.show(this, getResources().getString(R.string.tip_has_no_more_data));
				}
			} 
		} else {// 请求失败
			// Any failed request shows the same generic message.
			ToastUtil.show(this, getResources().getString(R.string.tip_get_data_failure));
		}
	}

	class ClassRecordAdapter extends BaseAdapter {
		List<TrainLesson> sDataList = new ArrayList<TrainLesson>();
		Context sContext;

		public ClassRecordAdapter() {
		}

		public ClassRecordAdapter(Context context) {
			sContext = context;
		}

		public void addDataList(List<TrainLesson> dataList) {
			sDataList.addAll(dataList);
		}

		@Override
		public int getCount() {
			return sDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return sDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the row id, so ids are not stable across data changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold mViewHold;
			if (convertView == null) {
				mViewHold = new ViewHold();
				convertView = getLayoutInflater().inflate(
						R.layout.item_class_record, null);
				mViewHold.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				mViewHold.tv_detail = (TextView) convertView
						.findViewById(R.id.tv_detail);
				convertView.setTag(mViewHold);
			} else {
				mViewHold = (ViewHold) convertView.getTag();
			}
			final TrainLesson tranLesson = sDataList.get(position);
			mViewHold.tv_title
					.setText(tranLesson.getName());
			// The listener is set again on every bind, so a recycled row opens its current lesson
			// and not the one it showed before.
			mViewHold.tv_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i(TAG, "mViewHold.tv_detail--->>> click");
					NavigationUtils.toClassRecordAddUI(sContext,tranLesson);		
				}
			});
			return convertView;
		}

		class ViewHold {
			TextView  tv_title,tv_detail;
			
		}

	}

	public class MyOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TeacherRemark mTeacherRemark = (TeacherRemark) parent
					.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.putExtra("code", "teacherRemark");
			intent.putExtra("homeworkid", mTeacherRemark.getHomeworkId());
			intent.setClass(ClassRecordListActivity.this, WebViewActivity.class);
			startActivity(intent);
		}

	}
}
