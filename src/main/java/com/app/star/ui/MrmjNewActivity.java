/*
 * Shows six fixed author images and a back button under the title "名人名家". Every click goes through
 * one onClick, which branches on the view id. The back button finishes the activity. Each image
 * opens WebViewActivity with isCreate, a display title and a content code. These codes match the
 * ones MrmjActivity sends for grid positions 0 to 5.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MrmjNewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These fields are set by ViewUtils.inject in onCreate, so initData must run after it or they
	 * are still null.
	 */
	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_antusheng)
	private ImageView iv_antusheng;
	@ViewInject(R.id.iv_bingxin)
	private ImageView iv_bingxin;
	@ViewInject(R.id.iv_jimi)
	private ImageView iv_jimi;
	@ViewInject(R.id.iv_laoshe)
	private ImageView iv_laoshe;
	@ViewInject(R.id.iv_luxun)
	private ImageView iv_luxun;
	@ViewInject(R.id.iv_zhengyuanjie)
	private ImageView iv_zhengyuanjie;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_mrmj);
		ViewUtils.inject(this);
		initData();
	}

	/**
	 * Registers this activity as the click listener for the back button and all six images, so
	 * every tap arrives at onClick.
	 */
	private void initData() {
		tv_title.setText("名人名家");
		btn_left.setOnClickListener(this);
		
		 iv_antusheng.setOnClickListener(this);
		 iv_bingxin.setOnClickListener(this);
		 iv_jimi.setOnClickListener(this);
		 iv_laoshe.setOnClickListener(this);
		 iv_luxun.setOnClickListener(this);
		 iv_zhengyuanjie.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		Intent i = new Intent();
		// The branch follows the clicked view's id; ids without a case do nothing. Each image case
		// sends the same extras, with only the title and code changed.
		switch(v.getId()){
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_antusheng:
			i.putExtra("isCreate", true);
			i.putExtra("title", "安徒生");
			i.putExtra("code", "XXDD_QDLY_MRMJ_ATS");
			i.setClass(MrmjNewActivity.this, WebViewActivity.class);
			MrmjNewActivity.this.startActivity(i);
			break;
		case R.id.iv_bingxin:
			i.putExtra("isCreate", true);
			i.putExtra("title", "冰心");
			i.putExtra("code", "XXDD_QDLY_MRMJ_BX");
			i.setClass(MrmjNewActivity.this, WebViewActivity.class);
			MrmjNewActivity.this.startActivity(i);
			break;
		case R.id.iv_jimi:
			i.putExtra("isCreate", true);
			i.putExtra("title", "几米");
			i.putExtra("code", "XXDD_QDLY_MRMJ_JM");
			i.setClass(MrmjNewActivity.this, WebViewActivity.class);
			MrmjNewActivity.this.startActivity(i);
			break;
		case R.id.iv_laoshe:
			i.putExtra("isCreate", true);
			i.putExtra("title", "老舍");
			i.putExtra("code", "XXDD_QDLY_MRMJ_LS");
			i.setClass(MrmjNewActivity.this, WebViewActivity.class);
			MrmjNewActivity.this.startActivity(i);
			break;
		case R.id.iv_luxun:
			i.putExtra("isCreate", true);
			i.putExtra("title", "鲁迅");
			i.putExtra("code", "XXDD_QDLY_MRMJ_LX");
			i.setClass(MrmjNewActivity.this, WebViewActivity.class);
			MrmjNewActivity.this.startActivity(i);
			break;
		case R.id.iv_zhengyuanjie:
			 i.putExtra("isCreate", true);
			  i.putExtra("title", "郑渊洁");
			  i.putExtra("code", "XXDD_QDLY_MRMJ_ZYJ");
			  i.setClass(MrmjNewActivity.this, WebViewActivity.class);
			  MrmjNewActivity.this.startActivity(i);
			break;
		}
	}
}
