/*
 * Shows six grade panels for character and sound practice. Tapping a panel records a grade from 1
 * to 6 and opens either the English drill screen or the character-and-sound screen, forwarding the
 * user id and grade. The "YYLY" extra chooses both the header background and the target screen.
 * The activity also listens to an ExerciseModel; a matching response opens the practice screen on
 * success, or shows a toast for result codes 1000 and 1001.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.pojo.ResponseData;
import com.app.star.util.DataUtils;
import com.app.star.util.JsonUtil;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;

/**
 * 炼字炼音首页
 *
 */
public class DayLianZiLianYinActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener {

	LinearLayout ib_1;
	LinearLayout ib_2;
	LinearLayout ib_3;
	LinearLayout ib_4;
	LinearLayout ib_5;
	LinearLayout ib_6;
	int gradeid;
	ExerciseModel mExerciseModel;
	private RelativeLayout mRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_lianzilianyin);
		ViewUtils.inject(this);
		initView();
		setListener();
		// The model is created after the views are wired, and replies to its requests come back
		// through OnMessageResponse below.
		mExerciseModel = new ExerciseModel(this);
		mExerciseModel.addResponseListener(this);
	}

	private void initView() {
		ib_1 = (LinearLayout) findViewById(R.id.ib_lianzilianyin_yuwen_1);
		ib_2 = (LinearLayout) findViewById(R.id.ib_lianzilianyin_yuwen_2);
		ib_3 = (LinearLayout) findViewById(R.id.ib_lianzilianyin_yuwen_3);
		ib_4 = (LinearLayout) findViewById(R.id.ib_lianzilianyin_yuwen_4);
		ib_5 = (LinearLayout) findViewById(R.id.ib_lianzilianyin_yuwen_5);
		ib_6 = (LinearLayout) findViewById(R.id.ib_lianzilianyin_yuwen_6);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.top);
        String yylx = getIntent().getStringExtra("YYLY");
        // Only the exact value "yylx_vauel" selects the English header; a missing extra or any
        // other value falls back to the character-and-sound header.
        if(!ToolsKit.isEmpty(yylx) && "yylx_vauel".equals(yylx)){//说明是英语
        	mRelativeLayout.setBackgroundResource(R.drawable.bailianchenggang_top_english);
        }else{
        	mRelativeLayout.setBackgroundResource(R.drawable.bailianchenggang_top_lianzilianyin);
        }
	}

	private void setListener() {
		ib_1.setOnClickListener(this);
		ib_2.setOnClickListener(this);
		ib_3.setOnClickListener(this);
		ib_4.setOnClickListener(this);
		ib_5.setOnClickListener(this);
		ib_6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The uid is read before the switch and sent as a string extra with every navigation from
		// this handler.
		Long uid = DataUtils.getUser(this).getUid();
		try {
			switch (v.getId()) {
			
			
			case R.id.btn_retua:
				finish();
				
				break;

			// Each panel maps to its grade number; for example, tapping the third panel sets
			// gradeid to 3, which is passed on as "Gradeid".
			case R.id.ib_lianzilianyin_yuwen_1:
				
				gradeid = 1;
				break;
			case R.id.ib_lianzilianyin_yuwen_2:
				
				gradeid = 2;
				break;
			case R.id.ib_lianzilianyin_yuwen_3:
				
				gradeid = 3;
				break;
			case R.id.ib_lianzilianyin_yuwen_4:
				
				gradeid = 4;
				break;
			case R.id.ib_lianzilianyin_yuwen_5:
				
				gradeid = 5;
				break;
			case R.id.ib_lianzilianyin_yuwen_6:
				
				gradeid = 6;
				break;
			default:
				break;
			}
			 // Reusing the activity's own starting intent forwards every extra it arrived with,
			 // including "YYLY". setClass only changes the target screen.
			 Intent intent = this.getIntent();
			 String yylx = intent.getStringExtra("YYLY");
			 // The same "YYLY" test as in initView, so the screen the user moves to matches the
			 // header they saw.
			 if(!ToolsKit.isEmpty(yylx) && "yylx_vauel".equals(yylx)){
				 intent.setClass(this, DayEnglishLianActivity.class);
		        }else{
		        	 intent.setClass(this, LianZILianYinActivity.class);
		        }
		        intent.putExtra("userID", String.valueOf(uid ));
				intent.putExtra("Gradeid", gradeid);
				startActivity(intent);
			
        
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		System.out.println("url" + url + "json" + json + "isSuccess"
				+ isSuccess);
		// Responses are handled only when their url starts with this exercise template; any other
		// url is ignored.
		if (url.startsWith("http://client.app-host.example/ws/exercise.do?action=getfonts&uid={uid}&gradeid={gradeid}&termtype={termtype}&lessonid={lessonid}&unitid={unitid}")) {
			if (isSuccess == true) {
				System.out.println("jsonjsonjsonjson" + json);
				Intent intent = new Intent(this, LianZILianYinActivity.class);
				startActivity(intent);
			} else {
				// A failed reply is parsed as ResponseData. Codes 1000 and 1001 each show their
				// own string resource, and any other code shows nothing.
				ResponseData rd = JsonUtil.parseObject(json.toString(),
						ResponseData.class);
				if (rd.getData().getCode() == 1000) {
					ToastUtil.show(this,
							getString(R.string.lianzilianyin_code_1000));
				} else if (rd.getData().getCode() == 1001) {
					ToastUtil.show(this,
							getString(R.string.lianzilianyin_code_1001));
				} 
			}
		}

	}
}
