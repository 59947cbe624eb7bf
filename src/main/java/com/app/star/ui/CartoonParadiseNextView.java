/*
 * Shows a three-column grid of three picture-book sections. Each section is a map holding an image
 * resource and a title string, which SimpleAdapter binds to the item layout. Opening the page also
 * records a click for this function through UserModel, using the current user's id. Tapping a cell
 * opens WebViewActivity with that section's title and content code and with isCreate set, choosing
 * the section by the cell's position.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @说明 绘本二级页面
 */
public class CartoonParadiseNextView extends BaseActivity {        
     @ViewInject(R.id.GridView01)
	 private GridView gv;  
     @Override
     protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoonparadisenextview);
        ViewUtils.inject(this);
        gv.setNumColumns(3); 
        // The order of this list fixes the grid positions, and itemClick maps those positions to
        // content codes, so the two must change together.
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();//存入数据源        
        HashMap<String, Object> map = new HashMap<String, Object>();//一个map存入一个条目的信息
        map.put("ItemImage", R.drawable.adhh_icon); //添加图像资源的ID  
        map.put("ItemText", getResources().getString(R.string.title_iw_cartoon_how_to_draw) );
        lstImageItem.add(map);
        
        HashMap<String, Object> map1 = new HashMap<String, Object>();  
        map1.put("ItemImage", R.drawable.aqjk_icon);
        map1.put("ItemText", getResources().getString(R.string.title_iw_cartoon_stories));
        lstImageItem.add(map1);
        
        HashMap<String, Object> map2 = new HashMap<String, Object>();  
        map2.put("ItemImage", R.drawable.gsjj_icon);

        map2.put("ItemText", getResources().getString(R.string.title_iw_cartoon_safety_and_health));
        lstImageItem.add(map2);
        // The from keys and to view ids pair up by index: "ItemImage" fills R.id.ItemImage and
        // "ItemText" fills R.id.ItemText.
        SimpleAdapter saImageItems = new SimpleAdapter(this,
                                      lstImageItem,
                                      R.layout.happy_read_item, 
                                      new String[] {"ItemImage","ItemText"},
                                      new int[] {R.id.ItemImage,R.id.ItemText});
       gv.setAdapter(saImageItems);
       // The user from DataUtils supplies the id for the click count on the next line.
       User user=DataUtils.getUser(this);
       //计入流量
       new UserModel(this).countClicks(user.getUid(), FuncConstants.MHXK.getType());
        

     }        
     @OnItemClick({R.id.GridView01})
 	 public void itemClick(AdapterView<?> parent, View view, int position,long id) {
 		Intent i=new Intent();
 		// Positions 0 to 2 match the order in which the maps were added; any other position starts
 		// nothing.
 		switch(position){
 		case 0:
 			i.putExtra("isCreate",true);
 			i.putExtra("title", getResources().getString(R.string.title_iw_cartoon_how_to_draw) );
 			i.putExtra("code", "XXDD_QDLY_MHTT_ADHH");
 			i.setClass(CartoonParadiseNextView.this, WebViewActivity.class);
 			startActivity(i);
 			break;
 		case 1:
 			i.putExtra("isCreate",true);
 			i.putExtra("title", getResources().getString(R.string.title_iw_cartoon_stories)  );
 			i.putExtra("code", "XXDD_QDLY_MHTT_GSH");
 			i.setClass(CartoonParadiseNextView.this, WebViewActivity.class);
 			startActivity(i);
 			break;
 		case 2:
 			i.putExtra("isCreate",true);
 			i.putExtra("title",getResources().getString(R.string.title_iw_cartoon_safety_and_health)  );
 			i.putExtra("code", "XXDD_QDLY_MHTT_WAAQ");
 			i.setClass(CartoonParadiseNextView.this, WebViewActivity.class);
 			startActivity(i);
 			break;
 		}
 	}
}
