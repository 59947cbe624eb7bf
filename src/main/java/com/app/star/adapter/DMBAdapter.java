/*
 * Fills list rows for big-target entries with reward, flower count, executor and supervisor, and
 * picks which of the confirm, modify and finish buttons a row shows. The choice depends on the two
 * confirmation flags, the status, and whether the logged-in user is the row's executor or
 * supervisor (or has role code 4 or 3). getView binds each row and hands its buttons to
 * onViewClick, whose shared listener switches on the clicked view's id to open the edit fragment,
 * confirm through UserModel, or award or finish. UserModel replies arrive in OnMessageResponse and
 * the award request has its own callback; on success both call refresh, which swaps in a new
 * DMBFragment. Attachments are played as audio on a background thread or opened in an image
 * activity.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.DMBFragment;
import com.app.star.fragment.DMBZJFragment;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.User;
import com.app.star.ui.ImageDetailViewActivity;
import com.app.star.util.AudioUtils;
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
 * Both constructors start with an empty list, so callers fill it through the ArrayAdapter add
 * methods. Implementing BusinessResponse lets the adapter register itself on each UserModel it
 * creates and receive the server result.
 */
public class DMBAdapter extends ArrayAdapter<MyBigTargers> implements BusinessResponse {
    private LayoutInflater mInflater;
    /**
     * Used only by the modify click and by refresh, both of which replace the qnxz_content_root
     * container. It stays null when the one-argument constructor is used, so those paths need the
     * two-argument constructor.
     */
    FragmentManager fragmentManager;
    /**
     * Progress dialog of the running downImg download. It is created in onStart and set back to
     * null on success or failure, so only one download's dialog is tracked at a time.
     */
    ProgressDialog pd = null;

    /**
     * Use this constructor when rows must open the edit fragment or reload the list after a server
     * reply.
     */
    public DMBAdapter(Context context, FragmentManager fragmentManager) {
        super(context, R.layout.fragment_dmb_item);
        mInflater = LayoutInflater.from(context);
        this.fragmentManager = fragmentManager;
        mContext = context;
    }

    /**
     * Used for resources, the current-user lookup, dialogs and starting activities. Because it
     * builds AlertDialogs, it has to be a context that can show windows, such as an Activity.
     */
    private Context mContext;

    public DMBAdapter(Context context) {
        super(context, R.layout.fragment_dmb_item);
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final because the attachment click listener below reads it after getView has
        // returned.
        final MyBigTargers info = getItem(position);
        HodlerView mHodlerView;
        // Row recycling: the holder is created once per inflated row and kept in the view's tag.
        // Because a reused row keeps its old state, every visibility and text below is set again
        // on each bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_dmb_item, null);
            mHodlerView = new HodlerView();
            mHodlerView.mHHSTextView = (TextView) convertView
                    .findViewById(R.id.item_hhs);
            mHodlerView.mJLSMTextView = (TextView) convertView
                    .findViewById(R.id.item_jlsm);
            mHodlerView.mJLTextView = (TextView) convertView
                    .findViewById(R.id.item_jl);
            mHodlerView.mZXRTextView = (TextView) convertView
                    .findViewById(R.id.item_zxr);
            mHodlerView.mJDRTextView = (TextView) convertView
                    .findViewById(R.id.item_jdr);
            mHodlerView.mConfirmButton = (Button) convertView
                    .findViewById(R.id.confirm_btn);
            mHodlerView.mHHZSButton = (Button) convertView
                    .findViewById(R.id.xgg_btn);
            mHodlerView.mZTButton = (Button) convertView
                    .findViewById(R.id.wc_btn);
            mHodlerView.btn_attachment = (Button) convertView
                    .findViewById(R.id.btn_attachment);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }

        mHodlerView.mJLSMTextView.setText(info.getExchange_desc());
        mHodlerView.mJLTextView.setText(info.getExchange_name());
        mHodlerView.mHHSTextView.setText(info.getFlowers()
                + mContext.getResources().getString(
                R.string.title_dmb_flower_count));
        mHodlerView.mZXRTextView.setText(info.getExchange_nickname());
        mHodlerView.mJDRTextView.setText(info.getSupervisorName());

        // Read again for every row so the button choice follows whoever is logged in now.
        User curLoginUser = DataUtils.getUser(mContext);
        // Any non-zero value counts as confirmed. When both sides have confirmed, the confirm
        // button goes away and only the finish and modify buttons can appear.
        if (info.getExecuteConfirm() != 0
                && info.getSupervisorConfirm() != 0) {
            // 确认按钮
            mHodlerView.mConfirmButton.setVisibility(View.GONE);

            // 奖励完成按钮的状态
            if (info.getStatus() == TargetsStatus.DONE.getType()) {
                // A done row shows a finished label in black. The click handler compares the
                // button text with tip_finished and does nothing, so this button is only a marker.
                mHodlerView.mZTButton.setVisibility(View.VISIBLE);
                mHodlerView.mZTButton.setText(mContext.getResources().getString(
                        R.string.tip_finished));
                mHodlerView.mZTButton.setTextColor(Color.parseColor("#000000"));
                mHodlerView.mHHZSButton.setVisibility(View.GONE);
            } else {
                // Not done yet: both buttons are hidden first and then shown only to the executor
                // (or role code 4) or the supervisor (or role code 3). The executor test runs
                // first, so a user matching both takes the executor branch. Anyone else sees
                // neither button.
                mHodlerView.mZTButton.setTextColor(Color.parseColor("#ffffff"));
                mHodlerView.mZTButton.setVisibility(View.GONE);
                // 修改按钮
                mHodlerView.mHHZSButton.setVisibility(View.GONE);

                if (curLoginUser.getUid() == info.getExchange_uid()
                        || "4".equals(curLoginUser.getRolecode())) {
                    mHodlerView.mZTButton.setVisibility(View.VISIBLE);
                    mHodlerView.mHHZSButton.setVisibility(View.VISIBLE);
                    mHodlerView.mZTButton.setText(mContext.getResources()
                            .getString(R.string.tip_complete));
                    mHodlerView.mHHZSButton.setText(mContext.getResources()
                            .getString(R.string.tip_modify));
                } else if (curLoginUser.getUid() == info
                        .getSupervisorUid()
                        || "3".equals(curLoginUser.getRolecode())) {
                    mHodlerView.mZTButton.setVisibility(View.VISIBLE);
                    mHodlerView.mHHZSButton.setVisibility(View.VISIBLE);
                    mHodlerView.mZTButton.setText(mContext.getResources()
                            .getString(R.string.tip_complete));
                    mHodlerView.mHHZSButton.setText(mContext.getResources()
                            .getString(R.string.tip_modify));
                }
            }

        } else {
            // Not yet confirmed by both: the finish button is hidden, modify is always offered,
            // and confirm starts with the tip_sure label. The branches below may change that
            // label.
            mHodlerView.mZTButton.setVisibility(View.GONE);
            mHodlerView.mHHZSButton.setVisibility(View.VISIBLE);
            mHodlerView.mHHZSButton.setText(mContext.getResources().getString(
                    R.string.tip_modify));

            mHodlerView.mConfirmButton.setVisibility(View.VISIBLE);
            mHodlerView.mConfirmButton.setText(mContext.getResources()
                    .getString(R.string.tip_sure));
            // When neither side has confirmed, every viewer sees tip_sure.
            if (info.getExecuteConfirm() == 0
                    && info.getSupervisorConfirm() == 0) {
                mHodlerView.mConfirmButton.setText(mContext.getResources()
                        .getString(R.string.tip_sure));
            } else if (info.getExecuteConfirm() == 1
                    && info.getSupervisorConfirm() == 0) {
                // Executor confirmed (1) and supervisor not (0). The executor sees tip_other_sure,
                // which the click handler treats as nothing to do, while the supervisor sees
                // tip_sure. Other users, and flag values other than 0 and 1, keep the default
                // label.
                if (curLoginUser.getUid() == info.getExchange_uid()) {
                    mHodlerView.mConfirmButton.setText(mContext
                            .getResources().getString(
                                    R.string.tip_other_sure));
                } else if (curLoginUser.getUid() == info
                        .getSupervisorUid()) {
                    mHodlerView.mConfirmButton.setText(mContext
                            .getResources().getString(R.string.tip_sure));
                }
            } else if (info.getExecuteConfirm() == 0
                    && info.getSupervisorConfirm() == 1) {
                // The mirror case: supervisor confirmed and executor not. Here the executor gets
                // tip_sure and the supervisor gets tip_other_sure.
                if (curLoginUser.getUid() == info.getExchange_uid()) {
                    mHodlerView.mConfirmButton.setText(mContext
                            .getResources()
                            .getString(R.string.tip_sure));
                } else if (curLoginUser.getUid() == info
                        .getSupervisorUid()) {
                    mHodlerView.mConfirmButton.setText(mContext
                            .getResources().getString(
                                    R.string.tip_other_sure));
                }
            }
        }

        // Listeners are attached on every bind, replacing the one a recycled button carried. The
        // position is passed along so that the click reads this row's current item.
        onViewClick(position, mHodlerView.mZTButton,
                mHodlerView.mHHZSButton, mHodlerView.mConfirmButton);

        // Hidden first so a recycled row does not keep the previous row's attachment. INVISIBLE
        // still keeps its layout space.
        mHodlerView.btn_attachment.setVisibility(View.INVISIBLE);
        // Shown only when the file path is non-empty. The label comes from the audio and image
        // extension checks; any other file gets a blank, visible button whose click does nothing.
        if (info != null && !TextUtils.isNullOrEmpty(info.getFileBean().getPath())) {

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
     * Asks before playing. AudioUtils.playAudio runs on a new thread so the UI thread is not
     * blocked, and any exception is printed and reported with a toast.
     */
    private void showStarPlayAudioDialog(final MyBigTargers info) {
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
                                    ToastUtil.show(mContext, "音频播放失败");
                                }
                            }
                        }).start();
                    }
                })
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

    /**
     * Opens the image by passing its path in the "imagePath" extra to ImageDetailViewActivity
     * rather than loading it here.
     */
    private void showAsynImgDialog(String imgFilePath) {
        Intent intent = new Intent(mContext, ImageDetailViewActivity.class);
        intent.putExtra("imagePath", imgFilePath);
        mContext.startActivity(intent);
    }

    /**
     * Downloads url with xUtils HttpUtils to a file path from FileUtils.getRandomFilePath, with
     * auto-resume on and auto-rename off. A progress dialog is shown while it runs, and on success
     * the saved file opens in showImgDialog.
     */
    public void downImg(String url) {
        HttpUtils http = new HttpUtils();
        http.download(url, FileUtils.getRandomFilePath(url) + "", true, false, new
                RequestCallBack<File>() {

                    @Override
                    public void onStart() {
                        pd = new ProgressDialog(mContext);
                        pd.setMessage("正在获取...");
                        pd.show();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        // The float cast keeps the division from truncating. For example, current
                        // 512 of total 2048 gives 0.25 × 100 = 25, shown as 25%.
                        int progress = (int) ((float) current / total * 100);
                        pd.setMessage("完成了 " + progress + "%");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        // Set to null after dismissing so the null check in onFailure can tell
                        // whether a dialog is still open.
                        pd.dismiss();
                        pd = null;
                        File localFile = responseInfo.result;
                        showImgDialog(localFile.getAbsolutePath());
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (pd != null) {
                            pd.dismiss();
                            pd = null;
                        }
                        // This exact library message is not reported as an error; any other
                        // failure message produces the generic failure toast.
                        if (!"maybe the file has downloaded completely".equals(msg)) {
                            ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_get_data_failure));
                        }
                    }
                });
    }

    /**
     * Decodes the whole file with Drawable.createFromPath and shows it in a plain dialog, sized to
     * fill its parent.
     */
    private void showImgDialog(String imgFilePath) {
        ImageView iv = new ImageView(mContext);
        ViewGroup.LayoutParams
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        iv.setLayoutParams(lp);
        iv.setImageDrawable(Drawable.createFromPath(imgFilePath));
        new AlertDialog.Builder(mContext)
                .setView(iv)
                .create()
                .show();
    }

    /**
     * 动态监听点击
     */
    public void onViewClick(View v, final int id) {
        // One listener serves all three buttons and switches on the clicked view's id. The id
        // parameter is the row position, not a view id.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item and user are looked up at click time, so the action uses the adapter's
                // contents when the click happens.
                final MyBigTargers info = getItem(id);
                final User curLoginUser = DataUtils.getUser(mContext);
                AlertDialog dialog;
                switch (v.getId()) {
                    /** 修改 */
                    case R.id.xgg_btn: {
                        // Modify swaps the list container for a DMBZJFragment built from this
                        // item. No back-stack entry is added before the commit.
                        FragmentTransaction mFragmentTransaction = fragmentManager
                                .beginTransaction();
                        Fragment fragment = DMBZJFragment.newInstance(info);
                        mFragmentTransaction.replace(R.id.qnxz_content_root, fragment)
                                .commit();

                    }
                    break;
                    /** 确认 */
                    case R.id.confirm_btn: {
                        // 确认的操作
                        String dialogMsg = mContext
                                .getResources()
                                .getString(
                                        R.string.title_dmb_sure_execute_promise);
                        // If the label is tip_other_sure, this user has already confirmed and is
                        // waiting for the other side, so the click does nothing.
                        Button mConfirmButton = (Button) v;
                        if (mContext.getResources()
                                .getString(R.string.tip_other_sure)
                                .equalsIgnoreCase(
                                        mConfirmButton.getText().toString()
                                                .trim())) {
                            break;
                        }
                        // The executor (or role code 4) keeps the promise text. The supervisor (or
                        // role code 3) gets a supervise message with the executor's nickname in
                        // the middle. Any other user keeps the default text.
                        if (curLoginUser.getUid() == info.getExchange_uid()
                                || "4".equals(curLoginUser.getRolecode())) {
                            dialogMsg = mContext
                                    .getResources()
                                    .getString(
                                            R.string.title_dmb_sure_execute_promise);
                        } else if (curLoginUser.getUid() == info
                                .getSupervisorUid()
                                || "3".equals(curLoginUser.getRolecode())) {
                            dialogMsg = mContext
                                    .getResources()
                                    .getString(
                                            R.string.title_dmb_supervise_tip_front)
                                    + info.getExchange_nickname()
                                    + mContext
                                    .getResources()
                                    .getString(
                                            R.string.title_dmb_supervise_tip_behind);
                        }

                        dialog = new AlertDialog.Builder(mContext)
                                .setTitle(
                                        mContext.getResources().getString(
                                                R.string.tip_tip))
                                .setMessage(dialogMsg)
                                .setPositiveButton(
                                        mContext.getResources().getString(
                                                R.string.tip_sure),
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // A new UserModel is made for each confirmation and
                                                // the adapter is registered on it. The result of
                                                // confirmBigTarget, sent with the current user's uid
                                                // and the target id, therefore arrives in
                                                // OnMessageResponse.
                                                UserModel userModel = new UserModel(mContext);
                                                userModel
                                                        .addResponseListener(DMBAdapter.this);
                                                userModel
                                                        .confirmBigTarget(
                                                                curLoginUser
                                                                        .getUid(),
                                                                info.getId());

                                            }
                                        }).setNegativeButton(
                                        mContext.getResources().getString(
                                                R.string.tip_cancel), null)
                                .create();
                        dialog.show();
                    }
                    break;

                    /** 完成 */
                    case R.id.wc_btn: {
                        // 奖励的操作
                        Button mZTButton = (Button) v;
                        // A row already labelled finished ignores clicks.
                        if (mContext
                                .getResources()
                                .getString(
                                        R.string.tip_finished)
                                .equalsIgnoreCase(
                                        mZTButton.getText().toString()
                                                .trim())) {
                            break;
                        }
                        // The executor (or role code 4) is asked to award the row's flower count.
                        // Confirming sends a GET request directly, without going through
                        // UserModel.
                        if (curLoginUser.getUid() == info.getExchange_uid()
                                || "4".equals(curLoginUser.getRolecode())) {
                            String dialogMsg = mContext
                                    .getResources()
                                    .getString(
                                            R.string.title_dmb_award_tip_front)
                                    + info.getFlowers()
                                    + mContext
                                    .getResources()
                                    .getString(
                                            R.string.title_dmb_award_tip_behind);
                            dialog = new AlertDialog.Builder(mContext)
                                    .setTitle(
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.tip_tip))
                                    .setMessage(dialogMsg)
                                    .setPositiveButton(
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.tip_sure),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    AsyncHttpClient client = new AsyncHttpClient();
                                                    // The placeholders are filled by string
                                                    // concatenation. For example, item id 15 and uid 7
                                                    // turn {id} into "15" and {uid} into "7".
                                                    String url = "http://client.app-service.example/ws/user.do?action=exchangeFolows&id={id}&uid={uid}"
                                                            .replace("{id}",
                                                                    info.getId()
                                                                            + "")
                                                            .replace(
                                                                    "{uid}",
                                                                    curLoginUser
                                                                            .getUid()
                                                                            + "");
                                                    client
                                                            .get(url,
                                                                    new AsyncHttpResponseHandler() {
                                                                        @Override
                                                                        public void onSuccess(
                                                                                String response) {
                                                                            // The reply is parsed into BasicData and its message
                                                                            // is shown whatever it says. The list is then
                                                                            // rebuilt for any reply the client reports as a
                                                                            // success.
                                                                            BasicData bd = JsonUtil
                                                                                    .parseAnnotationObject(
                                                                                            response,
                                                                                            BasicData.class);
                                                                            ToastUtil
                                                                                    .show(getContext(),
                                                                                            bd.getMsg());
                                                                            refresh();
                                                                        }

                                                                        @Override
                                                                        public void onFailure(
                                                                                Throwable error,
                                                                                String content) {
                                                                            // On a transport failure only a toast is shown; the
                                                                            // list is not refreshed.
                                                                            ToastUtil
                                                                                    .show(getContext(),
                                                                                            mContext.getResources()
                                                                                                    .getString(
                                                                                                            R.string.tip_hf_hy_operation_failure));
                                                                        }
                                                                    });
                                                }
                                            }).setNegativeButton(
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.tip_cancel),
                                            null).create();
                            dialog.show();
                        } else if (curLoginUser.getUid() == info
                                .getSupervisorUid()
                                || "3".equals(curLoginUser.getRolecode())) {
                            // The supervisor (or role code 3) is asked to finish, with the
                            // executor's nickname in the message. finishBigTarget reports back
                            // through OnMessageResponse. A user matching neither role gets no
                            // dialog.
                            String dialogMsg = mContext
                                    .getResources()
                                    .getString(
                                            R.string.title_dmb_finish_tip_front)
                                    + info.getExchange_nickname()
                                    + mContext
                                    .getResources()
                                    .getString(
                                            R.string.title_dmb_finish_tip_behind);

                            dialog = new AlertDialog.Builder(mContext)
                                    .setTitle(
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.tip_tip))
                                    .setMessage(dialogMsg)
                                    .setPositiveButton(
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.tip_sure),
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    UserModel userModel = new UserModel(mContext);
                                                    userModel
                                                            .addResponseListener(DMBAdapter.this);
                                                    userModel
                                                            .finishBigTarget(info
                                                                    .getId());

                                                }
                                            }).setNegativeButton(
                                            mContext.getResources()
                                                    .getString(
                                                            R.string.tip_cancel),
                                            null).create();
                            dialog.show();
                        }
                    }
                    break;
                }

            }
        });
    }

    /**
     * Reloads by replacing the container with a new DMBFragment rather than calling
     * notifyDataSetChanged. It depends on fragmentManager being set.
     */
    private void refresh() {
        FragmentTransaction mFragmentTransaction = fragmentManager
                .beginTransaction();
        Fragment fragmentD = DMBFragment.newInstance();
        mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentD)
                .commit();
    }

    /**
     * Binds the same row position to each given view through the two-argument onViewClick.
     */
    public void onViewClick(int id, View... views) {
        for (View view : views) {
            onViewClick(view, id);
        }
    }

    /**
     * 大目标确认返回fragment
     */
    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        // Dispatches by exact string equality of url against the two placeholder templates. Any
        // other url is ignored, and both success paths end in refresh.
        if ("http://client.app-host.example/ws/user.do?action=confirmBigTarget&uid={uid}&tid={tid}".equals(url)) {
            if (isSuccess) {
                ToastUtil.show(mContext, mContext.getResources()
                        .getString(R.string.title_dmb_sure_success));
                refresh();
            } else {
                ToastUtil
                        .show(mContext,
                                mContext.getResources()
                                        .getString(
                                                R.string.title_dmb_sure_failure_try_again));
            }
        } else if ("http://client.app-host.example/ws/user.do?action=finishBigTarget&tid={tid}".equals(url)) {
            if (isSuccess) {
                ToastUtil
                        .show(mContext,
                                mContext.getResources()
                                        .getString(
                                                R.string.title_dmb_sure_finished_success));
                refresh();
            } else {
                ToastUtil
                        .show(mContext,
                                mContext.getResources()
                                        .getString(
                                                R.string.title_dmb_sure_finished_failure_try_again));
            }
        }

    }

    /**
     * Holds a row's child views so findViewById runs only when a row is first inflated.
     */
    private class HodlerView {
        TextView mHHSTextView, mJLTextView, mJLSMTextView, mZXRTextView,
                mJDRTextView;
        Button mZTButton, mHHZSButton, mConfirmButton;
        Button btn_attachment;

    }
}
