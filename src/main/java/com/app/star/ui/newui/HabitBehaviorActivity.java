/*
 * Shows a two-tile grid for the habit-behavior section, and opens WebViewActivity with a content
 * code chosen by the tapped tile. initView fills maps under the ItemImage and ItemText keys, which
 * SimpleAdapter binds to the item layout. itemClick relies on that tile order, position 0 then 1.
 * The header handler closes the screen on back.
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

public class HabitBehaviorActivity	extends BaseActivity {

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
		tv_title.setText(getResources().getString(R.string.title_habit_behavior));
		tv_more.setVisibility(View.GONE);
		mCurrentUser = DataUtils.getUser(this);

		new ArrayList<Object>();

		// 生成动态数组，并且转载数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The order of tiles added here fixes the positions that itemClick switches on; a new tile
		// needs a matching case there.
		map.put("ItemImage", R.drawable.icon_self_management_nor);
		map.put("ItemText", getResources().getString(R.string.title_habit_self_management));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.icon_civilization_etiquette_nor);
		map.put("ItemText", getResources().getString(R.string.title_habit_communication_protocal));
		lstImageItem.add(map);

		// 生成适配器
		SimpleAdapter saImageItems = new SimpleAdapter(HabitBehaviorActivity.this,
				lstImageItem,// 数据来源
				R.layout.happy_read_item,

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// 子项布局里的ImageView和TextView的ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gridView.setAdapter(saImageItems);
	}

	/**
	 * Reuses this activity's launch intent, so its extras are forwarded and the code extra is
	 * overwritten on each tap; the web view loads the page named by that code. Positions other
	 * than 0 and 1 do nothing.
	 */
	@OnItemClick(R.id.gridView)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = getIntent();
		switch (position) {
		case 0: // 自我管理
			intent.putExtra("code", "XXDD_QDLY_XGTD_ZWGL");
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case 1: // 文明礼仪
			intent.putExtra("code", "XXDD_QDLY_XGTD_JWLY");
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
		// Sets the three extras on the launch intent and retargets it to t; extras with the same
		// names replace earlier values, and all others are carried along.
		Intent i = getIntent();
		i.putExtra("isCreate", isCreate);
		i.putExtra("title", title);
		i.putExtra("code", code);
		i.setClass(this, t);
		startActivity(i);

	}

	/**
	 * Because initView hides tv_more, the user can normally reach only the back branch. The more
	 * branch would open the web view with a fixed code and title.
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
