package com.app.star.util;

import android.media.MediaPlayer;

/** One shared player for attachments, word sounds and music. */
public class AudioUtils
{
	private static MediaPlayer mediaPlayer;

	/** Stops what is playing, then plays url (a file path or web address); throws if it cannot. */
	public static synchronized void playAudio(String url) throws Exception
	{
		killMediaPlayer();
		MediaPlayer player = new MediaPlayer();
		try
		{
			player.setDataSource(url);
			player.prepare();
		} catch (Exception e)
		{
			player.release();
			throw e;
		}
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(MediaPlayer mp)
			{
				synchronized (AudioUtils.class)
				{
					if (mediaPlayer == mp)
					{
						mediaPlayer = null;
					}
				}
				mp.release();
			}
		});
		mediaPlayer = player;
		player.start();
	}

	/** Stops and releases the shared player. */
	public static synchronized void killMediaPlayer()
	{
		if (mediaPlayer != null)
		{
			try
			{
				mediaPlayer.stop();
			} catch (IllegalStateException ignored)
			{
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
