/*
 * Downloads files by URL in the background and reports progress to one registered listener. A
 * client binds, gets the service from DownFileBind.getService, registers the listener, then starts
 * or stops downloads by URL. Three maps keyed by URL track active handlers, stopped URLs and row
 * models. Each file is written with a ".bak" suffix and renamed when complete. The isCallBack flag
 * gates listener calls and stopping; clearDate and onDestroy switch it off. The service also opens
 * the installer for APK files, launching each path once unless asked again.
 */
package com.app.star.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.app.star.util.FileUtils;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownFileService extends Service {

	/**
	 * Enabling callbacks here means later download events reach this listener, which must
	 * therefore be set whenever isCallBack is true.
	 */
	public void setRegisterUpDateInterfaceAndDown(
			RegisterUpDateInterface registerUpDateInterface) {
		this.registerUpDateInterface = registerUpDateInterface;
		setCallBack(true);
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	private RegisterUpDateInterface registerUpDateInterface;

	/**
	 * The loading, success and failure callbacks receive the model stored for that URL, with its
	 * progress text updated during loading.
	 */
	public interface RegisterUpDateInterface {
		public void onStart();

		/** 正在下载 */
		public void onLoading(ListViewItemViewModel listViewItemViewModel);

		/** 下载成功 */
		public void onSuccess(ListViewItemViewModel listViewItemViewModel);

		/** 下载失败 */
		public void onFailure(ListViewItemViewModel listViewItemViewModel);
	}

	/** 
	 * 当所有绑定到服务Service上的组件调用unbindService(serviceConnection)时调用 
	 */  
	@Override  
	public boolean onUnbind(Intent intent) {  
		Log.e("onUnbind", "-->");
		return super.onUnbind(intent);  
	}  

	/**
	 * Returns the service object itself, so a client in the same process calls its public methods
	 * directly.
	 */
	public class DownFileBind extends Binder {
		public DownFileService getService() {
			return DownFileService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		Log.e("onBind", "-->");
		return new DownFileBind();
	}

	/**
	 * 当所有绑定到服务Service上的组件调用unbindService(serviceConnection)后，这时一个新的组件到Service上时，会调用这个方法;
	 * 注意：onRebind方法只有在onUnBind方法返回true的时候才会被调用;
	 */
	@Override
	public void onRebind(Intent intent) {
		Log.e("onRebind", "-->");
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		Log.e("onDestroy", "-->");
		super.onDestroy();
		//关闭服务时将下载中的文件都停止下载
		setCallBack(false);
		for (String string : downFileHttpHandlerMaps.keySet()) {
			downFileHttpHandlerMaps.get(string).cancel();
		}
		downFileHttpHandlerMaps.clear();
		clearDate();
	}

	private void setCallBack(boolean isCallBack) {
		this.isCallBack = isCallBack;
	}

	/**
	 * False until a listener is registered or startDownFile runs; while false, stopDownFile does
	 * nothing.
	 */
	private boolean isCallBack = false;
	/**
	 * Handlers for downloads in progress, added when a download starts and removed on success,
	 * failure or stop.
	 */
	private Map<String, HttpHandler<File>> downFileHttpHandlerMaps = new HashMap<String, HttpHandler<File>>();
	/**
	 * Used as a set of URLs that were stopped or failed; begainDownFile refuses these until
	 * startDownFile removes them.
	 */
	private Map<String, String> stopDownFileMaps = new HashMap<String, String>();
	/**
	 * Row models by URL, read by the progress and result callbacks.
	 */
	private Map<String, ListViewItemViewModel> saveDateMaps = new HashMap<String, ListViewItemViewModel>();
	/**
	 * APK paths already handed to the installer by startInstallApk.
	 */
	public Map<String, String> noSelfInstallMaps = new HashMap<String, String>();

	/** 开始下载文件的地方 */
	public void begainDownFile(ListViewItemViewModel listViewItemViewModel) {
		// 已停止或正在下载的地址不再重复下载
		if (!stopDownFileMaps.containsKey(listViewItemViewModel
				.getDownFileUrl())
				&& !downFileHttpHandlerMaps.containsKey(listViewItemViewModel
						.getDownFileUrl())) {
			// Stored before the download starts so the first progress callback finds the model;
			// calling twice with the same URL starts only one download.
			saveDateMaps.put(listViewItemViewModel.getDownFileUrl(),
					listViewItemViewModel);
			downFile(listViewItemViewModel.getDownFileUrl(),
					listViewItemViewModel.getSaveFilePath());
		}
	}

	/** 下载文件的 */
	private void downFile(final String downFileAbousteUrl, String saveDownFilePath) {
		HttpUtils http = new HttpUtils();
		// The partial file goes to the save path plus ".bak", so an unfinished download never sits
		// at the final name.
		HttpHandler<File> handler = http.download(
				 downFileAbousteUrl, saveDownFilePath.concat(".bak"),
				true, true, new RequestCallBack<File>() {
					@Override
					public void onStart() {
						if (DownFileService.this.isCallBack)
							registerUpDateInterface.onStart();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

						// The float cast avoids integer division, which would give 0 until done;
						// for example, 512 of 2048 bytes gives 0.25 × 100 = 25, shown as "25%".
						int mProgress = (int) (((float) current / total) * 100);
						if (DownFileService.this.isCallBack) {
							ListViewItemViewModel listViewItemViewModel = saveDateMaps
									.get(downFileAbousteUrl);
							listViewItemViewModel.setProgressStr(new StringBuilder(
									String.valueOf(mProgress)).append("%")
									.toString());
							registerUpDateInterface
									.onLoading(listViewItemViewModel);
							Log.e("--->downService", "url-->"
									+ listViewItemViewModel.getSaveFilePath());
						}
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						File file = new File(responseInfo.result
								.getAbsolutePath());
						String path = file.getAbsolutePath();
						// Strips the last ".bak", for example "/sdcard/a.apk.bak" becomes
						// "/sdcard/a.apk".
						String newFileNamePath = path.substring(0,
								path.lastIndexOf(".bak"));
						/** 重命名文件 */
						file.renameTo(new File(newFileNamePath));

						// 下载完成后删除集合里原来的downFileAbsoluteUrl信息
						if (DownFileService.this.isCallBack) {
							ListViewItemViewModel listViewItemViewModel = saveDateMaps
									.get(downFileAbousteUrl);
							registerUpDateInterface
									.onSuccess(listViewItemViewModel);
							saveDateMaps.remove(downFileAbousteUrl);
						}
						// Removed even with callbacks off, so the same URL can be downloaded again
						// later.
						downFileHttpHandlerMaps.remove(downFileAbousteUrl);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (DownFileService.this.isCallBack) {
							ListViewItemViewModel listViewItemViewModel = saveDateMaps
									.get(downFileAbousteUrl);
							registerUpDateInterface
									.onFailure(listViewItemViewModel);
							saveDateMaps.remove(downFileAbousteUrl);
							// Marks a failed URL as stopped, so it is not restarted until
							// startDownFile clears the mark.
							stopDownFileMaps.put(downFileAbousteUrl,
									downFileAbousteUrl);
						}
						downFileHttpHandlerMaps.remove(downFileAbousteUrl);
					}

				});
		downFileHttpHandlerMaps.put(downFileAbousteUrl, handler);
	}

	/**
	 * Forgets stopped URLs, models and launched APKs, but does not cancel running handlers.
	 */
	public void clearDate() {
		this.setCallBack(false);
		stopDownFileMaps.clear();
		saveDateMaps.clear();
		noSelfInstallMaps.clear();
	}

	public void stopDownFile(String downFileUrl) {
		if (this.isCallBack) {
			HttpHandler<File> handler = downFileHttpHandlerMaps.get(downFileUrl);
			if (handler != null)
				handler.cancel();
			downFileHttpHandlerMaps.remove(downFileUrl);
			stopDownFileMaps.put(downFileUrl, downFileUrl);
			saveDateMaps.remove(downFileUrl);
		}
	}

	/**
	 * Clears the stopped mark first, or begainDownFile would skip this URL; callbacks are enabled
	 * afterward.
	 */
	public void startDownFile(ListViewItemViewModel listViewItemViewModel) {
		if (stopDownFileMaps
				.containsKey(listViewItemViewModel.getDownFileUrl())) {
			stopDownFileMaps.remove(listViewItemViewModel.getDownFileUrl());
		}
		begainDownFile(listViewItemViewModel);
		this.setCallBack(true);
	}

	/** 启动一个程序 */
	public void startInstallApk(Context context, String apkFilePath,
			boolean isClearExistKey) {
		// Passing true forgets the earlier launch so the installer opens again for this path.
		if (isClearExistKey)
			noSelfInstallMaps.remove(apkFilePath);
		if (!noSelfInstallMaps.containsKey(apkFilePath)) {
			ToolsKit.startApk(context, apkFilePath);
			noSelfInstallMaps.put(apkFilePath, apkFilePath);
		}
	}

	/**
	 * Opens the package installer through an ACTION_VIEW intent with a file URI and the APK MIME
	 * type, and does nothing if the file is missing; any exception is only printed.
	 */
	public static void startApk(Context context, String apkFilePath) {
		try {
			if (FileUtils.isFileExist(apkFilePath)) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse("file://"
						+ apkFilePath),
						"application/vnd.android.package-archive");
				i.putExtra("play_time", String.valueOf(1200));
				context.startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
