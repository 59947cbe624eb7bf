/*
 * Supplies a ListView with one TextView row per string and highlights the row at checkPosition
 * with sky-blue text, while every other row gets light-black text; both use a white background.
 * The strings come from a constructor, which keeps the caller's list object itself, or from
 * addTimes, which appends to it. setCheckPosition only stores the index, so the caller must
 * refresh the list, for example with notifyDataSetChanged, before getView repaints the highlight.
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

public class StringAdapter extends BaseAdapter {
	/**
	 * The Context-only constructor keeps this empty list; the other constructors replace it with
	 * the caller's list, so addTimes then appends to that same list.
	 */
	List<String> times = new ArrayList<String>();
	// 默认选第一个
	int checkPosition = 0;
	Context mContext = null;
	ListView mListView;

	public StringAdapter(Context context) {
		mContext = context;
	}

	public StringAdapter(Context context, List<String> ltimes) {
		times = ltimes;

		mContext = context;
	}

	public StringAdapter(ListView listview, List<String> ltimes) {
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
		TextView mTextView;
		// A new row is inflated on every call without reusing convertView, and both branches below
		// set both colours on it.
		mTextView = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.text, null);
		mTextView.setText((String) getItem(position));

		if (checkPosition == position) {
			mTextView.setTextColor(mContext.getResources().getColor(
					R.color.color_sky_blue));
			mTextView.setBackgroundColor(mContext.getResources().getColor(
					R.color.white));
		} else {
			mTextView.setTextColor(mContext.getResources().getColor(
					R.color.color_ligth_black));
			mTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		return mTextView;
	}

	/**
	 * 恢复数据
	 */
	private void restoreDefaultTextViews() {
		// Only the ListView constructor sets mListView, so after the other constructors this
		// method does nothing.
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
