/*
 * Draws the view's picture as a centred circle inside the padding. onDraw lays down the fill
 * colour, then the picture through a scaled bitmap shader, then the ring, all round the same
 * centre. getBitmap turns any drawable into a bitmap for the shader. The style values are read
 * once, in the three-argument constructor.
 */
package com.app.star.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.app.star.R;

/**
 * An ImageView that shows its picture cut to a circle (centre crop) with a ring round it. Reads
 * civ_border_width, civ_border_color, civ_border_overlay (ring drawn over the picture instead of
 * round it) and civ_fill_color (behind transparent parts).
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth = 0;
	private int mBorderColor = Color.BLACK;
	private boolean mBorderOverlay = false;
	private int mFillColor = Color.TRANSPARENT;

	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mShaderMatrix = new Matrix();

	/**
	 * Built from code there are no attributes: border width 0 (no ring) and no fill.
	 */
	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_civ_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_civ_border_color, Color.BLACK);
		mBorderOverlay = a.getBoolean(R.styleable.CircleImageView_civ_border_overlay, false);
		mFillColor = a.getColor(R.styleable.CircleImageView_civ_fill_color, Color.TRANSPARENT);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float cx = getPaddingLeft() + w / 2f;
		float cy = getPaddingTop() + h / 2f;
		// Worked example: content 100x80 with border 4 gives outer 40 and ring 38, so the centred
		// stroke spans 36 to 40. Inner is 36, or 40 with overlay.
		float outer = Math.min(w, h) / 2f;
		float ring = outer - mBorderWidth / 2f;
		float inner = mBorderOverlay ? outer : outer - mBorderWidth;

		if (mFillColor != Color.TRANSPARENT) {
			mFillPaint.setColor(mFillColor);
			canvas.drawCircle(cx, cy, inner, mFillPaint);
		}
		Bitmap bitmap = getBitmap(getDrawable());
		if (bitmap != null) {
			// A new shader on each draw follows the current drawable and size.
			BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
			float size = inner * 2;
			// The larger ratio makes the picture cover the circle (centre crop). A 200x100 bitmap
			// with inner 36 gets scale max(0.36, 0.72) = 0.72, or 144x72, and the translation puts
			// its centre on (cx, cy).
			float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
			mShaderMatrix.setScale(scale, scale);
			mShaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
			shader.setLocalMatrix(mShaderMatrix);
			mBitmapPaint.setShader(shader);
			canvas.drawCircle(cx, cy, inner, mBitmapPaint);
		}
		if (mBorderWidth > 0) {
			mBorderPaint.setStyle(Paint.Style.STROKE);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			mBorderPaint.setColor(mBorderColor);
			canvas.drawCircle(cx, cy, ring, mBorderPaint);
		}
	}

	private Bitmap getBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A ColorDrawable has no intrinsic size, so a 2x2 bitmap of its colour is enough. Other
		// drawables without a size are drawn at the view's size, at least 1x1.
		int dw = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicWidth();
		int dh = drawable instanceof ColorDrawable ? 2 : drawable.getIntrinsicHeight();
		if (dw <= 0 || dh <= 0) {
			dw = Math.max(getWidth(), 1);
			dh = Math.max(getHeight(), 1);
		}
		Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bitmap);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(c);
		return bitmap;
	}
}
