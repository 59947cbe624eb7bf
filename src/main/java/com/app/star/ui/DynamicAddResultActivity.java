/*
 * Form screen for submitting one self-assessment result: three values are picked from string-array
 * resources through single-choice dialogs, and a score and a comment are typed in. initView loads
 * the arrays and creates a UserModel with this activity as its response listener. The right button
 * validates every field, then calls addSelfComment, placing the user id and comment in different
 * argument slots depending on the user's role code. OnMessageResponse receives the outcome: on
 * success it toasts and closes the screen, on failure it toasts and stays open. onDestroy hands
 * the model a null listener and drops it.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class DynamicAddResultActivity extends BaseActivity implements BusinessResponse{
    private static final String TAG = DynamicAddResultActivity.class.getSimpleName();
    @ViewInject(R.id.common_root)
    private RelativeLayout common_root;
    @ViewInject(R.id.btn_left)
    private ImageButton btn_left;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.btn_right)
    private ImageButton btn_right;
    
    @ViewInject(R.id.tv_score_type)
    private TextView tv_score_type;
    @ViewInject(R.id.tv_subject)
    private TextView tv_subject;
    @ViewInject(R.id.tv_learning_project)
    private TextView tv_learning_project;
    @ViewInject(R.id.et_score)
    private EditText et_score;
    @ViewInject(R.id.et_comment_self)
    private EditText et_comment_self;
    
    /**
     * Created in initView and cleared in onDestroy; when a request finishes, the model reports
     * back through OnMessageResponse.
     */
    UserModel mUserModel;
    
    /**
     * Placeholders until initView replaces them with the string-array resources; the dialogs and
     * their labels index into these arrays.
     */
    String[] mScoreTypeArray = {""};
    String[] mSubjectArray = {""};
    String[] mProjectArray = {""};
    /**
     * -1 means nothing picked yet. A pick stores the dialog position plus one, so any chosen value
     * is 1 or more, and the submit checks reject only an untouched -1.
     */
    int mScoreTypeIndex = -1;
    int mSubjectIndex = -1;
    int mProjectTypeIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_new_add_result);
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        if (mUserModel != null) {
            // Passes null in place of this activity before the model reference is dropped.
            mUserModel.addResponseListener(null);
            mUserModel = null;
        }
        super.onDestroy();
    }
    
    private void initView() {
        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.title_add_result));
        }
        
        if (btn_right != null) {
            btn_right.setVisibility(View.VISIBLE);
        }
        
        // Loaded before any dialog can open, since the dialog lists and the submitted indices both
        // depend on these arrays.
        mScoreTypeArray = getResources().getStringArray(R.array.array_score_type);
        mSubjectArray = getResources().getStringArray(R.array.array_subject);
        mProjectArray = getResources().getStringArray(R.array.array_project_type);
        
        // Registering this activity is what routes the result of addSelfComment into
        // OnMessageResponse.
        mUserModel = new UserModel(this);
        mUserModel.addResponseListener(this);
    }
    
    private void showSelectScoreTypeDialog() {
        // Checked item -1 opens the list with nothing preselected, even when a type was already
        // chosen. Each tap saves the choice at once, so the positive button only logs, and
        // dismissing the dialog still keeps the last tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.tip_please_input_your_score_type))
                .setSingleChoiceItems(mScoreTypeArray, -1,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                                // Stored one-based: tapping the first entry (which 0) stores 1 and
                                // the third stores 3, while the label shows the array text at the
                                // zero-based position.
                                mScoreTypeIndex = which + 1;
                                tv_score_type.setText(mScoreTypeArray[which]);
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.tip_sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Log.i(TAG,
                                        "======>>>确定成绩类型 " + mScoreTypeIndex);
                            }
                        });

        builder.create().show();
    }
    
    /**
     * Same pattern as the score type dialog, over mSubjectArray and mSubjectIndex.
     */
    private void showSelectSubjectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_subject))
                .setSingleChoiceItems(mSubjectArray, -1,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                                mSubjectIndex = which + 1;
                                tv_subject.setText(mSubjectArray[which]);
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.tip_sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Log.i(TAG,
                                        "======>>>确定科目 " + mSubjectIndex);
                            }
                        });

        builder.create().show();
    }
    
    /**
     * Same pattern as the score type dialog, over mProjectArray and mProjectTypeIndex.
     */
    private void showSelectProjectTypeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.tip_choose_your_project_type))
                .setSingleChoiceItems(mProjectArray, -1,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog,
                                    final int which) {
                                mProjectTypeIndex = which + 1;
                                tv_learning_project.setText(mProjectArray[which]);
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.tip_sure),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                Log.i(TAG,
                                        "======>>>确定科目 " + mProjectTypeIndex);
                            }
                        });

        builder.create().show();
    }
    
    @OnClick({ R.id.btn_left, R.id.btn_right, R.id.tv_subject
            ,R.id.tv_score_type, R.id.tv_learning_project})
    public void viewOnclick(View view) {
        switch (view.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.tv_subject:
            Log.i(TAG, "et_subject------>>>");
            showSelectSubjectDialog();
            break;
        case R.id.tv_score_type:
            Log.i(TAG, "et_score_type------>>>");
            showSelectScoreTypeDialog();
            break;
        case R.id.tv_learning_project:
            Log.i(TAG, "et_learning_project------>>>");
            showSelectProjectTypeDialog();
            break;
        case R.id.btn_right:
            Log.i(TAG, "tv_more------>>>");
            
            // Read first but checked last. Toasts therefore come in the order score type, subject,
            // project, score, comment, and only the first missing field is reported.
            String selfComment = et_comment_self.getText().toString().trim();
            if (mScoreTypeIndex <= -1) {
                ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_score_type));
                return;
            }
            if (mSubjectIndex <= -1) {
                ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_subject));
                return;
            }
            if (mProjectTypeIndex <= -1) {
                ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_project_type));
                return;
            }
            String score = et_score.getText().toString().trim();
            if (TextUtils.isNullOrEmpty(score)) {
                ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_score));
                return;
            }
            if (TextUtils.isNullOrEmpty(selfComment)) {
                ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_comment));
                return;
            }
            // The role code decides which argument slots carry the user id and comment. For "4"
            // they go fifth and sixth, followed by 0 and an empty string. For "3" the 0 and empty
            // string come first and the id and comment go seventh and eighth. Any other role code,
            // or no stored user, sends nothing and shows no toast.
            User user = DataUtils.getUser(this);
            if (user != null) {
                if (user.getRolecode().equals("4")) {
                    // The uid is turned to text and parsed back to an Integer, so a uid whose text
                    // is not a valid int throws NumberFormatException here.
                    mUserModel.addSelfComment(mScoreTypeIndex, mSubjectIndex, mProjectTypeIndex, score, 
                            Integer.valueOf(String.valueOf(user.getUid())), selfComment, 0, "", 0);
                } else if (user.getRolecode().equals("3")) {
                    mUserModel.addSelfComment(mScoreTypeIndex, mSubjectIndex, mProjectTypeIndex, score, 
                            0, "", Integer.valueOf(String.valueOf(user.getUid())), selfComment, 0);
                }
            }
            
            break;
        default:
            break;
        }
        
    }

    @Override
    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
        // Runs for every response from the model, so the loading dialog is closed first, whatever
        // the url or outcome.
        closeLoadingDialog();
        if (isSuccess) {
            // Only the submit request's url is acted on; responses for any other url are ignored
            // apart from the dialog being closed.
            if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitSelfCommendResults".equals(url)) {
                ToastUtil.show(mContext, getResources().getString(R.string.tip_add_success));
                // Closing only on success keeps the filled form in place after a failure, so the
                // user can submit again without re-entering anything.
                finish();
            }
        } else {
            if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitSelfCommendResults".equals(url)) {
                ToastUtil.show(mContext, getResources().getString(R.string.tip_add_failure));
            }
        }
    }
    
}
