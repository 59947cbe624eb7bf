/*
 * A fragment for filing an appeal: it inflates the appeal layout, sets the host activity's shared
 * background and title, and posts the text typed into its edit box to a web service when
 * promitSSContent is called. That method reads the injected edit field, so it works only after
 * onCreateView has run. Blank text just shows a toast, and the outcome of the post is reported by
 * a toast as well.
 */
package com.app.star.bao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.util.StringUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 申诉
 * 
 */
public class AppealBaoFragment extends Fragment {
	
	@ViewInject(R.id.ssms_edit)
	private EditText mEditText;
	@ViewInject(R.id.ssms)
	private TextView mTextView;
	static int type;
	public static Fragment newInstance(int type) {
		Fragment mFragment = new AppealBaoFragment();
		AppealBaoFragment.type = type;
		return mFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_appeal, container, false);
		// Fills the @ViewInject fields from this view; mEditText and mTextView stay null until
		// this runs.
		ViewUtils.inject(this, view);
		((RelativeLayout) getActivity().findViewById(R.id.common_root)).setBackgroundResource(R.drawable.nav_common_img_dis);
		
		// common_root and tv_title belong to the host activity, not this fragment's layout, so the
		// host layout must contain both or these lines throw.
		TextView tv_title = (TextView)getActivity().findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(getActivity().getString(R.string.tip_hf_hy_complaint));
		return view;
	}
	
	
	public void promitSSContent(long uid,int type) {
		String content = mEditText.getText().toString();
		if(StringUtils.isBlank(content)) {
			ToastUtil.show(getActivity(), "请填写申诉内容");
		} else {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// Every value is sent as text built by concatenation, e.g. uid 42 becomes "42".
			params.add("uid", ""+uid);
			params.add("content", ""+content);
			params.add("appealType", ""+type);
			client.post("http://client.service-host.example/ws/user.do?action=addAppeal",params,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(String content) {
					// The box is cleared only on success, so a failed post leaves the text in
					// place for another try.
					if(mEditText!=null) {
						mEditText.setText("");
					}
					ToastUtil.show(getActivity(), "申诉成功，请等待工作人员处理");
				}
				@Override
				public void onFailure(Throwable error, String content) {
					ToastUtil.show(getActivity(), "申诉失败");
				}
			});
		}
	}
	
}
