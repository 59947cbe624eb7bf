/*
 * Shows the bank menu screen, whose four rows each open a separate income screen through
 * NavigationUtils, plus a back button that closes it. xUtils injection fills the @ViewInject
 * fields, and clicks reach onViewClick through the @OnClick annotation.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.util.NavigationUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 三好银行
 */
public class ThreeGoodBankActivity extends BaseActivity {

	@ViewInject(R.id.rl_total)
	private RelativeLayout rl_total;// 累计收入

	@ViewInject(R.id.rl_today)
	private RelativeLayout rl_today;// 今日所得

	@ViewInject(R.id.rl_detail)
	private RelativeLayout rl_detail;// 收入明细

	@ViewInject(R.id.rl_record)
	private RelativeLayout rl_record;// 收入记录

	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;// 返回

	@ViewInject(R.id.tv_title)
	private TextView tv_title;// 标题

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_three_good_bank);
		// Must follow setContentView, because injection looks up the annotated ids in the inflated
		// layout. initData must come after it, or tv_title is still null.
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		tv_title.setText("三好银行");
	}

	@OnClick({ R.id.btn_left, R.id.rl_total, R.id.rl_today, R.id.rl_detail, R.id.rl_record })
	public void onViewClick(View v) {
		// Only the five ids listed in @OnClick are routed here, so the default branch is reached
		// only if that list and these cases no longer match.
		switch (v.getId()) {
			case R.id.btn_left:// 回退
				finish();
				break;
			case R.id.rl_total:// 累积收入
				NavigationUtils.toLeiJiActivity(this);
				break;
			case R.id.rl_today:// 今日所得
				NavigationUtils.toJinRiActivity(this);
				break;
			case R.id.rl_detail:// 收入明细
				NavigationUtils.toMingXiActivity(this);
				break;
			case R.id.rl_record:// 收入记录
				NavigationUtils.toJiLuActivity(this);
				break;
			default:
				break;
		}
	}

}
