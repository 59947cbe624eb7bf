/*
 * Binds the organizations the user has joined to list rows, each showing a name, a built-up
 * address, a phone, a set-default control and a cancel-join control. The adapter keeps the
 * caller's list by reference, so getDataList, clear and the removal after a successful cancel all
 * change that same list. Each control click builds a new UserModel, registers a response listener
 * and sends a request keyed by the organization id. A successful set-default asks the hosting
 * activity to reload, a successful cancel removes the row locally, and any failure only shows a
 * toast.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.OrganizationJoin;
import com.app.star.ui.TurtorOrganizationJoinedActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.List;

public class TutorOrganizationJoinedAdapter extends BaseAdapter {

	protected static final String TAG = TutorOrganizationJoinedAdapter.class.getSimpleName();

	/**
	 * Same list object the caller passed in; no copy is made, so changes made here and by the
	 * caller are shared.
	 */
	private List<OrganizationJoin> mDataList;
	private Context mContext;

	public TutorOrganizationJoinedAdapter(Context context, List<OrganizationJoin> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	public List<OrganizationJoin> getDataList() {
		return mDataList;
	}

	/**
	 * Empties the shared list but does not refresh the view, so notifyDataSetChanged must follow
	 * for the rows to disappear.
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

	/**
	 * Positions double as ids, so an entry's id shifts whenever an earlier entry is removed after
	 * a cancel.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the ViewHolder kept in the view tag. Every text and listener below
		// is set again on each call, so a reused view never keeps the previous entry's data or
		// click targets.
		ViewHolder holder = null;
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

		final OrganizationJoin ojoin = mDataList.get(position);
		if (ojoin != null) {
			holder.tv_name.setText(ojoin.getOrganizationInfo().getWebsiteName());
			// Address parts are joined with no separator in province, city, area, street order,
			// and a null part is skipped; for example province "P", city "C", no area and address
			// "12 Road" give "PC12 Road".
			StringBuilder sb = new StringBuilder();
			if (ojoin.getOrganizationInfo().getProvince() != null) {
				sb.append(ojoin.getOrganizationInfo().getProvince().getProvincename());
			}
			if (ojoin.getOrganizationInfo().getCity() != null) {
				sb.append(ojoin.getOrganizationInfo().getCity().getCityname());
			}
			if (ojoin.getOrganizationInfo().getArea() != null && ojoin.getOrganizationInfo().getArea().getAreaname() != null) {
				sb.append(ojoin.getOrganizationInfo().getArea().getAreaname());
			}
			if (ojoin.getOrganizationInfo().getAddress() != null) {
				sb.append(ojoin.getOrganizationInfo().getAddress());
			}
			holder.tv_address.setText(sb.toString());
			holder.tv_intro.setText(ojoin.getOrganizationInfo().getPhone() == null ? "" : ojoin.getOrganizationInfo().getPhone());
			// A getSelected of 0 means this entry is not the default and offers the set-default
			// action; any other value shows the default label, and disabling the view stops its
			// click listener from firing on that row.
			if (ojoin.getSelected() == 0) {
				holder.tv_default.setText(mContext.getResources().getString(R.string.str_set_default));
				holder.tv_default.setEnabled(true);
			} else {
				holder.tv_default.setText(mContext.getResources().getString(R.string.str_default));
				holder.tv_default.setEnabled(false);
			}

			// The listener captures ojoin for this bind only; because it is replaced on every
			// getView, a recycled row always acts on the entry it currently shows.
			holder.tv_default.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "tv_operation======>>>设置默认的体验馆");
					// 添加监听器并进行网络请求
					UserModel userModel = new UserModel(mContext);
					userModel.addResponseListener(new BusinessResponse() {
						@Override
						public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
							// No local list change is made on success; the rows are refreshed only
							// when the context is the joined-organizations activity, otherwise
							// just the toast appears.
							if (isSuccess) {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_set_success));
								// 更新当前页面
								if (mContext instanceof TurtorOrganizationJoinedActivity) {
									((TurtorOrganizationJoinedActivity) mContext).update();
								}
							} else {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_set_failure));
							}
						}
					});

					DataUtils.getUser(mContext);
					// The request targets the organization's id, not the join record.
					userModel.setTutorOrganizationDefault(ojoin.getOrganizationInfo().getId());
				}
			});

			holder.tv_operation.setText(mContext.getResources().getString(R.string.str_cancel_join));
			holder.tv_operation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "tv_operation======>>>取消加入体验馆");
					// 添加监听器并进行网络请求
					UserModel userModel = new UserModel(mContext);
					userModel.addResponseListener(new BusinessResponse() {
						@Override
						public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
							// On success the entry is removed by object rather than by the
							// captured position, because earlier removals may have shifted
							// positions since this row was bound.
							if (isSuccess) {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_cancel_success));

								// 更新当前列表
								mDataList.remove(ojoin);
								// Redraws after the removal above, which removes the entry
								// bound to this row. Without it the removed row
								// stays on screen.
								notifyDataSetChanged();
							} else {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_cancel_failure));
							}
						}
					});

					DataUtils.getUser(mContext);
					userModel.cancelJoinTutorOrganization(ojoin.getOrganizationInfo().getId());
				}
			});

			holder.tv_intro.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shows the phone value in a dialog; unlike the row text, a null phone is
					// passed to setMessage as it is.
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle(mContext.getResources().getString(R.string.title_intro));
					builder.setMessage(ojoin.getOrganizationInfo().getPhone());
					builder.create().show();
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches the row's five text views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_address;
		TextView tv_intro;
		TextView tv_default;
		TextView tv_operation;
	}

}
