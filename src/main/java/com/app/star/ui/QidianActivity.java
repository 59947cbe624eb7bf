/*
 * Opens a menu screen built from the qidian layout, where each button either closes the screen or
 * opens one of five other activities. The xUtils annotations bind the views and the click handler
 * once ViewUtils.inject runs in onCreate.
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

public class QidianActivity extends BaseActivity{
	
	@ViewInject(R.id.star_return)
	Button starbbs_order;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qidian);
		// Must run after setContentView, because injection looks up the annotated ids in the
		// inflated layout.
		ViewUtils.inject(this);
		
	}
	
	/**
	 * One shared Intent is built before the switch, but only the five navigation cases use it;
	 * star_return just finishes the activity.
	 */
	@OnClick({R.id.star_return,R.id.to_anime,R.id.to_celebrities,R.id.to_happy_read,R.id.to_expand,R.id.to_music})
	public void btnClick(View v) {
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.star_return:
			this.finish();
			break;
		case R.id.to_anime:
			i.setClass(this, AnimeActivity.class);
			startActivity(i);
			break;
		case R.id.to_celebrities:
			i.setClass(this, CelebritiesActivity.class);
			startActivity(i);
			break;
		case R.id.to_happy_read:
			i.setClass(this, HappyReadActivity.class);
			startActivity(i);
			break;
		case R.id.to_expand:
			i.setClass(this, ExpandActivity.class);
			startActivity(i);
			break;
		case R.id.to_music:
			i.setClass(this, MusicWorldActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	
}
