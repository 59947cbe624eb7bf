/*
 * Lists three account settings in a one-column grid and opens the matching settings screen when a
 * row is tapped. onCreate fills the grid, then records a click for the JBXX function through
 * UserModel, using the current user's id.
 */
package com.app.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.adapter.CommonAdatper;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 资料
 *
 */
public class DatumActivity extends BaseActivity {
	@ViewInject(R.id.GridView01)
	private GridView gv;

	@ViewInject(R.id.tv_back)
	private Button tv_back;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_datum);
		ViewUtils.inject(this);
		initData();
		// user is dereferenced directly, so this expects DataUtils to return a logged-in user.
		User user = DataUtils.getUser(this);
		UserModel userModel = new UserModel(this);
		userModel.countClicks(user.getUid(), FuncConstants.JBXX.getType());
	}

	@OnClick(R.id.tv_back)
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		tv_title.setText(getResources().getString(R.string.title_spirit_basic_info));

		// The order of these three entries must match the position checks in itemClick: 0 is
		// password, 1 is head picture and 2 is area info.
		List<String> dataList = new ArrayList<String>();
		dataList.add(getResources().getString(R.string.title_spirit_bi_modify_password));
		dataList.add(getResources().getString(R.string.title_spirit_bi_change_img));
		dataList.add(getResources().getString(R.string.title_spirit_bi_area_info));
		gv.setNumColumns(1);
		gv.setAdapter(new StringAdapter(this, dataList));
	}

	class StringAdapter extends CommonAdatper<String> {

		public StringAdapter(Context mContext, List<String> mDataList) {
			super(mContext, mDataList);
		}

		@Override
		public View convert(int position, View convertView, ViewGroup parent) {
			// Builds each row by inflating a new item_user_setting2 view, ignoring convertView,
			// and sets its title from the string at position.
			View view = View.inflate(getContext(), R.layout.item_user_setting2, null);
			TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
			tv_title.setText(getDataList().get(position));
			return view;
		}
	}

	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// A position above 2 leaves the intent without a class, and nothing is started.
		if (position == 0) {
			intent.setClass(this, ChangePasswordActivity.class);
			startActivity(intent);
		} else if (position == 1) {
			intent.setClass(this, ChangeHeadPicActivity.class);
			startActivity(intent);
		} else if (position == 2) {
			intent.setClass(this, AreamActivity.class);
			startActivity(intent);
		}

	}

}
