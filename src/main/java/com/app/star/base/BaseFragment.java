/*
 * A base fragment that stores the host activity as its Context in onActivityCreated; getContext
 * returns null before that callback runs.
 */
package com.app.star.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * @ClassName: BaseFragment
 */

public class BaseFragment extends Fragment {
	private Context mContext;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mContext = getActivity();
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

}
