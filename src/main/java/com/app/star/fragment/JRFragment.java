/*
 * Shows one user's results for the current day: three totals, a list of result rows plus rows for
 * missed knowledge points, and counts of questions done and missed. It registers with a UserModel
 * on attach and sends the day-results and error-count requests once the host activity exists.
 * Every reply arrives in OnMessageResponse, which picks a branch by comparing the reply's url
 * against fixed request templates. Four buttons record a free-text result, open a reward-or-punish
 * form, or move to another screen; eight category labels re-query the day's results by a numeric
 * type and highlight the chosen label. The adapter mWDZGDayAdapter is the state every branch
 * writes into, so whether a branch clears it first decides whether rows pile up or are replaced.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.WDZGDayAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ErrorQuestionCountModel;
import com.app.star.pojo.MyFruitInfo;
import com.app.star.pojo.MyFruitVO;
import com.app.star.pojo.TodayMyFruitInfo;
import com.app.star.pojo.User;
import com.app.star.ui.ClickMySuccessResultActivity;
import com.app.star.ui.DayBigClassActivity;
import com.app.star.ui.MyBaseFragmentActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.FruitType;
import com.app.star.util.NavigationUtils;
import com.app.star.util.StringUtils;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * Implements BusinessResponse so that UserModel replies come back through OnMessageResponse; the
 * annotated views are filled by xUtils injection in onCreateView.
 */
public class JRFragment extends Fragment implements BusinessResponse {
	private static final String TAG = JRFragment.class.getSimpleName();

	@ViewInject(R.id.srxbbm_btn)
	Button srxbbm_btn;
	@ViewInject(R.id.jzjc_btn)
	Button jzjc_btn;
	@ViewInject(R.id.jr_btn)
	Button jr_btn;
	@ViewInject(R.id.yxhbm_btn)
	Button yxhbm_btn;
	@ViewInject(R.id.today_flowers)
	TextView today_flowers;
	@ViewInject(R.id.today_heart)
	TextView today_heart;
	@ViewInject(R.id.today_star)
	TextView today_star;
	@ViewInject(R.id.listview)
	ListView mListView;
	@ViewInject(R.id.today_doing_timu_num)
	TextView today_doing_timu_num;
	@ViewInject(R.id.today_error_timu_num)
	TextView today_error_timu_num;
	/**
	 * Created in onActivityCreated; click handlers and replies assume it already exists.
	 */
	WDZGDayAdapter mWDZGDayAdapter;

	/**
	 * A new instance is made on each attach and is the only channel for requests and replies.
	 */
	UserModel mUserModel;

	/**
	 * uid, roleCode and u are cached from the stored user in onActivityCreated; category queries
	 * use uid, while the reward form and reload use u.getUid(), both from the same user.
	 */
	long uid;
	String roleCode;
	User u;

	@ViewInject(R.id.tv_good_result)
	TextView tv_good_result;
	@ViewInject(R.id.tv_good_habbit)
	TextView tv_good_habbit;
	@ViewInject(R.id.tv_good_attainmenet)
	TextView tv_good_attainmenet;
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
	 * Takes no arguments; everything it shows is loaded later from the stored user.
	 */
	public static Fragment newInstance() {
		JRFragment mFragment = new JRFragment();
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registering here routes replies to OnMessageResponse, and onDetach unregisters from this
		// same instance.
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jr, container, false);
		// Must run before onActivityCreated touches jzjc_btn and mListView, since the annotated
		// fields and OnClick bindings are unset until injection.
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		u = DataUtils.getUser(getActivity());
		uid = u.getUid();
		roleCode = u.getRolecode();
		// The cast runs for every role, so the host must be a ClickMySuccessResultActivity; only
		// role code "4" changes the layout, by hiding jzjc_btn, and the other branches do nothing.
		ClickMySuccessResultActivity mClickMySuccessResultActivity = (ClickMySuccessResultActivity) getActivity();
		if (roleCode.equals("4")) {
			jzjc_btn.setVisibility(View.GONE);
		} else if (mClickMySuccessResultActivity.isChildZhanGuo) {

		} else {
		}

		mWDZGDayAdapter = new WDZGDayAdapter(getActivity());
		mListView.setAdapter(mWDZGDayAdapter);
		// Both requests are in flight at once and may reply in either order; both replies append
		// to the adapter, so day rows and error-point rows share one list.
		mUserModel.getTodayMyFruit(uid + "", roleCode);// 获取所有当天内容
		mUserModel.getErrorQuestionCount(uid);// 获取错题数据
	}

	/**
	 * Besides restoring the unselected look of all four buttons, this hides srxbbm_btn each time,
	 * so after any click handled by onViewClick that button is no longer shown.
	 */
	private void recoverAllBtnDefault() {
		jr_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_common_radius_white_unselected));
		jzjc_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_common_radius_white_unselected));
		srxbbm_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_common_radius_white_unselected));
		yxhbm_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_common_radius_white_unselected));
		jr_btn.setTextColor(getResources().getColor(R.color.gray));
		jzjc_btn.setTextColor(getResources().getColor(R.color.gray));
		srxbbm_btn.setTextColor(getResources().getColor(R.color.gray));
		yxhbm_btn.setTextColor(getResources().getColor(R.color.gray));
		srxbbm_btn.setVisibility(View.GONE);
	}

	@OnClick({ R.id.jr_btn, R.id.jzjc_btn, R.id.srxbbm_btn, R.id.yxhbm_btn, R.id.tv_contest, R.id.tv_good_attainmenet,
			R.id.tv_good_habbit, R.id.tv_good_result, R.id.tv_star_activity, R.id.tv_night_comment,
			R.id.tv_mid_comment, R.id.tv_three_good_comment })
	public void onViewClick(View v) {
		final int viewId = v.getId();
		// A styling pass is followed by an action pass; the category labels fall to default in the
		// first switch and so only reset the buttons there.
		recoverAllBtnDefault();
		switch (viewId) {
		case R.id.jr_btn:
			jr_btn.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.shape_common_radius_dar_yell_unselected));
			jr_btn.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.jzjc_btn:
			jzjc_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_common_radius_dar_yell_unselected));
			jzjc_btn.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.yxhbm_btn:
			yxhbm_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_common_radius_dar_yell_unselected));
			yxhbm_btn.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.srxbbm_btn:
			srxbbm_btn.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.shape_common_radius_dar_yell_unselected));
			srxbbm_btn.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
		preBtnClickposition = viewId;
		switch (viewId) {
		case R.id.jr_btn:
			final EditText mEditText = new EditText(getActivity());
			mEditText.setHint(getResources().getString(R.string.tip_spirit_av_record_your_achievement));
			new AlertDialog.Builder(getActivity())
					.setTitle(getResources().getString(R.string.tip_spirit_av_please_input_text))
					.setIcon(android.R.drawable.ic_dialog_info).setView(mEditText)
					.setPositiveButton(getResources().getString(R.string.tip_spirit_av_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String str = mEditText.getText().toString();
							MyFruitInfo info = new MyFruitInfo();
							// The uid goes Long to decimal string to Integer, so a value beyond
							// int range throws NumberFormatException inside this click handler.
							Long uid = DataUtils.getUser(getActivity()).getUid();
							info.setUid(Integer.valueOf(String.valueOf(uid)));
							info.setType(FruitType.MY_CUSCOM.getType());
							info.setContext(str);
							mUserModel.addMyFruit(info);// 添加我自己的成功的经验
							// The row is shown at once without waiting for the addMyFruit reply,
							// and the text is used as typed, empty included.
							MyFruitVO mMyFruitVO = new MyFruitVO();
							mMyFruitVO.setTitle(str);
							mWDZGDayAdapter.add(mMyFruitVO);
							mWDZGDayAdapter.notifyDataSetChanged();
						}
					}).setNegativeButton(getResources().getString(R.string.tip_spirit_av_cancel), null).show();
			break;
		case R.id.jzjc_btn:
			// The form has a flower-count field and a reason field, with reward, punish and cancel
			// buttons.
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View layout = inflater.inflate(R.layout.jzjc_item,
					(ViewGroup) getActivity().findViewById(R.id.jzjc_layout));
			final EditText flowers = (EditText) layout.findViewById(R.id.jzjc_flower);
			final EditText liyou = (EditText) layout.findViewById(R.id.jzjc_ly);
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity())
					.setTitle(getResources().getString(R.string.tip_spirit_av_please_input_text))
					.setIcon(android.R.drawable.ic_dialog_info)
					.setView(layout)
					.setPositiveButton(getResources().getString(R.string.tip_spirit_av_reward),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {
									String f = flowers.getText().toString().trim();
									String ly = liyou.getText().toString().trim();
									// Checks run in order: blank count, blank reason, a count that is
									// no whole number in int range, then a count above 20. Only a
									// count of 20 or less is submitted, and it is sent as the trimmed
									// text.
									if (StringUtils.isBlank(f)) {
										ToastView.makeText(
												getActivity(),
												getResources().getString(R.string.tip_spirit_av_please_input_flowers_num))
												.show();
									} else if (StringUtils.isBlank(ly)) {
										ToastView.makeText(
												getActivity(),
												getResources().getString(
														R.string.tip_spirit_av_please_intpu_reward_reason)).show();
									} else if (!isCount(f)) {
										ToastView.makeText(getActivity(),
												getResources().getString(R.string.tip_spirit_av_please_input_flowers_num)).show();
									} else if (Integer.parseInt(f) > 20) {
										ToastView.makeText(getActivity(),
												getResources().getString(R.string.tip_spirit_av_max_20)).show();
									} else {
										// Example: count "12" with a reason is sent as "12"; "25"
										// shows the max-20 toast; "abc" or "1e3" shows the count
										// toast; a signed "-3" parses and is not above 20, so it
										// is sent.
										mUserModel.jzjc(u.getUid() + "", ly, f, FruitType.JZJL.getType() + "");
									}
								}
							})

					.setNeutralButton(getResources().getString(R.string.tip_spirit_av_punish),
							new DialogInterface.OnClickListener() {

								// Same checks in the same order as the reward button; only the
								// type code passed to jzjc differs, JZCF here against JZJL there,
								// and both replies land in the same branch of OnMessageResponse.
								public void onClick(DialogInterface dialog, int which) {
									String f = flowers.getText().toString().trim();
									String ly = liyou.getText().toString().trim();
									if (StringUtils.isBlank(f)) {
										ToastView.makeText(
												getActivity(),
												getResources().getString(R.string.tip_spirit_av_please_input_flowers_num))
												.show();
									} else if (StringUtils.isBlank(ly)) {
										ToastView.makeText(
												getActivity(),
												getResources().getString(
														R.string.tip_spirit_av_please_intpu_reward_reason)).show();
									} else if (!isCount(f)) {
										ToastView.makeText(getActivity(),
												getResources().getString(R.string.tip_spirit_av_please_input_flowers_num)).show();
									} else if (Integer.parseInt(f) > 20) {
										ToastView.makeText(getActivity(),
												getResources().getString(R.string.tip_spirit_av_max_20)).show();
									} else {
										mUserModel.jzjc(u.getUid() + "", ly, f, FruitType.JZCF.getType() + "");
									}
								}
							})
					.setNegativeButton(getResources().getString(R.string.tip_spirit_av_cancel),
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog, int which) {

								}
							});
			Dialog d = b.create();
			d.show();
			break;
		case R.id.yxhbm_btn:
			NavigationUtils.toCourseMarketlUI(getActivity());
			break;
		case R.id.srxbbm_btn:
			// Opens DayBigClassActivity with no extras.
			Intent intent = new Intent();
			intent.setClass(getActivity(), DayBigClassActivity.class);
			startActivity(intent);
			break;
		// Each label shows the host's progress dialog, asks for the day's results filtered by its
		// own fixed type code (1 to 8 across the eight labels), greys every label and reds this
		// one; the reply replaces the list.
		case R.id.tv_good_result:
			Log.i(TAG, "tv_good_result------>>>click");
			showDlg();
			mUserModel.getTodayMyFruitByType(uid + "", roleCode, 1);
			recoverAllTextColor();
			tv_good_result.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.tv_good_habbit:
			Log.i(TAG, "tv_good_habbit------>>>click");
			showDlg();
			mUserModel.getTodayMyFruitByType(uid + "", roleCode, 5);
			recoverAllTextColor();
			tv_good_habbit.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.tv_good_attainmenet:
			Log.i(TAG, "tv_good_attainmenet------>>>click");
			showDlg();
			mUserModel.getTodayMyFruitByType(uid + "", roleCode, 2);
			recoverAllTextColor();
			tv_good_attainmenet.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.tv_contest:
			Log.i(TAG, "tv_contest------>>>click");
			showDlg();
			mUserModel.getTodayMyFruitByType(uid + "", roleCode, 3);
			recoverAllTextColor();
			tv_contest.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.tv_star_activity:
			Log.i(TAG, "tv_star_activity------>>>click");
			showDlg();
			mUserModel.getTodayMyFruitByType(uid + "", roleCode, 4);
			recoverAllTextColor();
			tv_star_activity.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.tv_night_comment:
			Log.i(TAG, "tv_night_comment------>>>click");
			showDlg();
			mUserModel.getTodayMyFruitByType(uid + "", roleCode, 6);
			recoverAllTextColor();
			tv_night_comment.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.tv_mid_comment:
			Log.i(TAG, "tv_mid_comment------>>>click");
			showDlg();
			mUserModel.getTodayMyFruitByType(uid + "", roleCode, 7);
			recoverAllTextColor();
			tv_mid_comment.setTextColor(getResources().getColor(R.color.red));
			break;
		case R.id.tv_three_good_comment:
			Log.i(TAG, "tv_three_good_comment------>>>click");
			showDlg();
			mUserModel.getTodayMyFruitByType(uid + "", roleCode, 8);
			recoverAllTextColor();
			tv_three_good_comment.setTextColor(getResources().getColor(R.color.red));
			break;
		default:
			break;
		}
	}

	/**
	 * Whether the text is a whole number that fits in an int, as the flower count must be.
	 */
	private static boolean isCount(String text) {
		// parseInt accepts a leading plus or minus sign and rejects blanks, decimals and values
		// outside int range, such as "3000000000".
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void recoverAllTextColor() {
		tv_good_result.setTextColor(getResources().getColor(R.color.gray));
		tv_good_attainmenet.setTextColor(getResources().getColor(R.color.gray));
		tv_good_habbit.setTextColor(getResources().getColor(R.color.gray));
		tv_contest.setTextColor(getResources().getColor(R.color.gray));
		tv_star_activity.setTextColor(getResources().getColor(R.color.gray));
		tv_night_comment.setTextColor(getResources().getColor(R.color.gray));
		tv_mid_comment.setTextColor(getResources().getColor(R.color.gray));
		tv_three_good_comment.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * Acts only when the host is a MyBaseFragmentActivity; otherwise it does nothing, and dissDlg
	 * follows the same rule.
	 */
	private void showDlg() {
		if (getActivity() != null && getActivity() instanceof MyBaseFragmentActivity) {
			MyBaseFragmentActivity mfa = (MyBaseFragmentActivity) getActivity();
			mfa.showDlg();
		}
	}

	private void dissDlg() {
		if (getActivity() != null && getActivity() instanceof MyBaseFragmentActivity) {
			MyBaseFragmentActivity mfa = (MyBaseFragmentActivity) getActivity();
			mfa.dimissDlg();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Runs for every reply, including those from requests that never showed the dialog, such
		// as the initial loads.
		dissDlg();
		// This branch is taken when the reply url equals this template or is a trailing part of
		// it; the reward-form and error-count branches below match on a leading part instead.
		if ("http://client.app-host.example/ws/user.do?action=getTodayMyFruit&uid={uid}&role={role}".endsWith(url)) {// 获取当天我取得过的成果
			if (isSuccess) {
				TodayMyFruitInfo<MyFruitVO> todayMyFruitInfo = (TodayMyFruitInfo<MyFruitVO>) json;
				// Each label is a pre string, the number and a post string; today_heart takes the
				// star strings and total, today_star the heart strings and total.
				today_flowers.setText(getResources().getString(R.string.tip_spirit_av_today_got_flower_pre)
						+ todayMyFruitInfo.getTotal_flowers()
						+ getResources().getString(R.string.tip_spirit_av_today_got_flower_post));
				today_heart.setText(getResources().getString(R.string.tip_spirit_av_today_got_star_pre)
						+ todayMyFruitInfo.getTotal_star()
						+ getResources().getString(R.string.tip_spirit_av_today_got_star_post));
				today_star.setText(getResources().getString(R.string.tip_spirit_av_today_got_heart_pre)
						+ todayMyFruitInfo.getTatal_redheart()
						+ getResources().getString(R.string.tip_spirit_av_today_got_heart_post));

				if (todayMyFruitInfo != null) {
					List<MyFruitVO> list = todayMyFruitInfo.getList();
					// This branch appends without clearing, so rows are added after any
					// error-point rows already in the list.
					if (!ToolsKit.isEmpty(list)) {
						for (MyFruitVO myFruitVO : list) {
							mWDZGDayAdapter.add(myFruitVO);
						}
						mWDZGDayAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if ("http://client.app-host.example/ws/user.do?action=getTodayMyFruit&uid={uid}&role={role}&type={type}"
				.endsWith(url)) {// 按类型获取获取当天我取得过的成果
			if (isSuccess) {
				TodayMyFruitInfo<MyFruitVO> todayMyFruitInfo = (TodayMyFruitInfo<MyFruitVO>) json;
				today_flowers.setText(getResources().getString(R.string.tip_spirit_av_today_got_flower_pre)
						+ todayMyFruitInfo.getTotal_flowers()
						+ getResources().getString(R.string.tip_spirit_av_today_got_flower_post));
				today_heart.setText(getResources().getString(R.string.tip_spirit_av_today_got_star_pre)
						+ todayMyFruitInfo.getTotal_star()
						+ getResources().getString(R.string.tip_spirit_av_today_got_star_post));
				today_star.setText(getResources().getString(R.string.tip_spirit_av_today_got_heart_pre)
						+ todayMyFruitInfo.getTatal_redheart()
						+ getResources().getString(R.string.tip_spirit_av_today_got_heart_post));

				if (todayMyFruitInfo != null) {
					List<MyFruitVO> list = todayMyFruitInfo.getList();
					// The by-type reply clears first, dropping error-point rows too; the list then
					// holds only that type's rows, or nothing if the reply list is empty.
					mWDZGDayAdapter.clear();
					mWDZGDayAdapter.notifyDataSetChanged();
					if (!ToolsKit.isEmpty(list)) {
						for (MyFruitVO myFruitVO : list) {
							mWDZGDayAdapter.add(myFruitVO);
						}
						mWDZGDayAdapter.notifyDataSetChanged();
					}
				}
			}
		} else if ("http://client.app-host.example/ws/user.do?action=jzjcAction".startsWith(url)) {// 奖惩事件提交
			if (isSuccess) {
				ToastView.makeText(getActivity(), getResources().getString(R.string.tip_submit_success)).show();
				// A successful submit reloads the day's rows and error counts into an emptied list.
				mWDZGDayAdapter.clear();
				mUserModel.getTodayMyFruit(u.getUid() + "", u.getRolecode());
				mUserModel.getErrorQuestionCount(uid);
			} else {
				ToastView.makeText(getActivity(), getResources().getString(R.string.tip_submit_failure)).show();
			}
		} else if ("http://client.app-host.example/ws/myresult.do?action=geterrorquestioncount&uid={uid}".startsWith(url)) {// 获取错题数据
			if (isSuccess) {
				List<ErrorQuestionCountModel> mErrorQuestionCountModels = (List<ErrorQuestionCountModel>) json;
				// An empty reply leaves both count labels and the list unchanged. Example: models
				// with errors 2 and 3 and questions 10 and 5 give "done 15" and "missed 5" and add
				// two rows.
				if (mErrorQuestionCountModels.size() > 0) {
					int errorTimeNum = 0;
					int doingQuesttionCount = 0;
					for (int i = 0; i < mErrorQuestionCountModels.size(); i++) {
						ErrorQuestionCountModel mErrorQuestionCountModel = mErrorQuestionCountModels.get(i);
						errorTimeNum += mErrorQuestionCountModel.getError_count();
						doingQuesttionCount += mErrorQuestionCountModel.getQuestion_count();
						// One row is added per model, even when its error count is zero.
						addErrorPointIntoFruitInfo(mErrorQuestionCountModel.getError_count(),
								mErrorQuestionCountModel.getKnowledge_name());
					}
					String doingTimuNumStr = getResources().getString(R.string.tip_spirit_av_today_have_done)
							+ doingQuesttionCount
							+ getResources().getString(R.string.tip_spirit_av_question_post);

					String errorTimuNumStr = getResources().getString(R.string.tip_spirit_av_today_there_are)
							+ errorTimeNum
							+ getResources().getString(R.string.tip_spirit_av_question_post);
					today_doing_timu_num.setText(doingTimuNumStr);
					today_error_timu_num.setText(errorTimuNumStr);
					// A single refresh after all rows are added covers every
					// addErrorPointIntoFruitInfo call in the loop.
					mWDZGDayAdapter.notifyDataSetChanged();
				}
			} else {
				ToastView.makeText(getActivity(), getResources().getString(R.string.tip_get_data_failure)).show();
			}
		}
	}

	/**
	 * Builds a TIMU row whose title is the error-point prefix followed by the knowledge name and
	 * whose heart field holds the error count; it does not refresh the list, so the caller must
	 * notify.
	 */
	public void addErrorPointIntoFruitInfo(int errorNum, String keTitle) {
		MyFruitVO mMyFruitVO = new MyFruitVO();
		mMyFruitVO.setTitle(getResources().getString(R.string.tip_spirit_av_error_knowledgepoint) + keTitle);
		mMyFruitVO.setType(FruitType.TIMU.getType());
		mMyFruitVO.setHeart(errorNum);
		mWDZGDayAdapter.add(mMyFruitVO);
	}

	int preBtnClickposition = R.id.jr_btn;// 按钮点击之前的id

}
