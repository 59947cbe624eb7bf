/*
 * Shows the expand-training screen: a two-column grid of four icon-and-label items, each opening
 * WebViewActivity with its own title and content code. Views come from xUtils injection, and a
 * SimpleAdapter over a list of maps feeds the grid. onCreate also passes the current user's uid
 * and the TZXL type to UserModel.countClicks. Grid taps reach itemClick and the return button
 * reaches btnClick through xUtils event annotations.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ShowFlower;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 拓展训练
 */
public class TuozhanxunlianActivity extends BaseActivity {

	@ViewInject(R.id.GridView01)
	private GridView gv;
	
	@ViewInject(R.id.retrun)
	Button starbbs_order;
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_tzxl);

		// Injection must follow setContentView and come before the tv_title and gv calls below,
		// which would otherwise hit null fields.
		ViewUtils.inject(this);

		//头部
		tv_title.setText(getResources().getString(R.string.title_iw_expand_training));
		//展示鲜花
		new ShowFlower(this, 3);
		//列数
		gv.setNumColumns(2);
		//图标和字体
		final ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// Insertion order sets the grid position (handmade 0, judgment 1, attention 2, thinking
		// 3), matching the cases in itemClick. Reordering these maps without changing that switch
		// opens the wrong page.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.tz_sgzz);
		map.put("ItemText", getResources().getString(R.string.title_iw_et_handmade));
		lstImageItem.add(map);
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.tz_pdl);
		map1.put("ItemText", getResources().getString(R.string.title_iw_et_judgment));
		lstImageItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.tz_zyl);
		map2.put("ItemText", getResources().getString(R.string.title_iw_et_attention));
		lstImageItem.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.tz_skl);
		map3.put("ItemText", getResources().getString(R.string.title_iw_et_thinking));
		lstImageItem.add(map3);

		// The from and to arrays pair by index: each map's ItemImage value, a drawable resource
		// id, goes to the ItemImage view, and its ItemText string goes to the ItemText view.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,//数据来源
				R.layout.happy_read_item,//列表项的XML实现

				//动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				//列表项XML文件里面的一个ImageView,一个TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });

		//添加并且显示
		gv.setAdapter(saImageItems);


		// Runs on every onCreate, so a recreated screen calls countClicks again. getUser must
		// return a user here, since getUid is called on it directly.
		User user = DataUtils.getUser(this);
		UserModel userModel = new UserModel(this);
		userModel.countClicks(user.getUid(), FuncConstants.TZXL.getType());
	}

	@OnClick(R.id.retrun) public void btnClick(View v) {
		finish();
	}

	/**
	 * position is the index into lstImageItem. For example, tapping the third cell gives position
	 * 2, which opens the attention page with code XXDD_QDLY_TZXL_ZYL.
	 */
	@OnItemClick(R.id.GridView01) public void itemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// One Intent is built per tap. isCreate, title and code are the extras WebViewActivity
		// receives, and positions outside 0 to 3 fall to default and start nothing.
		Intent i = new Intent();
		switch (position) {
			case 0://手工制作
				i.putExtra("isCreate",true);
				i.putExtra("title",getResources().getString(R.string.title_iw_et_handmade));
				i.putExtra("code","XXDD_QDLY_TZXL_SGZZ");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
			case 1:
				i.putExtra("isCreate",true);
				i.putExtra("title",getResources().getString(R.string.title_iw_et_judgment));
				i.putExtra("code","XXDD_QDLY_TZXL_PDL");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
			case 2:
				i.putExtra("isCreate",true);
				i.putExtra("title",getResources().getString(R.string.title_iw_et_attention));
				i.putExtra("code","XXDD_QDLY_TZXL_ZYL");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
			case 3:
				i.putExtra("isCreate",true);
				i.putExtra("title",getResources().getString(R.string.title_iw_et_thinking));
				i.putExtra("code","XXDD_QDLY_TZXL_SKL");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
			default:
				break;
		}
	}
}
