package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.ChatFamily;

import java.util.List;

/**
 * The chat contacts of the "一家" list, each with the number of its unread messages. The list is the
 * caller's own, so changes to it (and to the counts) show after notifyDataSetChanged.
 */
public class ChatIntimateAdaper extends CommonAdatper<ChatFamily> {

	public ChatIntimateAdaper(Context context, List<ChatFamily> dataList) {
		super(context, dataList);
	}

	@Override
	public View convert(int position, View convertView, ViewGroup parent) {
		ChatFamily item = getItem(position);
		return bind(getContext(), convertView, item.getNickName(), item.getOfflineCount());
	}

	/** One contact row: its name, and the number of its unread messages when there are any. */
	static View bind(Context context, View convertView, String name, int offlineCount) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_chat_intimate, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_intimate_name);
			holder.count = (TextView) convertView.findViewById(R.id.tv_intimate_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(name == null ? "" : name);
		// Only unread messages show a count.
		if (offlineCount > 0) {
			holder.count.setText(String.valueOf(offlineCount));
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
