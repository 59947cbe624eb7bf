/*
 * Shows a grid of subjects and, on a tap, stores the chosen subject number on the host activity
 * and asks the host to show TenGrad_ApplyFragment in place of this grid. The subject is kept on
 * the host, not passed as an argument, so the next fragment has to read it from there.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.app.star.R;
import com.app.star.ui.BaseFragmentActivity;
import com.app.star.ui.TenPsonGrad_SingleUpActivity;

/**
 * First step of the ten-person class sign-up: pick the subject from the subject grid (subject
 * number = position + 1, as in CheckSubjectFragment). The host keeps the subject and shows the
 * open sessions of it in TenGrad_ApplyFragment.
 */
public class TenGrad_CheckSubjectFragment extends Fragment {

	public static Fragment newInstance() {
		return new TenGrad_CheckSubjectFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_common_gridview, container, false);
		// Only a TenPsonGrad_SingleUpActivity host gets these title and content backgrounds; any
		// other host keeps its own.
		if (getActivity() instanceof TenPsonGrad_SingleUpActivity) {
			TenPsonGrad_SingleUpActivity host = (TenPsonGrad_SingleUpActivity) getActivity();
			host.setTileBg(R.drawable.nav_common_img_dis);
			host.setContentBg(R.drawable.bg_img_small_class_ten);
		}
		CommGridView commGridView = new CommGridView(getActivity());
		commGridView.setGridView((GridView) view.findViewById(R.id.gv_content));
		commGridView.setCheckSubjectFragmentDate();
		commGridView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Grid positions start at 0, so the first cell (position 0) is subject 1 and the
				// fourth cell (position 3) is subject 4.
				int subject = position + 1;
				// The checks run in this order; a host of neither type ignores the tap, so no
				// subject is stored and no fragment is shown.
				if (getActivity() instanceof TenPsonGrad_SingleUpActivity) {
					TenPsonGrad_SingleUpActivity host = (TenPsonGrad_SingleUpActivity) getActivity();
					host.subject = subject;
					host.initFragment(new TenGrad_ApplyFragment());
				} else if (getActivity() instanceof BaseFragmentActivity) {
					BaseFragmentActivity host = (BaseFragmentActivity) getActivity();
					host.subject = subject;
					host.initFragment(new TenGrad_ApplyFragment());
				}
			}
		});
		return view;
	}
}
