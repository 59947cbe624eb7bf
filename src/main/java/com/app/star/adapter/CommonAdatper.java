/*
 * Base for adapters that keep the caller's list itself and leave each row to convert; getView only
 * forwards, so a subclass must handle view reuse inside convert.
 */
package com.app.star.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the simple list adapters: holds the context and the caller's list, and leaves building
 * each row to convert.
 */
public abstract class CommonAdatper<T> extends BaseAdapter {

	private Context mContext;
	private List<T> mDataList;

	public CommonAdatper(Context context, List<T> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	public Context getContext() {
		return mContext;
	}

	public List<T> getDataList() {
		return mDataList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so nothing shows instead of failing; getItem still needs a
		// real list.
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public T getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convert(position, convertView, parent);
	}

	public abstract View convert(int position, View convertView, ViewGroup parent);
}
