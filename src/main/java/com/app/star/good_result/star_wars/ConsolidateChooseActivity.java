/*
 * Runs a step-by-step picker for consolidation papers. The user chooses a textbook version,
 * subject, semester, midterm or final, unit and teacher, and Next then opens the following screen
 * with the chosen teacher and either the unit or the term filters. On creation it reads the mode
 * and grade from the launching intent, hides the rows that mode does not use, and asks UserModel
 * for the selectable options. Replies arrive in OnMessageResponse, which turns the lists in
 * ConsolidateSelections into the label arrays the dialogs show. Unit and teacher lists are fetched
 * on demand from the indices already chosen, so their dialogs only open once the matching reply
 * arrives.
 */
package com.app.star.good_result.star_wars;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.app.star.ui.DownloadTestParperNewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the BusinessResponse listener of its own UserModel, so every reply to a
 * request started here comes back through OnMessageResponse on this instance.
 */
public class ConsolidateChooseActivity extends BaseActivity implements BusinessResponse {
    private static final String TAG = ConsolidateChooseActivity.class.getSimpleName();

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.tv_more)
    TextView tv_more;

    @ViewInject(R.id.rl_version)
    RelativeLayout rl_version;

    @ViewInject(R.id.rl_subject)
    RelativeLayout rl_subject;

    @ViewInject(R.id.rl_semester)
    RelativeLayout rl_semester;

    @ViewInject(R.id.rl_terminal)
    RelativeLayout rl_terminal;

    @ViewInject(R.id.rl_unit)
    RelativeLayout rl_unit;

    @ViewInject(R.id.rl_teacher)
    RelativeLayout rl_teacher;

    @ViewInject(R.id.iv_version)
    ImageView iv_version;

    @ViewInject(R.id.iv_subject)
    ImageView iv_subject;

    @ViewInject(R.id.iv_semester)
    ImageView iv_semester;

    @ViewInject(R.id.iv_terminal)
    ImageView iv_terminal;

    @ViewInject(R.id.iv_unit)
    ImageView iv_unit;

    @ViewInject(R.id.iv_teacher)
    ImageView iv_teacher;

    @ViewInject(R.id.tv_version)
    TextView tv_version;

    @ViewInject(R.id.tv_subject)
    TextView tv_subject;

    @ViewInject(R.id.tv_semester)
    TextView tv_semester;

    @ViewInject(R.id.tv_terminal)
    TextView tv_terminal;

    @ViewInject(R.id.tv_unit)
    TextView tv_unit;

    @ViewInject(R.id.tv_teacher)
    TextView tv_teacher;

    /**
     * Labels shown by the single-choice dialogs. Except for semesters and terminals, which come
     * from string resources, each array is built in the same order as the list it came from, so a
     * tapped position can be used directly on that list.
     */
    private String[] semesters;
    private String[] terminals;
    private String[] versions;
    private String[] subjects;
    private String[] knowledges;
    private String[] units;

    User currentUser;

    /**
     * Grade id passed by the launching screen. When the intent has no such extra, the current
     * user's own grade id is used.
     */
    private int selectedGrade = -1;
    /**
     * Screen mode from the intent. It picks the hidden row and the title in init, the teacher
     * query in showSelectDailog, and what the Next button does in clickView.
     */
    private int typeConsolidate = -1;
    /**
     * Every selection index starts at -1, meaning nothing is chosen yet. Each check before a
     * request or a navigation compares against -1.
     */
    private int subjectIndex = -1;
    /**
     * Unlike the other indices, this holds the dialog position plus one, so the first row stores 1
     * while -1 still means unchosen. This value is what the unit, teacher and navigation calls
     * receive.
     */
    private int semesterIndex = -1;
    private int unitIndex = -1;
    private int knowledgeIndex = -1;
    private int terminalIndex = -1;
    private int versionIndex = -1;

    /**
     * Despite its name, this holds a grade id rather than a position in grades. It is copied from
     * selectedGrade, or from the user's own grade id for role code "4", and passed unchanged to
     * the unit, teacher and navigation calls.
     */
    private int gradeIndex = -1;
    /**
     * Position in teacherList. It is reset to -1 whenever a new teacher reply arrives, so an
     * earlier choice cannot point into a different list.
     */
    private int teacherIndex = -1;

    /**
     * Keys passed to showSelectDailog to choose either which local dialog to open or which list to
     * request from UserModel.
     */
    public static final int FLAG_SELECT_SUBJECT = 1;
    public static final int FLAG_SELECT_SEMESTER = 2;
    public static final int FLAG_SELECT_UNIT = 3;
    public static final int FLAG_SELECT_KNOWDLEDGE = 4;
    public static final int FLAG_SELECT_TERMINAL = 5;
    public static final int FLAG_SELECT_VERSION = 6;
    public static final int FLAG_SELECT_GRADE = 7;
    public static final int FLAG_SELECT_TEACHER = 8;


    /**
     * Stays null until the getSelectableInfo reply sets it. The subject and textbook indices are
     * resolved against its lists, so those lookups depend on that reply having arrived.
     */
    private ConsolidateSelections mConsolidateSelections;
    /**
     * Replaced by each non-empty units reply; unitIndex is a position in this list.
     */
    private List<Unit> unitList;
    private List<KnowledgePoint> knowledgePointList;
    /**
     * Assigned directly from the body of either teacher reply; teacherIndex and the teachers
     * labels line up with it.
     */
    private List<TeacherInfo> teacherList;

    /** 选择教材版本、科目、年级、老师 的列表 */
    public static final int SELECT_DATA_TYPE_TEXTBOOK = 1;
    public static final int SELECT_DATA_TYPE_SUBJECT = 2;
    public static final int SELECT_DATA_TYPE_GRADE = 3;
    public static final int SELECT_DATA_TYPE_TEACHER = 4;
    /**
     * Created once in init and shared by every request on this screen, so all of their replies
     * reach OnMessageResponse.
     */
    private UserModel mUserModel;
    private String[] examinations;// 期末或者期中试卷
    private String[] grades;
    /**
     * Teacher labels, first filled by getData from the selectable info and then replaced by each
     * teacher reply.
     */
    private String[] teachers;

    /**
     * Holds the latest non-empty paper list from any paper reply. An empty reply leaves the
     * previous list in place.
     */
    private List<ConsolidatePaperInfo> mConsolidatePaperInfoList = new ArrayList<ConsolidatePaperInfo>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ViewUtils.inject so the annotated views exist, and init
        // must run after injection because it uses those views at once.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_consolidate);
        ViewUtils.inject(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads the launch extras, shapes the layout for the mode and the user, then starts the first
     * request. The loading dialog shown at the end is closed in OnMessageResponse on both success
     * and failure.
     */
    private void init() {
        tv_more.setVisibility(View.VISIBLE);
        tv_more.setText("已下载");

        /** 初始化学期数据 */
        semesters = getResources().getStringArray(R.array.oto_apply_semesters);

        /** 期中、期末数据 */
        terminals = getResources().getStringArray(R.array.oto_apply_terminals);

        // The stored user supplies the default grade, the role check and the child check used here
        // and again in showSelectDailog.
        currentUser = DataUtils.getUser(this);
        selectedGrade = getIntent().getIntExtra("KEY_SELECTE_GRADE", currentUser.getGradeid());
        // A missing mode extra falls back to 0.
        typeConsolidate = getIntent().getIntExtra("KEY_CONSOLIDATE_TYPE", 0);
        gradeIndex = selectedGrade;

        // For role code "4" the grade is always the user's own grade id, overriding whatever grade
        // the intent carried.
        if(currentUser.getRolecode().equals("4")) {
            gradeIndex = currentUser.getGradeid();
        }

        // Mode 1 filters by midterm or final instead of by unit, so it hides the unit row. Modes 0
        // and 2 hide the midterm/final row, and any other value leaves both rows visible.
        switch (typeConsolidate) {
            case 0:
                rl_terminal.setVisibility(View.GONE);
                break;
            case 1:
                rl_unit.setVisibility(View.GONE);
                break;
            case 2:
                rl_terminal.setVisibility(View.GONE);
                break;
        }

        // Any mode other than 0, 1 or 2 keeps the title text from the layout.
        if (tv_title != null) {
            switch (typeConsolidate) {
                case 0:
                    tv_title.setText(getResources().getString(R.string.tip_element_consolidate_details));
                    break;
                case 1:
                    tv_title.setText(getResources().getString(R.string.tip_midterms_and_exams_consolidate_details));
                    break;
                case 2:
                    tv_title.setText(getResources().getString(R.string.tip_knowledge_consolidate_details));
                    break;
            }
        }

        // 学生隐藏版本
        if (DataUtils.isChild(currentUser)) {
            // Children never see the version row, so their versionIndex stays -1. The unit,
            // teacher and navigation calls then send 0 as the textbook id.
            rl_version.setVisibility(View.GONE);
        }

        // The listener is added before getSelectableInfo is called, so the first reply has
        // somewhere to go.
        mUserModel = new UserModel(mContext);
        mUserModel.addResponseListener(this);
        showLoadingDialog();
        mUserModel.getSelectableInfo();
    }

    /**
     * One xUtils-bound handler for every listed view id. Icons open dialogs or start requests,
     * back closes the screen, the extra title label opens the downloaded-papers screen, and Next
     * validates the choices before navigating.
     */
    @OnClick(value = {R.id.tv_back, R.id.iv_version, R.id.iv_subject, R.id.iv_semester
            , R.id.iv_terminal, R.id.iv_unit, R.id.iv_teacher, R.id.btn_next, R.id.tv_more})
    public void clickView(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                LogUtils.i(TAG, "******>>>tv_back click");
                finish();
                break;
            case R.id.tv_more:
                LogUtils.i(TAG, "******>>>tv_back click");
                Intent intentDownload = new Intent(this, DownloadTestParperNewActivity.class);
                // The mode is forwarded under the same extra key this screen reads from its own
                // intent.
                intentDownload.putExtra("KEY_CONSOLIDATE_TYPE", typeConsolidate);
                startActivity(intentDownload);
                break;
            case R.id.iv_version:
                LogUtils.i(TAG, "******>>>iv_version click");
                showSelectDailog(FLAG_SELECT_VERSION);
                break;
            case R.id.iv_subject:
                LogUtils.i(TAG, "******>>>iv_subject click");
                showSelectDailog(FLAG_SELECT_SUBJECT);
                break;
            case R.id.iv_semester:
                LogUtils.i(TAG, "******>>>iv_semester click");
                showSelectDailog(FLAG_SELECT_SEMESTER);
                break;
            case R.id.iv_terminal:
                LogUtils.i(TAG, "******>>>iv_terminal click");
                showSelectDailog(FLAG_SELECT_TERMINAL);
                break;
            case R.id.iv_unit:
                LogUtils.i(TAG, "******>>>iv_unit click");
                showSelectDailog(FLAG_SELECT_UNIT);
                break;
            case R.id.iv_teacher:
                LogUtils.i(TAG, "******>>>iv_teacher click");
                showSelectDailog(FLAG_SELECT_TEACHER);
                break;
            case R.id.btn_next:
                LogUtils.i(TAG, "******>>>btn_next click");
                // Next only acts in modes 0 and 1, and each of those modes demands a different set
                // of choices before it moves on.
                switch (typeConsolidate) {
                    case 0:
                        // Mode 0 needs subject, grade, semester and unit; the midterm/final choice
                        // plays no part in it.
                        if (subjectIndex == -1 || gradeIndex == -1 || semesterIndex == -1 || unitIndex == -1) {
                            // 给出提示
                            ToastUtil.show(mContext, getResources().getString(R.string.tip_please_complete_related_information));
                        } else {
                            // The teacher is checked after the other fields, with its own hint,
                            // because the teacher list can only be fetched once the earlier
                            // choices are made.
                            if (teacherIndex == -1) {
                                ToastUtil.show(mContext, getResources().getString(R.string.tip_please_complete_related_teacher_information));
                                return;
                            }

                            // Sends the chosen teacher's uid and the chosen unit's id. Both
                            // indices are positions in the lists kept from the latest replies.
                            NavigationUtils.toUnitConsolidateChoose2UI(getContext()
                                    , teacherList.get(teacherIndex).getUid()
                                    , unitList.get(unitIndex).getId());
                        }

                        break;
                    case 1:
                        // Mode 1 needs subject, grade, semester and midterm/final, and no unit.
                        if (subjectIndex == -1 || gradeIndex == -1 || semesterIndex == -1 || terminalIndex == -1) {
                            // 给出提示
                            ToastUtil.show(mContext, getResources().getString(R.string.tip_please_complete_related_information));
                        } else {
                            if (teacherIndex == -1) {
                                ToastUtil.show(mContext, getResources().getString(R.string.tip_please_complete_related_teacher_information));
                                return;
                            }

                            // Arguments are the teacher uid, a fixed 0, the one-based semester,
                            // the midterm/final position, the subject id, the grade id and the
                            // textbook id. The textbook id is 0 when no version was picked, which
                            // is always the case for children.
                            NavigationUtils.toUnitConsolidateChoose2UI(getContext()
                                    , teacherList.get(teacherIndex).getUid()
                                    , 0
                                    , semesterIndex
                                    , terminalIndex
                                    , mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid()
                                    , gradeIndex
                                    , versionIndex == -1 ? 0 : mConsolidateSelections.getTextBooks().get(versionIndex).getTid());
                        }
                        break;
                    default:
                        break;
                }
                break;

        }
    }

    /**
     * For lists already held locally it opens a single-choice dialog whose taps write the index
     * and label straight away; the confirm button only logs. For unit, knowledge and teacher it
     * instead validates the earlier choices and fires a UserModel request, and the reply handler
     * builds the dialog later.
     */
    private void showSelectDailog(int flag) {
        AlertDialog.Builder builder;

        switch (flag) {
            case FLAG_SELECT_VERSION:// 教材版本
                // The checked item is -1, so no row is preselected even after an earlier choice.
                // Tapping a row stores it at once, so dismissing the dialog without confirming
                // still keeps the tapped version.
                builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.tip_select_textbook))
                        .setSingleChoiceItems(versions, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Position in the textbook list of mConsolidateSelections, which
                                // versions mirrors; the textbook id is read from it at request
                                // time.
                                versionIndex = which;

                                tv_version.setText(versions[which]);
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "======>>>确定教材版本 " + which);

                            }
                        });
                builder.create().show();
                break;
            case FLAG_SELECT_SUBJECT://科目
                builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_subject))
                        .setSingleChoiceItems(subjects, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Position in the subject list; every request and the mode 1
                                // navigation look up the subject id from it.
                                subjectIndex = which;

                                tv_subject.setText(subjects[which]);
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "======>>>确定选择科目 ");
                            }
                        });
                builder.create().show();
                break;
            case FLAG_SELECT_GRADE://年级
                // Taps in this dialog store nothing, so gradeIndex keeps the value set in init.
                builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_grade))
                        .setSingleChoiceItems(grades, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "======>>>确定年级 " + which);

                            }
                        });
                builder.create().show();
                break;
            case FLAG_SELECT_SEMESTER://学期
                builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_semester))
                        .setSingleChoiceItems(semesters, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stored one-based: tapping the second row stores 2, and that 2 is
                                // what the unit and teacher requests receive.
                                semesterIndex = which + 1;
                                tv_semester.setText(semesters[which]);
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "======>>>确定选择学期 ");
                            }
                        });
                builder.create().show();
                break;
            case FLAG_SELECT_TERMINAL://期中或期末
                builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.tip_please_select_midterms_and_exams))
                        .setSingleChoiceItems(terminals, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Zero-based position in terminals, sent unchanged to the teacher
                                // request and to navigation.
                                terminalIndex = which;

                                tv_terminal.setText(terminals[which]);
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "======>>>确定选期末或者期中 " + which);

                            }
                        });
                builder.create().show();
                break;
            case FLAG_SELECT_UNIT://单元
                // Children skip the version check and send 0 as the textbook id. Other users must
                // pick a version first, because its textbook id is part of the query.
                if(DataUtils.isChild(currentUser)) {
                    // 孩子不选教材版本
                    if(semesterIndex == -1 || gradeIndex == -1 || subjectIndex == -1) {
                        ToastUtil.show(this, getResources().getString(R.string.tip_please_select_complete_subject_term_information));
                        return;
                    }
                    // Arguments are the one-based semester, textbook id 0, the grade id and the
                    // subject id. The reply builds the unit dialog.
                    mUserModel.getUnitsInfo(semesterIndex, 0, gradeIndex, mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid());
                    showLoadingDialog();
                } else {
                    if(versionIndex == -1 || semesterIndex == -1 || gradeIndex == -1 || subjectIndex == -1) {
                        ToastUtil.show(this, getResources().getString(R.string.tip_please_select_complete_versions_subject_term_information));
                        return;
                    }
                    // Same query as the child branch, but with the chosen version's textbook id in
                    // place of 0.
                    mUserModel.getUnitsInfo(semesterIndex, mConsolidateSelections.getTextBooks().get(versionIndex).getTid(), gradeIndex, mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid());
                    showLoadingDialog();
                }
                break;
            case FLAG_SELECT_KNOWDLEDGE://知识点
                // Knowledge points are requested per unit, so a unit must be chosen first.
                if(unitIndex == -1) {
                    ToastUtil.show(this, getResources().getString(R.string.tip_plese_select_need_unit));
                    return;
                }

                mUserModel.getKnowledgePointsInfo(unitList.get(unitIndex).getId(), 4);
                showLoadingDialog();
                break;
            case FLAG_SELECT_TEACHER://老师
                // The teacher list comes from a different query in each mode: by unit in mode 0,
                // by term filters in mode 1, and by knowledge point in mode 2.
                switch (typeConsolidate) {
                    case 0:
                        if(unitIndex == -1) {
                            ToastUtil.show(mContext, getResources().getString(R.string.tip_please_complete_unit_information));
                            return;
                        }

                        // Queries teachers by the selected unit's id. The reply arrives under the
                        // getTeachers action and opens the teacher dialog.
                        mUserModel.getTeachersInfo1(unitList.get(unitIndex).getId(), 4);
                        showLoadingDialog();
                        break;
                    case 1:
                        if(DataUtils.isChild(currentUser)) {
                            // For children the version is not required, and the textbook id goes
                            // out as 0.
                            if(subjectIndex == -1 || gradeIndex == -1 || semesterIndex == -1 || terminalIndex == -1) {
                                ToastUtil.show(mContext, getResources().getString(R.string.tip_please_complete_related_information));
                                return;
                            }

                            // Arguments are the one-based semester, subject id, grade id,
                            // midterm/final position and textbook id.
                            mUserModel.getTeachersInfo2(semesterIndex, mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid(), gradeIndex, terminalIndex, 0);
                            showLoadingDialog();
                        } else {
                            if(versionIndex == -1 || subjectIndex == -1 || gradeIndex == -1 || semesterIndex == -1 || terminalIndex == -1) {
                                ToastUtil.show(mContext, getResources().getString(R.string.tip_please_complete_related_information));
                                return;
                            }

                            mUserModel.getTeachersInfo2(semesterIndex, mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid(), gradeIndex, terminalIndex, mConsolidateSelections.getTextBooks().get(versionIndex).getTid());
                            showLoadingDialog();
                        }
                        break;
                    case 2:
                        // Needs a knowledge point, which is only set by tapping a row in the
                        // knowledge dialog built from the knowledge reply.
                        if(knowledgeIndex == -1) {
                            ToastUtil.show(mContext, getResources().getString(R.string.tip_please_complete_knowledge_information));
                            return;
                        }

                        mUserModel.getTeachersInfo1(knowledgePointList.get(knowledgeIndex).getId(), 3);
                        showLoadingDialog();
                        break;
                    default:
                        break;
                }
                break;

        }
    }

    /**
     * Turns one list from mConsolidateSelections into display labels in list order. It returns
     * null when the selections have not arrived yet or the chosen list is null or empty.
     */
    private String[] getData(int dataType) {
        switch (dataType) {
            case SELECT_DATA_TYPE_TEXTBOOK:
                if (mConsolidateSelections != null && mConsolidateSelections.getTextBooks() != null && mConsolidateSelections.getTextBooks().size() > 0) {
                    List<TextBook> textbookList = mConsolidateSelections.getTextBooks();
                    String[] textbooks = new String[textbookList.size()];
                    for (int i = 0; i < textbookList.size(); i++) {
                        textbooks[i] = textbookList.get(i).getTextbookname();
                    }
                    return textbooks;
                }
                break;
            case SELECT_DATA_TYPE_SUBJECT:
                if (mConsolidateSelections != null && mConsolidateSelections.getSubjects() != null && mConsolidateSelections.getSubjects().size() > 0) {
                    List<Subject> subjectslist = mConsolidateSelections.getSubjects();
                    String[] subjects = new String[subjectslist.size()];
                    for (int i = 0; i < subjectslist.size(); i++) {
                        subjects[i] = subjectslist.get(i).getSubjectname();
                    }
                    return subjects;
                }
                break;
            case SELECT_DATA_TYPE_GRADE:
                if (mConsolidateSelections != null && mConsolidateSelections.getGrades() != null && mConsolidateSelections.getGrades().size() > 0) {
                    List<Grade> gradeslist = mConsolidateSelections.getGrades();
                    String[] grades = new String[gradeslist.size()];
                    for (int i = 0; i < gradeslist.size(); i++) {
                        grades[i] = gradeslist.get(i).getGradename();
                    }
                    return grades;
                }
                break;
            case SELECT_DATA_TYPE_TEACHER:
                if (mConsolidateSelections != null && mConsolidateSelections.getTeachers() != null && mConsolidateSelections.getTeachers().size() > 0) {
                    List<TeacherInfo> teacherlist = mConsolidateSelections.getTeachers();
                    String[] teachers = new String[teacherlist.size()];
                    for (int i = 0; i < teacherlist.size(); i++) {
                        // Each label joins a teacher-code prefix with the uid, school name and
                        // real name using " - ", so two teachers with the same name still differ
                        // by uid.
                        teachers[i] = "老师代号 " + teacherlist.get(i).getUid() + " - " + teacherlist.get(i).getSchoolName() + " - " + teacherlist.get(i).getRealName();
                    }
                    return teachers;
                }
                break;
        }

        return null;
    }

    /** 获取单元名称数组 */
    private String[] getUnitArrayFromUnitList(List<Unit> unitlist) {
        // Returns null instead of an empty array for a null or empty list; the units reply handler
        // tests for both null and zero length.
        if (unitlist != null && unitlist.size() > 0) {
            String[] unitStrs = new String[unitlist.size()];
            for (int i = 0; i < unitlist.size(); i++) {
                unitStrs[i] = unitlist.get(i).getUnit_name();
            }

            return unitStrs;
        }

        return null;
    }

    /** 获取知识点名称数组 */
    private String[] getKnowledgeFromKnowledgeList(List<KnowledgePoint> knowledgePointlist) {
        if (knowledgePointlist != null && knowledgePointlist.size() > 0) {
            String[] knowledgePointStrs = new String[knowledgePointlist.size()];
            for (int i = 0; i < knowledgePointlist.size(); i++) {
                knowledgePointStrs[i] = knowledgePointlist.get(i).getKnowledgeName();
            }

            return knowledgePointStrs;
        }

        return null;
    }

    /** 获取期中或者期末考试试卷名称数组 */
    private String[] getExaminationsFromPaperList(List<ConsolidatePaperInfo> mConsolidatePaperList) {
        // Builds one label per paper from its paper name, in list order, or returns null for a
        // null or empty list.
        if (mConsolidatePaperList != null && mConsolidatePaperList.size() > 0) {
            String[] paperlist = new String[mConsolidatePaperList.size()];
            for (int i = 0; i < mConsolidatePaperList.size(); i++) {
                paperlist[i] = mConsolidatePaperList.get(i).getPaperName();
            }

            return paperlist;
        }

        return null;
    }

    /** 获取老师数组 */
    private String[] getTeachersFromTeacherList(List<TeacherInfo> tList) {
        if (tList != null && tList.size() > 0) {
            String[] teacherStrs = new String[tList.size()];
            for (int i = 0; i < tList.size(); i++) {
                // Same label shape as the teacher case in getData, but the prefix text comes from
                // a string resource.
                teacherStrs[i] = getResources().getString(R.string.tip_oto_teacher_code) + tList.get(i).getUid() + " - " + tList.get(i).getSchoolName() + " - " + tList.get(i).getRealName();
            }

            return teacherStrs;
        }

        return null;
    }

    /**
     * Appends to each entry's paper list one ExamPaper named after the entry's first tip. It
     * changes the given list in place, returns that same list, and expects every entry to carry at
     * least one tip.
     */
    private List<ConsolidatePaperInfo> parseConsolidatePaperInfoList(List<ConsolidatePaperInfo> list) {
        for (ConsolidatePaperInfo mConsolidatePaperInfo : list) {
            ExamTips mExamTips = mConsolidatePaperInfo.getTips().get(0);

            ExamPaper mExamPaper = new ExamPaper();
            mExamPaper.setName(mExamTips.getName());

            mConsolidatePaperInfo.getPapers().add(mExamPaper);
        }

        return list;
    }

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        if (isSuccess) {
            closeLoadingDialog();
            // The selectable info reply fills the version, subject, grade and teacher labels from
            // one ConsolidateSelections. A reply with no body keeps whatever was loaded before.
            if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {

                @SuppressWarnings("unchecked")
                ResponseMsg<ConsolidateSelections> resp = (ResponseMsg<ConsolidateSelections>) json;
                Log.i(TAG, resp.toString());

                if (resp != null && resp.getT() != null) {
                    mConsolidateSelections = resp.getT();
                    versions = getData(SELECT_DATA_TYPE_TEXTBOOK);
                    subjects = getData(SELECT_DATA_TYPE_SUBJECT);
                    grades = getData(SELECT_DATA_TYPE_GRADE);
                    teachers = getData(SELECT_DATA_TYPE_TEACHER);
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}".equals(url)) {
                @SuppressWarnings("unchecked")
                ResponseMsg<List<Unit>> resp = (ResponseMsg<List<Unit>>) json;
                // The index and labels are cleared before the reply is checked. An empty reply
                // therefore also drops the previous unit choice, and Next will ask for a unit
                // again.
                unitIndex = -1;
                units = null;
                if (resp != null && resp.getT() != null && resp.getT().size() > 0) {
                    unitList = resp.getT();
                    units = getUnitArrayFromUnitList(unitList);
                }

                // An empty reply shows a no-unit toast instead of the dialog.
                if (units != null && units.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(getResources().getString(R.string.tip_oto_choose_unit))
                            .setSingleChoiceItems(units, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Position in unitList, which the units labels mirror one to
                                    // one.
                                    unitIndex = which;

                                    tv_unit.setText(units[which]);
                                }
                            })
                            .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG, "======>>>确定选择单元 ");

                                }
                            });
                    builder.create().show();
                } else {
                    ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_consolidate_has_no_unit));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getKnowledge&unitId={unitId}&type={type}".equals(url)) {
                @SuppressWarnings("unchecked")
                ResponseMsg<List<KnowledgePoint>> resp = (ResponseMsg<List<KnowledgePoint>>) json;
                // An empty reply shows a toast and returns early, leaving knowledgePointList,
                // knowledges and knowledgeIndex as they were.
                if (resp != null && resp.getT() != null && resp.getT().size() > 0) {
                    knowledgePointList = resp.getT();
                    knowledges = getKnowledgeFromKnowledgeList(knowledgePointList);
                } else {
                    ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_consolidate_has_no_knowledge_point));
                    return;
                }

                if (knowledges != null && knowledges.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(R.string.tip_oto_choose_knowledge_point)
                            .setSingleChoiceItems(knowledges, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the index is stored here; no label on the screen shows
                                    // the chosen knowledge point.
                                    knowledgeIndex = which;
                                }
                            })
                            .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG, "======>>>确定选择知识点 ");
                                }
                            });
                    builder.create().show();
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getKnowledgePapers&uid={uid}&teacherId={teacherId}&knowledgeId={knowledgeId}".equals(url)) {
                @SuppressWarnings("unchecked")
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                // Each paper reply replaces mConsolidatePaperInfoList only when the page's data
                // list is non-empty. Otherwise a no-paper toast shows and the old list stays.
                if (resp != null && resp.getT() != null && resp.getT().getDataList() != null && resp.getT().getDataList().size() > 0) {
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                } else {
                    ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getUnitPapers&uid={uid}&teacherId={teacherId}&unitId={unitId}".equals(url)) {
                @SuppressWarnings("unchecked")
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                if (resp != null && resp.getT() != null && resp.getT().getDataList() != null && resp.getT().getDataList().size() > 0) {
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                } else {
                    ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getUnitPapers2&uid={uid}&teacherId={teacherId}&unitId={unitId}".equals(url)) {
                @SuppressWarnings("unchecked")
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                if (resp != null && resp.getT() != null && resp.getT().getDataList() != null && resp.getT().getDataList().size() > 0) {
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                    switch (typeConsolidate) {
                        default:
                            break;
                    }
                } else {
                    ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getTermPapers&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}".equals(url)) {
                @SuppressWarnings("unchecked")
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                if (resp != null && resp.getT() != null && resp.getT().getDataList() != null && resp.getT().getDataList().size() > 0) {
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                } else {
                    ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getTermPapers2&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}".equals(url)) {
                @SuppressWarnings("unchecked")
                ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
                if (resp != null && resp.getT() != null && resp.getT().getDataList() != null && resp.getT().getDataList().size() > 0) {
                    mConsolidatePaperInfoList = resp.getT().getDataList();
                } else {
                    ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
                }
            } else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}".equals(url)) {
                // Download replies only show a success toast; nothing is stored.
                ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_download_paper_success));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper2&uid={uid}&paperid={paperid}&ptype={ptype}".equals(url)) {
                ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_download_paper_success));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}".equals(url) || "http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}".equals(url)) {
                teacherList = (List<TeacherInfo>) json;
                // Reset before the new labels are built, so an index chosen from an earlier list
                // cannot be used with this one.
                teacherIndex = -1;
                teachers = getTeachersFromTeacherList(teacherList);
                if (teachers != null && teachers.length > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                            .setTitle(getResources().getString(R.string.tip_oto_choose_teacher))
                            .setSingleChoiceItems(teachers, -1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    teacherIndex = which;

                                    tv_teacher.setText(teachers[which]);
                                }
                            })
                            .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i(TAG, "======>>>确定年级 " + which);

                                }
                            });
                    builder.create().show();
                } else {
                    // With no teachers the toast asks the user to try again. teacherIndex is
                    // already -1 by this point, so Next will refuse to continue.
                    ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_no_relate_teacher_try_again));
                    return;
                }
            }
        } else {
            // The loading dialog closes on failure as well, so an error never leaves the screen
            // blocked behind it.
            closeLoadingDialog();
            if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
                ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_get_choose_list_failure));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}".equals(url)) {
                ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_get_unit_list_failure));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}".equals(url)) {
                ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_download_paper_failure));
            } else if ("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}".equals(url) || "http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}".equals(url)) {
                ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_get_teacher_list_failure));
            } else {
                ToastUtil.show(getContext(), getResources().getString(R.string.tip_oto_get_paper_list_failure));
            }
        }

    }
}
