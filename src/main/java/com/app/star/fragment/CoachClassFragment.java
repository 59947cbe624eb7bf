/*
 * Shows one of three lists of the signed-in user's enrolled lessons, chosen by mType (1, 2 or 3),
 * and pages through them from the server. UserModel sends each request and reports back through
 * OnMessageResponse, because the fragment registers itself as its listener in onAttach. The first
 * non-empty page creates a CoachClassAdapter, and later pages are appended to it. Refresh gestures
 * advance mPageNum. Row buttons open a map, an intro dialog, an evaluation screen, or a cancel
 * request. A successful cancel on the waiting list reloads that list from page one.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.TrainLesson;
import com.app.star.pojo.TrainLessonEnrollInfo;
import com.app.star.pojo.User;
import com.app.star.ui.GoodLearningAddCommentActivity;
import com.app.star.ui.MapViewActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/** 
 * 类描述：课程列表
 */
public class CoachClassFragment extends Fragment implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView>{
	/**
	 * Also used as the prefix of getFragmentName, so a type-2 fragment is named
	 * "CoachClassFragment2".
	 */
	protected static final String TAG = CoachClassFragment.class.getSimpleName();
	private View rootView;
	private Context mContext;
	/**
	 * Created anew in every onAttach with this fragment as its response listener, so every request
	 * made here is answered in OnMessageResponse.
	 */
	private UserModel mUserModel;
	/** 1=待上课 2=已结束 3=待评价**/
	private int mType = 0;	
	/**
	 * Stays null until a non-empty page arrives. It is set back to null when the view is
	 * destroyed, when page one comes back empty, and after a successful cancel, so the next data
	 * builds a new adapter.
	 */
	CoachClassAdapter mCoachClassAdapter;
	
	/**
	 * Filled by ViewUtils.inject in onCreateView, so each of the three list layouts must contain a
	 * view with id lv_content.
	 */
	@ViewInject(R.id.lv_content)
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Page last requested. It goes up before each refresh request and goes back down when that
	 * page comes back empty.
	 */
	int mPageNum = 1;//当前页面
	ListView mListView;
	/**
	 * Set in onCreateView; reload does nothing until a view has been built once.
	 */
	boolean mIsOncreated = false;
	
	/**
	 * The framework rebuilds fragments through a public no-argument constructor; in that case
	 * mType is restored from the saved state in onCreate.
	 */
	public CoachClassFragment(){
	}

	/**
	 * Used by newInstance; the type given here is what onSaveInstanceState keeps across
	 * recreation.
	 */
	public CoachClassFragment(int type){
		this.mType = type;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the tab type before onCreateView reads it; if the key is missing, the current
		// value is kept.
		if(savedInstanceState!=null){
			mType=savedInstanceState.getInt("type",mType);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with onCreate so that a fragment rebuilt with the empty constructor shows the same
		// list.
		outState.putInt("type",mType);
	}

	/**
	 * Gives each of the three list types a distinct name.
	 */
	public String getFragmentName(){		
		return TAG+mType;
	}
	
	public static Fragment newInstance(int type) {
		CoachClassFragment mFragment = new CoachClassFragment(type);
		return mFragment;
	}

	/**
	 * Context and model are set here, so they already exist when onCreateView requests the first
	 * page.
	 */
	@Override
	public void onAttach(Activity activity) {
		mContext = activity;
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Each type has its own screen layout, but all of them hold the same list id.
		switch (mType) {
		case 1:
			rootView = inflater.inflate(R.layout.fragment_yxh_coach_waitting_class,container, false);
			break;
		case 2:
			rootView = inflater.inflate(R.layout.fragment_yxh_coach_finished_class,container, false);
			break;
		case 3:
			rootView = inflater.inflate(R.layout.fragment_yxh_coach_waitting_evaluate,container, false);
			break;
		}
		// Must run right after inflating, because the next line reads the injected list view.
		ViewUtils.inject(this, rootView);
		mIsOncreated = true;
		
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// The same label is used for both pull directions, since either pull calls onRefresh.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);

		// The server type is one less than mType: for example, mType 2 asks for type 1, page
		// mPageNum (1 on a new view). Every new view loads its first page here.
		switch (mType) {
		case 1:
			mUserModel.getTypeLessons(0, mPageNum);
			break;
		case 2:
			mUserModel.getTypeLessons(1, mPageNum);	
			break;
		case 3:
			mUserModel.getTypeLessons(2, mPageNum);
			break;
		}
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The next view gets its own adapter and starts again at page one.
		mCoachClassAdapter = null;
		mPageNum = 1;
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	/**刷新fragment数据*/
	public void reload() {
		if(mIsOncreated){
			if(mCoachClassAdapter != null){
				mCoachClassAdapter.clear();
				mCoachClassAdapter.notifyDataSetChanged();
			}
			mPageNum = 1;
			switch (mType) {
			case 1:
				mUserModel.getTypeLessons(0, mPageNum);
				break;
			case 2:
				mUserModel.getTypeLessons(1, mPageNum);	
				break;
			case 3:
				mUserModel.getTypeLessons(2, mPageNum);
				break;
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
		// Stops the refresh indicator for every reply, success or failure, before the attachment
		// check.
		mPullToRefreshListView.onRefreshComplete();
		// A reply that comes after this tab was removed (another tab chosen, or the screen turned)
		// has no screen to show on.
		if (!isAdded()) {
			return;
		}
		if (isSuccess) {
			if ("http://client.app-host.example/ws/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}".equals(url)) {
				@SuppressWarnings("unchecked")
				PageBean<TrainLessonEnrollInfo> pageBean = (PageBean<TrainLessonEnrollInfo>) jo;
				if (pageBean != null) {
					List<TrainLessonEnrollInfo> dataList = pageBean.getDataList();
					switch (mType) {
					case 1:
						// The adapter keeps the returned list object itself, and later pages are
						// added into it. For example, page one with 10 items and then page two
						// with 5 gives 15 rows.
						if (dataList != null && dataList.size() > 0) {
							if (mCoachClassAdapter == null) {
								mCoachClassAdapter = new CoachClassAdapter(1, mContext, dataList);
								mListView.setAdapter(mCoachClassAdapter);
							}else{
								mCoachClassAdapter.addDataResource(dataList);
								mCoachClassAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty first page clears the list and shows the "none" message. An
							// empty later page steps the counter back: a pull from page 2 to 3
							// that returns nothing resets it to 2, so the next pull asks for page
							// 3 again.
							if (mPageNum == 1) {
								mListView.setAdapter(null);
								mCoachClassAdapter = null;
								ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_waiting_for_class));
							} else {
								mPageNum--;
								ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_more_waiting_for_class));
							}
						}
						break;
					case 2:	
						// Same flow as the waiting list, with adapter type 2 and the
						// finished-class messages.
						if (dataList != null && dataList.size() > 0) {
							if (mCoachClassAdapter == null) {
								mCoachClassAdapter = new CoachClassAdapter(2, mContext, dataList);
								mListView.setAdapter(mCoachClassAdapter);
							}else{
								mCoachClassAdapter.addDataResource(dataList);
								mCoachClassAdapter.notifyDataSetChanged();
							}
						} else {
							if (mPageNum == 1) {
								mListView.setAdapter(null);
								mCoachClassAdapter = null;
								ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_in_classes));
							} else {
								mPageNum--;
								ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_more_in_classes));
							}
						}
						break;
					case 3:
						// Same flow again, with adapter type 3 and the awaiting-comment messages.
						if (dataList != null && dataList.size() > 0) {
							if (mCoachClassAdapter == null) {
								mCoachClassAdapter = new CoachClassAdapter(3, mContext, dataList);
								mListView.setAdapter(mCoachClassAdapter);
							}else{
								mCoachClassAdapter.addDataResource(dataList);
								mCoachClassAdapter.notifyDataSetChanged();
							}
						} else {
							if (mPageNum == 1) {
								mListView.setAdapter(null);
								mCoachClassAdapter = null;
								ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_waiting_for_comment));
							} else {
								mPageNum--;
								ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_more_waiting_for_comment));
							}
						}
						break;
					}
				}else{
					// A null page only shows the "none" message for the current type; rows and
					// page number are left as they were.
					switch (mType) {
					case 1:
						ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_waiting_for_class));
						break;
					case 2:		
						ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_in_classes));
						break;
					case 3:
						ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_no_waiting_for_comment));
						break;
					}
				} 

			}else if ("http://client.app-host.example/ws/trainLesson.do?action=cancel&enrollId={enrollId}".equals(url)
					||"http://client.app-host.example/ws/aflatunLesson.do?action=cancel&enrollId={enrollId}".equals(url)
					||"http://client.app-host.example/ws/guidanceWs.do?action=cancel&enrollId={enrollId}".equals(url)){
				// All three cancel endpoints count as the same success.
				ToastUtil.show(mContext, getActivity().getResources().getString(R.string.tips_o2o_cancel_class_success));
				switch (mType) {
				case 1:
					// Only the waiting list reloads after a cancel. The adapter is dropped rather
					// than cleared, so the reply creates a fresh one and sets it on the list.
					mPageNum = 1;
					mCoachClassAdapter = null;
					mUserModel.getTypeLessons(0, mPageNum);
					break;
				}
			}
		}else{
			// A failed list request only shows a message, and the rows stay as they were.
			if ("http://client.app-host.example/ws/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_get_classes_failure));
			}else if ("http://client.app-host.example/ws/trainLesson.do?action=cancel&enrollId={enrollId}".equals(url)
					||"http://client.app-host.example/ws/aflatunLesson.do?action=cancel&enrollId={enrollId}".equals(url)
					||"http://client.app-host.example/ws/guidanceWs.do?action=cancel&enrollId={enrollId}".equals(url)) {
				// Shown for a failed reply from any of the three cancel endpoints.
				ToastUtil.show(mContext, getResources().getString(R.string.tips_o2o_cancel_class_failure));
			}
		}
	}

	/**
	 * Each instance draws only one row layout, fixed by sType at construction. Its list is the one
	 * handed over by the first reply, and later pages are appended to it.
	 */
	private class CoachClassAdapter extends BaseAdapter {

		private int sType;
		private Context sContext;
		private List<TrainLessonEnrollInfo> dataList;

		public CoachClassAdapter(int type, Context context, List<TrainLessonEnrollInfo> list) {
			this.sType = type;
			this.sContext = context;
			this.dataList = list;
		}

		/**
		 * Adds to the same list object the constructor received; the caller must
		 * notifyDataSetChanged afterwards.
		 */
		public void addDataResource(List<TrainLessonEnrollInfo> list) {
			this.dataList.addAll(list);
		}
		
		/**
		 * Empties the backing list in place; the adapter stays usable for the next page.
		 */
		public void clear() {
			this.dataList.clear();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycling by tag works because one adapter only ever builds one row type, so a reused
		 * row always holds the matching holder class.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold1 viewHold1=null;
			ViewHold2 viewHold2 = null;
			ViewHold3 viewHold3 = null;
			final TrainLessonEnrollInfo trainLessonEnrollInfo = dataList.get(position);
			switch (sType) {
			case 1:
				if (convertView == null) {
					convertView = LayoutInflater.from(sContext).inflate(R.layout.item_yxh_coach_waitting_class, null);
					viewHold1 = new ViewHold1();
					viewHold1.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
					viewHold1.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
					viewHold1.tv_verification_code = (TextView) convertView.findViewById(R.id.tv_verification_code);
					viewHold1.btn_class_address = (Button) convertView.findViewById(R.id.btn_class_address);
					viewHold1.btn_class_cancel = (Button) convertView.findViewById(R.id.btn_class_cancel);
					viewHold1.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);
					viewHold1.btn_intro = (Button) convertView.findViewById(R.id.btn_intro);
					convertView.setTag(viewHold1);
				} else {
					viewHold1 = (ViewHold1) convertView.getTag();
				}
				if (trainLessonEnrollInfo != null) {
					viewHold1.tv_knowledge_point.setText(trainLessonEnrollInfo.getTrainLesson().getKnowledgeName());
					viewHold1.tv_class_time.setText(trainLessonEnrollInfo.getTrainLesson().getStartTime());
					viewHold1.tv_verification_code.setText(trainLessonEnrollInfo.getEnrollInfo().getVerifyKey());
					// Listeners are set again on every bind, so a recycled row acts on the record
					// it shows now, not the one it was built for.
					viewHold1.btn_class_address.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(sContext, MapViewActivity.class);
							// The map screen gets the whole lesson object under the key
							// "trainLesson".
							intent.putExtra("trainLesson", trainLessonEnrollInfo.getTrainLesson());
							startActivity(intent);
						}
					});
					viewHold1.btn_class_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sends the cancel request; the result comes back through
							// OnMessageResponse, which reloads this list on success.
							cancelGoodLearningApply(trainLessonEnrollInfo);
						}
					});
					viewHold1.btn_intro.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showIntro(trainLessonEnrollInfo.getTrainLesson().getDescription());
						}
					});
					
					//选课类型
					if(trainLessonEnrollInfo.getTrainLesson() != null){
						// Parameter 0, 1 or 2 picks the class-type label; the same three values
						// pick the cancel endpoint in cancelGoodLearningApply.
						TrainLesson trainLesson = trainLessonEnrollInfo.getTrainLesson();
						if(trainLessonEnrollInfo.getTrainLesson().getParameter() == 0){
							viewHold1.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_teacher));
						}else  if(trainLesson.getParameter() == 1){
							viewHold1.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_experience));
						}else  if(trainLesson.getParameter() == 2){
							viewHold1.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_coach));
						}
					}
				}
				break;
			case 2:
				if (convertView == null) {
					convertView = LayoutInflater.from(sContext).inflate(R.layout.item_yxh_coach_finished_class, null);
					viewHold2 = new ViewHold2();
					viewHold2.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
					viewHold2.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
					viewHold2.tv_class_status = (TextView) convertView.findViewById(R.id.tv_class_status);
					viewHold2.tv_check_evaluate = (TextView) convertView.findViewById(R.id.tv_check_evaluate);
					viewHold2.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);
					convertView.setTag(viewHold2);
				} else {
					viewHold2 = (ViewHold2) convertView.getTag();
				}
				if (trainLessonEnrollInfo != null) {
					viewHold2.tv_knowledge_point.setText(trainLessonEnrollInfo.getTrainLesson().getKnowledgeName());
					viewHold2.tv_class_time.setText(trainLessonEnrollInfo.getTrainLesson().getStartTime());
					viewHold2.tv_check_evaluate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the web view with the code "XXDD_KCPJ" and the lesson id
							// turned into a String.
							Intent intent = new Intent(sContext,WebViewActivity.class);
							intent.putExtra("code", "XXDD_KCPJ");
							intent.putExtra("lessonId", trainLessonEnrollInfo.getTrainLesson().getId()+"");
							startActivity(intent);
						}
					});
					
					//选课类型
					if(trainLessonEnrollInfo.getTrainLesson() != null){
						TrainLesson trainLesson = trainLessonEnrollInfo.getTrainLesson();
						if(trainLessonEnrollInfo.getTrainLesson().getParameter() == 0){
							viewHold2.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_teacher));
						}else  if(trainLesson.getParameter() == 1){
							viewHold2.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_experience));
						}else  if(trainLesson.getParameter() == 2){
							viewHold2.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_coach));
						}
					}
				}
				break;
			case 3:
				if (convertView == null) {
					convertView = LayoutInflater.from(sContext).inflate(R.layout.item_yxh_coach_waitting_evaluate, null);
					viewHold3 = new ViewHold3();
					viewHold3.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
					viewHold3.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
					viewHold3.btn_class_evaluate = (Button) convertView.findViewById(R.id.btn_class_evaluate);
					viewHold3.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);
					convertView.setTag(viewHold3);
				} else {
					viewHold3 = (ViewHold3) convertView.getTag();
				}
				if (trainLessonEnrollInfo != null) {
					viewHold3.tv_knowledge_point.setText(trainLessonEnrollInfo.getTrainLesson().getKnowledgeName());
					viewHold3.tv_class_time.setText(trainLessonEnrollInfo.getTrainLesson().getStartTime());
					viewHold3.btn_class_evaluate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// The stored user is read at click time. Role code "4" opens the web
							// view with the id as a String; role code "3" opens the comment screen
							// with the id unconverted. Any other role, or no user, does nothing.
							User user = DataUtils.getUser(sContext);
							if(user !=null && user.getRolecode().equals("4")){
								Intent intent = new Intent(sContext,WebViewActivity.class);
								intent.putExtra("code", "XXDD_KCPJ");
								intent.putExtra("lessonId", trainLessonEnrollInfo.getTrainLesson().getId()+"");
								intent.putExtra("parameter", trainLessonEnrollInfo.getTrainLesson().getParameter());
								startActivity(intent);
							}else if (user !=null && user.getRolecode().equals("3")) {
								Intent intent = new Intent(sContext,GoodLearningAddCommentActivity.class);
								intent.putExtra("mLessonId", trainLessonEnrollInfo.getTrainLesson().getId());
								intent.putExtra("parameter", trainLessonEnrollInfo.getTrainLesson().getParameter());
								startActivity(intent);
							}
						}
					});
					
					//选课类型
					if(trainLessonEnrollInfo.getTrainLesson() != null){
						TrainLesson trainLesson = trainLessonEnrollInfo.getTrainLesson();
						if(trainLessonEnrollInfo.getTrainLesson().getParameter() == 0){
							viewHold3.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_teacher));
						}else  if(trainLesson.getParameter() == 1){
							viewHold3.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_experience));
						}else  if(trainLesson.getParameter() == 2){
							viewHold3.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_coach));
						}
					}
				}
				break;
			}
			return convertView;
		}
		
		/**
		 * 取消选课
		 * @param trainLessonEnrollInfo
		 */
		private void cancelGoodLearningApply(TrainLessonEnrollInfo trainLessonEnrollInfo) {
			// Uses the enrollment id, not the lesson id, and sends one of three cancel requests
			// chosen by parameter. Any other parameter, or a null lesson, sends nothing.
			if(trainLessonEnrollInfo.getTrainLesson() != null){
				TrainLesson trainLesson = trainLessonEnrollInfo.getTrainLesson();
				if(trainLessonEnrollInfo.getTrainLesson().getParameter() == 0){
					//培训班课程
					mUserModel.cancellTrainLesson(trainLessonEnrollInfo.getEnrollInfo().getId());
				}else  if(trainLesson.getParameter() == 1){
					//体验馆课程
					mUserModel.cancellExperiencePavilionCourse(trainLessonEnrollInfo.getEnrollInfo().getId());
				}else  if(trainLesson.getParameter() == 2){
					//教练课程
					mUserModel.cancelTypeGuidanceLesson(trainLessonEnrollInfo.getEnrollInfo().getId());
				}
			}
		}
		
		/**
		 * 显示课程介绍
		 */
		private void showIntro(String intro) {
			// A dialog showing the lesson description, with one OK button; a null listener makes
			// the button only close the dialog.
			AlertDialog dialog = new AlertDialog.Builder(sContext)
			.setTitle(getResources().getString(R.string.title_intro))
			.setMessage(intro)
			.setPositiveButton(getResources().getString(R.string.tip_sure), null)
			.create();
			dialog.show();
		}
		
		/**
		 * Row views for the waiting list, cached in the row tag so findViewById runs only when a
		 * row is first inflated.
		 */
		public class ViewHold1 {
			TextView tv_knowledge_point;
			TextView tv_class_time;
			Button btn_class_cancel;
			Button btn_intro;
			TextView tv_verification_code;
			TextView tv_class_type;
			Button btn_class_address;
		}

		/**
		 * Row views for the finished list, looked up once per inflated row.
		 */
		public class ViewHold2 {
			TextView tv_knowledge_point;
			TextView tv_class_type;
			TextView tv_class_time;
			TextView tv_class_status;
			TextView tv_check_evaluate;
		}

		/**
		 * Row views for the awaiting-comment list, whose only button starts the evaluation flow.
		 */
		public class ViewHold3 {
			TextView tv_knowledge_point;
			TextView tv_class_type;
			TextView tv_class_time;
			Button btn_class_evaluate;
		}

	}

	/**
	 * Every refresh gesture asks for the next page, and OnMessageResponse appends it. For example,
	 * with mType 3 and mPageNum at 1, this requests server type 2, page 2.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		mPageNum++;
		switch (mType) {
		case 1:
			mUserModel.getTypeLessons(0, mPageNum);
			break;
		case 2:
			mUserModel.getTypeLessons(1, mPageNum);	
			break;
		case 3:
			mUserModel.getTypeLessons(2, mPageNum);
			break;
		}
	}
}
