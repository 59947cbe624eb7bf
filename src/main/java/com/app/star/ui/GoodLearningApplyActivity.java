/*
 * Lets a user narrow a course search step by step, then browse and enroll in the matching lessons.
 * Version, subject and grade labels come from one selectable-info request made at start. Once
 * version, subject, grade and semester are picked, a unit request runs; the chosen unit drives a
 * knowledge-point request; and the chosen knowledge point plus the current user's uid drives a
 * paged lesson request. Every server reply arrives in OnMessageResponse, which tells requests
 * apart by comparing the URL string and then shows the next choice dialog or fills the list. The
 * selection indexes (-1 meaning not chosen), mPageNum and mCoachClassInfoAdapter are shared by
 * click handlers, the reply handler and pull-to-refresh, so each step only works after the ones
 * before it.
 */
package com.app.star.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ConsolidateSelections;
import com.app.star.pojo.Grade;
import com.app.star.pojo.KnowledgePoint;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.Subject;
import com.app.star.pojo.TeacherInfo;
import com.app.star.pojo.TextBook;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.Unit;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * Registers itself as both the response listener of UserModel and the refresh listener of the
 * list, so network replies and pull gestures both come back into this one instance.
 */
public class GoodLearningApplyActivity extends BaseActivity implements
		BusinessResponse,OnRefreshListener<ListView> {
	private static final String TAG = GoodLearningApplyActivity.class
			.getSimpleName();

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_more1)
	private TextView tv_more1;

	/**
	 * Label arrays shown in the choice dialogs. Their positions line up with the lists they were
	 * built from, so a position picked in a dialog can index back into those lists. versions,
	 * subjects and grades stay null until the selectable-info reply arrives; units and knowledges
	 * are rebuilt on each unit or knowledge-point reply.
	 */
	private String[] versions;
	private String[] subjects;
	private String[] grades;
	/**
	 * Filled from resources in initView, so the semester dialog works before any server reply has
	 * arrived.
	 */
	private String[] semesters = null;
	private String[] units;
	private String[] knowledges;

	@ViewInject(R.id.tv_version)
	private TextView tv_version;
	@ViewInject(R.id.tv_subject)
	private TextView tv_subject;
	@ViewInject(R.id.tv_grade)
	private TextView tv_grade;
	@ViewInject(R.id.tv_sure)
	private TextView tv_sure;
	@ViewInject(R.id.tv_semester)
	private TextView tv_semester;
	@ViewInject(R.id.tv_unit)
	private TextView tv_unit;
	@ViewInject(R.id.tv_knowledge)
	private TextView tv_knowledge;

	@ViewInject(R.id.lv_result)
	PullToRefreshListView mPullToRefreshListView;

	private UserModel mUserModel;

	private ConsolidateSelections mConsolidateSelections;

	ListView mListView;

	private ProgressDialog dlg;

	/**
	 * dataType codes for getData, each naming one list inside mConsolidateSelections.
	 */
	public static final int SELECT_DATA_TYPE_TEXTBOOK = 1;

	public static final int SELECT_DATA_TYPE_SUBJECT = 2;

	public static final int SELECT_DATA_TYPE_GRADE = 3;

	public static final int SELECT_DATA_TYPE_TEACHER = 4;

	/**
	 * flag codes for showSelectDailog; TERMINAL and TEACHER have no case there and reach its
	 * default branch, which does nothing.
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
	 * Kept from the last successful unit and knowledge-point replies, so an index picked in a
	 * dialog can be turned back into a server id.
	 */
	private List<Unit> unitList;

	private List<KnowledgePoint> knowledgePointList;

	private List<TeacherInfo> teacherList;

	/**
	 * Selection state, where -1 means nothing picked. subject, unit, knowledge and version hold
	 * zero-based list positions. semesterIndex and gradeIndex hold the position plus one because
	 * they are sent to the server as values, not used as list indexes; picking the first grade
	 * stores 1.
	 */
	private int subjectIndex = -1;
	private int semesterIndex = -1;
	private int unitIndex = -1;
	private int knowledgeIndex = -1;
	private int versionIndex = -1;
	private int gradeIndex = -1;

	/**
	 * Read once in initData; its uid is sent with every lesson request.
	 */
	private User currentUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_learning_apply);
		// Injection must run before initView, which dereferences mPullToRefreshListView and the
		// other injected fields.
		ViewUtils.inject(this);
		initView();
		initData();

	}

	private void initData() {
		// The listener is registered before the request so the reply reaches OnMessageResponse.
		// The progress dialog opened here is closed by dimissDlg at the top of that handler,
		// whether the request succeeded or not.
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		mUserModel.getSelectableInfo();
		showDlg();
		currentUser = DataUtils.getUser(mContext);
	}

	private void initView() {

		semesters = getResources().getStringArray(R.array.oto_apply_semesters);
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.title_oto_apply_culture_course_apply));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(getResources().getString(
					R.string.str_submit_requirment));
		}
		if (tv_more1 != null) {
			tv_more1.setVisibility(View.INVISIBLE);
			tv_more1.setText(getResources().getString(R.string.str_offline_service));
		}
		
		
		/*
		 * 初始化视图对象
		 */

		mListView = mPullToRefreshListView.getRefreshableView();
		// Both pull directions get the same labels because onRefresh treats them the same way:
		// each loads the next page.
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh),
				Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh),
				Mode.BOTH);
	}

	/**
	 * Nulls the field after cancelling, so a second call, or the call inside showDlg, finds
	 * nothing left to cancel.
	 */
	@Override
	public void dimissDlg() {
		if (dlg != null)
			dlg.cancel();
		dlg = null;
	}

	/**
	 * Closes any dialog still open first, so overlapping requests leave at most one progress
	 * dialog referenced by dlg. The dialog is indeterminate and cancelable, so the user can back
	 * out while a reply is pending.
	 */
	@Override
	public void showDlg() {
		dimissDlg();
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data),
				true, true);
	}

	/**
	 * Routes every injected click. The version, subject, grade and semester pickers open dialogs
	 * at once. Unit and knowledge first ask the server, and their dialog only appears when the
	 * reply arrives.
	 */
	@SuppressWarnings("deprecation")
	@OnClick({ R.id.tv_terminal, R.id.tv_knowledge, R.id.tv_subject, R.id.tv_grade,
			R.id.tv_unit, R.id.tv_semester, R.id.tv_sure, R.id.tv_version,
			R.id.btn_left,R.id.tv_more,R.id.tv_more1,})
	public void viewOnclick(View v) {
		switch (v.getId()) {
		case R.id.tv_version:
			Log.i(TAG, "======>>>tv_version");
			showSelectDailog(FLAG_SELECT_VERSION);
			break;
		case R.id.tv_subject:
			Log.i(TAG, "======>>>tv_subject");
			showSelectDailog(FLAG_SELECT_SUBJECT);
			break;
		case R.id.tv_grade:
			Log.i(TAG, "======>>>tv_sure");
			showSelectDailog(FLAG_SELECT_GRADE);
			break;
		case R.id.tv_semester:
			Log.i(TAG, "======>>>tv_semester");
			showSelectDailog(FLAG_SELECT_SEMESTER);
			break;
		case R.id.tv_unit:
			Log.i(TAG, "======>>>tv_unit");
			showSelectDailog(FLAG_SELECT_UNIT);
			break;
		case R.id.tv_knowledge:
			Log.i(TAG, "======>>>tv_knowledge");
			showSelectDailog(FLAG_SELECT_KNOWDLEDGE);
			break;
		case R.id.tv_terminal:
			Log.i(TAG, "======>>>tv_terminal");
			showSelectDailog(FLAG_SELECT_TERMINAL);
			break;
		case R.id.tv_sure:
			Log.i(TAG, "======>>>tv_sure");
			// A search needs a knowledge point. This check also ensures knowledgePointList is set,
			// since knowledgeIndex only leaves -1 through a dialog built after a knowledge reply
			// filled that list.
			if (knowledgeIndex == -1) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_choose_your_point));
				return;
			}

			// Resetting the page and dropping the adapter makes the first reply build a new
			// adapter instead of appending to earlier results.
			mPageNum = 1;
			mCoachClassInfoAdapter=null;
			// The uid is turned into text and parsed back to an int to fit the request's
			// parameter.
			mUserModel.getSpecifiedTrainLesson(
					knowledgePointList.get(knowledgeIndex).getId(),
					Integer.parseInt(currentUser.getUid() + ""), mPageNum);
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_more:
			Log.i(TAG, "tv_more======>>>提交需求");
			Intent intent = new Intent(this, ExperiencePavilionRequirementActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_more1:
			Log.i(TAG, "tv_more======>>>线下服务");
			Intent intent1 = new Intent(this, ExperiencePavilionOfflineServiceActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}


	/**
	 * Value pickers record the choice as soon as an item is tapped. The positive button only logs,
	 * so closing the dialog any way keeps the last tap. The unit and knowledge codes open no
	 * dialog here: they check earlier choices, send a request and show the progress dialog, and
	 * OnMessageResponse builds the dialog from the reply.
	 */
	private void showSelectDailog(final int flag) {
		switch (flag) {
		case FLAG_SELECT_SUBJECT:
			AlertDialog.Builder subjectDialog = new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_subject))
					.setSingleChoiceItems(subjects, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Kept zero-based because it indexes
									// mConsolidateSelections.getSubjects() in the unit request;
									// subjects was built from that list in the same order.
									subjectIndex = which;
									tv_subject.setText(subjects[which]);
								}
							})
					.setPositiveButton(getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>确定选择科目 ");
								}
							});
			subjectDialog.create().show();
			break;
		case FLAG_SELECT_SEMESTER:
			AlertDialog.Builder semesterDialog = new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_semester))
					.setSingleChoiceItems(semesters, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 学期的值从1开始
									semesterIndex = which + 1;
									tv_semester.setText(semesters[which]);
								}
							})
					.setPositiveButton(getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>确定选择学期 ");

								}
							});
			semesterDialog.create().show();
			break;
		case FLAG_SELECT_UNIT:
			// All four earlier choices are needed for the unit request. Without this check, a
			// versionIndex or subjectIndex of -1 would be used as a list index.
			if (versionIndex == -1 || semesterIndex == -1 || gradeIndex == -1
					|| subjectIndex == -1) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_choose_your_info));
				return;
			}
			// Semester and grade are sent as one-based values, while tid and subject id are looked
			// up by position. For example, picking the first semester, second version, third grade
			// and first subject sends 1, the second textbook's tid, 3 and the first subject's id.
			mUserModel.getUnitsInfo(
					semesterIndex, // 学期
					mConsolidateSelections.getTextBooks()
							.get(versionIndex).getTid(), gradeIndex,
					mConsolidateSelections.getSubjects()
							.get(subjectIndex).getSubjectid());
			showDlg();
			break;
		case FLAG_SELECT_KNOWDLEDGE:
			// unitIndex is also -1 after any unit reply until a unit is tapped, because each unit
			// reply resets it.
			if (unitIndex == -1) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_choose_your_unit));
				return;
			}
			mUserModel.getKnowledgePointsInfo(
					unitList.get(unitIndex).getId());
			showDlg();
			break;
		case FLAG_SELECT_VERSION:
			AlertDialog.Builder versionDialog = new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_version))
					.setSingleChoiceItems(versions, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Indexes getTextBooks() in the unit request, since versions
									// was built from that list in the same order.
									versionIndex = which;
									tv_version.setText(versions[which]);
								}
							})
					.setPositiveButton(getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>确定教材版本 " + which);
								}
							});
			versionDialog.create().show();
			break;
		case FLAG_SELECT_GRADE:
			AlertDialog.Builder gradeDialog = new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_grade))
					.setSingleChoiceItems(grades, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 年级的值从1开始
									gradeIndex = which + 1;
									tv_grade.setText(grades[which]);
								}
							})
					.setPositiveButton(getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>确定年级 " + gradeIndex);
								}
							});
			gradeDialog.create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Turns one list of mConsolidateSelections into dialog labels in list order. Returns null when
	 * mConsolidateSelections or the list is null, or the list is empty. Teacher labels join a
	 * resource prefix, uid, school name and real name; uid 12, school A and name B give prefix +
	 * "12 - A - B".
	 */
	private String[] getData(int dataType) {
		String[] data;
		switch (dataType) {
		case SELECT_DATA_TYPE_TEXTBOOK:
			if (mConsolidateSelections != null
					&& mConsolidateSelections.getTextBooks() != null
					&& mConsolidateSelections.getTextBooks().size() > 0) {
				List<TextBook> textBooks = mConsolidateSelections
						.getTextBooks();
				data = new String[textBooks.size()];
				for (int i = 0; i < textBooks.size(); i++) {
					data[i] = textBooks.get(i).getTextbookname();
				}
				return data;
			}
			break;
		case SELECT_DATA_TYPE_SUBJECT:
			if (mConsolidateSelections != null
					&& mConsolidateSelections.getSubjects() != null
					&& mConsolidateSelections.getSubjects().size() > 0) {
				List<Subject> subjects = mConsolidateSelections.getSubjects();
				data = new String[subjects.size()];
				for (int i = 0; i < subjects.size(); i++) {
					data[i] = subjects.get(i).getSubjectname();
				}
				return data;
			}
			break;
		case SELECT_DATA_TYPE_GRADE:
			if (mConsolidateSelections != null
					&& mConsolidateSelections.getGrades() != null
					&& mConsolidateSelections.getGrades().size() > 0) {
				List<Grade> grades = mConsolidateSelections.getGrades();
				data = new String[grades.size()];
				for (int i = 0; i < grades.size(); i++) {
					data[i] = grades.get(i).getGradename();
				}
				return data;
			}
			break;
		case SELECT_DATA_TYPE_TEACHER:
			if (mConsolidateSelections != null
					&& mConsolidateSelections.getTeachers() != null
					&& mConsolidateSelections.getTeachers().size() > 0) {
				List<TeacherInfo> teachers = mConsolidateSelections
						.getTeachers();
				data = new String[teachers.size()];
				for (int i = 0; i < teachers.size(); i++) {
					data[i] = getResources().getString(R.string.tip_oto_apply_teacher_code) + teachers.get(i).getUid() + " - "
							+ teachers.get(i).getSchoolName() + " - "
							+ teachers.get(i).getRealName();
				}
				return data;
			}
			break;
		default:
			break;
		}
		return null;
	}

	/**
	 * Returns unit names in list order, or null for a null or empty list; OnMessageResponse then
	 * shows the no-units toast.
	 */
	private String[] getUnitArrayFromUnitList(List<Unit> unitlist) {
		if (unitlist != null && unitlist.size() > 0) {
			String[] units = new String[unitlist.size()];
			for (int i = 0; i < unitlist.size(); i++) {
				units[i] = unitlist.get(i).getUnit_name();
			}
			return units;
		}
		return null;
	}

	/**
	 * Same mapping for knowledge-point names; returns null for null or empty input.
	 */
	private String[] getKnowledgeFromKnowledgeList(
			List<KnowledgePoint> knowledgePointlist) {
		if (knowledgePointlist != null && knowledgePointlist.size() > 0) {
			String[] knowledges = new String[knowledgePointlist.size()];
			for (int i = 0; i < knowledgePointlist.size(); i++) {
				knowledges[i] = knowledgePointlist.get(i)
						.getKnowledgeName();
			}
			return knowledges;
		}
		return null;
	}

	/**
	 * Called for every UserModel reply, and the progress dialog is dismissed first in every case.
	 * Both the success and failure branches match the request URL against fixed strings. A URL
	 * matching none of them does nothing on success and shows the generic failure toast on
	 * failure.
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		dimissDlg();
		if (isSuccess) {
			/*
			 * 获取全部版本信息，年级信息，科目信息
			 */
			if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
				@SuppressWarnings("unchecked")
				ResponseMsg<ConsolidateSelections> resp = (ResponseMsg<ConsolidateSelections>) json;
				Log.i(TAG, resp.toString());
				if (resp != null && resp.getT() != null) {
					// Stored whole, because later unit requests read tid and subject id from its
					// lists by the picked index.
					mConsolidateSelections = resp.getT();
					versions = getData(SELECT_DATA_TYPE_TEXTBOOK);
					subjects = getData(SELECT_DATA_TYPE_SUBJECT);
					grades = getData(SELECT_DATA_TYPE_GRADE);
				}
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}".equals(url)) {
				@SuppressWarnings("unchecked")
				ResponseMsg<List<Unit>> resp = (ResponseMsg<List<Unit>>) json;
				// Cleared before parsing, so an empty or failed list leaves no stale names or unit
				// choice behind.
				units = null;
				unitIndex = -1;
				if (resp != null && resp.getT() != null && resp.getT().size() > 0) {
					unitList = resp.getT();
					units = getUnitArrayFromUnitList(unitList);
				}
				// The dialog is only shown when at least one unit name exists; otherwise a toast
				// says there is no unit list.
				if (units != null && units.length > 0) {
					AlertDialog.Builder unitDialog = new AlertDialog.Builder(
							mContext)
							.setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_unit))
							.setSingleChoiceItems(units, -1,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// 单元的index从0开始
											unitIndex = which;
											tv_unit.setText(units[which]);
										}
									})
							.setPositiveButton(getResources().getString(R.string.tip_sure),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											Log.i(TAG, "======>>>确定选择单元 ");
										}
									});
					unitDialog.create().show();
				} else {
					ToastUtil.show(mContext, "没有对应的单元列表！");
				}
			} else if ("http://client.app-host.example/ws/trainLesson.do?action=getKnowledge&unitId={unitId}".equals(url)) {
				@SuppressWarnings("unchecked")
				ResponseMsg<List<KnowledgePoint>> resp = (ResponseMsg<List<KnowledgePoint>>) json;
				// Reset before parsing, so an earlier choice can't be used against a new list,
				// even when the reply is empty and the old list stays.
				knowledgeIndex = -1;
				if (resp != null && resp.getT() != null && resp.getT().size() > 0) {
					knowledgePointList = resp.getT();
					knowledges = getKnowledgeFromKnowledgeList(knowledgePointList);
					if (knowledges != null && knowledges.length > 0) {
						AlertDialog.Builder knowledgePointDialog = new AlertDialog.Builder(
								mContext)
								.setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_point))
								.setSingleChoiceItems(knowledges, -1,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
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
												Log.i(TAG,
														"======>>>确定选择知识点 ");
											}
										});
						knowledgePointDialog.create().show();

					}
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_no_point_list));
				}
			} else if ("http://client.app-host.example/ws/trainLesson.do?action=getTrainLessonByKnowledgeId&knowledgeId={knowledgeId}&childId={childId}&pageNumber={pageNumber}".equals(url)) {
				@SuppressWarnings("unchecked")
				PageBean<TrainLesson> resp = (PageBean<TrainLesson>) json;
				/*
				 * 更新界面显示
				 */
				if (resp != null && resp.getDataList() != null
						&& resp.getDataList().size() > 0) {
					// A null adapter means this is page 1 of a new search, because tv_sure or an
					// enrollment reset it. A new adapter then wraps the reply's list; on later
					// pages the reply is appended to the current one.
					if (mCoachClassInfoAdapter==null) {
						mCoachClassInfoAdapter=new CoachClassInfoAdapter(mContext, resp.getDataList());
						mListView.setAdapter(mCoachClassInfoAdapter);
					} else {
						mCoachClassInfoAdapter.addDataSource(resp.getDataList());
						mCoachClassInfoAdapter.notifyDataSetChanged();
					}
				} else {
					// An empty page 1 clears the list because nothing matches. On a later page the
					// counter moves back so the next pull asks for the same page again: a pull
					// from page 2 asks for 3, and an empty 3 sets mPageNum back to 2.
					if (mPageNum==1) {
						mListView.setAdapter(null);
						ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_no_your_need_course));
					} else {
						mPageNum--;
						ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_has_no_course));
					}
				}
				// Stops the pull indicator whether or not any data came back.
				mPullToRefreshListView.onRefreshComplete();
			} else if ("http://client.app-host.example/ws/trainLesson.do?action=enroll&lessonId={lessonId}".equals(url)) {
				// After a successful enrollment the search reruns from page 1 with a new adapter,
				// so the list is rebuilt from the server. If no knowledge point is chosen, nothing
				// is reloaded.
				ToastUtil.show(mContext, "报名成功！");
				mPageNum=1;
				mCoachClassInfoAdapter=null;
				if (knowledgeIndex != -1)
					mUserModel.getSpecifiedTrainLesson(
							knowledgePointList.get(knowledgeIndex).getId(),
							Integer.parseInt(currentUser.getUid() + ""), mPageNum);
			} else if ("http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url)) {
				// Same reload as above, for an enrollment sent through
				// applyExperiencePavilionCourse.
				ToastUtil.show(mContext, "报名成功！");
				mPageNum=1;
				mCoachClassInfoAdapter=null;
				if (knowledgeIndex != -1)
					mUserModel.getSpecifiedTrainLesson(
							knowledgePointList.get(knowledgeIndex).getId(),
							Integer.parseInt(currentUser.getUid() + ""), mPageNum);
			}
		} else {
			if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_list_select));
				return;
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_list_unit));
				return;
			} else if ("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_paper));
				return;
			} else if ("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}".equals(url)
					|| "http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_list_teacher));
				return;
			} else if ("http://client.app-host.example/ws/trainLesson.do?action=enroll&lessonId={lessonId}".equals(url)||"http://client.app-host.example/ws/aflatunLesson.do?action=enroll&lessonId={lessonId}".equals(url)) {
				// On enrollment failure the reply object is read as a String message; a null or
				// empty one falls back to the generic failure text.
				String result = (String) json;
				if (result != null && !"".equals(result)) {
					ToastUtil.show(mContext, result);
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.title_course_enroll_failure));
				}
				return;
			} else if ("http://client.app-host.example/ws/trainLesson.do?action=getTrainLessonByKnowledgeId&knowledgeId={knowledgeId}&childId={childId}&pageNumber={pageNumber}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_failure));
				// The failed page is given back so the next pull retries it; page 1 is never moved
				// below 1.
				if (mPageNum > 1) {
					mPageNum--;
				}
				mPullToRefreshListView.onRefreshComplete();
				return;
			} else {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_error_get_list_failure));
				return;
			}
		}
	}

	/**
	 * Page counter for the lesson search, starting at 1. onRefresh moves it forward, a new search
	 * or an enrollment resets it to 1, and an empty or failed later page moves it back.
	 */
	int mPageNum=1;
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// 尚未选择知识点时没有可加载的课程
		if (knowledgeIndex == -1 || knowledgePointList == null) {
			mPullToRefreshListView.onRefreshComplete();
			return;
		}
		// Every pull, in either direction, asks for the next page. mPageNum moves back when that
		// page comes back empty or fails.
		mPageNum++;
		mUserModel.getSpecifiedTrainLesson(
				knowledgePointList.get(knowledgeIndex).getId(),
				Integer.parseInt(currentUser.getUid() + ""), mPageNum);
	}
	
	/**
	 * Null until the first non-empty page of a search, and set back to null whenever a new search
	 * starts, so results of different searches are never mixed.
	 */
	CoachClassInfoAdapter mCoachClassInfoAdapter=null;

	/**
	 * Lists the lessons of the current search. dataList is the list object taken from the first
	 * page reply, and later pages are added into it in place.
	 */
	private class CoachClassInfoAdapter extends BaseAdapter {

		private List<TrainLesson> dataList;

		private Context sContext;

		public CoachClassInfoAdapter(Context context) {
			sContext = context;
		}

		public CoachClassInfoAdapter(Context context, List<TrainLesson> list) {
			sContext = context;
			dataList = list;
		}

		/**
		 * Appends in place to the list given to the constructor. The caller must then call
		 * notifyDataSetChanged, as OnMessageResponse does.
		 */
		public void addDataSource(List<TrainLesson> mlist) {
			dataList.addAll(mlist);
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
			// The row position doubles as the id; lessons are not looked up by this value here.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled rows: the holder stored as the row's tag saves repeated findViewById
			// calls. Each listener is set again on every call because a recycled row may now show
			// a different lesson.
			ViewHold viewHold;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_yxh_apply_coach, null);
				viewHold = new ViewHold();
				viewHold.tv_coach_time = (TextView) convertView
						.findViewById(R.id.tv_coach_time);
				viewHold.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				viewHold.tv_teacher_intro = (TextView) convertView
						.findViewById(R.id.tv_teacher_intro);
				viewHold.tv_apply = (TextView) convertView
						.findViewById(R.id.tv_apply);
				viewHold.tv_coach_type = (TextView) convertView
						.findViewById(R.id.tv_coach_type);
				viewHold.tv_intro = (TextView) convertView
						.findViewById(R.id.tv_intro);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			final TrainLesson trainLesson = dataList.get(position);
			// A null lesson leaves the row's views as they were.
			if (trainLesson != null) {
				viewHold.tv_coach_time.setText(trainLesson.getStartTime());

				viewHold.tv_address.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent i = new Intent(sContext, MapViewActivity.class);
						i.putExtra("trainLesson", trainLesson);
						startActivity(i);
					}
				});
				viewHold.tv_teacher_intro
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent i = new Intent(sContext,
										TeacherInfoActivity.class);
								i.putExtra("trainLesson", trainLesson);
								startActivity(i);
							}

						});
				//此处判断，如果是体验馆课程的话，则调用体验馆课程报名接口
				viewHold.tv_apply.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// parameter 1 goes to the experience-lesson request and any other value to
						// the ordinary enrollment. Both replies land in OnMessageResponse, which
						// reloads page 1 on success.
						if (trainLesson.getParameter()==1) {
							// 体验馆课程
							showExperienceApplyDialog(trainLesson);
						} else {
							showApplyDialog(trainLesson);
						}
					}
				});
				viewHold.tv_intro.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						showIntro(trainLesson.getDescription());
					}
				});

				// Type text for the three known parameter values, 0, 1 and 2.
				if (trainLesson.getParameter() == 0) {
					viewHold.tv_coach_type.setText(mContext.getResources().getString(R.string.str_class_type_teacher));
				} else if (trainLesson.getParameter() == 1) {
					viewHold.tv_coach_type.setText(mContext.getResources().getString(R.string.str_class_type_experience));
				} else if (trainLesson.getParameter() == 2) {
					viewHold.tv_coach_type.setText(mContext.getResources().getString(R.string.str_class_type_coach));
				}

			}
			return convertView;
		}

		/**
		 * Confirmation that shows the price between two resource strings. Enrollment is only sent
		 * from the positive button; the negative button just closes the dialog.
		 */
		private void showApplyDialog(final TrainLesson trainLesson) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.tip_apply))
					.setMessage(getResources().getString(R.string.tip_oto_apply_show_front) + trainLesson.getPrice() + getResources().getString(R.string.tip_oto_apply_show_last))
					.setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int which) {
									mUserModel
											.enrollTrainLesson(trainLesson
													.getId());
								}
							})
					.setNegativeButton(getResources().getString(R.string.tip_cancel), null)
					.create();
			dialog.show();
		}
		
		/**
		 * Same confirmation, but the positive button calls applyExperiencePavilionCourse; its
		 * success and failure replies are handled in OnMessageResponse like an ordinary
		 * enrollment.
		 */
		private void showExperienceApplyDialog(final TrainLesson trainLesson) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.tip_apply))
					.setMessage(getResources().getString(R.string.tip_oto_apply_show_front) + trainLesson.getPrice() + getResources().getString(R.string.tip_oto_apply_show_last))
					.setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface,
										int which) {
									mUserModel
											.applyExperiencePavilionCourse(trainLesson
													.getId());
								}
							})
					.setNegativeButton(getResources().getString(R.string.tip_cancel), null)
					.create();
			dialog.show();
		}

		/**
		 * Shows the lesson description in a plain dialog whose only button closes it.
		 */
		private void showIntro(String intro) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.title_intro)).setMessage(intro)
					.setPositiveButton(getResources().getString(R.string.tip_sure), null).create();
			dialog.show();
		}
	}

	/**
	 * Holds one row's views and is stored as the row's tag, so getView looks them up only once per
	 * inflated row.
	 */
	static class ViewHold {
		TextView tv_coach_time;
		TextView tv_address;
		TextView tv_teacher_intro;
		TextView tv_apply;
		TextView tv_coach_type;
		TextView tv_intro;
	}

}
