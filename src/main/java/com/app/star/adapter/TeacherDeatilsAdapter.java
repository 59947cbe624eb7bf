/*
 * Lists QunMember entries in the same row layout ManageAdapter uses, with the phone on the first
 * line and the nickname on the second. The adapter holds the caller's list without copying it, so
 * the caller's changes show after notifyDataSetChanged.
 */
package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.QunMember;

import java.util.List;

/**
 * The teachers of the family group: phone and name, in the row layout of the relatives list. The
 * list is the caller's own.
 */
public class TeacherDeatilsAdapter extends BaseAdapter {

	private Context mContext;
	private List<QunMember> mDataList;

	public TeacherDeatilsAdapter(Context context, List<QunMember> dataList) {
		mContext = context;
		mDataList = dataList;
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
		// The id is the position, not a stable member id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_qin_ren_details, null);
			holder = new ViewHolder();
			holder.phone = (TextView) convertView.findViewById(R.id.tv_qinrentuan_have_qinren_ID);
			holder.name = (TextView) convertView.findViewById(R.id.tv_qinrentuan_have_qinren_NAME);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		QunMember teacher = mDataList.get(position);
		// Unlike ManageAdapter, there is no fallback to the username; a null phone shows as empty.
		holder.phone.setText(teacher.getPhone() == null ? "" : teacher.getPhone());
		// Only the nickname is shown, with no pet name or grade.
		holder.name.setText(teacher.getNickname() == null ? "" : teacher.getNickname());
		return convertView;
	}

	static class ViewHolder {
		TextView phone;
		TextView name;
	}
}
