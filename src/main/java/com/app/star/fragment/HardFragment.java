/*
 * Lets the user pick one of three difficulty values shown as text labels, then replaces itself
 * with a StartHardFragment for that value. A click reads the matching label's number. One
 * transaction then removes this fragment and adds the new one to the qnxz_content_root container.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * HardFragment 选择
 *
 */
public class HardFragment extends Fragment {
	public static Fragment newInstance() {
		HardFragment mFragment = new HardFragment();
		return mFragment;
	}
	
	/**
	 * Value parsed from the label of the last clicked button.
	 */
	private int hard;

	@ViewInject(R.id.tv_hard_one)
	TextView hard_one ;
	@ViewInject(R.id.tv_hard_two)
	TextView hard_two ;
	@ViewInject(R.id.tv_hard_thred)
	TextView hard_thred ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.day_weeknande, container, false);
		ViewUtils.inject(this, mView);
		return mView;
	}

	/**
	 * Each label must hold a decimal integer, or parseInt throws NumberFormatException; a label
	 * reading 2 leads to StartHardFragment.newInstance(2).
	 */
	@OnClick({R.id.btn_hard_one,R.id.btn_hard_two,R.id.btn_hard_thred})
	public void btnClick(View v){
		getActivity().getIntent();
		switch (v.getId()) {
		case R.id.btn_hard_one:
			hard = Integer.parseInt(hard_one.getText().toString());
			break;
		case R.id.btn_hard_two:
			hard = Integer.parseInt(hard_two.getText().toString());
			break;
		case R.id.btn_hard_thred:
			hard = Integer.parseInt(hard_thred.getText().toString());
			break;
		}
		
		Fragment mFragment = StartHardFragment.newInstance(hard);
		FragmentTransaction mFragmentTran = getFragmentManager().beginTransaction();
		// Removal and addition are committed in one transaction, so the container swaps fragments
		// in a single step.
		mFragmentTran.remove(this);
		mFragmentTran.add(R.id.qnxz_content_root, mFragment).commit();
	}
	
}
