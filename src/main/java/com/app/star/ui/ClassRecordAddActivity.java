package com.app.star.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.EnrollInfo;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 班级记载>新增记载
 *
 */
public class ClassRecordAddActivity extends MyBaseFragmentActivity implements BusinessResponse{
	/**
	 * Log tag for this screen; it is also used inside the row listeners created in initMainList.
	 */
	private static final String TAG = ClassRecordAddActivity.class.getSimpleName();
	@ViewInject(R.id.ll_main_list)
	LinearLayout ll_main_list;
	@ViewInject(R.id.sv_content)
	ScrollView sv_content;
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_submit)
	private TextView tv_submit;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_more1)
	private TextView tv_more1;
	@ViewInject(R.id.tv_more2)
	private TextView tv_more2;
	@ViewInject(R.id.tv_course_name)
	private TextView tv_course_name;
	@ViewInject(R.id.tv_course_teacher)
	private TextView tv_course_teacher;

	/**
	 * Stays -1 when no lesson extra arrives; that value is then sent to the server as the lesson
	 * id.
	 */
	private int mTrainLessionId=-1;
	private TrainLesson mTrainLession=null;
	private User mChild;
	private User mCurrentUser;
	private int mPageNum=1;
	private UserModel mUserModel;
	/**
	 * Checked students keyed by EnrollInfo id. Checking the same row twice keeps one entry, and
	 * unchecking removes it, so the map size is the selection count.
	 */
	private HashMap<Integer, EnrollInfo> mCheckHashMap = new HashMap<Integer, EnrollInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_record_add);
		ViewUtils.inject(this);
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initData() {
		// Empties the row container before any rows are added, so rows from earlier responses
		// never stay on screen.
		clearMainList();
		//1. 初始化数据
		mTrainLession=(TrainLesson)getIntent().getSerializableExtra("KEY_TRAINLESSION");
		mTrainLessionId=mTrainLession==null?-1:mTrainLession.getId();
		mCurrentUser=DataUtils.getUser(mContext);
		
		//2.初始化布局
		tv_title.setText(getResources().getString(R.string.title_add_class_record));
		tv_more.setVisibility(View.INVISIBLE);
		tv_more1.setVisibility(View.INVISIBLE);
		tv_course_name.setText(mTrainLession.getName());
		tv_course_teacher.setVisibility(View.GONE);
		//3.获取学生列表
		mUserModel = new UserModel(mContext);
		// Both the student list and the save result come back through OnMessageResponse.
		mUserModel.addResponseListener(this);
		showDlg();
		mUserModel.getClassRecordDetailInfo(mTrainLessionId);
	}

	/**
	 * Only btn_left and tv_submit do anything; the tv_more clicks are bound but ignored.
	 */
	@OnClick({ R.id.tv_submit, R.id.tv_more,R.id.tv_more2, R.id.tv_more1, R.id.btn_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.tv_submit:
			Log.i(TAG, "tv_submit --->>> click");
			saveClassRecordInfo();
			break;
		case R.id.tv_more:
			break;
		case R.id.tv_more1:
			break;
		case R.id.tv_more2:
			break;
		default:
			break;
		}
	}
	private void saveClassRecordInfo() {
		// With nothing checked, a toast is shown and no request is sent.
		if(mCheckHashMap==null || mCheckHashMap.size()<=0){
			ToastUtil.show(mContext, getResources().getString(R.string.tip_please_select_your_student));
			return;
		}
		// Joins the owners' uids with commas, e.g. owners 12 and 34 give "12,34". HashMap order
		// decides the order of the ids.
		StringBuilder uidsSb = new StringBuilder();
		Iterator<Map.Entry<Integer, EnrollInfo>> iter = mCheckHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, EnrollInfo> entry = iter.next();
            EnrollInfo enrollInfo=entry.getValue();
            if(enrollInfo !=null)
            	uidsSb.append(String.valueOf(enrollInfo.getOwner().getUid())).append(",");
        }
        String uids=uidsSb.toString();
        uids=uids.substring(0,uids.length()-1);
        showDlg();
        mUserModel.saveClassRecordInfo(mTrainLessionId, uids);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Every response closes the loading dialog first, whether it succeeded or not.
		dimissDlg();
		if (isSuccess) {
			// Responses are routed by exact equality with the URL template, so these strings must
			// match the ones the model reports.
			if ("http://client.app-host.example/ws/trainLesson.do?action=getEnrolledUser&lessonId={lessonId}".equals(url)) {
				@SuppressWarnings("unchecked")
				PageBean<EnrollInfo> pageBean=(PageBean<EnrollInfo>)json;
				if(pageBean==null || pageBean.getDataList()==null)
					return;
				initMainList(pageBean.getDataList());
			}else if("http://client.app-host.example/ws/trainLesson.do?action=saveClassRecord&lessonId={lessonId}&uids={uids}".equals(url)){
				ToastUtil.show(mContext, getResources().getString(R.string.tip_hf_hy_operation_success));
				// After a successful save the screen closes.
				this.finish();
			}
		} else {// 请求失败
			if ("http://client.app-host.example/ws/trainLesson.do?action=getEnrolledUser&lessonId={lessonId}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
			}else if("http://client.app-host.example/ws/trainLesson.do?action=saveClassRecord&lessonId={lessonId}&uids={uids}".equals(url)){
				// On a failed save, the payload is the message text to show.
				String tip=(String)json;
				ToastUtil.show(mContext, tip);
			}

		}
	}
	private void initMainList(List<EnrollInfo> dataList) {
		if(dataList==null || dataList.size()==0)
			return;
		View itemView;
		TextView tv_name,tv_operation;
		CheckBox cb_check;
		for (int i = 0; i < dataList.size(); i++) {
			// Final so each row's listeners keep their own enrollment.
			final EnrollInfo enrollInfo=dataList.get(i);
			itemView=View.inflate(mContext, R.layout.item_class_record_add, null);
			tv_name=(TextView)itemView.findViewById(R.id.tv_name);
			cb_check=(CheckBox)itemView.findViewById(R.id.cb_check);
			tv_operation=(TextView)itemView.findViewById(R.id.tv_operation);
			cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Log.i(TAG, "cb_check--->>> click");
					if(isChecked){
						mCheckHashMap.put(enrollInfo.getId(), enrollInfo);
					}else{
						mCheckHashMap.remove(enrollInfo.getId());
					}
				}
			});
			tv_operation.setText(getResources().getString(R.string.str_comment1));
			tv_operation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i(TAG, "tv_operation--->>> click");
					// Opens the comment screen for the whole lesson, not for the student in this
					// row.
					NavigationUtils.toNightCourseCommentUI1(mContext, mTrainLession);
				}
			});
			if(enrollInfo!=null){
				tv_name.setText(enrollInfo.getOwner().getUsername()==null?"":enrollInfo.getOwner().getUsername());
			}
			ll_main_list.addView(itemView);
		}
	}
	/**
	 * Null check allows a call before the views are injected.
	 */
	private void clearMainList(){
		if(ll_main_list!=null){
			ll_main_list.removeAllViews();
		}
	}

}
