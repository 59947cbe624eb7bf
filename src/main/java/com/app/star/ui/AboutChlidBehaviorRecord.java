/*
 * Shows a child's behaviour history in a pull-to-refresh list with two tabs: yesterday's entries
 * and the full paged record. whoBtnSelect holds the active tab's view id and page holds the record
 * page. The click handler, onRefresh and both fetch methods read and write these two fields, and
 * each response handler drops its result when the tab has changed since the request. The shown
 * user comes from the intent when launched with the donate flag, otherwise from stored login data.
 * MyAdapter holds the rows: page 1 replaces them and later pages append.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.ActionHistory;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.JsonUtil;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AboutChlidBehaviorRecord extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * These three views are looked up by findViewById in onCreate rather than injected.
	 */
	TextView tv_title;

	TextView tv_today;

	TextView tv_record;

	private MyAdapter adapter;
	protected PullToRefreshListView mPullToRefreshListView;

	public static final int TYPE_TODAY = 0;
	public static final int TYPE_RECORD = 1;
	/**
	 * Current page of the record tab. It is reset to 1 on a tab click, raised by a pull from the
	 * end in onRefresh, and lowered again when that page fails to load.
	 */
	public int page = 1;
	private User user;
	private LinearLayout addRecordRefresh_lay;
	/**
	 * View id of the last clicked control, normally R.id.tv_today or R.id.tv_record. The success
	 * handlers compare against it to discard replies for a tab that is no longer selected.
	 */
	int whoBtnSelect;
	String flag_donate_growth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_child_behavior_record);
		ViewUtils.inject(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(
				R.string.tip_spirit_ac_behaviour_record));
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_record = (TextView) findViewById(R.id.tv_record);
		// The donated user is used only when the extra holds exactly its own key string. Any other
		// value, or none, falls back to the logged-in user.
		flag_donate_growth = getIntent().getStringExtra(
				"KEY_DONATE_RECORD_GROWTH");
		if (flag_donate_growth != null
				&& "KEY_DONATE_RECORD_GROWTH".equals(
						flag_donate_growth)) {
			user = (User) getIntent().getSerializableExtra(
					"KEY_DONATE_USER");
		} else {
			user = DataUtils.getUser(this);
		}
		initRefresh();
	}

	public void initRefresh() {
		addRecordRefresh_lay = (LinearLayout) findViewById(R.id.addAboutChildBehaviorRecordRefresh_lay);
		// Inflating with a root attaches common_ptr_list to the container and returns the
		// container, so findViewById is needed to reach the list inside it.
		mPullToRefreshListView = (PullToRefreshListView) getLayoutInflater()
				.inflate(R.layout.common_ptr_list, addRecordRefresh_lay)
				.findViewById(R.id.pull_refresh_list);
		final ListView listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
		showLoadingDialog();
		// Set before the first request so the tv_today check in its success handler passes for the
		// initial load.
		whoBtnSelect = R.id.tv_today;
		getActionHistoryByLastDay(user.getUid(), page);
		setTextViewSelected(0);
	}

	private void restoreAllTextView() {
		tv_today.setTextColor(getResources().getColor(R.color.gray));
		tv_record.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * Grays both tabs, then highlights the one for pos; any value other than TYPE_TODAY or
	 * TYPE_RECORD leaves both gray.
	 */
	private void setTextViewSelected(int pos) {
		restoreAllTextView();
		if (pos == TYPE_TODAY) {
			tv_today.setTextColor(getResources().getColor(
					R.color.colorPrimary));
		} else if (pos == TYPE_RECORD) {
			tv_record.setTextColor(getResources().getColor(
					R.color.colorPrimary));
		}
	}

	@OnClick({ R.id.tv_back, R.id.tv_today, R.id.tv_record })
	public void viewOnClick(View v) {
		whoBtnSelect = v.getId();
		switch (whoBtnSelect) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_today:
			setTextViewSelected(TYPE_TODAY);
			showLoadingDialog();
			// Resetting to page 1 makes the reply replace the list instead of appending to the
			// other tab's rows.
			page = 1;
			getActionHistoryByLastDay(user.getUid(), page);
			break;
		case R.id.tv_record:
			setTextViewSelected(TYPE_RECORD);
			showLoadingDialog();
			page = 1;
			getActionHistoryDate(user.getUid(), page);
			break;
		}
	}

	public void getActionHistoryByLastDay(long uid, final int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The auth header is built from the stored login user, while the uid in the query is that
		// of the shown user, which can be the donated one.
		User u = DataUtils.getUser(mContext);
		String authHeaderValue = Authcode.authcodeEncode(
				u.getUsername() + ":" + u.getPassword(), "YOUR_AUTH_KEY");
		client.addHeader("auth", authHeaderValue);
		// The placeholders are filled by plain string replacement; for example, uid 42 and page 1
		// give "...&uid=42&page=1".
		client.get(
				"http://service.example/ws/user.do?action=getActionHistoryByYesToday&uid={uid}&page={page}"
						.replace("{uid}", String.valueOf(uid))
						.replace("{page}", String.valueOf(page)),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// A reply that arrives after the user switched to the record tab is
						// ignored so it cannot overwrite that tab's list.
						if (whoBtnSelect != R.id.tv_today) {
							return;
						}
						closeLoadingDialog();
						Type type = new TypeToken<List<ActionHistory>>() {
						}.getType();
						List<ActionHistory> sctionHistorys = JsonUtil
								.parseAnnotationObjecta(response, type);
						// A null or empty result on page 1 clears the list; on a later page it
						// leaves the rows unchanged.
						if (!ToolsKit.isEmpty(sctionHistorys)) {
							if (page == 1) {
								adapter.setDates(sctionHistorys);
							} else {
								adapter.addDates(sctionHistorys);
							}
						} else {
							if (page == 1) {
								List<ActionHistory> sctionHistorys1 = new ArrayList<ActionHistory>();
								adapter.setDates(sctionHistorys1);
							}
						}
						adapter.notifyDataSetChanged();
						ToastUtil.show(AboutChlidBehaviorRecord.this,
								getResources().getString(R.string.tip_hava_loaded_data));
						mPullToRefreshListView.onRefreshComplete();
						// After the yesterday tab loads, the pull gesture is turned off, while a
						// refresh can still be started from code.
						mPullToRefreshListView
								.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						closeLoadingDialog();
						ToastUtil.show(AboutChlidBehaviorRecord.this,
								getResources().getString(R.string.tip_get_data_failure));
						mPullToRefreshListView.onRefreshComplete();
						mPullToRefreshListView
								.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
					}
				});
	}

	public void getActionHistoryDate(long uid, final int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		User u = DataUtils.getUser(mContext);
		String authHeaderValue = Authcode.authcodeEncode(
				u.getUsername() + ":" + u.getPassword(), "YOUR_AUTH_KEY");
		client.addHeader("auth", authHeaderValue);
		client.get("http://service.example/ws/user.do?action=getActionHistory&uid={uid}&page={page}"
				.replace("{uid}", String.valueOf(uid))
				.replace("{page}", String.valueOf(page)),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// Replies for the record tab are dropped once the yesterday tab has been
						// selected.
						if (whoBtnSelect != R.id.tv_record) {
							return;
						}
						closeLoadingDialog();
						Type type = new TypeToken<List<ActionHistory>>() {
						}.getType();
						List<ActionHistory> tests = JsonUtil
								.parseAnnotationObjecta(response, type);
						if (!ToolsKit.isEmpty(tests)) {
							if (page == 1) {
								adapter.setDates(tests);
							} else {
								adapter.addDates(tests);
							}
						} else {
							if (page == 1) {
								List<ActionHistory> tests1 = new ArrayList<ActionHistory>();
								adapter.setDates(tests1);
							}
						}
						adapter.notifyDataSetChanged();
						mPullToRefreshListView.onRefreshComplete();
						mPullToRefreshListView
								.setMode(PullToRefreshBase.Mode.BOTH);
					}

					@Override
					public void onFailure(Throwable error, String content) {
						closeLoadingDialog();
						ToastUtil.show(AboutChlidBehaviorRecord.this,
								getResources().getString(R.string.tip_get_data_failure));
						mPullToRefreshListView.onRefreshComplete();
						mPullToRefreshListView
								.setMode(PullToRefreshBase.Mode.BOTH);
						// Undoes the increment made by a failed pull from the end, but only while
						// the field still equals this request's page. For example, page 3 fails
						// while the field is 3, so it goes back to 2 and the next pull asks for 3
						// again.
						if (page > 1 && AboutChlidBehaviorRecord.this.page == page) {
							AboutChlidBehaviorRecord.this.page--;
						}
					}
				});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (whoBtnSelect == R.id.tv_today) {
			// The yesterday tab is re-fetched with the current page value, which a tab click has
			// set to 1.
			getActionHistoryByLastDay(user.getUid(), page);
		} else if (whoBtnSelect == R.id.tv_record) {
			// A pull from the start restarts at page 1 so the reply replaces the list; any other
			// mode moves to the next page so the reply appends.
			if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
				page = 1;
			} else {
				page++;
			}
			getActionHistoryDate(user.getUid(), page);
		}
	}

	/**
	 * Copies the given rows into its own list; setDates replaces them and addDates appends them.
	 * Callers must call notifyDataSetChanged afterwards for the list to redraw.
	 */
	class MyAdapter extends BaseAdapter {
		private List<ActionHistory> dates = new ArrayList<ActionHistory>();

		public void setDates(List<ActionHistory> sctionHistorys) {
			dates.clear();
			dates.addAll(sctionHistorys);
		}

		public void addDates(List<ActionHistory> sctionHistorys) {
			dates.addAll(sctionHistorys);
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			// Each new row view gets a ViewHold in its tag, so a recycled view reuses its
			// TextViews without another lookup.
			if (convertView == null) {
				convertView = AboutChlidBehaviorRecord.this.getLayoutInflater()
						.inflate(R.layout.adapter_text_text, null);
				viewHold = new ViewHold();
				viewHold.text1 = (TextView) convertView.findViewById(R.id.text1);
				viewHold.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			viewHold.text1.setText(dates.get(position).getDayTime());
			// The second line joins the description, a fixed resource string and the count from
			// getTimes.
			viewHold.text2.setText(dates.get(position).getDesc()
					+ getResources().getString(R.string.tip_spirit_ac_run)
					+ dates.get(position).getTimes());
			return convertView;
		}
	}

	/**
	 * Caches the two TextViews of one adapter_text_text row.
	 */
	class ViewHold {
		TextView text1;
		TextView text2;
	}
}
