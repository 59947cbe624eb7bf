package com.app.star.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * An ImageView that turns round its vertical axis while loading is under way.
 */
public class FlippingImageView extends ImageView {

	private ObjectAnimator mAnimator;

	public FlippingImageView(Context context) {
		super(context);
	}

	public FlippingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlippingImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Starts the endless flip; a second call while it runs does nothing.
	 */
	public void startAnimation() {
		if (mAnimator == null) {
			mAnimator = ObjectAnimator.ofFloat(this, "rotationY", 0f, 360f);
			mAnimator.setDuration(1200);
			mAnimator.setRepeatCount(ValueAnimator.INFINITE);
			mAnimator.setInterpolator(new LinearInterpolator());
		}
		if (!mAnimator.isStarted()) {
			mAnimator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
