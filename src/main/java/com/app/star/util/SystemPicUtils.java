/*
 * Turns a picked picture's Uri into a local file path. getPicPathFrom tries the Uri's own path
 * first, then the media store's data column. Only when neither gives an existing file does
 * copyToFile stream the content into a new file.
 */
package com.app.star.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class SystemPicUtils
{
	/**
	 * The file path of a picture picked in the gallery: a file:// path, the media store's file,
	 * or else a copy of the content under FileUtils.IMGPATH. Null when it cannot be read.
	 */
	public static String getPicPathFrom(Context context, Uri uri)
	{
		if (uri == null)
		{
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null)
		{
			return uri.getPath();
		}
		Cursor cursor = null;
		try
		{
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst())
			{
				int col = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				String path = col >= 0 ? cursor.getString(col) : null;
				// The column may name a file that no longer exists; in that case the content is
				// copied instead.
				if (path != null && new File(path).exists())
				{
					return path;
				}
			}
		} catch (RuntimeException e)
		{
			LogUtils.i("SystemPicUtils", "query failed: " + e);
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		// Reached when the query threw, returned no row or no column, or gave no existing file.
		return copyToFile(context, uri);
	}

	private static String copyToFile(Context context, Uri uri)
	{
		FileUtils.createDirFile(FileUtils.IMGPATH);
		// The timestamp keeps each pick's copy apart, and the name ends in .jpg whatever the
		// content type.
		String path = FileUtils.IMGPATH + "pick_" + System.currentTimeMillis() + ".jpg";
		InputStream in = null;
		OutputStream out = null;
		try
		{
			in = context.getContentResolver().openInputStream(uri);
			if (in == null)
			{
				return null;
			}
			out = new FileOutputStream(path);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0)
			{
				out.write(buf, 0, n);
			}
			return path;
		} catch (Exception e)
		{
			LogUtils.i("SystemPicUtils", "copy failed: " + e);
			return null;
		} finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			} catch (Exception ignored)
			{
			}
		}
	}
}
