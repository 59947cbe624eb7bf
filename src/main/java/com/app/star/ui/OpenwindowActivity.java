/*
 * Shows a two-column grid of image tiles whose set depends on the current user's role code, and
 * opens a WebViewActivity page for the tapped tile. onCreate loads the user and attaches the
 * adapter. It then calls countClicks once with the user id and the XGDD function type. MyAdapter
 * and itemClick branch on the same role code. A tile's index in imgs or imgs1 must match the
 * position branch in itemClick that supplies its title and code extras.
 */
package com.app.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

public class OpenwindowActivity extends BaseActivity {

	@ViewInject(R.id.GridView01)
	private GridView gv;
	@ViewInject(R.id.retrun)
	Button starbbs_order;
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	/**
	 * Shared by MyAdapter and itemClick, which both read its role code on every call, so it and
	 * its role code must be non-null once the grid is attached.
	 */
	User mCurrentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openwindow);
		// Injection must follow setContentView so gv, starbbs_order and tv_title resolve to views
		// in the openwindow layout and the annotated handlers get bound; until then these fields
		// are null.
		ViewUtils.inject(this);
		// Must run before setAdapter below, because the grid asks getCount for its size, which
		// reads the role code.
		mCurrentUser = DataUtils.getUser(this);

		tv_title.setText(getResources().getString(
				R.string.title_sbbs_avenue_of_stars));
		gv.setNumColumns(2);
		gv.setAdapter(new MyAdapter(this));

		UserModel userModel = new UserModel(OpenwindowActivity.this);
		userModel.countClicks(mCurrentUser.getUid(),
				FuncConstants.XGDD.getType());
	}

	/**
	 * Items and ids are just the position; tiles carry only an image, and the title used after a
	 * tap comes from itemClick, not from the adapter.
	 */
	class MyAdapter extends BaseAdapter {
		Context context;
		/**
		 * Order matters: index k here pairs with the position == k branch of the role "3" block in
		 * itemClick, e.g. index 3, xxsq_2item_3_1position, opens tip_how_to_motivate.
		 */
		private Integer[] imgs = { R.drawable.xxsq_2item_1position,
				R.drawable.xxsq_2item_2position,
				R.drawable.xxsq_2item_3_0position,
				R.drawable.xxsq_2item_3_1position,
				R.drawable.xxsq_2item_4position,
				R.drawable.xxsq_2item_5position,
				R.drawable.xxsq_2item_6position,
				R.drawable.xxsq_2item_7position,
				R.drawable.xxsq_2item_8position,
				R.drawable.xxsq_2item_9position,
				R.drawable.xxsq_2item_10position,
				R.drawable.xxsq_2item_10_0position,
				R.drawable.xxsq_2item_11position,
				R.drawable.xxsq_2item_12position,
				R.drawable.xxsq_2item_13position };
		// reduced set of items shown to role "4"
		private Integer[] imgs1 = { R.drawable.xxsq_2item_1position,
				R.drawable.xxsq_2item_2position,
				R.drawable.xxsq_2item_3_0position
				, R.drawable.xxsq_2item_6position
				, R.drawable.xxsq_2item_7position
				, R.drawable.xxsq_2item_13position

		};

		MyAdapter(Context c) {
			context = c;
		}

		public int getCount() {
			// Role "3" gives 15 tiles, role "4" gives 6, and any other role gives none.
			return mCurrentUser.getRolecode().equals("3") ? imgs.length
					: (mCurrentUser.getRolecode().equals("4") ? imgs1.length
							: 0);
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given. Layout params, FIT_XY scaling and 8-pixel padding are set
		 * only on new views, but the image is set on every call because a reused view still shows
		 * its old tile.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView i;
			if (convertView == null) {
				i = new ImageView(context);
				i.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
				i.setAdjustViewBounds(false);
				i.setScaleType(ImageView.ScaleType.FIT_XY);
				i.setPadding(8, 8, 8, 8);
			} else
				i = (ImageView) convertView;

			// Example: role "4", position 3 shows imgs1[3], xxsq_2item_6position, which itemClick
			// pairs with tip_is_really and code XXDD_XXSQ_XGDD_SZDM. A role other than "3" or "4"
			// gives a count of 0, so no view is requested.
			if (mCurrentUser.getRolecode().equals("3")) {
				i.setImageResource(imgs[position]);
			} else if (mCurrentUser.getRolecode().equals("4")) {
				i.setImageResource(imgs1[position]);
			}

			return i;
		}
	}

	/**
	 * Bound by ViewUtils.inject to the view with id retrun; closes this screen.
	 */
	@OnClick(R.id.retrun)
	public void btnClick(View v) {
		this.finish();
	}

	/**
	 * isCreate is always true; a title string and a page code are added by role code and tapped
	 * position. A position with no matching branch still launches the page, carrying isCreate
	 * alone.
	 */
	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent in = new Intent();
		in.putExtra("isCreate", true);
		// Role "3" positions 0 to 14 follow imgs and role "4" positions 0 to 5 follow imgs1. The
		// same title can sit at different positions, e.g. tip_is_really is position 6 here and
		// position 3 below.
		if (mCurrentUser.getRolecode().equals("3")) {
			if (position == 0) {
				in.putExtra("title",
						getResources().getString(R.string.tip_scandal_at_scourie));
				in.putExtra("code", "XXDD_XXSQ_XGDD_TXFMX");
			} else if (position == 1) {
				in.putExtra("title",
						getResources().getString(R.string.tip_home_with_kids));
				in.putExtra("code", "XXDD_XXSQ_DKTC_JYEN");
			} else if (position == 2) {
				in.putExtra("title",
						getResources().getString(R.string.tip_moon_roof_opened));
				in.putExtra("code", "XXDD_XXSQ_XGDD_DKTC");
			} else if (position == 3) {
				in.putExtra(
						"title",
						getResources()
								.getString(R.string.tip_how_to_motivate));
				in.putExtra("code", "XXDD_XXSQ_DKTC_RHYXJL");
			} else if (position == 4) {
				in.putExtra(
						"title",
						getResources().getString(R.string.tip_nappiness_course));
				in.putExtra("code", "XXDD_XXSQ_XGDD_XFKCZYJ");
			} else if (position == 5) {
				in.putExtra(
						"title",
						getResources().getString(
								R.string.tip_chinese_family_education_column));
				in.putExtra("code", "XXDD_XXSQ_XGDD_ZGJTJYZL");
			} else if (position == 6) {
				in.putExtra("title",
						getResources().getString(R.string.tip_is_really));
				in.putExtra("code", "XXDD_XXSQ_XGDD_SZDM");
			} else if (position == 7) {
				in.putExtra(
						"title",
						getResources().getString(
								R.string.tip_happy_life_general_knowledge));
				in.putExtra("code", "XXDD_XXSQ_XGDD_KLSHXCS");
			} else if (position == 8) {
				in.putExtra(
						"title",
						getResources().getString(
								R.string.tip_with_the_help_of_lihua));
				in.putExtra("code", "XXDD_XXSQ_XGDD_LHLBM");
			} else if (position == 9) {
				in.putExtra(
						"title",
						getResources()
								.getString(
										R.string.tip_migrant_workers_city_competitiveness_analysis));
				in.putExtra("code", "XXDD_XXSQ_XGDD_WGCSJZLFX");
			} else if (position == 10) {
				in.putExtra(
						"title",
						getResources().getString(
								R.string.tip_national_labor_demand_trends));
				in.putExtra("code", "XXDD_XXSQ_XGDD_QGYGXQQSGK");
			} else if (position == 11) {
				in.putExtra("title",
						getResources().getString(R.string.tip_the_window_of_business));
				in.putExtra("code", "XXDD_XXSQ_XGDD_CYZC");
			} else if (position == 12) {
				in.putExtra(
						"title",
						getResources().getString(
								R.string.tip_national_economic_industry));
				in.putExtra("code", "XXDD_XXSQ_XGDD_GJJJCYBJGK");
			} else if (position == 13) {
				in.putExtra(
						"title",
						getResources().getString(
								R.string.tip_provincial_education_policy_overview));
				in.putExtra("code", "XXDD_XXSQ_XGDD_GSJYZCZL");
			} else if (position == 14) {
				in.putExtra("title",
						getResources().getString(R.string.tip_stars_of_public));
				in.putExtra("code", "XXDD_XXSQ_XGDD_XXGY");
			}
		} else if (mCurrentUser.getRolecode().equals("4")) {
			if (position == 0) {
				in.putExtra("title",
						getResources().getString(R.string.tip_scandal_at_scourie));
				in.putExtra("code", "XXDD_XXSQ_XGDD_TXFMX");
			} else if (position == 1) {
				in.putExtra("title",
						getResources().getString(R.string.tip_home_with_kids));
				in.putExtra("code", "XXDD_XXSQ_DKTC_JYEN");
			} else if (position == 2) {
				in.putExtra("title",
						getResources().getString(R.string.tip_moon_roof_opened));
				in.putExtra("code", "XXDD_XXSQ_XGDD_DKTC");
			} else if (position == 3) {
				in.putExtra("title",
						getResources().getString(R.string.tip_is_really));
				in.putExtra("code", "XXDD_XXSQ_XGDD_SZDM");
			} else if (position == 4) {
				in.putExtra(
						"title",
						getResources().getString(
								R.string.tip_happy_life_general_knowledge));
				in.putExtra("code", "XXDD_XXSQ_XGDD_KLSHXCS");
			} else if (position == 5) {
				in.putExtra("title",
						getResources().getString(R.string.tip_stars_of_public));
				in.putExtra("code", "XXDD_XXSQ_XGDD_XXGY");
			}
		}
		// The target class is set after the extras; every tile opens the same WebViewActivity.
		in.setClass(OpenwindowActivity.this, WebViewActivity.class);
		startActivity(in);
	}
}
