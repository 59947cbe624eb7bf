/*
 * Shows the current user's teacher remarks in a list that grows one page at a time, and opens a
 * remark's homework in a web view when a row is tapped. initWeight inflates the shared
 * pull-to-refresh layout into the screen and sets up the adapter. initDate then reads the
 * "mIsNewHomework" extra, registers with UserModel and asks for page 1. Each pull raises page and
 * asks for the next page, and OnMessageResponse appends a non-empty reply or lowers page again on
 * an empty or failed one. Loading is shown with this activity's own ProgressDialog, opened by
 * showDlg before each request and closed by dismissDlg on each reply.
 */
package com.app.star.good_result;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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

public class LookRemarkNewActivity extends BaseActivity implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {

	protected PullToRefreshListView mPullToRefreshListView;
	UserModel mUserModel;
	RemarkAdapter mRemarkAdapter;

	/**
	 * Last page asked for; a pull raises it before its request, and an empty or failed reply
	 * lowers it back, so after pages 1 and 2 loaded a failed pull leaves it at 2.
	 */
	int page = 1;

	TextView tv_title;
	TextView tv_more;
	
	/**
	 * false sends teacherRemark and true sends teacherRemark2, for the first load and for every
	 * pull.
	 */
	boolean mIsNewHomework = false;

	/**
	 * The progress dialog now open, or null; showDlg and dismissDlg keep at most one open at a
	 * time.
	 */
	ProgressDialog dlg;

	public void showDlg(String dlgMsg) {
		// Closing any earlier dialog first means a request sent while another is pending replaces
		// the dialog instead of stacking a second one.
		dismissDlg();

		// The two true arguments make the dialog indeterminate and cancelable; a null message
		// falls back to the loading text resource.
		dlg = ProgressDialog.show(LookRemarkNewActivity.this, null,
				(dlgMsg == null) ? getResources().getString(R.string.tip_loading_data) : dlgMsg,
				true, true);
	}
 

	public void dismissDlg() {
		if (dlg != null) {
			dlg.dismiss();
		}
		// Cleared even when nothing was open, so a later call finds null and does nothing.
		dlg = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lookremark);
		initWeight();
		initDate();
	}

	public void initWeight() {

		LinearLayout addRecordRefresh_lay = (LinearLayout) findViewById(R.id.common_root);
		// With a non-null root, inflate attaches the list layout to common_root and returns that
		// root, so the list is then looked up inside it.
		View view = getLayoutInflater().inflate(R.layout.common_ptr_list,
				addRecordRefresh_lay);

		// The reply handler calls onRefreshComplete on this view, so it must be found before any
		// request is sent.
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pull_refresh_list);
		ListView listview = mPullToRefreshListView.getRefreshableView();
		listview.setDivider(getResources().getDrawable(R.drawable.img_line));
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mRemarkAdapter = new RemarkAdapter();
		listview.setAdapter(mRemarkAdapter);
		// 加入点击事件
		listview.setOnItemClickListener(new MyOnItemClick());

	}

	public void initDate() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_school_comment));
		
		mIsNewHomework = getIntent().getBooleanExtra("mIsNewHomework", false);

		mUserModel = new UserModel(this);
		// Registered before the first request so its reply arrives in OnMessageResponse.
		mUserModel.addResponseListener(this);

		long uid = DataUtils.getUser(this).getUid();

		showDlg(null);
		if (!mIsNewHomework) {
			mUserModel.teacherRemark(uid, page);
		} else {
			mUserModel.teacherRemark2(uid, page);
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		long uid = DataUtils.getUser(this).getUid();
		showDlg(null);
		if (!mIsNewHomework) {
			mUserModel.teacherRemark(uid, page);
		} else {
			mUserModel.teacherRemark2(uid, page);
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The refresh spinner and the dialog are ended on every reply, before the url or result is
		// looked at.
		mPullToRefreshListView.onRefreshComplete();
		dismissDlg();
		if (isSuccess) {
			if (url.equals(UrlConstant.teacherRemark)
					|| url.equals(UrlConstant.teacherRemark2)) {

				// The reply object is cast unchecked; both remark urls are expected to carry a
				// list of TeacherRemark.
				List<TeacherRemark> mTeacherRemarks = (List<TeacherRemark>) json;

				// An empty page marks the end of the data: page is lowered so the next pull asks
				// for the same page again.
				if (mTeacherRemarks.size() == 0) {
					page--;
				} else {
					mRemarkAdapter.addTeacherRemarks(mTeacherRemarks);
					mRemarkAdapter.notifyDataSetChanged();
				}

			}
		} else {
			// A failure lowers page too; if the first load fails it goes to 0, and the next pull
			// asks for page 1.
			page--;
			ToastUtil.show(LookRemarkNewActivity.this, "获取数据失败");
		}
	}

	class RemarkAdapter extends BaseAdapter {

		/**
		 * Every remark loaded so far, kept in arrival order; positions are used as item ids.
		 */
		List<TeacherRemark> mTeacherRemarks = new ArrayList<TeacherRemark>();

		public void addTeacherRemarks(List<TeacherRemark> mTeacherRemarks) {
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

			// Only a missing convertView is inflated; a recycled row brings its ViewHold in its
			// tag, so the lookups run once per row view.
			if (convertView == null) {
				mViewHold = new ViewHold();
				convertView = getLayoutInflater().inflate(
						R.layout.adapter_lookremark_item, null);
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
			// A null remark is shown as a fixed placeholder text rather than an empty line.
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

			// The row's TeacherRemark is read back through the adapter, and only its homework id
			// goes to the web view with the fixed "teacherRemark" code.
			TeacherRemark mTeacherRemark = (TeacherRemark) parent
					.getItemAtPosition(position);

			Intent intent = new Intent();
			intent.putExtra("code", "teacherRemark");
			intent.putExtra("homeworkid", mTeacherRemark.getHomeworkId());
			intent.setClass(LookRemarkNewActivity.this, WebViewActivity.class);
			startActivity(intent);

		}

	}

}
