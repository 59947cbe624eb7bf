/*
 * Builds a vertical, centred tab of an image over a text label and switches it between two looks
 * taken from a TabItem. initData must run before selected or unSelected, which read mTabItem and
 * would throw on null. Both go through show, which applies an image and a text colour only when
 * their resource ids are non-zero.
 */
package com.app.star.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab of TabLayout: the icon over the label of its TabItem. Selected shows the item's
 * selected icon and label colour where it has them.
 */
public class TabView extends LinearLayout {

	private ImageView mImageView;
	private TextView mTextView;
	private TabItem mTabItem;

	public TabView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mImageView = new ImageView(context);
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void initData(TabItem tabItem) {
		mTabItem = tabItem;
		if (tabItem.lableResId != 0) {
			mTextView.setText(tabItem.lableResId);
		}
		// Each tab starts in its normal look, so a zero selected colour later leaves this normal
		// colour in place.
		unSelected();
	}

	public void selected() {
		// With no selected image (id 0) the normal image is shown instead.
		show(mTabItem.imageSeletedResId != 0 ? mTabItem.imageSeletedResId : mTabItem.imageResId,
				mTabItem.lableSelectedColor);
		setSelected(true);
	}

	public void unSelected() {
		show(mTabItem.imageResId, mTabItem.lableNormalColor);
		setSelected(false);
	}

	/**
	 * A zero id skips that part, so the image or colour set last stays.
	 */
	private void show(int imageResId, int colorResId) {
		if (imageResId != 0) {
			mImageView.setImageResource(imageResId);
		}
		if (colorResId != 0) {
			mTextView.setTextColor(getResources().getColor(colorResId));
		}
	}
}
