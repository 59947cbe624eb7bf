/*
 * Top-level comment menu, shown as a two-column grid. It has a school-comment cell, a comment cell
 * and, only for users whose role code is "2", a class-record cell. initView builds the cells from
 * DataUtils.getUser. itemClick sends position 0 to LookRemarkActivity, 1 to
 * TeacherCommentNew2Activity and 2 to the class record list through NavigationUtils. Position 2
 * can only be tapped when the third cell was added.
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
 * 点评
 */
public class TeacherCommentNewActivity extends BaseActivity {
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
	private static final String TAG = TeacherCommentNewActivity.class
			.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning);
		ViewUtils.inject(this);
		initView();
	}
	User  mCurrentUser;
	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.title_teacher_comment));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.INVISIBLE);
		}
		// mCurrentUser is set here, but itemClick never reads it; the role check below fetches the
		// user again.
		mCurrentUser = DataUtils.getUser(this);
		
		// Two columns: with the optional third cell, the grid wraps into a second row.
		gv_gl.setNumColumns(2);// 设置每行列数
		// 生成动态数组，加入数据
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// 学校
		HashMap<String, Object> map0 = new HashMap<String, Object>();
		map0.put("ItemImage", R.drawable.icon_to_sign_up_dis);
		map0.put("ItemText", getResources()
				.getString(R.string.title_school_comment));
		lstImageItem.add(map0);
		// 点评
		HashMap<String, Object> map1 = new HashMap<String, Object>();
		map1.put("ItemImage", R.drawable.icon_tutoring_dis);
		map1.put("ItemText", getResources()
				.getString(R.string.title_comment_star));
		lstImageItem.add(map1);
	
		// 课程记录
		User user = DataUtils.getUser(this);
		// The third cell exists only for a non-null user with role code "2", so case 2 in
		// itemClick is reachable only for such users.
		if (user != null && user.getRolecode().equals("2")) {
			HashMap<String, Object> map3 = new HashMap<String, Object>();
			map3.put("ItemImage", R.drawable.icon_tutoring_dis);
			map3.put("ItemText", getResources()
					.getString(R.string.title_class_record));// 课程记录
			lstImageItem.add(map3);
		}

		SimpleAdapter saImageItems = new SimpleAdapter(mContext, lstImageItem,// 数据源
				R.layout.item_datum,// 显示布局
				new String[] { "ItemImage", "ItemText" },
				new int[] { R.id.ItemImage, R.id.ItemText });

		gv_gl.setAdapter(saImageItems);

	}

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
		// Positions match the insertion order in initView: 0 school, 1 comment, 2 class record.
		switch (position) {
		case 0:// 学校
			Log.i(TAG, "======>>>click 优学会报名");
			// Opened without extras; TeacherCommentNew2Activity opens the same class with
			// mIsNewHomework set to true.
			Intent intent = new Intent(mContext, LookRemarkActivity.class);
			startActivity(intent);

			break;
		case 1:// 点评
			Log.i(TAG, "======>>>click 优学会辅导");
			intent = new Intent(mContext, TeacherCommentNew2Activity.class);
			startActivity(intent);
			break;
		case 2:// 课程记录列表
			Log.i(TAG, "======>>>click 课程记录列表");
			NavigationUtils.toClassRecordListUI(mContext);
		
			break;
		}
	}
	
	
}
