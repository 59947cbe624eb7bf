package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.CommunicateModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the small-class talk: the sender's name over the text.
 */
public class CommunicateAdapter extends BaseAdapter {

	private Context mContext;
	private List<CommunicateModel> mDataList = new ArrayList<CommunicateModel>();

	public CommunicateAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Appends the next page; the caller then calls notifyDataSetChanged.
	 */
	public void addDateSource(List<CommunicateModel> dataList) {
		mDataList.addAll(dataList);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_text, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.desc = (TextView) convertView.findViewById(R.id.tv_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommunicateModel item = mDataList.get(position);
		holder.title.setText(item.getChatName() == null ? "" : item.getChatName());
		holder.desc.setText(item.getChatContent() == null ? "" : item.getChatContent());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView desc;
	}
}
