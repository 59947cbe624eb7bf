/*
 * Binds a list of special videos to rows showing a title, description, thumbnail and two buttons,
 * and wires each row's clicks to buying, playing, downloading or a flow action. The type chosen at
 * construction drives both binding and clicks: 0 marks every row free, while 1 shows a price until
 * the item holds an absolute URL and asks for purchase before play or download. A purchase stores
 * the returned URL on the item and calls notifyDataSetChanged, so getView re-reads it. Downloads
 * write to a .bak file under external storage and rename it on success, and the progress dialog
 * and its widgets are kept in fields that each new download overwrites.
 */
package com.app.star.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.SpecVideoMode;
import com.app.star.pojo.User;
import com.app.star.ui.SpecVideoPlayActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpecVideoAdapter extends BaseAdapter {
	public static final String TAG = SpecVideoAdapter.class.getSimpleName();
	/**
	 * Rows come straight from this list; setSpecVideoModes may swap in the caller's own list
	 * object, so later adds and clears act on that object.
	 */
	List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();
	Context context;
	BitmapUtils bitmapUtils;
	User user;
	int flag = 1;
	Button playingBtn;
	/**
	 * Holds the most recently built download progress dialog; the download callbacks and
	 * clearAllDate cancel whatever this points to when they run.
	 */
	AlertDialog alertDialog = null;
	/**
	 * Assigned each time a progress dialog is built and written by onLoading on every progress
	 * event.
	 */
	private TextView pBar_progressTxt;// 百分比Txt
	private ProgressBar pBar;
	/**
	 * 0 shows every row as free with a working flow button; 1 shows a price or bought label and
	 * gates play and download behind purchase until the item has an absolute URL.
	 */
	private int type = 0;
	UserModel umodel;

	/**
	 * Leaves type at 0. Ensures the image and audio directories exist and reads the current user
	 * once; the flow action later sends that user's uid.
	 */
	public SpecVideoAdapter(Context context, UserModel umodel) {
		this.context = context;
		FileUtils.createDirFile(FileUtils.IMGPATH);
		FileUtils.createDirFile(FileUtils.AUDIOPATH);
		bitmapUtils = new BitmapUtils(context);
		user = DataUtils.getUser(context);
		this.umodel = umodel;
	}

	/**
	 * Same setup as the two-argument constructor, but also records the display mode that getView
	 * and the click handlers read on each call.
	 */
	public SpecVideoAdapter(Context context, UserModel umodel, int type) {
		this.context = context;
		FileUtils.createDirFile(FileUtils.IMGPATH);
		FileUtils.createDirFile(FileUtils.AUDIOPATH);
		bitmapUtils = new BitmapUtils(context);
		user = DataUtils.getUser(context);
		this.umodel = umodel;
		this.type = type;
	}

	public void setSpecVideoModes(List<SpecVideoMode> specVideoModes) {
		// When a different list arrives, the old list object is emptied in place before the field
		// switches; passing the list already held keeps its items.
		if (this.specVideoModes != specVideoModes) {
			this.specVideoModes.clear();
		}
		this.specVideoModes = specVideoModes;
	}

	// 追加视频列表
	public void addSpecVideoModes(List<SpecVideoMode> lists) {
		// Appends to whatever list is held, which may be the caller's; the adapter does not notify
		// here, so callers call notifyDataSetChanged for the rows to appear.
		this.specVideoModes.addAll(lists);
	}

	// 清除缓存数据
	public void clearDataList() {
		if (specVideoModes != null) {
			specVideoModes.clear();
		}
	}

	@Override
	public int getCount() {
		return specVideoModes.size();
	}

	@Override
	public Object getItem(int position) {
		return specVideoModes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as its id, so an item's id shifts when items before it are added
		// or cleared.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Both branches reuse a recycled row through the ViewHold stored in its tag, which skips
		// repeated findViewById lookups.
		if (type == 0) {
			ViewHold vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_specvideo, null);
				vh = new ViewHold();
				vh.title = (TextView) convertView.findViewById(R.id.adapter_specvideo_title);
				vh.insro = (TextView) convertView.findViewById(R.id.adapter_specvideo_instro);
				vh.playOrDown = (Button) convertView.findViewById(R.id.adapter_specvideo_down_btn);
				vh.flowBtn = (Button) convertView.findViewById(R.id.adapter_specvideo_flow_btn);
				vh.specVideoHead_Img = (ImageView) convertView.findViewById(R.id.adapter_specvideo_head);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			final SpecVideoMode specVideoMode = specVideoModes.get(position);
			vh.flowBtn.setText(context.getResources().getString(R.string.tip_free));
			vh.title.setText(specVideoMode.getTitle());
			vh.insro.setText(specVideoMode.getVideoDesc());
			// A video counts as downloaded when a file exists at the external storage root plus
			// the item's relative url; the download flow only creates that path by renaming after
			// a successful transfer.
			File filePath = new File(Environment.getExternalStorageDirectory() + "/" + specVideoMode.getUrl());
			if (filePath.exists()) {
				vh.playOrDown.setText(context.getResources().getString(R.string.haveDown));
			} else
				vh.playOrDown.setText(context.getResources().getString(R.string.xiazai));
			bitmapUtils.display(vh.specVideoHead_Img, specVideoMode.getAbsoluteImg());
			// Listeners are set again on every bind, so a recycled row's views act on the item now
			// shown rather than the one bound before.
			viewOnClick(specVideoMode, vh.playOrDown, position);
			viewOnClick(specVideoMode, vh.specVideoHead_Img, position);
			viewOnClick(specVideoMode, vh.flowBtn, position);
		} else {
			ViewHold vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_specvideo, null);
				vh = new ViewHold();
				vh.title = (TextView) convertView.findViewById(R.id.adapter_specvideo_title);
				vh.insro = (TextView) convertView.findViewById(R.id.adapter_specvideo_instro);
				vh.playOrDown = (Button) convertView.findViewById(R.id.adapter_specvideo_down_btn);
				vh.flowBtn = (Button) convertView.findViewById(R.id.adapter_specvideo_flow_btn);
				vh.specVideoHead_Img = (ImageView) convertView.findViewById(R.id.adapter_specvideo_head);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			final SpecVideoMode specVideoMode = specVideoModes.get(position);
			// Shows the coin price while the item has no absolute URL, and the bought label once a
			// purchase or the server has supplied one.
			if(specVideoMode==null||specVideoMode.getAbsoluteUrl()==null){
				vh.flowBtn.setText(String.valueOf(specVideoMode.getCoin()));
			}else{
				vh.flowBtn.setText(context.getResources().getString(R.string.tip_have_buy));
			}
			vh.title.setText(specVideoMode.getTitle());
			vh.insro.setText(specVideoMode.getVideoDesc());
			File filePath = new File(Environment.getExternalStorageDirectory() + "/" + specVideoMode.getUrl());
			if (filePath.exists()) {
				vh.playOrDown.setText(context.getResources().getString(R.string.haveDown));
			} else {
				if (specVideoMode.getAbsoluteUrl() == null) {
					vh.playOrDown.setText(context.getResources().getString(R.string.xiazai));
				} else {
					vh.playOrDown.setText(context.getResources().getString(R.string.xiazai));
					if("".equals(specVideoMode.getAbsoluteUrl())){
					}else{
						vh.flowBtn.setText(context.getResources().getString(R.string.tip_have_buy));
					}
				}
			}
			bitmapUtils.display(vh.specVideoHead_Img, specVideoMode.getAbsoluteImg());
			viewOnClick(specVideoMode, vh.playOrDown, position);
			// In this mode the flow button gets no click listener.
			viewOnClick(specVideoMode, vh.specVideoHead_Img, position);
		}
		return convertView;
	}

	/**
	 * One listener serves the thumbnail, the download button and the flow button, and branches on
	 * the clicked view's id.
	 */
	public void viewOnClick(final SpecVideoMode specVideoMode, View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.adapter_specvideo_head) {
					// Only in type 1, and only while the item has no absolute URL, does the click
					// ask for purchase instead of playing; after a successful purchase the item
					// has a URL and the next click falls to the play branch.
					if (specVideoMode != null && specVideoMode.getAbsoluteUrl() == null && type == 1) {
						Dialog report_dialog = new AlertDialog.Builder(context)
								.setTitle(context.getResources().getString(R.string.tip_tip))
								.setMessage(context.getResources().getString(R.string.tip_buy_the_video_need)+specVideoMode.getCoin()+context.getResources().getString(R.string.tip_oto_apply_show_last))
								.setNegativeButton(context.getResources().getString(R.string.tip_cancel), null)
								.setPositiveButton(context.getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Log.i(TAG, "want to buy the video... ");
										// A fresh UserModel per purchase means this response
										// listener is registered on it rather than on the umodel
										// passed to the constructor.
										UserModel um = new UserModel(context);
										um.addResponseListener(new BusinessResponse() {
											@SuppressWarnings("unchecked")
											@Override
											public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
												// The response is cast to a string message: getT
												// carries the purchased video's absolute URL and
												// getMsg the text shown on failure.
												ResponseMsg<String> rm = (ResponseMsg<String>) jo;
												if (isSuccess) {
													Log.i(TAG, "=======>>>buy the video success!!!");
													if (rm != null && rm.getT() != null) {
														// Stores the purchased URL on the item that was
														// clicked. The refresh then shows it as bought,
														// and the next click plays it.
														specVideoMode.setAbsoluteUrl(rm.getT());
													}
													notifyDataSetChanged();
												} else {
													Log.i(TAG, "=======>>>buy the video failure!!!");
													if (rm != null && rm.getMsg() != null) {
														ToastUtil.show(context, rm.getMsg());
													}
												}
											}
										});
										um.buySpecialVideo(specVideoMode.getId());
									}
								}).create();

						report_dialog.show();
					} else {
						// The second argument is 0 for thumbnail clicks and 1 for download-button
						// clicks.
						umodel.countMedia(specVideoMode.getId(), 0);
						Intent intent = new Intent();
						intent.setClass(context, SpecVideoPlayActivity.class);
						intent.putExtra("videoAbsoluteUrl", specVideoMode.getAbsoluteUrl());
						intent.putExtra("videoUrl", specVideoMode.getUrl());
						// The adapter must be built with an Activity context; any other Context
						// makes this cast throw.
						Activity ac = (Activity) context;
						ac.startActivityForResult(intent, 0);
					}
				} else if (v.getId() == R.id.adapter_specvideo_down_btn) {
					// Same purchase gate as the thumbnail click, so in type 1 an unbought video
					// can be neither played nor downloaded.
					if (specVideoMode != null && specVideoMode.getAbsoluteUrl() == null && type == 1) {
						Dialog report_dialog = new AlertDialog.Builder(context)
								.setTitle(context.getResources().getString(R.string.tip_tip))
								.setMessage(context.getResources().getString(R.string.tip_buy_the_video_need)+specVideoMode.getCoin()+context.getResources().getString(R.string.tip_oto_apply_show_last))
								.setNegativeButton(context.getResources().getString(R.string.tip_cancel), null)
								.setPositiveButton(context.getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Log.i(TAG, "want to buy the video... ");
										UserModel um = new UserModel(context);
										um.addResponseListener(new BusinessResponse() {
											@SuppressWarnings("unchecked")
											@Override
											public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
												ResponseMsg<String> rm = (ResponseMsg<String>) jo;
												if (isSuccess) {
													Log.i(TAG, "=======>>>buy the video success!!!");
													if (rm != null && rm.getT() != null) {
														specVideoMode.setAbsoluteUrl(rm.getT());
													}
													notifyDataSetChanged();
												} else {
													Log.i(TAG, "=======>>>buy the video failure!!!");
													if (rm != null && rm.getMsg() != null) {
														ToastUtil.show(context, rm.getMsg());
													}
												}
											}
										});
										um.buySpecialVideo(specVideoMode.getId());
									}
								}).create();
						report_dialog.show();
					} else {
						umodel.countMedia(specVideoMode.getId(), 1);
						// A file already at the checked path is played at once; otherwise the
						// video is fetched from its absolute URL.
						File filePath = new File(Environment.getExternalStorageDirectory() + "/" + specVideoMode.getUrl());
						if (filePath.exists()) {
							Intent intent = new Intent();
							intent.setClass(context, SpecVideoPlayActivity.class);
							intent.putExtra("videoAbsoluteUrl", specVideoMode.getAbsoluteUrl());
							intent.putExtra("videoUrl", specVideoMode.getUrl());
							Activity ac = (Activity) context;
							ac.startActivityForResult(intent, 0);
						} else {
							HttpUtils http = new HttpUtils();
							// Downloads to the final path plus .bak, so a partial download does
							// not appear at the path getView checks.
							final HttpHandler<File> handler = http.download(specVideoMode.getAbsoluteUrl(), Environment.getExternalStorageDirectory() + "/" + specVideoMode.getUrl() + ".bak", true, false, new RequestCallBack<File>() {
								@Override
								public void onStart() {
								}

								@Override
								public void onLoading(long total, long current, boolean isUploading) {
									// Converts bytes to a whole percent with float division and
									// truncation: 512 of 2048 bytes gives 0.25 times 100, so 25.
									int mProgress = (int) (((float) current / total) * 100);
									pBar_progressTxt.setText(new StringBuilder().append(mProgress).append("%").toString());
									pBar.setProgress(mProgress);// 显示进度
								}

								@Override
								public void onSuccess(ResponseInfo<File> responseInfo) {
									// Renaming the finished .bak file to the plain path is what
									// flips the row label to downloaded on the refresh that
									// follows.
									File f = new File(Environment.getExternalStorageDirectory() + "/" + specVideoMode.getUrl() + ".bak");
									f.renameTo(new File(Environment.getExternalStorageDirectory() + "/" + specVideoMode.getUrl()));
									notifyDataSetChanged();
									alertDialog.cancel();
								}

								@Override
								public void onFailure(HttpException error, String msg) {
									// A failed download also refreshes the list and closes the
									// progress dialog.
									notifyDataSetChanged();
									alertDialog.cancel();
								}
							});
							// POP
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							LayoutInflater inflater = LayoutInflater.from(context);
							View pview = inflater.inflate(R.layout.dialog_hoprogress, null);
							pBar_progressTxt = (TextView) pview.findViewById(R.id.upFile_jdTxt);
							pBar = (ProgressBar) pview.findViewById(R.id.upFile_PBar);
							builder.setView(pview);
							builder.setTitle("视频正在下载中");
							builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									handler.cancel();
								}
							});
							alertDialog = builder.create();
							// Back presses and outside touches cannot dismiss it, so the dialog
							// closes only through its button or a cancel call.
							alertDialog.setCancelable(false);
							alertDialog.setCanceledOnTouchOutside(false);
							alertDialog.show();
							// Any cancel call on the dialog, whether from the download callbacks
							// or clearAllDate, also cancels the transfer.
							alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								public void onCancel(DialogInterface dialog) {
									handler.cancel();
								}
							});
						}
					}
				} else if (v.getId() == R.id.adapter_specvideo_flow_btn) {
					// Sends the item and the current user's uid as a string; user was read once in
					// the constructor.
					umodel.specVideoFlower( specVideoMode,user.getUid()+"");
				}
			}
		});
	}

	/**
	 * Caches one row's views in the row's tag so getView can rebind without lookups.
	 */
	class ViewHold {
		TextView title, insro;
		Button playOrDown, flowBtn;
		ImageView specVideoHead_Img;
	}

	/**
	 * Closes any open download dialog, which through its cancel listener also stops that download.
	 */
	public void clearAllDate() {
		if (alertDialog != null)
			alertDialog.cancel();
	}

}
