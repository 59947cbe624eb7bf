/*
 * Drives a parent from the home screen's second bottom tab into the music world, downloads one
 * song and checks the local-only list and playback. A DownFileService instance is created and
 * registered for binding before any screen is built, so the music screen's download button reaches
 * a real service. The list and row helpers find the song list and its visible rows by walking the
 * view tree, and every assertion reads rows through them.
 */
package com.app.star.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.AppTest;
import com.app.star.R;
import com.app.star.home.HomeActivity;
import com.app.star.service.DownFileService;
import com.app.star.util.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music world from the happy-family tile: the songs, a download through DownFileService, the local list. */
@RunWith(RobolectricTestRunner.class)
public class MusicWorldNewActivityTest extends AppTest {

	/**
	 * Depth-first search that returns the root itself when it is a ListView, else the first match
	 * found among the children in order, or null when the tree holds none.
	 */
	static ListView list(View root) {
		if (root instanceof ListView) return (ListView) root;
		if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
			ListView l = list(((ViewGroup) root).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	/**
	 * Only scans rows the ListView currently holds as child views, so a song that is not laid out
	 * yet, or is filtered away, returns null just as a missing one does; rows without a
	 * tv_music_name are skipped.
	 */
	static View row(ListView lv, String name) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.tv_music_name);
			if (t != null && name.equals(t.getText().toString())) return lv.getChildAt(i);
		}
		return null;
	}

	@Test
	public void listsDownloadsAndShowsTheLocalSongs() {
		logIn(PARENT);
		DownFileService service = Robolectric.buildService(DownFileService.class).create().get();
		// Registering the binder under DownFileService's component name means a bindService call
		// for that service receives this instance's binder instead of nothing.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), DownFileService.class), service.onBind(null));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		((ViewGroup) home.findViewById(R.id.bottom_tab_layout)).getChildAt(1).performClick();
		idle(100);
		home.findViewById(R.id.tv_music_world).performClick();
		Intent it = shadowOf(home).getNextStartedActivity();
		MusicWorldNewActivity music = Robolectric.buildActivity(MusicWorldNewActivity.class, it).setup().get();
		ListView lv = list(music.getWindow().getDecorView());
		waitUntil(() -> row(lv, "两只老虎") != null);
		File song = new File(FileUtils.AUDIOPATH + "两只老虎.mp3");
		// The file is removed first so that its existence afterwards proves this download wrote
		// it.
		song.delete();
		row(lv, "两只老虎").findViewById(R.id.btn_music_down).performClick();
		waitUntil(() -> song.isFile() && "已下载".equals(((TextView) row(lv, "两只老虎").findViewById(R.id.tv_music_progress)).getText().toString()));
		// The other song is still undownloaded, so its download button stays visible.
		assertTrue(row(lv, "小星星").findViewById(R.id.btn_music_down).isShown());

		TextView right = (TextView) music.findViewById(R.id.tv_right);
		right.performClick();
		// The right-hand label flips to 全部返回 once the screen shows only local songs.
		assertEquals("全部返回", right.getText().toString());
		idle(200);
		// In the local view the undownloaded song has no row at all.
		assertEquals(null, row(lv, "小星星"));
		// ShadowMediaPlayer needs media info registered for the file's data source (1000 ms long,
		// no preparation delay) before the app can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		row(lv, "两只老虎").findViewById(R.id.btn_music_play).performClick();
		idle(100);
		assertEquals("停止", ((TextView) row(lv, "两只老虎").findViewById(R.id.btn_music_play)).getText().toString());
		right.performClick();
		idle(200);
		// A second tap on the right-hand label brings back the full list, so the undownloaded
		// song's row returns.
		assertTrue(row(lv, "小星星") != null);
	}
}
