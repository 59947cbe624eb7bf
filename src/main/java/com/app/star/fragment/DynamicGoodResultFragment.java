/*
 * Shows a paged, pull-to-refresh list of result records for one mType value and lets the viewer
 * add comments to them. On creation the fragment uses mType to pick a request on UserModel: types
 * 1 and 2 fetch comment results and type 3 fetches star results. UserModel reports back through
 * OnMessageResponse, which matches the request URL, builds or extends one of two inner adapters,
 * and steps mPageNum back when a page is empty or fails. onRefresh advances mPageNum and repeats
 * the same request, so pages pile up in one adapter. Comment dialogs in the adapters submit
 * through the same UserModel, and a successful submit clears the list and reloads it from page 1.
 * mType is written to the instance state bundle and read back in onCreate, so it survives
 * recreation.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.SelfCommendResults;
import com.app.star.pojo.StarSelfRecommend;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案——动态成果
 * 
 */
public class DynamicGoodResultFragment extends Fragment implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Also forms the base of getFragmentName, so the name differs only by mType.
	 */
	protected static final String TAG = DynamicGoodResultFragment.class.getSimpleName();
	private Context mContext;
	private UserModel mUserModel;
	private View rootView;
	@ViewInject(R.id.tv_score)
	private TextView tv_score;
	@ViewInject(R.id.tv_operation)
	private TextView tv_operation;

	@ViewInject(R.id.tv_other)
	private TextView tv_other;
	@ViewInject(R.id.tv_comment_self)
	private TextView tv_comment_self;
	@ViewInject(R.id.tv_comment_parent)
	private TextView tv_comment_parent;

	@ViewInject(R.id.lv_content)
	private PullToRefreshListView mPullToRefreshListView;

	/**
	 * The inner list taken from mPullToRefreshListView in onCreateView; adapters are set on this
	 * view, not on the pull-to-refresh wrapper.
	 */
	ListView mListView;
	/**
	 * Selects the request and adapter used. 1 and 2 load comment results filtered by record type,
	 * 3 loads star results, and any other value loads nothing at all.
	 */
	private int mType = 0;// 0标识为默认
	/**
	 * Created by the first non-empty comment-result page and set back to null before each page-1
	 * reload, so the next response builds a fresh adapter instead of appending to old rows.
	 */
	SelfCommentResltAdapter mSelfCommentResltAdapter;
	/**
	 * One-based number of the last page requested. It goes up before each pull and comes back down
	 * when that page fails or is empty, so it ends on the last page that held data.
	 */
	int mPageNum = 1;

	/**
	 * Used by newInstance. When the system rebuilds the fragment it uses the no-argument
	 * constructor, and mType then comes from the saved bundle in onCreate.
	 */
	public DynamicGoodResultFragment(int type) {
		mType = type;
	}

	public DynamicGoodResultFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores mType after recreation; the current value is the fallback when the bundle has
		// no "type" key.
		if (savedInstanceState != null) {
			mType = savedInstanceState.getInt("type", mType);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same "type" key that onCreate reads back.
		outState.putInt("type", mType);
	}

	public static Fragment newInstance(int type) {
		DynamicGoodResultFragment mFragment = new DynamicGoodResultFragment(type);
		return mFragment;
	}

	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}

	/**
	 * Example: with mType 3 this returns "DynamicGoodResultFragment3", so fragments of different
	 * types get distinct names.
	 */
	public String getFragmentName() {
		return TAG + mType;
	}

	@Override
	public void onAttach(Activity activity) {
		// The model is built with the activity context, and this fragment is registered as its
		// listener here, so both exist before onCreateView sends the first request.
		mContext = activity;
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		super.onAttach(activity);
	}

	private boolean mIsRefresh = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_dynamic_good_result, container, false);
		// Fills every @ViewInject field from rootView; all field access below depends on this call
		// running first.
		ViewUtils.inject(this, rootView);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Both pull directions show the same label text, because both directions load the next
		// page.
		mPullToRefreshListView.setRefreshingLabel(
				getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(
				getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		DataUtils.getUser(getActivity());
		// Type 3 relabels the header columns and shows the extra column, matching the extra
		// tv_other value that the star adapter fills in each row.
		if(3 == mType){
			tv_comment_parent.setText("正确率率");    
			//添加一项布局
			tv_other.setVisibility(View.VISIBLE);
			tv_other.setText("个人所得红花数");
			tv_score.setText("红花数");
		}else{
			tv_other.setVisibility(View.GONE);
		}
		// The first load takes the same steps as update(): drop the adapter, clear the list view,
		// then request page 1.
		if (1 == mType || 2 == mType) {
			mSelfCommentResltAdapter = null;
			mListView.setAdapter(null);
			mPageNum = 1;
			mUserModel.getCommentResultList(mPageNum, mType);

		} else if (3 == mType) {
			
			mStarSelfCommentResltAdapter = null;
			mListView.setAdapter(null);
			mPageNum = 1;
			mUserModel.getStarResultList(mPageNum);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * Reloads the current type from page 1. Dropping the adapter makes the next response create a
	 * new one rather than append. mListView and mUserModel are used directly, so this needs
	 * onAttach and onCreateView to have run.
	 */
	public void update() {
		if (1 == mType || 2 == mType) {
			mSelfCommentResltAdapter = null;
			mListView.setAdapter(null);
			mPageNum = 1;
			mUserModel.getCommentResultList(mPageNum, mType);
		} else if (3 == mType) {
			mStarSelfCommentResltAdapter = null;
			mListView.setAdapter(null);
			mPageNum = 1;
			mUserModel.getStarResultList(mPageNum);
		}

	}

	/**
	 * Returns a new list that keeps only records whose getType() is 1 when isSchool is true, or 2
	 * otherwise. Order is kept and the input is not changed. Example: types [1, 2, 1] with
	 * isSchool true give the two type-1 records; an empty input gives an empty list.
	 */
	private List<SelfCommendResults> filter(List<SelfCommendResults> list,
			boolean isSchool) {
		List<SelfCommendResults> result = new ArrayList<SelfCommendResults>(); 
		for (SelfCommendResults scr : list) { 
			if (isSchool) {
				if (scr.getType() == 1) {
					result.add(scr);
				}
			} else {
				if (scr.getType() == 2) {
					result.add(scr);
				}
			}

		}

		return result;
	} 

	
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The refresh indicator stops on every response, including submit results, before the URL
		// is matched.
		mPullToRefreshListView.onRefreshComplete();
		if (isSuccess) {
			// The URL is compared with the exact template text, placeholders and all, so a branch
			// runs only when UserModel reports that same template string.
			if ("http://client.app-host.example/ws/selfCommendResults.do?action=getCommendByUid&pageNumber={pageNumber}&type={type}".equals(url)) {
				PageBean<SelfCommendResults> pageBean = (PageBean<SelfCommendResults>) json;
				if (pageBean != null && pageBean.getDataList() != null) {
					List<SelfCommendResults> dataList = pageBean.getDataList();
					// Filtering runs after this emptiness check, so a page whose records all have
					// the other type still counts as data. mPageNum is kept, and the adapter is
					// created over an empty list or has nothing appended.
					if (dataList != null && dataList.size() > 0) {
						// mType 1 keeps type-1 records; any other mType that reaches this point,
						// which means 2, keeps type-2 records.
						if(mType == 1){
							dataList = filter(dataList,true); 
						}else{
							dataList = filter(dataList,false); 
						}
					 
						
						// The adapter keeps the list it is given, so later pages are added onto
						// the first page's filtered list.
						if (mSelfCommentResltAdapter == null) {
							mSelfCommentResltAdapter = new SelfCommentResltAdapter(mContext, dataList
									);
							mListView.setAdapter(mSelfCommentResltAdapter);
						} else {
							mSelfCommentResltAdapter.addDataResource(dataList);
							mSelfCommentResltAdapter.notifyDataSetChanged();
						}
					} else {
						// On the first page an empty result also removes the list adapter. On a
						// later page the list stays as it is, and mPageNum steps back so the next
						// pull asks for the same page again.
						if (mPageNum == 1) {
							mListView.setAdapter(null);
							// 无数据
							ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
						} else {
							ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
						}
						mPageNum--;
					}
				} else {
					// A null page or null data list is treated like an empty page, except that the
					// adapter stays attached even on page 1.
					ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
					mPageNum--;
				}

			}else if ("http://client.app-host.example/ws/selfCommendResults.do?action=getStarCommendByUid&pageNumber={pageNumber}".equals(url)) {
				// Star results follow the same steps as comment results, but with no filtering and
				// with the star adapter.
				PageBean<StarSelfRecommend> pageBean = (PageBean<StarSelfRecommend>) json;
				if (pageBean != null && pageBean.getDataList() != null) {
					List<StarSelfRecommend> dataList = pageBean.getDataList();
					if (dataList != null && dataList.size() > 0) {

						if (mStarSelfCommentResltAdapter == null) {
							mStarSelfCommentResltAdapter = new StarSelfCommentResltAdapter(mContext, dataList
									);
							mListView.setAdapter(mStarSelfCommentResltAdapter);
						} else {
							mStarSelfCommentResltAdapter.addDataResource(dataList);
							mStarSelfCommentResltAdapter.notifyDataSetChanged();
						}
					} else {
						if (mPageNum == 1) {
							mListView.setAdapter(null);
							// 无数据
							ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
						} else {
							ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
						}
						// Example: an empty page 1 leaves mPageNum at 0, so the next pull
						// increments it back to 1 and asks for page 1 again.
						mPageNum--;
					}
				} else {
					ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
					mPageNum--;
				}
			}else if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitSelfCommendResults".equals(url)) {
				ToastUtil.show(mContext,
						getActivity().getResources().getString(R.string.tip_add_success));
				// After a successful submit the list is emptied, notified and reloaded from page 1;
				// the rows reappear when the refetch appends its results.
				mSelfCommentResltAdapter.clear();
				mSelfCommentResltAdapter.notifyDataSetChanged();
				mPageNum = 1;
				mUserModel.getCommentResultList(mPageNum, mType);
			}else if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitStarSelfCommend".equals(url)) {
				ToastUtil.show(mContext,
						getActivity().getResources().getString(R.string.tip_add_success));
				// A successful star comment submit takes the same clear-and-reload path, using the
				// star adapter and the star request.
				mStarSelfCommentResltAdapter.clear();
				mStarSelfCommentResltAdapter.notifyDataSetChanged();
				mPageNum = 1;
				mUserModel.getStarResultList(mPageNum);
			}
		} else {
			// A failed page fetch steps mPageNum back like an empty page does, so the next pull
			// retries that page; the list and adapter stay as they are.
			if ("http://client.app-host.example/ws/selfCommendResults.do?action=getCommendByUid&pageNumber={pageNumber}&type={type}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
				mPageNum--;

			}else if ("http://client.app-host.example/ws/selfCommendResults.do?action=getStarCommendByUid&pageNumber={pageNumber}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
				mPageNum--;
			}else if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitSelfCommendResults".equals(url)) {
				ToastUtil.show(mContext,
						getActivity().getResources().getString(R.string.tip_add_failure));
			}else if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitStarSelfCommend".equals(url)) {
				ToastUtil.show(mContext,
						getActivity().getResources().getString(R.string.tip_add_failure));
			}

		}
	}

	/*
	 * 下拉刷新
	 * 
	 * @see
	 * com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener
	 * #onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase)
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// Each pull, from either end, asks for the next page; OnMessageResponse appends the result
		// or steps mPageNum back. Example: once page 2 has loaded this makes 3, and an empty page
		// 3 brings it back to 2.
		mPageNum++;
		if (1 == mType || 2 == mType) {
			mUserModel.getCommentResultList(mPageNum, mType);
		} else if (3 == mType) {
			mUserModel.getStarResultList(mPageNum);
		}

	}
	/**
	 * Used only for mType 3; it is created, extended and reset the same way as
	 * mSelfCommentResltAdapter.
	 */
	StarSelfCommentResltAdapter mStarSelfCommentResltAdapter;
	/**
	 * Turns star result records into item_dynamic_good_result rows and lets the viewer comment on
	 * a record that has no comment yet; submissions go through the fragment's mUserModel.
	 */
	private class StarSelfCommentResltAdapter extends BaseAdapter {
		private Context sContext;
		private List<StarSelfRecommend> dataList;

		public StarSelfCommentResltAdapter(Context context, List<StarSelfRecommend> list) {
			sContext = context;
			// The list reference is stored as given, so addDataResource and clear change the
			// caller's list as well.
			dataList = list;
		}
 		/**
 		 * Appends and notifies by itself; the fragment's later notifyDataSetChanged call only
 		 * repeats that notification.
 		 */
 		public void addDataResource(List<StarSelfRecommend> list) {
			dataList.addAll(list);
			notifyDataSetChanged();
		}
		/**
		 * Empties the list without notifying; callers notify afterwards.
		 */
		public void clear() {
			dataList.clear();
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the ViewHold stored as the view's tag. Every visible field
			// is therefore set on each call, or a reused row would keep the previous record's
			// text, visibility and listeners.
			final StarSelfRecommend selfCommendResults = dataList.get(position);
			ViewHold viewHold = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(sContext).inflate(R.layout.item_dynamic_good_result, null);
				viewHold = new ViewHold();
				viewHold.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
				viewHold.tv_project = (TextView) convertView.findViewById(R.id.tv_project);
				viewHold.tv_comment_self = (TextView) convertView.findViewById(R.id.tv_comment_self);
				viewHold.tv_comment_parent = (TextView) convertView.findViewById(R.id.tv_comment_parent);
				viewHold.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
				viewHold.tv_other = (TextView) convertView.findViewById(R.id.tv_other);
				viewHold.btn_comment = (Button) convertView.findViewById(R.id.btn_comment);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			if (selfCommendResults != null) {
				DataUtils.getUser(mContext);
				viewHold.tv_subject
						.setText(selfCommendResults
								.getSubject() == null ? ""
								: (selfCommendResults.getSubject()
										.getSubjectname() == null ? ""
										: selfCommendResults
												.getSubject()
												.getSubjectname()));
				String projectName = "";
				// ptype values 3, 4, 5 and 8 map to fixed labels; any other value leaves the
				// project column empty.
				switch (selfCommendResults.getPtype()) {
				case 3:
					projectName = "知识点巩固";
					break;
				case 4:
					projectName = "单元巩固 ";
					break;
				case 5:
					projectName = "期中期末巩固";
					break;
				case 8:
					projectName = "课时同步";
					break;
				default:
					break;
				}
				viewHold.tv_project.setText(projectName);
				viewHold.tv_comment_self.setText(mContext.getResources().getString(R.string.title_oto_consolidate_check));
				// In star rows the parent-comment column shows the rate and tv_score shows the
				// flower count, matching the header labels that onCreateView sets for type 3.
				viewHold.tv_comment_parent.setText(String.valueOf(selfCommendResults.getRate()));
				viewHold.tv_score.setText(String.valueOf(selfCommendResults
						.getCountFlower()));

				// Tapping the label shows the stored comment in a dialog; when there is no comment
				// the tap does nothing.
				viewHold.tv_comment_self.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!TextUtils.isNullOrEmpty(selfCommendResults.getCommend())) {
							showInfo(selfCommendResults.getCommend());
						}

					}

				});
				// The button is shown only while the record has no comment; INVISIBLE keeps its
				// space so row layouts line up.
				if(TextUtils.isNullOrEmpty(selfCommendResults.getCommend())){
					viewHold.btn_comment.setVisibility(View.VISIBLE);
				}else{
					viewHold.btn_comment.setVisibility(View.INVISIBLE);
				}
		
				viewHold.btn_comment.setEnabled(true);
				viewHold.btn_comment.setText(mContext.getResources()
						.getString(R.string.str_comment));

				viewHold.btn_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) { 
						// The comment is checked again at click time, so a record that already has
						// one never opens the dialog.
						if (TextUtils.isNullOrEmpty(selfCommendResults.getCommend())) {
							showCommentDialog(selfCommendResults);
						}
					}
				});
				
				//添加一项布局
				viewHold.tv_other.setVisibility(View.VISIBLE);
				//个人所得红花数
				viewHold.tv_other.setText(String.valueOf(selfCommendResults
								.getSelfFlower()));

			}
			return convertView;
		}

		/**
		 * Holds a row's child views so recycled rows skip findViewById; getView fills every field
		 * here.
		 */
		public class ViewHold {
			TextView tv_subject;
			TextView tv_project;
			TextView tv_comment_self;
			TextView tv_comment_parent;
			TextView tv_score;
			TextView tv_other;
			Button btn_comment;
		}

		/**
		 * Collects text in a dialog. Blank input after trimming only shows a toast; otherwise the
		 * record and text go to addStarSelfComment. The list itself is not changed here.
		 */
		private void showCommentDialog(final StarSelfRecommend selfCommendResults ) {
			final EditText editText = new EditText(sContext);
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.tip_please_input_your_comment ))
					.setView(editText)
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									String parentComment = editText
											.getText().toString().trim();

									if (TextUtils
											.isNullOrEmpty(parentComment)) {
										ToastUtil
												.show(sContext,
														getResources()
																.getString(
																		R.string.tip_please_input_your_comment
																				)); 
									}  else {
									
										mUserModel.addStarSelfComment(selfCommendResults,
												parentComment);
									}
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.tip_cancel),
							null).create();
			dialog.show();
		}

		/**
		 * Plain message dialog whose single button just dismisses it.
		 */
		private void showInfo(String intro) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setMessage(intro)
					.setPositiveButton(
							getResources().getString(R.string.tip_sure), null)
					.create();
			dialog.show();
		}
	}
	/**
	 * Turns comment result records for types 1 and 2 into rows with a self-comment label, a
	 * parent-comment label and a comment button whose state depends on the current user's role
	 * code.
	 */
	private class SelfCommentResltAdapter extends BaseAdapter {
		private Context sContext;
		private List<SelfCommendResults> dataList;

		public SelfCommentResltAdapter(Context context,
				List<SelfCommendResults> list) {
			sContext = context;
			dataList = list;
		}

		public void addDataResource(List<SelfCommendResults> list) {
			dataList.addAll(list);
			notifyDataSetChanged();
		}
		public void clear() {
			dataList.clear();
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final SelfCommendResults selfCommendResults = dataList.get(position);
			ViewHold viewHold = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(sContext).inflate(
						R.layout.item_dynamic_good_result, null);
				viewHold = new ViewHold();
				viewHold.tv_subject = (TextView) convertView
						.findViewById(R.id.tv_subject);
				viewHold.tv_project = (TextView) convertView
						.findViewById(R.id.tv_project);
				viewHold.tv_comment_self = (TextView) convertView
						.findViewById(R.id.tv_comment_self);
				viewHold.tv_comment_parent = (TextView) convertView
						.findViewById(R.id.tv_comment_parent);
				viewHold.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
				viewHold.tv_other = (TextView) convertView.findViewById(R.id.tv_other);
				viewHold.btn_comment = (Button) convertView
						.findViewById(R.id.btn_comment);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			if (selfCommendResults != null) {
				// The user is read for each row because the button state set below depends on its
				// role code.
				User currentUser = DataUtils.getUser(mContext);
				viewHold.tv_subject
						.setText(selfCommendResults
								.getSubject() == null ? ""
								: (selfCommendResults.getSubject()
										.getSubjectname() == null ? ""
										: selfCommendResults
												.getSubject()
												.getSubjectname()));
				String projectName = "";
				// Study program values 1 to 5 map to string resources; any other value leaves the
				// project column empty.
				switch (selfCommendResults.getStudyProgram()) {
				case 1:
					projectName = mContext.getResources().getString(R.string.str_project_type_usally);
					break;
				case 2:
					projectName = mContext.getResources().getString(R.string.str_project_type_unit);
					break;
				case 3:
					projectName = mContext.getResources().getString(R.string.str_project_type_month);
					break;
				case 4:
					projectName = mContext.getResources().getString(R.string.str_project_type_term_mid);
					break;
				case 5:
					projectName = mContext.getResources().getString(R.string.str_project_type_term_edn);
					break;
				default:
					break;
				}
				viewHold.tv_project.setText(projectName);
				viewHold.tv_comment_self.setText(mContext.getResources().getString(R.string.str_comment_child));
				viewHold.tv_comment_parent.setText(mContext.getResources().getString(R.string.str_comment_parent));
				viewHold.tv_score.setText(String.valueOf(selfCommendResults
						.getScore()));

				/* self_comment */
				viewHold.tv_comment_self.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Shows the self comment if there is one, otherwise a toast asking to wait
						// for it; the parent label below works the same way with the parent
						// comment.
						if (!TextUtils.isNullOrEmpty(selfCommendResults.getSelfCommend())) {
							showInfo(selfCommendResults.getSelfCommend());
						}else {
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_please_wait_for_child_comment));
						}

					}

				});

				/* 父母评论 */
				viewHold.tv_comment_parent
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!TextUtils.isNullOrEmpty(selfCommendResults
										.getParCommend())) {
									showInfo(selfCommendResults
											.getParCommend());
								} else {
									
									ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_please_wait_for_parent_comment));
								}
							}
						});
		
				// The button is first reset to its enabled default because a recycled row may
				// still be disabled from another record; role codes other than "4" and "3" keep
				// this default.
				viewHold.btn_comment.setEnabled(true);
				viewHold.btn_comment.setText(mContext.getResources()
						.getString(R.string.str_comment));
				// For role code "4" the button turns disabled once the self comment exists; for
				// role code "3" the same happens once the parent comment exists. Each role checks
				// only its own field.
				if (currentUser.getRolecode().equals("4")) {
					if (!TextUtils
							.isNullOrEmpty(selfCommendResults.getSelfCommend())) {
						viewHold.btn_comment.setText(mContext.getResources()
								.getString(R.string.str_have_comment));
						viewHold.btn_comment.setEnabled(false);
					} else {
						viewHold.btn_comment.setText(mContext.getResources()
								.getString(R.string.str_comment));
						viewHold.btn_comment.setEnabled(true);
					}
				} else if (currentUser.getRolecode().equals("3")) {
					if (!TextUtils
							.isNullOrEmpty(selfCommendResults.getParCommend())) {
						viewHold.btn_comment.setText(mContext.getResources()
								.getString(R.string.str_have_comment));
						viewHold.btn_comment.setEnabled(false);
					} else {
						viewHold.btn_comment.setText(mContext.getResources()
								.getString(R.string.str_comment));
						viewHold.btn_comment.setEnabled(true);
					}
				}

				// The listener always opens the dialog; a disabled button receives no clicks, so
				// it cannot reach this.
				viewHold.btn_comment.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addComment(selfCommendResults);
					}
				});
			}
			return convertView;
		}

		/**
		 * 添加评论
		 * 
		 * @param selfCommendResults
		 */
		private void addComment(final SelfCommendResults selfCommendResults) {
			// The dialog resends the whole record through addSelfComment and puts the new text in
			// the slot that matches the role code. For "4" the text becomes the self comment and
			// the stored parent comment is sent again; for "3" it is the other way round. Other
			// role codes send nothing.
			final EditText editText = new EditText(sContext);
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.tip_please_input_your_comment))
					.setView(editText)
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									String parentComment = editText
											.getText().toString().trim();

									if (TextUtils
											.isNullOrEmpty(parentComment)) {
										ToastUtil
												.show(sContext,
														getResources()
																.getString(
																		R.string.tip_please_input_your_comment));
									} else {
										// The user is read again at confirm time. A null user
										// sends nothing; a row without a subject sends subject id 0.
										User user = DataUtils
												.getUser(mContext);
										if (user != null) {
											int subjectid = selfCommendResults.getSubject() == null ? 0
													: selfCommendResults.getSubject().getSubjectid();
											if (user.getRolecode().equals("4")) {

												// The uid goes through its decimal text into an
												// Integer, so a value that is not a whole number in
												// int range throws NumberFormatException.
												mUserModel
														.addSelfComment(
																selfCommendResults
																		.getType(),
																subjectid,
																selfCommendResults
																		.getStudyProgram(),
																String.valueOf(selfCommendResults
																		.getScore()),
																Integer.valueOf(String
																		.valueOf(user
																				.getUid())),
																editText.getText()
																		.toString()
																		.trim(),
																selfCommendResults
																		.getParUid(),
																selfCommendResults
																		.getParCommend(),
																selfCommendResults.getId());

											} else if (user.getRolecode()
													.equals("3")) {

												mUserModel
														.addSelfComment(
																selfCommendResults
																		.getType(),
																subjectid,
																selfCommendResults
																		.getStudyProgram(),
																String.valueOf(selfCommendResults
																		.getScore()),
																Integer.valueOf(String
																		.valueOf(user
																				.getUid())),
																selfCommendResults
																		.getSelfCommend(),
																selfCommendResults
																		.getParUid(),
																editText.getText()
																		.toString()
																		.trim(),
																selfCommendResults.getId());

											}
										}

									}
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.tip_cancel),
							null).create();
			dialog.show();
		
		}

		/**
		 * Same dialog flow as addComment, but it sends only the record id and the trimmed text
		 * through addParentComment, with no role check.
		 */
		private void showParentCommentDialog(final SelfCommendResults selfCommendResults) {
			final EditText editText = new EditText(sContext);
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setTitle(getResources().getString(R.string.tip_please_input_your_comment))
					.setView(editText)
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									String parentComment = editText
											.getText().toString().trim();

									if (TextUtils.isNullOrEmpty(parentComment)) {
										ToastUtil
												.show(sContext,
														getResources()
																.getString(
																		R.string.tip_please_input_your_comment));
									} else {

										mUserModel.addParentComment(selfCommendResults.getId(),parentComment);
									}
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.tip_cancel),
							null).create();
			dialog.show();
		}

		private void showInfo(String intro) {
			AlertDialog dialog = new AlertDialog.Builder(sContext)
					.setMessage(intro)
					.setPositiveButton(
							getResources().getString(R.string.tip_sure), null)
					.create();
			dialog.show();
		}

		/**
		 * Holds a row's child views for reuse through the view tag; this adapter looks up tv_other
		 * but never fills it.
		 */
		public class ViewHold {
			TextView tv_subject;
			TextView tv_project;
			TextView tv_comment_self;
			TextView tv_comment_parent;
			TextView tv_score;
			TextView tv_other;
			Button btn_comment;
		}

	}
}
