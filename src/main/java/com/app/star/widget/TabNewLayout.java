/*
 * Builds its tabs in code from a title array and keeps three parallel lists (titles, underlines,
 * red points) indexed by tab position. mSelected and mRedPoint outlive setData, so a rebuild
 * reapplies them. setData also calls setTabSelect, so each rebuild with titles reports a selection
 * to the listener. A selection outside the tabs is ignored without a callback.
 */
package com.app.star.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide text tabs with a line under the selected one. setData builds the tabs
 * from their titles (again on every call, keeping the selected position); a tap or setTabSelect
 * selects a tab and reports its position to the OnTabSelectListener (HomeFragment's flag relies on it).
 * setRedPointVisible puts a small red point on the tab at the given position.
 */
public class TabNewLayout extends LinearLayout {

	public interface OnTabSelectListener {
		public void onTabSelect(int position);
	}

	private static final int COLOR_NORMAL = Color.parseColor("#666666");
	private static final int COLOR_SELECTED = Color.parseColor("#FF8A00");

	/**
	 * These three lists are cleared and filled together, one entry per tab in tab order;
	 * setTabSelect and setRedPointVisible index them by position.
	 */
	private final List<TextView> mTitleViews = new ArrayList<TextView>();
	private final List<View> mIndicators = new ArrayList<View>();
	private final List<View> mRedPoints = new ArrayList<View>();
	private OnTabSelectListener mListener;
	private int mSelected = 0;
	/**
	 * -1 shows no red point on any tab.
	 */
	private int mRedPoint = -1;

	public TabNewLayout(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public TabNewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setData(String[] titles) {
		removeAllViews();
		mTitleViews.clear();
		mIndicators.clear();
		mRedPoints.clear();
		// Null titles leave the row empty, and the selected and red-point positions are kept for
		// the next call.
		if (titles == null) {
			return;
		}
		int line = dp(2);
		int point = dp(8);
		for (int i = 0; i < titles.length; i++) {
			// Copied to a final local so each click listener captures its own position.
			final int position = i;
			LinearLayout tab = new LinearLayout(getContext());
			tab.setOrientation(VERTICAL);
			tab.setGravity(Gravity.CENTER);

			FrameLayout frame = new FrameLayout(getContext());
			TextView title = new TextView(getContext());
			title.setText(titles[i]);
			title.setGravity(Gravity.CENTER);
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			title.setPadding(dp(10), dp(8), dp(10), dp(8));
			frame.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			View red = new View(getContext());
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(Color.RED);
			red.setBackgroundDrawable(dot);
			frame.addView(red, new FrameLayout.LayoutParams(point, point, Gravity.TOP | Gravity.RIGHT));
			// Height 0 with weight 1 lets the title frame take all the height above the 2dp
			// underline.
			tab.addView(frame, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));

			View indicator = new View(getContext());
			indicator.setBackgroundColor(COLOR_SELECTED);
			tab.addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, line));

			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setTabSelect(position);
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
			mTitleViews.add(title);
			mIndicators.add(indicator);
			mRedPoints.add(red);
		}
		// When the new list is shorter than the old selection, the first tab is selected instead:
		// selected 4 with three titles becomes 0.
		if (mSelected >= titles.length) {
			mSelected = 0;
		}
		setTabSelect(mSelected);
		setRedPointVisible(mRedPoint);
	}

	public void setTabSelect(int position) {
		if (position < 0 || position >= mTitleViews.size()) {
			return;
		}
		mSelected = position;
		for (int i = 0; i < mTitleViews.size(); i++) {
			boolean selected = i == position;
			mTitleViews.get(i).setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			// INVISIBLE rather than GONE keeps the underline's space, so tab heights don't change
			// with selection.
			mIndicators.get(i).setVisibility(selected ? VISIBLE : INVISIBLE);
		}
		if (mListener != null) {
			// Called even when the position is already selected.
			mListener.onTabSelect(position);
		}
	}

	public void setRedPointVisible(int position) {
		mRedPoint = position;
		for (int i = 0; i < mRedPoints.size(); i++) {
			// A position outside the tabs hides every point.
			mRedPoints.get(i).setVisibility(i == position ? VISIBLE : GONE);
		}
	}

	public void setTabSelectListener(OnTabSelectListener listener) {
		mListener = listener;
	}

	private int dp(int value) {
		// dp to pixels, rounded: 8dp at density 1.5 gives 12.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
