/*
 * Lists the user's enrolled lessons of one status, page by page, in a pull-to-refresh list. The
 * status type comes from the constructor or the saved state. For each row it picks the status
 * text, the button label and the button's action: cancel the enrolment, open a web page with the
 * lesson id, or open the comment screen. init requests page 1; each pull asks for the next page,
 * and OnMessageResponse either appends that page's rows to the list the adapter reads or steps the
 * page number back on failure. A comment submitted with an OK result clears the list and reloads
 * from page 1.
 */
package com.app.star.course_market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TrainLessonEnrollInfo;
import com.app.star.ui.GoodLearningAddCommentActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类功能说明 我的课程--》精品课程
 * 
 */
public class CourseFragment extends Fragment implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String TAG = CourseFragment.class.getSimpleName();

	private View rootView;

	/**
	 * Status types sent to the server as the list type; any other value, including the default 0,
	 * renders rows in the waiting-for-comments style.
	 */
	public static final int TYPE_WAITTING_CLASS = 1;
	public static final int TYPE_FINISHED_CLASS = 2;
	public static final int TYPE_WAITTING_EVALUTE = 3;

	/**
	 * Stays 0 when the fragment is built by newInstance() or the no-arg constructor and has no
	 * saved state.
	 */
	private int mType = 0;

	private Context mContext;

	public CourseFragment() {
		super();
	}

	public static Fragment newInstance() {
		CourseFragment mFragment = new CourseFragment();

		return mFragment;
	}

	public static Fragment newInstance(int type) {
		CourseFragment mFragment = new CourseFragment(type);

		return mFragment;
	}

	/**
	 * The type lives in this field and the saved state. A fragment rebuilt by the framework through
	 * the no-arg constructor gets it back in onCreate.
	 */
	public CourseFragment(int type) {
		this();
		mType = type;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			// Restores the type saved by onSaveInstanceState, and keeps the current value if the
			// key is missing.
			mType=savedInstanceState.getInt("type",mType);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type",mType);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, then injected so mPullToRefreshListView is set before init
		// uses it.
		View rootView = View.inflate(getActivity(),
				R.layout.fragment_market_course, null);

		ViewUtils.inject(this, rootView);

		init();

		return rootView;
	}

	private UserModel mUserModel;
	CourseAdapter mCourseAdapter;
	ListView mListView;
	/**
	 * Number of the last requested page: it starts at 1, is raised before each pull request, and
	 * is lowered when a request fails.
	 */
	int mPageNum = 1;

	@ViewInject(R.id.lv_content)
	private PullToRefreshListView mPullToRefreshListView;

	private void init() {

		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Labels are set for both pull directions, since a pull in either direction triggers
		// onRefresh.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(
				R.string.pull_to_refresh),PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(
				R.string.pull_to_refresh),PullToRefreshBase.Mode.BOTH);

		// The adapter holds this same list object, so addDataList and clear change the list the
		// fragment owns.
		mCourseAdapter = new CourseAdapter(getActivity(), mTrainLessonEnrollInfoList);

		mListView.setAdapter(mCourseAdapter);

		mUserModel = new UserModel(getActivity());
		mUserModel.addResponseListener(this);
		// First page request; its result reaches OnMessageResponse because this fragment was
		// registered just above.
		mUserModel.getCourseList(mType,mPageNum);

	}

	/**
	 * Shared by the fragment and the adapter; rows from each page are appended, and only refresh
	 * empties it.
	 */
	List<TrainLessonEnrollInfo> mTrainLessonEnrollInfoList = new ArrayList<TrainLessonEnrollInfo>();


	class CourseAdapter extends BaseAdapter {

		Context sContext;
		List<TrainLessonEnrollInfo> sDataList;

		public CourseAdapter(Context context) {
			sContext = context;
		}

		public CourseAdapter(Context context,
							 List<TrainLessonEnrollInfo> dataList) {
			sContext = context;
			sDataList = dataList;
		}

		/**
		 * Appends to the list given at construction, then redraws the rows.
		 */
		public void addDataList(List<TrainLessonEnrollInfo> dataList) {
			sDataList.addAll(dataList);
			notifyDataSetChanged();
		}

		public void clear() {
			sDataList.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return sDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row, looks up its views into a fresh holder, and fills it
			// from the item at this position.
			View contentView = View.inflate(sContext,
					R.layout.item_course_detail, null);

			ViewHolder viewHolder = new ViewHolder();

			viewHolder.iv_logo = (ImageView) contentView
					.findViewById(R.id.iv_logo);

			viewHolder.tv_status = (TextView) contentView
					.findViewById(R.id.tv_status);

			viewHolder.tv_title = (TextView) contentView
					.findViewById(R.id.tv_title);

			viewHolder.tv_class_time = (TextView) contentView
					.findViewById(R.id.tv_class_time);

			viewHolder.tv_class_teacher = (TextView) contentView
					.findViewById(R.id.tv_class_teacher);

			viewHolder.tv_class_curtimes = (TextView) contentView
					.findViewById(R.id.tv_class_curtimes);

			viewHolder.tv_class_room = (TextView) contentView
					.findViewById(R.id.tv_class_room);

			viewHolder.tv_class_address = (TextView) contentView
					.findViewById(R.id.tv_class_address);

			viewHolder.tv_apply_time = (TextView) contentView
					.findViewById(R.id.tv_apply_time);

			viewHolder.btn_operation1 = (Button) contentView
					.findViewById(R.id.btn_operation1);

			final TrainLessonEnrollInfo trainLessonEnrollInfo = sDataList
					.get(position);

			// Start time, title, enrolment time and address are filled for every type; the fields
			// below depend on mType.
			if (trainLessonEnrollInfo != null) {

				viewHolder.tv_class_time
						.setText(new StringBuilder(
								sContext.getResources().getString(
										R.string.str_class_start_time))
								.append(trainLessonEnrollInfo.getTrainLesson()
										.getStartTime()).toString());
				viewHolder.tv_title.setText(trainLessonEnrollInfo
						.getTrainLesson().getKnowledgeName());

				viewHolder.tv_apply_time.setText(new StringBuilder(
						sContext.getResources().getString(
								R.string.str_class_apply_time)).append(
						trainLessonEnrollInfo.getEnrollInfo().getEnrollTime())
						.toString());

				viewHolder.tv_class_address.setText(new StringBuilder(
						sContext.getResources().getString(
								R.string.str_class_start_address)).append(
						trainLessonEnrollInfo.getTrainLesson().getAddress())
						.toString());

				// For the waiting-class type, the button cancels the enrolment by its enrolment
				// id, and the teacher and classroom rows are shown.
				if (mType == TYPE_WAITTING_CLASS) {

					viewHolder.tv_status.setText(sContext.getResources()
							.getString(R.string.tips_o2o_waiting_for_classes));

					viewHolder.btn_operation1.setText(sContext.getResources()
							.getString(R.string.str_cancel_apply));

					viewHolder.btn_operation1
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// A separate model per click reports only the cancel result.
									// On failure it shows the server message when json is a
									// non-empty string, else a generic text. The row stays in the
									// list either way.
									UserModel userModel = new UserModel(
											sContext);
									userModel
											.addResponseListener(new BusinessResponse() {

												@Override
												public void OnMessageResponse(
														String url,
														Object json,
														boolean isSuccess) {
													if (isSuccess) {
														ToastUtil
																.show(sContext,
																		sContext.getResources()
																				.getString(
																						R.string.tip_cancel_success));

													} else {
														String tip = (String) json;
														if (TextUtils
																.isNullOrEmpty(tip)) {
															ToastUtil
																	.show(sContext,
																			sContext.getResources()
																					.getString(
																							R.string.tip_cancel_failure));
														} else {
															ToastUtil.show(
																	sContext,
																	tip);
														}

													}
												}
											});
									userModel.cancelTypeGuidanceLesson(trainLessonEnrollInfo
											.getEnrollInfo().getId());

								}
							});

					viewHolder.tv_class_teacher.setVisibility(View.VISIBLE);
					viewHolder.tv_class_teacher
							.setText(new StringBuilder(sContext.getResources()
									.getString(R.string.str_class_teacher))
									.append(trainLessonEnrollInfo
											.getTrainLesson().getExtras()
											.get("realname")).toString());
					viewHolder.tv_class_room.setVisibility(View.VISIBLE);
					// Classroom comes from the lesson extras; null, empty or the text "null"
					// becomes an empty string, so the label shows with no value.
					String classroom = trainLessonEnrollInfo.getTrainLesson().getExtras()
							.get("classroom");
					if (classroom == null || classroom.equals("") || classroom.equals("null")) {
						classroom = "";
					}
					viewHolder.tv_class_room
							.setText(new StringBuilder(sContext.getResources()
									.getString(R.string.str_class_room))
									.append(classroom)
									.toString());

				} else if (mType == TYPE_FINISHED_CLASS) {

					// For the finished-class type, the button opens a web page with a fixed code
					// and the lesson id as a string (id 15 is sent as "15"), and the teacher and
					// current-times rows are shown.
					viewHolder.tv_status.setText(sContext.getResources()
							.getString(R.string.tips_o2o_in_class));

					viewHolder.btn_operation1.setText(sContext.getResources()
							.getString(R.string.title_hw_check_remark));

					viewHolder.btn_operation1
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(sContext,
											WebViewActivity.class);
									intent.putExtra("code", "XXDD_KCPJ");
									intent.putExtra(
											"lessonId",
											new StringBuilder(
													String.valueOf(trainLessonEnrollInfo
															.getTrainLesson()
															.getId()))
													.toString());

									startActivity(intent);
								}
							});
					viewHolder.tv_class_teacher.setVisibility(View.VISIBLE);
					viewHolder.tv_class_teacher
							.setText(new StringBuilder(sContext.getResources()
									.getString(R.string.str_class_teacher))
									.append(trainLessonEnrollInfo
											.getTrainLesson().getExtras()
											.get("realname")).toString());
					viewHolder.tv_class_curtimes.setVisibility(View.VISIBLE);
					viewHolder.tv_class_curtimes
							.setText(new StringBuilder(sContext.getResources()
									.getString(R.string.str_class_cur_times))
									.append(trainLessonEnrollInfo
											.getTrainLesson().getExtras()
											.get("curTimes")).toString());

				} else {

					// Any other type, including 0, offers a comment button.
					viewHolder.tv_status
							.setText(sContext.getResources().getString(
									R.string.tips_o2o_waiting_for_comments));

					viewHolder.btn_operation1.setText(sContext.getResources()
							.getString(R.string.str_comment));

					viewHolder.btn_operation1
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(sContext,
											GoodLearningAddCommentActivity.class);
									intent.putExtra(
											"mLessonId",
											trainLessonEnrollInfo
													.getTrainLesson().getId());
									intent.putExtra(
											"parameter",
											trainLessonEnrollInfo
													.getTrainLesson()
													.getParameter());
									// Request code 7878 is matched in onActivityResult to reload
									// the list after a comment is saved.
									startActivityForResult(intent, 7878);
								}
							});

				}

			}

			return contentView;
		}

		/**
		 * Holds the looked-up views of one row; getView creates a new one on every call.
		 */
		class ViewHolder {
			ImageView iv_logo;
			TextView tv_status;
			TextView tv_title;
			TextView tv_class_time;
			TextView tv_class_teacher;
			TextView tv_class_curtimes;
			TextView tv_class_room;
			TextView tv_class_address;
			TextView tv_apply_time;
			Button btn_operation1;
		}
	}
	
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//request  7878   --》 提交评价的请求code
		if (requestCode == 7878 && resultCode == Activity.RESULT_OK) {
			Log.i(TAG, "======》》》返回成功！！！！！！！！！！");
			// Only an OK result from the comment screen reloads the list; any other result leaves
			// it as it is.
			refresh();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Empties the shared list first, so the reloaded page 1 replaces the rows instead of adding to
	 * them.
	 */
	private void refresh(){
		mCourseAdapter.clear();
		mPageNum = 1;
		mUserModel.getCourseList(mType,mPageNum);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

		// Ends the refresh animation for every response, including responses that do not match
		// below.
		mPullToRefreshListView.onRefreshComplete();

		// Matches when the response url is a trailing part of this page request template.
		if ("http://client.app-host.example/ws/trainLesson.do?action=getExcellentLesson&type={type}&pageNumber={pageNumber}"
				.endsWith(url)) {
			if (isSuccess) {

				@SuppressWarnings("unchecked")
				PageBean<TrainLessonEnrollInfo> pageBean = (PageBean<TrainLessonEnrollInfo>) json;
				// This page's rows are appended after the rows of earlier pages, so the list keeps
				// the order in which pages loaded.
				List<TrainLessonEnrollInfo> lessonEnrollInfos = pageBean
						.getDataList();

				mCourseAdapter.addDataList(lessonEnrollInfos);

			} else {
				// Undoes the increment made for this request: a failed request for page 3 sets the
				// number back to 2, so the next pull asks for page 3 again.
				mPageNum--;
				ToastUtil.show(mContext,
						getResources().getString(R.string.tip_get_data_failure));
			}

		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both pull directions raise the page, so pulling from the top also loads the next page
		// rather than reloading page 1.
		mPageNum ++;
		mUserModel.getCourseList(mType,mPageNum);
	}
	

}
