/*
 * Shows a three-column grid of three homework entries and opens HomeWorkActivity for the tapped
 * one, telling them apart by an isSchooled extra. onCreate loads the activity_good_learning layout
 * and injects views and handlers. initView then sets the title, hides tv_more and binds the grid
 * through a SimpleAdapter.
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

public class OutOfClassHomeworkActivity extends BaseActivity {

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.common_root)
	private RelativeLayout common_root;
	@ViewInject(R.id.gv_gl)
	private GridView gv_gl;
	private static final String TAG = OutOfClassHomeworkActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		// tv_title and tv_more are null-checked, but gv_gl is used without a check, so the layout
		// must contain gv_gl.
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.title_sp_out_homework));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
		gv_gl.setNumColumns(3);
		// Each map is one tile; list order fixes the positions 0 to 2 that itemClick handles.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.icon_school_work_nor);
		map.put("ItemText", getResources().getString(R.string.title_ooc_class_work));
		lstImageItem.add(map);
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.selector_daydayup_offline_tutoring);
		map1.put("ItemText", getResources().getString(R.string.title_ooc_organization_work));
		lstImageItem.add(map1);
		HashMap<String, Object> map2 = new HashMap<String, Object>();
		map2.put("ItemImage", R.drawable.icon_institutions_nor);
		map2.put("ItemText", getResources().getString(R.string.tip_remedial_class_assignments));
		lstImageItem.add(map2);
		// The key array and the id array pair by index, so ItemImage fills R.id.ItemImage and
		// ItemText fills R.id.ItemText. The keys must match those put into the maps.
		SimpleAdapter saImageItems = new SimpleAdapter(mContext, lstImageItem,
				R.layout.item_datum, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		gv_gl.setAdapter(saImageItems);
	}

	/**
	 * Bound to both btn_left and tv_more, but only btn_left has a branch; a tv_more tap falls to
	 * default and does nothing.
	 */
	@OnClick({ R.id.btn_left, R.id.tv_more })
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	@OnItemClick(R.id.gv_gl)
	public void itemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Position 0 sends no isSchooled extra, position 1 sends 5 and position 2 sends 1; all
		// three open HomeWorkActivity.
		switch (position) {
		case 0:// 校作
			Log.i(TAG, "======>>>click 学校作业");
			Intent mschoolWork = new Intent(mContext,
					HomeWorkActivity.class);
			startActivity(mschoolWork);
			break;
		case 1:// 课外辅导作业
			Log.i(TAG, "======>>>click 课外辅导作业");
			Intent mOutClassWork = new Intent(mContext,
					HomeWorkActivity.class);
			mOutClassWork.putExtra("isSchooled", 5);
			startActivity(mOutClassWork);
			break;
		case 2:// 补习机构
			Log.i(TAG, "======>>>click 课外辅导作业");
			Intent mTutoringClassWork = new Intent(mContext,
					HomeWorkActivity.class);
			mTutoringClassWork.putExtra("isSchooled", 1);
			startActivity(mTutoringClassWork);
			break;
		default:
			break;
		}
	}

}
