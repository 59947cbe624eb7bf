/*
 * Shows a coaching screen with three tabs: waiting to start, already started and awaiting
 * evaluation. Each tab is backed by a CoachClassFragment built with that tab's type number.
 * switchTrainLesson recolours the tab labels through changeTextColor and swaps the tab's fragment
 * into yxh_coach_content. It creates each fragment on first use and reuses it afterwards. initView
 * opens the waiting tab at start, and clicks on the tab labels call switchTrainLesson; showDlg and
 * dimissDlg keep at most one loading dialog in dlg.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.CoachClassFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class GoodLearningCoachActivity extends MyBaseFragmentActivity {

	private static final String TAG = GoodLearningCoachActivity.class.getSimpleName();

	/**
	 * These values go to switchTrainLesson and changeTextColor. They equal the literal case
	 * numbers in switchTrainLesson and the numbers passed to CoachClassFragment.
	 */
	public static final int TYPE_WAITTING_CLASS = 1; // 待开课
	public static final int TYPE_FINISHED_CLASS = 2; // 已开课
	public static final int TYPE_WAITTING_EVALUTE = 3; // 待评价

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;

	@ViewInject(R.id.tv_more)
	private TextView tv_more;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.yxh_coach_content)
	private RelativeLayout yxh_coach_content;

	/**
	 * Each stays null until its tab is first chosen; after that the same instance is reused on
	 * every later switch.
	 */
	private Fragment mWaitingClassFragment = null;
	private Fragment mFinishClassFragment = null;
	private Fragment mWaitingEvaluateFragment = null;

	@ViewInject(R.id.tv_waitting_class)
	private TextView tv_waitting_class;
	@ViewInject(R.id.tv_finished_class)
	private TextView tv_finished_class;
	@ViewInject(R.id.tv_waitting_evalute)
	private TextView tv_waitting_evalute;

	/**
	 * Holds the loading dialog now shown, or null when none is shown.
	 */
	private ProgressDialog dlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_coach);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
	}

	private void initView() {
		// Runs after injection. It ends by selecting the waiting tab, so the content area is
		// filled as soon as the screen opens.
		if (tv_title != null)
			tv_title.setText(getResources().getString(R.string.title_oto_apply_culture_course_coach));
		if (tv_more != null)
			tv_more.setVisibility(View.INVISIBLE);
		// 优学会 默认
		switchTrainLesson(TYPE_WAITTING_CLASS);
	}

	@Override
	public void dimissDlg() {
		// Cancels any existing dialog and then clears the field, so calling this twice, or with no
		// dialog shown, does no harm.
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		// Dismissing first keeps repeated calls from stacking dialogs. The new dialog has no
		// title, spins without progress and can be cancelled by the user.
		dimissDlg();

		dlg = ProgressDialog.show(GoodLearningCoachActivity.this, null,
				getResources().getString(R.string.tip_loading_data), true, true);
	}

	@OnClick({ R.id.btn_left, R.id.tv_waitting_class, R.id.tv_finished_class, R.id.tv_waitting_evalute })
	public void viewOnclick(View view) {

		switch (view.getId()) {
		case R.id.btn_left: // 返回键
			this.finish();
			break;
		case R.id.tv_waitting_class:
			Log.i(TAG, "======>>>切换到  待开课");
			switchTrainLesson(TYPE_WAITTING_CLASS);
			break;
		case R.id.tv_finished_class:
			Log.i(TAG, "======>>>切换到  已开课");
			switchTrainLesson(TYPE_FINISHED_CLASS);
			break;
		case R.id.tv_waitting_evalute:
			Log.i(TAG, "======>>>切换到  待评价");
			switchTrainLesson(TYPE_WAITTING_EVALUTE);
			break;
		default:
			break;
		}

	}

	/**
	 * 
	 * @param type
	 *            1:待开课 2:已开课 3:待评价
	 */
	private void switchTrainLesson(int type) {
		// Cases use the literals 1 to 3, which match the TYPE_ constants; any other value changes
		// neither colours nor content.
		switch (type) {
		case 1: // 待开课
			changeTextColor(1);

			FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			// On the first visit this creates the fragment and stores it in the field. replace
			// then removes whatever fragment held the container.
			Fragment mWaitting = mWaitingClassFragment == null ? (mWaitingClassFragment = new CoachClassFragment(1))
					: mWaitingClassFragment;
			mFragmentTransaction.replace(R.id.yxh_coach_content, mWaitting);
			// commit only schedules the transaction, so the new fragment is attached later on the
			// main thread, not before this method returns.
			mFragmentTransaction.commit();

			break;
		case 2: // 已开课

			changeTextColor(2);

			FragmentTransaction mFragmentTransaction1 = getSupportFragmentManager()
					.beginTransaction();
			Fragment mFinished = mFinishClassFragment == null ? (mFinishClassFragment = new CoachClassFragment(2))
					: mFinishClassFragment;
			mFragmentTransaction1.replace(R.id.yxh_coach_content, mFinished);
			mFragmentTransaction1.commit();

			break;
		case 3: // 待评价

			changeTextColor(3);

			FragmentTransaction mFragmentTransaction2 = getSupportFragmentManager()
					.beginTransaction();
			Fragment mWaitingEvaluate = mWaitingEvaluateFragment == null ? (mWaitingEvaluateFragment = new CoachClassFragment(
					3)) : mWaitingEvaluateFragment;
			mFragmentTransaction2.replace(R.id.yxh_coach_content, mWaitingEvaluate);
			mFragmentTransaction2.commit();

			break;
		default:
			break;
		}
	}

	private void changeTextColor(int type) {
		// The chosen tab's label turns orangered and the other two turn yeloranger, so exactly one
		// label stands out. An unknown type leaves every colour unchanged.
		switch (type) {
		case TYPE_WAITTING_CLASS:
			tv_waitting_class.setTextColor(getResources().getColor(R.color.orangered));
			tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
			break;
		case TYPE_FINISHED_CLASS:
			tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_finished_class.setTextColor(getResources().getColor(R.color.orangered));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
			break;
		case TYPE_WAITTING_EVALUTE:
			tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_waitting_evalute.setTextColor(getResources().getColor(R.color.orangered));
			break;
		default:
			break;
		}

	}
}
