package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.Donation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A donor's donations, one amount a row. The list is copied, so later pages are added with addDateSource.
 */
public class DonateHistoryInfoAdapter extends BaseAdapter {

	private Context mContext;
	private List<Donation> mDataList = new ArrayList<Donation>();

	public DonateHistoryInfoAdapter(Context context, List<Donation> dataList) {
		mContext = context;
		mDataList.addAll(dataList);
	}

	/**
	 * Appends the next page; the caller then calls notifyDataSetChanged.
	 */
	public void addDateSource(List<Donation> dataList) {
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
		Donation item = mDataList.get(position);
		holder.title.setText("捐赠金额：" + NumberFormat.getInstance().format(item.getAmount()) + "元");
		holder.desc.setText("第" + (position + 1) + "笔");
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView desc;
	}
}
