/*
 * Binds a list of PromiseAppealEx appeal records to list rows, reusing each row's views through a
 * ViewHold kept in the row's tag. getView fills a row from the record at its position, and the
 * record's status decides the status text, the result text and whether the deal button shows.
 * Tapping the shortened content opens a dialog with the full text. Tapping the deal button starts
 * AppealDealActivity for a result on the hosting activity. The list is held by reference, so
 * appends and the setter change what getCount and getView return.
 */
package com.app.star.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.PromiseAppealEx;
import com.app.star.ui.AppealDealActivity;

import java.util.ArrayList;
import java.util.List;

public class DealAppealInfoAdapter extends BaseAdapter {

	private Activity activity;
	protected static final String TAG =  DealAppealInfoAdapter.class.getSimpleName();
	/**
	 * Status value that marks an appeal as not yet handled; any other status, null included, is
	 * shown as handled.
	 */
	public static final String STATU_APPEAL_NO_HANDLE = "NO_HANDLE";
	
	private List<PromiseAppealEx> mPromiseAppealList = new ArrayList<PromiseAppealEx>();

	/**
	 * Stores the caller's list itself, not a copy, so the empty ArrayList from the field
	 * initializer is dropped and later changes to the caller's list appear here.
	 */
	public DealAppealInfoAdapter(Activity activity,List<PromiseAppealEx> promiseAppealList) {
		super();
		this.activity = activity;
		mPromiseAppealList = promiseAppealList;
	}
	
	/**
	 * Appends into the current list without notifying; the caller must call notifyDataSetChanged
	 * for the rows to redraw.
	 */
	public void addDateSource(List<PromiseAppealEx> promiseAppealList){
		mPromiseAppealList.addAll(promiseAppealList);
	}

	public List<PromiseAppealEx> getmPromiseAppealList() {
		return mPromiseAppealList;
	}


	public void setmPromiseAppealList(List<PromiseAppealEx> mPromiseAppealList) {
		this.mPromiseAppealList = mPromiseAppealList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHold mViewHold ;
		
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.
					activity_dealappeal_item, null);
			mViewHold = new ViewHold();
			mViewHold.tv_appeal_date = (TextView) convertView.findViewById(R.id.tv_appeal_date);
			mViewHold.tv_appeal_target = (TextView) convertView.findViewById(R.id.tv_appeal_target);
			mViewHold.tv_appeal_content = (TextView) convertView.findViewById(R.id.tv_appeal_content);
			mViewHold.tv_appeal_to = (TextView) convertView.findViewById(R.id.tv_appeal_to);
			mViewHold.tv_appeal_result = (TextView) convertView.findViewById(R.id.tv_appeal_result);
			mViewHold.tv_appeal_statu = (TextView) convertView.findViewById(R.id.tv_appeal_statu);
			mViewHold.tv_appeal_deal = (TextView) convertView.findViewById(R.id.tv_appeal_deal);
			
			convertView.setTag(mViewHold);
		}else{
			mViewHold = (ViewHold) convertView.getTag();
		}
		
		final PromiseAppealEx mPromiseAppealEx = mPromiseAppealList.get(position);
		if(mPromiseAppealEx != null){
			mViewHold.tv_appeal_date.setText(mPromiseAppealEx.getCreateTime());
			mViewHold.tv_appeal_target.setText(mPromiseAppealEx.getPetName());
			// Content shorter than 10 characters is shown whole; otherwise the first 10 plus "..."
			// are shown, so a 25-character text shows 13 characters and a text of exactly 10 still
			// gets the ellipsis.
			mViewHold.tv_appeal_content.setText(mPromiseAppealEx.getContent().length()<10?mPromiseAppealEx.getContent() : mPromiseAppealEx.getContent().substring(0, 10) +"...");
			// A handler uid of 0 shows a fixed string resource in place of a handler name.
			if(mPromiseAppealEx.getHandleUid() == 0){
				mViewHold.tv_appeal_to.setText(activity.getResources().getString(R.string.tip_hf_hy_star_teacher));	
			}else{
				mViewHold.tv_appeal_to.setText(mPromiseAppealEx.getHandleName());	
			}
				
			String appealStatus = mPromiseAppealEx.getStatus() == null ? "" :mPromiseAppealEx.getStatus() ;
			if(STATU_APPEAL_NO_HANDLE.equals(appealStatus)){
				mViewHold.tv_appeal_statu.setText(activity.getResources().getString(R.string.tips_mp_no_deal));
				// The result is reset here because a recycled row may still hold the result of a
				// handled appeal.
				mViewHold.tv_appeal_result.setText("");
				mViewHold.tv_appeal_deal.setVisibility(View.VISIBLE);
			}else{
				mViewHold.tv_appeal_statu.setText(activity.getResources().getString(R.string.tips_mp_have_deal));
				mViewHold.tv_appeal_result.setText(mPromiseAppealEx.getHandleResult() == null ? "" : mPromiseAppealEx.getHandleResult());
				mViewHold.tv_appeal_deal.setVisibility(View.GONE);
			}
			

			
			// Listeners are set on every bind, so a recycled row acts on the record now at its
			// position, captured through the final local.
			mViewHold.tv_appeal_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AlertDialog dialog = new AlertDialog.Builder(activity)
				    .setTitle(activity.getResources().getString(R.string.tip_hf_hy_star_teacher))
				    .setMessage(mPromiseAppealEx.getContent())
				    .create();
					dialog.show();	
				}
			});
			
			mViewHold.tv_appeal_deal.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
				    Log.i(TAG, "======>>>onClick startActivity AppealDealActivity ");
					Intent intent = new Intent(activity, AppealDealActivity.class);
					intent.putExtra("appealId", mPromiseAppealEx.getId()+"");
					intent.putExtra("appealContent", mPromiseAppealEx.getContent());
					// The id is sent as a string, and request code 4096 routes the outcome to the
					// hosting activity's onActivityResult.
					activity.startActivityForResult(intent, 4096);
				}
			});
		}
		
		return convertView;
	}

	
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
