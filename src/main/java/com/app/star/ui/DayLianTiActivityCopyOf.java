/*
 * Shows BLCGJCXLFragment centred in the content area of the day_weekmain layout and finishes when
 * the back view is tapped.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.star.R;
import com.app.star.fragment.BLCGJCXLFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DayLianTiActivityCopyOf extends MyBaseFragmentActivity {
	@ViewInject(R.id.qnxz_content_root)
	private RelativeLayout mFragmentRootRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_weekmain);

		ViewUtils.inject(this);
		
		initWeiget();
		
	}
	
	private void initWeiget() {
		// Padding is removed and the content is centred before the fragment is placed.
		mFragmentRootRelativeLayout.setPadding(0, 0, 0, 0);
		mFragmentRootRelativeLayout
				.setGravity(Gravity.CENTER);
		// Adding only into an empty container keeps a fragment restored after recreation from
		// being joined by a second copy.
		if (getSupportFragmentManager().findFragmentById(R.id.qnxz_content_root) == null) {
			Fragment fragmetn = BLCGJCXLFragment.newInstance();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.qnxz_content_root, fragmetn).commit();
		}
	}

	@OnClick(R.id.back)
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
