/*
 * Lets the user fill three picture slots from the photo album (followed by a crop step) or the
 * camera, and uploads each picture as soon as it comes back. Tapping a slot stores its index in
 * checkheadId; onActivityResult reads that index to pick which ImageView to redraw, and upImg
 * copies it into the upload callback so the server's reply lands in urls at that same index. The
 * confirm button joins every filled entry of urls with commas, records the string through
 * DataUtils and closes the screen. All previews are drawn with rounded corners by
 * createFramedPhoto.
 */
package com.app.star.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.pojo.User;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.PhotoUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.File;

/** 
 * @Description  上传答案图片
 */
public class UpLoadPicActivity extends BaseActivity  {

	/**
	 * Slot 0; the slot arithmetic below assumes the three slot ids are consecutive, in the order
	 * img0, img1, img2.
	 */
	@ViewInject(R.id.changeHead_img0)
	private ImageView headImg  ;

	@ViewInject(R.id.changeHead_img1)
	private ImageView headImg1 ;

	@ViewInject(R.id.changeHead_img2)
	private ImageView headImg2 ;


	Activity context ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_upload_answerpic,
				null);
		setContentView(view);
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		ViewUtils.inject(this);
		context = this;
		// Cached once here and passed to every upload as the "uid" body field.
		uid = (int) DataUtils.getUser(this).getUid();


		checkheadId = R.id.changeHead_img0 ;

		// The add-button drawable fills all three slots as a rounded placeholder until a real
		// picture replaces it.
		Bitmap b = BitmapFactory.decodeResource(getResources(),
				R.drawable.img_published_shi_add_btn);
		headImg.setImageBitmap(createFramedPhoto(b.getWidth(),b.getHeight(),b,10f));
		headImg1.setImageBitmap(createFramedPhoto(b.getWidth(),b.getHeight(),b,10f));
		headImg2.setImageBitmap(createFramedPhoto(b.getWidth(),b.getHeight(),b,10f));


	}


	/**
	 * Slot index (0 to 2) of the ImageView last tapped, shared by onActivityResult and upImg.
	 */
	int checkheadId = 0 ;
	/**
	 * 绑定控件点击事件，点击后选择本地or拍照
	 * @param view
	 */
	@OnClick({R.id.changeHead_img1, R.id.changeHead_img2,R.id.changeHead_img0,R.id.changeHead_phoneLocalBtn,R.id.back})
	public void viewOnClick(View view) {
		switch(view.getId()){
		case R.id.changeHead_img0:
		case R.id.changeHead_img1:
		case R.id.changeHead_img2:	
			// Turns the view id into a slot index, e.g. tapping img1 gives 1 when the ids are
			// consecutive; onActivityResult adds img0 back to find the view again.
			checkheadId = view.getId()-R.id.changeHead_img0;
			showDialog() ;
			break;

		// Confirm is the only path that records results; back and the Back key finish without
		// saving urls.
		case R.id.changeHead_phoneLocalBtn:
			String url = "";

			// Slots whose upload has not succeeded stay null and are skipped.
			for(int i = 0 ;i < urls.length;i++){
				if(urls[i] != null)
					url += urls[i] + ",";
			}
			// Removes the trailing comma, e.g. {"a", null, "c"} builds "a,c," and becomes "a,c";
			// with no uploads the result is "".
			url = url.length() == 0?"":url.substring(0, url.length()-1);

			DataUtils.recordUpLoadAnswerPicPath(this, url);
			finish();
			break;
		case R.id.back:
			finish();
			break;

		}
	}
	/**
	 * 选择图片来源的对话框
	 */
	public void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this) ;
		builder.setTitle(getResources().getString(R.string.title_spirit_please_choose)) ;
		builder.setNegativeButton(getResources().getString(R.string.tip_from_photo_album), new  DialogInterface.OnClickListener() {
			/**
			 * 从本地获取
			 */
			public void onClick(DialogInterface dialog, int which) {
				PhotoUtils.selectPhoto(context);
				dialog.cancel() ;
			}
		}) ;
		builder.setPositiveButton(getResources().getString(R.string.phoneSC), new  DialogInterface.OnClickListener() {
			/**
			 * 手机拍照获取
			 */
			public void onClick(DialogInterface dialog, int which) {
				// The returned path is kept so the camera branch of onActivityResult can find the
				// photo file.
				mCameraImagePath = PhotoUtils.takePicture(context);
				dialog.cancel() ;
			}
		}) ;
		builder.create().show() ;
	}

	/**
	 * Set when the camera is launched and set to null after each camera result.
	 */
	String mCameraImagePath = "";

	/**
	 * 当做完回调的时候触发这个方法，操作结果请看 requestCode参数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0: // 本地相册
			if (data != null && resultCode == RESULT_OK	&& null != data.getData()) {

				// Gallery picks are rejected when FileUtils reports no SD card, so the crop step
				// never starts.
				if (!FileUtils.isSdcardExist()) {// 检查sdcard是否存在
					Toast.makeText(this,getResources().getString(R.string.tip_hf_ft_sdcard_not_use), Toast.LENGTH_SHORT).show();
					break;
				}

				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				// 查询所选图片的文件路径
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				if (cursor != null) {
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// An empty cursor ends this case without a message; only a null path shows the
					// failure toast.
					if(cursor.getCount()>0&& cursor.moveToFirst()){
						String url = cursor.getString(column_index);
						if(url!=null){
							PhotoUtils.cropPhoto(this, this, url);
						}else{
							ToastUtil.show(this, getResources().getString(R.string.title_spirit_bi_get_pic_failure));
						}
					}
				}
			}
			break;
		case 1:// 拍摄图片
			if (resultCode == RESULT_OK) {
				if (mCameraImagePath != null) {
					DisplayMetrics dm = new DisplayMetrics();  
					getWindowManager().getDefaultDisplay().getMetrics(dm);  
					
					
					// Compresses the photo against the screen width, saves the result, and from
					// then on uses that saved copy's path for display and upload.
					mCameraImagePath = PhotoUtils.savePhotoToSDCard(PhotoUtils.CompressionPhoto(dm.widthPixels,mCameraImagePath,2)) ;
					 	Bitmap bitmap = BitmapFactory.decodeFile(mCameraImagePath);
					Bitmap mBitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
					// Reverses the slot arithmetic from viewOnClick to get back the tapped
					// ImageView's id.
					int imgId = checkheadId +R.id.changeHead_img0 ;
					ImageView img =	((ImageView)findViewById(imgId)) ;	
					img.setImageBitmap(createFramedPhoto(mBitmap.getWidth(),mBitmap.getHeight(),mBitmap,20)) ;
					// The upload starts immediately, so a new picture in a slot overwrites that
					// slot's entry in urls once it succeeds.
					upImg(uid,mCameraImagePath);
				}else{
					ToastUtil.show(this, getResources().getString(R.string.tip_get_pic_defeat));
				}
			}
			// Cleared for every camera result, cancelled ones included.
			mCameraImagePath = null ;
			break;
		case 2:// 截取
			// 获取返回数据
			if (resultCode == RESULT_OK) {
				// The crop result arrives as a file path in the "path" extra.
				String url =  data.getStringExtra("path") ;
				if(url !=null){
					Bitmap bitmap = PhotoUtils.getBitmapFromFile(url);
					Bitmap mBitmap =  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
					int imgId = checkheadId +R.id.changeHead_img0 ;
					ImageView img =	((ImageView)findViewById(imgId)) ;	
					img.setImageBitmap(createFramedPhoto(mBitmap.getWidth(),mBitmap.getHeight(),mBitmap,20)) ;
					upImg(uid,url);
				}else{
					ToastUtil.show(this, getResources().getString(R.string.title_spirit_bi_get_header_failure));
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Holds the latest upload reply, which onSuccess also copies into urls.
	 */
	String filePath ;

	public void upImg(final int uid,final String filePath) {
		RequestParams params = new RequestParams();
		// Captured at send time so the reply is stored in this slot even if the user taps another
		// slot before the upload completes.
		final int slot = checkheadId;

		User user = DataUtils.getUser(this);
		if (user != null){
			// When a user is stored, an "auth" header is built with Authcode from the username and
			// password joined by a colon.
			String authCode = Authcode.authcodeEncode(user.getUsername() + ":"+user.getPassword(),"YOUR_AUTH_KEY");
			params.addHeader("auth", authCode);
		}

		params.addBodyParameter("uid",String.valueOf(uid));
		// Sent as a multipart file part together with the uid.
		params.addBodyParameter("imgFile", new File(filePath));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, UrlConstant.upLoadAnswerPicUrl,
				params,
				new RequestCallBack<String>() {

			@Override
			public void onStart() {
				changeHead_pgress.setVisibility(View.VISIBLE) ;
				changeHead_pgress_txt.setVisibility(View.VISIBLE) ;
			}

			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				if (isUploading) {
					// Percent of the body sent so far, e.g. 512 of 2048 bytes gives 25.
					int precent = (int) ((current * 100)/total);
					Log.i("onLoading", ""+precent);
					changeHead_pgress.setProgress(precent) ;
					changeHead_pgress_txt.setText(getResources().getString(R.string.title_spirit_bi_upload) + String.valueOf(precent).concat("%")) ;
				}
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				changeHead_pgress.setVisibility(View.GONE) ;
				changeHead_pgress_txt.setVisibility(View.GONE) ;
				UpLoadPicActivity.this.filePath=responseInfo.result;
				
				// The server's response body is stored as this slot's picture reference, which the
				// confirm button later joins.
				urls[slot] = UpLoadPicActivity.this.filePath ;
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("onFailure", ""+msg);
				changeHead_pgress.setVisibility(View.GONE) ;
				changeHead_pgress_txt.setVisibility(View.GONE) ;
				// The re-login message appears only when the error text contains both "401" and
				// "Android Toast"; otherwise the raw message is shown.
				if(msg != null && msg.contains("401") && msg.contains("Android Toast"))
					ToastUtil.show(context, context.getResources().getString(R.string.please_login_again));
				else
					ToastUtil.show(UpLoadPicActivity.this,msg);
			}  

		});
	}
	static String headFilePath = "";

	@ViewInject(R.id.changeHead_pgress)
	ProgressBar changeHead_pgress ;
	@ViewInject(R.id.changeHead_pgress_txt)
	private TextView changeHead_pgress_txt ;
	int uid = 0 ;
	/**
	 * One entry per slot, indexed by checkheadId; null means nothing has been uploaded there.
	 */
	String[] urls = new String[3] ;

	/**
	 * Back closes the screen without recording urls and reports the key as handled; other keys go
	 * to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isdown = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			isdown = true;
			finish();
		} else {
			isdown = super.onKeyDown(keyCode, event);
		}
		return isdown;
	};

	// 将图片裁剪成圆角
	public Bitmap createFramedPhoto(int width, int height,Bitmap photo, float roundPx) {
		// Wraps the source so it can be stretched to the requested size by setBounds.
		Drawable mDrawable = new BitmapDrawable(photo);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		RectF outerRect = new RectF(0, 0, width, height);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.RED);
		// The filled rounded rectangle acts as a mask; the red colour only makes it opaque.
		canvas.drawRoundRect(outerRect, roundPx, roundPx, paint);  
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mDrawable.setBounds(0, 0, width, height);
		// The saved layer uses the SRC_IN paint, so when restore composites it onto the mask only
		// pixels inside the rounded rectangle remain.
		canvas.saveLayer(outerRect, paint, Canvas.MATRIX_SAVE_FLAG
				| Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
				| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
				| Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		mDrawable.draw(canvas);
		// Merges the layer back through SRC_IN, cutting the picture to the rounded shape.
		canvas.restore();
		return output;
	}

}
