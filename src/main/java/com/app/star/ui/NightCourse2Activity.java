/*
 * Lists lessons page by page in a pull-to-refresh list and lets the user enroll in one of them.
 * initData registers the activity with UserModel and requests page 1. Each reply comes back
 * through OnMessageResponse, which either builds or extends CoachClassInfoAdapter, or, after a
 * successful enrollment, resets paging and reloads. mPageNum and mCoachClassInfoAdapter are shared
 * by onRefresh, the reply handler and the adapter's enroll dialog, and their values decide whether
 * a page replaces the list or is appended to it.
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

public class NightCourse2Activity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String TAG = NightCourse2Activity.class
			.getSimpleName();
	public static final int SELECT_DATA_TYPE_TEXTBOOK=1;
	public static final int SELECT_DATA_TYPE_SUBJECT=2;	
	public static final int SELECT_DATA_TYPE_GRADE=3;
	public static final int SELECT_DATA_TYPE_TEACHER=4;
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_more1)
	private TextView tv_more1;
	@ViewInject(R.id.lv_result)
	PullToRefreshListView mPullToRefreshListView;

	@ViewInject(R.id.tv_knowledge_point)
	private TextView tv_knowledge_point;

	@ViewInject(R.id.tv_class_type)
	private TextView tv_class_type;

	ListView mListView;
	private ProgressDialog dlg;
	private UserModel mUserModel;
	/**
	 * Page number sent with each list request. It starts at 1, goes up on every pull, goes back
	 * down after a failed list load, and is reset to 1 after an enrollment.
	 */
	int mPageNum = 1;
	/**
	 * Null means the next non-empty page becomes a new adapter; otherwise that page is appended to
	 * the rows already shown.
	 */
	CoachClassInfoAdapter mCoachClassInfoAdapter = null;
	private User currentUser;
	/**
	 * Course ids forwarded unchanged with every enrollment request.
	 */
	String mSelectCourseIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_interest_course_apply);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {

		// getStringExtra yields null when the launching Intent has no courseIdStr extra, which
		// overrides the empty-string default.
		mSelectCourseIds = getIntent().getStringExtra("courseIdStr");

		mUserModel = new UserModel(mContext);
		// Registration routes both list and enrollment results to OnMessageResponse.
		mUserModel.addResponseListener(this);
		currentUser = DataUtils.getUser(mContext);

		/**
		 * 获取课程列表
		 */
		showDlg();
		// The loading dialog shown just above is closed at the start of OnMessageResponse,
		// whichever request answers.
		mUserModel.getNightCourseApplyList(mPageNum);
	}

	private void initView() {
		if (tv_title != null)
			tv_title.setText("三好套餐报名");

		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
			tv_more.setText(getResources().getString(R.string.str_submit_requirment));
		}
		if (tv_more1 != null) {
			tv_more1.setVisibility(View.INVISIBLE);
			tv_more1.setText(getResources().getString(R.string.str_offline_service));
		}

		tv_knowledge_point.setText("课程名称");
		tv_class_type.setVisibility(View.GONE);

		// The adapter is set on this inner ListView. Labels are set for both pull directions, and
		// a pull in either direction calls onRefresh.
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh),PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh),PullToRefreshBase.Mode.BOTH);

	}

	@Override
	public void dimissDlg() {
		// Cancelling and dropping the reference lets showDlg call this first, so an earlier dialog
		// is never left open. It does nothing when no dialog exists.
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		dimissDlg();
		// The two trailing true arguments make the dialog indeterminate and cancelable, so the
		// user can dismiss it while a request is still pending.
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);
	}

	@OnClick({ R.id.btn_left, R.id.tv_more, R.id.tv_more1 })
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.tv_more:// 提交定制需求
			Log.i(TAG, "tv_more======>>>提交需求");
			Intent intent_apply = new Intent(NightCourse2Activity.this,
					ExperiencePavilionRequirementActivity.class);
			startActivity(intent_apply);

			break;
		case R.id.tv_more1:// 线下服务
			Log.i(TAG, "tv_more======>>>线下服务");
			Intent intent_offline = new Intent(NightCourse2Activity.this,
					ExperiencePavilionOfflineServiceActivity.class);
			startActivity(intent_offline);

			break;

		default:
			break;
		}

	}

	/**
	 * Binds AflatunLesson entries to rows and handles each row's address, apply and intro taps.
	 * Its list is the first non-empty page handed in by OnMessageResponse, and addDataSource
	 * appends later pages to that same list.
	 */
	private class CoachClassInfoAdapter extends BaseAdapter {
		private List<AflatunLesson> dataList;
		private Context sContext;

		public CoachClassInfoAdapter(Context mContext) {
			sContext = mContext;
		}

		public CoachClassInfoAdapter(Context mContext,
				List<AflatunLesson> lessonList) {
			sContext = mContext;
			dataList = lessonList;
		}

		public void addDataSource(List<AflatunLesson> lessonList) {
			dataList.addAll(lessonList);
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
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup viewgroup) {
			ViewHold viewHold = null;
			// Rows are inflated once and their child views are cached in a ViewHold tag. Because
			// recycled rows keep the tag, every listener is set again on each bind so it points at
			// the lesson for the current position.
			if (v == null) {
				v = getLayoutInflater().inflate(
						R.layout.item_yxh_interest_course_apply_coach, null);
				viewHold = new ViewHold();
				viewHold.tv_knowledge_point = (TextView) v
						.findViewById(R.id.tv_knowledge_point);
				viewHold.tv_coach_time = (TextView) v
						.findViewById(R.id.tv_coach_time);
				viewHold.tv_address = (TextView) v.findViewById(R.id.tv_address);
				viewHold.tv_teacher_intro = (TextView) v
						.findViewById(R.id.tv_teacher_intro);
				viewHold.tv_apply = (TextView) v.findViewById(R.id.tv_apply);
				viewHold.tv_coach_type = (TextView) v
						.findViewById(R.id.tv_coach_type);
				viewHold.tv_intro = (TextView) v.findViewById(R.id.tv_intro);
				v.setTag(viewHold);
			} else {
				viewHold = (ViewHold) v.getTag();
			}
			final AflatunLesson trainLesson = dataList.get(position);
			if (trainLesson != null) {
				viewHold.tv_knowledge_point.setText(trainLesson.getCourseName());
				viewHold.tv_coach_time.setText(trainLesson.getStartTime());

				viewHold.tv_address.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// MapViewActivity receives a new TrainLesson that carries only this
						// lesson's address.
						Intent intent = new Intent(sContext,MapViewActivity.class);
						TrainLesson t=new TrainLesson();
						t.setAddress(trainLesson.getAddress());
						intent.putExtra("trainLesson", t);
						startActivity(intent);

					}
				});

				viewHold.tv_teacher_intro.setVisibility(View.GONE);
				viewHold.tv_teacher_intro.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

					}
				});

				viewHold.tv_apply.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showApplyDialog(trainLesson);
					}
				});

				viewHold.tv_intro.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showIntro(trainLesson.getDescription());
					}
				});

				viewHold.tv_coach_type.setVisibility(View.GONE);

			}

			return v;
		}

		/**
		 * Confirming calls enrollNightCourse with the lesson id and the course ids taken from the
		 * Intent. The reply arrives in OnMessageResponse under the enroll URL. The negative button
		 * only closes the dialog.
		 */
		private void showApplyDialog(final AflatunLesson trainLesson) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.tip_apply))
					.setMessage("是否报名此课程  "+trainLesson.getCourseName() + "?")
					.setPositiveButton(
							getResources().getString(R.string.tip_oto_apply_show_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mUserModel.enrollNightCourse(trainLesson.getId(),
											mSelectCourseIds);
								}
							})
					.setNegativeButton(getResources().getString(R.string.tip_cancel),
							null).create();
			dialog.show();
		}

		private void showExperienceApplyDialog(
				final TrainLesson trainLesson) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.tip_apply))
					.setMessage(
							getResources().getString(
									R.string.tip_oto_apply_show_front)
									+ trainLesson.getPrice()
									+ getResources().getString(
											R.string.tip_oto_apply_show_last))
					.setPositiveButton(
							getResources().getString(R.string.tip_oto_apply_show_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									mUserModel
											.applyExperiencePavilionCourse(
															trainLesson.getId());
								}
							})
					.setNegativeButton(getResources().getString(R.string.tip_cancel),
							null).create();
			dialog.show();
		}

		/**
		 * Shows the lesson description in a dialog with a single button that closes it.
		 */
		private void showIntro(String intro) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.title_intro))
					.setMessage(intro)
					.setPositiveButton(getResources().getString(R.string.tip_sure),
							null).create();
			dialog.show();
		}

	}

	/**
	 * Holds one row's child views so getView avoids repeating findViewById on recycled rows.
	 */
	static class ViewHold {
		TextView tv_knowledge_point;
		TextView tv_coach_type;
		TextView tv_coach_time;
		TextView tv_teacher_intro;
		TextView tv_address;
		TextView tv_apply;
		TextView tv_intro;
	}

	/**
	 * Routes each reply by comparing url against the two request URL templates. On success, a list
	 * reply fills or extends the adapter and an enroll reply triggers a reload from page 1. On
	 * failure, jo is read as an error message for enrollment, and the page number is stepped back
	 * for a list request.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
		dimissDlg();
		if (isSuccess) {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getAflatunLessons&pageNumber={pageNumber}&type={type}".equals(url)) {// 课程列表
				PageBean<AflatunLesson> resp = (PageBean<AflatunLesson>) jo;

				// A non-empty page either creates the adapter (the first time, or after an
				// enrollment reset) or is appended to it. For example, pages 1 and 2 of ten
				// lessons each give twenty rows.
				if (resp != null && resp.getDataList() != null
						&& resp.getDataList().size() > 0) {
					if (mCoachClassInfoAdapter == null) {
						mCoachClassInfoAdapter = new CoachClassInfoAdapter(
								mContext, resp.getDataList());
						mListView.setAdapter(mCoachClassInfoAdapter);
					} else {
						mCoachClassInfoAdapter.addDataSource(resp.getDataList());
						mCoachClassInfoAdapter.notifyDataSetChanged();
					}
				} else {
					// An empty first page clears the list and reports that no matching course
					// exists. An empty later page leaves the rows in place and only reports that
					// there are no more.
					if (mPageNum == 1) {
						mListView.setAdapter(null);
						ToastUtil.show(mContext,getResources().getString(R.string.tip_oto_apply_no_your_need_course));
					} else {
						ToastUtil.show(mContext,getResources().getString(R.string.tip_oto_apply_has_no_course));
					}
				}

				// Stops the refresh animation whether or not any rows were added.
				mPullToRefreshListView.onRefreshComplete();
			} else if ("http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}&setCourseId={setCourseId}&type=4".equals(url)) {// 课程报名
				ToastUtil.show(mContext,getResources().getString(R.string.title_course_enroll_success));
				// Setting the adapter to null makes the first reloaded page replace the old rows
				// instead of being appended. This reload shows no loading dialog.
				mPageNum = 1;
				mCoachClassInfoAdapter = null;
				mUserModel.getNightCourseApplyList(mPageNum);
			}
		} else {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getAflatunLessons&pageNumber={pageNumber}&type={type}".equals(url)) {
				ToastUtil.show(mContext,getResources().getString(R.string.tip_oto_apply_error_get_failure));
				// Undoes the increment made in onRefresh, so the next pull requests the same page
				// again; the value never drops below 1. For example, a failed load of page 3
				// leaves mPageNum at 2.
				if (mPageNum > 1)
					mPageNum--;
				mPullToRefreshListView.onRefreshComplete();
			} else if ("http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}&setCourseId={setCourseId}&type=4".equals(url)) {
				// On enrollment failure the payload is cast to String; a null or empty message
				// falls back to the generic failure text.
				String error = (String) jo;
				if (error == null || "".equals(error))
					ToastUtil.show(mContext,getResources().getString(R.string.title_course_enroll_failure));
				else
					ToastUtil.show(mContext,error);

			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		mPageNum++;
		mUserModel.getNightCourseApplyList(mPageNum);
	}

}
