/*
 * A screen with a right-side radio bar that switches the shared content area between the MSCatena,
 * MXCatena and feedback fragments, and changes the background with each choice. On create it
 * counts a click for the QNXZ function, inflates the bar and shows MSCatenaFragment. The feedback
 * button also acts as a submit button: while labelled "反馈", a tap shows the feedback form and
 * relabels it "提交", and the next tap submits the form's content for the current user. Any change
 * in the radio group sets the label back to "反馈".
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.util.FragmentManagerUtils;
import com.app.star.bao.fragment.AppealBaoFragment;
import com.app.star.fragment.MSCatenaFragment;
import com.app.star.fragment.MXCatenaFragment;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class DayEveryWeekSchoolMainActivity extends MyBaseFragmentActivity{
	RadioButton fanKuiBtn;
    @ViewInject(R.id.qnxz_content_root)
	private RelativeLayout mFragmentRootRelativeLayout;
    @ViewInject(R.id.bar_left)
    private LinearLayout mBarLinearLayout;
    private Intent intent = new Intent();
	private RadioGroup mRadioGroup;
	/**
	 * Holds the WEEKOFDATE extra of the launching intent, false when it is absent.
	 */
	boolean isFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_qnxzmain);
		
		ViewUtils.inject(this);
		
	      User user = DataUtils.getUser(this);	
	      UserModel userModel = new UserModel(this);
	      // A click is counted for the QNXZ function each time the screen is created.
	      userModel.countClicks(user.getUid(), FuncConstants.QNXZ.getType());
		
		initWidget();
	}
	private void initWidget() {
		
			View view = getLayoutInflater().inflate(R.layout.qnxz_right_bar,
					mBarLinearLayout);
			mRadioGroup = (RadioGroup) view.findViewById(R.id.qnxz_radiogroup);
			fanKuiBtn=(RadioButton) view.findViewById(R.id.fc_btn);
			fanKuiBtn.setVisibility(View.VISIBLE);
			mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
			
			isFlag = getIntent().getBooleanExtra("WEEKOFDATE", false);
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragment = MSCatenaFragment.newInstance();
		ft.replace(R.id.qnxz_content_root, fragment);
		// The first fragment goes on the back stack, but the back key and the back view both
		// finish the activity rather than pop it.
		ft.addToBackStack(getClass().getSimpleName());
		ft.commit();
		
		fanKuiBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RadioButton buttonView=(RadioButton)arg0;
				onChecedChange(buttonView);
			}
		});
	}
	public void onChecedChange(RadioButton buttonView){
		// The button's label is the only record of which step the feedback flow is in.
		if(buttonView.getText().toString().equals("反馈")){
        	Fragment fragmetn = AppealBaoFragment.newInstance(5);
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragmetn);
			mFragmentTransaction.addToBackStack(getClass().getSimpleName());
			mFragmentTransaction.commit();
			// 把反馈按钮变为提交按钮
			buttonView.setText("提交");
			buttonView.setChecked(true);
			mFragmentRootRelativeLayout.setBackgroundResource(R.drawable.qnxz_two_bg);
        } else if(buttonView.getText().toString().equals("提交")){
        	// The most recently listed fragment is taken as the feedback form and asked to submit
        	// for the current user with type 5.
        	List<Fragment> mFragments = FragmentManagerUtils.getFragments(getSupportFragmentManager());
        	if(mFragments.size() > 0){
        		AppealBaoFragment mAppealBaoFragment = (AppealBaoFragment) mFragments.get(mFragments.size() - 1);
        		User u = DataUtils.getUser(this);	
        		mAppealBaoFragment.promitSSContent(u.getUid(),5);
        	}
        }
	}
	
    
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any tab change resets the label so that the next tap on the feedback button opens
            // the form again.
            fanKuiBtn.setText("反馈");
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment fragment = null;
			switch (checkedId) {
			case R.id.fc_btn:// 反馈
				fragment=AppealBaoFragment.newInstance(6);
				ft.replace(R.id.qnxz_content_root, fragment);
				ft.commit();
				// Background colour and padding are cleared before the feedback background is
				// applied.
				mFragmentRootRelativeLayout.setBackgroundColor(0);
				mFragmentRootRelativeLayout.setPadding(0, 0, 0, 0);
				mFragmentRootRelativeLayout.setBackgroundResource(R.drawable.qnxz_two_bg);
				break;
			case R.id.ms_btn:
				fragment = MSCatenaFragment.newInstance();
				ft.replace(R.id.qnxz_content_root, fragment);
				ft.commit();
				mFragmentRootRelativeLayout.setBackgroundResource(R.drawable.qnxz_ms_bg);
				break;
			case R.id.mx_btn:
				fragment = MXCatenaFragment.newInstance();
				ft.replace(R.id.qnxz_content_root, fragment);
				ft.commit();
				mFragmentRootRelativeLayout.setBackgroundResource(R.drawable.qnxz_mx_bg);
				break;
			}

		}
	};
	
	
	@OnClick(R.id.back)
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
		
	}
	
}
