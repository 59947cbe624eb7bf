/*
 * Binds each MyWishInfo to a row of fragment_new_xmb_item. The row shows the promise, executor,
 * supervisor, award, duration, goal and start time, plus a status button whose label and click
 * action depend on the item's status, its default flag and whether the stored user is its
 * supervisor. getView caches the row's views in a HodlerView tag and wires the button through the
 * varargs onViewClick, which installs one listener per button. Only action 2 sends a network
 * request, authenticated from the stored user. Up to two attachments appear as clickable labels
 * that open an audio-play prompt or the image detail screen. downImg downloads a file behind a
 * progress dialog kept in pd and shows the result through showImgDialog.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.FileBean;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.User;
import com.app.star.ui.ImageDetailViewActivity;
import com.app.star.util.AudioUtils;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.TargetsStatus;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.List;

/**
 * 新的项目标
 * 
 */
public class XMBNewAdapter extends ArrayAdapter<MyWishInfo> {
	/**
	 * Shared by the downImg callbacks: created in onStart, updated in onLoading, and dismissed and
	 * nulled on success or failure; the failure path checks for null first.
	 */
	ProgressDialog pd = null;

	// 当前是否是历史纪录
	private boolean isHistory;
	// 填充视图
	private LayoutInflater mInflater;
	// 上下文
	private Context mContext;
	// 当前用户
	private User user;

	/**
	 * Starts with the given list as the backing data; the list is passed straight to ArrayAdapter.
	 */
	public XMBNewAdapter(Context context, List<MyWishInfo> objects,
			boolean history) {
		super(context, R.layout.fragment_new_xmb_item, objects);
		this.mInflater = LayoutInflater.from(context);
		this.isHistory = history;
		// The user is read once here, so a later change to the stored user is not seen by this
		// adapter; it drives the supervisor check in getView and the auth header in onViewClick.
		user = DataUtils.getUser(context);
		this.mContext = context;
	}

	/**
	 * Starts with no items; rows are added later through the ArrayAdapter methods.
	 */
	public XMBNewAdapter(Context context, boolean history) {
		super(context, R.layout.fragment_new_xmb_item);
		this.mInflater = LayoutInflater.from(context);
		this.isHistory = history;
		user = DataUtils.getUser(context);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyWishInfo mMyWishInfo = getItem(position);

		final HodlerView mHodlerView;
		if (null == convertView) {
			convertView = mInflater.inflate(R.layout.fragment_new_xmb_item,
					null);

			mHodlerView = new HodlerView();

			mHodlerView.mYDTextView = (TextView) convertView
					.findViewById(R.id.item_yd);
			mHodlerView.mZXRTextView = (TextView) convertView
					.findViewById(R.id.item_zxr);
			mHodlerView.mJDRTextView = (TextView) convertView
					.findViewById(R.id.item_jdr);
			mHodlerView.mJLTextView = (TextView) convertView
					.findViewById(R.id.item_jl);
			mHodlerView.mSCTextView = (TextView) convertView
					.findViewById(R.id.item_sc);
			mHodlerView.mMBTextView = (TextView) convertView
					.findViewById(R.id.item_mb);
			mHodlerView.mKSMBTextView = (TextView) convertView
					.findViewById(R.id.item_kssj);

			mHodlerView.mWCButton = (Button) convertView
					.findViewById(R.id.wc_btn);

			mHodlerView.tv_res1 = (TextView) convertView
					.findViewById(R.id.tv_res1);
			mHodlerView.tv_res2 = (TextView) convertView
					.findViewById(R.id.tv_res2);

			// The holder is stored as the tag so a recycled row reuses its looked-up views instead
			// of calling findViewById again.
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}

		mHodlerView.mYDTextView.setText(mMyWishInfo.getPromise());
		mHodlerView.mZXRTextView.setText(mMyWishInfo.getExecute_nickname());
		mHodlerView.mJDRTextView.setText(mMyWishInfo.getSupervisor_nickname());
		mHodlerView.mJLTextView.setText(mMyWishInfo.getAward());
		long time = mMyWishInfo.getLong_time();
		// The day count is followed by a localized suffix, e.g. a long_time of 7 shows as 7 plus
		// the title_xmb_day string.
		mHodlerView.mSCTextView.setText(time
				+ getContext().getResources().getString(R.string.title_xmb_day));

		mHodlerView.mMBTextView.setText(mMyWishInfo.getGoal());
		mHodlerView.mKSMBTextView.setText(mMyWishInfo.getStar_time());
		// A recycled button may still hold a listener bound to another item, so it is cleared
		// first; history rows and DONE or UN_DONE rows then stay without one.
		mHodlerView.mWCButton.setOnClickListener(null);

		// While the item is still in the promise state, the action code is chosen as follows: 1
		// when isDefault is 1, 2 when the current user is the supervisor, otherwise 3. Only code 2
		// completes the target.
		if (mMyWishInfo.getStatus() == TargetsStatus.HAPPY_PROMISE.getType()) {

			if (mMyWishInfo.getIsDefault() == 1) {
				// 未完成
				mHodlerView.mWCButton.setText(getContext().getResources()
						.getString(R.string.title_xmb_not_finished));
				// History rows show the label but get no click handler.
				if (!isHistory) {
					// 完成
					onViewClick(mMyWishInfo.getId(), 1, position,
							mHodlerView.mWCButton);
				}
			} else if (mMyWishInfo.getSupervisor_uid() == user.getUid()) {
				// 完成
				mHodlerView.mWCButton.setText(getContext().getResources()
						.getString(R.string.title_xmb_finished));
				if (!isHistory) {
					// 完成
					onViewClick(mMyWishInfo.getId(), 2, position,
							mHodlerView.mWCButton);
				}
			} else {
				// 未完成
				mHodlerView.mWCButton.setText(getContext().getResources()
						.getString(R.string.title_xmb_not_finished));
				if (!isHistory) {
					// 完成
					onViewClick(mMyWishInfo.getId(), 3, position,
							mHodlerView.mWCButton);
				}
			}
		} else if (mMyWishInfo.getStatus() == TargetsStatus.DONE.getType()) {
			// 已完成
			mHodlerView.mWCButton.setText(getContext().getResources()
					.getString(R.string.title_xmb_have_finished));
		} else if (mMyWishInfo.getStatus() == TargetsStatus.UN_DONE.getType()) {
			// 未完成
			mHodlerView.mWCButton.setText(getContext().getResources()
					.getString(R.string.title_xmb_not_finished));
		}

		// Both attachment labels are hidden before every bind so a recycled row never shows the
		// previous item's attachments.
		mHodlerView.tv_res1.setVisibility(View.GONE);
		mHodlerView.tv_res2.setVisibility(View.GONE);
		if (mMyWishInfo != null) {

			FileBean f1;
			FileBean f2;
			if (mMyWishInfo.getFileBean() != null) {
				f1 = mMyWishInfo.getFileBean();
				// The label is shown only for a non-empty path and is hidden again if the path is
				// neither audio nor image. The listener is still attached in that case, but its
				// onClick then does nothing.
				if (!TextUtils.isNullOrEmpty(f1.getPath())) {
					mHodlerView.tv_res1.setVisibility(View.VISIBLE);
					if (FileUtils.isAudio(f1.getPath())) {
						mHodlerView.tv_res1.setText("音频");

					} else if (FileUtils.isImg(f1.getPath())) {
						mHodlerView.tv_res1.setText("图片");
					} else {
						mHodlerView.tv_res1.setVisibility(View.GONE);
					}
					// The path is captured in a final copy so the anonymous listener can read it.
					final FileBean bean = f1;
					mHodlerView.tv_res1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (FileUtils.isAudio(bean.getPath())) {
								// This passes getFileBean() again rather than the captured bean;
								// both refer to the same attachment when the row was bound.
								showStarPlayAudioDialog(mMyWishInfo
										.getFileBean());

							} else if (FileUtils.isImg(bean.getPath())) {
								showAsynImgDialog(bean.getPath());

							}
						}
					});

				}
			}
			// The second attachment follows the same rules as the first, using getFileBeanI and
			// tv_res2.
			if (mMyWishInfo.getFileBeanI() != null) {

				f2 = mMyWishInfo.getFileBeanI();
				if (!TextUtils.isNullOrEmpty(f2.getPath())) {

					mHodlerView.tv_res2.setVisibility(View.VISIBLE);
					if (FileUtils.isAudio(f2.getPath())) {
						mHodlerView.tv_res2.setText("音频");

					} else if (FileUtils.isImg(f2.getPath())) {
						mHodlerView.tv_res2.setText("图片");
					} else {
						mHodlerView.tv_res2.setVisibility(View.GONE);
					}
					final FileBean bean = f2;
					mHodlerView.tv_res2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							if (FileUtils.isAudio(bean.getPath())) {
								showStarPlayAudioDialog(mMyWishInfo
										.getFileBeanI());

							} else if (FileUtils.isImg(bean.getPath())) {
								showAsynImgDialog(bean.getPath());

							}
						}
					});
				}
			}

		}
		return convertView;
	}

	/**
	 * Asks for confirmation before playing. On confirm, playback runs on a new thread so it does
	 * not block the UI thread. Any exception is printed and reported with a toast posted to the
	 * main looper, because toasts must be shown from the UI thread.
	 */
	private void showStarPlayAudioDialog(final FileBean fileBean) {
		new AlertDialog.Builder(mContext).setMessage("是否开始播放此音频？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									AudioUtils.playAudio(fileBean.getPath());
								} catch (Exception e) {
									e.printStackTrace();
									new Handler(Looper.getMainLooper()).post(new Runnable() {
										@Override
										public void run() {
											ToastUtil.show(mContext, mContext.getResources()
													.getString(R.string.tip_get_data_failure));
										}
									});
								}
							}
						}).start();
					}
				}).setNegativeButton("取消", null).create().show();
	}

	/**
	 * 显示图片详细信息
	 * 
	 * @param imgFilePath
	 */
	private void showAsynImgDialog(String imgFilePath) {
		// The image path travels to ImageDetailViewActivity as the "imagePath" extra.
		Intent intent = new Intent(mContext, ImageDetailViewActivity.class);
		intent.putExtra("imagePath", imgFilePath);
		mContext.startActivity(intent);
	}

	public void downImg(String url) {
		HttpUtils http = new HttpUtils();
		// The target path comes from FileUtils.getRandomFilePath for the URL.
		http.download(url, FileUtils.getRandomFilePath(url) + "", true, false,
				new RequestCallBack<File>() {
					@Override
					public void onStart() {
						pd = new ProgressDialog(mContext);
						pd.setMessage("正在获取...");
						pd.show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						// The percentage is computed in float before truncation, e.g. current 512
						// of total 2048 gives 25.
						int progress = (int) (((float) current / (float) total) * 100);
						pd.setMessage("完成了 " + progress + "%");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						pd.dismiss();
						pd = null;
						File localFile = responseInfo.result;
						showImgDialog(localFile.getAbsolutePath());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (pd != null) {
							pd.dismiss();
							pd = null;
						}
						// No failure toast is shown when the library reports the file as already
						// fully downloaded; any other failure shows tip_get_data_failure.
						if (!"maybe the file has downloaded completely".equals(msg)) {
							ToastUtil.show(mContext, mContext.getResources()
									.getString(
											R.string.tip_get_data_failure));
						}
					}
				});
	}

	private void showImgDialog(String imgFilePath) {
		ImageView iv = new ImageView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		// The downloaded file is decoded directly from its path and shown full-size in a plain
		// dialog.
		iv.setImageDrawable(Drawable.createFromPath(imgFilePath));
		new AlertDialog.Builder(mContext).setView(iv).create().show();

	}

	public void onViewClick(View mButton, final int id, final int action,
			final int position) {
		// Each call replaces whatever listener the view already had.
		mButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Actions 1 and 3 only show the title_xmb_have_finished_come_on toast and send
				// nothing.
				if (action == 1) {
					// 未完成
					ToastUtil
							.show(getContext(), getContext().getResources()
									.getString(
											R.string.title_xmb_have_finished_come_on));
				} else if (action == 2) {
					// 完成操作
					Button b = (Button) v;
					b.setKeyListener(null);
					// The button is relabeled as finished as soon as it is clicked, before the
					// server replies; a failure only shows a toast and leaves this label in place.
					b.setText(getContext().getResources().getString(
							R.string.title_xmb_have_finished));

					AsyncHttpClient client = new AsyncHttpClient();

					User user = XMBNewAdapter.this.user;
					// The auth header is added only when a user was stored; the request is sent
					// either way.
					if (null != user) {
						String head = user.getUsername() + ":"
								+ user.getPassword();

						// The header value is username and password joined by a colon, then
						// encoded by Authcode.authcodeEncode with a fixed key.
						String authCode = Authcode.authcodeEncode(head,
								"YOUR_AUTH_KEY");

						client.addHeader("auth", authCode);
					}

					// The target's id replaces the {id} placeholder in the request's query string.
					client.get(
							"http://client.star-app.example/ws/user.do?action=finshSamllTarget&id={id}"
									.replace("{id}", "" + id),
							new AsyncHttpResponseHandler() {
								// Success is judged only by the HTTP callback; the response body
								// is not inspected.
								@Override
								public void onSuccess(String response) {
									// 处理成功
									ToastUtil.show(getContext(),
											getContext().getResources()
													.getString(
															R.string.tip_hf_hy_operation_success));
								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									ToastUtil.show(getContext(),
											getContext().getResources()
													.getString(
															R.string.tip_hf_hy_operation_failure));
								}
							});
				} else if (action == 3) {
					// 未完成
					ToastUtil
							.show(getContext(), getContext().getResources()
									.getString(
											R.string.title_xmb_have_finished_come_on));
				}
			};
		});
	}

	public void onViewClick(int id, int action, int position,
			View... mButtons) {
		// Applies the same id, action and position to each view passed in; getView passes just the
		// status button.
		for (View mButton : mButtons) {
			onViewClick(mButton, id, action, position);
		}
	}

	/**
	 * Holds the row's looked-up views; it is created once per inflated row and kept as that row's
	 * tag.
	 */
	private class HodlerView {
		TextView mYDTextView;
		TextView mZXRTextView;
		TextView mJDRTextView;
		TextView mJLTextView;
		TextView mSCTextView;
		TextView mMBTextView;
		TextView mKSMBTextView;
		Button mWCButton;
		TextView tv_res1;
		TextView tv_res2;
	}
}
