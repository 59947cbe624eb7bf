/*
 * Shows a form for picking a textbook version, subject, grade, semester, unit, knowledge point,
 * mid/final term and teacher, then searches for consolidation papers in one of three modes chosen
 * by the "typeConsolidate" intent extra (0 by unit, 1 by mid/final term, 2 by knowledge point).
 * Each pick is stored as an index field where -1 means nothing chosen yet. Subjects, textbooks and
 * grades come from one getSelectableInfo reply at start-up. Units, knowledge points, teachers and
 * papers are requested through UserModel when their row or the confirm button is tapped. Every
 * reply comes back to OnMessageResponse, which matches the request URL, fills the arrays, opens
 * the next choice dialog or puts a paper adapter on the result list. A successful download runs
 * the search again with the current picks.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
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
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BusinessResponse so the UserModel created in initData can deliver each request's
 * result to OnMessageResponse on this activity.
 */
public class ConsolidateKnowledgeSelectActivity extends BaseActivity implements BusinessResponse {

	/**
	 * Log tag used by every click and dialog trace in this activity.
	 */
	private static final String TAG = ConsolidateKnowledgeSelectActivity.class
			.getSimpleName();

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	/**
	 * Result list; OnMessageResponse gives it a different adapter depending on which paper
	 * endpoint answered and on the current mode.
	 */
	@ViewInject(R.id.lv_result)
	ExpandableListView lv_result;

	/** 教材版本 */
	@ViewInject(R.id.tv_version)
	private TextView tv_version;
	/** 科目 */
	@ViewInject(R.id.tv_subject)
	private TextView tv_subject;
	/** 年纪 */
	@ViewInject(R.id.tv_grade)
	private TextView tv_grade;
	/** 学期 */
	@ViewInject(R.id.tv_semester)
	private TextView tv_semester;
	/** 单元 */
	@ViewInject(R.id.tv_unit)
	private TextView tv_unit;
	/** 知识点 */
	@ViewInject(R.id.tv_knowledge)
	private TextView tv_knowledge;
	/** 期中期末 */
	@ViewInject(R.id.tv_terminal)
	private TextView tv_terminal;
	/** 老师 */
	@ViewInject(R.id.tv_teacher)
	private TextView tv_teacher;

	/** 确定 */
	@ViewInject(R.id.tv_sure)
	private TextView tv_sure;

	/**
	 * Created in initData with this activity as its response listener; every server request on
	 * this screen goes through it.
	 */
	private UserModel mUserModel;

	/**
	 * Holds at most one progress dialog: showDlg cancels any earlier one before it shows a new
	 * one, and each reply closes it.
	 */
	private ProgressDialog dlg;

	/**
	 * Read from DataUtils in initView; its uid is sent with every paper request, its role code can
	 * fix the grade, and DataUtils.isChild decides whether a textbook version is required.
	 */
	private User currentUser = null;

	/**
	 * Comes from the "selectedGrade" intent extra, or the user's grade id when the extra is
	 * absent, and seeds gradeIndex.
	 */
	private int selectedGrade = -1;// 当前选中的用户年纪

	// 巩固类型
	private int typeConsolidate = -1;// 巩固类型
	// 当前选中项
	private int subjectIndex = -1;// 科目索引
	/**
	 * One-based: the semester dialog stores which + 1, so its first row gives 1 and its second row
	 * gives 2; this value is sent as is to unit, teacher and term-paper requests.
	 */
	private int semesterIndex = -1;// 学期索引
	/**
	 * Position in both unitList and units, set by the unit dialog that OnMessageResponse opens;
	 * the teacher and knowledge requests read unitList at this position.
	 */
	private int unitIndex = -1;// 单元索引
	/**
	 * Position in knowledgePointList, set by the knowledge dialog; knowledge-mode teacher and
	 * paper requests read the point id at this position.
	 */
	private int knowledgeIndex = -1;// 知识点索引
	/**
	 * Zero-based row of the terminals resource array, sent without change as the mid/final
	 * argument of term teacher and paper requests.
	 */
	private int terminalIndex = -1;// 期中期末索引
	/**
	 * Position in mConsolidateSelections.getTextBooks(); only non-child users must set it, and its
	 * textbook tid is sent in place of 0.
	 */
	private int versionIndex = -1;// 教材版本索引
	/**
	 * Set in initView to selectedGrade or, for role code "4", the user's grade id, and sent as the
	 * grade argument of unit, teacher and term-paper requests; the grade dialog, whose row starts
	 * hidden, replaces it with the picked position.
	 */
	private int gradeIndex = -1; // 年级索引
	/**
	 * Position in teacherList; OnMessageResponse clears it when a new teacher list arrives, so a
	 * search needs a teacher picked from the latest list.
	 */
	private int teacherIndex = -1;// 老师索引

	/**
	 * Dialog labels for subjects, built by getData after the selectable-info reply; the order
	 * matches mConsolidateSelections.getSubjects(), so subjectIndex points into both.
	 */
	private String[] subjects;// 科目
	private String[] knowledges;// 知识点
	/**
	 * Loaded from string resources in initData, unlike the other arrays, which are filled from
	 * server replies.
	 */
	private String[] semesters = null;// 学期
	private String[] units;// 单元
	private String[] terminals = null;// 期中或期末
	/**
	 * Textbook names in the same order as getTextBooks(), so versionIndex picks the tid to send.
	 */
	private String[] versions;// 教材版本
	private String[] grades;// 年级
	private String[] teachers;// 老师
	private String[] examinations;// 试卷

	/**
	 * Units from the latest non-empty unit reply; an empty reply keeps the earlier list in place.
	 */
	private List<Unit> unitList;// 单元列表
	private List<KnowledgePoint> knowledgePointList;// 知识点列表
	/**
	 * Papers from the latest non-empty paper reply; the adapters hold this list itself.
	 */
	private List<ConsolidatePaperInfo> mConsolidatePaperInfoList = new ArrayList<ConsolidatePaperInfo>();// 巩固试卷列表
	/**
	 * Cast straight from the reply object, which for teacher requests is a plain list rather than
	 * a ResponseMsg.
	 */
	private List<TeacherInfo> teacherList;
	/**
	 * Set from the getSelectableInfo reply; subject and textbook ids are read from it by index
	 * each time a request is built, so searches and unit lookups need that reply to have arrived.
	 */
	private ConsolidateSelections mConsolidateSelections;

	/**
	 * Values passed to showSelectDailog by viewOnclick to choose which field's dialog or request
	 * to start.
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
	 * Values passed to getData to choose which list in mConsolidateSelections to turn into labels.
	 */
	public static final int SELECT_DATA_TYPE_TEXTBOOK = 1;
	public static final int SELECT_DATA_TYPE_SUBJECT = 2;
	public static final int SELECT_DATA_TYPE_GRADE = 3;
	public static final int SELECT_DATA_TYPE_TEACHER = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consolidate_knowledge_select);
		// Must run before initView, because it fills the @ViewInject fields and initView sets
		// visibility and text on them.
		ViewUtils.inject(this);
		initView();
		// Runs after initView so currentUser and typeConsolidate are set before any reply can
		// reach OnMessageResponse or searchPaper.
		initData();
	}

	private void initData() {
		// Dialog labels for semesters and terminals; a semester row becomes semesterIndex row + 1,
		// a terminal row is used as is.
		semesters = getResources().getStringArray(R.array.oto_apply_semesters);
		terminals = getResources().getStringArray(R.array.oto_apply_terminals);
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		// Asynchronous; the reply fills versions, subjects and grades in OnMessageResponse, and
		// until then those arrays are null.
		mUserModel.getSelectableInfo();
		// The spinner is closed by dimissDlg at the start of OnMessageResponse, on success or
		// failure.
		showDlg();
	}

	private void initView() {
		// The title bar's extra action is hidden but still takes up its space.
		tv_more.setVisibility(View.INVISIBLE);

		currentUser = DataUtils.getUser(mContext);
		// Falls back to the logged-in user's grade id when the caller gives no grade.
		selectedGrade = getIntent().getIntExtra("selectedGrade",
				currentUser.getGradeid());
		// A missing extra gives 0, so the screen opens in by-unit mode.
		typeConsolidate = getIntent().getIntExtra("typeConsolidate", 0);

		tv_grade.setVisibility(View.GONE);// 默认隐藏年级

		// gradeIndex starts as a grade value, not a dialog position, because the grade row is
		// hidden and the user normally never picks one.
		gradeIndex = selectedGrade;

		// For role code "4" the user's own grade id wins over the intent extra.
		if (currentUser.getRolecode().equals("4")) {
			gradeIndex = currentUser.getGradeid();
		}

		// Hides the rows a mode does not use: mode 0 hides knowledge and terminal, mode 1 hides
		// knowledge and unit, and mode 2 hides only terminal, since a unit is needed before
		// knowledge points can be loaded; any other value hides none.
		switch (typeConsolidate) {
		case 0:// 按单元巩固
			tv_knowledge.setVisibility(View.GONE);
			tv_terminal.setVisibility(View.GONE);
			break;
		case 1:// 期中期末巩固
			tv_knowledge.setVisibility(View.GONE);
			tv_unit.setVisibility(View.GONE);
			break;
		case 2:// 按知识点巩固
			tv_terminal.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		if (tv_title != null) {
			switch (typeConsolidate) {
			case 0:// 按单元巩固
				tv_title.setText(getResources().getString(
						R.string.tip_element_consolidate_details));
				break;
			case 1:// 期中期末巩固
				tv_title.setText(getResources().getString(
						R.string.tip_midterms_and_exams_consolidate_details));
				break;
			case 2:// 按知识点巩固
				tv_title.setText(getResources().getString(
						R.string.tip_knowledge_consolidate_details));
				break;
			default:
				break;
			}
		}

		// Users for whom DataUtils.isChild is true never choose a version; their requests send 0
		// where a textbook tid would go and their checks skip versionIndex.
		if (DataUtils.isChild(currentUser)) {
			tv_version.setVisibility(View.GONE);
		}

	}

	/**
	 * 隐藏窗口
	 */
	@Override
	public void dimissDlg() {
		// Can be called when no dialog is showing; clearing the field lets showDlg and later calls
		// tell that nothing is open.
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	/**
	 * 显示窗口
	 */
	@Override
	public void showDlg() {
		// Closing first keeps only one spinner on screen when a new request starts while an
		// earlier one is still shown.
		dimissDlg();
		// The last two arguments make the dialog indeterminate and cancelable, so the user can
		// close it with the back key.
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true,
				true);
	}

	/**
	 * xUtils binds the listed view ids to this method; each field row opens its selector and the
	 * confirm button starts the search.
	 */
	@OnClick({ R.id.tv_version, R.id.tv_subject, R.id.tv_grade,
			R.id.tv_semester, R.id.tv_unit, R.id.tv_knowledge, R.id.tv_terminal,
			R.id.tv_teacher, R.id.tv_sure ,R.id.btn_left})
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.tv_version:// 教材版本
			Log.i(TAG, "======>>>tv_version");
			showSelectDailog(FLAG_SELECT_VERSION);
			break;

		case R.id.tv_subject:// 科目
			Log.i(TAG, "======>>>tv_subject");
			showSelectDailog(FLAG_SELECT_SUBJECT);
			break;

		case R.id.tv_grade:// 年级
			Log.i(TAG, "======>>>tv_sure");
			showSelectDailog(FLAG_SELECT_GRADE);
			break;

		case R.id.tv_semester:// 学期
			Log.i(TAG, "======>>>tv_semester");
			showSelectDailog(FLAG_SELECT_SEMESTER);
			break;

		case R.id.tv_unit:// 单元
			Log.i(TAG, "======>>>tv_unit");
			showSelectDailog(FLAG_SELECT_UNIT);
			break;

		case R.id.tv_knowledge:// 知识点
			Log.i(TAG, "======>>>tv_knowledge");
			showSelectDailog(FLAG_SELECT_KNOWDLEDGE);
			break;

		case R.id.tv_terminal:// 期中期末
			Log.i(TAG, "======>>>tv_terminal");
			showSelectDailog(FLAG_SELECT_TERMINAL);
			break;

		case R.id.tv_teacher:// 老师
			Log.i(TAG, "======>>>tv_teacher");
			showSelectDailog(FLAG_SELECT_TEACHER);
			break;

		case R.id.tv_sure:// 确定
			Log.i(TAG, "======>>>tv_sure");
			// Builds the search from the current picks; nothing is sent if a required pick is
			// still -1.
			searchPaper();
			break;
		case R.id.btn_left:// 页面返回
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 搜索试卷
	 */
	private void searchPaper() {
		// The child branch needs no textbook version and sends 0 as tid; the other branch also
		// needs versionIndex and sends that textbook's tid. In both, a missing pick shows a toast
		// and sends nothing.
		if (DataUtils.isChild(currentUser)) {
			switch (typeConsolidate) {
			case 0:// 按单元巩固
				// Every pick gates the request, but the unit-paper call itself sends only the user
				// uid, the teacher uid and the unit id.
				if (subjectIndex != -1 && gradeIndex != -1
						&& semesterIndex != -1 && unitIndex != -1
						&& teacherIndex != -1) {
					// The user uid is cast to int for the model call; the reply comes back as the
					// getUnitPapers2 URL in OnMessageResponse.
					mUserModel.getUnitsPaper2((int) currentUser.getUid(),
							teacherList.get(teacherIndex).getUid(),
							unitList.get(unitIndex).getId());
					showDlg();
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_please_complete_related_information));
				}
				break;
			case 1:// 期中期末巩固
				if (subjectIndex != -1 && gradeIndex != -1
						&& semesterIndex != -1 && terminalIndex != -1
						&& teacherIndex != -1) {
					// Example: semester row 1 gives semesterIndex 2 and terminal row 0 gives
					// terminalIndex 0, so the call sends (uid, teacherUid, 2, 0, 0, subjectId,
					// gradeIndex), where the third 0 is the tid that child users leave blank.
					mUserModel
							.getTermsPaper2(
									(int) currentUser.getUid(),
									teacherList.get(teacherIndex).getUid(),
									semesterIndex,
									terminalIndex,
									0,
									mConsolidateSelections.getSubjects()
											.get(subjectIndex).getSubjectid(),
									gradeIndex);
					showDlg();
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_please_complete_related_information));
				}
				break;
			case 2:// 按知识点巩固
				if (subjectIndex != -1 && gradeIndex != -1
						&& semesterIndex != -1 && unitIndex != -1
						&& knowledgeIndex != -1 && teacherIndex != -1) {
					// Only the knowledge point id and the two uids reach the server; the unit pick
					// matters because knowledgePointList was loaded for it.
					mUserModel.getKnowledgePointsPaper(
							(int) currentUser.getUid(), teacherList.get(
									teacherIndex).getUid(), knowledgePointList
									.get(knowledgeIndex).getId());
					showDlg();
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_please_complete_related_information));
				}
				break;

			default:
				break;
			}
		} else {
			switch (typeConsolidate) {
			case 0:// 按单元巩固
				if (versionIndex != -1 && subjectIndex != -1 && gradeIndex != -1
						&& semesterIndex != -1 && unitIndex != -1
						&& teacherIndex != -1) {
					mUserModel.getUnitsPaper2((int) currentUser.getUid(),
							teacherList.get(teacherIndex).getUid(),
							unitList.get(unitIndex).getId());
					showDlg();
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_please_complete_related_information));
				}
				break;
			case 1:// 期中期末巩固
				if (versionIndex != -1 && subjectIndex != -1 && gradeIndex != -1
						&& semesterIndex != -1 && terminalIndex != -1
						&& teacherIndex != -1) {
					// Same call as the child branch, but the fifth argument is the tid of the
					// textbook at versionIndex instead of 0.
					mUserModel
							.getTermsPaper2(
									(int) currentUser.getUid(),
									teacherList.get(teacherIndex).getUid(),
									semesterIndex,
									terminalIndex,
									mConsolidateSelections.getTextBooks()
											.get(versionIndex).getTid(),
									mConsolidateSelections.getSubjects()
											.get(subjectIndex).getSubjectid(),
									gradeIndex);
					showDlg();
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_please_complete_related_information));
				}
				break;
			case 2:// 按知识点巩固
				if (versionIndex != -1 && subjectIndex != -1 && gradeIndex != -1
						&& semesterIndex != -1 && unitIndex != -1
						&& knowledgeIndex != -1 && teacherIndex != -1) {
					mUserModel.getKnowledgePointsPaper(
							(int) currentUser.getUid(), teacherList.get(
									teacherIndex).getUid(), knowledgePointList
									.get(knowledgeIndex).getId());
					showDlg();
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_please_complete_related_information));
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 显示选择窗口
	 * 
	 * @param selectFlag
	 *            每那个按钮的数据选择
	 */
	private void showSelectDailog(int selectFlag) {
		// Teacher, unit and knowledge picks send a request and their dialog opens later from
		// OnMessageResponse; subject, semester, terminal, version and grade open a dialog at once
		// from arrays already in memory.
		switch (selectFlag) {
		case FLAG_SELECT_TEACHER:// 选择老师
			// How teachers are looked up depends on the mode: by unit id, by the full term
			// selection, or by knowledge point id.
			switch (typeConsolidate) {
			case 0:// 按单元巩固
				if (unitIndex != -1) {
					// Looks teachers up by the chosen unit's id with a fixed second argument of 4;
					// the reply opens the teacher dialog.
					mUserModel.getTeachersInfo1(unitList.get(unitIndex)
							.getId(), 4);
					showDlg();
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_please_complete_unit_information));
					// Returns without sending anything until a unit has been chosen.
					return;
				}
				break;
			case 1:// 期中期末巩固
				if (DataUtils.isChild(currentUser)) {
					if (subjectIndex != -1 && gradeIndex != -1
							&& semesterIndex != -1 && terminalIndex != -1) {
						// Child users send 0 as the last argument, where the other branch sends
						// the chosen textbook's tid.
						mUserModel
								.getTeachersInfo2(
										semesterIndex,
										mConsolidateSelections.getSubjects()
												.get(subjectIndex)
												.getSubjectid(),
										gradeIndex, terminalIndex, 0);
						showDlg();
					} else {
						ToastUtil
								.show(mContext,
										getResources()
												.getString(
														R.string.tip_please_complete_related_information));
						return;
					}

				} else {
					if (versionIndex != -1 && subjectIndex != -1
							&& gradeIndex != -1 && semesterIndex != -1
							&& terminalIndex != -1) {
						mUserModel
								.getTeachersInfo2(
										semesterIndex,
										mConsolidateSelections.getSubjects()
												.get(subjectIndex)
												.getSubjectid(),
										gradeIndex, terminalIndex,
										mConsolidateSelections.getTextBooks()
												.get(versionIndex).getTid());
						showDlg();
					} else {
						ToastUtil
								.show(mContext,
										getResources()
												.getString(
														R.string.tip_please_complete_related_information));
						return;
					}
				}

				break;
			case 2:// 按知识点巩固
				if (knowledgeIndex != -1) {
					// Same teacher lookup as unit mode, but with the knowledge point id and a
					// fixed second argument of 3.
					mUserModel.getTeachersInfo1(knowledgePointList.get(
							knowledgeIndex).getId(), 3);
					showDlg();
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_please_complete_knowledge_information));
					return;
				}
				break;

			default:
				break;
			}
			break;
		case FLAG_SELECT_SUBJECT:// 选择科目
			// Passing -1 as the checked item shows no row as chosen, even if a subject was picked
			// before.
			new AlertDialog.Builder(mContext)
					.setTitle(
							getResources().getString(
									R.string.tip_oto_apply_choose_your_subject))
					.setSingleChoiceItems(subjects, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The pick is stored when a row is tapped, not when OK is
									// pressed, so closing the dialog after tapping keeps that row.
									subjectIndex = which;
									tv_subject.setText(subjects[which]);
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The OK button only logs; it just closes the dialog.
									Log.i(TAG, "======>>>" + "确定选择科目 ");
								}
							}).create().show();
			break;
		case FLAG_SELECT_SEMESTER:// 选择学期
			new AlertDialog.Builder(mContext)
					.setTitle(
							getResources().getString(
									R.string.tip_oto_apply_choose_your_semester))
					.setSingleChoiceItems(semesters, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Stored one-based: row 0 becomes 1 and row 1 becomes 2,
									// matching what unit, teacher and term-paper requests send.
									semesterIndex = which + 1;
									tv_semester.setText(semesters[which]);
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>" + "确定选择学期 ");
								}
							}).create().show();
			break;
		case FLAG_SELECT_UNIT:// 选择单元
			// Units are loaded for the semester, grade and subject; child users send 0 as tid and
			// need no version, others need versionIndex as well.
			if (DataUtils.isChild(currentUser)) {
				if (semesterIndex != -1 && gradeIndex != -1 && subjectIndex != -1) {
					// The reply opens the unit dialog in OnMessageResponse and replaces unitList
					// when it is not empty.
					mUserModel.getUnitsInfo(semesterIndex, 0, gradeIndex,
							mConsolidateSelections.getSubjects()
									.get(subjectIndex).getSubjectid());
					showDlg();
				} else {
					ToastUtil
							.show(ConsolidateKnowledgeSelectActivity.this,
									getResources()
											.getString(
													R.string.tip_please_select_complete_subject_term_information));
				}
			} else {
				if (versionIndex != -1 && semesterIndex != -1
						&& gradeIndex != -1 && subjectIndex != -1) {
					mUserModel.getUnitsInfo(semesterIndex,
							mConsolidateSelections.getTextBooks()
									.get(versionIndex).getTid(), gradeIndex,
							mConsolidateSelections.getSubjects()
									.get(subjectIndex).getSubjectid());
					showDlg();
				} else {
					ToastUtil
							.show(ConsolidateKnowledgeSelectActivity.this,
									getResources()
											.getString(
													R.string.tip_please_select_complete_versions_subject_term_information));
				}
			}
			break;
		case FLAG_SELECT_KNOWDLEDGE:// 课程知识点ID
			// Knowledge points can only be listed for a chosen unit.
			if (unitIndex == -1) {
				ToastUtil
						.show(ConsolidateKnowledgeSelectActivity.this,
								getResources().getString(
										R.string.tip_plese_select_need_unit));
			} else {
				// The second argument is a fixed 4; the reply opens the knowledge-point dialog.
				mUserModel.getKnowledgePointsInfo(
						unitList.get(unitIndex).getId(), 4);
				showDlg();
			}
			break;
		case FLAG_SELECT_TERMINAL:// 期中期末
			new AlertDialog.Builder(mContext)
					.setTitle(
							getResources().getString(
									R.string.tip_please_select_midterms_and_exams))
					.setSingleChoiceItems(terminals, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Stored zero-based, unlike semesterIndex, and sent as is.
									terminalIndex = which;
									tv_terminal.setText(terminals[which]);
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>" + "确定选期末或者期中 "
											+ which);
								}
							}).create().show();
			break;
		case FLAG_SELECT_VERSION:// 教材版本
			new AlertDialog.Builder(mContext)
					.setTitle(
							getResources().getString(
									R.string.tip_select_textbook))
					.setSingleChoiceItems(versions, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// versionIndex points into getTextBooks(), whose tid is then
									// sent by unit, teacher and term-paper requests.
									versionIndex = which;
									tv_version.setText(versions[which]);
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>" + "确定教材版本 "
											+ which);
								}
							}).create().show();
			break;
		case FLAG_SELECT_GRADE:// 选择年级
			new AlertDialog.Builder(mContext)
					.setTitle(
							getResources().getString(
									R.string.tip_oto_apply_choose_your_grade))
					.setSingleChoiceItems(grades, -1,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Stores the dialog position, replacing the grade value set in
									// initView.
									gradeIndex = which;
									tv_grade.setText(grades[which]);
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>" + "确定年级 "
											+ which);
								}
							}).create().show();
			break;

		default:
			break;
		}
	}

	/**
	 * 从列表中解析数据
	 * 
	 * @param dataType
	 * @return
	 */
	private String[] getData(int dataType) {
		// Gives null when the selections are missing or the requested list is null or empty, so
		// the matching array stays null until a non-empty reply.
		String[] data = null;
		switch (dataType) {
		case SELECT_DATA_TYPE_TEXTBOOK:
			if (mConsolidateSelections != null
					&& mConsolidateSelections.getTextBooks() != null
					&& mConsolidateSelections.getTextBooks().size() > 0) {
				List<TextBook> textBookList = mConsolidateSelections
						.getTextBooks();
				data = new String[textBookList.size()];
				// Labels keep the list order, so a dialog row index is also the index into the
				// source list.
				for (int i = 0; i < textBookList.size(); i++) {
					data[i] = textBookList.get(i).getTextbookname();
				}
			}
			break;
		case SELECT_DATA_TYPE_SUBJECT:
			if (mConsolidateSelections != null
					&& mConsolidateSelections.getSubjects() != null
					&& mConsolidateSelections.getSubjects().size() > 0) {
				List<Subject> subjectList = mConsolidateSelections.getSubjects();
				data = new String[subjectList.size()];
				for (int i = 0; i < subjectList.size(); i++) {
					data[i] = subjectList.get(i).getSubjectname();
				}
			}
			break;
		case SELECT_DATA_TYPE_GRADE:
			if (mConsolidateSelections != null
					&& mConsolidateSelections.getGrades() != null
					&& mConsolidateSelections.getGrades().size() > 0) {
				List<Grade> gradeList = mConsolidateSelections.getGrades();
				data = new String[gradeList.size()];
				for (int i = 0; i < gradeList.size(); i++) {
					data[i] = gradeList.get(i).getGradename();
				}
			}
			break;
		case SELECT_DATA_TYPE_TEACHER:
			if (mConsolidateSelections != null
					&& mConsolidateSelections.getTeachers() != null
					&& mConsolidateSelections.getTeachers().size() > 0) {
				List<TeacherInfo> teacherList = mConsolidateSelections
						.getTeachers();
				data = new String[teacherList.size()];
				for (int i = 0; i < teacherList.size(); i++) {
					// Example: uid 12, school "X", name "Y" gives "老师代号 12 - X - Y".
					data[i] = "老师代号 " + teacherList.get(i).getUid() + " - "
							+ teacherList.get(i).getSchoolName() + " - "
							+ teacherList.get(i).getRealName();
				}
			}
			break;

		default:
			break;
		}
		return data;
	}

	/**
	 * 从单元列表中解析单元表
	 * 
	 * @param UnitList
	 *            单元列表
	 * @return
	 */
	private String[] getUnitArrayFromUnitList(List<Unit> UnitList) {
		// Gives null for a null or empty list; otherwise names come in list order, so the unit
		// dialog's row matches its unitList position.
		String[] unitArray = null;
		if (UnitList != null && UnitList.size() > 0) {
			unitArray = new String[UnitList.size()];
			for (int i = 0; i < UnitList.size(); i++) {
				unitArray[i] = UnitList.get(i).getUnit_name();
			}
		}
		return unitArray;
	}

	/**
	 * 从知识点列表中解析知识点名称
	 * 
	 * @param knowledgeList
	 *            知识点列表
	 * @return
	 */
	private String[] getKnowledgeFromKnowledgeList(
			List<KnowledgePoint> knowledgeList) {
		// Null for a null or empty list; otherwise one name per point in list order, matching
		// knowledgeIndex.
		String[] knowledgeArray = null;
		if (knowledgeList != null && knowledgeList.size() > 0) {
			knowledgeArray = new String[knowledgeList.size()];
			for (int i = 0; i < knowledgeList.size(); i++) {
				knowledgeArray[i] = knowledgeList.get(i).getKnowledgeName();
			}
		}
		return knowledgeArray;
	}

	/**
	 * 获取试卷名称列表
	 * 
	 * @param mConsolidatePaperList
	 *            巩固试卷列表
	 * @return
	 */
	private String[] getExaminationsFromPaperList(
			List<ConsolidatePaperInfo> mConsolidatePaperList) {
		// Null for a null or empty list; otherwise one paper name per entry in list order.
		String[] examinationArray = null;
		if (mConsolidatePaperList != null && mConsolidatePaperList.size() > 0) {
			examinationArray = new String[mConsolidatePaperList.size()];
			for (int i = 0; i < mConsolidatePaperList.size(); i++) {
				examinationArray[i] = mConsolidatePaperList.get(i)
						.getPaperName();
			}
		}
		return examinationArray;
	}

	/**
	 * 从老师列表中解析老师信息
	 * 
	 * @param tList
	 *            老师列表
	 * @return
	 */
	private String[] getTeachersFromTeacherList(List<TeacherInfo> tList) {
		// Builds the same label as the teacher case of getData, but reads the prefix from a string
		// resource; example: uid 7, school "X", name "Y" gives prefix + "7 - X - Y".
		String[] teacherArray = null;
		if (tList != null && tList.size() > 0) {
			teacherArray = new String[tList.size()];
			for (int i = 0; i < tList.size(); i++) {
				teacherArray[i] = getResources().getString(
						R.string.tip_oto_teacher_code)
						+ tList.get(i).getUid()
						+ " - "
						+ tList.get(i).getSchoolName()
						+ " - "
						+ tList.get(i).getRealName();
			}
		}
		return teacherArray;
	}

	/**
	 * Row view cache stored with setTag by every adapter here, so a recycled row skips its
	 * findViewById calls.
	 */
	static class ViewHold {
		TextView tv_examination;
		TextView tv_check;
		TextView tv_download;
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (isSuccess) {
			// Closes the spinner before any dialog or toast that the reply may show.
			dimissDlg();
			if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
				ResponseMsg<ConsolidateSelections> rsp = (ResponseMsg<ConsolidateSelections>) json;
				Log.i(TAG, rsp.toString());
				// The arrays are rebuilt only when the reply holds data; otherwise versions,
				// subjects and grades stay null and their dialogs have no rows.
				if (rsp != null && rsp.getT() != null) {
					mConsolidateSelections = rsp.getT();
					versions = getData(SELECT_DATA_TYPE_TEXTBOOK);
					subjects = getData(SELECT_DATA_TYPE_SUBJECT);
					grades = getData(SELECT_DATA_TYPE_GRADE);
				}
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}"
					.equals(url)) {// 获取单元
				ResponseMsg<List<Unit>> mUnitRsp = (ResponseMsg<List<Unit>>) json;
				if (mUnitRsp != null && mUnitRsp.getT() != null
						&& mUnitRsp.getT().size() > 0) {
					// unitList is replaced only when the response has entries, and units is
					// cleared otherwise; unitIndex from the dialog below indexes both.
					unitList = mUnitRsp.getT();
					units = getUnitArrayFromUnitList(unitList);
				} else {
					units = null;
				}
				// The unit dialog opens only when there is at least one unit; otherwise a toast
				// says there are none.
				if (units != null && units.length > 0) {
					new AlertDialog.Builder(mContext)
							.setTitle(
									getResources().getString(
											R.string.tip_oto_choose_unit))
							.setSingleChoiceItems(units, -1,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Row position in units, which is also the position in
											// unitList.
											unitIndex = which;
											tv_unit.setText(units[which]);
										}
									})
							.setPositiveButton(
									getResources()
											.getString(R.string.tip_sure),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.i(TAG, "======>>>" + "确定选择单元 ");
										}
									}).create().show();
				} else {
					ToastUtil.show(ConsolidateKnowledgeSelectActivity.this,
							getResources().getString(
									R.string.tip_oto_consolidate_has_no_unit));
				}
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getKnowledge&unitId={unitId}&type={type}"
					.equals(url)) {// 根据单元获取知识点
				ResponseMsg<List<KnowledgePoint>> mKnowledgeRsp = (ResponseMsg<List<KnowledgePoint>>) json;
				if (mKnowledgeRsp != null && mKnowledgeRsp.getT() != null
						&& mKnowledgeRsp.getT().size() > 0) {
					// Stored only when the reply has points, so knowledgeIndex always refers to
					// the list whose dialog was shown.
					knowledgePointList = mKnowledgeRsp.getT();
					knowledges = getKnowledgeFromKnowledgeList(knowledgePointList);
					if (knowledges != null && knowledges.length > 0) {
						new AlertDialog.Builder(mContext)
								.setTitle(
										R.string.tip_oto_choose_knowledge_point)
								.setSingleChoiceItems(knowledges, -1,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												knowledgeIndex = which;
												tv_knowledge
														.setText(knowledges[which]);
											}
										})
								.setPositiveButton(
										getResources().getString(
												R.string.tip_sure),
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												Log.i(TAG, "======>>>"
														+ "确定选择知识点 ");
											}
										}).create().show();
					}
				} else {
					ToastUtil
							.show(ConsolidateKnowledgeSelectActivity.this,
									getResources()
											.getString(
													R.string.tip_oto_consolidate_has_no_knowledge_point));
				}
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getKnowledgePapers&uid={uid}&teacherId={teacherId}&knowledgeId={knowledgeId}"
					.equals(url)) {
				// Knowledge-point papers are shown as a flat list with PaperAdapter1; an empty
				// reply shows a toast and sets an empty adapter so earlier results disappear.
				ResponseMsg<PageBean<ConsolidatePaperInfo>> mPaperRsp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if (mPaperRsp != null && mPaperRsp.getT() != null
						&& mPaperRsp.getT().getDataList() != null
						&& mPaperRsp.getT().getDataList().size() > 0) {
					mConsolidatePaperInfoList = mPaperRsp.getT().getDataList();
					lv_result
							.setAdapter(new PaperAdapter1(
									mConsolidatePaperInfoList,
									mContext));
				} else {
					ToastUtil
							.show(ConsolidateKnowledgeSelectActivity.this,
									getResources()
											.getString(
													R.string.tip_oto_consolidate_has_no_paper));
					lv_result
							.setAdapter(new PaperAdapter1(
									new ArrayList<ConsolidatePaperInfo>(),
									mContext));
				}
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getUnitPapers&uid={uid}&teacherId={teacherId}&unitId={unitId}"
					.equals(url)) {// 按单元巩固
				// Paper replies from this endpoint go to ConsolidatePaperAdapter; on an empty
				// reply only a toast is shown and the list keeps whatever adapter it had.
				ResponseMsg<PageBean<ConsolidatePaperInfo>> mPaperRsp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if (mPaperRsp != null && mPaperRsp.getT() != null
						&& mPaperRsp.getT().getDataList() != null
						&& mPaperRsp.getT().getDataList().size() > 0) {
					mConsolidatePaperInfoList = mPaperRsp.getT().getDataList();
					lv_result
							.setAdapter(new ConsolidatePaperAdapter(
									mConsolidatePaperInfoList,
									mContext));
				} else {
					ToastUtil
							.show(ConsolidateKnowledgeSelectActivity.this,
									getResources()
											.getString(
													R.string.tip_oto_consolidate_has_no_paper));
				}

			} else if ("http://client.app-host.example/ws/consolidate.do?action=getUnitPapers2&uid={uid}&teacherId={teacherId}&unitId={unitId}"
					.equals(url)) {// 按单元巩固
				// Unit-paper replies are shown according to the current mode: modes 0 and 1 use
				// the grouped PaperAdapter on a list that parseConsolidatePaperInfoList has
				// changed, and mode 2 uses the flat PaperAdapter1.
				ResponseMsg<PageBean<ConsolidatePaperInfo>> mPaperRsp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if (mPaperRsp != null && mPaperRsp.getT() != null
						&& mPaperRsp.getT().getDataList() != null
						&& mPaperRsp.getT().getDataList().size() > 0) {
					mConsolidatePaperInfoList = mPaperRsp.getT().getDataList();
					switch (typeConsolidate) {
					case 0:// 按单元巩固
						lv_result.setAdapter(new PaperAdapter(
								parseConsolidatePaperInfoList(mConsolidatePaperInfoList),
								mContext));
						break;

					case 1:// 期中期末巩固
						lv_result.setAdapter(new PaperAdapter(
								parseConsolidatePaperInfoList(mConsolidatePaperInfoList),
								mContext));
						break;
					case 2:// 按知识点巩固
						lv_result
								.setAdapter(new PaperAdapter1(
										mConsolidatePaperInfoList,
										mContext));
						break;
					default:
						break;
					}

				} else {
					ToastUtil
							.show(ConsolidateKnowledgeSelectActivity.this,
									getResources()
											.getString(
													R.string.tip_oto_consolidate_has_no_paper));
					// An empty reply clears the list with an empty grouped adapter after the
					// toast.
					lv_result.setAdapter(new PaperAdapter(
							new ArrayList<ConsolidatePaperInfo>(),
							mContext));
				}

			} else if ("http://client.app-host.example/ws/consolidate.do?action=getTermPapers&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}"
					.equals(url)) {// 期中期末巩固
				// Term-paper replies from this endpoint go to ConsolidatePaperAdapter; an empty
				// reply only shows a toast.
				ResponseMsg<PageBean<ConsolidatePaperInfo>> mPaperRsp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if (mPaperRsp != null && mPaperRsp.getT() != null
						&& mPaperRsp.getT().getDataList() != null
						&& mPaperRsp.getT().getDataList().size() > 0) {
					mConsolidatePaperInfoList = mPaperRsp.getT().getDataList();
					lv_result
							.setAdapter(new ConsolidatePaperAdapter(
									mConsolidatePaperInfoList,
									mContext));
				} else {
					ToastUtil
							.show(ConsolidateKnowledgeSelectActivity.this,
									getResources()
											.getString(
													R.string.tip_oto_consolidate_has_no_paper));
				}
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getTermPapers2&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}"
					.equals(url)) {// 期中期末巩固
				// Term-paper replies from this endpoint are grouped, and each paper gets one extra
				// child named after its first tip.
				ResponseMsg<PageBean<ConsolidatePaperInfo>> mPaperRsp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if (mPaperRsp != null && mPaperRsp.getT() != null
						&& mPaperRsp.getT().getDataList() != null
						&& mPaperRsp.getT().getDataList().size() > 0) {
					mConsolidatePaperInfoList = mPaperRsp.getT().getDataList();
					lv_result.setAdapter(new PaperAdapter(
							parseConsolidatePaperInfoList(mConsolidatePaperInfoList),
							mContext));
				} else {
					ToastUtil
							.show(ConsolidateKnowledgeSelectActivity.this,
									getResources()
											.getString(
													R.string.tip_oto_consolidate_has_no_paper));
					lv_result.setAdapter(new PaperAdapter(
							new ArrayList<ConsolidatePaperInfo>(),
							mContext));
				}
			} else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}"
					.equals(url)) {
				// After a successful download the search is run again with the current picks, so
				// the list is reloaded; it shows a new spinner if the picks still pass the checks.
				ToastUtil
						.show(ConsolidateKnowledgeSelectActivity.this,
								getResources().getString(
										R.string.tip_oto_download_paper_success));
				searchPaper();
			} else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper2&uid={uid}&paperid={paperid}&ptype={ptype}"
					.equals(url)) {
				ToastUtil
						.show(ConsolidateKnowledgeSelectActivity.this,
								getResources().getString(
										R.string.tip_oto_download_paper_success));
				// Same refresh for downloads started from the grouped or flat paper adapters.
				searchPaper();
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}"
					.equals(url)
					|| "http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}"
							.equals(url)) {// 获取老师

				// Unlike the other endpoints, this reply object is cast straight to the teacher
				// list.
				teacherList = (List<TeacherInfo>) json;
				// teacherIndex is cleared here, set by the dialog below and is used as a position
				// in this list by searchPaper.
				teacherIndex = -1;
				// Null for an empty list, which sends the code to the "no teacher" toast.
				teachers = getTeachersFromTeacherList(teacherList);
				if (teachers != null && teachers.length > 0) {
					new AlertDialog.Builder(mContext)
							.setTitle(
									getResources().getString(
											R.string.tip_oto_choose_teacher))
							.setSingleChoiceItems(teachers, -1,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Position in teacherList, read by searchPaper to get
											// the teacher uid.
											teacherIndex = which;
											tv_teacher.setText(teachers[which]);
										}
									})
							.setPositiveButton(
									getResources()
											.getString(R.string.tip_sure),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.i(TAG, "======>>>" + "确定年级 "
													+ which);
										}
									}).create().show();
				} else {
					ToastUtil
							.show(ConsolidateKnowledgeSelectActivity.this,
									getResources()
											.getString(
													R.string.tip_oto_no_relate_teacher_try_again));
				}
			}
		} else {
			// Failures also close the spinner first; the knowledge, paper-list and downloadPaper2
			// endpoints, like any other unmatched url, fall to the last branch and show the
			// paper-list failure toast.
			dimissDlg();
			if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {// 获取选择项
				ToastUtil
						.show(ConsolidateKnowledgeSelectActivity.this,
								getResources().getString(
										R.string.tip_oto_get_choose_list_failure));
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}"
					.equals(url)) {// 获取单元
				ToastUtil
						.show(ConsolidateKnowledgeSelectActivity.this,
								getResources().getString(
										R.string.tip_oto_get_unit_list_failure));
			} else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}"
					.equals(url)) {// 下载试卷
				ToastUtil
						.show(ConsolidateKnowledgeSelectActivity.this,
								getResources().getString(
										R.string.tip_oto_download_paper_failure));
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}"
					.equals(url)
					|| "http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}"
							.equals(url)) {// 获取老师
				ToastUtil
						.show(ConsolidateKnowledgeSelectActivity.this,
								getResources().getString(
										R.string.tip_oto_get_teacher_list_failure));
			} else {
				ToastUtil
						.show(ConsolidateKnowledgeSelectActivity.this,
								getResources().getString(
										R.string.tip_oto_get_paper_list_failure));
			}
		}

	}

	/**
	 * 将每份试卷第一个提示的名称作为ExamPaper加入该试卷的试卷列表
	 * 
	 * @param consolidatePaperInfoList
	 * @return
	 */
	private List<ConsolidatePaperInfo> parseConsolidatePaperInfoList(
			List<ConsolidatePaperInfo> consolidatePaperInfoList) {
		// Changes the given list in place and returns it. Each paper must carry at least one tip
		// and a papers list that is not null, or get(0) or add fails. Example: a paper whose tips
		// are [T1, T2] and whose papers are [P1] ends with papers [P1, new ExamPaper named T1].
		ExamTips mExamTips;
		ExamPaper mExamPaper;
		for (ConsolidatePaperInfo mConsolidatePaperInfo1 : consolidatePaperInfoList) {
			mExamTips = mConsolidatePaperInfo1.getTips().get(0);
			// The new entry gets only a name; its id is whatever ExamPaper starts with, and
			// getChildView hides the view button for ids of zero or less.
			mExamPaper = new ExamPaper();
			mExamPaper.setName(mExamTips.getName());
			mConsolidatePaperInfo1.getPapers().add(mExamPaper);
		}
		return consolidatePaperInfoList;
	}

	/**
	 * 试卷适配器
	 * 
	 */
	private class ConsolidatePaperAdapter extends BaseAdapter {

		/**
		 * Holds the caller's list itself; the adapter itself never changes it.
		 */
		private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
		private Context sContext;

		public ConsolidatePaperAdapter(
				List<ConsolidatePaperInfo> consolidatePaperInfoList,
				Context context) {
			this.sConsolidatePaperInfoList = consolidatePaperInfoList;
			this.sContext = context;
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
			ViewHold viewHold = null;

			// Inflates a row and its ViewHold only when there is no recycled view; a recycled row
			// brings its holder back through getTag.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_knowledge_examination, null);
				viewHold = new ViewHold();
				viewHold.tv_examination = (TextView) convertView
						.findViewById(R.id.tv_examination);
				viewHold.tv_check = (TextView) convertView
						.findViewById(R.id.tv_check);
				viewHold.tv_download = (TextView) convertView
						.findViewById(R.id.tv_download);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			final ConsolidatePaperInfo consolidatePaperInfo = sConsolidatePaperInfoList
					.get(position);
			if (consolidatePaperInfo != null) {
				viewHold.tv_examination.setText(consolidatePaperInfo
						.getPaperName());
				// Listeners are set again on each bind so a recycled row acts on the paper now
				// shown in it, not on the one it showed before.
				viewHold.tv_check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "======>>>viewHold.tv_check");
						Intent intent = new Intent();
						// The "code" and "id" extras tell WebViewActivity which page to show; here
						// the id is the paper's own id.
						intent.putExtra("code", "consolidatepaper");
						intent.putExtra("id", consolidatePaperInfo.getId());
						intent.setClass(sContext, WebViewActivity.class);
						startActivity(intent);
					}
				});

				viewHold.tv_download.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "======>>>viewHold.tv_download");
						// Uses the downloadPaper endpoint, whose success reply reruns searchPaper
						// and whose failure has its own toast.
						mUserModel.downloadPaper((int) currentUser.getUid(),
								consolidatePaperInfo.getId());
					}
				});
			}

			return convertView;
		}

	}

	/**
	 * 试卷(ExamPaper)适配器
	 * 
	 */
	private class ExamPaperAdapter extends BaseAdapter {

		/**
		 * Flat adapter that shows only each ExamPaper's name; its rows have no click handlers.
		 */
		private List<ExamPaper> sExamPaperInfoList;
		private Context sContext;

		public ExamPaperAdapter(List<ExamPaper> examPaperList,
				Context context) {
			this.sExamPaperInfoList = examPaperList;
			this.sContext = context;
		}

		@Override
		public int getCount() {
			return sExamPaperInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return sExamPaperInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_knowledge_examination, null);
				viewHold = new ViewHold();
				viewHold.tv_examination = (TextView) convertView
						.findViewById(R.id.tv_examination);
				viewHold.tv_check = (TextView) convertView
						.findViewById(R.id.tv_check);
				viewHold.tv_download = (TextView) convertView
						.findViewById(R.id.tv_download);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			ExamPaper examPaper = sExamPaperInfoList.get(position);
			if (examPaper != null) {
				viewHold.tv_examination.setText(examPaper.getName());
			}

			return convertView;
		}

	}

	/**
	 * 试卷提示(ExamTips)适配器
	 * 
	 */
	private class ExamTipsAdapter extends BaseAdapter {

		/**
		 * Flat adapter that shows only each ExamTips name, with the same row layout and no click
		 * handlers.
		 */
		private List<ExamTips> sExamTipInfoList;
		private Context sContext;

		public ExamTipsAdapter(List<ExamTips> examTipList, Context context) {
			this.sExamTipInfoList = examTipList;
			this.sContext = context;
		}

		@Override
		public int getCount() {
			return sExamTipInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return sExamTipInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_knowledge_examination, null);
				viewHold = new ViewHold();
				viewHold.tv_examination = (TextView) convertView
						.findViewById(R.id.tv_examination);
				viewHold.tv_check = (TextView) convertView
						.findViewById(R.id.tv_check);
				viewHold.tv_download = (TextView) convertView
						.findViewById(R.id.tv_download);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			ExamTips examTip = sExamTipInfoList.get(position);
			if (examTip != null) {
				viewHold.tv_examination.setText(examTip.getName());
			}

			return convertView;
		}

	}

	/****************************************************
	 * 单元巩固及期中期末巩固模式下
	 * 
	 **************************************************/
	/**
	 * 分组为试卷，子项为该试卷下的ExamPaper列表
	 * 
	 */
	private class PaperAdapter extends BaseExpandableListAdapter {

		/**
		 * One group per paper, whose children are that paper's getPapers() entries, including the
		 * entry added by parseConsolidatePaperInfoList.
		 */
		private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
		private Context sContext;

		public PaperAdapter(
				List<ConsolidatePaperInfo> consolidatePaperInfoList,
				Context context) {
			this.sConsolidatePaperInfoList = consolidatePaperInfoList;
			this.sContext = context;
		}

		@Override
		public int getGroupCount() {
			return sConsolidatePaperInfoList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Example: a paper with one stored ExamPaper plus the added tip entry shows two
			// children.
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
			// Ids are positions and hasStableIds is false, so ids change whenever the list is
			// replaced.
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

			ViewHold viewHold = null;

			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_knowledge_examination, null);
				viewHold = new ViewHold();
				viewHold.tv_examination = (TextView) convertView
						.findViewById(R.id.tv_examination);
				viewHold.tv_check = (TextView) convertView
						.findViewById(R.id.tv_check);
				viewHold.tv_download = (TextView) convertView
						.findViewById(R.id.tv_download);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			final ConsolidatePaperInfo consolidatePaperInfo = sConsolidatePaperInfoList
					.get(groupPosition);
			if (consolidatePaperInfo != null) {
				viewHold.tv_examination.setText(consolidatePaperInfo
						.getPaperName());
				viewHold.tv_check.setOnClickListener(new View.OnClickListener() {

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

				viewHold.tv_download.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "======>>>viewHold.tv_download");
						// The last argument depends on the mode (4 for units, 5 for terms, 3 for
						// knowledge points); any other mode sends nothing.
						switch (typeConsolidate) {
						case 0:// 按单元巩固
							mUserModel.downloadPaper2(
									(int) currentUser.getUid(),
									consolidatePaperInfo.getId(), 4);
							break;
						case 1:// 期中期末巩固
							mUserModel.downloadPaper2(
									(int) currentUser.getUid(),
									consolidatePaperInfo.getId(), 5);
							break;
						case 2:// 按知识点巩固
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

			ViewHold viewHold = null;

			if (convertView == null) {
				// Child rows use their own layout but share the ViewHold type with the group rows.
				convertView = getLayoutInflater().inflate(
						R.layout.item_knowledge_examination_item, null);
				viewHold = new ViewHold();
				viewHold.tv_examination = (TextView) convertView
						.findViewById(R.id.tv_examination);
				viewHold.tv_check = (TextView) convertView
						.findViewById(R.id.tv_check);
				viewHold.tv_download = (TextView) convertView
						.findViewById(R.id.tv_download);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			final ExamPaper examPaper = sConsolidatePaperInfoList
					.get(groupPosition).getPapers().get(childPosition);
			if (examPaper != null) {
				viewHold.tv_examination.setText(examPaper.getName());
				// A child whose id is zero or less has its view button hidden, and an invisible
				// view takes no taps, so its listener cannot open a page with that id.
				if (examPaper.getId() <= 0) {
					viewHold.tv_check.setVisibility(View.INVISIBLE);
				} else {
					viewHold.tv_check.setVisibility(View.VISIBLE);
				}
				viewHold.tv_check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "======>>>viewHold.tv_check");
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
			// Children cannot be selected, so only their buttons react.
			return false;
		}

	}

	/****************************************************
	 * 知识点巩固模式下
	 * 
	 **************************************************/
	private class PaperAdapter1 extends BaseExpandableListAdapter {

		/**
		 * Flat adapter for the result list: one group per paper and no children.
		 */
		private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
		private Context sContext;

		public PaperAdapter1(
				List<ConsolidatePaperInfo> consolidatePaperInfoList,
				Context context) {
			this.sConsolidatePaperInfoList = consolidatePaperInfoList;
			this.sContext = context;
		}

		@Override
		public int getGroupCount() {
			// Both branches give the list size, which is never negative, so this is the same as
			// returning size().
			return sConsolidatePaperInfoList.size() <= 0 ? 0
					: sConsolidatePaperInfoList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// With no children, getChild and getChildView are never asked for a real child.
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			ViewHold viewHold = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_knowledge_examination, null);
				viewHold = new ViewHold();
				viewHold.tv_examination = (TextView) convertView
						.findViewById(R.id.tv_examination);
				viewHold.tv_check = (TextView) convertView
						.findViewById(R.id.tv_check);
				viewHold.tv_download = (TextView) convertView
						.findViewById(R.id.tv_download);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			final ConsolidatePaperInfo consolidatePaperInfo = sConsolidatePaperInfoList
					.get(groupPosition);
			if (consolidatePaperInfo != null) {
				viewHold.tv_examination.setText(consolidatePaperInfo
						.getPaperName());
				// The view button here only writes a log line; it opens nothing.
				viewHold.tv_check.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "======>>>viewHold.tv_check删除");
					}
				});

				viewHold.tv_download.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i(TAG, "======>>>viewHold.tv_download");
						// Same mode-based download code as PaperAdapter; a successful reply reruns
						// searchPaper.
						switch (typeConsolidate) {
						case 0:// 按单元巩固
							mUserModel.downloadPaper2(
									(int) currentUser.getUid(),
									consolidatePaperInfo.getId(), 4);
							break;
						case 1:// 期中期末巩固
							mUserModel.downloadPaper2(
									(int) currentUser.getUid(),
									consolidatePaperInfo.getId(), 5);
							break;
						case 2:// 按知识点巩固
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
			// Returns the recycled view unchanged because there are no children to build.
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}

	}
}
