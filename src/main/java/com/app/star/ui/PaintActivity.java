/*
 * A drawing screen: four text buttons clear the MyPaintView canvas, switch it between pen and
 * eraser, or capture and upload it. Capturing renders the view's drawing cache to a PNG in an
 * app-named ScreenImages folder on external storage, or in the app's files directory when no card
 * is mounted, and registers it with the gallery. The saved file is then posted as a multipart
 * upload. A progress dialog held in dlg is shown while the upload streams and cancelled on either
 * callback. A successful upload records the returned URL and closes the activity.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.ImageUtil;
import com.app.star.util.ToastUtil;
import com.app.star.widget.MyPaintView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PaintActivity extends BaseActivity {
	protected static final String TAG = PaintActivity.class.getSimpleName();
	MyPaintView paintView;
	TextView tv_clear, tv_upload, tv_paint, tv_eraser;
	String imageUrl;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paint);
		paintView = (MyPaintView) findViewById(R.id.view_paint);
		tv_clear = (TextView) findViewById(R.id.tv_clear);
		tv_upload = (TextView) findViewById(R.id.tv_upload);
		tv_paint = (TextView) findViewById(R.id.tv_paint);
		tv_eraser = (TextView) findViewById(R.id.tv_eraser);
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				paintView.clear();
			}
		});
		tv_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null path means saving failed, so no upload is attempted.
				String viewFilePath = savePaintViewImage(paintView);
				if (viewFilePath != null) {
					// The uid body field sent from this screen is 0.
					upImg(0,viewFilePath);
				}
			}
		});
		tv_paint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPaintMode(paintView, 1);
			}
		});
		tv_eraser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setPaintMode(paintView, 0);
			}
		});
	}

	private String savePaintViewImage(MyPaintView paintView) {
		Bitmap bitmap = Bitmap.createBitmap(paintView.getViewWidth(), paintView.getViewHeight(), Bitmap.Config.ARGB_4444);
		// The cache built here is released in the finally block whenever a bitmap was obtained, so
		// each capture rebuilds it from the current strokes.
		paintView.buildDrawingCache();
		bitmap = paintView.getDrawingCache();
		// Falls back to a fixed folder name when the app-name string lookup returns null.
		String filePath = getSDCardPath() + "/"
				+ (mContext.getString(R.string.app_name) == null ? "com.star.app" : mContext.getString(R.string.app_name))
				+ "/ScreenImages";
		File file = null;
		File theDir = null;
		String fileName = null;
		FileOutputStream fos = null;
		try {
			theDir = new File(filePath);
			Calendar calendar = Calendar.getInstance();
			// The file name is the current time formatted with a pattern from resources, so two
			// saves that format to the same string share one file. createNewFile is skipped when
			// the file exists, and the stream then overwrites it.
			SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.tip_year_month_day));
			String curDateStr = sdf.format(calendar.getTime());
			Log.i(TAG, "========>>curDateStr");
			fileName = filePath + "/" + curDateStr + ".png";
			file = new File(fileName);
			if (!theDir.exists()) {
				theDir.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			if (fos != null) {
				// PNG is lossless, so the quality value of 90 does not change the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				ImageUtil.addToGallery(mContext,fileName);
				fos.flush();
				Toast.makeText(mContext, getResources().getString(R.string.tip_have_get_tablet_graphic), Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as an unwritable directory, returns null so the caller skips the
			// upload.
			return null;
		} finally {
			if (bitmap != null) {
				paintView.destroyDrawingCache();
			}
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fileName;
	}
	
	private String getSDCardPath() {
		File sdcardDir = null;
		boolean sdcardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			sdcardDir = Environment.getExternalStorageDirectory();
		}
		// Without mounted external storage, images go under the app's private files directory
		// instead.
		return sdcardDir != null ? sdcardDir.toString() : getFilesDir().toString();
	}
	
	/**
	 * A pos above 0 selects the pen and restores its default paint. Zero or below selects the
	 * eraser with a white colour and size 36. Both labels are greyed first so only the chosen one
	 * ends up black.
	 */
	public void setPaintMode(MyPaintView paintView, int pos) {
		tv_paint.setTextColor(getResources().getColor(R.color.gray));
		tv_eraser.setTextColor(getResources().getColor(R.color.gray));
		if (pos > 0) {
			tv_paint.setTextColor(getResources().getColor(R.color.black));
			paintView.setStatus(1);
			paintView.restoreDefaultPaint();
		} else {
			tv_eraser.setTextColor(getResources().getColor(R.color.black));
			paintView.setStatus(1);
			paintView.setEraserColor(mContext.getResources().getColor(R.color.white));
			paintView.setEraserSize(36);
		}
	}
	
	private ProgressDialog dlg;
	
	@Override
	public void dimissDlg() {
		// dlg is nulled even when no dialog exists, so a second call does nothing more.
		if (dlg != null)
			dlg.cancel();
		dlg = null;
	}
	
	@Override
	public void showDlg() {
		// Dismissing first keeps at most one dialog open, since onLoading can call this many times
		// during one upload.
		dimissDlg();
		dlg = ProgressDialog.show(this,
				null,
				getResources().getString(R.string.tip_loading_data), true, true);
	}

	private void upImg(int uid,String imgPath) {
		RequestParams params = new RequestParams();
		User user = DataUtils.getUser(this);
		// Without a stored user, the request goes out with no auth header.
		if (user != null) {
			// The header value is username:password encoded by Authcode with a fixed key.
			String auth = Authcode.authcodeEncode(
					user.getUsername() + ":" + user.getPassword(), "YOUR_AUTH_KEY");
			params.addHeader("auth", auth);
		}
		params.addBodyParameter("uid", String.valueOf(uid));
		params.addBodyParameter("imgFile", new File(imgPath));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				UrlConstant.upLoadAnswerPicUrl, params, new RequestCallBack<String>() {
					@Override
					public void onStart() {
					}
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						// onLoading fires repeatedly with progress, and each uploading tick
						// replaces the dialog through showDlg.
						if (isUploading) {
							showDlg();
						}
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i(TAG, "======>>>上传写字板成功");
						dimissDlg();
						// The response body is taken as the uploaded image URL and persisted
						// before finish().
						imageUrl = responseInfo.result;
						DataUtils.recordUpLoadAnswerPicPath(mContext, imageUrl);
						Log.i(TAG, "imageUrl======>>>" + imageUrl);
						finish();
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						Log.i(TAG, "======>>>上传写字板失败");
						dimissDlg();
						// A failure message containing 401 prompts the user to log in again; any
						// other failure shows a generic toast. The activity stays open in both
						// cases, so the user can retry.
						if(null != msg && msg.contains("401")){
							ToastUtil.show(PaintActivity.this, getResources().getString(R.string.please_login_again));
						} else {
							ToastUtil.show(PaintActivity.this, "上传失败");
						}
					}
				});
	}
}
