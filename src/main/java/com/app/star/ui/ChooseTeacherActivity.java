/*
 * Screen listing teachers for one venue or organization, chosen by the PARAM_TEACHER_TYPE and
 * PARAM_TEACHER_BELONG_ID extras. onCreate reads those extras in initView before initData uses
 * them to send the matching request and open a loading dialog. The answer comes back through
 * OnMessageResponse, which closes the dialog and tells the two requests apart by URL. Venue
 * teachers are converted to TeacherInfo, and organization teachers are filtered to those with a
 * real name. Either list then feeds an adapter whose rows either finish the screen as a selection
 * or open a teacher detail page. Title-bar buttons go back or open the requirement and
 * offline-service screens.
 */
package com.app.star.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.app.star.pojo.AflatunTeacher;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.TeacherInfo;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ChooseTeacherActivity extends BaseActivity implements BusinessResponse,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private static final String TAG = ChooseTeacherActivity.class.getSimpleName();
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_more)
	private TextView tv_more;

	@ViewInject(R.id.tv_more1)
	private TextView tv_more1;
	
	@ViewInject(R.id.lv_result)
	ListView mListView;
	
	private UserModel mUserModel;
	private User currentUser;
	
	
	/**
	 * Page counter for pull-to-refresh; it starts at 1 and onRefresh increments it before
	 * requesting, so the first refresh asks for page 2.
	 */
	int mPageNum = 1;
	
	public static final int SELECT_DATA_TYPE_TEXTBOOK = 1;// 知名教材
	public static final int SELECT_DATA_TYPE_SUBJECT = 2;// 科目
	public static final int SELECT_DATA_TYPE_GRADE = 3;// 年级
	public static final int SELECT_DATA_TYPE_TEACHER = 4;// 老师

	/**
	 * Only TEXTBOOK and SUBJECT trigger a request in initData; for any other type no request is
	 * made, though the cancelable loading dialog still opens.
	 */
	int mType = SELECT_DATA_TYPE_TEXTBOOK;
	int mBlongId = -1;

	private ProgressDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_teacher);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		// The listener is registered before the request is sent, so the response always reaches
		// OnMessageResponse.
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		currentUser = DataUtils.getUser(mContext);
		if (mType == SELECT_DATA_TYPE_TEXTBOOK) {
			mUserModel.getExperienceTeacherList(mBlongId);
		} else if (mType == SELECT_DATA_TYPE_SUBJECT) {
			mUserModel.getOrganizationTeacherList(mBlongId);
		}
		showDlg();
	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.title_teacher_list));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(getResources().getString(R.string.str_submit_requirment));
		}
		if (tv_more1 != null) {
			tv_more1.setVisibility(View.INVISIBLE);
			tv_more1.setText(getResources().getString(R.string.str_offline_service));
		}
		// These extras must be read here, before initData runs, because initData picks the request
		// from mType and mBlongId.
		mType = getIntent().getIntExtra("PARAM_TEACHER_TYPE",
				SELECT_DATA_TYPE_TEXTBOOK);
		mBlongId = getIntent().getIntExtra(
				"PARAM_TEACHER_BELONG_ID", -1);
		
	}

	// 隐藏加载对话框
	public void dimissDlg() {
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	// 显示加载对话框
	public void showDlg() {
		// Cancelling any earlier dialog first means at most one loading dialog is held in dlg.
		dimissDlg();
		// Indeterminate and cancelable, so the user can dismiss it while the request is pending.
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true, true);
	}
	@OnClick({ R.id.btn_left, R.id.tv_more, R.id.tv_more1 })
	public void viewOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.tv_more:// 提交需求
			Log.i(TAG, "tv_more======>>>提交需求");
			Intent intent = new Intent(this, ExperiencePavilionRequirementActivity.class);
			startActivity(intent);
			break;

		case R.id.tv_more1:// 线下服务
			Log.i(TAG, "tv_more======>>>线下服务");
			Intent intent2 = new Intent(this,
					ExperiencePavilionOfflineServiceActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
		// Dismissed first for every response, success or failure, whichever URL it carries.
		dimissDlg();
		if (isSuccess) {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getTeachersByAflatunId&aflatunId={aflatunId}".equals(url)) {// 获取体验馆老师信息
				@SuppressWarnings("unchecked")
				ResponseMsg<List<AflatunTeacher>> resp = (ResponseMsg<List<AflatunTeacher>>) jo;
				// A null or empty result leaves the list's current adapter untouched, so nothing
				// new is shown.
				if (resp != null && resp.getT() != null && resp.getT().size() > 0) {
					mListView.setAdapter(new TeacherInfoAdapter(this, convertTeacherList(resp
							.getT())));
				}
			} else if ("http://client.app-host.example/ws/aflatunLesson.do?action=getTeachersByOrganizationId&oid={oid}".equals(url)) {// 获取机构老师信息
				@SuppressWarnings("unchecked")
				ResponseMsg<List<TeacherInfo>> resp = (ResponseMsg<List<TeacherInfo>>) jo;
				if (resp != null && resp.getT() != null && resp.getT().size() > 0) {
					mListView.setAdapter(new TeacherInfoAdapter(this, filter(resp.getT())));
				}
			}
		} else {
			// Both failure branches show the same toast; a failure for any other URL only closes
			// the dialog.
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=getTeachersByAflatunId&aflatunId={aflatunId}".equals(url)) {// 获取体验馆老师信息
				ToastUtil.show(mContext,
						getResources().getString(R.string.tip_oto_apply_error_get_failure));
			} else if ("http://client.app-host.example/ws/aflatunLesson.do?action=getTeachersByOrganizationId&oid={oid}".equals(url)) {
				ToastUtil.show(mContext,
						getResources().getString(R.string.tip_oto_apply_error_get_failure));
			}

		}
	}

	/**
	 * 体验馆老师信息对象AflatunTeacher 与 老师信息TeacherInfo的类型转换
	 */
	private List<TeacherInfo> convertTeacherList(List<AflatunTeacher> aflatunTeachers) {
		List<TeacherInfo> teacherInfos = new ArrayList<TeacherInfo>();
		// Maps each venue teacher field by field, one output per input. Example: 3 venue teachers
		// give 3 TeacherInfo objects, while null or empty input gives an empty list.
		if (aflatunTeachers != null && aflatunTeachers.size() > 0) {
			for (int i = 0; i < aflatunTeachers.size(); i++) {
				TeacherInfo teacherInfo = new TeacherInfo();
				AflatunTeacher aflatunTeacher = aflatunTeachers.get(i);
				teacherInfo.setUid(aflatunTeacher.getUid());
				teacherInfo.setRealName(aflatunTeacher.getTeacherName());
				teacherInfo.setIntegral(aflatunTeacher.getIntegral());
				teacherInfo.setAge(aflatunTeacher.getAge());
				teacherInfo.setDesc(aflatunTeacher.getDescription());
				teacherInfo.setGender(aflatunTeacher.getSex());
				// Image URL falls back to an empty string when either the attached user or its
				// avatar is null.
				teacherInfo.setImageUrl(aflatunTeacher.getUser() == null ? "" : aflatunTeacher
						.getUser().getAvatar() == null ? "" : aflatunTeacher.getUser().getAvatar());
				teacherInfos.add(teacherInfo);
			}
		} else {
			return teacherInfos;
		}
		return teacherInfos;
	}

	/**
	 * 过滤掉没有真实姓名的老师信息
	 */
	private List<TeacherInfo> filter(List<TeacherInfo> teacherInfoList) {
		List<TeacherInfo> teacherInfos = new ArrayList<TeacherInfo>();
		if (teacherInfoList != null && teacherInfoList.size() > 0) {
			for (int i = 0; i < teacherInfoList.size(); i++) {
				TeacherInfo teacherInfo = teacherInfoList.get(i);
				// Example: names "Li", null and "" keep only the teacher named "Li".
				if (teacherInfo.getRealName() != null && !teacherInfo.getRealName().equals("")) {
					teacherInfos.add(teacherInfo);
				}
			}
		} else {
			return teacherInfos;
		}
		return teacherInfos;

	}

	/**
	 * Teacher Adapter
	 */
	private class TeacherInfoAdapter extends BaseAdapter {
		private Context sContext;

		/**
		 * 老师列表
		 */
		private List<TeacherInfo> dataList;

		/**
		 * 用上下文和老师列表创建
		 */
		public TeacherInfoAdapter(Context context, List<TeacherInfo> list) {
			sContext = context;
			this.dataList = list;
		}

		/**
		 * 只用上下文创建，不带数据源
		 */
		public TeacherInfoAdapter(Context context) {
			sContext = context;
		}

		/**
		 * 追加数据源
		 */
		public void addDataSource(List<TeacherInfo> list) {
			// Appends into the list passed at construction, so that list is changed in place.
			this.dataList.addAll(list);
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
			// The row position doubles as the item id; the adapter keeps no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Row views are reused: a new view gets its TextViews cached in a ViewHold tag, and a
			// recycled one reads them back from that tag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_teacher, null);
				viewHold = new ViewHold();
				viewHold.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				viewHold.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
				viewHold.tv_teacher_info = (TextView) convertView
						.findViewById(R.id.tv_teacher_info);
				viewHold.tv_choose = (TextView) convertView.findViewById(R.id.tv_choose);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			final TeacherInfo teacherInfo = dataList.get(position);

			if (teacherInfo != null) {
				viewHold.tv_point.setText(String.valueOf(teacherInfo.getIntegral()));
				viewHold.tv_name.setText(teacherInfo.getRealName());
				// Listeners are set again on every bind, so a recycled row acts on the teacher now
				// shown in it and not an earlier one.
				viewHold.tv_choose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 选中老师后关闭页面并提示
						if (sContext instanceof Activity) {
							Activity activity = (Activity) sContext;
							activity.finish();
							ToastUtil.show(
									mContext,
									getResources()
											.getString(R.string.tip_oto_choose_teacher)
											+ "  " + teacherInfo.getRealName());
						}
					}
				});
				viewHold.tv_teacher_info.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到老师信息页面
						Intent intent = new Intent(sContext, TeacherInfoActivity.class);
						// The whole TeacherInfo object goes in the intent under "teacherInfo" for
						// the detail screen.
						intent.putExtra("teacherInfo", teacherInfo);
						startActivity(intent);

					}
				});
			}
			return convertView;
		}
	}

	/**
	 * ViewHold
	 */
	static class ViewHold {
		TextView tv_name;
		TextView tv_point;
		TextView tv_teacher_info;
		TextView tv_choose;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		mPageNum ++;
		// This request goes through the same model and listener, so its answer also passes through
		// OnMessageResponse.
		mUserModel.getInterestLessons(mPageNum);
	}
}
