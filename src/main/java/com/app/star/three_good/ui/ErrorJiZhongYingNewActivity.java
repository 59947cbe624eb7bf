/*
 * Shows a two-pane screen of counted wrong answers: a row of tabs picks a category, the left list
 * shows the times returned for it, and the right list shows the error counts for one chosen time.
 * onCreate registers the activity as the UserModel listener and sends the first request, and
 * replies arrive in OnMessageResponse, which picks an adapter by request URL. When a times list is
 * not empty, it also requests the details for its first entry. curSelectType, classType and
 * timeStr are shared by the tab clicks, the list clicks and the row adapters, so a tab updates
 * them before its requests go out. When the role code is "3", myChild is loaded first and its uid
 * is used for the data queries.
 */
package com.app.star.three_good.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.StringAdapter;
import com.app.star.base.BaseActivity;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ErrorHomeworkCount;
import com.app.star.pojo.ErrorQuestionCountModel;
import com.app.star.pojo.ErrorStrengthCount;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.ui.EradicateBlindSpotActivity;
import com.app.star.ui.ErrorJiZhongYingRedoActivity;
import com.app.star.ui.ErrorJiZhongYingXiangQingActivity;
import com.app.star.ui.ExerciseRecordActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ErrorJiZhongYingNewActivity extends BaseActivity implements BusinessResponse {

	private static final String TAG = ErrorJiZhongYingNewActivity.class.getSimpleName();

	/**
	 * classType values passed to getErrorFocusTimes and getErrorFocusTimeInfo; the review tab sets
	 * 1 and the test tab sets 2.
	 */
	public static final int TYPE_CLASS_REVIEW = 1;
	public static final int TYPE_CLASS_TEST = 2;
	
	/**
	 * Tab codes kept in curSelectType. They decide which request a left-list click sends, which
	 * item type a right-list click casts to, and which label a row shows, and they are forwarded
	 * to the detail screen as curSelectType.
	 */
	public static final int SELECT_TYPE_BLCG = 1;
	public static final int SELECT_TYPE_HOMEWORK = 2;
	public static final int SELECT_TYPE_QNXZ = 3;
	public static final int SELECT_TYPE_REVIEW = 4;
	public static final int SELECT_TYPE_TEST = 5;
	/**
	 * Starts on SELECT_TYPE_BLCG to match the tab that onCreate highlights and loads first.
	 */
	private int curSelectType = SELECT_TYPE_BLCG;
	
	/**
	 * Only the focus-time requests read this, so it keeps its last value while other tabs are
	 * active; clicking the review or test tab resets it.
	 */
	private int classType = TYPE_CLASS_REVIEW;

	@ViewInject(R.id.back)
	ImageView back; // 返回

	@ViewInject(R.id.type_blcg)
	TextView type_blcg;
	@ViewInject(R.id.type_jtzy)
	TextView type_jtzy;
	@ViewInject(R.id.type_qnxz)
	TextView type_qnxz;
	@ViewInject(R.id.type_review)
	TextView type_review;
	@ViewInject(R.id.type_test)
	TextView type_test;
	@ViewInject(R.id.type_record)
	TextView type_record;

	@ViewInject(R.id.tv_title)
	TextView tv_title;

	/**
	 * Container into which onCreate inflates the fragment layout that holds both list views.
	 */
	@ViewInject(R.id.content_root_lay)
	LinearLayout content_root_lay;
	
	/**
	 * leftListView holds time strings and rightListView holds counts for the selected time;
	 * changeListView keeps exactly one of them visible.
	 */
	@ViewInject(R.id.listView1)
	ListView leftListView;
	@ViewInject(R.id.listView2)
	ListView rightListView;
	/**
	 * The time last tapped in the left list, or the first entry of the latest times reply; it is
	 * sent to the detail screen as queryTime.
	 */
	String timeStr;
	
	/**
	 * Set from the getMyChild reply when the role code is "3". It stays null until then, and while
	 * it is null viewClick ignores every tab except back and record.
	 */
	private User myChild;

	User user;
	UserModel userModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A user who is not logged in goes to the login screen and nothing else is set up, so no
		// field is injected and no request is sent.
		if (!NavigationUtils.isUserLogin()) {
			NavigationUtils.toLoginUI(mContext, "com.app.star.ui.ErrorJiZhongYingActivity");
		} else {
			setContentView(R.layout.activity_error_jzy_new);
			ViewUtils.inject(this);
			user = DataUtils.getUser(this);
			// The fragment view is added to content_root_lay after the first inject has run, so a
			// second inject against that view is needed to bind the annotated fields whose views
			// live inside it.
			View view = getLayoutInflater().inflate(R.layout.fragment_error_jzy_new, null);
			content_root_lay.addView(view);
			ViewUtils.inject(this, view);

			tv_title.setText(getResources().getString(R.string.title_error_camp));
			selectType(true, false, false);
			userModel = new UserModel(this);
			// OnMessageResponse closes this dialog when a detail reply, an empty times list, a
			// failed request or a missing child comes back.
			showLoadingDialog();
			// Registering before the first request lets that request's reply reach
			// OnMessageResponse.
			userModel.addResponseListener(this);
			changeListView(true);
			
			// With role code "3" no uid is known yet. The getMyChild reply stores myChild and then
			// requests getErrorTimuTimes with the child's uid.
			if("3".equals(user.getRolecode())){
				userModel.getMyChild(user.getUid()+"");
			}else{				
				userModel.getErrorTimuTimes(user.getUid());
			}
			// The click count is always recorded under the logged-in user's uid, even when queries
			// use the child's uid.
			userModel.countClicks(user.getUid(), FuncConstants.CTJZY.getType());
		}

	}

	/**
	 * Highlights the tab for each flag that is set; the last set flag decides curSelectType.
	 * 
	 * @param blcg select SELECT_TYPE_BLCG
	 * @param jzzl select SELECT_TYPE_HOMEWORK
	 * @param qwxz select SELECT_TYPE_QNXZ
	 */
	@Deprecated
	private void selectType(boolean blcg, boolean jzzl, boolean qwxz) {
		// Clearing all six tabs first means only the flags set below end up highlighted; onCreate
		// passes only the first flag, which gives curSelectType SELECT_TYPE_BLCG.
		restoreRightMenu();
		if (blcg) {
			curSelectType = SELECT_TYPE_BLCG;
			type_blcg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			type_blcg.setTextColor(getResources().getColor(R.color.white));
		}
		if (jzzl) {
			curSelectType = SELECT_TYPE_HOMEWORK;
			type_jtzy.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			type_jtzy.setTextColor(getResources().getColor(R.color.white));
		}
		if (qwxz) {
			curSelectType = SELECT_TYPE_QNXZ;
			type_qnxz.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			type_qnxz.setTextColor(getResources().getColor(R.color.white));
		}
	}
	
	/**
	 * @param selectType one of the SELECT_TYPE_* constants; any other value only highlights the record tab
	 */
	public void switchType(int selectType) {
		// Resetting every tab before highlighting one keeps a single tab coloured.
		restoreRightMenu();
		
		switch (selectType) {
		case SELECT_TYPE_BLCG:
			curSelectType = SELECT_TYPE_BLCG;
			type_blcg.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			type_blcg.setTextColor(getResources().getColor(R.color.white));
			break;
		case SELECT_TYPE_HOMEWORK:
			curSelectType = SELECT_TYPE_HOMEWORK;
			type_jtzy.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			type_jtzy.setTextColor(getResources().getColor(R.color.white));
			break;
		case SELECT_TYPE_QNXZ:
			curSelectType = SELECT_TYPE_QNXZ;
			type_qnxz.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			type_qnxz.setTextColor(getResources().getColor(R.color.white));
			break;
		case SELECT_TYPE_REVIEW:
			curSelectType = SELECT_TYPE_REVIEW;
			type_review.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			type_review.setTextColor(getResources().getColor(R.color.white));
			break;
		case SELECT_TYPE_TEST:
			curSelectType = SELECT_TYPE_TEST;
			type_test.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			type_test.setTextColor(getResources().getColor(R.color.white));
			break;
		// This branch does not touch curSelectType, so list clicks and row labels keep following
		// the previously chosen category.
		default:
			type_record.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
			type_record.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	/**
	 * Puts all six tabs back to primary-coloured text on a white background; callers then invert
	 * the colours of the one selected tab.
	 */
	private void restoreRightMenu() {
		type_blcg.setTextColor(getResources().getColor(R.color.colorPrimary));
		type_jtzy.setTextColor(getResources().getColor(R.color.colorPrimary));
		type_qnxz.setTextColor(getResources().getColor(R.color.colorPrimary));
		type_review.setTextColor(getResources().getColor(R.color.colorPrimary));
		type_test.setTextColor(getResources().getColor(R.color.colorPrimary));
		type_record.setTextColor(getResources().getColor(R.color.colorPrimary));
		
		type_blcg.setBackgroundColor(getResources().getColor(R.color.white));
		type_jtzy.setBackgroundColor(getResources().getColor(R.color.white));
		type_qnxz.setBackgroundColor(getResources().getColor(R.color.white));
		type_review.setBackgroundColor(getResources().getColor(R.color.white));
		type_test.setBackgroundColor(getResources().getColor(R.color.white));
		type_record.setBackgroundColor(getResources().getColor(R.color.white));
	}

	/**
	 * Both lists share this handler and are told apart by parent id. A left-list click switches to
	 * the right list, marks the tapped time in its StringAdapter and requests that time's counts
	 * with the call matching curSelectType. A right-list click opens the detail screen for the
	 * tapped row.
	 */
	@OnItemClick({ R.id.listView1, R.id.listView2 })
	public void onItemClick(AdapterView<?> parent, View view, int position, long longId) {
		int id = parent.getId();
		if (id == R.id.listView1) {
			// The right list becomes visible before the reply arrives, so it shows its previous
			// adapter, if any, until OnMessageResponse replaces it.
			changeListView(false);
			showLoadingDialog();
			// Kept so that a later right-list click passes this same time as queryTime.
			timeStr = (String) parent.getAdapter().getItem(position);
			StringAdapter mTimesAdapter = (StringAdapter) parent.getAdapter();
			mTimesAdapter.setCheckPosition(position);
			mTimesAdapter.notifyDataSetChanged();
			switch (curSelectType) {
			case SELECT_TYPE_BLCG:
				if("3".equals(user.getRolecode())){
					userModel.getErrorTimuTimeInfo(myChild.getUid(), timeStr);
				}else{
					userModel.getErrorTimuTimeInfo(user.getUid(), timeStr);
				}
				break;
			case SELECT_TYPE_HOMEWORK:
				if("3".equals(user.getRolecode())){
					userModel.getErrorHwMuTimeInfo(myChild.getUid(), timeStr);
				}else{
					userModel.getErrorHwMuTimeInfo(user.getUid(), timeStr);
				}
				break;
			case SELECT_TYPE_QNXZ:
				if("3".equals(user.getRolecode())){
					userModel.getStrengthErrorCount(myChild.getUid(), timeStr);
				}else{
					userModel.getStrengthErrorCount(user.getUid(), timeStr);
				}
				break;
			// Review and test send the same request and differ only in classType, which was set
			// when their tab was clicked.
			case SELECT_TYPE_REVIEW:
			case SELECT_TYPE_TEST:
				if("3".equals(user.getRolecode())){
					userModel.getErrorFocusTimeInfo(myChild.getUid(), timeStr, classType);
				}else{
					userModel.getErrorFocusTimeInfo(user.getUid(), timeStr, classType);
				}
				break;
			}
			
		} else if (id == R.id.listView2) {
			// The item class depends on the adapter OnMessageResponse installed:
			// ErrorHomeworkAdapter for homework, review and test replies, WDZGDayAdapter for the
			// other two tabs. The casts below therefore follow curSelectType.
			switch (curSelectType) {
			case SELECT_TYPE_REVIEW:
			case SELECT_TYPE_TEST:
			case SELECT_TYPE_HOMEWORK:
				ErrorHomeworkCount errorHomeworkCount = (ErrorHomeworkCount) parent.getAdapter().getItem(position);
				Intent intent = new Intent();
				intent.setClass(this, ErrorJiZhongYingXiangQingActivity.class);
				// The homework id is sent under the same Knowledge_id key that the other branch
				// uses for a knowledge id, and curSelectType is sent alongside it.
				intent.putExtra("Knowledge_id", errorHomeworkCount.getHw_id());
				intent.putExtra("queryTime", timeStr);
				intent.putExtra("subject_id", errorHomeworkCount.getSubjectid());
				intent.putExtra("curSelectType", curSelectType);
				// With role code "3" every query targets the child, so the detail screen gets the
				// child's uid too.
				intent.putExtra("uid", "3".equals(user.getRolecode()) ? myChild.getUid() : user.getUid());
				startActivity(intent);

				break;

			default:
				// On the strength tab these rows were built from ErrorStrengthCount in
				// OnMessageResponse, so Knowledge_id carries a paper id and Knowledge_name a
				// title.
				ErrorQuestionCountModel mErrorQuestionCountModel = (ErrorQuestionCountModel) parent.getAdapter().getItem(position);
				Intent intent2 = new Intent();
				intent2.setClass(this, ErrorJiZhongYingXiangQingActivity.class);
				intent2.putExtra("Knowledge_id", mErrorQuestionCountModel.getKnowledge_id());
				intent2.putExtra("Knowledge_name", mErrorQuestionCountModel.getKnowledge_name());
				intent2.putExtra("subject_id", mErrorQuestionCountModel.getSubject_id());
				intent2.putExtra("queryTime", timeStr);
				intent2.putExtra("curSelectType", curSelectType);
				intent2.putExtra("uid", "3".equals(user.getRolecode()) ? myChild.getUid() : user.getUid());
				intent2.putExtra("uniqueKey", mErrorQuestionCountModel.getUnique_key());
				startActivity(intent2);
				break;
			}
			
		}

	}

	/**
	 * true shows the times list and hides the counts list; false does the reverse.
	 */
	private void changeListView(boolean isShowLeft) {
		if (isShowLeft) {
			this.leftListView.setVisibility(View.VISIBLE);
			this.rightListView.setVisibility(View.GONE);
		} else {
			this.leftListView.setVisibility(View.GONE);
			this.rightListView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Each category tab goes back to the times list, empties both adapters, highlights itself and
	 * requests its times. The reply then fills the left list and chains the counts request for the
	 * first time.
	 */
	@OnClick({ R.id.back, R.id.type_blcg, R.id.type_jtzy, R.id.type_qnxz, R.id.type_review, R.id.type_test, R.id.type_record })
	public void viewClick(View view) {
		int id = view.getId();
		if (id == R.id.back) {
			onBackPressed();
		} else if (myChild == null && "3".equals(user.getRolecode()) && id != R.id.type_record) {
			return;
		} else if (id == R.id.type_blcg) {
			changeListView(true);
			// Emptying both lists removes the previous category's rows before curSelectType
			// changes below, so no stale row is read with the new category's item type.
			leftListView.setAdapter(null);
			rightListView.setAdapter(null);
			switchType(SELECT_TYPE_BLCG);
			if("3".equals(user.getRolecode())){
				userModel.getErrorTimuTimes(myChild.getUid());
			}else{				
				userModel.getErrorTimuTimes(user.getUid());
			}

		} else if (id == R.id.type_jtzy) {
			changeListView(true);
			leftListView.setAdapter(null);
			rightListView.setAdapter(null);
			switchType(SELECT_TYPE_HOMEWORK);
			if("3".equals(user.getRolecode())){
				userModel.getErrorHwMuTimes(myChild.getUid());
			}else{				
				userModel.getErrorHwMuTimes(user.getUid());
			}
			
		} else if (id == R.id.type_qnxz) {
			changeListView(true);
			leftListView.setAdapter(null);
			rightListView.setAdapter(null);
			switchType(SELECT_TYPE_QNXZ);
			if("3".equals(user.getRolecode())){
				userModel.getAllStrengthFire(myChild.getUid());
			}else{				
				userModel.getAllStrengthFire(user.getUid());
			}
		} else if (id == R.id.type_review) {
			changeListView(true);
			// classType is set before the request because the same value is reused later when a
			// time is tapped in the left list.
			classType = TYPE_CLASS_REVIEW;
			switchType(SELECT_TYPE_REVIEW);
			leftListView.setAdapter(null);
			rightListView.setAdapter(null);
			if("3".equals(user.getRolecode())){
				userModel.getErrorFocusTimes(myChild.getUid(), classType);
			}else{				
				userModel.getErrorFocusTimes(user.getUid(), classType);
			}
		} else if (id == R.id.type_test) {
			changeListView(true);
			classType = TYPE_CLASS_TEST;
			switchType(SELECT_TYPE_TEST);
			leftListView.setAdapter(null);
			rightListView.setAdapter(null);
			if("3".equals(user.getRolecode())){
				userModel.getErrorFocusTimes(myChild.getUid(), classType);
			}else{				
				userModel.getErrorFocusTimes(user.getUid(), classType);
			}
		}else if (id == R.id.type_record) {
			Intent intent = new Intent(mContext, ExerciseRecordActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * Dispatches on the request URL. The four times URLs all fill the left list with strings and
	 * chain a detail request for the first time in the same category. Detail URLs close the
	 * loading dialog and fill the right list. Any failed request closes the dialog and shows a
	 * failure toast.
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (isSuccess) {
			if (url.equals(UrlConstant.errorTiMuTimesUrl) || url.equals(UrlConstant.getAllStrengthFire) || url.equals(UrlConstant.errorHwMuTimesUrl) || url.equals(UrlConstant.errorFocusTimesUrl)) {
				List<String> times = (List<String>) json;
				StringAdapter mTimesAdapter = new StringAdapter(leftListView, times);
				leftListView.setAdapter(mTimesAdapter);
				// An empty list leaves the left list blank and ends loading, because there is no
				// first time to chain.
				if (times.size() > 0) {
					// For example, a reply of ["a", "b"] sets timeStr to "a" and requests the
					// counts for "a". That reply fills the right list, which stays hidden until a
					// left-list tap calls changeListView(false) and sends its own request.
					timeStr = times.get(0);
					if (url.equals(UrlConstant.errorTiMuTimesUrl)) {
						if("3".equals(user.getRolecode())){
							userModel.getErrorTimuTimeInfo(myChild.getUid(), times.get(0));
						}else{							
							userModel.getErrorTimuTimeInfo(user.getUid(), times.get(0));
						}
						
					} else if (url.equals(UrlConstant.getAllStrengthFire)) {
						if("3".equals(user.getRolecode())){
							userModel.getStrengthErrorCount(myChild.getUid(), times.get(0));
						}else{							
							userModel.getStrengthErrorCount(user.getUid(), times.get(0));
						}
						
					} else if (url.equals(UrlConstant.errorHwMuTimesUrl)) {
						if("3".equals(user.getRolecode())){
							userModel.getErrorHwMuTimeInfo(myChild.getUid(), times.get(0));
						}else{							
							userModel.getErrorHwMuTimeInfo(user.getUid(), times.get(0));
						}
						
					} else if (url.equals(UrlConstant.errorFocusTimesUrl)) {
						if("3".equals(user.getRolecode())){
							userModel.getErrorFocusTimeInfo(myChild.getUid(), times.get(0), classType);
						}else{							
							userModel.getErrorFocusTimeInfo(user.getUid(), times.get(0), classType);
						}
					}
				} else {
					closeLoadingDialog();
				}

			} else if (url.equals(UrlConstant.errorTiMuTimeInfo)) {
				closeLoadingDialog();
				List<ErrorQuestionCountModel> mErrorQuestionCountModels = (List<ErrorQuestionCountModel>) json;
				if(mErrorQuestionCountModels != null){					
					// Rows whose knowledge name is empty or the text "null" in any case are
					// removed through the iterator, because removing from a list during a for-each
					// loop throws ConcurrentModificationException. Names ["A", "", "NULL"] leave
					// only "A".
					for (Iterator<ErrorQuestionCountModel> iterator = mErrorQuestionCountModels.iterator(); iterator.hasNext();) {
						ErrorQuestionCountModel model = iterator.next();
						if(TextUtils.isEmpty(model.getKnowledge_name()) || model.getKnowledge_name().equalsIgnoreCase("null")){
							iterator.remove();
						}
					}
				
					// The list is sorted in place and then given to the adapter; the true argument
					// turns on the redo button for each row.
					Collections.sort(mErrorQuestionCountModels, new ErrorQuestionCountModel.ErrorQuestionCountModelComparator());
					WDZGDayAdapter mTimesAdapter = new WDZGDayAdapter(this, true, mErrorQuestionCountModels);
					rightListView.setAdapter(mTimesAdapter);
				} else {
					rightListView.setAdapter(null);
				}
				
			
			} else if (url.equals(UrlConstant.errorHwMuTimeInfo) || url.equals(UrlConstant.errorFocusTimeInfo)) {
				closeLoadingDialog();

				List<ErrorHomeworkCount> mErrorHomeworkCountModels = (List<ErrorHomeworkCount>) json;
				// A null reply and an empty reply both clear the right list.
				if (mErrorHomeworkCountModels != null && mErrorHomeworkCountModels.size() > 0) {

					Collections.sort(mErrorHomeworkCountModels, new ErrorHomeworkCount.ErrorHomeworkModelComparator());
					
					ErrorHomeworkAdapter errorHomeworkAdapter = new ErrorHomeworkAdapter(this, mErrorHomeworkCountModels);
					rightListView.setAdapter(errorHomeworkAdapter);
				} else {
					rightListView.setAdapter(null);
				}

			} else if (url.equals(UrlConstant.getStrengthErrorCount)) {
				closeLoadingDialog();
				List<ErrorStrengthCount> mErrorStrengthCounts = (List<ErrorStrengthCount>) json;
				if (mErrorStrengthCounts != null && mErrorStrengthCounts.size() > 0) {
					// Strength results are copied into ErrorQuestionCountModel so that
					// WDZGDayAdapter can show them: error number becomes error_count, paper id
					// becomes knowledge_id, title becomes knowledge_name, and the unique key is
					// kept for the detail screen. No subject id is copied.
					List<ErrorQuestionCountModel> mErrorQuestionCountModels = new ArrayList<ErrorQuestionCountModel>();
					for (ErrorStrengthCount errCount : mErrorStrengthCounts) {
						ErrorQuestionCountModel mErrorQuestionCountModel = new ErrorQuestionCountModel();
						mErrorQuestionCountModel.setError_count(errCount.getErrorNum());
						mErrorQuestionCountModel.setKnowledge_id(errCount.getPaperId());
						mErrorQuestionCountModel.setKnowledge_name(errCount.getTitle());
						mErrorQuestionCountModel.setUnique_key(errCount.getUniqueKey());
						
						mErrorQuestionCountModels.add(mErrorQuestionCountModel);
					}
					Collections.sort(mErrorQuestionCountModels, new ErrorQuestionCountModel.ErrorQuestionCountModelComparator());
					// Built with the two-argument constructor, so the redo button stays hidden on
					// these rows.
					WDZGDayAdapter mTimesAdapter = new WDZGDayAdapter(this, mErrorQuestionCountModels);
					rightListView.setAdapter(mTimesAdapter);

				} else {
					rightListView.setAdapter(null);
				}
				
			} else if (url.startsWith(UrlConstant.getMyChild)){
				if(isSuccess){
					
					ResponseMsg<User> resp=(ResponseMsg<User>) json;
					myChild=resp.getT();
					if(myChild!=null){
						userModel.getErrorTimuTimes(myChild.getUid());
					}else{
						closeLoadingDialog();
						ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
					}
				}else{
					ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
				}
			}

		} else {
			// Covers every request URL, including the getMyChild call and the chained detail
			// requests.
			closeLoadingDialog();
			ToastUtil.show(ErrorJiZhongYingNewActivity.this, getResources().getString(R.string.tip_get_data_failure));
		}

	}

	/**
	 * 错题统计适配器（SELECT_TYPE_BLCG、SELECT_TYPE_QNXZ）
	 */
	public class WDZGDayAdapter extends BaseAdapter {

		/**
		 * The constructor stores the caller's list, so rows appear in the order and filtering that
		 * OnMessageResponse applied before building the adapter.
		 */
		List<ErrorQuestionCountModel> mErrorQuestionCountModels;
		Activity sActivity;
		/**
		 * Controls the redo button. Only the three-argument constructor sets it; otherwise rows
		 * hide the button.
		 */
		boolean mIsNeedDispalyRedo = false;

		public WDZGDayAdapter(Activity activity, List<ErrorQuestionCountModel> mErrorQuestionCountModels) {
			this.sActivity = activity;
			this.mErrorQuestionCountModels = mErrorQuestionCountModels;
		}

		public WDZGDayAdapter(Activity activity, boolean isNeedDisplayRedo, List<ErrorQuestionCountModel> mErrorQuestionCountModels) {
			this.sActivity = activity;
			this.mErrorQuestionCountModels = mErrorQuestionCountModels;
			mIsNeedDispalyRedo = isNeedDisplayRedo;
		}

		@Override
		public int getCount() {
			return mErrorQuestionCountModels.size();
		}

		@Override
		public Object getItem(int position) {
			return mErrorQuestionCountModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reuses convertView and its holder tag to avoid repeated findViewById calls. The
			// second line's label and the extra button depend on the activity's curSelectType,
			// which is read each time a row is bound.
			HodlerView mHodlerView = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.adpter_error_jzy_item_new, null);
				mHodlerView = new HodlerView();
				mHodlerView.item1 = (TextView) convertView.findViewById(R.id.item_1);
				mHodlerView.item2 = (TextView) convertView.findViewById(R.id.item_2);
				mHodlerView.item3 = (TextView) convertView.findViewById(R.id.item_3);
				mHodlerView.item4 = (TextView) convertView.findViewById(R.id.item_4);
				mHodlerView.item_5 = (TextView) convertView.findViewById(R.id.item_5);
				convertView.setTag(mHodlerView);
			} else {
				mHodlerView = (HodlerView) convertView.getTag();
			}

			// Concatenating with an empty string turns a null name into the text "null" instead of
			// throwing.
			mHodlerView.item1.setText("" + mErrorQuestionCountModels.get(position).getKnowledge_name());
			
			switch (curSelectType) {
			case SELECT_TYPE_BLCG:
				mHodlerView.item2.setText(getResources().getString(R.string.tips_error_camp_amount)
						+ mErrorQuestionCountModels.get(position).getError_count());
				
				mHodlerView.item_5.setVisibility(View.VISIBLE);
				mHodlerView.item_5.setText(getResources().getString(R.string.tips_error_camp_eradicate_difficulty));
				// The listener captures the final position, so each bind installs one that opens
				// EradicateBlindSpotActivity for this row. The knowledge id and name are both sent
				// as strings.
				mHodlerView.item_5.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// 消除盲点
						Log.i(TAG, "======>>>消除盲点");
						Intent intent = new Intent(sActivity, EradicateBlindSpotActivity.class);
						intent.putExtra("knowledge_id", mErrorQuestionCountModels.get(position).getKnowledge_id()+"");
						intent.putExtra("knowledge_name", mErrorQuestionCountModels.get(position).getKnowledge_name() + "");
						sActivity.startActivity(intent);
					}
				});
				break;
				
			case SELECT_TYPE_HOMEWORK:
				mHodlerView.item2.setText(getResources().getString(R.string.tips_error_camp_error_blank)
						+ mErrorQuestionCountModels.get(position).getError_count());
				break;
			case SELECT_TYPE_QNXZ:
				mHodlerView.item2.setText(getResources().getString(R.string.tips_error_camp_amount)
						+ mErrorQuestionCountModels.get(position).getError_count());
				break;
			default:
				break;
			}
			

			// The redo listener sends this row's knowledge id under the key knowdlegeid, which is
			// spelled as shown, to ErrorJiZhongYingRedoActivity.
			if (mIsNeedDispalyRedo) {
				mHodlerView.item4.setVisibility(View.VISIBLE);
				mHodlerView.item4.setText("重做");
				mHodlerView.item4.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(WDZGDayAdapter.class.getSimpleName(), "======>>>mHodlerView.item4 onclick");
						Intent intent = new Intent(ErrorJiZhongYingNewActivity.this, ErrorJiZhongYingRedoActivity.class);
						intent.putExtra("knowdlegeid", mErrorQuestionCountModels.get(position).getKnowledge_id());
						sActivity.startActivity(intent);
						
					}
				});
			} else {
				mHodlerView.item4.setVisibility(View.GONE);
			}

			mHodlerView.item3.setText(getResources().getString(R.string.tips_error_camp_error_details));
			mHodlerView.item4.setText("重做");
			return convertView;
		}

		private class HodlerView {
			TextView item1;
			TextView item2;
			TextView item3; // 查看错题
			TextView item_5;
			TextView item4; // 重做

		}
	}

	/**
	 * 错题集适配器
	 * 
	 */

	class ErrorHomeworkAdapter extends BaseAdapter {

		/**
		 * Filled from the homework and focus-time replies, already sorted with
		 * ErrorHomeworkModelComparator; the list is stored, not rebuilt.
		 */
		List<ErrorHomeworkCount> dataList;
		Activity sActivity;

		public ErrorHomeworkAdapter(Activity activity, List<ErrorHomeworkCount> list) {
			this.sActivity = activity;
			this.dataList = list;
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
			HolderView holderView;
			if (convertView == null) {
				convertView = sActivity.getLayoutInflater().inflate(R.layout.adapter_error_homework_item_new, null);
				holderView = new HolderView();
				holderView.item_title = (TextView) convertView.findViewById(R.id.item_title);
				holderView.item_1 = (TextView) convertView.findViewById(R.id.item_1);
				holderView.item_2 = (TextView) convertView.findViewById(R.id.item_2);
				holderView.item_3 = (TextView) convertView.findViewById(R.id.item_3);
				convertView.setTag(holderView);
			} else {
				holderView = (HolderView) convertView.getTag();
			}

			// When this entry is null, the texts already on a recycled view are left as they were.
			ErrorHomeworkCount errorHomeworkCount = dataList.get(position);
			if (errorHomeworkCount != null) {
				
				String subject = "";
				// Subject ids 1, 2 and 3 each select a string resource; any other id leaves
				// subject empty, so item_1 shows only the suffix text.
				switch (errorHomeworkCount.getSubjectid()) {
				case 1:
					subject = getResources().getString(R.string.catena_language);
					break;
				case 2:
					subject = getResources().getString(R.string.catena_math);
					break;
				case 3:
					subject = getResources().getString(R.string.catena_english);
					break;
				}
				
				// A null name, or one that trims to "null", is shown blank; other names are shown
				// untrimmed, so " Unit 3 " keeps its spaces.
				holderView.item_title.setText(errorHomeworkCount.getHomework_name() == null ? "" : 
					"null".equals(errorHomeworkCount.getHomework_name().trim()) ? "" : errorHomeworkCount.getHomework_name());
				holderView.item_1.setText(subject + getResources().getString(R.string.tips_error_camp_error_consolidating));
				// Shown as the amount label followed by the count, for example the label then 4
				// for four errors.
				holderView.item_2.setText(getResources().getString(R.string.tips_error_camp_amount) + errorHomeworkCount.getError_count());
				holderView.item_3.setText(getResources().getString(R.string.tips_error_camp_error_details));

			}
			return convertView;
		}

		private class HolderView {
			TextView item_title;
			TextView item_1;
			TextView item_2;
			TextView item_3; // 查看错题
		}

	}

}
