/*
 * Sets its own layout, binds the title and back button, then shows the AppionFragment or
 * TimeBoxFragment screen chosen by the "ACTIVITYSUPPORT" extra. The click is counted and the
 * fragment added only while qnxz_content_root holds no fragment. A fragment the manager restores
 * after recreation is therefore neither added twice nor counted again. Any other extra value
 * leaves the title and content empty.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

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
public class URLForAppionNewActivity extends ActivitySupport
{
	UserModel userModel = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_urlforappion);
		
		// Bound before initData, which writes the title text.
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_left = (ImageButton) findViewById(R.id.btn_left);
		
		initData();
		
		// The back button only closes this screen.
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}
	
	private void initData()
	{
		// Read up front; its uid is passed to countClicks in either branch.
		User user = DataUtils.getUser(URLForAppionNewActivity.this);
		// 初始化模型层
		userModel = new UserModel(URLForAppionNewActivity.this);
		
		String activitySupport = getIntent().getStringExtra("ACTIVITYSUPPORT");
		if ("APPION_VAUEL".equals(activitySupport))
		{
			tv_title.setText(getResources().getString(R.string.hfamily_title4));
			
			// Non-null once the fragment manager has restored a fragment into the container after
			// recreation.
			if (getSupportFragmentManager().findFragmentById(R.id.qnxz_content_root) == null)
			{
				userModel.countClicks(user.getUid(), FuncConstants.XXGG.getType());
				
				// 新增意念印记
				Fragment fragmetn = AppionFragment.newInstance();
				getSupportFragmentManager().beginTransaction().add(R.id.qnxz_content_root, fragmetn).commit();
			}
			
		}
		else if ("TIME_BOX_VAUEL".equals(activitySupport))
		{
			tv_title.setText("时光宝盒");
			
			if (getSupportFragmentManager().findFragmentById(R.id.qnxz_content_root) == null)
			{
				userModel.countClicks(user.getUid(), FuncConstants.SGBH.getType());
				
				// 新增时光宝盒
				Fragment fragmetn = TimeBoxFragment.newInstance();
				getSupportFragmentManager().beginTransaction().add(R.id.qnxz_content_root, fragmetn).commit();
			}
		}
	}
	
	/**
	 * Declared here and bound in onCreate from the layout set there.
	 */
	ImageButton btn_left;
	TextView tv_title;
}
