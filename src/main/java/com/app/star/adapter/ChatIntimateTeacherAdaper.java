package com.app.star.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.app.star.pojo.ChatTeacher;

import java.util.List;

/**
 * The chat contacts of the "老师" list, each with the number of its unread messages. The list is the
 * caller's own, so changes to it (and to the counts) show after notifyDataSetChanged.
 */
public class ChatIntimateTeacherAdaper extends CommonAdatper<ChatTeacher> {

	public ChatIntimateTeacherAdaper(Context context, List<ChatTeacher> dataList) {
		super(context, dataList);
	}

	@Override
	public View convert(int position, View convertView, ViewGroup parent) {
		ChatTeacher item = getItem(position);
		return ChatIntimateAdaper.bind(getContext(), convertView, item.getNickName(), item.getOfflineCount());
	}
}
