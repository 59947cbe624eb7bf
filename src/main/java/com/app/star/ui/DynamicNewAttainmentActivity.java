/*
 * Shows a page of habit evaluation items as rows with four choices worth 10, 7, 4 and 0 points,
 * lets the logged-in user answer each item, and totals that user's scores. Role code "3" reads and
 * writes the parent answer of each item and "4" the own answer. initData asks the server to
 * generate the current list, or loads a history record named in the intent, and OnMessageResponse
 * chains the list request, renders rows and stores the linked child. Each row has its own listener
 * and model, so a tap submits that row's answer and then reloadUI2 refetches everything.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.DynamicEvaluation;
import com.app.star.pojo.DynamicEvaluationSelection;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;
import java.util.List;

public class DynamicNewAttainmentActivity extends MyBaseFragmentActivity implements BusinessResponse {
	private static final String TAG = DynamicNewAttainmentActivity.class.getSimpleName();
	
	private UserModel mUserModel;
	
	/**
	 * Never changed in this class, so only the first page is ever requested.
	 */
	private int mPageNum = 1;
	int mEvaluationTypeIndex = -1;
	
	String mEvaluationDuration = ""; // 标记当前评价的日期
	
	/**
	 * Last list page received; fillUI sums the totals from this field, and it stays null until the
	 * first successful list reply.
	 */
	List<DynamicEvaluation> mDynamicEvaluationList = null;
	/**
	 * -1 means the current evaluation is shown; any other value comes from the intent extra and
	 * makes initData and reloadUI2 load that history record instead.
	 */
	int mHistoryId = -1;
	/**
	 * Selects the generation type initData requests: "4" sends 2 and any other value sends 4.
	 * After the generation reply it is flipped so reloadUI2 keeps asking for the same list type
	 * that was just loaded.
	 */
	String mDynamicType = "4";
	boolean mIsFirstLoad = true;
	
	@ViewInject(R.id.btn_left) private ImageButton btn_left;
	@ViewInject(R.id.tv_title) private TextView tv_title;
	@ViewInject(R.id.tv_date) private TextView tv_date;
	
	@ViewInject(R.id.tv_parents) private TextView tv_parents;
	@ViewInject(R.id.iv_parents) private ImageView iv_parents;
	@ViewInject(R.id.tv_children) private TextView tv_children;
	@ViewInject(R.id.iv_children) private ImageView iv_children;
	
	@ViewInject(R.id.rl_parents) private RelativeLayout rl_parents;
	@ViewInject(R.id.rl_children) private RelativeLayout rl_children;
	
	@ViewInject(R.id.ll_content) private LinearLayout ll_content;
	
	@ViewInject(R.id.tv_total_parent) private TextView tv_total_parent;
	@ViewInject(R.id.tv_total_self) private TextView tv_total_self;
	
	String[] mEvaluationTypeArray;
	
	private User mCurrentUser; // 当前登录的用户（家长或孩子）
	private User mChild; // 关联孩子

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_new_attainment);
		// Fields marked with ViewInject are null until this call, so initView and initData must
		// run after it.
		ViewUtils.inject(this);
		initView();
		// The children tab starts selected; initData reads mDynamicType, so it is set before that
		// call.
		mDynamicType = "4";
		iv_children.setVisibility(View.VISIBLE);
		iv_parents.setVisibility(View.INVISIBLE);
		initData();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
	}

	private void initData() {
		tv_title.setText("三好动态评价");
		mEvaluationTypeArray = getResources().getStringArray(R.array.arrray_evaluation_type);
		mCurrentUser = DataUtils.getUser(mContext);
		
		mHistoryId = getIntent().getIntExtra("PARAM_LIST_EVALUATION_HISTORY", -1);
		
		// Both branches differ only in the generation type they request: 2 here, 4 in the else
		// branch.
		if(mDynamicType.equals("4")) {
			if(mChild != null) {
				updateTitle(mChild);
			}
			// Old rows are removed now because the list reply only appends rows and never clears
			// them.
			ll_content.removeAllViews();
			// Current mode: the list is not requested here; it is requested only when the
			// autoGeneration reply arrives in OnMessageResponse.
			if(mHistoryId == -1) {
				mUserModel = new UserModel(mContext);
				mUserModel.addResponseListener(this);
				showDlg();
				mUserModel.autoGeneration(2);
				// Role "3" also fetches the linked child, whose reply is stored in mChild.
				if(mCurrentUser != null && mCurrentUser.getRolecode().equals("3")) {
					mUserModel.getMyChild(""+mCurrentUser.getUid());
				}
				updateTitle(mCurrentUser);
			} else { // 历史动态评价记录
				mUserModel = new UserModel(mContext);
				mUserModel.addResponseListener(this);
				showDlg();
				// History mode skips generation, so mDynamicType is not flipped; reloadUI2 checks
				// mHistoryId first and keeps reloading this same record.
				mUserModel.getHabitEvaluationList(mPageNum, 2, mHistoryId);
				if(mCurrentUser != null && mCurrentUser.getRolecode().equals("3")) {
					mUserModel.getMyChild(""+mCurrentUser.getUid());
				}
				updateTitle(mCurrentUser);
				tv_title.setText(getResources().getString(R.string.title_evaluation_history_list));
				tv_date.setText(mEvaluationDuration == null ? "" : mEvaluationDuration);
			}
			
		} else {
			if(mChild != null) {
				updateTitle(mChild);
			}
			ll_content.removeAllViews();
			if(mHistoryId == -1) {
				mUserModel = new UserModel(mContext);
				mUserModel.addResponseListener(this);
				showDlg();
				mUserModel.autoGeneration(4);
				if(mCurrentUser != null && mCurrentUser.getRolecode().equals("3")) {
					mUserModel.getMyChild(""+mCurrentUser.getUid());
				}
				updateTitle(mCurrentUser);
			} else { // 历史动态评价记录
				mUserModel = new UserModel(mContext);
				mUserModel.addResponseListener(this);
				showDlg();
				mUserModel.getHabitEvaluationList(mPageNum, 2, mHistoryId);
				if(mCurrentUser != null && mCurrentUser.getRolecode().equals("3")) {
					mUserModel.getMyChild(""+mCurrentUser.getUid());
				}
				updateTitle(mCurrentUser);
				tv_title.setText(getResources().getString(R.string.title_evaluation_history_list));
				tv_date.setText(mEvaluationDuration == null ? "" : mEvaluationDuration);
			}
		}	
	}
	
	private void updateTitle(User user) {
		User u = null;
		if(mCurrentUser != null && mCurrentUser.getRolecode().equals("4")) {
			u = mCurrentUser;
		} else {
			u = mChild;
		}
	}

	private void initView() {
		String dateStr = getResources().getString(R.string.str_now_day);
		// Calendar months are zero-based, so one is added: on 5 March the strings passed are the
		// year, "3" and "5".
		dateStr = String.format(dateStr, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), 
				String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1),
				String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
		tv_date.setText(dateStr);
	}
	
	/**
	 * Each tab tap sets the marker images and the type, then reruns initData, which clears the
	 * rows and starts a new request.
	 */
	@OnClick({R.id.btn_left, R.id.rl_parents, R.id.rl_children})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.rl_children:
			iv_children.setVisibility(View.VISIBLE);
			iv_parents.setVisibility(View.INVISIBLE);
			mDynamicType = "4";
			initData();
			
			if (mIsFirstLoad) {
				updateTitle(mCurrentUser);
				mIsFirstLoad = false;
			} else{
				updateTitle(mCurrentUser);
				mIsFirstLoad = true;
			}
			
			break;
		case R.id.rl_parents:
			iv_children.setVisibility(View.INVISIBLE);
			iv_parents.setVisibility(View.VISIBLE);
			// Type "3" makes initData request autoGeneration(4); its reply then loads list type 4
			// and sets mDynamicType back to "4".
			mDynamicType = "3";
			initData();
			break;

		default:
			break;
		}
	}
	
	private void showAddEvaluationDialog() {
		View contentView =  View.inflate(mContext, R.layout.view_add_dynamic_evaluation, null);
		final TextView tv_type = (TextView) contentView.findViewById(R.id.tv_type);
		final EditText et_content = (EditText) contentView.findViewById(R.id.et_content);
		tv_type.setVisibility(View.GONE);
		tv_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEvaluationTypeDialog(tv_type);
			}
		});
		
		AlertDialog alertDialog = new AlertDialog
				.Builder(mContext)
				.setTitle(getResources().getString(R.string.tip_add_evaluation))
				.setView(contentView)
				.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String content = et_content.getText().toString().trim();
						if(TextUtils.isNullOrEmpty(content)) {
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_please_input_your_comment));
						} else {
							showDlg();
							if(!mDynamicType.equals("4")) { // 动态评价
								mUserModel.addHabitContent(mEvaluationTypeIndex, content, 2);
							} else {
								mUserModel.addHabitContent(mEvaluationTypeIndex, content, 4);
							}
						}
					}
				})
				.create();
		alertDialog.show();	
	}
	
	private void showEvaluationTypeDialog(final TextView tv) {
		AlertDialog.Builder builder = new AlertDialog
			.Builder(mContext)
			.setTitle(getResources().getString(R.string.tip_choose_evaluation_type))
			.setSingleChoiceItems(mEvaluationTypeArray, -1,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mEvaluationTypeIndex = which + 1;
							tv.setText(mEvaluationTypeArray[which]);
						}
					})
			.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
		builder.create().show();	
	}
	
	/**
	 * Shows the given text in a dialog whose confirm button only closes it.
	 */
	private void showInfo(String content) {
		AlertDialog.Builder builder = new AlertDialog
				.Builder(mContext)
				.setMessage(content)
				.setPositiveButton(getResources().getString(R.string.tip_sure), null);
		builder.create().show();
	}

	
	/**
	 * Appends one inflated row per item without clearing ll_content, so the rows must be cleared
	 * before the request, as initData and reloadUI2 do. mCurrentUser must be non-null here because
	 * its role code is read without a check.
	 */
	private void fillUI(List<DynamicEvaluation> target) {
		for (final DynamicEvaluation dynamicEvaluation : target) {
			
			View view = View.inflate(mContext, R.layout.view_new_table_rowtable, null);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			
			tv_content.setText(TextUtils.isNullOrEmpty(dynamicEvaluation.getContent()) ?
					"" : dynamicEvaluation.getContent());
			// Tapping the text opens the same item content in a dialog through showInfo.
			tv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showInfo(dynamicEvaluation.getContent());
				}
			});
			
			initChoiceDynamiction(view, dynamicEvaluation);
			
			ll_content.addView(view);
		}
		// The total goes into the label for the user's role and is summed over
		// mDynamicEvaluationList, which OnMessageResponse sets to this same list just before the
		// call; other role codes leave both totals untouched.
		if (mCurrentUser.getRolecode().equals("3")) {
			tv_total_parent.setText(String.valueOf(getTotalScore(mDynamicEvaluationList, mCurrentUser.getRolecode())));
		}else if(mCurrentUser.getRolecode().equals("4")){
			tv_total_self.setText(String.valueOf(getTotalScore(mDynamicEvaluationList, mCurrentUser.getRolecode())));
		}
		
	}
	
	/**
	 * Sums the points of the answer that belongs to type: "3" reads getPar_selection and "4" reads
	 * getSelection, mapping 1 to 10, 2 to 7, 3 to 4 and 4 to 0. A null or empty list, any other
	 * type, items without a selection object and values outside 1 to 4 add nothing. Example:
	 * parent answers 1, 2 and 0 with type "3" give 10 + 7 = 17, the 0 falling to default.
	 */
	private int getTotalScore(List<DynamicEvaluation> dynamicEvaluationList, String type){
		
		int totalScore = 0;
		
		if (dynamicEvaluationList != null && dynamicEvaluationList.size() != 0) {
			for (DynamicEvaluation dynamicEvaluation : dynamicEvaluationList) {
				if (type.equals("3")) { // 家长
					if (dynamicEvaluation.getDynamicEvaluationSelection() != null) {
						switch (dynamicEvaluation.getDynamicEvaluationSelection().getPar_selection()) {
						case 1:
							totalScore += 10;
							break;
						case 2:
							totalScore += 7;
							break;
						case 3:
							totalScore += 4;
							break;
						case 4:
							totalScore += 0;
							break;
						default:
							break;
						}
					} 
				}else if(type.equals("4")){
					if (dynamicEvaluation.getDynamicEvaluationSelection() != null) {
						switch (dynamicEvaluation.getDynamicEvaluationSelection().getSelection()) {
						case 1:
							totalScore += 10;
							break;
						case 2:
							totalScore += 7;
							break;
						case 3:
							totalScore += 4;
							break;
						case 4:
							totalScore += 0;
							break;
						default:
							break;
						}
					}
				}
			}	
		}
		
		return totalScore;
	}
	
	// 数据填充
	public void initChoiceDynamiction(View view, final DynamicEvaluation dynamicEvaluation) {
		// A null view, item or selection object returns before any listener is attached, so such a
		// row shows no answer and cannot submit.
		if(view == null || dynamicEvaluation == null || dynamicEvaluation.getDynamicEvaluationSelection() == null) {
			return;
		}
		
		DynamicEvaluationSelection dynamicEvaluationSelection = dynamicEvaluation.getDynamicEvaluationSelection();
		
		RadioButton rb_everyday = (RadioButton) view.findViewById(R.id.rb_everyday);
		RadioButton rb_usually = (RadioButton) view.findViewById(R.id.rb_usually);
		RadioButton rb_sometime = (RadioButton) view.findViewById(R.id.rb_sometime);
		RadioButton rb_none = (RadioButton) view.findViewById(R.id.rb_none);
		TextView tv_self_score = (TextView) view.findViewById(R.id.tv_self_score);
		TextView tv_parent_score = (TextView) view.findViewById(R.id.tv_parent_score);
		// Role "4" checks the radio from getSelection and only writes the parent answer into
		// tv_parent_score; role "3" below does the reverse. A value outside 1 to 4, such as 0 for
		// no answer yet, checks nothing and leaves the label text from the layout.
		if (mCurrentUser.getRolecode().equals("4")) {
			switch (dynamicEvaluationSelection.getSelection()) {
			case 1:
				rb_everyday.setChecked(true);
				tv_self_score.setText(String.valueOf(10));
				break;
			case 2:
				rb_usually.setChecked(true);
				tv_self_score.setText(String.valueOf(7));
				break;
			case 3:
				rb_sometime.setChecked(true);
				tv_self_score.setText(String.valueOf(4));
				break;
			case 4:
				rb_none.setChecked(true);
				tv_self_score.setText(String.valueOf(0));
				break;
			default:
				break;
			}
			switch (dynamicEvaluationSelection.getPar_selection()) {
			case 1:
				tv_parent_score.setText(String.valueOf(10));
				break;
			case 2:
				tv_parent_score.setText(String.valueOf(7));
				break;
			case 3:
				tv_parent_score.setText(String.valueOf(4));
				break;
			case 4:
				tv_parent_score.setText(String.valueOf(0));
				break;
			default:
				break;
			}
		}else if (mCurrentUser.getRolecode().equals("3")) {
			switch (dynamicEvaluationSelection.getSelection()) {
			case 1:
				tv_self_score.setText(String.valueOf(10));
				break;
			case 2:
				tv_self_score.setText(String.valueOf(7));
				break;
			case 3:
				tv_self_score.setText(String.valueOf(4));
				break;
			case 4:
				tv_self_score.setText(String.valueOf(0));
				break;
			default:
				break;
			}
			switch (dynamicEvaluationSelection.getPar_selection()) {
			case 1:
				rb_everyday.setChecked(true);
				tv_parent_score.setText(String.valueOf(10));
				break;
			case 2:
				rb_usually.setChecked(true);
				tv_parent_score.setText(String.valueOf(7));
				break;
			case 3:
				rb_sometime.setChecked(true);
				tv_parent_score.setText(String.valueOf(4));
				break;
			case 4:
				rb_none.setChecked(true);
				tv_parent_score.setText(String.valueOf(0));
				break;
			default:
				break;
			}

		}
		
		// An own answer above zero disables all four radios, so each user answers an item once; a
		// zero answer leaves them enabled for the first choice.
		if (mCurrentUser.getRolecode().equals("4")) {
			if (dynamicEvaluationSelection.getSelection() > 0) {
				rb_everyday.setEnabled(false);
				rb_usually.setEnabled(false);
				rb_sometime.setEnabled(false);
				rb_none.setEnabled(false);
			} 
		}else if (mCurrentUser.getRolecode().equals("3")) { // 家长
			if(dynamicEvaluationSelection.getPar_selection() > 0) {
				rb_everyday.setEnabled(false);
				rb_usually.setEnabled(false);
				rb_sometime.setEnabled(false);
				rb_none.setEnabled(false);
			}
		}
		
		// Listeners are attached after the setChecked calls above, so pre-filling a row does not
		// fire a submit; the four radios of a row share this one listener instance.
		MyOnCheckedChangeListener myOnCheckedChangeListener = new MyOnCheckedChangeListener(dynamicEvaluation, view);
		rb_everyday.setOnCheckedChangeListener(myOnCheckedChangeListener);
		rb_sometime.setOnCheckedChangeListener(myOnCheckedChangeListener);
		rb_usually.setOnCheckedChangeListener(myOnCheckedChangeListener);
		rb_none.setOnCheckedChangeListener(myOnCheckedChangeListener);
	}
	
	// RadioButton选择监听器
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener, BusinessResponse {
		/**
		 * Choice of the last checked radio, 1 to 4, kept so the reply handler can turn it into
		 * points after the request returns.
		 */
		int sEvaluationId = 0;
		/**
		 * Radio last checked, unchecked again if the submit fails.
		 */
		CompoundButton sButtonView;
		DynamicEvaluation sDynamicEvaluation;
		View sContentView;
		/**
		 * Own model per row, registered with this listener, so the submit reply is delivered here
		 * and updates the row that sent it.
		 */
		UserModel sUserModel;


		public MyOnCheckedChangeListener(DynamicEvaluation dynamicEvaluation, View contentView) {
			sDynamicEvaluation = dynamicEvaluation;
			sContentView = contentView;
			sUserModel = new UserModel(contentView.getContext());
			sUserModel.addResponseListener(this);
		}
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the newly checked button is handled; the unchecked callback, including the one
			// caused by setChecked(false) after a failed submit, does nothing.
			if (isChecked) {
				sButtonView = buttonView;
				switch (buttonView.getId()) {
				case R.id.rb_everyday:
					sEvaluationId = 1;
					break;
				case R.id.rb_usually:
					sEvaluationId = 2;
					break;
				case R.id.rb_sometime:
					sEvaluationId = 3;
					break;
				case R.id.rb_none:
					sEvaluationId = 4;
					break;
				default:
					break;
				}
				showDlg();
				DynamicEvaluationSelection sDynamicEvaluationSelection = sDynamicEvaluation.getDynamicEvaluationSelection();
				int evaluationId = sDynamicEvaluation.getId();
				// Role "3" keeps the stored child uid and child answer and sends its own uid with
				// the new choice as the parent answer; role "4" sends its own uid and new choice
				// as the own answer and keeps the stored parent values. Both pass the item id and
				// type 2.
				if(mCurrentUser.getRolecode().equals("3")) { // 家长登录
					// The uid goes through its string form into an Integer, so a value outside the
					// int range throws NumberFormatException.
					sUserModel.submitHabitAnswer(sDynamicEvaluationSelection.getId(), 
							sDynamicEvaluationSelection.getUid(), 
							sDynamicEvaluationSelection.getSelection(), 
							Integer.valueOf(String.valueOf(mCurrentUser.getUid())), 
							sEvaluationId, evaluationId, 2);
				}else if (mCurrentUser.getRolecode().equals("4")) {
					sUserModel.submitHabitAnswer(sDynamicEvaluationSelection.getId(), 
							Integer.valueOf(String.valueOf(mCurrentUser.getUid())),
							sEvaluationId,
							sDynamicEvaluationSelection.getPar_uid(), 
							sDynamicEvaluationSelection.getPar_selection(), evaluationId, 2);
				}
			}
		}
		
		@Override
		public void OnMessageResponse(String url, Object json, boolean isSuccess) {
			// The progress dialog is closed for every reply, but only the submit URL is acted on.
			dimissDlg();
			if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationSelection".equals(url)) { // 提交评价
				if (isSuccess) { // 提交成功
					int score = 0;
					// Same point mapping as getTotalScore: choosing rb_usually sets 2 earlier and
					// writes 7 here.
					switch (sEvaluationId) {
					case 1:
						score = 10;
						break;
					case 2:
						score = 7;
						break;
					case 3:
						score = 4;
						break;
					case 4:
						score = 0;
						break;
					default:
						break;
					}
					if (mCurrentUser.getRolecode().equals("3")) {
						TextView tv_parent_score = (TextView) sContentView.findViewById(R.id.tv_parent_score);
						tv_parent_score.setText(String.valueOf(score));
					}else if (mCurrentUser.getRolecode().equals("4")) {
						TextView tv_self_score = (TextView) sContentView.findViewById(R.id.tv_self_score);
						tv_self_score.setText(String.valueOf(score));
					}
					// Clears all rows and refetches through the activity's model; that list reply
					// rebuilds every row and the totals.
					reloadUI2();
				} else {
					// The answer was not stored, so the tapped button is cleared again.
					sButtonView.setChecked(false);
					ToastUtil.show(mContext, getResources().getString(R.string.tip_add_failure));
				}
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Replies from mUserModel are told apart by comparing the URL text; the progress dialog
		// opened before each request is closed first.
		dimissDlg();
		if(isSuccess) {
			if ("http://client.app-host.example/ws/selfCommendResults.do?action=getDyEvaluationContent&pageNumber={pageNumber}&type={type}&historyId={historyId}".equals(url)) {
				@SuppressWarnings("unchecked")
				PageBean<DynamicEvaluation> pageBean = (PageBean<DynamicEvaluation>) json;
				// A null page or null data list leaves the rows cleared and mDynamicEvaluationList
				// unchanged.
				if (pageBean != null && pageBean.getDataList() != null) {
					mDynamicEvaluationList = pageBean.getDataList();
					// An empty page leaves ll_content as it was cleared before the request, and
					// the totals are still recomputed.
					fillUI(mDynamicEvaluationList);
				}
			} else if("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationSelection".equals(url)) { // 提交选择成功
				
			}else if(UrlConstant.getMyChild.equals(url)) {
				@SuppressWarnings("unchecked")
				ResponseMsg<User> resp = (ResponseMsg<User>) json;
				if (resp != null && resp.getT() != null) {
					// Role "3" users request the child in initData; the value is only stored here.
					mChild = resp.getT();
					updateTitle(mChild);
				}
			}else if("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationContent".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_add_success));
				reloadUI2();
			}else if("http://client.app-host.example/ws/selfCommendResults.do?action=autoGeneration&type={type}".equals(url)) {
				// Generation type 2 was requested while the marker was "4", so list type 2 is
				// loaded and the marker becomes "3", the value for which reloadUI2 asks for type 2
				// again. The else branch mirrors this with type 4 and "4".
				if(mDynamicType.equals("4")) {
					showDlg();
					mUserModel.getHabitEvaluationList(mPageNum, 2);
					mDynamicType = "3";
				} else {
					showDlg();
					mUserModel.getHabitEvaluationList(mPageNum, 4);
					mDynamicType = "4";
				}
			}
		} else {
			if("http://client.app-host.example/ws/selfCommendResults.do?action=getDyEvaluationContent&pageNumber={pageNumber}&type={type}&historyId={historyId}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
			} else if("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationSelection".equals(url)) { // 提交选择
				
			}else if(UrlConstant.getMyChild.equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
			}else if("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationContent".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_add_failure));
			}else if("http://client.app-host.example/ws/selfCommendResults.do?action=autoGeneration&type={type}".equals(url)) {
				// A failed generation closes the page and shows the text carried in json when it
				// is non-empty, else the generic failure text.
				finish();
				String tip = (String) json;
				if(tip != null && !tip.equals("")) {
					ToastUtil.show(mContext, tip);
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
				}
			}
		}
	}
	
	private void reloadUI() {
		ll_content.removeAllViews();
		
		if(mDynamicType.equals("4")) {
			mUserModel.getHabitEvaluationList(mPageNum, 2);
		} else {
			mUserModel.getHabitEvaluationList(mPageNum, 4);
		}
	}
	
	/**
	 * Requests the list again after clearing the rows, choosing the history record first, then
	 * type 2 when mDynamicType is not "4" (its value after a type-2 generation), else type 4. It
	 * needs mUserModel, which initData creates.
	 */
	private void reloadUI2() {
		ll_content.removeAllViews();
		if(mHistoryId != -1) {
			mUserModel.getHabitEvaluationList(mPageNum, 2, mHistoryId);
		} else if(!mDynamicType.equals("4")) {
			mUserModel.getHabitEvaluationList(mPageNum, 2);
		} else {
			mUserModel.getHabitEvaluationList(mPageNum, 4);
		}
	}
}
