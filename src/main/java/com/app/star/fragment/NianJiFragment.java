/*
 * Shows a grade picker whose six buttons store the chosen grade in a static field of
 * DayBattleHardenedActivity and then swap in a CheckUnitFragment.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.ui.DayBattleHardenedActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class NianJiFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_checkgrade, container,
				false);
		// The host activity's header is changed here: common_root gets this screen's background,
		// and tv_title is shown with the grade title, so the activity's layout must contain both
		// ids.
		ViewUtils.inject(this, mView);
		((RelativeLayout) getActivity().findViewById(R.id.common_root))
				.setBackgroundResource(R.drawable.nav_common_img_dis);
		TextView tv_title = (TextView) getActivity().findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(getActivity().getString(R.string.title_vst_grade));
		return mView;
	}

	@OnClick({ R.id.tv_g_1, R.id.tv_g_2, R.id.tv_g_3, R.id.tv_g_4,
			R.id.tv_g_5, R.id.tv_g_6 })
	public void onClickview(View view) {
		// The grade comes from the id offset, so tv_g_1 gives 1. It is set before the next
		// fragment is created.
		DayBattleHardenedActivity.grade = view.getId() - R.id.tv_g_1 + 1;
		FragmentTransaction mFragmentTransaction = getFragmentManager()
				.beginTransaction();
		Fragment fragmentYYLX = CheckUnitFragment.newInstance();
		mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentYYLX);
		// Because the transaction is on the back stack, Back returns to this picker.
		mFragmentTransaction.addToBackStack(getClass().getSimpleName());
		mFragmentTransaction.commit();
	}

}
