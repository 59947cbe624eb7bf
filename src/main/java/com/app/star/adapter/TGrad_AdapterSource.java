/*
 * Lists SingleUp_OpenSubModel entries as three-column rows: the knowledge point name, the start
 * and end times on two lines, and a status label. stateClass computes that label by comparing the
 * same two times with the current clock. Entries are only appended, through addAdapterDate.
 * getView inflates a new adapter_his_item row on each call and sets all three texts to size 15.
 */
package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.SingleUp_OpenSubModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TGrad_AdapterSource extends BaseAdapter {
	List<SingleUp_OpenSubModel> mSingleUp_OpenSubModels = new ArrayList<SingleUp_OpenSubModel>();
	Context context = null;

	public TGrad_AdapterSource(Context context) {
		this.context = context;
	}

	public void addAdapterDate(List<SingleUp_OpenSubModel> mSingleUp_OpenSubModels) {
		this.mSingleUp_OpenSubModels.addAll(mSingleUp_OpenSubModels);
	}

	@Override
	public int getCount() {
		return mSingleUp_OpenSubModels.size();
	}

	@Override
	public Object getItem(int position) {
		return mSingleUp_OpenSubModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_his_item, null);
		TextView test1 = (TextView) view.findViewById(R.id.includeId1);
		TextView test2 = (TextView) view.findViewById(R.id.includeId2);
		TextView test3 = (TextView) view.findViewById(R.id.includeId3);

		// setTextSize(float) takes scaled pixels, so a size of 15 follows the user's font-size
		// setting.
		int textSize = 15;
		SingleUp_OpenSubModel mSingleUp_OpenSubModel = mSingleUp_OpenSubModels.get(position);

		test1.setTextSize(textSize);
		test2.setTextSize(textSize);
		test3.setTextSize(textSize);

		// Every entry must return a non-null getKnowledgePoint(), or binding its row throws.
		test1.setText(mSingleUp_OpenSubModel.getKnowledgePoint().getKnowledgeName());

		String timeStr = mSingleUp_OpenSubModel.getStart_time() + "\n" + mSingleUp_OpenSubModel.getEnd_time();
		test2.setText(timeStr);

		test3.setText(stateClass(mSingleUp_OpenSubModel.getStart_time(), mSingleUp_OpenSubModel.getEnd_time()));
		return view;
	}

	public String stateClass(String startTime, String endTime) {
		String message = "...";
		try {
			// Both strings must match the device's locale date format. If parsing fails, the
			// exception is caught below and the method returns the "..." placeholder.
			DateFormat mDateFormat = android.text.format.DateFormat.getDateFormat(context);
			Date startClassTime = mDateFormat.parse(startTime);
			Date endClassTime = mDateFormat.parse(endTime);
			long curTime = System.currentTimeMillis();

			// 上课中
			if (curTime > startClassTime.getTime() && curTime <= endClassTime.getTime()) {
				message = "上课中";
				// 未受课
			} else if (curTime < startClassTime.getTime()) {
				message = "等待中";
				// 已受课
			} else if (curTime >= endClassTime.getTime()) {
				message = "已受课";
			}

		} catch (Exception e) {

		}
		return message;
	}
}
