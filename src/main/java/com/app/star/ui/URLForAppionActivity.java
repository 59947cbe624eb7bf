/*
 * Chooses one of two fragments from the "ACTIVITYSUPPORT" intent extra: sets the inherited title,
 * records a click for that feature through UserModel, pads the inherited content layout, and on
 * first creation adds the fragment to qnxz_content_root. An extra matching neither value leaves
 * the title and content untouched.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.fragment.AppionFragment;
import com.app.star.fragment.TimeBoxFragment;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;

/**
 * 外部链接
 *
 */
public class URLForAppionActivity extends ActivitySupport {
	UserModel userModel = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before the branches; its uid is passed to countClicks.
		User user = DataUtils.getUser(URLForAppionActivity.this);
		// 初始化模型层
		userModel = new UserModel(URLForAppionActivity.this);
		
		String activitySupport = getIntent().getStringExtra("ACTIVITYSUPPORT");
		if ("APPION_VAUEL".equals(activitySupport))
		{
			tv_title.setText(getResources().getString(R.string.hfamily_title4));
			
			// Counted on every onCreate, including a recreation where no new fragment is added.
			userModel.countClicks(user.getUid(), FuncConstants.XXGG.getType());
			
			// setPadding takes pixels: 15 on left, top and right, 5 at the bottom.
			mContextRelativeLayout.setPadding(15, 15, 15, 5);
			
			//新增意念印记
			Fragment fragmetn = AppionFragment.newInstance();
			// Each branch adds exactly one fragment into qnxz_content_root on first creation.
			if (savedInstanceState == null)
			{
				getSupportFragmentManager().beginTransaction().add(R.id.qnxz_content_root, fragmetn).commit();
			}
			
		}
		else if ("TIME_BOX_VAUEL".equals(activitySupport))
		{
			tv_title.setText(getResources().getString(R.string.hfamily_title3));
			
			userModel.countClicks(user.getUid(), FuncConstants.SGBH.getType());
			
			mContextRelativeLayout.setPadding(15, 15, 15, 5);
			
			//新增时光宝盒
			Fragment fragmetn = TimeBoxFragment.newInstance();
			if (savedInstanceState == null)
			{
				getSupportFragmentManager().beginTransaction().add(R.id.qnxz_content_root, fragmetn).commit();
			}
		}
	}
}
