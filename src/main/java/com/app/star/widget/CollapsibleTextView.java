/*
 * Shows a text collapsed to three lines, with a toggle link below when it runs longer. setDesc
 * resets the state and measures the line count after layout. update then applies mExpanded and
 * mLong to the line limit and the link text.
 */
package com.app.star.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A description that shows its first lines and a "展开" link under it when it is longer; the link
 * toggles between the whole text and the short form ("收起").
 */
public class CollapsibleTextView extends LinearLayout {

	private static final int MAX_LINES = 3;

	private final TextView mDescView;
	private final TextView mOpView;
	private boolean mExpanded = false;
	/**
	 * True once the laid-out text has more than MAX_LINES lines; only then is the link shown.
	 */
	private boolean mLong = false;

	public CollapsibleTextView(Context context) {
		this(context, null);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mDescView = new TextView(context);
		mOpView = new TextView(context);
		mOpView.setTextColor(Color.parseColor("#3A8DDE"));
		mOpView.setGravity(Gravity.RIGHT);
		mOpView.setVisibility(GONE);
		addView(mDescView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mOpView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mOpView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mExpanded = !mExpanded;
				update();
			}
		});
	}

	/**
	 * Shows a new text, collapsed.
	 */
	public void setDesc(CharSequence desc, TextView.BufferType type) {
		mExpanded = false;
		mLong = false;
		mDescView.setText(desc == null ? "" : desc, type);
		// The limit is lifted first so getLineCount counts every line rather than only the clipped
		// ones.
		mDescView.setMaxLines(Integer.MAX_VALUE);
		mOpView.setVisibility(GONE);
		// The line count is known only after layout, so it is read in a posted runnable.
		mDescView.post(new Runnable() {
			@Override
			public void run() {
				mLong = mDescView.getLineCount() > MAX_LINES;
				update();
			}
		});
	}

	private void update() {
		// Short text keeps no line limit.
		if (!mLong) {
			mOpView.setVisibility(GONE);
			return;
		}
		mDescView.setMaxLines(mExpanded ? Integer.MAX_VALUE : MAX_LINES);
		mOpView.setText(mExpanded ? "收起" : "展开");
		mOpView.setVisibility(VISIBLE);
	}
}
