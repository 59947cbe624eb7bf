/*
 * Shows behaviour suggestions in a pull-to-refresh list with two tabs: yesterday's suggestions and
 * the paged history. whoBtnSelect holds the active tab's view id and page holds the history page.
 * The click handler, onRefresh and both fetch methods share these two fields, and each success
 * handler drops its result when the tab has changed since the request. The user always comes from
 * stored login data. Rows live in MyAdapter, where page 1 replaces them and later pages append;
 * the shown code does not change the list's pull mode.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.ActionSuggest;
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

public class AboutChlidBehaviorSuggest extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Closes the screen through its own listener; viewOnClick separately handles R.id.back.
	 */
	Button tv_back;

	MyAdapter adapter;
	TextView tv_title;

	TextView tv_today;

	TextView tv_record;

	PullToRefreshListView mPullToRefreshListView;
	User user = null;
	LinearLayout addRecordRefresh_lay;
	/**
	 * History page number. It is reset to 1 on a tab click, raised on each pull in the history
	 * tab, and lowered when that page fails.
	 */
	int page = 1;
	/**
	 * View id of the last clicked tab; the response handlers compare against it to drop stale
	 * replies.
	 */
	int whoBtnSelect;

	public static final int TYPE_TODAY = 0;
	public static final int TYPE_RECORD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_child_behavior_suggest);
		ViewUtils.inject(this);

		// tv_today and tv_record must be found before initRefresh runs, because initRefresh
		// highlights the yesterday tab through them.
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(
				R.string.tip_spirit_ac_behaviour_suggestion));
		tv_today = (TextView) findViewById(R.id.tv_today);
		tv_back = (Button) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		tv_record = (TextView) findViewById(R.id.tv_record);

		user = DataUtils.getUser(this);
		// Set before the first request so its success handler, which checks for tv_today, accepts
		// the reply.
		whoBtnSelect = R.id.tv_today;
		initRefresh();

		showLoadingDialog();
		getGrowthLastDayDates(user.getUid(), page);

	}

	public void initRefresh() {
		setTextViewSelected(0);
		// Inflating with a root attaches common_ptr_list to the container and returns the
		// container, so the list is found inside it.
		addRecordRefresh_lay = (LinearLayout) findViewById(R.id.about_child_actionSuggest_record_lay);
		mPullToRefreshListView = (PullToRefreshListView) getLayoutInflater()
				.inflate(R.layout.common_ptr_list, addRecordRefresh_lay)
				.findViewById(R.id.pull_refresh_list);
		final ListView listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		adapter = new MyAdapter();
		listview.setAdapter(adapter);
	}

	private void restoreAllTextView() {
		tv_today.setTextColor(getResources().getColor(R.color.gray));
		tv_record.setTextColor(getResources().getColor(R.color.gray));
	}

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

	/**
	 * Bound by ViewUtils.inject in onCreate. Here R.id.back is handled, not R.id.tv_back.
	 */
	@OnClick({ R.id.back, R.id.tv_today, R.id.tv_record })
	public void viewOnClick(View v) {
		whoBtnSelect = v.getId();
		switch (whoBtnSelect) {
		case R.id.back:
			finish();
			break;
		case R.id.tv_today:
			setTextViewSelected(TYPE_TODAY);
			showLoadingDialog();
			page = 1;
			getGrowthLastDayDates(user.getUid(), page);
			break;
		case R.id.tv_record:
			setTextViewSelected(TYPE_RECORD);
			showLoadingDialog();
			page = 1;
			getGrowthHistorysDates(user.getUid(), page);
			break;
		}
	}

	public void getGrowthLastDayDates(long uid, final int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The header uses the user field, which holds the same stored login user whose uid is
		// passed in.
		String authHeaderValue = Authcode
				.authcodeEncode(user.getUsername() + ":" + user.getPassword(),
						"YOUR_AUTH_KEY");
		client.addHeader("auth", authHeaderValue);
		client.get(
				"http://service.example/ws/user.do?action=getActionSuggestByYestoday&uid={uid}&page={page}"
						.replace("{uid}", String.valueOf(uid))
						.replace("{page}", String.valueOf(page)),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// A reply arriving after the switch to the history tab is ignored so it
						// cannot replace that tab's rows.
						if (whoBtnSelect != R.id.tv_today) {
							return;
						}
						closeLoadingDialog();
						Type type = new TypeToken<List<ActionSuggest>>() {
						}.getType();
						List<ActionSuggest> sctionHistorys = JsonUtil
								.parseAnnotationObjecta(response, type);
						// The list is refreshed only when rows change. An empty or null result on
						// page 1 clears the list, while on later pages it changes nothing.
						if (!ToolsKit.isEmpty(sctionHistorys)) {
							if (page == 1) {
								adapter.setDates(sctionHistorys);
							} else {
								adapter.addDates(sctionHistorys);
							}
							adapter.notifyDataSetChanged();
						} else {
							if (page == 1) {
								List<ActionSuggest> sctionHistorys1 = new ArrayList<ActionSuggest>();
								adapter.setDates(sctionHistorys1);
								adapter.notifyDataSetChanged();
							}
						}
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						closeLoadingDialog();
						ToastUtil.show(AboutChlidBehaviorSuggest.this,
								getResources().getString(R.string.tip_get_data_failure));
						mPullToRefreshListView.onRefreshComplete();
					}
				});
	}

	public void getGrowthHistorysDates(long uid, final int page) {
		AsyncHttpClient client = new AsyncHttpClient();
		String authHeaderValue = Authcode
				.authcodeEncode(user.getUsername() + ":" + user.getPassword(),
						"YOUR_AUTH_KEY");
		client.addHeader("auth", authHeaderValue);
		client.get(
				"http://service.example/ws/user.do?action=getActionSuggest&uid={uid}&page={page}"
						.replace("{uid}", String.valueOf(uid))
						.replace("{page}", String.valueOf(page)),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						// Replies for the history tab are dropped once the yesterday tab has been
						// selected.
						if (whoBtnSelect != R.id.tv_record) {
							return;
						}
						closeLoadingDialog();
						Type type = new TypeToken<List<ActionSuggest>>() {
						}.getType();
						List<ActionSuggest> sctionHistorys = JsonUtil
								.parseAnnotationObjecta(response, type);
						if (!ToolsKit.isEmpty(sctionHistorys)) {
							if (page == 1) {
								adapter.setDates(sctionHistorys);
							} else {
								adapter.addDates(sctionHistorys);
							}
							adapter.notifyDataSetChanged();
						} else {
							if (page == 1) {
								List<ActionSuggest> sctionHistorys1 = new ArrayList<ActionSuggest>();
								adapter.setDates(sctionHistorys1);
								adapter.notifyDataSetChanged();
							}
						}
						mPullToRefreshListView.onRefreshComplete();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						closeLoadingDialog();
						ToastUtil.show(AboutChlidBehaviorSuggest.this,
								getResources().getString(R.string.tip_get_data_failure));
						mPullToRefreshListView.onRefreshComplete();
						// Undoes the increment made by onRefresh, but only while the field still
						// equals this request's page. For example, page 2 fails while the field is
						// 2, so it returns to 1 and the next pull retries page 2.
						if (page > 1 && AboutChlidBehaviorSuggest.this.page == page) {
							AboutChlidBehaviorSuggest.this.page--;
						}
					}
				});
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (whoBtnSelect == R.id.tv_today) {
			// The yesterday tab is re-fetched with the current page, which a tab click has set to
			// 1.
			getGrowthLastDayDates(user.getUid(), page);
		} else if (whoBtnSelect == R.id.tv_record) {
			// Every pull in the history tab asks for the next page, and its reply is appended to
			// the rows already shown.
			page++;
			getGrowthHistorysDates(user.getUid(), page);
		}
	}

	/**
	 * Copies the given suggestions into its own list; setDates replaces them and addDates appends
	 * them. The caller then calls notifyDataSetChanged.
	 */
	class MyAdapter extends BaseAdapter {
		private List<ActionSuggest> dates = new ArrayList<ActionSuggest>();

		public void setDates(List<ActionSuggest> sctionHistorys) {
			dates.clear();
			dates.addAll(sctionHistorys);
		}

		public void addDates(List<ActionSuggest> sctionHistorys) {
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
			// A new row view stores a ViewHold in its tag, and a recycled view reads it back, so
			// findViewById runs once per view.
			if (convertView == null) {
				convertView = AboutChlidBehaviorSuggest.this
						.getLayoutInflater().inflate(
								R.layout.adapter_text_text, null);
				viewHold = new ViewHold();
				viewHold.text1 = (TextView) convertView.findViewById(R.id.text1);
				viewHold.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			// Each row shows a suggestion's title on the first line and its content on the second.
			viewHold.text1.setText(dates.get(position).getTitle());
			viewHold.text2.setText(dates.get(position).getContent());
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
