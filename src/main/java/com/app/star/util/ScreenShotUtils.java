package com.app.star.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

import java.io.FileOutputStream;

/** Draws views into bitmaps and saves them as JPEG files. */
public class ScreenShotUtils
{
	/** The view as drawn now, saved to savePath; null if it has no size yet. */
	public static Bitmap getViewBitmap(View view, String savePath)
	{
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0)
		{
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		view.draw(canvas);
		save(bitmap, savePath);
		return bitmap;
	}

	/** The whole content of the scroll view, also the part scrolled out of sight. */
	public static Bitmap getScrollViewBitmap(ScrollView scrollView, String savePath)
	{
		if (scrollView == null)
		{
			return null;
		}
		int height = 0;
		for (int i = 0; i < scrollView.getChildCount(); i++)
		{
			height += scrollView.getChildAt(i).getHeight();
		}
		if (scrollView.getWidth() <= 0 || height <= 0)
		{
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		scrollView.draw(canvas);
		save(bitmap, savePath);
		return bitmap;
	}

	/** first above second in one picture, saved to savePath; a missing one is left out. */
	public static Bitmap combineBitmapsWithVertical(Bitmap first, Bitmap second, String savePath)
	{
		if (first == null || second == null)
		{
			return first != null ? first : second;
		}
		Bitmap result = Bitmap.createBitmap(Math.max(first.getWidth(), second.getWidth()),
				first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(first, 0, 0, null);
		canvas.drawBitmap(second, 0, first.getHeight(), null);
		save(result, savePath);
		return result;
	}

	private static void save(Bitmap bitmap, String path)
	{
		if (path == null)
		{
			return;
		}
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e)
		{
			LogUtils.i("ScreenShotUtils", "save failed: " + e);
		} finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				} catch (Exception ignored)
				{
				}
			}
		}
	}
}
