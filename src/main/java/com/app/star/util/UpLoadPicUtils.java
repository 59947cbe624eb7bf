/*
 * Helper for picture work: cropping a picked image, compressing and saving a camera photo, and
 * downloading or uploading a file over HTTP with xUtils. Transfers report through the
 * LoadPicInterface callback with state 1 at start, 2 with a 0 to 100 progress, 3 on completion and
 * 4 with an error message. setLoadPicInterface must be called before downFile or upLoadPic, or the
 * callbacks reach a null listener.
 */
package com.app.star.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.app.star.UrlConstant;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class UpLoadPicUtils extends Activity
{
	
	String newCameraImageFilePath;
	public LoadPicInterface mLoadPicInterface;
	/**
	 * Set to the final local path after a download completes.
	 */
	String headFilePath = "";
	
	public interface LoadPicInterface
	{
		public void uploadPic(int state, int progress, String filePath, String message);
	}
	
	public UpLoadPicUtils()
	{
		
	}
	
	/**
	 * Looks up the file path of the image behind picUri and starts cropping it. Returns an empty
	 * string when cropping was started and null when no path was found.
	 */
	public String operationCameraImage(Activity mActivity, Uri picUri)
	{
		String result = null;
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		Cursor cursor = mActivity.managedQuery(picUri, proj, null, null, null);
		if (cursor != null)
		{
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0)
			{
				if (cursor.moveToFirst())
				{
					String path = cursor.getString(column_index);
					if (path != null)
					{
						PhotoUtils.cropPhoto(mActivity, mActivity, path);
						result = "";
					}
				}
			}
		}
		
		return result;
	}
	
	public Bitmap operationPhonePic(String cameraImagePath, int screenWidth, int scale)
	{
		Bitmap newBitmap = null;
		// Compresses the photo at cameraImagePath, saves the result and keeps its path in
		// newCameraImageFilePath, then decodes that saved file.
		newCameraImageFilePath = PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(screenWidth, cameraImagePath, scale));
		Bitmap bitmap = BitmapFactory.decodeFile(newCameraImageFilePath);
		newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return newBitmap;
	}
	
	public void downFile(long uid,String downFileUrl,final String saveFilePath)
	{
		// Downloads into saveFilePath plus ".bak" so a partial file is not taken for the finished
		// one; the suffix is removed only after completion.
		HttpUtils http = new HttpUtils();
		//断点续传
		http.download(downFileUrl,
				saveFilePath+".bak",
				true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将重新下载。
				false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>()
				{
					
					@Override
					public void onStart()
					{
						
						mLoadPicInterface.uploadPic(1, 0, null, null);
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading)
					{
						// Float division keeps the percentage, so 50 of 200 bytes gives 25.
						int progress = (int) ((float) current / total * 100);
						mLoadPicInterface.uploadPic(2, progress, null, null);
					}
					
					@Override
					public void onSuccess(ResponseInfo<File> responseInfo)
					{
						File ff = responseInfo.result;
						String responseInfoFilePath = ff.getAbsolutePath();
						// strip the ".bak" suffix
						String newFilePath = responseInfoFilePath.substring(0,responseInfoFilePath.length()-4);
						ff.renameTo(new File(newFilePath));
						headFilePath = newFilePath;
						mLoadPicInterface.uploadPic(3, 100, newFilePath, null);
						
					}
					
					@Override
					public void onFailure(HttpException error, String msg)
					{
						// The library reports an already complete file as a failure with this
						// message, so it is treated as success by renaming the .bak file to the
						// final path.
						if(msg!=null && msg.equals("maybe the file has downloaded completely"))
						{
							new File(saveFilePath+".bak").renameTo(new File(saveFilePath));
							headFilePath = saveFilePath;
							mLoadPicInterface.uploadPic(3, 100, headFilePath, null);
						}else
						{
							mLoadPicInterface.uploadPic(4, 0, null, msg);
						}
					}
				});
	
	}
	
	public void upLoadPic(long uid, String upLoadFileTyle, File upLoadimgFile)
	{
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", String.valueOf(uid));
		// The file is posted under the field name given by upLoadFileTyle, alongside uid.
		params.addBodyParameter(upLoadFileTyle, upLoadimgFile);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlConstant.UPHEADIMGURL, params, new RequestCallBack<String>()
		{
			@Override
			public void onStart()
			{
				
				mLoadPicInterface.uploadPic(1, 0, null, null);
			}
			
			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				// Only upload progress is reported; progress while receiving the response is
				// ignored.
				if (isUploading)
				{
					int progress = (int) ((float) current / total * 100);
					mLoadPicInterface.uploadPic(2, progress, null, null);
				}
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// Passes the server's response body in the filePath slot.
				mLoadPicInterface.uploadPic(3, 100, responseInfo.result, null);
			}
			
			@Override
			public void onFailure(HttpException error, String msg)
			{
				mLoadPicInterface.uploadPic(4, 0, null, msg);
			}
		});
	}
	
	public void setLoadPicInterface(LoadPicInterface mLoadPicInterface)
	{
		this.mLoadPicInterface = mLoadPicInterface;
	}
}
