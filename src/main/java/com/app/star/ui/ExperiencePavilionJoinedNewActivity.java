/*
 * Shows the experience pavilions the current user has already joined. On creation it binds the
 * views and sets the title, then creates a UserModel, registers itself as that model's response
 * listener and asks for the joined list. The reply is handled in OnMessageResponse, which fills
 * the ListView through an adapter, or shows a toast and empties the list when nothing came back or
 * the request failed. The listener is removed in onDestroy, so the model stops calling back into a
 * finished activity.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.ExperiencePavilionJoinedNewAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.AflatunJoin;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ExperiencePavilionJoinedNewActivity extends BaseActivity implements BusinessResponse {

    private static final String TAG = ExperiencePavilionJoinedNewActivity.class.getSimpleName();

    @ViewInject(R.id.btn_left)
    private ImageView btn_left;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.lv_result)
    private ListView lv_result;
    private UserModel mUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_experience_pavilion_joined);
        // Injection has to follow setContentView because it binds the annotated fields to views of
        // the inflated layout; initView and initData both use those fields.
        ViewUtils.inject(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an onDestroy that runs before initData has assigned the model.
        if (mUserModel != null) {
            mUserModel.removeResponseListener(this);
        }
    }

    private void initData() {
        mUserModel = new UserModel(mContext);
        mUserModel.addResponseListener(this);
        mUserModel.getMyExperiencePavilionList();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.module_title_my_experience_pavilion));
        }
    }

    /**
     * Reuses the model built in initData, so it must not be called before onCreate has finished;
     * unlike the query in the other screen, it opens no loading dialog first.
     */
    public void update() {
        mUserModel.getMyExperiencePavilionList();
    }

    @Override
    public void dimissDlg() {
        closeLoadingDialog();
    }

    @Override
    public void showDlg() {
        showLoadingDialog();
    }

    @OnClick({R.id.btn_left})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        // The loading dialog is closed for every response, whatever its URL or outcome.
        dimissDlg();
        if (isSuccess) {
            if ("http://client.app-host.example/ws/aflatunLesson.do?action=myAflatunList".equals(url)) {
                // For this request the payload is expected to be the list itself; a null list and
                // an empty list both take the no-data branch.
                List<AflatunJoin> resp = (List<AflatunJoin>) json;
                if (resp != null && resp.size() > 0) {
                    lv_result.setAdapter(new ExperiencePavilionJoinedNewAdapter(mContext, resp));
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_experience_pavilion_list));
                    // Clearing the adapter removes rows left over from an earlier load, for
                    // example one started through update.
                    lv_result.setAdapter(null);
                }
            }
        } else {
            if ("http://client.app-host.example/ws/aflatunLesson.do?action=myAflatunList".equals(url)) {
                ToastUtil.show(mContext, getResources().getString(R.string.tip_failure_get_experience_pavilion_list));
                lv_result.setAdapter(null);
            }
        }
    }
}
