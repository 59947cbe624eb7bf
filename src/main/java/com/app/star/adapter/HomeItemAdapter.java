/*
 * Fills a grid with home menu cells, each showing an icon and title taken from a HomeItem. Only
 * the cell at position 1 can show a hint badge; when its hint is non-empty, tapping the badge
 * opens WebViewActivity with a fixed code and the item's topicid and paperId. Every other cell
 * hides the badge and drops its click listener, so recycled views carry no stale action. A helper
 * builds a looping fade-and-shift animation for a view.
 */
package com.app.star.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.ui.WebViewActivity;

import java.util.List;

public class HomeItemAdapter extends BaseAdapter {
	
	private Activity mActivity;

	/**
	 * Held as given; getCount and getItem read it directly.
	 */
	private List<HomeItem> itemList;

	public HomeItemAdapter(Activity activity, List<HomeItem> itemList) {
		this.mActivity = activity;
		this.itemList = itemList;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public HomeItem getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates gridview_item once per cell view and caches its five views in the holder stored
		// in the tag.
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.gridview_item, null);
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_float_win = (TextView) convertView
					.findViewById(R.id.tv_float_win);
			holder.tv_float_win_right = (TextView) convertView
					.findViewById(R.id.tv_float_win_right);
			holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// 初始化item内容
		final HomeItem item = itemList.get(position);// 获取每一条的item
		// itemImageRes must be a valid drawable id, otherwise getDrawable throws
		// Resources.NotFoundException.
		holder.iv_icon.setImageDrawable(mActivity.getResources().getDrawable(item.itemImageRes));
		holder.tv_title.setText(item.itemText);
		
		// Only the second cell carries the hint badge; other positions hide
		// tv_float_win_right.
		if (position == 1) {
			// A null or empty hint hides the badge with INVISIBLE, which keeps its space in the
			// layout, unlike GONE.
			if (item.itemHint != null && !item.itemHint.equals("")) {
				holder.tv_float_win_right.setVisibility(View.VISIBLE);
				holder.tv_float_win_right.setText(item.itemHint);
				holder.tv_float_win_right.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, WebViewActivity.class);
						// The code extra is fixed; topicid and paperId are read from the captured
						// item when the badge is tapped.
						intent.putExtra("code", "XXDD_NEW_ACTIVITY");

						intent.putExtra("topicid", item.topicid);

						intent.putExtra("paperId", item.paperId);

						mActivity.startActivity(intent);

					}
				});
			} else {
				holder.tv_float_win_right.setVisibility(View.INVISIBLE);
			}

		} else {
			holder.tv_float_win_right.setVisibility(View.INVISIBLE);
			holder.tv_float_win_right.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * Fades alpha from 0.6 to 1 and shifts the view 10 pixels right, each over 500 ms; a repeat
	 * count of -1 loops forever and repeat mode 2 reverses each pass, so the view pulses back and
	 * forth. A null view returns at once.
	 */
	@SuppressWarnings("unused")
	private void setViewAnimation(View v) {
		if (v == null)
			return;
		AlphaAnimation localAlphaAnimation1 = new AlphaAnimation(0.6F, 1.0F);
		localAlphaAnimation1.setDuration(500L);
		localAlphaAnimation1.setRepeatCount(-1);
		localAlphaAnimation1.setRepeatMode(2);

		TranslateAnimation ta = new TranslateAnimation(0, 10.0F, 0, 0);
		ta.setDuration(500);
		ta.setRepeatCount(-1);
		ta.setRepeatMode(2);

		// Passing false lets each child animation keep its own AccelerateInterpolator instead of a
		// shared one.
		AnimationSet setAnim = new AnimationSet(false);
		localAlphaAnimation1.setInterpolator(new AccelerateInterpolator());
		ta.setInterpolator(new AccelerateInterpolator());

		setAnim.addAnimation(localAlphaAnimation1);
		setAnim.addAnimation(ta);
		setAnim.setDuration(500);
		setAnim.setRepeatMode(2);
		v.startAnimation(setAnim);

	}

	static class ViewHolder {
		/** item图标 */
		public ImageView iv_icon;

		/** item提示文字 */
		public TextView tv_hint;

		public TextView tv_float_win;
		public TextView tv_float_win_right;
		
		/** item标题文字 */
		public TextView tv_title;
	}

	/**
	 * 默认的item的实体
	 */
	public static class HomeItem {
		/**
		 * Public, mutable fields; paperId and topicid stay 0 unless set after construction.
		 */
		public int itemImageRes;
		public String itemText;
		public String itemHint;
		public String itemHuoDongTextLeft;
		public String itemHuoDongTextRight;

		public int paperId;
		public int topicid;

		public HomeItem(int itemImageRes, String itemText, String itemHint) {
			this.itemImageRes = itemImageRes;
			this.itemText = itemText;
			this.itemHint = itemHint;
		}

	}
}
