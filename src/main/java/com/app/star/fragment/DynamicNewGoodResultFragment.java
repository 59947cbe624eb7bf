/*
 * Shows a paged, pull-to-refresh list of result records, with the source chosen by an integer
 * type. Types 1 and 2 load comment results and keep only records whose own type matches. Type 3
 * loads star results, and any other type loads nothing. The fragment registers itself with a
 * UserModel on attach and asks for page 1 when its view is built or update() runs; every reply
 * comes back through OnMessageResponse, which matches the request URL to pick the cast and the
 * adapter. mPageNum is shared: onRefresh raises it before each request, and the reply handler
 * lowers it again when a page is empty or fails.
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
 * 动态最新课后成绩
 */
public class DynamicNewGoodResultFragment extends Fragment implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView>{
	/**
	 * Used as the log tag and as the prefix of getFragmentName.
	 */
	protected final static String TAG= DynamicNewGoodResultFragment.class.getSimpleName();
	/**
	 * Inner list of the pull-to-refresh view, taken in onCreateView; adapters are set on it
	 * directly, so it must exist before any load or reply.
	 */
	ListView mListView;
	/**
	 * Filled by ViewUtils.inject in onCreateView from the inflated root; it stays null before that
	 * call.
	 */
	@ViewInject(R.id.lv_content)
	private  PullToRefreshListView mPullToRefreshListView;
	private Context mContext;
	private UserModel mUserModel;
	private View rootView;
	/**
	 * Picks the data source: 1 and 2 load comment results, 3 loads star results; 0, the default,
	 * makes every load branch do nothing.
	 */
	private int mType=0;
	/**
	 * Page last requested. Each full reload resets it to 1, onRefresh raises it, and empty or
	 * failed page replies lower it again.
	 */
	int mPageNum=1;
	private boolean mIsRefresh=false;
	/**
	 * Null until the first non-empty comment page arrives; the reply handler creates it then and
	 * appends to it later, so reloads set it back to null to start a fresh list.
	 */
	SelfCommentResltAdapter mSelfCommentResltAdapter;
	/**
	 * Same lifecycle as the comment adapter, for the type 3 star results.
	 */
	StarSelfCommentResltAdapter mStarSelfCommentResltAdapter;
	/**
	 * Used when the system recreates the fragment; mType is then 0 until onCreate restores the
	 * saved value.
	 */
	public DynamicNewGoodResultFragment(){
	}
	public DynamicNewGoodResultFragment(int type){
		mType=type;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the type written by onSaveInstanceState; if the key is absent, the value from
		// the constructor stays.
		if(savedInstanceState!=null){
			mType=savedInstanceState.getInt("type",mType);
		}
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type",mType);
	}
	/**
	 * The returned fragment carries the type in a field only, and onSaveInstanceState keeps it
	 * across recreation.
	 */
	public static Fragment newInstance(int type) {
		DynamicNewGoodResultFragment mFragment=new DynamicNewGoodResultFragment(type);
		return mFragment;
	}
	public int getType() {
		return mType;
	}
	
	/**
	 * Only the next request reads the new value; rows already in the list are left as they are.
	 */
	public void setType(int type) {
		this.mType = type;
	}
	
	/**
	 * For type 3 this returns "DynamicNewGoodResultFragment3", so fragments of different types get
	 * distinct names.
	 */
	public String getFragmentName(){
		return TAG+mType;
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The model is built here, before onCreateView, because the first load there calls it;
		// registering this fragment routes every reply to OnMessageResponse.
		mContext=activity;
		mUserModel=new UserModel(mContext);
		mUserModel.addResponseListener(this);
		super.onAttach(activity);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic_new_good_result,
                container, false);
        ViewUtils.inject(this,rootView);
        mListView = mPullToRefreshListView.getRefreshableView();
        // Gap in pixels between rows of the inner list.
        mListView.setDividerHeight(20);
        mPullToRefreshListView.setOnRefreshListener(this);
        // Mode.BOTH gives both pull directions the same labels, and both end in the same onRefresh
        // call.
        mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
        
        DataUtils.getUser(getActivity());
        // Initial load: the adapter is dropped and detached so the page 1 reply builds a new one
        // instead of appending to old rows.
        if(1==mType||2==mType){
    		mSelfCommentResltAdapter=null;
    		mListView.setAdapter(null);
        	mPageNum=1;
        	mUserModel.getCommentResultList(mPageNum,mType);
        }else if(3==mType){
    		mStarSelfCommentResltAdapter=null;
    		mListView.setAdapter(null);
        	mPageNum=1;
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
		 * Reloads page 1 for the current type the same way onCreateView does; it needs the view
		 * already built, since it touches mListView.
		 */
		public void update(){
			if(1==mType||2==mType){
	    		mSelfCommentResltAdapter=null;
	    		mListView.setAdapter(null);
	        	mPageNum=1;
	        	mUserModel.getCommentResultList(mPageNum,mType);
	        }else if(3==mType){
	    		mStarSelfCommentResltAdapter=null;
	    		mListView.setAdapter(null);
	        	mPageNum=1;
	        	mUserModel.getStarResultList(mPageNum);
	        }
		}
		
		/**
		 * 按类型过滤：isSchool 为 true 时保留 type 为 1 的项，否则保留 type 为 2 的项
		 * @param list
		 * @return
		 */
		private List<SelfCommendResults> filter(List<SelfCommendResults> list,boolean isSchool){
			// With isSchool true and records of types 1, 2, 1, the result holds the two type 1
			// records in their order, and the input list is not changed.
			List<SelfCommendResults> result=new ArrayList<SelfCommendResults>();
			for(SelfCommendResults res:list){
				if(isSchool){
					if(res.getType()==1){
						result.add(res);
					}
				}else{
					if(res.getType()==2){
						result.add(res);
					}
				}
			}
			
			return result;
		}
		
		@Override
		public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
			// The refresh spinner stops first, for every reply, whether it succeeded or not and
			// whatever its URL.
			mPullToRefreshListView.onRefreshComplete();
			if (isSuccess) {
				// Replies are told apart only by exact string equality with these four request
				// URLs; a reply matching none of them just stops the spinner.
				if ("http://client.app-host.example/ws/selfCommendResults.do?action=getCommendByUid&pageNumber={pageNumber}&type={type}".equals(url)) {
					@SuppressWarnings("unchecked")
					PageBean<SelfCommendResults> pageBean = (PageBean<SelfCommendResults>) jo;
					// A null bean or null list counts as "no more data"; mPageNum steps back so the
					// same page is asked for again on the next pull.
					if (pageBean == null || pageBean.getDataList() == null) {
						ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
						mPageNum--;
					} else {
						List<SelfCommendResults> dataList = pageBean.getDataList();
						if (dataList == null || dataList.size() <= 0) {
							// An empty page 1 detaches the adapter so stale rows vanish, while an
							// empty later page keeps the rows already shown.
							if (mPageNum == 1) {
								mListView.setAdapter(null);
								ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
							} else {
								ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
							}
							// Undoes onRefresh's step. An empty page 2 sets mPageNum back to 1, so
							// the next pull asks for page 2 again; an empty page 1 leaves 0, and
							// the next pull asks for page 1.
							mPageNum--;
						} else {
							// 过滤
							if (mType == 1) {
								dataList = filter(dataList, true);
							} else {
								dataList = filter(dataList, false);
							}

							// The first non-empty page creates the adapter around the filtered
							// list itself; later pages are appended through addDataResource.
							if (mSelfCommentResltAdapter == null) {
								mSelfCommentResltAdapter = new SelfCommentResltAdapter(mContext, dataList);
								mListView.setAdapter(mSelfCommentResltAdapter);
							} else {
								mSelfCommentResltAdapter.addDataResource(dataList);
								mSelfCommentResltAdapter.notifyDataSetChanged();
							}

						}

					}
				} else if ("http://client.app-host.example/ws/selfCommendResults.do?action=getStarCommendByUid&pageNumber={pageNumber}".equals(url)) {
					@SuppressWarnings("unchecked")
					PageBean<StarSelfRecommend> pageBean = (PageBean<StarSelfRecommend>) jo;
					if (pageBean == null || pageBean.getDataList() == null) {
						ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
						mPageNum--;
					} else {
						List<StarSelfRecommend> dataList = pageBean.getDataList();
						if (dataList == null || dataList.size() <= 0) {
							if (mPageNum == 1) {
								mListView.setAdapter(null);
								ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
							} else {
								ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_more_data));
							}
							mPageNum--;
						} else {
							// Star pages are not filtered; the first non-empty page becomes the
							// adapter's list and later ones are appended.
							if (mStarSelfCommentResltAdapter == null) {
								mStarSelfCommentResltAdapter = new StarSelfCommentResltAdapter(mContext, dataList);
								mListView.setAdapter(mStarSelfCommentResltAdapter);
							} else {
								mStarSelfCommentResltAdapter.addDataResource(dataList);
								mStarSelfCommentResltAdapter.notifyDataSetChanged();
							}
						}

					}
				} else if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitSelfCommendResults".equals(url)) {
					ToastUtil.show(mContext, getActivity().getResources().getString(R.string.tip_add_success));
					// After a successful submit the rows are emptied and page 1 is requested
					// again; since the adapter stays non-null, the reloaded page is appended into
					// the now empty list.
					mSelfCommentResltAdapter.clear();
					mPageNum = 1;
					mUserModel.getCommentResultList(mPageNum, mType);
				} else if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitStarSelfCommend".equals(url)) {
					ToastUtil.show(mContext, getActivity().getResources().getString(R.string.tip_add_success));
					mStarSelfCommentResltAdapter.clear();
					mPageNum = 1;
					mUserModel.getStarResultList(mPageNum);
				}

			} else {
				// A failed page request undoes onRefresh's increment, so failing on page 3 sets
				// mPageNum back to 2 and the next pull retries page 3.
				if ("http://client.app-host.example/ws/selfCommendResults.do?action=getCommendByUid&pageNumber={pageNumber}&type={type}".equals(url)) {
					ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
					mPageNum--;
				} else if ("http://client.app-host.example/ws/selfCommendResults.do?action=getStarCommendByUid&pageNumber={pageNumber}".equals(url)) {
					ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
					mPageNum--;
				} else if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitSelfCommendResults".equals(url)) {
					// Failed submits only show a toast; the list and the page counter are
					// untouched.
					ToastUtil.show(mContext, getActivity().getResources().getString(R.string.tip_add_failure));
				} else if ("http://client.app-host.example/ws/selfCommendResults.do?action=submitStarSelfCommend".equals(url)) {
					ToastUtil.show(mContext, getActivity().getResources().getString(R.string.tip_add_failure));
				}
			}
		}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG, "======>>>PullToRefreshBase 刷新");
		// Both pull directions raise the page, so pulling down also fetches the next page rather
		// than reloading page 1.
		mPageNum++;
		if(1==mType||2==mType){
        	mUserModel.getCommentResultList(mPageNum,mType);
        }else if(3==mType){
        	mUserModel.getStarResultList(mPageNum);
        }
	}

	/**
	 * Row adapter for types 1 and 2. It keeps the list it is given and grows or empties that same
	 * list, so the caller's list becomes its storage.
	 */
	private class SelfCommentResltAdapter extends BaseAdapter {
		private Context sContext;
		private List<SelfCommendResults> dataList;
		
		public SelfCommentResltAdapter(Context context,List<SelfCommendResults> list){
			this.sContext=context;
			this.dataList = list;
		}
		
		/**
		 * Appends in place and asks the list to redraw with the new count.
		 */
		public void addDataResource(List<SelfCommendResults> list){
			dataList.addAll(list);
			notifyDataSetChanged();
		}
		
		/**
		 * Notifies the list at once. The page 1 reload that follows updates the view, either by
		 * appending or by detaching the adapter when the page is empty.
		 */
		public void clear(){
			dataList.clear();
			notifyDataSetChanged();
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
			ViewHold viewHold;
			// Inflates a row only when no recycled view is offered; the holder stored in the tag
			// spares the findViewById lookups on reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(sContext).inflate(R.layout.item_dynamic_new_good_result, null);
				viewHold = new ViewHold();
				viewHold.tv_subject=(TextView)convertView.findViewById(R.id.tv_subject);//科目
				viewHold.tv_project=(TextView)convertView.findViewById(R.id.tv_project);//项目
				viewHold.tv_comment_self=(TextView)convertView.findViewById(R.id.tv_comment_self);//宝贝
				viewHold.tv_comment_parent=(TextView)convertView.findViewById(R.id.tv_comment_parent);//家长
				viewHold.tv_score=(TextView)convertView.findViewById(R.id.tv_score);//分数
				viewHold.tv_other=(TextView)convertView.findViewById(R.id.tv_other);
				viewHold.btn_comment=(Button)convertView.findViewById(R.id.btn_comment);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			
			if(selfCommendResults!=null) {
				// Read on each bind so the button state follows the signed-in user's role code.
				User currentUser=DataUtils.getUser(mContext);
				// Shows an empty subject when either the subject or its name is null.
				viewHold.tv_subject.setText(selfCommendResults.getSubject()==null?"":(selfCommendResults.getSubject().getSubjectname()==null?"":selfCommendResults.getSubject().getSubjectname()));
				String projectName="";
				// Study program codes 1 to 5 pick a label; any other code leaves the project text
				// empty.
				switch (selfCommendResults.getStudyProgram()) {
				case 1:
					projectName=mContext.getResources().getString(R.string.str_project_type_usally);//日常
					break;
				case 2:
					projectName= mContext.getResources().getString(R.string.str_project_type_unit);//单元巩固
					break;
				case 3:
					projectName= mContext.getResources().getString(R.string.str_project_type_month);//月巩固
					break;
				case 4:
					projectName= mContext.getResources().getString(R.string.str_project_type_term_mid);//期中巩固
					break;
				case 5:
					projectName= mContext.getResources().getString(R.string.str_project_type_term_edn);//期末巩固
					break;
				default:
					break;
				}
				viewHold.tv_project.setText(projectName);
				viewHold.tv_comment_self.setText(mContext.getResources().getString(R.string.str_comment_child));//宝贝
				viewHold.tv_comment_parent.setText(mContext.getResources().getString(R.string.str_comment_parent));//家长
				viewHold.tv_score.setText(String.valueOf(selfCommendResults.getScore()));
				
				// Listeners are set again on each bind so a recycled row acts on its current
				// record, captured as a final local.
				viewHold.tv_comment_self.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Shows the self comment in a dialog when present; otherwise a toast asks
						// the user to wait for it.
						if(!TextUtils.isNullOrEmpty(selfCommendResults.getSelfCommend())){
							showInfo(selfCommendResults.getSelfCommend());
						}else{
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_please_wait_for_child_comment));
						}
						
					}
				});
				viewHold.tv_comment_parent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Same pattern for the parent comment, with its own waiting toast.
						if(!TextUtils.isNullOrEmpty(selfCommendResults.getParCommend())){
							showInfo(selfCommendResults.getParCommend());
						}else{
							ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_please_wait_for_parent_comment));
						}
						
					}
				});
				// The button is reset first because a recycled row may still be disabled; role
				// codes other than "4" and "3" keep this enabled state.
				viewHold.btn_comment.setEnabled(true);
				viewHold.btn_comment.setText(mContext.getResources().getString(R.string.str_comment));
				// Role "4" is locked once the record has a self comment, and role "3" once it has
				// a parent comment; each role checks only its own comment.
				if(currentUser.getRolecode().equals("4")){//孩子
					if(!TextUtils.isNullOrEmpty(selfCommendResults.getSelfCommend())){
						viewHold.btn_comment.setText(mContext.getResources().getString(R.string.str_have_comment));
						viewHold.btn_comment.setEnabled(false);
					}else{
						viewHold.btn_comment.setText(mContext.getResources().getString(R.string.str_comment));
						viewHold.btn_comment.setEnabled(true);
					}
				}else if(currentUser.getRolecode().equals("3")){//家长
					if(!TextUtils.isNullOrEmpty(selfCommendResults.getParCommend())){
						viewHold.btn_comment.setText(mContext.getResources().getString(R.string.str_have_comment));
						viewHold.btn_comment.setEnabled(false);
					}else{
						viewHold.btn_comment.setText(mContext.getResources().getString(R.string.str_comment));
						viewHold.btn_comment.setEnabled(true);
					}
				}
				
				// The click opens the input dialog for this row's record.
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
		 * Blank or whitespace-only input only shows a toast and sends nothing; a missing user also
		 * sends nothing.
		 */
		private void addComment(final SelfCommendResults selfCommendResults) {
			final EditText editText = new EditText(sContext);
			AlertDialog dialog = new AlertDialog.Builder(sContext).setTitle(getResources().getString(R.string.tip_please_input_your_comment)).setView(editText)
					.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String parentComment = editText.getText().toString().trim();
							if (TextUtils.isNullOrEmpty(parentComment)) {
								ToastUtil.show(sContext, getResources().getString(R.string.tip_please_input_your_comment));
							} else {
								User user=DataUtils.getUser(mContext);
								if(user!=null){
									// A row without a subject sends subject id 0.
									int subjectid=selfCommendResults.getSubject()==null?0:selfCommendResults.getSubject().getSubjectid();
									if(user.getRolecode().equals("4")){//孩子
										// Role "4" sends the typed text as the self comment and
										// passes the stored parent comment through unchanged.
										mUserModel.addSelfComment(selfCommendResults.getType(), subjectid, selfCommendResults.getStudyProgram(), String.valueOf(selfCommendResults.getScore()), Integer.valueOf(String.valueOf(user.getUid())), editText.getText().toString().trim(), selfCommendResults.getParUid(), selfCommendResults.getParCommend(), selfCommendResults.getId());
									}else if(user.getRolecode().equals("3")){//家长
										// Role "3" does the reverse: the stored self comment is
										// kept and the typed text goes in the parent comment slot.
										mUserModel.addSelfComment(selfCommendResults.getType(), subjectid, selfCommendResults.getStudyProgram(), String.valueOf(selfCommendResults.getScore()), Integer.valueOf(String.valueOf(user.getUid())), selfCommendResults.getSelfCommend(), selfCommendResults.getParUid(), editText.getText().toString().trim(), selfCommendResults.getId());
									}
								}
							}
						}
					}).setNegativeButton(getResources().getString(R.string.tip_cancel), null).create();
			dialog.show();
		}

		/**
		 * Sends only the record id and the trimmed text through addParentComment, after the same
		 * blank-input check.
		 */
		private void showParentCommentDialog(final SelfCommendResults selfCommendResults) {
			final EditText editText = new EditText(sContext);
			AlertDialog dialog = new AlertDialog.Builder(sContext).setTitle(getResources().getString(R.string.tip_please_input_your_comment)).setView(editText)
					.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String parentComment = editText.getText().toString().trim();
							if (TextUtils.isNullOrEmpty(parentComment)) {
								ToastUtil.show(sContext, getResources().getString(R.string.tip_please_input_your_comment));
							} else {
								mUserModel.addParentComment(selfCommendResults.getId(), parentComment);
							}
						}
					}).setNegativeButton(getResources().getString(R.string.tip_cancel), null).create();
			dialog.show();
		}
		/**
		 * Shows the text in a plain dialog whose single button just closes it.
		 */
		private void showInfo(String intro) {
			AlertDialog dialog = new AlertDialog.Builder(sContext).setMessage(intro).setPositiveButton(getResources().getString(R.string.tip_sure),null).create();
			dialog.show();
		}
		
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
	
	/**
	 * Row adapter for type 3, with the same list ownership as the comment adapter but its own row
	 * layout and fields.
	 */
	private class StarSelfCommentResltAdapter extends BaseAdapter {
		private Context sContext;
		private List<StarSelfRecommend> dataList;
		
		public StarSelfCommentResltAdapter(Context context,List<StarSelfRecommend> list){
			this.sContext=context;
			this.dataList = list;
		}
		
		public void addDataResource(List<StarSelfRecommend> list){
			dataList.addAll(list);
			notifyDataSetChanged();
		}
		
		public void clear(){
			dataList.clear();
			notifyDataSetChanged();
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
			final StarSelfRecommend selfCommendResults = dataList.get(position);
			ViewHold viewHold;
			if (convertView == null) {
				// Same recycling pattern as the comment adapter, with a separate row layout.
				convertView = LayoutInflater.from(sContext).inflate(R.layout.item_star_dynamic_new_good_result, null);
				viewHold = new ViewHold();
				viewHold.tv_subject=(TextView)convertView.findViewById(R.id.tv_subject);//科目
				viewHold.tv_project=(TextView)convertView.findViewById(R.id.tv_project);//项目
				viewHold.tv_comment_self=(TextView)convertView.findViewById(R.id.tv_comment_self);
				viewHold.tv_comment_parent=(TextView)convertView.findViewById(R.id.tv_comment_parent);
				viewHold.tv_score=(TextView)convertView.findViewById(R.id.tv_score);
				viewHold.tv_other=(TextView)convertView.findViewById(R.id.tv_other);
				viewHold.btn_comment=(Button)convertView.findViewById(R.id.btn_comment);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}
			
			if(selfCommendResults!=null) {
				DataUtils.getUser(mContext);
				viewHold.tv_subject.setText(selfCommendResults.getSubject()==null?"":(selfCommendResults.getSubject().getSubjectname()==null?"":selfCommendResults.getSubject().getSubjectname()));
				String projectName="";
				// Ptype codes 3, 4, 5 and 8 pick a fixed label; any other code leaves the project
				// text empty.
				switch (selfCommendResults.getPtype()) {
				case 3:
					 projectName="知识点巩固";
					break;
				case 4:
					projectName="单元巩固 ";
					break;
				case 5:
					projectName="期中期末巩固";
					break;
				case 8:
					projectName="课时同步";
					break;
				default:
					break;
				}
				viewHold.tv_project.setText(projectName);
				// The row's comment and score views are reused here for a fixed title, the rate
				// and the flower count.
				viewHold.tv_comment_self.setText(mContext.getResources().getString(R.string.title_oto_consolidate_check));
				viewHold.tv_comment_parent.setText(String.valueOf(selfCommendResults.getRate()));
				viewHold.tv_score.setText(String.valueOf(selfCommendResults.getCountFlower()));
				
				viewHold.tv_comment_self.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping the title shows the comment only when one exists; otherwise the
						// tap does nothing.
						if(!TextUtils.isNullOrEmpty(selfCommendResults.getCommend())){
							showInfo(selfCommendResults.getCommend());
						}
						
					}
				});
				// 已有评论时隐藏评论按钮
				if(TextUtils.isNullOrEmpty(selfCommendResults.getCommend())){
					viewHold.btn_comment.setVisibility(View.VISIBLE);
				}else{
					viewHold.btn_comment.setVisibility(View.INVISIBLE);
				}
				viewHold.btn_comment.setEnabled(true);
				viewHold.btn_comment.setText(mContext.getResources().getString(R.string.str_comment));
				
				viewHold.btn_comment.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The click repeats the no-comment check, so the dialog opens only for
						// records still without a comment.
						if(TextUtils.isNullOrEmpty(selfCommendResults.getCommend())){
							showCommentDialog(selfCommendResults);
						}
					}
				});
				// tv_other is made visible on each bind and shows the self flower count.
				viewHold.tv_other.setVisibility(View.VISIBLE);
				viewHold.tv_other.setText(String.valueOf(selfCommendResults.getSelfFlower()));
			}
			return convertView;
		}
		
		/**
		 * Blank input only shows a toast; otherwise the whole record and the trimmed text go to
		 * addStarSelfComment.
		 */
		private void showCommentDialog(final StarSelfRecommend selfCommendResults) {
			final EditText editText = new EditText(sContext);
			AlertDialog dialog = new AlertDialog.Builder(sContext).setTitle(getResources().getString(R.string.tip_please_input_your_comment)).setView(editText)
					.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String parentComment = editText.getText().toString().trim();
							if (TextUtils.isNullOrEmpty(parentComment)) {
								ToastUtil.show(sContext, getResources().getString(R.string.tip_please_input_your_comment));
							} else {
								mUserModel.addStarSelfComment(selfCommendResults, parentComment);
							}
						}
					}).setNegativeButton(getResources().getString(R.string.tip_cancel), null).create();
			dialog.show();
		}

		
		/**
		 * Same plain message dialog as the comment adapter's showInfo.
		 */
		private void showInfo(String intro) {
			AlertDialog dialog = new AlertDialog.Builder(sContext).setMessage(intro).setPositiveButton(getResources().getString(R.string.tip_sure),null).create();
			dialog.show();
		}
		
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
