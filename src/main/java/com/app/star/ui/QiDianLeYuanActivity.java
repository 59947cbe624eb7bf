/*
 * Shows a three-column grid of five entries; a tap opens one sub-module and a long press adds a
 * home-screen shortcut to it. initView builds the entries in a fixed order, and both itemClick and
 * itemLongClick switch on the grid position, so all three must keep the same order. A tap opens a
 * module only when ModuleOpenUtils reports it open for this screen, and the launch reuses this
 * screen's own intent.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ModuleOpenUtils;
import com.app.star.util.ShortCutUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 起点乐园
 */
public class QiDianLeYuanActivity extends MyBaseFragmentActivity {

	@ViewInject(R.id.GridView01)
	private GridView gv;
	
	/**
	 * Loaded once in onCreate and read for its role code when the fifth entry is built and opened.
	 */
	private User currentUser;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.qi_dian_le_yuan);
		ViewUtils.inject(this);
		currentUser = DataUtils.getUser(this);
		initView() ;
	}
	
	private void initView(){
		
		gv.setNumColumns(3);
	     // Each map holds an image resource under ItemImage and a label under ItemText; the
	     // SimpleAdapter below copies them into the matching views of happy_read_item.
	     ArrayList<HashMap<String,Object>>lstImageItem = new ArrayList<HashMap<String,Object>>(); 
	     HashMap<String,Object> map = new  HashMap<String,Object>();  
	     map.put("ItemImage",  R.drawable.selector_paradise_expading_training);
	     map.put("ItemText",  getResources().getString(R.string.title_iw_expand_training));  
	       lstImageItem.add(map);
		  map = new  HashMap<String,Object>(); 
		  map.put("ItemImage",  R.drawable.icon_famous_people_focus);
	      map.put("ItemText",  getResources().getString(R.string.title_iw_famous_works));  
	        lstImageItem.add(map);
	  
	      map = new  HashMap<String,Object>();  
	      map.put("ItemImage",  R.drawable.selector_paradise_happy_reading);
	      map.put("ItemText",  getResources().getString(R.string.title_iw_happy_reading));  
	        lstImageItem.add(map);
	  
	      map = new  HashMap<String,Object>();  
	      map.put("ItemImage",  R.drawable.selector_paradise_cartoon);
	      map.put("ItemText",  getResources().getString(R.string.title_iw_cartoon));  
	        lstImageItem.add(map);
	  
	      map = new  HashMap<String,Object>();  
	      map.put("ItemImage",  R.drawable.selector_paradise_paradise);
	      // All three role-code branches put the same entertainment title, so the fifth label does
	      // not vary by role.
	      if("3".equals(currentUser.getRolecode())){
			  map.put("ItemText",  getResources().getString(R.string.title_iw_entertainment));  
		}else if("4".equals(currentUser.getRolecode())){
			
			      map.put("ItemText",  getResources().getString(R.string.title_iw_entertainment));  
		}else{
			    map.put("ItemText",  getResources().getString(R.string.title_iw_entertainment));  
		}
	      lstImageItem.add(map);
	     SimpleAdapter saImageItems = new SimpleAdapter(this,
	    		 lstImageItem,//数据来源  
	             R.layout.happy_read_item,
	               
	             //动态数组与ImageItem对应的子项         
	             new String[] {"ItemImage","ItemText"},   
	               
	             //ImageItem的XML文件里面的ImageView和TextView的ID
	             new int[] {R.id.ItemImage, R.id.ItemText}
	             );
	     // An entry's index in this list is the position the click handlers receive.
	     gv.setAdapter(saImageItems);
	}
	
	
	@OnItemLongClick(R.id.GridView01)
	public void itemLongClick(AdapterView<?> parent, View view, int position,
			long id){
		getIntent();
	     // Each case looks for an existing shortcut by its label and creates one only when
	     // hasShortcut reports none. The shortcut icon is a separate drawable from the grid image.
	     switch(position){
	     case 0: 
	    	    if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_iw_expand_training))){
	    	    	ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_iw_expand_training),
	    	    			TuozhanxunlianActivity.class,R.drawable.img_kzxl) ; 
	    	    	}
				break;
	     case 1: 
	    	 if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_iw_famous_works))){
	    		 ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_iw_famous_works),
	    				 MrmjActivity.class,R.drawable.img_mrmj) ;
	    	 }
				break;
	     case 2: 
	    	 if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_iw_happy_reading))){
	    		 ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_iw_happy_reading),
	    				 HappyReadActivity.class,R.drawable.qhly_klyd) ;
	    	 }
				break;
	     case 3: 
	    	 if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_iw_cartoon))){
	    		 ShortCutUtils.createShortcut(mContext,getResources().getString(R.string.title_iw_cartoon),
	    				 CartoonParadiseNextView.class,R.drawable.qdly_mhtt) ; 
	    	 }
				break;
	     case 4:
	    	    if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_iw_entertainment))){
	    	    	ShortCutUtils.createShortcut(mContext,  getResources().getString(R.string.title_iw_entertainment),
	    				 YiLeYuanActivity.class,R.drawable.tz_yzy) ;  
	    	    }
				break;
	     }
	}
	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The intent that started this screen is retargeted with setClass and relaunched, so any
		// extras it carried reach the sub-module. The same object is reused across taps.
		Intent i = getIntent();
	     switch(position){
	     // Module names are the simple class names of this screen and of the target; when the
	     // check fails the tap does nothing here.
	     case 0: if (ModuleOpenUtils.isOpenModule(mContext, QiDianLeYuanActivity.class.getSimpleName(), TuozhanxunlianActivity.class.getSimpleName())) {
				i.setClass(this, TuozhanxunlianActivity.class);
				startActivity(i);
	     }
				break;
	     case 1: if (ModuleOpenUtils.isOpenModule(mContext, QiDianLeYuanActivity.class.getSimpleName(), MrmjActivity.class.getSimpleName())) {
				i.setClass(this, MrmjActivity.class);
				startActivity(i);
	     }
				break;
	     case 2: if (ModuleOpenUtils.isOpenModule(mContext, QiDianLeYuanActivity.class.getSimpleName(), HappyReadActivity.class.getSimpleName())) {
				i.setClass(this, HappyReadActivity.class);
				startActivity(i);
	     }
				break;
	     case 3: if (ModuleOpenUtils.isOpenModule(mContext, QiDianLeYuanActivity.class.getSimpleName(), CartoonParadiseNextView.class.getSimpleName())) {
				i.setClass(this, CartoonParadiseNextView.class);
				startActivity(i);
	     }
				break;
	     case 4: if (ModuleOpenUtils.isOpenModule(mContext, QiDianLeYuanActivity.class.getSimpleName(), YiLeYuanActivity.class.getSimpleName())) {
	    	 // Every role branch adds the same title extra and target, so the role code does not
	    	 // change where the fifth entry goes.
	    	 if("3".equals(currentUser.getRolecode())){
				   i.putExtra("title", getResources().getString(R.string.title_iw_entertainment));
				  i.setClass(this, YiLeYuanActivity.class);
			}else if("4".equals(currentUser.getRolecode())){
				   i.putExtra("title", getResources().getString(R.string.title_iw_entertainment));
				  i.setClass(this, YiLeYuanActivity.class);
			}else{
				   i.putExtra("title", getResources().getString(R.string.title_iw_entertainment));
				  i.setClass(this, YiLeYuanActivity.class);
			}
				startActivity(i);
	     }
				break;
	     }
	}
}
