package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.BetterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The course articles of better education, a title each; a tap opens the article (see BetterStarFutongCourseActivity). The list is copied, so later pages are added with addDateSource.
 */
public class BetterInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<BetterInfo> mDataList = new ArrayList<BetterInfo>();

	public BetterInfoAdapter(Context context, List<BetterInfo> dataList) {
		mContext = context;
		mDataList.addAll(dataList);
	}

	/**
	 * Appends the next page; the caller then calls notifyDataSetChanged.
	 */
	public void addDateSource(List<BetterInfo> dataList) {
		mDataList.addAll(dataList);
	}

	public List<BetterInfo> getDataList() {
		return mDataList;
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
		BetterInfo item = mDataList.get(position);
		holder.title.setText(item.getTitle() == null ? "" : item.getTitle());
		holder.desc.setText("");
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView desc;
	}
}
