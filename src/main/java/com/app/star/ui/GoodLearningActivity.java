/*
 * Shows a two-column grid with two entries, sign-up and tutoring, and opens the matching screen
 * when one is tapped; the back button closes the screen. ViewUtils.inject fills the annotated
 * views and binds the @OnClick and @OnItemClick handlers. It must therefore run after
 * setContentView and before initView touches the views.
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

/**
 * 优学会页面
 */
public class GoodLearningActivity extends BaseActivity {

	private static final String TAG = GoodLearningActivity.class.getSimpleName();

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;

	@ViewInject(R.id.tv_more)
	private TextView tv_more;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.gv_gl)
	private GridView gv_gl;

	@ViewInject(R.id.common_root)
	private RelativeLayout common_root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		// The title and more views are null-checked, but gv_gl is used directly, so the layout
		// must contain gv_gl.
		if (tv_title != null)
			tv_title.setText(getResources().getString(R.string.title_sp_online_to_offline));
		if (tv_more != null)
			tv_more.setVisibility(View.INVISIBLE);

		gv_gl.setNumColumns(2);

		// Each map is one grid cell. SimpleAdapter puts ItemImage into R.id.ItemImage and ItemText
		// into R.id.ItemText, so the order of adds sets the positions that itemClick switches on.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.icon_to_sign_up_dis);// 添加图像资源的ID
		map.put("ItemText", getResources().getString(R.string.good_learning_apply));
		lstImageItem.add(map);

		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.icon_tutoring_dis);// 添加图像资源的ID
		map1.put("ItemText", getResources().getString(R.string.good_learning_coach));
		lstImageItem.add(map1);

		SimpleAdapter saImageItems = new SimpleAdapter(mContext, lstImageItem, R.layout.item_datum, new String[] {
				"ItemImage", "ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText });
		// 添加并且显示
		gv_gl.setAdapter(saImageItems);
	}

	@OnClick({ R.id.btn_left, R.id.tv_more })
	public void viewOnclick(View view) {

		// tv_more is bound as well but has no case, so its clicks reach default and do nothing.
		switch (view.getId()) {
		case R.id.btn_left: // 返回键
			this.finish();
			break;
		default:
			break;
		}

	}

	@OnItemClick(R.id.gv_gl)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions follow the order of lstImageItem: 0 opens sign-up and 1 opens tutoring.
		switch (position) {
		case 0:// 优学会报名
			Log.i(TAG, "======>>>click 优学会报名");
			Intent intent = new Intent(mContext, GoodLearningApplyUIActivity.class);
			startActivity(intent);
			break;
		case 1:
			Log.i(TAG, "======>>>click 优学会辅导");
			Intent intent1 = new Intent(mContext, GoodLearningCourseNewActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}
}
