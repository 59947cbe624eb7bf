/*
 * Shows eight reading categories as a three-column grid of icon-and-label cells, records a click
 * count for the current user, and opens a destination when a cell is tapped. onCreate builds the
 * list of cells in a fixed order. itemClick uses the tapped position to choose the destination, so
 * the list order and the switch cases must stay aligned. Positions 0 to 5 open WebViewActivity
 * with a content code, and positions 6 and 7 open their own screens.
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

public class HappyReadActivity extends BaseActivity {



	/**
	 * The field name does not match its view: it is bound to the return button, and btnClick
	 * handles that button's click.
	 */
	@ViewInject(R.id.retrun)
	Button starbbs_order;
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@ViewInject(R.id.GridView01)
	private GridView gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.happyread);
		 // Injection must run before tv_title or gv is used; both fields stay null until this
		 // call.
		 ViewUtils.inject(this);
		 tv_title.setText(getResources().getString(R.string.title_iw_happy_reading));
			// The instance is created only for whatever its constructor does and is not kept.
			new ShowFlower(this, 2);
		gv.setNumColumns(3);

		
			//生成动态数组，加入数据
			ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

			// Each cell is a map with "ItemImage" set to a drawable id and "ItemText" set to a
			// label. The index in lstImageItem becomes the grid position, so this first map is
			// position 0, the fable case in itemClick.
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_fablel_dis);// 添加图像资源的ID
			map.put("ItemText", getResources().getString(R.string.title_iw_hr_fable));// 按序号添加项目名称
			lstImageItem.add(map);

			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("ItemImage", R.drawable.icon_good_composition_dis);// 添加图像资源的ID
			map1.put("ItemText", getResources().getString(R.string.title_iw_hr_good_composition));// 按序号添加项目名称
			lstImageItem.add(map1);

			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("ItemImage", R.drawable.icon_fiction_dis);// 添加图像资源的ID
			map2.put("ItemText", getResources().getString(R.string.title_iw_hr_short_story));// 按序号添加项目名称
			lstImageItem.add(map2);
			
			
			HashMap<String, Object> map3 = new HashMap<String, Object>();
			map3.put("ItemImage", R.drawable.icon_humorous_jokes_dis);// 添加图像资源的ID
			map3.put("ItemText", getResources().getString(R.string.title_iw_hr_jokes_and_humor));// 按序号添加项目名称
			lstImageItem.add(map3);

			HashMap<String, Object> map4 = new HashMap<String, Object>();
			map4.put("ItemImage", R.drawable.icon_eriving_from_dis);// 添加图像资源的ID
			map4.put("ItemText", getResources().getString(R.string.title_iw_hr_motto));// 按序号添加项目名称
			lstImageItem.add(map4);


			HashMap<String, Object> map5 = new HashMap<String, Object>();
			map5.put("ItemImage", R.drawable.icon_elders_dis);// 添加图像资源的ID
			map5.put("ItemText", getResources().getString(R.string.title_iw_hr_i_am_elder));// 按序号添加项目名称
			lstImageItem.add(map5);

			
			HashMap<String, Object> map6 = new HashMap<String, Object>();
			// Position 6 does not open a web page; itemClick sends it to MrmjActivity with no
			// extras.
			map6.put("ItemImage", R.drawable.icon_famous_people_focus);// 添加图像资源的ID
			map6.put("ItemText", getResources().getString(R.string.title_iw_famous_works));// 按序号添加项目名称
			lstImageItem.add(map6);
			
			HashMap<String, Object> map7 = new HashMap<String, Object>();
			// Position 7, the last cell, uses a selector drawable and opens
			// CartoonParadiseNextView.
			map7.put("ItemImage", R.drawable.selector_paradise_cartoon);// 添加图像资源的ID
			map7.put("ItemText", getResources().getString(R.string.title_iw_cartoon));// 按序号添加项目名称
			lstImageItem.add(map7);
			
			//生成适配器的ImageItem <====> 动态数组的元素，两者一一对应
			SimpleAdapter saImageItems = new SimpleAdapter(this, 
					lstImageItem,//数据来源 
									R.layout.item_datum,//item_datum显示布局
									new String[] {"ItemImage","ItemText"}, 

									//item_datum的XML文件里面的的ImageView,TextView ID
									new int[] {R.id.ItemImage,R.id.ItemText});
			//添加适配器 <====> 键值对,一一对应
			gv.setAdapter(saImageItems);
			
			// The user from DataUtils is dereferenced directly, so a user must be stored before
			// this screen opens; the visit is counted under the KLYD2 type.
			User user = DataUtils.getUser(this);
			UserModel userModel = new UserModel(this);
			userModel.countClicks(user.getUid(), FuncConstants.KLYD2.getType());
	}
	/**
	 * 返回按钮，关闭页面
	 * @param view
	 */
	@OnClick(R.id.retrun)
	public void btnClick(View view){
		finish();
	}
	/**
	 * The position must match the index used in onCreate, for example tapping the fourth cell
	 * gives position 3, which opens the jokes page with code XXDD_QDLY_KLYD_YMXH. Any position
	 * outside 0 to 7 does nothing.
	 */
	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent,View view,int position,long id){
		// One Intent is built for each tap. The isCreate, title and code extras are added only in
		// the WebViewActivity cases.
		Intent i=new Intent();
		switch (position) {
		case 0:
			i.putExtra("isCreate", true);
  			i.putExtra("title", getResources().getString(R.string.title_iw_hr_fable));
  			i.putExtra("code", "XXDD_QDLY_KLYD_YY");
 			i.setClass(this, WebViewActivity.class);
			startActivity(i);
			break;
		case 1:
			i.putExtra("isCreate", true);
  			i.putExtra("title", getResources().getString(R.string.title_iw_hr_good_composition));
  			i.putExtra("code", "XXDD_QDLY_KLYD_YXZW");
 			i.setClass(this, WebViewActivity.class);
			startActivity(i);
			break;
		case 2:
			i.putExtra("isCreate", true);
  			i.putExtra("title", getResources().getString(R.string.title_iw_hr_short_story));
  			i.putExtra("code", "XXDD_QDLY_KLYD_DPXS");
 			i.setClass(this, WebViewActivity.class);
			startActivity(i);
			break;
			
		case 3:
			i.putExtra("isCreate", true);
  			i.putExtra("title", getResources().getString(R.string.title_iw_hr_jokes_and_humor));
  			i.putExtra("code", "XXDD_QDLY_KLYD_YMXH");
 			i.setClass(this, WebViewActivity.class);
			startActivity(i);
			break;
		case 4:
			i.putExtra("isCreate", true);
  			i.putExtra("title", getResources().getString(R.string.title_iw_hr_motto));
  			i.putExtra("code", "XXDD_QDLY_KLYD_MJZL");
 			i.setClass(this, WebViewActivity.class);
			startActivity(i);
			break;

		case 5:
			i.putExtra("isCreate", true);
  			i.putExtra("title", getResources().getString(R.string.title_iw_hr_i_am_elder));
  			i.putExtra("code", "XXDD_QDLY_KLYD_WSZB");
 			i.setClass(this, WebViewActivity.class);
			startActivity(i);
			break;
		// Cases 6 and 7 start their screens with an empty Intent apart from the target class.
		case 6:
			i.setClass(this, MrmjActivity.class);
			startActivity(i);
			break;
			
		case 7:
			i.setClass(this, CartoonParadiseNextView.class);
			startActivity(i);
			break;
			
		default:
			break;
		}
	}
}
