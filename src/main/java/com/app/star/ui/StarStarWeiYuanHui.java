/*
 * Shows a two-column grid of three image-only tiles and opens the matching page on a tap. Each
 * onCreate reports one click for the FuncConstants.XXWYH function through UserModel.countClicks,
 * using the current user's uid. Tile 0 opens WeiYuanBaiPiShuActivity. Tiles 1 and 2 open
 * WebViewActivity with a title and code. The return button finishes the activity.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 星星委员会
 */
public class StarStarWeiYuanHui extends BaseActivity {

	@ViewInject(R.id.GridView01)
	private GridView gv;
	@ViewInject(R.id.retrun)
	Button starbbs_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startarweiyuanhui);
		ViewUtils.inject(this);

		gv.setNumColumns(2);

		/* 将所有的图片和文字添加到ImageItem */
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Insertion order sets grid positions: map2 is position 0, map is 1 and map3 is 2,
		// matching the cases in itemClick.
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.img_starstar_wybps);
		// The text is empty so only the image shows, but the key is still needed because the
		// adapter binds both fields.
		map2.put("ItemText", "");
		lstImageItem.add(map2);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.img_starstar_sqgz);
		map.put("ItemText", "");
		lstImageItem.add(map);
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.img_starstar_sqwork);
		map3.put("ItemText", "");
		lstImageItem.add(map3);

		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,// 数据源
				R.layout.happy_read_item,// 显示布局
				new String[] { "ItemImage", "ItemText" },
				// 必须和显示布局control一一对应
				new int[] { R.id.ItemImage, R.id.ItemText });
		/* 添加并且显示 */
		gv.setAdapter(saImageItems);
		User user = DataUtils.getUser(this);
		UserModel model = new UserModel(this);
		// Runs on every onCreate, so a recreated activity counts another click.
		model.countClicks(user.getUid(), FuncConstants.XXWYH.getType());
	}

	@OnClick(R.id.retrun)
	public void btnClick(View v) {
		finish();
	}

	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A fresh intent, unlike the community page, so no extras from this screen's launch are
		// passed on.
		Intent i = new Intent();
		switch (position) {
		case 0:

			i.setClass(this, WeiYuanBaiPiShuActivity.class);

			break;
		case 1:// 社区规章
			// isCreate is true here, while the community page passes false to WebViewActivity.
			i.putExtra("isCreate", true);
			i.putExtra("title", "社区规章");
			i.putExtra("code", "XXDD_XXSQ_XXWYH_SQGZ");
			i.setClass(this, WebViewActivity.class);
			
			break;
		case 2:// 社区工作
			i.putExtra("isCreate", true);
			i.putExtra("title", "社区工作");
			i.putExtra("code", "XXDD_XXSQ_XXWYH_SQWORK");
			i.setClass(this, WebViewActivity.class);
			break;
		default:
			break;
		}

		// Runs for every position, so each case must set a target class before it is reached.
		startActivity(i);

	}
}
