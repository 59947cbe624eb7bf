/*
 * Runs a three-page guidance slideshow that pages itself every INTER_LOOP_TIME ms and leads to the
 * login screen. initData builds one dot and one full-screen image per drawable, hands the images
 * to GuidancePagerAdapter, and starts a timer that bumps the shared index field and moves the
 * pager to index % 3. Every page change, by swipe or by timer, lands in onPageSelected, which
 * repaints the dots, swaps the skip and register buttons, and writes the position back into index.
 * onDestroy clears the handler queue, which is the only thing that ends the loop.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.star.R;
import com.app.star.three_good.register.RegisterActivity;
import com.app.star.course_market.IndexActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GuidanceActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {
	private static final String TAG = GuidanceActivity.class.getSimpleName();
	/**
	 * Delay in milliseconds used for the first timer tick posted in initData and for every tick
	 * mHandler reschedules after that.
	 */
	public static final long INTER_LOOP_TIME = 3000;
	private static final String ACTIVITY_DATE_START = "2015-1-31";
	private static final String ACTIVITY_DATE_END = "2015-3-6";
	private ViewPager mViewPager;
	private LinearLayout mViewGroup;
	ImageView iv_guidance_skip;
	ImageView iv_reg;

	/**
	 * Indicator dots, one per page and at the same index as that page; setTipImageBackground
	 * repaints them on each selection.
	 */
	ImageView[] tips;
	/**
	 * Page views built once in initData; the adapter adds and removes these same instances rather
	 * than creating new ones.
	 */
	ImageView[] mImageViews;
	int[] imgIdArray;
	LayoutInflater mLayoutInflater;
	RelativeLayout rl_operation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guidance);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Both bounds parse to local midnight of their day, and the result is true only when now is
	 * strictly after the start and strictly before the end, so any moment on the end day itself
	 * counts as outside.
	 */
	private boolean isDuringAcitivity() {

		Calendar cal = Calendar.getInstance();
		Date curDate = new Date(cal.getTimeInMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date startDate = null;
		Date endDate = null;
		try {
			startDate = sdf.parse(ACTIVITY_DATE_START);
			endDate = sdf.parse(ACTIVITY_DATE_END);
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		
		if(curDate.after(startDate) && curDate.before(endDate)){
			return true;
		}else{
			return false;
		}
	}

	private void initView() {
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewGroup = (LinearLayout) findViewById(R.id.viewGroup);
		rl_operation = (RelativeLayout) findViewById(R.id.rl_operation);
		iv_guidance_skip = (ImageView) findViewById(R.id.iv_guidance_skip);
		iv_reg = (ImageView) findViewById(R.id.iv_reg);
		// Starts hidden; setOperationDo shows it only once the last page is selected.
		iv_reg.setVisibility(View.INVISIBLE);
	}

	private void initData() {

		mLayoutInflater = getLayoutInflater();
		imgIdArray = new int[] { R.drawable.guidance_1, R.drawable.guidance_2,
				R.drawable.guidance_3 };
		tips = new ImageView[imgIdArray.length];
		// Builds one dot per image; only the dot for page 0 starts focused, matching the pager's
		// first page.
		for (int i = 0; i < imgIdArray.length; i++) {
			ImageView imageView = new ImageView(this);
			// Plain ViewGroup.LayoutParams take pixels, so each dot is 20 by 20 px with 20 px side
			// padding.
			imageView.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			imageView.setPadding(20, 0, 20, 0);
			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				imageView.setBackgroundResource(R.drawable.page_indicator_unfocused);
			}

			tips[i] = imageView;

			mViewGroup.addView(imageView);
		}

		mImageViews = new ImageView[imgIdArray.length];
		for (int i = 0; i < imgIdArray.length; i++) {
			ImageView imageView = new ImageView(this);
			imageView.setBackground(getResources()
					.getDrawable(imgIdArray[i]));
			mImageViews[i] = imageView;
		}

		iv_guidance_skip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "======>>>iv_guidance_skip onclick!!!");
				startIntoLoginActivity();

			}
		});

		iv_reg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i(TAG, "======>>>iv_reg onclick!!!");
				startIntoLoginActivity();

			}

		});

		// Adapter and listener are wired here, so timer moves and swipes both go through
		// onPageSelected.
		mViewPager.setAdapter(new GuidancePagerAdapter());
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
		
		iv_guidance_skip.setVisibility(View.VISIBLE);
		
		// First tick of the auto-play; every later tick is a message to mHandler, which
		// reschedules itself. Example: from index 2 the tick makes it 3, and 3 % 3 = 0 wraps back
		// to the first page.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				index++;
				mViewPager.setCurrentItem(GuidanceActivity.this.index % 3);
				mHandler.sendEmptyMessageDelayed(0, INTER_LOOP_TIME);
			}
		}, INTER_LOOP_TIME);
	}

	private void showAdDialog() {
		View view = View.inflate(mContext, R.layout.view_image, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setCustomTitle(view).setPositiveButton("确定", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * finish() removes the guidance screen from the back stack, so Back from login does not return
	 * here.
	 */
	private void startIntoLoginActivity() {

		Intent intent = new Intent(GuidanceActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}

	private void startIntoRegisterActivity() {

		Intent intent = new Intent(GuidanceActivity.this,
				RegisterActivity.class);
		startActivity(intent);
		finish();
	}

	/**
	 * 跳转到选课场首页
	 */
	@SuppressWarnings("unused")
	private void startCourseMarketIndexActivity() {
		Intent intent = new Intent(GuidanceActivity.this, IndexActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.i(TAG, "======>>>onPageScrollStateChanged" + arg0);
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.i(TAG, "======>>>onPageScrolled");
	}

	@Override
	public void onPageSelected(int position) {
		Log.i(TAG, "======>>>onPageSelected");
		// Dots, buttons and index must all follow the same position or the timer and indicators
		// drift apart.
		setTipImageBackground(position);
		setOperationDo(position);
		// Syncing index means the next timer tick continues from the page the user swiped to
		// instead of the old count.
		index = position;

	}

	/**
	 * Serves the prebuilt mImageViews; each page object is the view itself.
	 */
	class GuidancePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImageViews.length;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mImageViews[position]);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mImageViews[position], 0);
			return mImageViews[position];

		}
	}

	private void setTipImageBackground(int position) {

		for (int i = 0; i < tips.length; i++) {
			if (position == i) {
				tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
			}
		}
	}

	/**
	 * Position 2 is the last of the three pages: there the register button replaces skip, and on
	 * any other page skip comes back.
	 */
	private void setOperationDo(int position) {
		rl_operation.setVisibility(View.VISIBLE);
		if (position == 2) {
			iv_reg.setVisibility(View.VISIBLE);
			iv_guidance_skip.setVisibility(View.GONE);
		} else {
			iv_reg.setVisibility(View.GONE);
			iv_guidance_skip.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Running tick count shared by the timer and onPageSelected; only its value mod 3 picks a
	 * page.
	 */
	int index = 0;
	/**
	 * Each message moves one page and posts the next after INTER_LOOP_TIME; the hard-coded 3 has
	 * to match the length of imgIdArray.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			index++;
			mViewPager.setCurrentItem(index % 3);
			mHandler.sendEmptyMessageDelayed(0, INTER_LOOP_TIME);
		}
	};

}
