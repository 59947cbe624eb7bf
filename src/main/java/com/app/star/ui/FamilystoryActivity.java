/*
 * Hosts the family activity menu, a grid held by a GridViewFragment that switches between several
 * item levels. onCreate binds the views, puts the fragment on its story level, wires the grid's
 * item clicks and records one click for the current user. Each tap is routed by the fragment's
 * currentShowTag and the tapped position to one of four places: another grid level,
 * GoodLearningActivity, WebViewActivity with a title and code, or ZhuanJiaJiangZuoActivity. The
 * back button and the back key share backEvent.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.fragment.GridViewFragment;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class FamilystoryActivity extends MyBaseFragmentActivity
{
	GridViewFragment gridViewFragment;
	@ViewInject(R.id.familystory_bg_lay)
	RelativeLayout familystory_bg_lay;

	@ViewInject(R.id.tv_title)
	TextView  tv_title;

	@ViewInject(R.id.retrun)
	Button starbbs_order;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);
		setContentView (R.layout.familystory);
		// Must run after setContentView so the @ViewInject fields and the @OnClick handler are
		// bound to this layout's views; tv_title is used right below.
		ViewUtils.inject(this);

		tv_title.setText (getResources ().getString (R.string.title_sbbs_whole_family));

		// The fragment is looked up in the inflated layout, so this also depends on setContentView
		// having run first.
		gridViewFragment = (GridViewFragment) getSupportFragmentManager().findFragmentById(R.id.gridViewFragment);
		gridViewFragment.setFamilysStoryFragment ();

		gridViewOnItemClick();
		
		User u = DataUtils.getUser(FamilystoryActivity.this);
		UserModel um = new UserModel(FamilystoryActivity.this);
		// Reports one visit to this feature, keyed by the user's uid and the QJZDY type.
		um.countClicks(u.getUid(), FuncConstants.QJZDY.getType());
	}

	/**
	 * gridview  onItemClick 事件处理
	 */
	public void gridViewOnItemClick()
	{
		gridViewFragment.getGridView ().setOnItemClickListener (new AdapterView.OnItemClickListener () {

			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id)
			{
				// The same position means different things on each level, so the tag picks which
				// handler reads it; any other tag, such as "4", makes the tap do nothing.
				if (gridViewFragment.currentShowTag.equals ("1"))         //全家总动员 1
				{
					opentionFamilyStory(position);
				}
				else if(gridViewFragment.currentShowTag.equals ("2"))    //全家来互动
				{
					opentionFamilyActions(position);
				}
				else if(gridViewFragment.currentShowTag.equals ("3"))    //全家来理财
				{
					opentionFamilyLiCai(position);
				}
				else if(gridViewFragment.currentShowTag.equals ("5"))    //音声讲堂
				{
					opentionVoiceJiangTang(position);
				}
			}
		});
	}

	public void opentionFamilyActions(int position)
	{
		Intent i=new Intent();
		// Positions 0 to 2 each open WebViewActivity with isCreate, a localized title and a code
		// that selects the page; other positions do nothing.
		switch (position)
		{
			case 0:
				i.putExtra("isCreate", true);
				i.putExtra("title", getResources().getString(R.string.tip_the_solicitation_of_creative));
				i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLHD_ZJHDCY");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
			case 1:
				i.putExtra("isCreate", true);
				i.putExtra("title", getResources().getString(R.string.tip_activity_of_treasure));
				i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLHD_HDBK");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
			case 2:
				i.putExtra("isCreate", true);
				i.putExtra("title", getResources().getString(R.string.tip_the_whole_family_to_show));
				i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLHD_QJLX");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
		}
	}

	public void opentionFamilyStory(int position)
	{
		Intent i=new Intent();
		// Positions 0, 1 and 3 change the grid level in place, while position 2 leaves this screen
		// for GoodLearningActivity.
		switch (position)
		{
			case 0:
				gridViewFragment.setFamilysActionFragment ();
				break;
			case 1:
				gridViewFragment.setFamilysLiCaiFragment();
				break;
			case 2:
				Intent intent = new Intent(mContext,GoodLearningActivity.class);
				startActivity(intent);
				break;
			case 3:
				gridViewFragment.setFamilysVoiceFragment();
				break;
		}
	}

	/**
	 * 音声讲堂点击事件处理
	 * @param position
	 */
	public void opentionVoiceJiangTang(int position)
	{
		Intent i=new Intent();
		// Both cases pass a code and a type (0 or 1); any other position still starts
		// ZhuanJiaJiangZuoActivity, with neither extra.
		switch (position)
		{
			case 0:
				i.putExtra("code", "XXDD_XXSQ_QJZDY_YSJT_ZJJZ");
				i.putExtra("type", 0);
				break;
			case 1:
				i.putExtra("type", 1);
				i.putExtra("code", "XXDD_XXSQ_QJZDY_YSJT_DSDY");
				break;
		}

		i.setClass(this, ZhuanJiaJiangZuoActivity.class);
		startActivity(i);
	}

	public void opentionFamilyLiCai(int position)
	{
		Intent i=new Intent();
		// Same pattern as the family actions level: three WebViewActivity pages, each with its own
		// title and code.
		switch (position)
		{
			case 0:
				i.putExtra("isCreate", true);
				i.putExtra("title", getResources().getString(R.string.tip_collect_money_tricks));
				i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLLC_ZJLCGZ");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
			case 1:
				i.putExtra("isCreate", true);
				i.putExtra("title", getResources().getString(R.string.tip_wealth_treasure));
				i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLLC_LCBK");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
			case 2:
				i.putExtra("isCreate", true);
				i.putExtra("title", getResources().getString(R.string.tip_financial_elite_show));
				i.putExtra("code", "XXDD_XXSQ_QJZDY_QJLLC_LCJYX");
				i.setClass(this, WebViewActivity.class);
				startActivity(i);
				break;
		}
	}

	//点击事件的处理
	@OnClick({R.id.retrun})
	public void btnClick(View v)
	{
		backEvent();
	}

	//后退处理
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		boolean rst = false;
		// Returning true consumes the back key, so the default finish does not run and backEvent
		// decides instead.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			backEvent ();
			rst = true;
		}
		else
		{
			rst = super.onKeyDown (keyCode, event);
		}
		
		return rst;
	}
	
	public void backEvent()
	{
		// From the top story level, back closes the activity; from any deeper level it only swaps
		// the grid back to the story items.
		if (gridViewFragment.currentShowTag.equals ("1"))
		{
			finish ();
		}
		else
		{
			gridViewFragment.setFamilysStoryFragment ();
		}
	}
}
