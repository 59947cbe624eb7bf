/*
 * Shows a paged, pull-to-refresh list of comments for an organisation, filtered by a rating type
 * from TYPE_ALL to TYPE_GOOD. On the first view creation it reads the organisation id, builds the
 * adapter over mLessonCommentList and asks UserModel for page 1. Replies arrive in
 * OnMessageResponse, which either appends a page or moves the page counter back. Each pull asks
 * for the next page, so rows accumulate. The instance keeps its list and adapter across view
 * rebuilds, and mType survives recreation through the saved-state Bundle.
 */
package com.app.star.course_market;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.LessonComment;
import com.app.star.pojo.PageBean;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView>{
	private static final String TAG = CommentFragment.class.getSimpleName();
	
    @ViewInject(R.id.lv_content)
  	private PullToRefreshListView mPullToRefreshListView ;
    ListView mListView;
    CommentAdapter mCommentAdapter;
    private Context mContext ;
    private UserModel mUserModel;
    /**
     * The rating filter sent as the type argument of every request.
     */
    private int mType = 0 ;
    public static final int TYPE_ALL = 0;
    public static final int TYPE_LOW = 1;
    public static final int TYPE_MIDDLE = 2;
    public static final int TYPE_BETTER = 3;
    public static final int TYPE_GOOD = 4;
    
    /**
     * The one-based number of the last page requested; a pull raises it before the request, and a
     * failed reply lowers it again.
     */
    int mPageNum = 1;
    /**
     * Stays -1 if the organisation lookup in init throws.
     */
    int mOrgId = -1;
    List<LessonComment> mLessonCommentList = new ArrayList<LessonComment>();
    private View rootView;
    /**
     * Set after the first init, so later onCreateView calls reuse the adapter instead of
     * requesting page 1 again.
     */
    boolean mIsInited = false;
    public static Fragment newInstance() {
		CommentFragment mFragment = new CommentFragment();
		return mFragment;
	}
    public static Fragment newInstance(int type) {
		CommentFragment mFragment = new CommentFragment(type);
		return mFragment;
	}
	
	public CommentFragment() {
	}
	/**
	 * Only this constructor sets mType. A fragment the system recreates goes through the
	 * no-argument constructor and gets it back from the saved state in onCreate.
	 */
	public CommentFragment(int type) {
		this();
		 mType = type ;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(savedInstanceState!=null){
			// The default keeps the constructor's value when the Bundle lacks the key.
			mType=savedInstanceState.getInt("type",mType);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("type",mType);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
			View rootView = View.inflate(getActivity(), R.layout.fragment_market_course, null);
			ViewUtils.inject(this, rootView);
			if(!mIsInited) {
				init();
				mIsInited = true;
			} else {
				// A view built again shows the rows already loaded.
				mListView = mPullToRefreshListView.getRefreshableView();
				mPullToRefreshListView.setOnRefreshListener(this);
				mListView.setAdapter(mCommentAdapter);
			}
			return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A page that answers after the screen is left no longer reaches this fragment.
		if (mUserModel != null) {
			mUserModel.removeResponseListener(this);
		}
	}
    
	private void init() {
		try {
			// Any exception from this getter chain is only printed, mOrgId keeps -1, and the first
			// request still goes out with that id.
			mOrgId = StarApplication.mOrgClasses.getOrgInfo().getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		 mListView = mPullToRefreshListView.getRefreshableView();
		 mPullToRefreshListView.setOnRefreshListener(this);
		 // Mode.BOTH applies the label to both pull directions.
		 mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		 mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		 // The adapter holds the same list object as mLessonCommentList, so adding or clearing
		 // through the adapter changes the field too.
		 mCommentAdapter = new CommentAdapter(getActivity(), mLessonCommentList);
		 mListView.setAdapter(mCommentAdapter);
		mUserModel = new UserModel(getActivity());
		// The listener is registered before the request so the reply reaches OnMessageResponse;
		// onDestroy removes it.
		mUserModel.addResponseListener(this);
		mUserModel.getOrgCommentList(mType,mOrgId,mPageNum);
	}
	
	/**
	 * Empties the rows and starts again at page 1, resetting mPageNum before the request.
	 */
	private void refresh() {
		 mCommentAdapter.clear();
		 mPageNum = 1;
		 mUserModel.getOrgCommentList(mType,mOrgId,mPageNum);
	}
	class CommentAdapter extends BaseAdapter  {
		
		List<LessonComment> sDataList = new ArrayList<LessonComment>();
		Context sContext ;
		
		public CommentAdapter(Context context,List<LessonComment> dataList) {
			this.sContext = context;
			this.sDataList = dataList;
		}
		public void addDataList(List<LessonComment> dataList) {
			sDataList.addAll(dataList);
			notifyDataSetChanged();
		}
		public void clear() {
			sDataList.clear();
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return sDataList.size();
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
			LessonComment comment = sDataList.get(position);
			// A new row view is inflated on every call; convertView is not reused.
			View subView = View.inflate(sContext, R.layout.item_course_comment_detail, null);
			ImageView iv_logo = (ImageView) subView.findViewById(R.id.iv_logo);
			TextView tv_username = (TextView) subView.findViewById(R.id.tv_username);
			TextView tv_score = (TextView) subView.findViewById(R.id.tv_score);
			TextView tv_comment = (TextView) subView.findViewById(R.id.tv_comment);
			TextView tv_time = (TextView) subView.findViewById(R.id.tv_time);
			TextView tv_un = (TextView) subView.findViewById(R.id.tv_un);
			TextView tv_role = (TextView) subView.findViewById(R.id.tv_role);
			
			tv_username.setText(comment.getPoster() == null ? "" : comment.getPoster().getUsername());
			// The satisfy value is shown out of 4, e.g. satisfy 3 shows the score label followed
			// by "3/4".
			tv_score.setText(sContext.getResources().getString(R.string.str_edu_score) + comment.getSatisfy() + "/4");
			tv_comment.setText(comment.getContent());
			tv_time.setText(comment.getCreateTime());
			tv_un.setVisibility(View.VISIBLE);
			tv_role.setVisibility(View.VISIBLE);
			tv_un.setText(comment.getPoster() == null ? "" : comment.getPoster().getUsername());
			tv_role.setText(sContext.getResources().getString(R.string.str_user_role_parent));
			// The parent label is the default: rolecode "3" gives parent, "2" teacher and "4"
			// child, and any other code keeps parent; with no poster, the parent label set above
			// stays.
			String role = sContext.getResources().getString(R.string.str_user_role_parent);
			if(comment.getPoster()!=null) {
				if(comment.getPoster().getRolecode().equals("3")) {
					role = sContext.getResources().getString(R.string.str_user_role_parent);
				} else if(comment.getPoster().getRolecode().equals("2")) {
					role = sContext.getResources().getString(R.string.str_user_role_teacher);
				} else if(comment.getPoster().getRolecode().equals("4")) {
					role = sContext.getResources().getString(R.string.str_user_role_child);
				}
				tv_role.setText(role);
			}
			
			ImageLoader.getInstance().displayImage(comment.getPoster() == null ? null : comment.getPoster().getAvatar(), iv_logo);
			
			return subView;
		}
	}
	@Override
	public void OnMessageResponse(String url, Object response, boolean isSuccess) {
		// Ends the pull animation on every reply, including replies for other URLs.
		mPullToRefreshListView.onRefreshComplete();
		// endsWith is called on the template, so the reply's url matches only if it is a trailing
		// part of this exact template text.
		if("http://client.app-host.example/ws/trainLesson.do?action=getCommentData&type={type}&oid={oid}&pageNumber={pageNumber}".endsWith(url)) {
			if(isSuccess) {
				PageBean<LessonComment> pageBean = (PageBean<LessonComment>) response;
				List<LessonComment> lessonEnrollInfos = pageBean.getDataList();
				// Pages are appended, never replaced, so each reply extends the list.
				mCommentAdapter.addDataList(lessonEnrollInfos);
			} else {
				// Undoes the increment from onRefresh so the next pull retries the same page; e.g.
				// a failure on page 3 sets mPageNum back to 2, and the next pull asks for 3 again.
				mPageNum--;
				ToastUtil.show(mContext,getResources().getString(R.string.tip_get_data_failure));
			}
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both pull directions load the next page; pulling down does not reload from page 1.
		mPageNum++;
		mUserModel.getOrgCommentList(mType,mOrgId,mPageNum);
		
	}
}
