/*
 * Presents the habit menu: a grid of six entries, each an icon resource with a title, where a tap
 * opens the linked screen. initView adds the entries in display order as maps keyed "ItemImage"
 * and "ItemText" and binds them through CommonMarqueeAdapter. itemClick decodes the tapped
 * position, so entry order and case numbers must stay aligned. Navigation edits and restarts this
 * activity's own incoming intent, so launch extras and extras from earlier taps go along to the
 * next screen. The layout and the top-right gift-exchange link are shared with the attainment
 * menu.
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
import com.app.star.pojo.User;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.HappyReadActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GoodHabbitActivity extends BaseActivity{
	
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_more)
	TextView tv_more;
	@ViewInject(R.id.btn_left)
	TextView tv_back;
	@ViewInject(R.id.gridView)
	GridView gridView;
	HomeItemAdapter mHomeItemAdapter;
	User mCurrentUser;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good);
		ViewUtils.inject(this);
		initView();
	}
	
	public void initView(){
		tv_title.setText(getResources().getString(R.string.str_good_habit));
		tv_more.setVisibility(View.VISIBLE);
		tv_more.setText(getResources().getString(R.string.title_sbbs_gift_exchange));

		mCurrentUser =DataUtils.getUser(this);
		List<HomeItemAdapter.HomeItem> list = new ArrayList<HomeItemAdapter.HomeItem>();
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> map5 = new HashMap<String, Object>();

		list.add(new HomeItemAdapter.HomeItem(R.drawable.selector_daydayup_homework, getResources().getString(R.string.title_sp_homework), null));
		map5 = new HashMap<String, Object>();
		// Grid position 0, which opens HappyReadActivity.
		map5.put("ItemImage", R.drawable.selector_paradise_happy_reading);
		map5.put("ItemText",getResources().getString(R.string.title_iw_happy_reading));
		lstImageItem.add(map5);
		//线上找老师
		list.add(new HomeItemAdapter.HomeItem(R.drawable.selector_daydayup_offline_tutoring, getResources().getString(R.string.title_sp_online_to_offline), null));
		
		map5 = new HashMap<String, Object>();

		// Position 1, which opens HabitWorldActivity.
		map5.put("ItemImage", R.drawable.icon_habit_and_sworld_nor);
		map5.put("ItemText",getResources().getString(R.string.title_habit_world));
		lstImageItem.add(map5);
        //知识竞赛
		HashMap<String, Object> map4 = new HashMap<String, Object>();
		map4.put("ItemImage", R.drawable.selector_fly_high_competition);
		map4.put("ItemText",getResources().getString(R.string.title_fh_knowledge_contest));
		lstImageItem.add(map4);
		list.add(new HomeItemAdapter.HomeItem(R.drawable.selector_daydayup_battle_hardened, getResources().getString(R.string.title_sp_pratice_make_perfect), null));
		//全能测验
		list.add(new HomeItemAdapter.HomeItem(R.drawable.selector_fly_high_star_activity, getResources().getString(R.string.title_sp_versatile_skill_test), null));
		//线下活动
		map5 = new HashMap<String, Object>();

		// Position 3, a web page with code XXDD_FDGG_XPYC and isCreate false.
		map5.put("ItemImage", R.drawable.selector_daydayup_all_round);
		map5.put("ItemText",getResources().getString(R.string.title_fh_activity));
		lstImageItem.add(map5);
		
		list.add(new HomeItemAdapter.HomeItem(R.drawable.selector_daydayup_wrong_topic, getResources().getString(R.string.title_sp_error_camp), null));
		//我是星王
		map5 = new HashMap<String, Object>();
		
		// Position 4 opens the star-king web page with code XXDD_XXSQ_GRJZ_WSXW, the same target
		// as in the attainment menu.
		map5.put("ItemImage", R.drawable.btn_gift_dis);
		map5.put("ItemText",getResources().getString(R.string.str_i_am_star_king));
		lstImageItem.add(map5);
		//专家讲座
		map5 = new HashMap<String, Object>();
		// Position 5 opens the video list with argument 2.
		map5.put("ItemImage", R.drawable.selector_daydayup_special_video);
		map5.put("ItemText",getResources().getString(R.string.title_video_good_habit));
		lstImageItem.add(map5);
		

		// Keys bind to view ids by index: the ItemImage value goes to R.id.ItemImage and the
		// ItemText value to R.id.ItemText.
		CommonMarqueeAdapter commonMarqueeAdapter = new CommonMarqueeAdapter(this, lstImageItem,
				R.layout.common_gridview_item,
				new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText ,}, 4);
		gridView.setAdapter(commonMarqueeAdapter);
	}
	
	@OnItemClick(R.id.gridView)
	public void itemClick(AdapterView<?> parent, View view, int position, long id){
		// This is the same object every getIntent call returns. For example, after position 2 puts
		// code XXDD_FDGG_ZSJS, a later tap on position 0 still carries that code into
		// HappyReadActivity.
		Intent intent = getIntent();
		switch (position) {
		case 0:		//读书百分百
			intent.setClass(this, HappyReadActivity.class);
			startActivity(intent);
			break;

		case 1:
			intent.setClass(this,HabitWorldActivity.class);
			startActivity(intent);
			break;

		case 2:		//知识竞赛
			// The knowledge contest passes isCreate true, while offline activities below pass
			// false.
			opentionIntent(true,"XXDD_FDGG_ZSJS",getResources().getString(R.string.title_fh_knowledge_contest), WebViewActivity.class);
			break;

		case 3:		//线下活动
			opentionIntent(false,"XXDD_FDGG_XPYC",getResources().getString(R.string.title_fh_activity), WebViewActivity.class);
			break;
			case 4: //我是星王
					intent.putExtra("isCreate", true);
					intent.putExtra("title", getResources().getString(R.string.str_star_king));
					intent.putExtra("code", "XXDD_XXSQ_GRJZ_WSXW");
					intent.setClass(this, WebViewActivity.class);
					startActivity(intent);
					
					break;			
					
			case 5: //专家讲座
				// The argument 2 here differs from the 1 that the attainment menu passes for its
				// video entry.
				NavigationUtils.toSpeVideoUI(mContext,2);
				break;
		}
	}
	
	/**
	 * Puts isCreate, title and code on the reused incoming intent, retargets it to class t and
	 * starts it.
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
				// Reuses the incoming intent for gift exchange, overwriting isCreate, title and
				// code with false, the exchange title and XXDD_XXSQ_XXDLB.
				Intent intent = getIntent();
				intent.putExtra("isCreate", false);
				intent.putExtra("title", getResources().getString(R.string.title_sbbs_gift_exchange));
				intent.putExtra("code", "XXDD_XXSQ_XXDLB");
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);
				break;
		}
	}
}
