/*
 * A dialog for choosing a start and end time, each picked through a 24-hour TimePickerDialog and
 * shown as "HH:mm" text. show() builds the view, and that view-building step also asks UserModel
 * for the current setting. OnMessageResponse then fills the two text views, remembers the loaded
 * strings and seeds the pickers' hour and minute fields. Confirm reads the text views, refuses
 * empty or unchanged values, and submits through UserModel; a success response for
 * SET_GAME_VOICE_URL closes the dialog.
 */
package com.app.star.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.LimitSetting;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

public class ReqSetPadUseTimeDialog extends Dialog implements BusinessResponse {
	
	public static final String TAG = ReqSetPadUseTimeDialog.class.getSimpleName();
	
	private TextView tv_pad_use_starttime;
	private TextView tv_pad_use_endtime;
	
	/**
	 * Last values loaded from the server, kept empty until a load succeeds; confirm compares
	 * against them to refuse an unchanged submission.
	 */
	private String strStartTime = "";
	private String strEndTime = "";
	
	/**
	 * These four fields are the times each picker opens at: 00:00 and 23:59 until the user picks a
	 * time or a load replaces them.
	 */
	private int startHourOfDay = 0;
	private int startMinute = 0;
	
	private int endHourOfDay = 23;
	private int endMinute = 59;
	
	private Activity mActivity;
	UserModel userModel;
	User user;

	/**
	 * Registers this dialog to receive UserModel responses and reads the current user, whose uid
	 * both the load and the submit requests use.
	 */
	public ReqSetPadUseTimeDialog(Activity act) {
		super(act, R.style.style_tran_dialog);
		this.mActivity = act;
		userModel = new UserModel(mActivity);
		userModel.addResponseListener(this);
		user = DataUtils.getUser(mActivity);
	}
	
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}
	
	/**
	 * Runs on every show(), so each show inflates a fresh layout, rewires the listeners and sends
	 * a new load request.
	 */
	protected void setView() {
		View view = View.inflate(mActivity, R.layout.dialog_req_set_pad_usetime, null);
		
		tv_pad_use_starttime = (TextView) view.findViewById(R.id.tv_pad_use_starttime);
		
		tv_pad_use_endtime = (TextView) view.findViewById(R.id.tv_pad_use_endtime);
		
		tv_pad_use_starttime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The final true selects 24-hour mode; the picker opens at the last picked or
				// loaded start time.
				new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						Log.i(TAG, "======>>>tv_select_starttime onTimeSet");
						String startTime = formateTime(hourOfDay, minute);
						tv_pad_use_starttime.setText(startTime);
						{
							// Parsing the formatted text again keeps the fields equal to what is
							// shown: 9 and 5 become "09:05" and then {9, 5}.
							int[] startTimeArray = parseTimeStr(startTime);
							startHourOfDay = startTimeArray[0];
							startMinute = startTimeArray[1];
						}
					}
				}, startHourOfDay, startMinute, true).show();
			}
		});
		tv_pad_use_endtime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						Log.i(TAG, "======>>>tv_pad_use_endtime onTimeSet");
						String endTime = formateTime(hourOfDay, minute);
						tv_pad_use_endtime.setText(endTime);
						{
							int[] endTimeArray = parseTimeStr(endTime);
							endHourOfDay = endTimeArray[0];
							endMinute = endTimeArray[1];
						}
					}
				}, endHourOfDay, endMinute, true).show();
			}
		});
		
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text views are read rather than the int fields, so a time filled in from the
				// server is submitted as shown even if no picker was opened.
				String startTime = tv_pad_use_starttime.getText().toString();
				String endTime = tv_pad_use_endtime.getText().toString();
				if(TextUtils.isEmpty(startTime)) {
					ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_spirit_ym_setting_pad_use_start_time));
					return;
				} else if(TextUtils.isEmpty(endTime)) {
					ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_spirit_ym_setting_pad_use_end_time));
					return;
				} else if(strStartTime.equals(startTime) && strEndTime.equals(endTime)) {
					ToastUtil.show(mActivity, "设置时间没有变化，请重新设置！");
					ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_spirit_ym_setting_time_no_change));
					return;
				}
				// The submit goes through a new UserModel that also reports to this dialog, so its
				// response lands in OnMessageResponse.
				userModel = new UserModel(mActivity);
				userModel.addResponseListener(ReqSetPadUseTimeDialog.this);
				userModel.setYiLeYuanManagerDate2(user.getUid(), 3, 0, startTime, endTime);
				
			}
		});
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ReqSetPadUseTimeDialog.this.dismiss();
			}
		});
		// The reply arrives later in OnMessageResponse, which writes into the text views assigned
		// above.
		userModel.getYiLeYuanManagerDate2(user.getUid(), 3);
		
		setContentView(view);
	}
	
	@Override
	public void show() {
		// setView must come first so the content view exists before the dialog is displayed.
		setView();
		super.show();
	}
	
	/**
	 * Pads hour and minute to two digits each: 7 and 3 give "07:03", 14 and 30 give "14:30".
	 */
	private String formateTime(int hourOfDay, int minute) {
		String strHourOfDay = String.valueOf(hourOfDay);
		if(strHourOfDay.length() == 1) {
			strHourOfDay = "0" + strHourOfDay;
		}
		String strMinute = String.valueOf(minute);
		if(strMinute.length() == 1) {
			strMinute = "0" + strMinute;
		}
		return new StringBuilder(String.valueOf(strHourOfDay)).append(":").append(strMinute).toString();
	}
	
	/**
	 * Null or empty input gives {0, 0}. Otherwise it splits on ':', so "08:45" gives {8, 45}. Text
	 * without a colon throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
	 * NumberFormatException.
	 */
	private int[] parseTimeStr(String strTime) {
		int[] timeArray = null;
		if(strTime == null || "".equals(strTime)) {
			timeArray = new int[]{0, 0};
			return timeArray;
		}
		timeArray = new int[2];
		String[] strTimeArray = strTime.split(":");
		timeArray[0] = Integer.valueOf(strTimeArray[0]) ;
		timeArray[1] = Integer.valueOf(strTimeArray[1]) ;
		return timeArray;
	}
	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if(UrlConstant.SET_GAME_VOICE_URL.equals(url)) {
			// Only success closes the dialog; after a failure it stays open so the user can try
			// again.
			if(isSuccess) {
				ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_spirit_ym_setting_success));
				dismiss();
			} else {
				ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_spirit_ym_setting_failure));
			}
		} else if(UrlConstant.GETYILEYUANMANAGER.equals(url)) {
			if(isSuccess) {
				LimitSetting limitSetting = (LimitSetting) json;
				if(limitSetting != null ) {
					tv_pad_use_starttime.setText(limitSetting.getStart_time());
					tv_pad_use_endtime.setText(limitSetting.getEnd_time());
					// Null times are stored as empty strings, so the unchanged check can call
					// equals on them and parseTimeStr turns them into 0:00.
					strStartTime = limitSetting.getStart_time() == null ? "" : limitSetting.getStart_time();
					strEndTime = limitSetting.getEnd_time() == null ? "" : limitSetting.getEnd_time();
					{
						int[] startTimeArray = parseTimeStr(strStartTime);
						int[] endTimeArray = parseTimeStr(strEndTime);

						// Seeds both pickers with the loaded times, so the next picker opens at
						// the saved value.
						startHourOfDay = startTimeArray[0];
						startMinute = startTimeArray[1];
						
						endHourOfDay = endTimeArray[0];
						endMinute = endTimeArray[1];
					}
				}
			}
		}
	}
}
