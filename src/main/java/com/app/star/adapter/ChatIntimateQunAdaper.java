package com.app.star.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.star.pojo.ChatQun;

import java.util.List;

/**
 * The chat contacts of the "群组" list, each with the number of its unread messages. The list is the
 * caller's own, so changes to it (and to the counts) show after notifyDataSetChanged.
 */
public class ChatIntimateQunAdaper extends CommonAdatper<ChatQun> {

	public ChatIntimateQunAdaper(Context context, List<ChatQun> dataList) {
		super(context, dataList);
	}

	@Override
	public View convert(int position, View convertView, ViewGroup parent) {
		ChatQun item = getItem(position);
		return ChatIntimateAdaper.bind(getContext(), convertView, item.getName(), item.getOfflineCount());
	}
}
