/*
 * Fragment host with a white title bar and a single visible radio tab labelled for sign-up
 * records. It first shows TenGrad_CheckSubjectFragment and swaps in a new TenGrad_historyFragment
 * whenever that tab's checked state changes. Lifecycle steps from save-state through destroy are
 * forwarded to StarApplication; creation is not forwarded. The back button either pops the
 * fragment back stack or finishes the activity.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.app.star.R;
import com.app.star.util.FragmentManagerUtils;
import com.app.star.StarApplication;
import com.app.star.fragment.TenGrad_CheckSubjectFragment;
import com.app.star.fragment.TenGrad_historyFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class BaseFragmentActivity extends FragmentActivity {
	protected StarApplication mApplication;
	@ViewInject(R.id.comm_fragment_content_lay)
	private RelativeLayout fragment_content_lay;

	@ViewInject(R.id.title_bar_lay)
	private LinearLayout title_bar_lay;
	
	private RadioButton rRbtn1,rRbtn2,rRbtn3,rRbtn4;

	public int subject = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comm_fragment_content);
		// Must run before init(), which reads the injected title_bar_lay and fragment_content_lay.
		ViewUtils.inject(this);
		init();
	    mApplication = (StarApplication) getApplication();

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		mApplication.onActivitySaveInstanceState(this, outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mApplication.onActivityStarted(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mApplication.onActivityResumed(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mApplication.onActivityPaused(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mApplication.onActivityStopped(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mApplication.onActivityDestroyed(this);
	}

	public void init(){
		title_bar_lay.setBackgroundColor(getResources().getColor(R.color.white));
		fragment_content_lay.setBackgroundColor(getResources().getColor(R.color.white));
		View rTBarView = findViewById(R.id.right_title_bar_btn_lay);
		rRbtn1 = (RadioButton)rTBarView.findViewById(R.id.RadioButton1);
		rRbtn2 = (RadioButton)rTBarView.findViewById(R.id.RadioButton2);
		rRbtn3 = (RadioButton)rTBarView.findViewById(R.id.RadioButton3);
		rRbtn4 = (RadioButton)rTBarView.findViewById(R.id.RadioButton4);
		rRbtn1.setText("报名记录");
		rRbtn2.setVisibility(View.GONE);
		rRbtn3.setVisibility(View.GONE);
		rRbtn4.setVisibility(View.GONE);
		// The container is empty at this point, so initFragment does not add this first fragment
		// to the back stack.
		initFragment(TenGrad_CheckSubjectFragment.newInstance());
		rRbtn1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Fires on both check and uncheck, and each call replaces the shown fragment with
				// a fresh history fragment pushed onto the back stack.
				initFragment(new TenGrad_historyFragment());
			}
		});
				
	}
    
    /**
	 * 初始化fragment
	 * @param fragment
	 */
	public void initFragment(Fragment fragment){
		// Every replacement of a shown fragment goes on the back stack under this activity's simple
		// name, so back() can pop it. The fragment tag is the fragment's class simple name.
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		// Only a replacement of an existing fragment is pushed, so the initial fragment has no
		// back-stack entry to pop.
		if (getSupportFragmentManager().findFragmentById(R.id.comm_fragment_content_lay) != null) {
			ft.addToBackStack(getClass().getSimpleName());
		}
		ft.replace(R.id.comm_fragment_content_lay,
				fragment, fragment.getClass()
						.getSimpleName());
		ft.commit();
	}
	
    
    @OnClick({R.id.back})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			back();
			break;

		}
	}

	/**
	 * 返回
	 */
	public void back() {
		// With fewer than two fragments there is nothing to return to, so the activity finishes.
		List<Fragment> mFragments =   FragmentManagerUtils.getFragments(getSupportFragmentManager());
		
		if(mFragments.size() <= 1){
			finish();
		}else{
			Fragment mFragment = mFragments.get(mFragments.size()-1);
			if(mFragment == null){
				finish();
			}else{
				// initFragment tags fragments with their own class name, so this matches only a
				// fragment whose tag equals this activity's simple name.
				if(mFragment.getTag() != null
						&& mFragment.getTag().equals(getClass().getSimpleName())){
					finish();
				}else{
					getSupportFragmentManager().popBackStack();
				}
				
			}
		}
	}




}
