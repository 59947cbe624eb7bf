/*
 * Shows one course of a training organisation. The organisation header comes from the OrgClasses
 * passed in the intent. The course name, price, description and enrolment count are fetched by id
 * through UserModel and filled in when this activity receives the response. Tapping consult dials
 * the organisation's phone. Tapping apply asks for a payment password and enrols through a
 * separate UserModel, which has its own listener; a progress dialog is shown before each request
 * and dismissed in the callback that receives it.
 */
package com.app.star.course_market;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.dialog.ReqConfirmPayDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.TrainLesson;
import com.app.star.ui.BaseActivity;
import com.app.star.util.CommonUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 课程页面
 */
public class CourseOrgDetailActivity extends BaseActivity implements BusinessResponse {

	private static final String TAG = CourseOrgDetailActivity.class.getSimpleName();

	@ViewInject(R.id.btn_back)
	ImageButton btn_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_comment)
	TextView tv_comment;
	@ViewInject(R.id.tv_org_name)
	TextView tv_org_name;
	@ViewInject(R.id.tv_org_address)
	TextView tv_org_address;
	@ViewInject(R.id.iv_logo)
	ImageView iv_logo;
	@ViewInject(R.id.tv_des)
	TextView tv_des;
	@ViewInject(R.id.tv_apply)
	TextView tv_apply;
	@ViewInject(R.id.tv_consult)
	TextView tv_consult;

	@ViewInject(R.id.tv_title_course_market)
	TextView tv_title_course_market;

	@ViewInject(R.id.tv_course_status)
	TextView tv_course_status;
	@ViewInject(R.id.tv_course_price)
	TextView tv_course_price;
	@ViewInject(R.id.tv_course_desc)
	TextView tv_course_desc;
	@ViewInject(R.id.tv_have_apply)
	TextView tv_have_apply;

	/**
	 * Both are set from intent extras in init and read later by the click handlers; init
	 * dereferences them without a null check, so callers must supply KEY_ORG and KEY_COURSE.
	 */
	OrgClasses mOrgClasses = null;
	TrainLesson mTrainLesson = null;
	UserModel mUserModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_org_detail);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		mOrgClasses = (OrgClasses) getIntent().getSerializableExtra("KEY_ORG");
		mTrainLesson = (TrainLesson) getIntent().getSerializableExtra("KEY_COURSE");
		tv_title.setText(mOrgClasses.getOrgInfo().getWebsiteName());
		tv_comment.setText(mOrgClasses.getOrgInfo().getCommentNum() + getResources().getString(R.string.str_person_comment));
		tv_org_name.setText(mOrgClasses.getOrgInfo().getWebsiteName());
		tv_org_address.setText(mOrgClasses.getOrgInfo().getAddress());
		ImageLoader.getInstance().displayImage(mOrgClasses.getOrgInfo().getPicture(), iv_logo);
		// The activity itself listens to this model, so the detail response lands in
		// OnMessageResponse below; showDlg comes first so the dismiss in that callback has a
		// dialog to close.
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		showDlg();
		mUserModel.getCourseDetailInfo(mTrainLesson.getId());
	}

	/**
	 * Called only with the fetched detail; the price gets a yuan sign prefix and the enrolled
	 * count follows the localized label and a space, e.g. label plus " 12".
	 */
	private void updateCourseInfo(TrainLesson trainLesson) {
		this.tv_title_course_market.setText(trainLesson.getName());
		tv_course_price.setText("￥" + trainLesson.getPrice());
		tv_course_desc.setText(trainLesson.getDescription());
		tv_have_apply.setText(getResources().getString(R.string.str_have_apply) + " " + trainLesson.getCurrentCount());
	}

	@OnClick({ R.id.btn_left, R.id.btn_back, R.id.tv_apply, R.id.tv_consult })
	public void viewOnclick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_consult:
			Log.i(TAG, "======>>>tv_consult click");
			CommonUtils.call(mContext, mOrgClasses.getOrgInfo().getPhone());
			break;
		case R.id.tv_apply:

			Log.i(TAG, "======>>>tv_apply click");

			// The typed password goes to apply; the dialog closes as soon as the request is sent,
			// while the progress dialog stays until the enrol response arrives.
			final ReqConfirmPayDialog reqConfirmPayDialog = new ReqConfirmPayDialog(this);
			reqConfirmPayDialog.setTitle(getResources().getString(R.string.title_pay_pwd));

			reqConfirmPayDialog.setOnConfirmListener(new ReqConfirmPayDialog.OnConfirmListener() {
				@Override
				public void confirm(String input) {
					showDlg();
					apply(mTrainLesson,input);
					reqConfirmPayDialog.dismiss();
				}
			});
			reqConfirmPayDialog.show();

			break;
		default:
			break;
		}
	}

	/**
	 * A fresh UserModel with its own listener keeps the enrol response out of the activity's
	 * OnMessageResponse. On failure, a null or empty error string gives a generic failure toast
	 * and opens the course type screen with 0; any other string is shown as the toast text.
	 */
	private void apply(TrainLesson trainLesson,String payPwd) {
		UserModel mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, Object object, boolean success) {
				dimissDlg();
				if (success) {
					ToastUtil.show(mContext, mContext.getResources().getString(R.string.title_course_enroll_success));
				} else {
					String errInfo = (String) object;
					if (TextUtils.isNullOrEmpty(errInfo)) {
						ToastUtil.show(mContext, mContext.getResources().getString(R.string.title_course_enroll_failure));
						NavigationUtils.toTypeCourselUI(mContext, 0);
					} else {
						ToastUtil.show(mContext, errInfo);
					}
				}
			}
		});
		mUserModel.enrollTrainLesson(trainLesson.getId(),payPwd);
	}
	
	/**
	 * Same result handling as the overload above, but the enrol request carries no payment
	 * password.
	 */
	private void apply(TrainLesson trainLesson) {
		UserModel mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, Object object, boolean success) {
				dimissDlg();
				if (success) {
					ToastUtil.show(mContext, mContext.getResources().getString(R.string.title_course_enroll_success));
				} else {
					String errInfo = (String) object;
					if (TextUtils.isNullOrEmpty(errInfo)) {
						ToastUtil.show(mContext, mContext.getResources().getString(R.string.title_course_enroll_failure));
						NavigationUtils.toTypeCourselUI(mContext, 0);
					} else {
						ToastUtil.show(mContext, errInfo);
					}
				}
			}
		});
		mUserModel.enrollTrainLesson(trainLesson.getId());
	}

	@Override
	public void OnMessageResponse(String url, Object object, boolean success) {
		dimissDlg();
		// The detail template is the receiver of endsWith, so the check passes when the reported
		// url equals or is a trailing part of it; other urls and failed requests only dismiss the
		// dialog.
		if ("http://client.app-host.example/ws/trainLesson.do?action=lessonDetail&id={id}".endsWith(url) && success) {
			// 课程详情
			TrainLesson tranLession = (TrainLesson) object;
			if (tranLession != null) {
				updateCourseInfo(tranLession);
			} else {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
			}
		}
	}
}
