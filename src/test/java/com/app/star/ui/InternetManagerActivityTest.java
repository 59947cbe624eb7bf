/*
 * A parent manages the allowed-site list: empty fields and a duplicate are rejected, a site is
 * removed, and recommended sites are ticked in a dialog. The child's browser then offers only the
 * allowed sites, blocks a page outside them and sets a session cookie on an allowed one. The
 * parent's browser opens a default page with no such cookie. Site rows are read as child views of
 * a plain layout, not through an adapter.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.app.star.ui.ClickMySuccessResultActivityTest.open;
import static com.app.star.ui.ClickMySuccessResultActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A parent adds and removes allowed websites; the child's browser opens only those. */
@RunWith(RobolectricTestRunner.class)
public class InternetManagerActivityTest extends AppTest {

	/**
	 * Joins every row's site name with a bar, so containment checks see the whole list at once.
	 */
	private static String rows(InternetManagerActivity a) {
		ViewGroup list = (ViewGroup) a.findViewById(R.id.internet_addr_list);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) s.append(((TextView) list.getChildAt(i).findViewById(R.id.addr_name)).getText()).append('|');
		return s.toString();
	}

	/**
	 * Opens the add dialog, types the name and address into it and presses its confirm button.
	 */
	private static void add(InternetManagerActivity a, String name, String url) {
		a.findViewById(R.id.btn_add_new).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.addr_name)).setText(name);
		((EditText) d.findViewById(R.id.addr_url)).setText(url);
		d.findViewById(R.id.btn_sure).performClick();
	}

	@Test
	public void parentAddsSitesAndTheChildBrowsesOnlyThose() {
		logIn(PARENT);
		InternetManagerActivity a = open(InternetManagerActivity.class, null);
		waitUntil(() -> rows(a).contains("古诗文网"));
		// The name is checked before the address, so an empty name reports that first.
		add(a, "", "http://a.example");
		assertEquals("请填写网页名称", toast());
		add(a, "少儿图书馆", "");
		assertEquals("请填写网页地址", toast());
		add(a, "少儿图书馆", "http://library.kids.example/index.html");
		waitUntil(() -> rows(a).contains("少儿图书馆"));
		assertEquals("添加成功", toast());
		// Adding the same name and address again is expected to fail, and the failure toast comes
		// after the reply.
		add(a, "少儿图书馆", "http://library.kids.example/index.html");
		waitUntil(() -> "添加失败，请重试".equals(toast()));

		ViewGroup list = (ViewGroup) a.findViewById(R.id.internet_addr_list);
		View kepu = null;
		// The site must be among the rows; otherwise kepu stays null and the next click throws.
		for (int i = 0; i < list.getChildCount(); i++)
			if ("科普中国".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.addr_name)).getText())) kepu = list.getChildAt(i);
		kepu.findViewById(R.id.addr_op).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The removal is confirmed in a dialog, then the test waits until the row is gone.
		idle(100);
		waitUntil(() -> !rows(a).contains("科普中国"));

		a.findViewById(R.id.tv_more).performClick();
		Dialog recommend = ShadowDialog.getLatestDialog();
		android.widget.ListView sites = ((com.handmark.pulltorefresh.library.PullToRefreshListView) recommend.findViewById(R.id.lv_content)).getRefreshableView();
		// The pull-to-refresh list wraps its adapter with header views, so the inner adapter is
		// taken to make positions match the recommended sites.
		android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter) sites.getAdapter()).getWrappedAdapter();
		waitUntil(() -> rows.getCount() >= 6);
		idle(500);
		// Ticking a site that is already allowed shows a toast and leaves its box unticked; a new
		// site stays ticked.
		android.widget.CheckBox known = tick(rows, sites, "古诗文网"), math = tick(rows, sites, "数学乐园");
		assertEquals("该网址已添加过", toast());
		assertTrue(!known.isChecked() && math.isChecked());
		recommend.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> rows(a).contains("数学乐园"));

		logIn(CHILD);
		familyTab().findViewById(R.id.tv_browser).performClick();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null);
		CharSequence[] items = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems();
		// The child's list holds the seeded site, the added one and the ticked one, in that order;
		// the removed site is absent.
		assertEquals("[古诗文网, 少儿图书馆, 数学乐园]", java.util.Arrays.toString(items));
		// Position 1 is the site added by the parent, whose address the browser must load.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent next = nextStarted(100);
		BrowserWebViewActivity browser = open(BrowserWebViewActivity.class, next);
		WebView wv = (WebView) browser.findViewById(R.id.wv);
		assertEquals("http://library.kids.example/index.html", shadowOf(wv).getLastLoadedUrl());
		// An address outside the allowed sites is refused with a toast.
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://games.example/play");
		assertEquals("无法打开该网页", toast());
		shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "https://www.gushiwen.cn/shiwen/");
		assertEquals("https://www.gushiwen.cn/shiwen/", shadowOf(wv).getLastLoadedUrl());
		// Loading an allowed page must leave a session cookie for that site.
		assertTrue(CookieManager.getInstance().getCookie("https://www.gushiwen.cn/").contains("uid="));

		// a parent's browser has no list of sites: the pages it opens get no session cookies
		logIn(PARENT);
		familyTab().findViewById(R.id.tv_browser).performClick();
		WebView any = (WebView) open(BrowserWebViewActivity.class, nextStarted(100)).findViewById(R.id.wv);
		assertEquals("http://www.baidu.com", shadowOf(any).getLastLoadedUrl());
		assertNull(CookieManager.getInstance().getCookie("http://www.baidu.com"));
	}

	/** Ticks the recommended site of this name in its row. */
	private static android.widget.CheckBox tick(android.widget.ListAdapter rows, ViewGroup list, String name) {
		// Each row is inflated with getView so its checkbox can be clicked, which runs the
		// adapter's tick logic.
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			if (name.contentEquals(((TextView) row.findViewById(R.id.tv_name)).getText())) {
				android.widget.CheckBox box = (android.widget.CheckBox) row.findViewById(R.id.cb_check);
				box.performClick();
				return box;
			}
		}
		// The name is used as the message when no recommended row matches.
		throw new AssertionError(name);
	}

	/** Opens home and taps its second tab, the family page. */
	static HomeActivity familyTab() {
		// Opening home and tapping the second child of the bottom tab bar shows the family page;
		// the wait lets it load.
		HomeActivity home = open(HomeActivity.class, null);
		((ViewGroup) home.findViewById(R.id.bottom_tab_layout)).getChildAt(1).performClick();
		idle(1000);
		return home;
	}
}
