package com.app.star.util;

import android.os.Environment;

public class DownloadUtils
{
	/** Folder for downloaded updates, directly under external storage. */
	public static String getFileDownloadDirPath()
	{
		return Environment.getExternalStorageDirectory().getPath() + "/star_download";
	}
}
