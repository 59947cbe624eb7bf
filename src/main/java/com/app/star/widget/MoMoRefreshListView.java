/*
 * Tracks a downward drag that starts at the list's top and turns it into header height. While
 * dragging, mState runs DONE, PULL, RELEASE. RELEASE becomes REFRESHING on lift and calls the
 * listener, and onRefreshComplete returns the state to DONE. While refreshing, or without a
 * listener, touches go straight to the ListView.
 */
package com.app.star.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that asks for older items when it is pulled down at its top: a header line grows
 * with the pull, and letting go past the threshold calls OnRefreshListener.onRefresh. The
 * listener ends the wait with onRefreshComplete.
 */
public class MoMoRefreshListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private TextView mHeaderView;
	private OnRefreshListener mOnRefreshListener;
	private int mState = STATE_DONE;
	/**
	 * Y where the tracked pull began; -1 means no pull is being tracked.
	 */
	private float mStartY = -1;
	private int mThreshold;

	public MoMoRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public MoMoRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MoMoRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 60dp in pixels, e.g. 120 at density 2.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setTextColor(Color.GRAY);
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				1));
		setHeaderHeight(0);
		// Added as a non-selectable header so it sits above the first item.
		addHeaderView(mHeaderView, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Closes the header after a refresh.
	 */
	public void onRefreshComplete() {
		mState = STATE_DONE;
		setHeaderHeight(0);
	}

	/**
	 * A list row can't be 0 high (the list then measures it by its content), so a closed header
	 * is 1 pixel high and empty.
	 */
	private void setHeaderHeight(int height) {
		AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
		lp.height = Math.max(height, 1);
		mHeaderView.setLayoutParams(lp);
		if (height <= 0) {
			mHeaderView.setText("");
			return;
		}
		switch (mState) {
		case STATE_RELEASE:
			mHeaderView.setText("松开加载更多");
			break;
		case STATE_REFRESHING:
			mHeaderView.setText("正在加载…");
			break;
		default:
			mHeaderView.setText("下拉加载更多");
			break;
		}
	}

	private boolean atTop() {
		// The first visible row must be position 0 (the header) with its top not above the top
		// padding. An empty list counts as at the top.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOnRefreshListener != null && mState != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower down starts tracking once the list reaches its top.
				if (mStartY < 0 && atTop()) {
					mStartY = ev.getY();
				}
				if (mStartY >= 0) {
					// The header grows by half the finger's travel. With threshold 120, a
					// 150-pixel drag gives pull 75 (PULL), and 260 gives 130 (RELEASE).
					int pull = (int) ((ev.getY() - mStartY) / 2);
					if (pull > 0) {
						mState = pull >= mThreshold ? STATE_RELEASE : STATE_PULL;
						setHeaderHeight(pull);
						// Keeps the header in view; the event is consumed so the list does not
						// scroll with the pull.
						setSelection(0);
						return true;
					} else if (mState != STATE_DONE) {
						mState = STATE_DONE;
						setHeaderHeight(0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				if (mState == STATE_RELEASE) {
					mState = STATE_REFRESHING;
					// The header stays open at the threshold height until onRefreshComplete.
					setHeaderHeight(mThreshold);
					mOnRefreshListener.onRefresh();
				} else if (mState == STATE_PULL) {
					mState = STATE_DONE;
					setHeaderHeight(0);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
