package com.app.star.fragment;

import android.support.v4.app.Fragment;

import com.app.star.UrlConstant;
import com.app.star.pojo.MyWishInfo;

/**
 * Adds a wish, or changes the given one: the form of the small targets, saved as a wish. When
 * saved, the wish list replaces the form.
 */
public class WDYWZJFragment extends XMBNewZJFragment {

	public static Fragment newInstance(MyWishInfo wish) {
		return withTarget(new WDYWZJFragment(), wish);
	}

	@Override
	protected String getAddUrl() {
		return UrlConstant.ADD_MY_WISH;
	}

	@Override
	protected Fragment getListFragment() {
		return WDYWFragment.newInstance();
	}
}
