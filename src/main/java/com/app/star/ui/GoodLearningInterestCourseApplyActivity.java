/*
 * Shows a paged, pull-to-refresh list of interest lessons and lets the user enroll in one.
 * initData registers the activity as the UserModel's response listener and requests page 1.
 * Replies arrive in OnMessageResponse, which tells list-page replies from enrollment replies by
 * comparing the request URL with fixed strings. The first non-empty page creates the
 * CoachClassInfoAdapter, and later pages are appended to it. mPageNum is the shared page counter:
 * onRefresh advances it, and the response handler rolls it back or resets it. Each row's buttons
 * open detail screens or a confirmation dialog whose positive button sends the enroll request
 * through the same UserModel.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 选课爱学  =  感兴趣的课程 申请
 * 
 */
public class GoodLearningInterestCourseApplyActivity extends com.app.star.ui.BaseActivity implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView> {
    
    
    private static final String TAG = GoodLearningInterestCourseApplyActivity.class.getSimpleName();
    
    /**
     * 选择的数据类型    教材
     */
    public static final int SELECT_DATA_TYPE_TEXTBOOK = 1;
    
    /**
     * 选择的数据类型    科目
     */
    public static final int SELECT_DATA_TYPE_SUBJECT = 2;
    
    /**
     * 选择的数据类型    年级
     */
    public static final int SELECT_DATA_TYPE_GRADE = 3;
    
    /**
     * 选择的数据类型    老师
     */
    public static final int SELECT_DATA_TYPE_TEACHER = 4;
    
    /**
     * Loading dialog; showDlg cancels any existing one before creating a new one, so this field
     * holds at most one live instance.
     */
    private ProgressDialog dlg;
    
    /**
     * 加载 用户模块数据
     */
    private UserModel mUserModel;    
    
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;
    @ViewInject(R.id.tv_more1)
    private TextView tv_more1;
    @ViewInject(R.id.lv_result)
    PullToRefreshListView mPullToRefreshListView;
    /**
     * Inner list taken from mPullToRefreshListView in initView; the adapter is set on this list,
     * not on the pull-to-refresh wrapper.
     */
    ListView mListView;
    
    /**
     * 当前登录用户
     */
    private User currentUser;    
    
    @ViewInject(R.id.btn_left)
    private ImageView tv_back;
    
    /**
     * 当前需要展示的分页数
     */
    int mPageNum = 1;
    
    /**
     * Stays null until a non-empty page arrives. While it is null, the next non-empty page builds
     * a new adapter instead of appending, which is how an enrollment forces a fresh list.
     */
    CoachClassInfoAdapter mCoachClassInfoAdapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_learning_interest_course_apply);
        // Binds the @ViewInject fields and the @OnClick handler; initView dereferences
        // mPullToRefreshListView, so injection must come first.
        ViewUtils.inject(this);
        initView();
        // Runs after initView so that mListView and the refresh listener exist before the first
        // reply can be handled.
        initData();
        
    }

    /**
     * 初始化数据
     */
    private void initData() {        
        mUserModel = new UserModel(mContext);
        // The listener is registered before any request, so the page-1 reply reaches
        // OnMessageResponse.
        mUserModel.addResponseListener(this);
        
        currentUser = DataUtils.getUser(mContext);
        
        // Uses mPageNum's initial value of 1; the dialog shown next is closed by OnMessageResponse
        // on success or failure alike.
        mUserModel.getInterestLessons(mPageNum);
        showDlg();      
    }
    
    /**
     * 初始化视图界面
     */
    private void initView() {
        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.title_oto_apply_interest_course_apply));
        }
        if (tv_more != null) {
            tv_more.setVisibility(View.VISIBLE);
            tv_more.setText(getResources().getString(R.string.str_submit_requirment));
        }
        
        if (tv_more1 != null) {
            // The offline-service label is hidden but keeps its space, and its click is still
            // routed to viewOnclick.
            tv_more1.setVisibility(View.INVISIBLE);
            tv_more1.setText(getResources().getString(R.string.str_offline_service));
        }
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        // Both pull directions get the same label, matching onRefresh, which treats them alike.
        mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
    }
    

    @Override
    public void dimissDlg() {
        if (dlg != null) {
            // The field is cleared afterwards so a second call finds null and does nothing.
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
    @OnClick({R.id.btn_left,R.id.tv_more,R.id.tv_more1})
    public void viewOnclick(View view) {
        switch (view.getId()) {
        case R.id.btn_left:
            finish();
            break;
            
        case R.id.tv_more:
            Log.i(TAG, "tv_more======>>>提交需求");
            Intent intent = new Intent(this,ExperiencePavilionRequirementActivity.class);
            startActivity(intent);
            break;
        case R.id.tv_more1:
            Log.i(TAG, "tv_more======>>>线下服务");
            intent = new Intent(this, ExperiencePavilionOfflineServiceActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        // Dismissed first so every reply, for either request and either outcome, closes the
        // loading dialog.
        dimissDlg();
        if(isSuccess){
            // Only a URL equal to this list template is handled as a page reply; any other URL on
            // success is ignored unless it matches an enroll template below.
            if("http://client.app-host.example/ws/trainLesson.do?action=getInterestLessons&pageNumber={pageNumber}&type={type}".equals(url)){
                
                // 获取课程 信息
                @SuppressWarnings("unchecked")
                PageBean<TrainLesson> resp = (PageBean<TrainLesson>) json;
                if (resp != null && resp.getDataList() != null && resp.getDataList().size() > 0) {
                    // First non-empty page after start or after an enrollment: a new adapter
                    // replaces whatever the list showed.
                    if (mCoachClassInfoAdapter == null) {
                        mCoachClassInfoAdapter = new CoachClassInfoAdapter(mContext,resp.getDataList());
                        mListView.setAdapter(mCoachClassInfoAdapter);
                    }else{
                        // Later pages are appended to the adapter's list in place, so the list
                        // grows by each page's rows.
                        mCoachClassInfoAdapter.addDataSource(resp.getDataList());
                        mCoachClassInfoAdapter.notifyDataSetChanged();
                    }
                } else {
                  // An empty page 1 clears the list. An empty later page undoes onRefresh's
                  // increment so the next pull asks for the same page again: pulling from page 3
                  // requests page 4, it comes back empty, and mPageNum returns to 3.
                  if(mPageNum == 1){
                      mListView.setAdapter(null);
                      ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_no_your_need_course));
                  }else{
                      mPageNum--;
                      ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_has_no_course));
                  }
                }
                // Ends the pull animation started by onRefresh; this also runs after the initial
                // load.
                mPullToRefreshListView.onRefreshComplete();
            }else if("http://client.app-host.example/ws/trainLesson.do?action=enroll&lessonId={lessonId}".equals(url)||"http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url)){
                // 报名成功
                ToastUtil.show(mContext, getResources().getString(R.string.title_course_enroll_success));
                // After enrolling, the list is reloaded from page 1. Clearing the adapter makes
                // the next non-empty reply build a new one instead of appending copies of the rows
                // already shown.
                mPageNum = 1;
                mCoachClassInfoAdapter = null;
                mUserModel.getInterestLessons(mPageNum);
            }
            
        }else{
            // A failed page request shows an error and, on pages after the first, undoes the
            // increment: a failed page 2 leaves mPageNum at 1, while a failed page 1 keeps it at
            // 1.
            if("http://client.app-host.example/ws/trainLesson.do?action=getInterestLessons&pageNumber={pageNumber}&type={type}".equals(url)){
                ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_failure));
                if (mPageNum > 1) {
                    mPageNum--;
                }
                mPullToRefreshListView.onRefreshComplete();
            }else if("http://client.app-host.example/ws/trainLesson.do?action=enroll&lessonId={lessonId}".equals(url) || "http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url)){
                 // On a failed enrollment the payload is treated as a message string and shown
                 // as-is when non-empty; otherwise a generic failure text is shown.
                 String info = (String)json;
                 if(info!=null&&!"".equals(info)){
                     ToastUtil.show(mContext, info);
                 }else{
                     ToastUtil.show(mContext, getResources().getString(R.string.title_course_enroll_failure));
                 }
            }
        }
    }
    
    /**
     * 显示适配器类
     *
     */
    private class CoachClassInfoAdapter extends BaseAdapter{
        
        private Context sContext;
        
        /**
         * Backing list, held by reference as passed in, not copied; addDataSource appends into
         * this same list.
         */
        private List<TrainLesson> dataList;
 
        /**
         * This constructor leaves dataList null, so getCount, getItem and addDataSource rely on
         * the two-argument constructor having been used.
         */
        public CoachClassInfoAdapter(Context context) {
            sContext = context;
        }
        
        public CoachClassInfoAdapter(Context context,List<TrainLesson> list) {
            sContext = context;
            dataList = list;
        }
        
        public void addDataSource(List<TrainLesson> list){
            // Changes the list in place; the caller must call notifyDataSetChanged afterwards, as
            // OnMessageResponse does.
            this.dataList.addAll(list);
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold = null;
            // A new row is inflated and its seven TextViews are looked up once, then stored as the
            // row's tag; recycled rows fetch them back from the tag.
            if(convertView == null){
                convertView = getLayoutInflater().inflate(R.layout.item_yxh_interest_course_apply_coach, null);
                viewHold = new ViewHold();
                viewHold.tv_knowledge_point = (TextView)convertView.findViewById(R.id.tv_knowledge_point);
                viewHold.tv_coach_time = (TextView)convertView.findViewById(R.id.tv_coach_time);
                viewHold.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
                viewHold.tv_teacher_intro = (TextView)convertView.findViewById(R.id.tv_teacher_intro);
                viewHold.tv_apply = (TextView)convertView.findViewById(R.id.tv_apply);
                viewHold.tv_coach_type = (TextView)convertView.findViewById(R.id.tv_coach_type);
                viewHold.tv_intro = (TextView)convertView.findViewById(R.id.tv_intro);
                convertView.setTag(viewHold);
            }else{
                viewHold = (ViewHold)convertView.getTag();
            }
            // Listeners are set again on every bind because a recycled row may have shown another
            // lesson; each listener captures this position's lesson.
            final TrainLesson trainLesson = dataList.get(position);
            if(trainLesson!=null){
                viewHold.tv_knowledge_point.setText(trainLesson.getKnowledgeName());
                viewHold.tv_coach_time.setText(trainLesson.getStartTime());
                // 上课地点  --  点击显示地图界面
                viewHold.tv_address.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // 跳转 地图界面
                        Intent intent  = new Intent(sContext, MapViewActivity.class);
                        // The whole lesson object is passed as an extra, so TrainLesson must be
                        // Serializable or Parcelable for this call to compile.
                        intent.putExtra("trainLesson", trainLesson);
                        startActivity(intent);
                    }
                });
                
                // 老师介绍
                viewHold.tv_teacher_intro.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                     // 1、 0：老师详情，1：平台老师，2：校区老师
                        if(trainLesson.getParameter()==0){          // 老师详情
                            Intent intent  = new Intent(sContext, TeacherInfoActivity.class);
                            intent.putExtra("trainLesson", trainLesson);
                            startActivity(intent);
                        }else if(trainLesson.getParameter()==1){    // 平台老师
                            Intent intent  = new Intent(sContext, ChooseTeacherActivity.class);
                            intent.putExtra("PARAM_TEACHER_TYPE", 1);
                            intent.putExtra("PARAM_TEACHER_BELONG_ID", trainLesson.getBelong());
                            startActivity(intent);
                        }else if(trainLesson.getParameter()==2){    // 校区老师
                            Intent intent  = new Intent(sContext, ChooseTeacherActivity.class);
                            intent.putExtra("PARAM_TEACHER_TYPE", 2);
                            intent.putExtra("PARAM_TEACHER_BELONG_ID", trainLesson.getBelong());
                            startActivity(intent);
                        }
                    }
                });
                
                // 报名
                viewHold.tv_apply.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                     // 体验课程走体验馆报名，其他走普通报名
                        if(trainLesson.getParameter()==1){
                            showExperienceApplyDialog(trainLesson);
                        }else{
                            showApplyDialog(trainLesson);
                        }
                    }
                });
                
                // 介绍
                viewHold.tv_intro.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        showIntro(trainLesson.getDescription());
                    }
                });
                
                // A parameter outside 0 to 2 leaves the type text untouched, so a recycled row
                // keeps the label of the lesson it showed before.
                if(trainLesson.getParameter() == 0){
                    viewHold.tv_coach_type.setText(mContext.getResources().getString(R.string.str_class_type_teacher));
                }else if(trainLesson.getParameter() == 1){
                    viewHold.tv_coach_type.setText(mContext.getResources().getString(R.string.str_class_type_experience));
                }else if(trainLesson.getParameter() == 2){
                    viewHold.tv_coach_type.setText(mContext.getResources().getString(R.string.str_class_type_coach));
                }
            }
            return convertView;
        }
        /**
         * 显示报名对话框
         * @param trainLesson
         */
        private void showApplyDialog(final TrainLesson trainLesson){
           // The message is the lesson price placed between two fixed strings. Only the positive
           // button sends the request, and its result comes back to OnMessageResponse under an
           // enroll URL.
           AlertDialog  dialog = new AlertDialog.Builder(sContext)
           .setTitle(getResources().getString(R.string.tip_apply))
           .setMessage(getResources().getString(R.string.tip_oto_apply_show_front)+trainLesson.getPrice()+getResources().getString(R.string.tip_oto_apply_show_last))
           .setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mUserModel.enrollTrainLesson(trainLesson.getId());
                }
            }).setNegativeButton(getResources().getString(R.string.tip_cancel), null)
            .create();
            dialog.show();
        }
        
        /**
         * 显示报名对话框, 体验馆课程报名
         * @param trainLesson
         */
        private void showExperienceApplyDialog(final TrainLesson trainLesson){
           // Same dialog text as showApplyDialog; only the request sent on confirm differs.
           AlertDialog  dialog = new AlertDialog.Builder(sContext)
           .setTitle(getResources().getString(R.string.tip_apply))
           .setMessage(getResources().getString(R.string.tip_oto_apply_show_front)+trainLesson.getPrice()+getResources().getString(R.string.tip_oto_apply_show_last))
           .setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mUserModel.applyExperiencePavilionCourse(trainLesson.getId());
                }
            }).setNegativeButton(getResources().getString(R.string.tip_cancel), null)
            .create();
            dialog.show();
        }
        
        /**
         * 显示介绍对话框
         * @param str
         */
        private void showIntro(String str){
           // Read-only dialog with a single acknowledge button; nothing is sent.
           AlertDialog  dialog = new AlertDialog.Builder(sContext)
           .setTitle(getResources().getString(R.string.title_intro))
           .setMessage(str)
           .setPositiveButton(getResources().getString(R.string.tip_sure), null)
            .create();
            dialog.show();
        }
        
    }
    
    /**
     * Holds one row's views; getView stores an instance as the row view's tag and reads it back
     * when the row is reused.
     */
    static class ViewHold {
        TextView tv_knowledge_point;
        TextView tv_coach_time;
        TextView tv_address;
        TextView tv_teacher_intro;
        TextView tv_apply;
        TextView tv_coach_type;
        TextView tv_intro;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i(TAG, "======>>>PullToRefreshBase 刷新");
        // Both pull directions (Mode.BOTH) land here, and each pull asks for the next page. The
        // counter is reset to 1 after an enrollment, and it is rolled back when a later page
        // comes back empty or fails.
        mPageNum++;
        mUserModel.getInterestLessons(mPageNum);
        
    }
    

}
