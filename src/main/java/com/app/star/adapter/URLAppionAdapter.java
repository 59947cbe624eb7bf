/*
 * Shows ShareSite records as list rows with an avatar image, a nickname and a description, and
 * makes each row and its "see" image open an AnswerFragment for the site's URL. Both constructors
 * run init, which sets up the BitmapUtils taken from the application with placeholder images, a
 * scale-in animation and a size cap. getView reuses rows through a holder kept as the view tag,
 * builds the avatar and content URLs, then registers click listeners through the onViewClick
 * overloads. Clicks need the adapter's context to be an ActivitySupport.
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
import com.app.star.pojo.ShareSite;
import com.app.star.ui.ActivitySupport;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class URLAppionAdapter extends ArrayAdapter<ShareSite> {

	private LayoutInflater mInflater;

	private BitmapUtils mBitmapUtilsl;

	public URLAppionAdapter(Activity context, List<ShareSite> objects) {
		super(context, R.layout.url_appoint_item, objects);
		mInflater = LayoutInflater.from(context);
		init(context);
	}

	/**
	 * Starts with no items, so rows appear only once items are added to the adapter.
	 */
	public URLAppionAdapter(Activity context) {
		super(context, R.layout.url_appoint_item);
		init(context);
	}

	/**
	 * Sets mInflater again so the list-less constructor also has an inflater before getView runs.
	 */
	private void init(Activity context) {
		mInflater = LayoutInflater.from(context);
		StarApplication mApplication = (StarApplication) context
				.getApplication();
		mBitmapUtilsl = mApplication.getBitmapUtilsl();
		mBitmapUtilsl.configDefaultLoadingImage(R.drawable.appion_def);
		mBitmapUtilsl.configDefaultLoadFailedImage(R.drawable.appion_def);
		mBitmapUtilsl.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Grows each loaded image from zero to full size about its own centre over 800 ms.
		ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(800);
		mBitmapUtilsl.configDefaultImageLoadAnimation(animation);
		// Decoded images are capped to a square whose side is the message_wh dimension in pixels.
		int wh = (int) context.getResources().getDimension(R.dimen.message_wh);
		mBitmapUtilsl.configDefaultBitmapMaxSize(wh, wh);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareSite mShareSite = getItem(position);
		HodlerView mHodlerView = null;
		// A null convertView means a new row: views are looked up once and cached in the holder,
		// while recycled rows read the holder back from their tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.url_appoint_item, null);
			mHodlerView = new HodlerView();
			mHodlerView.mSeeImageView = (ImageView) convertView
					.findViewById(R.id.appion_see_img);
			mHodlerView.mHeaderImageView = (ImageView) convertView
					.findViewById(R.id.appion_header_img);
			mHodlerView.mHeaderTextView = (TextView) convertView
					.findViewById(R.id.appion_header_tv);
			mHodlerView.mContentTextView = (TextView) convertView
					.findViewById(R.id.appoint_content);
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		final String url = "http://resource.app.example/"
				+ mShareSite.getAvatar();
		// Puts exactly one slash between the base and the share path, so "a/b" and "/a/b" both
		// give ".../ws/a/b"; an empty share path makes substring throw.
		final String contentUrl = "http://client.app.example/ws"
				+ (mShareSite.getShareSite().substring(0, 1).equals("/") ? mShareSite
						.getShareSite() : "/" + mShareSite.getShareSite());
		// a share path that already starts with "ws" must not repeat it after the base URL
		final String xUrl;
		// For "ws/q/1" the first two characters are dropped, giving ".../ws/q/1", and "/ws/q/1"
		// gives the same URL.
		if(mShareSite.getShareSite().startsWith("ws")){
			String upath=mShareSite.getShareSite().substring(2, mShareSite.getShareSite().length());
			xUrl="http://client.app.example/ws"+upath;
		}else if(mShareSite.getShareSite().startsWith("/ws")){
			String upath=mShareSite.getShareSite().substring(3, mShareSite.getShareSite().length());
			xUrl="http://client.app.example/ws"+upath;
		}else{
			xUrl=contentUrl;
		}
		mBitmapUtilsl.display(mHodlerView.mHeaderImageView, url);
		mHodlerView.mHeaderTextView.setText(mShareSite.getNickname());
		mHodlerView.mContentTextView.setText(mShareSite.getSiteDesc());
		// Listeners are set on every bind so a recycled row opens the URL of its current item.
		onViewClick(xUrl, convertView, mHodlerView.mSeeImageView);
		return convertView;
	}

	private class HodlerView {
		public ImageView mHeaderImageView;
		public ImageView mSeeImageView;
		public TextView mHeaderTextView;
		public TextView mContentTextView;
	}

	/**
	 * Removes the activity layout's padding and swaps the fragment in qnxz_content_root for an
	 * AnswerFragment with the URL and mode 2.
	 */
	public void onViewClick(View v, final String xUrl) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActivitySupport activity = (ActivitySupport) getContext();
				activity.mContextRelativeLayout.setPadding(0, 0, 0, 0);
				Fragment fragmetn = AnswerFragment.newInstance(xUrl, 2);
				activity.getSupportFragmentManager().beginTransaction()
						.replace(R.id.qnxz_content_root, fragmetn).commit();
			}
		});
	}

	/**
	 * Gives each view a listener for the same URL.
	 */
	public void onViewClick(String url, View... views) {
		for (View view : views) {
			onViewClick(view, url);
		}
	}
}
