/*
 * Shows the signed-in user's lesson records from UserModel.singleUpHisRecord and lets a row open
 * AskQuestionActivity. init builds the pull-to-refresh list and adapter, shows a progress dialog,
 * registers this activity as the response listener and sends the request. OnMessageResponse closes
 * the dialog and appends the returned items. While each row is bound, stateClass puts an Integer
 * tag on the row view, and the click listener reads that tag back to choose between a toast and
 * the next screen, so a row must be bound before it can be clicked.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.SingleUp_OpenSubModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.widget.ToastView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DayCoachSuccessActivity extends MyBaseFragmentActivity implements
		BusinessResponse {
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	UserModel mUserModel;
	AdapterSource mAdapterSource;
	/**
	 * Null whenever no dialog is shown; showDialog and dissDialog both depend on that.
	 */
	ProgressDialog dlg;
	User user;

	/**
	 * If a dialog is already open, only its text changes; otherwise an indeterminate, cancelable
	 * dialog opens, using the loading string when showMsg is null.
	 */
	public void showDialog(String showMsg) {
		if (dlg != null) {
			dlg.setMessage(showMsg);
		} else {
			dlg = ProgressDialog.show(this, null,
					showMsg == null ? getResources().getString(R.string.tip_loading_data) : showMsg,
					true, true);
		}
	}

	public void dissDialog() {
		if (dlg != null) {
			dlg.cancel();
		}
		// Clearing the field makes the next showDialog create a fresh dialog instead of updating
		// one that was cancelled.
		dlg = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fudao);
		ViewUtils.inject(this);
		init();
	}

	public void init() {
		tv_title.setText(getResources().getString(R.string.daydayup_title4));
		PullToRefreshListView mPullToRefreshListView=(PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		ListView listView=mPullToRefreshListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.div_img1));
		mAdapterSource=new AdapterSource(DayCoachSuccessActivity.this);
		listView.setAdapter(mAdapterSource);
		listView.setOnItemClickListener(new MyOnItemClickListener());
		// Shown before the request so the dissDialog in the response callback has a dialog to
		// close.
		showDialog(null);
		mUserModel = new UserModel(this);
		// Registered before the request is sent so the reply reaches OnMessageResponse.
		mUserModel.addResponseListener(DayCoachSuccessActivity.this);
		user = DataUtils.getUser(DayCoachSuccessActivity.this);
		mUserModel.singleUpHisRecord(user.getUid());
	}

	/**
	 * Parses both times with the pattern from the tip_year_month_day string and compares them with
	 * now. The tag is 2 when now is between start and end inclusive, 3 when now is before start
	 * and 1 when now is after end. For example, with start 1000 ms, end 2000 ms and now 2000 ms,
	 * the first branch matches and the tag is 2. If parsing fails, the tag is 0 and the text is
	 * the "...." placeholder.
	 */
	public String stateClass(View btn, String startTime, String endTime) {
		try {
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(
					getResources().getString(R.string.tip_year_month_day),
					Locale.CHINA);
			Date startClassTime = mSimpleDateFormat.parse(startTime);
			Date endClassTime = mSimpleDateFormat.parse(endTime);
			Date currentClassTime = new Date(System.currentTimeMillis());
			if (currentClassTime.getTime() >= startClassTime.getTime()
					&& currentClassTime.getTime() <= endClassTime.getTime()) {
				btn.setTag(2);
				return getResources().getString(R.string.title_sc_in_class);
			} else if (currentClassTime.getTime() < startClassTime.getTime()) {
				btn.setTag(3);
				return getResources().getString(R.string.title_sc_waitting_class);
			} else if (currentClassTime.getTime() > endClassTime.getTime()) {
				btn.setTag(1);
				return getResources().getString(R.string.title_sc_has_taught);
			}
		} catch (Exception e) {

		}
		btn.setTag(0);
		return "....";
	}
	@OnClick({R.id.back})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Closes the dialog on every reply, whether it succeeded or not.
		dissDialog();
		if (isSuccess) {
			if (url.equals(UrlConstant.singleUpHisRecordUrl)) {
				// Items are appended, not swapped in, so a second reply adds to the rows already
				// shown.
				List<SingleUp_OpenSubModel> mSingleUp_OpenSubModels=(ArrayList) json;
				mAdapterSource.addAdapterDate(mSingleUp_OpenSubModels);
				mAdapterSource.notifyDataSetChanged();
			} 
		} else {
			ToastView.makeText(DayCoachSuccessActivity.this, getResources().getString(R.string.tip_get_data_failure)).show();
		}
	}

	/**
	 * Tags 1 and 3 only show a toast. Any other tag, including 0 from an unparsable time and 2 for
	 * a running lesson, opens AskQuestionActivity with the row's uuid, teacher names and teacher
	 * ids.
	 */
	class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// This view is the row's convertView, whose plain tag stateClass set during getView.
			Integer tag = (Integer) view.getTag();
			if (tag == 1) {
				ToastUtil.show(DayCoachSuccessActivity.this, getResources()
						.getString(R.string.title_sc_has_already_taught));
			} else if (tag == 3) {
				ToastUtil.show(DayCoachSuccessActivity.this, getResources()
						.getString(R.string.title_sc_not_in_class_time));
			} else {
				Intent intent = new Intent();
				SingleUp_OpenSubModel item = (SingleUp_OpenSubModel) parent
						.getAdapter().getItem(position);
				intent.putExtra("uuid", item.getUuid());
				intent.putExtra("teacherName", item.getTeacher_names());
				intent.putExtra("teacherId", item.getTeacher_ids());
				intent.setClass(DayCoachSuccessActivity.this,
						AskQuestionActivity.class);
				startActivity(intent);
			}
		}

	}

	/**
	 * The list only grows through addAdapterDate, and getItemId uses the position as the id.
	 */
	class AdapterSource extends BaseAdapter {
		List<SingleUp_OpenSubModel> mSingleUp_OpenSubModels=new ArrayList<SingleUp_OpenSubModel>();
		Context context;
		
		public AdapterSource(Context context) {
			super();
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
			ViewHold holder = null;
			if (convertView == null) {
				holder = new ViewHold();
				convertView = LayoutInflater.from(DayCoachSuccessActivity.this).inflate(R.layout.adapter_opensub, null);
				holder.promitBtn = (Button) convertView.findViewById(R.id.promit);
				holder.mTextView1 = (TextView) convertView.findViewById(R.id.text1);
				holder.mTextView2 = (TextView) convertView.findViewById(R.id.text2);
				holder.img=(ImageView) convertView.findViewById(R.id.img1);
				holder.promitBtn.setText("");
				holder.promitBtn.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				// Not focusable, so a tap on the row reaches the ListView's item click listener
				// instead of being taken by the button.
				holder.promitBtn.setFocusable(false);
				// the plain tag holds the class state read on item click
				convertView.setTag(R.id.promit, holder);
			} else {
				// A recycled row keeps its holder under the keyed tag, which leaves the plain tag
				// free for the state value.
				holder = (ViewHold) convertView.getTag(R.id.promit);
			}
			SingleUp_OpenSubModel mSingleUp_OpenSubModel=mSingleUp_OpenSubModels.get(position);
			holder.mTextView1.setText(mSingleUp_OpenSubModel.getStart_time());
			holder.mTextView2.setText(mSingleUp_OpenSubModel.getKnowledgePoint().getKnowledgeName());
			holder.img.setBackgroundResource(R.drawable.ico_niao);
			// convertView is passed instead of the button, so the state tag lands on the row view
			// that onItemClick receives. It is rewritten on every bind, so recycled rows never
			// keep a stale state.
			holder.promitBtn.setText(stateClass(convertView,
					mSingleUp_OpenSubModel.getStart_time(), mSingleUp_OpenSubModel.getEnd_time()));
			return convertView;
		}

		class ViewHold {
			Button promitBtn;
			TextView mTextView1;
			TextView mTextView2;
			ImageView img;
		}

	}
}
