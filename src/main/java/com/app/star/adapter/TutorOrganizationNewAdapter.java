/*
 * Lists organizations the user has not joined yet and lets the user join one or, in offline mode,
 * open a map at its address. The constructor copies only entries whose joined flag is 0 into a new
 * list, so this adapter owns its list, unlike the joined-list adapters. The offline flag, fixed
 * when the adapter is built, decides in getView whether the phone is hidden and what the operation
 * button does. A successful join removes the entry from this list and redraws; a failed join only
 * shows a toast.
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

public class TutorOrganizationNewAdapter extends BaseAdapter {

	protected static final String TAG = TutorOrganizationNewAdapter.class.getSimpleName();
	/**
	 * Set only through the three-argument constructor; false means each row's button sends a join
	 * request.
	 */
	private boolean mIsOffline = false;

	/**
	 * A new list built in the constructor, not the caller's list, so removals here leave the
	 * caller's data intact.
	 */
	private List<OrganizationInfo> mDataList;
	private Context mContext;

	public TutorOrganizationNewAdapter(Context context, List<OrganizationInfo> dataList) {
		mContext = context;
		List<OrganizationInfo> mtmp = new ArrayList<>();
		// Keeps only entries with getJoined() equal to 0; for example joined flags 0, 1, 0 leave
		// two rows. A null dataList makes this loop throw a NullPointerException.
		for (OrganizationInfo organizationInfo : dataList) {
			if (organizationInfo.getJoined()==0) {
				mtmp.add(organizationInfo);
			}
		}
		mDataList = mtmp;
	}
	
	/**
	 * Runs the filtering constructor first, then records the offline flag read by getView.
	 */
	public TutorOrganizationNewAdapter(Context context, List<OrganizationInfo> dataList,boolean isOffline) {
		this(context,dataList);
		mIsOffline = isOffline;
	}

	public List<OrganizationInfo> getDataList() {
		return mDataList;
	}

	/**
	 * Empties the adapter's own filtered list; the view still needs notifyDataSetChanged.
	 */
	public void clear() {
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

	/**
	 * Recycled rows reuse the ViewHolder from the view tag; texts and listeners are set again for
	 * the entry at this position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_tutororganization_pavilion, null);
			holder = new ViewHolder();
			holder.tv_tutoring = (TextView) convertView.findViewById(R.id.tv_tutoring);
			holder.tv_operation = (TextView) convertView.findViewById(R.id.tv_operation);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_classaderess = (TextView) convertView.findViewById(R.id.tv_classaderess);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrganizationInfo organizationInfo = mDataList.get(position);
		if (organizationInfo != null) {
			holder.tv_tutoring.setText(organizationInfo.getWebsiteName());
			// Final so the offline map listener can read the address after getView returns. Parts
			// are joined without separators and null parts are skipped, e.g. city "C", area "A",
			// address "9 St" with no province give "CA9 St".
			final StringBuilder sb = new StringBuilder();
			if (organizationInfo.getProvince() != null) {
				sb.append(organizationInfo.getProvince().getProvincename());
			}
			if (organizationInfo.getCity() != null) {
				sb.append(organizationInfo.getCity().getCityname());
			}
			if (organizationInfo.getArea() != null && organizationInfo.getArea().getAreaname() != null) {
				sb.append(organizationInfo.getArea().getAreaname());
			}
			if (organizationInfo.getAddress() != null) {
				sb.append(organizationInfo.getAddress());
			}
			holder.tv_classaderess.setText(sb.toString());
			holder.tv_phone.setText(organizationInfo.getPhone() == null ? "" : organizationInfo.getPhone());
			if (mIsOffline) {
				holder.tv_phone.setVisibility(View.GONE);				
			}
			// Offline rows turn the button into a map link that starts MapViewActivity with the
			// concatenated address under the "address" extra.
			if (mIsOffline) {
				holder.tv_operation.setText(mContext.getResources().getString(R.string.title_map));
				holder.tv_operation.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.i(TAG, "tv_operation======>>>体验馆点击了");
						Intent intent = new Intent(mContext,MapViewActivity.class);
						intent.putExtra("address", sb.toString());
						mContext.startActivity(intent);
					}
				});
			}else {
				// Online rows send a join request for this organization's id through a new
				// UserModel.
				holder.tv_operation.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.i(TAG, "tv_operation======>>>体验馆点击了");
						// 添加监听器并进行网络请求
						UserModel userModel = new UserModel(mContext);
						userModel.addResponseListener(new BusinessResponse() {
							@Override
							public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
								// Removal is by object because positions may have shifted after
								// other joins since this row was bound.
								if (isSuccess) {
									ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_join_success));
									
									// 更新当前列表
									mDataList.remove(organizationInfo);
									// A joined organization no longer belongs in this list. Its
									// entry is removed by identity rather than by position, and
									// the list is redrawn.
									notifyDataSetChanged();
								} else {
									ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_join_failure));
								}
							}
						});
						
						DataUtils.getUser(mContext);
						userModel.joinTutorOrganization(organizationInfo.getId());
					}
				});
			}
			
			holder.tv_phone.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The dialog on the phone view shows the organization's website name under the
					// intro title.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(mContext.getResources().getString(R.string.title_intro));
					builder.setMessage(organizationInfo.getWebsiteName());
					builder.create().show();
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the row's four text views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView tv_tutoring;
		TextView tv_phone;
		TextView tv_classaderess;
		TextView tv_operation;
	}

}
