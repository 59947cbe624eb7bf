/*
 * Shows one tab of a coach's guidance lessons (waiting, finished or awaiting evaluation) as a
 * pull-to-refresh list filled page by page from a UserModel. onAttach creates the model and
 * registers this fragment as its listener. onCreateView inflates the tab's layout and requests the
 * current page, and OnMessageResponse either builds the inner adapter or appends the page to it. A
 * pull calls onRefresh, which asks the same model for the next page. A cancel button on waiting
 * rows calls the model directly, and a successful cancel reloads the waiting tab from page 1.
 */
package com.app.star.fragment;

import android.app.Activity;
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
import com.app.star.ui.MapViewActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 預約訂單
 */
public class CoachGuidanceClassFragment extends Fragment implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView> {
	
	/**
	 * These values equal the lesson type sent to getTypeGuidanceLessons for tabs 1, 2 and 3, not
	 * the mType values the switches test.
	 */
	public static final int TYPE_WAITTING_CLASS = 0;	//待上課
	public static final int TYPE_FINISHED_CLASS = 1;	//已完成
	public static final int TYPE_WAITTING_EVALUTE = 2;	//待評價	
	/**
	 * Used as the log tag and, with mType appended, as the fragment name.
	 */
	protected static final String TAG = CoachGuidanceClassFragment.class.getSimpleName();
	private View rootView;
	private Context mContext;
	/**
	 * Set by the constructor and kept across a restore. Every switch here uses 1, 2 or 3, and
	 * each requests lesson type one lower (1→0, 2→1, 3→2).
	 */
	private int mType = TYPE_WAITTING_CLASS;
	/**
	 * Created on each attach with this fragment as its response listener, so replies to both list
	 * and cancel requests arrive in OnMessageResponse.
	 */
	private UserModel mUserModel;

	/**
	 * Stays null until ViewUtils.inject runs in onCreateView, so nothing may touch it before the
	 * view exists.
	 */
	@ViewInject(R.id.lv_content)
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * The inner ListView of the pull-to-refresh wrapper; adapters are set on this, not on the
	 * wrapper.
	 */
	ListView mListView;

	/**
	 * Page of the last request. It starts at 1, rises on each pull, steps back when a later page
	 * comes back empty and is reset to 1 after a cancel and when the view is rebuilt.
	 */
	int mPageNum = 1;
	/**
	 * While null, the next non-empty page builds a new adapter and replaces the list; once set,
	 * later pages are appended to it.
	 */
	CoachClassAdapter mCoachClassAdapter;

	/**
	 * Only types 1, 2 and 3 choose a layout, a request and a row layout.
	 */
	public static Fragment newInstance(int type){
		CoachGuidanceClassFragment mFragment = new CoachGuidanceClassFragment(type);
		return mFragment;
	}
	/**
	 * For example, type 2 gives "CoachGuidanceClassFragment2".
	 */
	public String getFragmentName() {
		return TAG+mType;
	}
	/**
	 * The system uses this constructor when it recreates the fragment; mType is then restored from
	 * the saved bundle in onCreate.
	 */
	public CoachGuidanceClassFragment() {
	}
	/**
	 * 构造函数
	 */
	public CoachGuidanceClassFragment(int type) {
		this.mType = type;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On a restore the constructor argument is gone, so the saved "type" brings mType back; if
		// the key is absent, the current value is kept.
		if (savedInstanceState != null) {
			mType = savedInstanceState.getInt("type", mType);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type", mType);
	}
	@Override
	public void onAttach(Activity activity) {
		// The context and model must exist before onCreateView, which sends the first request
		// through mUserModel.
		mContext = activity;
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		super.onAttach(activity);
	}

	/**
	 * 加载页面
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 加载不同的预約訂單-資料
		switch (mType) {
		// Any other mType leaves rootView unchanged, so no layout is inflated.
		case 1:
			rootView = inflater.inflate(R.layout.fragment_yxh_coach_waitting_class, container, false);
			break;
		case 2:
			rootView = inflater.inflate(R.layout.fragment_yxh_coach_finished_class, container, false);
			break;
		case 3:
			rootView = inflater.inflate(R.layout.fragment_yxh_coach_waitting_evaluate, container, false);
			break;
		default:
			break;
		}
		// Injection must follow the inflate, because it looks up lv_content inside rootView.
		ViewUtils.inject(this, rootView);
	    mListView = mPullToRefreshListView.getRefreshableView();
	    mPullToRefreshListView.setOnRefreshListener(this);
	    // The same text is used for both pull directions.
	    mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		// Sends the first request; on a fresh view mPageNum is 1 because onDestroyView reset it.
		switch (mType) {
			case 1://待上课
				mUserModel.getTypeGuidanceLessons(0, mPageNum);
				break;
			case 2://已完成
				mUserModel.getTypeGuidanceLessons(1, mPageNum);
				break;
			case 3://待评价
				mUserModel.getTypeGuidanceLessons(2, mPageNum);
				break;
		default:
			break;
		}
		return rootView;
	}

	/**
	 * The next view gets its own adapter and starts again at page 1.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mCoachClassAdapter = null;
		mPageNum = 1;
	}

	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * 处理接口返回结果
	 */
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Stops the refresh indicator for every reply, whichever request it answers.
		mPullToRefreshListView.onRefreshComplete();
		// A reply that comes after this tab was removed (another tab chosen, or the screen turned)
		// has no screen to show on.
		if (!isAdded()) {
			return;
		}
		if (isSuccess) {
			// 取得课程列表
			if ("http://client.app-host.example/ws/guidanceWs.do?action=getLessons&type={type}&pageNumber={pageNumber}".equals(url)) {
				// Unchecked cast; a list reply is expected to carry a PageBean of enroll records.
				PageBean<TrainLessonEnrollInfo> pageBean = (PageBean<TrainLessonEnrollInfo>) json;
				// Only a missing page ends in the else branch below. An empty page reaches its tab's
				// branch, which clears the list on page 1 and otherwise steps the page back.
				if(pageBean != null){
					List<TrainLessonEnrollInfo> dataList = pageBean.getDataList();
					switch (mType) {
					case 1:// 待上课
						// Page 1 builds the adapter, which keeps this very list; later pages are
						// appended to it. For example, two pages of 10 show 20 rows.
						if (dataList != null && dataList.size() > 0) {
							if(mCoachClassAdapter == null) {
								mCoachClassAdapter = new CoachClassAdapter(1, mContext, dataList);
								mListView.setAdapter(mCoachClassAdapter);
							}else{
								mCoachClassAdapter.addDataResource(dataList);
								mCoachClassAdapter.notifyDataSetChanged();
							}
						}else{
							// An empty first page removes the adapter, so stale rows vanish. A
							// later empty page undoes the increment from onRefresh, so the next
							// pull asks for the same page again.
							if(mPageNum == 1){
								mListView.setAdapter(null);
								mCoachClassAdapter = null;
								ToastUtil.show(mContext,getResources().getString(R.string.tips_o2o_no_waiting_for_class));
							}else {
								mPageNum--;
								ToastUtil.show(mContext,getResources().getString(R.string.tips_o2o_no_more_waiting_for_class));
							}
						}
						break;
					case 2:// 已完成
						// Same flow as the waiting tab, with the finished-class messages and row
						// layout.
						if (dataList != null && dataList.size() > 0) {
							if(mCoachClassAdapter == null) {
								mCoachClassAdapter = new CoachClassAdapter(2, mContext, dataList);
								mListView.setAdapter(mCoachClassAdapter);
							}else{
								mCoachClassAdapter.addDataResource(dataList);
								mCoachClassAdapter.notifyDataSetChanged();
							}
						}else{
							if(mPageNum == 1){
								mListView.setAdapter(null);
								mCoachClassAdapter = null;
								ToastUtil.show(mContext,getResources().getString(R.string.tips_o2o_no_in_classes));
							}else {
								mPageNum--;
								ToastUtil.show(mContext,getResources().getString(R.string.tips_o2o_no_more_in_classes));
							}
						}
						break;
					case 3:// 待评价
						// Same flow again, with the awaiting-evaluation messages and row layout.
						if (dataList != null && dataList.size() > 0) {
							if(mCoachClassAdapter == null) {
								mCoachClassAdapter = new CoachClassAdapter(3, mContext, dataList);
								mListView.setAdapter(mCoachClassAdapter);
							}else{
								mCoachClassAdapter.addDataResource(dataList);
								mCoachClassAdapter.notifyDataSetChanged();
							}
						}else{
							if(mPageNum == 1){
								mListView.setAdapter(null);
								mCoachClassAdapter = null;
								ToastUtil.show(mContext,getResources().getString(R.string.tips_o2o_no_waiting_for_comment));
							}else {
								mPageNum--;
								ToastUtil.show(mContext,getResources().getString(R.string.tips_o2o_no_more_waiting_for_comment));
							}
						}
						break;
					default:
						break;
					}
				}else{
					ToastUtil.show(mContext,getResources().getString(R.string.tips_o2o_no_waiting_for_comment));
				}
			}else if ("http://client.app-host.example/ws/guidanceWs.do?action=cancel&enrollId={enrollId}".equals(url)) {
				// Only the waiting tab reloads after a cancel; other tabs show the message and
				// keep their rows.
				ToastUtil.show(mContext,getActivity().getResources().getString(R.string.tips_o2o_cancel_class_success));
				switch (mType) {
				case 1:// 待上课
					// Resetting the page and dropping the adapter makes the reply to the new
					// page-1 request build a fresh list without the cancelled lesson.
					mPageNum = 1;
					mCoachClassAdapter = null;
					mUserModel.getTypeGuidanceLessons(0, mPageNum);
					break;
					default:
						break;
				}
			}
		}else{
			// A failed request only shows a message; the list stays, and mPageNum keeps any
			// increment from the pull.
			if ("http://client.app-host.example/ws/guidanceWs.do?action=getLessons&type={type}&pageNumber={pageNumber}".equals(url)) {
				ToastUtil.show(mContext,getResources().getString(R.string.tips_o2o_get_classes_failure));
			}else if ("http://client.app-host.example/ws/guidanceWs.do?action=cancel&enrollId={enrollId}".equals(url)) {
				ToastUtil.show(mContext,getResources().getString(R.string.tips_o2o_cancel_class_failure));
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// Both pull directions advance the page and append the result. For example, after the
		// first load a pull sends page 2, and the next sends page 3 (page 2 again if it came back
		// empty). The page still advances if the previous request failed.
		mPageNum++;
		switch (mType) {
		case 1://待上课
			mUserModel.getTypeGuidanceLessons(0, mPageNum);
			break;
		case 2://已完成
			mUserModel.getTypeGuidanceLessons(1, mPageNum);
			break;
		case 3://待评价
			mUserModel.getTypeGuidanceLessons(2, mPageNum);
			break;
		default:
			break;
		}
		
	}
	/**
	 * Draws rows for one tab: sType (1 to 3) picks the row layout, the holder class and the
	 * buttons wired. dataList is shared with the fragment's appends through addDataResource.
	 */
	private class CoachClassAdapter extends BaseAdapter{
		private Context sContext;
		private int sType;
		private List<TrainLessonEnrollInfo> dataList;
		
		public CoachClassAdapter(int type,Context context, List<TrainLessonEnrollInfo> list) {
			sType = type;
			sContext = context;
			dataList = list;
		}

		/**
		 * Appends in place; the caller must call notifyDataSetChanged for the list to redraw.
		 */
		public void addDataResource(List<TrainLessonEnrollInfo> list){
			dataList.addAll(list);
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; getView reads row data straight from dataList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// The record is fetched before the switch, so each branch binds from the same item.
			final TrainLessonEnrollInfo trainLessonEnrollInfo = dataList.get(position);
			switch (sType) {
			case 1://待上课
				ViewHold1 viewHold1;
		        // Each adapter uses a single sType, so a recycled row always carries this branch's
		        // holder, and the tag cast holds.
		        if (convertView == null) {
		        	convertView = LayoutInflater.from(sContext).inflate(R.layout.item_yxh_coach_waitting_class, null);
		        	viewHold1 = new ViewHold1();
		        	viewHold1.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
					viewHold1.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
					viewHold1.tv_verification_code = (TextView) convertView.findViewById(R.id.tv_verification_code);
		        	viewHold1.btn_class_address = (Button)convertView.findViewById(R.id.btn_class_address);
		        	viewHold1.btn_class_cancel = (Button)convertView.findViewById(R.id.btn_class_cancel);
		        	viewHold1.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);
		        	convertView.setTag(viewHold1);
		        }else{
		        	viewHold1 = (ViewHold1) convertView.getTag();
		        }
		        if(trainLessonEnrollInfo != null){
		        	viewHold1.tv_knowledge_point.setText(trainLessonEnrollInfo.getTrainLesson().getKnowledgeName());
					viewHold1.tv_class_time.setText(trainLessonEnrollInfo.getTrainLesson().getStartTime());
					viewHold1.tv_verification_code.setText(trainLessonEnrollInfo.getEnrollInfo().getVerifyKey());
		        	// Listeners are set again on every bind, so a recycled row acts on its current
		        	// record through the captured final variable.
		        	viewHold1.btn_class_address.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(sContext, MapViewActivity.class);
							intent.putExtra("trainLesson", trainLessonEnrollInfo.getTrainLesson());
							startActivity(intent);
						}
					});
		        	viewHold1.btn_class_cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The reply arrives in OnMessageResponse, where success reloads this
							// tab from page 1.
							mUserModel.cancelTypeGuidanceLesson(trainLessonEnrollInfo.getEnrollInfo().getId());
						}
					});
					// Parameter 0, 1 and 2 select the teacher, experience and coach labels. Any
					// other value leaves the text from the row's previous bind.
					if (trainLessonEnrollInfo.getTrainLesson() != null) {
						TrainLesson trainLesson = trainLessonEnrollInfo.getTrainLesson();
						if(trainLessonEnrollInfo.getTrainLesson().getParameter() == 0){
							viewHold1.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_teacher));
						}else if(trainLesson.getParameter() == 1){
							viewHold1.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_experience));
						}else if(trainLesson.getParameter() == 2){
							viewHold1.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_coach));
						}
					}
		        }
		        
				break;
			case 2://已完成
				ViewHold2 viewHold2;
		        if (convertView == null) {
		        	convertView = LayoutInflater.from(sContext).inflate(R.layout.item_yxh_coach_finished_class, null);
		        	viewHold2 = new ViewHold2();
		        	viewHold2.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
					viewHold2.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
					viewHold2.tv_class_status = (TextView) convertView.findViewById(R.id.tv_class_status);
					viewHold2.tv_check_evaluate = (TextView) convertView.findViewById(R.id.tv_check_evaluate);
					viewHold2.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);
		        	convertView.setTag(viewHold2);
		        }else{
		        	viewHold2 = (ViewHold2) convertView.getTag();
		        }
	        // The finished row shows name, time and type, and its check-evaluate text opens the
	        // lesson's evaluation page.
	        if(trainLessonEnrollInfo != null){
	        	viewHold2.tv_knowledge_point.setText(trainLessonEnrollInfo.getTrainLesson().getKnowledgeName());
	        	viewHold2.tv_class_time.setText(trainLessonEnrollInfo.getTrainLesson().getStartTime());
	        	viewHold2.tv_check_evaluate.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(sContext, WebViewActivity.class);
						// The lesson id is sent as a String made by concatenation, next to a fixed
						// code extra.
						intent.putExtra("code", "XXDD_KCPJ");
						intent.putExtra("lessonId", trainLessonEnrollInfo.getTrainLesson().getId()+"");
						startActivity(intent);
					}
				});
				if (trainLessonEnrollInfo.getTrainLesson() != null) {
					TrainLesson trainLesson = trainLessonEnrollInfo.getTrainLesson();
					if(trainLessonEnrollInfo.getTrainLesson().getParameter() == 0){
						viewHold2.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_teacher));
					}else if(trainLesson.getParameter() == 1){
						viewHold2.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_experience));
					}else if(trainLesson.getParameter() == 2){
						viewHold2.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_coach));
					}
				}
			}
				break;
			case 3://待评价
				ViewHold3 viewHold3;
		        if (convertView == null) {
		        	convertView = LayoutInflater.from(sContext).inflate(R.layout.item_yxh_coach_waitting_evaluate, null);
		        	viewHold3 = new ViewHold3();
		        	viewHold3.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
					viewHold3.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
		        	viewHold3.btn_class_evaluate = (Button)convertView.findViewById(R.id.btn_class_evaluate);
		        	viewHold3.tv_class_type = (TextView) convertView.findViewById(R.id.tv_class_type);
		        	convertView.setTag(viewHold3);
		        }else{
		        	viewHold3 = (ViewHold3) convertView.getTag();
		        }
	        	// The evaluate button sends WebViewActivity the same two extras as the finished
	        	// tab's check-evaluate link.
	        	if(trainLessonEnrollInfo != null){
	        		viewHold3.tv_knowledge_point.setText(trainLessonEnrollInfo.getTrainLesson().getKnowledgeName());
					viewHold3.tv_class_time.setText(trainLessonEnrollInfo.getTrainLesson().getStartTime());
		        	viewHold3.btn_class_evaluate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(sContext, WebViewActivity.class);
							intent.putExtra("code", "XXDD_KCPJ");
							intent.putExtra("lessonId", trainLessonEnrollInfo.getTrainLesson().getId()+"");
							startActivity(intent);
						}
					});
					if (trainLessonEnrollInfo.getTrainLesson() != null) {
						TrainLesson trainLesson = trainLessonEnrollInfo.getTrainLesson();
						if(trainLessonEnrollInfo.getTrainLesson().getParameter() == 0){
							viewHold3.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_teacher));
						}else if(trainLesson.getParameter() == 1){
							viewHold3.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_experience));
						}else if(trainLesson.getParameter() == 2){
							viewHold3.tv_class_type.setText(mContext.getResources().getString(R.string.str_class_type_coach));
						}
					}
		        }
			
				break;
			default:
				break;
			}
			return convertView;
		}
		
		/**
		 * Holders cache the lookups done once per inflated row; each matches the views of one row
		 * layout.
		 */
		public class ViewHold1 {
			TextView tv_knowledge_point;//知识点
			TextView tv_class_type;//课程类型
			TextView tv_class_time;//上课时间
			TextView tv_verification_code;//验证码
			Button btn_class_address;//查看上课地点
			Button btn_class_cancel;//取消上课
		}
		public class ViewHold2 {
			TextView tv_knowledge_point;//知识点
			TextView tv_class_type;//课程类型
			TextView tv_class_time;//上课时间
			TextView tv_class_status;//状态
			TextView tv_check_evaluate;//查看评价
		}
		public class ViewHold3 {
			TextView tv_knowledge_point;//知识点
			TextView tv_class_type;//课程类型
			TextView tv_class_time;//上课时间
			Button btn_class_evaluate;//评价课程
		}
	}

}
