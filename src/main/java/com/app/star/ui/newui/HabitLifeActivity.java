/*
 * Shows a single-tile grid for the habit-life section; tapping the tile opens WebViewActivity with
 * one fixed content code. It follows the same pattern as the other grid screens: initView binds
 * ItemImage and ItemText maps through SimpleAdapter, and itemClick acts on the tile's position, so
 * only position 0 does anything.
 */
package com.app.star.ui.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.HomeItemAdapter;
import com.app.star.pojo.User;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class HabitLifeActivity	extends BaseActivity {

	@ViewInject(R.id.tv_more)
	TextView tv_more;

	@ViewInject(R.id.btn_left)
	TextView tv_back;

	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@ViewInject(R.id.gridView)
	GridView gridView;

	HomeItemAdapter mHomeItemAdapter  ;
	User mCurrentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good);
		ViewUtils.inject(this);
		initView();
	}

	@SuppressWarnings("deprecation")
	public void initView() {
		tv_title.setText(getResources().getString(R.string.title_habit_life));
		// With the more button hidden, back is the only header control the user can tap.
		tv_more.setVisibility(View.GONE);
		mCurrentUser = DataUtils.getUser(this);

		new ArrayList<Object>();

		// 生成动态数组，并且转载数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Only one tile is added, which is why itemClick handles position 0 alone; another tile
		// needs its own case there.
		map.put("ItemImage", R.drawable.icon_health_and_safety_nor);
		map.put("ItemText", getResources().getString(R.string.title_habit_health_safe));
		lstImageItem.add(map);

		// 生成适配器
		SimpleAdapter saImageItems = new SimpleAdapter(HabitLifeActivity.this,
				lstImageItem,// 数据来源
				R.layout.happy_read_item,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 子项布局里的ImageView和TextView的ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gridView.setAdapter(saImageItems);
	}

	@OnItemClick(R.id.gridView)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// The launch intent is reused, so its extras pass to the web view along with the code set
		// below, which replaces any earlier code value.
		Intent intent = getIntent();
		switch (position) {
		case 0: // 健康安全
			intent.putExtra("code", "XXDD_QDLY_XGTD_WSAQ");
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转头部的事件
	 */
	public <T> void opentionIntent(boolean isCreate, String code, String title, Class<T> t) {
		// Adds isCreate, title and code to the launch intent and retargets it to t; existing
		// extras travel along, and same-named ones are replaced.
		Intent i = getIntent();
		i.putExtra("isCreate", isCreate);
		i.putExtra("title", title);
		i.putExtra("code", code);
		i.setClass(this, t);
		startActivity(i);

	}

	/**
	 * The tv_more case stays reachable only if the button is made visible again, since initView
	 * hides it.
	 */
	@OnClick({ R.id.btn_left, R.id.tv_more })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_more:
			opentionIntent(false, "XXDD_XXSQ_XXDLB", "星星大礼包", WebViewActivity.class);
			break;
		default:
			break;
		}
	}

}
