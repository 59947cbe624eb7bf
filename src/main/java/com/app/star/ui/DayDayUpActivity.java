/*
 * Shows a four-column grid of nine feature tiles and maps each tile's position to a target screen.
 * initView fills a SimpleAdapter from maps keyed "ItemImage" and "ItemText". itemClick starts the
 * matching activity when ModuleOpenUtils reports the module open. itemLongClick adds a home-screen
 * shortcut to the same target through ShortCutUtils, unless a shortcut with that label already
 * exists. Only the position links a tile to its target, so the tile order in initView must match
 * the case numbers in both handlers.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.util.ModuleOpenUtils;
import com.app.star.util.ShortCutUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.HashMap;

public class DayDayUpActivity extends MyBaseFragmentActivity {

	@ViewInject(R.id.GridView01)
	private GridView gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ttxs);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		// Nine tiles in four columns make three rows of 4, 4 and 1.
		gv.setNumColumns(4);
		// 新建List
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// 获取图片加载到imagelist
		HashMap<String, Object> map;

		// Position 0. Each following block takes the next position, up to 8 for the teacher remark
		// tile, and the switch cases below rely on this order.
		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.selector_daydayup_battle_hardened);
		map.put("ItemText", getResources().getString(R.string.title_sp_pratice_make_perfect));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.selector_daydayup_all_round);
		map.put("ItemText", getResources().getString(R.string.title_sp_versatile_skill_test));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.selector_daydayup_homework);
		map.put("ItemText", getResources().getString(R.string.title_sp_homework));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.selector_daydayup_wrong_topic);
		map.put("ItemText", getResources().getString(R.string.title_sp_error_camp));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.selector_daydayup_ten_people);
		map.put("ItemText", getResources().getString(R.string.title_sp_small_class));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.selector_daydayup_offline_tutoring);
		map.put("ItemText", getResources().getString(R.string.title_sp_online_to_offline));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.selector_daydayup_special_video);
		map.put("ItemText", getResources().getString(R.string.title_sp_special_video));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.selector_daydayup_ask_question);
		map.put("ItemText", getResources().getString(R.string.title_sp_online_qa));
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.selector_daydayup_teacher_evaluation);
		map.put("ItemText", getResources().getString(R.string.title_sp_teacher_remark));
		lstImageItem.add(map);

		// The drawable resource id under "ItemImage" goes to the ItemImage view and the string
		// under "ItemText" goes to ItemText.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.happy_read_item, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.ItemImage, R.id.ItemText });
		gv.setAdapter(saImageItems);
	}

	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		// The intent that started this screen is reused, so its extras go to every target. The
		// extras added in case 7 stay on that same object and also reach targets opened by later
		// taps.
		Intent intent = getIntent();
		switch (position) {
		case 0:
			if (ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class
					.getSimpleName(), DayBattleHardenedActivity.class
					.getSimpleName())) {
				intent.setClass(this, DayBattleHardenedActivity.class);
				startActivity(intent);
			}

			break;
		case 1:
			if (ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class
					.getSimpleName(), ConsolidateKnowledgeActivity.class
					.getSimpleName())) {
				intent.setClass(this, ConsolidateKnowledgeActivity.class);
				startActivity(intent);
			}

			break;
		case 2:
			if (ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class
					.getSimpleName(), HomeWorkActivity.class.getSimpleName())) {
				intent.setClass(this, HomeWorkActivity.class);
				startActivity(intent);
			}

			break;
		case 3:
			if (ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class
					.getSimpleName(), ErrorJiZhongYingActivity.class
					.getSimpleName())) {
				intent.setClass(this, ErrorJiZhongYingActivity.class);
				startActivity(intent);
			}

			break;
		case 4:
			if (ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class
					.getSimpleName(), DayBigClassActivity.class.getSimpleName())) {
				intent.setClass(this, DayBigClassActivity.class);
				startActivity(intent);
			}

			break;
		case 5:
			if (ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class
					.getSimpleName(), GoodLearningActivity.class.getSimpleName())) {
				intent.setClass(this, GoodLearningActivity.class);
				startActivity(intent);
			}
			break;
		case 6:
			if (ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class
					.getSimpleName(), SpecVideoActivity.class.getSimpleName())) {
				intent.setClass(this, SpecVideoActivity.class);
				startActivity(intent);
			}
			break;
		case 7:
			// Uses the ZZTW constant's name as the module key, not a class name, and opens
			// WebViewActivity, which is set up by the three extras below.
			if (ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class
					.getSimpleName(), FuncConstants.ZZTW.name())) {
				// These keys and values match what getBundle builds for this tile's shortcut, so a
				// tap and the shortcut open the same page.
				intent.putExtra("isCreate", false);
				intent.putExtra("title", "在线提问");
				intent.putExtra("code", "XXDD_TTXS_ZXTW");
				intent.setClass(this, WebViewActivity.class);
				startActivity(intent);
			}
			break;
		case 8:
			if (ModuleOpenUtils.isOpenModule(mContext, DayDayUpActivity.class
					.getSimpleName(), LookRemarkActivity.class.getSimpleName())) {
				intent.setClass(this, LookRemarkActivity.class);
				startActivity(intent);
			}
			break;

		// With nine tiles, positions run from 0 to 8, so every tile has a case.
		default:
			break;
		}
	}

	@OnItemLongClick(R.id.GridView01)
	public void itemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The intent fetched here is never used in this method.
		Intent intent = getIntent();
		switch (position) {
		case 0:
			if (!ShortCutUtils.hasShortcut(mContext, getResources()
					.getString(R.string.title_sp_pratice_make_perfect))) {
				// The shortcut targets the same activity as tap case 0, but there is no
				// isOpenModule check when the shortcut is created.
				ShortCutUtils.createShortcut(mContext, getResources()
						.getString(R.string.title_sp_pratice_make_perfect),
						DayBattleHardenedActivity.class, R.drawable.ttxs_blcg);
			}
			break;
		case 1:
			if (!ShortCutUtils.hasShortcut(mContext, getResources()
					.getString(R.string.title_sp_versatile_skill_test))) {
				ShortCutUtils.createShortcut(mContext, getResources()
						.getString(R.string.title_sp_versatile_skill_test),
						ConsolidateKnowledgeActivity.class,
						R.drawable.ttxs_qnxz);
			}
			break;
		case 2:
			if (!ShortCutUtils.hasShortcut(mContext, getResources()
					.getString(R.string.title_sp_homework))) {
				ShortCutUtils.createShortcut(mContext, getResources()
						.getString(R.string.title_sp_homework),HomeWorkActivity.class,
						R.drawable.ttxs_jtzy);
			}
			break;
		case 3:
			if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sp_error_camp))) {
				ShortCutUtils.createShortcut(mContext, getResources().getString(
						R.string.title_sp_error_camp),
						ErrorJiZhongYingActivity.class, R.drawable.ttxs_ctjzy);
			}
			break;
		case 4:
			if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sp_small_class))) {
				ShortCutUtils.createShortcut(mContext, getResources().getString(
						R.string.title_sp_small_class),
						DayBigClassActivity.class, R.drawable.ttxs_srxb);
			}
			break;
		case 5:
			if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sp_online_to_offline))) {
				ShortCutUtils.createShortcut(mContext, getResources().getString(
						R.string.title_sp_online_to_offline),
						GoodLearningActivity.class, R.drawable.png_yxh);
			}
			break;
		case 6:
			if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sp_special_video))) {
				ShortCutUtils.createShortcut(mContext, getResources().getString(
						R.string.title_sp_special_video),
						SpecVideoActivity.class, R.drawable.ttxs_tbsp);
			}
			break;
		case 7:
			if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sp_online_qa))) {
				// Only this shortcut carries extras: the bundle from getBundle, with the same
				// values the tap path in itemClick case 7 puts on its intent.
				ShortCutUtils.createShortcut(mContext, getResources().getString(
						R.string.title_sp_online_qa), WebViewActivity.class,
						R.drawable.ttxs_zxtw, getBundle(false,
								"XXDD_TTXS_ZXTW", "在线提问"));
			}
			break;
		case 8:
			if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sp_teacher_remark))) {
				ShortCutUtils.createShortcut(mContext, getResources().getString(
						R.string.title_sp_teacher_remark),
						LookRemarkActivity.class, R.drawable.ttxs_lspy);
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Packs the "isCreate", "title" and "code" extras that WebViewActivity is given on a tap into
	 * a Bundle for a shortcut. Only case 7 of itemLongClick calls it.
	 */
	public Bundle getBundle(boolean isCreate, String code, String title) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isCreate", isCreate);
		bundle.putString("title", title);
		bundle.putString("code", code);
		return bundle;
	}

}
