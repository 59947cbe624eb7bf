package com.app.star.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The writing pad of PaintActivity: a white sheet the finger draws on. In status 1 a touch draws
 * with the current pen; the eraser is the pen in the sheet's colour and a wider stroke. The
 * drawing cache handed out is a copy of the sheet, so the caller may recycle it.
 */
public class MyPaintView extends View {

	public static final int STATUS_DRAW = 1;
	private static final int DEFAULT_COLOR = Color.BLACK;
	private static final float DEFAULT_WIDTH = 6f;
	private static final int SHEET_COLOR = Color.WHITE;

	private int mStatus = STATUS_DRAW;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private final Path mPath = new Path();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mLastX, mLastY;

	public MyPaintView(Context context) {
		super(context);
		restoreDefaultPaint();
	}

	public MyPaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		restoreDefaultPaint();
	}

	public MyPaintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		restoreDefaultPaint();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w <= 0 || h <= 0) {
			return;
		}
		Bitmap old = mBitmap;
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(SHEET_COLOR);
		if (old != null) {
			mCanvas.drawBitmap(old, 0, 0, null);
			old.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, 0, 0, null);
		} else {
			canvas.drawColor(SHEET_COLOR);
		}
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mStatus != STATUS_DRAW || mCanvas == null) {
			return super.onTouchEvent(event);
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.reset();
			mPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPath.lineTo(x, y);
			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();
			break;
		}
		mLastX = x;
		mLastY = y;
		invalidate();
		return true;
	}

	/** Wipes the sheet. */
	public void clear() {
		mPath.reset();
		if (mCanvas != null) {
			mCanvas.drawColor(SHEET_COLOR);
		}
		invalidate();
	}

	/** 1 lets touches draw; any other status ignores them. */
	public void setStatus(int status) {
		mStatus = status;
	}

	/** Back to the black pen. */
	public void restoreDefaultPaint() {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(DEFAULT_COLOR);
		mPaint.setStrokeWidth(DEFAULT_WIDTH);
	}

	/** The eraser draws in this colour (the sheet's colour). */
	public void setEraserColor(int color) {
		mPaint.setColor(color);
	}

	public void setEraserSize(int size) {
		mPaint.setStrokeWidth(size);
	}

	public int getViewWidth() {
		return getWidth();
	}

	public int getViewHeight() {
		return getHeight();
	}

	@Override
	public void buildDrawingCache(boolean autoScale) {
	}

	@Override
	public Bitmap getDrawingCache(boolean autoScale) {
		if (mBitmap == null) {
			return null;
		}
		return mBitmap.copy(Bitmap.Config.ARGB_8888, false);
	}
}
