/*
 * Shows six images in a three-column grid backed by a SimpleAdapter. Tapping one opens
 * WebViewActivity with a title and content code chosen by grid position. onCreate also reports one
 * click for the MRMJ function under the current user's id. The order of the maps built in
 * setAdater is what links each grid position to a case in itemClick.
 */
package com.app.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class MrmjActivity extends BaseActivity {
	/**
	 * These fields are filled by ViewUtils.inject from their annotations and stay null until that
	 * call.
	 */
	@ViewInject(R.id.GridView01)
	private GridView gv;
	@ViewInject(R.id.retrun)
	Button starbbs_order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mrmj);
		ViewUtils.inject(this);// 很重要，必须有这句代码，否则无法实例化
		gv.setNumColumns(3);// 每行三个图片
		gv.setGravity(Gravity.TOP);// 设置gridview的gravity属性
		
		// This call overrides the TOP gravity set just above, so only LEFT takes effect.
		gv.setGravity(Gravity.LEFT);// 靠左显示
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();// 准备一个list用来存放将要找到的pic

		// setAdater fills the empty list and attaches the adapter to the grid.
		setAdater(lstImageItem);

		User user=DataUtils.getUser(this);
		UserModel userModel=new UserModel(this);
		// Records one use of this function for the current user each time the activity is created.
		userModel.countClicks(user.getUid(), FuncConstants.MRMJ.getType());
	}

	/**
	 * Appends six maps, one per image, each with empty text. Their order fixes grid positions 0 to
	 * 5, which itemClick depends on.
	 */
	private void setAdater(
			ArrayList<HashMap<String, Object>> lstImageItem) {
		// 首先需要一个HashMap，因为是放在simpleAdapter里面
		HashMap<String, Object> map = new HashMap<String, Object>();
		// 添加图片
		map.put("ItemImage", R.drawable.antusheng_default);// 添加图像资源的ID
		map.put("ItemText", "");// 设置文本
		lstImageItem.add(map);// 将该HashMap放入list中

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.bingxin_default);
		map.put("ItemText", "");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.jimi_default);
		map.put("ItemText", "");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.laoshe_default);
		map.put("ItemText", "");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.luxun_default);
		map.put("ItemText", "");
		lstImageItem.add(map);

		map = new HashMap<String, Object>();
		map.put("ItemImage", R.drawable.zhengyanjie);
		map.put("ItemText", "");
		lstImageItem.add(map);

		// Binds each key of the from-array to the view id at the same index in the to-array: the
		// image resource goes to ItemImage and the text goes to ItemText.
		SimpleAdapter saImageItems = new SimpleAdapter(this,
				lstImageItem,// 数据来源
				R.layout.happy_read_item,// item的XML实现

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImage", "ItemText" },

				// ImageItem的XML文件里面的ImageView和TextView ID
				new int[] { R.id.ItemImage, R.id.ItemText });
		gv.setAdapter(saImageItems);
	}

	/**
	 * Bound by xUtils to the view with id retrun during ViewUtils.inject, and finishes the
	 * activity.
	 */
	@OnClick(R.id.retrun)
	public void btnClick(View v) {
		finish();
	}

	/**
	 * 
	 * @param parent
	 *            gridView
	 * @param view
	 *            image对象图片
	 * @param position
	 *            所在行位置
	 * @param id
	 *            行号 ，从0开始
	 */
	@OnItemClick(R.id.GridView01)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i = new Intent();
		// Every handled case sends isCreate true plus its own title and code to WebViewActivity.
		// Any position without a case starts nothing.
		switch (position) {
		case 0:
			i.putExtra("isCreate", true);
			i.putExtra("title", "安徒生");
			i.putExtra("code", "XXDD_QDLY_MRMJ_ATS");
			i.setClass(MrmjActivity.this, WebViewActivity.class);
			MrmjActivity.this.startActivity(i);
			break;
		case 1:
			i.putExtra("isCreate", true);
			i.putExtra("title", "冰心");
			i.putExtra("code", "XXDD_QDLY_MRMJ_BX");
			i.setClass(MrmjActivity.this, WebViewActivity.class);
			MrmjActivity.this.startActivity(i);
			break;
		case 2:
			i.putExtra("isCreate", true);
			i.putExtra("title", "几米");
			i.putExtra("code", "XXDD_QDLY_MRMJ_JM");
			i.setClass(MrmjActivity.this, WebViewActivity.class);
			MrmjActivity.this.startActivity(i);
			break;
		case 3:
			i.putExtra("isCreate", true);
			i.putExtra("title", "老舍");
			i.putExtra("code", "XXDD_QDLY_MRMJ_LS");
			i.setClass(MrmjActivity.this, WebViewActivity.class);
			MrmjActivity.this.startActivity(i);
			break;
		case 4:
			i.putExtra("isCreate", true);
			i.putExtra("title", "鲁迅");
			i.putExtra("code", "XXDD_QDLY_MRMJ_LX");
			i.setClass(MrmjActivity.this, WebViewActivity.class);
			MrmjActivity.this.startActivity(i);
			break;
		case 5:
			 i.putExtra("isCreate", true);
			  i.putExtra("title", "郑渊洁");
			  i.putExtra("code", "XXDD_QDLY_MRMJ_ZYJ");
			  i.setClass(MrmjActivity.this, WebViewActivity.class);
			  MrmjActivity.this.startActivity(i);
			break;
		case 6:
			 i.putExtra("isCreate", true);
			  i.putExtra("title", "李阳");
			  i.putExtra("code", "XXDD_QDLY_MRMJ_LY");
			  i.setClass(MrmjActivity.this, WebViewActivity.class);
			  MrmjActivity.this.startActivity(i);
			break;
		}
	}

	/**
	 * An adapter over the same six drawables in the same order as setAdater. getItem and getItemId
	 * both return the position itself, not the resource id.
	 */
	class MyAdapter extends BaseAdapter {
		private Integer[] imgs = { R.drawable.antusheng_default,
				R.drawable.bingxin_default, R.drawable.jimi_default,
				R.drawable.laoshe_default, R.drawable.luxun_default,
				R.drawable.zhengyanjie };
		Context context;

		MyAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return imgs.length;
		}

		@Override
		public Object getItem(int item) {
			return item;
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ImageView imageView;
			// Size, scaling and padding are set only when the view is first created; a recycled
			// view keeps them.
			if (convertView == null) {
				imageView = new ImageView(context);
				// The cell size is in pixels, 274 wide by 221 high.
				imageView.setLayoutParams(new GridView.LayoutParams(274, 221));
				imageView.setAdjustViewBounds(false);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(8, 8, 8, 8);
			} else {
				imageView = (ImageView) convertView;

			}
			// The image is set on every bind, because a recycled view may still show another
			// position's picture.
			imageView.setImageResource(imgs[position]);
			return imageView;
		}

	}

}
