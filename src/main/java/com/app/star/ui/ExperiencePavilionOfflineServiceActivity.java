/*
 * Lists the experience pavilions for the user's province and city, and uses pull-to-refresh to
 * page through a lesson list whose rows offer map, teacher and enroll actions. initData registers
 * this activity as UserModel's response listener and requests the pavilion list. Every reply, for
 * all three request kinds, comes back through OnMessageResponse, which matches the request URL and
 * then replaces or extends the ListView's adapter. onRefresh advances mPageNum and asks for the
 * next lesson page, which the inner adapter appends. A successful enrollment resets paging to page
 * 1 and rebuilds the lesson list from scratch.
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
import com.app.star.adapter.ExperiencePavilionAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.AflatunLesson;
import com.app.star.pojo.ExperiencePavilion;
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

/**
 * @功能：体验馆 --线下服务页面（好学会）
 */
public class ExperiencePavilionOfflineServiceActivity extends BaseActivity
		implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {
	private static final String TAG = ExperiencePavilionOfflineServiceActivity.class.getSimpleName();

	/**
	 * ViewUtils.inject in onCreate fills these views from the annotated ids, so they are null
	 * until it runs.
	 */
	@ViewInject(R.id.lv_result)
	PullToRefreshListView mPullToRefreshListView;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_more1)
	private TextView tv_more1;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_knowledge_point)
	private TextView tv_knowledge_point;
	@ViewInject(R.id.tv_class_time)
	private TextView tv_class_time;
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;// 返回事件

	/**
	 * This is read once in initData, and its province and city ids decide whether the pavilion
	 * list is requested.
	 */
	private User currentUser;
	ListView mListView;
	/**
	 * Only one progress dialog exists at a time: showDlg replaces it, and dimissDlg cancels it and
	 * sets it to null.
	 */
	private ProgressDialog dlg;
	/**
	 * This model sends every request made here and reports each outcome to OnMessageResponse,
	 * because this activity registers itself as its listener.
	 */
	private UserModel mUserModel;
	/**
	 * Page counter for the lesson list. The screen opens on the pavilions, so it starts at 0 and the
	 * first pull asks page 1; it goes up on every pull, and goes back to 1 after a successful enrollment.
	 */
	int mPageNum = 0;

	/**
	 * This holds the lesson pages loaded so far. While it is null, the next non-empty lesson page
	 * creates a new adapter and replaces whatever the list shows, including the pavilion adapter.
	 */
	ExperiencePavilionCourseInfoAdapter mExperiencePavilionCourseInfoAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_interest_course_apply);
		// Injection must run after setContentView so the annotated views can be found, and before
		// initView, which uses them.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		currentUser = DataUtils.getUser(mContext);
		showDlg();
		// The request is skipped, with a toast and the dialog dismissed, only when both ids are
		// negative. If just one is set, the pavilion list is still requested, with -1 for the
		// area.
		int mProvinceId = currentUser.getProvince().getProvinceid();
		int mCityId = currentUser.getCity().getCityid();
		if (mProvinceId < 0 && mCityId < 0) {
			ToastUtil.show(mContext, getResources().getString(R.string.tip_please_set_your_address));
			dimissDlg();
		} else {
			mUserModel.getExperiencePavilionList(mProvinceId, mCityId, -1);
		}
	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.str_offline_service));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
			tv_more.setText(getResources().getString(R.string.str_submit_requirment));
		}
		if (tv_more1 != null) {
			tv_more1.setVisibility(View.INVISIBLE);
			tv_more1.setText(getResources().getString(R.string.str_offline_service));
		}

		tv_knowledge_point.setText(getResources().getString(R.string.str_experience_pavilion_name));
		tv_class_time.setText(getResources().getString(R.string.str_experience_pavilion_address));

		// The adapters are always set on this inner ListView, not on the pull-to-refresh wrapper.
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Mode.BOTH applies these labels to pulls from the top and from the bottom alike.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh),
				PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh),
				PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void dimissDlg() {
		// Cancelling and then nulling means a second call does nothing, and showDlg never leaves
		// an earlier dialog on screen.
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		dimissDlg();
		// The dialog is indeterminate and cancelable, so the user can dismiss it with back while
		// the request is still running.
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);
	}

	/* 返回事件 */
	@OnClick({ R.id.btn_left, R.id.tv_more })
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_more:
			Log.i(TAG, "tv_more======>>>提交需求");
			Intent intent = new Intent(this, ExperiencePavilionRequirementActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_more1:
			Log.i(TAG, "tv_more1======>>>线下服务");
			Intent intent1 = new Intent(this, ExperiencePavilionRequirementActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// These two calls run for every reply, whatever the URL or outcome, so neither the loading
		// dialog nor the refresh spinner stays up after a response.
		dimissDlg();
		mPullToRefreshListView.onRefreshComplete();
		if (isSuccess) {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getAflatunLessons&pageNumber={pageNumber}"
					.equals(url)) {
				PageBean<AflatunLesson> resp = (PageBean<AflatunLesson>) json;
				if (resp != null && resp.getDataList() != null && resp.getDataList().size() > 0) {
					// The first non-empty lesson page builds the adapter and later pages append to
					// it, so rows accumulate in the order the replies arrive.
					if (mExperiencePavilionCourseInfoAdapter == null) {
						mExperiencePavilionCourseInfoAdapter = new ExperiencePavilionCourseInfoAdapter(mContext,
								resp.getDataList());
						mListView.setAdapter(mExperiencePavilionCourseInfoAdapter);
					} else {
						mExperiencePavilionCourseInfoAdapter.addDataSource(resp.getDataList());
						mExperiencePavilionCourseInfoAdapter.notifyDataSetChanged();
					}
				} else {
					// An empty page 1 clears the list and shows the no-course tip. An empty later
					// page only shows the no-more tip and keeps the rows already loaded. mPageNum
					// is not rolled back, so the next pull asks for the page after this one.
					if (mPageNum == 1) {
						mListView.setAdapter(null);
						ToastUtil.show(mContext,
								getResources().getString(R.string.tip_experience_apply_no_your_need_course));
					} else {
						ToastUtil.show(mContext,
								getResources().getString(R.string.tip_experience_apply_has_no_course));
					}
				}
			} else if ("http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.title_course_enroll_success));
				mPageNum = 1;
				// Dropping the adapter makes the page-1 reply build a new list instead of
				// appending to the old rows.
				mExperiencePavilionCourseInfoAdapter = null;
				mUserModel.getExperiencePavilionUnApplyList(mPageNum);

			} else if ("http://client.app-host.example/ws/aflatunMember.do?action=aflatunInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}"
					.equals(url)) {
				ResponseMsg<List<ExperiencePavilion>> resp = (ResponseMsg<List<ExperiencePavilion>>) json;
				// A non-empty pavilion list replaces the list contents, while an empty or null one
				// clears the list.
				if (resp != null && resp.getT() != null && resp.getT().size() > 0) {
					mListView.setAdapter(new ExperiencePavilionAdapter(mContext, resp.getT(), true));
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.tip_better_has_no_experience_info));
					mListView.setAdapter(null);
				}
			}
		} else {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getAflatunLessons&pageNumber={pageNumber}"
					.equals(url)) {
				// On failure, the lesson-list reply is cast to a ResponseMsg and its message is
				// shown if it has one; a null reply shows the generic failure tip instead.
				if (json != null) {
					ResponseMsg<PageBean<AflatunLesson>> resp = (ResponseMsg<PageBean<AflatunLesson>>) json;
					if (resp.getMsg() != null) {
						ToastUtil.show(mContext, resp.getMsg());
					}
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_failure));
				}
			} else if ("http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url)) {
				// An enroll failure carries a plain String. If that String is null or empty, the
				// generic enroll-failure text is shown instead.
				String result = (String) json;
				if (result != null && !"".equals(result)) {
					ToastUtil.show(mContext, result);
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.title_course_enroll_failure));
				}
			} else if ("http://client.app-host.example/ws/aflatunMember.do?action=aflatunInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}"
					.equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_better_get_failure_no_experience_info));
				mListView.setAdapter(null);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// Every refresh asks for the next page. The first pull after opening moves mPageNum from 0
		// to 1 and switches the list from pavilions to lessons.
		mPageNum++;
		mUserModel.getExperiencePavilionUnApplyList(mPageNum);
	}

	/** 课程提醒 */
	private class ExperiencePavilionCourseInfoAdapter extends BaseAdapter {

		/**
		 * This context is used for the confirm dialog and for the intents started from row clicks.
		 */
		private Context sContext;
		private List<AflatunLesson> dataList;

		public ExperiencePavilionCourseInfoAdapter(Context ctx) {
			sContext = ctx;
		}

		public ExperiencePavilionCourseInfoAdapter(Context ctx, List<AflatunLesson> lessons) {
			sContext = ctx;
			dataList = lessons;
		}

		public void addDataSource(List<AflatunLesson> list) {
			// The pages are appended in place to the list given at construction, so the first
			// reply's list object grows as well.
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			// Rows are recycled. A new row inflates the layout and caches its views in a ViewHold
			// tag, while a reused row reads that holder back.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_yxh_interest_course_apply_coach, null);
				viewHold = new ViewHold();
				viewHold.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);// 提醒
				viewHold.tv_coach_time = (TextView) convertView.findViewById(R.id.tv_coach_time);// 课程时间：
				viewHold.tv_address = (TextView) convertView.findViewById(R.id.tv_address);// 上课地点：
				viewHold.tv_teacher_intro = (TextView) convertView.findViewById(R.id.tv_teacher_intro);// 老师简介：
				viewHold.tv_apply = (TextView) convertView.findViewById(R.id.tv_apply);// 报名
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			final AflatunLesson aflatunLesson = dataList.get(position);
			if (aflatunLesson != null) {
				viewHold.tv_knowledge_point.setText(aflatunLesson.getCourseName());
				viewHold.tv_coach_time.setText(aflatunLesson.getStartTime());
				// Listeners are set again on every bind, replacing those of the lesson the
				// recycled row showed before, so each click acts on the lesson now at this
				// position.
				viewHold.tv_address.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(sContext, MapViewActivity.class);
						// The map receives one string: the province, city and area names followed
						// by the street address, with no separators between them.
						intent.putExtra("address",
								new StringBuilder(String.valueOf(aflatunLesson.getProvince().getProvincename()))
										.append(aflatunLesson.getCity().getCityname())
										.append(aflatunLesson.getArea().getAreaname()).append(aflatunLesson.getAddress())
										.toString());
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
						showApplyDialog(aflatunLesson);
					}
				});
			}
			return convertView;
		}

		/**
		 * The confirm message places the lesson's coin value between two fixed texts. Only the
		 * positive button sends the enroll request, and a successful reply reloads page 1 through
		 * OnMessageResponse. Cancel just closes the dialog.
		 */
		private void showApplyDialog(final AflatunLesson aflatunLesson) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.tip_apply))
					.setMessage(new StringBuilder(getResources().getString(R.string.tip_oto_apply_show_front))
							.append(aflatunLesson.getCoin())
							.append(getResources().getString(R.string.tip_oto_apply_show_last)).toString())
					.setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure),
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mUserModel.applyExperiencePavilionCourse(aflatunLesson.getId());
						}
					}).setNegativeButton(getResources().getString(R.string.tip_cancel), null).create();
			dialog.show();
		}

	}

	/**
	 * getView stores this cache as each row's tag, so findViewById runs only when a row is first
	 * inflated.
	 */
	static class ViewHold {
		TextView tv_knowledge_point;// 提醒
		TextView tv_coach_time;// 课程时间：
		TextView tv_address;// 上课地点：
		TextView tv_teacher_intro;// 老师简介：
		TextView tv_apply;// 报名
	}

}
