package com.app.star.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter for the icon grids whose label at marqueePosition is too long for its cell: that
 * one label runs as a marquee, the others are cut to one line. -1 marks no label.
 */
public class CommonMarqueeAdapter extends SimpleAdapter {

	private int mMarqueePosition;
	private int[] mTo;

	public CommonMarqueeAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
			String[] from, int[] to, int marqueePosition) {
		super(context, data, resource, from, to);
		mTo = to;
		mMarqueePosition = marqueePosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		for (int id : mTo) {
			View child = view.findViewById(id);
			if (child instanceof TextView) {
				TextView tv = (TextView) child;
				tv.setSingleLine(true);
				if (position == mMarqueePosition) {
					tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
					tv.setMarqueeRepeatLimit(-1);
					tv.setSelected(true);
				} else {
					tv.setEllipsize(TextUtils.TruncateAt.END);
					tv.setSelected(false);
				}
			}
		}
		return view;
	}
}
