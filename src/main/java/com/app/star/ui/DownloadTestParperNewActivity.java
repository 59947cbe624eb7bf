/*
 * Shows the user's downloaded test papers in an expandable list, lets the user switch paper type,
 * delete a paper, and open a paper or a tip page in WebViewActivity. onCreate injects the views,
 * then initData registers this activity as UserModel's response listener and sends the first
 * listing request. Tab clicks in viewOnclick send further listing requests, and every reply comes
 * back through OnMessageResponse, which matches the request URL and installs a new adapter. mType
 * is shared state: it picks which type is requested, which adapter a reply gets, and which type a
 * delete sends and then reloads. mPendingPaperRequests counts listing requests in flight so that
 * only the last reply is drawn.
 */
package com.app.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ConsolidatePaperInfo;
import com.app.star.pojo.ExamPaper;
import com.app.star.pojo.ExamTips;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取并显示已下载试卷list,并支持删除某个/为选择的测试卷操作。
 */

public class DownloadTestParperNewActivity extends BaseActivity implements BusinessResponse {
    private final static String TAG = DownloadTestParperNewActivity.class.getSimpleName();
    // 试卷类型
    public static int PAPER_TYPE_KNOWLEDGE_POINT = 1;
    public static int PAPER_TYPE_UNIT = 2;
    public static int PAPER_TYPE_SEMESTER = 3;

    /**
     * Created in initData; every network call in this class goes through it, and its replies
     * arrive in OnMessageResponse because this activity registers itself as the listener.
     */
    private UserModel mUserModel;
    /**
     * Read once in initView; its uid is sent with every delete and download request and with the
     * uid-based listing reload.
     */
    private User currentUser = null;
    /**
     * Replaced wholesale by each non-empty listing reply; the adapter built from a reply holds
     * that same list object, not a copy.
     */
    private List<ConsolidatePaperInfo> mConsolidatePaperInfoList = new ArrayList<>();

    @ViewInject(R.id.btn_left)
    private ImageButton btn_left;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.lv_result)
    ExpandableListView lv_result;

    /**
     * Paper type used for listing and delete requests: 3 knowledge point, 4 unit, 5 semester,
     * going by the tab comments. The code in this class only ever assigns 3, 4 or 5.
     */
    private int mType = 4;
    /**
     * Never changed in this class, so every getDownloadedPapers2 call asks for page 1.
     */
    private int mPageNum = 1;//默认查询第一页
    /**
     * Copy of the KEY_CONSOLIDATE_TYPE intent extra, or -1 when the extra is absent.
     */
    private int mConsolidateType = -1;
    /**
     * Number of getDownloadedPapers2 requests still waiting for a reply. Only the reply that
     * brings this back to 0 is shown, because mType already belongs to the latest request.
     */
    private int mPendingPaperRequests = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_download_test_parper);
        // Must run after setContentView so the @ViewInject fields and the @OnClick handler can
        // bind to the inflated views.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initView() {
        // The null check lets a layout without a title view still load.
        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.tip_basic_test_downloaded_paper));
        }
        currentUser = DataUtils.getUser(mContext);
    }

    private void initData() {
        mConsolidateType = getIntent().getIntExtra("KEY_CONSOLIDATE_TYPE", -1);
        mUserModel = new UserModel(mContext);
        mUserModel.addResponseListener(this);
        // Extra 0 or 2 starts on unit papers (4), and 1 starts on semester papers (5). Any other
        // value, including the -1 default, sends no request and leaves mType at 4.
        switch (mConsolidateType) {
            case 0:
            case 2:
                mType = 4;
                // The counter is raised before each getDownloadedPapers2 call so the reply handler
                // can tell whether its reply is the last one outstanding.
                mPendingPaperRequests++;
                mUserModel.getDownloadedPapers2(mType, mPageNum);
                break;
            case 1:
                mType = 5;
                mPendingPaperRequests++;
                mUserModel.getDownloadedPapers2(mType, mPageNum);
                break;
        }
        // OnMessageResponse closes this dialog on both success and failure.
        showLoadingDialog();
    }

    /**
     * Each tab click only sets mType and sends a request; the list is replaced when the reply
     * arrives, not here.
     */
    @OnClick({R.id.btn_left, R.id.tv_knowledege_point_paper, R.id.tv_unit_paper, R.id.tv_semester_paper})
    public void viewOnclick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_knowledege_point_paper:// 切换知识点试卷
                Log.i(TAG, "======>>>tv_knowledege_point_paper 点击");
                mType = 3;
                mPendingPaperRequests++;
                mUserModel.getDownloadedPapers2(mType, mPageNum);
                break;
            case R.id.tv_unit_paper:// 切换单元试卷
                Log.i(TAG, "======>>>tv_unit_paper 点击");
                mType = 4;
                mPendingPaperRequests++;
                mUserModel.getDownloadedPapers2(mType, mPageNum);
                break;
            case R.id.tv_semester_paper:// 切换期末试卷
                Log.i(TAG, "======>>>tv_semester_paper 点击");
                mType = 5;
                mPendingPaperRequests++;
                mUserModel.getDownloadedPapers2(mType, mPageNum);
                break;
        }
    }

    /**
     * 如果试卷有tip，就将第一个tip的信息作为一份试卷加入试卷列表
     */
    private List<ConsolidatePaperInfo> parseConsolidatePaperInfoList(List<ConsolidatePaperInfo> consolidatePaperInfoList) {
        // Modifies the given objects in place, appending to each group's papers one ExamPaper
        // built from the first tip's id (as knowledgeid) and name; later tips are ignored.
        // Example: a group with papers [A, B] and tips [T1, T2] ends with [A, B, T1 entry]. A
        // group that has tips needs a non-null papers list. Called once per fresh reply list, so
        // each reply gains one tip entry per group.
        for (ConsolidatePaperInfo consolidatePaperInfo : consolidatePaperInfoList) {
            if (consolidatePaperInfo.getTips() != null && consolidatePaperInfo.getTips().size() > 0) {
                ExamPaper examPaper = new ExamPaper();
                ExamTips examTips = consolidatePaperInfo.getTips().get(0);
                examPaper.setKnowledgeid(examTips.getId());
                examPaper.setName(examTips.getName());
                consolidatePaperInfo.getPapers().add(examPaper);
            }
        }
        return consolidatePaperInfoList;
    }

    /**
     * Single callback for all UserModel replies. The url argument names which request finished and
     * is compared against fixed templates, so the branch is chosen by request kind, not by
     * payload.
     */
    @Override
    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
        if (isSuccess) {
            // Closed before the URL is checked, so even a superseded listing reply dismisses the
            // dialog while a newer request is still pending.
            closeLoadingDialog();
            if ("http://client.app-host.example/ws/consolidate.do?action=getDownloadedPapers&uid={uid}&type={type}".equals(url)) { // 得到用户已下载的测试卷返回

                // The payload is cast without a type check; a non-null, non-empty data list is
                // needed to draw rows, and anything else only shows a toast.
                ResponseMsg<PageBean<ConsolidatePaperInfo>> responseMsg = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) jo;
                if (responseMsg != null && responseMsg.getT() != null && responseMsg.getT().getDataList() != null && responseMsg.getT().getDataList().size() > 0) {
                    mConsolidatePaperInfoList = responseMsg.getT().getDataList();
                    // This branch always uses PaperAdapter, whatever mType holds.
                    lv_result.setAdapter(new PaperAdapter(parseConsolidatePaperInfoList(mConsolidatePaperInfoList), mContext));
                } else {
                    ToastUtil.show(DownloadTestParperNewActivity.this, "没有对应的试卷列表！");
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getDownloadedPapers&pageNumber={pageNumber}&type={type}".equals(url)) {
                // Worked example: tapping unit then semester quickly raises the counter to 2. The
                // unit reply drops it to 1 and returns unseen; the semester reply drops it to 0
                // and is drawn with mType 5.
                mPendingPaperRequests--;
                if (mPendingPaperRequests > 0) {
                    // A newer request is still waiting; its reply is the one shown.
                    return;
                }
                ResponseMsg<PageBean<ConsolidatePaperInfo>> responseMsg = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) jo;
                if (responseMsg != null && responseMsg.getT() != null && responseMsg.getT().getDataList() != null && responseMsg.getT().getDataList().size() > 0) {
                    mConsolidatePaperInfoList = responseMsg.getT().getDataList();
                    // The adapter is chosen from mType at the time the response arrives, which is
                    // the type of the latest request. Type 3 skips parseConsolidatePaperInfoList
                    // because PaperAdapter1 shows no children.
                    switch (mType) {
                        case 3://知识点
                            lv_result.setAdapter(new PaperAdapter1(mConsolidatePaperInfoList, mContext));
                            break;
                        case 4: //单元
                        case 5://期末
                            // The tip entries appended here are the children that
                            // PaperAdapter.getChildView shows with the cheats action.
                            lv_result.setAdapter(new PaperAdapter(parseConsolidatePaperInfoList(mConsolidatePaperInfoList), mContext));
                            break;
                    }
                } else {
                    ToastUtil.show(DownloadTestParperNewActivity.this, "没有对应的试卷列表！");
                    // An empty PaperAdapter clears the rows of the previous type, so the old list
                    // does not stay visible under the new tab.
                    lv_result.setAdapter(new PaperAdapter(new ArrayList<ConsolidatePaperInfo>(), mContext));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=deleteDownloadedPaper&uid={uid}&paperid={paperid}".equals(url)) {// 删除测试卷返回
                ToastUtil.show(DownloadTestParperNewActivity.this, "删除试卷成功！");
                // After a delete through the uid-only request, the list is reloaded with the
                // uid-based query, whose reply lands in the first branch above. This path does not
                // change mPendingPaperRequests.
                mUserModel.getDownloadedPapers((int) currentUser.getUid(), 0);
                showLoadingDialog();
            } else if ("http://client.app-host.example/ws/consolidate.do?action=deleteDownloadedPaper&uid={uid}&paperid={paperid}&ptype={ptype}".equals(url)) {// 删除测试卷返回
                ToastUtil.show(DownloadTestParperNewActivity.this, "删除试卷成功！");
                // Reloads the current type. Because mType only holds 3, 4 or 5, one of these cases
                // always runs, and each re-sends the same type it already had.
                switch (mType) {
                    case 3://知识点
                        mType = 3;
                        mPendingPaperRequests++;
                        mUserModel.getDownloadedPapers2(mType, mPageNum);
                        break;
                    case 4: //单元
                        mType = 4;
                        mPendingPaperRequests++;
                        mUserModel.getDownloadedPapers2(mType, mPageNum);
                        break;
                    case 5://期末
                        mType = 5;
                        mPendingPaperRequests++;
                        mUserModel.getDownloadedPapers2(mType, mPageNum);
                        break;
                }
                showLoadingDialog();
            }
        } else {
            closeLoadingDialog();
            if ("http://client.app-host.example/ws/consolidate.do?action=getDownloadedPapers&uid={uid}&type={type}".equals(url)) { // 得到用户已下载的测试卷返回
                ToastUtil.show(DownloadTestParperNewActivity.this, "获取选择列表失败！");
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getDownloadedPapers&pageNumber={pageNumber}&type={type}".equals(url)) { // 得到用户已下载的测试卷返回
                // The counter is lowered on failure too, so a failed request does not hold back
                // the next successful reply. The failed reply draws nothing, and the previous
                // adapter stays in place.
                mPendingPaperRequests--;
                ToastUtil.show(DownloadTestParperNewActivity.this, "获取选择列表失败！");
            } else if ("http://client.app-host.example/ws/consolidate.do?action=deleteDownloadedPaper&uid={uid}&paperid={paperid}".equals(url)) {// 删除测试卷返回
                ToastUtil.show(DownloadTestParperNewActivity.this, "删除试卷失败！");
            } else if ("http://client.app-host.example/ws/consolidate.do?action=deleteDownloadedPaper&uid={uid}&paperid={paperid}&ptype={ptype}".equals(url)) {// 删除测试卷返回
                ToastUtil.show(DownloadTestParperNewActivity.this, "删除试卷失败！");
            }
        }
    }

    /**
     * Flat BaseAdapter over ConsolidatePaperInfo rows using item_examination_download. tv_check
     * deletes through deleteDownloadedPaper, which carries no type, and tv_download opens the
     * paper in WebViewActivity with code dopaper and the paper's id.
     */
    private class ConsolidatePaperAdapter extends BaseAdapter {
        private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
        private Context sContext;

        public ConsolidatePaperAdapter(List<ConsolidatePaperInfo> consolidatePaperInfoList, Context context) {
            sConsolidatePaperInfoList = consolidatePaperInfoList;
            sContext = context;
        }

        @Override
        public int getCount() {
            return sConsolidatePaperInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return sConsolidatePaperInfoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_examination_download, null);
                viewHold = new ViewHold();
                viewHold.tv_examination = (TextView) convertView.findViewById(R.id.tv_examination);
                viewHold.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
                viewHold.tv_download = (TextView) convertView.findViewById(R.id.tv_download);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            final ConsolidatePaperInfo consolidatePaperInfo = sConsolidatePaperInfoList.get(position);
            if (consolidatePaperInfo != null) {
                viewHold.tv_examination.setText(consolidatePaperInfo.getPaperName());
                // Listeners are reassigned on every bind because a recycled row still carries the
                // listener from its previous position.
                viewHold.tv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_check删除");
                        //删除
                        mUserModel.deleteDownloadedPaper((int) currentUser.getUid(), consolidatePaperInfo.getId());
                        showLoadingDialog();
                    }
                });
                viewHold.tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_download做题");
                        //做题，加载一个webview
                        Intent intent = new Intent();
                        intent.putExtra("code", "dopaper");
                        intent.putExtra("id", consolidatePaperInfo.getId());
                        intent.setClass(sContext, WebViewActivity.class);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 单元、期末试卷
     */
    private class PaperAdapter extends BaseExpandableListAdapter {
        /**
         * Groups are the ConsolidatePaperInfo entries and children are their papers list, which
         * after parseConsolidatePaperInfoList ends with the tip entry.
         */
        private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
        private Context sContext;

        public PaperAdapter(List<ConsolidatePaperInfo> consolidatePaperInfoList, Context context) {
            sConsolidatePaperInfoList = consolidatePaperInfoList;
            sContext = context;
        }

        @Override
        public int getGroupCount() {
            // Same as size(), since a list size is never negative.
            return sConsolidatePaperInfoList.size() <= 0 ? 0 : sConsolidatePaperInfoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null group counts as having no children; a non-null group must have a non-null
            // papers list.
            return sConsolidatePaperInfoList.get(groupPosition) != null && sConsolidatePaperInfoList.get(groupPosition).getPapers().size() > 0 ? sConsolidatePaperInfoList.get(groupPosition).getPapers().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sConsolidatePaperInfoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Assumes a non-null group, which a child count above 0 implies for any position the
            // list view asks for.
            return sConsolidatePaperInfoList.get(groupPosition).getPapers().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions, so they shift when the list is replaced; false tells the
            // list view not to rely on them.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_knowledge_examination, null);
                viewHold = new ViewHold();
                viewHold.tv_examination = (TextView) convertView.findViewById(R.id.tv_examination);
                viewHold.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
                viewHold.tv_download = (TextView) convertView.findViewById(R.id.tv_download);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            final ConsolidatePaperInfo consolidatePaperInfo = sConsolidatePaperInfoList.get(groupPosition);
            if (consolidatePaperInfo != null) {
                viewHold.tv_examination.setText(consolidatePaperInfo.getPaperName());
                // Visibility and text are set on every bind because the row may be recycled.
                viewHold.tv_check.setVisibility(View.VISIBLE);
                viewHold.tv_check.setText(sContext.getResources().getString(R.string.tip_basic_test_delete));
                viewHold.tv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_check删除");
                        //删除
                        mUserModel.deleteDownloadedPaper2((int) currentUser.getUid(), consolidatePaperInfo.getId(), mType);
                        showLoadingDialog();
                    }
                });
                viewHold.tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_download");
                        //请求下载测试卷接口
                        mUserModel.downloadPaper((int) currentUser.getUid(), consolidatePaperInfo.getId());
                    }
                });
                // INVISIBLE keeps the button's layout space but stops it receiving touches, so the
                // download listener set just above does not fire while the button is hidden.
                viewHold.tv_download.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_knowledge_examination_item, null);
                viewHold = new ViewHold();
                viewHold.tv_examination = (TextView) convertView.findViewById(R.id.tv_examination);
                viewHold.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
                viewHold.tv_download = (TextView) convertView.findViewById(R.id.tv_download);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            //显示对应的知识点下的试卷列表
            final ExamPaper examPaper = sConsolidatePaperInfoList.get(groupPosition).getPapers().get(childPosition);
            if (examPaper != null) {
                viewHold.tv_examination.setText(examPaper.getName());
                // A child with an id of 0 or less is treated as a tip entry and opens the cheats
                // page with its knowledgeid; a positive id opens the paper itself. The entry
                // appended by parseConsolidatePaperInfoList sets only knowledgeid and name.
                if (examPaper.getId() <= 0) {
                    viewHold.tv_check.setText(getText(R.string.title_oto_consolidate_check));
                    viewHold.tv_check.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "======>>>viewHold.tv_download查看秘籍");
                            // 查看秘籍页面
                            Intent intent = new Intent();
                            intent.putExtra("code", "TEST_PAPERS_CHEATS");
                            intent.putExtra("id", examPaper.getKnowledgeid());
                            intent.setClass(sContext, WebViewActivity.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    viewHold.tv_check.setText(getText(R.string.tip_basic_test_do_paper));
                    viewHold.tv_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG, "======>>>viewHold.tv_download做题");
                            Intent intent = new Intent();
                            intent.putExtra("code", "dopaper");
                            intent.putExtra("id", examPaper.getId());
                            intent.setClass(sContext, WebViewActivity.class);
                            startActivity(intent);
                        }
                    });
                }
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children are not selectable; taps are handled only by the tv_check listener on each
            // child row.
            return false;
        }
    }

    /**
     * 知识点
     */
    private class PaperAdapter1 extends BaseExpandableListAdapter {
        /**
         * Knowledge-point adapter: one row per ConsolidatePaperInfo with delete and do-paper
         * buttons. It reports zero children for every group, so the list view does not call
         * getChild or getChildView.
         */
        private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
        private Context sContext;

        public PaperAdapter1(List<ConsolidatePaperInfo> consolidatePaperInfoList, Context context) {
            sConsolidatePaperInfoList = consolidatePaperInfoList;
            sContext = context;
        }

        @Override
        public int getGroupCount() {
            return sConsolidatePaperInfoList.size() <= 0 ? 0 : sConsolidatePaperInfoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sConsolidatePaperInfoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_knowledge_examination, null);
                viewHold = new ViewHold();
                viewHold.tv_examination = (TextView) convertView.findViewById(R.id.tv_examination);
                viewHold.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
                viewHold.tv_download = (TextView) convertView.findViewById(R.id.tv_download);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            final ConsolidatePaperInfo consolidatePaperInfo = sConsolidatePaperInfoList.get(groupPosition);
            if (consolidatePaperInfo != null) {
                viewHold.tv_examination.setText(consolidatePaperInfo.getPaperName());
                viewHold.tv_check.setVisibility(View.VISIBLE);
                // Text and visibility are set on each bind because recycled rows keep the previous
                // row's state.
                viewHold.tv_check.setText(sContext.getResources().getText(R.string.tip_basic_test_delete));
                viewHold.tv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_check删除");
                        //删除
                        mUserModel.deleteDownloadedPaper2((int) currentUser.getUid(), consolidatePaperInfo.getId(), mType);
                    }
                });
                // tv_download keeps its inflated visibility here and is relabelled as do-paper on
                // each bind.
                viewHold.tv_download.setText(getText(R.string.tip_basic_test_do_paper));
                viewHold.tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_download做题");
                        //做题，加载一个webview
                        Intent intent = new Intent();
                        intent.putExtra("code", "dopaper");
                        intent.putExtra("id", consolidatePaperInfo.getId());
                        intent.setClass(sContext, WebViewActivity.class);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Returns the recycled view unchanged, which may be null. It is not reached while
            // getChildrenCount returns 0.
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Row holder shared by all three adapters. It is stored as the row's tag so a recycled row
     * skips findViewById, and each adapter fills the three fields from its own layout.
     */
    static class ViewHold {
        TextView tv_examination;
        TextView tv_check;
        TextView tv_download;
    }
}
