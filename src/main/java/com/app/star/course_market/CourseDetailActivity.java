/*
 * Shows a course promoted by an advertisement. The ad passed in the launching intent fills the
 * title, thumbnail and description, and its url field is parsed as the lesson id. That id and the
 * location from the application object are sent in a request for the organisation running the
 * lesson, with a dialog shown while it runs. OnMessageResponse closes the dialog and keeps the
 * returned OrganizationInfo. Clicks then use this state: the images open the ad's video, apply
 * opens the course detail screen for the lesson and organisation, and consult calls the
 * organisation's phone once it has loaded.
 */
package com.app.star.course_market;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.Advertisement;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.OrganizationInfo;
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
 * 
 * @类功能说明 课程详情页面
 * 
 */
public class CourseDetailActivity extends BaseActivity implements
		BusinessResponse {

	private static final String TAG = CourseDetailActivity.class
			.getSimpleName();

	@ViewInject(R.id.tv_des)
	TextView tv_des;
	@ViewInject(R.id.btn_back)
	ImageButton btn_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.iv_thumbnail)
	ImageView iv_thumbnail;
	@ViewInject(R.id.iv_logo)
	ImageView iv_logo;
	@ViewInject(R.id.tv_course_desc)
	TextView tv_course_desc;
	@ViewInject(R.id.tv_org_name)
	TextView tv_org_name;
	@ViewInject(R.id.tv_comment)
	TextView tv_comment;

	@ViewInject(R.id.tv_org_address)
	TextView tv_org_address;

	@ViewInject(R.id.tv_apply)
	TextView tv_apply;

	@ViewInject(R.id.tv_consult)
	TextView tv_consult;

	@ViewInject(R.id.btn_left)
	Button tv_back;

	@ViewInject(R.id.tv_title_course_market)
	TextView tv_title_course_market;

	@ViewInject(R.id.rl_course_header)
	RelativeLayout rl_course_header;
	@ViewInject(R.id.iv_play)
	ImageView iv_play;
	@ViewInject(R.id.rl_org_detail)
	RelativeLayout rl_org_detail;

	@ViewInject(R.id.tv_have_apply)
	TextView tv_have_apply;

	@ViewInject(R.id.tv_course_price)
	TextView tv_course_price;

	/**
	 * Location sent with the organisation lookup; init copies it from the application object, so
	 * it is whatever was last stored there.
	 */
	private double mLatitude;
	private double mLongitude;
	/**
	 * Null until a successful lookup returns; tv_consult does nothing while it is null, but
	 * tv_apply passes it along as it is.
	 */
	OrganizationInfo mOrgInfo;
	Advertisement mAdvertisement;
	UserModel mUserModel = null;

	/**
	 * -1 means the lesson id could not be read from the ad; it stays -1 when parsing fails, and
	 * that value is still sent in the request.
	 */
	int mLessonId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_detail);
		// Injection must follow setContentView so the annotated fields find their views, because
		// init uses them right away.
		ViewUtils.inject(this);

		init();
	}

	private void init() {

		// The header and organisation panels start hidden, and only the play icon is shown over
		// the thumbnail.
		rl_course_header.setVisibility(View.GONE);
		rl_org_detail.setVisibility(View.GONE);
		btn_back.setVisibility(View.GONE);
		iv_play.setVisibility(View.VISIBLE);

		// Null when the extra is absent; initUI skips a null ad, and the id parse below then
		// throws inside the try, leaving mLessonId at -1.
		mAdvertisement = (Advertisement) getIntent().getSerializableExtra("KEY_COURSE_AD");

		initUI(mAdvertisement);

		mUserModel = new UserModel(mContext);
		// Registers this activity so the organisation lookup result arrives in OnMessageResponse.
		mUserModel.addResponseListener(this);
		mLongitude = StarApplication.getApplication().longitude;
		mLatitude = StarApplication.getApplication().latitude;

		mLessonId = -1;

		// 广告的url字段保存的是课程id
		try {
			// Example: a url of " 42 " trims to "42" and gives lesson 42, while "abc" or a null
			// url throws, is caught, and leaves the id at -1.
			mLessonId = Integer.parseInt(mAdvertisement.getUrl().trim());

		} catch (Exception e) {
			Log.i(TAG, "------>>>parse the lessonId has exception！！！");
			e.printStackTrace();
		}

		// The dialog opened here is closed as the first step of OnMessageResponse, on success or
		// failure.
		showDlg();
		mUserModel.getOrgInfoByLessonId(mLongitude, mLatitude,
				mLessonId);

	}

	private void initUI(Advertisement ad) {

		if (ad != null) {
			tv_title.setText(ad.getName());
			ImageLoader.getInstance().displayImage(ad.getPath(),
					iv_thumbnail);
			tv_course_desc.setText(ad.getDesc());
		}

	}

	/**
	 * Example: a price of 99 shows as "￥99", and a current count of 12 shows the have-applied text
	 * followed by " 12".
	 */
	private void updateCourseInfo(TrainLesson trainLesson) {
		tv_title_course_market.setText(trainLesson.getName());

		tv_course_price.setText("￥" + trainLesson.getPrice());
		tv_course_desc.setText(trainLesson.getDescription());
		tv_have_apply.setText(new StringBuilder(getResources().getString(
				R.string.str_have_apply)).append(" ")
				.append(trainLesson.getCurrentCount()).toString());
	}

	/**
	 * Only the ids listed here are wired to this handler.
	 */
	@OnClick({ R.id.btn_left, R.id.tv_apply, R.id.tv_consult, R.id.iv_logo, R.id.iv_play,
			R.id.iv_thumbnail })
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;

		case R.id.iv_logo:
		case R.id.iv_thumbnail:
		case R.id.iv_play:

			Log.i(TAG, "======>>>tv_apply click");

			// Plays the video url carried by the ad, not anything from the loaded organisation.
			NavigationUtils.toPlayVideoUI(this,
					mAdvertisement.getVideoUrl());

			break;
		case R.id.tv_apply:

			Log.i(TAG, "======>>>tv_apply click");

			// The course detail screen gets a wrapper holding whatever organisation has loaded so
			// far and a lesson carrying only its id.
			OrgClasses orgClasses = new OrgClasses();
			orgClasses.setOrgInfo(mOrgInfo);
			TrainLesson trainLesson = new TrainLesson();
			trainLesson.setId(mLessonId);
			NavigationUtils.toCourseDetailUI(getContext(), orgClasses,
					trainLesson);

			break;

		case R.id.tv_consult:
			Log.i(TAG, "======>>>tv_consult click");
			if (mOrgInfo != null) {
				CommonUtils.call(mContext,mOrgInfo.getPhone());
			}
			break;

		}
	}

	/**
	 * Enrols in the lesson's id. On success it shows a success text. On failure it shows the
	 * server's message when json is a non-empty string; otherwise it shows a generic failure text
	 * and opens the course list with type 0.
	 */
	private void apply(TrainLesson trainLesson) {
		UserModel userModel = new UserModel(mContext);
		userModel.addResponseListener(new BusinessResponse() {

			@Override
			public void OnMessageResponse(String url, Object json,
					boolean isSuccess) {
				if (isSuccess) {
					ToastUtil.show(
							mContext,
							mContext.getResources().getString(
									R.string.title_course_enroll_success));

				} else {
					String tip = (String) json;
					if (TextUtils.isNullOrEmpty(tip)) {

						// 如果报名失败,则显示失败信息
						ToastUtil.show(
								mContext,
								mContext.getResources().getString(
										R.string.title_course_enroll_failure));

						// 并且跳到我的课程
						NavigationUtils.toTypeCourselUI(mContext, 0);
					} else {
						ToastUtil.show(mContext, tip);
					}

				}
			}
		});
		userModel.enrollTrainLesson(trainLesson.getId());
	}

	/**
	 * Same enrolment flow as the TrainLesson overload, but takes the lesson id directly.
	 */
	private void apply(int lessonId) {
		UserModel userModel = new UserModel(mContext);
		userModel.addResponseListener(new BusinessResponse() {

			@Override
			public void OnMessageResponse(String url, Object json,
					boolean isSuccess) {
				if (isSuccess) {
					ToastUtil.show(
							mContext,
							mContext.getResources().getString(
									R.string.title_course_enroll_success));

				} else {
					String tip = (String) json;
					if (TextUtils.isNullOrEmpty(tip)) {

						// 如果报名失败,则显示失败信息
						ToastUtil.show(
								mContext,
								mContext.getResources().getString(
										R.string.title_course_enroll_failure));

						// 并且跳到我的课程
						NavigationUtils.toTypeCourselUI(mContext, 0);
					} else {
						ToastUtil.show(mContext, tip);
					}

				}
			}
		});
		userModel.enrollTrainLesson(lessonId);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

		dimissDlg();

		// The request template is compared by suffix: a response matches when its url is a
		// trailing part of this template, so other responses reaching this listener are ignored.
		if ("http://client.app-host.example/ws/trainLesson.do?action=getOrgInfoByLessonId&longitude={longitude}&latitude={latitude}&lessonId={lessonId}"
				.endsWith(url)) {

			if (isSuccess) {

				mOrgInfo = (OrganizationInfo) json;
				// A successful reply without an organisation is shown as a load failure, and
				// consult stays inactive.
				if (mOrgInfo == null) {
					ToastUtil
							.show(mContext, getResources().getString(
									R.string.tip_get_data_failure));
				}
			} else {
				ToastUtil.show(mContext,
						getResources().getString(R.string.tip_get_data_failure));
			}

		}

	}

}
