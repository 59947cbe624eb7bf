/*
 * Hosts three result lists, for school, coach and star, as fragments of one class built with
 * different type codes and switched by three tabs. onCreate injects views, sets the title and an
 * add action, then creates all three fragments and puts the school one in the content area. Tab
 * taps go through selectInfo, which highlights the tab and calls switchContent to hide the current
 * fragment and show or add the chosen one, so each stays alive once shown. mCurrentContent tracks
 * the visible fragment, and later resumes ask it to update.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.DynamicGoodResultFragment;
import com.app.star.model.UserModel;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 动态模块中的 好成果纪录
 */
public class DynamicGoodResultActivity extends MyBaseFragmentActivity {
    private static final String TAG = DynamicGoodResultActivity.class
            .getSimpleName();
    public static final int TYPE_RESULT_SCHOOL = 1;// 学校
    public static final int TYPE_RESULT_COACH = 2;// 教练
    public static final int TYPE_RESULT_STAR = 3;// 明星

    private DynamicGoodResultFragment mDynamicCoachFragment;
    private DynamicGoodResultFragment mDynamicStarFragment;
    private DynamicGoodResultFragment mDynamicSchoolFragment;
    private DynamicGoodResultFragment mCurrentContent;

    @ViewInject(R.id.btn_left)
    private ImageView tv_back;
    @ViewInject(R.id.rl_content)
    private RelativeLayout rl_content;
    @ViewInject(R.id.tv_coach)
    private TextView tv_coach;
    @ViewInject(R.id.tv_star)
    private TextView tv_star;
    @ViewInject(R.id.tv_school)
    private TextView tv_school;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;

    private ProgressDialog dlg;
    private int currentType = TYPE_RESULT_SCHOOL;
    private UserModel mUserModel;
    private boolean mIsFirstInited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_good_result);
        ViewUtils.inject(this);
        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }




    /**
     * The first onResume follows onCreate and is skipped; the flag is set afterwards, so each
     * later resume, such as returning from the add screen, calls update on the visible fragment.
     */
    @Override
    protected void onResume() {
        if (mIsFirstInited)
            updateData();
        mIsFirstInited = true;
        super.onResume();
    }

    private void updateData() {
        if (mCurrentContent != null)
            mCurrentContent.update();
    }

    /**
     * The school fragment is placed with replace; the coach and star fragments are only added when
     * first selected.
     */
    private void initData() {
        mDynamicSchoolFragment = new DynamicGoodResultFragment(TYPE_RESULT_SCHOOL);
        mDynamicCoachFragment = new DynamicGoodResultFragment(TYPE_RESULT_COACH);
        mDynamicStarFragment = new DynamicGoodResultFragment(TYPE_RESULT_STAR);

        mCurrentContent = mDynamicSchoolFragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.rl_content, mDynamicSchoolFragment,
                        mDynamicSchoolFragment.getFragmentName()).commit();
        changeTextColor(TYPE_RESULT_SCHOOL);
    }

    private void initView() {
        if (tv_more != null) {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setText(getResources().getString(R.string.tip_add));
        }
        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.title_dynamic));
        }
    }

    /**
     * Does nothing when the target is already current. Otherwise the current fragment is hidden,
     * not removed, and the target is added under its own name as tag the first time, or just shown
     * afterwards. Example: with school showing, tapping coach hides school and adds coach; tapping
     * school then hides coach and shows school again.
     */
    public void switchContent(DynamicGoodResultFragment fragment) {
        if (mCurrentContent != fragment) {
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            if (!fragment.isAdded()) {
                String tag = fragment.getFragmentName();
                transaction.hide(mCurrentContent).add(R.id.rl_content, fragment, tag)
                        .commit();
            } else {
                transaction.hide(mCurrentContent).show(fragment).commit();
            }
            mCurrentContent = fragment;
        }
    }

    // progress dialog
    @Override
    public void dimissDlg() {
        // Cancels the held dialog if there is one and always clears the field.
        if (dlg != null) {
            dlg.cancel();
        }
        dlg = null;
    }

    @Override
    public void showDlg() {

        // Closes any earlier dialog first so the field holds only the new one; the new dialog is
        // indeterminate and cancellable by the user.
        dimissDlg();
        dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true,
                true);
    }

    @OnClick({R.id.btn_left, R.id.tv_coach, R.id.tv_star, R.id.tv_more, R.id.tv_school})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_school:
                selectInfo(TYPE_RESULT_SCHOOL);
                break;
            case R.id.tv_coach:
                selectInfo(TYPE_RESULT_COACH);
                break;
            case R.id.tv_star:
                selectInfo(TYPE_RESULT_STAR);
                break;
            case R.id.tv_more:
                // The add action opens a separate screen; when it returns, onResume refreshes the
                // visible list.
                Intent i = new Intent(mContext, DynamicAddResultActivity.class);
                startActivity(i);
                break;

            default:
                break;
        }
    }

    /**
     * 选择学校、教练、明星分类的数据
     */
    private void selectInfo(int selectType) {
        // Each case records the type, recolors the tabs and switches the fragment; an unknown code
        // changes nothing.
        switch (selectType) {
            case TYPE_RESULT_SCHOOL:
                currentType = TYPE_RESULT_SCHOOL;
                changeTextColor(TYPE_RESULT_SCHOOL);
                switchContent(mDynamicSchoolFragment);
                break;
            case TYPE_RESULT_COACH:
                currentType = TYPE_RESULT_COACH;
                changeTextColor(TYPE_RESULT_COACH);
                switchContent(mDynamicCoachFragment);
                break;
            case TYPE_RESULT_STAR:
                currentType = TYPE_RESULT_STAR;
                changeTextColor(TYPE_RESULT_STAR);
                switchContent(mDynamicStarFragment);
                break;

            default:
                break;
        }

    }

    private void initAllTextColor() {
        tv_school.setTextColor(getResources().getColor(R.color.white));
        tv_coach.setTextColor(getResources().getColor(R.color.white));
        tv_star.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * 改变tab文字颜色
     */
    private void changeTextColor(int type) {
        // All tabs are reset to white first so only the selected one ends orange-red; an unknown
        // type leaves all three white.
        initAllTextColor();
        switch (type) {
            case TYPE_RESULT_SCHOOL:
                tv_school.setTextColor(getResources().getColor(R.color.orangered));
                break;
            case TYPE_RESULT_COACH:
                tv_coach.setTextColor(getResources().getColor(R.color.orangered));
                break;
            case TYPE_RESULT_STAR:
                tv_star.setTextColor(getResources().getColor(R.color.orangered));
                break;
            default:
                break;
        }
    }

}
