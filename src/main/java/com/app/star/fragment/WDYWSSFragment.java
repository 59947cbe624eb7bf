/*
 * Declares no views or callbacks; newInstance only returns a new instance without arguments.
 */
package com.app.star.fragment;

import android.support.v4.app.Fragment;

public class WDYWSSFragment extends Fragment{

	public static Fragment newInstance() {
		WDYWSSFragment mFragment = new WDYWSSFragment();
		return mFragment;
	}
	
}
