/*
 * Lists teacher remarks page by page and opens a remark's homework page when a row is tapped.
 * initDate uses the mIsNewHomework extra to pick one of two remark requests and asks for page 1;
 * each pull-to-refresh asks for the next page. OnMessageResponse appends each non-empty page to
 * RemarkAdapter, and after an empty page or a failure it steps page back so the next pull asks for
 * that page again.
 */
package com.app.star.ui;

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
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师评语
 */
public class LookRemarkActivity extends BaseActivity implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener{
	protected PullToRefreshListView mPullToRefreshListView;
	UserModel mUserModel;
	RemarkAdapter mRemarkAdapter;
	ImageButton btn_left;
	TextView tv_title;
	/**
	 * Last page requested; raised before each pull request and lowered when that request yields
	 * nothing.
	 */
	int page = 1;
	/**
	 * Read once from the Intent; when true, every page uses teacherRemark2 instead of
	 * teacherRemark.
	 */
	boolean mIsNewHomework = false;
	public void showDlg(String dlgMsg) {//弹出加载对话框
		dismissDlg();
		// 防止重复对话框出现
		showLoadingDialog();
	}

	public void dismissDlg() {//退出对话框
		closeLoadingDialog();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookremark);
		// initWeight must run first, because any reply calls onRefreshComplete on
		// mPullToRefreshListView and fills mRemarkAdapter.
		initWeight();
		initDate();
	}

	public void initWeight() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		mRemarkAdapter = new RemarkAdapter();
		mListView.setAdapter(mRemarkAdapter);
		mListView.setOnItemClickListener(new MyOnItemClick());
	}

	public void initDate() {
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.title_school_comment));
		mIsNewHomework = getIntent().getBooleanExtra("mIsNewHomework", false);
		mUserModel = new UserModel(this);
		mUserModel.addResponseListener(this);
		long uid = DataUtils.getUser(this).getUid();
		showDlg(null);
		if (!mIsNewHomework) {
			mUserModel.teacherRemark(uid, page);
		} else {
			mUserModel.teacherRemark2(uid, page);
		}
	}

	@Override
	public void onClick(View v) {//点击事件的方法
		switch (v.getId()) {
		case R.id.btn_left:// 返回
			finish();
			break;
		}
	}

	class RemarkAdapter extends BaseAdapter {

		List<TeacherRemark> mTeacherRemarks = new ArrayList<TeacherRemark>();

		public RemarkAdapter() {

		}

		/**
		 * Appends rather than replaces, so pages accumulate; the caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void addTeacherRemarks(List<TeacherRemark> mTeacherRemarks) {
			this.mTeacherRemarks.addAll(mTeacherRemarks);
		}

		@Override
		public int getCount() {
			return mTeacherRemarks.size();
		}

		@Override
		public Object getItem(int pos) {
			return mTeacherRemarks.get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The position doubles as the item id.
			return pos;
		}

		@Override
		public View getView(int pos, View currentView, ViewGroup arg2) {
			ViewHold mViewHold = null;
			View view = currentView;
			// The three text views are looked up once per inflated row and cached in the tag;
			// recycled rows reuse that holder.
			if (view == null) {
				mViewHold = new ViewHold();
				view = getLayoutInflater().inflate( R.layout.adapter_lookremark_new_item , null );
				mViewHold.subject_txt = (TextView) view.findViewById(R.id.subject_txt);
				mViewHold.time_txt = (TextView) view.findViewById(R.id.time_txt);
				mViewHold.remark_txt = (TextView) view.findViewById(R.id.remark_txt);
				view.setTag(mViewHold);
			} else {
				mViewHold = (ViewHold) view.getTag();
			}
			TeacherRemark mTeacherRemark = mTeacherRemarks.get(pos);
			mViewHold.subject_txt.setText(mTeacherRemark.getmSubject().getSubjectname());//科目名
			mViewHold.time_txt.setText(mTeacherRemark.getCreate_time());//日期
			mViewHold.remark_txt.setText(mTeacherRemark.getRemark()==null?"老师未添加评语哟":mTeacherRemark.getRemark());//评语
			return view;
		}

		class ViewHold {
		    TextView subject_txt;//科目
		    TextView time_txt;   //日期
		    TextView remark_txt;  //评语
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling always asks for the page after the last one and never reloads from page 1.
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

		// Every reply ends the refresh spinner and closes the dialog, whichever url it came from.
		mPullToRefreshListView.onRefreshComplete();
		dismissDlg();
		if (isSuccess) {// 成功
			if (url.equals(UrlConstant.teacherRemark) || url.equals(UrlConstant.teacherRemark2)) {
				List<TeacherRemark> mTeacherRemarks = (List<TeacherRemark>) json;
				// Example: with pages 1 and 2 loaded, a pull asks for 3; an empty page 3 sets page
				// back to 2, so the next pull asks for 3 again.
				if(mTeacherRemarks.size() == 0){
					page--;
				}else{
				mRemarkAdapter.addTeacherRemarks(mTeacherRemarks);
				mRemarkAdapter.notifyDataSetChanged();
				}
			}
		} else {// 失败
			// A failure from any request also steps page back.
			page--;
			ToastUtil.show(this, "获取数据失败");
		}
	}

	public class MyOnItemClick implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			// The item is read through the list view, then WebViewActivity opens with code
			// "teacherRemark" and the remark's homework id.
			TeacherRemark mTeacherRemark = (TeacherRemark) parent.getItemAtPosition(pos);
			Intent intent = new  Intent();
        	intent.putExtra("code", "teacherRemark");
        	intent.putExtra("homeworkid",mTeacherRemark.getHomeworkId());
    	    intent.setClass(LookRemarkActivity.this,WebViewActivity.class);
		    startActivity(intent);
		}
	}
}
