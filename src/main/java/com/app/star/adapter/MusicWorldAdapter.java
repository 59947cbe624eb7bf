/*
 * Backs the music list with two sources: server songs, which addMusiceListModes appends page by
 * page, and downloaded songs, which addHaveDownMusicListModes replaces as a whole.
 * showAdapterDateSouce copies one of them, chosen by flag, into mShowModes, which is what
 * getCount, getItem and bind read. For server songs, bind turns the stored address into a full URL
 * and a file path under FileUtils.AUDIOPATH. A song counts as downloaded when that file exists.
 * Download progress from DownFileService goes through registerService into mProgress, keyed by
 * URL, and refreshRows rebinds the visible rows so they show it. mPlaying holds the path that is
 * playing, so only one row's button reads stop.
 */
package com.app.star.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.pojo.MusicMode;
import com.app.star.service.DownFileService;
import com.app.star.service.ListViewItemViewModel;
import com.app.star.util.AudioUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The songs of the music world. It keeps two lists: the server's songs (added page by page) and
 * the songs downloaded to FileUtils.AUDIOPATH. flag chooses which one showAdapterDateSouce puts on
 * screen: 1 the server's, 2 the downloaded ones. A row plays its song (the downloaded file when
 * there is one) and, for a server song, downloads it through DownFileService, showing the progress
 * in the row.
 */
public class MusicWorldAdapter extends BaseAdapter {

	/** 1: the server's songs, 2: the downloaded songs. */
	public int flag = 1;

	private Context mContext;
	private ListView mListView;
	private DownFileService mBindService;
	private final List<MusicMode> mMusicModes = new ArrayList<MusicMode>();
	private final List<MusicMode> mHaveDownModes = new ArrayList<MusicMode>();
	/**
	 * A copy made by showAdapterDateSouce, so changes to the two source lists show only after that
	 * method runs again.
	 */
	private List<MusicMode> mShowModes = new ArrayList<MusicMode>();
	/** Download progress text by song address. */
	private final Map<String, String> mProgress = new HashMap<String, String>();
	/**
	 * The path or URL passed to AudioUtils.playAudio, or null when nothing plays.
	 */
	private String mPlaying;

	public MusicWorldAdapter(Context context, ListView listView) {
		mContext = context;
		mListView = listView;
	}

	public void setBindService(DownFileService bindService) {
		mBindService = bindService;
	}

	/**
	 * Has the bound service report downloads to this adapter.
	 */
	public void registerService() {
		// Nothing is registered until setBindService has given a service, so setBindService must
		// be called first.
		if (mBindService == null) {
			return;
		}
		mBindService.setRegisterUpDateInterfaceAndDown(new DownFileService.RegisterUpDateInterface() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(ListViewItemViewModel model) {
				// Each callback writes a text into mProgress and rebinds the visible rows.
				update(model, model.getProgressStr());
			}

			@Override
			public void onSuccess(ListViewItemViewModel model) {
				update(model, "已下载");
			}

			@Override
			public void onFailure(ListViewItemViewModel model) {
				update(model, "下载失败");
			}
		});
	}

	public void addMusiceListModes(List<MusicMode> musicModes) {
		mMusicModes.addAll(musicModes);
	}

	public void addHaveDownMusicListModes(List<MusicMode> musicModes) {
		// The downloaded list is replaced, not appended to.
		mHaveDownModes.clear();
		mHaveDownModes.addAll(musicModes);
	}

	/**
	 * Shows the list flag names; the caller then calls notifyDataSetChanged.
	 */
	public void showAdapterDateSouce() {
		// With flag 2 the downloaded songs are shown; any other value shows the server songs.
		mShowModes = new ArrayList<MusicMode>(flag == 2 ? mHaveDownModes : mMusicModes);
	}

	public int getMusicModesSize() {
		return mMusicModes.size();
	}

	@Override
	public int getCount() {
		return mShowModes.size();
	}

	@Override
	public Object getItem(int position) {
		return mShowModes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_music_world, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_music_name);
			holder.progress = (TextView) convertView.findViewById(R.id.tv_music_progress);
			holder.play = (Button) convertView.findViewById(R.id.btn_music_play);
			holder.down = (Button) convertView.findViewById(R.id.btn_music_down);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		bind(holder, position);
		return convertView;
	}

	private void bind(ViewHolder holder, final int position) {
		// Stored in the holder so refreshRows can rebind a recycled row without going through
		// getView.
		holder.position = position;
		final MusicMode mode = mShowModes.get(position);
		final boolean local = flag == 2;
		// Downloaded songs keep their stored value for both the URL and the path, so that value is
		// taken as a local file path.
		final String url = local ? mode.getUrl() : absoluteUrl(mode.getUrl());
		final String savePath = local ? mode.getUrl() : savePath(mode);
		holder.name.setText(mode.getName());
		// A server song counts as downloaded once its save path exists as a regular file, whether
		// or not this adapter downloaded it.
		boolean downloaded = local || new File(savePath).isFile();
		String progress = mProgress.get(url);
		// A downloaded server song always reads 已下载; other rows show their mProgress entry, or
		// nothing.
		holder.progress.setText(downloaded && !local ? "已下载" : progress == null ? "" : progress);
		holder.down.setVisibility(downloaded ? View.GONE : View.VISIBLE);
		// Plays the local file when there is one, and otherwise streams the URL.
		final String playPath = downloaded ? savePath : url;
		holder.play.setText(playPath.equals(mPlaying) ? "停止" : "播放");
		holder.play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the playing row stops it; tapping another row starts that one.
				if (playPath.equals(mPlaying)) {
					AudioUtils.killMediaPlayer();
					mPlaying = null;
				} else {
					try {
						AudioUtils.playAudio(playPath);
						mPlaying = playPath;
					} catch (Exception e) {
						mPlaying = null;
						ToastUtil.show(mContext, "播放失败");
					}
				}
				// Rebinds every row, so the row that was playing before goes back to 播放.
				notifyDataSetChanged();
			}
		});
		holder.down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mBindService == null) {
					ToastUtil.show(mContext, "下载服务未就绪，请稍后再试");
					return;
				}
				if (!FileUtils.isSdcardExist()) {
					ToastUtil.show(mContext, "没有存储卡，不能下载");
					return;
				}
				FileUtils.createDirFile(FileUtils.AUDIOPATH);
				// The row shows 0% at once, before the service reports anything.
				mProgress.put(url, "0%");
				refreshRows();
				// The model carries the URL bind uses as the mProgress key; update stores progress
				// under model.getDownFileUrl(), so the two must match for the text to reach the
				// row.
				mBindService.startDownFile(new ListViewItemViewModel(R.id.tv_music_progress, position, url, savePath));
			}
		});
	}

	private void update(ListViewItemViewModel model, String progress) {
		if (model == null) {
			return;
		}
		// Keyed by address, not by row, so the text stays with its song when rows are recycled or
		// the list changes.
		mProgress.put(model.getDownFileUrl(), progress);
		refreshRows();
	}

	/** Rebinds the visible rows, so a row whose download moved shows its new state. */
	private void refreshRows() {
		// Only rows on screen are rebound; the others pick up mProgress when getView binds them.
		for (int i = 0; i < mListView.getChildCount(); i++) {
			Object tag = mListView.getChildAt(i).getTag();
			if (tag instanceof ViewHolder) {
				ViewHolder holder = (ViewHolder) tag;
				// Skips a holder whose position is past the shown list, which can happen after the
				// list is swapped for a shorter one.
				if (holder.position < mShowModes.size()) {
					bind(holder, holder.position);
				}
			}
		}
	}

	private String absoluteUrl(String url) {
		if (url == null) {
			return "";
		}
		if (url.startsWith("http")) {
			return url;
		}
		// A path such as "/music/a.mp3" loses its leading slash and is appended to
		// UrlConstant.domain; anything starting with "http", https included, is kept as is.
		return UrlConstant.domain + (url.startsWith("/") ? url.substring(1) : url);
	}

	/** Where a server song is downloaded to: its name with the address's extension. */
	private String savePath(MusicMode mode) {
		String url = mode.getUrl() == null ? "" : mode.getUrl();
		int q = url.indexOf('?');
		String path = q >= 0 ? url.substring(0, q) : url;
		int dot = path.lastIndexOf('.');
		// The query is cut off and a dot counts only after the last slash. With name Sun,
		// "x/song.aac?t=1" gives AUDIOPATH + "Sun.aac", while "x/y.dir/song" gives "Sun.mp3".
		String ext = dot > path.lastIndexOf('/') && dot >= 0 ? path.substring(dot) : ".mp3";
		return FileUtils.AUDIOPATH + mode.getName() + ext;
	}

	static class ViewHolder {
		int position;
		TextView name;
		TextView progress;
		Button play;
		Button down;
	}
}
