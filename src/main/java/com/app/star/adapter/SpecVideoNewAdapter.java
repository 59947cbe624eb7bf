/*
 * Binds special videos to rows showing a title, a collapsible description and a thumbnail, and
 * makes the thumbnail either start a purchase or open the player. The type from the constructor
 * decides the click: with type 1 and no absolute URL on the item, a confirm dialog buys the video,
 * stores the returned URL on that item and refreshes, so the next click plays it; otherwise the
 * player opens at once. Rows are recycled through a ViewHold kept in each row's tag, and listeners
 * are rebound on every bind.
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
import com.app.star.widget.CollapsibleTextView;
import com.lidroid.xutils.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SpecVideoNewAdapter extends BaseAdapter {
	public static final String TAG = SpecVideoNewAdapter.class.getSimpleName();
	/**
	 * Backing list for the rows; setSpecVideoModes may replace it with the caller's own list
	 * object, so later adds and clears act on that object.
	 */
	List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();
	Context context;
	BitmapUtils bitmapUtils;
	User user;
	int flag = 1;
	Button playingBtn;
	AlertDialog alertDialog = null;
	private TextView pBar_progressTxt;// 百分比Txt
	private ProgressBar pBar;
	/**
	 * Only 1 makes the thumbnail ask for purchase first; the two-argument constructor leaves it at
	 * 0, where every click plays.
	 */
	private int type = 0;
	UserModel umodel;

	public SpecVideoNewAdapter(Context context, UserModel umodel) {
		this.context = context;
		FileUtils.createDirFile(FileUtils.IMGPATH);
		FileUtils.createDirFile(FileUtils.AUDIOPATH);
		bitmapUtils = new BitmapUtils(context);
		user = DataUtils.getUser(context);
		this.umodel = umodel;
	}

	public SpecVideoNewAdapter(Context context, UserModel umodel, int type) {
		this.context = context;
		FileUtils.createDirFile(FileUtils.IMGPATH);
		FileUtils.createDirFile(FileUtils.AUDIOPATH);
		bitmapUtils = new BitmapUtils(context);
		user = DataUtils.getUser(context);
		this.umodel = umodel;
		this.type = type;
	}

	public void setSpecVideoModes(List<SpecVideoMode> specVideoModes) {
		// A new list empties the old list object in place before the swap; passing the same list
		// keeps its items.
		if (this.specVideoModes != specVideoModes) {
			this.specVideoModes.clear();
		}
		this.specVideoModes = specVideoModes;
	}

	// 追加视频列表
	public void addSpecVideoModes(List<SpecVideoMode> lists) {
		// Appends without notifying, so callers call notifyDataSetChanged for the new rows to
		// show.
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
		// Ids are positions, so an item's id shifts when items before it are added or cleared.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHold vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_new_specvideo, null);
				vh = new ViewHold();
				vh.title = (TextView) convertView.findViewById(R.id.adapter_specvideo_title);
				// The layout's description view must be a CollapsibleTextView for this cast and
				// the setDesc call below.
				vh.insro = (CollapsibleTextView) convertView.findViewById(R.id.adapter_specvideo_instro);
				vh.specVideoHead_Img = (ImageView) convertView.findViewById(R.id.adapter_specvideo_head);
				convertView.setTag(vh);
			} else {
				vh = (ViewHold) convertView.getTag();
			}
			final SpecVideoMode specVideoMode = specVideoModes.get(position);
			vh.title.setText(specVideoMode.getTitle());
			vh.insro.setDesc(specVideoMode.getVideoDesc(), TextView.BufferType.NORMAL);
			File filePath = new File(Environment.getExternalStorageDirectory() + "/" + specVideoMode.getUrl());
			bitmapUtils.display(vh.specVideoHead_Img, specVideoMode.getAbsoluteImg());
			// Only the thumbnail gets a listener, rebound on each call so a recycled row acts on
			// its current item.
			viewOnClick(specVideoMode, vh.specVideoHead_Img, position);
		return convertView;
	}

	public void viewOnClick(final SpecVideoMode specVideoMode, View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.adapter_specvideo_head) {
					// Purchase is offered only in type 1 while the item lacks an absolute URL;
					// once bought, the same item falls through to the play branch.
					if (specVideoMode != null && specVideoMode.getAbsoluteUrl() == null && type == 1) {
						Dialog report_dialog = new AlertDialog.Builder(context)
								.setTitle(context.getResources().getString(R.string.tip_tip))
								.setMessage(context.getResources().getString(R.string.tip_buy_the_video_need)+specVideoMode.getCoin()+context.getResources().getString(R.string.tip_oto_apply_show_last))
								.setNegativeButton(context.getResources().getString(R.string.tip_cancel), null)
								.setPositiveButton(context.getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Log.i(TAG, "want to buy the video... ");
										// A separate UserModel carries the purchase, so this
										// response listener is not added to the umodel passed to
										// the constructor.
										UserModel um = new UserModel(context);
										um.addResponseListener(new BusinessResponse() {
											@SuppressWarnings("unchecked")
											@Override
											public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
												ResponseMsg<String> rm = (ResponseMsg<String>) jo;
												if (isSuccess) {
													Log.i(TAG, "=======>>>buy the video success!!!");
													if (rm != null && rm.getT() != null) {
														// Writes the returned URL to the item that was
														// clicked. The refresh then lets the next click
														// play it.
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
						// Records the view with 0 as the second argument, then opens the player
						// with the absolute and relative URLs as extras.
						umodel.countMedia(specVideoMode.getId(), 0);
						Intent intent = new Intent();
						intent.setClass(context, SpecVideoPlayActivity.class);
						intent.putExtra("videoAbsoluteUrl", specVideoMode.getAbsoluteUrl());
						intent.putExtra("videoUrl", specVideoMode.getUrl());
						// Requires an Activity context; the cast throws for any other Context.
						Activity ac = (Activity) context;
						ac.startActivityForResult(intent, 0);
					}
				} 
			}
		});
	}

	/**
	 * Holds a row's views in its tag so getView skips findViewById when a row is reused.
	 */
	class ViewHold {
		TextView title ;
		CollapsibleTextView insro;
		ImageView specVideoHead_Img;
	}

	public void clearAllDate() {
		if (alertDialog != null)
			alertDialog.cancel();
	}

}
