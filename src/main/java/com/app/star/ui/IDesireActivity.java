/*
 * Shows one of three wish screens chosen by the "flower" intent extra. onCreate inflates the
 * right-hand button bar. initData then reads that extra into key, applies the matching background
 * and button setup, and places the fragment. binderViewChangle wires the buttons last. initWeiget
 * has to run before initData and binderViewChangle, because both touch the buttons it looks up.
 * key is shared with onClick and mxClick, which launch this same activity again in another mode
 * rather than swapping fragments in place.
 */
package com.app.star.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.app.star.R;
import com.app.star.fragment.AppealFragment;
import com.app.star.fragment.WDYWFragment;
import com.app.star.fragment.WDYWZJFragment;
import com.app.star.pojo.MyWishInfo;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;

import java.io.Serializable;

public class IDesireActivity extends ActivitySupport implements OnClickListener {

	protected Button mQQYJRadioButton;
	protected Button mFDMBRadioButton;
	private Button mLJRadioButton;
	private Button mZYHelpButton;

	/**
	 * Mode read from the "flower" extra in initData. If the extra is absent it stays null, so no
	 * fragment is placed and the mode-dependent click branches do nothing.
	 */
	String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化 xUtils
		ViewUtils.inject(this);
		// 初始化控件
		initWeiget();
		// 加载数据
		initData();
		// 绑定监听事件
		binderViewChangle();

	}

	private void initWeiget() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflating with a non-null root attaches the bar to mRightLinearLayout and returns that
		// root, so the lookups below search the attached bar.
		View view = inflater.inflate(R.layout.qnxz_right_btn_bar,
				mRightLinearLayout);

		mQQYJRadioButton = (Button) view.findViewById(R.id.ms_btn);
		mFDMBRadioButton = (Button) view.findViewById(R.id.mx_btn);
		mLJRadioButton = (Button) view.findViewById(R.id.lj_btn);
		mZYHelpButton = (Button) view.findViewById(R.id.zy_btn);

		// The help button is shown in every mode; the other three buttons are hidden per mode by
		// the init*Class methods.
		mZYHelpButton.setVisibility(View.VISIBLE);

		Resources resources = getResources();
		mQQYJRadioButton.setText(resources.getString(R.string.wdyw_tj)); // 提交
		mFDMBRadioButton.setText(resources.getString(R.string.wdyw_ss)); // 申诉
		mZYHelpButton.setText(resources.getString(R.string.help));
		
		mLJRadioButton.setText(resources
				.getString(R.string.qqin_ren_tuan_manager_qinren_remove_sure)); // 确定
		
	}

	/**
	 * Setup for TIME_BOX_VAUEL mode. getDimension returns pixels as a float, and the int cast
	 * truncates it, e.g. 40.5 becomes 40.
	 */
	public void initMBClass() {
		mRootRelativeLayout.setBackgroundResource(R.drawable.fdmb_wdyw);
		mContextRelativeLayout.setBackgroundResource(R.drawable.wdyw_center_bg);

		int x = (int) getResources().getDimension(R.dimen.WDYWX);
		int y = (int) getResources().getDimension(R.dimen.WDYWY);

		mContextRelativeLayout.setPadding(x, y, 0, 0);
	}

	/**
	 * Setup for yylx_vauel mode: submit and appeal buttons are hidden and only the confirm button
	 * remains next to help.
	 */
	public void initZJMBClass() {
		mRootRelativeLayout.setBackgroundResource(R.drawable.wdyw_zj_bg);
		mContextRelativeLayout.setBackgroundResource(R.drawable.wdyw_center_bg);

		int x = (int) getResources().getDimension(R.dimen.ZJWDYWX);
		int y = (int) getResources().getDimension(R.dimen.ZJWDYWY);

		mContextRelativeLayout.setPadding(x, y, 0, 0);
		mQQYJRadioButton.setVisibility(View.GONE);
		mFDMBRadioButton.setVisibility(View.GONE);
		mLJRadioButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Setup for APPION_VAUEL mode. The padding here is fixed raw pixels rather than dimension
	 * resources, so it does not scale with screen density.
	 */
	public void initSSClass() {
		mQQYJRadioButton.setVisibility(View.GONE);
		mLJRadioButton.setVisibility(View.GONE);
		mRootRelativeLayout.setBackgroundResource(R.drawable.fdmb_ss);
		mContextRelativeLayout.setPadding(30, 55, 30, 30);
	}

	/**
	 * 加载 fragmengt
	 */
	private void initData() {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		key = getIntent().getStringExtra("flower");
		if ("APPION_VAUEL".equals(key)) {
			initSSClass();
			Log.e("shengsu",""+getIntent().getIntExtra("SS_SHENSU", 0)); 
			String preContent = getIntent().getStringExtra("SS_PRECONTENT");
			// SS_SHENSU defaults to 0 when absent; mxClick launches this mode with 1.
			Fragment fragment = AppealFragment.newInstance(preContent,getIntent().getIntExtra("SS_SHENSU", 0));
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment)
					.commit();
		} else if ("TIME_BOX_VAUEL".equals(key)) {
			initMBClass();
			Fragment fragment = WDYWFragment.newInstance();
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment)
					.commit();
		} else if ("yylx_vauel".equals(key)) {
			initZJMBClass();
			Fragment fragment;
			// MY_WISH is optional, so a null wish reaches the fragment when it is missing. Any
			// other Serializable type would fail the cast.
			Serializable sl =getIntent().getSerializableExtra("MY_WISH");  
			MyWishInfo wish = null;
			if (sl!=null) {
				wish = (MyWishInfo)sl ;
			}
			
			fragment =  WDYWZJFragment.newInstance(wish);
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment)
			.commit();

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		switch (v.getId()) {
		case R.id.zy_btn:
			Intent intent = new Intent(this, HelpActivity.class);
			// The "help" extra tells HelpActivity which screen asked for help.
			intent.putExtra("help", "IDesireActivity");
			startActivity(intent);
			break;
		case R.id.ms_btn:
			 // Only in TIME_BOX_VAUEL mode does submit open a new instance in yylx_vauel mode. The
			 // current instance stays on the back stack.
			 if ("TIME_BOX_VAUEL".equals(key)) {
			intent = new Intent(this, IDesireActivity.class);
			 intent.putExtra("flower", "yylx_vauel");
			 startActivity(intent);
			 }
			break;
		case R.id.mx_btn:
			mxClick(mFragmentTransaction);
			break;
		default:
			
			break;
		}

	}

	/**
	 * Must follow initWeiget, or the button fields are still null.
	 */
	public void binderViewChangle() {
		mQQYJRadioButton.setOnClickListener(this);
		mFDMBRadioButton.setOnClickListener(this);
		mLJRadioButton.setOnClickListener(this);
		mZYHelpButton.setOnClickListener(this);
	}

	/**
	 * In APPION_VAUEL mode this only shows a toast. In TIME_BOX_VAUEL mode it starts a new
	 * instance in appeal mode with SS_SHENSU set to 1. In yylx_vauel mode it does nothing.
	 */
	public void mxClick(FragmentTransaction mFragmentTransaction) {
		if ("APPION_VAUEL".equals(key)) {
			ToastUtil.show(this, getResources().getString(R.string.tip_submit_success_please_wait_apply));
		} else if ("TIME_BOX_VAUEL".equals(key)) {
			Intent intent = new Intent(this, IDesireActivity.class);
			intent.putExtra("SS_SHENSU", 1);
			intent.putExtra("flower", "APPION_VAUEL");
			startActivity(intent);
		}
	}
	
}
