/*
 * A homework menu that sets its title from the isSchooled extra and opens WebViewActivity with
 * code "jtzy" for the subject chosen. Each subject button passes subject 1, 2 or 3, for example
 * the math button passes 2, and forwards isSchooled unchanged. The teacher-remark button starts
 * hidden. A click is recorded under the JTZY type when the screen opens.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;

/**
 * 作业
 *
 * 主要为三个科目作业和老师点评，点击三个科目作业跳转到网页
 */
public class HomeWorkActivity extends BaseActivity {
	private TextView tv_title;
	/**
	 * The value -1 means the extra was absent. initView maps 1 and 5 to their own titles and any
	 * other value to the class-work title.
	 */
	private int mIsSchooled = -1;
	private Button btn_homework_remark;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework);

		initView(); // 获取view对象
		//调用统计功能
		User user = DataUtils.getUser(this);
		UserModel userModel = new UserModel(this);
		userModel.countClicks(user.getUid(), FuncConstants.JTZY.getType());
		}

	/**
	 * 获取控件
	 */
	private void initView() {
		mIsSchooled = getIntent().getIntExtra("isSchooled", -1);
		btn_homework_remark =(Button) findViewById(R.id.btn_homework_remark);
		// INVISIBLE hides the button but keeps its space in the layout.
		btn_homework_remark.setVisibility(View.INVISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		if(mIsSchooled == 1){
			tv_title.setText(getResources().getString(R.string.tip_remedial_class_assignments));
		}else if(mIsSchooled == 5){
			tv_title.setText(getResources().getString(R.string.title_ooc_organization_work));
		}else{
			tv_title.setText(getResources().getString(R.string.title_ooc_class_work));
		}
	}
	/**
	 * 按钮点击，跳转到相应作业
	 */
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.btn_homework_yuwen:
			intent.putExtra("isCreate", false);
			intent.putExtra("title", getResources().getString(R.string.catena_language));
			intent.putExtra("code", "jtzy");
			intent.putExtra("subject", 1);
			// When this screen received no isSchooled extra, the value forwarded is -1.
			intent.putExtra("isSchooled", mIsSchooled);
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_homework_shuxue:
			intent.putExtra("isCreate", false);
			intent.putExtra("title", getResources().getString(R.string.catena_math));
			intent.putExtra("code", "jtzy");
			intent.putExtra("subject", 2);
			intent.putExtra("isSchooled", mIsSchooled);
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_homework_yingyu:
			intent.putExtra("isCreate", false);
			intent.putExtra("title", getResources().getString(R.string.catena_english));
			intent.putExtra("code", "jtzy");
			intent.putExtra("subject", 3);
			intent.putExtra("isSchooled", mIsSchooled);
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_homework_remark:
			// LookRemarkActivity is started with no extras.
			intent.setClass(this, LookRemarkActivity.class);
			startActivity(intent);

			break;
		default:

			break;
		}
	}
}
