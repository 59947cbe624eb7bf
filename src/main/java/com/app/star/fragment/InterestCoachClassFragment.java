/*
 * Shows a paged, pull-to-refresh list of the user's lesson enrollments in one of three states,
 * picked by mType (1, 2 or 3), and fetched through UserModel as published lessons or interest-type
 * lessons depending on mIsPublish. Requests go out from onCreateView, reload and onRefresh, and
 * replies arrive later through OnMessageResponse, because onAttach registers the fragment as the
 * model's listener. mPageNum is shared state: each request reads it, a pull raises it, an empty
 * later page lowers it again, and reload and onDestroyView reset it to 1. The inner adapter
 * renders rows for the current state, and its buttons open other screens or send cancel requests
 * whose replies trigger a fresh fetch.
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
import android.view.View.OnClickListener;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * Acts both as the model's response listener and as the list's refresh listener, so every request
 * it sends is answered through OnMessageResponse on this same instance.
 */
public class InterestCoachClassFragment extends Fragment implements
		BusinessResponse, OnRefreshListener<ListView> {
	/**
	 * Used as the log tag and as the prefix of getFragmentName.
	 */
	protected static final String TAG = InterestCoachClassFragment.class
			.getSimpleName();
	private View rootView;
	private UserModel mUserModel;
	private Context mContext;

	/**
	 * Filled by ViewUtils.inject in onCreateView, so it is null before the first view is created.
	 */
	@ViewInject(R.id.lv_content)
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Selects the layout, the status sent to the model, and the row kind of the adapter; any value
	 * other than 1, 2 or 3 matches no case in those switches.
	 */
	private int mType = 0;
	/**
	 * Null until a non-empty page arrives; a null adapter tells the next non-empty reply to build
	 * a new adapter instead of appending.
	 */
	CoachClassAdapter mCoachClassAdapter;
	ListView mListView;
	/**
	 * Page index of the most recent request, stepped back when a later page comes back empty. It
	 * starts at 1 and is reset to 1 whenever the list is rebuilt from scratch.
	 */
	int mPageNum = 1;
	/**
	 * True routes requests to getPublishLessons, false to getInterestTypeLessons; the status and
	 * page arguments are the same either way.
	 */
	boolean mIsPublish = false;

	/**
	 * The framework recreates fragments through this constructor, leaving mType at 0 until
	 * onCreate restores it from the saved bundle.
	 */
	public InterestCoachClassFragment() {
	}

	public InterestCoachClassFragment(int type) {
		this.mType = type;
	}

	public InterestCoachClassFragment(int type, boolean isPublish) {
		this.mType = type;
		this.mIsPublish = isPublish;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the saved values win; if a key is missing, the current field value is kept
		// as the default.
		if (savedInstanceState != null) {
			mType = savedInstanceState.getInt("type", mType);
			mIsPublish = savedInstanceState.getBoolean("isPublish", mIsPublish);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys must match the ones read back in onCreate, or a recreated fragment loses its
		// state and lesson filter.
		outState.putInt("type", mType);
		outState.putBoolean("isPublish", mIsPublish);
	}

	/**
	 * Builds the fragment through the constructor with mIsPublish left false, so requests go to
	 * getInterestTypeLessons.
	 */
	public static Fragment newInstance(int type) {
		InterestCoachClassFragment mFragment = new InterestCoachClassFragment(
				type);
		return mFragment;
	}

	public static Fragment newInstance(int type, boolean isPublish) {
		InterestCoachClassFragment mFragment = new InterestCoachClassFragment(
				type, isPublish);
		return mFragment;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	/**
	 * Combines the tag, type and publish flag, so for example type 2 with isPublish true gives
	 * "InterestCoachClassFragment2true", and each tab variant gets a distinct name.
	 */
	public String getFragmentName() {
		return TAG + mType + mIsPublish;
	}

	/**
	 * The model and its listener registration are set up here, before onCreateView, because
	 * onCreateView already sends the first request through mUserModel.
	 */
	@Override
	public void onAttach(Activity activity) {
		this.mContext = activity;
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Each state has its own screen layout, and each must contain a lv_content view for the
		// injection below.
		switch (mType) {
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
		// Must run after inflation and before mPullToRefreshListView is used, since that field is
		// only set by this injection.
		ViewUtils.inject(this, rootView);
		// Lets reload send requests only once the list view and its listener exist.
		mIsOncreated = true;
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(
				R.string.pull_to_refresh), Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(
				R.string.pull_to_refresh), Mode.BOTH);

		// The first request uses mPageNum, which is 1 on a fresh view. Type 1 asks for status 0,
		// type 2 for status 1, and type 3 for status 2.
		switch (mType) {
		case 1://待上课
			if (mIsPublish) {
				mUserModel.getPublishLessons(0, mPageNum);
			} else {
				mUserModel.getInterestTypeLessons(0, mPageNum);
			}
			break;
		case 2://已上课
			if (mIsPublish) {
				mUserModel.getPublishLessons(1, mPageNum);
			} else {
				mUserModel.getInterestTypeLessons(1, mPageNum);
			}
			break;
		case 3://待评价
			if (mIsPublish) {
				mUserModel.getPublishLessons(2, mPageNum);
			} else {
				mUserModel.getInterestTypeLessons(2, mPageNum);
			}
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
		// Drops the adapter and page so the next onCreateView starts from page 1 with a new
		// adapter bound to the new list view.
		super.onDestroyView();
		mCoachClassAdapter = null;
		mPageNum = 1;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	boolean mIsOncreated = false;

	/**
	 * Clears the current rows in place and asks again for page 1; it does nothing until
	 * onCreateView has run at least once.
	 */
	public void reload() {
		if (mIsOncreated) {
			if (mCoachClassAdapter != null) {
				// Clearing the adapter's list and notifying right away empties the screen while
				// the new page 1 request is pending.
				mCoachClassAdapter.clear();
				mCoachClassAdapter.notifyDataSetChanged();
			}
			mPageNum = 1;
			switch (mType) {
			case 1:
				if (mIsPublish) {
					mUserModel.getPublishLessons(0, mPageNum);
				} else {
					mUserModel.getInterestTypeLessons(0, mPageNum);
				}
				break;
			case 2:
				if (mIsPublish) {
					mUserModel.getPublishLessons(1, mPageNum);
				} else {
					mUserModel.getInterestTypeLessons(1, mPageNum);
				}
				break;
			case 3:
				if (mIsPublish) {
					mUserModel.getPublishLessons(2, mPageNum);
				} else {
					mUserModel.getInterestTypeLessons(2, mPageNum);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Handles every reply from the model, telling replies apart by comparing the url argument with
	 * fixed request templates.
	 */
	@Override
	public void OnMessageResponse(String url, Object jo, boolean success) {
		// Runs before the isAdded check so the refresh indicator always stops, even when the reply
		// is then ignored.
		mPullToRefreshListView.onRefreshComplete();
		// A reply that comes after this tab was removed (another tab chosen, or the screen turned)
		// has no screen to show on.
		if (!isAdded()) {
			return;
		}
		if (success) {
			// Replies for both lessonType variants are handled the same way.
			if ("http://client.app-host.example/ws/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}&lessonType=1".equals(url)
					|| "http://client.app-host.example/ws/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}&lessonType=3".equals(url)) {
				// The model delivers lesson pages as an untyped Object, so the cast relies on it
				// sending a PageBean of TrainLessonEnrollInfo for these URLs.
				@SuppressWarnings("unchecked")
				PageBean<TrainLessonEnrollInfo> pageBean = (PageBean<TrainLessonEnrollInfo>) jo;
				if (pageBean != null) {
					List<TrainLessonEnrollInfo> dataList = pageBean
							.getDataList();
					switch (mType) {
					case 1:
						if (dataList != null && dataList.size() > 0) {
							// The first non-empty page builds an adapter around the returned list
							// itself, and later pages are appended to that same list.
							if (mCoachClassAdapter == null) {
								mCoachClassAdapter = new CoachClassAdapter(1,
										mContext, dataList);
								mListView.setAdapter(mCoachClassAdapter);
							} else {
								mCoachClassAdapter.addDataResource(dataList);
								mCoachClassAdapter.notifyDataSetChanged();
							}
						} else {
							// An empty page 1 means there are no lessons, so the adapter is
							// removed and the next data builds a new one. An empty later page
							// undoes the increment from onRefresh: after pages 1 and 2, a pull
							// asks for page 3, an empty reply sets mPageNum back to 2, and the
							// next pull asks for page 3 again.
							if (mPageNum == 1) {
								mListView.setAdapter(null);
								mCoachClassAdapter = null;
								ToastUtil.show(
										mContext,
										getResources()
												.getString(
														R.string.tips_o2o_no_waiting_for_class));
							} else {
								mPageNum--;
								ToastUtil.show(
										mContext,
										getResources()
												.getString(
														R.string.tips_o2o_no_more_waiting_for_class));
							}
						}
						break;
					case 2:
						if (dataList != null && dataList.size() > 0) {
							if (mCoachClassAdapter == null) {
								mCoachClassAdapter = new CoachClassAdapter(2,
										mContext, dataList);
								mListView.setAdapter(mCoachClassAdapter);
							} else {
								mCoachClassAdapter.addDataResource(dataList);
								mCoachClassAdapter.notifyDataSetChanged();
							}
						} else {
							if (mPageNum == 1) {
								mListView.setAdapter(null);
								mCoachClassAdapter = null;
								ToastUtil
										.show(mContext,
												getResources()
														.getString(
																R.string.tips_o2o_no_in_classes));
							} else {
								mPageNum--;
								ToastUtil
										.show(mContext,
												getResources()
														.getString(
																R.string.tips_o2o_no_more_in_classes));
							}
						}
						break;
					case 3:
						if (dataList != null && dataList.size() > 0) {
							if (mCoachClassAdapter == null) {
								mCoachClassAdapter = new CoachClassAdapter(3,
										mContext, dataList);
								mListView.setAdapter(mCoachClassAdapter);
							} else {
								mCoachClassAdapter.addDataResource(dataList);
								mCoachClassAdapter.notifyDataSetChanged();
							}
						} else {
							if (mPageNum == 1) {
								mListView.setAdapter(null);
								mCoachClassAdapter = null;
								ToastUtil
										.show(mContext,
												getResources()
														.getString(
																R.string.tips_o2o_no_waiting_for_comment));
							} else {
								mPageNum--;
								ToastUtil
										.show(mContext,
												getResources()
														.getString(
																R.string.tips_o2o_no_more_waiting_for_comment));
							}
						}
						break;
					default:
						break;
					}
				} else {
					// A null page shows the same "none" message whatever the page number, and
					// mPageNum is not stepped back here.
					switch (mType) {
					case 1:
						ToastUtil
								.show(mContext,
										getResources()
												.getString(
														R.string.tips_o2o_no_waiting_for_class));
						break;
					case 2:
						ToastUtil
								.show(mContext,
										getResources()
												.getString(
														R.string.tips_o2o_no_in_classes));
						break;
					case 3:
						ToastUtil
								.show(mContext,
										getResources()
												.getString(
														R.string.tips_o2o_no_waiting_for_comment));
						break;
					default:
						break;
					}
				}
			} else if ("http://client.app-host.example/ws/trainLesson.do?action=cancel&enrollId={enrollId}".equals(url)
					|| "http://client.app-host.example/ws/aflatunLesson.do?action=cancel&enrollId={enrollId}".equals(url)
					|| "http://client.app-host.example/ws/guidanceWs.do?action=cancel&enrollId={enrollId}".equals(url)) {
				// Any of the three cancel endpoints ends here, matching the three branches of
				// cancelGoodLearningApply.
				ToastUtil
						.show(mContext,
								getActivity()
										.getResources()
										.getString(
												R.string.tips_o2o_cancel_class_success));
				// Only state 1 refetches, since cancel buttons appear only in type 1 rows. Setting
				// the adapter to null makes the page 1 reply install a fresh adapter that replaces
				// the old rows.
				switch (mType) {
				case 1:
					mPageNum = 1;
					mCoachClassAdapter = null;
					if (mIsPublish) {
						mUserModel.getPublishLessons(0, mPageNum);
					} else {
						mUserModel.getInterestTypeLessons(0, mPageNum);
					}
					break;
				default:
					break;
				}
			}
		} else {
			// On failure, only lesson fetches and cancels show a message; other URLs are ignored.
			if ("http://client.app-host.example/ws/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}&lessonType=1".equals(url)
					|| "http://client.app-host.example/ws/trainLesson.do?action=getLessons&type={type}&pageNumber={pageNumber}&lessonType=3".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(
						R.string.tips_o2o_get_classes_failure));
			} else if ("http://client.app-host.example/ws/trainLesson.do?action=cancel&enrollId={enrollId}".equals(url)
					|| "http://client.app-host.example/ws/aflatunLesson.do?action=cancel&enrollId={enrollId}".equals(url)
					|| "http://client.app-host.example/ws/guidanceWs.do?action=cancel&enrollId={enrollId}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(
						R.string.tips_o2o_cancel_class_failure));
			}
		}
	}

	/**
	 * Renders one row layout per adapter, chosen by sType, so recycled views always match the
	 * holder type that getView expects.
	 */
	private class CoachClassAdapter extends BaseAdapter {
		/**
		 * Keeps the given list by reference, so addDataResource and clear change that list; it
		 * must therefore allow adding and clearing.
		 */
		public CoachClassAdapter(int type, Context context,
				List<TrainLessonEnrollInfo> dataList) {
			this.sType = type;
			this.sContext = context;
			this.dataList = dataList;
		}

		private int sType;
		private Context sContext;
		private List<TrainLessonEnrollInfo> dataList;

		public void addDataResource(List<TrainLessonEnrollInfo> list) {
			this.dataList.addAll(list);
		}

		public void clear() {
			this.dataList.clear();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		/**
		 * Returns the position rather than the entry, so callers must index dataList themselves.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView through its tagged holder when one is given, and sets the click
		 * listeners again on every bind so they act on the entry at this position, not on a
		 * recycled row's earlier entry.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final TrainLessonEnrollInfo trainLessonEnrollInfo = dataList.get(position);
			switch (sType) {
			case 1:
				ViewHold1 viewHold1 = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(sContext).inflate(
							R.layout.item_yxh_coach_waitting_class, null);
					viewHold1 = new ViewHold1();
					viewHold1.tv_knowledge_point = (TextView) convertView.findViewById(R.id.tv_knowledge_point);
					viewHold1.tv_class_time = (TextView) convertView.findViewById(R.id.tv_class_time);
					viewHold1.tv_verification_code = (TextView) convertView.findViewById(R.id.tv_verification_code);
					viewHold1.btn_class_address = (Button) convertView.findViewById(R.id.btn_class_address);
					viewHold1.btn_class_cancel = (Button) convertView.findViewById(R.id.btn_class_cancel);
					viewHold1.tv_class_type = (TextView)convertView.findViewById(R.id.tv_class_type);
					viewHold1.btn_intro = (Button)convertView.findViewById(R.id.btn_intro);
					
					convertView.setTag(viewHold1);
				} else {
					viewHold1 = (ViewHold1) convertView.getTag();
				}
				if (trainLessonEnrollInfo != null) {
					viewHold1.tv_knowledge_point.setText(trainLessonEnrollInfo.getTrainLesson().getKnowledgeName());
					viewHold1.tv_class_time.setText(trainLessonEnrollInfo.getTrainLesson().getStartTime());
					viewHold1.tv_verification_code.setText(trainLessonEnrollInfo.getEnrollInfo().getVerifyKey());
					
					// Hands the whole TrainLesson to the map screen as an intent extra.
					viewHold1.btn_class_address.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(sContext,
											MapViewActivity.class);
									intent.putExtra("trainLesson",
											trainLessonEnrollInfo.getTrainLesson());
									startActivity(intent);
								}
							});

					// The result of the cancel request comes back through OnMessageResponse, not
					// here.
					viewHold1.btn_class_cancel.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									cancelGoodLearningApply(trainLessonEnrollInfo);
								}
							});
					
					viewHold1.btn_intro.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showIntro(trainLessonEnrollInfo.getTrainLesson().getDescription());
						}
					});
					// Parameter 0, 1 and 2 map to the teacher, experience and coach labels; the
					// same mapping picks the cancel endpoint in cancelGoodLearningApply.
					if (trainLessonEnrollInfo.getTrainLesson() != null) {
						TrainLesson trainLesson = trainLessonEnrollInfo
								.getTrainLesson();
						if (trainLessonEnrollInfo.getTrainLesson()
								.getParameter() == 0) {
							viewHold1.tv_class_type.setText(mContext
									.getResources().getString(
											R.string.str_class_type_teacher));
						} else if (trainLesson.getParameter() == 1) {
							viewHold1.tv_class_type.setText(mContext
									.getResources().getString(
											R.string.str_class_type_experience));
						} else if (trainLesson.getParameter() == 2) {
							viewHold1.tv_class_type.setText(mContext
									.getResources().getString(
											R.string.str_class_type_coach));
						}
					}
				}
				break;
			case 2:
				ViewHold2 viewHold2 = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(sContext).inflate(
							R.layout.item_yxh_coach_finished_class, null);
					viewHold2 = new ViewHold2();
					viewHold2.tv_knowledge_point = (TextView) convertView
							.findViewById(R.id.tv_knowledge_point);
					viewHold2.tv_class_time = (TextView) convertView
							.findViewById(R.id.tv_class_time);
					viewHold2.tv_class_status = (TextView) convertView
							.findViewById(R.id.tv_class_status);
					viewHold2.tv_check_evaluate = (TextView) convertView
							.findViewById(R.id.tv_check_evaluate);
					viewHold2.tv_class_type = (TextView)convertView.findViewById(R.id.tv_class_type);
					convertView.setTag(viewHold2);
				} else {
					viewHold2 = (ViewHold2) convertView.getTag();
				}
				if (trainLessonEnrollInfo != null) {
					viewHold2.tv_knowledge_point.setText(trainLessonEnrollInfo.getTrainLesson().getKnowledgeName());
					viewHold2.tv_class_time.setText(trainLessonEnrollInfo.getTrainLesson().getStartTime());
					// Opens the web view with a fixed page code and the lesson id converted to a
					// string.
					viewHold2.tv_check_evaluate
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(sContext,
											WebViewActivity.class);
									intent.putExtra("code", "XXDD_KCPJ");
									intent.putExtra("lessonId", trainLessonEnrollInfo.getTrainLesson().getId()+"");
									startActivity(intent);
								}
							});
					if (trainLessonEnrollInfo.getTrainLesson() != null) {
						TrainLesson trainLesson = trainLessonEnrollInfo
								.getTrainLesson();
						if (trainLessonEnrollInfo.getTrainLesson()
								.getParameter() == 0) {
							viewHold2.tv_class_type.setText(mContext
									.getResources().getString(
											R.string.str_class_type_teacher));
						} else if (trainLesson.getParameter() == 1) {
							viewHold2.tv_class_type.setText(mContext
									.getResources().getString(
											R.string.str_class_type_experience));
						} else if (trainLesson.getParameter() == 2) {
							viewHold2.tv_class_type.setText(mContext
									.getResources().getString(
											R.string.str_class_type_coach));
						}
					}
				}
				break;
			case 3:
				ViewHold3 viewHold3 = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(sContext).inflate(
							R.layout.item_yxh_coach_waitting_evaluate, null);
					viewHold3 = new ViewHold3();
					viewHold3.tv_knowledge_point = (TextView) convertView
							.findViewById(R.id.tv_knowledge_point);
					viewHold3.tv_class_time = (TextView) convertView
							.findViewById(R.id.tv_class_time);
					viewHold3.btn_class_evaluate = (Button) convertView
							.findViewById(R.id.btn_class_evaluate);
					viewHold3.tv_class_type = (TextView)convertView.findViewById(R.id.tv_class_type);
					convertView.setTag(viewHold3);
				} else {
					viewHold3 = (ViewHold3) convertView.getTag();
				}
				if (trainLessonEnrollInfo != null) {
					viewHold3.tv_knowledge_point.setText(trainLessonEnrollInfo
							.getTrainLesson().getKnowledgeName());
					viewHold3.tv_class_time.setText(trainLessonEnrollInfo
							.getTrainLesson().getStartTime());
					// The role code decides the screen: "4" opens the web view with the id as a
					// string plus the parameter, "3" opens the native comment screen with the raw
					// id, and any other role does nothing.
					viewHold3.btn_class_evaluate
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									User user = DataUtils.getUser(sContext);
									if (user != null
											&& user.getRolecode().equals("4")) {
										Intent intent = new Intent(sContext,
												WebViewActivity.class);
										intent.putExtra("code", "XXDD_KCPJ");
										intent.putExtra(
												"lessonId",
												trainLessonEnrollInfo
														.getTrainLesson()
														.getId() + "");
										intent.putExtra(
												"parameter",
												trainLessonEnrollInfo
														.getTrainLesson()
														.getParameter());
										startActivity(intent);
									} else if (user != null
											&& user.getRolecode().equals("3")) {
										Intent intent = new Intent(
												sContext,
												GoodLearningAddCommentActivity.class);
										intent.putExtra("mLessonId",
												trainLessonEnrollInfo
														.getTrainLesson()
														.getId());
										intent.putExtra("parameter",
												trainLessonEnrollInfo
														.getTrainLesson()
														.getParameter());
										startActivity(intent);
									}
								}
							});
					if (trainLessonEnrollInfo.getTrainLesson() != null) {
						TrainLesson trainLesson = trainLessonEnrollInfo
								.getTrainLesson();
						if (trainLessonEnrollInfo.getTrainLesson()
								.getParameter() == 0) {
							viewHold3.tv_class_type.setText(mContext
									.getResources().getString(
											R.string.str_class_type_teacher));
						} else if (trainLesson.getParameter() == 1) {
							viewHold3.tv_class_type.setText(mContext
									.getResources().getString(
											R.string.str_class_type_experience));
						} else if (trainLesson.getParameter() == 2) {
							viewHold3.tv_class_type.setText(mContext
									.getResources().getString(
											R.string.str_class_type_coach));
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
		 * Sends the cancel request to the endpoint that matches the lesson parameter, using the
		 * enrollment id; parameters other than 0, 1 or 2 send nothing.
		 */
		private void cancelGoodLearningApply(TrainLessonEnrollInfo trainLessonEnrollInfo){
			if (trainLessonEnrollInfo.getTrainLesson() != null) {
				TrainLesson trainLesson = trainLessonEnrollInfo
						.getTrainLesson();
				
				if (trainLessonEnrollInfo.getTrainLesson()
						.getParameter() == 0) {
					mUserModel.cancellTrainLesson(trainLessonEnrollInfo.getEnrollInfo().getId());
				} else if (trainLesson.getParameter() == 1) {
					mUserModel.cancellExperiencePavilionCourse(trainLessonEnrollInfo.getEnrollInfo().getId());
				} else if (trainLesson.getParameter() == 2) {
					mUserModel.cancelTypeGuidanceLesson(trainLessonEnrollInfo.getEnrollInfo().getId());
				}
			}
		}
		
		/**
		 * The positive button has no listener, so tapping it just dismisses the dialog.
		 */
		private void showIntro(String intro){
			AlertDialog aDialog =new AlertDialog.Builder(sContext)
			.setTitle(getResources().getString(R.string.title_intro))
			.setMessage(intro)
			.setPositiveButton(getResources().getString(R.string.tip_sure),null)
			.create();
			aDialog.show();
		}
		/**
		 * Caches the views of a type 1 row so they are not looked up again each time a row is
		 * bound.
		 */
		public class ViewHold1 {
			TextView tv_knowledge_point;
			TextView tv_class_time;
			TextView tv_verification_code;
			Button btn_class_address;
			Button btn_class_cancel;
			TextView tv_class_type;
			Button btn_intro;
		}

		/**
		 * Holder for type 2 rows.
		 */
		public class ViewHold2 {
			TextView tv_knowledge_point;
			TextView tv_class_time;
			TextView tv_class_status;
			TextView tv_check_evaluate;
			TextView tv_class_type;
		}

		/**
		 * Holder for type 3 rows.
		 */
		public class ViewHold3 {
			TextView tv_knowledge_point;
			TextView tv_class_time;
			Button btn_class_evaluate;
			TextView tv_class_type;
		}
	}

	/**
	 * Every pull moves to the next page and requests it with the same status mapping as
	 * onCreateView; a non-empty reply is appended to the current adapter, and an empty one steps
	 * mPageNum back.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		mPageNum++;
		switch (mType) {
		case 1://待上课
			if (mIsPublish) {
				mUserModel.getPublishLessons(0, mPageNum);
			} else {
				mUserModel.getInterestTypeLessons(0, mPageNum);
			}
			break;
		case 2://已上课
			if (mIsPublish) {
				mUserModel.getPublishLessons(1, mPageNum);
			} else {
				mUserModel.getInterestTypeLessons(1, mPageNum);
			}
			break;
		case 3://待评价
			if (mIsPublish) {
				mUserModel.getPublishLessons(2, mPageNum);
			} else {
				mUserModel.getInterestTypeLessons(2, mPageNum);
			}
			break;
		default:
			break;
		}
	}
}
