/*
 * Three-tile menu (review, class test, preview) shown after a subject is chosen. initView fills
 * the grid through a SimpleAdapter built from a list of image/text maps, and itemClick dispatches
 * on the tile index. Review continues inside the fragment container. Class test and preview open
 * WebViewActivity with the subject stored statically on DayBattleHardenedActivity.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.ui.DayBattleHardenedActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class BLCGKnowledgeClassifyFragment extends Fragment{

	/**
	 * Bound by ViewUtils.inject in onCreateView.
	 */
	@ViewInject(R.id.gv_consolidate_knowledge)
	private GridView gv_consolidate_knowledge;
	public static Fragment newInstance() {
		BLCGKnowledgeClassifyFragment mFragment = new BLCGKnowledgeClassifyFragment();
		return mFragment;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_blcg_knowledge_classify, container,
				false);
		// Injection has to come before initView, which reads gv_consolidate_knowledge.
		ViewUtils.inject(this, view);
		initView();
		return view;
	}
	/**
	 * 知识点
	 */
	private void initView() {
		// Three columns with three items gives a single row.
		gv_consolidate_knowledge.setNumColumns(3);//设置每行列数  
      //生成动态数组，并且转入数据  
      ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();//数组  
      HashMap<String, Object> map = new HashMap<String, Object>();  
      map.put("ItemImage", R.drawable.blcg_classify_review);
      map.put("ItemText", getResources().getString(R.string.review));  
      lstImageItem.add(map);  
        
      HashMap<String, Object> map1 = new HashMap<String, Object>();  
      map1.put("ItemImage", R.drawable.blcg_classify_classtest);  
      map1.put("ItemText", getResources().getString(R.string.classtest));  
      lstImageItem.add(map1);  

      HashMap<String, Object> map2 = new HashMap<String, Object>();  
      map2.put("ItemImage", R.drawable.blcg_classify_preview);   
      map2.put("ItemText",  getResources().getString(R.string.classpreview));   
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
 	 gv_consolidate_knowledge.setAdapter(saImageItems);
      }
	@OnItemClick(R.id.gv_consolidate_knowledge)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order the maps were added in initView: 0 review, 1 class test, 2
		// preview.
		switch (position) {
		case 0:
			Fragment fragmentYYLX = null;
			FragmentTransaction mFragmentTransaction = getFragmentManager()
					.beginTransaction();
			User user = DataUtils.getUser(getActivity());
			// Role code "4" goes straight to unit selection; any other role first picks a grade in
			// NianJiFragment.
			if (user.getRolecode().equals("4")) {
				fragmentYYLX = CheckUnitFragment.newInstance();
			} else {
				fragmentYYLX=new NianJiFragment();
			} 
			
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentYYLX);
			// The back stack entry lets Back return to this menu.
			mFragmentTransaction.addToBackStack(getClass().getSimpleName());
			mFragmentTransaction.commit();
			break;
		case 1:
			Intent intent = new Intent();
			// Both web entries send code "blcgclassify" and the current subject and differ only in
			// type: 2 for class test, 1 for preview.
			intent.putExtra("code", "blcgclassify");
			// subject is read at tap time, so it holds whatever CheckSubjectFragment or
			// BLCGDefaultFragment last stored.
			intent.putExtra("subject", DayBattleHardenedActivity.subject);
			intent.putExtra("type", 2);
			intent.setClass(getActivity(), WebViewActivity.class);
			startActivity(intent);
			break;
		case 2:
			Intent intent2 = new Intent();
			intent2.putExtra("code", "blcgclassify");
			intent2.putExtra("subject", DayBattleHardenedActivity.subject);
			intent2.putExtra("type", 1);
			intent2.setClass(getActivity(), WebViewActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

}
