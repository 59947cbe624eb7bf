/*
 * Asks for a reason before requesting a change to a wish agreement, showing the executor, the
 * supervisor and the promise taken from the MyWishInfo passed in. The view is inflated and wired
 * only when show() runs, reusing the big-target change layout. A confirm tap with a non-empty
 * reason registers this dialog on a fresh UserModel and sends the request. The reply arrives in
 * OnMessageResponse, which reports success or failure with a toast.
 */
package com.app.star.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.ResponseMsg;
import com.app.star.util.ToastUtil;

public class ReqModifyWishInfoDialog extends AlertDialog implements
		BusinessResponse {

	private MyWishInfo myWishInfo;
	private Context mContext;
	private EditText et_change_reason = null;// 修改理由
	private TextView tv_yd_cont = null;// 愿望文案

	public ReqModifyWishInfoDialog(Context context, MyWishInfo myWishInfo) {
		super(context);
		this.mContext = context;
		this.myWishInfo = myWishInfo;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}

	protected void setView() {
		View view = View
				.inflate(mContext, R.layout.dialog_req_change_dmb, null);
		et_change_reason = (EditText) view.findViewById(R.id.et_change_reason);

		tv_yd_cont = (TextView) view.findViewById(R.id.tv_yd_cont);
		// For executor A, supervisor B and promise P this gives "执行人:A 与 监督人: B 的 <<P>>约定".
		String wishContent = "执行人:" + myWishInfo.getExecute_nickname()
				+ " 与 监督人: " + myWishInfo.getSupervisor_nickname() + " 的 <<"
				+ myWishInfo.getPromise() + ">>约定";
		tv_yd_cont.setText(wishContent);

		Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes a whitespace-only reason fail the empty check, so no request is
				// sent for it.
				String changeReason = et_change_reason.getText().toString()
						.trim();
				if (TextUtils.isEmpty(changeReason)) {
					ToastUtil.show(mContext, "请填写申请修改的理由");
				} else {
					// Each accepted tap creates its own model and registers this dialog on it, so
					// every tap yields its own request and its own reply here.
					UserModel userModel = new UserModel(mContext);
					userModel.addResponseListener(ReqModifyWishInfoDialog.this);
					// 提交申请
					userModel.reqModifyBigTargers();
				}
			}
		});
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();// 点击取消关闭对话框
			}
		});
		// Called from show() ahead of super.show(), so the layout is in place when the dialog is
		// first created.
		super.setView(view);
	}

	@Override
	public void show() {
		setView();
		super.show();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Responses are matched by checking that the given url is a suffix of this fixed address;
		// anything else falls through untouched.
		if ("http://client.app-host.example/ws/user.do?action=getMyBigTarget&uid={uid}".endsWith(url)) {
			if (isSuccess) {
				// The unchecked cast assumes the model delivers a ResponseMsg for this address.
				ResponseMsg<Integer> info = (ResponseMsg<Integer>) json;
				// Success needs both a non-null body and code 1000; every other outcome shares the
				// failure message.
				if (info != null
						&& info.getCode() == 1000) {
					ToastUtil.show(mContext, "申请成功");
				} else {
					ToastUtil.show(mContext, "申请失败，请稍后再试");
				}
			} else {
				ToastUtil.show(mContext, "申请失败，请稍后再试");
			}
		}
	}
}
