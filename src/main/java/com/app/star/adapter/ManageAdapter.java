/*
 * Lists QunMember rows in the item_qin_ren_details layout, one row per entry, in the order of the
 * list it was given. The adapter keeps the caller's list object itself, so add, remove and any
 * change the caller makes all act on the same data, and the ListView only shows them after
 * notifyDataSetChanged. Each row shows an account line and a name line, both filled with fallbacks
 * so a missing field shows as empty text.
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
import com.app.star.util.StringUtils;

import java.util.List;

/**
 * The members of one part of the family group (children, relatives or teachers): account or
 * phone, and the name (with the grade for a child). add and remove change the caller's list.
 */
public class ManageAdapter extends BaseAdapter {

	private Context mContext;
	private List<QunMember> mDataList;

	public ManageAdapter(Context context, List<QunMember> dataList) {
		mContext = context;
		// Stored as given, not copied.
		mDataList = dataList;
	}

	public void add(QunMember member) {
		mDataList.add(member);
	}

	public void remove(QunMember member) {
		// List.remove(Object) drops only the first element equal to member and does nothing if
		// there is none.
		mDataList.remove(member);
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public QunMember getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when rows are added or removed.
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
		QunMember member = mDataList.get(position);
		// The phone wins over the username; when both are null the row shows empty text.
		String account = member.getPhone() != null ? member.getPhone() : member.getUsername();
		holder.phone.setText(account == null ? "" : account);
		String name = member.getNickname() != null ? member.getNickname() : member.getPetName();
		name = name == null ? "" : name;
		// A grade is looked up only when rolecode is exactly "4"; any other code, or a null one,
		// gives no grade.
		String grade = "4".equals(member.getRolecode()) ? StringUtils.getGrade(member.getGradeid()) : null;
		// A null or empty grade leaves the plain name; otherwise name A and grade G show as A（G）,
		// with full-width brackets.
		holder.name.setText(grade == null || grade.length() == 0 ? name : name + "（" + grade + "）");
		return convertView;
	}

	static class ViewHolder {
		TextView phone;
		TextView name;
	}
}
