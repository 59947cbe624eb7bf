/*
 * Lets the user pick a grade and subject and then pages through matching guidance lessons, with
 * enrollment from each row. initData registers the activity as the UserModel listener and asks for
 * the selectable textbooks, subjects and grades. Every server reply, success or failure, arrives
 * in OnMessageResponse, which tells requests apart by comparing the request URL string. The dialog
 * label arrays and the chosen ids are fields shared by the click handlers, the dialogs and the
 * response handler, so the pickers only have entries once the selectable info has arrived. A
 * second path uses unit and knowledge-point dialogs to list training lessons in its own adapter.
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
import com.app.star.pojo.ConsolidateSelections;
import com.app.star.pojo.Grade;
import com.app.star.pojo.InstitutionLesson;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 辅导报名
 */
public class GuidanceCurriculumApplyActivity extends BaseActivity implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Tag for every Log call in this activity.
	 */
	private final static String TAG = GuidanceCurriculumApplyActivity.class.getSimpleName();
	
	
	//以下为POP对话框 类型索引
	static final public int FLAG_SELECT_SUBJECT = 1;//科目
	static final public int FLAG_SELECT_SEMESTER = 2;//学期
	static final public int FLAG_SELECT_UNIT = 3;//单元
	static final public int FLAG_SELECT_KNOWDLEDGE = 4;//知识点
	/**
	 * FLAG_SELECT_TERMINAL and FLAG_SELECT_TEACHER have no case in showSelectDailog, so passing
	 * either of them opens nothing.
	 */
	static final public int FLAG_SELECT_TERMINAL = 5;//期末检测
	static final public int FLAG_SELECT_VERSION = 6;//教材版本
	static final public int FLAG_SELECT_GRADE = 7;//年级
	static final public int FLAG_SELECT_TEACHER = 8;//老师
	
	
	//以下为POP对话框 数据类型
	static final public int SELECT_DATA_TYPE_TEXTBOOK = 1;//教材
	/**
	 * These values tell getData which list in mConsolidateSelections to turn into dialog labels.
	 */
	static final public int SELECT_DATA_TYPE_SUBJECT = 2;//科目
	static final public int SELECT_DATA_TYPE_GRADE = 3;//年级
	/**
	 * 04 is an octal literal, and its value is the same as decimal 4.
	 */
	static final public int SELECT_DATA_TYPE_TEACHER = 04;//老师
	
 	
 	
 	@ViewInject(R.id.tv_semester)
	private TextView tv_semester;
	@ViewInject(R.id.tv_subject)
	private TextView tv_subject;
	@ViewInject(R.id.tv_unit)
	private TextView tv_unit;
	@ViewInject(R.id.tv_knowledge)
	private TextView tv_knowledge;
	@ViewInject(R.id.tv_sure)
	private TextView tv_sure;
 	@ViewInject(R.id.tv_version)
 	private TextView tv_version;
 	@ViewInject(R.id.btn_left)
 	private ImageView tv_back;
 	@ViewInject(R.id.tv_grade)
 	private TextView tv_grade;
	@ViewInject(R.id.tv_title)
 	private TextView tv_title;
	@ViewInject(R.id.tv_more)
 	private TextView tv_more;
	
	/**
	 * versions, subjects and grades are built by getData from mConsolidateSelections in list
	 * order, so a dialog position is also the index into the matching server list. They stay null
	 * until the selectable info reply arrives.
	 */
	private String[] subjects;
	/**
	 * Semester labels come from a resource array in initView, not from the server.
	 */
	private  String[] semesters = null;
	private String[] versions;
	private String[] grades;
	private String[] units;
	private String[] knowledges;
	
	/**
	 * A value of -1 means nothing is chosen yet, and the unit and knowledge requests check for it.
	 * semesterIndex is stored one-based while the others are zero-based list positions.
	 */
	private int subjectIndex = -1 ,semesterIndex = -1,unitIndex = -1,knowledgeIndex = -1,versionIndex = -1, gradeIndex = -1;
	//当前页码
    int mPageNum = 1;
	/**
	 * Adapter for the training lessons loaded by knowledge point; setting it to null makes the
	 * next reply build a fresh adapter instead of appending.
	 */
	CoachClassInfoAdapter mCoachClassInfoAdapter = null;
	@ViewInject(R.id.lv_result)
	PullToRefreshListView mPullToRefreshListView;
	/**
	 * Inner ListView taken from the pull-to-refresh wrapper in initView; all adapters are set on
	 * it.
	 */
	ListView mListView;
	/**
	 * Read in initData; its uid is sent when the training lesson list is reloaded after
	 * enrollment.
	 */
	private User currentUser;//当前用户
	
	/**
	 * unitList and knowledgePointList hold the last non-empty server replies, and unitIndex and
	 * knowledgeIndex index into them.
	 */
	private List<Unit> unitList;
 	private List<KnowledgePoint> knowledgePointList;
 	private List<TeacherInfo> teacherList;
 	
 	/**
 	 * At most one progress dialog is held here, because showDlg cancels any earlier one before it
 	 * creates a new one.
 	 */
 	private ProgressDialog dlg;
 	private UserModel mUserModel;
 	
 	//本页面获取到的数据
 	private ConsolidateSelections mConsolidateSelections;//查询列表
 	/**
 	 * The order matters: the content view must exist before injection, injected views before
 	 * initView, and initView before initData starts a request.
 	 */
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guidance_curriculum_apply);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	/**
	 * 获取数据
	 */
	private void initData(){
		
		mUserModel = new UserModel(mContext);
		// The listener is registered before the request is sent, so the reply reaches
		// OnMessageResponse.
		mUserModel.addResponseListener(this);
		
		//获取查询列表
		mUserModel.getSelectableInfo();
		// Any reply dismisses this dialog, because OnMessageResponse calls dimissDlg first.
		showDlg();
		
		currentUser = DataUtils.getUser(mContext);
	}
	private void initView(){
		// Loaded here even though the semester picker is hidden just below; the array is what the
		// semester dialog shows.
		semesters = getResources().getStringArray(R.array.oto_apply_semesters);
 		
 		// The title bar views are null-checked, unlike the other injected views.
 		if(tv_title!=null){
 			tv_title.setText(getResources().getString(R.string.title_ts_guidance_curriculum_apply)); 
 		}
 		if(tv_more!=null){
 			tv_more.setVisibility(View.INVISIBLE); 
 		}
 		
 		
 		//以下隐藏
 		tv_version.setVisibility(View.GONE);
 		// Only the grade and subject pickers stay visible. The GONE views cannot be tapped, so
 		// their dialog cases are not reached from this screen.
 		tv_semester.setVisibility(View.GONE);
 		tv_unit.setVisibility(View.GONE);
 		tv_unit.setVisibility(View.GONE);
 		tv_knowledge.setVisibility(View.GONE);
 		
 		
 		//设置ListView
 		mListView = mPullToRefreshListView.getRefreshableView();
 		
 		//设置分页ListView相关
		mPullToRefreshListView.setOnRefreshListener(this);
		// Both pull directions share one label. onRefresh treats either direction as a request for
		// the next page.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		
	}
	/**
	 * Cancels and forgets the dialog, so calling this twice, or with no dialog shown, does nothing
	 * extra.
	 */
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
		// The last two arguments make the spinner indeterminate and cancelable, so the user can
		// dismiss it before the reply arrives.
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true, true);
	}
 	
 	/**
 	 * ViewUtils binds these ids to this method. The literal numbers passed below have the same
 	 * values as the FLAG_SELECT constants.
 	 */
 	@OnClick({R.id.tv_version,R.id.tv_subject,R.id.tv_grade,R.id.tv_semester,R.id.tv_unit,
 			R.id.tv_knowledge,
 			R.id.tv_terminal,
 			R.id.tv_sure, R.id.btn_left})
	public void viewOnclick(View v){
 		switch (v.getId()) {
 		case R.id.tv_version://教材版本
 			Log.i(TAG, "======>>>tv_version");
 			showSelectDailog(6);
 			break;
		case R.id.tv_subject://科目
			Log.i(TAG, "======>>>tv_subject");
			showSelectDailog(1);
			break;
		case R.id.tv_grade://年级
			// The log text here reads tv_sure, although this case handles the grade picker.
			Log.i(TAG, "======>>>tv_sure");
			showSelectDailog(7);
			break;
		case R.id.tv_semester://学期
			Log.i(TAG, "======>>>tv_semester");
			showSelectDailog(2);
			break;
			
		case R.id.tv_unit://单元
			Log.i(TAG, "======>>>tv_unit");
			showSelectDailog(3);
			break;
		case R.id.tv_knowledge://知识点
			Log.i(TAG, "======>>>tv_knowledge");
			showSelectDailog(4);
			
			break;
 			case R.id.tv_terminal://期末检测
 			Log.i(TAG, "======>>>tv_terminal");
 			showSelectDailog(5);
 			break;			
 			
		case R.id.tv_sure://确定
			Log.i(TAG, "======>>>tv_sure");
			// Confirming goes back to page 1 and drops the adapter, so the reply replaces the list
			// instead of adding to it.
			mPageNum = 1;
			mGuidanceCurriculumAdapter = null;
			//调用查询接口，获取查询列表
			mUserModel.getGuidanceCurriculumList(0, mGradeId, mSubjectId, mPageNum);
			break;
		case R.id.btn_left://返回
			finish();
			break;
			
		default:
			break;
		}
	}
 	
 	/**
	 * 显示所有的POP对话框
	 * @param whichData 对应的FLAG_SELECT_XXX
	 */
 	@SuppressWarnings("incomplete-switch")
	private void showSelectDailog(int whichData){
 		AlertDialog.Builder         builder     = null;
 		//年级，科目，教材
 		switch (whichData) {
 		case FLAG_SELECT_VERSION://选择教材
 			
 				// Passing -1 as the checked item leaves nothing preselected. The choice is stored
 				// as soon as a row is tapped; the positive button only logs.
 				builder     = new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_version)).setSingleChoiceItems(versions , -1 , new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog , int which) {
		            	versionIndex = which;
		            	tv_version.setText(versions[which]);
		            	
		            }
		        }).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog , int which) {
		            	Log.i(TAG, "======>>>确定教材版本 "+which);
		               
		            }
		        });
		        builder.create().show();
 			
 			break;
		case FLAG_SELECT_GRADE://年级
			 
		        builder = new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_grade)).setSingleChoiceItems(grades , -1 , new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog , int which) {
	                	// For example, tapping the second row sets gradeIndex to 1, and the id is
	                	// read from getGrades().get(1), because the grades array was built in that
	                	// list order.
	                	gradeIndex = which;
	                	tv_grade.setText(grades[which]);
	                	
	                	//记录所选年级的ID
	                	try{
		            		mGradeId = mConsolidateSelections.getGrades().get(gradeIndex).getGradeid();
		            	}catch(Exception e){
		            		mGradeId = 0;
		            	}
	                	
	                }
	            }).setPositiveButton(getResources().getString(R.string.tip_sure) , new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog , int whichButton) {
	                	Log.i(TAG, "======>>>确定年级 "+gradeIndex);
	                	try{
		            		// The positive button repeats the lookup with the last gradeIndex. If
		            		// no row was tapped, get(-1) throws and mGradeId becomes 0.
		            		mGradeId = mConsolidateSelections.getGrades().get(gradeIndex).getGradeid();
		            	}catch(Exception e){
		            		mGradeId = 0;
		            	}
	                }
	            });
	            builder.create().show();
 			 
 			break;
			 			
		case FLAG_SELECT_SUBJECT://科目
			
			 builder = new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_subject)).setSingleChoiceItems(subjects , -1 , new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog , int which) {
	                	subjectIndex = which;
		            	tv_subject.setText(subjects[which]);
		            	//记录所选科目的ID
		            	try{
		            		// Same index mapping as for grades: the subjects array was built from
		            		// getSubjects() in order, so subjectIndex reads the matching subject
		            		// id.
		            		mSubjectId = mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid();
		            	}catch(Exception e){
		            		mSubjectId = 0;
		            	}
	                	
	                }
	            }).setPositiveButton(getResources().getString(R.string.tip_sure) , new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog , int whichButton) {
	                	Log.i(TAG, "======>>>确定选择科目 ");
		            	try{
		            		mSubjectId = mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid();
		            	}catch(Exception e){
		            		mSubjectId = 0;
		            	}
		               
	                }
	            });
	            builder.create().show();
 			 
 			break;
 			
 		case FLAG_SELECT_SEMESTER://学期
 			 
			 
				builder     = new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_semester)).setSingleChoiceItems(semesters , -1 , new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog , int which) {
		            	// The stored value is one-based, so the first semester row sends 1.
		            	// Because which is never below 0, the -1 "not chosen" value cannot result
		            	// from a tap.
		            	semesterIndex = which+1;
		            	tv_semester.setText(semesters[which]);
		            	 
		            }
		        }).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog , int which) {
		            	Log.i(TAG, "======>>>确定选择学期 ");
		               
		            }
		        });
		        builder.create().show();
			 			break;			
			
			
 		case FLAG_SELECT_UNIT://单元
 			// A unit request needs a version, semester, grade and subject. If any one is missing,
 			// only a toast is shown.
 			if(versionIndex==-1||semesterIndex==-1||gradeIndex==-1||subjectIndex==-1){
 				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_choose_your_info));
 			}else{
 				// The textbook and subject indexes are positions in the lists of
 				// mConsolidateSelections. getData builds the dialog arrays in that same order, so
 				// a dialog position maps straight back to a list entry. The grade is sent as the
 				// grade id read from that list.
 				mUserModel.getUnitsInfo(semesterIndex, 
						mConsolidateSelections.getTextBooks().get(versionIndex).getTid(), 
						mConsolidateSelections.getGrades().get(gradeIndex).getGradeid(), 
						mConsolidateSelections.getSubjects().get(subjectIndex).getSubjectid());
 				showDlg();
 			}
 			
 			break;
		case FLAG_SELECT_KNOWDLEDGE://知识点
			// Knowledge points are requested for the id of the chosen entry in unitList, so a unit
			// must be picked first.
			if(unitIndex==-1){
 				ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_choose_your_unit));
 			}else{
 				mUserModel.getKnowledgePointsInfo(unitList.get(unitIndex).getId());
 				showDlg();
			}
			
			break;
		}
	}
	/**
	 * Turns one list of mConsolidateSelections into display labels at the same indexes. It returns
	 * null when the selections or that list are null or empty, or when the type has no case.
	 */
	private String[] getData(int dataType){
		
		switch (dataType) {
		case SELECT_DATA_TYPE_TEXTBOOK:
			if(mConsolidateSelections!=null&&mConsolidateSelections.getTextBooks()!=null&&mConsolidateSelections.getTextBooks().size()>0){
				List<TextBook> textBooks = mConsolidateSelections.getTextBooks();
				String[] data = new String[textBooks.size()]; 
				for(int i=0;i<textBooks.size();i++){
					data[i] = textBooks.get(i).getTextbookname();
				}
				return data;
			}
			
			break;
		case SELECT_DATA_TYPE_SUBJECT:
			if(mConsolidateSelections!=null&&mConsolidateSelections.getSubjects()!=null&&mConsolidateSelections.getSubjects().size()>0){
				List<Subject> subjects = mConsolidateSelections.getSubjects();
				String[] data = new String[subjects.size()]; 
				for(int i=0;i<subjects.size();i++){
					data[i] = subjects.get(i).getSubjectname();
				}
				return data;
			}
			break;
			
		case SELECT_DATA_TYPE_GRADE:
			if(mConsolidateSelections!=null&&mConsolidateSelections.getGrades()!=null&&mConsolidateSelections.getGrades().size()>0){
				List<Grade> grades = mConsolidateSelections.getGrades();
				String[] data = new String[grades.size()]; 
				for(int i=0;i<grades.size();i++){
					data[i] = grades.get(i).getGradename();
				}
				return data;
			}
			break;
		case SELECT_DATA_TYPE_TEACHER:
			if(mConsolidateSelections!=null&&mConsolidateSelections.getTeachers()!=null&&mConsolidateSelections.getTeachers().size()>0){
				List<TeacherInfo> teachers = mConsolidateSelections.getTeachers();
				String[] data = new String[teachers.size()]; 
				for(int i=0;i<teachers.size();i++){
					// Each teacher label is a resource prefix followed by uid, school and real
					// name, joined by " - ". For example, uid 12 gives the prefix, then 12, then "
					// - school - name".
					data[i] = getResources().getString(R.string.tip_oto_apply_teacher_code)+teachers.get(i).getUid()+" - "+teachers.get(i).getSchoolName()+" - "+teachers.get(i).getRealName();
				}
				return data;
			}
			
			break;
		 
		}
		return null;
	}
	/**
	 * Returns the unit names in list order, or null when the list is null or empty.
	 */
	private String[] getUnitArrayFromUnitList(List<Unit> unitlist){
		if(unitlist!=null&&unitlist.size()>0){
			String[] ss = new String[unitlist.size()];
			for(int i=0;i<unitlist.size();i++){
				ss[i] = unitlist.get(i).getUnit_name();
			}
			return ss;
		}
		
		return null;
	}
	/**
	 * Returns the knowledge point names in list order, or null when the list is null or empty.
	 */
	private String[] getKnowledgeFromKnowledgeList(List<KnowledgePoint> knowledgePointlist){
		if(knowledgePointlist!=null&&knowledgePointlist.size()>0){
			String[] ss = new String[knowledgePointlist.size()];
			for(int i=0;i<knowledgePointlist.size();i++){
				ss[i] = knowledgePointlist.get(i).getKnowledgeName();
			}
			return ss;
		}
		
		return null;
	}
	/**
	 * Compares the exact request URL templates, with their placeholders, to pick a branch.
	 * isSuccess chooses between handling the data and showing a failure toast.
	 */
	@SuppressWarnings("unchecked")
 	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		 
		dimissDlg();
		if(isSuccess){
			//取得查询列表响应数据
			if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
				ResponseMsg<ConsolidateSelections> resp = (ResponseMsg<ConsolidateSelections>) json;
				Log.i(TAG, resp.toString());
				if(resp!=null&&resp.getT()!=null){
					// Storing the new selections and then rebuilding all three arrays keeps dialog
					// positions in line with the list indexes used for id lookups.
					mConsolidateSelections = resp.getT();
					
					versions = getData(SELECT_DATA_TYPE_TEXTBOOK);
					subjects = getData(SELECT_DATA_TYPE_SUBJECT);
					grades = getData(SELECT_DATA_TYPE_GRADE);
				
					
				}
			
			//取得辅导报名列表数据
			}else  if("http://client.app-host.example/ws/guidanceWs.do?action=trainLessonList&oid={oid}&gradeid={gradeid}&subjectid={subjectid}&pageNumber={pageNumber}".equals(url)){
				// The first non-empty page creates the adapter around the reply list. Later pages
				// are appended to it and the list is notified.
				PageBean<InstitutionLesson> resp = (PageBean<InstitutionLesson>) json;
				if(resp!=null&&resp.getDataList()!=null&&resp.getDataList().size()>0){
					if(mGuidanceCurriculumAdapter==null){
						mGuidanceCurriculumAdapter = new GuidanceCurriculumAdapter(mContext,resp.getDataList());
						mListView.setAdapter(mGuidanceCurriculumAdapter);
					}else{
						mGuidanceCurriculumAdapter.addDataSource(resp.getDataList());
						mGuidanceCurriculumAdapter.notifyDataSetChanged();
					}
					
				}else{
					// An empty page 1 clears the list. An empty later page steps mPageNum back, so
					// the next pull asks for the same page again. For example, if page 3 comes
					// back empty, mPageNum returns to 2 and the next pull requests 3 again.
					if(mPageNum==1){
						mListView.setAdapter(null);
						ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_no_your_need_course));
					}else{
						mPageNum--;
						ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_has_no_course));
					}
				}
				// The pull indicator is stopped on every successful reply, empty or not.
				mPullToRefreshListView.onRefreshComplete();
			//辅导课程报名成功
			}else  if("http://client.app-host.example/ws/guidanceWs.do?action=enroll&lessonId={lessonId}".equals(url)){
				ToastUtil.show(mContext, mContext.getString(R.string.title_course_enroll_success));
				// After a successful guidance enrollment, the list is reloaded from page 1 with a
				// fresh adapter, using the same grade and subject ids.
				mPageNum = 1;
				mGuidanceCurriculumAdapter = null;
				//调用查询接口，获取查询列表
				mUserModel.getGuidanceCurriculumList(0, mGradeId, mSubjectId, mPageNum);
			}else if("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}".equals(url)){
				ResponseMsg<List<Unit>> resp = (ResponseMsg<List<Unit>>) json;
				// unitList and units are replaced only when the reply has entries. The check below
				// then runs on whatever units holds at that point.
				if(resp!=null&&resp.getT()!=null&&resp.getT().size()>0){
					unitList = resp.getT();
					units = getUnitArrayFromUnitList(unitList);
				}
				//打开选择单元列表
				if(units!=null&&units.length>0){
					AlertDialog.Builder         builder     = new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_unit)).setSingleChoiceItems(units , -1 , new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog , int which) {
			            	// unitIndex selects the entry in unitList whose id the knowledge-point
			            	// request sends.
			            	unitIndex = which;
			            	tv_unit.setText(units[which]);
			            	 
			            }
			        }).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
			            @Override
			            public void onClick(DialogInterface dialog , int which) {
			                Log.i(TAG, "======>>>确定选择单元 ");
			            }
			        });
			        builder.create().show();
				}else{
					ToastUtil.show(mContext, "没有对应的单元列表！");
				}
				
			}else if("http://client.app-host.example/ws/trainLesson.do?action=getKnowledge&unitId={unitId}".equals(url)){
				ResponseMsg<List<KnowledgePoint>> resp = (ResponseMsg<List<KnowledgePoint>>) json;
				// The knowledge dialog opens only for a non-empty reply; an empty reply shows a
				// toast instead.
				if(resp!=null&&resp.getT()!=null&&resp.getT().size()>0){
					knowledgePointList = resp.getT();
					knowledges = getKnowledgeFromKnowledgeList(knowledgePointList);
					//打开知识点选择窗口
					if(knowledges!=null&&knowledges.length>0){
						AlertDialog.Builder         builder     = new AlertDialog.Builder(mContext).setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_point)).setSingleChoiceItems(knowledges , -1 , new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog , int which) {
				            	knowledgeIndex = which;
				            	tv_knowledge.setText(knowledges[which]);
				            	 
				            }
				        }).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
				            @Override
				            public void onClick(DialogInterface dialog , int which) {
				                Log.i(TAG, "======>>>确定选择知识点 ");
				            }
				        });
				        builder.create().show();
					}
					
				}else{
					ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_no_point_list));
				}
			}else if("http://client.app-host.example/ws/trainLesson.do?action=getTrainLessonByKnowledgeId&knowledgeId={knowledgeId}&childId={childId}&pageNumber={pageNumber}".equals(url)){
				PageBean<TrainLesson> resp = (PageBean<TrainLesson>) json;
				// Same create-or-append logic as the guidance list, using the training lesson
				// adapter. Here an empty later page leaves mPageNum unchanged.
				if(resp!=null&&resp.getDataList()!=null&&resp.getDataList().size()>0){
					if(mCoachClassInfoAdapter==null){
						mCoachClassInfoAdapter = new CoachClassInfoAdapter(mContext,resp.getDataList());
						mListView.setAdapter(mCoachClassInfoAdapter);
					}else{
						mCoachClassInfoAdapter.addDataSource(resp.getDataList());
						mCoachClassInfoAdapter.notifyDataSetChanged();
					}
					
				}else{
					if(mPageNum==1){
						mListView.setAdapter(null);
						ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_no_your_need_course));
					}else{
						ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_has_no_course));
					}
				}
				mPullToRefreshListView.onRefreshComplete();
			}else if("http://client.app-host.example/ws/trainLesson.do?action=enroll&lessonId={lessonId}".equals(url)){//报名成功
				ToastUtil.show(mContext, "报名成功！");
				mPageNum = 1;
				mCoachClassInfoAdapter = null;
				// Reloads page 1 for the chosen knowledge point. The uid is turned into a string
				// and parsed back to an int for the request.
				mUserModel.getSpecifiedTrainLesson(knowledgePointList.get(knowledgeIndex).getId(), Integer.parseInt(currentUser.getUid()+""), mPageNum);
			}
		}else{
			if ("http://client.app-host.example/ws/consolidate.do?action=getSelectableInfo".equals(url)) {
				// In this branch, each known request URL has its own failure toast, and anything
				// else gets the generic list-failure text.
				ToastUtil.show(mContext,  getResources().getString(R.string.tip_oto_apply_error_get_list_select));
			}else  if("http://client.app-host.example/ws/consolidate.do?action=getUnits&termType={termType}&tid={tid}&gradeid={gradeid}&subjectid={subjectid}".equals(url)){
				ToastUtil.show(mContext,  getResources().getString(R.string.tip_oto_apply_error_get_list_unit));
			}else if("http://client.app-host.example/ws/consolidate.do?action=downloadPaper&uid={uid}&paperid={paperid}".equals(url)){
				ToastUtil.show(mContext,  getResources().getString(R.string.tip_oto_apply_error_get_paper));
			}else if("http://client.app-host.example/ws/consolidate.do?action=getTeachers&num={num}&type={type}".equals(url)||"http://client.app-host.example/ws/consolidate.do?action=getTeachers2&termType={termType}&subjectid={subjectid}&gradeId={gradeId}&midTerm={midTerm}&tid={tid}".equals(url)){
				ToastUtil.show(mContext,  getResources().getString(R.string.tip_oto_apply_error_get_list_teacher));
			}else if("http://client.app-host.example/ws/trainLesson.do?action=enroll&lessonId={lessonId}".equals(url)){//报名失败
				ToastUtil.show(mContext,  getResources().getString(R.string.tip_oto_apply_error_get_list_course));
			}else if("http://client.app-host.example/ws/trainLesson.do?action=getTrainLessonByKnowledgeId&knowledgeId={knowledgeId}&childId={childId}&pageNumber={pageNumber}".equals(url)){
				// On failure this list request and the guidance list request stop the pull
				// indicator. The other failures just show a toast.
				ToastUtil.show(mContext,  getResources().getString(R.string.tip_oto_apply_error_get_failure));
				mPullToRefreshListView.onRefreshComplete();
			}else  if("http://client.app-host.example/ws/guidanceWs.do?action=enroll&lessonId={lessonId}".equals(url)){//报名失败
				ToastUtil.show(mContext, mContext.getString(R.string.title_course_enroll_failure));
			}else  if("http://client.app-host.example/ws/guidanceWs.do?action=trainLessonList&oid={oid}&gradeid={gradeid}&subjectid={subjectid}&pageNumber={pageNumber}".equals(url)){
				ToastUtil.show(mContext,  getResources().getString(R.string.tip_oto_apply_error_get_list_failure));
				// The failed page was not loaded, so the next refresh asks for it again.
				if(mPageNum>1){
					mPageNum--;
				}
				mPullToRefreshListView.onRefreshComplete();
			}else{
				ToastUtil.show(mContext,  getResources().getString(R.string.tip_oto_apply_error_get_list_failure));
	 
			} 
			
		}
	}
	
 
	
	/**
	 * These ids start at 0, are set by the grade and subject dialogs, and are sent with every
	 * guidance list request, including refreshes.
	 */
	private int mGradeId = 0;//年级
	private int mSubjectId = 0;//科目
 	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG,"======>>>PullToRefreshBase 刷新");
		mPageNum++;
		mUserModel.getGuidanceCurriculumList(0, mGradeId, mSubjectId, mPageNum);
	}
	/**
	 * 教练课列表项的控件
	 */
	static class ViewHold{
		/**
		 * The holder is stored in the row's tag, so a recycled row reuses these views without
		 * calling findViewById again.
		 */
		TextView tv_coach_time;//教练课的授课时间
		TextView tv_address;//上课地址
		TextView tv_teacher_intro;//老师简介
		TextView tv_apply;//报名
	}
	/**
	 * 教练课适配器
	 */
	private class CoachClassInfoAdapter extends BaseAdapter{

		private Context sContext=null;
		private List<TrainLesson> dataList;
		/**
		 * Only the two-argument constructor is used in this file, and it supplies the list that
		 * getCount and addDataSource work on.
		 */
		public CoachClassInfoAdapter(Context context){
			sContext=context;
			
		}
		public CoachClassInfoAdapter(Context context,List<TrainLesson> list){
			sContext=context;
			dataList=list;
		}
		/**
		 * Appends in place to the list passed to the constructor, which is the list from the first
		 * page's reply.
		 */
		public void addDataSource(List<TrainLesson> list){
		 
			dataList.addAll(list);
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
			// The row position is used as the id, so ids follow list order rather than lesson
			// identity.
			return position;
		}
		


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold = null;
			if (convertView == null) {
				// Inflated with no parent, so the list view lays out the row itself.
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
					
				convertView.setTag(viewHold);
				
			} else {
				viewHold = (ViewHold) convertView.getTag();

			}
			// Click listeners are set again on every bind, so a recycled row always acts on the
			// lesson now at its position.
			final TrainLesson trainLesson = dataList.get(position);
			if (trainLesson != null) {
				
				viewHold.tv_coach_time.setText(trainLesson.getStartTime());
				viewHold.tv_address.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(sContext,MapViewActivity.class);
						// putExtra accepts this object, so TrainLesson must be Serializable or
						// Parcelable. The started screen reads it under the key "trainLesson".
						intent.putExtra("trainLesson", trainLesson);
						startActivity(intent);
					}
				});
				
				viewHold.tv_teacher_intro.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(sContext,TeacherInfoActivity.class);
						intent.putExtra("trainLesson", trainLesson);
						startActivity(intent);
					}
				});
				viewHold.tv_apply.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 showApplyDialog(trainLesson);
					}
				});
				
			}
			
			return convertView;
		}

		/**
		 * The message is a resource prefix, then the price, then a resource suffix. The positive
		 * button sends the enrollment, and OnMessageResponse handles the reply by reloading page
		 * 1. Cancel has no listener and only closes the dialog.
		 */
		private void showApplyDialog(final TrainLesson trainLesson){
			
			AlertDialog dialog = new AlertDialog.Builder(sContext)
			.setTitle(getResources().getString(R.string.tip_apply))
			.setMessage(getResources().getString(R.string.tip_oto_apply_show_front)+trainLesson.getPrice()+getResources().getString(R.string.tip_oto_apply_show_last))
			.setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mUserModel.enrollTrainLesson(trainLesson.getId());
				}
			})
			.setNegativeButton(getResources().getString(R.string.tip_cancel), 
					null)
			.create();
			dialog.show();
		}

	}
	/**
	 * 辅导课程适配器
	 */
	private class GuidanceCurriculumAdapter extends BaseAdapter{

		private Context sContext=null;
		private List<InstitutionLesson> dataList;
		public GuidanceCurriculumAdapter(Context context){
			sContext=context;
			
		}
		/**
		 * Created by OnMessageResponse from the first non-empty guidance page; later pages are
		 * appended through addDataSource.
		 */
		public GuidanceCurriculumAdapter(Context context,List<InstitutionLesson> list){
			sContext=context;
			dataList=list;
		}
		public void addDataSource(List<InstitutionLesson> list){
		 
			dataList.addAll(list);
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
			GCViewHold viewHold = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_guidance_curriculum, null);
				viewHold = new GCViewHold();

				viewHold.tv_coach_time = (TextView) convertView
						.findViewById(R.id.tv_coach_time);
				viewHold.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				
				viewHold.tv_teacher_intro = (TextView) convertView
						.findViewById(R.id.tv_teacher_intro);
				
				viewHold.tv_apply = (TextView) convertView
						.findViewById(R.id.tv_apply);
				
				viewHold.tv_knowledge = (TextView) convertView
						.findViewById(R.id.tv_knowledge);
				viewHold.tv_grade_subject = (TextView) convertView
						.findViewById(R.id.tv_grade_subject);
					
				convertView.setTag(viewHold);
				
			} else {
				viewHold = (GCViewHold) convertView.getTag();

			}
			// The same InstitutionLesson is passed to showApplyDialog and the intents as a
			// TrainLesson, so it must be assignable to that type.
			final InstitutionLesson trainLesson = dataList.get(position);
			if (trainLesson != null) {
				
				viewHold.tv_knowledge.setText(trainLesson.getKnowledgeName());
				// Grade name and subject name are joined with no separator between them.
				viewHold.tv_grade_subject.setText(trainLesson.getGradeName()+trainLesson.getSubjectName());
				viewHold.tv_coach_time.setText(trainLesson.getStartTime());
				viewHold.tv_address.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(sContext,MapViewActivity.class);
						intent.putExtra("trainLesson", trainLesson);
						startActivity(intent);
					}
				});
				
				viewHold.tv_teacher_intro.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(sContext,TeacherInfoActivity.class);
						intent.putExtra("trainLesson", trainLesson);
						startActivity(intent);
					}
				});
				viewHold.tv_apply.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						 showApplyDialog(trainLesson);
					}
				});
				
			}
			
			return convertView;
		}

		private void showApplyDialog(final TrainLesson trainLesson){
			
			AlertDialog dialog = new AlertDialog.Builder(sContext)
			.setTitle(getResources().getString(R.string.tip_apply))
			.setMessage(getResources().getString(R.string.tip_oto_apply_show_front)+trainLesson.getPrice()+getResources().getString(R.string.tip_oto_apply_show_last))
			.setPositiveButton(getResources().getString(R.string.tip_oto_apply_show_sure), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Sends the guidance enrollment. Its success reply reloads the guidance list
					// from page 1, and its failure reply only shows a toast.
					mUserModel.applyGuidanceTrainlesson(trainLesson.getId());
				}
			})
			.setNegativeButton(getResources().getString(R.string.tip_cancel), 
					null)
			.create();
			dialog.show();
		}

	}
	
	/**
	 * Holds the same row views as ViewHold plus the knowledge and grade-subject labels of the
	 * guidance row layout.
	 */
	static class GCViewHold{
		TextView tv_coach_time;//辅导报名列表中的授课时间
		TextView tv_address;//上课地址
		TextView tv_teacher_intro;//老师简介
		TextView tv_apply;//报名
		TextView tv_knowledge;//知识点
		TextView tv_grade_subject;//年级、科目
	}
	/**
	 * Null makes the next guidance list reply build a new adapter; confirming and a successful
	 * enrollment both reset it.
	 */
	GuidanceCurriculumAdapter mGuidanceCurriculumAdapter = null;
	

}
