/*
 * Shows the current user's donation history, one server page at a time, with a running total.
 * UserModel delivers each page to OnMessageResponse. The first non-empty page creates the adapter,
 * and later pages are appended to it. Every donation loaded is also kept in mAllDonations, and the
 * total in tv_sum is recomputed from that list. Each pull increments mPageNum, and a failed
 * request decrements it so the same page is asked for again.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.DonateHistoryInfoAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.Donation;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 捐赠人历史信息展示
 */
public class StarDonatorHistoryActivity extends MyBaseFragmentActivity implements BusinessResponse,PullToRefreshBase.OnRefreshListener<ListView>{

	private static final String TAG = StarDonatorHistoryActivity.class.getSimpleName();
	
	@ViewInject(R.id.lv_result)
	private PullToRefreshListView mPullToRefreshListView;
	
	ListView mListView;
	
	@ViewInject(R.id.tv_sum)
	private TextView tv_sum;
	
	private UserModel mUserModel;
	private User currentUser;
	private DonateHistoryInfoAdapter mDonateHistoryInfoAdapter;
	private ProgressDialog dlg;
	
	//设置页号
	private int mPageNum = 1;
	
	/**
	 * Collects every donation from each non-empty page. It is never cleared, so the total covers
	 * all pages loaded since onCreate.
	 */
	private List<Donation> mAllDonations = new ArrayList<Donation>();
	
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;

	@ViewInject(R.id.tv_more)
	private TextView tv_more;

	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_donator_history);
		ViewUtils.inject(this);
		initView();
		initData();
	}

	private void initData() {

	}
	
	private void initView(){
		
		if (tv_title != null) {
			tv_title.setText(getResources().getString(R.string.tip_donator_history));
		}
		if (tv_more != null) {
			// INVISIBLE rather than GONE keeps the header link's space, so the title bar layout
			// matches the donor screen.
			tv_more.setVisibility(View.INVISIBLE);
		}
		
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		currentUser=DataUtils.getUser(mContext);
		
		// Setting the listener before or after taking the inner ListView makes no difference; both
		// happen before the first request.
		mPullToRefreshListView.setOnRefreshListener(this);
		mListView = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setRefreshingLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.setReleaseLabel(getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
		
		//根据当前的用户id得到他的捐赠历史信息
		mUserModel.getDonatedHistoryInfo(Integer.valueOf(currentUser.getUid()+""), mPageNum);
		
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
		dimissDlg();
		// Unlike the donor screen, the loading text here is a literal rather than a string
		// resource.
		dlg = ProgressDialog.show(this, null, "正在加载数据", true, true);
	}

	
	@OnClick({R.id.btn_left})
	public void viewOnclick(View v){
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取捐赠总额
	 */
	private CharSequence getAmountSum(List<Donation> list) {
		// Sums as float over the whole list. For example, amounts 1200 and 34.5 give 1234.5, which
		// a locale using comma grouping formats as "总金额：1,234.5".
		float count = 0;
		for (Donation item : list) {
			count = count + item.getAmount();
		}
		// The default-locale NumberFormat adds digit grouping and shows at most three fraction
		// digits.
		NumberFormat numFormat = NumberFormat.getInstance();
		return "总金额："+numFormat.format(count);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		mPullToRefreshListView.onRefreshComplete();
		if (isSuccess) {
			// 得到捐赠历史信息
			if ("http://client.app-host.example/ws/sponsor.do?action=listDonation&uid={uid}&pageNumber={pageNumber}".equals(url)) {
				PageBean<Donation> pageBean = (PageBean<Donation>) json;
				if (pageBean != null
						&& pageBean.getDataList() != null
						&& pageBean.getDataList().size() > 0) {
					List<Donation> donationList = pageBean.getDataList();
					if (donationList != null && donationList.size() > 0) {
						if (mDonateHistoryInfoAdapter == null) {
							mDonateHistoryInfoAdapter = new DonateHistoryInfoAdapter(
									mContext, donationList);
							mListView.setAdapter(mDonateHistoryInfoAdapter);
						} else {
							mDonateHistoryInfoAdapter.addDateSource(donationList);
							mDonateHistoryInfoAdapter.notifyDataSetChanged();
						}
						// The total is the sum of all pages added to the adapter.
						mAllDonations.addAll(donationList);
						// The whole list is summed again after each page rather than adding just
						// the new page.
						tv_sum.setText(getAmountSum(mAllDonations));
					} else {
						if (mPageNum == 1) {
							// 第一页,但是没有数据,清除已有的列表数据,避免状态数据错误
							mListView.setAdapter(null);
							ToastUtil
									.show(mContext,"没有捐赠历史信息！");
						} else {
							ToastUtil.show(
									mContext,
									"已经没有捐赠历史信息！");
						}
					}
				} else {
					// 直接提示没有更多
					ToastUtil.show(mContext,
							"没有捐赠历史信息！");
				}
			}
		} else {
			// 请求失败
			if ("http://client.app-host.example/ws/sponsor.do?action=listDonation&uid={uid}&pageNumber={pageNumber}".equals(url)) {
				ToastUtil.show(mContext, "获取捐赠历史信息失败！");
				// Rolls back the increment from onRefresh, so a retry fetches the page that
				// failed; empty successful pages are not rolled back.
				mPageNum--;
			}
			
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both pull directions request the next page; after page 1 loads, the first pull asks for
		// page 2.
		mPageNum++;
		mUserModel.getDonatedHistoryInfo(Integer.valueOf(currentUser.getUid()+""), mPageNum);
	}
	
}
