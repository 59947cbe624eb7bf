/*
 * Shows midday care comment titles in a list that grows one page at a time, and opens a detail
 * screen for a tapped title. initDate sets the title and back button, registers with UserModel and
 * asks getMiddayCommentList for page 1; each pull asks for the next page. OnMessageResponse
 * handles a reply only when its url equals one fixed request string, taking the items out of a
 * PageBean and appending them to NightCommentAdapter. Taps are not handled by the ListView:
 * getView puts a click listener on each row view that passes the comment id to
 * NightCourseCommentNewDetailActivity. mPageNumber is shared between the request and reply
 * handlers.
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

public class MiddayCourseCommentNewListActivity extends BaseActivity implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView> {
	
	UserModel mUserModel;
	
	protected PullToRefreshListView mPullToRefreshListView;
	
    NightCommentAdapter mNightCommentAdapter;
    
    int page = 1;
    
    /**
     * Page number sent to getMiddayCommentList; it is 1 for the first load.
     */
    int mPageNumber = 1;

	ImageButton btn_left;
	TextView tv_title;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_night_course_new_commet_list);
		// initWeight must come first, since replies use mPullToRefreshListView and
		// mNightCommentAdapter, which it creates.
		initWeight();
		initDate();
	}

	public void initWeight() {
		
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mNightCommentAdapter = new NightCommentAdapter();
		// No item click listener is set here; taps reach each row through the listener getView
		// attaches to the row view.
		listview.setAdapter(mNightCommentAdapter);
		
	}
	
	public void initDate(){
		

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("午托评语");
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		// The back button closes the screen through this inline listener.
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				MiddayCourseCommentNewListActivity.this.finish();
			}
		});
		
		mUserModel = new UserModel(this);
		// Registering before the first request routes its reply to OnMessageResponse.
		mUserModel.addResponseListener(this);
        
        long  uid = DataUtils.getUser(this).getUid();
        // The first load sends mPageNumber while it is still 1.
        mUserModel.getMiddayCommentList(mPageNumber);
		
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
	
	
	
	public class MyOnItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			TeacherRemark mTeacherRemark = (TeacherRemark) parent
					.getItemAtPosition(position);

			Intent intent = new Intent();
			intent.putExtra("code", "teacherRemark");
			intent.putExtra("homeworkid", mTeacherRemark.getHomeworkId());
			intent.setClass(MiddayCourseCommentNewListActivity.this, WebViewActivity.class);
			startActivity(intent);

		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		showLoadingDialog();
		// Raised on every pull and lowered again when the request fails or comes back empty, so
		// the next pull asks for the same page again.
		mPageNumber++;
		mUserModel.getMiddayCommentList(mPageNumber);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The refresh spinner and loading dialog are ended on every reply, before the url is
		// checked.
		mPullToRefreshListView.onRefreshComplete();

		closeLoadingDialog();
		if (isSuccess) {
			// Only a reply whose url equals this exact string, with its pageNumber placeholder
			// unfilled, is handled; any other successful reply leaves the list as it is.
			if(url.equals("http://client.app-host.example/ws/aflatunLesson.do?action=getCommentTitle&pageNumber={pageNumber}&bigType=1")){
				PageBean<CourseCommentResult> pageBean = (PageBean<CourseCommentResult>) json;
				// A null bean, a null list and an empty list all count as the end of the data.
				if (pageBean != null && pageBean.getDataList() != null && pageBean.getDataList().size() > 0) {
					mNightCommentAdapter.addDataList(pageBean.getDataList());
					mNightCommentAdapter.notifyDataSetChanged();
				} else {
					// After pages 1 and 2 loaded, a pull asks for 3; an empty reply puts
					// mPageNumber back to 2, so the next pull asks for 3 again.
					mPageNumber--;
					ToastUtil.show(MiddayCourseCommentNewListActivity.this, "已经没有数据了");
				}
			}
			
		} else {
			// On failure a toast is shown and mPageNumber is lowered so the same page is asked for again.
			mPageNumber--;
			ToastUtil.show(this,
					getResources().getString(R.string.tip_get_data_failure));
		}
	
	}
	
	 class NightCommentAdapter extends BaseAdapter {
		 
		 /**
		  * Every comment loaded so far in arrival order; positions double as item ids.
		  */
		 List<CourseCommentResult> mCourseCommentResult = new ArrayList<CourseCommentResult>();
		 
		 public void addDataList(List<CourseCommentResult> dataList) {
			 // Appends without checking, so a comment returned twice shows as two rows.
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
			ViewHold mViewHold;
			// Inflation runs only when no recycled view is passed; a recycled row brings its
			// ViewHold in its tag.
			if (convertView == null) {
				mViewHold = new ViewHold();
				convertView = getLayoutInflater().inflate(
						R.layout.item_new_night_course_comment, null);
				mViewHold.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				mViewHold.iv_detail = (ImageView) convertView.findViewById(R.id.iv_detail);

				convertView.setTag(mViewHold);
			} else {
				mViewHold = (ViewHold) convertView.getTag();

			}
			
			// Declared final so the click listener below can read the comment bound to this row.
			final CourseCommentResult courseCommentResult = mCourseCommentResult.get(position);
			mViewHold.tv_title.setText(courseCommentResult.getTitle());
			mViewHold.iv_detail.setImageResource(R.drawable.list_icon_next_default);
			
			// Setting the listener on every bind replaces the one left from the row's earlier
			// item, so a recycled view opens the comment it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					Intent intent = new Intent(mContext, NightCourseCommentNewDetailActivity.class);
					// Only the comment id is passed to the detail screen.
					intent.putExtra("courseCommentResultId", courseCommentResult.getId());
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
