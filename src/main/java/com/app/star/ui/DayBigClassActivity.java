/*
 * Shows a small-class menu screen with a title and records an SRXB click for the current user. Its
 * three buttons work as follows: back finishes, bao_ming opens TenPsonGrad_SingleUpActivity, and
 * fu_dao opens DayCoachSuccessActivity.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DayBigClassActivity extends BaseActivity {
	@ViewInject(R.id.tv_more)
	TextView tv_more;

	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.big_class);
		ViewUtils.inject(this);

		// The null checks let the layout leave out these title bar views without a crash; tv_more
		// is hidden on this screen.
		if (null != tv_title) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(getResources().getString(R.string.title_sp_small_class));
		}

		if (null != tv_more) {
			tv_more.setVisibility(View.GONE);
		}
		
		User user = DataUtils.getUser(this);
		UserModel userModel = new UserModel(this);
		userModel.countClicks(user.getUid(), FuncConstants.SRXB.getType());

	}

	@OnClick({ R.id.btn_left, R.id.bao_ming, R.id.fu_dao })
	public void onClick(View v) {
		// intent stays null for the back button, which only finishes.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		case R.id.bao_ming:
			intent = new Intent(this, TenPsonGrad_SingleUpActivity.class);
			startActivity(intent);
			break;

		case R.id.fu_dao:
			intent = new Intent(this, DayCoachSuccessActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
