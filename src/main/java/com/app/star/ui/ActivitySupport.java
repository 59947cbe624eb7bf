/*
 * Base FragmentActivity that inflates the day_weekmain layout, looks up its shared title, back
 * button and container views, and forwards each lifecycle event to StarApplication. onCreate must
 * run first, since it sets mApplication, which initWeiget and every later lifecycle override use.
 * Tapping the back image finishes the activity.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.lidroid.xutils.BitmapUtils;

/**
 * 兼容低版本 fragmentactivity
 * 
 * 
 */
public class ActivitySupport extends FragmentActivity implements View.OnClickListener {
	protected StarApplication mApplication;
	public BitmapUtils mBitmapUtilsl;
	public RelativeLayout mContextRelativeLayout;
	protected ImageView mImageView;
	protected TextView tv_title;
	
	protected LinearLayout mRightLinearLayout;
	RelativeLayout mRootRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
     
		// The layout must contain tv_title and back, because initWeiget uses both directly after
		// looking them up.
		setContentView(R.layout.day_weekmain);
        // get your application class ...
				
		mApplication = (StarApplication) getApplication();        // ... and call the life cycle callbacks there:
		mApplication.onActivityCreated(this, savedInstanceState);
		initWeiget();
	}

	private void initWeiget() {
		tv_title=(TextView)findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.hfamily_title3));
		// Bitmap loader taken from the application object so that subclasses share it.
		mBitmapUtilsl=mApplication.getBitmapUtilsl();
		mContextRelativeLayout=(RelativeLayout)findViewById(R.id.qnxz_content_root);
		mImageView=(ImageView)findViewById(R.id.back);
		mRootRelativeLayout=(RelativeLayout)findViewById(R.id.common_root);
		// mRightLinearLayout is bound to the view with id bar_left.
		mRightLinearLayout=(LinearLayout)findViewById(R.id.bar_left);
		mImageView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		finish();
		break;
		}
	}
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each lifecycle override calls super first, then reports the same event to the
        // application.
        super.onSaveInstanceState(outState);
        mApplication.onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mApplication.onActivityStarted(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mApplication.onActivityResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mApplication.onActivityPaused(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mApplication.onActivityStopped(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mApplication.onActivityDestroyed(this);
    }
}
