/*
 * Drives the course market screens under Robolectric against the stub backend, which is reset to
 * its seeds before each test. One test logs in a parent, enrols in a course through the
 * pay-password dialog, cancels it, comments on a finished lesson and checks the organisation's
 * comments by grade. The other covers search, the good-class pager, the full organisation list and
 * recommendations. Each click's started intent is taken with nextStarted and built into its
 * activity by open, and backend tables are read back with rows to confirm what the screens wrote.
 */
package com.app.star.course_market;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.widget.MyGridView;
import com.app.star.ui.GoodLearningAddCommentActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest extends AppTest {

	/** Rows of a table of the stub backend that have this field value. */
	@SuppressWarnings("unchecked")
	public static List<Object> rows(String table, String field, Object value) {
		// Casts whatever the other test's store helper returns for a "where" call to a list; the
		// tests then search each row's toString for JSON text.
		return (List<Object>) com.app.star.ui.ZhuanJiaJiangZuoNewActivityTest.store("where", table, field, value);
	}

	/**
	 * Checks the intent names the expected activity before building it, so a click that led
	 * elsewhere fails as a wrong screen; setup then creates, starts and resumes the activity with
	 * that intent, so its extras reach it.
	 */
	public static <T extends Activity> T open(Class<T> c, Intent i) {
		assertEquals(c.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(c, i).setup().get();
	}

	@Test
	public void enrolFromTheMarketCancelAndComment() throws Exception {
		logIn(PARENT);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView orgs = index.findViewById(R.id.mlv_result);
		// The organisation list fills only after the app's background reply lands, so the main
		// looper is run until rows appear.
		waitUntil(() -> orgs.getAdapter().getCount() > 0);
		// getView with a null convertView builds a fresh row; clicking it runs that row's own
		// listener, which starts the organisation page.
		orgs.getAdapter().getView(0, null, orgs).performClick(); // the nearest: 启航艺术学校
		OrgDetailActivity org = open(OrgDetailActivity.class, nextStarted(1000));
		MyGridView courses = org.findViewById(R.id.mgv_course_list);
		// The grid's adapter is null until the page has loaded, so it is checked before its three
		// courses are counted.
		waitUntil(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 3);
		courses.getAdapter().getView(0, null, courses).performClick(); // 少儿书法, 30 coins
		CourseOrgDetailActivity course = open(CourseOrgDetailActivity.class, nextStarted(1000));
		waitUntil(() -> ((TextView) course.findViewById(R.id.tv_title_course_market)).getText().toString().equals("少儿书法"));

		course.findViewById(R.id.tv_apply).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.et_pwd)).setText(" ");
		// A space-only password is refused with a toast at once, since the toast is asserted
		// without waiting; a wrong password needs the backend's reply, hence the waitUntil below.
		pay.findViewById(R.id.btn_sure).performClick();
		assertEquals(course.getString(R.string.tip_please_input_your_pay_pwd), ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.et_pwd)).setText("654321");
		pay.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Tapping apply again opens a new pay dialog, so the latest dialog is fetched anew.
		course.findViewById(R.id.tv_apply).performClick();
		pay = ShadowDialog.getLatestDialog();
		((EditText) pay.findViewById(R.id.et_pwd)).setText("123456");
		pay.findViewById(R.id.btn_sure).performClick();
		waitUntil(() -> course.getString(R.string.title_course_enroll_success).equals(ShadowToast.getTextOfLatestToast()));
		// The enrolment is confirmed in the backend itself: exactly one enrolls row for lesson 1.
		assertEquals(1, rows("enrolls", "lessonId", 1).size());

		// my courses: the new one waits, cancel it; the finished English lesson waits for a comment
		ActivityController<CourseOrgWaitingActivity> turned = Robolectric.buildActivity(CourseOrgWaitingActivity.class).setup();
		// The controller is kept so the activity can be recreated later; mine stays the first
		// instance.
		FragmentActivity mine = turned.get();
		// Page 0 holds the waiting courses; list finds it by the tag FragmentPagerAdapter gives
		// its page fragments.
		ListView waiting = list(mine, 0);
		waitUntil(() -> items(waiting).getCount() == 2);
		View row = row(waiting, "书法");
		row.findViewById(R.id.btn_operation1).performClick();
		waitUntil(() -> mine.getString(R.string.tip_cancel_success).equals(ShadowToast.getTextOfLatestToast()));
		// Cancelling removes the enrolls row outright, so the count drops to zero.
		assertEquals(0, rows("enrolls", "lessonId", 1).size());

		// recreate rebuilds the activity as a configuration change does, so pages are looked up on
		// the new instance from turned.get().
		turned.recreate(); // a turn: each page keeps its own kind of course
		ListView toComment = list(turned.get(), 2);
		waitUntil(() -> items(toComment).getCount() == 1);
		row(toComment, "问候用语").findViewById(R.id.btn_operation1).performClick();
		GoodLearningAddCommentActivity add = open(GoodLearningAddCommentActivity.class, nextStarted(1000));
		// Submitting checks the satisfaction choice first and then the content, each failure
		// showing its toast at once without leaving the screen.
		add.findViewById(R.id.bt_submit).performClick();
		assertEquals("请选择您的满意度", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.rb_middle).performClick();
		add.findViewById(R.id.bt_submit).performClick();
		assertEquals("请填写评价内容或者上传内容", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_content)).setText("口语进步很快");
		add.findViewById(R.id.bt_submit).performClick();
		// The screen finishes only once the backend has accepted the comment.
		waitUntil(add::isFinishing);
		assertEquals(1, rows("lessonComments", "content", "口语进步很快").size());
		// The middle rating is sent as satisfy 3, read from the stored row's JSON text.
		assertTrue(rows("lessonComments", "content", "口语进步很快").get(0).toString().contains("\"satisfy\":3"));

		// the organisation's comments, opened from its page (a banner opens it by id), by grade: 良 holds the new one
		// and one whose poster is gone
		Object gone = rows("lessonComments", "content", "作文课内容充实，作业稍多。").get(0);
		// Points a seeded comment at uid 999 by calling addProperty reflectively on its row, so
		// the grade page must list a comment whose poster cannot be found; the reset before each
		// test undoes this.
		gone.getClass().getMethod("addProperty", String.class, Number.class).invoke(gone, "uid", 999);
		// Opened by KEY_ORG_ID alone, the page has no organisation object, so its name and phone
		// must come from its own load.
		Intent byId = new Intent(index, OrgDetailActivity.class).putExtra("KEY_ORG_ID", 3);
		OrgDetailActivity org3 = Robolectric.buildActivity(OrgDetailActivity.class, byId).setup().get();
		waitUntil(() -> ((TextView) org3.findViewById(R.id.tv_org_name)).getText().toString().equals("小桔灯辅导班"));
		org3.findViewById(R.id.tv_consult).performClick(); // opened by id: the phone comes from the loaded page
		// The consult button starts an intent whose data is the tel: URI of organisation 3's
		// phone.
		assertEquals("tel:010-82000003", nextStarted(1000).getDataString());
		org3.findViewById(R.id.tv_comment_more).performClick();
		FragmentActivity comments = open(OrgCommentListActivity.class, nextStarted(1000));
		// Page 1 of the comment pager holds one grade; its rows are matched by comment text, as
		// they have no tv_title.
		ListView good = list(comments, 1);
		waitUntil(() -> items(good).getCount() == 2);
		// The score text ends with the satisfaction over 4, so the new comment's satisfy 3 shows
		// as 3/4.
		assertTrue(((TextView) row(good, "口语进步很快", R.id.tv_comment).findViewById(R.id.tv_score)).getText().toString().endsWith("3/4"));
		// row throws an AssertionError when nothing matches, so this line alone checks the comment
		// with the missing poster is listed.
		row(good, "作文课内容充实", R.id.tv_comment);
		// the page shows its rows again when its view is built anew
		android.support.v4.app.FragmentManager fm = comments.getSupportFragmentManager();
		Fragment page = fm.findFragmentByTag("android:switcher:" + R.id.vp_course + ":1");
		// Detaching and attaching the same fragment destroys and rebuilds its view while keeping
		// the instance; executePendingTransactions runs the commit now rather than on a later
		// looper pass.
		fm.beginTransaction().detach(page).attach(page).commit();
		fm.executePendingTransactions();
		// list is looked up again because the earlier ListView belongs to the destroyed view.
		assertEquals(2, items(list(comments, 1)).getCount());
	}

	@Test
	public void searchAndTheGoodClassLeadToTheCourse() throws Exception {
		logIn(PARENT);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView orgs = index.findViewById(R.id.mlv_result);
		waitUntil(() -> orgs.getAdapter().getCount() > 0);
		((EditText) index.findViewById(R.id.search_view)).setText("  ");
		// Search text of only spaces counts as empty: a toast shows and no screen starts.
		index.findViewById(R.id.tv_search).performClick();
		assertEquals(index.getString(R.string.tip_please_input_your_search_org_or_course), ShadowToast.getTextOfLatestToast());
		((EditText) index.findViewById(R.id.search_view)).setText("舞蹈");
		index.findViewById(R.id.tv_search).performClick();
		CourseOrgListSearchActivity search = open(CourseOrgListSearchActivity.class, nextStarted(1000));
		// getRefreshableView returns the real ListView inside the pull-to-refresh wrapper; items
		// then strips its header adapter.
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.lv_content)).getRefreshableView();
		waitUntil(() -> items(found).getCount() == 1);
		android.view.ViewGroup courses = row(found, "启航艺术学校").findViewById(R.id.ll_course_list);
		assertEquals(1, courses.getChildCount());
		// The found organisation's row lists its matching courses as child views; the single one
		// starts a screen carrying lesson 5 in KEY_COURSE.
		courses.getChildAt(0).performClick();
		Intent course = nextStarted(1000);
		assertEquals(5, ((com.app.star.pojo.TrainLesson) course.getSerializableExtra("KEY_COURSE")).getId());

		// the good class (a course video): apply opens the course with its organisation
		android.support.v4.view.ViewPager good = index.findViewById(R.id.vp_ads_course);
		// Clicks the first page view the pager has laid out, which opens the course video's detail
		// screen.
		good.getChildAt(0).performClick();
		CourseDetailActivity detail = open(CourseDetailActivity.class, nextStarted(1000));
		// Runs 500 ms of app clock with no condition before apply is tapped.
		idle(500);
		detail.findViewById(R.id.tv_apply).performClick();
		CourseOrgDetailActivity apply = open(CourseOrgDetailActivity.class, nextStarted(1000));
		waitUntil(() -> ((TextView) apply.findViewById(R.id.tv_title_course_market)).getText().toString().equals("数学思维拓展"));
		assertEquals("博学教育中心", ((TextView) apply.findViewById(R.id.tv_org_name)).getText().toString());

		// more organisations, nearest first, and the recommended ones: each opens its organisation
		index.findViewById(R.id.tv_check_more).performClick();
		OrgMoreListActivity more = open(OrgMoreListActivity.class, nextStarted(1000));
		ListView all = ((PullToRefreshListView) more.findViewById(R.id.lv_content)).getRefreshableView();
		waitUntil(() -> items(all).getCount() == 3);
		items(all).getView(2, null, all).performClick();
		// Rows come nearest first, so position 2 of three is the farthest, organisation 1.
		assertEquals(1, ((com.app.star.pojo.OrgClasses) nextStarted(1000).getSerializableExtra("KEY_ORG")).getOrgInfo().getId()); // the farthest
		index.findViewById(R.id.tv_auto_recommend).performClick();
		RecommendOrgListActivity recommended = open(RecommendOrgListActivity.class, nextStarted(1000));
		ListView rec = recommended.findViewById(R.id.mlv_result3);
		waitUntil(() -> rec.getAdapter().getCount() > 0);
		row(rec, "启航艺术学校").performClick();
		assertEquals(2, ((com.app.star.pojo.OrgClasses) nextStarted(1000).getSerializableExtra("KEY_ORG")).getOrgInfo().getId());
	}

	/**
	 * Works only for pages the pager adapter has already created: a missing tag gives a null
	 * fragment, and a page without a built view gives null from getView, either of which throws
	 * here.
	 */
	public static ListView list(FragmentActivity a, int page) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_course + ":" + page);
		return ((PullToRefreshListView) f.getView().findViewById(R.id.lv_content)).getRefreshableView();
	}

	/** The list's own adapter (a pull-to-refresh list wraps it with its header). */
	public static ListAdapter items(ListView l) {
		ListAdapter a = l.getAdapter();
		// Unwrapping matters because the header adapter's count includes header rows, which would
		// throw off the exact counts checked above.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	public static View row(ListView l, String title) {
		return row(l, title, R.id.tv_title);
	}

	/**
	 * Builds every row fresh and returns the first whose view with this id contains the text; the
	 * id must name a TextView in each row or the cast fails, and no match ends the test with an
	 * AssertionError.
	 */
	public static View row(ListView l, String title, int id) {
		for (int i = 0; i < items(l).getCount(); i++) {
			View v = items(l).getView(i, null, l);
			if (((TextView) v.findViewById(id)).getText().toString().contains(title)) return v;
		}
		throw new AssertionError("no row " + title);
	}
}
