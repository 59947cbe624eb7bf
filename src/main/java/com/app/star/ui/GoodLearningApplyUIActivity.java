/*
 * Shows a two-column grid of four course sign-up entries: interest class, culture class, public
 * class and evening package. Tapping an entry starts the matching sign-up screen. The header's
 * back button finishes the screen, and tv_more and tv_more1 open two further sign-up screens.
 * ViewUtils.inject fills the annotated fields and binds both handlers, so it must run after
 * setContentView and before initView.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodLearningApplyUIActivity extends BaseActivity {
	
	private static final String TAG = GoodLearningApplyUIActivity.class.getSimpleName();

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;

	@ViewInject(R.id.tv_more)
	private TextView tv_more;

	@ViewInject(R.id.tv_more1)
	private TextView tv_more1;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.gv_gl)
	private GridView gv_gl;

	@ViewInject(R.id.common_root)
	private RelativeLayout common_root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_apply_ui);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		if (tv_title != null)
			tv_title.setText(getResources().getString(R.string.title_oto_apply_str));
		// Unlike tv_title, these views are not null-checked, so the layout must contain both
		// tv_more and tv_more1.
		tv_more.setVisibility(View.INVISIBLE);
		tv_more1.setVisibility(View.INVISIBLE);

		gv_gl.setNumColumns(2);

		// List order sets the grid positions 0 to 3 that itemClick switches on. Adding, removing
		// or reordering a map shifts which screen each tap opens.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.icon_interestd_class_dis);// 添加图像资源的ID
		map.put("ItemText", getResources().getString(R.string.title_oto_apply_interest_course));
		lstImageItem.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.icon_culture_club_dis);// 添加图像资源的ID
		map1.put("ItemText", getResources().getString(R.string.title_oto_apply_culture_course));
		lstImageItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.icon_public_class_dis);// 添加图像资源的ID
		map2.put("ItemText", getResources().getString(R.string.title_oto_apply_publish_course));
		lstImageItem.add(map2);

		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.iocn_tutoring_night_nor);// 添加图像资源的ID
		map3.put("ItemText", getResources().getString(R.string.title_oto_apply_night_course));
		lstImageItem.add(map3);

		// The key array and the id array pair up by index: ItemImage fills R.id.ItemImage and
		// ItemText fills R.id.ItemText in each item_datum cell.
		SimpleAdapter saImageItems = new SimpleAdapter(mContext, lstImageItem, R.layout.item_datum, new String[] {
				"ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gv_gl.setAdapter(saImageItems);
	}

	@OnClick({ R.id.btn_left, R.id.tv_more, R.id.tv_more1 })
	public void viewOnclick(View view) {

		// Three bound views share this handler, and the view id picks the action. Back finishes
		// the screen, while each header text view starts its own sign-up activity.
		switch (view.getId()) {
		case R.id.btn_left: // 返回键
			this.finish();
			break;
		// 体验馆课程
		case R.id.tv_more:
			Intent intent = new Intent(mContext, ExperiencePavilionCourseApplyActivity.class);
			startActivity(intent);
			break;
		// 辅导课程报名
		case R.id.tv_more1:
			Intent intent1 = new Intent(mContext, GuidanceCurriculumApplyActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	@OnItemClick(R.id.gv_gl)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// One variable serves all cases, since exactly one branch runs per tap.
		Intent intent;
		// Position 0 opens interest-class sign-up, 1 culture-class sign-up, 2 public-class sign-up
		// and 3 the evening package. Any other position does nothing.
		switch (position) {
		case 0:// 优学会兴趣班报名
			Log.i(TAG, "======>>>click 优学会兴趣班报名");
			intent = new Intent(mContext, GoodLearningInterestCourseApplyActivity.class);
			startActivity(intent);
			break;
		case 1:
			Log.i(TAG, "======>>>click 优学会文化班报名");
			intent = new Intent(mContext, GoodLearningApplyActivity.class);
			startActivity(intent);
			break;
		case 2:
			Log.i(TAG, "======>>>click 优学会公开课报名");
			intent = new Intent(mContext, PublishCourseApplyActivity.class);
			startActivity(intent);
			break;
		case 3:
			Log.i(TAG, "======>>>click 晚辅套餐");
			intent = new Intent(mContext, NightCourseActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
