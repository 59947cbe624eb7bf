/*
 * Presents a menu grid of six entries, each an icon resource with a title string, and opens the
 * screen behind the tapped entry. initView builds the entries as maps keyed "ItemImage" and
 * "ItemText" and binds them through CommonMarqueeAdapter. itemClick maps the tapped position to a
 * target, so the order in which entries are added must match its case numbers. Navigation reuses
 * this activity's own incoming intent, changing its target class and adding extras, so extras from
 * the launch and from earlier taps travel with it. The top-right text link opens a gift-exchange
 * web page, and the left button closes the screen.
 */
package com.app.star.ui.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.CommonMarqueeAdapter;
import com.app.star.adapter.HomeItemAdapter;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.InsteresActivity;
import com.app.star.ui.OpenwindowActivity;
import com.app.star.ui.TuozhanxunlianActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.NavigationUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodAttainmentActivity extends BaseActivity{
	
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_more)
	TextView tv_more;
	@ViewInject(R.id.btn_left)
	TextView tv_back;
	@ViewInject(R.id.gridView)
	GridView gridView;
	HomeItemAdapter mHomeItemAdapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good);
		ViewUtils.inject(this);
		initView();
	}
	
	public void initView(){
		tv_title.setText(getResources().getString(R.string.str_good_attainment));
		tv_more.setVisibility(View.VISIBLE);
		tv_more.setText(getResources().getString(R.string.title_sbbs_gift_exchange));
		
		List<HomeItemAdapter.HomeItem> list = new ArrayList<HomeItemAdapter.HomeItem>();
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// map5 is reassigned to a new map before each entry, so every list element is a separate
		// map; this first allocation is replaced before it is used.
		HashMap<String, Object> map5 = new HashMap<String, Object>();

		map5 = new HashMap<String, Object>();
		// Position 0, opened by itemClick through opentionIntent as InsteresActivity.
		map5.put("ItemImage", R.drawable.selector_fly_high_interests);
		map5.put("ItemText",getResources().getString(R.string.title_fh_interest));
		lstImageItem.add(map5);
		
		map5 = new HashMap<String, Object>();
		// Position 1, opened as a web page with code XXDD_FDGG_QSMX and isCreate false.
		map5.put("ItemImage", R.drawable.selector_fly_high_idea);
		map5.put("ItemText",getResources().getString(R.string.title_fh_idea));
		lstImageItem.add(map5);
		
		//拓展训练
		map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.selector_paradise_expading_training);
		map5.put("ItemText",getResources().getString(R.string.title_iw_expand_training));
		lstImageItem.add(map5);

	    //明星大街
		map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.selector_community_avenue_star);
		map5.put("ItemText",getResources().getString(R.string.title_sbbs_avenue_of_stars));
		lstImageItem.add(map5);
		
		//我是星王
		map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.btn_gift_dis);
		map5.put("ItemText",getResources().getString(R.string.str_i_am_star_king));
		lstImageItem.add(map5);

		//专家讲座
		map5 = new HashMap<String, Object>();
		map5.put("ItemImage", R.drawable.selector_daydayup_special_video);
		map5.put("ItemText",getResources().getString(R.string.title_video_good_attaiment));
		lstImageItem.add(map5);
		
		// Keys and view ids pair by index in common_gridview_item: the ItemImage value goes to
		// R.id.ItemImage and the ItemText value to R.id.ItemText.
		CommonMarqueeAdapter commonMarqueeAdapter = new CommonMarqueeAdapter(this, lstImageItem,
				R.layout.common_gridview_item,
				new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText ,}, 2);
		gridView.setAdapter(commonMarqueeAdapter);
		
	}
	
	@OnItemClick(R.id.gridView)
	public void itemClick(AdapterView<?> parent, View view, int position, long id){
		// getIntent returns the same object on every call, so extras put on it here stay there for
		// later taps and for the tv_more link.
		Intent intent = getIntent();
		switch (position) {
		case 0:		//兴趣培养
			// Sends isCreate true with empty code and title.
			opentionIntent(true,"", "", InsteresActivity.class);
			break;
			
		case 1:
			opentionIntent(false,"XXDD_FDGG_QSMX",getResources().getString(R.string.title_fh_idea), WebViewActivity.class);
			break;
			
			case 2:	//拓展训练
				intent.setClass(this, TuozhanxunlianActivity.class);
				startActivity(intent);
				break;
				
			case 3: //明星大街
					intent.setClass(this, OpenwindowActivity.class);
					startActivity(intent);
					break;
			
			case 4: //我是星王
					intent.putExtra("isCreate", true);
					intent.putExtra("title", getResources().getString(R.string.str_star_king));
					intent.putExtra("code", "XXDD_XXSQ_GRJZ_WSXW");
					intent.setClass(this, WebViewActivity.class);
					startActivity(intent);
					
					break;
			case 5: //专家讲座
				// Opens the video list with argument 1; the habit menu passes 2 here.
				NavigationUtils.toSpeVideoUI(mContext,1);
				break;
		}
	}
	/**
	 * Puts isCreate, title and code on the reused incoming intent, points it at class t and starts
	 * it.
	 */
	public <T> void opentionIntent(boolean isCreate, String code,String title,Class<T> t){
		Intent i =getIntent();
		i.putExtra("isCreate", isCreate);
		i.putExtra("title", title);
		i.putExtra("code", code);
		i.setClass(this, t);
		startActivity(i);
	}
	@OnClick({R.id.btn_left, R.id.tv_more})
	public void onClick(View view){
		switch(view.getId()){
			case R.id.btn_left:
				finish();
				break;
			case R.id.tv_more:
				//礼品兑换
				Intent intent = getIntent();
				// Gift exchange opens as a web page with isCreate false and code XXDD_XXSQ_XXDLB,
				// set on the same reused intent.
				intent.putExtra("isCreate", false);
				intent.putExtra("title", getResources().getString(R.string.title_sbbs_gift_exchange));
				intent.putExtra("code", "XXDD_XXSQ_XXDLB");
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);
				break;
		}
	}
}
