/*
 * Shows a grid of interest categories from a layout fragment and records a click count for the
 * XQAH function each time the screen opens. Tapping grid positions 0 to 9 opens WebViewActivity
 * with a matching code. The screen's own incoming intent is reused for that launch.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.fragment.GridViewFragment;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class InsteresActivity extends MyBaseFragmentActivity { 
	GridViewFragment gridViewFragment;

	TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insteres);
		// 初始化 xUtils
		ViewUtils.inject(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(
				R.string.title_fh_interest));
		// The fragment is found by id after setContentView, and the cast assumes a
		// GridViewFragment sits there.
		gridViewFragment = (GridViewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.gridViewFragment);
		gridViewFragment.setXingQuAiHaoFragment();

		gridViewOnItemClick();
		//帐号点击数量
		User user = DataUtils.getUser(this);
		UserModel userModel = new UserModel(this);
		userModel.countClicks(user.getUid(), FuncConstants.XQAH.getType());
	}

	public void gridViewOnItemClick() {

		gridViewFragment.getGridView().setOnItemClickListener(
				new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						itemInsterestClick(position);
					}
				});
	}

	/**
	 * Each position maps to one code, e.g. position 2 opens XXDD_FDGG_XQAH_SGAH. Positions outside
	 * 0 to 9 do nothing.
	 */
	public void itemInsterestClick(int position) {
		switch (position) {
		case 0:
			opentionIntent("XXDD_FDGG_XQAH_CHESSAIHAO", WebViewActivity.class);
			break;
		case 1:
			opentionIntent("XXDD_FDGG_XQAH_QLAH", WebViewActivity.class);
			break;
		case 2:
			opentionIntent("XXDD_FDGG_XQAH_SGAH", WebViewActivity.class);
			break;
		case 3:
			opentionIntent("XXDD_FDGG_XQAH_TJSJ", WebViewActivity.class);
			break;
		case 4:
			opentionIntent("XXDD_FDGG_XQAH_YQAH", WebViewActivity.class);
			break;
		case 5:
			opentionIntent("XXDD_FDGG_XQAH_XXSYS", WebViewActivity.class);
			break;
		case 6:
			opentionIntent("XXDD_FDGG_XQAH_ADMS", WebViewActivity.class);
			break;
		case 7:
			opentionIntent("XXDD_FDGG_XQAH_HHXW", WebViewActivity.class);
			break;
		case 8:
			opentionIntent("XXDD_FDGG_XQAH_SFTD", WebViewActivity.class);
			break;
		case 9:
			opentionIntent("XXDD_FDGG_XQAH_XWJL", WebViewActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * The code reuses getIntent(), so every extra this activity received travels to the target
	 * too. Each tap overwrites the previous "code" on that same intent.
	 */
	public <T> void opentionIntent(String code, Class<T> t) {
		Intent intent = getIntent();
		intent.putExtra("code", code);
		intent.setClass(this, t);
		startActivity(intent);
	}
	@OnClick(value = { R.id.btn_left })
    public void viewOnClick(View view) {
        finish();
    }
}
