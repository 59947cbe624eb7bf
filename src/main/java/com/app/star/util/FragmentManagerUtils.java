package com.app.star.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * FragmentManager.getFragments() of later support libraries: the manager's active fragments (a slot is null
 * once its fragment is gone). support-v4 r7 keeps that list in a package-private field only.
 */
public class FragmentManagerUtils {

	@SuppressWarnings("unchecked")
	public static List<Fragment> getFragments(FragmentManager fm) {
		try {
			Field f = fm.getClass().getDeclaredField("mActive");
			f.setAccessible(true);
			List<Fragment> active = (List<Fragment>) f.get(fm);
			return active == null ? new ArrayList<Fragment>() : new ArrayList<Fragment>(active);
		} catch (Exception e) {
			return new ArrayList<Fragment>();
		}
	}

	/** Removes, in ft, each fragment that fm holds under one of these tags. */
	public static void removeByTag(FragmentManager fm, FragmentTransaction ft, String... tags) {
		for (String tag : tags) {
			Fragment old = fm.findFragmentByTag(tag);
			if (old != null) {
				ft.remove(old);
			}
		}
	}
}
