/*
 * Shows the expand layout and, when enjoin_indent is clicked, opens QiDianLeYuanActivity; finish
 * runs first, so this screen leaves the back stack and Back does not return to it.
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

public class ExpandActivity extends BaseActivity{
	
	@ViewInject(R.id.retrun)
	Button starbbs_order;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expand);
		ViewUtils.inject(this);
		
	}
	
	@OnClick(R.id.enjoin_indent)
	public void btnClick(View v){
		Intent intent=new Intent(this,QiDianLeYuanActivity.class);
		finish();
		startActivity(intent);
	}
	
	

}
