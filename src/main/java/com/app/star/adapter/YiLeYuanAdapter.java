/*
 * Backs a list or grid of YiLeYuanModel entries, each shown as an image with its name from
 * adapter_yileyuan_item. setYiLeYuanDetas swaps in the data. getView reuses rows through a
 * ViewHold tag and takes the image from a resource id when one is set, otherwise loading the
 * getImg value through BitmapUtils.
 */
package com.app.star.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.YiLeYuanModel;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class YiLeYuanAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list, so getCount returns 0 before any data is set.
	 */
	List<YiLeYuanModel> yiLeYuanDetas = new ArrayList<YiLeYuanModel>();
	Context context;
	BitmapUtils bitmapUtils;

	public YiLeYuanAdapter(Context context) {
		super();
		this.context = context;
		this.bitmapUtils = new BitmapUtils(context); // 初始化BitmapUtils
	}

	/**
	 * Replaces the list reference only and does not refresh the view; callers refresh it
	 * themselves, e.g. with notifyDataSetChanged.
	 */
	public void setYiLeYuanDetas(List<YiLeYuanModel> yiLeYuanDetas) {
		this.yiLeYuanDetas = yiLeYuanDetas;
	}

	@Override
	public int getCount() {
		return yiLeYuanDetas.size();
	}

	@Override
	public Object getItem(int position) {
		return yiLeYuanDetas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View contView, ViewGroup parent) {
		ViewHold viewHold=null;
		if (contView == null) {
			contView = LayoutInflater.from(context).inflate(
					R.layout.adapter_yileyuan_item, null);
			viewHold = new ViewHold();
			viewHold.imgView = (ImageView) contView.findViewById(R.id.ItemImage);
			viewHold.title = (TextView) contView.findViewById(R.id.ItemText);
			contView.setTag(viewHold);
		}else{
			viewHold=(ViewHold)contView.getTag();
		}
		Log.e("-->", position+"--->"+yiLeYuanDetas.get(position).getImg());
		// A non-zero resource id wins: the drawable a recycled row may hold is cleared and the
		// resource becomes the background. Otherwise the old background is reset to 0 and the
		// image from getImg is loaded through BitmapUtils.
		if (yiLeYuanDetas.get(position).getImgRes()!=0) {
			viewHold.imgView.setImageDrawable(null);
			viewHold.imgView.setBackgroundResource(yiLeYuanDetas.get(position).getImgRes());
		}else{
			viewHold.imgView.setBackgroundResource(0);
			bitmapUtils.display(viewHold.imgView, yiLeYuanDetas.get(position).getImg());
		}
		viewHold.title.setText(yiLeYuanDetas.get(position).getName());

		return contView;
	}
	class ViewHold{
		ImageView imgView;
		TextView title;
	}

}
