package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.star.R;

import java.util.List;

/**
 * Base of the weekly-test lists (teachers, schools): each cell shows a title and the three subject
 * buttons 语文, 数学, 英语, tagged "1", "2" and "3". A subclass fills the title (and may hide
 * buttons) in setViewVaule and handles a button in onViewClick, where the button's tag is the
 * subject id.
 */
public abstract class CatenaAdapter<T> extends ArrayAdapter<T> {

	public CatenaAdapter(Context context, List<T> objects) {
		super(context, R.layout.catena_item, objects);
	}

	public CatenaAdapter(Context context) {
		super(context, R.layout.catena_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HodlerView holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.catena_item, parent, false);
			holder = new HodlerView();
			holder.mTitleTextView = (TextView) convertView.findViewById(R.id.catena_title);
			holder.mLanguageButton = convertView.findViewById(R.id.catena_language);
			holder.mMathButton = convertView.findViewById(R.id.catena_math);
			holder.mEnglishButton = convertView.findViewById(R.id.catena_english);
			holder.mLanguageButton.setTag("1");
			holder.mMathButton.setTag("2");
			holder.mEnglishButton.setTag("3");
			convertView.setTag(holder);
		} else {
			holder = (HodlerView) convertView.getTag();
		}
		final T item = getItem(position);
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onViewClick(item, v);
			}
		};
		for (View button : new View[] { holder.mLanguageButton, holder.mMathButton, holder.mEnglishButton }) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(listener);
		}
		setViewVaule(holder, item);
		return convertView;
	}

	protected abstract void setViewVaule(HodlerView mHodlerView, T t);

	public abstract void onViewClick(T t, View v);

	public class HodlerView {
		public TextView mTitleTextView;
		public View mLanguageButton;
		public View mMathButton;
		public View mEnglishButton;
	}
}
