/*
 * Entry screen of the practice section: a three-column grid offering basic training, character
 * practice and English practice inside DayBattleHardenedActivity. onCreateView builds the grid and
 * retitles the host's header. A tap records the choice in the activity's static fields
 * (Practice_questions, subject) and replaces the qnxz_content_root container with the next step,
 * putting this screen on the back stack. The feedback button is hidden when this screen is set up
 * and shown again on a tap.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.ui.DayBattleHardenedActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class BLCGDefaultFragment extends Fragment{
	
	@ViewInject(R.id.GridView01)
	private GridView gv;

	public static Fragment newInstance() {
		BLCGDefaultFragment mFragment = new BLCGDefaultFragment();
		return mFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The cast requires the host to be DayBattleHardenedActivity; any other host throws
		// ClassCastException here and in itemClick.
		DayBattleHardenedActivity mDayBattleHardenedActivity = (DayBattleHardenedActivity) getActivity();
		mDayBattleHardenedActivity.hideFanKuiButton();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.day_battle_hardened, container,
				false);
		ViewUtils.inject(this, view);
		
		((RelativeLayout)getActivity().findViewById(R.id.common_root)).setBackgroundResource(R.drawable.nav_common_img_dis);
		
		// The title view and common_root are in the host activity's layout, not this fragment's,
		// so they are looked up through getActivity().
		TextView tv_title = (TextView) getActivity().findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(getActivity().getString(R.string.title_sp_pratice_make_perfect));
		
		
		gv.setNumColumns(3);//设置每行列数  
		//生成动态数组，并且转入数据  
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();//数组  
        HashMap<String, Object> map = new HashMap<String, Object>();  
        map.put("ItemImage", R.drawable.icon_based_on_practice_dis);
        map.put("ItemText", getResources().getString(R.string.jcxunlian));  
        lstImageItem.add(map);  
          
        HashMap<String, Object> map1 = new HashMap<String, Object>();  
        map1.put("ItemImage", R.drawable.icon_based_chinese_practice_dis);  
        map1.put("ItemText", getResources().getString(R.string.hanzilianxi));  
        lstImageItem.add(map1);  
  
        HashMap<String, Object> map2 = new HashMap<String, Object>();  
        map2.put("ItemImage", R.drawable.icon_englishd_practice_dis);   
        map2.put("ItemText",  getResources().getString(R.string.englishlianxi));   
        lstImageItem.add(map2);  
        //生成适配器的ImageItem <====> 动态数组的元素，两者一一对应  
   	 SimpleAdapter saImageItems = new SimpleAdapter(getActivity(),
                lstImageItem,//数据来源   
                R.layout.blcg_default_item,
                  
                //动态数组与ImageItem对应的子项        
                new String[] {"ItemImage","ItemText"},     
                  
                //ImageItem的XML文件里面的一个ImageView和一个TextView的ID
                new int[] {R.id.ItemImage,R.id.ItemText});   
          	    	   
        //添加并且显示  
   	 gv.setAdapter(saImageItems); 
		
		
		return view;
	}
	
	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		DayBattleHardenedActivity mDayBattleHardenedActivity = (DayBattleHardenedActivity) getActivity();
		mDayBattleHardenedActivity.showFanKuiButton();
		Fragment fragmentYYLX;
		// Practice_questions keeps the tapped index; CheckUnitFragment reads it later, sending
		// index 0 to the knowledge-point screen and any other index to the class-time screen.
		DayBattleHardenedActivity.Practice_questions=position;
		// Index 0 (basic training) goes to subject selection, which stores the subject itself, so
		// subject is left untouched here.
		if (position==0) {
			fragmentYYLX = CheckSubjectFragment.newInstance();
		}else {
			
			// The other tiles skip subject selection: children go straight to unit choice,
			// everyone else to grade choice in NianJiFragment.
			if (DayBattleHardenedActivity.isChild) {
				fragmentYYLX=CheckUnitFragment.newInstance();
			}else {
				fragmentYYLX=new NianJiFragment();
			}
			// Sets the subject from the tile: character practice at index 1 gives subject 1,
			// English at index 2 gives subject 3.
			if (position==1) {
				DayBattleHardenedActivity.subject=1;
			}else if (position==2) {
				DayBattleHardenedActivity.subject=3;
			}
		}
		FragmentTransaction mFragmentTransaction = getFragmentManager()
				.beginTransaction();
		mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentYYLX);
		// The back stack entry lets Back return to this grid.
		mFragmentTransaction.addToBackStack(getClass().getSimpleName());
		mFragmentTransaction.commit();
	}

}
