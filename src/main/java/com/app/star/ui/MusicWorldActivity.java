/*
 * Shows a paged list of music items fetched from the server in a pull-to-refresh list, with a
 * button that switches to files already downloaded to the SD card and back. onCreate shows a
 * progress dialog, builds the list and its adapter, and reports a click for this feature. onStart
 * binds DownFileService and asks for the current page if the online list is empty; onStop unbinds.
 * OnMessageResponse appends each server page to the adapter but redraws the list only once the
 * service is bound, and onServiceConnected shows anything that arrived earlier. The adapter's flag
 * picks the source: 1 goes with server paging, 2 with the downloaded list.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.MusicWorldAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.MusicMode;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.User;
import com.app.star.service.DownFileService;
import com.app.star.util.AudioUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ToastView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐世界
 */
public class MusicWorldActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, BusinessResponse {

	/**
	 * The button's label, not a separate field, records which list is showing; viewClick compares
	 * it with the haveDown and allreturn strings.
	 */
	@ViewInject(R.id.haveDown_btn)
	Button haveDownBtn;

	MusicWorldAdapter musicWorldAdapter;

	UserModel userModel;

	/**
	 * Null until onServiceConnected and again after onServiceDisconnected; OnMessageResponse
	 * checks it before redrawing the list.
	 */
	DownFileService bindService;
	// 分页
	int page = 1;

	long uid = 0;

	PullToRefreshListView mPullToRefreshListView;

	@ViewInject(R.id.addAboutChildBehaviorRecordRefresh_lay)
	LinearLayout addRecordRefresh_lay;

	/**
	 * Cancelled either when the service connects or when a response arrives while the service is
	 * already bound, whichever happens first.
	 */
	ProgressDialog dlg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_musicworld);
		ViewUtils.inject(this);

		// Indeterminate and cancelable by the user, so loading can be dismissed without waiting.
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true,
				true);

		initRefresh();
		initDate();
	}

	/**
	 * 初始化上下拉
	 */
	public void initRefresh() {
		// Inflating with a root attaches the layout to addRecordRefresh_lay and returns that root,
		// so findViewById searches the newly added list.
		mPullToRefreshListView = (PullToRefreshListView) getLayoutInflater()
				.inflate(R.layout.common_ptr_list, addRecordRefresh_lay)
				.findViewById(R.id.pull_refresh_list);

		ListView listview = mPullToRefreshListView.getRefreshableView();
		listview.setDivider(this.getResources().getDrawable(
				R.drawable.img_music_divi));

		listview.setCacheColorHint(0); // 去掉拖动时的黑色背景
		listview.setVerticalScrollBarEnabled(false);// 去掉滚动条
		mPullToRefreshListView.setOnRefreshListener(this);

		listview.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);

		// The adapter gets the ListView itself as well as the activity.
		musicWorldAdapter = new MusicWorldAdapter(this, listview);
		listview.setAdapter(musicWorldAdapter);

	}

	/**
	 * 动态绑定点击事件
	 */
	@OnClick({ R.id.retrun, R.id.haveDown_btn })
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.retrun:
			this.finish();
			break;
		case R.id.haveDown_btn:
			Button btn = (Button) v;
			if (btn.getText().toString()
					.equals(getResources().getString(R.string.haveDown))) {
				// Without a card there is no local data, so the label, mode and flag stay
				// unchanged.
				if (!FileUtils.isSdcardExist()) {
					ToastUtil
							.show(MusicWorldActivity.this,
									getResources()
											.getString(
													R.string.tip_cannot_check_memory_card_cannot_get_local_data));
					return;
				}
				// getMusicDirInfors fills the passed list and returns it; the result is what the
				// adapter stores as the downloaded list.
				List<MusicMode> musicModes = new ArrayList<MusicMode>();
				musicModes = FileUtils.getMusicDirInfors(musicModes);
				musicWorldAdapter.addHaveDownMusicListModes(musicModes);
				btn.setText(getResources().getString(R.string.allreturn));
				// Disabling pull gestures stops onRefresh from paging the server while local files
				// are shown.
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
				musicWorldAdapter.flag = 2;

			} else if (btn.getText()
					.toString()
					.equals(getResources().getString(R.string.allreturn))) {
				musicWorldAdapter.flag = 1;
				btn.setText(getResources().getString(R.string.haveDown));
				mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			// Both branches end here, so the adapter rebuilds its rows from whichever source flag
			// now names.
			musicWorldAdapter.showAdapterDateSouce();
			musicWorldAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	public void initDate() {
		userModel = new UserModel(this);
		userModel.addResponseListener(this);
		User user = DataUtils.getUser(this);
		uid = user.getUid();
		userModel.countClicks(uid, FuncConstants.YYSJ.getType());
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = new Intent(this, DownFileService.class);

		// BIND_AUTO_CREATE starts the service if needed; binding on each onStart matches the
		// unbind in onStop.
		bindService(intent, bindeServiceConnection, Context.BIND_AUTO_CREATE);

		// Skips the request when rows are already present, so coming back to this screen does not
		// fetch the same page again.
		if (musicWorldAdapter.flag == 1 && musicWorldAdapter.getCount() == 0) {
			userModel.musicWorldGet(page);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		unbindService(bindeServiceConnection);
	}

	ServiceConnection bindeServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			DownFileService.DownFileBind bind = (DownFileService.DownFileBind) service;

			bindService = bind.getService();

			musicWorldAdapter.setBindService(bindService);

			musicWorldAdapter.registerService();

			if (dlg != null) {
				dlg.cancel();
			}

			// Pages that arrived before the bind were stored but not displayed; show them now.
			if (musicWorldAdapter.getMusicModesSize() > 0) {

				musicWorldAdapter.showAdapterDateSouce();

				musicWorldAdapter.notifyDataSetChanged();

			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			bindService = null;
		}
	};

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

		// Either pull direction asks for the next page, e.g. page 1 becomes 2 and musicWorldGet(2)
		// is sent.
		if (musicWorldAdapter.flag == 1) {

			page++;

			userModel.musicWorldGet(page);

		}

	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {

		if (bindService != null && dlg != null) {
			dlg.cancel();
		}

		// Only responses whose URL starts with MUSICWORLD touch the list and paging.
		if (url.startsWith(UrlConstant.MUSICWORLD)) {

			if (isSuccess) {

				List<MusicMode> MusicModes = null;

				@SuppressWarnings("rawtypes")
				PageBean<MusicMode> pMusicModes = (PageBean) json;

				if (pMusicModes != null) {

					MusicModes = pMusicModes.getDataList();

					int pageCount = pMusicModes.getPageCount();

					// No pages means the request went past the end, so step back, e.g. page 3 with
					// pageCount 0 returns to 2 and the next pull asks for 3 again.
					if (pageCount == 0) {
						page--;
					}
				}

				if (!ToolsKit.isEmpty(MusicModes) && MusicModes.size() > 0) {

					musicWorldAdapter.addMusiceListModes(MusicModes);

					if (bindService != null) {

						musicWorldAdapter.showAdapterDateSouce();

						musicWorldAdapter.notifyDataSetChanged();
					}

				}

			} else {
				// Undo the increment from onRefresh, but never go below the first page.
				if (page > 1) {
					page--;
				}
				// On failure json holds a BasicData whose message is shown.
				BasicData mBasicDatas = (BasicData) json;
				if (mBasicDatas != null) {
					ToastView.makeText(this, mBasicDatas.getMsg()).show();
				}
			}

			// 上拉 下拉刷新完成的方法
			mPullToRefreshListView.onRefreshComplete();

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Playback is stopped when the activity is destroyed.
		AudioUtils.killMediaPlayer();

	}

}
