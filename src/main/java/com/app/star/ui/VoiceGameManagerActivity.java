/*
 * Edits a child's limit for either voice (type 1, counted in minutes and stepped by 10) or games
 * (any other type, counted in plays and stepped by 1). onCreate sets the labels for the type and
 * asks UserModel for the stored setting; the OK button submits the counter value with the start
 * and end times. Replies for both requests arrive in OnMessageResponse, which tells them apart by
 * URL and closes the loading dialog shown before each request. The plus and minus buttons change
 * only the counter text; nothing is sent until OK.
 */
package com.app.star.ui;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**   
 * @Description: 亿乐园管理
 *    
 */
public class VoiceGameManagerActivity extends BaseActivity implements
BusinessResponse{
	
	private static final String TAG = null;
	
	@ViewInject(R.id.tv_back)
	Button tv_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.bg_voicegame_lay)
	RelativeLayout bg_voicegame_lay;
	
	@ViewInject(R.id.voicegame_mg_resultShow)
	TextView voicegame_mg_resultShow;
	
	@ViewInject(R.id.ok_btn)
	Button ok_btn;
	
	UserModel userModel ;

	@ViewInject(R.id.voicegame_mg_jia_jianRShow)
	TextView voicegame_mg_jia_jianRShow ;
	
	@ViewInject(R.id.voicegame_mg_add)
	ImageView voicegame_mg_add ;
	
	@ViewInject(R.id.voicegame_mg_jian)
	ImageView voicegame_mg_jian ;
	
	
	@ViewInject(R.id.voicegame_add_jian_instro_txt)
	TextView voicegame_add_jian_instro_txt ;
	
	@ViewInject(R.id.voicegame_mg_result_instro)
	TextView voicegame_mg_result_instro ;
	@ViewInject(R.id.tv_select_starttime)
	TextView tv_select_starttime;
	@ViewInject(R.id.tv_select_endtime)
	TextView tv_select_endtime;
	
	@ViewInject(R.id.tv_voicegame_memo)
	TextView tv_voicegame_memo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.voicegamemanager);
		ViewUtils.inject(this);
		userModel= new UserModel(this);
		userModel.addResponseListener(this);
		// The type defaults to 1 without the "key" extra; types other than 1 and 2 keep the
		// layout's title but otherwise get the game wording.
		type = getIntent().getIntExtra("key", 1);
		if(type == 1 ){
			tv_title.setText(getResources().getString(R.string.tip_spirit_ym_video_manager));
		}else if(type==2){
			tv_title.setText(getResources().getString(R.string.tip_spirit_ym_game_manager));
		}
		//语音--儿童次数  游戏--儿童次数
		
		voicegame_add_jian_instro_txt.setText(getResources().getString(type == 1 ?R.string.childPlayVoiceNum:R.string.childPlayGameNum)) ;	
		voicegame_mg_result_instro.setText(getResources().getString(type == 1 ? R.string.childCanVoiceNum:R.string.childCanPlayGameNum)) ;

		// Starts at 0 until the stored setting arrives and overwrites it.
		voicegame_mg_jia_jianRShow.setText("0");
		
		voicegame_mg_resultShow.setText(type == 1? getResources().getString(R.string.tip_spirit_ym_null_minute): getResources().getString(R.string.tip_spirit_ym_null_time)) ;
		
		if(type==1){//只有查玩语音设置的时候 才有时间段
			tv_voicegame_memo.setText(getResources().getString(R.string.tip_spirit_ym_set_child_can_see_time));
		}
		
		User user = DataUtils.getUser(this);
		showLoadingDialog() ;
		// The loading dialog opened here is closed in OnMessageResponse.
		userModel.getYiLeYuanManagerDate2(user.getUid(),type);
		
	}

	/**
	 * 1  语音   2 游戏 
	 */
	int type = 0 ;
	
	@OnClick({ R.id.tv_back, R.id.voicegame_mg_add , R.id.voicegame_mg_jian ,R.id.ok_btn,R.id.tv_select_starttime,R.id.tv_select_endtime  })
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.tv_back:
			finish() ;
			break;
		case R.id.voicegame_mg_add:
			// The counter text is the only store of the value, e.g. 30 becomes 40 for voice or 31
			// for games.
			int r = Integer.parseInt(voicegame_mg_jia_jianRShow.getText().toString()) ;
			if(type == 1 ){
				r = r + 10 ;
			}else{	
				r = r+1 ;
			}
			voicegame_mg_jia_jianRShow.setText(String.valueOf(r)) ;
			break;
		case R.id.voicegame_mg_jian:
			int r2 = Integer.parseInt(voicegame_mg_jia_jianRShow.getText().toString()) ;
			if(type == 1 ){
				r2 = r2 - 10 ;
			}else{	
				r2 = r2-1 ;			
			}
			// Clamped so the value never goes negative, e.g. 5 minus 10 gives 0.
			if(r2 < 0 ) r2 = 0 ;
			voicegame_mg_jia_jianRShow.setText(String.valueOf(r2)) ;
			break;
			
		case R.id.ok_btn:
			showLoadingDialog("正在提交数据") ;
			User user = DataUtils.getUser(this);
			// The counter is submitted as shown; the result label is only updated when the save
			// reply succeeds.
			int c = Integer.parseInt(voicegame_mg_jia_jianRShow.getText().toString()) ;
			
			userModel.setYiLeYuanManagerDate2(user.getUid() , type ,c,tv_select_starttime.getText().toString().trim(),tv_select_endtime.getText().toString().trim());
			break;
			
		case R.id.tv_select_starttime:
			Log.i(TAG, "======>>>tv_select_starttime");
			String st = tv_select_starttime.getText().toString().trim();
			 // Defaults to 0:00 when the field is empty; otherwise the text is read as
			 // "hour:minute", e.g. "8:30" gives 8 and 30.
			 int[] start_a = new int[2];
			if(!TextUtils.isEmpty(st)){
				
				String[] tarr = st.split(":");
				 start_a[0] = Integer.parseInt(tarr[0].trim());
				 start_a[1] = Integer.parseInt(tarr[1].trim());
			}
			new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					Log.i(TAG, "======>>>tv_select_starttime onTimeSet");
					 // Written without zero padding, e.g. 8:05 shows as "8:5"; the split on ":"
					 // above still reads it back.
					 tv_select_starttime.setText(hourOfDay+":"+minute);
				}
			},start_a[0], start_a[1], true).show();
			
			break;	
		case R.id.tv_select_endtime:
			Log.i(TAG, "======>>>tv_select_endtime");
			String ste = tv_select_endtime.getText().toString().trim();
			 // Same "hour:minute" parsing as the start time, defaulting to 0:00.
			 int[] end_a = new int[2];
			if(!TextUtils.isEmpty(ste)){
				
				String[] tarr = ste.split(":");
				end_a[0] = Integer.parseInt(tarr[0].trim());
				end_a[1] = Integer.parseInt(tarr[1].trim());
			}
			new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
				
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					Log.i(TAG, "======>>>tv_select_endtime onTimeSet");
					 tv_select_endtime.setText(hourOfDay+":"+minute);
				}
			},end_a[0], end_a[1], true).show();
			
			break;	
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean ispum) {
		closeLoadingDialog() ;
		// The stored setting fills the result label, the counter and both time fields.
		if (url.equals(UrlConstant.GETYILEYUANMANAGER)) {
			if (ispum) {
				LimitSetting limitSetting = (LimitSetting) json;
				if (limitSetting != null ) {
					// The unit suffix follows the type stored in the setting, not this screen's
					// type.
					voicegame_mg_resultShow.setText(String.valueOf(limitSetting.getTime()).concat( limitSetting.getType()==1?"分钟":"次")) ;
					voicegame_mg_jia_jianRShow.setText(String.valueOf(limitSetting.getTime()));
					tv_select_starttime.setText(String.valueOf(limitSetting.getStart_time()));
					tv_select_endtime.setText(String.valueOf(limitSetting.getEnd_time()));
				}
			}else{
				ToastUtil.show(this, getResources().getString(R.string.tip_get_data_failure)) ;
			}
		}else if(url.equals(UrlConstant.SET_GAME_VOICE_URL)){
			if (ispum) {
				// The label is rebuilt from the counter that was submitted, with the unit chosen
				// by this screen's type.
				int r = Integer.parseInt(voicegame_mg_jia_jianRShow.getText().toString()) ;
				voicegame_mg_resultShow.setText(String.valueOf(r).concat(type == 1 ?getResources().getString(R.string. tip_spirit_ym_minute):getResources().getString(R.string. tip_spirit_ym_time))) ;
			}else{
				ToastUtil.show(this, getResources().getString(R.string.tip_setting_failure)) ;
			}
		}
	}
}
