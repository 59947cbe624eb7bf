/*
 * Binds each wish record to a list row showing its promise, executor, supervisor, award, duration
 * in days, goal and start time, plus a status cell and up to two attachment links. The status cell
 * depends on two confirmation flags and on whether the logged-in user is the executor or the
 * supervisor. A confirm tap asks in a dialog, then calls a per-row UserModel that reports back to
 * OnMessageResponse on this adapter. On success, that callback replaces the hosting fragment so
 * the list reloads. Attachment taps either play audio on a worker thread or open an image
 * activity, and downImg separately fetches and shows a remote image.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.WDYWFragment;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.FileBean;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.User;
import com.app.star.ui.ImageDetailViewActivity;
import com.app.star.util.AudioUtils;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.List;

public class WDYWAdapter extends ArrayAdapter<MyWishInfo> implements BusinessResponse{
	protected static final String TAG = WDYWAdapter.class.getSimpleName();
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Shared by the download callbacks: onStart creates it, and onSuccess and onFailure dismiss it
	 * and clear it back to null.
	 */
	ProgressDialog pd = null;
	/**
	 * Only the constructors that take a FragmentManager set this field; refresh() uses it to swap
	 * the hosting fragment.
	 */
	FragmentManager fragmentManager;
	public WDYWAdapter(Context context, List<MyWishInfo> objects, FragmentManager fm) {
		super(context, R.layout.fragment_wdyw_item, objects);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.fragmentManager=fm;
	}
	public WDYWAdapter(Context context, List<MyWishInfo> objects) {
		super(context, R.layout.fragment_wdyw_item, objects);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	public WDYWAdapter(Context context, FragmentManager fm) {
		super(context, R.layout.fragment_wdyw_item);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.fragmentManager=fm;
	}
	
	public WDYWAdapter(Context context) {
		super(context, R.layout.fragment_wdyw_item);
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Uses the view-holder pattern: a new row is inflated and its child views are cached in a
	 * HodlerView tag, while a recycled row reuses that tag. Every property touched below is set on
	 * each bind, so nothing from a previous item leaks into a reused row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MyWishInfo mMyWishInfo = getItem(position);
		HodlerView mHodlerView;
		if(convertView == null){
			mHodlerView = new HodlerView();
			convertView = mInflater.inflate(R.layout.fragment_wdyw_item, null);
			mHodlerView.mYDTextView = (TextView) convertView.findViewById(R.id.item_yd);
			mHodlerView.mZXRTextView = (TextView) convertView.findViewById(R.id.item_zxr);
			mHodlerView.mJDRTextView = (TextView) convertView.findViewById(R.id.item_jdr);
			mHodlerView.mJLTextView = (TextView) convertView.findViewById(R.id.item_jl);
			mHodlerView.mSCTextView = (TextView) convertView.findViewById(R.id.item_sc);
			mHodlerView.mMBTextView = (TextView) convertView.findViewById(R.id.item_mb);
			mHodlerView.mKSSJTextView = (TextView) convertView.findViewById(R.id.item_kssj);
			mHodlerView.mStatusTextView = (TextView) convertView.findViewById(R.id.item_statu);
			mHodlerView.tv_attachment=(TextView) convertView.findViewById(R.id.tv_attachment);
			mHodlerView.tv_res1=(TextView) convertView.findViewById(R.id.tv_res1);
			mHodlerView.tv_res2=(TextView) convertView.findViewById(R.id.tv_res2);
			convertView.setTag(mHodlerView);
		}else{
			mHodlerView = (HodlerView) convertView.getTag();
		}
		
		mHodlerView.mYDTextView.setText(mMyWishInfo.getPromise());
		mHodlerView.mZXRTextView.setText(mMyWishInfo.getExecute_nickname());
		mHodlerView.mJDRTextView.setText(mMyWishInfo.getSupervisor_nickname());
		mHodlerView.mJLTextView.setText(mMyWishInfo.getAward());
		// The duration is shown as a whole count followed by a day unit, so a long_time of 30
		// displays as "30天".
		long time = mMyWishInfo.getLong_time();
		mHodlerView.mSCTextView.setText(time+"天");
		mHodlerView.mMBTextView.setText(mMyWishInfo.getGoal());
		mHodlerView.mKSSJTextView.setText(mMyWishInfo.getStar_time());
		
		// A fresh UserModel is built on every bind and registers this adapter as its listener, so
		// a confirm request made from any row reports back through OnMessageResponse.
		final User curLoginUser = DataUtils.getUser(mContext);
		final UserModel userModel = new UserModel(mContext);
		userModel.addResponseListener(this);
		
		// Both flags equal to 1 means both parties have confirmed. The cell becomes plain black
		// text with no click handler; the background and listener are cleared because a recycled
		// row may still carry the button styling from another item.
		if( 1 == mMyWishInfo.getSupervisorConfirm() && 1 == mMyWishInfo.getExecuteConfirm() ){
			//已经生效
			mHodlerView.mStatusTextView.setBackground(null);
			mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#000000"));
			mHodlerView.mStatusTextView.setText("已生效");
			mHodlerView.mStatusTextView.setOnClickListener(null);
		}else{
			// Only the supervisor has confirmed, so only the executor gets a clickable confirm
			// button. For example, with executeConfirm 0, supervisorConfirm 1, and the login uid
			// equal to execute_uid, the user sees the button; any other user sees the passive
			// "对方确认" text.
			if(mMyWishInfo.getExecuteConfirm() == 0 && 1 == mMyWishInfo.getSupervisorConfirm()  ){
				//执行人未确认，但是监督人确认了
				if (curLoginUser.getUid() == mMyWishInfo.getExecute_uid()) {
					mHodlerView.mStatusTextView.setBackground(mContext.getResources().getDrawable(R.drawable.klyd_wc_btn));
					mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#FFFFFF"));
					mHodlerView.mStatusTextView.setText("确认");
					
					/**
					 * 确认点击事件
					 */
					mHodlerView.mStatusTextView.setOnClickListener(new View.OnClickListener() {
						
						// This button only appears for the executor, so the default executor
						// message is normally kept. The executor check comes first; if one user
						// were both executor and supervisor, the executor wording would win.
						public void onClick(View v) {
							String dialogMsg = "确认执行该愿望的约定吗？";
							if (curLoginUser.getUid() == mMyWishInfo.getExecute_uid()) {
								dialogMsg = "确认执行该愿望的约定吗？";
							} else if (curLoginUser.getUid() == mMyWishInfo.getSupervisor_uid()) {
								dialogMsg = "确认监督"+mMyWishInfo.getExecute_nickname()+"执行该愿望的约定吗？";
							}
							AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage(dialogMsg)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog, int which) {
										Log.i(TAG, "======>>>当前角色是执行人已确认，但是监督人未确认了");
										// Sends the logged-in uid and the wish id, both turned
										// into strings. The result arrives asynchronously in
										// OnMessageResponse, not here.
										userModel.confirmSmallTargerStatu(curLoginUser.getUid()+"", mMyWishInfo.getId()+"");//执行人确认
									}
								})
								.setNegativeButton("取消", null).create();
								dialog.show();
						}
					});
				}else{
					mHodlerView.mStatusTextView.setBackground(null);
					mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#000000"));
					mHodlerView.mStatusTextView.setText("对方确认");
					mHodlerView.mStatusTextView.setOnClickListener(null);
				}
			}else if( 1 == mMyWishInfo.getExecuteConfirm()  && mMyWishInfo.getSupervisorConfirm() == 0 ){
				//执行人确认了，但是监督人未确认
				if(curLoginUser.getUid() == mMyWishInfo.getSupervisor_uid()){
					mHodlerView.mStatusTextView.setBackground(mContext.getResources().getDrawable(R.drawable.klyd_wc_btn));
					mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#FFFFFF"));
					mHodlerView.mStatusTextView.setText("确认");
					
					/**
					 * 确认点击事件
					 */
					mHodlerView.mStatusTextView.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							String dialogMsg = "确认执行该愿望的约定吗？";
							if (curLoginUser.getUid() == mMyWishInfo.getExecute_uid()) {
								dialogMsg = "确认执行该愿望的约定吗？";
							} else if (curLoginUser.getUid() == mMyWishInfo.getSupervisor_uid()) {
								dialogMsg = "确认监督"+mMyWishInfo.getExecute_nickname()+"执行该愿望的约定吗？";
							}
							AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage(dialogMsg)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										Log.i(TAG, "======>>>当前角色是执行人已确认，但是监督人未确认了");
										// Sends the same request as the executor path; the role is
										// not passed, only the uid and the wish id.
										userModel.confirmSmallTargerStatu(curLoginUser.getUid()+"", mMyWishInfo.getId()+"");
									}
								})
								.setNegativeButton("取消", null).create();
								dialog.show();
						}
					});
				}else{
					mHodlerView.mStatusTextView.setBackground(null);
					mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#000000"));
					mHodlerView.mStatusTextView.setText("对方确认");
					mHodlerView.mStatusTextView.setOnClickListener(null);
				}
			}else{
				mHodlerView.mStatusTextView.setBackground(mContext.getResources().getDrawable(R.drawable.klyd_wc_btn));
				mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#FFFFFF"));
				mHodlerView.mStatusTextView.setText("确认");
				
				/**
				 * 确认点击事件
				 */
				mHodlerView.mStatusTextView.setOnClickListener(new View.OnClickListener() {
					
					// The dialog text is chosen by role: the supervisor message names the
					// executor, while the executor and any other user get the default text.
					public void onClick(View v) {
						Log.i(TAG, "======>>>当前角色是执行人,监督人都未确认了");
						String dialogMsg = "确认执行该愿望的约定吗？";
						if (curLoginUser.getUid() == mMyWishInfo.getExecute_uid()) {
							dialogMsg = "确认执行该愿望的约定吗？";
						} else if (curLoginUser.getUid() == mMyWishInfo.getSupervisor_uid()) {
							dialogMsg = "确认监督"+mMyWishInfo.getExecute_nickname()+"执行该愿望的约定吗？";
						}
						AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("提示").setMessage(dialogMsg)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								public void onClick(DialogInterface dialog, int which) {
									Log.i(TAG, "======>>>当前角色是执行人已确认，但是监督人未确认了");
									userModel.confirmSmallTargerStatu(curLoginUser.getUid()+"", mMyWishInfo.getId()+"");
								}
							})
							.setNegativeButton("取消", null).create();
							dialog.show();
					}
				});
			}
			
		}
		
		// All attachment views are hidden first so a recycled row does not show links from an
		// earlier item. Each link is then made visible only when its file has a non-empty path.
		mHodlerView.tv_attachment.setVisibility(View.GONE);
		mHodlerView.tv_res1.setVisibility(View.GONE);
		mHodlerView.tv_res2.setVisibility(View.GONE);
		if (null !=mMyWishInfo) {
			if(null != mMyWishInfo.getFileBean()){
				 final FileBean fileBean = mMyWishInfo.getFileBean();
				 if(!TextUtils.isNullOrEmpty(fileBean.getPath())){
					 mHodlerView.tv_res1.setVisibility(View.VISIBLE);
					 // The label comes from the path's file type. Paths that are neither audio nor
					 // image still make the link visible but with empty text, and tapping them
					 // does nothing.
					 if(FileUtils.isAudio(fileBean.getPath())){
						 mHodlerView.tv_res1.setText("音频");
					 }else if(FileUtils.isImg(fileBean.getPath())){
						 mHodlerView.tv_res1.setText("图片");
					 }else{
						 mHodlerView.tv_res1.setText("");
					 }
					 mHodlerView.tv_res1.setOnClickListener(new View.OnClickListener() {
						 public void onClick(View v) {
							 // The type is checked again on tap rather than stored, so the action
							 // always matches the bean captured for this row.
							 if(FileUtils.isAudio(fileBean.getPath())){
								 showStarPlayAudioDialog(mMyWishInfo.getFileBean());
							 }else if(FileUtils.isImg(fileBean.getPath())){
								 showAsynImgDialog(fileBean.getPath());
							 }
						}
					});
				 }
				
			}
			// The second attachment follows the same rules as the first, but uses tv_res2 and the
			// getFileBeanI() bean.
			if(null != mMyWishInfo.getFileBeanI()){
				final FileBean fileBean = mMyWishInfo.getFileBeanI();
				if(!TextUtils.isNullOrEmpty(fileBean.getPath())){
					 mHodlerView.tv_res2.setVisibility(View.VISIBLE);
					 if(FileUtils.isAudio(fileBean.getPath())){
						 mHodlerView.tv_res2.setText("音频");
					 }else if(FileUtils.isImg(fileBean.getPath())){
						 mHodlerView.tv_res2.setText("图片");
					 }else{
						 mHodlerView.tv_res2.setText("");
					 }
					 mHodlerView.tv_res2.setOnClickListener(new View.OnClickListener() {
						 public void onClick(View v) {
							 if(FileUtils.isAudio(fileBean.getPath())){
								 showStarPlayAudioDialog(mMyWishInfo.getFileBeanI());
							 }else if(FileUtils.isImg(fileBean.getPath())){
								 showAsynImgDialog(fileBean.getPath());
							 }
						}
					});
				 }
			}
			
		}
		
		return convertView;
	}

	
	/**
	 * Asks before playing the given attachment's path. Cancel simply closes the dialog.
	 */
	private void showStarPlayAudioDialog(final FileBean fileBean){
		AlertDialog dialog = new AlertDialog.Builder(mContext) 
		.setMessage("是否开始播放此音频？") 
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){ 
      		  public void onClick(DialogInterface dialog, int which) {
      			  
      			  // Playback runs on its own thread so the dialog's UI thread is not blocked. Any
      			  // exception is printed and shown as a toast.
      			  new Thread(new Runnable() {
					
					public void run() {
						try{
							AudioUtils.playAudio(fileBean.getPath());
						}catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(mContext, "音频播放失败");
						}
					}
				}).start();
      		
      		  }
		}) 
		.setNegativeButton("取消", null)
		.create();
		dialog.show();
	}
	/**
	 * Same confirmation flow, but it always plays the wish's first attachment, getFileBean(),
	 * regardless of which link was tapped.
	 */
	private void showStarPlayAudioDialog(final MyWishInfo info){
		AlertDialog dialog = new AlertDialog.Builder(mContext) 
		.setMessage("是否开始播放此音频？") 
		.setPositiveButton("确定", new DialogInterface.OnClickListener(){ 
      		  public void onClick(DialogInterface dialog, int which) {
      			  
      			  // Playback runs off the UI thread; a failure is printed and reported with a
      			  // toast.
      			  new Thread(new Runnable() {
					
					public void run() {
						try{
							AudioUtils.playAudio(info.getFileBean().getPath());
						}catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show(mContext, "音频播放失败");
						}
					}
				}).start();
      		
      		  }
		}) 
		.setNegativeButton("取消", null)
		.create();
		dialog.show();
	}
	
	/**
	 * Hands the local or remote path to ImageDetailViewActivity under the "imagePath" extra; that
	 * activity is responsible for loading it.
	 */
	private void showAsynImgDialog(String imgFilePath){
		Intent intent = new Intent(mContext,ImageDetailViewActivity.class);
		intent.putExtra("imagePath", imgFilePath);
		mContext.startActivity(intent);
	}
	
	/**
	 * Downloads the url to a file path generated from it, showing a progress dialog that the
	 * callbacks below update. On success, the file is opened in a simple image dialog.
	 */
	public void downImg(String url){
		HttpUtils http = new HttpUtils();
        http.download(url,
                /* 随机生成图片保存地址 */
                FileUtils.getRandomFilePath(url)+"",
                true, false, new RequestCallBack<File>() {
                    @Override
                    public void onStart() {
                        pd = new ProgressDialog(mContext);
                        pd.setMessage("正在获取...");
                        pd.show();
                    }

                    @Override
                    public void onLoading(long total, long current,
                            boolean isUploading) {
                        // Percent of bytes received, truncated to an int: 512 of 2048 gives 25.
                        // Float division means a total of 0 does not throw; 0/0 yields NaN, which
                        // casts to 0.
                        int progress = (int) (((float) current / total) * 100);
                        pd.setMessage("完成了 " + progress + "%");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Dismissed and cleared before showing the image so the shared field is
                        // ready for the next download.
                        pd.dismiss();
                        pd = null;
                        /* 获取下载到本地的文件对象 */
                        File localFile = responseInfo.result;
                        /* 显示该图片 */
                        showImgDialog(localFile.getAbsolutePath());

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // pd is checked for null here because the failure can be reported after
                        // the dialog was already cleared.
                        if (pd != null) {
                            pd.dismiss();
                            pd = null;
                        }
                        // A failure with this exact message is treated as a completed download, so
                        // no error toast is shown for it.
                        if (!"maybe the file has downloaded completely".equals(msg)) {
                            ToastUtil.show(mContext, mContext
                                    .getResources().getString(
                                            R.string.tip_get_data_failure));
                        }
                    }
                });
	}
	
	private void showImgDialog(String imgFilePath){
		ImageView iv = new ImageView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		iv.setLayoutParams(lp);
		// Decodes the downloaded file directly. If the file cannot be decoded, createFromPath
		// returns null and the dialog shows an empty image view.
		Drawable d =Drawable.createFromPath(imgFilePath);
		iv.setImageDrawable(d);
		
		AlertDialog dialog = new AlertDialog.Builder(mContext).setView(iv).create();
		dialog.show();
	}
	
	/**
	 * Cached child views of one row, stored as the row's tag so findViewById runs only when a row
	 * is first inflated.
	 */
	private class HodlerView {
		TextView mYDTextView;
		TextView mZXRTextView;
		TextView mJDRTextView;
		TextView mJLTextView;
		TextView mSCTextView;
		TextView mMBTextView;
		TextView mKSSJTextView;
		TextView mStatusTextView;
		TextView tv_attachment;
		TextView tv_res1;
		TextView tv_res2;
	}

	/**
	 * Reacts only to responses whose url equals the confirm-target request string; all other
	 * responses are ignored. Success shows a toast and rebuilds the page, while failure only shows
	 * a toast.
	 */
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if("http://client.app-host.example/ws/user.do?action=confirmSmallTarget&uid={uid}&tid={tid}".equals(url)){
			if (isSuccess) {
				ToastUtil.show(mContext, "确认成功");
				refresh();
			} else {
				ToastUtil.show(mContext, "确认失败，请稍后再试");
			}
		}
	}
	/**
	 * Reloads the list by replacing the content of qnxz_content_root with a new WDYWFragment
	 * instance. The commit is scheduled by the FragmentManager rather than run immediately.
	 */
	private void refresh(){
		 /* 刷新本页面 */
	    FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
	    Fragment fragmentD = WDYWFragment.newInstance();
	    mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentD ).commit();
	}
	
}
