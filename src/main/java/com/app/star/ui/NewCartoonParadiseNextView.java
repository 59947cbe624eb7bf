/*
 * Shows a menu screen of three entries, each of which opens WebViewActivity. onCreate inflates the
 * layout and runs the xUtils injection, which fills the annotated view fields and binds clickView.
 * initData then sets the title and makes the back button close the screen. clickView builds an
 * Intent for the tapped entry, carrying a title string resource and a fixed content code.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class NewCartoonParadiseNextView extends BaseActivity {

	// 返回，标题
	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.ll_love)
	private LinearLayout ll_love;
	@ViewInject(R.id.ll_story)
	private LinearLayout ll_story;
	@ViewInject(R.id.ll_safe)
	private LinearLayout ll_safe;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_cartoonparadisenextview);
		// Must run after setContentView so the annotated ids can be found in the inflated layout;
		// initData relies on tv_title and btn_left having been filled here.
		ViewUtils.inject(this);
		initData();
	}

	private void initData() {
		tv_title.setText("漫画星空");
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@OnClick({ R.id.ll_love, R.id.ll_story, R.id.ll_safe })
	public void clickView(View view) {
		// Every branch fills the same three extras (isCreate, title, code) and targets
		// WebViewActivity. Only the title resource and the code string differ between entries, and
		// an unmatched view id starts nothing.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.ll_love:
			intent.putExtra("isCreate", true);
			intent.putExtra("title", getResources().getString(R.string.title_iw_cartoon_how_to_draw));
			intent.putExtra("code", "XXDD_QDLY_MHTT_ADHH");
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_story:
			// 故事会
			intent.putExtra("isCreate", true);
			intent.putExtra("title", getResources().getString(R.string.title_iw_cartoon_stories));
			intent.putExtra("code", "XXDD_QDLY_MHTT_GSH");
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_safe:
			// 卫安安全
			intent.putExtra("isCreate", true);
			intent.putExtra("title", getResources().getString(R.string.title_iw_cartoon_safety_and_health));
			intent.putExtra("code", "XXDD_QDLY_MHTT_WAAQ");
			intent.setClass(this, WebViewActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
