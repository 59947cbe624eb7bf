/*
 * Lets the user replace their profile picture. On start it downloads the current picture into a
 * ".bak" file next to its final path, renames it into place and shows it. viewOnClick starts
 * either the camera or the gallery. onActivityResult routes the returned request codes to display
 * the new picture and hand it to upImg, which posts it as a multipart form with a progress bar.
 * The uid field is filled in downHeadImg and is the id that upImg sends. mCameraImagePath carries
 * the camera output path from viewOnClick to the camera branch of onActivityResult.
 */
package com.app.star.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.PhotoUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsValidate;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;

public class ChangeHeadPicActivity extends BaseActivity{
	@ViewInject(R.id.tv_back)
	private Button tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.changeHead_img)
	private ImageView headImg;        //头像显示框
	@ViewInject(R.id.changeHead_pgress)
	ProgressBar changeHead_pgress;   //进度条
	
	@ViewInject(R.id.changeHead_pgress_txt)
	private TextView changeHead_pgress_txt;
	/**
	 * Written after the downloaded picture is renamed into place; being static, it is shared by
	 * every instance of this activity.
	 */
	static String headFilePath = "";
	
	 //相机拍照后的保存路径
	String mCameraImagePath = "";
	/**
	 * Stays 0 until downHeadImg reads the uid of the stored user.
	 */
	int uid = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeheadpic);
		ViewUtils.inject(this);
		tv_title.setText(getResources().getString(R.string.title_spirit_bi_change_img));
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// The initial download runs only when connected; offline, the user just gets a toast and
		// the image view keeps its layout default.
		if(!ToolsValidate.hasInternetConnected(this)){
			ToastUtil.show(this, getResources().getString(R.string.tip_please_check_network));
		}else {
			downHeadImg();
		}
	}
	/**
	 * Both buttons are refused while offline, so no capture starts without a connection; the path
	 * returned by takePicture is remembered for the camera result.
	 */
	public void viewOnClick(View v){
		if(!ToolsValidate.hasInternetConnected(this)){
			ToastUtil.show(this, getResources().getString(R.string.tip_please_check_network));
		}else {
			switch(v.getId()){
				case R.id.changeHead_phoneSCBtn:
					mCameraImagePath = PhotoUtils.takePicture(this);
					break;
				case R.id.changeHead_phoneLocalBtn:
					PhotoUtils.selectPhoto(this);
					break;
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request codes per the case comments: 0 is a gallery pick, 1 a camera shot, 2 a crop
		// result.
		switch (requestCode) {
		// 如果是直接从相册获取
		case 0:
			// A cancelled pick or one without a data Uri falls through silently with no toast.
			if(intent!=null&&resultCode == Activity.RESULT_OK && intent.getData() != null ){
				if(!FileUtils.isSdcardExist()){
					ToastUtil.show(ChangeHeadPicActivity.this, getResources().getString(R.string.tip_hf_ft_sdcard_not_use));
					return;
				}
				Uri uri = intent.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// Resolves the content Uri to a file path through the MediaStore DATA column; an
				// empty cursor also ends without any message.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if(cursor!=null){
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					if (cursor.getCount() > 0 && cursor.moveToFirst()) {
						String path=cursor.getString(column_index);
						if(path!=null){
							// 跳轉图片裁剪
							PhotoUtils.cropPhoto(this,this, path);
						}else{
							ToastUtil.show(this, getResources().getString(R.string.title_spirit_bi_get_pic_failure));
						}
					}
				}
			}
			break;
		case 1: //相机
			if (resultCode == Activity.RESULT_OK) {
				String path = mCameraImagePath;
				if(path!=null){
					// The screen width is passed to CompressionPhoto to scale the shot, e.g. 1080
					// on a 1080-pixel-wide display, with 2 as its last argument.
					DisplayMetrics metric = new DisplayMetrics();
					ChangeHeadPicActivity.this.getWindowManager().getDefaultDisplay()
					.getMetrics(metric);
					int widthPixels = metric.widthPixels;
					Bitmap bitmap = PhotoUtils.CompressionPhoto(widthPixels, path,
							2);
					// The compressed bitmap is written to a new file and that path replaces the
					// camera path, so the compressed copy is what gets shown and uploaded.
					path = PhotoUtils.savePhotoToSDCard(bitmap);
					Bitmap source = BitmapFactory.decodeFile(path);
					// The path is cleared here as well because this break skips the reset after
					// the branch.
					if(source==null){
						ToastUtil.show(this, getResources().getString(R.string.title_spirit_bi_get_header_failure));
						mCameraImagePath=null;
						break;
					}
					int width = source.getWidth();
					int height = source.getHeight();
					// A full-size copy, 0,0 to width,height, of the decoded file is what the image
					// view shows.
					Bitmap bitmap2 = Bitmap.createBitmap(source, 0, 0, width,
							height);
					headImg.setImageBitmap(bitmap2);
					//返回图片地址，执行上传操作
					upImg(uid, path);
				
				}else{
					ToastUtil.show(this, getResources().getString(R.string.title_spirit_bi_get_header_failure));
				}
			}
			// Cleared after every camera result, cancelled ones included, so a later result cannot
			// reuse an old path.
			mCameraImagePath=null;
			break;
		case 2:
			// 裁剪图片后呼叫
			if(resultCode == Activity.RESULT_OK){
				// The crop result returns its file in the "path" extra; unlike the camera branch,
				// this file is uploaded without recompression.
				String path=intent.getStringExtra("path");
				if(path!=null){
					Bitmap source = PhotoUtils.getBitmapFromFile(path);
					int width = source.getWidth();
					int height = source.getHeight();
					Bitmap bitmap2 = Bitmap.createBitmap(source, 0, 0, width,
							height);
					headImg.setImageBitmap(bitmap2);
					upImg(uid, path);
				}else{
					ToastUtil.show(this, getResources().getString(R.string.title_spirit_bi_get_header_failure));
				}
				
				
			}
			break;
		default:
			break;
		}
	}
	
	
	public void downHeadImg() {
		User user=DataUtils.getUser(this);
		uid = (int) user.getUid();
		String headUrl=FileUtils.getFaceImageUrl(uid,"o");
		HttpUtils http = new HttpUtils();
		// With resume on and renaming off, a leftover partial ".bak" is continued rather than
		// restarted, and the final name is applied manually on success.
		http.download(headUrl, FileUtils.getFaceImage(uid,"o")+".bak", true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				changeHead_pgress.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				// Percent from bytes so far, e.g. 512 of 2048 gives 0.25 * 100 = 25.
				int progress=(int) ((float)current/total*100);
				changeHead_pgress.setProgress(progress);
			}
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File ff =  responseInfo.result;
				File newFIle=new File(FileUtils.getFaceImage(uid,"o"));
				// The boolean from renameTo is not checked; the decode below reads the final path
				// either way.
				ff.renameTo(newFIle);
				headFilePath=newFIle.getAbsolutePath();
				changeHead_pgress.setVisibility(View.GONE);
				changeHead_pgress_txt.setVisibility(View.GONE);
				Bitmap bitmap = BitmapFactory.decodeFile(FileUtils.getFaceImage(uid,"o"));
				headImg.setImageBitmap(bitmap);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// This exact message is treated as success: the already complete ".bak" is renamed
				// into place and shown, as in onSuccess.
				if("maybe the file has downloaded completely".equals(msg)){
					File newFIle=new File(FileUtils.getFaceImage(uid,"o"));
					new File(FileUtils.getFaceImage(uid,"o")+".bak").renameTo(newFIle);
					headFilePath=newFIle.getAbsolutePath();
					changeHead_pgress.setVisibility(View.GONE);
					changeHead_pgress_txt.setVisibility(View.GONE);
					Bitmap bitmap = BitmapFactory.decodeFile(headFilePath);
					headImg.setImageBitmap(bitmap);
				}else{
					changeHead_pgress.setVisibility(View.GONE);
					changeHead_pgress_txt.setVisibility(View.GONE);
					ToastUtil.show(ChangeHeadPicActivity.this, getResources().getString(R.string.tip_get_data_failure));	
				}
			}
		});
	}
	/**
	 * 上传头像操作
	 * @param uid 用户id
	 * @param imgPath 图片文件路径
	 */
	public void upImg(final int uid ,String imgPath) {
		if(!ToolsValidate.hasInternetConnected(this)){
			ToastUtil.show(this, getResources().getString(R.string.tip_please_check_network));
		}else{
			RequestParams params = new RequestParams();
			User user=DataUtils.getUser(this);
			// The auth header is added only when a user is stored, built by Authcode-encoding
			// "username:password" with the fixed key; otherwise the request goes out without it.
			if(user!=null){
				String keykeyString = "YOUR_AUTH_KEY";
				String encryptKey = Authcode.authcodeEncode(user.getUsername()+":"+user.getPassword(), keykeyString);
				params.addHeader("auth", encryptKey );
			}
			params.addBodyParameter("uid", String.valueOf(uid));
			// Multipart body with the uid as text and the picture file under "imgFile".
			params.addBodyParameter("imgFile", new File(imgPath));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, UrlConstant.UPHEADIMGURL, params, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					changeHead_pgress.setVisibility(View.VISIBLE);
					changeHead_pgress_txt.setVisibility(View.VISIBLE);
				}
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					// Only upload-direction progress is shown, e.g. 300 of 1000 bytes sets the bar
					// to 30 and the label to the upload text plus "30%".
					if (isUploading) {
						int progress=(int) ((float)current/total*100);
						Log.i("onLoading", ""+progress);
						changeHead_pgress.setProgress(progress);
						changeHead_pgress_txt.setText(getResources().getString(R.string.title_spirit_bi_upload).concat(String.valueOf(progress)).concat("%"));
					}
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					changeHead_pgress.setVisibility(View.GONE);
					changeHead_pgress_txt.setVisibility(View.GONE);
					ToastUtil.show(ChangeHeadPicActivity.this, getResources().getString(R.string.title_spirit_bi_upload_success));
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					Log.i("onFailure", ""+msg);
					changeHead_pgress.setVisibility(View.GONE);
					changeHead_pgress_txt.setVisibility(View.GONE);
					// A message containing both "401" and "Android Toast" becomes the
					// please-login-again prompt; any other message is shown raw.
					if(null != msg && msg.contains("401") && msg.contains("Android Toast")){
						ToastUtil.show(ChangeHeadPicActivity.this,getResources().getString(R.string.please_login_again));
					}else{
						ToastUtil.show(ChangeHeadPicActivity.this, msg);	
					}
				}
			});
		}
	}
}
