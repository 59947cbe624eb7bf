/*
 * Runs the evaluation screens. The child answers a learning-habit row, and the total and the
 * disabled answer are checked. The child then adds a score through DynamicAddResultActivity,
 * answering its three choice dialogs with pick. A second test opens the evaluation history,
 * reopens a past evaluation and answers on it. A third has the parent rate an attainment row. Each
 * next screen is built from the intent nextStarted returns, and stored JSON in the tables is
 * matched by substring.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.app.star.ui.QinRenTuanManagerHaveActiviyTest.table;

/** The child answers a habit row and adds a result; the history reopens a past evaluation. */
@RunWith(RobolectricTestRunner.class)
public class DynamicNewActivityTest extends AppTest {

	/**
	 * Clicks position which in the latest AlertDialog's list, then dismisses the dialog, so the
	 * caller must have just opened the dialog it means.
	 */
	static void pick(int which) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getListView().performItemClick(null, which, which);
		d.dismiss();
	}

	@Test
	public void answersAHabitAndAddsAResult() {
		logIn(CHILD);
		DynamicNewActivity dynamic = Robolectric.buildActivity(DynamicNewActivity.class).setup().get();
		dynamic.findViewById(R.id.rl_good_habit).performClick();
		DynamicCommentNewActivity habits = Robolectric.buildActivity(DynamicCommentNewActivity.class, nextStarted(500)).setup().get();
		LinearLayout learning = (LinearLayout) habits.findViewById(R.id.ll_habit_learning);
		// Two rows are awaited before answering, so index 1 exists.
		waitUntil(() -> learning.getChildCount() == 2);
		((RadioButton) learning.getChildAt(1).findViewById(R.id.rb_everyday)).setChecked(true);
		// The substring ends in a comma so it matches selection 1 but not, say, 10.
		waitUntil(() -> table("evaluations").contains("\"selection\":1,"));
		// The count check keeps the next line from reading a list being rebuilt; 5 is the self
		// total shown after this answer.
		waitUntil(() -> learning.getChildCount() == 2 && "5".equals(((TextView) habits.findViewById(R.id.tv_total_self)).getText().toString()));
		// An answered choice is shown disabled.
		assertTrue(!learning.getChildAt(1).findViewById(R.id.rb_everyday).isEnabled());

		dynamic.findViewById(R.id.rl_good_result).performClick();
		ActivityController<DynamicNewGoodResultActivity> results = Robolectric.buildActivity(DynamicNewGoodResultActivity.class, nextStarted(500)).setup();
		results.get().findViewById(R.id.btn_right).performClick();
		DynamicAddResultActivity add = Robolectric.buildActivity(DynamicAddResultActivity.class, nextStarted(500)).setup().get();
		add.findViewById(R.id.btn_right).performClick();
		// Missing fields are reported one at a time: first the score type, then, after the three
		// picks and the score, the comment.
		assertEquals("请选择成绩类型", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.tv_score_type).performClick();
		// pick takes list positions: the stored row checked below has subjectid 2 and studyProgram
		// 3, one above the positions 1 and 2 picked for subject and project.
		pick(0);
		add.findViewById(R.id.tv_subject).performClick();
		pick(1);
		add.findViewById(R.id.tv_learning_project).performClick();
		pick(2);
		((EditText) add.findViewById(R.id.et_score)).setText("97");
		add.findViewById(R.id.btn_right).performClick();
		assertEquals("请输入评语", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_comment_self)).setText("应用题全对");
		add.findViewById(R.id.btn_right).performClick();
		waitUntil(add::isFinishing);
		// The substring fixes both the field order and the values of the stored JSON, so
		// reordering fields in storage breaks this check.
		assertTrue(table("selfCommends").contains("\"subjectid\":2,\"studyProgram\":3,\"score\":97,\"selfCommend\":\"应用题全对\""));
		// The results screen was opened before the score was added, so it is paused and resumed
		// before its list is read.
		results.pause().resume();
		ListView list = ((PullToRefreshListView) results.get().findViewById(R.id.lv_content)).getRefreshableView();
		// The count must exceed headers plus footers so that at least one data row exists, and the
		// first data row, at index getHeaderViewsCount(), must show 97.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount() && "97".equals(((TextView) list.getAdapter()
				.getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.tv_score)).getText().toString()));
	}

	@Test
	public void historyReopensAPastEvaluation() {
		logIn(CHILD);
		Robolectric.buildActivity(DynamicCommentNewActivity.class).setup();
		// Setting up the evaluation screen once is what lets a type-1 history row appear, which is
		// awaited here.
		waitUntil(() -> table("evalHistory").contains("\"type\":1"));
		// Type 1 matches the history row awaited above.
		Intent i = new Intent().putExtra("PARAM_EVALUATION_TYPE", 1);
		DynamicEvaluationListActivity history = Robolectric.buildActivity(DynamicEvaluationListActivity.class, i).setup().get();
		ListView lv = ((PullToRefreshListView) history.findViewById(R.id.lv_content)).getRefreshableView();
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
		View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		row.findViewById(R.id.tv_opertaion).performClick();
		Intent past = nextStarted(500);
		DynamicCommentNewActivity again = Robolectric.buildActivity(DynamicCommentNewActivity.class, past).setup().get();
		// The reopened evaluation shows the record title, which tells it apart from today's.
		assertEquals("评价记录", ((TextView) again.findViewById(R.id.tv_title)).getText().toString());
		LinearLayout learning = (LinearLayout) again.findViewById(R.id.ll_habit_learning);
		waitUntil(() -> learning.getChildCount() == 2);
		// an answer given on the past evaluation reloads that evaluation's rows
		((RadioButton) learning.getChildAt(0).findViewById(R.id.rb_usually)).setChecked(true);
		// Selection 2 is the 'usually' answer made above; the trailing comma again rules out
		// longer numbers.
		waitUntil(() -> table("evaluations").contains("\"selection\":2,"));
		waitUntil(() -> learning.getChildCount() == 2 && !learning.getChildAt(0).findViewById(R.id.rb_usually).isEnabled());
	}

	@Test
	public void parentRatesAttainment() {
		logIn(PARENT);
		Robolectric.buildActivity(DynamicNewActivity.class).setup().get().findViewById(R.id.rl_good_quality).performClick();
		DynamicNewAttainmentActivity attainment = Robolectric.buildActivity(DynamicNewAttainmentActivity.class, nextStarted(500)).setup().get();
		LinearLayout rows = (LinearLayout) attainment.findViewById(R.id.ll_content);
		waitUntil(() -> rows.getChildCount() == 1);
		assertEquals("坚持练习一项特长", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
		((RadioButton) rows.getChildAt(0).findViewById(R.id.rb_usually)).setChecked(true);
		// The parent's answer goes to par_selection, with par_uid 1, while the child's selection
		// stays 0.
		waitUntil(() -> table("evaluations").contains("\"content\":\"坚持练习一项特长\",\"habitType\":1,\"type\":2,\"selection\":0,\"par_uid\":1,\"par_selection\":2"));
		// 7 is the parent total shown after this single answer.
		waitUntil(() -> "7".equals(((TextView) attainment.findViewById(R.id.tv_total_parent)).getText().toString()));
	}
}
