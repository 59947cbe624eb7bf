/*
 * Horizontal row of equally weighted TabView children built from a list of TabItem, with one shown
 * as selected. initData creates the views, tags each with its item and selects the first. A click
 * or setCurrentItem clears every tab and selects one, and only a click reports the tagged item to
 * the listener.
 */
package com.app.star.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabLayout extends LinearLayout implements View.OnClickListener{

	
	private ArrayList<TabItem> tabs;
	private ArrayList<TabView> tabViews = new ArrayList<TabView>();
	private OnTabClickListener listener;

	/**
	 * Set only by setOnTabClickListener, which also replaces the listener that onClick uses.
	 */
	OnTabClickListener mOnTabClickListener;
	
	public interface OnTabClickListener{
		public void onTabClick(TabItem tabItem);
	}

	public TabLayout(Context context) {
		super(context);
		initView();
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public TabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		setOrientation(LinearLayout.HORIZONTAL);
	}
	
	public void initData(ArrayList<TabItem> tabs,OnTabClickListener listener){
		this.tabs = tabs;
		this.listener=listener;
		// Width 0 with weight 1 gives each tab an equal share of the row.
		LayoutParams params=new LayoutParams(0, LayoutParams.MATCH_PARENT);
		params.weight=1;
		// Null or empty input throws before any view is added; views are appended to tabViews, so
		// a second call adds to the existing tabs.
		if(tabs != null && tabs.size() > 0){
			for (int i=0;i<tabs.size();i++) {
				TabView mTabView=new TabView(getContext());
				mTabView.setTag(tabs.get(i));
				mTabView.initData(tabs.get(i));
				tabViews.add(mTabView);
				mTabView.setOnClickListener(this);
				addView(mTabView, params);
			}
			TabView tabView = tabViews.get(0);
			tabView.selected();
		}else{
			throw new IllegalArgumentException("tabs can not be empty");
		}
		
	}

	@Override
	public void onClick(View v) {
		restoreAllTabViews();
		if(v instanceof TabView){
			TabView tabView = (TabView)v;
			if(tabView != null){
				tabView.selected();
			}
		}
		// The listener from initData or setOnTabClickListener must be non-null here.
		listener.onTabClick((TabItem)v.getTag());
	}
	
	/**
	 * 恢复所有的tab的样式
	 */
	private void restoreAllTabViews(){
		for (TabView tabView : tabViews) {
			if(tabView != null){
				tabView.unSelected();
			}
		}
	}
	
	public void setCurrentItem(int position){
		restoreAllTabViews();
		// position must be a valid index, and no listener is called.
		TabView tabView = tabViews.get(position);
		if(tabView != null){
			tabView.selected();
		}
	}
	/**  
	 * 设置监听事件
	 */
	public void setOnTabClickListener(OnTabClickListener mOnTabClickListener){
		this.mOnTabClickListener = mOnTabClickListener;
		this.listener = mOnTabClickListener;
	}
}
