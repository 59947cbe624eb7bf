/*
 * Shows a history list inside the single-up activity. On view creation it restyles the host, binds
 * an adapter to the pull-to-refresh list, and asks UserModel for the current user's history while
 * a progress dialog is open. UserModel reports back through OnMessageResponse, which closes the
 * dialog and feeds a successful result into the adapter. showDialog and dissDialog share the dlg
 * field, and initDate must set mUserModel and user before the request goes out.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.TGrad_AdapterSource;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.SingleUp_OpenSubModel;
import com.app.star.pojo.User;
import com.app.star.ui.TenPsonGrad_SingleUpActivity;
import com.app.star.util.DataUtils;
import com.app.star.widget.ToastView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class TenGrad_historyFragment extends Fragment implements BusinessResponse {

	@ViewInject(R.id.pull_refresh_list)
	PullToRefreshListView mPullToRefreshListView;
	
	
	ProgressDialog dlg;
	UserModel mUserModel;
	User user;
	
	TGrad_AdapterSource mAdapterSource;
	/**
	 * Reuses an open dialog by swapping its message; otherwise opens an indeterminate, cancelable
	 * dialog, with a default loading text when showMsg is null.
	 */
	public void showDialog(String showMsg) {
		if (dlg != null) {
			dlg.setMessage(showMsg);
		} else {
			dlg = ProgressDialog.show(getActivity(), null, showMsg == null ? "正在加载数据" : showMsg, true, true);
		}
	}
	public void dissDialog() {
		if (dlg != null) {
			dlg.cancel();
		}
		// Clearing the field makes the next showDialog build a new dialog instead of updating one
		// that was cancelled.
		dlg = null;
	}
	
	public void initBackground(Activity activity){
		// The cast throws ClassCastException unless the host is a TenPsonGrad_SingleUpActivity.
		TenPsonGrad_SingleUpActivity mTenPsonGrad_SingleUpActivity = (TenPsonGrad_SingleUpActivity) activity;
		mTenPsonGrad_SingleUpActivity.setTileBg(R.drawable.nav_common_img_dis);
		mTenPsonGrad_SingleUpActivity.setContentBg(R.drawable.bg_img_small_class_ten);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_his_singleup,container,false);
		// Injection has to run before mPullToRefreshListView is read two lines below, or that
		// field is still null.
		ViewUtils.inject(this,view);
		initBackground(getActivity());
		ListView listView = mPullToRefreshListView.getRefreshableView();
		mAdapterSource = new TGrad_AdapterSource(getActivity());
		listView.setAdapter(mAdapterSource);
		initDate();
		
		//请求历史记录的网络请求
		showDialog(null);
		// Relies on initDate having run just above; without it mUserModel and user are null here.
		mUserModel.singleUpHisRecord(user.getUid());
		return view;
	}
	public void initDate(){
		mUserModel = new UserModel(getActivity());
		mUserModel.addResponseListener(this);
		user = DataUtils.getUser(getActivity());
	}
	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Every response closes the dialog, whatever its url and whether or not it succeeded.
		dissDialog();
		if (isSuccess) {
			if (url.equals(UrlConstant.singleUpHisRecordUrl)) {
				List<SingleUp_OpenSubModel> mSingleUp_OpenSubModels = (ArrayList<SingleUp_OpenSubModel>) json;
				mAdapterSource.addAdapterDate(mSingleUp_OpenSubModels);
				mAdapterSource.notifyDataSetChanged();
			}
		}else {
			ToastView.makeText(getActivity(), "获取数据失败");
		}
		
	}
}
