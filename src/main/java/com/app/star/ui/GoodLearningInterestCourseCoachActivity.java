/*
 * Hosts three tabs of coach lessons in one container: waiting, finished and waiting for
 * evaluation, each an InterestCoachClassFragment built with its type constant. initView opens the
 * waiting tab. Tab clicks go through viewOnclick to switchTrainLesson, which highlights the chosen
 * label via changeTextColor and swaps that tab's fragment into the container. Each fragment is
 * created on first use and kept in a field, so returning to a tab reuses the same instance.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.fragment.InterestCoachClassFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 选课爱学  =  感兴趣的课程   老师
 * 
 */
public class GoodLearningInterestCourseCoachActivity extends com.app.star.ui.MyBaseFragmentActivity {

    
    private static final String TAG = GoodLearningInterestCourseCoachActivity.class.getSimpleName();
    
    /**
     * Loading dialog; showDlg cancels any existing one before creating a new one, so this field
     * holds at most one live instance.
     */
    private ProgressDialog dlg;
    
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;
    @ViewInject(R.id.tv_waitting_class)
    private TextView tv_waitting_class;
    @ViewInject(R.id.tv_finished_class)
    private TextView tv_finished_class;
    @ViewInject(R.id.tv_waitting_evalute)
    private TextView tv_waitting_evalute;
    @ViewInject(R.id.btn_left)
    private ImageView tv_back;
    @ViewInject(R.id.yxh_coach_content)
    private RelativeLayout yxh_coach_content;
    

    /**
     * tab   待上课类型
     */
    public static final int TYPE_WAITTING_CLASS = 1;
    /**
     * tab   已上课类型
     */
    public static final int TYPE_FINISHED_CLASS = 2;
    /**
     * tab   待评价类型
     */
    public static final int TYPE_WAITTING_EVALUTE = 3;
    
    /**
     * Each tab's fragment is created by switchTrainLesson the first time that tab opens and then
     * reused; null until then.
     */
    private Fragment mWaitingClassFragment = null;
    private Fragment mFinishClassFragment = null;
    private Fragment mWaitingEvaluateFragment = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_learning_coach);
        // Binds the tab labels before initView, which colours them in changeTextColor and would
        // otherwise fail on null fields.
        ViewUtils.inject(this);
        initView();
        initData();
        
    }

    /**
     * 初始化数据
     */
    private void initData() {        
        
    }
    
    /**
     * 初始化视图界面
     */
    private void initView() {
        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.title_oto_apply_interest_course_coach));
        }
        if (tv_more != null) {
            // Hidden but still laid out, so the title bar keeps its spacing.
            tv_more.setVisibility(View.INVISIBLE);
        }
        // Opens the waiting tab at start, which builds its fragment and highlights its label.
        switchTrainLesson(TYPE_WAITTING_CLASS);
    }
    

    @Override
    public void dimissDlg() {
        if (dlg != null) {
            dlg.cancel();
        }
        dlg = null;
    }

    @Override
    public void showDlg() {
        dimissDlg();
        dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);
    }
    
    /**
     * 事件响应
     */
    @OnClick({R.id.btn_left,R.id.tv_waitting_class,R.id.tv_finished_class,R.id.tv_waitting_evalute})
    public void viewOnclick(View view) {
        switch (view.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.tv_waitting_class:
            Log.i(TAG, "======>>>切换到  待开课");
            switchTrainLesson(TYPE_WAITTING_CLASS);
            break;
        case R.id.tv_finished_class:
            Log.i(TAG, "======>>>切换到  已开课");
            switchTrainLesson(TYPE_FINISHED_CLASS);
            break;
        case R.id.tv_waitting_evalute:
            Log.i(TAG, "======>>>切换到  待评价");            
            switchTrainLesson(TYPE_WAITTING_EVALUTE);
            break;
        default:
            break;
        }
    }
    
    private void switchTrainLesson(int lastSelectType){
        switch(lastSelectType){
            case TYPE_WAITTING_CLASS:       // 切换到 待上课
                // The literal 1 equals TYPE_WAITTING_CLASS, the case changeTextColor switches on;
                // 2 and 3 below match the other two constants in the same way.
                changeTextColor(1);
                FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Reuses the cached fragment when present; replace removes whatever fragment the
                // container held before.
                Fragment tempFragment = mWaitingClassFragment !=null?mWaitingClassFragment:new InterestCoachClassFragment(TYPE_WAITTING_CLASS);
                mWaitingClassFragment = tempFragment;
                mFragmentTransaction.replace(R.id.yxh_coach_content, tempFragment);
                // commit schedules the swap on the main thread rather than applying it
                // immediately.
                mFragmentTransaction.commit();
                break;
            case TYPE_FINISHED_CLASS:       // 切换到已上课
                changeTextColor(2);
                FragmentTransaction mFragmentTransaction1 = getSupportFragmentManager().beginTransaction();
                Fragment tempFragment1 = mFinishClassFragment !=null?mFinishClassFragment:new InterestCoachClassFragment(TYPE_FINISHED_CLASS);
                mFinishClassFragment = tempFragment1;
                mFragmentTransaction1.replace(R.id.yxh_coach_content, tempFragment1);
                mFragmentTransaction1.commit();
                break;
            case TYPE_WAITTING_EVALUTE:       // 切换到待评价
                changeTextColor(3);
                FragmentTransaction mFragmentTransaction2 = getSupportFragmentManager().beginTransaction();
                Fragment tempFragment2 = mWaitingEvaluateFragment !=null?mWaitingEvaluateFragment:new InterestCoachClassFragment(TYPE_WAITTING_EVALUTE);
                mWaitingEvaluateFragment = tempFragment2;
                mFragmentTransaction2.replace(R.id.yxh_coach_content, tempFragment2);
                mFragmentTransaction2.commit();
                break;
         
        }
    }
    
    /**
     * Exactly one label turns orangered and the other two yeloranger; a type outside 1 to 3
     * changes no colour.
     */
    private void changeTextColor(int lastSelectType){
        switch(lastSelectType){
        case TYPE_WAITTING_CLASS:       // 切换到 待上课
            tv_waitting_class.setTextColor(getResources().getColor(R.color.orangered));
            tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
            tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
            
            break;
        case TYPE_FINISHED_CLASS:       // 切换到已上课
            tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
            tv_finished_class.setTextColor(getResources().getColor(R.color.orangered));
            tv_waitting_evalute.setTextColor(getResources().getColor(R.color.yeloranger));
            break;
        case TYPE_WAITTING_EVALUTE:     // 切换到  待评价
            tv_waitting_class.setTextColor(getResources().getColor(R.color.yeloranger));
            tv_finished_class.setTextColor(getResources().getColor(R.color.yeloranger));
            tv_waitting_evalute.setTextColor(getResources().getColor(R.color.orangered));
            break;
     
     }
    }

}
