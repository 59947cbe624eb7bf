/*
 * Lists the user's appeals from a list the caller owns and the adapter keeps, so pages appended
 * through addDateSource and rows removed after a delete both change the caller's list. getView
 * fills a reused row through a ViewHold, shows the delete button only for pending appeals, and
 * makes a tap on the content open the full text in a dialog. Deleting asks for confirmation, sends
 * a GET with the appeal id, and drops the row only in the success callback.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.pojo.PromiseAppealEx;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

/**
 * The user's own appeals, one row each: date, target, content, who handles it, status and reply.
 * An appeal not handled yet ("NO_HANDLE") can be withdrawn with the row's delete button; the row
 * goes when the server confirms.
 */
public class AppealInfoAdapter extends BaseAdapter {

	/**
	 * Marks an appeal not handled yet; compared with equals on this constant, so an appeal with a
	 * null status is shown as handled.
	 */
	public static final String STATU_APPEAL_NO_HANDLE = "NO_HANDLE";

	private Context mContext;
	private List<PromiseAppealEx> mPromiseAppealList;

	/**
	 * Keeps the caller's list itself.
	 */
	public AppealInfoAdapter(Context context, List<PromiseAppealEx> promiseAppealList) {
		mContext = context;
		mPromiseAppealList = promiseAppealList;
	}

	/**
	 * Appends the next page; the caller then calls notifyDataSetChanged.
	 */
	public void addDateSource(List<PromiseAppealEx> promiseAppealList) {
		// Items are appended as given, with no null check on the page and no check for appeals
		// already present.
		mPromiseAppealList.addAll(promiseAppealList);
	}

	@Override
	public int getCount() {
		return mPromiseAppealList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPromiseAppealList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view comes in; otherwise its holder is read back
		// from the tag, so every view set in one status branch below must be set in the other too.
		ViewHold holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_dealappeal_item, null);
			holder = new ViewHold();
			holder.tv_appeal_date = (TextView) convertView.findViewById(R.id.tv_appeal_date);
			holder.tv_appeal_target = (TextView) convertView.findViewById(R.id.tv_appeal_target);
			holder.tv_appeal_content = (TextView) convertView.findViewById(R.id.tv_appeal_content);
			holder.tv_appeal_to = (TextView) convertView.findViewById(R.id.tv_appeal_to);
			holder.tv_appeal_result = (TextView) convertView.findViewById(R.id.tv_appeal_result);
			holder.tv_appeal_statu = (TextView) convertView.findViewById(R.id.tv_appeal_statu);
			holder.tv_appeal_deal = (TextView) convertView.findViewById(R.id.tv_appeal_deal);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		final PromiseAppealEx appeal = mPromiseAppealList.get(position);
		// A null content becomes "", so the length check and the dialog never see null.
		final String content = appeal.getContent() == null ? "" : appeal.getContent();
		holder.tv_appeal_date.setText(appeal.getCreateTime());
		holder.tv_appeal_target.setText(appeal.getPetName());
		// Content over 10 characters shows its first 10 plus "...": a 12-character text shows 10
		// and "...", while one of exactly 10 shows whole.
		holder.tv_appeal_content.setText(content.length() <= 10 ? content : content.substring(0, 10) + "...");
		// A handler uid of 0 shows the teacher label from resources instead of a handler name.
		holder.tv_appeal_to.setText(appeal.getHandleUid() == 0
				? mContext.getResources().getString(R.string.tip_hf_hy_star_teacher) : appeal.getHandleName());
		if (STATU_APPEAL_NO_HANDLE.equals(appeal.getStatus())) {
			holder.tv_appeal_statu.setText(mContext.getResources().getString(R.string.tips_mp_no_deal));
			// Cleared because a recycled row may still hold a handled appeal's reply.
			holder.tv_appeal_result.setText("");
			holder.tv_appeal_deal.setText("删除");
			// Made visible again because a recycled row may have had it hidden by the handled
			// branch.
			holder.tv_appeal_deal.setVisibility(View.VISIBLE);
		} else {
			holder.tv_appeal_statu.setText(mContext.getResources().getString(R.string.tips_mp_have_deal));
			holder.tv_appeal_result.setText(appeal.getHandleResult() == null ? "" : appeal.getHandleResult());
			holder.tv_appeal_deal.setVisibility(View.GONE);
		}
		// Listeners are set on every bind so each one captures this row's appeal, not the one the
		// recycled view showed before.
		holder.tv_appeal_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext).setTitle("申诉内容").setMessage(content).create().show();
			}
		});
		holder.tv_appeal_deal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定删除这条申诉吗？")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The delete request is sent only from the positive button; the
								// negative one just closes the dialog.
								delete(appeal);
							}
						}).show();
			}
		});
		return convertView;
	}

	private void delete(final PromiseAppealEx appeal) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The auth header is added only when a saved user exists; otherwise the request goes
		// without it.
		User user = DataUtils.getUser(mContext);
		if (user != null) {
			client.addHeader("auth", Authcode.authcodeEncode(user.getUsername() + ":" + user.getPassword(), "YOUR_AUTH_KEY"));
		}
		// The {appealId} placeholder in the delete address is replaced by the appeal's id.
		client.get(UrlConstant.GET_DELAPPEAL.replace("{appealId}", String.valueOf(appeal.getId())),
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						ToastUtil.show(mContext, "删除成功");
						// Removes the appeal object rather than a position, so rows appended while
						// the request ran do not shift what is removed.
						mPromiseAppealList.remove(appeal);
						notifyDataSetChanged();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// On failure the row stays and only a toast shows.
						ToastUtil.show(mContext, "删除失败");
					}
				});
	}

	/**
	 * Holds one row's views, stored as the row's tag for reuse.
	 */
	class ViewHold {
		TextView tv_appeal_date;
		TextView tv_appeal_target;
		TextView tv_appeal_content;
		TextView tv_appeal_to;
		TextView tv_appeal_result;
		TextView tv_appeal_statu;
		TextView tv_appeal_deal;
	}
}
