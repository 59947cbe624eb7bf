package com.app.star.util;

import android.os.Environment;

import com.app.star.UrlConstant;
import com.app.star.pojo.MusicMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The app's files on external storage: ROOT/img/ (pictures), ROOT/audio/ (downloaded music; voice
 * recordings go into its subfolders) and ROOT/cache/ (downloaded attachments).
 */
public class FileUtils
{
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/star/";
	public static final String IMGPATH = ROOT + "img/";
	public static final String AUDIOPATH = ROOT + "audio/";
	private static final String TOPIC_AUDIO_PATH = AUDIOPATH + "topic/";
	private static final String RECORD_PATH = AUDIOPATH + "record/";
	private static final String CACHE_PATH = ROOT + "cache/";
	private static final List<String> IMG_EXTS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
	private static final List<String> AUDIO_EXTS = Arrays.asList("amr", "mp3", "wav", "aac", "m4a", "ogg", "3gp", "wma");

	private static String lastStampName;
	private static long lastStampTime;

	/** Whether external storage can be written. */
	public static boolean isSdcardExist()
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			return true;
		}
		File dir = Environment.getExternalStorageDirectory();
		return dir != null && dir.canWrite();
	}

	/** Creates the folder (and its parents) if missing. */
	public static boolean createDirFile(String path)
	{
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean isFileExist(String path)
	{
		return path != null && new File(path).isFile();
	}

	public static boolean isImg(String path)
	{
		return IMG_EXTS.contains(extension(path));
	}

	public static boolean isAudio(String path)
	{
		return AUDIO_EXTS.contains(extension(path));
	}

	/** A new file path for downloading url, keeping its extension. */
	public static String getRandomFilePath(String url)
	{
		createDirFile(CACHE_PATH);
		String ext = extension(url);
		return CACHE_PATH + UUID.randomUUID().toString().replace("-", "") + (ext.length() > 0 ? "." + ext : "");
	}

	/** A new path for a voice recording. */
	public static String getRandomAmrFilePath()
	{
		createDirFile(RECORD_PATH);
		return RECORD_PATH + UUID.randomUUID().toString().replace("-", "") + ".amr";
	}

	/**
	 * A name from the current second, e.g. "20150601183005". Calls within one second of each
	 * other get the same name, so a caller may build a path twice.
	 */
	public static synchronized String getTimeStampFileName()
	{
		long now = System.currentTimeMillis();
		if (lastStampName == null || now - lastStampTime > 1000)
		{
			lastStampName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(now));
			lastStampTime = now;
		}
		return lastStampName;
	}

	/** Folder (with a trailing "/") of the chat voice messages. */
	public static String getTopicAudioPath()
	{
		createDirFile(TOPIC_AUDIO_PATH);
		return TOPIC_AUDIO_PATH;
	}

	/** Local file of chat picture id in size ("o" = original). */
	public static String getTopicImage(int id, String size)
	{
		createDirFile(IMGPATH);
		return IMGPATH + "topic_" + id + "_" + size + ".jpg";
	}

	/** Server address of chat picture id in size. */
	public static String getImageUrl(int id, String size)
	{
		return UrlConstant.baseUrl + "/chat.do?action=getChatImage&id=" + id + "&size=" + size;
	}

	/** Local file of user uid's head picture in size. */
	public static String getFaceImage(int uid, String size)
	{
		createDirFile(IMGPATH);
		return IMGPATH + "face_" + uid + "_" + size + ".jpg";
	}

	/** Server address of user uid's head picture in size. */
	public static String getFaceImageUrl(int uid, String size)
	{
		return UrlConstant.baseUrl + "/upload.do?action=getHeaderImage&uid=" + uid + "&size=" + size;
	}

	/** Adds the music files downloaded into AUDIOPATH (name, and the file's path as url). */
	public static List<MusicMode> getMusicDirInfors(List<MusicMode> musicModes)
	{
		File[] files = new File(AUDIOPATH).listFiles();
		if (files == null)
		{
			return musicModes;
		}
		Arrays.sort(files);
		for (File f : files)
		{
			if (f.isFile() && isAudio(f.getName()))
			{
				MusicMode mode = new MusicMode();
				String name = f.getName();
				mode.setName(name.substring(0, name.lastIndexOf('.')));
				mode.setUrl(f.getAbsolutePath());
				musicModes.add(mode);
			}
		}
		return musicModes;
	}

	/** Lower-case extension of a path or URL (query and fragment ignored), or "". */
	private static String extension(String path)
	{
		if (path == null)
		{
			return "";
		}
		String p = path.trim();
		int cut = p.indexOf('?');
		if (cut >= 0)
		{
			p = p.substring(0, cut);
		}
		cut = p.indexOf('#');
		if (cut >= 0)
		{
			p = p.substring(0, cut);
		}
		int dot = p.lastIndexOf('.');
		int slash = p.lastIndexOf('/');
		return dot > slash ? p.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
	}
}
