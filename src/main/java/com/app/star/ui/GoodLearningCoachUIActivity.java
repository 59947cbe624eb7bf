/*
 * Shows a two-item grid menu and opens one of two coaching screens when an item is tapped.
 * onCreate sets the layout, lets xUtils ViewUtils fill the annotated view fields and bind the
 * annotated handlers, then initView titles the header and fills the grid. Grid position 0 opens
 * GoodLearningInterestCourseCoachActivity and position 1 opens GoodLearningCoachActivity, so the
 * order of entries built in initView must match the cases in itemClick.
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

public class GoodLearningCoachUIActivity extends BaseActivity {
	
	private static final String TAG = GoodLearningCoachUIActivity.class.getSimpleName();
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.gv_gl)
	private GridView gv_gl;
	@ViewInject(R.id.common_root)
	private RelativeLayout common_root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_apply_ui);
		
		// Injection must come after setContentView, so the annotated ids resolve in the inflated
		// layout, and before initView, which uses those fields.
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.title_oto_coach_str));
		}
		
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
		
		// With two columns, the two entries below sit side by side on a single row.
		gv_gl.setNumColumns(2);
		
		// Each map is one grid cell; SimpleAdapter puts the value under "ItemImage" into
		// R.id.ItemImage and the one under "ItemText" into R.id.ItemText, pairing the from and to
		// arrays by index.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.icon_interestd_class_dis);
		map.put("ItemText", getResources().getString(R.string.title_oto_apply_interest_course));
		lstImageItem.add(map);
		
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.icon_culture_club_dis);
		map.put("ItemText", getResources().getString(R.string.title_oto_apply_culture_course));
		lstImageItem.add(map);
		SimpleAdapter saImageItems = new SimpleAdapter(mContext,
				lstImageItem,
				R.layout.item_datum,
				new String[]{"ItemImage", "ItemText"},
				new int[]{R.id.ItemImage, R.id.ItemText});
		
		gv_gl.setAdapter(saImageItems);
	}
	
	@OnClick(value = { R.id.btn_left , R.id.common_root})
	public void viewOnclick(View v){
		// Only the back button has an action; a tap on common_root falls to the default case and
		// does nothing.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	@OnItemClick(value = {R.id.gv_gl})
	public void itemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent;
		// Position is the index into lstImageItem built in initView: 0 is the interest-course
		// entry and 1 is the culture-course entry, and any other position is ignored.
		switch (position) {
		case 0:
			Log.i(TAG, "======>>>click 优学会兴趣班辅导");
			intent = new Intent(mContext, GoodLearningInterestCourseCoachActivity.class);
			startActivity(intent);
			break;
		case 1:
			Log.i(TAG, "======>>>click 优学会文化班辅导");
			intent = new Intent(mContext, GoodLearningCoachActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
