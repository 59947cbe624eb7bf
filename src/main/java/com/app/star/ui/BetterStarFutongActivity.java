/*
 * Builds a two-column grid of four tiles, each an icon with a caption, and opens another screen
 * when a tile is tapped. The tiles come from two parallel arrays, texts and images, and a tile's
 * position picks its screen from TARGETS. All three arrays must therefore keep the same order and
 * length.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 星导辅通: the experience pavilion corner of better education. The grid opens the pavilions to
 * join, the pavilions joined, the pavilion lessons taken and the money stories, in that order.
 */
public class BetterStarFutongActivity extends BaseActivity {

	/**
	 * Indexed by grid position: position 0 opens ExperiencePavilionNewActivity and position 3
	 * opens FinancialStoryActivity. A tile added without an entry here throws
	 * ArrayIndexOutOfBoundsException when tapped.
	 */
	private static final Class<?>[] TARGETS = { ExperiencePavilionNewActivity.class,
			ExperiencePavilionJoinedActivity.class, ExperiencePavilionCourseCoachActivity.class,
			FinancialStoryActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_better_education);
		((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.module_title_xingdao_afutong));
		View more = findViewById(R.id.tv_more);
		// Hides the header's extra button but keeps its space; the null check lets a layout leave
		// that button out.
		if (more != null) {
			more.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String[] texts = { getString(R.string.module_title_experience_pavilion),
				getString(R.string.module_title_my_experience_pavilion),
				getString(R.string.module_title_experience_pavilion_course), "理财故事" };
		int[] images = { R.drawable.icon_experience_pavilion_dis, R.drawable.icon_institutions_nor,
				R.drawable.icon_xingdao_course_dis, R.drawable.icon_xingdao_urriculum_idea_dis };
		ArrayList<HashMap<String, Object>> items = new ArrayList<HashMap<String, Object>>();
		// The loop runs over texts, so images needs at least as many entries. Each map's keys
		// match the from-array handed to SimpleAdapter.
		for (int i = 0; i < texts.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", images[i]);
			map.put("ItemText", texts[i]);
			items.add(map);
		}
		GridView gv = (GridView) findViewById(R.id.GridView);
		gv.setNumColumns(2);
		gv.setAdapter(new SimpleAdapter(this, items, R.layout.item_datum, new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText }));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				startActivity(new Intent(BetterStarFutongActivity.this, TARGETS[position]));
			}
		});
	}
}
