/*
 * Binds each big-target record to a list row and wires the row's buttons to confirm, complete,
 * exchange and modify actions. getView fills the text fields and picks which buttons show, and
 * what they say, from the two confirmation flags, the status and whether the logged-in user is the
 * executor or the supervisor. It then attaches listeners through onViewClick. The click handlers
 * send requests either directly with AsyncHttpClient or through UserModel, whose results arrive in
 * OnMessageResponse, and a success ends in refresh, which swaps a fresh list fragment into the
 * container. Attachments are either played as audio on a worker thread or opened as an image in a
 * separate activity.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.DMBNewFragment;
import com.app.star.fragment.DMBZJFragment;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.User;
import com.app.star.ui.ImageDetailViewActivity;
import com.app.star.util.AudioUtils;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.JsonUtil;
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

/**
 * 大目标列表的适配器
 */
public class DMBNewAdapter extends ArrayAdapter<MyBigTargers> implements BusinessResponse { 
	private LayoutInflater mInflater;
	private Context mContext;
	FragmentManager fragmentManager;
	/**
	 * Key passed to Authcode when encoding the username:password pair; KEY_AUTH is the header name
	 * under which the result is sent with the flower exchange request.
	 */
	public static final String KEY_SCREAT_KEY = "YOUR_AUTH_KEY";
	public static final String KEY_AUTH = "auth";
	
	/**
	 * Shared by the downImg callbacks: created in onStart, updated while loading, then dismissed
	 * and cleared on success or failure.
	 */
	ProgressDialog pd=null;
	
	/**
	 * Only this constructor sets fragmentManager, which the modify button and refresh need in
	 * order to swap fragments.
	 */
	public DMBNewAdapter(Context context,FragmentManager fragmentManager) {
		super(context, R.layout.fragment_new_dmb_item);
		mInflater = LayoutInflater.from(context);
		this.fragmentManager=fragmentManager;
		mContext=context;
	}
	/**
	 * Leaves fragmentManager null, so rows built through this constructor cannot use the modify
	 * action or a refresh.
	 */
	public DMBNewAdapter(Context context) {
		super(context, R.layout.fragment_new_dmb_item);
		mInflater = LayoutInflater.from(context);
		mContext = context; 
	}
	
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) { 
		 
		MyBigTargers info = getItem(position);
		HodlerView mHodlerView;
 
		// Inflates the row and caches its views in a HodlerView only when no recycled view is
		// offered; otherwise the holder stored as the tag is reused, so each findViewById runs
		// once per row view.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.fragment_new_dmb_item, null);
			mHodlerView = new HodlerView();
			mHodlerView.mHHSTextView = (TextView) convertView.findViewById(R.id.item_hhs);
			mHodlerView.mJLSMTextView = (TextView) convertView.findViewById(R.id.item_jlsm);
			mHodlerView.mJLTextView = (TextView) convertView.findViewById(R.id.item_jl);
			mHodlerView.mZXRTextView = (TextView) convertView.findViewById(R.id.item_zxr);
			mHodlerView.mJDRTextView = (TextView) convertView.findViewById(R.id.item_jdr);
			
			mHodlerView.mConfirmButton = (Button) convertView.findViewById(R.id.confirm_btn);
			mHodlerView.mHHZSButton = (Button) convertView.findViewById(R.id.xgg_btn);
			mHodlerView.mZTButton = (Button) convertView.findViewById(R.id.wc_btn);
			
			
			mHodlerView.btn_attachment= (Button) convertView.findViewById(R.id.btn_attachment);
			
			
			convertView.setTag(mHodlerView);
		} else {
			mHodlerView = (HodlerView) convertView.getTag();
		}  
 
		mHodlerView.mJLSMTextView.setText(info.getExchange_desc());
		mHodlerView.mJLTextView.setText(info.getExchange_name());
		mHodlerView.mHHSTextView.setText(info.getFlowers() + mContext.getResources().getString(R.string.title_dmb_flower_count));
		mHodlerView.mZXRTextView.setText(info.getExchange_nickname());
		mHodlerView.mJDRTextView.setText(info.getSupervisorName());
		
		// Role is decided in this order: a uid match on exchange_uid or role code 4 counts as
		// executor, then a uid match on supervisorUid or role code 3 counts as supervisor.
		User curLoginUser = DataUtils.getUser(mContext);
			
		
		// Both parties have confirmed, so the confirm button hides. A DONE status shows only the
		// finished label; otherwise executor and supervisor both get complete and modify, and any
		// other user sees neither button.
		if(info.getExecuteConfirm()!=0 && info.getSupervisorConfirm()!=0){
			mHodlerView.mConfirmButton.setVisibility(View.GONE);
			if(info.getStatus() == TargetsStatus.DONE.getType()){
				mHodlerView.mZTButton.setVisibility(View.VISIBLE);
				mHodlerView.mZTButton.setText(mContext.getResources().getString(R.string.tip_finished));
				
				mHodlerView.mHHZSButton.setVisibility(View.GONE);
			}
			else{//证书和奖杯状态
				mHodlerView.mZTButton.setVisibility(View.GONE);
				mHodlerView.mHHZSButton.setVisibility(View.GONE);
				if(curLoginUser.getUid() == info.getExchange_uid()||"4".equals(curLoginUser.getRolecode())){//执行人如果查看，则可以完成或者修改
					mHodlerView.mZTButton.setVisibility(View.VISIBLE);
					mHodlerView.mHHZSButton.setVisibility(View.VISIBLE);
					mHodlerView.mZTButton.setText(mContext.getResources().getString(R.string.tip_complete));
					mHodlerView.mHHZSButton.setText(mContext.getResources().getString(R.string.tip_modify));
					
				}else if(curLoginUser.getUid() == info.getSupervisorUid()||"3".equals(curLoginUser.getRolecode())){//监督人
					mHodlerView.mZTButton.setVisibility(View.VISIBLE);
					mHodlerView.mHHZSButton.setVisibility(View.VISIBLE);
					mHodlerView.mZTButton.setText(mContext.getResources().getString(R.string.tip_complete));
					mHodlerView.mHHZSButton.setText(mContext.getResources().getString(R.string.tip_modify));
				}
			}
		}
		else{
			mHodlerView.mZTButton.setVisibility(View.GONE);
			mHodlerView.mHHZSButton.setVisibility(View.VISIBLE);
			mHodlerView.mHHZSButton.setText(mContext.getResources().getString(R.string.tip_modify));
			
			mHodlerView.mConfirmButton.setVisibility(View.VISIBLE);
			if(info.getExecuteConfirm()==0 && info.getSupervisorConfirm()==0){//都未点击确定
				mHodlerView.mConfirmButton.setText(mContext.getResources().getString(R.string.tip_sure));
			}
			else if(info.getExecuteConfirm()==1 && info.getSupervisorConfirm()==0){//执行人点击了确定，监督人未点击
				if(curLoginUser.getUid() == info.getExchange_uid()||"4".equals(curLoginUser.getRolecode())){//执行人登陆
					mHodlerView.mConfirmButton.setText(mContext.getResources().getString(R.string.tip_other_sure));
				}
				else if(curLoginUser.getUid() == info.getSupervisorUid()||"3".equals(curLoginUser.getRolecode())){//监督人登陆
					mHodlerView.mConfirmButton.setText(mContext.getResources().getString(R.string.tip_sure));
				}
			}
			else if(info.getExecuteConfirm()==0 && info.getSupervisorConfirm()==1){//执行人未点击确定，监督人点击了
				if(curLoginUser.getUid() == info.getExchange_uid()||"4".equals(curLoginUser.getRolecode())){//执行人登陆
					mHodlerView.mConfirmButton.setText(mContext.getResources().getString(R.string.tip_sure));
				}
				else if(curLoginUser.getUid() == info.getSupervisorUid()||"3".equals(curLoginUser.getRolecode())){//监督人登陆
					mHodlerView.mConfirmButton.setText(mContext.getResources().getString(R.string.tip_other_sure));
				}
			}
		}
		
		
		// Runs on every bind so the listeners are replaced with ones holding the current position,
		// which keeps recycled rows pointing at the right item.
		onViewClick(position, mHodlerView.mZTButton, mHodlerView.mHHZSButton, mHodlerView.mConfirmButton);
		
		
		// Reset to invisible first so a recycled row does not keep showing the previous item's
		// attachment; it becomes visible only when this item has a file path.
		mHodlerView.btn_attachment.setVisibility(View.INVISIBLE);
		if (info != null && !TextUtils.isNullOrEmpty(info.getFileBean().getPath())) {
			// Labels the button by file type; for any other type the text is empty and a click
			// does nothing.
			if (FileUtils.isAudio(info.getFileBean().getPath())) {
				mHodlerView.btn_attachment.setText("音频");
			} else if (FileUtils.isImg(info.getFileBean().getPath())) {
				mHodlerView.btn_attachment.setText("图片");
			} else {
				mHodlerView.btn_attachment.setText("");
			}
			
			mHodlerView.btn_attachment.setVisibility(View.VISIBLE);
			
			mHodlerView.btn_attachment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The file type is checked again at click time to choose between the audio
					// prompt and the image viewer.
					if (FileUtils.isAudio(info.getFileBean().getPath())) {
						showStarPlayAudioDialog(info);
					} else if (FileUtils.isImg(info.getFileBean().getPath())) {
						showAsynImgDialog(info.getFileBean().getPath());
					}
				}
			});
		}
		return convertView;
	} 
	/**
	 * 播放音频
	 */
	private void showStarPlayAudioDialog(final MyBigTargers info) {
		// Asks before playing. Playback runs on a new thread, and a failure toast is posted to the
		// main looper because toasts must be shown from the UI thread.
		new AlertDialog.Builder(mContext)
		.setMessage("是否开始播放此音频？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							AudioUtils.playAudio(info.getFileBean().getPath());
						} catch (Exception e) {
							e.printStackTrace();
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									ToastUtil.show(mContext, "音频播放失败");
								}
							});
						}

					}
				}).start();

			}
		}).setNegativeButton("取消", null).create().show();

	}

	/**
	 * 显示图片
	 * @param imgFilePath
	 */
	private void showAsynImgDialog(String imgFilePath) {
		// Passes the path straight to ImageDetailViewActivity under the imagePath extra; no
		// download happens here.
		Intent intent=new Intent(mContext, ImageDetailViewActivity.class);
		intent.putExtra("imagePath", imgFilePath);
		mContext.startActivity(intent);

	}
	
	/**
	 * Downloads url to a path from FileUtils.getRandomFilePath, resuming any partial file, then
	 * shows the result with showImgDialog while progress is reported in the shared pd dialog.
	 */
	public void downImg(String url)
	{
		HttpUtils http = new HttpUtils();
		 
		
		http.download( url,
				String.valueOf(FileUtils.getRandomFilePath(url)), 
				true, // 如果目标文件存在，接着未完成的部分继续下载。服务器不支持RANGE时将从新下载。
				false, // 如果从请求返回信息中获取到文件名，下载完成后自动重命名。
				new RequestCallBack<File>() {
					@Override
					public void onStart() { 
						pd=new ProgressDialog(mContext);
						pd.setMessage("正在获取...");
						pd.show();
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						
						// Percent done is current/total scaled to 100; for example, 250 of 1000
						// bytes gives 25.
						int pi=(int) (((float)current/(float)total) * 100);
						pd.setMessage("完成了 "+pi+"%");
					}

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						pd.dismiss();
						pd=null;
						File localFile = responseInfo.result;
						showImgDialog(localFile.getAbsolutePath());
					}


					@Override
					public void onFailure(HttpException error, String msg) {
						if (pd != null) {
							pd.dismiss();
							pd = null;
						}
						// When the library reports that the file may already be complete, no
						// failure toast is shown.
						if (!"maybe the file has downloaded completely".equals(msg)) {
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_get_data_failure));
						}
					}
				});
		
	
	}
	
	
	/**
	 * Builds an ImageView that fills the dialog and decodes the local file with
	 * Drawable.createFromPath.
	 */
	private void showImgDialog(String imgFilePath) { 
		ImageView iv = new ImageView(mContext);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(lp);
		iv.setImageDrawable(Drawable.createFromPath(imgFilePath));
		new AlertDialog.Builder(mContext).setView(iv).create().show();

	}
	/**
	 * 
	 * @Description: 添加单个组件点击事件
	 * @param v
	 * @param id
	 */
	public void onViewClick(View v,final int id) {
		// The handler looks the item up by position at click time and branches on the clicked
		// view's id, so one listener class serves the complete, modify and confirm buttons.
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				MyBigTargers info = getItem(id);
				User curLoginUser = DataUtils.getUser(mContext);
				 
				
				switch (v.getId()) {
				case R.id.wc_btn:{
					Button mZTButton = (Button) v;
					// Text equal to tip_finished marks a done target, so the click does nothing.
					// Otherwise the dialog depends on the viewer's role, and a user with neither
					// role gets no dialog.
					if(!mContext.getResources().getString(R.string.tip_finished).equalsIgnoreCase(mZTButton.getText().toString().trim())){
						AlertDialog dialog = null;
						if(curLoginUser.getUid() == info.getExchange_uid()||"4".equals(curLoginUser.getRolecode())){//执行人查看，弹出兑换奖励提示
							dialog = new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.tip_tip))
								.setMessage(mContext.getResources().getString(R.string.title_dmb_award_tip_front) + info.getFlowers() + mContext.getResources().getString(R.string.title_dmb_award_tip_behind))
								.setPositiveButton(mContext.getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										//发送兑换鲜花请求
										AsyncHttpClient client = new AsyncHttpClient();
										String auth = null;
										User u = DataUtils.getUser(getContext());
							
										// The auth header is added only when a user is stored; it
										// carries username:password encoded by Authcode with
										// KEY_SCREAT_KEY.
										if (u != null) {
											auth = Authcode.authcodeEncode(u.getUsername() + ":" + u.getPassword(),
													KEY_SCREAT_KEY);
											client.addHeader(KEY_AUTH, auth);
										}
							
										// The id and uid placeholders are filled by string
										// replacement before the GET is sent. On any successful
										// response the server's message is shown and the list is
										// refreshed.
										client.get("http://client.star-app.example/ws/user.do?action=exchangeFolows&id={id}&uid={uid}".replace("{id}", info.getId()+"")
												.replace("{uid}", curLoginUser.getUid()+""),new AsyncHttpResponseHandler(){
										@Override
											public void onSuccess(String response) {
												BasicData bd=JsonUtil.parseAnnotationObject(response, BasicData.class);
												ToastUtil.show(getContext(), bd.getMsg());
												
												refresh();
										}
										@Override
											public void onFailure(Throwable error, String content) { 
											 
												ToastUtil.show(getContext(), mContext.getResources().getString(R.string.tip_hf_hy_operation_failure));
												
												 
											}
										});
									 
									
										
									}
								})
								.setNegativeButton(mContext.getResources().getString(R.string.tip_cancel), null)
								.create();
								dialog.show();
							}
							else if(curLoginUser.getUid() == info.getSupervisorUid()||"3".equals(curLoginUser.getRolecode())){//监督人查看，弹出任务完成提示
								dialog = new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.tip_tip))
								.setMessage(mContext.getResources().getString(R.string.title_dmb_finish_tip_front) + info.getExchange_nickname() + mContext.getResources().getString(R.string.title_dmb_finish_tip_behind))
								.setPositiveButton(mContext.getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										//发送确完成请求
										UserModel userModel = new UserModel(mContext);
										// Registering the adapter lets UserModel report the result
										// to OnMessageResponse, which shows the toast and
										// refreshes on success.
										userModel.addResponseListener(DMBNewAdapter.this); 
										userModel.finishBigTarget(info.getId());
										
									}
								})
								.setNegativeButton(mContext.getResources().getString(R.string.tip_cancel), null)
								.create();
								dialog.show();
							}
						}
					}
					break;
				case R.id.xgg_btn: 
					// Replaces the container content with DMBZJFragment built for this item; this
					// is the modify button's action.
					FragmentTransaction mFragmentTransaction =fragmentManager.beginTransaction();  
					Fragment fragment=DMBZJFragment.newInstance(info);  
					
					mFragmentTransaction.replace(R.id.qnxz_content_root, fragment).commit(); 
					
					break;
				case R.id.confirm_btn:
					Button mConfirmButton = (Button) v;
					// A button reading tip_other_sure means this user already confirmed and is
					// waiting on the other party, so the click is ignored.
					if(!mContext.getResources().getString(R.string.tip_other_sure).equalsIgnoreCase(mConfirmButton.getText().toString().trim())){//未在等待对方确认
						AlertDialog dialog = null;
						// Defaults to the executor's message, so a user with neither role still
						// gets the executor prompt.
						String dialogMsg = mContext.getResources().getString(R.string.title_dmb_sure_execute_promise);
						if(curLoginUser.getUid() == info.getExchange_uid()||"4".equals(curLoginUser.getRolecode())){//执行人查看
							dialogMsg = mContext.getResources().getString(R.string.title_dmb_sure_execute_promise);
						}
						else if(curLoginUser.getUid() == info.getSupervisorUid()||"3".equals(curLoginUser.getRolecode())){//监督人查看
							dialogMsg = mContext.getResources().getString(R.string.title_dmb_supervise_tip_front) + info.getExchange_nickname() + mContext.getResources().getString(R.string.title_dmb_supervise_tip_behind);
						}
						dialog = new AlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.tip_tip))
								.setMessage(dialogMsg)
								.setPositiveButton(mContext.getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										//发送确认通知
										UserModel userModel = new UserModel(mContext);
										userModel.addResponseListener(DMBNewAdapter.this); 
										// Sends the viewer's uid with the target id; the reply
										// comes back through OnMessageResponse.
										userModel.confirmBigTarget(curLoginUser.getUid(), info.getId());
										
									}
								})
								.setNegativeButton(mContext.getResources().getString(R.string.tip_cancel), null)
								.create();
								dialog.show();
					}
					
					break;
				}
			}

		});
	}
	
	/**
	 * Reloads the list by swapping a new DMBNewFragment into qnxz_content_root. It depends on
	 * fragmentManager being set by the two-argument constructor.
	 */
	private void refresh(){
		FragmentTransaction mFragmentTransaction =fragmentManager.beginTransaction();  
		Fragment fragmentD=DMBNewFragment.newInstance();
		mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentD).commit(); 
	}
	
	/**
	 * 
	 * @Description: 为多个组件添加点击事件
	 * @param id
	 * @param views
	 */
	public void onViewClick(int id, View... views) {
		// Gives every passed view the same position-bound listener.
		for (View view : views) {
			onViewClick(view, id);
		}
	}
	 
	 

	/**
	 * View holder kept as the row's tag so findViewById runs only when the row is inflated.
	 */
	private class HodlerView {
		TextView mHHSTextView;
		TextView mJLSMTextView;
		TextView mJLTextView;
		TextView mZXRTextView;
		TextView mJDRTextView;
		
		Button mConfirmButton;
		Button mHHZSButton;
		Button mZTButton;
		Button btn_attachment;
	}
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Matches the confirm action's request template to pick its toasts; on success the list is
		// refreshed so the new flags show.
		if("http://client.app-host.example/ws/user.do?action=confirmBigTarget&uid={uid}&tid={tid}".equals(url)){				
			if(isSuccess){
				ToastUtil.show(mContext, mContext.getResources().getString(R.string.title_dmb_sure_success));
				refresh();
			}
			else{
				ToastUtil.show(mContext, mContext.getResources().getString(R.string.title_dmb_sure_failure_try_again));
			}
		}
		else if("http://client.app-host.example/ws/user.do?action=finishBigTarget&tid={tid}".equals(url)){
			
			// The finish action is handled the same way; results for any other URL are ignored.
			if(isSuccess){
				ToastUtil.show(mContext, mContext.getResources().getString(R.string.title_dmb_sure_finished_success));
				refresh();
			}
			else{
				ToastUtil.show(mContext, mContext.getResources().getString(R.string.title_dmb_sure_finished_failure_try_again));
			}
		}
	}

}
