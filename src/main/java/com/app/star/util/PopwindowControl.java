/*
 * Shows a fixed-size popup list of strings over a DayThankforyouActivity and writes the chosen
 * entry back into that activity. The constructor casts the context, then init inflates the list
 * and builds the PopupWindow, then initData attaches the click listener. That order matters
 * because the adapter is built from mContext and the listener needs mListView. Callers get the
 * window through getPopupWindow to show it.
 */
package com.app.star.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.ui.DayThankforyouActivity;

import java.util.List;

public class PopwindowControl
{

	private LayoutInflater mInflater;

	private ListView mListView;

	PopupWindow mPopupWindow;

	private View rootView;

	DayThankforyouActivity mContext;

	public PopwindowControl(Context context, List<String> data)
	{
		// A context that is not a DayThankforyouActivity throws ClassCastException here. It must
		// be set before init, because the adapter is built from it.
		mContext = (DayThankforyouActivity) context;
		init(context, data);
		initData();
	}

	private void initData()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				String item = (String) parent.getItemAtPosition(position);
				TextView btn = (TextView) mContext.findViewById(R.id.geyn_number);
				btn.setText(item);
				// A blank entry counts as zero flowers; any other entry is parsed as an integer,
				// so "5" gives setFlowers(5) and a non-numeric entry throws NumberFormatException.
				if (StringUtils.isBlank(item))
				{
					mContext.setFlowers(0);
				} else
				{
					mContext.setFlowers(Integer.valueOf(item));
				}
				mPopupWindow.dismiss();
			}
		});
	}

	public void init(Context context, List<String> data)
	{
		mInflater = LayoutInflater.from(context);
		rootView = mInflater.inflate(R.layout.view_popwindow, null);
		mListView = (ListView) rootView.findViewById(R.id.category_listview);
		mListView.setAdapter(new PopwindowAdapter(mContext, data));
		rootView.setBackgroundResource(R.drawable.emoticon_big_tips_down);
		// Width and height are fixed at 200 by 300 pixels, so a long list scrolls inside the
		// popup.
		mPopupWindow = new PopupWindow(rootView, 200, 300);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		// An empty background drawable lets outside touches and Back dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
	}

	public PopupWindow getPopupWindow()
	{
		return mPopupWindow;
	}

	class PopwindowAdapter extends ArrayAdapter<String>
	{

		public PopwindowAdapter(Context context, List<String> data)
		{
			super(context, R.layout.popwindow_item, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			String item = getItem(position);
			HodlerView mHodlerView;
			if (convertView == null)
			{
				mHodlerView = new HodlerView();
				// Uses the outer class inflater; the holder tag lets recycled rows skip
				// findViewById.
				convertView = mInflater.inflate(R.layout.popwindow_item, null);
				mHodlerView.mTextView = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(mHodlerView);
			} else
			{
				mHodlerView = (HodlerView) convertView.getTag();
			}
			mHodlerView.mTextView.setText(item);
			return convertView;
		}

		private class HodlerView
		{

			TextView mTextView;
		}

	}

}
