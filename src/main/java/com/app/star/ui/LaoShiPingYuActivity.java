/*
 * Shows the laoshi_pingyu layout; onClick handles btn_return_id by closing this screen and opening
 * MyInfoFragmentActivity, and ignores every other view.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.star.R;

public class LaoShiPingYuActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	setContentView(R.layout.laoshi_pingyu);
    }

    public void onClick(View view){
	switch(view.getId()){
	case R.id.btn_return_id:
	    Intent intent = new Intent(LaoShiPingYuActivity.this,MyInfoFragmentActivity.class);
	    // finish only marks this activity to close, so the startActivity call after it still
	    // launches the new screen.
	    finish();
	    startActivity(intent);
	    break;
	default:
	    break;
	}
    }

}
