/*
 * Shows a paged list of midday course comment titles. onCreate first builds the pull-to-refresh
 * list and its adapter, then asks UserModel for page 1 and shows a progress dialog. Each pull asks
 * for the next page. OnMessageResponse receives every reply: it appends non-empty pages to the
 * adapter, and on an empty or failed reply it steps the shared page counter back. Tapping a row's
 * detail view opens NightCourseCommentDetailActivity with that comment's id.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class MiddayCourseCommentListActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView>{
	UserModel mUserModel;
	TextView tv_title;
	TextView tv_more;
	NightCommentAdapter mNightCommentAdapter;
	protected PullToRefreshListView mPullToRefreshListView;
	int page=1;
	/**
	 * The page most recently requested; it starts at 1, goes up before each pull request and goes
	 * back down when the reply is empty or fails.
	 */
	int mPageNumber=1;
	/**
	 * The progress dialog currently shown, or null when none is open.
	 */
	ProgressDialog dlg;
	  /**
	   * Dismisses any open dialog first, so at most one is shown; a null message falls back to the
	   * default loading text, and the dialog is indeterminate and cancelable.
	   */
	  public void showDlg(String dlgMsg) {
			dismissDlg();
			dlg = ProgressDialog.show(this, null,
					dlgMsg == null ? "正在加载数据" : dlgMsg, true, true);
		}
		
		/**
		 * Can be called when no dialog is open; the field is cleared either way, so a later
		 * showDlg does not dismiss the same dialog twice.
		 */
		public void dismissDlg() {
			if (dlg != null) {
				dlg.dismiss();
			}
			dlg = null;
		}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night_course_commet_list);
		// Must run before initDate, because the reply to initDate's request calls
		// onRefreshComplete on the list and feeds the adapter that initWeight creates.
		initWeight();
		initDate();
	}

	public void initWeight() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView listview = mPullToRefreshListView.getRefreshableView();
		listview.setDivider(getResources().getDrawable(R.drawable.img_line));
		// This activity receives pull events in onRefresh, which loads the next page.
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mNightCommentAdapter=new NightCommentAdapter();
		listview.setAdapter(mNightCommentAdapter);
		
	}

	public void initDate() {
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(this.getResources().getString(R.string.title_comment_midday));
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_more.setText(getResources().getString(
				R.string.title_ooc_work_report));
		tv_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WorkReportActivity.class);
				startActivity(intent);
			}
		});
		tv_more.setVisibility(View.INVISIBLE);
		mUserModel = new UserModel(this);
		// The listener is added before the first request so that its reply reaches
		// OnMessageResponse.
		mUserModel.addResponseListener(this);
		DataUtils.getUser(this).getUid();
		showDlg(null);
		mUserModel.getMiddayCommentList(mPageNumber);
	}

	/**
	 * Only the back id finishes the activity; any other view id is ignored.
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

	/**
	 * Keeps every loaded page in the order it arrived; addDataList only appends, with no
	 * de-duplication, and the caller must call notifyDataSetChanged afterwards.
	 */
	class NightCommentAdapter extends BaseAdapter {
		List<CourseCommentResult> mCourseCommentResult=new ArrayList<CourseCommentResult>();
        public void addDataList(List<CourseCommentResult> dataList){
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold mViewHold = null;
			// Inflates a row and caches its two text views in a holder only the first time;
			// recycled rows reuse the holder stored in the tag.
			if (convertView == null) {
				mViewHold = new ViewHold();
				convertView = getLayoutInflater().inflate(
						R.layout.item_night_course_comment, null);
				mViewHold.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				mViewHold.tv_detail = (TextView) convertView
						.findViewById(R.id.tv_detail);
				convertView.setTag(mViewHold);
			} else {
				mViewHold = (ViewHold) convertView.getTag();
			}
			final CourseCommentResult courseCommentResult = mCourseCommentResult.get(position);
			mViewHold.tv_title.setText(courseCommentResult.getTitle());

			// The listener is set again on every bind, so a recycled row opens the comment now at
			// this position, not the one it showed before.
			mViewHold.tv_detail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							mContext,
                            NightCourseCommentDetailActivity.class);
					intent.putExtra("courseCommentResultId", courseCommentResult.getId());
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}

		class ViewHold {
			TextView tv_title;
			TextView tv_detail;
		}
	}

	/**
	 * Opens WebViewActivity with the code "teacherRemark" and the homework id of the tapped item.
	 */
	public class MyOnItemClick implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TeacherRemark mTeacherRemark = (TeacherRemark) parent
					.getItemAtPosition(position);
			Intent intent = new Intent();
			intent.putExtra("code", "teacherRemark");
			intent.putExtra("homeworkid", mTeacherRemark.getHomeworkId());
			intent.setClass(MiddayCourseCommentListActivity.this,
					WebViewActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		showDlg(null);
		// Incremented before the request so the next page is asked for; for example, after page 1
		// has loaded, a pull requests page 2.
		mPageNumber++;
		mUserModel.getMiddayCommentList(mPageNumber);
	}

	@Override
	public void OnMessageResponse(String url, Object obj, boolean isSuccess) {
		// The refresh spinner and the dialog are cleared on every reply, whether it succeeded or
		// failed, and whatever its URL.
		mPullToRefreshListView.onRefreshComplete();
		dismissDlg();
		if(isSuccess){
			// Only replies for the comment title template are handled; a successful reply for any
			// other URL changes nothing else.
			if (url
					.equals("http://client.app-host.example/ws/aflatunLesson.do?action=getCommentTitle&pageNumber={pageNumber}&bigType=1")) {
				PageBean<CourseCommentResult> pageBean=(PageBean<CourseCommentResult>)obj;
				 if(pageBean!=null&&pageBean.getDataList()!=null&&pageBean.getDataList().size()>0){
					 mNightCommentAdapter.addDataList(pageBean.getDataList());
					 mNightCommentAdapter.notifyDataSetChanged();
				 }else{
						// An empty page rolls the counter back; for example, a pull from page 3
						// requests page 4, and if page 4 is empty the counter returns to 3, so the
						// next pull asks for page 4 again.
						mPageNumber--;
						ToastUtil.show(this, "已经没有数据了");
				 }
			}
		}else{
			 // The failed page is asked for again on the next pull.
			 mPageNumber--;
			 ToastUtil.show(this, getResources().getString(R.string.tip_get_data_failure));
		}
	}

}
