/*
 * Lets the user pick a knowledge point and then a teacher, fetches the papers for that pair, and
 * lists them with a download action per paper. onCreate injects the views, hides the selectors
 * this screen does not use, and at once requests knowledge points for the "knowledge_id" intent
 * extra. Every reply arrives in OnMessageResponse, which dispatches on the request's URL template
 * and opens single-choice dialogs that store indices into knowledgePointList and teacherList. A
 * teacher request needs a chosen knowledge point and a search needs both. A successful download
 * runs the search again so the list refreshes.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.app.star.pojo.KnowledgePoint;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.TeacherInfo;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/*****************消除知识盲点*********************/
public class EradicateBlindSpotActivity extends BaseActivity implements BusinessResponse {
    private final static String TAG = EradicateBlindSpotActivity.class.getSimpleName();
    @ViewInject(R.id.btn_left)
    private ImageButton btn_left;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.tv_version)
    private TextView tv_version;
    @ViewInject(R.id.tv_subject)
    private TextView tv_subject;
    @ViewInject(R.id.tv_grade)
    private TextView tv_grade;
    @ViewInject(R.id.tv_semester)
    private TextView tv_semester;
    @ViewInject(R.id.tv_unit)
    private TextView tv_unit;
    @ViewInject(R.id.tv_terminal)
    private TextView tv_terminal;
    @ViewInject(R.id.tv_knowledge)
    private TextView tv_knowledge;
    @ViewInject(R.id.tv_teacher)
    private TextView tv_teacher;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;

    /**
     * Shows one group row per paper; the adapter reports no children, so rows never expand.
     */
    @ViewInject(R.id.lv_result)
    ExpandableListView lv_result;

    /**
     * showSelectDailog acts only on FLAG_SELECT_KNOWDLEDGE (4) and FLAG_SELECT_TEACHER (8); any
     * other value passed there does nothing.
     */
    public static final int FLAG_SELECT_SUBJECT = 1; // 学科
    public static final int FLAG_SELECT_SEMESTER = 2; // 学期
    public static final int FLAG_SELECT_UNIT = 3; // 单元
    public static final int FLAG_SELECT_KNOWDLEDGE = 4; // 知识点
    public static final int FLAG_SELECT_TERMINAL = 5; // 学段
    public static final int FLAG_SELECT_VERSION = 6; // 版本
    public static final int FLAG_SELECT_GRADE = 7; // 年级
    public static final int FLAG_SELECT_TEACHER = 8; // 教师

    private UserModel mUserModel;

    /**
     * Read once from the intent and reused every time the knowledge selector is tapped, so the
     * list is fetched again on each tap.
     */
    private String mKnowledgeId;

    /**
     * 当前用户信息
     */
    private User currentUser = null;

    /**
     * knowledges[i] is the name of knowledgePointList.get(i), so knowledgeIndex indexes both. A
     * new list replaces these two but leaves knowledgeIndex as it was.
     */
    private List<KnowledgePoint> knowledgePointList;
    private String[] knowledges;
    private int knowledgeIndex = -1;

    /**
     * teachers[i] is the display label built from teacherList.get(i), so teacherIndex indexes
     * both.
     */
    private List<TeacherInfo> teacherList;
    private String[] teachers;
    /**
     * Index into teacherList, with -1 meaning nothing chosen. Each new teacher list clears it.
     */
    private int teacherIndex = -1;
    /**
     * Starts empty and is replaced by the data list of each non-empty paper result.
     */
    private List<ConsolidatePaperInfo> mConsolidatePaperInfoList = new ArrayList<ConsolidatePaperInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ViewUtils.inject, or the @ViewInject fields find no views
        // to bind.
        this.setContentView(R.layout.activity_consolidate_knowledge_select);
        ViewUtils.inject(this);
        // initView runs first because it loads currentUser, which the search and download calls
        // later read.
        initView();
        initData();
    }

    /**
     * The listener is registered before the first request so its reply reaches OnMessageResponse,
     * which also closes the loading dialog shown here.
     */
    private void initData() {
        mKnowledgeId = this.getIntent().getStringExtra("knowledge_id");
        mUserModel = new UserModel(mContext);
        mUserModel.addResponseListener(this);

        // The knowledge reply opens the choice dialog right away, so the user sees it as soon as
        // the screen opens.
        mUserModel.getKnowledgePointListByKId(mKnowledgeId);
        showLoadingDialog();
    }

    /**
     * The shared layout also holds version, subject, grade, semester, unit and terminal selectors;
     * hiding them leaves only knowledge, teacher and the confirm button.
     */
    private void initView() {
        currentUser = DataUtils.getUser(mContext);

        tv_version.setVisibility(View.GONE);
        tv_subject.setVisibility(View.GONE);
        tv_grade.setVisibility(View.GONE);
        tv_semester.setVisibility(View.GONE);
        tv_unit.setVisibility(View.GONE);
        tv_terminal.setVisibility(View.GONE);

        tv_title.setText(getResources().getString(
                R.string.title_eradicate_blind_spot));
    }

    /**
     * xUtils routes clicks on these four ids here after ViewUtils.inject has run.
     */
    @OnClick({R.id.tv_knowledge, R.id.tv_teacher, R.id.tv_sure, R.id.btn_left})
    public void viewOnclick(View v) {
        switch (v.getId()) {
            case R.id.tv_knowledge: // 知识点
                Log.i(TAG, "======>>>tv_knowledge");
                showSelectDailog(FLAG_SELECT_KNOWDLEDGE);
                break;
            case R.id.tv_teacher: // 老师
                Log.i(TAG, "======>>>tv_teacher");
                showSelectDailog(FLAG_SELECT_TEACHER);
                break;
            case R.id.tv_sure: // 确定按钮
                Log.i(TAG, "======>>>tv_sure");
                searchPaper();
                break;
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Needs both a knowledge point and a teacher chosen, otherwise it only shows a toast. The user
     * uid is cast to int, and the teacher uid and knowledge id are read from the lists at the
     * stored indices. The results come back in the getKnowledgePapers branch of OnMessageResponse.
     */
    private void searchPaper() {
        /** 根据条件搜索可用的列表 */

        if (knowledgeIndex == -1 || teacherIndex == -1) {
            ToastUtil.show(mContext,
                    getResources().getString(R.string.tip_please_complete_related_information));
        } else {
            mUserModel.getKnowledgePointsPaper((int) currentUser.getUid(),
                    teacherList.get(teacherIndex).getUid(),
                    knowledgePointList.get(knowledgeIndex).getId());
            showLoadingDialog();
        }
    }

    /**
     * Each selector only starts a request; the dialog itself opens in OnMessageResponse when the
     * list arrives.
     */
    private void showSelectDailog(int flag) {
        switch (flag) {
            case FLAG_SELECT_KNOWDLEDGE:

                mUserModel.getKnowledgePointListByKId(mKnowledgeId);
                showLoadingDialog();
                break;
            case FLAG_SELECT_TEACHER:

                // The teacher request is keyed by the chosen knowledge point's id, so it is
                // refused until one is picked. The second argument is passed as 3.
                if (knowledgeIndex == -1) {
                    ToastUtil.show(mContext,
                            getResources().getString(R.string.tip_please_complete_knowledge_information));
                } else {
                    mUserModel.getTeachersInfo1(knowledgePointList.get(knowledgeIndex)
                            .getId(), 3);
                    showLoadingDialog();
                }
                break;
        }
    }

    /**
     * Returns the names in list order so array positions match list positions; a null or empty
     * list gives null, which the caller checks before building a dialog.
     */
    private String[] getKnowledgeFromKnowledgeList(
            List<KnowledgePoint> knowledgePointlist) {
        if (knowledgePointlist != null && knowledgePointlist.size() > 0) {
            String[] array = new String[knowledgePointlist.size()];
            for (int i = 0; i < knowledgePointlist.size(); i++) {
                array[i] = knowledgePointlist.get(i).getKnowledgeName();
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * Each label is the teacher-code string resource followed by uid, school and real name joined
     * by " - ". For uid 42 the label is the prefix, then "42 - ", the school name, " - " and the
     * real name. A null or empty list gives null.
     */
    private String[] getTeachersFromTeacherList(List<TeacherInfo> tList) {
        if (tList != null && tList.size() > 0) {
            String[] array = new String[tList.size()];
            for (int i = 0; i < tList.size(); i++) {
                array[i] = new StringBuilder(getResources().getString(
                        R.string.tip_oto_teacher_code))
                        .append(tList.get(i).getUid())
                        .append(" - ")
                        .append(tList.get(i).getSchoolName())
                        .append(" - ")
                        .append(tList.get(i).getRealName()).toString();
            }
            return array;
        } else {
            return null;
        }
    }

    /**
     * 为每个条目追加一份以第一条提示命名的试卷
     */
    private List<ConsolidatePaperInfo> parseConsolidatePaperInfoList(List<ConsolidatePaperInfo> list) {
        // Reads the first tip of every entry, so each entry needs at least one tip. Entries are
        // changed in place, and the returned list is the same object that was passed in.
        for (ConsolidatePaperInfo consolidatePaperInfo : list) {
            ExamTips examTips = consolidatePaperInfo.getTips().get(0);
            ExamPaper examPaper = new ExamPaper();
            examPaper.setName(examTips.getName());

                consolidatePaperInfo.getPapers().add(examPaper);
        }
        return list;
    }

    /**
     * Replies are matched by exact string equality against URL templates that still contain their
     * placeholders. The loading dialog is closed first on both the success and the failure path.
     */
    @Override
    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
        if (isSuccess) {
            closeLoadingDialog();
            // 获取知识点
            if ("http://client.app-host.example/ws/consolidate.do?action=getKnowledge&unitId={unitId}&type={type}".equals(url) ||
                    "http://client.app-host.example/ws/myresult.do?action=getKnByknid&knowledgeid={knowledgeid}".equals(url)) {
                // Both knowledge-list templates share this branch and expect a
                // List<KnowledgePoint> in jo.
                @SuppressWarnings("unchecked")
                List<KnowledgePoint> list = (List<KnowledgePoint>) jo;
                if (list != null && list.size() > 0) {
                    knowledgePointList = list;
                    knowledges = getKnowledgeFromKnowledgeList(knowledgePointList);
                    if (knowledges != null && knowledges.length > 0) {
                        AlertDialog.Builder knowledgeBuilder = new AlertDialog.Builder(
                                mContext, 3);
                        knowledgeBuilder
                                .setTitle(R.string.tip_oto_choose_knowledge_point)
                                .setSingleChoiceItems(knowledges, -1,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The choice takes effect on tap: the index is
                                                // stored and the label updated before any button is
                                                // pressed.
                                                knowledgeIndex = which;
                                                tv_knowledge
                                                        .setText(knowledges[which]);
                                            }
                                        })
                                .setPositiveButton(
                                        getResources().getString(R.string.tip_sure),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // The confirm button only logs; the selection was
                                                // already stored when the item was tapped.
                                                Log.i(TAG,
                                                        "======>>>确定选择知识点 ");
                                            }
                                        });
                        AlertDialog knowledgeAlertDialog = knowledgeBuilder
                                .create();
                        knowledgeAlertDialog.show();
                    }
                } else {
                    // For a null or empty reply only the toast shows, and the earlier
                    // knowledgePointList stays in place.
                    ToastUtil
                            .show(this,
                                    getResources()
                                            .getString(
                                                    R.string.tip_oto_consolidate_has_no_knowledge_point));
                }

            } else if ("http://client.app-host.example/ws/consolidate.do?action=getKnowledgePapers&uid={uid}&teacherId={teacherId}&knowledgeId={knowledgeId}".equals(url)) {
                // 返回试卷列表
                @SuppressWarnings("unchecked")
                ResponseMsg<PageBean<ConsolidatePaperInfo>> retMsg = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) jo;
                // Each nesting level of the ResponseMsg is checked before the data list is read.
                if (retMsg != null && retMsg.getT() != null
                        && retMsg.getT().getDataList() != null
                        && retMsg.getT().getDataList().size() > 0) {

                    // A new adapter is built for every result rather than updating the old one.
                    mConsolidatePaperInfoList = retMsg.getT().getDataList();
                    PaperAdapter1 adapter = new PaperAdapter1(mConsolidatePaperInfoList, mContext);
                    lv_result.setAdapter(adapter);
                } else {
                    ToastUtil
                            .show(this,
                                    getResources()
                                            .getString(
                                                    R.string.tip_oto_consolidate_has_no_paper));
                    // An empty adapter is set so papers from an earlier search disappear from the
                    // list.
                    PaperAdapter1 adapter = new PaperAdapter1(
                            new ArrayList<ConsolidatePaperInfo>(), mContext);
                    lv_result.setAdapter(adapter);
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}".equals(url)) {
                // Re-running the search with the current indices refreshes the list after a
                // download.
                ToastUtil.show(this, getResources().getString(R.string.tip_oto_download_paper_success));
                searchPaper();
            } else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper2&uid={uid}&paperid={paperid}&ptype={ptype}".equals(url)) {
                // Same handling as the plain download reply; this is the template the row download
                // button's request returns on.
                ToastUtil.show(this, getResources().getString(R.string.tip_oto_download_paper_success));
                searchPaper();
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}".equals(url)
                    || "http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}".equals(url)) {
                // 教师列表
                @SuppressWarnings("unchecked")
                List<TeacherInfo> list = (List<TeacherInfo>) jo;
                // The list is replaced even when it is null or empty, and the previous teacher
                // choice is cleared. For an empty list only the toast is shown and no dialog opens.
                teacherList = list;
                teacherIndex = -1;
                teachers = getTeachersFromTeacherList(teacherList);
                if (teachers != null && teachers.length > 0) {
                    AlertDialog.Builder teachersBuilder = new AlertDialog.Builder(
                            mContext, 3);
                    teachersBuilder
                            .setTitle(
                                    getResources()
                                            .getString(
                                                    R.string.tip_oto_choose_teacher))
                            .setSingleChoiceItems(teachers, -1,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {

                                            // Works the same way as the knowledge dialog: the
                                            // index and label are set on tap.
                                            teacherIndex = which;
                                            tv_teacher.setText(teachers[which]);
                                        }
                                    })
                            .setPositiveButton(
                                    getResources().getString(R.string.tip_sure),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            // Here which is the dialog's button constant, not the
                                            // index of the chosen teacher.
                                            Log.i(TAG,
                                                    "======>>>确定年级 " + which);
                                        }
                                    });
                    AlertDialog teachersAlertDialog = teachersBuilder.create();
                    teachersAlertDialog.show();
                } else {
                    ToastUtil
                            .show(this,
                                    getResources()
                                            .getString(
                                                    R.string.tip_oto_no_relate_teacher_try_again));
                }
            }
        } else {
            // The failure toast is chosen by URL. Any template not listed below, including the
            // knowledge-list and paper-search requests, falls through to the generic paper-list
            // failure message.
            closeLoadingDialog();
            if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
                ToastUtil.show(this, getResources().getString(R.string.tip_oto_get_choose_list_failure));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}".equals(url)) {
                ToastUtil.show(this, getResources().getString(R.string.tip_oto_get_unit_list_failure));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}".equals(url)
                    || "http://client.app-host.example/ws/consolidate.do?action=downloadPaper2&uid={uid}&paperid={paperid}&ptype={ptype}".equals(url)) {
                ToastUtil.show(this, getResources().getString(R.string.tip_oto_download_paper_failure));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}".equals(url) ||
                    "http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}".equals(url)) {
                ToastUtil.show(this, getResources()
                        .getString(R.string.tip_oto_get_teacher_list_failure));
            } else {
                ToastUtil.show(this, getResources()
                        .getString(R.string.tip_oto_get_paper_list_failure));
            }
        }
    }

    /**
     * Shows each ConsolidatePaperInfo as a group row with a name, a check action and a download
     * action; it reports no children.
     */
    private class PaperAdapter1 extends BaseExpandableListAdapter {
        private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
        private Context sContext;

        public PaperAdapter1(List<ConsolidatePaperInfo> consolidatePaperInfoList, Context context) {
            sConsolidatePaperInfoList = consolidatePaperInfoList;
            sContext = context;
        }

        @Override
        public int getGroupCount() {
            // Returns the list size, which is 0 for an empty list.
            return sConsolidatePaperInfoList.size() <= 0 ? 0 : sConsolidatePaperInfoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // With zero children reported, the list never asks getChild or getChildView for
            // anything.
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
            // Uses the view-holder pattern: the row is inflated once, and its three TextViews are
            // cached in the tag for reuse when the row is recycled.
            final ViewHold viewHold;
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
            final ConsolidatePaperInfo consolidatePaperInfo
                    = sConsolidatePaperInfoList.get(groupPosition);
            if (consolidatePaperInfo != null) {
                viewHold.tv_examination.setText(consolidatePaperInfo.getPaperName());
                // Listeners are set again on every bind, so a recycled row acts on the paper it
                // now shows. The check action only logs.
                viewHold.tv_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /** 删除 */
                        Log.i(TAG, "======>>>viewHold.tv_check" + "删除");
                    }
                });
                viewHold.tv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_download");
                        // Passes the current user's uid cast to int, this row's paper id and 3 as
                        // the third argument. No loading dialog is shown, but the reply still goes
                        // through OnMessageResponse, which shows a toast and runs the search
                        // again.
                        mUserModel.downloadPaper2((int) currentUser.getUid(), consolidatePaperInfo.getId(), 3);
                    }
                });
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }

    /**
     * Static, so it holds no reference to the activity; it only caches the three row views stored
     * in each row's tag.
     */
    static class ViewHold {
        TextView tv_examination;
        TextView tv_check;
        TextView tv_download;
    }
}
