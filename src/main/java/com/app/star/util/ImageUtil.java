package com.app.star.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;

public class ImageUtil
{
	/**
	 * Decodes the picture at path no larger than maxWidth x maxHeight (kept in proportion), then
	 * halves it ratio - 1 more times; null if unreadable.
	 */
	public static Bitmap scaleBitmap(String path, int maxWidth, int maxHeight, int ratio)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0)
		{
			return null;
		}
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= maxWidth || opts.outHeight / (sample * 2) >= maxHeight)
		{
			sample *= 2;
		}
		for (int i = 1; i < ratio; i++)
		{
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null)
		{
			return null;
		}
		float scale = Math.min(1f, Math.min(maxWidth / (float) bitmap.getWidth(), maxHeight / (float) bitmap.getHeight()));
		if (scale < 1f)
		{
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		return bitmap;
	}

	/** Shrinks bitmap in proportion until it takes at most maxBytes of memory. */
	public static Bitmap compressBitmap(Bitmap bitmap, long maxBytes)
	{
		if (bitmap == null || bitmap.getByteCount() <= maxBytes)
		{
			return bitmap;
		}
		double scale = Math.sqrt((double) maxBytes / bitmap.getByteCount());
		int w = Math.max(1, (int) (bitmap.getWidth() * scale));
		int h = Math.max(1, (int) (bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, w, h, true);
	}

	/** Lets the gallery find a saved picture. */
	public static void addToGallery(Context context, String fileName)
	{
		MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] { fileName }, null, null);
	}
}
