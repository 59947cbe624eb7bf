/*
 * Shows a growing, paged list of night course comment titles. onCreate builds a pull-to-refresh
 * list backed by the inner adapter, then asks UserModel for page 1. Each pull asks for the next
 * page. Every reply comes back through OnMessageResponse, which either appends that page's rows or
 * rolls mPageNumber back. Tapping a row opens the detail screen for that row's id, so mPageNumber
 * is the only paging state shared between the request and reply paths.
 */
package com.app.star.good_result;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CourseCommentResult;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TeacherRemark;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.NightCourseCommentNewDetailActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NightCourseCommentNewListActivity extends BaseActivity implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView>{
	ImageButton btn_left;
	TextView tv_title;
	int page = 1;
	protected PullToRefreshListView mPullToRefreshListView;
	UserModel mUserModel;
	NightCommentAdapter mNightCommentAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_night_course_new_commet_list);
		initWeight();
		initDate();
	}
	public void initWeight() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView listview = mPullToRefreshListView.getRefreshableView();
		// Registers this activity as the pull handler, so every pull reaches onRefresh.
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
		// One adapter instance lives for the whole screen, and later pages are appended to it
		// rather than replacing it.
		mNightCommentAdapter = new NightCommentAdapter();
		listview.setAdapter(mNightCommentAdapter);
	}
	public void initDate() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("晚辅评语");
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
        mUserModel = new UserModel(this);
        // The listener must be added before the first request, or the page 1 reply would have no
        // receiver.
        mUserModel.addResponseListener(this);
        DataUtils.getUser(this).getUid();
        // The dialog is closed in OnMessageResponse whatever the outcome.
        showLoadingDialog();
        mUserModel.getNightCommentList(mPageNumber);
	}
	/**
	 * Holds the last page requested and starts at 1. Field initializers run at construction, so
	 * this is set before onCreate reads it even though it is declared below initDate.
	 */
	int mPageNumber = 1;
	/**
	 * Finishes only for the view with id back; any other id is ignored.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Keeps every row received so far in arrival order; nothing in the shown code clears it, so
	 * pages stack up.
	 */
	class NightCommentAdapter extends BaseAdapter{
		List<CourseCommentResult> mCourseCommentResult = new ArrayList<CourseCommentResult>();
		/**
		 * Appends without notifying; the caller must call notifyDataSetChanged afterwards.
		 */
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold mViewHold = null;
			// Recycles row views. The ViewHold tag saves repeated findViewById calls on reused
			// rows.
			if(convertView == null){
				mViewHold = new ViewHold();
				convertView = getLayoutInflater().inflate(R.layout.item_new_night_course_comment, null);
				mViewHold.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				mViewHold.iv_detail = (ImageView) convertView.findViewById(R.id.iv_detail);
				convertView.setTag(mViewHold);
			}else{
				mViewHold = (ViewHold) convertView.getTag();
			}
			final CourseCommentResult courseCommentResult = mCourseCommentResult.get(position);
			mViewHold.tv_title.setText(courseCommentResult.getTitle());
			mViewHold.iv_detail.setImageResource(R.drawable.list_icon_next_default);
			// The listener is replaced on every bind, so a recycled row opens the item now shown
			// in it, not the one it first held.
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,NightCourseCommentNewDetailActivity.class);
					intent.putExtra("courseCommentResultId", courseCommentResult.getId());
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}
		
		class ViewHold{
			TextView tv_title;
			ImageView iv_detail;
		}
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		showLoadingDialog();
		// The counter is rolled back if the request fails or comes back empty, so the next
		// pull asks for the same page again.
		mPageNumber++;
		mUserModel.getNightCommentList(mPageNumber);
	}
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Runs on every reply, success or failure, so the pull spinner never stays stuck.
		mPullToRefreshListView.onRefreshComplete();
		closeLoadingDialog();
		if (isSuccess) {
			// Only replies whose url string equals this exact comment-title template are handled;
			// any other successful reply just closes the spinner and dialog.
			if(url.equals("http://client.app-host.example/ws/aflatunLesson.do?action=getCommentTitle&pageNumber={pageNumber}")){
				@SuppressWarnings("unchecked")
				PageBean<CourseCommentResult> pageBean = (PageBean<CourseCommentResult>) json;
				if(pageBean != null && pageBean.getDataList() != null && pageBean.getDataList().size() >0){
					mNightCommentAdapter.addDataList(pageBean.getDataList());
					mNightCommentAdapter.notifyDataSetChanged();
				}else{
					// Example: the screen is on page 3, a pull asks for 4, page 4 comes back
					// empty, so the counter returns to 3.
					mPageNumber--;
					ToastUtil.show(this, "已经没有数据了");
				}
			}
		} else {
			// If the very first load fails the counter drops to 0, and the next pull asks for page
			// 1 again.
			mPageNumber--;
			ToastUtil.show(this,
					getResources().getString(R.string.tip_get_data_failure));
		}
	}
	
	/**
	 * Reads the tapped item as a TeacherRemark and opens WebViewActivity with code teacherRemark
	 * and that item's homework id.
	 */
	public class MyOnItemClick implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			TeacherRemark mTeacherRemark = (TeacherRemark)(parent.getItemAtPosition(position));
			Intent intent = new Intent();
			intent.putExtra("code",
					"teacherRemark");
			intent.putExtra("homeworkid",
					mTeacherRemark.getHomeworkId());
			intent.setClass(NightCourseCommentNewListActivity.this,
					WebViewActivity.class);
			startActivity(intent);
		}
	}
}
