/*
 * A chat list item that shows an image message. getImgs() is either an absolute local path (it
 * starts with "/") or a numeric id. An id is mapped by FileUtils to a cached file, and the file is
 * downloaded when it is missing. During the download mHandler drives a loading view: code 0 starts
 * the animation, code 1 polls mProgress every 100 ms, and code 2 stops and shows mBitmap. A tap
 * opens the full image in an AlertDialog, and when the file is not cached it shows a spinner and
 * downloads the image first.
 */
package com.app.star.widget;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.star.R;
import com.app.star.util.FileUtils;
import com.app.star.util.PhotoUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class ImageMessageItem extends MessageItem implements View.OnLongClickListener, View.OnClickListener 
{
	private ImageView mIvImage;
	private LinearLayout mLayoutLoading;
	private ImageView mIvLoading;
	private HandyTextView mHtvLoadingText;
	private AnimationDrawable mAnimation;
	/**
	 * Filled by the local load or by the download's onSuccess; stopLoadingAnimation shows it only
	 * when non-null.
	 */
	private Bitmap mBitmap;
	/**
	 * Percent from 0 to 100, written by the download's onLoading and read by the polling in
	 * updateLoadingProgress.
	 */
	private int mProgress;
	public ImageMessageItem(com.app.star.pojo.Message msg,Context context) 
	{
		super(msg,context);
	}

	@Override
	protected void onInitViews() 
	{
		// The image layout is added into mLayoutMessageContainer, and this item handles both click
		// and long click on the image.
		View chatItemContent = mInflater.inflate(R.layout.message_image, null);
		mLayoutMessageContainer.addView(chatItemContent);
		mIvImage = (ImageView) chatItemContent.findViewById(R.id.message_iv_msgimage);
        mLayoutLoading=(LinearLayout)chatItemContent.findViewById(R.id.message_layout_loading);
        mIvLoading=(ImageView)chatItemContent.findViewById(R.id.message_iv_loading);
        mHtvLoadingText =(HandyTextView)chatItemContent.findViewById(R.id.message_htv_loading_text);
        mIvImage.setOnClickListener(this);
        mIvImage.setOnLongClickListener(this);
	}

	@Override
	protected void onFillMessage() 
	{
		// Any value without a leading slash must be an integer after trim(), or parseInt throws
		// NumberFormatException.
		if(mMsg.getImgs().startsWith("/"))
		{
			mBitmap = PhotoUtils.getBitmapFromFile(mMsg.getImgs());
			mIvImage.setImageBitmap(mBitmap);
		}
		else
		{
			// The same cached path serves as the existence check, the bitmap source and the
			// download target.
			File file = new File(FileUtils.getTopicImage(Integer.parseInt(mMsg.getImgs().trim()), "o"));
			if (file.exists())
			{
				mBitmap = PhotoUtils.getBitmapFromFile(FileUtils.getTopicImage(Integer.parseInt(mMsg.getImgs().trim()), "o"));
				mIvImage.setImageBitmap(mBitmap);
			}
			else
			{
		        HttpUtils httpUtils = new HttpUtils();
		        //true:断点续传 false:不使用ContentDisposition,使用自动生成的文件名
		        httpUtils.download(FileUtils.getImageUrl(Integer.parseInt(mMsg.getImgs().trim()), "o"), 
		        						FileUtils.getTopicImage(Integer.parseInt(mMsg.getImgs().trim()), "o"), true, false, new RequestCallBack<File>() {

		            @Override
		            public void onStart() {
		            	// Code 0 swaps in the loading view, and that also starts the progress
		            	// polling with code 1.
		            	mHandler.sendEmptyMessage(0);
		            }

		            @Override
		            public void onLoading(long total, long current, boolean isUploading) {
		            	Log.e("@@@", (float)current/total * 100+"");
		            	// For example, current 512 and total 2048 give 0.25 * 100, so mProgress
		            	// becomes 25.
		            	mProgress = (int)((float)current/total*100);
		            }

		            @Override
		            public void onSuccess(ResponseInfo<File> responseInfo) {
		            	Log.e("@@@", responseInfo.result.getPath());
		            	// The bitmap is decoded before code 2 is posted, so stopLoadingAnimation
		            	// finds it set; on failure mBitmap keeps its earlier value.
		            	mBitmap = PhotoUtils.getBitmapFromFile(responseInfo.result.getPath());
		            	mHandler.sendEmptyMessage(2);
		            }

		            @Override
		            public void onFailure(HttpException error, String msg) {
		            	mHandler.sendEmptyMessage(2);
		            }
		        });
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		System.out.println("xxxddddxxxddd");
		// A local path opens the dialog at once, with no network step.
		if(mMsg.getImgs().startsWith("/"))
		{
			LayoutInflater inflater = LayoutInflater.from(mContext);  
	        View imgEntryView = inflater.inflate(R.layout.dialog_photo_entry, null); 
	        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();  
	        ImageView img = (ImageView)imgEntryView.findViewById(R.id.large_image);
	        Bitmap bm = PhotoUtils.getBitmapFromFile(mMsg.getImgs());
	        img.setImageBitmap(bm);
	
	        dialog.setView(imgEntryView); //自定义dialog  
	        dialog.show();  
	        
	        //点击布局文件外部图片消失  
	        imgEntryView.setOnClickListener(new View.OnClickListener() 
	        {  
	               public void onClick(View paramView) 
	               {  
	                    dialog.cancel();  
	               }  
	        }); 
		}
		else
		{
			File file = new File(FileUtils.getTopicImage(Integer.parseInt(mMsg.getImgs().trim()), "o"));
			if (file.exists())
			{
				Bitmap bm = PhotoUtils.getBitmapFromFile(FileUtils.getTopicImage(Integer.parseInt(mMsg.getImgs().trim()), "o"));
				LayoutInflater inflater = LayoutInflater.from(mContext);  
		        View imgEntryView = inflater.inflate(R.layout.dialog_photo_entry, null); 
		        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();  
		        ImageView img = (ImageView)imgEntryView.findViewById(R.id.large_image);
		        img.setImageBitmap(bm);
		        dialog.setView(imgEntryView); //自定义dialog  
		        dialog.show();  
		        
		        //点击布局文件外部图片消失  
		        imgEntryView.setOnClickListener(new View.OnClickListener() 
		        {  
		               public void onClick(View paramView) 
		               {  
		                    dialog.cancel();  
		               }  
		        }); 
			}
			else
			{
				// The spinner stays up until the download's onSuccess or onFailure cancels it.
				final ProgressDialog pd = new ProgressDialog(mContext);
				pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pd.setMessage("载入中");
				pd.show();
		        HttpUtils httpUtils = new HttpUtils();
		        //true:断点续传 false:不使用ContentDisposition,使用自动生成的文件名
		        httpUtils.download(FileUtils.getImageUrl(Integer.parseInt(mMsg.getImgs().trim()), "o"), 
		        						FileUtils.getTopicImage(Integer.parseInt(mMsg.getImgs().trim()), "o"), true, false, new RequestCallBack<File>() {

		            @Override
		            public void onStart() {
		            }

		            @Override
		            public void onLoading(long total, long current, boolean isUploading) {
		            	Log.e("@@@", (float)current/total * 100+"");
		            }

		            @Override
		            public void onSuccess(ResponseInfo<File> responseInfo) {
		            	Log.e("@@@", responseInfo.result.getPath());
		            	pd.cancel();
		            	
		            	
		            	// Decodes from the computed cache path, which is the same file the
		            	// download was told to write.
		            	Bitmap bm = PhotoUtils.getBitmapFromFile(FileUtils.getTopicImage(Integer.parseInt(mMsg.getImgs().trim()), "o"));
						LayoutInflater inflater = LayoutInflater.from(mContext);  
				        View imgEntryView = inflater.inflate(R.layout.dialog_photo_entry, null); 
				        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();  
				        ImageView img = (ImageView)imgEntryView.findViewById(R.id.large_image);
				        img.setImageBitmap(bm);
				        dialog.setView(imgEntryView); //自定义dialog  
				        dialog.show();  
				        
				        //点击布局文件外部图片消失  
				        imgEntryView.setOnClickListener(new View.OnClickListener() 
				        {  
				               public void onClick(View paramView) 
				               {  
				                    dialog.cancel();  
				               }  
				        }); 
		            	
		            }

		            @Override
		            public void onFailure(HttpException error, String msg) {
		            	// On failure only the spinner closes, and no image dialog opens.
		            	pd.cancel();
		            }
		        });
			}
		}
	}

	@Override
	public boolean onLongClick(View v) 
	{
		// Returning false leaves the long press unconsumed.
		return false;
	}
    /**
     * Builds a new animation and replaces the image with the loading views. It posts the animation
     * start so that it runs after the drawable is set, then starts progress polling with code 1.
     */
    private void startLoadingAnimation(){
        initAnimimation();
        mIvImage.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        mIvLoading.setVisibility(View.VISIBLE);
        mHtvLoadingText.setVisibility(View.VISIBLE);
        mIvLoading.setImageDrawable(mAnimation);
        mHandler.post(new Runnable(){

			public void run() {
			Thread.currentThread().getName();
            // The null check covers stopLoadingAnimation clearing mAnimation before this posted
            // runnable runs.
            if(mAnimation == null){
                initAnimimation();
            }
             	 mAnimation.start();
            	
            }
        });
        mHandler.sendEmptyMessage(1);
    }
    /**
     * Bound to the Looper of the thread that creates the item, so all view changes for the loading
     * state happen on that thread.
     */
    Handler mHandler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    startLoadingAnimation();
                    break;
                case 1:
                    updateLoadingProgress();
                    break;
                case 2:
                    stopLoadingAnimation();
                    break;
            }
        }
    };

    /**
     * Four frames of 300 ms each loop without end, giving a 1.2 s cycle.
     */
    public void initAnimimation(){
        mAnimation = new AnimationDrawable();
        mAnimation.addFrame(getDrawable(R.drawable.ic_loading_msgplus_01), 300);
        mAnimation.addFrame(getDrawable(R.drawable.ic_loading_msgplus_02), 300);
        mAnimation.addFrame(getDrawable(R.drawable.ic_loading_msgplus_03), 300);
        mAnimation.addFrame(getDrawable(R.drawable.ic_loading_msgplus_04), 300);
        mAnimation.setOneShot(false);
    }



    private void stopLoadingAnimation(){
        if(mAnimation != null){
            mAnimation.stop();
            mAnimation = null;
        }
        mLayoutLoading.setVisibility(View.GONE);
        mHtvLoadingText.setVisibility(View.GONE);
        mIvImage.setVisibility(View.VISIBLE);
        if(mBitmap != null)
        {
        	mIvImage.setImageBitmap(mBitmap);
        }
    }

    private void  updateLoadingProgress(){
        // Posts itself again every 100 ms until mProgress reaches 100; at 40 the text reads "40%",
        // and at 100 the last value shown stays.
        if(mProgress < 100){
            mHtvLoadingText.setText((mProgress) + "%");
            mHandler.sendEmptyMessageDelayed(1,100);
        }

        
    }
    /**
     * Decodes the resource into a Bitmap and wraps it as a drawable for an animation frame.
     */
    private Drawable getDrawable(int id){
        return new BitmapDrawable(BitmapFactory.decodeResource(mContext.getResources(), id));
    }
}
