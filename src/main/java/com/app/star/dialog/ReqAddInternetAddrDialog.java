/*
 * Adds a web page entry made of a name and an address. show inflates the form each time it is
 * called. The confirm button checks that both trimmed fields are non-empty, then sends them with
 * the current user's uid through a UserModel whose replies come back to OnMessageResponse. A reply
 * with code 1000 shows a success toast, closes the dialog and calls onResume on the host activity
 * so it can reload. Any other result leaves the dialog open and shows a failure toast.
 */
package com.app.star.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.ui.InternetManagerActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

public class ReqAddInternetAddrDialog extends Dialog implements
		BusinessResponse {
	private EditText addr_name, addr_url;
	private TextView tv_title;
	private Activity mActivity;

	public ReqAddInternetAddrDialog(Activity act) {
		super(act, R.style.style_tran_dialog);
		this.mActivity = act;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	/**
	 * Called from show, so the form views and their listeners exist only after the first show.
	 */
	protected void setView() {
		View view = View.inflate(mActivity, R.layout.dialog_req_add_internet_addr, null);
		addr_name = (EditText) view.findViewById(R.id.addr_name);
		addr_url = (EditText) view.findViewById(R.id.addr_url);
		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = addr_name.getText().toString().trim();
				String url = addr_url.getText().toString().trim();
				// The name is checked first; an empty name stops before the address is looked at.
				if (TextUtils.isEmpty(name)) {
					ToastUtil.show(mActivity, "请填写网页名称");
					return;
				}
				if (TextUtils.isEmpty(url)) {
					ToastUtil.show(mActivity, "请填写网页地址");
					return;
				}
				// A new UserModel is created on each click, with this dialog as its listener.
				UserModel userModel = new UserModel(mActivity);
				userModel.addResponseListener(ReqAddInternetAddrDialog.this);
				userModel.saveSettingUrl(name, url, String.valueOf(DataUtils.getUser(mActivity).getUid()));
			}
		});
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
	}

	@Override
	public void show() {
		setView();
		super.show();
	}

	@Override
	public void setTitle(int titleId) {
		if (tv_title != null) {
			tv_title.setText(mActivity.getResources().getString(R.string.tips_entertainment_add_website));
		}
		super.setTitle(titleId);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Only the save-setting reply is handled; other urls reaching this listener are ignored.
		if ("http://client.app-host.example/ws/internet.do?action=saveSetting".endsWith(url)) {
			if (isSuccess) {
				ResponseMsg<Integer> msg = (ResponseMsg<Integer>) json;
				if (msg != null && msg.getCode() == 1000) {
					ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_add_success));
					dismiss();
					// The cast is guarded so that a host which is not an InternetManagerActivity
					// only prints the ClassCastException instead of crashing after the dialog has
					// closed.
					try {
						((InternetManagerActivity) mActivity).onResume();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_add_failure_try_again));
				}
			}else{
				ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_add_failure_try_again));
			}
		}
	}

}
