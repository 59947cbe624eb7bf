/*
 * Supplies a ListView with rows inflated from the new_text layout and writes each string into the
 * row's tv_knowledge_point TextView. List handling is the same as in StringAdapter: a constructor
 * keeps the caller's list object and addTimes appends to it. A checkPosition index is also stored
 * for callers to read back.
 */
package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;

import java.util.ArrayList;
import java.util.List;

public class StringNewAdapter extends BaseAdapter {
	List<String> times = new ArrayList<String>();
	// 默认选第一个
	int checkPosition = 0;
	Context mContext = null;
	ListView mListView;

	public StringNewAdapter(Context context) {
		mContext = context;
	}

	public StringNewAdapter(Context context, List<String> ltimes) {
		times = ltimes;

		mContext = context;
	}

	public StringNewAdapter(ListView listview, List<String> ltimes) {
		times = ltimes;
		mListView = listview;
		mContext = mListView.getContext();
	}

	public void addTimes(List<String> ltimes) {
		times.addAll(ltimes);
	}

	public void setCheckPosition(int checkPosition) {
		this.checkPosition = checkPosition;
	}

	public int getCheckPosition() {
		return checkPosition;
	}

	@Override
	public int getCount() {
		return times.size();
	}

	@Override
	public Object getItem(int position) {
		return times.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView mTextView = null;
		// The whole inflated row is returned, but only its tv_knowledge_point child is filled.
		// convertView is not reused, so every call builds a fresh row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.new_text,
				null);
		mTextView = (TextView) view.findViewById(R.id.tv_knowledge_point);
		mTextView.setText((String) getItem(position));

		return view;
	}

	/**
	 * 恢复数据
	 */
	private void restoreDefaultTextViews() {
		// This runs only when the ListView constructor was used, and it resets each child to
		// light-black text on white.
		if (mListView != null) {
			for (int i = 0; i < mListView.getCount(); i++) {
				TextView tv = (TextView) mListView.getChildAt(i);
				tv.setTextColor(mContext.getResources().getColor(
						R.color.color_ligth_black));
				tv.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));
			}
		}
	}

}
