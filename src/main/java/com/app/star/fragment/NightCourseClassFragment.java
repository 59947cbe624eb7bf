/*
 * Shows one of three tabs of night-course enrolments, picked by mType (1, 2, 3). Each tab asks the
 * server for course type 0, 1 or 2 through UserModel.getNightCourses, one page at a time. onAttach
 * creates the model and registers this fragment as its listener. onCreateView then inflates the
 * tab's layout, injects views and requests page 1. Every reply comes back through
 * OnMessageResponse, which builds, extends or clears CoachClassAdapter. Pull-to-refresh and reload
 * change mPageNum and request again. The adapter's cancel button calls the same model, and a
 * successful cancel makes tab 1 fetch page 1 again. mType must be set before onCreateView, because
 * both the layout and the request depend on it.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.AflatunEnter;
import com.app.star.pojo.AflatunLessonEnter;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.User;
import com.app.star.ui.GoodLearningAddCommentActivity;
import com.app.star.ui.MapViewActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 课程界面 Fragment
 */
public class NightCourseClassFragment extends Fragment implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {

    /**
     * Log tag; getFragmentName also uses it as a prefix.
     */
    protected static final String TAG = NightCourseClassFragment.class.getSimpleName();
    private View rootView;
    private Context mContext;
    // 下拉刷新
    @ViewInject(R.id.lv_content)
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * The inner list of the pull-to-refresh view, taken in onCreateView; adapters are set on this,
     * not on the wrapper.
     */
    ListView mListView;// 经验馆 列表
    /**
     * Stays null until the first non-empty page arrives; it is set back to null on an empty first
     * page and after a cancel, so the next data builds a fresh adapter.
     */
    CoachClassAdapter mCoachClassAdapter;// 经验馆 课程 Adapter
    /**
     * Created in onAttach with this fragment as its response listener, so list and cancel replies
     * all land in OnMessageResponse.
     */
    private UserModel mUserModel;
    /**
     * Tab selector: 1 is waiting for class, 2 is finished, 3 is waiting for evaluation. Only these
     * three values have a layout and a request.
     */
    private int mType = 0;
    /**
     * One-based page of the last request. onRefresh raises it before asking, and an empty later
     * page lowers it again. Example: on page 2 a pull asks for page 3; if page 3 is empty it drops
     * back to 2, so the next pull asks for 3 again.
     */
    int mPageNum = 1;
    /**
     * Given through the constructor; every request site makes the same getNightCourses call
     * whatever its value, and it is not saved across recreation.
     */
    boolean mIsPublish = false; // 是否是发布课程
    /**
     * Set once onCreateView has injected the views; reload does nothing before then, because a
     * reply would touch the list views.
     */
    boolean mIsOncreated = false;

    /**
     * Used when the framework recreates the fragment; mType is then 0 until onCreate reads it back
     * from the saved bundle.
     */
    public NightCourseClassFragment() {
    }

    /**
     * Sets the tab directly instead of through fragment arguments, so only onSaveInstanceState
     * carries it across recreation.
     */
    public NightCourseClassFragment(int type) {
        super();
        this.mType = type;
    }

    public NightCourseClassFragment(int type, boolean isPublish) {
        super();
        this.mType = type;
        this.mIsPublish = isPublish;
    }

    /**
     * Restores the tab saved by onSaveInstanceState; without it a recreated fragment would keep
     * type 0 and inflate no layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mType = savedInstanceState.getInt("type", mType);
        }
    }

    /**
     * Saves only the tab; the page number and mIsPublish start over after recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", mType);
    }

    /**
     * Factory that forwards to the one-argument constructor.
     */
    public static Fragment newInstance(int type) {
        NightCourseClassFragment mFragment = new NightCourseClassFragment(type);
        return mFragment;
    }

    /**
     * Factory that also sets the publish flag.
     */
    public static Fragment newInstance(int type, boolean isPublish) {
        NightCourseClassFragment mFragment = new NightCourseClassFragment(type, isPublish);
        return mFragment;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Builds a per-tab name, for example "NightCourseClassFragment2" for tab 2.
     */
    public String getFragmentName() {
        return TAG + mType;
    }

    /**
     * Runs before onCreateView, so mUserModel exists when the first request is sent; each attach
     * creates a new model and registers this fragment on it.
     */
    @Override
    public void onAttach(Activity activity) {
        mContext = activity;
        mUserModel = new UserModel(mContext);
        mUserModel.addResponseListener(this);
        super.onAttach(activity);
    }

    /**
     * Order matters here: inflate, inject, relabel the headers, wire the pull view, then fire the
     * first request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each tab has its own layout; the ids looked up below must exist in the chosen one.
        switch (mType) {
            case 1:
                rootView = inflater.inflate(R.layout.fragment_yxh_coach_waitting_class, container, false);
                break;
            case 2:
                rootView = inflater.inflate(R.layout.fragment_yxh_coach_finished_class, container, false);
                break;
            case 3:
                rootView = inflater.inflate(R.layout.fragment_yxh_coach_waitting_evaluate, container, false);
                break;

            default:
                break;
        }
        // Fills the @ViewInject fields from rootView; mPullToRefreshListView is null until this
        // runs, so it must come before the pull view is used.
        ViewUtils.inject(this, rootView);
        mIsOncreated = true;
        // Adjusts column headers per tab and shows the aflatun header row in all three tabs; tab 2
        // puts the third heading in tv_class_status, and tab 3 hides its third heading.
        switch (mType) {
            case 1: { // 待上课
                TextView tv_title3 = (TextView) rootView.findViewById(R.id.tv_title3);
                TextView tv_title4 = (TextView) rootView.findViewById(R.id.tv_title4);
                tv_title3.setText("套餐课程");
                tv_title4.setText("总金额");
                LinearLayout ll_aflatun = (LinearLayout) rootView.findViewById(R.id.ll_aflatun);
                ll_aflatun.setVisibility(View.VISIBLE);
            }
                break;
            case 2: { // 已上课
                TextView tv_title3 = (TextView) rootView.findViewById(R.id.tv_class_status);
                TextView tv_title4 = (TextView) rootView.findViewById(R.id.tv_title4);
                tv_title3.setText("套餐课程");
                tv_title4.setText("总金额");
                LinearLayout ll_aflatun = (LinearLayout) rootView.findViewById(R.id.ll_aflatun);
                ll_aflatun.setVisibility(View.VISIBLE);
            }
                break;
            case 3: { // 待评价
                TextView tv_title3 = (TextView) rootView.findViewById(R.id.tv_title3);
                tv_title3.setVisibility(View.GONE);
                LinearLayout ll_aflatun = (LinearLayout) rootView.findViewById(R.id.ll_aflatun);
                ll_aflatun.setVisibility(View.VISIBLE);
            }
                break;
            default:
                break;
        }

        // The inner list gets the adapter, while the wrapper gets the refresh listener and labels.
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        // The same text serves as both refreshing and release label, for pulls from either end.
        mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
        // First request. Tab 1 maps to server type 0, tab 2 to 1 and tab 3 to 2. The page is the
        // current mPageNum, which is 1 on first creation.
        switch (mType) {
            case 1: // 待上课
                if (mIsPublish) {
                    mUserModel.getNightCourses(0, mPageNum);// 发布课程
                } else {
                    mUserModel.getNightCourses(0, mPageNum);// 申请课程
                }
                break;
            case 2: // 已上课
                if (mIsPublish) {
                    mUserModel.getNightCourses(1, mPageNum);// 发布课程
                } else {
                    mUserModel.getNightCourses(1, mPageNum);// 申请课程
                }
                break;
            case 3: // 待评价
                if (mIsPublish) {
                    mUserModel.getNightCourses(2, mPageNum);// 发布课程
                } else {
                    mUserModel.getNightCourses(2, mPageNum);// 申请课程
                }
                break;

            default:
                break;
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Restarts the tab from page 1. The existing adapter is emptied in place and notified so rows
     * vanish at once. Because the adapter is kept, not nulled, the reply appends into that
     * now-empty list instead of creating a new adapter.
     */
    public void reload() {
        if (mIsOncreated) {
            if (mCoachClassAdapter != null) {
                mCoachClassAdapter.clear();
                mCoachClassAdapter.notifyDataSetChanged();
            }
            mPageNum = 1;
            switch (mType) {
                case 1: // 待上课
                    if (mIsPublish) {
                        mUserModel.getNightCourses(0, mPageNum);// 发布课程
                    } else {
                        mUserModel.getNightCourses(0, mPageNum);// 申请课程
                    }
                    break;
                case 2: // 已上课
                    if (mIsPublish) {
                        mUserModel.getNightCourses(1, mPageNum);// 发布课程
                    } else {
                        mUserModel.getNightCourses(1, mPageNum);// 申请课程
                    }
                    break;
                case 3: // 待评价
                    if (mIsPublish) {
                        mUserModel.getNightCourses(2, mPageNum);// 发布课程
                    } else {
                        mUserModel.getNightCourses(2, mPageNum);// 申请课程
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The refresh spinner is stopped first, on success or failure, so it never stays spinning even
     * when the rest is skipped.
     */
    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        mPullToRefreshListView.onRefreshComplete();
        // A reply that comes after this tab was removed (another tab chosen, or the screen turned)
        // has no screen to show on.
        if (!isAdded()) {
            return;
        }
        // The model reports which request finished by its URL template, so the strings compared
        // here must match the ones the model sends exactly.
        if (isSuccess) {
            // 经验馆应用列表
            if ("http://client.app-host.example/ws/aflatunLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}".equals(url) ||
                    "http://client.app-host.example/ws/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}&lessonType=3".equals(url)) {

                // The list requests are expected to deliver a PageBean of enrolment entries as the
                // json object.
                PageBean<AflatunLessonEnter> pageBean = ((PageBean<AflatunLessonEnter>) json);
                // Only a null page skips to the else branch below. An empty list reaches its type's
                // branch, which clears the list on page 1 and otherwise steps the page back.
                if (pageBean != null) {

                    List<AflatunLessonEnter> dataList = pageBean.getDataList();
                    // Per tab: the first non-empty page creates an adapter around that very list,
                    // and later pages are appended to it, so rows accumulate across pages.
                    switch (mType) {
                        case 1: // 待上课
                            if (dataList != null && dataList.size() > 0) {
                                if (mCoachClassAdapter == null) {
                                    mCoachClassAdapter = new CoachClassAdapter(1, mContext, dataList);
                                    mListView.setAdapter(mCoachClassAdapter);
                                } else {
                                    mCoachClassAdapter.addDataResource(dataList);
                                    mCoachClassAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Empty page 1 means the tab has no entries: the adapter is
                                // detached and dropped, and a "none" toast appears. An empty later
                                // page only steps mPageNum back and shows "no more", leaving the
                                // loaded rows in place.
                                if (mPageNum == 1) {
                                    mListView.setAdapter(null); // 清空数据效果
                                    mCoachClassAdapter = null;
                                    ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_waiting_for_class));
                                } else {
                                    mPageNum--;
                                    ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_more_waiting_for_class));
                                }
                            }
                            break;
                        case 2: // 已上课
                            if (dataList != null && dataList.size() > 0) {
                                if (mCoachClassAdapter == null) {
                                    mCoachClassAdapter = new CoachClassAdapter(2, mContext, dataList);
                                    mListView.setAdapter(mCoachClassAdapter);
                                } else {
                                    mCoachClassAdapter.addDataResource(dataList);
                                    mCoachClassAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (mPageNum == 1) {
                                    mListView.setAdapter(null); // 清空数据效果
                                    mCoachClassAdapter = null;
                                    ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_in_classes));
                                } else {
                                    mPageNum--;
                                    ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_more_in_classes));
                                }
                            }
                            break;
                        case 3: // 待评价
                            if (dataList != null && dataList.size() > 0) {
                                if (mCoachClassAdapter == null) {
                                    mCoachClassAdapter = new CoachClassAdapter(3, mContext, dataList);
                                    mListView.setAdapter(mCoachClassAdapter);
                                } else {
                                    mCoachClassAdapter.addDataResource(dataList);
                                    mCoachClassAdapter.notifyDataSetChanged();
                                }
                            } else {
                                if (mPageNum == 1) {
                                    mListView.setAdapter(null); // 清空数据效果
                                    mCoachClassAdapter = null;
                                    ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_waiting_for_comment));
                                } else {
                                    mPageNum--;
                                    ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_more_waiting_for_comment));
                                }
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    // A null page only shows the tab's "none" toast; mPageNum is not stepped back
                    // here.
                    switch (mType) {
                        case 1: // 待上课
                            ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_waiting_for_class));
                            break;
                        case 2: // 已上课
                            ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_in_classes));
                            break;
                        case 3: // 待评价
                            ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_waiting_for_comment));
                            break;

                        default:
                            break;
                    }
                }
            } else if ("http://client.app-host.example/ws/aflatunLesson.do?action=cancel&enrollId={enrollId}".equals(url) ||
                    "http://client.app-host.example/ws/guidanceWs.do?action=cancel&enrollId={enrollId}".equals(url)) { // 申请的课程 取消进入该方法
                // Cancel succeeded. Only tab 1 offers the cancel button, so only it refetches. The
                // page is reset and the adapter dropped, so the reply builds a new adapter that
                // replaces the old rows.
                ToastUtil.show(mContext, getActivity().getResources().getString(R.string.tips_o2o_cancel_class_success));
                switch (mType) {
                    case 1: // 待上课
                        mPageNum = 1;
                        mCoachClassAdapter = null;
                        if (mIsPublish) {
                            mUserModel.getNightCourses(0, mPageNum);// 发布课程
                        } else {
                            mUserModel.getNightCourses(0, mPageNum);// 申请课程
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            // Failure handling only toasts for the listed list or cancel templates; other failures
            // are silent, and mPageNum is not stepped back after a failed pull.
            if ("http://client.app-host.example/ws/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}&lessonType=1".equals(url) ||
                    "http://client.app-host.example/ws/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}&lessonType=3".equals(url)) {
                ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_get_classes_failure));
            } else if ("http://client.app-host.example/ws/trainLesson.do?action=cancel&enrollId={enrollId}".equals(url) ||
                    "http://client.app-host.example/ws/aflatunLesson.do?action=cancel&enrollId={enrollId}".equals(url) ||
                    "http://client.app-host.example/ws/guidanceWs.do?action=cancel&enrollId={enrollId}".equals(url)) {
                ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_cancel_class_failure));
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        Log.i(TAG, "======>>>PullToRefreshBase 刷新");
        mPageNum++;
        switch (mType) {
            case 1: // 待上课
                if (mIsPublish) {
                    mUserModel.getNightCourses(0, mPageNum);// 发布课程
                } else {
                    mUserModel.getNightCourses(0, mPageNum);// 申请课程
                }
                break;
            case 2: // 已上课
                if (mIsPublish) {
                    mUserModel.getNightCourses(1, mPageNum);// 发布课程
                } else {
                    mUserModel.getNightCourses(1, mPageNum);// 申请课程
                }
                break;
            case 3: // 待评价
                if (mIsPublish) {
                    mUserModel.getNightCourses(2, mPageNum);// 发布课程
                } else {
                    mUserModel.getNightCourses(2, mPageNum);// 申请课程
                }
                break;

            default:
                break;
        }
    }

    /**
     * 教练 - 课程 - adapter
     */
    private class CoachClassAdapter extends BaseAdapter {
        /**
         * Fixed at construction and taken from the fragment's tab, so every recycled row carries
         * the holder class its case expects.
         */
        private int sType = 0;
        private Context sContext;
        /**
         * Kept by reference, not copied. addDataResource and clear change this same list, which is
         * the list the first reply delivered.
         */
        private List<AflatunLessonEnter> dataList;

        public CoachClassAdapter(int type, Context context, List<AflatunLessonEnter> dataList) {
            super();
            this.sType = type;
            this.sContext = context;
            this.dataList = dataList;
        }

        /**
         * 添加数据集合
         *
         * @param dresource
         */
        public void addDataResource(List<AflatunLessonEnter> dresource) {
            // Appends the next page after the rows already shown and refreshes the list.
            this.dataList.addAll(dresource);
            this.notifyDataSetChanged();
        }

        /**
         * Does not notify; reload calls notifyDataSetChanged right after.
         */
        public void clear() {
            dataList.clear();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position index, not the entry; rows read entries straight from dataList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AflatunLessonEnter trainLessonEnrollInfo = dataList.get(position);
            switch (sType) {
                case 1: { // 待上课
                    ViewHold1 viewHold1;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(sContext).inflate(R.layout.item_yxh_coach_waitting_class, null);
                        viewHold1 = new ViewHold1();

                        viewHold1.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
                        viewHold1.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
                        viewHold1.tv_verification_code = (TextView) convertView.findViewById(R.id.tv_verification_code);
                        viewHold1.btn_class_address = (Button) convertView.findViewById(R.id.btn_class_address);
                        viewHold1.btn_class_cancel = (Button) convertView.findViewById(R.id.btn_class_cancel);
                        viewHold1.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);
                        viewHold1.btn_intro = (Button) convertView.findViewById(R.id.btn_intro);

                        viewHold1.tv_aflatun_name = (TextView) convertView.findViewById(R.id.tv_aflatun_name);
                        viewHold1.ll_aflatun_name = (LinearLayout) convertView.findViewById(R.id.ll_aflatun_name);

                        convertView.setTag(viewHold1);
                    } else {
                        viewHold1 = (ViewHold1) convertView.getTag();
                    }
                    if (trainLessonEnrollInfo != null) {
                        viewHold1.tv_knowledge_point.setText(trainLessonEnrollInfo.getAflatunLesson().getCourseName());

                        viewHold1.tv_class_time.setText(trainLessonEnrollInfo.getAflatunLesson().getStartTime());

                        // Listeners are set on every bind, so a recycled row always acts on the
                        // entry it now shows.
                        viewHold1.btn_class_address.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The map screen receives a new TrainLesson that carries only the
                                // lesson's address.
                                Intent intent = new Intent(sContext, MapViewActivity.class);
                                TrainLesson trainLesson = new TrainLesson();
                                trainLesson.setAddress(trainLessonEnrollInfo.getAflatunLesson().getAddress());
                                intent.putExtra("trainLesson", trainLesson);
                                startActivity(intent);
                            }
                        });
                        viewHold1.btn_class_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Goes through the fragment's mUserModel, so the result arrives in
                                // OnMessageResponse and triggers the page-1 refetch.
                                cancelGoodLearningApply(trainLessonEnrollInfo);
                            }
                        });
                        viewHold1.btn_intro.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String intro = trainLessonEnrollInfo.getAflatunLesson().getDescription();
                                showIntro(intro);
                            }
                        });

                        // A null set-course id shows as empty text; the set-course amount is shown
                        // through String.valueOf.
                        viewHold1.tv_class_type.setText(trainLessonEnrollInfo.getAflatunEnter().getSetCourseId() == null ? "" : trainLessonEnrollInfo.getAflatunEnter().getSetCourseId());
                        viewHold1.tv_verification_code.setText(String.valueOf(trainLessonEnrollInfo.getAflatunEnter().getSetCourseMoney()));

                        // The aflatun name row is forced visible, and its text is empty when the
                        // lesson has no aflatun info.
                        viewHold1.ll_aflatun_name.setVisibility(View.VISIBLE);
                        viewHold1.tv_aflatun_name.setText(trainLessonEnrollInfo.getAflatunLesson().getAflatunInfo() == null ? "" : trainLessonEnrollInfo.getAflatunLesson().getAflatunInfo().getAflatunName());
                    }
                }
                break;
                case 2: { // 已上课
                    ViewHold2 viewHold2;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(sContext).inflate(R.layout.item_yxh_coach_finished_class, null);
                        viewHold2 = new ViewHold2();
                        viewHold2.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
                        viewHold2.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
                        viewHold2.tv_class_status = (TextView) convertView.findViewById(R.id.tv_class_status);
                        viewHold2.tv_check_evaluate = (TextView) convertView.findViewById(R.id.tv_check_evaluate);
                        viewHold2.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);

                        viewHold2.tv_aflatun_name = (TextView) convertView.findViewById(R.id.tv_aflatun_name);
                        viewHold2.ll_aflatun_name = (LinearLayout) convertView.findViewById(R.id.ll_aflatun_name);

                        convertView.setTag(viewHold2);
                    } else {
                        viewHold2 = (ViewHold2) convertView.getTag();
                    }
                    if (trainLessonEnrollInfo != null) {
                        viewHold2.tv_knowledge_point.setText(trainLessonEnrollInfo.getAflatunLesson().getCourseName());
                        viewHold2.tv_class_time.setText(trainLessonEnrollInfo.getAflatunLesson().getStartTime());

                        // Opens the web page with a fixed code and the lesson id turned into a
                        // string.
                        viewHold2.tv_check_evaluate.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(sContext, WebViewActivity.class);
                                intent.putExtra("code", "XXDD_WFPJ");
                                intent.putExtra("lessonId", trainLessonEnrollInfo.getAflatunLesson().getId() + "");
                                startActivity(intent);
                            }
                        });
                        // Same set-course id and amount as tab 1, but the amount goes into
                        // tv_class_status, matching the header relabelled in onCreateView.
                        viewHold2.tv_class_type.setText(trainLessonEnrollInfo.getAflatunEnter().getSetCourseId() == null ? "" : trainLessonEnrollInfo.getAflatunEnter().getSetCourseId());
                        viewHold2.tv_class_status.setText(String.valueOf(trainLessonEnrollInfo.getAflatunEnter().getSetCourseMoney()));

                        viewHold2.ll_aflatun_name.setVisibility(View.VISIBLE);
                        viewHold2.tv_aflatun_name.setText(trainLessonEnrollInfo.getAflatunLesson().getAflatunInfo() == null ? "" : trainLessonEnrollInfo.getAflatunLesson().getAflatunInfo().getAflatunName());
                    }
                }
                break;
                case 3: { // 待评价
                    ViewHold3 viewHold3;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(sContext).inflate(R.layout.item_yxh_coach_waitting_evaluate, null);
                        viewHold3 = new ViewHold3();

                        viewHold3.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
                        viewHold3.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
                        viewHold3.btn_class_evaluate = (Button) convertView.findViewById(R.id.btn_class_evaluate);
                        viewHold3.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);

                        viewHold3.tv_aflatun_name = (TextView) convertView.findViewById(R.id.tv_aflatun_name);
                        viewHold3.ll_aflatun_name = (LinearLayout) convertView.findViewById(R.id.ll_aflatun_name);

                        convertView.setTag(viewHold3);
                    } else {
                        viewHold3 = (ViewHold3) convertView.getTag();
                    }
                    if (trainLessonEnrollInfo != null) {
                        viewHold3.tv_knowledge_point.setText(trainLessonEnrollInfo.getAflatunLesson().getCourseName());
                        viewHold3.tv_class_time.setText(trainLessonEnrollInfo.getAflatunLesson().getStartTime());
                        viewHold3.btn_class_evaluate.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The target depends on the stored user's role code. "4" opens the
                                // web page with the lesson id as a string and parameter 3. "3"
                                // opens the comment screen with the raw lesson id, parameter 3 and
                                // the isNewNightCourse flag. Any other role, or no stored user,
                                // does nothing.
                                User user = DataUtils.getUser(sContext);
                                if (user != null && user.getRolecode().equals("4")) {
                                    Intent intent = new Intent(sContext, WebViewActivity.class);
                                    intent.putExtra("code", "XXDD_KCPJ");
                                    intent.putExtra("lessonId", trainLessonEnrollInfo.getAflatunLesson().getId() + "");
                                    intent.putExtra("parameter", 3);
                                    startActivity(intent);
                                } else if (user != null && user.getRolecode().equals("3")) {
                                    Intent intent = new Intent(sContext, GoodLearningAddCommentActivity.class); // 添加评论
                                    intent.putExtra("mLessonId", trainLessonEnrollInfo.getAflatunLesson().getId());
                                    intent.putExtra("parameter", 3);
                                    intent.putExtra("isNewNightCourse", true);
                                    startActivity(intent);
                                }
                            }
                        });
                        // Tab 3 rows hide the set-course column, matching the header hidden in
                        // onCreateView.
                        viewHold3.tv_class_type.setVisibility(View.GONE);
                    }
                    viewHold3.ll_aflatun_name.setVisibility(View.VISIBLE);
                    viewHold3.tv_aflatun_name.setText(trainLessonEnrollInfo.getAflatunLesson().getAflatunInfo() == null ? "" : trainLessonEnrollInfo.getAflatunLesson().getAflatunInfo().getAflatunName());
                }
                break;

                default:
                    break;
            }

            return convertView;
        }

        /**
         * 取消经验馆报名
         *
         * @param trainLessonEnrollInfo
         */
        private void cancelGoodLearningApply(AflatunLessonEnter trainLessonEnrollInfo) {
            if (trainLessonEnrollInfo.getAflatunEnter() != null) {
                AflatunEnter trainLesson = trainLessonEnrollInfo.getAflatunEnter();
                mUserModel.cancellExperiencePavilionCourse(trainLesson.getId());
            }

        }

        /**
         * 显示介绍
         *
         * @param intro
         */
        private void showIntro(String intro) {
            AlertDialog dialog = new AlertDialog.Builder(sContext).setTitle(
                    NightCourseClassFragment.this.getResources().getString(R.string.title_intro)).setMessage(intro)
                    .setPositiveButton(NightCourseClassFragment.this.getResources().getString(R.string.tip_sure), null).create();
            dialog.show();
        }

        /**
         * Cached views for a tab 3 row (waiting for evaluation), stored as the row's tag.
         */
        public class ViewHold3 {
            TextView tv_knowledge_point;
            TextView tv_class_time;
            Button btn_class_evaluate;
            TextView tv_class_type;
            TextView tv_aflatun_name;
            LinearLayout ll_aflatun_name;
        }

        /**
         * Cached views for a tab 1 row (waiting for class), including the address, cancel and
         * intro buttons.
         */
        public class ViewHold1 {
            TextView tv_knowledge_point;
            TextView tv_class_time;
            TextView tv_verification_code;
            Button btn_class_address;
            Button btn_class_cancel;
            TextView tv_class_type;
            Button btn_intro;

            TextView tv_aflatun_name;
            LinearLayout ll_aflatun_name;
        }

        /**
         * Cached views for a tab 2 row (finished); tv_check_evaluate acts as the clickable link to
         * the evaluation page.
         */
        public class ViewHold2 {
            TextView tv_knowledge_point;
            TextView tv_class_time;
            TextView tv_class_status;
            TextView tv_check_evaluate;
            TextView tv_class_type;

            TextView tv_aflatun_name;
            LinearLayout ll_aflatun_name;
        }
    }
}
