/*
 * Lists SpecVideoMode videos, each row showing title, description, flower count and cover image,
 * and a button labelled downloaded or download depending on whether the video file already exists
 * under external storage. Tapping the cover, or the button once the file exists, asks the server
 * through a UserModel for the remaining viewing time. That reply reaches OnMessageResponse, which
 * uses curSpecVideoMode, set at tap time, to start SpecVideoPlayActivity. Tapping the button
 * before the file exists downloads it with xUtils under a progress dialog. Tapping the flower
 * count sends a flower for that video through the model passed to the constructor.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.SpecVideoMode;
import com.app.star.pojo.User;
import com.app.star.ui.SpecVideoPlayActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DianShiVoiceZJJZAdapter extends BaseAdapter implements BusinessResponse{

	List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();
	Button playingBtn ;
	Context context ;
	BitmapUtils bitmapUtils;
	User user;
	
	UserModel umodel ;
	/**
	 * Set by the caller through setVoiceTime and passed on to the player; when it is 0, a user
	 * whose role code is "4" is stopped before any server query.
	 */
	int voiceTime;
	int flag = 1;
	/**
	 * Video of the most recent tap, read later by OnMessageResponse when the time query answers.
	 */
	private SpecVideoMode curSpecVideoMode;
	
	/**
	 * Progress dialog of the current download; pBar and pBar_progressTxt point into its layout and
	 * are updated by the download callback.
	 */
	AlertDialog alertDialog = null;
	private TextView pBar_progressTxt;
	private ProgressBar pBar;
	
	public DianShiVoiceZJJZAdapter(Context context, UserModel model) {
		super();
		this.context = context;
		FileUtils.createDirFile(FileUtils.IMGPATH);
		FileUtils.createDirFile(FileUtils.AUDIOPATH);
		bitmapUtils = new BitmapUtils(context);
		user = DataUtils.getUser(context);
		umodel = model ;
	}

	public void setVoiceTime(int time){
		voiceTime = time ;
	}
	
	/**
	 * When a different list is passed, the old list is cleared before the field switches to the
	 * new one; passing the current list keeps its contents.
	 */
	public void setSpecVideoModes(List<SpecVideoMode> specVideoModes){
		if (this.specVideoModes != specVideoModes) {
			this.specVideoModes.clear();
		}
		this.specVideoModes = specVideoModes;
	}
	
	public void addSpecVideoModes(List<SpecVideoMode> specVideoModes){
		this.specVideoModes.addAll(specVideoModes);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold mViewHold ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_star_move,null);
			mViewHold = new ViewHold();
			mViewHold.title = (TextView) convertView.findViewById(R.id.adapter_specvideo_title);
			mViewHold.insro = (TextView) convertView.findViewById(R.id.adapter_specvideo_instro);
			mViewHold.playOrDown = (Button) convertView.findViewById(R.id.adapter_specvideo_down_btn);
			mViewHold.flowBtn = (TextView) convertView.findViewById(R.id.adapter_specvideo_flow_btn);
			mViewHold.specVideoHead_Img = (ImageView) convertView.findViewById(R.id.adapter_specvideo_head);
			convertView.setTag(mViewHold);
		}else{
			mViewHold = (ViewHold) convertView.getTag();
		}
		
		final SpecVideoMode specVideoMode = specVideoModes.get(position);
		mViewHold.flowBtn.setText(String.valueOf(specVideoMode.getFlowers()));
		mViewHold.title.setText(specVideoMode.getTitle());
		mViewHold.insro.setText(specVideoMode.getVideoDesc());
		// The local path is the external storage root plus the video's relative url, which is the
		// same path the download renames to, so the label switches once a download finishes and
		// the list refreshes.
		File filePath = new File(Environment.getExternalStorageDirectory()+"/"+specVideoMode.getUrl());
		if(filePath.exists()){
			mViewHold.playOrDown.setText(context.getResources().getString(R.string.haveDown));
		}else{
			mViewHold.playOrDown.setText(context.getResources().getString(R.string.xiazai));
		}
	
		
		this.bitmapUtils.display(mViewHold.specVideoHead_Img, specVideoMode.getAbsoluteImg());
	    // Listeners are reattached on each bind so a recycled row acts on the video now at its
	    // position.
	    viewOnClick(specVideoMode, mViewHold.playOrDown);
	    viewOnClick(specVideoMode, mViewHold.specVideoHead_Img);
	    viewOnClick(specVideoMode, mViewHold.flowBtn);
		return convertView;
	}
	
	
	/**
	 * One listener serves all three views and branches on the tapped view's id; any other id does
	 * nothing.
	 */
	public void viewOnClick(final SpecVideoMode specVideoMode,View view){
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				curSpecVideoMode = specVideoMode;
				if(v.getId()==R.id.adapter_specvideo_head){//点击封面，查询可看时间后跳转到播放界面
					
					if(user.getRolecode().equals("4")
							&& voiceTime == 0){//判断是否还能播放
						ToastUtil.show(context, "您积累的可以看视频的时间用完了哟!");
					}else{
						
						//先读取时间，再跳转
						UserModel umodel = new UserModel(context);
						// A new UserModel is registered with this adapter as listener, so the time
						// reply arrives in OnMessageResponse rather than here.
						umodel.addResponseListener(DianShiVoiceZJJZAdapter.this);
						umodel.getYileyuanRelaxTime(user.getUid(),1) ;
					}
					
				}else if(v.getId()==R.id.adapter_specvideo_down_btn){  //下载视频
					
					final File filePath = new File(Environment.getExternalStorageDirectory()+"/"+specVideoMode.getUrl());
					// A file already on disk still goes through the same time query before it can
					// play.
					if(filePath.exists()){//文件已下载到本地
						//还是要对积累的时间进行判定
						UserModel umodel = new UserModel(context);
						umodel.addResponseListener(DianShiVoiceZJJZAdapter.this);
						umodel.getYileyuanRelaxTime(user.getUid(),1) ;
					}else{
						//采用xutils 下载，先存为 .bak 文件，成功后再改名
						HttpUtils http = new HttpUtils();
						// The download is written to a .bak name and renamed only in onSuccess, so
						// the exists check does not treat a partial file as downloaded.
						final HttpHandler<File> handler = http.download(specVideoMode.getAbsoluteUrl(),  
						    Environment.getExternalStorageDirectory()+"/"+specVideoMode.getUrl()+".bak",  
						    true,   
						    false, 
						    new RequestCallBack<File>() {
						    	@Override  
						        public void onStart() {  
						        }  
						        @Override  
						        public void onLoading(long total, long current, boolean isUploading) {  
						        	// The percentage is computed in float and then truncated, so
						        	// 512 of 2048 bytes gives 25.
						        	int mProgress = (int) ((float) current / (float) total * 100);  
						        	pBar_progressTxt.setText(mProgress +"%");  
						        	pBar.setProgress(mProgress);    
						        }  
		  
						        @Override  
						        public void onSuccess(ResponseInfo<File> responseInfo) {  
						        	File ff = new File(Environment.getExternalStorageDirectory()+"/"+specVideoMode.getUrl()+".bak");
						        	ff.renameTo(new File(Environment.getExternalStorageDirectory()+"/"+specVideoMode.getUrl()));
						        	notifyDataSetChanged();
						        	alertDialog.cancel();
						        }  
		  
						        @Override  
						        public void onFailure(HttpException error, String msg) {  
						        	// On failure the rows refresh and the dialog closes too,
						        	// leaving the button labelled for download.
						        	notifyDataSetChanged();
						        	alertDialog.cancel();
						        }  
							});
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						View view = LayoutInflater.from(context).inflate(R.layout.dialog_hoprogress, null);
						pBar_progressTxt = (TextView) view.findViewById(R.id.upFile_jdTxt);	
						pBar = (ProgressBar) view.findViewById(R.id.upFile_PBar);
						builder.setView(view);
						builder.setTitle("视频正在下载中");
						builder.setPositiveButton("取消",new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								handler.cancel();
							}
						});
						alertDialog = builder.create();
						// Back presses and outside taps are ignored, so the dialog closes through
						// its button, the download callbacks or clearAllDate.
						alertDialog.setCancelable(false);
						alertDialog.setCanceledOnTouchOutside(false);
						alertDialog.show();
						
						// Calling cancel on the dialog, as clearAllDate and the callbacks do, runs
						// this listener and so cancels the handler as well.
						alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface arg0) {
			
			                        handler.cancel();
			                }
						});
					}
				}else if (v.getId()==R.id.adapter_specvideo_flow_btn) {//为视频添加花朵数
					//向服务器发送数据
					
					umodel.specVideoFlower(specVideoMode, user.getUid() +"");
					
				}
			}
		});
	}
	
	
	/**
	 * Cancelling the dialog also stops a running download through its cancel listener; if no
	 * download was ever started, nothing happens.
	 */
	public void clearAllDate(){
		//只需要清理掉 进度条对话框 
		if(alertDialog != null ){
			alertDialog.cancel();
		}
	}

	class ViewHold {
		TextView title;
		TextView insro;
		Button playOrDown;
		ImageView specVideoHead_Img;
		TextView flowBtn;
	}
	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if(UrlConstant.GET_YILEYUAN_RELAX_TIME.equals(url)){
			if(isSuccess){
				// The reply is parsed as an integer; -1 and 0 each only show a message, and any
				// other value opens the player.
				int retResult = Integer.parseInt(String.valueOf(json));
				if(retResult == -1){
					ToastUtil.show(context, "当前不在您家长设定的影视娱乐时间内，不可进行影视娱乐!");
				}else if(retResult == 0){
					ToastUtil.show(context, "您积累的可以看视频的时间用完了哟!");
				}else{
					Intent intent = new Intent();
					intent.setClass(context, SpecVideoPlayActivity.class);
					intent.putExtra("voiceTime", voiceTime+"");
					intent.putExtra("videoAbsoluteUrl", curSpecVideoMode.getAbsoluteUrl());
					intent.putExtra("videoUrl", curSpecVideoMode.getUrl());
					// The returned count is multiplied by 60 for the countdown, so 15 becomes 900.
					intent.putExtra("timeToCountDown", retResult *60);
					context.startActivity(intent);
				}
			}else{
				// A failed query only shows a message and launches nothing.
				ToastUtil.show(context, "服务器异常，请稍后再试!");
			}
		}
		
	}

	
}
