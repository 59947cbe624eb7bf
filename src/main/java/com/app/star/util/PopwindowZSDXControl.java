/*
 * Shows a popup list of users by nickname over a DayThankforyouActivity and reports the chosen one
 * back to it. The constructor casts the context, init builds the list, adapter and PopupWindow,
 * and initData attaches the click listener. They run in that order because the adapter uses
 * mContext and the listener needs mListView. The window is fetched through getPopupWindow for
 * showing.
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
import com.app.star.pojo.User;
import com.app.star.ui.DayThankforyouActivity;

import java.util.List;

public class PopwindowZSDXControl
{

	private LayoutInflater mInflater;

	private ListView mListView;

	PopupWindow mPopupWindow;

	View rootView;

	DayThankforyouActivity mContext;

	public PopwindowZSDXControl(Context context, List<User> data)
	{
		// A context of any other type throws ClassCastException.
		mContext = (DayThankforyouActivity) context;
		init(context, data);
		initData();
	}

	public void init(Context context, List<User> data)
	{
		mInflater = LayoutInflater.from(context);
		rootView = mInflater.inflate(R.layout.view_popwindow, null);
		mListView = (ListView) rootView.findViewById(R.id.category_listview);
		mListView.setAdapter(new PopwindowAdapter(mContext, data));
		rootView.setBackgroundResource(R.drawable.emotionstore_thmbbg);
		// Width is fixed at 200 pixels while the height wraps to fit the rows.
		mPopupWindow = new PopupWindow(rootView, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		// An empty background drawable lets outside touches and Back dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.update();
	}

	private void initData()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				User user = (User) parent.getItemAtPosition(position);
				TextView btn = (TextView) mContext.findViewById(R.id.geyn_name);
				btn.setText(user.getNickName());
				// The activity receives the list position, not a user id, so it must index the
				// same list passed here; picking the third row sends 2.
				mContext.setIndex(position);
				mContext.setNickname(user.getNickName());
				mPopupWindow.dismiss();
			}
		});
	}

	public PopupWindow getPopupWindow()
	{
		return mPopupWindow;
	}

	class PopwindowAdapter extends ArrayAdapter<User>
	{

		public PopwindowAdapter(Context context, List<User> data)
		{
			super(context, R.layout.popwindow_item, data);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			User user = getItem(position);
			HodlerView mHodlerView;
			if (convertView == null)
			{
				mHodlerView = new HodlerView();
				// Rows reuse the outer inflater, and the HodlerView tag caches the TextView so
				// recycled rows skip findViewById.
				convertView = mInflater.inflate(R.layout.popwindow_item, null);
				mHodlerView.mTextView = (TextView) convertView.findViewById(R.id.textview);
				convertView.setTag(mHodlerView);
			} else
			{
				mHodlerView = (HodlerView) convertView.getTag();
			}
			// Each row shows only the nickname.
			mHodlerView.mTextView.setText(user.getNickName());
			return convertView;
		}

		private class HodlerView
		{

			TextView mTextView;
		}

	}

}
