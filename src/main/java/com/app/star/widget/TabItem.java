/*
 * Plain holder for one tab's icon resources, label text resource and label colors, passed to
 * TabView by TabLayout.
 */
package com.app.star.widget;

public class TabItem {
	
	public int imageResId;
	
	public int imageSeletedResId;
	
	public int lableResId;
	
	public int lableNormalColor;
	
	public int lableSelectedColor;
	
	/**
	 * Leaves the selected icon and both label colors at 0.
	 */
	public TabItem(int imageResId, int lableResId) {
		super();
		this.imageResId = imageResId;
		this.lableResId = lableResId;
	}
	
	public TabItem(int imageResId,int imageSeletedResId,int lableResId,int lableNormalColor,int lableSelectedColor) {
		super();
		this.imageResId = imageResId;
		this.imageSeletedResId=imageSeletedResId;
		this.lableNormalColor=lableNormalColor;
		this.lableResId = lableResId;
		this.lableSelectedColor=lableSelectedColor;
	}

}
