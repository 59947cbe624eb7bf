/*
 * Shows three entries in a two-column grid, each a picture and a label, and opens a
 * WebViewActivity for the tapped entry. The entry's list position decides the title and content
 * code sent, and every launch also carries isCreate set to true.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class WeiYuanBaiPiShuActivity extends BaseActivity {
	@ViewInject(R.id.GridView01)
	private GridView gv;
	@ViewInject(R.id.weiyuanbaipishu_lay)
	private LinearLayout weiyuanbaipishu_lay;
	@ViewInject(R.id.retrun)
	Button starbbs_order;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startarweiyuanhui);
		ViewUtils.inject(this);

		weiyuanbaipishu_lay.setBackgroundResource(R.drawable.img_starstar_wybps_title) ;
				
		gv.setNumColumns(2);

		// Each map fills one grid cell; the key names must match the from array given to the
		// SimpleAdapter below.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.img_starstar_wyzz);//添加图像资源的ID
		map.put("ItemText", getResources().getString(R.string.title_wybps_wyzz));
		lstImageItem.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.img_starstar_cywy);//添加图像资源的ID
		map1.put("ItemText", getResources().getString(R.string.title_wybps_cywy));
		lstImageItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.img_starstar_wymd);//添加图像资源的ID
		map2.put("ItemText", getResources().getString(R.string.title_wybps_wymd));
		lstImageItem.add(map2);
		// Binds ItemImage to the cell's image view and ItemText to its text view, in the same
		// order as the keys.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.happy_read_item,//happy_read_item的XML实现

				//动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },
				//ImageItem的XML文件里面对应的控件ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		//添加并且显示
		gv.setAdapter(saImageItems);



	}
	@OnClick({R.id.retrun})
	public void btnClick(View v){
		finish();
	}
	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position,
		long id){
		// isCreate is sent for every entry; title and code depend on the position.
		Intent i = new Intent() ;
		i.putExtra("isCreate", true);
		// Positions follow the order in which the maps were added, so reordering the list must
		// change these cases too.
		switch (position) {
		case 0:
			i.putExtra("title", "委员职责");
			i.putExtra("code", "XXDD_XXSQ_XXWYH_WYBPS_WYZZ");
			break;
		case 1:
			i.putExtra("title", "诚邀委员");
			i.putExtra("code", "XXDD_XXSQ_CYWY");

			break;
		case 2:
			i.putExtra("title", "委员名单");
			i.putExtra("code", "XXDD_XXSQ_WYMD");

			break;
		}
		// The target screen receives the title and code extras set above.
		i.setClass(this, WebViewActivity.class) ;
		startActivity(i) ;
	}
}
