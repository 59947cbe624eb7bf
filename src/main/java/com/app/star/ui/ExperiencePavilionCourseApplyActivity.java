/*
 * Shows a paged, pull-to-refresh list of experience pavilion lessons and lets the user apply for
 * one. initData registers the activity as a listener on a UserModel and requests page 1.
 * OnMessageResponse receives both list pages and enrollment results, telling them apart by request
 * URL. The inner adapter keeps the loaded lessons and appends later pages, and its apply button
 * confirms before asking UserModel to enroll. A successful enrollment reloads from page 1.
 * mPageNum is shared between onRefresh and the response handler: it is raised before a request and
 * lowered again when a later page comes back empty or fails.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.AflatunLesson;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ExperiencePavilionCourseApplyActivity extends BaseActivity implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String TAG = ExperiencePavilionCourseApplyActivity.class.getSimpleName();
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_more1)
	private TextView tv_more1;
	@ViewInject(R.id.tv_knowledge_point)
	private TextView tv_knowledge_point;
	
	@ViewInject(R.id.lv_result)
	PullToRefreshListView mPullToRefreshListView;
	ListView mListView;
	
	/**
	 * Page last requested, starting at 1. onRefresh raises it before sending, and the response
	 * handler lowers it when a later page is empty or fails. For example, if page 4 comes back
	 * empty it drops to 3, so the next pull asks for page 4 again.
	 */
	int  mPageNum = 1;

	private ProgressDialog dlg;
	private UserModel mUserModel;
	/**
	 * Stays null until a non-empty page arrives. While it is null, the next non-empty page builds
	 * a fresh adapter instead of appending to the old rows.
	 */
	ExperiencePavilionCourseInfoAdapter mExperiencePavilionCourseInfoAdapter = null;
	private User currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_interest_course_apply);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	
	private void initData() {
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		
		currentUser = DataUtils.getUser(mContext);
		
		// The request is queued before the dialog is shown. OnMessageResponse dismisses the dialog
		// whatever the URL or outcome.
		mUserModel.getExperiencePavilionUnApplyList(mPageNum);
		showDlg();
	}

	private void initView() {
		if(tv_title!= null){
			tv_title.setText(getResources().getString(R.string.title_experience_pavilion_course_apply));
		}
		if(tv_more != null){
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(getResources().getString(R.string.str_submit_requirment));
		}
		
		if(tv_more1 != null){
			tv_more1.setVisibility(View.VISIBLE);
			tv_more1.setText(getResources().getString(R.string.str_offline_service));
		}
		
		tv_knowledge_point.setText(getResources().getString(R.string.title_course_name));
		
		mListView = mPullToRefreshListView.getRefreshableView();
		
		mPullToRefreshListView.setOnRefreshListener(this);
		// The same label is used for both pull directions. Either direction ends in onRefresh,
		// which always asks for the next page rather than reloading the current one.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH); 
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void dimissDlg() {
		// Cancelling and clearing the field lets showDlg call this first, so two progress dialogs
		// are never stacked.
		if(dlg != null){
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		dimissDlg();
		// The final two arguments make the dialog indeterminate and cancelable by the user.
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);
	}

	@OnClick({R.id.btn_left,R.id.tv_more,R.id.tv_more1})
	public void viewOnclick(View v) {
		// Back closes the screen. The other two labels open the requirement and offline service
		// screens without passing any extras.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
			
		case R.id.tv_more:
			Log.i(TAG, "tv_more======>>>提交需求");
			Intent addCart = new Intent(this, ExperiencePavilionRequirementActivity.class);
			startActivity(addCart);
			break;
			
		case R.id.tv_more1:
			Log.i(TAG, "tv_more======>>>线下服务");
			Intent oflineService = new Intent(this, ExperiencePavilionOfflineServiceActivity.class);
			startActivity(oflineService);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Both the progress dialog and the pull-to-refresh spinner are ended before anything else,
		// for every response.
		dimissDlg();
		mPullToRefreshListView.onRefreshComplete();
		if(isSuccess){
			if("http://client.app-host.example/ws/aflatunLesson.do?action=getAflatunLessons&pageNumber={pageNumber}".equals(url)){
				PageBean<AflatunLesson> resp = (PageBean<AflatunLesson>) json;
				// Only a non-empty page reaches the adapter. The first one creates it, and later
				// ones are appended to its list and redrawn.
				if (resp != null && resp.getDataList() != null && resp.getDataList().size() > 0) {
					if(mExperiencePavilionCourseInfoAdapter == null){
						mExperiencePavilionCourseInfoAdapter = new ExperiencePavilionCourseInfoAdapter(mContext, resp.getDataList());
						mListView.setAdapter(mExperiencePavilionCourseInfoAdapter);
					}else{
						mExperiencePavilionCourseInfoAdapter.addDataSource(resp.getDataList());
						mExperiencePavilionCourseInfoAdapter.notifyDataSetChanged();
					}
				}else{
					// An empty first page means there is nothing to show, so the list is cleared.
					// An empty later page only steps mPageNum back to the last page that had data.
					if(mPageNum == 1){
						mListView.setAdapter(null);
						ToastUtil.show(mContext, getResources().getString(R.string.tip_experience_apply_no_your_need_course));
					}else{
						mPageNum--;
						ToastUtil.show(mContext, getResources().getString(R.string.tip_experience_apply_has_no_course));
					}
				}
			}else if("http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url)){
				ToastUtil.show(mContext, getResources().getString(R.string.title_course_enroll_success));
				//刷新最新数据
				mPageNum = 1;
				mExperiencePavilionCourseInfoAdapter = null;
				mUserModel.getExperiencePavilionUnApplyList(mPageNum);
			}
		}else{
			if("http://client.app-host.example/ws/aflatunLesson.do?action=getAflatunLessons&pageNumber={pageNumber}".equals(url)){
				// On a failed list request the page is stepped back only above 1, so mPageNum
				// never goes below 1.
				if(mPageNum > 1){
					mPageNum--;
				}
				if(json != null){
					// On failure, a non-null payload is read as a ResponseMsg, and its server
					// message is shown only when present. A null payload gets the generic failure
					// text.
					ResponseMsg<PageBean<AflatunLesson>> resp = (ResponseMsg<PageBean<AflatunLesson>>) json;
					if (resp.getMsg() != null) {
						ToastUtil.show(mContext, resp.getMsg());
					}
				}else{
					ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_failure));
				}
			}else if("http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url)){
				// On a failed enrollment the payload is read as a String. Non-empty text is shown
				// as it is, and empty or null text gets the generic failure message.
				String result = (String) json;
				if (result != null && !"".equals(result)) {
					ToastUtil.show(mContext, result);
				} else {
					ToastUtil.show(mContext,
							getResources().getString(R.string.title_course_enroll_failure));
				}
			}
		}
	}
	
	/**
	 * 课程listView的Adapter
	 */
	private class ExperiencePavilionCourseInfoAdapter extends BaseAdapter {
		/**
		 * Holds the very list passed in with the first page. addDataSource adds each later page
		 * into that same list object.
		 */
		private List<AflatunLesson> dataList; // 数据源
		private Context sContext;

		public ExperiencePavilionCourseInfoAdapter(Context context) {
			sContext = context;
		}

		public ExperiencePavilionCourseInfoAdapter(Context context, List<AflatunLesson> list) {
			sContext = context;
			dataList = list;
		}

		public void addDataSource(List<AflatunLesson> list){
			dataList.addAll(list);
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
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Each row layout is inflated once and its child views are cached in the tag, so
			// recycled rows skip the lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_yxh_interest_course_apply_coach, null);
				viewHold = new ViewHold();
				viewHold.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
				viewHold.tv_coach_time = (TextView) convertView.findViewById(R.id.tv_coach_time);
				viewHold.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
				viewHold.tv_teacher_intro = (TextView) convertView.findViewById(R.id.tv_teacher_intro);
				viewHold.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			
			// The lesson is final so each listener captures its own row's lesson. Listeners are
			// set again on every bind, so a recycled row does not act on the lesson it showed
			// before.
			final AflatunLesson aflatunLesson = dataList.get(position);
			if(aflatunLesson!=null){
				viewHold.tv_knowledge_point.setText(aflatunLesson.getCourseName());
				viewHold.tv_coach_time.setText(aflatunLesson.getStartTime());
				
				viewHold.tv_address.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(sContext, MapViewActivity.class);
						// The address given to the map screen is the province, city and area names
						// plus the street address, joined with no separators.
						intent.putExtra("address",aflatunLesson.getProvince().getProvincename()+aflatunLesson.getCity().getCityname()+aflatunLesson.getArea().getAreaname()+aflatunLesson.getAddress());
						startActivity(intent);
					}
				});
				
				viewHold.tv_teacher_intro.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// a pavilion lesson names no teacher: the pavilion's teachers, as for pavilion lessons elsewhere
						Intent intent = new Intent(sContext, ChooseTeacherActivity.class);
						intent.putExtra("PARAM_TEACHER_TYPE", 1);
						intent.putExtra("PARAM_TEACHER_BELONG_ID", aflatunLesson.getAflatunInfo().getId());
						startActivity(intent);
					}
				});
				
				viewHold.tv_apply.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Applying goes through a confirmation dialog first, and the request is
						// sent only from its positive button.
						showApplyDialog(aflatunLesson);
					}
				});
			}
			return convertView;
		}

		//申请课程
		private void showApplyDialog(final AflatunLesson aflatunLesson) {
			// The message puts the lesson's coin value between two string resources. Cancel has no
			// listener and only closes the dialog.
			AlertDialog dialog = new AlertDialog.Builder(sContext)  
			.setTitle(getResources().getString(R.string.tip_apply))  
			.setMessage(getResources().getString(R.string.tip_oto_apply_show_front)+aflatunLesson.getCoin()+getResources().getString(R.string.tip_oto_apply_show_last))  
			.setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure),  
					new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					// No progress dialog is shown here. The result comes back through
					// OnMessageResponse under the enroll URL.
					mUserModel.applyExperiencePavilionCourse(aflatunLesson.getId());
				}  
			})  
			.setNegativeButton(getResources().getString(R.string.tip_cancel), null)  
			.create();
			dialog.show();
		}
	}
	/**
	 * Cached child views for one row, stored in the row's tag by getView.
	 */
	static class ViewHold {
		TextView tv_knowledge_point;
		TextView tv_coach_time;
		TextView tv_address;
		TextView tv_teacher_intro;
		TextView tv_apply;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// Every pull requests the page after mPageNum. The number is raised before the response
		// arrives, so the response handler is what undoes it on an empty or failed page.
		mPageNum++;
		mUserModel.getExperiencePavilionUnApplyList(mPageNum);
	}
}
