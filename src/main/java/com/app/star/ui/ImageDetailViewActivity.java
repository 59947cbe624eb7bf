/*
 * Downloads the image at the imagePath URL to a local file with xUtils HttpUtils and shows it as
 * the background of a zoomable ScaleImageView. The viewer is told its area is the screen minus the
 * top bar. The download callbacks share the pd field: onStart creates the progress dialog,
 * onLoading updates its percentage, and onSuccess or onFailure dismisses it.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.util.FileUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ScaleImageView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/**
 * 图片显示
 */
public class ImageDetailViewActivity extends BaseActivity {
	@ViewInject(R.id.btn_left)
	ImageButton btn_left;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.top_bar)
	RelativeLayout top_bar;

	ScaleImageView help_show;
	/**
	 * Null except while a download is running; the success and failure callbacks reset it after
	 * dismissing.
	 */
	ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		ViewUtils.inject(this);
		help_show =  (ScaleImageView)findViewById(R.id.help_show);
		// The background is cleared so nothing shows until the downloaded file replaces it.
		help_show.setBackground(null);
		tv_title.setVisibility(View.GONE);
		String t = getIntent().getStringExtra("help");
	
		String imagePath = getIntent().getStringExtra("imagePath");
		// The bar is measured up front so getMeasuredHeight has a value before layout runs.
		top_bar.measure(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		int window_width = this.getResources().getDisplayMetrics().widthPixels;
		int window_height = this.getResources().getDisplayMetrics().heightPixels;
		downImg(imagePath);
		// For example, a 1080x1920 screen with a 144-pixel bar gives the viewer 1080x1776.
		help_show.setParentWidghtWH(window_width, window_height
				- top_bar.getMeasuredHeight());
		ToastUtil.show(this,getResources().getString(R.string.tip_hf_hy_double_finger));
	
	}
	@OnClick(value = { R.id.btn_left })
	public void viewOnClick(View view) {
		finish();
	}
	public void downImg(String url){  
            HttpUtils http = new HttpUtils();  
            // The target path comes from FileUtils.getRandomFilePath. The two flags turn resuming
            // on and automatic renaming off.
            http.download(url,   
                    FileUtils.getRandomFilePath(url) + "",  
                    true,   
                    false,   
                    new RequestCallBack<File>() {  
  
                @Override  
                public void onStart() {
                	pd = new ProgressDialog(mContext);
        			pd.setMessage("正在获取...");
        			pd.show();
                }  
  
                @Override  
                public void onLoading(long total, long current, boolean isUploading) {  
                	// The percentage is computed in float before the cast, e.g. 512 of 2048 bytes
                	// gives 0.25 * 100 = 25.
                	int progress = (int) ((current / (float) total) * 100);
					
					pd.setMessage("完成了 "+progress+ "%");
                }  
  
                @Override  
                public void onSuccess(ResponseInfo<File> responseInfo) { 
                	pd.dismiss();//取消弹出框
      				pd = null;
                    File localFile  = responseInfo.result; 
                    // The downloaded file is decoded straight from its absolute path into a
                    // Drawable.
                    help_show.setBackground(Drawable.createFromPath(localFile.getAbsolutePath()));
                    
                }  
  
                @Override  
                public void onFailure(HttpException error, String msg) {  
                    if (pd != null) {
                    	pd.dismiss();
                    	pd = null;
                    }
                    // A failure with exactly this message is not reported to the user; every other
                    // failure shows the error toast.
                    if(!msg.equals("maybe the file has downloaded completely")){  
                    	ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_get_data_failure));
                    }  
                }  
            });
	
	}
	/**
	 * Opens the image file in a full-screen dialog, with the ImageView filling the dialog.
	 */
	private void showImgDialog(String imgFilePath){  
        ImageView iv = new ImageView(mContext);  
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);  
        iv.setLayoutParams(lp);  
        iv.setImageDrawable(Drawable.createFromPath(imgFilePath));  
  
        new AlertDialog.Builder(mContext,R.style.fullScreenDialog).setView(iv).create().show();  
    } 
}
