/*
 * Shows one user's fruit rewards for the day: three totals, a list of fruit entries held by a
 * WDZGDayAdapter, and counts of questions done and answered wrong. onAttach makes a UserModel and
 * registers the fragment as its listener. onActivityCreated reads the stored user, binds the
 * adapter and sends three requests, and every reply arrives in OnMessageResponse, which routes it
 * by url. Each of the eight tab views, when clicked, shows a loading dialog, asks for the entries
 * of one type, resets all tabs and then highlights itself. The handlers share mUserModel, the
 * adapter, uid and roleCode, so onActivityCreated must run before any click or reply uses them.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.WDZGDayAdapter;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ErrorQuestionCountModel;
import com.app.star.pojo.MyFruitVO;
import com.app.star.pojo.TodayMyFruitInfo;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.FruitType;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class JRNewFragment extends Fragment implements BusinessResponse {
	private final static String TAG = JRNewFragment.class.getSimpleName();
	UserModel mUserModel;
	WDZGDayAdapter mWDZGDayAdapter;

	/**
	 * The loading dialog shown by tab clicks. It is null whenever none is showing, and both
	 * showDlg and dissDlg rely on that.
	 */
	Dialog dialog;
	@ViewInject(R.id.listview)
	ListView mListView;

	@ViewInject(R.id.today_flowers)
	TextView today_flowers;
	@ViewInject(R.id.today_heart)
	TextView today_heart;
	@ViewInject(R.id.today_star)
	TextView today_star;
	@ViewInject(R.id.today_error_timu_num)
	TextView today_error_timu_num;
	@ViewInject(R.id.today_doing_timu_num)
	TextView today_doing_timu_num;
	@ViewInject(R.id.tv_good_result)
	TextView tv_good_result;
	@ViewInject(R.id.tv_good_attainmenet)
	TextView tv_good_attainmenet;
	@ViewInject(R.id.tv_good_habbit)
	TextView tv_good_habbit;
	@ViewInject(R.id.tv_contest)
	TextView tv_contest;
	@ViewInject(R.id.tv_star_activity)
	TextView tv_star_activity;
	@ViewInject(R.id.tv_night_comment)
	TextView tv_night_comment;
	@ViewInject(R.id.tv_mid_comment)
	TextView tv_mid_comment;
	@ViewInject(R.id.tv_three_good_comment)
	TextView tv_three_good_comment;

	/**
	 * Copied from the stored user in onActivityCreated and reused by every typed request; uid is
	 * passed as a string with uid + "" where the call takes one.
	 */
	long uid;
	String roleCode;

	public static Fragment newInstance() {
		JRNewFragment mFragment = new JRNewFragment();
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Created here rather than in onCreateView so that the model and its listener exist before
		// onActivityCreated sends requests.
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// A reply that comes after the fragment has left reaches nothing; the next attach asks again.
		mUserModel.removeResponseListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_new_jr, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * The stored user is kept as a field because the submit branch of OnMessageResponse reads its
	 * uid and role code again.
	 */
	User u;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		u = DataUtils.getUser(getActivity());
		uid = u.getUid();
		roleCode = u.getRolecode();
		// The adapter must be set before the requests below, because their replies add entries to
		// it.
		mWDZGDayAdapter = new WDZGDayAdapter(getActivity());
		mListView.setAdapter(mWDZGDayAdapter);
		// Three requests go out together. The untyped reply appends its entries, the typed reply
		// calls clear first, and the error count reply appends error entries. If they answer in a
		// different order, the final list differs.
		mUserModel.getTodayMyFruit(uid + "", roleCode);
		mUserModel.getErrorQuestionCount(uid);
		// 进入页面默认选中 tv_good_result 标签
		mUserModel.getTodayMyFruitByType(uid + "", roleCode, 1);

		// This gives the same highlight as a click on tv_good_result, but without the loading
		// dialog.
		recoverAllTextColor();
		tv_good_result.setTextColor(getResources().getColor(R.color.white));
		tv_good_result.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
	}

	@OnClick({ R.id.tv_good_result, R.id.tv_good_habbit,
			R.id.tv_good_attainmenet, R.id.tv_contest, R.id.tv_star_activity,
			R.id.tv_night_comment, R.id.tv_mid_comment,
			R.id.tv_three_good_comment })
	public void onViewClick(View v) {
		// Every case follows the same steps: show the dialog, request one type, reset all tabs,
		// then highlight the clicked one. tv_good_result sends 1, tv_good_attainmenet 2,
		// tv_contest 3, tv_star_activity 4, tv_good_habbit 5, tv_night_comment 6, tv_mid_comment 7
		// and tv_three_good_comment 8.
		int viewId = v.getId();
		switch (viewId) {
			case R.id.tv_good_result:
				Log.i(TAG, "tv_good_result------>>>click");
				// showDlg does nothing while a dialog from an earlier click is still up, so quick
				// clicks share one dialog.
				showDlg();
				mUserModel.getTodayMyFruitByType(uid + "", roleCode, 1);
				recoverAllTextColor();
				tv_good_result.setTextColor(getResources().getColor(R.color.white));
				tv_good_result.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				break;
			case R.id.tv_good_habbit:
				Log.i(TAG, "tv_good_habbit------>>>click");
				showDlg();
				mUserModel.getTodayMyFruitByType(uid + "", roleCode, 5);
				recoverAllTextColor();
				tv_good_habbit.setTextColor(getResources().getColor(R.color.white));
				tv_good_habbit.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				break;
			case R.id.tv_good_attainmenet:
				Log.i(TAG, "tv_good_attainmenet------>>>click");
				showDlg();
				mUserModel.getTodayMyFruitByType(uid + "", roleCode, 2);
				recoverAllTextColor();
				tv_good_attainmenet.setTextColor(getResources().getColor(R.color.white));
				tv_good_attainmenet.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				break;
			case R.id.tv_contest:
				Log.i(TAG, "tv_contest------>>>click");
				showDlg();
				mUserModel.getTodayMyFruitByType(uid + "", roleCode, 3);
				recoverAllTextColor();
				tv_contest.setTextColor(getResources().getColor(R.color.white));
				tv_contest.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				break;
			case R.id.tv_star_activity:
				Log.i(TAG, "tv_star_activity------>>>click");
				showDlg();
				mUserModel.getTodayMyFruitByType(uid + "", roleCode, 4);
				recoverAllTextColor();
				tv_star_activity.setTextColor(getResources().getColor(R.color.white));
				tv_star_activity.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				break;
			case R.id.tv_night_comment:
				Log.i(TAG, "tv_night_comment------>>>click");
				showDlg();
				mUserModel.getTodayMyFruitByType(uid + "", roleCode, 6);
				recoverAllTextColor();
				tv_night_comment.setTextColor(getResources().getColor(R.color.white));
				tv_night_comment.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				break;
			case R.id.tv_mid_comment:
				Log.i(TAG, "tv_mid_comment------>>>click");
				showDlg();
				mUserModel.getTodayMyFruitByType(uid + "", roleCode, 7);
				recoverAllTextColor();
				tv_mid_comment.setTextColor(getResources().getColor(R.color.white));
				tv_mid_comment.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				break;
			case R.id.tv_three_good_comment:
				Log.i(TAG, "tv_three_good_comment------>>>click");
				showDlg();
				mUserModel.getTodayMyFruitByType(uid + "", roleCode, 8);
				recoverAllTextColor();
				tv_three_good_comment.setTextColor(getResources().getColor(R.color.white));
				tv_three_good_comment.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
				break;
		}
	}

	//回复所有文字颜色 包括 背景色
	private void recoverAllTextColor() {
		// All eight tabs go back to black text on white, and callers then recolour only the chosen
		// one. A new tab must therefore be added both here and in onViewClick.
		tv_good_result.setTextColor(getResources().getColor(R.color.black));
		tv_good_result.setBackgroundColor(getResources().getColor(R.color.white));

		tv_good_attainmenet.setTextColor(getResources().getColor(R.color.black));
		tv_good_attainmenet.setBackgroundColor(getResources().getColor(R.color.white));

		tv_good_habbit.setTextColor(getResources().getColor(R.color.black));
		tv_good_habbit.setBackgroundColor(getResources().getColor(R.color.white));

		tv_contest.setTextColor(getResources().getColor(R.color.black));
		tv_contest.setBackgroundColor(getResources().getColor(R.color.white));

		tv_star_activity.setTextColor(getResources().getColor(R.color.black));
		tv_star_activity.setBackgroundColor(getResources().getColor(R.color.white));

		tv_night_comment.setTextColor(getResources().getColor(R.color.black));
		tv_night_comment.setBackgroundColor(getResources().getColor(R.color.white));

		tv_mid_comment.setTextColor(getResources().getColor(R.color.black));
		tv_mid_comment.setBackgroundColor(getResources().getColor(R.color.white));

		tv_three_good_comment.setTextColor(getResources().getColor(R.color.black));
		tv_three_good_comment.setBackgroundColor(getResources().getColor(R.color.white));
	}

	private void showDlg() {
		// A dialog is only built and shown when none exists; its text is always the same.
		if (dialog == null) {
			dialog = LoadingDialog.createLoadingDialog(getActivity(),
					"正在玩命加载中...");
			dialog.show();
		}
	}

	/**
	 * Drops the reference after dismissing, so the next showDlg builds a fresh dialog; does
	 * nothing when none is shown.
	 */
	private void dissDlg() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Runs first for every reply, successful or not and whatever its url. Any reply therefore
		// closes the dialog, even one that no click started.
		dissDlg();
		// Replies are routed by comparing their url with a request template. The first two
		// branches match when the url is a trailing part of the template, and the last two when it
		// is a leading part. This branch handles the untyped day request.
		if ("http://client.app-host.example/ws/user.do?action=getTodayMyFruit&uid={uid}&role={role}".endsWith(url)) {
			if (isSuccess) {
				TodayMyFruitInfo<MyFruitVO> todayMyFruitInfo = (TodayMyFruitInfo<MyFruitVO>) json;
				// Each label is a resource prefix, then the number, then a resource suffix; for
				// example, 3 flowers gives prefix + "3" + suffix.
				today_flowers
						.setText(getResources().getString(
								R.string.tip_spirit_av_today_got_flower_pre)
								+ todayMyFruitInfo.getTotal_flowers()
								+ getResources().getString(
								R.string.tip_spirit_av_today_got_flower_post));
				today_heart
						.setText(getResources().getString(
								R.string.tip_spirit_av_today_got_star_pre)
								+ todayMyFruitInfo.getTotal_star()
								+ getResources().getString(
								R.string.tip_spirit_av_today_got_star_post));
				today_star
						.setText(getResources().getString(
								R.string.tip_spirit_av_today_got_heart_pre)
								+ todayMyFruitInfo.getTatal_redheart()
								+ getResources().getString(
								R.string.tip_spirit_av_today_got_heart_post));
				if (todayMyFruitInfo != null) {
					List<MyFruitVO> list = todayMyFruitInfo.getList();
					// A missing or empty list leaves the adapter as it was and skips
					// notifyDataSetChanged.
					if (ToolsKit.isEmpty(list)) {
						return;
					}
					// The entries are appended to whatever the adapter already holds rather than
					// replacing it.
					for (MyFruitVO myFruitVO : list) {
						mWDZGDayAdapter.add(myFruitVO);
					}
					mWDZGDayAdapter.notifyDataSetChanged();
				}
			}
		} else if ("http://client.app-host.example/ws/user.do?action=getTodayMyFruit&uid={uid}&role={role}&type={type}".endsWith(url)) {
			// This is the reply to the typed request, sent both at startup and by tab clicks.
			if (isSuccess) {
				TodayMyFruitInfo<MyFruitVO> todayMyFruitInfo = (TodayMyFruitInfo<MyFruitVO>) json;
				today_flowers
						.setText(getResources().getString(
								R.string.tip_spirit_av_today_got_flower_pre)
								+ todayMyFruitInfo.getTotal_flowers()
								+ getResources().getString(
								R.string.tip_spirit_av_today_got_flower_post));
				today_heart
						.setText(getResources().getString(
								R.string.tip_spirit_av_today_got_star_pre)
								+ todayMyFruitInfo.getTotal_star()
								+ getResources().getString(
								R.string.tip_spirit_av_today_got_star_post));
				today_star
						.setText(getResources().getString(
								R.string.tip_spirit_av_today_got_heart_pre)
								+ todayMyFruitInfo.getTatal_redheart()
								+ getResources().getString(
								R.string.tip_spirit_av_today_got_heart_post));
				if (todayMyFruitInfo != null) {
					List<MyFruitVO> list = todayMyFruitInfo.getList();
					// Because clear and notify run before the empty check, a type with no entries
					// shows an empty list rather than the previous tab's entries.
					mWDZGDayAdapter.clear();
					mWDZGDayAdapter.notifyDataSetChanged();
					if (ToolsKit.isEmpty(list)) {
						return;
					}
					for (MyFruitVO myFruitVO : list) {
						mWDZGDayAdapter.add(myFruitVO);
					}
					mWDZGDayAdapter.notifyDataSetChanged();
				}
			}
		} else if ("http://client.app-host.example/ws/user.do?action=jzjcAction".startsWith(url)) {
			// No call in this fragment sends this request. On success, the untyped day data is
			// asked for again, and its reply appends to the list.
			if (isSuccess) {
				ToastView.makeText(getActivity(),
						getResources().getString(R.string.tip_submit_success))
						.show();
				// 重新获取今日果子
				mUserModel.getTodayMyFruit(u.getUid() + "", u.getRolecode());
			} else {
				ToastView.makeText(getActivity(),
						getResources().getString(R.string.tip_submit_failure))
						.show();
			}

		} else if ("http://client.app-host.example/ws/myresult.do?action=geterrorquestioncount&uid={uid}".startsWith(url)) {
			// Sums the error and question counts over all knowledge points and adds one list entry
			// per point. For example, entries with 2 errors in 5 questions and 1 error in 3
			// questions give 3 errors and 8 questions done.
			if (isSuccess) {
				List<ErrorQuestionCountModel> mErrorQuestionCountModels = (List<ErrorQuestionCountModel>) json;
				int errorTimeNum = 0, doingQuesttionCount = 0;
				// An empty list leaves both question labels and the list untouched.
				if (mErrorQuestionCountModels.size() > 0) {
					for (int i = 0; i < mErrorQuestionCountModels.size(); i++) {
						ErrorQuestionCountModel mErrorQuestionCountModel = mErrorQuestionCountModels
								.get(i);
						errorTimeNum = errorTimeNum
								+ mErrorQuestionCountModel.getError_count();
						doingQuesttionCount = doingQuesttionCount
								+ mErrorQuestionCountModel.getQuestion_count();
						// 将错题本信息加入果实信息中去
						addErrorPointIntoFruitInfo(mErrorQuestionCountModel
								.getError_count(),
								mErrorQuestionCountModel.getKnowledge_name());
					}

					// 做过的题数todayDoingTimuNum
					String doingTimuNumStr = getResources().getString(
							R.string.tip_spirit_av_today_have_done)
							+ doingQuesttionCount
							+ getResources().getString(
							R.string.tip_spirit_av_question_post);
					// 其中包括todayErrorTimuNum错题
					String errorTimuNumStr = getResources().getString(
							R.string.tip_spirit_av_today_there_are)
							+ errorTimeNum
							+ getResources().getString(
							R.string.tip_spirit_av_question_post);
					today_doing_timu_num.setText(doingTimuNumStr);
					today_error_timu_num.setText(errorTimuNumStr);

					// A single refresh comes after the loop, because addErrorPointIntoFruitInfo
					// adds entries without notifying.
					mWDZGDayAdapter.notifyDataSetChanged();
				}

			} else {
				ToastView.makeText(getActivity(),
						getResources().getString(R.string.tip_get_data_failure))
						.show();
			}
		}
	}

	/**
	 * 将错题本信息加入果实信息中去
	 */
	public void addErrorPointIntoFruitInfo(int errorNum, String keTitle) {
		// Builds a TIMU-type entry whose title is a resource prefix plus the knowledge name and
		// whose heart field holds the error count. It only adds to the adapter, so the caller must
		// call notifyDataSetChanged.
		MyFruitVO mMyFruitVO = new MyFruitVO();
		mMyFruitVO.setTitle(getResources().getString(
				R.string.tip_spirit_av_error_knowledgepoint)
				+ keTitle);
		mMyFruitVO.setType(FruitType.TIMU.getType());
		mMyFruitVO.setHeart(errorNum);
		mWDZGDayAdapter.add(mMyFruitVO);
	}
}
