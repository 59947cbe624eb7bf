/*
 * Shows AnswerFragment across the full content area and finishes when the back view is tapped.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.star.R;
import com.app.star.fragment.AnswerFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**每周一卷**/
public class DayEveryWeekShiJuanActivity extends MyBaseFragmentActivity {
	@ViewInject(R.id.qnxz_content_root)
	RelativeLayout mRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.day_qnxzmain);
		ViewUtils.inject(this);
		initWidget();
	}

	private void initWidget() {
		// Padding is removed so the fragment fills the container.
		mRelativeLayout.setPadding(0, 0, 0, 0);
		Fragment fragmetn = AnswerFragment.newInstance();
		// The fragment is added only when the container is empty, so a fragment restored after
		// recreation is not joined by a second one; the new instance made above is then simply not
		// used.
		if (getSupportFragmentManager().findFragmentById(R.id.qnxz_content_root) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.qnxz_content_root, fragmetn).commit();
		}
	}

	@OnClick(R.id.back)
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
