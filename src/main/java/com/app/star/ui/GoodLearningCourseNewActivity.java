/*
 * Hosts a tabbed course screen in which a row of text tabs swaps one fragment at a time into the
 * rl_content container. onCreate injects the views, initView sets the header and tab visibility,
 * and initData creates the fragments once and shows the interesting-course one first. A tab tap
 * goes from onClick to selectInfo, which records currentType, highlights the tab through
 * changeTextColor and hands the matching fragment to switchContent. mCurrentContent tracks the
 * fragment on screen, and showDlg and dimissDlg share the single dlg field so only one progress
 * dialog is open at a time.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.CourseCultureFragment;
import com.app.star.fragment.CourseInterestingFragment;
import com.app.star.fragment.CourseNightFragment;
import com.app.star.fragment.CoursePublishFragment;
import com.app.star.model.UserModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GoodLearningCourseNewActivity extends MyBaseFragmentActivity {

	private static final String TAG = GoodLearningCourseNewActivity.class.getSimpleName();

	/**
	 * Tab codes passed from onClick to selectInfo and changeTextColor; they are only compared for
	 * equality, so the values just need to be distinct.
	 */
	private static final int TYPE_COURSE_INTERESTING = 1;
	private static final int TYPE_COURSE_CULTURE = 2;
	private static final int TYPE_COURSE_PUBLISH = 3;
	private static final int TYPE_COURSE_EXPERIENCE = 4;
	private static final int TYPE_COURSE_COACH = 5;


	/**
	 * Built once in initData and reused on every switch, so returning to a tab shows the same
	 * fragment instance again.
	 */
	private Fragment mCourseInterestingFragment;
	private Fragment mCourseCultureFragment;
	private Fragment mCoursePublishFragment;
	private Fragment mCourseNightFragment;

	/**
	 * The fragment last committed to rl_content; switchContent compares against it by reference.
	 */
	private Fragment mCurrentContent;

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;

	@ViewInject(R.id.tv_more)
	private TextView tv_more;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.rl_content)
	private RelativeLayout rl_content;

	@ViewInject(R.id.tv_interesting)
	private TextView tv_interesting;

	@ViewInject(R.id.tv_culture)
	private TextView tv_culture;

	@ViewInject(R.id.tv_publish)
	private TextView tv_publish;

	@ViewInject(R.id.tv_experience)
	private TextView tv_experience;

	@ViewInject(R.id.tv_coach)
	private TextView tv_coach;

	private UserModel mUserModel;

	private ProgressDialog dlg;

	/**
	 * Starts at the interesting tab to match the first fragment that initData shows.
	 */
	private int currentType=TYPE_COURSE_INTERESTING;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_course_new);

		ViewUtils.inject(this);

		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Must run after ViewUtils.inject, because changeTextColor below uses the injected tab views.
	 */
	private void initData() {
		mCourseInterestingFragment = new CourseInterestingFragment();
		mCourseCultureFragment = new CourseCultureFragment();
		mCoursePublishFragment = new CoursePublishFragment();
		mCourseNightFragment = new CourseNightFragment();
		mCurrentContent = mCourseInterestingFragment;

		String tag = mCurrentContent.getClass().getSimpleName();
		// The first fragment replaces anything the container holds, such as a fragment restored
		// after recreation; later switches also use replace.
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_content,
				mCourseInterestingFragment, mCourseInterestingFragment.getClass().getSimpleName()).commit();
		
		changeTextColor(TYPE_COURSE_INTERESTING);
	}

	private void initView() {
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}

		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.good_learning_coach));
		}

		// The experience tab is relabelled and selecting it loads CourseNightFragment, while the
		// coach tab is hidden with GONE so it takes no room in the row.
		tv_experience.setVisibility(View.VISIBLE);
		tv_experience.setText("晚辅课");
		tv_coach.setVisibility(View.GONE);
	}

	/**
	 * Skips null and the fragment already shown, so tapping the current tab does not replace it
	 * with itself. replace removes whatever sits in rl_content, and because the fields keep their
	 * references, switching back adds the same instance again.
	 */
	public void switchContent(Fragment to) {
		if (to == mCurrentContent || to == null) {
			return;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.rl_content, to).commit();

		mCurrentContent = to;
	}

	@Override
	public void dimissDlg() {
		if (null != dlg) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		// Closing any open dialog first keeps a second call from leaving the earlier one on
		// screen; the new dialog is indeterminate and can be cancelled by the user.
		this.dimissDlg();
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);
	}

	@OnClick(value = {R.id.btn_left, R.id.tv_interesting, R.id.tv_culture, R.id.tv_publish, R.id.tv_experience,R.id.tv_coach})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.tv_interesting:// 趣味优学会
				selectInfo(TYPE_COURSE_INTERESTING);
				break;
			case R.id.tv_culture:// 文化优学会

				selectInfo(TYPE_COURSE_CULTURE);
				break;
			case R.id.tv_publish:// 出版物优学会
				selectInfo(TYPE_COURSE_PUBLISH);
				break;
			case R.id.tv_experience:// 晚辅课
				selectInfo(TYPE_COURSE_EXPERIENCE);
				break;
			case R.id.tv_coach:// 个人辅导
				selectInfo(TYPE_COURSE_COACH);
				break;
		}
	}

	private void selectInfo(int type) {
		// Each case follows the same order: record the type, recolour the tabs, then swap the
		// fragment.
		switch (type) {
			case TYPE_COURSE_INTERESTING:
				currentType = TYPE_COURSE_INTERESTING;
				changeTextColor(TYPE_COURSE_INTERESTING);
				switchContent(mCourseInterestingFragment);
				break;
			case TYPE_COURSE_CULTURE:
				currentType = TYPE_COURSE_CULTURE;
				changeTextColor(TYPE_COURSE_CULTURE);
				switchContent(mCourseCultureFragment);
				break;
			case TYPE_COURSE_PUBLISH:
				currentType = TYPE_COURSE_PUBLISH;
				changeTextColor(TYPE_COURSE_PUBLISH);
				switchContent(mCoursePublishFragment);
				break;
			case TYPE_COURSE_EXPERIENCE:
				currentType = TYPE_COURSE_EXPERIENCE;
				changeTextColor(TYPE_COURSE_EXPERIENCE);
				switchContent(mCourseNightFragment);
				break;
		}
	}


	/**
	 * Resets every tab to white so changeTextColor ends with a single highlighted tab. For
	 * example, going from culture to publish turns tv_culture back to white before tv_publish
	 * becomes orangered.
	 */
	private void initAllTextColor() {
		tv_interesting.setTextColor(getResources().getColor(R.color.white));
		tv_culture.setTextColor(getResources().getColor(R.color.white));
		tv_publish.setTextColor(getResources().getColor(R.color.white));
		tv_experience.setTextColor(getResources().getColor(R.color.white));
		tv_coach.setTextColor(getResources().getColor(R.color.white));

	}

	private void changeTextColor(int type) {
		initAllTextColor();
		// A type with no case leaves all five tabs white after the reset above.
		switch (type) {
			case TYPE_COURSE_INTERESTING:
				tv_interesting.setTextColor(getResources().getColor(R.color.orangered));
				break;
			case TYPE_COURSE_CULTURE:
				tv_culture.setTextColor(getResources().getColor(R.color.orangered));
				break;
			case TYPE_COURSE_PUBLISH:
				tv_publish.setTextColor(getResources().getColor(R.color.orangered));
				break;
			case TYPE_COURSE_EXPERIENCE:
				tv_experience.setTextColor(getResources().getColor(R.color.orangered));
				break;
			case TYPE_COURSE_COACH:
				tv_coach.setTextColor(getResources().getColor(R.color.orangered));
				break;

		}
	}
}
