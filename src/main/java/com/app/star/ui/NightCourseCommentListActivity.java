/*
 * Shows a paged list of night-course comment titles that grows with each pull-to-refresh. onCreate
 * sets up the list and adapter and then asks UserModel for page 1. Each pull raises mPageNumber
 * and asks for that page, and OnMessageResponse appends any returned items to the adapter. When a
 * page comes back empty or fails, mPageNumber is lowered again so the same page is requested next
 * time. Tapping a row opens NightCourseCommentNewDetailActivity with that item's id, and showDlg
 * and dismissDlg keep at most one progress dialog open.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CourseCommentResult;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TeacherRemark;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NightCourseCommentListActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {
	protected PullToRefreshListView mPullToRefreshListView;
	NightCommentAdapter mNightCommentAdapter;
	ProgressDialog dlg;
	UserModel mUserModel;
	TextView tv_more;
	int page = 1;
	/**
	 * The number of the last page requested; it starts at 1 for the first load and goes back down
	 * when a page brings nothing.
	 */
	int mPageNumber = 1;
	TextView tv_title;

	public void showDlg(String dlgMsg) {
		// Closing any existing dialog first keeps more than one from stacking up.
		dismissDlg();

		// The dialog is indeterminate and cancelable, and a null message falls back to the
		// built-in loading text.
		dlg = ProgressDialog
				.show(this, null,
						dlgMsg == null ? "正在加载数据" : dlgMsg, true,
						true);
	}

	public void dismissDlg() {
		if (dlg != null) {
			dlg.dismiss();
		}
		// Clearing the field makes a second dismissDlg call do nothing.
		dlg = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night_course_new_commet_list);
		initWeight();
		initDate();
	}

	public void initWeight() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView listview = mPullToRefreshListView
				.getRefreshableView();
		listview.setDivider(getResources().getDrawable(R.drawable.img_line));
		// A pull on the list calls onRefresh, which loads the next page.
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		mNightCommentAdapter = new NightCommentAdapter();
		listview.setAdapter(mNightCommentAdapter);
	}

	public void initDate() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("晚辅评语");
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setText(getResources().getString(R.string.title_ooc_work_report));
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WorkReportActivity.class);
				startActivity(intent);
			}
		});
		tv_more.setVisibility(View.INVISIBLE);
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		DataUtils.getUser(this).getUid();
		showDlg(null);
		// First request, for page 1; the reply arrives in OnMessageResponse.
		mUserModel.getNightCommentList(mPageNumber);
	}

	/**
	 * 页面内容点击事件
	 */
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
		showDlg(null);
		// Raised before the request, so after page 1 a pull asks for page 2.
		mPageNumber++;
		mUserModel.getNightCommentList(mPageNumber);
	}

	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
		// The refresh indicator is reset for every reply, including the first load that was not
		// started by a pull.
		mPullToRefreshListView.onRefreshComplete();
		dismissDlg();
		if (isSuccess) {
			// The url must match the template literally, placeholder included, for the reply to
			// count as a comment page.
			if (url.equals("http://client.app-host.example/ws/aflatunLesson.do?action=getCommentTitle&pageNumber={pageNumber}")) {
				// The reply is treated as a PageBean of CourseCommentResult, and its items are
				// appended after those already shown.
				PageBean<CourseCommentResult> pageBean = (PageBean<CourseCommentResult>) jo;
				if (pageBean != null && pageBean.getDataList() != null
						&& pageBean.getDataList().size() > 0) {
					mNightCommentAdapter.addDataList(pageBean.getDataList());
					mNightCommentAdapter.notifyDataSetChanged();
				} else {
					// An empty page undoes the increment, so if page 3 brings nothing the counter
					// goes back to 2 and the next pull asks for 3 again.
					mPageNumber--;
					ToastUtil.show(this, "已经没有数据了");
				}
			}
		} else {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getCommentTitle&pageNumber={pageNumber}".equals(url)) {
				// The page was not delivered, so the next refresh asks for it again.
				mPageNumber--;
			}
			// A failure toast is shown for any failed url, but the page counter is lowered only
			// for the comment-list request.
			ToastUtil.show(this,
					getResources().getString(R.string.tip_get_data_failure));
		}
	}

	public class MyOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Reads the row item as a TeacherRemark and opens WebViewActivity with the
			// "teacherRemark" code and its homework id.
			TeacherRemark mTeacherRemark = (TeacherRemark) parent
					.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.putExtra("code", "teacherRemark");
			intent.putExtra("homeworkid", mTeacherRemark.getHomeworkId());
			intent.setClass(NightCourseCommentListActivity.this,
					WebViewActivity.class);
			startActivity(intent);
		}
	}

	class NightCommentAdapter extends BaseAdapter {
		/**
		 * Grows only through addDataList and is never cleared, so items stay in the order their
		 * pages arrived.
		 */
		List<CourseCommentResult> mCourseCommentResult = new ArrayList<CourseCommentResult>();

		public void addDataList(List<CourseCommentResult> dataList) {
			mCourseCommentResult.addAll(dataList);
		}

		@Override
		public int getCount() {
			return mCourseCommentResult.size();
		}

		@Override
		public Object getItem(int position) {
			return mCourseCommentResult.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position also serves as its id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHold mViewHold;
			// A new row is inflated only when there is no view to reuse, and its holder is stored
			// in the tag so reused rows skip the findViewById lookups.
			if (convertView == null) {
				mViewHold = new ViewHold();
				convertView = getLayoutInflater().inflate(
						R.layout.item_night_course_new_comment, null);
				mViewHold.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				mViewHold.iv_detail = (ImageView) convertView
						.findViewById(R.id.iv_detail);
				convertView.setTag(mViewHold);
			} else {
				mViewHold = (ViewHold) convertView.getTag();
			}

			final CourseCommentResult courseCommentResult = mCourseCommentResult
					.get(position);
			mViewHold.tv_title.setText(courseCommentResult.getTitle());

			// The listener is set again on every bind so a reused row opens the item now at its
			// position, not the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							NightCourseCommentNewDetailActivity.class);
					intent.putExtra("courseCommentResultId",
							courseCommentResult.getId());
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHold {
			TextView tv_title;
			ImageView iv_detail;
		}
	}
}
