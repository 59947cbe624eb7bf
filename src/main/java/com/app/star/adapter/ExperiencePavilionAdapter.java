/*
 * Shows the pavilions whose isJoined value is 0, copied into the adapter's own list at
 * construction, so later changes to the caller's list do not show. Each row shows the name, an
 * address joined from province, city, area and street, and the intro, which opens in a dialog on
 * tap. Offline, the action opens MapViewActivity with that address; otherwise it asks UserModel to
 * join for the saved user and removes the row on a successful response.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ExperiencePavilion;
import com.app.star.pojo.User;
import com.app.star.ui.MapViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The experience pavilions not joined yet (getIsJoined() == 0), with the layout of the tutoring
 * organisation list. Offline, the action button opens the pavilion on the map and the intro line
 * is hidden; otherwise it joins the pavilion and the row goes.
 */
public class ExperiencePavilionAdapter extends BaseAdapter {

	private Context mContext;
	private List<ExperiencePavilion> mDataList;
	/**
	 * Fixed at construction, so every row takes the same branch and a recycled row never carries
	 * the other mode's action.
	 */
	private boolean mIsOffline;

	public ExperiencePavilionAdapter(Context context, List<ExperiencePavilion> dataList, boolean isOffline) {
		mContext = context;
		mIsOffline = isOffline;
		// Any pavilion with an isJoined value other than 0 is left out of the copy.
		mDataList = new ArrayList<ExperiencePavilion>();
		for (ExperiencePavilion pavilion : dataList) {
			if (pavilion.getIsJoined() == 0) {
				mDataList.add(pavilion);
			}
		}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_experience_pavilion, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_intro = (TextView) convertView.findViewById(R.id.tv_intro);
			holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ExperiencePavilion pavilion = mDataList.get(position);
		holder.tv_name.setText(pavilion.getAflatunName());
		// Parts are appended with no separators, in the order province, city, area, street; null
		// parts are skipped, and so is an area whose name is null. Final so the map listener can
		// read the text.
		final StringBuilder sb = new StringBuilder();
		if (pavilion.getProvince() != null) {
			sb.append(pavilion.getProvince().getProvincename());
		}
		if (pavilion.getCity() != null) {
			sb.append(pavilion.getCity().getCityname());
		}
		if (pavilion.getArea() != null && pavilion.getArea().getAreaname() != null) {
			sb.append(pavilion.getArea().getAreaname());
		}
		if (pavilion.getAddress() != null) {
			sb.append(pavilion.getAddress());
		}
		holder.tv_address.setText(sb.toString());
		holder.tv_intro.setText(pavilion.getIntroduce() == null ? "" : pavilion.getIntroduce());
		// The intro line is hidden offline and shown otherwise.
		holder.tv_intro.setVisibility(mIsOffline ? View.GONE : View.VISIBLE);
		if (mIsOffline) {
			// The label is set only in offline mode; online rows keep the layout's own text for
			// the button.
			holder.tv_operation.setText(mContext.getResources().getString(R.string.title_map));
			holder.tv_operation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, MapViewActivity.class);
					intent.putExtra("address", sb.toString());
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.tv_operation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserModel model = new UserModel(mContext);
					model.addResponseListener(new BusinessResponse() {
						@Override
						public void OnMessageResponse(String url, Object json, boolean isSuccess) {
							if (isSuccess) {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_join_success));
								// Removes the pavilion from the adapter's own copy only, not from
								// the caller's list.
								mDataList.remove(pavilion);
								notifyDataSetChanged();
							} else {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_join_failure));
							}
						}
					});
					User user = DataUtils.getUser(mContext);
					// The join uses the pavilion id and the uid of the saved user, cast to int for
					// the call.
					model.joinExperiencePavilion(pavilion.getId(), (int) user.getUid());
				}
			});
		}
		holder.tv_intro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog shows the intro as stored, while the row shows "" for a missing one.
				new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.title_intro))
						.setMessage(pavilion.getIntroduce()).create().show();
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
		TextView tv_operation;
	}
}
