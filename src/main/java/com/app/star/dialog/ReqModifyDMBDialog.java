/*
 * Shows a dialog that asks the user for a reason before requesting a change to a big target, whose
 * flower count and reward are shown at the top. Nothing is built in the constructor: show()
 * inflates the layout and wires the buttons, so the fields hold whatever the most recent show()
 * created. Confirming with a non-empty reason hands the request to a new UserModel, which reports
 * back through OnMessageResponse. That callback then turns the outcome into a toast.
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
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.ResponseMsg;
import com.app.star.util.ToastUtil;

public class ReqModifyDMBDialog extends AlertDialog implements BusinessResponse {
	
	private MyBigTargers myBigTargers;
	private Context mContext;
	private EditText et_change_reason=null;//修改理由
	private TextView tv_yd_cont=null;//愿望文案
	
	public ReqModifyDMBDialog(Context context, MyBigTargers myBigTargers){
		super(context);
		this.mContext = context;
		this.myBigTargers = myBigTargers;
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
	}
	
	protected void setView(){
		View view = View.inflate(mContext, R.layout.dialog_req_change_dmb, null);
		et_change_reason = (EditText)view.findViewById(R.id.et_change_reason);
		
		tv_yd_cont = (TextView)view.findViewById(R.id.tv_yd_cont);
		// With 20 flowers this reads "用20朵红花兑现如下奖励：" followed by a new line, then the reward name
		// with its description in full-width brackets.
		tv_yd_cont.setText("用"+myBigTargers.getFlowers()+"朵红花兑现如下奖励：\n"+myBigTargers.getExchange_name()+"（"+myBigTargers.getExchange_desc()+"）");
		
		Button btn_sure = (Button)view.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of the trim, a reason made only of spaces counts as empty and only
				// brings up the prompt toast.
				String changeReason = et_change_reason.getText().toString().trim();
				if(TextUtils.isEmpty(changeReason)){
					ToastUtil.show(mContext, "请填写申请修改的理由");
				}else{
					// A new model and listener registration are made on every valid tap, so
					// repeated taps send repeated requests, each answered through this dialog.
					UserModel userModel = new UserModel(mContext);
					userModel.addResponseListener(ReqModifyDMBDialog.this);
					//提交申请
					userModel.reqModifyBigTargers();
				}
			}
		});
		Button btn_cancel = (Button)view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();// 点击取消关闭对话框	
			}
		});
		// This runs inside show() before super.show(), so the content view is attached before the
		// dialog first builds its window.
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
        // Only a response whose url is a suffix of this fixed address is handled; any other
        // response is ignored without feedback.
        if ("http://client.app-host.example/ws/user.do?action=getMyBigTarget&uid={uid}".endsWith(url)) {
        	if(isSuccess){
        		ResponseMsg<Integer> info = (ResponseMsg<Integer>)json;
        		// Only result code 1000 gives the success toast; a null body or any other code
        		// gives the same failure toast as a failed request.
        		if(info!=null && info.getCode()==1000){
        			ToastUtil.show(mContext, "申请成功");
        		}else{
        			ToastUtil.show(mContext, "申请失败，请稍后再试");
        		}
        	}else{
        		ToastUtil.show(mContext, "申请失败，请稍后再试");
        	}
        }
	}
}
