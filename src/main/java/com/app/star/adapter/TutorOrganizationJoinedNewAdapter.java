/*
 * Binds the organizations the user has joined to list rows laid out with a left and a right action
 * button. The left button sets the organization as default and the right one cancels the join,
 * each by sending a request through a new UserModel with the organization id. The adapter shares
 * the caller's list by reference, so clear and the removal after a successful cancel change the
 * caller's list too. A successful set-default asks the hosting activity to reload, while a
 * successful cancel drops the entry and redraws; failures only show a toast.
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
import com.app.star.ui.TurtorOrganizationJoinedNewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.List;

public class TutorOrganizationJoinedNewAdapter extends BaseAdapter {

	protected static final String TAG = TutorOrganizationJoinedNewAdapter.class.getSimpleName();

	/**
	 * Held by reference, not copied, so the caller and this adapter see the same entries.
	 */
	private List<OrganizationJoin> mDataList;
	private Context mContext;

	public TutorOrganizationJoinedNewAdapter(Context context, List<OrganizationJoin> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	public List<OrganizationJoin> getDataList() {
		return mDataList;
	}

	/**
	 * Clears the shared list without notifying the view; call notifyDataSetChanged afterwards so
	 * stale rows are not drawn.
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
	 * Returns the position as id, so ids are not stable once entries are removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The ViewHolder stored as the view tag lets recycled rows skip inflation and lookups; all
		// texts and listeners are still reset below so nothing carries over from the previous
		// entry.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_tutororganization_joined, null);
			holder = new ViewHolder();
			holder.tv_tutoring = (TextView) convertView.findViewById(R.id.tv_tutoring);
			holder.tv_operation_left= (TextView) convertView.findViewById(R.id.tv_operation_left);
			holder.tv_operation_right = (TextView) convertView.findViewById(R.id.tv_operation_right);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_classaderess = (TextView) convertView.findViewById(R.id.tv_classaderess);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final OrganizationJoin ojoin = mDataList.get(position);
		if (ojoin != null) {
			holder.tv_tutoring.setText(ojoin.getOrganizationInfo().getWebsiteName());
			// Concatenates province, city, area and street with no separator, skipping null parts;
			// for example province "P", no city, area "A" and address "5 Lane" yield "PA5 Lane".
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
			holder.tv_classaderess.setText(sb.toString());
			holder.tv_phone.setText(ojoin.getOrganizationInfo().getPhone() == null ? "" : ojoin.getOrganizationInfo().getPhone());
			// A selected value of 0 leaves the left button enabled as "set default"; any nonzero
			// value labels it as the default and disables it, so its listener does not fire.
			if (ojoin.getSelected() == 0) {
				holder.tv_operation_left.setText(mContext.getResources().getString(R.string.str_set_default));
				holder.tv_operation_left.setEnabled(true);
			} else {
				holder.tv_operation_left.setText(mContext.getResources().getString(R.string.str_default));
				holder.tv_operation_left.setEnabled(false);
			}

			// Set again on every bind so a recycled row's click always uses the ojoin captured for
			// the entry now shown.
			holder.tv_operation_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "tv_operation======>>>设置默认的体验馆");
					// 添加监听器并进行网络请求
					UserModel userModel = new UserModel(mContext);
					userModel.addResponseListener(new BusinessResponse() {
						@Override
						public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
							// The list itself is left untouched; the page reloads through update
							// only when the context is the new joined-organizations activity,
							// otherwise only the toast is shown.
							if (isSuccess) {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_set_success));
								// 更新当前页面
								if (mContext instanceof TurtorOrganizationJoinedNewActivity) {
									((TurtorOrganizationJoinedNewActivity) mContext).update();
								}
							} else {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_set_failure));
							}
						}
					});

					DataUtils.getUser(mContext);
					// The organization id, not the join record, is sent with the request.
					userModel.setTutorOrganizationDefault(ojoin.getOrganizationInfo().getId());
				}
			});

			// The right button always offers cancel-join, whatever the selected state.
			holder.tv_operation_right.setText(mContext.getResources().getString(R.string.str_cancel_join));
			holder.tv_operation_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i(TAG, "tv_operation======>>>取消加入体验馆");
					// 添加监听器并进行网络请求
					UserModel userModel = new UserModel(mContext);
					userModel.addResponseListener(new BusinessResponse() {
						@Override
						public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
							// Removal uses the captured object, not the captured position, since
							// positions may have shifted after other cancels since this row was
							// bound.
							if (isSuccess) {
								ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_cancel_success));

								// 更新当前列表
								mDataList.remove(ojoin);
								// Redraws after the removal above, which removes the entry bound
								// to this row. Without it the removed row stays
								// visible.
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

			holder.tv_phone.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog receives the raw phone value, whereas the row text above
					// substitutes an empty string for null.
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
	 * Holds the five text views of one row so lookups happen once per inflated view.
	 */
	class ViewHolder {
		TextView tv_tutoring;
		TextView tv_phone;
		TextView tv_classaderess;
		TextView tv_operation_left;
		TextView tv_operation_right;
	}

}
