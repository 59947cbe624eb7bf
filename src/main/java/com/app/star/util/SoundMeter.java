package com.app.star.util;

import android.media.MediaRecorder;

import java.io.IOException;

/** Records a chat voice message into FileUtils.getTopicAudioPath() and reports its loudness. */
public class SoundMeter
{
	private MediaRecorder mRecorder = null;

	/** Starts recording AMR into getTopicAudioPath() + name. */
	public void start(String name)
	{
		if (!FileUtils.isSdcardExist() || mRecorder != null)
		{
			return;
		}
		mRecorder = new MediaRecorder();
		try
		{
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(FileUtils.getTopicAudioPath() + name);
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException | RuntimeException e)
		{
			LogUtils.i("SoundMeter", "record failed: " + e);
			mRecorder.release();
			mRecorder = null;
		}
	}

	public void stop()
	{
		if (mRecorder != null)
		{
			try
			{
				mRecorder.stop();
			} catch (RuntimeException ignored)
			{
				// stopped right after start: nothing was recorded
			}
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** The loudest level since the last call, 0 to about 12. */
	public double getAmplitude()
	{
		return mRecorder != null ? mRecorder.getMaxAmplitude() / 2700.0 : 0;
	}
}
