/*
 * Lists MyFruitHistory records as rows through ArrayAdapter, showing only each record's creation
 * time. One constructor starts from a given list and the other starts empty for items added later;
 * both name adapter_jl_item, which getView inflates itself. The title view is hidden on every
 * bind.
 */
package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.MyFruitHistory;

import java.util.List;

public class JLAdapter extends ArrayAdapter<MyFruitHistory> {
	
	private LayoutInflater mInflater;

	public JLAdapter(Context context, List<MyFruitHistory> objects) {
		super(context, R.layout.adapter_jl_item, objects);
		mInflater = LayoutInflater.from(context);
	}
	
	public JLAdapter(Context context) {
		super(context, R.layout.adapter_jl_item);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView mHodlerView;
		// Read from ArrayAdapter's backing list before the row view is prepared.
		MyFruitHistory mQunMember = getItem(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_jl_item, null);
			mHodlerView = new HodlerView();
			mHodlerView.mTimeTextView = (TextView) convertView
					.findViewById(R.id.item_time);
			mHodlerView.mTitleTextView = (TextView) convertView
					.findViewById(R.id.item_title);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.mTimeTextView.setText(mQunMember.getCreate_time());
		// Hidden on each bind since no title text is ever set for these rows.
		mHodlerView.mTitleTextView.setVisibility(View.GONE);
		return convertView;
	}

	private class HodlerView {
		TextView mTimeTextView;
		TextView mTitleTextView;
	}

}
