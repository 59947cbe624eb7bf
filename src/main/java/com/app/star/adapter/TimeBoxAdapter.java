/*
 * Shows TimeMachine items in a list. Each row is a time_box_item layout whose text view shows the
 * item's getContext() string, with a holder object cached on recycled rows. Construction sets
 * image-loading defaults on the BitmapUtils returned by StarApplication. onViewClick lets callers
 * attach a click that swaps an AnswerFragment for a given url into the hosting activity, which
 * must be an ActivitySupport because of the cast made at click time.
 */
package com.app.star.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.fragment.AnswerFragment;
import com.app.star.pojo.TimeMachine;
import com.app.star.ui.ActivitySupport;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class TimeBoxAdapter extends ArrayAdapter<TimeMachine> {

	private LayoutInflater mInflater;

	private BitmapUtils mBitmapUtilsl;

	public TimeBoxAdapter(Activity context, List<TimeMachine> objects) {
		super(context, R.layout.time_box_item, objects);
		mInflater = LayoutInflater.from(context);
		init(context);
	}

	public TimeBoxAdapter(Activity context) {
		super(context, R.layout.time_box_item);
		init(context);
	}

	private void init(Activity context) {
		mInflater = LayoutInflater.from(context);
		StarApplication mApplication = (StarApplication) context.getApplication();
		mBitmapUtilsl = mApplication.getBitmapUtilsl();
		mBitmapUtilsl.configDefaultLoadingImage(R.drawable.appion_def);
		mBitmapUtilsl.configDefaultLoadFailedImage(R.drawable.appion_def);
		mBitmapUtilsl.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Scales loaded images from zero to full size around their own centre, with pivots at 0.5
		// relative to self, over 800 ms.
		ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
		        Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(800);
		mBitmapUtilsl.configDefaultImageLoadAnimation(animation);
		final int wh = (int) context.getResources().getDimension(R.dimen.message_wh);
		mBitmapUtilsl.configDefaultBitmapMaxSize(wh, wh);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TimeMachine mShareSite = getItem(position);
		HodlerView mHodlerView = null;
		// A null convertView means a new row is inflated and its views are looked up once into a
		// HodlerView tag. Recycled rows reuse that tag, so the content text must be set on every
		// call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.time_box_item, null);
			mHodlerView = new HodlerView();
			mHodlerView.mHeaderImageView = (ImageView) convertView.findViewById(R.id.appion_header_img);
			mHodlerView.mContentTextView = (TextView) convertView.findViewById(R.id.appoint_content);

			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.mContentTextView.setText(mShareSite.getContext());
		return convertView;

	}

	public void onViewClick(View v, final String url) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getContext() is the Activity given to the constructor, and this cast throws
				// ClassCastException if that Activity is not an ActivitySupport.
				ActivitySupport activity = (ActivitySupport) getContext();
				activity.mContextRelativeLayout.setPadding(0, 0, 0, 0);
				Fragment fragmetn = AnswerFragment.newInstance(url, 3);
				activity.getSupportFragmentManager().beginTransaction().replace(R.id.qnxz_content_root, fragmetn)
				        .commit();
			}
		});

	}

	/**
	 * Each view gets its own listener with the same url; an empty views array attaches nothing.
	 */
	public void onViewClick(String url, View... views) {
		for (View view : views) {
			onViewClick(view, url);
		}
	}

	private class HodlerView {
		ImageView mHeaderImageView;
		TextView mContentTextView;

	}
}
