/*
 * Plays one video and, for users whose role code is "4", limits how long they can watch. A local
 * copy under external storage is preferred, and the given absolute address is used when no local
 * copy exists. A "voiceTime" extra in minutes starts a one-shot Timer that stops playback and
 * closes the screen. checkTimeRunnable counts "timeToCountDown" down each second on the main
 * Handler and closes the screen when it reaches zero. primatTime reports the minutes left through
 * UserModel when playback ends, the screen pauses or Back is pressed.
 */
package com.app.star.ui;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.MediaController;
import android.widget.VideoView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class SpecVideoPlayActivity extends BaseActivity implements BusinessResponse {

	VideoView videoView;
	Timer timer;
	/**
	 * Allowed viewing minutes from the "voiceTime" extra; zero means timeTask schedules no stop
	 * timer.
	 */
	int canVoiceTimeInt = 0;
	int havePlayTimeInt = 0, timeToCountDown = 0;
	/**
	 * Wall-clock milliseconds when a limit was read; primatTime measures elapsed minutes from
	 * here.
	 */
	long startTime = 0;
	boolean isChild;
	UserModel userModel;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specvideoplay);
		// The Handler and isChild must be set before downVoiceTimeFrom_DianShiVoiceZJJZAdapter
		// runs, because it reads isChild and posts to this Handler.
		handler = new Handler();
		userModel = new UserModel(this);
		userModel.addResponseListener(this);
		isChild = DataUtils.getUser(this).getRolecode().equals("4");
		String url = getIntent().getStringExtra("videoUrl");
		String videoAbsoluteUrl = getIntent().getStringExtra("videoAbsoluteUrl");
		timeToCountDown = getIntent().getIntExtra("timeToCountDown", 0);
		downVoiceTimeFrom_DianShiVoiceZJJZAdapter();
		videoView = (VideoView) findViewById(R.id.specVideoVideoView);
		dealVoicePath(url, videoAbsoluteUrl);
		showPregressDlg();
		MediaController controller = new MediaController(this);
		videoView.setMediaController(controller);
		videoView.requestFocus();
		videoView.requestLayout();
		videoViewListener();
		videoView.start();
	}

	/**
	 * A relative path that exists under external storage wins, e.g. "videos/a.mp4" plays from the
	 * device; otherwise the absolute address is used.
	 */
	public void dealVoicePath(String url, String videoAbsoluteUrl) {
		File filePath = new File(Environment.getExternalStorageDirectory()
				+ "/" + url);
		if (filePath.exists()) {
			videoView.setVideoPath(Environment.getExternalStorageDirectory()
					+ "/" + url);
		} else {
			videoView.setVideoPath(videoAbsoluteUrl);
		}
	}

	public void showPregressDlg() {
		showLoadingDialog();
	}

	public void downVoiceTimeFrom_DianShiVoiceZJJZAdapter() {
		String canVoiceTime = getIntent().getStringExtra("voiceTime");
		if (canVoiceTime != null && isChild) {
			startTime = System.currentTimeMillis();
			canVoiceTimeInt = Integer.parseInt(canVoiceTime);
			// Posted once here, after which the runnable reposts itself every second. With the
			// default timeToCountDown of 0, the first run drops it to -1 and closes the screen.
			timeTask();
			handler.post(checkTimeRunnable);
		}
	}

	public void videoViewListener() {
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				closeLoadingDialog();
			}
		});
		videoView.setOnErrorListener(new OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false lets VideoView show its error dialog, which then calls the
				// completion listener.
				closeLoadingDialog();
				return false;
			}
		});
		videoView.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				primatTime();
				finish();
			}
		});
	}

	/**
	 * Fires once after the allowed minutes, e.g. 5 gives 5 * 60 * 1000 = 300000 ms. TimerTask runs
	 * on a background thread, so the UI work goes through runOnUiThread.
	 */
	public void timeTask() {
		if (canVoiceTimeInt != 0) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							videoView.stopPlayback();
							timer.cancel();
							ToastUtil.show(SpecVideoPlayActivity.this,
									getResources()
											.getString(
													R.string.tip_the_watch_video_time_isgone_get_more_flower));
							finish();
						}
					});
				}
			}, canVoiceTimeInt * 60 * 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		primatTime();
	}

	/**
	 * Elapsed time is cut to whole minutes, and under one minute counts as one. With 10 allowed
	 * minutes, 3.5 minutes watched sends 7 and 30 seconds watched sends 9; negatives are sent as
	 * 0. It can run several times per visit, always from the same startTime.
	 */
	public void primatTime() {
		if (isChild) {
			long endTime = System.currentTimeMillis();
			havePlayTimeInt = (int) ((endTime - startTime) / (60 * 1000));
			User user = DataUtils.getUser(this);
			int time = canVoiceTimeInt
					- (havePlayTimeInt == 0 ? 1 : havePlayTimeInt);
			userModel.setYiLeYuanManagerDate(user.getUid(), 1,
					time < 0 ? 0 : time);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(checkTimeRunnable);
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeats from a held Back key are ignored, so stopping and reporting happen once per
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			videoView.stopPlayback();
			if (timer != null) {
				timer.cancel();
			}
			primatTime();
			finish();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

	}

	private Runnable checkTimeRunnable = new Runnable() {

		@Override
		public void run() {
			timeToCountDown--;
			if (timeToCountDown <= 0) {
				ToastUtil
						.show(mContext,
								getResources()
										.getString(
												R.string.tip_patriarch_set_time_gone_finish_play));
				finish();
				return;
			}
			handler.postDelayed(this, 1000);
		}
	};
}
