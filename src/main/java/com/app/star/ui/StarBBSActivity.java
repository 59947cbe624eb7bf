/*
 * Shows a three-column grid of six community entries and launches the matching screen when one is
 * tapped. Tiles are built from two parallel arrays: one of drawable ids and one of string
 * resources. A tap first asks ModuleOpenUtils.isOpenModule whether the target is enabled, keyed by
 * this activity's simple name and a target key, and starts nothing if it is not. A long press puts
 * a home-screen shortcut for the same entry, unless one with that label already exists. Both
 * handlers map the grid position to the index order of the arrays built in initView.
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
import com.app.star.widget.ToastView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 社区主页面
 */
public class StarBBSActivity extends MyBaseFragmentActivity {

	/**
	 * Filled with tiles by initView and wired to itemClick and itemLongClick through the
	 * annotations; it stays null until ViewUtils.inject runs.
	 */
	@ViewInject(R.id.GridView01)
	private GridView gv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.starbbs);
		// Injection must follow setContentView, because it resolves R.id.GridView01 in that
		// layout, and must precede initView, which uses gv.
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {

		// Shown on every onCreate, including when the activity is recreated.
		ToastView tv = ToastView.makeText(this, getResources().getString(
						R.string.title_sbbs_notice));
		tv.show();

		gv.setNumColumns(3);
		/** 菜单图片 */
		int icno[] = { R.drawable.selector_community_committeel,
				R.drawable.selector_community_avenue_star,
				R.drawable.selector_community_colorful,
				R.drawable.selector_community_star_bright,
				R.drawable.selector_community_gen_mobilization,
				R.drawable.img_xxdlb };

		/** 区域名称 */
		String name[] = {
				getResources().getString(R.string.title_sbbs_council), getResources().getString(R.string.title_sbbs_avenue_of_stars),
				getResources().getString(R.string.title_sbbs_wonderful_world), getResources().getString(R.string.title_sbbs_star_shine),
				getResources().getString(R.string.title_sbbs_whole_family), getResources().getString(R.string.title_sbbs_gift_exchange) };

		/* 将所有的图片和文字添加到ImageItem */
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// The loop length comes from icno, so name must hold at least as many entries; tile i
		// pairs icon i with label i, and i is the position the handlers switch on.
		for (int i = 0; i < icno.length; i++) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			// These keys must match the from array given to the SimpleAdapter below, or the tile
			// stays blank.
			map.put("ItemImage", icno[i]);
			map.put("ItemText", name[i]);
			lstImageItem.add(map);

		}

		// SimpleAdapter binds each map's ItemImage value to R.id.ItemImage and ItemText to
		// R.id.ItemText in happy_read_item, in array order.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,// 数据源
				R.layout.happy_read_item,// 显示布局
				new String[] { "ItemImage", "ItemText" },
				// 必须和显示布局control一一对应
				new int[] { R.id.ItemImage, R.id.ItemText });
		/* 添加并且显示 */
		gv.setAdapter(saImageItems);

	}

	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reuses the intent that launched this screen, so its extras travel to the target; extras
		// put in one case stay on this same object for later taps.
		Intent i = getIntent();
		switch (position) {
		case 0:// 星星委员会

			// Position 0 is the first tile; the gate key is the target class's simple name.
			if (ModuleOpenUtils.isOpenModule(this.mContext,
					StarBBSActivity.class.getSimpleName(),
					StarStarWeiYuanHui.class.getSimpleName())) {
				i.setClass(StarBBSActivity.this, StarStarWeiYuanHui.class);
				startActivity(i);
			}

			break;
		case 1:// 大开天窗

			if (ModuleOpenUtils.isOpenModule(this.mContext,
					StarBBSActivity.class.getSimpleName(),
					OpenwindowActivity.class.getSimpleName())) {
				i.setClass(StarBBSActivity.this, OpenwindowActivity.class);
				startActivity(i);
			}

			break;
		case 2:// 五彩缤纷
			// Tiles 2 and 5 both open WebViewActivity, so they are gated by a FuncConstants name
			// and told apart only by the code extra.
			if (ModuleOpenUtils.isOpenModule(this.mContext,
					StarBBSActivity.class.getSimpleName(),
					FuncConstants.WCBF.name())) {
				// WebViewActivity reads isCreate, title and code; getBundle builds the same three
				// keys for the shortcut path.
				i.putExtra("isCreate", false);
				i.putExtra("title", "五彩缤纷");
				i.putExtra("code", "XXDD_XXSQ_WCBF");
				i.setClass(StarBBSActivity.this, WebViewActivity.class);
				startActivity(i);
			}
			break;
		case 3:// 星光熠熠

			if (ModuleOpenUtils.isOpenModule(this.mContext,
					StarBBSActivity.class.getSimpleName(),
					HonorfamilyActivity.class.getSimpleName())) {
				i.setClass(StarBBSActivity.this, HonorfamilyActivity.class);
				startActivity(i);
			}
			break;
		case 4:

			if (ModuleOpenUtils.isOpenModule(this.mContext,
					StarBBSActivity.class.getSimpleName(),
					FamilystoryActivity.class.getSimpleName())) {
				i.setClass(StarBBSActivity.this, FamilystoryActivity.class);
				startActivity(i);
			}
			break;
		case 5:// 星星大礼包
			if (ModuleOpenUtils.isOpenModule(this.mContext,
					StarBBSActivity.class.getSimpleName(),
					FuncConstants.XXDLB.name())) {
				i.putExtra("isCreate", false);
				i.putExtra("title", "星星大礼包");
				i.putExtra("code", "XXDD_XXSQ_XXDLB");
				i.setClass(StarBBSActivity.this, WebViewActivity.class);
				startActivity(i);
			}
			break;
		default:
			break;
		}


	}
	
	/**
	 * Long-press positions use the same indexes as itemClick, but the shortcuts use their own
	 * icons.
	 */
	@OnItemLongClick(R.id.GridView01) 
	public void itemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
		case 0:
			// The localized label is both the shortcut name and the existence check, so a second
			// long press on an entry creates no duplicate.
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(
						R.string.title_sbbs_council))){
				ShortCutUtils.createShortcut(mContext,
						getResources().getString(R.string.title_sbbs_council),
						StarStarWeiYuanHui.class,
						R.drawable.img_xxwuh);
			}
			break;
		case 1:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sbbs_avenue_of_stars))){
			ShortCutUtils.createShortcut(mContext,
					getResources().getString(R.string.title_sbbs_avenue_of_stars),
					OpenwindowActivity.class,
					R.drawable.img_dktc);
			}
			break;
		case 2:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sbbs_wonderful_world))){
			// Because the shortcut starts WebViewActivity directly, it needs the same extras a tap
			// would add; getBundle supplies them.
			ShortCutUtils.createShortcut(mContext,
					getResources().getString(R.string.title_sbbs_wonderful_world),
					WebViewActivity.class,
					R.drawable.img_whbf,getBundle(false,"XXDD_XXSQ_WCBF","五彩缤纷"));
			}
			break;
		case 3:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sbbs_star_shine))){
			ShortCutUtils.createShortcut(mContext,
					getResources().getString(R.string.title_sbbs_star_shine),
					HonorfamilyActivity.class,
					R.drawable.img_qhzdy);
			}
			break;
		case 4:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sbbs_whole_family))){
			ShortCutUtils.createShortcut(mContext,
					getResources().getString(R.string.title_sbbs_whole_family),
					FamilystoryActivity.class,
					R.drawable.img_jfjg);
			}
			break;
		case 5:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(
					R.string.title_sbbs_gift_exchange))){
			ShortCutUtils.createShortcut(mContext,
					getResources().getString(R.string.title_sbbs_gift_exchange),
					WebViewActivity.class,
					R.drawable.img_xxdlb,
					getBundle(false,"XXDD_XXSQ_XXDLB","星星大礼包")
					);
			}
			break;
		default:
			break;
		}
		
	}
	/**
	 * 生成传递参数
	 */
	public Bundle getBundle(boolean isCreate, String code, String title) {
		// Keys match those put on the intent in itemClick; for example, getBundle(false,
		// "XXDD_XXSQ_WCBF", "五彩缤纷") reproduces tile 2's extras.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isCreate", isCreate);
		bundle.putString("title", title);
		bundle.putString("code", code);
		return bundle;
		
	}
}
