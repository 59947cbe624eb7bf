/*
 * Binds wish records to detail rows that show date, promise with goal, completion state, remaining
 * days and both nicknames. A row counts as finished only when its status equals DONE, which also
 * replaces the day count with a dash. When the adapter is built for the user's own list, each row
 * shows an appeal link that opens IDesireActivity with a prefilled appeal text naming the
 * supervisor, promise and goal.
 */
package com.app.star.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.MyWishInfo;
import com.app.star.ui.IDesireActivity;
import com.app.star.util.TargetsStatus;

import java.util.List;

public class XMBDetailListAdapter extends ArrayAdapter<MyWishInfo> {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Set only by the second constructor; the list constructor leaves it false, so its rows never
	 * show the appeal link.
	 */
	private boolean mIsSelf;

	public XMBDetailListAdapter(Context context, List<MyWishInfo> objects) {
		super(context, R.layout.fragment_new_dmb_detail_item, objects);
		mInflater = LayoutInflater.from(context);
		mContext = context;
	}

	public XMBDetailListAdapter(Context context, boolean self) {
		super(context, R.layout.fragment_new_dmb_detail_item);
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.mIsSelf = self;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyWishInfo mMyWishInfo = getItem(position);
		HodlerView mHodlerView;
		// New rows are inflated and their views cached in a holder tag; recycled rows reuse it, so
		// every field is set again below.
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.fragment_new_dmb_detail_item, null);
			mHodlerView = new HodlerView();
			mHodlerView.mYDDateTextView = (TextView) convertView
					.findViewById(R.id.item_yd_date);
			mHodlerView.mYDContTextView = (TextView) convertView
					.findViewById(R.id.item_yd_cont);
			mHodlerView.mYDStatusTextView = (TextView) convertView
					.findViewById(R.id.item_yd_status);
			mHodlerView.mYDLeftTimeTextView = (TextView) convertView
					.findViewById(R.id.item_yd_left_time);
			mHodlerView.mYDZXRTextView = (TextView) convertView
					.findViewById(R.id.item_yd_zxr);
			mHodlerView.mYDJDRTextView = (TextView) convertView
					.findViewById(R.id.item_yd_jdr);
			mHodlerView.mYDShensuTextView = (TextView) convertView
					.findViewById(R.id.item_yd_shensu);
			mHodlerView.mLoutYDShensu = (RelativeLayout) convertView
					.findViewById(R.id.lout_yd_shensu);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.mYDDateTextView.setText(mMyWishInfo.getStar_time());
		// Promise and goal share one view, separated by a line break.
		mHodlerView.mYDContTextView.setText(mMyWishInfo.getPromise() + "\n"
				+ mMyWishInfo.getGoal());
		mHodlerView.mYDStatusTextView
				.setText(mMyWishInfo.getStatus() == TargetsStatus.DONE
						.getType() ? "已完成" : "未完成");
		long time = mMyWishInfo.getLong_time();
		// Unfinished rows read like "3天" for a Long_time of 3; finished rows show "-" instead.
		if (mMyWishInfo.getStatus() == TargetsStatus.DONE.getType()) {
			mHodlerView.mYDLeftTimeTextView.setText("-");
		} else {
			mHodlerView.mYDLeftTimeTextView.setText(time + "天");
		}
		mHodlerView.mYDZXRTextView.setText(mMyWishInfo.getExecute_nickname());
		mHodlerView.mYDJDRTextView.setText(mMyWishInfo
				.getSupervisor_nickname());
		if (mIsSelf) {
			mHodlerView.mLoutYDShensu.setVisibility(View.VISIBLE);
			mHodlerView.mYDShensuTextView.setVisibility(View.VISIBLE);
		} else {
			mHodlerView.mLoutYDShensu.setVisibility(View.GONE);
			mHodlerView.mYDShensuTextView.setVisibility(View.GONE);
		}
		// The listener is attached on every row, visible or not, and captures this call's record,
		// so a recycled row always appeals the record it now shows.
		mHodlerView.mYDShensuTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent_su = new Intent(mContext, IDesireActivity.class);
				// The extras set the target activity's mode: a flower marker, appeal type 2, and
				// prefilled text built from the supervisor nickname, promise and goal.
				intent_su.putExtra("flower", "APPION_VAUEL");
				intent_su.putExtra("SS_SHENSU", 2);
				intent_su.putExtra("SS_PRECONTENT",
						"我申诉" + mMyWishInfo.getSupervisor_nickname() 
								+ "关于“" + mMyWishInfo.getPromise() + "（" 
								+ mMyWishInfo.getGoal() + "）”的约定。");
				mContext.startActivity(intent_su);
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views; mLoutYDShensu is the container shown or hidden together with
	 * the appeal link.
	 */
	private class HodlerView {
		TextView mYDDateTextView;// 约定日期
		TextView mYDContTextView;// 约定内容
		TextView mYDStatusTextView;// 状态
		TextView mYDLeftTimeTextView;// 剩余时间
		TextView mYDZXRTextView;// 执行人
		TextView mYDJDRTextView;// 监督人
		TextView mYDShensuTextView;// 申诉
		RelativeLayout mLoutYDShensu;
	}
}
