package com.app.star.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.app.star.pojo.ChatTeacher;

import java.util.List;

/**
 * The chat contacts of the "老师" list, each with the number of its unread messages. The list is the
 * caller's own, so changes to it (and to the counts) show after notifyDataSetChanged.
 */
public class ChatIntimateTeacherAdaper extends BaseAdapter {

	private Context mContext;
	private List<ChatTeacher> mDataList;

	public ChatIntimateTeacherAdaper(Context context, List<ChatTeacher> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public ChatTeacher getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatTeacher item = mDataList.get(position);
		return ChatIntimateAdaper.bind(mContext, convertView, item.getNickName(), item.getOfflineCount());
	}
}
