/*
 * Shows a three-column grid of three comment categories (midday, night, homework) and sends each
 * tap to a screen chosen by grid position and, for the first two cells, by the current user's role
 * code. onCreate inflates the shared good-learning layout, runs xUtils view injection, then calls
 * initView, which loads the user into mCurrentUser and builds the adapter. itemClick reads that
 * field on every tap, so injection and initView have to finish before any tap arrives.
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
import com.app.star.good_result.MiddayCourseCommentNewListActivity;
import com.app.star.good_result.NightCourseCommentNewListActivity;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 点评,优课点评,午课评语,晚课评语,业评语
 */
public class TeacherCommentNew2Activity extends BaseActivity {
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.tv_more)
	private TextView tv_more;	
	
	@ViewInject(R.id.gv_gl)
	private GridView gv_gl;
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;	
	@ViewInject(R.id.common_root)
	private RelativeLayout common_root;
	private static final String TAG = TeacherCommentNew2Activity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning);
		ViewUtils.inject(this);
		initView();
	}
	/**
	 * Current user, loaded once in initView; itemClick reads its role code for every tap on the
	 * first two cells.
	 */
	User  mCurrentUser;
	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.title_comment_star));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
		mCurrentUser = DataUtils.getUser(this);
		
		// Three columns, so the three cells built below fill exactly one row.
		gv_gl.setNumColumns(3);// 设置每行列数
		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// 午课评语明细
		HashMap<String, Object> map = new HashMap<String, Object>();
		// The order in which the maps are added sets the positions that itemClick switches on: 0
		// is midday, 1 is night, 2 is homework. Inserting a cell shifts those cases.
		map.put("ItemImage", R.drawable.icon_based_on_practice_dis);
		map.put("ItemText", getResources()
				.getString(R.string.title_comment_midday));
		lstImageItem.add(map);
		// 晚课评语明细
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.icon_based_on_practice_dis);
		map1.put("ItemText", getResources()
				.getString(R.string.title_comment_night));
		lstImageItem.add(map1);
		
		HashMap<String, Object> map3 = new HashMap<String, Object>();
		map3.put("ItemImage", R.drawable.icon_based_chinese_practice_dis);
		map3.put("ItemText", getResources()
				.getString(R.string.title_comment_homework));// 业评语
		lstImageItem.add(map3);

		// SimpleAdapter binds each map's "ItemImage" resource id and "ItemText" string to the
		// views in item_datum, pairing keys with view ids by array index.
		SimpleAdapter saImageItems = new SimpleAdapter(mContext, lstImageItem,// 数据源
				R.layout.item_datum,// 显示布局
				new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });
		gv_gl.setAdapter(saImageItems);
	}

	/**
	 * tv_more is hidden in initView and has no case here, so only the back button does anything.
	 */
	@OnClick({ R.id.btn_left, R.id.tv_more })
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}
	
	
	@OnItemClick(R.id.gv_gl)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position follows the order in which lstImageItem was filled in initView.
		switch (position) {
		case 0:// 午课评语
			// Role codes "3" and "4" open the midday comment list; "2", "11" and "5" go through
			// NavigationUtils with an empty TrainLesson; any other code makes the tap do nothing.
			if (mCurrentUser.getRolecode().equals("3") ||mCurrentUser.getRolecode().equals("4")) {
				Intent intent = new Intent(mContext,
						MiddayCourseCommentNewListActivity.class);
				startActivity(intent);
			}else if (mCurrentUser.getRolecode().equals("2") ||  mCurrentUser.getRolecode().equals("11")  ||  mCurrentUser.getRolecode().equals("5")) {
				TrainLesson trainLesson= new TrainLesson();
				NavigationUtils.toMiddayCourseCommentUI(mContext, trainLesson);
			}
		
			break;
		case 1:// 晚课评语
			// Same role split as position 0, but the targets are the night comment list and the
			// night comment screen.
			if (mCurrentUser.getRolecode().equals("3")  ||mCurrentUser.getRolecode().equals("4")) {
				Intent intent = new Intent(mContext,
						NightCourseCommentNewListActivity.class);
				startActivity(intent);
			}else if (mCurrentUser.getRolecode().equals("2") ||mCurrentUser.getRolecode().equals("11")  ||   mCurrentUser.getRolecode().equals("5")) {
				TrainLesson trainLesson= new TrainLesson();
				NavigationUtils.toNightCourseCommentUI(mContext, trainLesson);
			
			}
			
			break;
		case 2:// 业评语
			Log.i(TAG, "======>>>click 业评语");
			Intent intent = new Intent(mContext, LookRemarkActivity.class);
			// The school entry of TeacherCommentNewActivity opens LookRemarkActivity with no
			// extras; this entry adds mIsNewHomework set to true.
			intent.putExtra("mIsNewHomework", true);
			startActivity(intent);
			break;
		}
	}
	
	
}
