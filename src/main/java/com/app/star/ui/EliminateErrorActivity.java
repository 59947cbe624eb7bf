/*
 * Lists training lessons for the knowledge point named by the intent extras "knowledge_id" and
 * "knowledge_name", one page at a time. initData asks UserModel for page 1 using the knowledge id
 * and the user's uid. Replies come back to OnMessageResponse, which matches them by request URL.
 * The first non-empty page creates the adapter, and later pages are appended to it.
 * Pull-to-refresh raises mPageNum and asks for the next page, and an empty or failed page lowers
 * it again. Each row links to a map screen, a teacher screen and an enrolment dialog.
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
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class EliminateErrorActivity extends BaseActivity implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView>{
	
	private static final String TAG = EliminateErrorActivity.class.getSimpleName();
	
	@ViewInject(R.id.lv_result)
	PullToRefreshListView mPullToRefreshListView;
	
	ListView mListView;
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;//返回
	
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;//标题
	
	private UserModel mUserModel;
	
	private ProgressDialog dlg;
	
	private User currentUser;
	
	/**页数*/
	int mPageNum = 1;
	
	/**辅导课程适配器*/ 
	CoachClassInfoAdapter mCoachClassInfoAdapter = null;
	/**指定的知识点ID*/
	String knowledge_id = null;
	/**
	 * Replaces the placeholder title from initView once loading starts.
	 */
	String knowledge_name = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eliminate_error);
		//注册ViewUtils
		ViewUtils.inject(this);
		initView();
		
		initData();
	}
	
	/**
	 * Registers the response listener before sending the request, so the reply reaches
	 * OnMessageResponse. The uid is joined with an empty string to get text that Integer.parseInt
	 * can read.
	 */
	private void initData() {
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		
		currentUser = DataUtils.getUser(mContext);
		
		//从Intent获取知识点ID和名称
		knowledge_id = this.getIntent().getStringExtra("knowledge_id");
		knowledge_name = this.getIntent().getStringExtra("knowledge_name");
		
		showDlg();
		
		mPageNum = 1;
		mUserModel.getSpecifiedTrainLesson(Integer.parseInt(knowledge_id.trim()), Integer.parseInt(currentUser.getUid()+""), mPageNum);
		//设置标题
		if(tv_title!=null)
			tv_title.setText(knowledge_name);
	}

	/**
	 * Runs before initData, so the fixed title set here is overwritten by knowledge_name.
	 */
	private void initView() {
		if(tv_title!=null)
			tv_title.setText("线下报名辅导");
		if(tv_more!=null)
			tv_more.setVisibility(View.INVISIBLE);
		//ListView
		mListView = mPullToRefreshListView.getRefreshableView();
		
		// A pull gesture on the list calls onRefresh.
		mPullToRefreshListView.setOnRefreshListener(this);
	}
	
	@Override
	public void dimissDlg() {
		if(dlg!=null){
			// cancel closes the dialog. The field is cleared in every case, so showDlg can rely on
			// it being null afterwards.
			dlg.cancel();
		}
		dlg = null;
	}


	@Override
	public void showDlg() {
		dimissDlg();
		// Closes any open dialog first, so only one progress dialog exists. The trailing flags
		// make it indeterminate and cancelable.
		dlg = ProgressDialog.show(this, null, "正在加载数据",true,true);
	}
	
	@OnClick({R.id.btn_left})
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Closes the progress dialog first, whether the request succeeded or failed.
		dimissDlg();
		if(isSuccess){
			//指定知识点获取辅导课程
			if ("http://client.app-host.example/ws/trainLesson.do?action=getTrainLessonByKnowledgeId&knowledgeId={knowledgeId}&childId={childId}&pageNumber={pageNumber}".equals(url)) {
				PageBean<TrainLesson> resp = (PageBean<TrainLesson>)json; 
				if(resp!=null && resp.getDataList()!=null && resp.getDataList().size()>0){
					// The first page with rows creates the adapter and attaches it to the list.
					// Later pages append to the same adapter and notify it.
					if(mCoachClassInfoAdapter == null) {
						mCoachClassInfoAdapter = new CoachClassInfoAdapter(mContext,resp.getDataList());
						mListView.setAdapter(mCoachClassInfoAdapter);
					} else {
						mCoachClassInfoAdapter.addDataSource(resp.getDataList());
						mCoachClassInfoAdapter.notifyDataSetChanged();
					}
					
				} else {
					// An empty first page clears the list. An empty later page undoes the
					// increment from onRefresh. Example: pages 1 and 2 are loaded, a pull asks for
					// page 3, it comes back empty, and mPageNum returns to 2, so the next pull
					// asks for page 3 again.
					if(mPageNum == 1) {
						mListView.setAdapter(null);
						ToastUtil.show(mContext, "没有您需要的辅导课程！");
					} else {
						mPageNum--;
						ToastUtil.show(mContext, "已经没有辅导课程了！");
					}
				}
				// Ends the pull indicator however the page turned out.
				mPullToRefreshListView.onRefreshComplete();
			}
		}else {
			//指定知识点获取辅导课程
			if ("http://client.app-host.example/ws/trainLesson.do?action=getTrainLessonByKnowledgeId&knowledgeId={knowledgeId}&childId={childId}&pageNumber={pageNumber}".equals(url)) {
				ToastUtil.show(mContext, "获取失败！");
				// Only rolls back above 1, so a failed first load keeps mPageNum at 1.
				if(mPageNum > 1) {
					mPageNum--;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// Increments before sending the request. OnMessageResponse lowers it again if the page is
		// empty or the request fails. No progress dialog is shown for these page loads.
		mPageNum++;
		mUserModel.getSpecifiedTrainLesson(Integer.parseInt(knowledge_id.trim()), Integer.parseInt(currentUser.getUid()+""), mPageNum);
	}
	
	/**
	 * Holds a row's subviews in its tag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHold{
		TextView tv_coach_time;
		TextView tv_address;
		TextView tv_teacher_intro;
		TextView tv_apply;
	}
	
	/**
	 * 线下辅导班内容适配器
	 *
	 */
	private class CoachClassInfoAdapter extends BaseAdapter {
		
		/**
		 * Holds the list reference given at construction. addDataSource appends to that same list.
		 */
		private List<TrainLesson> dataList;
		
		private Context sContext;
		
		public CoachClassInfoAdapter(Context context) {
			sContext = context;
		}
		
		public CoachClassInfoAdapter(Context context,List<TrainLesson> list) {
			sContext = context;
			dataList = list;
		}
		
		/**添加数据源*/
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Inflates a row and its holder only when the list has no recycled view to reuse.
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_yxh_apply_coach, null);
				viewHold = new ViewHold();
				viewHold.tv_coach_time = (TextView)convertView.findViewById(R.id.tv_coach_time);
				viewHold.tv_address = (TextView)convertView.findViewById(R.id.tv_address);
				viewHold.tv_teacher_intro = (TextView)convertView.findViewById(R.id.tv_teacher_intro);
				viewHold.tv_apply = (TextView)convertView.findViewById(R.id.tv_apply);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold)convertView.getTag();
			}
			
			final TrainLesson trainLesson = dataList.get(position);
			if(trainLesson!=null){
				viewHold.tv_coach_time.setText(trainLesson.getStartTime());
				// Listeners are set again on every bind and capture this position's lesson, so a
				// recycled row acts on its current item. The lesson is passed as the "trainLesson"
				// extra.
				viewHold.tv_address.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(sContext, MapViewActivity.class);
						intent.putExtra("trainLesson", trainLesson);
						startActivity(intent);
					}
				});
				
				viewHold.tv_teacher_intro.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(sContext, TeacherInfoActivity.class);
						intent.putExtra("trainLesson", trainLesson);
						startActivity(intent);
					}
				});
				
				// The apply link opens the confirmation dialog for this row's lesson.
				viewHold.tv_apply.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showApplyDialog(trainLesson);
					}
				});
			}
			return convertView;
		}
		
		/**显示报名 Dialog*/
		private void showApplyDialog(final TrainLesson trainLesson) {
			// Only the positive button calls enrollTrainLesson with the lesson id. The negative
			// button has a null listener, so it just closes the dialog.
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle("报名")
					.setMessage("消除知识点只需要10个星道币")
					.setPositiveButton("确认报名", new DialogInterface.OnClickListener() {						
						public void onClick(DialogInterface dialog, int which) {
							//向服务器发报名
							mUserModel.enrollTrainLesson(trainLesson.getId());
						}
					})
					.setNegativeButton("取消", null).create();
			dialog.show();
		}
	}

}
