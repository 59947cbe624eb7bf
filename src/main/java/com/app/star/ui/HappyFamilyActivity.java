/*
 * Shows a four-column grid of seven family features, each an image selector and a title, bound by
 * SimpleAdapter to happy_read_item. Tapping an entry asks ModuleOpenUtils whether the feature is
 * open under this screen's name and, if so, starts the matching activity using the intent that
 * launched this screen. Long-pressing an entry creates a home-screen shortcut unless one with the
 * same title already exists. The order of the list, the click switch and the long-click switch
 * must match, because all three are keyed by position alone. Entries 4 and 5 open the same
 * URLForAppionActivity and differ only in the ACTIVITYSUPPORT extra, which getBundle also supplies
 * to their shortcuts.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

/**
 * 幸福亲子中界面
 */
public class HappyFamilyActivity extends MyBaseFragmentActivity{

	/**
	 * Used as the tag and prefix of the long-click log line.
	 */
	public static final String TAG = HappyFamilyActivity.class.getSimpleName();



	/**
	 * Filled in by ViewUtils.inject in onCreate and null before it.
	 */
	@ViewInject(R.id.GridView01)
	private GridView gv;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xfyj);

		// 注入控件
		ViewUtils.inject(this);

		// Must follow the injection, since initView uses gv at once.
		initView();

	}

	private void initView() {
		gv.setNumColumns(4);//设置四列
		
		// Each map holds a drawable id under ItemImage and a string under ItemText; its place in
		// this list is its grid position.
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> itemRules = new HashMap<String, Object>();
		itemRules.put("ItemImage", R.drawable.selector_happy_family_rules);
		itemRules.put("ItemText", getResources().getString(R.string.title_hf_family_value));
		lstImageItem.add(itemRules);

		HashMap<String, Object> itemTime = new HashMap<String, Object>();
		itemTime.put("ItemImage", R.drawable.selector_happy_family_time);
		itemTime.put("ItemText", getResources().getString(R.string.title_hf_family_time));
		lstImageItem.add(itemTime);

		HashMap<String, Object> itemPromise = new HashMap<String, Object>();
		itemPromise.put("ItemImage", R.drawable.selector_happy_family_agreement);
		itemPromise.put("ItemText", getResources().getString(R.string.title_hf_happy_promise));
		lstImageItem.add(itemPromise);

		HashMap<String, Object> itemGratitude = new HashMap<String, Object>();
		itemGratitude.put("ItemImage", R.drawable.selector_happy_family_grateful);
		itemGratitude.put("ItemText", getResources().getString(R.string.title_hf_gratitude));
		lstImageItem.add(itemGratitude);

		HashMap<String, Object> itemCapsule = new HashMap<String, Object>();
		itemCapsule.put("ItemImage", R.drawable.selector_happy_family_capsule);
		itemCapsule.put("ItemText", getResources().getString(R.string.title_hf_push_message));
		lstImageItem.add(itemCapsule);

		HashMap<String, Object> itemNotice = new HashMap<String, Object>();
		itemNotice.put("ItemImage", R.drawable.selector_happy_family_announcement);
		itemNotice.put("ItemText", getResources().getString(R.string.title_hf_notice));
		lstImageItem.add(itemNotice);
		
		HashMap<String, Object> itemHonor = new HashMap<String, Object>();
		itemHonor.put("ItemImage", R.drawable.selector_happy_family_honor);
		itemHonor.put("ItemText", getResources().getString(R.string.title_hf_glorious_list));
		lstImageItem.add(itemHonor);


		// The key array and the view-id array pair up by index, so ItemImage goes to the image
		// view and ItemText to the text view.
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem,
				R.layout.happy_read_item, new String[] { "ItemImage",
						"ItemText" }, new int[] { R.id.ItemImage,
						R.id.ItemText });

		gv.setAdapter(saImageItems);

	}

	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reuses the intent that started this screen, so its extras travel to the target; setClass
		// only replaces the component.
		Intent intent = getIntent();
		switch (position) {
		case 0:
			// When isOpenModule returns false the method returns and nothing starts; each check
			// uses this screen's simple name and the target's simple name.
			if (ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(), FamilyRules.class.getSimpleName())){				
				intent.setClass(this, FamilyRules.class);	
			}else{
				return;
			}
			break;
		case 1:
			if (ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(), TimeMyCapsuleActivity.class.getSimpleName())){				
				intent.setClass(this, TimeMyCapsuleActivity.class);	
			}else{
				return;
			}
			break;
		case 2:
			if (ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(), HappyYuedingActivity.class.getSimpleName())){				
				intent.setClass(this, HappyYuedingActivity.class);	
			}else{
				return;
			}
			break;
		case 3:
			if (ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(), DayThankforyouActivity.class.getSimpleName())){				
				intent.setClass(this, DayThankforyouActivity.class);	
			}else{
				return;
			}
			break;
		case 4:
			if (ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(), URLForAppionActivity.class.getSimpleName())){				
				intent.setClass(this, URLForAppionActivity.class);	
				// The extra decides which content URLForAppionActivity shows; case 5 sets a
				// different value for the same class.
				intent.putExtra("ACTIVITYSUPPORT", "TIME_BOX_VAUEL");
			}else{
				return;
			}
			break;
		case 5:
			// Unlike the other entries, this check uses the XXGG constant's name instead of a
			// class name.
			if (ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(), FuncConstants.XXGG.name())){				
				intent.setClass(this, URLForAppionActivity.class);	
				intent.putExtra("ACTIVITYSUPPORT", "APPION_VAUEL");
			}else{
				return;
			}
			break;
		case 6:
			if (ModuleOpenUtils.isOpenModule(mContext, HappyFamilyActivity.class.getSimpleName(), HonorRollActivity.class.getSimpleName())){				
				intent.setClass(this, HonorRollActivity.class);	
			}else{
				return;
			}
			break;

		}

		startActivity(intent);
	}
	
	@OnItemLongClick(R.id.GridView01)
	public void itemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Logs the pressed position before any shortcut work.
		Log.i(TAG, TAG+" 长按======>>>>>" + position);
		switch (position) {
		case 0:
			// The shortcut check is by title only, and the shortcut icon is a plain drawable, not
			// the grid's selector.
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_hf_family_value))){
			ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_hf_family_value), FamilyRules.class,R.drawable.img_jfjg);
			}
			break;
		case 1:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_hf_family_time))){				
			ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_hf_family_time), TimeMyCapsuleActivity.class,R.drawable.xfyj_mhsg);
			}
			break;	
		case 2:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_hf_happy_promise))){				
			ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_hf_happy_promise), HappyYuedingActivity.class,R.drawable.xfyj_klyd);
			}
			break;
		case 3:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_hf_gratitude))){
			ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_hf_gratitude), DayThankforyouActivity.class,R.drawable.xfyj_geyn);
			}
			break;
		case 4:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_hf_push_message))){
			// The ACTIVITYSUPPORT value reaches the shortcut as a Bundle from getBundle, matching
			// the extra set by a tap on this entry.
			ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_hf_push_message), URLForAppionActivity.class,R.drawable.xfyj_sgbh,getBundle("TIME_BOX_VAUEL"));
			}
			break;
		case 5:	
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_hf_notice))){
			ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_hf_notice), URLForAppionActivity.class,R.drawable.xfyj_ydwz,getBundle("APPION_VAUEL"));
			}
			break;
		case 6:
			if(!ShortCutUtils.hasShortcut(mContext, getResources().getString(R.string.title_hf_glorious_list))){				
			ShortCutUtils.createShortcut(mContext, getResources().getString(R.string.title_hf_glorious_list), HonorRollActivity.class,R.drawable.xfyj_grb);
			}
			break;
		}
	}

	/**
	 * Builds a one-entry Bundle holding ACTIVITYSUPPORT, used only by the two URLForAppionActivity
	 * shortcuts.
	 */
	public Bundle getBundle(String activitysupport) {
		Bundle bundle = new Bundle();
		bundle.putString("ACTIVITYSUPPORT", activitysupport);
		return bundle;
	}

}
