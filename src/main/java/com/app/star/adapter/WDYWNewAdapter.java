/*
 * Binds each MyWishInfo into a list row showing the promise, executor, supervisor, reward,
 * duration in days, goal and start time, plus a status label whose text, style and click action
 * depend on the two confirmation flags and on whether the logged-in user is the executor or the
 * supervisor. Clicking an active label asks the user to confirm, then sends a confirm request
 * through a UserModel that reports back to OnMessageResponse on this adapter. On success, refresh
 * replaces the fragment through the stored FragmentManager so the list is rebuilt. Up to two
 * attached files per row become audio or image links that open a playback prompt or an image
 * viewer activity. downImg downloads a file, tracks progress in the shared pd dialog, and then
 * shows the result in an image dialog.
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
import com.app.star.fragment.WDYWNewFragment;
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

/**
 *  在我的愿望界面进行确认通过的适配器
 * */
public class WDYWNewAdapter extends ArrayAdapter<MyWishInfo> implements BusinessResponse {
    protected static final String TAG = WDYWNewAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Progress dialog shared by the download callbacks: onStart creates it, onLoading updates its
     * text, and onSuccess or onFailure dismisses it and sets it back to null.
     */
    ProgressDialog pd = null;
    /**
     * Used only by refresh. It is set only by the constructors that take it, and stays null
     * otherwise.
     */
    FragmentManager fragmentManager;

    public WDYWNewAdapter(Context context, List<MyWishInfo> objects, FragmentManager fragmentManager) {
        super(context, R.layout.fragment_new_wdyw_item, objects);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.fragmentManager=fragmentManager;
    }

    public WDYWNewAdapter(Context context, List<MyWishInfo> objects) {
        super(context, R.layout.fragment_new_wdyw_item, objects);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Starts with no items. Rows come from later add calls on the ArrayAdapter.
     */
    public WDYWNewAdapter(Context context, FragmentManager fragmentManager) {
        super(context, R.layout.fragment_new_wdyw_item);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.fragmentManager=fragmentManager;
    }

    public WDYWNewAdapter(Context context) {
        super(context, R.layout.fragment_new_wdyw_item);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is read before the view is reused, so every field below is overwritten for this
        // position on each call.
        final MyWishInfo mMyWishInfo=getItem(position);
        HodlerView mHodlerView = null;
        // The row is inflated and its views are looked up only when there is no recycled view.
        // After that, the HodlerView stored as the tag saves repeated findViewById calls.
        if (convertView == null) {
            mHodlerView = new HodlerView();
            convertView = mInflater
                    .inflate(R.layout.fragment_new_wdyw_item, null);
            mHodlerView.mYDTextView = (TextView) convertView.findViewById(R.id.item_yd);
            mHodlerView.mZXRTextView = (TextView) convertView.findViewById(R.id.item_zxr);
            mHodlerView.mJDRTextView = (TextView) convertView.findViewById(R.id.item_jdr);
            mHodlerView.mJLTextView = (TextView) convertView.findViewById(R.id.item_jl);
            mHodlerView.mSCTextView = (TextView) convertView.findViewById(R.id.item_sc);
            mHodlerView.mMBTextView = (TextView) convertView.findViewById(R.id.item_mb);
            mHodlerView.mKSSJTextView = (TextView) convertView.findViewById(R.id.item_kssj);
            mHodlerView.mStatusTextView = (TextView) convertView.findViewById(R.id.item_statu);
            mHodlerView.tv_attachment = (TextView) convertView.findViewById(R.id.tv_attachment);
            mHodlerView.tv_res1 = (TextView) convertView.findViewById(R.id.tv_res1);
            mHodlerView.tv_res2 = (TextView) convertView.findViewById(R.id.tv_res2);

            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }

        mHodlerView.mYDTextView.setText( mMyWishInfo.getPromise());
        mHodlerView.mZXRTextView.setText( mMyWishInfo.getExecute_nickname());
        mHodlerView.mJDRTextView.setText(mMyWishInfo.getSupervisor_nickname());
        mHodlerView.mJLTextView.setText(mMyWishInfo.getAward());
        // getLong_time is shown as a day count, for example 30 becomes "30天".
        long time=mMyWishInfo.getLong_time();
        mHodlerView.mSCTextView.setText(time+"天");
        mHodlerView.mMBTextView.setText( mMyWishInfo.getGoal());
        mHodlerView.mKSSJTextView.setText( mMyWishInfo.getStar_time());


        // Each role check below compares this user's uid with the wish's executor and supervisor
        // uids.
        final User curLoginUser = DataUtils.getUser(mContext);
        // A new UserModel is made on every bind, and each one registers this adapter. Replies for
        // any row therefore arrive at the single OnMessageResponse below.
        final UserModel userModel = new UserModel(mContext);
        userModel.addResponseListener(this);

        // Every branch sets background, colour, text and listener, because a recycled row would
        // otherwise keep the previous wish's state. Case 1: both flags are 1, so the agreement is
        // in force and the label is plain grey and not clickable.
        if (1 == mMyWishInfo.getSupervisorConfirm() && 1 ==  mMyWishInfo.getExecuteConfirm()){
            mHodlerView.mStatusTextView.setBackground(null);
            mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#686868"));
            mHodlerView.mStatusTextView.setText("已生效");
            mHodlerView.mStatusTextView.setOnClickListener(null);
        } else if(mMyWishInfo.getExecuteConfirm() == 0 && 1 == mMyWishInfo.getSupervisorConfirm()){
            if (curLoginUser.getUid() == mMyWishInfo.getExecute_uid()){
                mHodlerView.mStatusTextView.setBackground(mContext.getResources().getDrawable(R.drawable.list_btn_small_default));
                mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#FFFFFF"));
                mHodlerView.mStatusTextView.setText("确认");
                mHodlerView.mStatusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The prompt is chosen by role. The executor and any user in neither role
                        // get the executor wording, and the supervisor gets wording that includes
                        // the executor's nickname.
                        String dialogMsg = "确认执行该愿望的约定吗？";
                        if (curLoginUser.getUid() == mMyWishInfo.getExecute_uid()){
                            dialogMsg = "确认执行该愿望的约定吗？";
                        }else if (curLoginUser.getUid() == mMyWishInfo.getSupervisor_uid()){
                            dialogMsg = "确认监督"+ mMyWishInfo.getExecute_nickname()+"执行该愿望的约定吗？";
                        }
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage(dialogMsg)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.i(TAG, "======>>>当前角色是执行人已确认，但是监督人未确认了");
                                        // Sends the logged-in uid and the wish id. The result
                                        // comes back asynchronously through OnMessageResponse, not
                                        // here.
                                        userModel.confirmSmallTargerStatu(curLoginUser.getUid() + "", mMyWishInfo.getId() + "");//确认小目标
                                    }
                                }).setNegativeButton("取消", null)
                                .create();
                        dialog.show();
                    }
                });

            }else{
                mHodlerView.mStatusTextView.setBackground(null);
                mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#686868"));
                mHodlerView.mStatusTextView.setText("对方确认");
                mHodlerView.mStatusTextView.setOnClickListener(null);
            }
        } else if( 1 == mMyWishInfo.getExecuteConfirm() && mMyWishInfo.getSupervisorConfirm() == 0){
            if (curLoginUser.getUid() == mMyWishInfo.getSupervisor_uid()){
                mHodlerView.mStatusTextView.setBackground(mContext.getResources().getDrawable(R.drawable.list_btn_small_default));
                mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#FFFFFF"));
                mHodlerView.mStatusTextView.setText("确认");
                mHodlerView.mStatusTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dialogMsg = "确认执行该愿望的约定吗？";
                        if (curLoginUser.getUid() == mMyWishInfo.getExecute_uid()){
                            dialogMsg = "确认执行该愿望的约定吗？";
                        }else if (curLoginUser.getUid() == mMyWishInfo.getSupervisor_uid()){
                            dialogMsg = "确认监督"+ mMyWishInfo.getExecute_nickname()+"执行该愿望的约定吗？";
                        }
                        AlertDialog dialog = new AlertDialog.Builder(mContext)
                                .setTitle("提示")
                                .setMessage(dialogMsg)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Log.i(TAG, "======>>>当前角色是执行人已确认，但是监督人未确认了");
                                        userModel.confirmSmallTargerStatu(curLoginUser.getUid() + "", mMyWishInfo.getId() + "");//确认小目标
                                    }
                                }).setNegativeButton("取消", null)
                                .create();
                        dialog.show();
                    }
                });
            }else {
                mHodlerView.mStatusTextView.setBackground(null);
                mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#686868"));
                mHodlerView.mStatusTextView.setText("对方确认");
                mHodlerView.mStatusTextView.setOnClickListener(null);
            }
        }else{
            mHodlerView.mStatusTextView.setBackground(mContext.getResources().getDrawable(R.drawable.list_btn_small_default));
            mHodlerView.mStatusTextView.setTextColor(Color.parseColor("#FFFFFF"));
            mHodlerView.mStatusTextView.setText("确认");
            mHodlerView.mStatusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG,"======>>>当前角色是执行人,监督人都未确认了");
                    String dialogMsg = "确认执行该愿望的约定吗？";
                    if (curLoginUser.getUid() == mMyWishInfo.getExecute_uid()){
                        dialogMsg = "确认执行该愿望的约定吗？";
                    }else if (curLoginUser.getUid() == mMyWishInfo.getSupervisor_uid()){
                        dialogMsg = "确认监督"+ mMyWishInfo.getExecute_nickname()+"执行该愿望的约定吗？";
                    }
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle("提示")
                            .setMessage(dialogMsg)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG,"======>>>当前角色是执行人已确认，但是监督人未确认了");
                                    userModel.confirmSmallTargerStatu(curLoginUser.getUid()+"",mMyWishInfo.getId()+"");//确认小目标
                                }
                            }).setNegativeButton("取消", null)
                            .create();
                    dialog.show();
                }
            });

        }

        // All attachment slots are hidden first, so a recycled row never shows the previous wish's
        // files. tv_attachment is never made visible again.
        mHodlerView.tv_attachment.setVisibility(View.GONE);
        mHodlerView.tv_res1.setVisibility(View.GONE);
        mHodlerView.tv_res2.setVisibility(View.GONE);
        if (mMyWishInfo != null) {
            if (mMyWishInfo.getFileBean() != null) {
                final FileBean fileBean = mMyWishInfo.getFileBean();
                // A slot appears only when its file has a non-empty path. A path that is neither
                // audio nor image shows the slot without text, and a click does nothing.
                if (!TextUtils.isNullOrEmpty(fileBean.getPath())) {
                    mHodlerView.tv_res1.setVisibility(View.VISIBLE);
                    if (FileUtils.isAudio(fileBean.getPath())) {
                        mHodlerView.tv_res1.setText("音频");
                    } else if (FileUtils.isImg(fileBean.getPath())) {
                        mHodlerView.tv_res1.setText("图片");
                    } else {
                        mHodlerView.tv_res1.setText("");
                    }
                    mHodlerView.tv_res1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FileUtils.isAudio(fileBean.getPath())) {
                                showStarPlayAudioDialog(mMyWishInfo.getFileBean());
                            } else if (FileUtils.isImg(fileBean.getPath())) {
                                showAsynImgDialog(fileBean.getPath());
                            }
                        }
                    });
                }
            }
            // The second slot repeats the first slot's rules, but uses getFileBeanI and tv_res2.
            if (mMyWishInfo.getFileBeanI() != null) {
                final FileBean fileBean = mMyWishInfo.getFileBeanI();
                if (!TextUtils.isNullOrEmpty(fileBean.getPath())) {
                    mHodlerView.tv_res2.setVisibility(View.VISIBLE);
                    if (FileUtils.isAudio(fileBean.getPath())) {
                        mHodlerView.tv_res2.setText("音频");
                    } else if (FileUtils.isImg(fileBean.getPath())) {
                        mHodlerView.tv_res2.setText("图片");
                    } else {
                        mHodlerView.tv_res2.setText("");
                    }
                    mHodlerView.tv_res2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (FileUtils.isAudio(fileBean.getPath())) {
                                showStarPlayAudioDialog(mMyWishInfo.getFileBeanI());
                            } else if (FileUtils.isImg(fileBean.getPath())) {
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
     * 显示 播放录音  dialog
     *
     * @param fileBean
     */
    private void showStarPlayAudioDialog(final FileBean fileBean) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setMessage("是否开始播放此音频？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Playback runs on a new thread so the dialog click does not block the UI
                        // thread. Any failure is printed and shown as a toast.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    AudioUtils.playAudio(fileBean.getPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtil.show(mContext, "音频播放失败");
                                }
                            }
                        }).start();
                    }
                }).setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    /**
     * 显示 播放录音  dialog
     * @param info 音频图片Bean
     */
    private void showStarPlayAudioDialog(final MyWishInfo info) {
        AlertDialog dialog = new AlertDialog.Builder(mContext)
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
                                    ToastUtil.show(mContext, "音频播放失败");
                                }
                            }
                        }).start();
                    }
                }).setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    /**
     * 显示异步加载 图片dialog
     */
    private void showAsynImgDialog(String imgFilePath) {
        Intent intent = new Intent(mContext, ImageDetailViewActivity.class);
        intent.putExtra("imagePath", imgFilePath);
        mContext.startActivity(intent);
    }

    /**
     * 下载 图片文件
     */
    public void downImg(String url) {
        HttpUtils http = new HttpUtils();
        http.download(url,FileUtils.getRandomFilePath(url) + "",true, false, new RequestCallBack<File>() {

            @Override
            public void onStart() {
                pd = new ProgressDialog(mContext);
                pd.setMessage("正在获取...");
                pd.show();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // Progress is current divided by total, as a percentage truncated to int. For
                // example, 512 of 2048 bytes gives 0.25 × 100 = 25, shown as "完成了 25%".
                int progress = (int) (((float) current / total) * 100);
                pd.setMessage("完成了 " + progress + "%");
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                pd.dismiss();
                pd = null;
                File localFile = responseInfo.result;
                showImgDialog(localFile.getAbsolutePath());
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // pd is checked for null here, unlike onSuccess, so a failure can arrive after the
                // dialog is gone without extra handling.
                if (pd != null) {
                    pd.dismiss();
                    pd = null;
                }
                // For this exact library message the dialog is still dismissed but no failure
                // toast is shown. Any other message shows the generic failure text.
                if (!"maybe the file has downloaded completely".equals(msg)) {
                    ToastUtil.show(mContext,mContext.getResources().getString(R.string.tip_get_data_failure));
                }
            }
        });
    }

    /**
     * 显示 图片 dialog
     *
     * @param imgFilePath
     */
    private void showImgDialog(String imgFilePath) {
        // The image fills the dialog through MATCH_PARENT on both axes, and the drawable is
        // decoded directly from the local file path.
        ImageView iv = new ImageView(mContext);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lp);
        iv.setImageDrawable(Drawable.createFromPath(imgFilePath));
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(iv)
                .create();
        dialog.show();
    }


    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        if ("http://client.app-host.example/ws/user.do?action=confirmSmallTarget&uid={uid}&tid={tid}".equals(url)){
            if (isSuccess){
                ToastUtil.show(mContext,"确认成功");
                // Rebuilding the fragment reloads the data, so the row shows the new confirmation
                // state.
                refresh();
            }else {
                ToastUtil.show(mContext,"确认失败，请稍后再试");
            }
        }
    }

    /**
     * Only the constructors taking a FragmentManager set fragmentManager, so only those adapters
     * can refresh. A fresh WDYWNewFragment replaces whatever is in qnxz_content_root.
     */
    private void refresh() {
        //WDYW--> 确认通过后直接刷新WDYW界面
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragmentD = WDYWNewFragment.newInstance();
        mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentD).commit();
    }

    /**
     * Holds the views found once per inflated row and is stored as that row's tag for reuse.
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

}
