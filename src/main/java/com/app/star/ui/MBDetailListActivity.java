/*
 * Shows a goal detail list, picking DMBDetailListFragment or XMBDetailListFragment according to
 * the isDMBFlag extra. The reqUid, selectType and myChild extras are passed unchanged to the
 * chosen fragment's newInstance, and the title is set to match. The left button just finishes the
 * screen.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.DMBDetailListFragment;
import com.app.star.fragment.XMBDetailListFragment;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;

public class MBDetailListActivity extends ActivitySupport implements
		View.OnClickListener {

	TextView tv_title;
	ImageButton btn_left;
	boolean isDMBFlag = false; // 大目标标志;
	User curLoginUser;
	private User myChild;
	long reqUid = -1L;
	int selectType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mb_detail);
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (ImageButton) findViewById(R.id.btn_left);

		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		curLoginUser = DataUtils.getUser(this);
		// When extras are missing, the flag stays false, reqUid and selectType stay -1, and
		// myChild stays null; the fragments receive these values as they are.
		if (intent != null) {
			isDMBFlag = intent.getBooleanExtra("isDMBFlag", false);
			reqUid = intent.getLongExtra("reqUid", -1);
			selectType = intent.getIntExtra("selectType", -1);
			myChild = (User)intent.getSerializableExtra("myChild");
		}

		if (isDMBFlag) {
			tv_title.setText("大目标详情列表");
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			Fragment fragment;
			fragment = DMBDetailListFragment.newInstance(reqUid, selectType, myChild);
			// replace swaps out whatever is already in qnxz_content_root. Because this runs in
			// every onCreate, a recreated screen gets a fresh fragment.
			mFragmentTransaction.replace(R.id.qnxz_content_root,fragment).commit();
		} else {
			tv_title.setText("小目标详情列表");
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			Fragment fragment;
			fragment = XMBDetailListFragment.newInstance(reqUid, selectType, myChild);
			mFragmentTransaction.replace(R.id.qnxz_content_root,fragment).commit();
		}

	}

}
