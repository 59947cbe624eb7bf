/*
 * Opens the child's promise screen as a parent and follows its small and big target links to their
 * lists, checking an entry in each. The second test taps the family tab's promise tile before the
 * child lookup has replied, and expects exactly one promise screen to start once it does. The
 * listed helper reads the list adapter's items directly, so it does not depend on which rows are
 * laid out.
 */
package com.app.star.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.User;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A parent opens the child's promises (as the happy-family tile does) and their small and big targets. */
@RunWith(RobolectricTestRunner.class)
public class MyPromiseActivityTest extends AppTest {

	/**
	 * Matches either item type the list may hold: a MyWishInfo by its promise text or a
	 * MyBigTargers by its exchange name; a missing adapter or any other item type counts as not
	 * listed.
	 */
	private static boolean listed(MBDetailListActivity a, String text) {
		ListAdapter ad = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView().getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			Object o = ad.getItem(i);
			if (o instanceof MyWishInfo && text.equals(((MyWishInfo) o).getPromise())) return true;
			if (o instanceof MyBigTargers && text.equals(((MyBigTargers) o).getExchange_name())) return true;
		}
		return false;
	}

	@Test
	public void showsTheChildsTargets() {
		logIn(PARENT);
		User child = new User();
		child.setUid(2);
		child.setNickName("张小明");
		// These extras copy what the happy-family tile sends: select type 2, a flag to fetch the
		// user, and the child with uid 2.
		Intent start = new Intent(RuntimeEnvironment.getApplication(), MyPromiseActivity.class)
				.putExtra("selectType", 2).putExtra("needGetUser", true).putExtra("myChild", child);
		MyPromiseActivity promise = Robolectric.buildActivity(MyPromiseActivity.class, start).setup().get();
		idle(1000);

		promise.findViewById(R.id.tv_smalltarget).performClick();
		Intent small = nextStarted(100);
		// The small-target list is asked for the child's uid (2) as a long extra, not for the
		// logged-in parent's.
		assertEquals(2, small.getLongExtra("reqUid", -1));
		MBDetailListActivity smallList = Robolectric.buildActivity(MBDetailListActivity.class, small).setup().get();
		waitUntil(() -> listed(smallList, "每天练字二十分钟"));

		promise.findViewById(R.id.tv_bigtarget).performClick();
		MBDetailListActivity bigList = Robolectric.buildActivity(MBDetailListActivity.class, nextStarted(100)).setup().get();
		waitUntil(() -> listed(bigList, "乐高积木"));
	}

	@Test
	public void promiseChosenBeforeTheChildIsKnownOpensOnce() {
		logIn(PARENT);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.bottom_tab_layout)).getChildAt(1).performClick();
		home.getSupportFragmentManager().executePendingTransactions();
		// the family tab has asked for the child; its reply has not run yet
		home.findViewById(R.id.tv_honest_is_gold).performClick();
		// Item 1 of the dialog is the promise entry.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// The long wait leaves room for the child lookup to reply before the promise screen
		// starts.
		Intent promise = nextStarted(15_000);
		assertEquals(MyPromiseActivity.class.getName(), promise.getComponent().getClassName());
		assertEquals(2, ((User) promise.getSerializableExtra("myChild")).getUid());
		idle(1000);
		// No second start may follow, since the screen must open only once.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
