/*
 * Lists tutor experience venues (OrganizationInfo) that the user has not joined yet and lets each
 * row act on its venue. The constructor copies only entries whose getJoined() is 0 into a new
 * list, which the adapter then owns and changes. getView binds the name, address and phone. It
 * then sets click listeners that depend on the offline flag fixed at construction: they either
 * open MapViewActivity with the row's address, or send a join request through UserModel and drop
 * the venue from the list on success.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.OrganizationInfo;
import com.app.star.ui.MapViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取导师体验馆列表适配器
 */
public class TutorOrganizationAdapter extends BaseAdapter {
	protected static final String TAG = TutorOrganizationAdapter.class
			.getSimpleName();
	private List<OrganizationInfo> mDataList;
	private Context mContext;
	private boolean mIsOffline = false;

	public TutorOrganizationAdapter(Context context,
			List<OrganizationInfo> dataList) {
		mContext = context;
		// A new list is built so later removals do not touch the caller's list. dataList must be
		// non-null, or the loop throws.
		List<OrganizationInfo> useDataList = new ArrayList<OrganizationInfo>();// 未加入的导师体验馆
		for (OrganizationInfo organizationInfo : dataList) {
			if (organizationInfo.getJoined() == 0) {
				useDataList.add(organizationInfo);
			}
		}
		mDataList = useDataList;
	}

	public TutorOrganizationAdapter(Context context,
			List<OrganizationInfo> dataList, boolean isOffline) {
		this(context, dataList);
		mIsOffline = isOffline;
	}

	public List<OrganizationInfo> getDataList() {
		// Returns the internal list itself, so any change a caller makes to it changes what the
		// adapter shows.
		return mDataList;
	}

	public void clear() {
		// This does not call notifyDataSetChanged; the caller must do so before the list view
		// empties.
		mDataList.clear();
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_experience_pavilion, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			viewHolder.tv_intro = (TextView) convertView
					.findViewById(R.id.tv_intro);
			viewHolder.tv_operation = (TextView) convertView
					.findViewById(R.id.tv_operation);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OrganizationInfo organizationInfo = mDataList.get(position);
		// A null entry leaves the row untouched, so a recycled row would keep the previous venue's
		// text and listeners.
		if (organizationInfo != null) {
			// 体验馆名称
			viewHolder.tv_name.setText(organizationInfo.getWebsiteName());

			// 体验馆地址
			final StringBuilder sb = new StringBuilder();
			if (organizationInfo.getProvince() != null) {
				// Parts are joined with no separator, and missing parts are skipped. For example,
				// province "P", no city, area "A" and address "No.1" give "PANo.1".
				sb.append(organizationInfo.getProvince().getProvincename());
			}
			if (organizationInfo.getCity() != null) {
				sb.append(organizationInfo.getCity().getCityname());
			}
			if (organizationInfo.getArea() != null
					&& organizationInfo.getArea().getAreaname() != null) {
				sb.append(organizationInfo.getArea().getAreaname());
			}
			if (organizationInfo.getAddress() != null) {
				sb.append(organizationInfo.getAddress());
			}
			viewHolder.tv_address.setText(sb.toString());

			// 体验馆电话
			viewHolder.tv_intro
					.setText(organizationInfo.getPhone() == null ? ""
							: organizationInfo.getPhone());
			// In offline mode the phone line is GONE, so the intro dialog listener set on it below
			// cannot be reached by tapping.
			if (mIsOffline) {
				viewHolder.tv_intro.setVisibility(View.GONE);
			}

			if (mIsOffline) {
				viewHolder.tv_operation.setText(mContext.getResources()
						.getString(R.string.title_map));
				// Listeners are reassigned on every bind so that a recycled row acts on the venue
				// it now shows, not the one it was first inflated for.
				viewHolder.tv_operation.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "tv_operation======>>>体验馆点击了");
						Intent intent = new Intent(mContext, MapViewActivity.class);
						// sb is final and captured, so the map receives the address text built for
						// this row at bind time.
						intent.putExtra("address", sb.toString());
						mContext.startActivity(intent);						
					}

				});
			} else {
				viewHolder.tv_operation.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "tv_operation======>>>体验馆点击了");
						final UserModel userModel = new UserModel(mContext);
						userModel
								.addResponseListener(new BusinessResponse() {

									@Override
									public void OnMessageResponse(String url,
											Object json, boolean isSuccess) {
										if (isSuccess) {
											ToastUtil
													.show(mContext,
															mContext.getResources()
																	.getString(
																			R.string.tip_join_success));
											// The venue is removed and the list notified only when
											// the response reports success; on failure the list
											// stays unchanged.
											mDataList.remove(organizationInfo);
											notifyDataSetChanged();
										} else {
											ToastUtil
													.show(mContext,
															mContext.getResources()
																	.getString(
																			R.string.tip_join_failure));
										}
									}

								});
						DataUtils.getUser(mContext);
						userModel.joinTutorOrganization(organizationInfo
								.getId());
					}

				});
			}

			viewHolder.tv_intro.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mContext);
					builder.setTitle(mContext.getResources().getString(
							R.string.title_intro));
					builder.setMessage(organizationInfo.getWebsiteName());
					builder.create().show();
				}

			});
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;
		public TextView tv_address;
		public TextView tv_intro;
		public TextView tv_operation;
	}
}
