/*
 * Screen showing a three-column grid of three tiles. Two tiles open the course screen with
 * different TYPE_COURSE extras, and the third opens BetterStarFutongActivity. Because it extends
 * BaseActivity, each resume also runs the module-access check under FlyHighActivity before
 * removing the floating window. The title-bar back button, the BACK key and onBackPressed all
 * broadcast the SHOW_WIDGET action and then finish.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.floatwindow.BetterFloatWindowManager;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class BetterEducationActivity extends BaseActivity {
	@ViewInject(R.id.GridView)
	private GridView gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_better_education);
		ViewUtils.inject(this);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs after super.onResume(), so the access request has already been sent. The floating
		// window is removed each time this screen returns to the foreground.
		BetterFloatWindowManager.removeBetterFloatWindowView(mContext);
	}
	
    @ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	
	private void initView() {
		// Injected views stay null when the layout lacks them, hence the checks before use.
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
		if (tv_title != null) {
			tv_title.setVisibility(View.VISIBLE);
			tv_title.setText(getResources().getString(R.string.module_title_better_education));
		}
		// Three columns with three items give a single row.
		gv.setNumColumns(3);
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();


		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage",R.drawable.icon_xingdao_course_dis);
		map.put("ItemText", getResources().getString(R.string.title_star_futong_course));
		lstImageItem.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage",R.drawable.icon_xingdao_urriculum_idea_dis);
		map1.put("ItemText", getResources().getString(R.string.title_star_futong_course_idea));
		lstImageItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage",R.drawable.icon_experience_pavilion_dis);
		map2.put("ItemText", getResources().getString(R.string.module_title_xingdao_afutong));
		lstImageItem.add(map2);

		// Each key in the String array maps, by position, to the view id at the same index in the
		// int array.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,
				R.layout.item_datum,
				new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		gv.setAdapter(saImageItems);
	}

	@Deprecated
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();

		switch (position) {
			case 0:
				ToastUtil.show(mStarApplication,getResources().getString(R.string.title_spirit_function_in_next_version));
				break;
			case 1:

				intent = new Intent(BetterEducationActivity.this,FinancialStoryActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(BetterEducationActivity.this,BetterStarFutongActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}

	}


	/**
	 * Positions follow the insertion order of lstImageItem: 0 opens the course screen with
	 * TYPE_COURSE_ONLY, 1 with TYPE_COURSE_IDEA, and 2 opens BetterStarFutongActivity.
	 */
	@OnItemClick(R.id.GridView)
	public void itemClick1(AdapterView<?> parent, View view, int position,
						   long id) {
		Intent intent = new Intent();

		switch (position) {
			case 0:
				intent = new Intent(this, BetterStarFutongCourseActivity.class);
				intent.putExtra("TYPE_COURSE", "TYPE_COURSE_ONLY");
				startActivity(intent);
				break;
			case 1:
				intent = new Intent(this, BetterStarFutongCourseActivity.class);
				intent.putExtra("TYPE_COURSE", "TYPE_COURSE_IDEA");
				startActivity(intent);
				break;
			case 2:
				intent = new Intent(this, BetterStarFutongActivity.class);
				startActivity(intent);
				break;
		}
	}
	
	
	@OnClick({R.id.btn_left})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			Intent intent = new Intent();
			// The broadcast is sent before finishing, whichever back path is taken.
			intent.setAction("com.star.app.action.SHOW_WIDGET");
			sendBroadcast(intent);
			finish();
			break;

		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BACK is handled here without calling super, so the broadcast and finish happen on key
		// down and false is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setAction("com.star.app.action.SHOW_WIDGET");
			sendBroadcast(intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onBackPressed() {
		// Overrides BaseActivity's version without calling it, so the single-UI exitClient path is
		// not used on this screen.
		Intent intent = new Intent();
		intent.setAction("com.star.app.action.SHOW_WIDGET");
		sendBroadcast(intent);
		finish();
	}
	
}
