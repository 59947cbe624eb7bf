/*
 * Shows a fixed layout. Its return button finishes this screen and opens QiDianLeYuanActivity in
 * its place; onClick is a public method with no listener set here.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.app.star.R;

public class ManHuaTianTangActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.man_hua_tian_tang);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_man_hua_tian_tang_return:
			Intent intent = new Intent(this,QiDianLeYuanActivity.class);
			finish();
			startActivity(intent);
			break;
		}
	}
}
