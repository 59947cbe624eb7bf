/*
 * Shows a paged grid of special videos for the category given by the KEY_SPE_VIDEO_VTYPE extra,
 * with free and charge tabs. onCreate shows a progress dialog and runs initDate, which registers
 * this activity with UserModel, picks the title, requests page 1 and reports a click. It then runs
 * initRefresh, which builds the pull-to-refresh grid and its adapter. Each pull requests the next
 * page. OnMessageResponse replaces the list on page 1, appends later pages, moves page back when a
 * later page is empty or fails, and applies flower counts to the matching video.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.SpecVideoAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.SpecVideoMode;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ToastView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.PauseOnScrollListener;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家专区类
 * 
 * 
 */
public class SpecVideoActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<GridView> {
	UserModel userModel;

	@ViewInject(R.id.retrun)
	Button starbbs_order;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.tv_free)
	TextView tv_free;
	@ViewInject(R.id.tv_charge)
	TextView tv_charge;
	@ViewInject(R.id.addAboutChildBehaviorRecordRefresh_lay)
	LinearLayout addRecordRefresh_lay;

	PullToRefreshGridView mPullToRefreshListView;
	SpecVideoAdapter specVideoAdapter;
	
	/**
	 * One-based number of the last requested page. It is raised before each pull request, reset to
	 * 1 by a tab switch, and lowered again when that page brings nothing.
	 */
	int page = 1;

	GridView listview;
	/**
	 * Shown once in onCreate. The first response of any kind cancels it and sets this field to
	 * null, so later responses skip it.
	 */
	ProgressDialog dlg = null;
	/**
	 * 0 after a tap on tv_free and 1 after a tap on tv_charge. It is sent with each list request
	 * and chooses the tab colours.
	 */
	int currentVideoType = 0;
	/**
	 * Read from the intent. 0, 1 and 2 choose the title, and the value is sent with every list
	 * request.
	 */
	int mVType = 0;
	BitmapUtils bitmapUtils;
	/**
	 * On page 1 this is replaced by the response's list and handed to the adapter. Later pages are
	 * appended to it, and each change is followed by notifyDataSetChanged.
	 */
	List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specvideo);
		ViewUtils.inject(this);
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true, true);
		initDate();
		initRefresh();
	}

	public void initDate() {
		// The generic title stays only when vtype is not 0, 1 or 2, since each of those values
		// overwrites it below.
		tv_title.setText(getResources().getString(R.string.title_sp_special_video));
		userModel = new UserModel(this);
		userModel.addResponseListener(this);
		// A missing extra gives 0, which selects the good-result title.
		mVType = getIntent().getIntExtra("KEY_SPE_VIDEO_VTYPE", 0);
		if (mVType == 0) {
			tv_title.setText(getResources().getString(R.string.title_video_good_result));
		} else if (mVType == 2) {
			tv_title.setText(getResources().getString(R.string.title_video_good_habit));
		} else if (mVType == 1) {
			tv_title.setText(getResources().getString(R.string.title_video_good_attaiment));
		}
		userModel.getSpecialVideoList(page, currentVideoType, mVType);
		changeTextColor(currentVideoType);

		User user = DataUtils.getUser(SpecVideoActivity.this);
		userModel.countClicks(user.getUid(),FuncConstants.TBSP.getType() );
		// bitmapUtils has to exist before initRefresh passes it to PauseOnScrollListener, which is
		// why onCreate calls initDate first.
		bitmapUtils = new BitmapUtils(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy--->", "-->");
		if (specVideoAdapter != null) {
			specVideoAdapter.clearAllDate();
		}
	}

	public void initRefresh() {
		addRecordRefresh_lay = (LinearLayout) this.findViewById(R.id.addAboutChildBehaviorRecordRefresh_lay);
		// Inflating with a root attaches common_ptr_gridview into the refresh layout and returns
		// that root, so findViewById on it locates the pull-to-refresh grid.
		mPullToRefreshListView = (PullToRefreshGridView) getLayoutInflater().inflate(R.layout.common_ptr_gridview, addRecordRefresh_lay).findViewById(R.id.pull_refresh_list);
		listview = mPullToRefreshListView.getRefreshableView();
		listview.setNumColumns(adapterScreen());
		listview.setVerticalSpacing(10);
		listview.setVerticalScrollBarEnabled(false);
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		specVideoAdapter = new SpecVideoAdapter(this, userModel,currentVideoType);
		listview.setAdapter(specVideoAdapter);
		
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);  
		// In xUtils the two flags are pauseOnScroll and pauseOnFling, so image loading pauses only
		// during flings, not ordinary scrolls.
		listview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,false,true));
	}
	
	/**
	 * Screens 320 pixels wide or narrower get one column and wider ones get two. For example, 720
	 * gives 2 and 320 gives 1. The initial 2 is always overwritten.
	 */
	public int adapterScreen() {
		int columnCount = 2;
		int width = getResources().getDisplayMetrics().widthPixels;
		if (width >= 0 && width <= 320) {
			columnCount = 1;
		} else {
			columnCount = 2;
		}
		return columnCount;
	}

	@OnClick({ R.id.retrun, R.id.tv_free,R.id.tv_charge })
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.retrun:
			finish();
			break;
		case R.id.tv_free:
			reloadDataList(0);
			break;
		case R.id.tv_charge:
			reloadDataList(1);
			break;
		}
	}

	/**
	 * Sets page back to 1 and installs a fresh adapter for the type, so the page-1 response
	 * replaces the grid instead of appending to the other tab's videos.
	 */
	private void reloadDataList(int type) {
		currentVideoType = type;
		changeTextColor(currentVideoType);
		page = 1;
		specVideoAdapter = new SpecVideoAdapter(this, userModel,currentVideoType);
		listview.setAdapter(specVideoAdapter);
		userModel.getSpecialVideoList(page, currentVideoType, mVType);
	}
	
	/**
	 * 改变字体颜色
	 * @param type
	 */
	private void changeTextColor(int type){
		// The selected tab turns orangered and the other turns yeloranger. Any type other than 0
		// or 1 leaves both colours as they are.
		switch (type) {
		case 0:
			tv_free.setTextColor(getResources().getColor(R.color.orangered));
			tv_charge.setTextColor(getResources().getColor(R.color.yeloranger));
			break;
		case 1:
			tv_free.setTextColor(getResources().getColor(R.color.yeloranger));
			tv_charge.setTextColor(getResources().getColor(R.color.orangered));
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// page is raised before the request, so the response handler knows which page arrived. For
		// example, on page 3 an empty answer lowers page back to 2, and the next pull asks for 3
		// again.
		page++;
		userModel.getSpecialVideoList(page, currentVideoType,mVType);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
			dlg = null;
		}
		// SPECVIDEOURI and both videolist URLs are handled the same way.
		if (url.equals(UrlConstant.SPECVIDEOURI)) {
			if (isSuccess) {
				PageBean<SpecVideoMode> pMusicModes = (PageBean<SpecVideoMode>) json;
				if (!ToolsKit.isEmpty(pMusicModes.getDataList())) {
					// Page 1 replaces the list and gives it to the adapter, and any later page is
					// appended.
					if (page == 1) {
						specVideoModes = pMusicModes.getDataList();
						specVideoAdapter.setSpecVideoModes(specVideoModes);
					} else {
						specVideoModes.addAll(pMusicModes.getDataList());
					}

					specVideoAdapter.notifyDataSetChanged();

				} else if (page > 1) {
					page--;
				}
			} else {
				// A failed later page lowers page so the next pull retries it. The json is then
				// expected to be a BasicData carrying the server's message.
				if (page > 1) {
					page--;
				}
				BasicData mBasicDatas = (BasicData) json;
				if (mBasicDatas != null) {
					ToastView.makeText(this, mBasicDatas.getMsg()).show();
				}
			}
			// Called for every outcome of a list request, so the pull indicator always stops.
			mPullToRefreshListView.onRefreshComplete();
		}else if(url.equals(UrlConstant.SPECVIDEOFLOWER)){
			if(isSuccess){
				SpecVideoMode specVideoMode = (SpecVideoMode) json;
				// Each video with an equal id takes the server's flower count only when it is
				// higher than the stored one. Otherwise the not-enough-flowers toast is shown.
				for (int i = 0; i < specVideoModes.size(); i++) {
					if(specVideoModes.get(i).getId()==specVideoMode.getId()){
						if(specVideoModes.get(i).getFlowers() < specVideoMode.getFlowers()){
							specVideoModes.get(i).setFlowers(specVideoMode.getFlowers());
							specVideoAdapter.notifyDataSetChanged();
						}else{
							ToastUtil
							.show(SpecVideoActivity.this, getResources().getString(R.string.tip_sv_has_no_enough_red_flower));
						}
					}
				}
			}
		}else if(url.equals("http://client.app-host.example/ws/media.do?action=count&videoId={videoId}&type={type}")){
			
		}else if(url.equals("http://client.app-host.example/ws/media.do?action=videolist&page={page}&type={type}") || url.equals("http://client.app-host.example/ws/media.do?action=videolist&page={page}&type={type}&vtype={vtype}")){
			// Both videolist URL forms, with and without vtype, are handled exactly like
			// SPECVIDEOURI above.
			if (isSuccess) {
				PageBean<SpecVideoMode> pMusicModes = (PageBean<SpecVideoMode>) json;
				if (!ToolsKit.isEmpty(pMusicModes.getDataList())) {
					if (page == 1) {
						specVideoModes = pMusicModes.getDataList();
						specVideoAdapter.setSpecVideoModes(specVideoModes);
					} else {
						specVideoModes.addAll(pMusicModes.getDataList());
					}

					specVideoAdapter.notifyDataSetChanged();

				} else if (page > 1) {
					page--;
				}
			} else {
				if (page > 1) {
					page--;
				}
				BasicData mBasicDatas = (BasicData) json;
				if (mBasicDatas != null) {
					ToastView.makeText(this, mBasicDatas.getMsg()).show();
				}
			}
			mPullToRefreshListView.onRefreshComplete();
		}
	}
}
