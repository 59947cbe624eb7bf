/*
 * Lets a user pick filters for one of three consolidation modes (per unit, midterm/final, or per
 * knowledge point) and then fetches and lists the matching practice papers. onCreate wires the
 * views, hides the rows the chosen mode does not use, and asks UserModel for the selectable
 * textbooks, subjects and grades. Every server reply comes back through OnMessageResponse, which
 * matches the request URL and either fills the option arrays or opens a picker. Each picker writes
 * a position into one of the *Index fields, where -1 means unset, and searchPaper checks those
 * fields before it requests papers. Choices have an order: units need semester, grade and subject
 * (plus textbook version for non-child users), knowledge points need a unit, teachers need the
 * mode's earlier choices, and the search needs a teacher.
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
 * Acts as the BusinessResponse listener that initData registers with UserModel, so every request
 * this screen starts ends in OnMessageResponse. Results go into lv_result through one of the inner
 * adapters, whose row buttons open WebViewActivity or request a download that re-runs the search.
 */
public class HoneydewSelectActivity extends BaseActivity implements BusinessResponse {
	
	
	/**
	 * The FLAG_SELECT_* values are only keys for the switch in showSelectDailog, which viewOnclick
	 * calls with one per tapped row; they have no other meaning in this class.
	 */
	public static final int FLAG_SELECT_SUBJECT = 1;
	public static final int FLAG_SELECT_SEMESTER = 2;
	public static final int FLAG_SELECT_UNIT = 3;
	public static final int FLAG_SELECT_KNOWDLEDGE = 4;
	public static final int FLAG_SELECT_TERMINAL = 5;
	private static final String TAG = HoneydewSelectActivity.class.getSimpleName();
	public static final int FLAG_SELECT_VERSION = 6;
	public static final int FLAG_SELECT_GRADE = 7;
	public static final int FLAG_SELECT_TEACHER = 8;
	
	/**
	 * SELECT_DATA_TYPE_* choose which cached list getData turns into labels. getData matches them
	 * as the literals 1 to 4, so changing a value here means changing those case labels too.
	 */
	public static final int SELECT_DATA_TYPE_TEXTBOOK = 1;
	public static final int SELECT_DATA_TYPE_SUBJECT = 2;
	public static final int SELECT_DATA_TYPE_GRADE = 3;
	public static final int SELECT_DATA_TYPE_TEACHER = 4;
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_version)
	private TextView tv_version;
	@ViewInject(R.id.tv_grade)
	private TextView tv_grade;
	@ViewInject(R.id.tv_subject)
	private TextView tv_subject;
	@ViewInject(R.id.tv_semester)
	private TextView tv_semester;
	@ViewInject(R.id.tv_teacher)
	private TextView tv_teacher;
	@ViewInject(R.id.tv_unit)
	private TextView tv_unit;
	@ViewInject(R.id.tv_knowledge)
	private TextView tv_knowledge;
	@ViewInject(R.id.tv_terminal)
	private TextView tv_terminal;
	@ViewInject(R.id.tv_sure)
	private TextView tv_sure;
	/**
	 * Holds the search results; its adapter is replaced by each paper response, and sometimes by
	 * an empty adapter so that old results disappear.
	 */
	@ViewInject(R.id.lv_result)
	ExpandableListView lv_result;
	
	/**
	 * The progress dialog currently shown, or null. showDlg and dimissDlg keep at most one open at
	 * a time.
	 */
	private ProgressDialog dlg;
	
	private UserModel mUserModel;
	private User currentUser=null;
	/**
	 * Grade id taken from the "selectedGrade" extra, or the user's own grade id when the caller
	 * passes none.
	 */
	private int selectedGrade = -1;
	private int typeConsolidate = -1;//0为单元巩固，1为期中期末，2为知识点巩固
	
	/**
	 * Each *Index holds the position tapped in its picker, or -1 while unset, and searchPaper and
	 * the dependent lookups test for -1. Two differ: semesterIndex stores position plus one, and
	 * gradeIndex starts as a grade id rather than a list position.
	 */
	private int subjectIndex=-1;
	private int semesterIndex=-1;
	private int unitIndex=-1;
	private int knowledgeIndex=-1;
	private int terminalIndex=-1;
	private int versionIndex=-1;
	private int gradeIndex=-1;
	private int teacherIndex=-1;
	
	/**
	 * Label arrays that feed the single-choice pickers. A picker position is also used as an index
	 * into the matching object list (unitList, knowledgePointList, teacherList or a list in
	 * mConsolidateSelections), so each array and its list must come from the same response.
	 */
	private String[] semesters=null;
	private String[] terminals=null;
	private String[] versions;
	private String[] subjects;
	private String[] grades;
	private String[] units;
	private String[] knowledges;
	private List<Unit> unitList;
	private List<KnowledgePoint> knowledgePointList;
	/**
	 * Cached reply of getSelectableInfo. The unit, teacher and paper requests read textbook and
	 * subject ids from its lists by versionIndex and subjectIndex.
	 */
	private ConsolidateSelections mConsolidateSelections;
	private List<TeacherInfo> teacherList;
	private String[] examinations;
	private String[] teachers;
	/**
	 * Starts empty and is replaced by each non-empty paper response before that list is handed to
	 * an adapter.
	 */
	private List<ConsolidatePaperInfo> mConsolidatePaperInfoList = new ArrayList<ConsolidatePaperInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ViewUtils.inject must run before initView, which uses the injected TextViews at once;
		// initData comes last so the first request starts only after the user and the mode are
		// known.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consolidate_knowledge_select);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	
	private void initData(){
		// Semester and terminal options come from local resources, so their pickers work without
		// any server reply.
		semesters = getResources().getStringArray(R.array.oto_apply_semesters);
		terminals = getResources().getStringArray(R.array.oto_apply_terminals);
		mUserModel = new UserModel(mContext);
		// The listener is added before the request so the reply reaches OnMessageResponse, which
		// also closes the dialog opened below.
		mUserModel.addResponseListener(this);
		mUserModel.getSelectableInfo();
		showDlg();
	}
	
	private void initView(){
		tv_more.setVisibility(View.INVISIBLE);
		// currentUser is used immediately afterwards, so a stored user must exist when this screen
		// opens.
		currentUser = DataUtils.getUser(mContext);
		selectedGrade=getIntent().getIntExtra("selectedGrade", currentUser.getGradeid());
		// Without the extra the screen opens in unit mode (0).
		typeConsolidate=getIntent().getIntExtra("typeConsolidate", 0);
		// The grade row is hidden; instead gradeIndex is preset from selectedGrade so every grade
		// check passes without a picker. For example, a caller passing selectedGrade 3 makes
		// gradeIndex 3, and 3 is then sent as the grade id to getUnitsInfo, getTeachersInfo2 and
		// getTermsPaper2.
		tv_grade.setVisibility(View.GONE);
		gradeIndex=selectedGrade;
		// Users whose role code is "4" always use their own grade id, whatever the caller passed.
		if(currentUser.getRolecode().equals("4")){
			gradeIndex = currentUser.getGradeid();
		}
		// Hides the rows a mode does not need: unit mode drops knowledge and terminal, term mode
		// drops knowledge and unit, knowledge mode drops terminal. Any other value leaves every
		// row visible.
		switch (typeConsolidate) {
		case 0:
			tv_knowledge.setVisibility(View.GONE);
			tv_terminal.setVisibility(View.GONE);
			break;
		case 1:
			tv_knowledge.setVisibility(View.GONE);
			tv_unit.setVisibility(View.GONE);
			break;
		case 2:
			tv_terminal.setVisibility(View.GONE);
			break;
			default:
				break;
		}
		// The final setText replaces whichever mode title the switch just set, so the screen
		// always shows the fixed title.
		if(tv_title != null){
			switch (typeConsolidate) {
			case 0:
				tv_title.setText("单元巩固选择详情");
				break;
			case 1:
				tv_title.setText("期中期末巩固选择详情");
				break;
			case 2:
				tv_title.setText("知识巩固选择详情");
				break;
			default:
				break;
			}
			tv_title.setText("三好秘籍");
		}
		//隐藏【版本】筛选条件
		if(DataUtils.isChild(currentUser)){
			tv_version.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void dimissDlg() {
		// The null check lets this run when no dialog is open; clearing dlg afterwards keeps a
		// later call from cancelling the same dialog twice.
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		// Closing any open dialog first keeps overlapping requests from stacking dialogs. The last
		// two arguments make it indeterminate and cancelable, so the user can back out of a slow
		// load.
		dimissDlg();
		dlg = ProgressDialog.show(this, null, "正在加载数据", true, true);
	}
	
	@OnClick({R.id.tv_version,R.id.tv_subject,R.id.tv_grade,R.id.tv_semester,R.id.tv_unit,R.id.tv_knowledge,R.id.tv_terminal,R.id.tv_teacher,R.id.tv_sure,R.id.btn_left})
	public void viewOnclick(View v){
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
		case R.id.tv_teacher:
			Log.i(TAG, "======>>>tv_teacher");
			showSelectDailog(FLAG_SELECT_TEACHER);
			break;
		case R.id.tv_sure:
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
	 * Checks the fields that the mode and the user type need, then sends that mode's paper
	 * request. A missing field shows a toast and returns before any request. It also runs again
	 * after a successful download, repeating the same query to refresh the list.
	 */
	private void searchPaper(){
		if(DataUtils.isChild(currentUser)){
			switch (typeConsolidate) {
			case 0:
				if(subjectIndex==-1 || gradeIndex==-1 || semesterIndex==-1 || unitIndex==-1 || teacherIndex==-1 ){
					ToastUtil.show(mContext,"请把相关信息填写完整！");
					return;
				}
				// teacherList and unitList are read by the stored positions, so they must still be
				// the lists those pickers were built from.
				mUserModel.getHoneydewParperList((int) currentUser.getUid(),teacherList.get(teacherIndex).getUid(), unitList.get(unitIndex).getId());
				showDlg(); 
				break;
			case 1:
				if(subjectIndex==-1 || gradeIndex==-1 || semesterIndex==-1|| terminalIndex==-1 || teacherIndex==-1){
					ToastUtil.show(mContext,"请把相关信息填写完整！");
					return;
				}
				// Term-mode arguments in order: semesterIndex (1-based), terminalIndex (0-based),
				// 0 in place of a textbook id, the subject id from the cached subjects, and
				// gradeIndex as grade id. For example, second semester, first terminal entry and
				// subject position 2 give (uid, teacher uid, 2, 0, 0, subjects[2] id, grade).
				mUserModel.getTermsPaper2((int) currentUser.getUid(),teacherList.get(teacherIndex).getUid(), semesterIndex,terminalIndex,0,mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid(),gradeIndex);
				showDlg();
				break;
			case 2:
				if(subjectIndex==-1 || gradeIndex==-1 || semesterIndex==-1 || unitIndex==-1 || knowledgeIndex==-1 || teacherIndex==-1 ){
					ToastUtil.show(mContext,"请把相关信息填写完整！");
					return;
				}
				// Knowledge mode sends only the knowledge point id; the subject, semester and unit
				// checks just make sure those were picked on the way to it.
				mUserModel.getKnowledgePointsPaper((int) currentUser.getUid(),teacherList.get(teacherIndex).getUid(), knowledgePointList.get(knowledgeIndex).getId());
				showDlg();
				break;
			default:
				break;
			}
		}else{
			switch (typeConsolidate) {
			case 0:
				// Same checks as for child users, plus the textbook version.
				if(versionIndex == -1 ||subjectIndex==-1 || gradeIndex==-1 || semesterIndex==-1 || unitIndex==-1 || teacherIndex==-1 ){
					ToastUtil.show(mContext,"请把相关信息填写完整！");
					return;
				}
				mUserModel.getHoneydewParperList((int) currentUser.getUid(),teacherList.get(teacherIndex).getUid(), unitList.get(unitIndex).getId());
				showDlg(); 
				break;
			case 1:
				if(versionIndex == -1 || subjectIndex==-1 || gradeIndex==-1 || semesterIndex==-1|| terminalIndex==-1 || teacherIndex==-1){
					ToastUtil.show(mContext,"请把相关信息填写完整！");
					return;
				}
				// Unlike the child branch, the real textbook id is read from the cached textbooks
				// by versionIndex.
				mUserModel.getTermsPaper2((int) currentUser.getUid(),teacherList.get(teacherIndex).getUid(), semesterIndex,terminalIndex,mConsolidateSelections.getTextBooks().get(versionIndex).getTid(),mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid(),gradeIndex);
				showDlg();
				break;
			case 2:
				if(versionIndex == -1 ||subjectIndex==-1 || gradeIndex==-1 || semesterIndex==-1 || unitIndex==-1 || knowledgeIndex==-1 || teacherIndex==-1 ){
					ToastUtil.show(mContext,"请把相关信息填写完整！");
					return;
				}
				mUserModel.getKnowledgePointsPaper((int) currentUser.getUid(),teacherList.get(teacherIndex).getUid(), knowledgePointList.get(knowledgeIndex).getId());
				showDlg();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Each flag either opens a local single-choice dialog over a cached array or starts a server
	 * lookup after checking its prerequisites. Local pickers commit on item tap, not on OK: OK
	 * only logs, and closing the dialog without tapping keeps the previous index.
	 */
	private void showSelectDailog(int flag){
		switch (flag) {
		case FLAG_SELECT_GRADE:
			AlertDialog.Builder builderg = new AlertDialog.Builder(mContext)
			.setTitle("选择年级 ")
			.setSingleChoiceItems(grades, -1, new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					// Storing the list position replaces the grade id that initView preset, so
					// after a tap gradeIndex is a position in grades.
					gradeIndex=which;
					tv_grade.setText(grades[which]);
				}  
			})
			.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i(TAG, "======>>>确定年级 "+which);
				}
			});  
			builderg.create().show();
			break;
		case FLAG_SELECT_VERSION:
			AlertDialog.Builder builderv = new AlertDialog.Builder(mContext)
			.setTitle("选择教材版本 ")
			.setSingleChoiceItems(versions, -1, new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					versionIndex=which;
					tv_version.setText(versions[which]);
				}  
			})
			.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i(TAG, "======>>>确定教材版本 "+which);
				}
			});  
			builderv.create().show();
			break;
		case FLAG_SELECT_SUBJECT:
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
			.setTitle("选择科目")
			.setSingleChoiceItems(subjects, -1, new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					subjectIndex=which;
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
		case FLAG_SELECT_SEMESTER:
			AlertDialog.Builder b2 = new AlertDialog.Builder(mContext)
			.setTitle("选择学期 ")
			.setSingleChoiceItems(semesters, -1, new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					// Stored as position plus one: the first entry gives 1, the second 2. The
					// value goes out as the term value in getUnitsInfo, getTeachersInfo2 and
					// getTermsPaper2, and can never be -1 once set.
					semesterIndex=which+1;
					tv_semester.setText(semesters[which]);
				}  
			})
			.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i(TAG, "======>>>确定选择学期 ");
				}
			});  
			b2.create().show();  
			break;
		case FLAG_SELECT_UNIT:
			// Child users need only grade, semester and subject and send 0 as textbook id. The
			// unit picker opens when the getUnits reply arrives.
			if(DataUtils.isChild(currentUser)){
				//只需要选了年级，学期，科目这三个条件才能进行单元查询
				if(semesterIndex == -1 || gradeIndex==-1 || subjectIndex==-1){
					ToastUtil.show(this, "请选择填写完成科目，学期等信息！");
					return;
				}
				mUserModel.getUnitsInfo(semesterIndex, 0, gradeIndex, mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid());
				showDlg();
			}else{//否则还需要版本，共4个条件
				if(versionIndex == -1 ||semesterIndex == -1 || gradeIndex==-1 || subjectIndex==-1){
					ToastUtil.show(this, "请选择填写完成版本，科目，学期等信息！");
					return;
				}
				mUserModel.getUnitsInfo(semesterIndex, mConsolidateSelections.getTextBooks().get(versionIndex).getTid(), gradeIndex, mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid());
				showDlg();
			}
			break;
		case FLAG_SELECT_KNOWDLEDGE:
			// The knowledge point lookup is keyed by the chosen unit's id, so a unit must be
			// picked first.
			if(unitIndex == -1){
				ToastUtil.show(this, "请选择需要的单元！");
				return;
			}
			mUserModel.getKnowledgePointsInfo(unitList.get(unitIndex).getId(), 4);
			showDlg();
			break;
		case FLAG_SELECT_TERMINAL:
			AlertDialog.Builder b3 = new AlertDialog.Builder(mContext)
			.setTitle("选择期末或者期中 ")
			.setSingleChoiceItems(terminals, -1, new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					terminalIndex=which;
					tv_terminal.setText(terminals[which]);
				}  
			})
			.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i(TAG, "======>>>确定选期末或者期中 "+which);
				}
			});
			b3.create().show();  
			break;
		case FLAG_SELECT_TEACHER:
			// The teacher lookup depends on the mode: unit mode sends the unit id, term mode sends
			// the term fields, and knowledge mode sends the knowledge point id.
			switch (typeConsolidate) {
			case 0:
				if(unitIndex == -1){
					ToastUtil.show(mContext, "请把单元信息填写完整！");
					return;
				}
				mUserModel.getTeachersInfo1(unitList.get(unitIndex).getId(), 4);
				showDlg();
				break;
			case 1:
				if(DataUtils.isChild(currentUser)){
					if(subjectIndex==-1 || gradeIndex==-1 || semesterIndex==-1|| terminalIndex==-1){
						ToastUtil.show(mContext,"请把相关信息填写完整！");
						return;
					}
					// The argument order differs from getTermsPaper2: semester, subject id, grade,
					// terminal, then the textbook id (0 for children).
					mUserModel.getTeachersInfo2(semesterIndex, mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid(), gradeIndex, terminalIndex, 0);
					showDlg();
				}else{
					if(versionIndex == -1 || subjectIndex==-1 || gradeIndex==-1 || semesterIndex==-1|| terminalIndex==-1){
						ToastUtil.show(mContext,"请把相关信息填写完整！");
						return;
					}
					mUserModel.getTeachersInfo2(semesterIndex, mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid(), gradeIndex, terminalIndex, mConsolidateSelections.getTextBooks().get(versionIndex).getTid());
					showDlg();
				}
				break;
			case 2:
				if(knowledgeIndex == -1){
					ToastUtil.show(mContext,"请把知识点信息填写完整！");
					return;
				}
				mUserModel.getTeachersInfo1(knowledgePointList.get(knowledgeIndex).getId(), 3);
				showDlg();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Turns one list from mConsolidateSelections into picker labels in the same order, so a picker
	 * position indexes the source list. It returns null when the cache is missing or the list is
	 * null or empty. Teacher labels are a fixed prefix followed by uid, school name and real name
	 * joined with " - ".
	 */
	private String[] getData(int dataType) {
		List<TextBook> textBooks=null;
		List<Subject> subjects=null;
		List<Grade> grades=null;
		String[] strs=null;
		switch (dataType) {
		case 1://SELECT_DATA_TYPE_TEXTBOOK
			if(mConsolidateSelections != null && mConsolidateSelections.getTextBooks() != null && mConsolidateSelections.getTextBooks().size()>0){
				textBooks = mConsolidateSelections.getTextBooks();
				strs = new String[textBooks.size()];
				for(int i =0;i<textBooks.size();i++){
					strs[i]=textBooks.get(i).getTextbookname();
				}
				return strs;
			}else{
				return null;
			}
		case 2:
			if(mConsolidateSelections != null && mConsolidateSelections.getSubjects() != null && mConsolidateSelections.getSubjects().size()>0){
				subjects = mConsolidateSelections.getSubjects();
				strs = new String[subjects.size()];
				for(int i =0;i<subjects.size();i++){
					strs[i]=subjects.get(i).getSubjectname();
				}
				return strs;
			}else{
				return null;
			}
		case 3:
			if(mConsolidateSelections != null && mConsolidateSelections.getGrades() != null && mConsolidateSelections.getGrades().size()>0){
				grades = mConsolidateSelections.getGrades();
				strs = new String[grades.size()];
				for(int i =0;i<grades.size();i++){
					strs[i]=grades.get(i).getGradename();
				}
				return strs;
			}else{
				return null;
			}
		case 4:
			if(mConsolidateSelections != null && mConsolidateSelections.getTeachers()!= null && mConsolidateSelections.getTeachers().size()>0){
				List<TeacherInfo> teachers = mConsolidateSelections.getTeachers();
				strs = new String[teachers.size()];
				for(int i =0;i<teachers.size();i++){
					strs[i]="老师代号 "+ teachers.get(i).getUid() +" - "+ teachers.get(i).getSchoolName()+" - "+ teachers.get(i).getRealName();
				}
				return strs;
			}else{
				return null;
			}
			
		default:
			return null;
		}
	}
	
	/**
	 * Unit names in list order, so unitIndex indexes both arrays; null for a null or empty list.
	 */
	private String[] getUnitArrayFromUnitList(List<Unit> unitlist) {
		if(unitlist != null && unitlist.size()>0){
			String[] ss = new String[unitlist.size()];
			for(int i =0;i<unitlist.size();i++){
				ss[i]=unitlist.get(i).getUnit_name();
			}
			return ss;
		}else{
			return null;
		}
	}
	
	/**
	 * Knowledge point names in list order; null for a null or empty list.
	 */
	private String[] getKnowledgeFromKnowledgeList(List<KnowledgePoint> knowledgePointlist) {
		if(knowledgePointlist != null && knowledgePointlist.size()>0){
			String[] ss = new String[knowledgePointlist.size()];
			for(int i =0;i<knowledgePointlist.size();i++){
				ss[i]=knowledgePointlist.get(i).getKnowledgeName();
			}
			return ss;
		}else{
			return null;
		}
	}
	
	/**
	 * Paper names in list order; null for a null or empty list.
	 */
	private String[] getExaminationsFromPaperList(List<ConsolidatePaperInfo> mConsolidatePaperList) {
		if(mConsolidatePaperList != null && mConsolidatePaperList.size()>0){
			String[] ss = new String[mConsolidatePaperList.size()];
			for(int i =0;i<mConsolidatePaperList.size();i++){
				ss[i]=mConsolidatePaperList.get(i).getPaperName();
			}
			return ss;
		}else{
			return null;
		}
	}
	
	/**
	 * Same format as the teacher case of getData, except that the prefix comes from a string
	 * resource; null for a null or empty list.
	 */
	private String[] getTeachersFromTeacherList(List<TeacherInfo> tList) {
		if(tList != null && tList.size()>0){
			String[] ss = new String[tList.size()];
			for(int i =0;i<tList.size();i++){
				ss[i]=getResources().getString(R.string.tip_oto_teacher_code)+tList.get(i).getUid()+" - "+tList.get(i).getSchoolName()+" - "+tList.get(i).getRealName();
			}
			return ss;
		}else{
			return null;
		}
	}
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (isSuccess) {
			dimissDlg();
			if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
				ResponseMsg<ConsolidateSelections> resp = (ResponseMsg<ConsolidateSelections>) json;
				Log.i(TAG, resp.toString());
				if(resp != null && resp.getT() != null){
					// versions, subjects and grades are rebuilt from this same object, so picker
					// positions keep matching its lists.
					mConsolidateSelections = resp.getT();//缓存下来， 前提是一直持有当前Activity
					versions = getData(SELECT_DATA_TYPE_TEXTBOOK);
					subjects = getData(SELECT_DATA_TYPE_SUBJECT);
					grades = getData(SELECT_DATA_TYPE_GRADE);
				}
			}else if("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}".equals(url)){
				ResponseMsg<List<Unit>> resp = (ResponseMsg<List<Unit>>) json;
				// units and unitIndex are reset before parsing so a previous unit choice cannot
				// carry over to a new list. An empty reply leaves units null and shows the no-unit
				// toast, while unitList keeps its earlier value.
				units = null;
				unitIndex = -1;
				if(resp != null && resp.getT() != null && resp.getT().size()>0){
					unitList = resp.getT();
					units = getUnitArrayFromUnitList(unitList);//单元信息
				}
				if(units != null && units.length>0){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.tip_oto_choose_unit))
					.setSingleChoiceItems(units, -1, new DialogInterface.OnClickListener() {  
						@Override  
						public void onClick(DialogInterface dialog, int which) {  
							unitIndex=which;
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
				}else{
					ToastUtil.show(this, getResources().getString(R.string.tip_oto_consolidate_has_no_unit));
				}
			}else if("http://client.app-host.example/ws/consolidate.do?action=getKnowledge&unitId={unitId}&type={type}".equals(url)){
				ResponseMsg<List<KnowledgePoint>> resp = (ResponseMsg<List<KnowledgePoint>>) json;
				// Only knowledgeIndex is reset here; knowledges and knowledgePointList are
				// replaced only when the reply is non-empty.
				knowledgeIndex = -1;
				if(resp != null && resp.getT() != null && resp.getT().size()>0){
					knowledgePointList = resp.getT();
					knowledges = getKnowledgeFromKnowledgeList(knowledgePointList);//知识点信息
					if(knowledges != null && knowledges.length>0){
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
						.setTitle(R.string.tip_oto_choose_knowledge_point)
						.setSingleChoiceItems(knowledges, -1, new DialogInterface.OnClickListener() {  
							@Override  
							public void onClick(DialogInterface dialog, int which) {  
								knowledgeIndex=which;
								tv_knowledge.setText(knowledges[which]);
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
				}else{
					ToastUtil.show(this, getResources().getString(R.string.tip_oto_consolidate_has_no_knowledge_point));
				}
			}else if("http://client.app-host.example/ws/consolidate.do?action=getKnowledgePapers&uid={uid}&teacherId={teacherId}&knowledgeId={knowledgeId}".equals(url)){
				// Knowledge papers appear as group rows only, through PaperAdapter1. An empty
				// reply installs an empty adapter so earlier results disappear.
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if(resp != null && resp.getT() != null && resp.getT().getDataList()!=null && resp.getT().getDataList().size()>0){
					mConsolidatePaperInfoList = resp.getT().getDataList();
					lv_result.setAdapter(new PaperAdapter1(mConsolidatePaperInfoList,mContext));
				}else{
					ToastUtil.show(this, getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
					lv_result.setAdapter(new PaperAdapter1(new ArrayList<ConsolidatePaperInfo>(),mContext));
				}
			}else if("http://client.app-host.example/ws/consolidate.do?action=getUnitPapers&uid={uid}&teacherId={teacherId}&unitId={unitId}".equals(url)){
				// Shown through the flat ConsolidatePaperAdapter. An empty reply only shows a
				// toast and leaves the previous results in place.
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if(resp != null && resp.getT() != null && resp.getT().getDataList()!=null && resp.getT().getDataList().size()>0){
					mConsolidatePaperInfoList = resp.getT().getDataList();
					lv_result.setAdapter(new ConsolidatePaperAdapter(mConsolidatePaperInfoList,mContext));
				}else{
					ToastUtil.show(this, getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
				}
			}else if("http://client.app-host.example/ws/consolidate.do?action=getUnitPapers2&uid={uid}&teacherId={teacherId}&unitId={unitId}".equals(url)||"http://client.app-host.example/ws/consolidate.do?action=getHoneydew&uid={uid}&teacherId={teacherId}&unitId={unitId}".equals(url)){
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if(resp != null && resp.getT() != null && resp.getT().getDataList()!=null && resp.getT().getDataList().size()>0){
					mConsolidatePaperInfoList = resp.getT().getDataList();
					switch (typeConsolidate) {
					case 0:
					case 1:
						lv_result.setAdapter(new PaperAdapter(mConsolidatePaperInfoList,mContext));
						break;
					case 2:
						lv_result.setAdapter(new PaperAdapter1(mConsolidatePaperInfoList,mContext));
						break;
					default:
						break;
					}
				}else{
					ToastUtil.show(this, getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
					lv_result.setAdapter(new PaperAdapter(new ArrayList<ConsolidatePaperInfo>(),mContext));
				}
			}else if("http://client.app-host.example/ws/consolidate.do?action=getTermPapers&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}".equals(url)){
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if(resp != null && resp.getT() != null && resp.getT().getDataList()!=null && resp.getT().getDataList().size()>0){
					mConsolidatePaperInfoList = resp.getT().getDataList();
					lv_result.setAdapter(new ConsolidatePaperAdapter(mConsolidatePaperInfoList,mContext));
				}else{
					ToastUtil.show(this, getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
				}
			}else if("http://client.app-host.example/ws/consolidate.do?action=getTermPapers2&uid={uid}&teacherId={teacherId}&termId={termId}&midTerm={midTerm}&tid={tid}&subjectid={subjectid}&gradeid={gradeid}".equals(url)){
				ResponseMsg<PageBean<ConsolidatePaperInfo>> resp = (ResponseMsg<PageBean<ConsolidatePaperInfo>>) json;
				if(resp != null && resp.getT() != null && resp.getT().getDataList()!=null && resp.getT().getDataList().size()>0){
					mConsolidatePaperInfoList = resp.getT().getDataList();
					// Each entry first gets an extra child row from parseConsolidatePaperInfoList,
					// then PaperAdapter shows the groups and their children.
					lv_result.setAdapter(new PaperAdapter(parseConsolidatePaperInfoList(mConsolidatePaperInfoList),mContext));
				}else{
					ToastUtil.show(this, getResources().getString(R.string.tip_oto_consolidate_has_no_paper));
					lv_result.setAdapter(new PaperAdapter(new ArrayList<ConsolidatePaperInfo>(),mContext));
				}
			}else if("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}".equals(url)){
				// searchPaper repeats the current query with the same indexes, which refreshes the
				// list and opens the progress dialog again.
				ToastUtil.show(this, getResources().getString(R.string.tip_oto_download_paper_success));
				searchPaper();
			}else if("http://client.app-host.example/ws/consolidate.do?action=downloadPaper2&uid={uid}&paperid={paperid}&ptype={ptype}".equals(url)){
				ToastUtil.show(this, getResources().getString(R.string.tip_oto_download_paper_success));
				searchPaper();
			}else if("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}".equals(url)||"http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}".equals(url)){
				// Teacher replies arrive as a plain list rather than a ResponseMsg. teacherIndex
				// is reset so that a teacher picked for an earlier unit or knowledge point is not
				// reused as a position in the new list.
				teacherList = (List<TeacherInfo>) json;
				teacherIndex = -1;
				teachers = getTeachersFromTeacherList(teacherList);//老师信息
				// A null or empty teacher list shows a toast asking to try again, and no picker
				// opens.
				if(teachers != null && teachers.length>0){
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.tip_oto_choose_teacher))
					.setSingleChoiceItems(teachers, -1, new DialogInterface.OnClickListener() {  
						@Override  
						public void onClick(DialogInterface dialog, int which) {  
							teacherIndex=which;
							tv_teacher.setText(teachers[which]);
						}  
					})
					.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {	
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Log.i(TAG, "======>>>确定年级 "+which);
						}
					});  
					builder.create().show(); 
				}else{
					ToastUtil.show(this, getResources().getString(R.string.tip_oto_no_relate_teacher_try_again));
				}
			}
		}else{
			dimissDlg();
			if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
				ToastUtil.show(this, getResources().getString(R.string.tip_oto_get_choose_list_failure));
			}else if("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}".equals(url)){
				ToastUtil.show(this, getResources().getString(R.string.tip_oto_get_unit_list_failure));
			}else if("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}".equals(url)
					||"http://client.app-host.example/ws/consolidate.do?action=downloadPaper2&uid={uid}&paperid={paperid}&ptype={ptype}".equals(url)){
				ToastUtil.show(this, getResources().getString(R.string.tip_oto_download_paper_failure));
			}else if("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}".equals(url)||"http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}".equals(url)){
				ToastUtil.show(this, getResources().getString(R.string.tip_oto_get_teacher_list_failure));
			}else{
				ToastUtil.show(this, getResources().getString(R.string.tip_oto_get_paper_list_failure));
			}
		}
	}
	
	/**
	 * Changes each entry in place by appending to its papers a new ExamPaper named after its first
	 * tip, then returns the same list. Each entry needs at least one tip and a non-null papers
	 * list. For example, papers [A] with tips [T1, T2] become [A, paper named T1]. Each call
	 * appends again, so a second call on the same list adds a second row.
	 */
	private List<ConsolidatePaperInfo> parseConsolidatePaperInfoList(List<ConsolidatePaperInfo> list){
		for(ConsolidatePaperInfo cpi:list){
			ExamTips et = cpi.getTips().get(0);
			ExamPaper xp = new ExamPaper();
			xp.setName(et.getName());
			cpi.getPapers().add(xp);
		}
		return list;
	}
	
	/**
	 * A two-level list: one group per ConsolidatePaperInfo, with its ExamPaper list as the
	 * children. Ids are plain positions and hasStableIds is false, since each response installs a
	 * new adapter.
	 */
	private class PaperAdapter extends BaseExpandableListAdapter{
		
		private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
		private Context sContext;
		
		public PaperAdapter(List<ConsolidatePaperInfo> consolidatePaperInfoList, Context context) {
			super();
			sConsolidatePaperInfoList = consolidatePaperInfoList;
			sContext = context;
		}

		@Override
		public int getGroupCount() {
			return sConsolidatePaperInfoList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return sConsolidatePaperInfoList.get(groupPosition).getPapers().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return sConsolidatePaperInfoList.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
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
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// The ViewHold stored in the view's tag lets a recycled row skip the findViewById
			// lookups.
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
				
				// Listeners are bound again on every call so that a recycled row acts on the item
				// it now shows.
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
						switch (typeConsolidate) {
						case 0:
							mUserModel.downloadPaper2((int) currentUser.getUid(),consolidatePaperInfo.getId(),4);
							break;
						case 1:
							mUserModel.downloadPaper2((int) currentUser.getUid(),consolidatePaperInfo.getId(),5);
							break;
						case 2:
							mUserModel.downloadPaper2((int) currentUser.getUid(),consolidatePaperInfo.getId(),3);
							break;
						default:
							break;
						}
					}
				});
				// Both buttons are hidden after their listeners are set, so group rows show only
				// the paper name and serve as expand headers.
				viewHold.tv_check.setVisibility(View.GONE);
				viewHold.tv_download.setVisibility(View.GONE);
			}
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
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
			// Child rows show one ExamPaper, including the one parseConsolidatePaperInfoList
			// appended.
			final ExamPaper examPaper = sConsolidatePaperInfoList.get(groupPosition).getPapers().get(childPosition);
			if (examPaper != null) {
				viewHold.tv_examination.setText(examPaper.getName());
				// Papers whose id is not positive hide the button with INVISIBLE, which keeps its
				// space in the layout. The else branch is needed because a recycled row may have
				// been hidden before.
				if(examPaper.getId()<=0){
					viewHold.tv_check.setVisibility(View.INVISIBLE);
				}else{
					//复用的条目可能之前被隐藏
					viewHold.tv_check.setVisibility(View.VISIBLE);
				}
				viewHold.tv_check.setText("做题");
				viewHold.tv_check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "======>>>viewHold.tv_download做题");
						Intent intent = new Intent();
						// WebViewActivity gets the code "dopaper" and the paper id; the group rows
						// use "consolidatepaper" instead.
						intent.putExtra("code", "dopaper");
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
			return false;
		}
		
	}
	
	/**
	 * Used as a flat list on the expandable view: every group reports zero children, so only group
	 * rows appear. Each row shows the paper name, and its download button requests the paper with
	 * the current mode's type.
	 */
	private class PaperAdapter1 extends BaseExpandableListAdapter{
		
		private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
		private Context sContext;
		
		public PaperAdapter1(List<ConsolidatePaperInfo> consolidatePaperInfoList, Context context) {
			super();
			sConsolidatePaperInfoList = consolidatePaperInfoList;
			sContext = context;
		}

		@Override
		public int getGroupCount() {
			return sConsolidatePaperInfoList.size()<=0?0:sConsolidatePaperInfoList.size();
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
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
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
				// In this adapter the check button only logs.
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
						// The type sent with the download depends on the mode: 4 for unit, 5 for
						// term, 3 for knowledge. Any other mode sends no request.
						switch (typeConsolidate) {
						case 0:
							mUserModel.downloadPaper2((int) currentUser.getUid(),consolidatePaperInfo.getId(),4);
							break;
						case 1:
							mUserModel.downloadPaper2((int) currentUser.getUid(),consolidatePaperInfo.getId(),5);
							break;
						case 2:
							mUserModel.downloadPaper2((int) currentUser.getUid(),consolidatePaperInfo.getId(),3);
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
			// Gets no real views to build, because getChildrenCount is always 0.
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return false;
		}
		
	}
	
	
	
	
	/**
	 * Flat adapter with one row per paper. Check opens WebViewActivity with code
	 * "consolidatepaper", and download calls downloadPaper with no type; on success
	 * OnMessageResponse shows a toast and runs searchPaper again.
	 */
	private class ConsolidatePaperAdapter extends BaseAdapter {
		
		private List<ConsolidatePaperInfo> sConsolidatePaperInfoList;
		private Context sContext;
		
		public ConsolidatePaperAdapter(List<ConsolidatePaperInfo> consolidatePaperInfoList, Context context) {
			super();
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
				convertView = getLayoutInflater().inflate(R.layout.item_knowledge_examination, null);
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
						// Unlike the expandable adapters, the same request is sent in every mode.
						mUserModel.downloadPaper((int) currentUser.getUid(),consolidatePaperInfo.getId());
					}
				});
			} 
			return convertView;
		}
		
	}

	
	/**
	 * One row per ExamTips showing only its name; the check and download buttons keep their layout
	 * defaults and get no listeners.
	 */
	private class ExamTipsAdapter extends BaseAdapter {
		
		private List<ExamTips> sExamTipInfoList;
		private Context sContext;
		
		public ExamTipsAdapter(List<ExamTips> examTipList, Context context) {
			super();
			sExamTipInfoList = examTipList;
			sContext = context;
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
			final ExamTips examTip = sExamTipInfoList.get(position);
			if (examTip != null) {
				viewHold.tv_examination.setText(examTip.getName());
			} 
			return convertView;
		}
		
	}

	/**
	 * One row per ExamPaper showing only its name, with the same unbound buttons as
	 * ExamTipsAdapter.
	 */
	private class ExamPaperAdapter extends BaseAdapter {
		
		private List<ExamPaper> sExamPaperInfoList;
		private Context sContext;
		
		public ExamPaperAdapter(List<ExamPaper> examPaperList, Context context) {
			super();
			sExamPaperInfoList = examPaperList;
			sContext = context;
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
			ExamPaper examPaper = sExamPaperInfoList.get(position);
			if (examPaper != null) {
				viewHold.tv_examination.setText(examPaper.getName());
			} 
			return convertView;
		}
		
	}
	
	/**
	 * Shared by all adapters because each inflates layouts that use the same three view ids. Being
	 * static, a holder keeps no reference to the Activity.
	 */
	static class ViewHold {
		TextView tv_download, tv_check,tv_examination;
	}
	
}
