/*
 * Subject picker with three buttons (language, math, English) that opens an AnswerFragment for the
 * chosen subject number. The click handler maps the pressed button to 1, 2 or 3 and adds the new
 * fragment into qnxz_content_root on top of this one.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.ExerciseModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class BLCGJCXLFragment extends Fragment {
	@ViewInject(R.id.catena_title)
	private TextView mTextView;
	private ExerciseModel mExerciseModel;
	private int catena;

	public static Fragment newInstance() {
		BLCGJCXLFragment mFragment = new BLCGJCXLFragment();
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mExerciseModel = new ExerciseModel(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.catena_item, container, false);
		ViewUtils.inject(this, view);
		mTextView.setText("科目");
		return view;
	}

	/**
	 * catena is a field, so an id that matches no case keeps the previous choice, which is 0
	 * before any match.
	 */
	@OnClick({ R.id.catena_language, R.id.catena_math, R.id.catena_english })
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.catena_language:
			catena = 1;
			break;

		case R.id.catena_math:
			catena = 2;
			break;

		case R.id.catena_english:
			catena = 3;
			break;
		default:
			break;
		}

		Fragment fragmetn = AnswerFragment.newInstance(catena);
		FragmentManager mFragmentManager = getFragmentManager();
		// This uses add rather than replace, so this view stays underneath, and the transaction is
		// not recorded on the back stack.
		mFragmentManager.beginTransaction().add(R.id.qnxz_content_root, fragmetn).commit();
	}
}
