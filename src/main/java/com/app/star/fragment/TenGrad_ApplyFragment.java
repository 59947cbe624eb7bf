/*
 * Lists open sessions for the host activity's subject and the user's grade, and lets the user sign
 * up for one. onCreateView shows a progress dialog and requests page pageNumber. OnMessageResponse
 * closes the dialog and either fills the adapter or shows the sign-up reply. Each row's button
 * sends a sign-up request with the row's id and the user id, reusing the same dialog and
 * UserModel. The host must be a TenPsonGrad_SingleUpActivity, because it is cast in both
 * initBackground and onCreateView.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.SingleUp_OpenSubModel;
import com.app.star.pojo.User;
import com.app.star.ui.TenPsonGrad_SingleUpActivity;
import com.app.star.util.DataUtils;
import com.app.star.widget.ToastView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TenGrad_ApplyFragment extends Fragment implements
		BusinessResponse {
	PullToRefreshListView mPullToRefreshListView;
	UserModel mUserModel;
	AdapterSource mAdapterSource;
	User user;
	int pageNumber = 1;
	ProgressDialog dlg;
	/**
	 * If a dialog is already open, only its message changes; otherwise a new indeterminate,
	 * cancelable one is shown. A null message falls back to the default loading text.
	 */
	public void showDialog(String showMsg) {
		if (dlg != null) {
			dlg.setMessage(showMsg);
		} else {
			dlg = ProgressDialog.show(getActivity(), null, showMsg == null?"正在加载数据":showMsg,
					true, true);
		}
	}
	/**
	 * Clearing dlg makes the next showDialog create a fresh dialog. When none is open, this call
	 * just leaves dlg null.
	 */
	public void dissDialog() {
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}
	public void initBackground(Activity activity) {
		TenPsonGrad_SingleUpActivity mTenPsonGrad_SingleUpActivity = (TenPsonGrad_SingleUpActivity) activity;
		mTenPsonGrad_SingleUpActivity.setTileBg(R.drawable.nav_common_img_dis);
		mTenPsonGrad_SingleUpActivity
				.setContentBg(R.drawable.bg_img_small_class_ten);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_singleup, container,
				false);
		ViewUtils.inject(this, view);
		initBackground(getActivity());
		mUserModel = new UserModel(getActivity());
		mUserModel.addResponseListener(this);
		user = DataUtils.getUser(getActivity());
		TenPsonGrad_SingleUpActivity mTenPsonGrad_SingleUpActivity = (TenPsonGrad_SingleUpActivity) getActivity();
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.includeId1);
		ListView listView = mPullToRefreshListView.getRefreshableView();
		listView.setDivider(getActivity().getResources().getDrawable(
				R.drawable.div_bolang));
		mAdapterSource = new AdapterSource();
		listView.setAdapter(mAdapterSource);
		// The dialog is shown before the request so that the dissDialog call in the response
		// handler can close it.
		showDialog(null);
		// pageNumber is never changed here, so this always asks for page 1.
		mUserModel.getOpenSubDate(pageNumber,mTenPsonGrad_SingleUpActivity.subject,user.getGradeid());
		return view;
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The dialog is closed for every reply, whether it succeeded or failed and whatever its
		// URL.
		dissDialog();
		if (isSuccess) {
			// Replies are routed by exact equality with the two URL constants; any other
			// successful URL only closes the dialog.
			if(url.equals(UrlConstant.openSubDateUrl)){
				List<SingleUp_OpenSubModel> mSingleUp_OpenSubModels = (List<SingleUp_OpenSubModel>) json;
				// setAdapterSource appends, so a second list reply adds rows after the existing
				// ones instead of replacing them.
				mAdapterSource.setAdapterSource(mSingleUp_OpenSubModels);
				mAdapterSource.notifyDataSetChanged();
			}else if(url.equals(UrlConstant.singleTenGradUpUrl)){
				ToastView.makeText(getActivity(), json.toString()).show();
			}

		} else {
			ToastView.makeText(getActivity(), "获取数据失败!").show();
		}
	}

	class AdapterSource extends BaseAdapter {
		List<SingleUp_OpenSubModel> mSingleUp_OpenSubModels = new ArrayList<SingleUp_OpenSubModel>();

		public void setAdapterSource(
				List<SingleUp_OpenSubModel> mSingleUp_OpenSubModels) {
			// addAll copies the elements into the adapter's own list. A null argument makes addAll
			// throw.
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

		class ViewHold {
			Button promitBtn;
			TextView mTextView1;
			TextView mTextView2;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold mViewHold;
			if (convertView == null) {
				mViewHold = new ViewHold();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_opensub, null);
				mViewHold.promitBtn = (Button) convertView.findViewById(R.id.promit);
				mViewHold.mTextView1 = (TextView) convertView
						.findViewById(R.id.text1);
				mViewHold.mTextView2 = (TextView) convertView
						.findViewById(R.id.text2);
				convertView.setTag(mViewHold);
			} else {
				mViewHold = (ViewHold) convertView.getTag();
			}
			// The row model is final so the click listener can capture it. The listener is
			// replaced on every bind, so a recycled button always submits the row it currently
			// shows.
			final SingleUp_OpenSubModel mSingleUp_OpenSubModel = mSingleUp_OpenSubModels
					.get(position);
			mViewHold.mTextView1.setText(mSingleUp_OpenSubModel.getStart_time());
			mViewHold.mTextView2.setText(mSingleUp_OpenSubModel
					.getKnowledgePoint().getKnowledgeName());
			mViewHold.promitBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reuses the shared dialog, which dissDialog closes when the sign-up reply
					// arrives.
					showDialog("正在提交报名信息");
					mUserModel.singleUp(mSingleUp_OpenSubModel.getId(), user.getUid());
				}
			});
			return convertView;
		}

	}

}
