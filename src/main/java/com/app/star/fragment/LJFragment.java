/*
 * Shows one user's all-time fruit totals. On activity creation it asks the UserModel for the
 * totals of the stored user's uid, and the single reply handler fills five labels. The fragment
 * registers itself as the model's listener in onAttach, so the model exists before
 * onActivityCreated sends the request.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.WDZGDayAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyFruitVO;
import com.app.star.pojo.TodayMyFruitInfo;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 类介绍 历届
 */
public class LJFragment extends Fragment implements BusinessResponse {
	@ViewInject(R.id.item_hh_num)
	TextView mHHTextView;
	@ViewInject(R.id.item_hx_num)
	TextView mHXTextView;
	@ViewInject(R.id.item_xx_num)
	TextView mXXTextView;
	@ViewInject(R.id.tv_total_star)
    TextView tv_total_star;
	@ViewInject(R.id.tv_total_income)
    TextView tv_total_income;

	UserModel mUserModel;
	WDZGDayAdapter mWDZGDayAdapter;

	public static Fragment newInstance() {
		LJFragment mFragment = new LJFragment();
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lj, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The stored user is read each time the activity is created, so every recreation sends a
		// fresh request.
		Long uid = DataUtils.getUser(getActivity()).getUid();
		mUserModel.getTotolayMyFruit(uid + "");
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Matches when the reply url is a trailing part of this template. Any other reply is
		// ignored, and a failed reply leaves the labels as they were.
		if ("http://client.app-host.example/ws/user.do?action=getTotolayMyFruit&uid={uid}".endsWith(url)) {
			if (isSuccess) {
				TodayMyFruitInfo<MyFruitVO> todayMyFruitInfo = (TodayMyFruitInfo<MyFruitVO>) json;
				if (todayMyFruitInfo != null) {
					mHHTextView.setText(todayMyFruitInfo.getTotal_flowers()
							+ "");
					// This value is overwritten below by the remaining stars.
					mXXTextView.setText(todayMyFruitInfo.getTotal_star() + "");
					mHXTextView.setText(todayMyFruitInfo.getTatal_redheart()
							+ "");
					tv_total_star.setText("行为帐本星星总数量：" + todayMyFruitInfo.getSend_star() + "颗");
					tv_total_income.setText("总收入：" + todayMyFruitInfo.getTotal_star() + "颗");
					// The remaining stars are the total stars minus the stars sent, floored at
					// zero. For example, 10 and 4 give 6, while 3 and 5 give -2, which is shown as
					// 0.
					int total = todayMyFruitInfo.getTotal_star() - todayMyFruitInfo.getSend_star();
					if (total <= 0) {
						total = 0;
					}
					mXXTextView.setText(total + "");
				}
			}
		}
	}
}
