package com.app.star.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

/**
 * Picking, taking, shrinking and saving pictures. Request codes as the screens expect them:
 * 0 album, 1 camera, 2 crop (result extra "path").
 */
public class PhotoUtils
{
	private static final int INTENT_REQUEST_CODE_ALBUM = 0;
	private static final int INTENT_REQUEST_CODE_CAMERA = 1;
	private static final int INTENT_REQUEST_CODE_CROP = 2;
	/** Longest side that counts as not large, and the side of a cropped picture. */
	private static final int MAX_SIDE = 800;
	private static final int CROP_SIDE = 640;

	/** Picks a picture from the gallery (request 0). */
	public static void selectPhoto(Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		start(activity, null, intent, INTENT_REQUEST_CODE_ALBUM);
	}

	/** Picks a picture with any picture provider (request 0). */
	public static void selectPhoto2(Activity activity)
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		start(activity, null, intent, INTENT_REQUEST_CODE_ALBUM);
	}

	/** As selectPhoto, the result going to the fragment. */
	public static void selectPhoto3(Activity activity, Fragment fragment)
	{
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		start(activity, fragment, intent, INTENT_REQUEST_CODE_ALBUM);
	}

	/** Opens the camera (request 1); returns the path the photo will be written to. */
	public static String takePicture(Activity activity)
	{
		String path = newImagePath();
		start(activity, null, cameraIntent(path), INTENT_REQUEST_CODE_CAMERA);
		return path;
	}

	/** As takePicture, the result going to the fragment. */
	public static String takePicture3(Fragment fragment)
	{
		String path = newImagePath();
		start(fragment.getActivity(), fragment, cameraIntent(path), INTENT_REQUEST_CODE_CAMERA);
		return path;
	}

	/**
	 * Crops the picture at path to its centre square, at most 640 px a side, saves it and hands the
	 * new file to activity.onActivityResult(2, RESULT_OK, intent with "path").
	 */
	public static void cropPhoto(Context context, final Activity activity, String path)
	{
		Bitmap source = getBitmapFromFile(path);
		if (source == null)
		{
			ToastUtil.show(context, "图片读取失败");
			return;
		}
		int side = Math.min(source.getWidth(), source.getHeight());
		Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
		if (side > CROP_SIDE)
		{
			square = Bitmap.createScaledBitmap(square, CROP_SIDE, CROP_SIDE, true);
		}
		final String cropped = savePhotoToSDCard(square);
		final Intent data = new Intent().putExtra("path", cropped);
		final int resultCode = cropped != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
					m.setAccessible(true);
					m.invoke(activity, INTENT_REQUEST_CODE_CROP, resultCode, data);
				} catch (Exception e)
				{
					LogUtils.i("PhotoUtils", "crop result not delivered: " + e);
				}
			}
		});
	}

	/** Saves as JPEG under FileUtils.IMGPATH; returns the file's path, or null. */
	public static String savePhotoToSDCard(Bitmap bitmap)
	{
		if (bitmap == null)
		{
			return null;
		}
		String path = newImagePath();
		FileOutputStream out = null;
		try
		{
			out = new FileOutputStream(path);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return path;
		} catch (Exception e)
		{
			LogUtils.i("PhotoUtils", "save failed: " + e);
			return null;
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

	/** Decodes filePath at about screenWidth / ratio pixels wide (never wider than the original). */
	public static Bitmap CompressionPhoto(int screenWidth, String filePath, int ratio)
	{
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		int target = Math.max(1, screenWidth / Math.max(1, ratio));
		int sample = 1;
		while (opts.outWidth / (sample * 2) >= target)
		{
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(filePath, opts);
	}

	/** Decodes a picture file, halving it while a side exceeds 2048 px; null if unreadable. */
	public static Bitmap getBitmapFromFile(String path)
	{
		if (path == null || !new File(path).exists())
		{
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > 2048)
		{
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	/** Wider or taller than 800 px. */
	public static boolean bitmapIsLarge(Bitmap bitmap)
	{
		return bitmap != null && (bitmap.getWidth() > MAX_SIDE || bitmap.getHeight() > MAX_SIDE);
	}

	private static String newImagePath()
	{
		FileUtils.createDirFile(FileUtils.IMGPATH);
		return FileUtils.IMGPATH + System.currentTimeMillis() + ".jpg";
	}

	private static Intent cameraIntent(String path)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		return intent;
	}

	private static void start(Activity activity, Fragment fragment, Intent intent, int requestCode)
	{
		try
		{
			if (fragment != null)
			{
				fragment.startActivityForResult(intent, requestCode);
			} else
			{
				activity.startActivityForResult(intent, requestCode);
			}
		} catch (ActivityNotFoundException e)
		{
			ToastUtil.show(activity, "没有可用的相机或相册");
		} catch (RuntimeException e)
		{
			ToastUtil.show(activity, "无法打开相机或相册");
		}
	}
}
