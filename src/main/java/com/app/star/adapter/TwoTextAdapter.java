package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the lists whose rows are a title over a line of text (item_two_text). The list is copied, so later
 * pages are added with addDateSource.
 */
public abstract class TwoTextAdapter<T> extends CommonAdatper<T> {

	public TwoTextAdapter(Context context, List<T> dataList) {
		super(context, new ArrayList<T>(dataList));
	}

	/**
	 * Appends the next page; the caller then calls notifyDataSetChanged.
	 */
	public void addDateSource(List<T> dataList) {
		getDataList().addAll(dataList);
	}

	/** The row's title; null shows as empty. */
	protected abstract String title(T item, int position);

	/** The row's second line; null shows as empty. */
	protected abstract String desc(T item, int position);

	@Override
	public View convert(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_two_text, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T item = getItem(position);
		String title = title(item, position), desc = desc(item, position);
		holder.title.setText(title == null ? "" : title);
		holder.desc.setText(desc == null ? "" : desc);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView desc;
	}
}
