/*
 * Shows a menu grid supplied by a GridViewFragment from the layout and routes taps and long
 * presses by grid position. A tap checks ModuleOpenUtils.isOpenModule for that position's module
 * key and, if the module is open, starts the target screen through opentionIntent with isCreate,
 * title and code extras. A long press on positions 0 to 3 adds a home-screen shortcut through
 * ShortCutUtils unless hasShortcut finds one with that title; web-view shortcuts get the same
 * extras from getBundle. The grid's item order, the click switch and the long-press switch must
 * use the same positions.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.fragment.GridViewFragment;
import com.app.star.util.ModuleOpenUtils;
import com.app.star.util.ShortCutUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 飞得更高
 */
public class FlyHighActivity extends MyBaseFragmentActivity {

	protected static final String TAG = FlyHighActivity.class.getSimpleName();

	@ViewInject(R.id.flyHightActivity_root_lay)
	LinearLayout flyHightActivity_root_lay;

	/**
	 * Set in onCreate from the fragment declared in the layout. Both listener methods read it, so
	 * they must run after that lookup.
	 */
	GridViewFragment gridViewFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fdgg);

		ViewUtils.inject(this);

		/**
		 * 引入GridViewFragment
		 */
		gridViewFragment = (GridViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
		// Configures the fragment for this menu before any listener is attached; GridView takes
		// the vertical spacing of 50 in pixels.
		gridViewFragment.setFeiDeGengGaoFragment();
		gridViewFragment.getGridView().setVerticalSpacing(50);
		gridViewOnItemClick();
		gridViewOnItemLongClick();

	}

	/**
	 * GridView监听 点击item
	 */
	public void gridViewOnItemClick() {

		gridViewFragment.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				itemFlyHaightClick(position);
			}
		});
	}

	/**
	 * GridView监听 长按item 创建快捷方式
	 */
	public void gridViewOnItemLongClick() {

		gridViewFragment.getGridView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				Log.i(TAG, TAG + " 长按======>>>>>" + position);
				// Only positions 0 to 3 get shortcuts. Position 4, which a tap can open, falls to
				// default, yet the press is still reported as consumed.
				switch (position) {
				case 0:
					if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_fh_activity))) {
						// The code and title here match the tap path in itemFlyHaightClick, and
						// isCreate is false in both, so the shortcut and a tap send the same
						// extras.
						ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_fh_activity),
								WebViewActivity.class, R.drawable.fdgg_xxyc,
								getBundle(false, "XXDD_FDGG_XPYC", "星星活动"));
					}
					break;

				case 1:
					if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_fh_idea))) {

						ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_fh_idea),
								WebViewActivity.class, R.drawable.fdgg_qsmx,
								getBundle(false, "XXDD_FDGG_QSMX", "奇思妙想"));
					}
					break;
				case 2:
					if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_fh_interest))) {

						// Native screens get no extras bundle, so this call uses the shorter
						// argument list.
						ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_fh_interest),
								InsteresActivity.class, R.drawable.fdgg_xqah);
					}
					break;
				case 3:
					if (!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_fh_better))) {

						ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_fh_better),
								BetterEducationActivity.class, R.drawable.icon_better_education);
					}
					break;
				default:
					break;

				}
				// The long press is reported as consumed.
				return true;
			}
		});
	}

	public void itemFlyHaightClick(int position) {
		switch (position) {
		case 0: // 星星活动

			// Each check passes this class's simple name plus a module key. Web modules use a
			// FuncConstants name; native screens use the target class's simple name.
			if (ModuleOpenUtils.isOpenModule(mContext, FlyHighActivity.class.getSimpleName(),
					FuncConstants.XXYC.name())) {
				opentionIntent(false, "XXDD_FDGG_XPYC", "星星活动", WebViewActivity.class);
			}

			break;
		case 1: // 奇思妙想
			if (ModuleOpenUtils.isOpenModule(mContext, FlyHighActivity.class.getSimpleName(),
					FuncConstants.QSMX.name())) {
				opentionIntent(false, "XXDD_FDGG_QSMX", "奇思妙想", WebViewActivity.class);
			}

			break;
		case 2: // 兴趣安排

			if (ModuleOpenUtils.isOpenModule(mContext, FlyHighActivity.class.getSimpleName(),
					InsteresActivity.class.getSimpleName())) {
				opentionIntent(true, "", "", InsteresActivity.class);
			}
			break;
		case 3: // 优学堂

			if (ModuleOpenUtils.isOpenModule(mContext, FlyHighActivity.class.getSimpleName(),
					BetterEducationActivity.class.getSimpleName())) {
				// The broadcast is sent just before the screen starts, and only when the module
				// check passes.
				sendBroadcast(new Intent().setAction("com.star.app.action.HIDE_WIDGET"));
				opentionIntent(true, "", "", BetterEducationActivity.class);
			}
			break;
		case 4:
			if (ModuleOpenUtils.isOpenModule(mContext, FlyHighActivity.class.getSimpleName(),
					FuncConstants.ZSJS.name())) {
				opentionIntent(true, "XXDD_FDGG_ZSJS", getResources().getString(R.string.title_fh_knowledge_contest),
						WebViewActivity.class);
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 跳转
	 */
	public <T> void opentionIntent(boolean isCreate, String code, String title, Class<T> clz) {
		// Reuses the intent that launched this activity instead of building a new one. Any extras
		// it arrived with travel on to the target, and the three keys set here replace earlier
		// values of the same name.
		Intent intent = getIntent();
		intent.putExtra("isCreate", isCreate);
		intent.putExtra("title", title);
		intent.putExtra("code", code);
		intent.setClass(FlyHighActivity.this, clz);
		startActivity(intent);
	}

	/**
	 * 长按 创建快捷方式 bundle
	 */
	public Bundle getBundle(boolean isCreate, String code, String title) {

		// Uses the same keys as opentionIntent, so a shortcut launch carries the same extras as a
		// tap.
		Bundle bundle = new Bundle();
		bundle.putBoolean("isCreate", isCreate);
		bundle.putString("title", title);
		bundle.putString("code", code);
		return bundle;

	}
}
