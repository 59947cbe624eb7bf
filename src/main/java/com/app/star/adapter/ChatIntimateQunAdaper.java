package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.ChatQun;

import java.util.List;

/**
 * The chat contacts of the "群组" list, each with the number of its unread messages. The list is the
 * caller's own, so changes to it (and to the counts) show after notifyDataSetChanged.
 */
public class ChatIntimateQunAdaper extends BaseAdapter {

	private Context mContext;
	private List<ChatQun> mDataList;

	public ChatIntimateQunAdaper(Context context, List<ChatQun> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public ChatQun getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_intimate, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_intimate_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_intimate_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChatQun item = mDataList.get(position);
		holder.name.setText(item.getName() == null ? "" : item.getName());
		// Only unread messages show a count.
		if (item.getOfflineCount() > 0) {
			holder.count.setText(String.valueOf(item.getOfflineCount()));
			holder.count.setVisibility(View.VISIBLE);
		} else {
			holder.count.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView count;
	}
}
