/*
 * Shows a simpler wish screen in its own layout with a title bar. It loads a fragment for the
 * TIME_BOX_VAUEL or yylx_vauel value of the "flower" extra. The add button in TIME_BOX_VAUEL mode
 * opens a new instance in yylx_vauel mode, and the left button closes the screen. key, set once in
 * initData, decides what the add button and mxClick do.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.WDYWNewFragment;
import com.app.star.fragment.WDYWZJNewFragment;
import com.app.star.pojo.MyWishInfo;
import com.app.star.util.ToastUtil;

import java.io.Serializable;

public class IDesireNewActivity  extends FragmentActivity implements OnClickListener {

	String key;
	TextView tv_title;
	ImageButton btn_left;
	protected Button bt_add;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_desire);
		// 初始化控件
		initWeiget();
		// 加载数据
		initData();
		
	}

	private void initWeiget() {
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The title is a literal string here, not a string resource.
		tv_title.setText("我的愿望");
		bt_add = (Button) findViewById(R.id.bt_add);
		bt_add.setOnClickListener(this);
	}

	/**
	 * 加载 fragmengt
	 */
	private void initData() {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		key = getIntent().getStringExtra("flower");
		// Only these two keys place a fragment. Any other value, or a missing extra, leaves
		// qnxz_content_root as the layout defines it.
		if ("TIME_BOX_VAUEL".equals(key)) {
			Fragment fragment = WDYWNewFragment.newInstance();
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment)
			.commit();
		} else if ("yylx_vauel".equals(key)) {
			Fragment fragment;
			// MY_WISH may be absent, in which case WDYWZJNewFragment receives null.
			Serializable sl =getIntent().getSerializableExtra("MY_WISH");  
			MyWishInfo wish = null;
			if (sl!=null) {
				wish = (MyWishInfo)sl ;
			}
			fragment =  WDYWZJNewFragment.newInstance(wish);
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment)
			.commit();

		}
	}

	@Override
	public void onClick(View v) {
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.bt_add:
			 // The new instance is pushed on top; finishing it returns to this list screen.
			 if ("TIME_BOX_VAUEL".equals(key)) {
				 Intent intent = new Intent(this, IDesireNewActivity.class);
				 intent.putExtra("flower", "yylx_vauel");
				 startActivity(intent);
			 }
			break;
		default:
			
			break;
		}

	}

	/**
	 * In APPION_VAUEL mode this shows a toast. In TIME_BOX_VAUEL mode it starts this activity
	 * again with the appeal key and SS_SHENSU set to 1.
	 */
	public void mxClick(FragmentTransaction mFragmentTransaction) {
		if ("APPION_VAUEL".equals(key)) {
			ToastUtil.show(this, getResources().getString(R.string.tip_submit_success_please_wait_apply));
		} else if ("TIME_BOX_VAUEL".equals(key)) {
			Intent intent = new Intent(this, IDesireNewActivity.class);
			intent.putExtra("SS_SHENSU", 1);
			intent.putExtra("flower", "APPION_VAUEL");
			startActivity(intent);
		}
	}
	
}
