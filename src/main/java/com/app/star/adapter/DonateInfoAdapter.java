package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The children a donor supports: name and grade. The list is copied, so later pages are added with addDateSource.
 */
public class DonateInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<User> mDataList = new ArrayList<User>();

	public DonateInfoAdapter(Context context, List<User> dataList) {
		mContext = context;
		mDataList.addAll(dataList);
	}

	/**
	 * Appends the next page; the caller then calls notifyDataSetChanged.
	 */
	public void addDateSource(List<User> dataList) {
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
		User item = mDataList.get(position);
		String name = item.getPetName() != null ? item.getPetName() : item.getNickName();
		holder.title.setText(name == null ? "" : name);
		String grade = StringUtils.getGrade(item.getGradeid());
		holder.desc.setText(grade == null ? "" : grade);
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView desc;
	}
}
