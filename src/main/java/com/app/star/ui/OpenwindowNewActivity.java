/*
 * Lists article titles in a pull-to-refresh list and opens a WebViewActivity page with a title and
 * page code when a row is tapped. The role code picks the full title set or a shorter one.
 * onCreate injects views and hands off to initData. initData builds both title arrays, loads the
 * user, attaches MyAdapter and calls countClicks with the user id and the XGDD type. It then wires
 * the back button and finally registers the row listener. Row order in textString1 and textString2
 * must match the position branches in clickListViewItem.
 */
package com.app.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class OpenwindowNewActivity extends BaseActivity {

	/**
	 * Titles for role "3", 15 entries, filled in initData; row k shows textString1[k].
	 */
	String[] textString1;
	/**
	 * Titles for role "4": 6 entries taken from textString1, kept in the same relative order.
	 */
	String[] textString2;
	/**
	 * The inner ListView of the pull-to-refresh widget; the adapter and the item listener are
	 * attached to it rather than to the wrapper.
	 */
	private ListView leftTimeLv;
	@ViewInject(R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.btn_left)
	ImageButton btn_left;

	protected PullToRefreshListView mPullToRefreshListView_left;
	/**
	 * Assigned in initData before the adapter is attached. getCount, getView and the row listener
	 * all dereference it and its role code, so both must be non-null from then on.
	 */
	User mCurrentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newopenwindow);
		ViewUtils.inject(this);

		initData();
	}

	private void initData() {
		// Both arrays must be filled before setAdapter below, since getCount reads their lengths
		// and getView indexes into them.
		textString1 = new String[] {
				getResources().getString(R.string.tip_scandal_at_scourie),
				getResources().getString(R.string.tip_home_with_kids),
				getResources().getString(R.string.tip_moon_roof_opened),
				getResources().getString(R.string.tip_how_to_motivate),
				getResources().getString(R.string.tip_nappiness_course),
				getResources().getString(
						R.string.tip_chinese_family_education_column),
				getResources().getString(R.string.tip_is_really),
				getResources().getString(
						R.string.tip_happy_life_general_knowledge),
				getResources().getString(R.string.tip_with_the_help_of_lihua),
				getResources()
						.getString(
								R.string.tip_migrant_workers_city_competitiveness_analysis),
				getResources().getString(
						R.string.tip_national_labor_demand_trends),
				getResources().getString(R.string.tip_the_window_of_business),
				getResources().getString(R.string.tip_national_economic_industry),
				getResources().getString(
						R.string.tip_provincial_education_policy_overview),
				getResources().getString(R.string.tip_stars_of_public) };
		textString2 = new String[] {
				getResources().getString(R.string.tip_scandal_at_scourie),
				getResources().getString(R.string.tip_home_with_kids),
				getResources().getString(R.string.tip_moon_roof_opened),
				getResources().getString(R.string.tip_is_really),
				getResources().getString(
						R.string.tip_happy_life_general_knowledge),
				getResources().getString(R.string.tip_stars_of_public) };
		mCurrentUser = DataUtils.getUser(this);

		tv_title.setText(getResources().getString(
				R.string.title_sbbs_avenue_of_stars));

		// Looked up by the same id that injection bound to pull_refresh_list.
		mPullToRefreshListView_left = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		leftTimeLv = mPullToRefreshListView_left.getRefreshableView();
		final MyAdapter adapter = new MyAdapter(
				OpenwindowNewActivity.this);

		leftTimeLv.setAdapter(adapter);
		UserModel userModel = new UserModel(OpenwindowNewActivity.this);
		userModel.countClicks(mCurrentUser.getUid(),
				FuncConstants.XGDD.getType());

		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Registered last, once leftTimeLv exists and holds the adapter.
		clickListViewItem();
	}

	/**
	 * Items and ids are just the position. Row text comes from textString1 or textString2 by role
	 * code, and a role other than "3" or "4" yields 0 rows.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;

		MyAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			return mCurrentUser.getRolecode().equals("3") ? textString1.length
					: (mCurrentUser.getRolecode().equals("4") ? textString2.length
							: 0);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new new_text row on every call without using convertView or passing a
			// parent, then fills its tv_knowledge_point text.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.new_text, null);
			TextView mTextView = (TextView) view
					.findViewById(R.id.tv_knowledge_point);
			// Example: role "4", row index 3 shows textString2[3], tip_is_really.
			if (mCurrentUser.getRolecode().equals("3")) {
				mTextView.setText(textString1[position]);
			} else if (mCurrentUser.getRolecode().equals("4")) {
				mTextView.setText(textString2[position]);
			}
			return view;
		}
	}

	/**
	 * The listener builds the WebViewActivity Intent with isCreate set true, plus a title and page
	 * code chosen by role code and position.
	 */
	private void clickListViewItem() {
		// positions start at 1 because the pull-to-refresh list puts its header at 0
		leftTimeLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in = new Intent();
				in.putExtra("isCreate", true);
				// Positions here run one ahead of the array index: textString1[k] pairs with
				// position k + 1. For example, index 3, tip_how_to_motivate, is handled at
				// position 4 with code XXDD_XXSQ_DKTC_RHYXJL. A position with no branch, such as
				// 0, launches the page with isCreate only.
				if (mCurrentUser.getRolecode().equals("3")) {
					if (position == 1) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_scandal_at_scourie));
						in.putExtra("code", "XXDD_XXSQ_XGDD_TXFMX");
					} else if (position == 2) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_home_with_kids));
						in.putExtra("code", "XXDD_XXSQ_DKTC_JYEN");
					} else if (position == 3) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_moon_roof_opened));
						in.putExtra("code", "XXDD_XXSQ_XGDD_DKTC");
					} else if (position == 4) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_how_to_motivate));
						in.putExtra("code", "XXDD_XXSQ_DKTC_RHYXJL");
					} else if (position == 5) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_nappiness_course));
						in.putExtra("code", "XXDD_XXSQ_XGDD_XFKCZYJ");
					} else if (position == 6) {
						in.putExtra(
								"title",
								getResources()
										.getString(
												R.string.tip_chinese_family_education_column));
						in.putExtra("code", "XXDD_XXSQ_XGDD_ZGJTJYZL");
					} else if (position == 7) {
						in.putExtra("title", getResources().getString(
								R.string.tip_is_really));
						in.putExtra("code", "XXDD_XXSQ_XGDD_SZDM");
					} else if (position == 8) {
						in.putExtra(
								"title",
								getResources()
										.getString(
												R.string.tip_happy_life_general_knowledge));
						in.putExtra("code", "XXDD_XXSQ_XGDD_KLSHXCS");
					} else if (position == 9) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_with_the_help_of_lihua));
						in.putExtra("code", "XXDD_XXSQ_XGDD_LHLBM");
					} else if (position == 10) {
						in.putExtra(
								"title",
								getResources()
										.getString(
												R.string.tip_migrant_workers_city_competitiveness_analysis));
						in.putExtra("code", "XXDD_XXSQ_XGDD_WGCSJZLFX");
					} else if (position == 11) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_national_labor_demand_trends));
						in.putExtra("code", "XXDD_XXSQ_XGDD_QGYGXQQSGK");
					} else if (position == 12) {
						in.putExtra("title", getResources().getString(
								R.string.tip_the_window_of_business));
						in.putExtra("code", "XXDD_XXSQ_XGDD_CYZC");
					} else if (position == 13) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_national_economic_industry));
						in.putExtra("code", "XXDD_XXSQ_XGDD_GJJJCYBJGK");
					} else if (position == 14) {
						in.putExtra(
								"title",
								getResources()
										.getString(
												R.string.tip_provincial_education_policy_overview));
						in.putExtra("code", "XXDD_XXSQ_XGDD_GSJYZCZL");
					} else if (position == 15) {
						in.putExtra("title", getResources().getString(
								R.string.tip_stars_of_public));
						in.putExtra("code", "XXDD_XXSQ_XGDD_XXGY");
					}
				} else if (mCurrentUser.getRolecode().equals("4")) {
					if (position == 1) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_scandal_at_scourie));
						in.putExtra("code", "XXDD_XXSQ_XGDD_TXFMX");
					} else if (position == 2) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_home_with_kids));
						in.putExtra("code", "XXDD_XXSQ_DKTC_JYEN");
					} else if (position == 3) {
						in.putExtra(
								"title",
								getResources().getString(
										R.string.tip_moon_roof_opened));
						in.putExtra("code", "XXDD_XXSQ_XGDD_DKTC");
					} else if (position == 4) {
						in.putExtra("title", getResources().getString(
								R.string.tip_is_really));
						in.putExtra("code", "XXDD_XXSQ_XGDD_SZDM");
					} else if (position == 5) {
						in.putExtra(
								"title",
								getResources()
										.getString(
												R.string.tip_happy_life_general_knowledge));
						in.putExtra("code", "XXDD_XXSQ_XGDD_KLSHXCS");
					} else if (position == 6) {
						in.putExtra("title", getResources().getString(
								R.string.tip_stars_of_public));
						in.putExtra("code", "XXDD_XXSQ_XGDD_XXGY");
					}
				}
				// The target class is set after the extras; every row opens the same
				// WebViewActivity.
				in.setClass(OpenwindowNewActivity.this, WebViewActivity.class);
				startActivity(in);
			}
		});

	}
}
