/*
 * Lists the user's practice-test records page by page in a pull-to-refresh list. initData
 * registers the activity with UserModel and requests page 1, and each pull calls onRefresh, which
 * advances mPageNum and requests that page. OnMessageResponse builds ExerciseRecordAdapter from
 * the first non-empty page and appends later pages to it. It shows a toast when a page is empty or
 * fails, and ends the refresh animation. The listener is removed in onDestroy.
 */
package com.app.star.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ExerciseRecord;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ExerciseRecordActivity extends BaseActivity implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView>{

	private static final String TAG=ExerciseRecordActivity.class.getSimpleName();
	@ViewInject(R.id.btn_left)
	private ImageButton btn_left;
	
	@ViewInject(R.id.tv_title)
	private TextView  tv_title;
	
	/**
	 * The ListView inside mPullToRefreshListView, taken in initView; adapters are set on this
	 * inner list, not on the wrapper.
	 */
	ListView mListView;
	
	@ViewInject(R.id.lv_result)
	PullToRefreshListView mPullToRefreshListView;
	
	private User currentUser;
	private UserModel mUserModel;
	/**
	 * Number of the page most recently requested; starts at 1, moves up with each pull and back
	 * down after a failed page.
	 */
	int mPageNum=1;
	ExerciseRecordAdapter mExerciseRecordAdapter = null;
	
	public static final int SELECT_DATA_TYPE_TEXTBOOK = 1;//进行component 选择时，选择的是教材
	public static final int SELECT_DATA_TYPE_SUBJECT = 2;//进行component 选择时，选择的是科目
	public static final int SELECT_DATA_TYPE_GRADE = 3;//进行component 选择时，选择的是年级
	public static final int SELECT_DATA_TYPE_TEACHER = 4;//进行component 选择时，选择的是老师
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_exercise_record);
		ViewUtils.inject(this);
		initView();
		initData();
	}
	private void initData() {
		mUserModel=new UserModel(mContext);
		// Registered before the first request so its reply reaches OnMessageResponse, which closes
		// the loading dialog opened below.
		mUserModel.addResponseListener(this);
		currentUser = DataUtils.getUser(mContext);
		mUserModel.getExerciseRecordList(mPageNum);
		showLoadingDialog();
	}
	private void initView() {
		
		if(tv_title!=null){
			tv_title.setText(getResources().getString(R.string.title_ec_test_record));
		}
		// initView runs after ViewUtils.inject, so mPullToRefreshListView is already bound when
		// its inner list is read here.
		mListView =mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
	}
	
	@OnClick({R.id.btn_left})
	public void viewOnclick(View view){
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mUserModel!=null){
			// Detaching here stops the model from calling back into this activity after it is
			// destroyed.
			mUserModel.removeResponseListener(this);
		}
	}
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		closeLoadingDialog();
		if(isSuccess){
			if("http://client.app-host.example/ws/exercise.do?action=getPaperResultB&pageNumber={pageNumber}".equals(url)){
				//获取练测记录成功
				@SuppressWarnings("unchecked")
				PageBean<ExerciseRecord> resp=(PageBean<ExerciseRecord>) json;
				if(resp!=null&&resp.getDataList()!=null&&resp.getDataList().size()>0){
					// The first non-empty page creates the adapter around the response's own list;
					// later pages are added into that same list and the view is refreshed.
					if(mExerciseRecordAdapter==null){
						mExerciseRecordAdapter=new ExerciseRecordAdapter(mContext, resp.getDataList());
						mListView.setAdapter(mExerciseRecordAdapter);
					}else{
						mExerciseRecordAdapter.addDataSource(resp.getDataList());
						mExerciseRecordAdapter.notifyDataSetChanged();
					}
				}else{
					// An empty first page clears the list; an empty later page only shows the
					// toast, and mPageNum keeps its value.
					if(mPageNum==1){
						mListView.setAdapter(null);
						ToastUtil.show(mContext,getResources().getString(R.string.tip_rc_has_no_exercise_record));
					}else{
						ToastUtil.show(mContext,getResources().getString(R.string.tip_rc_has_no_exercise_record));
					}
				}
				// Ends the pull animation whether or not the page held records.
				mPullToRefreshListView.onRefreshComplete();
			}
		}else{
			// For example, if page 3 fails, mPageNum goes back to 2, so the next pull increments
			// it to 3 again; page 1 is never lowered.
			if("http://client.app-host.example/ws/exercise.do?action=getPaperResultB&pageNumber={pageNumber}".equals(url)){
				ToastUtil.show(mContext,getResources().getString(R.string.tip_get_exercise_record_failure));
				// A failed page is requested again on the next pull.
				if(mPageNum>1){
					mPageNum--;
				}
				mPullToRefreshListView.onRefreshComplete();
			}
		}
	}
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG,"======>>>PullToRefreshBase 刷新");
		// The counter moves up before the request, so the first pull after page 1 asks for page 2.
		mPageNum++;
		mUserModel.getExerciseRecordList(mPageNum);
	}
	
	/**
	 * 练测记录适配器
	 *
	 */
	private class ExerciseRecordAdapter extends BaseAdapter{

		private List<ExerciseRecord> dataList;
		private Context sContext;
		
		/**
		 * Leaves dataList null, so getCount and addDataSource rely on the list from the
		 * two-argument constructor.
		 */
		public ExerciseRecordAdapter(Context context) {
			this.sContext=context;
		}
		
		public ExerciseRecordAdapter(Context context,List<ExerciseRecord> list) {
			this.sContext=context;
			this.dataList=list;
		}
		/**
		 * Changes the list passed at construction in place; the caller must call
		 * notifyDataSetChanged afterwards.
		 */
		public void addDataSource(List<ExerciseRecord> list){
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
			// New rows inflate the item layout and cache their four TextViews in a ViewHold tag;
			// recycled rows reuse that tag instead of calling findViewById again.
			if(convertView == null){
				convertView= getLayoutInflater().inflate(R.layout.item_new_exercise_record, null);
				viewHold=new ViewHold();
				viewHold.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
				viewHold.tv_type=(TextView) convertView.findViewById(R.id.tv_type);
				viewHold.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				viewHold.tv_score=(TextView) convertView.findViewById(R.id.tv_score);
				convertView.setTag(viewHold);
			}else{
				viewHold=(ViewHold) convertView.getTag();
			}
			ExerciseRecord exerciseRecord=dataList.get(position);
			// A null record leaves a recycled row showing whatever it displayed before.
			if(exerciseRecord!=null){
				viewHold.tv_name.setText(exerciseRecord.getExamPaper().getName());
				viewHold.tv_type.setText(exerciseRecord.getType());
				viewHold.tv_time.setText(exerciseRecord.getCreateTime());
				viewHold.tv_score.setText(String.valueOf(exerciseRecord.getScore()));
			}
			return convertView;
		}
		
	}
	
	static class ViewHold{
		TextView tv_name;
		TextView tv_type;
		TextView tv_time;
		TextView tv_score;
	}


}
