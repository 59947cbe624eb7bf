/*
 * Shows a paged, pull-to-refresh list of publishable lessons and lets the user enroll in one.
 * initData registers the activity as the response listener of a UserModel and asks for page 1.
 * Every server reply then comes back through OnMessageResponse, which compares the url to tell the
 * list reply from the two enroll replies. The first non-empty page builds the adapter and later
 * pages are appended to it. The shared mPageNum counter is raised by onRefresh and lowered again
 * when a list request fails, and the inner adapter opens map, teacher and enroll screens or
 * dialogs from each row.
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
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/***
 * 个｜｜教翱翔天下/体验馆 课程报名Activity
 */
public class PublishCourseApplyActivity extends BaseActivity implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView>{
	private static final String TAG = PublishCourseApplyActivity.class
			.getSimpleName();
	
    public static final  int SELECT_DATA_TYPE_TEXTBOOK = 1;		//选择版本
    public static final  int SELECT_DATA_TYPE_SUBJECT = 2;		//选择学科
    public static final  int SELECT_DATA_TYPE_GRADE = 3;		//选择年级
    public static final  int SELECT_DATA_TYPE_TEACHER = 4;		//选择教师
	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_more1)
	private TextView tv_more1;

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	
	@ViewInject(R.id.lv_result)
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * Page number of the most recent list request. It starts at 1, onRefresh raises it before each
	 * request, and a failed list reply lowers it again.
	 */
	int mPageNum = 1;
	
	@ViewInject(R.id.tv_knowledge_point)
	TextView tv_knowledge_point;
	@ViewInject(R.id.tv_class_time)
	TextView tv_class_time;

	
	ListView mListView;
	/**
	 * Stays null until the first non-empty page arrives; OnMessageResponse uses that null to
	 * choose between creating the adapter and appending to it.
	 */
	CoachClassInfoAdapter mCoachClassInfoAdapter = null;//教练辅导课适配器
	private UserModel mUserModel;
	private User currentUser;
	private ProgressDialog dlg;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_interest_course_apply);
		ViewUtils.inject(this);
		
		// initView runs first so mListView is set before OnMessageResponse can use it.
		initView();
		initData();
		
	}

	private void initData() {
		mUserModel = new UserModel(mContext);
		// The listener is registered before the request is sent, so the reply to page 1 is
		// delivered to OnMessageResponse.
		mUserModel.addResponseListener(this);
		
		currentUser = DataUtils.getUser(mContext);
		mUserModel.getPublishLessons(mPageNum);// 加载课程
		// This loading dialog is cancelled by OnMessageResponse on the first reply of any kind.
		showDlg();// 显示进度框
	}

	private void initView() {

		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.title_oto_apply_publish_course_apply));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(getResources().getString(R.string.str_submit_requirment));
		}
		if (tv_more1 != null) {
			// INVISIBLE rather than GONE, so the hidden button keeps its place in the title bar.
			tv_more1.setVisibility(View.INVISIBLE);
			tv_more1.setText(getResources().getString(R.string.str_offline_service));
		}
		if( tv_knowledge_point != null ){
			tv_knowledge_point.setText(getResources().getString(R.string.title_oto_apply_publish_course_course));
		}
		// The pull-to-refresh widget wraps a plain ListView, and that inner view is the one that
		// receives the adapter.
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// The labels are set for both pull directions.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
	
	}

	/**
	 * Only clears the field when no dialog is shown, so it can be called on every reply.
	 */
	public void dimissDlg() {
		if (dlg != null)
			dlg.cancel();
		dlg = null;
	}

	/**
	 * Any dialog still open is cancelled first, so dlg holds at most one loading dialog; the new
	 * one is indeterminate and the user can cancel it.
	 */
	public void showDlg() {
		dimissDlg();
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true, true);
	}

	/***
	 * 各种点击跳转界面
	 * 
	 * @param v
	 */
	@OnClick({R.id.tv_more,R.id.tv_more1,R.id.btn_left})
	public void viewOnclick(View v) {
		
		
		switch (v.getId()) {
		
		case R.id.tv_more:
			Log.i(TAG, "tv_more======>>>提交需求");
			Intent intent = new Intent(this,ExperiencePavilionRequirementActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_more1:
			Log.i(TAG, "tv_more======>>>线下服务");
			Intent ss = new Intent(this,ExperiencePavilionOfflineServiceActivity.class);
			startActivity(ss);
			break;
		// The back arrow just finishes this screen.
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 自定义适配器
	 **/
	private class CoachClassInfoAdapter extends BaseAdapter {

		
		/**
		 * Context used to build the intents and dialogs for the row buttons.
		 */
		private Context sContext;
		/**
		 * Lessons shown in server order; later pages are appended to the end of this same list.
		 */
		private List<TrainLesson> dataList;

		public CoachClassInfoAdapter(Context context) {
			sContext = context;

		}

		public CoachClassInfoAdapter(Context context,
				List<TrainLesson> coachClassInfoList) {

			sContext = context;
			dataList = coachClassInfoList;
		}

		/**
		 * 新增数据
		 **/
		public void addDataSource(List<TrainLesson> coachClassInfoList) {
			// Appends in place, so the caller must call notifyDataSetChanged afterwards, as
			// OnMessageResponse does.
			dataList.addAll(coachClassInfoList);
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

			// The row position doubles as the item id; the lessons' own ids are not used here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHold viewHold;

			// A row is inflated only when there is no recycled view; its child views are looked up
			// once and cached in a ViewHold tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_yxh_interest_course_apply_coach, null);

				viewHold = new ViewHold();

				viewHold.tv_knowledge_point = (TextView) convertView
						.findViewById(R.id.tv_knowledge_point);
				viewHold.tv_coach_time = (TextView) convertView
						.findViewById(R.id.tv_coach_time);
				viewHold.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				viewHold.tv_teacher_intro = (TextView) convertView
						.findViewById(R.id.tv_teacher_intro);
				viewHold.tv_apply = (TextView) convertView
						.findViewById(R.id.tv_apply);
				viewHold.tv_coach_type = (TextView) convertView.findViewById(R.id.tv_coach_type);

				viewHold.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
				
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			// Listeners are set on every bind, not only at inflation, because a recycled row must
			// act on the lesson now at this position. Each listener captures this final
			// trainLesson.
			final TrainLesson trainLesson = dataList.get(position);
			if (trainLesson != null) {
				// 显示具体的界面内容
				viewHold.tv_knowledge_point.setText(trainLesson.getKnowledgeName());//辅导课知识点
				viewHold.tv_coach_time.setText(trainLesson.getStartTime());//辅导课时间
				viewHold.tv_address.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent ss = new Intent(sContext,MapViewActivity.class);
						// The whole lesson goes in as an extra, so putExtra only compiles if
						// TrainLesson is Serializable or Parcelable.
						ss.putExtra("trainLesson", trainLesson);
						startActivity(ss);	
					}
				});
				viewHold.tv_teacher_intro
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// getParameter picks the screen. 0 opens the teacher info with the
								// lesson. 1 and 2 open the teacher chooser with PARAM_TEACHER_TYPE
								// 1 or 2 and the lesson's belong id. Any other value does nothing.
								if (trainLesson.getParameter() == 0) {// 教师信息界面类型
									
									// 教师介绍
									Intent ss = new Intent(sContext,
											TeacherInfoActivity.class);
									ss.putExtra("trainLesson", trainLesson);
									startActivity(ss);
								} else if (trainLesson.getParameter() == 1) {
									Intent ss = new Intent(sContext,
											ChooseTeacherActivity.class);

									ss.putExtra(
											"PARAM_TEACHER_TYPE",
											1);
									ss.putExtra(
											"PARAM_TEACHER_BELONG_ID",
											trainLesson.getBelong());

									startActivity(ss);
								} else if (trainLesson.getParameter() == 2) {// 教练

									Intent ss = new Intent(sContext,
											ChooseTeacherActivity.class);

									ss.putExtra(
											"PARAM_TEACHER_TYPE",
											2);
									ss.putExtra(
											"PARAM_TEACHER_BELONG_ID",
											trainLesson.getBelong());

									startActivity(ss);

								}
							}
						});

				viewHold.tv_apply
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Parameter 1 marks an experience lesson and goes through the
								// experience enroll call; every other value uses the ordinary
								// train lesson enroll.
								if(trainLesson.getParameter() == 1){
									//体验课报名
									showExperienceApplyDialog(trainLesson);
								}else{
									showApplyDialog(trainLesson);
								}
								
							}

						});
				viewHold.tv_intro
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showIntro(trainLesson.getDescription());
					}

				});
				// The type label follows the same 0, 1, 2 coding as the teacher button.
				if (trainLesson.getParameter() == 0) {// 教师信息界面类型
					
					viewHold.tv_coach_type.setText(mContext.getResources().getString(R.string.str_class_type_teacher));
				} else if (trainLesson.getParameter() == 1) {//体验课
					
					viewHold.tv_coach_type.setText(mContext.getResources().getString(R.string.str_class_type_experience));
				} else if (trainLesson.getParameter() == 2) {// 教练
					
					viewHold.tv_coach_type.setText(mContext.getResources().getString(R.string.str_class_type_coach));
				}
			}

			return convertView;
		}

		/**
		 * 报名弹出的界面
		 * @param trainLesson
		 */
		private void showApplyDialog(final TrainLesson trainLesson) {
			// The message joins the front text, the lesson price and the last text directly.
			// Confirming only sends the request; the outcome arrives later in OnMessageResponse
			// under an enroll url.
			AlertDialog dialog = new AlertDialog.Builder(sContext)
			.setTitle(getResources().getString(R.string.tip_apply))
			.setMessage(getResources().getString(R.string.tip_oto_apply_show_front) + trainLesson.getPrice() + getResources().getString(R.string.tip_oto_apply_show_last))
			.setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure), new DialogInterface.OnClickListener() {
				@Override
                public void onClick(DialogInterface dialog, int which) {
					mUserModel.enrollTrainLesson(trainLesson.getId());
                }
            })
			.setNegativeButton(getResources().getString(R.string.tip_cancel), null)
			.create();
			dialog.show();
		}
		
		/**
		 * 体验课报名
		 * @param trainLesson
		 */
		private void showExperienceApplyDialog(final TrainLesson trainLesson) {
			// Same dialog as showApplyDialog; only the confirm action differs, calling the
			// experience course enroll instead.
			AlertDialog dialog = new AlertDialog.Builder(sContext)
			.setTitle(getResources().getString(R.string.tip_apply))
			.setMessage(getResources().getString(R.string.tip_oto_apply_show_front) + trainLesson.getPrice() + getResources().getString(R.string.tip_oto_apply_show_last))
			.setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure), new DialogInterface.OnClickListener() {
				@Override
                public void onClick(DialogInterface dialog, int which) {
					mUserModel.applyExperiencePavilionCourse(trainLesson.getId());
                }
            })
			.setNegativeButton(getResources().getString(R.string.tip_cancel), null)
			.create();
			dialog.show();
		}
		/**
		 * Shows the lesson description with a single button that just closes the dialog.
		 */
		private void showIntro(String intro) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
			.setTitle(getResources().getString(R.string.title_intro))
			.setMessage(intro)
			.setPositiveButton(getResources().getString(R.string.tip_sure), null)
			.create();
			dialog.show();
		}
		
	}
	
	/**
	 * Caches a row's child views in the row's tag, so getView skips findViewById on recycled rows.
	 */
	static class ViewHold {
		TextView tv_knowledge_point;
		TextView tv_coach_time;

		TextView tv_address;
		//老师介绍
		TextView tv_teacher_intro;
		TextView tv_apply;
		
		TextView tv_coach_type;
		
		TextView tv_intro;
		
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
		// Every reply, whether list or enroll, success or failure, closes the loading dialog
		// first.
		dimissDlg();
		if (isSuccess) {
			if ("http://client.app-host.example/ws/trainLesson.do?action=getInterestLessons&pageNumber={pageNumber}&type={type}".equals(url)) {
				PageBean<TrainLesson> resp = (PageBean<TrainLesson>) jo;
				// A null reply, a null list and an empty list all count as no data.
				if (resp != null && resp.getDataList() != null
						&& resp.getDataList().size() > 0) {

					// On the first non-empty page the adapter is built on this page's list and
					// attached. On later pages the rows are appended to that list and the view is
					// refreshed.
					if (mCoachClassInfoAdapter == null) {
						
						
							mCoachClassInfoAdapter = new CoachClassInfoAdapter(
									mContext, resp.getDataList());
						
						

						mListView.setAdapter(mCoachClassInfoAdapter);
					} else {

						mCoachClassInfoAdapter.addDataSource(resp
								.getDataList());
						mCoachClassInfoAdapter.notifyDataSetChanged();
					}

				} else {
					//如果是第一页且已经没有了
					if(mPageNum == 1){
						// No data on page 1 means there are no lessons at all, so the list is
						// detached. On later pages the existing rows stay and only a toast says
						// there are no more.
						mListView.setAdapter(null);//清空列表
						ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_no_your_need_course));
					}else{
						ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_has_no_course));
					}
					
				}

				// Ends the pull animation whether or not the page had data.
				mPullToRefreshListView.onRefreshComplete();
			} else if ("http://client.app-host.example/ws/trainLesson.do?action=enroll&lessonId={lessonId}".equals(url) || "http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url) ) {
				ToastUtil.show(mContext, getResources().getString(R.string.title_course_enroll_success));
				// After a successful enroll the list restarts from page 1. Dropping the adapter
				// makes the next non-empty reply build a new one and replace the old rows instead
				// of appending to them.
				mPageNum=1;
				mCoachClassInfoAdapter = null;
				mUserModel.getPublishLessons(mPageNum);// 重新加载课程
			}
		} else {
			if ("http://client.app-host.example/ws/trainLesson.do?action=getInterestLessons&pageNumber={pageNumber}&type={type}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_failure));
				// Undoes onRefresh's increment so the next pull asks for the same page again. For
				// example, a failed page 3 leaves mPageNum at 2 and the next pull requests 3. A
				// failed first load leaves it at 0, so the next pull requests page 1.
				mPageNum--;
				mPullToRefreshListView.onRefreshComplete();
			} else if ("http://client.app-host.example/ws/trainLesson.do?action=enroll&lessonId={lessonId}".equals(url) || "http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url) ) {
				// On enroll failure the reply object is read as a server message string; a null or
				// empty message falls back to the generic failure text.
				String result= (String) jo;
				if(result != null && !"".equals(result)){
					ToastUtil.show(mContext, result);
				}else{
					ToastUtil.show(mContext, getResources().getString(R.string.title_course_enroll_failure));
				}
				
			}
		}
		

	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		Log.i(TAG, "======>>>PullToRefreshBase 刷新");

		
		// Raised before the request so that the reply, and any rollback on failure in
		// OnMessageResponse, refer to this page.
		mPageNum++;
		
		mUserModel.getPublishLessons(mPageNum);//加载下一页课程

	}
}
