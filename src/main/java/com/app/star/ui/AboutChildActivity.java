/*
 * Shows a one-column grid of three image-and-text entries and opens a separate screen for
 * whichever entry is tapped. onCreate binds the annotated views and builds the list of maps that
 * SimpleAdapter renders into the item layout. It also reports a click count for the logged-in user
 * through UserModel. itemClick maps the tapped grid position to a target activity, so the order of
 * the entries and the switch cases must stay aligned.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class AboutChildActivity extends BaseActivity {

	@ViewInject(R.id.GridView01)
	private GridView gv;

	@ViewInject(R.id.tv_back)
	private Button tv_back;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_child);

		// Fills the @ViewInject fields and registers the @OnItemClick handler; it has to run after
		// setContentView and before tv_title is touched, or the fields are still null.
		ViewUtils.inject(this);

		tv_title.setText(getResources().getString(R.string.title_spirit_about_child));

		tv_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gv.setNumColumns(1);

		// The keys "ItemImage" and "ItemText" must match the from-array given to SimpleAdapter
		// below. The order of the add calls fixes positions 0, 1 and 2 used by itemClick.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map1 = new HashMap<>();
		map1.put("ItemImage", R.drawable.kid_icon_behavior_record_default);
		map1.put("ItemText", getResources().getString(R.string.tip_spirit_ac_behaviour_record));
		lstImageItem.add(map1);

		HashMap<String, Object> map2 = new HashMap<>();
		map2.put("ItemImage", R.drawable.kid_icon_grow_up_default);
		map2.put("ItemText", getResources().getString(R.string.tip_spirit_ac_growth_suggestion));
		lstImageItem.add(map2);

		HashMap<String, Object> map3 = new HashMap<>();
		map3.put("ItemImage", R.drawable.kid_icon_record_default);
		map3.put("ItemText", getResources().getString(R.string.tip_spirit_ac_behaviour_suggestion));
		lstImageItem.add(map3);

		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, R.layout.item_about_child_new, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });

		gv.setAdapter(saImageItems);
		User u = DataUtils.getUser(AboutChildActivity.this);
		UserModel userModel = new UserModel(this);
		// Records one visit of this screen for the current user's id, under the type taken from
		// FuncConstants.GYHZ.
		userModel.countClicks(u.getUid(), FuncConstants.GYHZ.getType());

	}

	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Each case replaces the empty Intent created above. A position outside 0–2 starts
		// nothing.
		switch (position) {
		case 0:
			intent = new Intent(AboutChildActivity.this, AboutChlidBehaviorRecord.class);
			startActivity(intent);

			break;

		case 1:
			intent = new Intent(AboutChildActivity.this, AboutChlidGrowthSuggest.class);
			startActivity(intent);

			break;

		case 2:
			intent = new Intent(AboutChildActivity.this, AboutChlidBehaviorSuggest.class);
			startActivity(intent);
			break;

		}

	}

}
