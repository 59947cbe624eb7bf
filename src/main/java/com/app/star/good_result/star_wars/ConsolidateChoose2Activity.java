/*
 * Shows consolidation papers as an expandable list, grouped by paper set, for the grade, teacher,
 * unit or term passed in the launching Intent. init reads those ids, picks a title by
 * consolidation type, registers the activity as the UserModel listener and, for type 0 or 1,
 * starts one paper request. Replies come back through OnMessageResponse, which matches the request
 * url text, stores the returned groups, appends a tip-named entry to each and hands them to
 * PaperAdapter. Rows built by the adapter open a paper in WebViewActivity or ask UserModel for a
 * download, whose reply is again handled in OnMessageResponse.
 */
package com.app.star.good_result.star_wars;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.base.BaseActivity;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ConsolidatePaperInfo;
import com.app.star.pojo.ConsolidateSelections;
import com.app.star.pojo.ExamPaper;
import com.app.star.pojo.ExamTips;
import com.app.star.pojo.Grade;
import com.app.star.pojo.KnowledgePoint;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.Subject;
import com.app.star.pojo.TeacherInfo;
import com.app.star.pojo.TextBook;
import com.app.star.pojo.Unit;
import com.app.star.pojo.User;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 巩固提升
 */
public class ConsolidateChoose2Activity extends BaseActivity implements BusinessResponse {
    /**
     * Log tag shared by the click handlers and the response handler, including the click listeners
     * inside PaperAdapter.
     */
    private static final String TAG = ConsolidateChoose2Activity.class
            .getSimpleName();
    // ===============================================================
    // 科目
    public static final int FLAG_SELECT_SUBJECT = 1;
    // 学期
    public static final int FLAG_SELECT_SEMESTER = 2;
    // 单元
    public static final int FLAG_SELECT_UNIT = 3;
    // 知识点
    public static final int FLAG_SELECT_KNOWDLEDGE = 4;
    // 期中期末
    public static final int FLAG_SELECT_TERMINAL = 5;
    // 版本
    public static final int FLAG_SELECT_VERSION = 6;
    // 年级
    public static final int FLAG_SELECT_GRADE = 7;
    // 老师
    public static final int FLAG_SELECT_TEACHER = 8;
    // ===============================================================
    public static final int SELECT_DATA_TYPE_TEXTBOOK = 1;
    /**
     * getData switches on these codes to choose which list of mConsolidateSelections it turns into
     * display strings.
     */
    public static final int SELECT_DATA_TYPE_SUBJECT = 2;
    public static final int SELECT_DATA_TYPE_GRADE = 3;
    public static final int SELECT_DATA_TYPE_TEACHER = 4;
    // -------------------------------------------------------------------------
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    /**
     * Bound by ViewUtils.inject in onCreate; each paper response that reaches the adapter step
     * gives it a fresh PaperAdapter rather than updating the old one.
     */
    @ViewInject(R.id.lv_result)
    ExpandableListView lv_result;

    // -------------------------------------------------------------------------
    private int selectedGrade = -1;
    /**
     * Read once in init from KEY_CONSOLIDATE_TYPE (0 when absent) and read again later by the
     * title switch, the request switch, the getUnitPapers2 branch and the download listener, so it
     * must not change after init.
     */
    private int typeConsolidate = -1;
    private int subjectIndex = -1;
    private int semesterIndex = -1;
    private int unitIndex = -1;
    private int knowledgeIndex = -1;
    private int terminalIndex = -1;
    private int versionIndex = -1;
    private int gradeIndex = -1;
    private int teacherIndex = -1;
    /**
     * These display arrays are filled by getData when the getSelectableInfo reply arrives; each
     * stays null if the matching list in the reply is missing or empty.
     */
    private String[] grades;
    private String[] subjects;
    private String[] semesters = null;
    private String[] terminals = null;
    private String[] examinations;
    private String[] units;
    private String[] knowledges;
    private String[] versions;
    private String[] teachers;
    private List<TeacherInfo> teacherList;
    private List<Unit> unitList;
    @SuppressWarnings("unused")
    private List<KnowledgePoint> knowledgePointList;
    /**
     * Starts as an empty list so it is never null before a reply; a successful paper reply
     * replaces it with the list from the response instead of adding to it.
     */
    private List<ConsolidatePaperInfo> mConsolidatePaperInfoList = new ArrayList<>();
    /**
     * Loaded in init before anything else, because the grade default and every request below use
     * its id values.
     */
    User currentUser;
    // --------------------------------------------------------------------------
    private ConsolidateSelections mConsolidateSelections;

    // --------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ViewUtils.inject, since the injector looks up the
        // @ViewInject fields in the inflated layout; init then relies on tv_title and lv_result
        // being set.
        setContentView(R.layout.activity_unit_consolidate2);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads all request parameters from the Intent, sets the title and starts at most one request;
     * the list itself is only filled later, in OnMessageResponse.
     */
    private void init() {
        currentUser = DataUtils.getUser(this);
        // The same extra is read twice with different fallbacks: if the Intent has no
        // KEY_SELECTE_GRADE and the user's grade id is 3, selectedGrade becomes 3 while mGradeId,
        // read below, becomes 0.
        selectedGrade = getIntent().getIntExtra("KEY_SELECTE_GRADE",
                currentUser.getGradeid());
        // A missing extra gives 0, so a caller that passes no type gets the unit title and the
        // unit request.
        typeConsolidate = getIntent().getIntExtra("KEY_CONSOLIDATE_TYPE", 0);
        // ======================================================================
        mTeacherId = getIntent().getIntExtra("KEY_TEACHER_ID", 0);
        mUnitId = getIntent().getIntExtra("KEY_UNIT_ID", 0);
        mSemesterId = getIntent().getIntExtra("KEY_SELECTE_SEMESTER", 0);
        mTerminalId = getIntent().getIntExtra("KEY_SELECTE_TERMINAL", 0);
        mSubjectId = getIntent().getIntExtra("KEY_SELECTE_SUBJECT", 0);
        mGradeId = getIntent().getIntExtra("KEY_SELECTE_GRADE", 0);
        mTid = getIntent().getIntExtra("KEY_SELECTE_TID", 0);
        // Guards against a layout without tv_title, since ViewUtils.inject leaves the field null
        // when the id is not found.
        if (tv_title != null) {
            // Types 0, 1 and 2 each get their own title string; any other value keeps whatever
            // text the layout set.
            switch (typeConsolidate) {
                case 0:
                    tv_title.setText(getResources().getString(
                            R.string.tip_element_consolidate_details));
                    break;
                case 1:
                    tv_title.setText(getResources().getString(
                            R.string.tip_midterms_and_exams_consolidate_details));
                    break;
                case 2:
                    tv_title.setText(getResources().getString(
                            R.string.tip_knowledge_consolidate_details));
                    break;
                default:
                    break;
            }
        }
        // The listener is registered before the request is sent so that the reply, success or
        // failure, reaches OnMessageResponse on this activity.
        mUserModel = new UserModel(mContext);
        mUserModel.addResponseListener(this);
        // The loading dialog is closed at the top of both the success and the failure path of
        // OnMessageResponse.
        showLoadingDialog();
        switch (typeConsolidate) {
            // Type 0 asks for unit papers with the user's uid cast to int, the teacher id and the
            // unit id; type 1 asks for term papers with the term, midterm flag, tid, subject and
            // grade as well, and any other type sends no request here.
            case 0:
                // 单元
                mUserModel.getUnitsPaper2((int) currentUser.getUid(),
                        mTeacherId, mUnitId);
                break;
            case 1:
                // 期中和期末
                mUserModel.getTermsPaper2((int) currentUser.getUid(),
                        mTeacherId,
                        mSemesterId, mTerminalId, mTid, mSubjectId, mGradeId);
                break;
            default:
                break;
        }
    }

    private void testXRecycleViewDemo() {
    }

    /**
     * xUtils routes taps on tv_back to this method; the switch makes room for more ids, and only
     * the back id closes the activity.
     */
    @OnClick(R.id.tv_back)
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                LogUtils.i(TAG, "******>>>tv_back click");
                finish();
                break;
        }
    }

    /**
     * Request ids copied from the Intent in init; each is 0 when the caller did not supply it.
     */
    private int mSubjectId;
    private int mGradeId;
    private int mTid;
    private int mTeacherId;
    private int mUnitId;
    private int mSemesterId;
    private int mTerminalId;

    /**
     * @param selectDataType
     * <ul>
     * <li>1:textbooks</li>
     * <li>2:subjects</li>
     * <li>3:grades</li>
     * <li>4:teachers</li>
     * </ul>
     */
    private String[] getData(int selectDataType) {
        // Gets its result by copying one display field per element of the chosen list into a new
        // array of the same size, so index i of the array matches index i of the list; for example
        // two subjects give a two-element array of their subject names. A null selections object,
        // a null or empty list, or an unknown type code all give null rather than an empty array.
        String[] strings = null;
        switch (selectDataType) {
            case SELECT_DATA_TYPE_TEXTBOOK:
                if (mConsolidateSelections != null && mConsolidateSelections.getTextBooks() != null && mConsolidateSelections.getTextBooks().size() > 0) {
                    List<TextBook> textbooks = mConsolidateSelections.getTextBooks();
                    strings = new String[textbooks.size()];
                    for (int i = 0; i < textbooks.size(); i++) {
                        strings[i] = textbooks.get(i).getTextbookname();
                    }
                    return strings;
                }
                break;
            case SELECT_DATA_TYPE_SUBJECT:
                if (mConsolidateSelections != null && mConsolidateSelections.getSubjects() != null && mConsolidateSelections.getSubjects().size() > 0) {
                    List<Subject> subjects = mConsolidateSelections.getSubjects();
                    strings = new String[subjects.size()];
                    for (int i = 0; i < subjects.size(); i++) {
                        strings[i] = subjects.get(i).getSubjectname();
                    }
                    return strings;
                }
                break;
            case SELECT_DATA_TYPE_GRADE:
                if (mConsolidateSelections != null && mConsolidateSelections.getGrades() != null && mConsolidateSelections.getGrades().size() > 0) {
                    List<Grade> grades = mConsolidateSelections.getGrades();
                    strings = new String[grades.size()];
                    for (int i = 0; i < grades.size(); i++) {
                        strings[i] = grades.get(i).getGradename();
                    }
                    return strings;
                }
                break;
            case SELECT_DATA_TYPE_TEACHER:
                if (mConsolidateSelections != null && mConsolidateSelections.getTeachers() != null && mConsolidateSelections.getTeachers().size() > 0) {
                    List<TeacherInfo> teachers = mConsolidateSelections.getTeachers();
                    strings = new String[teachers.size()];
                    for (int i = 0; i < teachers.size(); i++) {
                        // Teacher labels join a fixed prefix, the teacher's uid, the school name
                        // and the real name with " - " separators, so two teachers with the same
                        // name still differ by uid.
                        strings[i] = "老师代号 " + teachers.get(i).getUid() + " - " + teachers.get(i).getSchoolName() + " - " + teachers.get(i).getRealName();
                    }
                    return strings;
                }
                break;
        }
        return null;
    }

    /**
     * Maps each unit to its name in list order; a null or empty list gives null rather than an
     * empty array.
     */
    private String[] getUnitArrayFromUnitList(List<Unit> unitlist) {
        String[] array = null;
        if (unitlist != null && unitlist.size() > 0) {
            array = new String[unitlist.size()];
            for (int i = 0; i < unitlist.size(); i++) {
                array[i] = unitlist.get(i).getUnit_name();
            }
            return array;
        }
        return null;
    }

    @SuppressWarnings("unused")
    private String[] getKnowledgeFromKnowledgeList(List<KnowledgePoint> knowledgePointlist) {
        String[] array = null;
        if (knowledgePointlist != null && knowledgePointlist.size() > 0) {
            array = new String[knowledgePointlist.size()];
            for (int i = 0; i < knowledgePointlist.size(); i++) {
                array[i] = knowledgePointlist.get(i).getKnowledgeName();
            }
            return array;
        }
        return null;
    }

    /**
     * Builds one entry per paper group from its paper name, in list order; null or empty input
     * gives null.
     */
    private String[] getExaminationsFromPaperList(List<ConsolidatePaperInfo> mConsolidatePaperList) {
        String[] array = null;
        if (mConsolidatePaperList != null && mConsolidatePaperList.size() > 0) {
            array = new String[mConsolidatePaperList.size()];
            for (int i = 0; i < mConsolidatePaperList.size(); i++) {
                array[i] = mConsolidatePaperList.get(i).getPaperName();
            }
            return array;
        }
        return null;
    }

    /**
     * Same layout as the teacher case of getData, except the prefix comes from a string resource,
     * so a label reads as that prefix, the uid, the school name and the real name joined by " - ".
     */
    private String[] getTeachersFromTeacherList(List<TeacherInfo> tList) {
        String[] array = null;
        if (tList != null && tList.size() > 0) {
            array = new String[tList.size()];
            for (int i = 0; i < tList.size(); i++) {
                array[i] = getResources().getString(R.string.tip_oto_teacher_code) + tList.get(i).getUid() + " - " + tList.get(i).getSchoolName() + " - "
                        + tList.get(i).getRealName();
            }
            return array;
        }
        return null;
    }

    /**
     * Adapts the list of paper groups to the ExpandableListView: each ConsolidatePaperInfo is a
     * group and the ExamPaper entries of its getPapers list are its children. It keeps a reference
     * to the list it is given, so changes to that list after construction show up on the next
     * layout pass.
     */
    private class PaperAdapter extends BaseExpandableListAdapter {
        private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
        private Context sContext;

        public PaperAdapter(List<ConsolidatePaperInfo> consolidatePaperInfoList,
                            Context context) {
            super();
            this.sConsolidatePaperInfoList = consolidatePaperInfoList;
            this.sContext = context;
        }

        @Override
        public int getGroupCount() {
            // Each group and its paper list must be non-null here and in getChildrenCount, since
            // neither method checks them before calling size.
            return sConsolidatePaperInfoList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return sConsolidatePaperInfoList.get(groupPosition).getPapers()
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return sConsolidatePaperInfoList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return sConsolidatePaperInfoList.get(groupPosition).getPapers()
                    .get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds returns false, so the list cannot keep
            // expanded or checked state tied to a particular paper when the data changes.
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
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Inflates a new row only when there is no recycled view, storing a ViewHold in the
            // tag so later binds skip findViewById; inflating with a null parent drops the layout
            // parameters of the row's root.
            ViewHold viewHold = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_consolidate_paper, null);
                viewHold = new ViewHold();
                viewHold.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                viewHold.tv_operation = (TextView) convertView
                        .findViewById(R.id.tv_operation);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            // Captured as final so the click listeners created below can use this group's id after
            // getGroupView returns.
            final ConsolidatePaperInfo consolidatePaperInfo = sConsolidatePaperInfoList
                    .get(groupPosition);
            if (consolidatePaperInfo != null) {
                viewHold.tv_title.setText(consolidatePaperInfo.getPaperName());
                viewHold.tv_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_check");
                        Intent intent = new Intent();
                        intent.putExtra("code", "consolidatepaper");
                        intent.putExtra("id", consolidatePaperInfo.getId());
                        intent.setClass(sContext, WebViewActivity.class);
                        startActivity(intent);
                    }
                });
                // Group rows always show the download label, whatever text the recycled view had
                // before.
                viewHold.tv_operation.setText(sContext.getResources()
                        .getString(R.string.str_download));
                viewHold.tv_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_download");
                        // The third downloadPaper2 argument is 4 for type 0, 5 for type 1 and 3
                        // for type 2; any other type sends no download request at all.
                        switch (typeConsolidate) {
                            case 0:
                                mUserModel.downloadPaper2(
                                        (int) currentUser.getUid(),
                                        consolidatePaperInfo.getId(), 4);
                                break;
                            case 1:
                                mUserModel.downloadPaper2(
                                        (int) currentUser.getUid(),
                                        consolidatePaperInfo.getId(), 5);
                                break;
                            case 2:
                                mUserModel.downloadPaper2(
                                        (int) currentUser.getUid(),
                                        consolidatePaperInfo.getId(), 3);
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Child rows inflate the same layout as groups but also look up iv_change, which each
            // bind here hides.
            ViewHold viewHold = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.item_consolidate_paper, null);
                viewHold = new ViewHold();
                viewHold.iv_change = (ImageView) convertView
                        .findViewById(R.id.iv_change);
                viewHold.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                viewHold.tv_operation = (TextView) convertView
                        .findViewById(R.id.tv_operation);
                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            // Index lookups follow the same group and child positions the list passed in, so the
            // list must not shrink between getChildrenCount and this call.
            final ExamPaper examPaper = sConsolidatePaperInfoList
                    .get(groupPosition).getPapers().get(childPosition);
            if (examPaper != null) {
                viewHold.tv_title.setText(examPaper.getName());
                // Visibility is set in both branches because a recycled row keeps its old state; a
                // paper with id 0 or below shows its name with no check action, while a paper with
                // id 7 shows the action and opens that id.
                if (examPaper.getId() <= 0) {
                    viewHold.tv_operation.setVisibility(View.INVISIBLE);
                } else {
                    viewHold.tv_operation.setVisibility(View.VISIBLE);
                }
                viewHold.iv_change.setVisibility(View.INVISIBLE);
                viewHold.tv_operation.setText(sContext.getResources()
                        .getString(R.string.str_check));
                viewHold.tv_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "======>>>viewHold.tv_operation");
                        // Opens WebViewActivity with code "consolidatepaper" and the paper's id,
                        // the same extras a group would send for its own id.
                        Intent intent = new Intent();
                        intent.putExtra("code", "consolidatepaper");
                        intent.putExtra("id", examPaper.getId());
                        intent.setClass(sContext, WebViewActivity.class);
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows are not selectable, so taps act only through the tv_operation listener
            // set in getChildView.
            return false;
        }
    }

    /**
     * Holds the views of one row and is kept in the row's tag; groups fill only tv_title and
     * tv_operation, while children also fill iv_change.
     */
    static class ViewHold {
        ImageView iv_change;
        TextView tv_title;
        TextView tv_operation;
    }

    // Appends to each group an entry named after its first tip
    private List<ConsolidatePaperInfo> parseConsolidatePaperInfoList(
            List<ConsolidatePaperInfo> list) {
        for (ConsolidatePaperInfo info : list) {
            // Each group must have a non-null tips list with at least one tip, because get(0) on
            // an empty list throws an IndexOutOfBoundsException.
            ExamTips tip0 = info.getTips().get(0);
            // The new entry gets only a name, so getChildView decides whether it shows a check
            // action from whatever id the new ExamPaper holds, hiding it when that id is 0 or
            // below.
            ExamPaper xp0 = new ExamPaper();
            xp0.setName(tip0.getName());
            info.getPapers().add(xp0);
        }
        return list;
    }

    /**
     * Created in init and shared by the request there and the download listeners in PaperAdapter;
     * this activity is its registered response listener.
     */
    private UserModel mUserModel;

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        if (isSuccess) {
            closeLoadingDialog();
            if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
                ResponseMsg<ConsolidateSelections> resp = (ResponseMsg<ConsolidateSelections>) json;
                Log.i(TAG, String.valueOf(resp));
                // The selection reply only fills mConsolidateSelections and the four display
                // arrays; nothing on screen changes here.
                if (resp != null && resp.getT() != null) {
                    mConsolidateSelections = resp.getT();
                    versions = getData(SELECT_DATA_TYPE_TEXTBOOK);
                    subjects = getData(SELECT_DATA_TYPE_SUBJECT);
                    grades = getData(SELECT_DATA_TYPE_GRADE);
                    teachers = getData(SELECT_DATA_TYPE_TEACHER);
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getKnowledgePapers&uid={uid}&teacherId={teacherId}&knowledgeId={knowledgeId}"
                    .equals(url)) {
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                // A reply counts as having papers only when the response, its page, its data list
                // and at least one entry are all present; for example a page with an empty data
                // list gets the no-paper toast.
                if (resp != null && resp.getT() != null && resp.getT().getDataList() != null && resp.getT().getDataList().size() > 0) {
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                } else {
                    ToastUtil
                            .show(getContext(),
                                    getResources()
                                            .getString(
                                                    R.string.tip_oto_consolidate_has_no_paper));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getUnitPapers&uid={uid}&teacherId={teacherId}&unitId={unitId}"
                    .equals(url)) {
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                if (resp != null && resp.getT() != null
                        && resp.getT().getDataList() != null
                        && resp.getT().getDataList().size() > 0) {
                    // The unit and knowledge branches only store the list; the list view keeps its
                    // current adapter.
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                } else {
                    ToastUtil
                            .show(getContext(),
                                    getResources()
                                            .getString(
                                                    R.string.tip_oto_consolidate_has_no_paper));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getUnitPapers2&uid={uid}&teacherId={teacherId}&unitId={unitId}"
                    .equals(url)) {
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                if (resp != null && resp.getT() != null
                        && resp.getT().getDataList() != null
                        && resp.getT().getDataList().size() > 0) {
                    // Only types 0 and 1 build an adapter from this reply; type 2 stores the list
                    // without showing it.
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                    switch (typeConsolidate) {
                        case 0:
                        case 1:
                            lv_result.setAdapter(new PaperAdapter(
                                    parseConsolidatePaperInfoList(mConsolidatePaperInfoList),
                                    mContext));
                            break;
                        case 2:
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastUtil
                            .show(getContext(),
                                    getResources()
                                            .getString(
                                                    R.string.tip_oto_consolidate_has_no_paper));
                    // Setting an empty adapter clears rows left from an earlier reply, so the
                    // screen matches the no-paper toast.
                    lv_result.setAdapter(new PaperAdapter(new ArrayList<ConsolidatePaperInfo>(), mContext));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getTermPapers&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}"
                    .equals(url)) {
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                if (resp != null && resp.getT() != null
                        && resp.getT().getDataList() != null
                        && resp.getT().getDataList().size() > 0) {
                    // As with the plain unit branch, the term reply is stored but not shown.
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                } else {
                    ToastUtil
                            .show(getContext(),
                                    getResources()
                                            .getString(
                                                    R.string.tip_oto_consolidate_has_no_paper));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getTermPapers2&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}"
                    .equals(url)) {
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                if (resp != null && resp.getT() != null
                        && resp.getT().getDataList() != null
                        && resp.getT().getDataList().size() > 0) {
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                    // The term list goes through parseConsolidatePaperInfoList before the adapter,
                    // so every group gains one tip-named entry at the end of its papers.
                    lv_result.setAdapter(new PaperAdapter(
                            parseConsolidatePaperInfoList(mConsolidatePaperInfoList),
                            mContext));
                } else {
                    ToastUtil
                            .show(getContext(),
                                    getResources()
                                            .getString(
                                                    R.string.tip_oto_consolidate_has_no_paper));
                    // Clears rows from an earlier reply so the empty result shows no stale papers.
                    lv_result.setAdapter(new PaperAdapter(new ArrayList<ConsolidatePaperInfo>(), mContext));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}"
                    .equals(url)) {
                // Both download urls show the same success toast and leave the list as it is.
                ToastUtil
                        .show(getContext(),
                                getResources()
                                        .getString(
                                                R.string.tip_oto_download_paper_success));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper2&uid={uid}&paperid={paperid}&ptype={ptype}"
                    .equals(url)) {
                ToastUtil
                        .show(getContext(),
                                getResources()
                                        .getString(
                                                R.string.tip_oto_download_paper_success));
            }
        } else {
            // Closing the dialog before choosing a message means every failure, whichever url it
            // has, ends the loading state.
            closeLoadingDialog();
            // On failure, only the selection, unit, download and teacher urls get a specific
            // message instead of the general one below.
            if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
                ToastUtil
                        .show(getContext(),
                                getResources()
                                        .getString(
                                                R.string.tip_oto_get_choose_list_failure));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}"
                    .equals(url)) {
                ToastUtil
                        .show(getContext(),
                                getResources()
                                        .getString(
                                                R.string.tip_oto_get_unit_list_failure));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}"
                    .equals(url)
                    || "http://client.app-host.example/ws/consolidate.do?action=downloadPaper2&uid={uid}&paperid={paperid}&ptype={ptype}"
                    .equals(url)) {
                ToastUtil
                        .show(getContext(),
                                getResources()
                                        .getString(
                                                R.string.tip_oto_download_paper_failure));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}".equals(url)
                    || "http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}".equals(url)) {
                ToastUtil
                        .show(getContext(),
                                getResources()
                                        .getString(
                                                R.string.tip_oto_get_teacher_list_failure));
            } else {
                // This toast runs only for failures that have no more specific message above.
                ToastUtil.show(getContext(),
                        getResources().getString(R.string.tip_oto_get_paper_list_failure));
            }
        }

    }
}
