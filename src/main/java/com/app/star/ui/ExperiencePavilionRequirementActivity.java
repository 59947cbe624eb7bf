/*
 * Collects a course requirement as free text, a date and a class type, and submits them with the
 * user's uid through UserModel. The type dialog and the date picker fill mClassType and tv_time.
 * The submit click reads the text field and tv_time again and checks them in the order text, date,
 * type, showing a tip only for the first one missing. The reply arrives in OnMessageResponse,
 * which closes the screen on success and stays on it with a failure tip otherwise.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Calendar;

/**
 * @功能：体验馆 --需求页面（好学会）
 */
public class ExperiencePavilionRequirementActivity extends BaseActivity implements BusinessResponse {
	private static final String TAG = ExperiencePavilionRequirementActivity.class.getSimpleName();

	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_type)
	private TextView tv_type;
	@ViewInject(R.id.tv_time)
	private TextView tv_time;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;// 返回事件
	@ViewInject(R.id.et_content)
	EditText et_content;

	private User currentUser;
	private ProgressDialog dlg;
	private UserModel mUserModel;
	private String mRequireTime;
	private String mSubmitContent;
	/**
	 * The value stays -1 until a type is picked. The dialog stores the codes 1, 2 or 3 rather than
	 * the list position, and submit is refused while the value is -1.
	 */
	private int mClassType = -1;

	/**
	 * These are display labels, in the same order as the codes 1 to 3 that
	 * showChooseClassTypeDialog maps them to.
	 */
	String mClassTypeArray[] = new String[] { "好成绩", "兴趣班", "好习惯，好素养" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_pavilion_requirement);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		// Only the uid is used, and only at submit time.
		currentUser = DataUtils.getUser(mContext);
	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.str_submit_course_requirment));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(getResources().getString(R.string.str_submit));
		}
	}

	@Override
	public void dimissDlg() {
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		dimissDlg();
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);
	}

	/* 返回事件 */
	@OnClick({ R.id.btn_left, R.id.tv_more, R.id.tv_time, R.id.tv_type })
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_type:
			showChooseClassTypeDialog();
			break;
		case R.id.tv_time:
			showDatePickerDialog(Calendar.getInstance());
			break;
		case R.id.tv_more:
			Log.i(TAG, "tv_more======>>>提交需求");
			mSubmitContent = et_content.getText().toString().trim();
			// The date comes from tv_time rather than mRequireTime, so it counts only once the
			// picker has written it. Trimming makes whitespace-only input count as missing.
			mRequireTime = tv_time.getText().toString().trim();
			if (mSubmitContent == null || mSubmitContent.equals("")) {
				ToastUtil.show(this, getResources().getString(R.string.tip_please_submit_your_requirement));
			} else if (mRequireTime == null || mRequireTime.equals("")) {
				ToastUtil.show(this, getResources().getString(R.string.tip_please_choose_your_require_time));
			} else if (mClassType == -1) {
				ToastUtil.show(this, getResources().getString(R.string.tip_please_choose_your_class_type));
			} else {
				mUserModel.submitSpecificationInfo(currentUser.getUid(), mSubmitContent, mRequireTime, mClassType);
			}
			break;
		default:
			break;
		}
	}

	private void showChooseClassTypeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_subject))
				.setSingleChoiceItems(mClassTypeArray, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:// 好成绩
							mClassType = 1;
							tv_type.setText(mClassTypeArray[0]);
							break;
						case 1:// 兴趣班
							mClassType = 2;
							tv_type.setText(mClassTypeArray[1]);
							break;
						case 2:// 好习惯，好素养
							mClassType = 3;
							tv_type.setText(mClassTypeArray[2]);
							break;
						default:
							break;
						}
					}
				}).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(TAG, "======>>>选择课程类型 ");
					}
				});

		AlertDialog mAsk = builder.create();
		mAsk.show();

	}

	/** 显示时间选择对话框 */
	private void showDatePickerDialog(Calendar cal) {
		// The picker opens on today's date. Calendar.MONTH is zero-based, which is the same form
		// the picker expects.
		DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, onDateSetListener, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		mDatePickerDialog.show();
	}

	/** 日期选择监听器 */
	private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			// The month is zero-based, hence the +1, and nothing is zero-padded, so month index 0
			// and day 7 of year Y give Y-1-7.
			mRequireTime = new StringBuilder(String.valueOf(year)).append("-").append(monthOfYear + 1).append("-")
					.append(dayOfMonth).toString();
			tv_time.setText(mRequireTime);
		}
	};

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The dialog is dismissed for every reply, and replies to other URLs are otherwise
		// ignored.
		dimissDlg();
		if (isSuccess) {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=submitSpecifications".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_submit_success));
				finish();
			}
		} else {
			if ("http://client.app-host.example/ws/aflatunLesson.do?action=submitSpecifications".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_submit_failure));
			}
		}
	}
}
