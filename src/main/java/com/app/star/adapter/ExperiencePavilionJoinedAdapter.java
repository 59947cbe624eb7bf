/*
 * Lists the user's pavilion memberships from the caller's list, kept by the adapter itself, so a
 * cancelled membership is removed from the caller's list as well. Each row reads its AflatunInfo
 * for the name, an address joined from province, city, area and street, and the intro. Setting a
 * default changes no row here; on success the host ExperiencePavilionJoinedActivity is asked to
 * update(), and that reload is what shows the new default. Cancelling calls
 * cancelJoinExperiencePavilion and removes the row on success.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.AflatunInfo;
import com.app.star.pojo.AflatunJoin;
import com.app.star.ui.ExperiencePavilionJoinedActivity;
import com.app.star.util.ToastUtil;

import java.util.List;

/**
 * The experience pavilions the user joined, with the layout of the joined tutoring organisations:
 * set one as the default (the host screen then reloads) or cancel the membership (the row goes).
 */
public class ExperiencePavilionJoinedAdapter extends BaseAdapter {

	private Context mContext;
	private List<AflatunJoin> mDataList;

	public ExperiencePavilionJoinedAdapter(Context context, List<AflatunJoin> dataList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_experience_pavilion_joined, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AflatunJoin join = mDataList.get(position);
		// Every field shown comes from this nested pavilion record, not from the membership
		// itself.
		final AflatunInfo info = join.getAflatunInfo();
		holder.tv_name.setText(info.getAflatunName());
		StringBuilder sb = new StringBuilder();
		// Parts are appended with no separators; null parts are skipped, and so is an area whose
		// name is null.
		if (info.getProvince() != null) {
			sb.append(info.getProvince().getProvincename());
		}
		if (info.getCity() != null) {
			sb.append(info.getCity().getCityname());
		}
		if (info.getArea() != null && info.getArea().getAreaname() != null) {
			sb.append(info.getArea().getAreaname());
		}
		if (info.getAddress() != null) {
			sb.append(info.getAddress());
		}
		holder.tv_address.setText(sb.toString());
		holder.tv_intro.setText(info.getIntroduce() == null ? "" : info.getIntroduce());
		// A selected value of 0 offers the set-default button; any other value marks the default,
		// showing its label on a disabled button. Both branches set text and enabled state, so a
		// recycled row keeps neither.
		if (join.getSelected() == 0) {
			holder.tv_default.setText(mContext.getResources().getString(R.string.str_set_default));
			holder.tv_default.setEnabled(true);
		} else {
			holder.tv_default.setText(mContext.getResources().getString(R.string.str_default));
			holder.tv_default.setEnabled(false);
		}
		holder.tv_default.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserModel model = new UserModel(mContext);
				model.addResponseListener(new BusinessResponse() {
					@Override
					public void OnMessageResponse(String url, Object json, boolean isSuccess) {
						if (isSuccess) {
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_set_success));
							// Only this host reloads; in any other context a success shows just
							// the toast and the labels stay as they were.
							if (mContext instanceof ExperiencePavilionJoinedActivity) {
								((ExperiencePavilionJoinedActivity) mContext).update();
							}
						} else {
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_set_failure));
						}
					}
				});
				// Sets the default by the pavilion's id, not by the membership record.
				model.setExperiencePavilionDefault(info.getId());
			}
		});
		holder.tv_operation.setText(mContext.getResources().getString(R.string.str_cancel_join));
		holder.tv_operation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserModel model = new UserModel(mContext);
				model.addResponseListener(new BusinessResponse() {
					@Override
					public void OnMessageResponse(String url, Object json, boolean isSuccess) {
						if (isSuccess) {
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_cancel_success));
							// The membership record leaves the caller's list too, as the list is
							// shared.
							mDataList.remove(join);
							notifyDataSetChanged();
						} else {
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_cancel_failure));
						}
					}
				});
				// Cancels by the pavilion's id, as setting the default does.
				model.cancelJoinExperiencePavilion(info.getId());
			}
		});
		holder.tv_intro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.title_intro))
						.setMessage(info.getIntroduce()).create().show();
			}
		});
		return convertView;
	}

	/**
	 * Holds one row's views, stored as the row's tag for reuse.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_address;
		TextView tv_intro;
		TextView tv_default;
		TextView tv_operation;
	}
}
