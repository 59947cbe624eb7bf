/*
 * Lists the children sponsored by the current user, one server page at a time, in a
 * pull-to-refresh list. initView registers this activity as a UserModel response listener and
 * requests page 1. Each pull in either direction raises mPageNum and requests the next page.
 * OnMessageResponse receives the result: the first non-empty page creates the adapter, and later
 * pages are appended to it. A failed request rolls the page number back, so the next pull asks for
 * the same page again. The header link opens StarDonatorHistoryActivity.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.DonateInfoAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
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

/**
 * 捐赠人主页
 */
public class StarDonatorActivity extends MyBaseFragmentActivity implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView>{

	private static final String TAG = StarDonatorActivity.class.getSimpleName();
	
	@ViewInject(R.id.lv_result)
	private PullToRefreshListView mPullToRefreshListView;
	
	/**
	 * The plain ListView inside the pull-to-refresh widget; it is set in initView and receives the
	 * adapter.
	 */
	ListView mListView;
	
	private UserModel mUserModel;
	private User currentUser;
	private DonateInfoAdapter mDonateInfoAdapter;
	/**
	 * Kept so showDlg can cancel the previous dialog before opening a new one.
	 */
	private ProgressDialog dlg;
	
	//设置页号
	private int mPageNum = 1;
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;

	@ViewInject(R.id.tv_more)
	private TextView tv_more;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_donator);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {
		
	}
	
	private void initView(){
		
		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.module_title_donator));
		}
		if (tv_more != null) {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(getResources().getString(R.string.tip_donator_history));
		}
		
		// The listener must be registered before the first request so the response reaches
		// OnMessageResponse.
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		currentUser=DataUtils.getUser(mContext);
		
		
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(this);
		// Mode.BOTH applies the label to both pull directions, and both directions go through
		// onRefresh.
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		
		//得到教育奖学金资助孩子信息列表的信息:根据当前的用户id得到他的捐赠信息
		mUserModel.getDonatedChildren(Integer.valueOf(currentUser.getUid()+""), mPageNum);
	}
	
	
	
	@Override
	public void dimissDlg() {
		if (null != dlg) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		// Cancelling first keeps at most one loading dialog on screen.
		dimissDlg();
		dlg = ProgressDialog.show(this, null,getResources().getString(R.string.tip_loading_data), true, true);
	}

	
	@OnClick({R.id.btn_left,R.id.tv_more})
	public void viewOnclick(View v){
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_more:
			//捐赠历史
			Log.i(TAG,"======>>>捐赠历史 click");
			Intent intent = new Intent(mContext,StarDonatorHistoryActivity.class);
			startActivity(intent);
			break;
		
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The refresh indicator is stopped first, whether the request succeeded or failed.
		mPullToRefreshListView.onRefreshComplete();
		if (isSuccess) {
			// 得到教育奖学金资助孩子信息
			if ("http://client.app-host.example/ws/sponsor.do?action=listChildren&sponsorId={sponsorId}&pageNumber={pageNumber}".equals(url)) {
				PageBean<User> pageBean = (PageBean<User>) json;
				if (pageBean != null
						&& pageBean.getDataList() != null
						&& pageBean.getDataList().size() > 0) {
					List<User> userList = pageBean.getDataList();
					if (userList != null && userList.size() > 0) {
						// The adapter is created once; later pages are appended through
						// addDateSource, so the list grows instead of being replaced.
						if (mDonateInfoAdapter == null) {
							mDonateInfoAdapter = new DonateInfoAdapter(
									mContext, userList);
							mListView.setAdapter(mDonateInfoAdapter);
						} else {
							mDonateInfoAdapter.addDateSource(userList);
							mDonateInfoAdapter.notifyDataSetChanged();
						}
					} else {
						if (mPageNum == 1) {
							// 第一页,但是没有数据,清除已有的列表数据,避免状态数据错误
							mListView.setAdapter(null);
							ToastUtil
									.show(mContext,getResources().getString(R.string.tip_donanor_has_no_children));
						} else {
							ToastUtil.show(
									mContext,
									getResources().getString(
											R.string.tip_donanor_has_no_children));
						}
					}
				} else {
					// 直接提示没有更多
					ToastUtil.show(mContext,
							getResources().getString(R.string.tip_donanor_has_no_children));
				}
			}


		} else {
			// 请求失败
			if ("http://client.app-host.example/ws/sponsor.do?action=listChildren&sponsorId={sponsorId}&pageNumber={pageNumber}".equals(url)) {
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_list_failure));
				// Example: a failed request for page 3 sets mPageNum to 2, so the next pull
				// requests page 3 again. An empty successful page is not rolled back, so the next
				// pull moves past it.
				mPageNum--;
			}
			
		}
	
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i(TAG,"=======>>>刷新+++");
		// 列表数据上拉、下拉刷新处理
		mPageNum++;
		mUserModel.getDonatedChildren(Integer.valueOf(currentUser.getUid()+""), mPageNum);
		
	}
	
	
}
