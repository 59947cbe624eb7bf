/*
 * Shows habit evaluation items grouped into six sections. Each item can be answered with one of
 * four radio choices, and the screen shows the resulting scores and totals. initData picks the
 * request path: without a history id from the intent, it asks UserModel to auto-generate entries
 * and fetches the list only once that reply arrives; with a history id, it fetches the stored list
 * at once. Replies land in OnMessageResponse, which fills the sections through fillUI; each row
 * gets its own listener and UserModel, which submit a tapped answer and then rebuild all sections
 * through reloadUI2. mDynamicType is shared by these steps and is swapped by the auto-generation
 * reply, so what it means depends on which path ran.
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
import android.widget.ScrollView;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registered as the response listener of each UserModel created in initData, so list, child,
 * content and auto-generation replies for the screen come back to OnMessageResponse.
 */
public class DynamicCommentNewActivity extends MyBaseFragmentActivity implements BusinessResponse{
	private static final String TAG = DynamicCommentNewActivity.class.getSimpleName();

	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;

	@ViewInject(R.id.iv_children)
	private ImageView iv_children;
	@ViewInject(R.id.iv_parents)
	private ImageView iv_parents;
	@ViewInject(R.id.rl_children)
	private RelativeLayout rl_children;
	@ViewInject(R.id.rl_parents)
	private RelativeLayout rl_parents;


	@ViewInject(R.id.tv_children)
	private TextView tv_children;
	@ViewInject(R.id.tv_parents)
	private TextView tv_parents;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;

	@ViewInject(R.id.tv_total_self)
	private TextView tv_total_self;
	@ViewInject(R.id.tv_total_parent)
	private TextView tv_total_parent;
	@ViewInject(R.id.common_root)
	RelativeLayout common_root;

	@ViewInject(R.id.tv_habit_learning)
	private TextView tv_habit_learning;

	@ViewInject(R.id.tv_habit_life)
	private TextView tv_habit_life;

	@ViewInject(R.id.tv_habit_friend)
	private TextView tv_habit_friend;

	@ViewInject(R.id.tv_habit_health)
	private TextView tv_habit_health;

	@ViewInject(R.id.tv_habit_behavior)
	private TextView tv_habit_behavior;

	@ViewInject(R.id.tv_habit_other)
	private TextView tv_habit_other;

	@ViewInject(R.id.sv_content)
	ScrollView sv_content;

	@ViewInject(R.id.ll_habit_learning)
	private LinearLayout ll_habit_learning;

	@ViewInject(R.id.ll_habit_life)
	private LinearLayout ll_habit_life;

	@ViewInject(R.id.ll_habit_friend)
	private LinearLayout ll_habit_friend;

	@ViewInject(R.id.ll_habit_health)
	private LinearLayout ll_habit_health;

	@ViewInject(R.id.ll_habit_behavior)
	private LinearLayout ll_habit_behavior;

	@ViewInject(R.id.ll_habit_other)
	private LinearLayout ll_habit_other;

	/**
	 * Replaced with a new instance on each initData call, so every tab tap gets a fresh model with
	 * this activity registered; the reload, switch and add methods use whichever instance is
	 * current.
	 */
	private UserModel mUserModel;

	private User mCurrentUser;
	/**
	 * Set from a successful getMyChild reply; it stays null until then, and getMyChild is only
	 * requested for role code "3".
	 */
	private User mChild;

	/**
	 * Page number sent with every list request; only its initial value 1 is used here.
	 */
	private int mPageNum=1;
	/**
	 * One-based index of the chosen evaluation type, set by showEvaluationTypeDialog; it is -1
	 * until a type is picked and is sent as -1 by showAddEvaluationDialog if none was.
	 */
	int mEvaluationTypeIndex=-1;

	String mEvaluationDuration="";
	/**
	 * Data list of the last list reply; getTotalScore reads this field, not the list handed to
	 * fillUI, so the two must be the same.
	 */
	List<DynamicEvaluation> mDynamicEvaluationList=null;

	/**
	 * Loaded in initData; the type dialog indexes into it, so it must be set before that dialog
	 * opens.
	 */
	String[] mEvaluationTypeArray;

	/**
	 * History id from the intent; -1 means none was passed, which selects the auto-generation path
	 * and changes how reloadUI2 reads mDynamicType.
	 */
	int mHistoryId=-1;

	/**
	 * Holds "4" or "3". It is set before initData to pick the request type, then swapped by the
	 * auto-generation reply, so after that reply "3" means the type-1 list is shown and "4" the
	 * type-3 list.
	 */
	String mDynamicType= "4";
	/**
	 * Toggled on each rl_children tap; both branches of that toggle call updateTitle the same way.
	 */
	boolean mIsFirstLoad =true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_new_comment);
		// Injection fills the @ViewInject fields and binds @OnClick, so it must follow
		// setContentView and come before initView, which reads those fields.
		ViewUtils.inject(this);
		initView();
		// Starts on the first tab: the "4" type and the tick on iv_children, the same state an
		// rl_children tap sets.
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

	private void initData(){
		tv_title.setText("三好动态评价");
		mHistoryId = getIntent().getIntExtra("PARAM_LIST_EVALUATION_HISTORY",-1);
		mEvaluationTypeArray = getResources().getStringArray(R.array.arrray_evaluation_type);

		// Read from stored data; a null user skips getMyChild, but fillUI and the row listeners
		// dereference it, so they need it non-null.
		mCurrentUser = DataUtils.getUser(mContext);

		// The two branches differ only in the type number sent: 1 when mDynamicType is "4",
		// otherwise 3, for both auto-generation and the history list.
		if (mDynamicType.equals("4")){
			updateTitle(mCurrentUser);
			// Clearing before the request keeps rows of the previously shown list from mixing with
			// the new ones when the reply fills the sections.
			ll_habit_learning.removeAllViews();
			ll_habit_life.removeAllViews();
			ll_habit_friend.removeAllViews();
			ll_habit_health.removeAllViews();
			ll_habit_behavior.removeAllViews();
			ll_habit_other.removeAllViews();
			// No history: ask the server to auto-generate entries. The list itself is fetched from
			// the auto-generation reply in OnMessageResponse, which also swaps mDynamicType.
			if (mHistoryId==-1) {
				mUserModel = new UserModel(mContext);
				mUserModel.addResponseListener(this);
				showDlg();
				mUserModel.autoGeneration(1);
				// getMyChild runs only for role code "3"; its reply sets mChild.
				if(mCurrentUser!=null&&mCurrentUser.getRolecode().equals("3")){
					mUserModel.getMyChild(String.valueOf(mCurrentUser.getUid()));
				}
			} else {
				// History: fetch the stored list for mHistoryId directly, so mDynamicType is not
				// swapped on this path.
				mUserModel = new UserModel(mContext);
				mUserModel.addResponseListener(this);
				showDlg();
				mUserModel.getHabitEvaluationList(mPageNum, 1,mHistoryId);
				if(mCurrentUser!=null&&mCurrentUser.getRolecode().equals("3")){
					mUserModel.getMyChild(String.valueOf(mCurrentUser.getUid()));
				}
				updateTitle(mCurrentUser);
				// Replaces the title set at the top of this method.
				tv_title.setText(getResources().getString(R.string.title_evaluation_history_list));

				// Replaces the current-day date written by initView with mEvaluationDuration, or
				// with an empty string when it is null.
				tv_date.setText(mEvaluationDuration==null?"":mEvaluationDuration);
			}
		}else {
			updateTitle(mCurrentUser);
			ll_habit_learning.removeAllViews();
			ll_habit_life.removeAllViews();
			ll_habit_friend.removeAllViews();
			ll_habit_health.removeAllViews();
			ll_habit_behavior.removeAllViews();
			ll_habit_other.removeAllViews();
			if (mHistoryId == -1) {
				mUserModel = new UserModel(mContext);
				mUserModel.addResponseListener(this);
				showDlg();
				mUserModel.autoGeneration(3);
				if (mCurrentUser != null && mCurrentUser.getRolecode().equals("3")) {
					mUserModel.getMyChild(String.valueOf(mCurrentUser.getUid()));
				}
			} else {
				mUserModel = new UserModel(mContext);
				mUserModel.addResponseListener(this);
				showDlg();
				mUserModel.getHabitEvaluationList(mPageNum, 3, mHistoryId);
				if (mCurrentUser != null && mCurrentUser.getRolecode().equals("3")) {
					mUserModel.getMyChild(String.valueOf(mCurrentUser.getUid()));
				}
				updateTitle(mCurrentUser);
				tv_title.setText(getResources().getString(R.string.title_evaluation_history_list));

				tv_date.setText(mEvaluationDuration == null ? "" : mEvaluationDuration);
			}
		}
	}

	/**
	 * 编辑当前获取的动态评价类型
     */
	@Deprecated
	private void initData(String type){
		// The parameter is not read. The type comes from the user's role code: "4" gives "4", and
		// any other code or no user gives "3".
		mHistoryId = getIntent().getIntExtra("PARAM_LIST_EVALUATION_HISTORY",-1);
		mEvaluationTypeArray = getResources().getStringArray(R.array.arrray_evaluation_type);
		mCurrentUser = DataUtils.getUser(mContext);

		if (mCurrentUser != null && mCurrentUser.getRolecode().equals("4")) {
			mDynamicType = "4";
		}else{
			mDynamicType = "3";
		}

		if (mHistoryId==-1) {
			mUserModel = new UserModel(mContext);
			mUserModel.addResponseListener(this);
			showDlg();
			mUserModel.autoGeneration(1);
			if(mCurrentUser!=null&&mCurrentUser.getRolecode().equals("3")){
				mUserModel.getMyChild(String.valueOf(mCurrentUser.getUid()));
			}
			updateTitle(mCurrentUser);
		} else {
			mUserModel = new UserModel(mContext);
			mUserModel.addResponseListener(this);
			showDlg();
			mUserModel.getHabitEvaluationList(mPageNum, 1,mHistoryId);
			if(mCurrentUser!=null&&mCurrentUser.getRolecode().equals("3")){
				mUserModel.getMyChild(String.valueOf(mCurrentUser.getUid()));
			}
			updateTitle(mCurrentUser);
			tv_title.setText(getResources().getString(R.string.title_evaluation_history_list));

			tv_date.setText(mEvaluationDuration==null?"":mEvaluationDuration);
		}



		// After the first request this clears the sections again, asks for the type-3 list with
		// the history id and swaps mDynamicType in both branches; with mHistoryId -1 the id is
		// sent as -1.
		if (mDynamicType.equals("4")){
			ll_habit_learning.removeAllViews();
			ll_habit_life.removeAllViews();
			ll_habit_friend.removeAllViews();
			ll_habit_health.removeAllViews();
			ll_habit_behavior.removeAllViews();
			ll_habit_other.removeAllViews();
			showDlg();
            mUserModel.getHabitEvaluationList(mPageNum, 3,mHistoryId);
            mDynamicType = "3";
        }else {
            ll_habit_learning.removeAllViews();
            ll_habit_life.removeAllViews();
            ll_habit_friend.removeAllViews();
            ll_habit_health.removeAllViews();
            ll_habit_behavior.removeAllViews();
            ll_habit_other.removeAllViews();
            showDlg();
            mUserModel.getHabitEvaluationList(mPageNum, 3,mHistoryId);
            mDynamicType = "4";
        }
	}


	/**
	 * Chooses the user the header refers to: the current user for role code "4", otherwise mChild,
	 * which is still null before a getMyChild reply. The choice reads mCurrentUser, not the
	 * parameter.
	 */
	private void updateTitle(User user){
		User u;
		if(mCurrentUser!=null&&mCurrentUser.getRolecode().equals("4")){
			u=mCurrentUser;
		}else{
			u=mChild;
		}
	}

	private void initView(){

		// Section headings in the order of habit types 1 to 6, the same order fillUI uses to place
		// rows.
		tv_habit_learning.setText(getResources().getString(R.string.str_habit_learning));
		tv_habit_life.setText(getResources().getString(R.string.str_habit_life));
		tv_habit_friend.setText(getResources().getString(R.string.str_habit_friend));
		tv_habit_health.setText(getResources().getString(R.string.str_habit_health));
		tv_habit_behavior.setText(getResources().getString(R.string.str_habit_behavior));
		tv_habit_other.setText(getResources().getString(R.string.str_habit_other));

		String dateStr=getResources().getString(R.string.str_now_day);
		// Calendar.MONTH counts from 0, hence the +1: on 5 March this passes the year, "3" and "5"
		// into the three placeholders of str_now_day.
		dateStr=String.format(dateStr, String.valueOf(Calendar.getInstance().get(Calendar.YEAR)),String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1),String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)));
		tv_date.setText(dateStr);
	}



	@OnClick({R.id.btn_left, R.id.rl_children,R.id.rl_parents})
	public void onClick(View v) {
		// Handles the back button and the two tab rows; each tab row reruns all of initData,
		// including a new UserModel and a fresh request.
		switch (v.getId()) {
			case R.id.btn_left:
				finish();
				break;
			case R.id.rl_children:
				iv_children.setVisibility(View.VISIBLE);
				iv_parents.setVisibility(View.INVISIBLE);
				// "4" makes initData send type 1, to auto-generation or to the history list.
				mDynamicType = "4";
				initData();
				// Both branches call updateTitle; the flag only alternates on each tap.
				if (mIsFirstLoad){
					updateTitle(mCurrentUser);
					mIsFirstLoad = false;
				}else{
					updateTitle(mCurrentUser);
					mIsFirstLoad = true;
				}
				break;
			case R.id.rl_parents:
				iv_children.setVisibility(View.INVISIBLE);
				iv_parents.setVisibility(View.VISIBLE);
				// "3" makes initData send type 3.
				mDynamicType = "3";
				initData();
				break;
			default:
				break;
		}
	}

	/**
	 * Clears the sections and requests the type-3 list for mHistoryId in both branches, then swaps
	 * mDynamicType between "4" and "3". mUserModel must already be set by initData.
	 */
	private void switchDynamicCommentList(){
		if (mDynamicType.equals("4")){
			ll_habit_learning.removeAllViews();
			ll_habit_life.removeAllViews();
			ll_habit_friend.removeAllViews();
			ll_habit_health.removeAllViews();
			ll_habit_behavior.removeAllViews();
			ll_habit_other.removeAllViews();
			showDlg();
            mUserModel.getHabitEvaluationList(mPageNum, 3, mHistoryId);
            mDynamicType = "3";
        }else {
            ll_habit_learning.removeAllViews();
            ll_habit_life.removeAllViews();
            ll_habit_friend.removeAllViews();
            ll_habit_health.removeAllViews();
            ll_habit_behavior.removeAllViews();
            ll_habit_other.removeAllViews();
            showDlg();
            mUserModel.getHabitEvaluationList(mPageNum, 3, mHistoryId);
            mDynamicType = "4";
        }
	}


	private void showAddEvaluationDialog(){
		// Input dialog for a new evaluation text; tapping the type row opens the type chooser,
		// which writes the pick into mEvaluationTypeIndex and into that row's text.
		View contentView = View.inflate(mContext, R.layout.view_add_dynamic_evaluation,null);
		final TextView tv_type = (TextView) contentView.findViewById(R.id.tv_type);
		final EditText et_content = (EditText) contentView.findViewById(R.id.et_content);
		tv_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showEvaluationTypeDialog(tv_type);
			}
		});
		AlertDialog alertDialog = new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.tip_add_evaluation))
				.setView(contentView)
				.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Trimmed text that is empty only shows a toast, and the dialog still
						// closes, since a positive button dismisses an AlertDialog.
						String content = et_content.getText().toString().trim();
						if (TextUtils.isNullOrEmpty(content)){
							ToastUtil.show(mContext,mContext.getResources().getString(R.string.tip_please_input_your_comment));
						}else{
							showDlg();
							// Follows the swapped meaning of mDynamicType: not "4" sends 1 and "4"
							// sends 3, matching the list shown after the auto-generation reply.
							// The content-submit reply then reloads through reloadUI2.
							if(!mDynamicType.equals("4")){
								mUserModel.addHabitContent(mEvaluationTypeIndex,content,1);
							}else{
								mUserModel.addHabitContent(mEvaluationTypeIndex,content,3);
							}
						}
					}
				}).create();
		alertDialog.show();
	}

	private void showEvaluationTypeDialog(final TextView tv){
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.tip_choose_evaluation_type))
				.setSingleChoiceItems(mEvaluationTypeArray,-1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is zero-based, so the stored index is one-based: picking the third
						// item stores 3 and shows mEvaluationTypeArray[2].
						mEvaluationTypeIndex = which+1;
						tv.setText(mEvaluationTypeArray[which]);
					}
				})
				.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {

					// Confirm only closes the dialog; the choice was already stored when it was
					// tapped.
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.create().show();
	}

	/**
	 * Returns, in input order, the entries whose habit type equals type; for example, types 1, 3,
	 * 1 filtered with 1 give the first and third. A type outside 1 to 6 matches no case and gives
	 * an empty list. target must be non-null, since the for-each reads it directly.
	 */
	public List<DynamicEvaluation> filter(List<DynamicEvaluation> target,int type){
		List<DynamicEvaluation> resultList = new ArrayList<DynamicEvaluation>();
		for (DynamicEvaluation dynamicEvaluation : target) {
			switch (type){
				case 1:
					if (dynamicEvaluation.getHabitType() == type){
						resultList.add(dynamicEvaluation);
					}
					break;
				case 2:
					if (dynamicEvaluation.getHabitType() == type){
						resultList.add(dynamicEvaluation);
					}
					break;
				case 3:
					if (dynamicEvaluation.getHabitType() == type){
						resultList.add(dynamicEvaluation);
					}
					break;
				case 4:
					if (dynamicEvaluation.getHabitType() == type){
						resultList.add(dynamicEvaluation);
					}
					break;
				case 5:
					if (dynamicEvaluation.getHabitType() == type){
						resultList.add(dynamicEvaluation);
					}
					break;
				case 6:
					if (dynamicEvaluation.getHabitType() == type){
						resultList.add(dynamicEvaluation);
					}
					break;
			}

		}
		return resultList;
	}

	private void showInfo(String content){
		// Shows the text in a message dialog whose only button closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setMessage(content)
				.setPositiveButton(getResources().getString(R.string.tip_sure), null);
		builder.create().show();
	}

	private void fillUI(List<DynamicEvaluation> target){

		// One row is inflated, bound and appended per entry; an entry whose habit type is outside
		// 1 to 6 is bound but added to no section. Rows are only appended, so callers clear the
		// sections first.
		for (final DynamicEvaluation dynamicEvaluation : target) {
			View view = View.inflate(mContext, R.layout.view_new_table_rowtable, null);
			TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
			// Null or empty content shows as an empty string; tapping the text opens the full
			// content in a dialog.
			tv_content.setText(TextUtils.isNullOrEmpty(dynamicEvaluation.getContent()) ? "":dynamicEvaluation.getContent());
			tv_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showInfo(dynamicEvaluation.getContent());
				}
			});

			initChoiceDynamiction(view,dynamicEvaluation);
			switch (dynamicEvaluation.getHabitType()) {
				case 1:
					ll_habit_learning.addView(view);
					break;
				case 2:
					ll_habit_life.addView(view);
					break;
				case 3:
					ll_habit_friend.addView(view);
					break;
				case 4:
					ll_habit_health.addView(view);
					break;
				case 5:
					ll_habit_behavior.addView(view);
					break;
				case 6:
					ll_habit_other.addView(view);
					break;
			}
		}

		// Only one total is updated, chosen by the user's role code; other role codes leave both
		// totals unchanged.
		if (mCurrentUser.getRolecode().equals("3")){
			tv_total_parent.setText(String.valueOf(getTotalScore(mDynamicEvaluationList, mCurrentUser.getRolecode())));
		}else if(mCurrentUser.getRolecode().equals("4")){
			tv_total_self.setText(String.valueOf(getTotalScore(mDynamicEvaluationList, mCurrentUser.getRolecode())));
		}
	}

	/**
	 * Sums points over the list, with selection values 1, 2, 3 and 4 giving 5, 3, 1 and 0. Role
	 * code "3" scores par_selection, "4" scores selection, and any other code gives 0. A null or
	 * empty list gives 0, entries without a selection object are skipped, and values outside 1 to
	 * 4 add nothing; for example, values 1, 2 and 4 sum to 8.
	 */
	private int getTotalScore(List<DynamicEvaluation> dynamicEvaluationList,String type){
		int totalScore=0;
		if(dynamicEvaluationList!=null&&dynamicEvaluationList.size()!=0){
			for(DynamicEvaluation dynamicEvaluation:dynamicEvaluationList){
				if(type.equals("3")){
					if ((dynamicEvaluation.getDynamicEvaluationSelection()!=null)){
						switch (dynamicEvaluation.getDynamicEvaluationSelection().getPar_selection()) {
							case 1:
								totalScore += 5;
								break;
							case 2:
								totalScore += 3;
								break;
							case 3:
								totalScore += 1;
								break;
							case 4:
								totalScore += 0;
								break;
						}
					}
				}else if(type.equals("4")){
					if ((dynamicEvaluation.getDynamicEvaluationSelection()!=null)){
						switch (dynamicEvaluation.getDynamicEvaluationSelection().getSelection()) {
							case 1:
								totalScore += 5;
								break;
							case 2:
								totalScore += 3;
								break;
							case 3:
								totalScore += 1;
								break;
							case 4:
								totalScore += 0;
								break;
						}
					}
				}
			}
		}
		return totalScore;
	}

	/**
	 * One instance per row, shared by that row's four radio buttons. It owns a separate UserModel,
	 * so the submit reply for this row arrives in its own OnMessageResponse, which reads the
	 * choice and button saved by the tap.
	 */
	class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener,BusinessResponse{
		int sEvaluationId = 0;
		CompoundButton sButtonView;
		DynamicEvaluation sDynamicEvaluation;
		View sContentView;
		UserModel sUserModel;

		public MyOnCheckedChangeListener(DynamicEvaluation dynamicEvaluation,View contentView){
			sDynamicEvaluation = dynamicEvaluation;
			sContentView = contentView;
			sUserModel = new UserModel(contentView.getContext());
			sUserModel.addResponseListener(this);
		}
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only the newly checked button acts; the uncheck event of the previously checked
			// button in the same group is ignored.
			if (isChecked){
				sButtonView = buttonView;
				// Button ids map to choice values 1 to 4, the same scale that
				// initChoiceDynamiction reads back.
				switch (buttonView.getId()){
					case R.id.rb_everyday: sEvaluationId =1; break;
					case R.id.rb_usually: sEvaluationId =2; break;
					case R.id.rb_sometime: sEvaluationId =3; break;
					case R.id.rb_none: sEvaluationId =4; break;
				}
				showDlg();
				DynamicEvaluationSelection sDynamicEvaluationSelection = sDynamicEvaluation.getDynamicEvaluationSelection();
				int evaluationId = sDynamicEvaluation.getId();
				// Argument order depends on the role. For "3", the stored selection and uid are
				// kept, and the user's uid and new choice fill the par slots. For "4", they fill
				// the first slots, and the stored par uid and par_selection are kept.
				if (mCurrentUser.getRolecode().equals("3")){
					sUserModel.submitHabitAnswer(sDynamicEvaluationSelection.getId(), sDynamicEvaluationSelection.getUid(), sDynamicEvaluationSelection.getSelection(), Integer.valueOf(String.valueOf(mCurrentUser.getUid())), sEvaluationId, evaluationId,1);
				}else if (mCurrentUser.getRolecode().equals("4")){
					// The uid is turned into an Integer through its text, so that text must parse
					// as an int.
					sUserModel.submitHabitAnswer(sDynamicEvaluationSelection.getId(), Integer.valueOf(String.valueOf(mCurrentUser.getUid())),sEvaluationId, sDynamicEvaluationSelection.getPar_uid(),sDynamicEvaluationSelection.getPar_selection(),evaluationId,1);
				}
			}
		}

		@Override
		public void OnMessageResponse(String url, Object json, boolean isSuccess) {
			// Dismisses the progress dialog shown by the tap before the reply is checked.
			dimissDlg();
            if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationSelection".equals(url)){
                if (isSuccess){
					int score =0;
					// Same point scale as getTotalScore: choice 2 shows 3.
					switch (sEvaluationId){
						case 1: score = 5; break;
						case 2: score = 3; break;
						case 3: score = 1; break;
						case 4: score = 0; break;
					}
					// The score goes into the column for the user's role. reloadUI2 then refetches
					// and rebuilds every section, so the totals and disabled buttons follow the
					// server's data.
					if (mCurrentUser.getRolecode().equals("3")){
						TextView tv_parent_score = (TextView) sContentView.findViewById(R.id.tv_parent_score);
						tv_parent_score.setText(String.valueOf(score));
					}else if (mCurrentUser.getRolecode().equals("4")){
						TextView tv_self_score = (TextView) sContentView.findViewById(R.id.tv_self_score);
						tv_self_score.setText(String.valueOf(score));
					}
					reloadUI2();
                }else{
					// The answer was not stored, so the tapped button is cleared again.
					sButtonView.setChecked(false);
					ToastUtil.show(mContext,getResources().getString(R.string.tip_add_failure));
                }
            }
		}
	}

	/**
	 * Shows the stored answers on a row. It checks the radio button of the answer owned by the
	 * current role, writes both score columns on the 5/3/1/0 scale, disables the buttons once that
	 * role has answered, and only then attaches the listener. Rows without a selection object are
	 * left untouched and get no listener.
	 */
	public void initChoiceDynamiction(View view,DynamicEvaluation dynamicEvaluation){
		if (view!=null&&dynamicEvaluation!=null&&dynamicEvaluation.getDynamicEvaluationSelection()!=null) {
			DynamicEvaluationSelection dynamicEvaluationSelection = dynamicEvaluation.getDynamicEvaluationSelection();
			RadioButton rb_everyday = (RadioButton) view.findViewById(R.id.rb_everyday);
			RadioButton rb_usually = (RadioButton) view.findViewById(R.id.rb_usually);
			RadioButton rb_sometime = (RadioButton) view.findViewById(R.id.rb_sometime);
			RadioButton rb_none = (RadioButton) view.findViewById(R.id.rb_none);
			TextView tv_self_score = (TextView) view.findViewById(R.id.tv_self_score);
			TextView tv_parent_score = (TextView) view.findViewById(R.id.tv_parent_score);
			// 1 ：每天
			// 2 ：经常
			// 3 ：有时
			// 4 ：无
			if (mCurrentUser.getRolecode().equals("4")){
				switch (dynamicEvaluationSelection.getSelection()) {
					case 1:
						rb_everyday.setChecked(true);
						tv_self_score.setText(String.valueOf(5));
						break;
					case 2:
						rb_usually.setChecked(true);
						tv_self_score.setText(String.valueOf(3));
						break;
					case 3:
						rb_sometime.setChecked(true);
						tv_self_score.setText(String.valueOf(1));
						break;
					case 4:
						rb_none.setChecked(true);
						tv_self_score.setText(String.valueOf(0));
						break;
				}

				switch (dynamicEvaluationSelection.getPar_selection()) {
					case 1:
						tv_parent_score.setText(String.valueOf(5));
						break;
					case 2:
						tv_parent_score.setText(String.valueOf(3));
						break;
					case 3:
						tv_parent_score.setText(String.valueOf(1));
						break;
					case 4:
						tv_parent_score.setText(String.valueOf(0));
						break;
				}
			}else if (mCurrentUser.getRolecode().equals("3")){
				switch (dynamicEvaluationSelection.getSelection()) {
					case 1:
						tv_self_score.setText(String.valueOf(5));
						break;
					case 2:
						tv_self_score.setText(String.valueOf(3));
						break;
					case 3:
						tv_self_score.setText(String.valueOf(1));
						break;
					case 4:
						tv_self_score.setText(String.valueOf(0));
						break;
				}

				switch (dynamicEvaluationSelection.getPar_selection()) {
					case 1:
						rb_everyday.setChecked(true);
						tv_parent_score.setText(String.valueOf(5));
						break;
					case 2:
						rb_usually.setChecked(true);
						tv_parent_score.setText(String.valueOf(3));
						break;
					case 3:
						rb_sometime.setChecked(true);
						tv_parent_score.setText(String.valueOf(1));
						break;
					case 4:
						rb_none.setChecked(true);
						tv_parent_score.setText(String.valueOf(0));
						break;
				}
			}
			// A stored value above 0 locks the row, so an answer can be given once per row load; 0
			// leaves the buttons enabled.
			if (mCurrentUser.getRolecode().equals("4")){
				if (dynamicEvaluationSelection.getSelection()>0) {
					rb_everyday.setEnabled(false);
					rb_usually.setEnabled(false);
					rb_sometime.setEnabled(false);
					rb_none.setEnabled(false);
				}
			}else if (mCurrentUser.getRolecode().equals("3")){
				if (dynamicEvaluationSelection.getPar_selection()>0) {
					rb_everyday.setEnabled(false);
					rb_usually.setEnabled(false);
					rb_sometime.setEnabled(false);
					rb_none.setEnabled(false);
				}
			}
			// Attached after the setChecked calls above, so restoring the stored answer does not
			// fire a submission.
			MyOnCheckedChangeListener myOnCheckedChangeListener = new MyOnCheckedChangeListener(dynamicEvaluation,view);
			rb_everyday.setOnCheckedChangeListener(myOnCheckedChangeListener);
			rb_sometime.setOnCheckedChangeListener(myOnCheckedChangeListener);
			rb_usually.setOnCheckedChangeListener(myOnCheckedChangeListener);
			rb_none.setOnCheckedChangeListener(myOnCheckedChangeListener);
		}

	}

	@Override
	public void OnMessageResponse(String url, final Object json, boolean isSuccess) {
		// Runs for every reply before dispatching on the URL, including replies that no branch
		// handles.
		dimissDlg();
		if (isSuccess){
			if ("http://client.app-host.example/ws/selfCommendResults.do?action=getDyEvaluationContent&pageNumber={pageNumber}&type={type}&historyId={historyId}".equals(url)){
                @SuppressWarnings("unchecked")
				PageBean<DynamicEvaluation> pageBean = (PageBean<DynamicEvaluation>) json;
                // A null page or null data list leaves both the sections and the totals as they
                // are.
                if (pageBean!=null&&pageBean.getDataList()!=null) {
                    mDynamicEvaluationList = pageBean.getDataList();
					// An empty page adds no rows. Because the sections were cleared before the
					// request, they then stay empty rather than keeping old rows, and the totals
					// are still recomputed.
					fillUI(mDynamicEvaluationList);
                }
			}else if("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationSelection".equals(url)){

			}else if (UrlConstant.getMyChild.equals(url)){
                @SuppressWarnings("unchecked")
                ResponseMsg<User> resp = (ResponseMsg<User>) json;
                if (resp!=null&&resp.getT()!=null) {
                    // Only a non-null user replaces mChild, and updateTitle then sees it.
                    mChild = resp.getT();
					updateTitle(mCurrentUser);
                }
            }else if("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationContent".equals(url)){
				ToastUtil.show(mContext,getResources().getString(R.string.tip_add_success));
				// Reloads through reloadUI2 so the type requested matches the list on screen.
				reloadUI2();
			}else if("http://client.app-host.example/ws/selfCommendResults.do?action=autoGeneration&type={type}".equals(url)){
                // Fetches the list matching the auto-generation type and swaps mDynamicType: "4"
                // (type 1 was sent) asks for list 1 and becomes "3"; otherwise it asks for list 3
                // and becomes "4". reloadUI2 and showAddEvaluationDialog rely on this swapped
                // value.
                if (mDynamicType.equals("4")){
                    showDlg();
                    mUserModel.getHabitEvaluationList(mPageNum, 1);
                    mDynamicType = "3";
                }else{
                    showDlg();
                    mUserModel.getHabitEvaluationList(mPageNum, 3);
                    mDynamicType = "4";
                }
            }
		}else{
            if ("http://client.app-host.example/ws/selfCommendResults.do?action=getDyEvaluationContent&pageNumber={pageNumber}&type={type}&historyId={historyId}".equals(url)){
                ToastUtil.show(mContext,getResources().getString(R.string.tip_get_data_failure));
            }else if("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationSelection".equals(url)){

            }else if (UrlConstant.getMyChild.equals(url)){
                ToastUtil.show(mContext,getResources().getString(R.string.tip_get_data_failure));
            }else if("http://client.app-host.example/ws/selfCommendResults.do?action=submitDyEvaluationContent".equals(url)){
				ToastUtil.show(mContext,getResources().getString(R.string.tip_add_failure));
			}else if("http://client.app-host.example/ws/selfCommendResults.do?action=autoGeneration&type={type}".equals(url)){
				// A failed auto-generation closes the screen. json must be a String or null here:
				// a non-empty text is shown as is, otherwise a generic failure toast appears.
				finish();
				String tip = (String) json;
				if ( tip == null || tip.equals("")){
					ToastUtil.show(mContext,getResources().getString(R.string.tip_get_data_failure));
				}else{
					ToastUtil.show(mContext,tip);
				}
            }
		}
	}

	/**
	 * Clears the sections and refetches without the history id, reading mDynamicType unswapped:
	 * "4" asks for list 1, otherwise list 3.
	 */
	private void reloadUI(){
		ll_habit_learning.removeAllViews();
		ll_habit_life.removeAllViews();
		ll_habit_friend.removeAllViews();
		ll_habit_health.removeAllViews();
		ll_habit_behavior.removeAllViews();
		ll_habit_other.removeAllViews();

        if (mDynamicType.equals("4")){
            mUserModel.getHabitEvaluationList(mPageNum, 1);
        }else{
            mUserModel.getHabitEvaluationList(mPageNum, 3);
        }
	}

	private void reloadUI2(){
		// Clears all six sections and refetches the list currently shown; mUserModel must already
		// be set by initData.
		ll_habit_learning.removeAllViews();
		ll_habit_life.removeAllViews();
		ll_habit_friend.removeAllViews();
		ll_habit_health.removeAllViews();
		ll_habit_behavior.removeAllViews();
		ll_habit_other.removeAllViews();

		// This is negated because mDynamicType was flipped in the autoGeneration reply. A value
		// other than "4" here means the type-1 list is on screen, so the reload asks for type 1
		// again.
		// A history list never goes through autoGeneration, so there mDynamicType is not flipped.
		if (mHistoryId != -1){
			mUserModel.getHabitEvaluationList(mPageNum, mDynamicType.equals("4") ? 1 : 3, mHistoryId);
		}else if (!mDynamicType.equals("4")){
			// After a first-tab load mDynamicType is "3", so this asks for list 1 again; after a
			// second-tab load it is "4", which leads to list 3.
			mUserModel.getHabitEvaluationList(mPageNum, 1);
		}else{
			mUserModel.getHabitEvaluationList(mPageNum, 3);
		}
	}

}
