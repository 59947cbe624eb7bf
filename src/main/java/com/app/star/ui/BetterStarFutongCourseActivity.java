/*
 * Shows a paged course list fetched through UserModel, picking the forum code from the TYPE_COURSE
 * intent extra. onCreate injects the views, reads the type, wires the pull-to-refresh list and
 * sends the request for page 1. Results arrive later through OnMessageResponse, which builds or
 * extends the adapter. mPageNum holds the last page that returned data and mLoadingPage the page
 * last asked for, so pulling either way fetches the next page. Tapping a row opens WebViewActivity
 * on that item's id.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.BetterInfoAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BetterInfo;
import com.app.star.pojo.PageBean;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 优优明星-优化大脑-少儿智慧大脑-课程列表
 */
public class BetterStarFutongCourseActivity extends BaseActivity implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Intent extra key whose value should be TYPE_COURSE_ONLY or TYPE_COURSE_IDEA; any other value
	 * leaves the title unset and sends no request.
	 */
	public static final String TYPE_COURSE = "TYPE_COURSE";
	
	/** 方式1：只有课程 */
	public static final String TYPE_COURSE_ONLY = "TYPE_COURSE_ONLY";
	
	/** 方式2：课程、理念 */
	public static final String TYPE_COURSE_IDEA = "TYPE_COURSE_IDEA";
	
	protected static final String TAG = null;
	
	//============控件=========================
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.lv_result)
	private PullToRefreshListView mPullToRefreshListView;
	
	//============其他=========================
	private BetterInfoAdapter mBetterInfoAdapter;
	private ProgressDialog dlg;
	private UserModel mUserModel;
	private String mTag = "";
	
	//============属性=========================
	ListView mListView;
	
	/** 页码 */
	private int mPageNum = 1;
	
	/** 正在请求的页码 */
	private int mLoadingPage = 1;
	
	//=========================================

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_better_star_futong_course);
		// Injection must follow setContentView so the @ViewInject fields find their views, and
		// must precede initView, which dereferences mPullToRefreshListView.
		ViewUtils.inject(this); 
		initData();
		initView();		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mUserModel != null){
			// Unregisters so the model no longer calls back into this finished activity.
			mUserModel.removeResponseListener(this);
		}
	}

	/** 获取从上一个页面传递过来的课程类型 */
	private void initData() {
		// A missing extra falls back to TYPE_COURSE_ONLY, so mTag is never null for the equals
		// checks in initView and onRefresh.
		mTag = (getIntent().getStringExtra(TYPE_COURSE)!=null) ? getIntent().getStringExtra(TYPE_COURSE) : TYPE_COURSE_ONLY;
	}

	/** 初始化视图 */
	private void initView() {
		if(tv_more!=null){
			tv_more.setVisibility(View.INVISIBLE);
		}
		
		if(tv_title!=null){
			tv_title.setVisibility(View.VISIBLE);
			if(mTag.equals(TYPE_COURSE_ONLY)){
				tv_title.setText(  getResources().getText(R.string.title_star_futong_course)  );
			} else if(mTag.equals(TYPE_COURSE_IDEA)){
				tv_title.setText(  getResources().getText(R.string.title_star_futong_course_idea)  );
			}
		}
		
		//================获取ListView并设置上拉/下拉事件=========================
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setRefreshingLabel( getResources().getString(R.string.pull_to_refresh) , PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel( getResources().getString(R.string.pull_to_refresh) , PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mBetterInfoAdapter != null){
					Log.i(TAG, "======>>>mBetterInfoAdapter 单击条目");
					
					// The pull-to-refresh list puts a header row before the data, so the click
					// position is lowered by one to index the adapter's list.
					BetterInfo curBetterInfo = mBetterInfoAdapter.getDataList().get(position-1);
					
					Intent it = new Intent(mContext,WebViewActivity.class);
					it.putExtra("code","better_edu");
					it.putExtra("topicid", curBetterInfo.getId());
					 
					startActivity(it);
				}
			}
		}); 
		
		mUserModel = new UserModel(mContext);
		// The listener is registered before the first getBetterInfo call so the response for page
		// 1 reaches OnMessageResponse.
		mUserModel.addResponseListener(this);
		
		//优化大脑-少儿智慧大脑-课程
		if(mTag.equals(TYPE_COURSE_ONLY)){//只有课程
			mUserModel.getBetterInfo( mPageNum , "XXDD_BTEDU_LESSON" );//优优情报-优化大脑 
		} else if(mTag.equals(TYPE_COURSE_IDEA)){//课程、理念
			mUserModel.getBetterInfo( mPageNum , "XXDD_BTEDU_LESSON_IDEA" );//优优情报-优化大脑
		}
		

	}
	
	
	 
	// =======================================
	// ==========网络访问请求，更新UI==============
	// =======================================
	@Override
	public void dimissDlg() {
		if (dlg != null)
			dlg.cancel();
		// Nulling the field makes a second call do nothing.
		dlg = null;
	}
	@Override
	public void showDlg() {
		dimissDlg();
		// Any earlier dialog is closed first, so at most one is shown; the spinner is
		// indeterminate and the user can cancel it.
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);
	}
	

	// =======================================
	// ==========点击事件================
	// =======================================
	@OnClick({ R.id.btn_left })
	public void onClick(View v) {
		int i = v.getId();

		switch (i) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}
	 
	// =======================================
	// ==========手机机身按键================
	// =======================================
	@Override
	public void onBackPressed() {
		finish();
	}
	 
	

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The loading dialog is closed for every response, whatever its url or outcome.
		dimissDlg();
		
		if (isSuccess) {
			
			// Responses are matched against the unexpanded request template, so only the page-list
			// request is handled here.
			if( "http://client.app-host.example/ws/better.do?action=getContent&pageNumber={pageNumber}&forumcode={forumcode}".equals(url) ){
				PageBean<BetterInfo> pageBean  = (PageBean<BetterInfo>) json;
				pageBean.getDataList();
				
				// An empty page leaves mPageNum unchanged, so the next pull asks for the same page
				// again; the toast differs between an empty first load and running out of further
				// pages.
				if(pageBean==null||pageBean.getDataList() == null||pageBean.getDataList().size() <= 0){
					if(mBetterInfoAdapter==null){
						ToastUtil.show(mContext, getResources().getString(R.string.tip_better_has_no_course_info) );
					} else {
						ToastUtil.show(mContext, getResources().getString(R.string.tip_better_has_already_no_course_info) );
					}
				} else {
					// Only a non-empty page advances the counter: after page 1, a pull sets
					// mLoadingPage to 2, and a non-empty reply makes mPageNum 2 and appends the
					// rows.
					mPageNum = mLoadingPage;
					// Page 1 or a missing adapter replaces the whole list; later pages are
					// appended to the existing adapter and the list is told to redraw.
					if(mBetterInfoAdapter==null || mPageNum == 1){
						mBetterInfoAdapter = new BetterInfoAdapter(mContext, pageBean.getDataList());
						mListView.setAdapter(mBetterInfoAdapter); 
					} else {
						mBetterInfoAdapter.addDateSource(pageBean.getDataList() );
						mBetterInfoAdapter.notifyDataSetChanged(); 
					}		
				}
				// Stops the pull indicator whether or not the page had data.
				mPullToRefreshListView.onRefreshComplete();
			}
		}						
		else {
			if( "http://client.app-host.example/ws/better.do?action=getContent&pageNumber={pageNumber}&forumcode={forumcode}".equals(url) ){
				ToastUtil.show(mContext, getResources().getString(R.string.tip_better_get_failure_no_course_info) );
				// The indicator is stopped on failure too, so the list can be pulled again.
				mPullToRefreshListView.onRefreshComplete(); 
			}
			
		}
		
	}
	
	/** 下拉或者上拉刷新数据
	 * @see com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener#onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		 
		// Always asks for the page after the last one that returned data, whether the user pulled
		// down or up.
		mLoadingPage = mPageNum + 1;
		
		//优化大脑-少儿智慧大脑-课程
		if(mTag.equals(TYPE_COURSE_ONLY)){//只有课程
			mUserModel.getBetterInfo( mLoadingPage , "XXDD_BTEDU_LESSON" );//优优情报-优化大脑 
		} else if(mTag.equals(TYPE_COURSE_IDEA)){//课程、理念
			mUserModel.getBetterInfo( mLoadingPage , "XXDD_BTEDU_LESSON_IDEA" );//优优情报-优化大脑
		}
	}

}
