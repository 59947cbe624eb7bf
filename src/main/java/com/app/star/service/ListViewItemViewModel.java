/*
 * Mutable record for one list row's download: the view id and position it belongs to, the source
 * URL, the save path, and a progress text such as "25%". DownFileService keys its maps by the URL
 * and writes to the save path plus ".bak" while downloading.
 */
package com.app.star.service;

public class ListViewItemViewModel {
	public ListViewItemViewModel(int viewId, int itemPosition, String downUrl,
			String saveFilePath) {
		this.viewId = viewId;
		this.itemPosition = itemPosition;
		this.downFileUrl = downUrl;
		this.saveFilePath = saveFilePath;
	}

	/**
	 * Leaves the URL, path and progress as empty strings and both ints at 0.
	 */
	public ListViewItemViewModel() {
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setProgressStr(String progressStr) {
		this.progressStr = progressStr;
	}

	public String getProgressStr() {
		return progressStr;
	}

	public void setDownFileUrl(String url) {
		this.downFileUrl = url;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	public void setViewId(int id) {
		this.viewId = id;
	}

	public String getDownFileUrl() {
		return downFileUrl;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public int getViewId() {
		return viewId;
	}

	/** 视图id */
	int viewId;
	/** item项的位置 */
	int itemPosition;
	/** 下载文件的地址 */
	String downFileUrl = "";
	/** 保存下载文件的路径 */
	String saveFilePath = "";
	/** 下载文件的进度 */
	String progressStr = "";
}
