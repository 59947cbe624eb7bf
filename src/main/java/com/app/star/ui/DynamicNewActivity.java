/*
 * Entry menu for the dynamics module: it sets the title and turns three rows into links to
 * DynamicCommentNewActivity, DynamicNewGoodResultActivity and DynamicNewAttainmentActivity, while
 * the left button closes the menu.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 动态模块
 */
public class DynamicNewActivity extends BaseActivity {
    private static final String TAG = DynamicNewActivity.class
            .getSimpleName();


    @ViewInject(R.id.btn_left)
    private ImageButton btn_left;
    @ViewInject(R.id.rl_good_habit)
    private RelativeLayout rl_good_habit;
    @ViewInject(R.id.rl_good_result)
    private RelativeLayout rl_good_result;
    @ViewInject(R.id.rl_good_quality)
    private RelativeLayout rl_good_quality;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_dynamic);
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {
        // The null check lets the menu open in a layout without a title view.
        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.title_dynamic));
        }
    }

    @OnClick({R.id.btn_left, R.id.rl_good_habit, R.id.rl_good_result, R.id.rl_good_quality})
    public void viewOnclick(View view) {
        // Each row starts its screen with a bare intent carrying no extras, unlike the history
        // list, which passes a record id and title; the menu is not finished, so back returns to
        // it.
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.rl_good_habit:
                intent = new Intent(mContext, DynamicCommentNewActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_good_result:
                intent = new Intent(mContext, DynamicNewGoodResultActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_good_quality:
                intent = new Intent(mContext, DynamicNewAttainmentActivity.class);
                startActivity(intent);
                break;

        }
    }


}
