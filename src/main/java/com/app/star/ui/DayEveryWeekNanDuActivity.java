/*
 * A screen that hosts HardFragment in its content area and logs the time spent on it under the
 * QNXZ action type when it is destroyed. Both the back key and the back view finish it.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.HardFragment;
import com.app.star.util.ActionRecordUtils;
import com.app.star.util.ActionType;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DayEveryWeekNanDuActivity extends MyBaseFragmentActivity {

	@ViewInject(R.id.channel_title)
	private TextView mTextView;
	private long s_time = (long) 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_qnxzmain);

		ViewUtils.inject(this);

		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the one already there, and adding another would stack a second copy.
		if (savedInstanceState == null) {
			initWidget();
		}

		// Start time for the action record written in onDestroy.
		s_time = System.currentTimeMillis();
	}

	private void initWidget() {
		Fragment fragmetn = HardFragment.newInstance();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.qnxz_content_root, fragmetn).commit();
	}

	@Override
	protected void onDestroy() {
		ActionRecordUtils.saveAction(ActionType.QNXZ.getType(), s_time,
				System.currentTimeMillis(), null, this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity at once; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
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
