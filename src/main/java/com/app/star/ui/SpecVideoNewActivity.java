/*
 * Shows a paged two-column grid of special videos for the category given by the
 * KEY_SPE_VIDEO_VTYPE extra. onCreate shows the loading dialog and runs initDate, which registers
 * this activity with UserModel, sets the title, requests page 1 and reports a click. It then runs
 * initRefresh, which builds the pull-to-refresh grid and adapter. Each pull requests the next
 * page. OnMessageResponse closes the dialog, replaces the list on page 1, appends later pages,
 * moves page back when a later page is empty or fails, and applies flower counts to the matching
 * video.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.SpecVideoNewAdapter;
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
public class SpecVideoNewActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<GridView> {
	UserModel userModel;

	@ViewInject(R.id.btn_left)
	ImageButton btn_left;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.addAboutChildBehaviorRecordRefresh_lay)
	LinearLayout addRecordRefresh_lay;

	PullToRefreshGridView mPullToRefreshListView;
	SpecVideoNewAdapter specVideoNewAdapter;
	
	/**
	 * One-based number of the last requested page. It is raised before each pull request and
	 * lowered again when that page brings nothing.
	 */
	int page = 1;

	GridView listview;
	int currentVideoType = 0;
	int mVType = 0;
	BitmapUtils bitmapUtils;
	/**
	 * Replaced by the page-1 response and handed to the adapter. Later pages are appended to it.
	 */
	List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_specvideo);
		ViewUtils.inject(this);
		// Closed by closeLoadingDialog at the start of every response, whatever URL answered.
		showLoadingDialog();
		initDate();
		initRefresh();
	}

	public void initDate() {
		userModel = new UserModel(this);
		userModel.addResponseListener(this);
		// A missing extra gives 0. The values 0, 2 and 1 choose the grades, habit and literacy
		// titles, and any other value leaves the layout's title.
		mVType = getIntent().getIntExtra("KEY_SPE_VIDEO_VTYPE", 0);
		if (mVType == 0) {
			tv_title.setText("成绩视频");
		} else if (mVType == 2) {
			tv_title.setText("习惯视频");
		} else if (mVType == 1) {
			tv_title.setText("素养视频");
		}
		userModel.getSpecialVideoList(page, currentVideoType, mVType);

		User user = DataUtils.getUser(SpecVideoNewActivity.this);
		// Reports a click under the TBSP function type with the current user's id.
		userModel.countClicks(user.getUid(),FuncConstants.TBSP.getType() );
		// bitmapUtils has to exist before initRefresh passes it to PauseOnScrollListener, which is
		// why onCreate calls initDate first.
		bitmapUtils = new BitmapUtils(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy--->", "-->");
		if (specVideoNewAdapter != null) {
			specVideoNewAdapter.clearAllDate();
		}
	}

	public void initRefresh() {
		addRecordRefresh_lay = (LinearLayout) this.findViewById(R.id.addAboutChildBehaviorRecordRefresh_lay);
		// Inflating with a root attaches common_ptr_gridview into the refresh layout and returns
		// that root, so findViewById on it locates the pull-to-refresh grid.
		mPullToRefreshListView = (PullToRefreshGridView) getLayoutInflater().inflate(R.layout.common_ptr_gridview, addRecordRefresh_lay).findViewById(R.id.pull_refresh_list);
		listview = mPullToRefreshListView.getRefreshableView();
		// Always two columns whatever the screen width. The spacing values below are in pixels.
		listview.setNumColumns(2);
		
		listview.setVerticalSpacing(19);
		listview.setHorizontalSpacing(24);
		listview.setVerticalScrollBarEnabled(false);
		mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		specVideoNewAdapter = new SpecVideoNewAdapter(this, userModel,currentVideoType);
		listview.setAdapter(specVideoNewAdapter);
		
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);  
		// In xUtils the two flags are pauseOnScroll and pauseOnFling, so image loading pauses only
		// during flings.
		listview.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,false,true));
	}

	@OnClick({ R.id.btn_left})
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	private void reloadDataList(int type) {
		currentVideoType = type;
		page = 1;
		specVideoNewAdapter = new SpecVideoNewAdapter(this, userModel,currentVideoType);
		listview.setAdapter(specVideoNewAdapter);
		userModel.getSpecialVideoList(page, currentVideoType, mVType);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// page is raised before the request, so the handler can tell the pages apart. For example,
		// an empty answer for page 4 sets it back to 3, and the next pull asks for 4 again.
		page++;
		userModel.getSpecialVideoList(page, currentVideoType,mVType);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		closeLoadingDialog();
		if (url.equals(UrlConstant.SPECVIDEOURI)) {
			if (isSuccess) {
				PageBean<SpecVideoMode> pMusicModes = (PageBean<SpecVideoMode>) json;
				if (!ToolsKit.isEmpty(pMusicModes.getDataList())) {
					// Page 1 replaces the list and gives it to the adapter, and later pages are
					// appended before the adapter is notified.
					if (page == 1) {
						specVideoModes = pMusicModes.getDataList();
						specVideoNewAdapter.setSpecVideoModes(specVideoModes);
					} else {
						specVideoModes.addAll(pMusicModes.getDataList());
					}

					specVideoNewAdapter.notifyDataSetChanged();

				} else if (page > 1) {
					// An empty page 1 leaves the current grid untouched.
					page--;
				}
			} else {
				if (page > 1) {
					page--;
				}
				// On failure the json is expected to be a BasicData whose message is shown when
				// present.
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
				// higher. Otherwise the not-enough-flowers toast is shown.
				for (int i = 0; i < specVideoModes.size(); i++) {
					if(specVideoModes.get(i).getId()==specVideoMode.getId()){
						if(specVideoModes.get(i).getFlowers() < specVideoMode.getFlowers()){
							specVideoModes.get(i).setFlowers(specVideoMode.getFlowers());
							specVideoNewAdapter.notifyDataSetChanged();
						}else{
							ToastUtil
							.show(SpecVideoNewActivity.this, getResources().getString(R.string.tip_sv_has_no_enough_red_flower));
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
						specVideoNewAdapter.setSpecVideoModes(specVideoModes);
					} else {
						specVideoModes.addAll(pMusicModes.getDataList());
					}

					specVideoNewAdapter.notifyDataSetChanged();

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
