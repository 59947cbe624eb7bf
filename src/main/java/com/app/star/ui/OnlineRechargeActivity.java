package com.app.star.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

/**
 * 在线充值: the amount for the logged-in account. No payment service is connected, so the
 * payment step is a stand-in that always answers "not paid": nothing is charged and the account
 * is not credited.
 */
public class OnlineRechargeActivity extends BaseActivity {

	private EditText et_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_recharge);
		et_money = (EditText) findViewById(R.id.et_money);
		User user = DataUtils.getUser(this);
		((TextView) findViewById(R.id.tv_recharge_account)).setText("充值账号："
				+ (user == null || user.getUsername() == null ? "" : user.getUsername()));
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_recharge).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recharge();
			}
		});
	}

	private void recharge() {
		String text = et_money.getText().toString().trim();
		double money;
		try {
			money = Double.parseDouble(text);
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (money <= 0) {
			ToastUtil.show(this, "请输入充值金额");
			return;
		}
		boolean paid = pay(money);
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage(paid ? "充值成功" : "暂未开通在线支付，本次充值未完成，账户没有扣款。")
				.setPositiveButton("确定", null).show();
	}

	/**
	 * The payment step: a stand-in that takes no money and answers "not paid".
	 */
	private boolean pay(double money) {
		return false;
	}
}
