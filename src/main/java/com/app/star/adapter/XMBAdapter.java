/*
 * Binds each wish record to a list row, choosing the completion button's label and click behaviour
 * from the record's status, its default flag and whether the stored user is its supervisor.
 * getView fills a cached holder, then hands active rows to onViewClick with an action code of 1, 2
 * or 3. Code 2 marks the button finished and sends the record id to the server with an auth header
 * built from the stored user's name and password. Up to two attached files appear as audio or
 * image labels that open a play confirmation or an image viewer. downImg and showImgDialog
 * download an image under a progress dialog kept in the shared pd field and then show it.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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

public class XMBAdapter extends ArrayAdapter<MyWishInfo> {
	private LayoutInflater mInflater;
	/**
	 * When true, rows still get their labels but no completion button receives a click listener,
	 * so history rows cannot be acted on.
	 */
	private boolean isHistory;
	/**
	 * Loaded once in the constructor and used both for the supervisor check in getView and for the
	 * auth header in onViewClick.
	 */
	private User user;
	private Context mContext;

	public XMBAdapter(Context context, List<MyWishInfo> objects,
			boolean ishistory) {
		super(context, R.layout.fragment_xmb_item, objects);
		mInflater = LayoutInflater.from(context);
		this.isHistory = ishistory;
		this.user = DataUtils.getUser(context);
		mContext = context;
	}

	/**
	 * Starts with no items; rows are added later through the ArrayAdapter add methods, while the
	 * user is still read from DataUtils at build time.
	 */
	public XMBAdapter(Context context, boolean ishistory) {
		super(context, R.layout.fragment_xmb_item);
		mInflater = LayoutInflater.from(context);
		this.isHistory = ishistory;
		this.user = DataUtils.getUser(context);
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final MyWishInfo mMyWishInfo = getItem(position);
		HodlerView mHodlerView;
		// Inflates and looks up child views only for a new row; recycled rows reuse the holder
		// stored as the tag, which is why every field below is set again on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_xmb_item, null);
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

			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}
		mHodlerView.mYDTextView.setText(mMyWishInfo.getPromise());
		mHodlerView.mZXRTextView.setText(mMyWishInfo.getExecute_nickname());
		mHodlerView.mJDRTextView.setText(mMyWishInfo.getSupervisor_nickname());
		mHodlerView.mJLTextView.setText(mMyWishInfo.getAward());

		// Duration is shown as the raw number followed by the localized day suffix, so a value of
		// 7 becomes "7" plus that suffix.
		long time = mMyWishInfo.getLong_time();
		mHodlerView.mSCTextView.setText(new StringBuilder(time + "").append(
				getContext().getResources().getString(R.string.title_xmb_day))
				.toString());
		mHodlerView.mMBTextView.setText(mMyWishInfo.getGoal());
		mHodlerView.mKSMBTextView.setText(mMyWishInfo.getStar_time());
		// 复用的行不能保留上一条记录的点击事件
		mHodlerView.mWCButton.setOnClickListener(null);
		// Only HAPPY_PROMISE rows get a clickable button; DONE and UN_DONE rows get only a label,
		// and any other status leaves the button text as it was.
		if (mMyWishInfo.getStatus() == TargetsStatus.HAPPY_PROMISE.getType()) {
			// A default record maps to action 1, a record whose supervisor is the stored user to
			// action 2, and any other record to action 3; history rows skip the listener, so the
			// null set above leaves the button inert.
			if (mMyWishInfo.getIsDefault() == 1) {
				mHodlerView.mWCButton.setText(getContext().getResources()
						.getString(R.string.title_xmb_not_finished));
				if (!isHistory) {
					onViewClick(mMyWishInfo.getId(), 1, position,
							new View[] { mHodlerView.mWCButton });
				}
			} else if (mMyWishInfo.getSupervisor_uid() == user.getUid()) {
				mHodlerView.mWCButton.setText(getContext().getResources()
						.getString(R.string.title_xmb_finished));
				if (!isHistory) {
					onViewClick(mMyWishInfo.getId(), 2, position,
							new View[] { mHodlerView.mWCButton });
				}
			} else {
				mHodlerView.mWCButton.setText(getContext().getResources()
						.getString(R.string.title_xmb_not_finished));
				if (!isHistory) {
					onViewClick(mMyWishInfo.getId(), 3, position,
							new View[] { mHodlerView.mWCButton });
				}
			}
		} else if (mMyWishInfo.getStatus() == TargetsStatus.DONE.getType()) {
			mHodlerView.mWCButton.setText(getContext().getResources()
					.getString(R.string.title_xmb_have_finished));
		} else if (mMyWishInfo.getStatus() == TargetsStatus.UN_DONE.getType()) {
			mHodlerView.mWCButton.setText(getContext().getResources()
					.getString(R.string.title_xmb_not_finished));
		}

		// Both resource labels start hidden so a recycled row never shows a previous record's
		// attachments; each is shown only when its file has a non-empty path of audio or image
		// type.
		mHodlerView.tv_res1.setVisibility(View.GONE);
		mHodlerView.tv_res2.setVisibility(View.GONE);
		if (mMyWishInfo != null) {
			FileBean fb = null;
			if (mMyWishInfo.getFileBean() != null) {
				fb = mMyWishInfo.getFileBean();
				if (!TextUtils.isNullOrEmpty(fb.getPath())) {
					mHodlerView.tv_res1.setVisibility(View.VISIBLE);
					if (FileUtils.isAudio(fb.getPath())) {
						mHodlerView.tv_res1.setText("音频");
					} else if (FileUtils.isImg(fb.getPath())) {
						mHodlerView.tv_res1.setText("图片");
					} else {
						mHodlerView.tv_res1.setVisibility(View.GONE);
					}
					// Copied into a final local so the anonymous listener captures this row's file
					// bean.
					final FileBean bean = fb;
					mHodlerView.tv_res1.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if (FileUtils.isAudio(bean.getPath())) {
	                            // The audio branch reads the bean from the record at click time,
	                            // while the image branch uses the path captured when the row was
	                            // bound.
	                            showStarPlayAudioDialog(mMyWishInfo.getFileBean());
	                        } else if (FileUtils.isImg(bean.getPath())) {
	                            showAsynImgDialog(bean.getPath());
	                        }
							
						}
					});
				}
			}

			// The second attachment follows the same steps as the first, using getFileBeanI and
			// tv_res2.
			if (mMyWishInfo.getFileBeanI() != null) {
				fb = mMyWishInfo.getFileBeanI();
				if (!TextUtils.isNullOrEmpty(fb.getPath())) {
					mHodlerView.tv_res2.setVisibility(View.VISIBLE);

					if (FileUtils.isAudio(fb.getPath())) {
						mHodlerView.tv_res2.setText("音频");
					} else if (FileUtils.isImg(fb.getPath())) {
						mHodlerView.tv_res2.setText("图片");
					} else {
						mHodlerView.tv_res2.setVisibility(View.GONE);
					}

					final FileBean bean = fb;
					mHodlerView.tv_res2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (FileUtils.isAudio(bean.getPath())) {
	                            showStarPlayAudioDialog(mMyWishInfo.getFileBeanI());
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
	 * Asks for confirmation, then plays the file on a new thread so playback setup stays off the
	 * UI thread; a failure is printed and reported with the generic data-failure toast.
	 */
	private void showStarPlayAudioDialog(final FileBean fileBean) {
	        new AlertDialog.Builder(mContext)
	                .setMessage("是否开始播放此音频？")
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
	                                    ToastUtil.show(mContext, mContext.getResources()
	                                            .getString(R.string.tip_get_data_failure));
	                                }
	                            }
	                        }).start();
	                    }
	                }).setNegativeButton("取消", null).create().show();
	    }

	    /**
	     * Opens the image viewer activity with the file path passed in the "imagePath" extra.
	     */
	    private void showAsynImgDialog(String imgFilePath) {
	        Intent intent = new Intent(mContext, ImageDetailViewActivity.class);
	        intent.putExtra("imagePath", imgFilePath);
	        mContext.startActivity(intent);
	    }

	/**
	 * Progress dialog shared by the download callbacks: created in onStart, updated in onLoading,
	 * and dismissed and cleared on success or failure.
	 */
	ProgressDialog pd = null;

	/** 异步根据url下载图片 */
	public void downImg(String url) {
		HttpUtils http = new HttpUtils();
		// The download target is a random local path derived from the url.
		String filePath = FileUtils.getRandomFilePath(url);
		http.download(url, filePath + "", true, false,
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
						// Percentage from bytes, e.g. 512 of 2048 gives 0.25 × 100 = 25; the float
						// cast keeps the division from truncating to zero before scaling.
						int result = (int) (((float) current / total) * 100);
						pd.setMessage("完成了 " + result + "%");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						pd.dismiss();
						pd = null;

						// 成功，显示对话框。
						File localFile = responseInfo.result;
						// The result is the local file written by the download, shown in an
						// in-place dialog rather than the viewer activity.
						showImgDialog(localFile.getAbsolutePath());
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Guarded because a failure may arrive when pd was never created or was
						// already cleared.
						if (pd != null) {
							pd.dismiss();
							pd = null;
						}
						// A failure whose message says the file was already fully downloaded is
						// not reported to the user.
						if (!"maybe the file has downloaded completely".equals(msg)) {

							ToastUtil.show(mContext, mContext.getResources()
									.getString(R.string.tip_get_data_failure));
						}
					}
				});
	}

	/** 显示图片对话框。 */
	private void showImgDialog(String imgFilePath) {
		// Builds an ImageView that fills the dialog and decodes the file straight from disk;
		// Drawable.createFromPath returns null when the file cannot be decoded, leaving the view
		// empty.
		ImageView iv = new ImageView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		Drawable d = Drawable.createFromPath(imgFilePath);
		iv.setImageDrawable(d);
		new AlertDialog.Builder(mContext).setView(iv).create().show();
	}

	/**
	 * 设置“完成”按钮的点击事件
	 * 
	 * @param id
	 *            MyWish的id
	 * @param action
	 *            1和3只提示，2表示监督人确认完成并提交到服务器
	 */
	public void onViewClick(View v, final int id, final int action,
			final int p) {
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Actions 1 and 3 show the same encouragement toast; only action 2 changes the
				// button and contacts the server.
				if (action == 1) {
					ToastUtil.show(
							getContext(),
							getContext().getResources().getString(
									R.string.title_xmb_have_finished_come_on));
				} else if (action == 2) {
					// The label switches to finished at once, before any server reply arrives.
					final Button b = (Button) v;
					b.setKeyListener(null);
					b.setText(getContext().getResources().getString(
							R.string.title_xmb_have_finished));

					AsyncHttpClient client = new AsyncHttpClient();

					String auth = null;
					User user = XMBAdapter.this.user;
					// The auth header is the encoded "username:password" of the adapter's user;
					// with no user the request goes out without that header.
					if (user != null) {
						auth = Authcode.authcodeEncode(new StringBuilder(String.valueOf(user
								.getUsername())).append(":")
								.append(user.getPassword()).toString(),
								"YOUR_AUTH_KEY");

						client.addHeader("auth", auth);
					}

					String url = "http://client.star.example/ws/user.do?action=finshSamllTarget&id={id}";
					// Substitutes the record id into the url placeholder, so id 42 ends the query
					// with id=42.
					url = url.replace("{id}", id + "");
					client.get(url, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(String response) {
							ToastUtil.show(
									getContext(),
									getContext().getResources()
											.getString(
													R.string.tip_hf_hy_operation_success));
						}

						@Override
						public void onFailure(Throwable error, String content) {
							ToastUtil.show(getContext(), getContext()
									.getResources()
									.getString(
											R.string.tip_hf_hy_operation_failure));
						}
					});
				} else if (action == 3) {
					ToastUtil.show(
							getContext(),
							getContext().getResources().getString(
									R.string.title_xmb_have_finished_come_on));
				}
			}
		});
	}

	/**
	 * Binds the same record id and action to every given view; getView passes only the completion
	 * button.
	 */
	public void onViewClick(final int id, final int action, final int p,
			View... vs) {
		for (View v : vs) {
			onViewClick(v, id, action, p);
		}
	}

	/**
	 * Caches a row's child views on its tag so findViewById runs once per inflated row.
	 */
	private class HodlerView {
		TextView mYDTextView;// 约定
		TextView mZXRTextView;// 执行人
		TextView mJDRTextView;// 监督人
		TextView mJLTextView;// 奖励
		TextView mSCTextView;// 时长
		TextView mMBTextView;// 目标
		TextView mKSMBTextView;// 开始时间
		Button mWCButton;// 完成

		TextView tv_res1;// 资源1
		TextView tv_res2;// 资源2
	}
}
