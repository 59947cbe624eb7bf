/*
 * Shows the current user's teacher remarks as a list that grows page by page, and opens a remark's
 * homework in a web view when a row is tapped. onCreate builds the list first, then initDate reads
 * the "mIsNewHomework" extra, registers the activity with UserModel and asks for page 1. Each
 * pull-to-refresh raises page and asks for the next page. Whichever of the two requests was sent,
 * the reply comes back through OnMessageResponse, which appends a non-empty result to the adapter
 * and lowers page again on an empty or failed reply. The page counter and the flag are shared by
 * the request and reply handlers.
 */
package com.app.star.good_result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.TeacherRemark;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HomeWorkRemarkActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

	protected PullToRefreshListView mPullToRefreshListView;
	UserModel mUserModel;
	RemarkAdapter mRemarkAdapter;

	/**
	 * Number of the last page asked for; starts at 1, raised before each pull's request and
	 * lowered again when that reply is empty or fails, so a pull from page 3 that returns nothing
	 * leaves it at 3.
	 */
	int page = 1;

	ImageButton btn_left;
	TextView tv_title;

	/**
	 * Picks the request for both the first load and every pull: false calls teacherRemark, true
	 * calls teacherRemark2; set once from the intent extra in initDate.
	 */
	boolean mIsNewHomework = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lookremark);
		// initWeight has to run first, because a reply touches mPullToRefreshListView and
		// mRemarkAdapter, which only initWeight creates.
		initWeight();
		initDate();
	}

	public void initWeight() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mRemarkAdapter = new RemarkAdapter();
		listview.setAdapter(mRemarkAdapter);
		// 加入点击事件
		listview.setOnItemClickListener(new MyOnItemClick());

	}

	public void initDate() {

		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources()
				.getString(R.string.title_comment_homework));

		mIsNewHomework = getIntent().getBooleanExtra("mIsNewHomework", false);

		mUserModel = new UserModel(this);
		// Registering before the first request is what routes its reply to OnMessageResponse.
		mUserModel.addResponseListener(this);

		long uid = DataUtils.getUser(this).getUid();

		showLoadingDialog();
		if (!mIsNewHomework) {
			mUserModel.teacherRemark(uid, page);
		} else {
			mUserModel.teacherRemark2(uid, page);
		}
	}

	@Override
	public void onClick(View v) {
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
		// A pull loads the next page rather than reloading page 1; its results are appended to the
		// rows already shown.
		page++;
		long uid = DataUtils.getUser(this).getUid();
		showLoadingDialog();
		if (!mIsNewHomework) {
			mUserModel.teacherRemark(uid, page);
		} else {
			mUserModel.teacherRemark2(uid, page);
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The spinner and dialog are ended on every reply, successful or not, before the url is
		// checked.
		mPullToRefreshListView.onRefreshComplete(); 
		closeLoadingDialog();
		if (isSuccess) {
			if (url.equals(UrlConstant.teacherRemark)
					|| url.equals(UrlConstant.teacherRemark2)) {

				List<TeacherRemark> mTeacherRemarks = (List<TeacherRemark>) json;

				// An empty page is taken as the end of the data, so the counter is lowered and the
				// next pull asks for the same page again.
				if (mTeacherRemarks.size() == 0) {
					page--;
				} else {
					mRemarkAdapter.addTeacherRemarks(mTeacherRemarks);
					mRemarkAdapter.notifyDataSetChanged();
				}

			}
		} else {
			// A failure undoes the increment as well; if the first load fails, page drops to 0 and
			// the next pull asks for page 1 again.
			page--;
			ToastUtil.show(HomeWorkRemarkActivity.this, "获取数据失败");
		}
	}

	/**
	 * Holds every remark loaded so far in arrival order; a row's position doubles as its item id.
	 */
	class RemarkAdapter extends BaseAdapter {

		List<TeacherRemark> mTeacherRemarks = new ArrayList<TeacherRemark>();

		public void addTeacherRemarks(List<TeacherRemark> mTeacherRemarks) {
			// Appends without checking, so a remark returned twice shows as two rows.
			this.mTeacherRemarks.addAll(mTeacherRemarks);
		}

		@Override
		public int getCount() {
			return mTeacherRemarks.size();
		}

		@Override
		public Object getItem(int position) {
			return mTeacherRemarks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHold mViewHold;

			// A row is inflated only when no recycled view is passed; a recycled row carries its
			// ViewHold in its tag, so the three lookups run once per row view.
			if (convertView == null) {
				mViewHold = new ViewHold();
				convertView = getLayoutInflater().inflate(
						R.layout.adapter_lookremark_new_item, null);
				mViewHold.subject_txt = (TextView) convertView
						.findViewById(R.id.subject_txt);
				mViewHold.time_txt = (TextView) convertView
						.findViewById(R.id.time_txt);
				mViewHold.remark_txt = (TextView) convertView
						.findViewById(R.id.remark_txt);

				convertView.setTag(mViewHold);
			} else {
				mViewHold = (ViewHold) convertView.getTag();

			}

			TeacherRemark mTeacherRemark = mTeacherRemarks.get(position);

			mViewHold.subject_txt.setText(mTeacherRemark.getmSubject()
					.getSubjectname());
			mViewHold.time_txt.setText(mTeacherRemark.getCreate_time());
			// A null remark shows a fixed placeholder text instead of an empty field.
			mViewHold.remark_txt
					.setText(mTeacherRemark.getRemark() == null ? "老师未添加评语哟"
							: mTeacherRemark.getRemark());

			return convertView;
		}

		class ViewHold {
			TextView subject_txt;
			TextView time_txt;
			TextView remark_txt;
		}
	}

	public class MyOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			TeacherRemark mTeacherRemark = (TeacherRemark) parent
					.getItemAtPosition(position);

			// The fixed "teacherRemark" code and the homework id are the only extras
			// WebViewActivity receives.
			Intent intent = new Intent();
			intent.putExtra("code", "teacherRemark");
			intent.putExtra("homeworkid", mTeacherRemark.getHomeworkId());
			intent.setClass(HomeWorkRemarkActivity.this, WebViewActivity.class);
			startActivity(intent);

		}

	}

}
