/*
 * Lists the class periods of the unit held in the static ChinesePracticeActivity.unit and opens
 * Chinese character practice for the one tapped. initData loads the current user, wires the grid
 * and requests the periods through ExerciseModel, whose answer arrives in OnMessageResponse and
 * fills the grid. The grade depends on the user's role code. A tap stores the period id in the
 * shared static ChinesePracticeActivity.ClassTime and starts HanZILianYinActivity with the user
 * id, grade, term type, period id and unit id.
 */
package com.app.star.good_result.fire_steel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.fragment.CommGridView;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.pojo.ClassTimeMode;
import com.app.star.pojo.User;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.HanZILianYinActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.List;

/**
 * 
 * 同步班级教学：汉字练习>课时
 * 
 */
public class ClassTimeActivity extends BaseActivity implements BusinessResponse{
	
	ImageButton btn_left;
	ImageButton btn_right;
	TextView tv_title;
	CommGridView commGridView;
	private ExerciseModel mExerciseModel;
	int grade;
	/**
	 * Loaded once in initData and used only to choose the grade; the click handler reads its own
	 * fresh copy.
	 */
	User user;

	public static ClassTimeActivity newInstance() {
		ClassTimeActivity mFragment = new ClassTimeActivity();
		return mFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_jcxl);
		
		mExerciseModel=new ExerciseModel(this);
		mExerciseModel.addResponseListener(this);
		initData();
	}
	
	private void initData()
	{
		user=DataUtils.getUser(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.str_hzlx));
		btn_left=(ImageButton)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commGridView = new CommGridView(this);
		GridView gv = (GridView) findViewById(R.id.GridView);
		commGridView.setGridView(gv);
		// Uses the static unit set by ChinesePracticeActivity; if it is null this throws before
		// the grid gets its click listener.
		mExerciseModel.getClassPoint(ChinesePracticeActivity.unit.getId());
		showLoadingDialog();
		// For role code "4" the grade comes from the user's profile, otherwise from the intent's
		// "GRADE" extra, defaulting to 0. For example, a role "4" user with gradeid 3 always sends
		// Gradeid 3, whatever the intent carries.
		if(user.getRolecode().equals("4")){
			grade=user.getGradeid();
		}else{
			grade=getIntent().getIntExtra("GRADE", 0);
		}
		commGridView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Writes the tapped period's id into a static shared with ChinesePracticeActivity;
				// the same value is then sent as "lessonid".
				ChinesePracticeActivity.ClassTime=((ClassTimeMode) parent.getItemAtPosition(position)).getId();
				Intent intent=new Intent();
				// This local user shadows the field, so the uid is read again at tap time.
				User user=DataUtils.getUser(ClassTimeActivity.this);
				intent.putExtra("userID", ""+user.getUid());
				intent.putExtra("Gradeid", grade);
				intent.putExtra("termtype", ChinesePracticeActivity.unit.getTermType());
				intent.putExtra("lessonid", ChinesePracticeActivity.ClassTime);
                intent.putExtra("unitid", ChinesePracticeActivity.unit.getId());
				intent.setClass(ClassTimeActivity.this, HanZILianYinActivity.class);
                
				startActivity(intent);
				
			}
		});
	}
	

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		closeLoadingDialog();
		if (isSuccess) {
			// Only the CLASSTIME result is shown; other successful URLs are ignored and each
			// failure shows the network tip.
			if (url.equals(UrlConstant.CLASSTIME)) {
				List<ClassTimeMode> mClassTimeMode = (List<ClassTimeMode>) json;
				commGridView.setClassTime(mClassTimeMode);
			}
		} else {
			ToastUtil.show(this ,getString(R.string.tip_please_check_network));
		}
	}
}
