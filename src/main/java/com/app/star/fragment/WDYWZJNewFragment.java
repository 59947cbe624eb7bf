package com.app.star.fragment;

import android.support.v4.app.Fragment;

import com.app.star.pojo.MyWishInfo;

/**
 * The wish form of IDesireNewActivity; when saved, the newer wish list replaces it.
 */
public class WDYWZJNewFragment extends WDYWZJFragment {

	public static Fragment newInstance(MyWishInfo wish) {
		return withTarget(new WDYWZJNewFragment(), wish);
	}

	@Override
	protected Fragment getListFragment() {
		return WDYWNewFragment.newInstance();
	}
}
