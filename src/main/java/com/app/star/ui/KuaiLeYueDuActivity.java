/*
 * Shows the kuai_le_yue_du layout and binds its field and its click handler through xUtils
 * injection in onCreate. The click handler's only navigation leads to QiDianLeYuanActivity.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class KuaiLeYueDuActivity extends BaseActivity{
	/**
	 * Bound to the star_return view by ViewUtils.inject and stays null until onCreate has run the
	 * injection.
	 */
	@ViewInject(R.id.star_return)Button starbbs_order;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kuai_le_yue_du);
		// Must come after setContentView, because the injection looks up the ids in the layout
		// just set.
		ViewUtils.inject(this);
	}
	/**
	 * Only the seven ids listed here are routed to this method. The switch acts only on star_return,
	 * which opens QiDianLeYuanActivity.
	 */
	@OnClick({R.id.star_yue_du_hui_bao,R.id.star_yue_du_shu_ju,R.id.star_dan_tao_shu_shuo,R.id.star_fan_li_fa_biao,R.id.star_yue_du_chuang_tie,R.id.star_qian_mian,R.id.star_return})
	public void btnClick(View v){
		Intent i=new Intent();
		switch(v.getId()){
		
		case R.id.star_return:
			i.setClass(KuaiLeYueDuActivity.this, QiDianLeYuanActivity.class);
			startActivity(i);
			break;
		}
	}
}
