/*
 * Hosts the battle-hardening fragments in one container and runs a feedback button that switches
 * between opening and submitting an appeal. onCreate stores the user's grade and child flag in
 * public static fields, records a BLCG click, and shows BLCGDefaultFragment as the first
 * back-stack entry. The back button and the back key both call back(). back() pops fragments until
 * only that first entry is left, then finishes. The feedback button's label doubles as its state,
 * and back() resets it.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.util.FragmentManagerUtils;
import com.app.star.StarApplication;
import com.app.star.bao.fragment.AppealBaoFragment;
import com.app.star.fragment.BLCGDefaultFragment;
import com.app.star.model.UserModel;
import com.app.star.pojo.Unit;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 
 * <p>
 * 战场磨砺框架页面Activity
 * </p>
 */
public class DayBattleHardenedActivity extends MyBaseFragmentActivity {
	/**
	 * Static state shared with the fragments of this screen. It outlives the activity; onCreate
	 * sets isChild for the user logged in now, and a child's grade.
	 */
	public static int Practice_questions = 0;
	public static int subject = 0;
	public static int ClassTime = 0;
	public static int knowledgePoint = 0;
	public static Unit unit = new Unit();
	/**
	 * Written only for role code "4". For other users it keeps whatever value an earlier run of
	 * this screen left.
	 */
	public static int grade = 0;
	public static boolean isChild = false;

	@ViewInject(R.id.fc_btn)
	RadioButton fankui;
	
	@ViewInject(R.id.common_root)
	View common_root;

	
	protected StarApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_weekmain);
		ViewUtils.inject(this);
		User user = DataUtils.getUser(this);
		// Role code "4" sets isChild and takes the grade from the user record.
		if(user.getRolecode().equals("4")){
			grade = user.getGradeid();
			isChild = true;
		}else{
			isChild = false;
		}
		UserModel userModel = new UserModel(this);
		userModel.countClicks(user.getUid(), FuncConstants.BLCG.getType());
		initWeiget();
	}

	public void showFanKuiButton() {
		fankui.setVisibility(View.VISIBLE);
	}

	public void hideFanKuiButton() {
		fankui.setVisibility(View.GONE);
	}

	private void initWeiget() {
		
		common_root.setBackgroundResource(R.drawable.nav_common_img_dis);
			Fragment fragment = BLCGDefaultFragment.newInstance();
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment);
			// Adding the default fragment to the back stack makes the count 1 when nothing is
			// opened on top, which back() relies on.
			mFragmentTransaction.addToBackStack(getClass().getSimpleName());
			mFragmentTransaction.commit();
	}
	
	@OnClick({R.id.back, R.id.fc_btn})
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back:
				back();
			break;

		case R.id.fc_btn:
			onChecedChange(fankui);
			break;

		default:
			break;
		}
	}
	
	public void onChecedChange(RadioButton buttonView) {
		// The label decides the action. With the feedback label, it opens AppealBaoFragment with
		// type 5 and switches to the submit label. With the submit label, it submits the form.
		if (buttonView.getText().toString().equals(getResources().getString(R.string.title_sp_pmp_feback))) {
			Fragment fragment = AppealBaoFragment.newInstance(5);
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment);
			mFragmentTransaction.addToBackStack(fragment.getClass().getSimpleName());
			mFragmentTransaction.commit();
			buttonView.setText(getResources().getString(R.string.title_sp_pmp_submit));
			buttonView.setChecked(true);
		} else if (buttonView.getText().toString().equals(getResources().getString(R.string.title_sp_pmp_submit))) {
			List<Fragment> mFragments = FragmentManagerUtils.getFragments(getSupportFragmentManager());
			if (mFragments.size() > 0) {
				// Assumes the last listed fragment is the AppealBaoFragment opened above; the same
				// type 5 is passed when submitting.
				AppealBaoFragment mAppealBaoFragment = (AppealBaoFragment) mFragments.get(mFragments.size() - 1);

				User u = DataUtils.getUser(this);
				mAppealBaoFragment.promitSSContent(u.getUid(), 5);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean mbool = false;
		// Returning true consumes the back key, so the default handling does not run alongside
		// back().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			mbool = true;
		} else {
			mbool = super.onKeyDown(keyCode, event);
		}
		return mbool;
	}

	public void back() {
		// More than one entry means a fragment sits above the default one. Popping it also
		// restores the feedback label, so the next press opens the form again.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			getSupportFragmentManager().popBackStack();
			fankui.setChecked(false);
			fankui.setText(getResources().getString(R.string.title_sp_pmp_feback));
		} else {
			finish();
		}
	}

}
