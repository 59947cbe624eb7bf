/*
 * Downloads an update APK on a background thread and reports its progress to one OnUpdateListener.
 * The Builder supplies the activity and update info, setOnUpdateListener adds the callback, and
 * download() starts the work. The download callbacks post the TYPE_MSG_* codes to mHandler, and
 * the handler turns each code into a listener call. mApkFilePath is written while the download is
 * set up and again on success, and the handler reads it for the failure and success callbacks.
 */
package com.app.star.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.app.star.pojo.UpdateInfo;
import com.app.star.util.CommonUtils;
import com.app.star.util.DownloadUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class DownloadTask{

    /**
     * Codes carried in Message.what from the download callbacks to mHandler; each selects one
     * OnUpdateListener method.
     */
    public static final int TYPE_MSG_START = 1;
    public static final int TYPE_MSG_FINISH = 2;

    public static final int TYPE_MSG_FAILURE = 3;

    public static final int TYPE_MSG_SUCCESS = 4;

    public static final int TYPE_MSG_LOADING = 5;

    private Activity mActivity;
    private UpdateInfo mUpdateInfo;

    private String mApkFilePath;
    
    /**
     * Read by mHandler each time it handles a message; while it is null, events are dropped rather
     * than queued.
     */
    OnUpdateListener mOnUpdateListener;

    private Runnable mRunnable;

    /**
     * 下载进度数据
     */
    public static class Progeress{
        /**
         * Holds the total and current values exactly as the download's onLoading passes them.
         */
        public long total;
        public long current;

        public Progeress(long total ,long current){
            this.total = total;
            this.current = current;
        }
    }

    public static class Builder{


        private Activity mActivity;
        private UpdateInfo mUpdateInfo;
          public Builder with(Activity activity){
              mActivity = activity;
              return this;
        }
        public Builder setUpdateInfo(UpdateInfo updateInfo){
           this.mUpdateInfo = updateInfo;
           return this;
        }
        /**
         * Copies only the activity and update info; the listener must be added afterwards.
         * mHandler is built in a field initializer during this new DownloadTask(), so create()
         * must run on a thread that has a Looper.
         */
        public DownloadTask create(){
        	DownloadTask task =  new DownloadTask();
        	task.mActivity = this.mActivity;
        	task.mUpdateInfo = this.mUpdateInfo;
        	return task;
        }
    }
    public interface OnUpdateListener{
        void onStart();
        void onFinish();
        void onFailure(String filePath);
        void onSuccess(String filePath);
        /**
         * This class always passes false for isUploading.
         */
        void onLoading(long total, long current, boolean isUploading);
    }
    /**
     * Runs on the Looper of the thread that created the task, so the listener is called there and
     * not on the download thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg != null){
                switch (msg.what){
                    case TYPE_MSG_START:
                        if(mOnUpdateListener != null){
                            mOnUpdateListener.onStart();
                        }
                        break;
                    case TYPE_MSG_FINISH:
                        if(mOnUpdateListener != null){
                            mOnUpdateListener.onFinish();
                        }
                        break;
                    case TYPE_MSG_FAILURE:
                    	  if(mOnUpdateListener != null){
                              mOnUpdateListener.onFailure(mApkFilePath);
                          }
                        break;
                    case TYPE_MSG_SUCCESS:
                        if(mOnUpdateListener != null){
                            mOnUpdateListener.onSuccess(mApkFilePath);
                        }
                        break;
                    case TYPE_MSG_LOADING:
                        // Only TYPE_MSG_LOADING messages carry an obj, which is set to a Progeress
                        // in the download's onLoading.
                        Progeress progeress = (Progeress)msg.obj;
                        if(mOnUpdateListener != null){
                            mOnUpdateListener.onLoading(progeress.total,progeress.current,false);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Each call builds a new Runnable and starts a new thread, so calling it twice starts two
     * downloads of the same file.
     */
    public void download(){
        mRunnable = new Runnable() {
            @Override
            public void run() {
                downloadeInThread();
            }
        };
    	new Thread(mRunnable).start();
    }

    /**
     * The result is always true and download() ignores it; the outcome reaches the caller only
     * through the handler messages.
     */
    private boolean downloadeInThread(){
        Message msg = Message.obtain();
        msg.what = TYPE_MSG_START;
        mHandler.sendMessage(msg);
        
		String updateApkName = CommonUtils.getStarAppName(mActivity) +  ".apk";
        String localDirPath = DownloadUtils.getFileDownloadDirPath();

        File tmpFile = new File(localDirPath);
        // mkdir creates only the last directory, so the parent of the download directory must
        // already exist.
        if (!tmpFile.exists()) {
        	tmpFile.mkdir();
        }
        File file = new File(tmpFile, updateApkName);
        // Deleting any old APK leaves nothing for the resume flag below to continue from, so each
        // run fetches the whole file.
        file.delete();
        
        File file_path = new File(tmpFile, updateApkName);
        // The handler passes this path to onFailure; it is the target chosen before the download
        // starts.
        mApkFilePath = file_path.getAbsolutePath();
        
        HttpUtils httpUtils = new HttpUtils();
        // getFile_name() is used as the download URL. In xUtils, the two true flags turn on
        // resuming and renaming the file from the server's response headers.
        httpUtils.download(mUpdateInfo.getFile_name(), mApkFilePath,true,true,new RequestCallBack<File>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                super.onStart();
                Message message = Message.obtain();
                message.what = TYPE_MSG_FAILURE;
                mHandler.sendMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                if (responseInfo != null && responseInfo.result != null) {
                    // Renaming can change the saved file's name, so the path is refreshed from the
                    // result before the success message is posted.
                    mApkFilePath = responseInfo.result.getAbsolutePath();
                }
	    		Message msg = Message.obtain();
	    		msg.what = TYPE_MSG_SUCCESS;
	    		mHandler.sendMessage(msg);            	
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                 // One message is posted for each progress callback, with a new Progeress snapshot
                 // each time.
                 Message msg  = Message.obtain();
                 msg.what = TYPE_MSG_LOADING;
                 Progeress progeress = new Progeress(total,current);
                 msg.obj = progeress;
                 mHandler.sendMessage(msg);
            }
        });


        return true;
    }
    
    
	/**
     * 设置升级时监听属性
     */
    public DownloadTask setOnUpdateListener(OnUpdateListener listener){
        // Returns this for chaining; set it before download() so that early events do not find a
        // null listener.
        mOnUpdateListener = listener;
        return this;
    }
}
