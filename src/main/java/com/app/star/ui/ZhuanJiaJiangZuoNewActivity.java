/*
 * Shows a two-column, pull-to-refresh grid of video items fetched page by page from UserModel for
 * the category in the launching intent's "code" extra. onCreate wires the views, builds UserModel
 * and registers this activity as its response listener. initRefresh then creates the grid and
 * adapter, and initDate sends the first requests. Every server answer returns through
 * OnMessageResponse, which branches on the URL: video pages fill the shared specVideoModes list,
 * flower updates patch one item in it, and limit settings pass a time value to the adapter. For
 * users whose role code is "4", the limit setting is fetched at start and again whenever the
 * screen restarts.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.DianShiVoiceZJJZAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.LimitSetting;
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

public class ZhuanJiaJiangZuoNewActivity extends BaseActivity implements
		BusinessResponse, PullToRefreshBase.OnRefreshListener<GridView> {
	
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	
	@ViewInject(R.id.btn_left)
	ImageButton btn_left;
	
	@ViewInject(R.id.addAboutChildBehaviorRecordRefresh_lay)
	LinearLayout addRecordRefresh_lay;
	/**
	 * Page number sent with the next specVideoGet call; it starts at 1 and only grows, by one per
	 * pull-to-refresh.
	 */
	int page = 1;
	int type = 0;
	int voiceTime = 0;
	PullToRefreshGridView mPullToRefreshListView;
	DianShiVoiceZJJZAdapter specVideoAdapter ;
	/**
	 * Backing list for the grid: replaced by the first page of results, extended by later pages,
	 * and edited in place by flower responses.
	 */
	List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();
	BitmapUtils bitmapUtils;
	UserModel userModel;
	String code;
	User user ;
	boolean isChild = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		  setContentView(R.layout.activity_new_specvideo);
	      ViewUtils.inject(this);
	   
	      code =this.getIntent().getStringExtra("code");
	      type = this.getIntent().getIntExtra("type", 0);
        
	      bitmapUtils = new BitmapUtils(this);
	      userModel =  new UserModel(this);
	      // The stored user is dereferenced on the next line, so a user with a role code must
	      // already be saved before this screen opens.
	      user =	DataUtils.getUser(this);
	      isChild =user.getRolecode().equals("4") ; 
	      // Registered before initDate so that the answers to its first requests reach
	      // OnMessageResponse.
	      userModel.addResponseListener(this);
	      // initRefresh has to run before initDate, because the adapter and refresh view it
	      // creates are used as soon as responses arrive.
	      initRefresh();
	      initDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(specVideoAdapter!=null){
			specVideoAdapter.clearAllDate();
		}
	}
   
	public void initDate(){
	 
	  tv_title.setText("电视电影");
	  // Only child accounts request the limit setting; its answer sets the adapter's voice time.
	  if(isChild){
		  userModel.getYiLeYuanManagerDate2(user.getUid(),1);
	   }
	  // Requests the current page, 1 on first load, for the category in code.
	  userModel.specVideoGet(page,code);
    }
	@Override
	protected void onRestart() {
		super.onRestart();
	  	  // Fetches the limit setting again on return to this screen, so the adapter gets the
	  	  // current time value.
	  	  if(isChild){
	  	  	  userModel.getYiLeYuanManagerDate2(user.getUid(),1);
	  	  }
	}
	public void initRefresh() {
		addRecordRefresh_lay = (LinearLayout) findViewById(R.id.addAboutChildBehaviorRecordRefresh_lay);
		// inflate with a root attaches common_ptr_gridview to the container and returns that
		// container, so findViewById searches inside it for the refresh grid.
		mPullToRefreshListView = (PullToRefreshGridView) getLayoutInflater().inflate(
				R.layout.common_ptr_gridview, addRecordRefresh_lay)
				.findViewById(R.id.pull_refresh_list);
        GridView listview =mPullToRefreshListView.getRefreshableView();
        listview.setNumColumns(2);
        listview.setVerticalSpacing(19);
        listview.setHorizontalSpacing(24);
        listview.setVerticalScrollBarEnabled(false);
	    mPullToRefreshListView.setOnRefreshListener(this);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
		// The adapter shares this activity's UserModel, whose registered listener is this
		// activity.
		specVideoAdapter = new  DianShiVoiceZJJZAdapter(this, userModel);
		listview.setAdapter(specVideoAdapter);
		listview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); 
		// With these flags, xUtils pauses bitmap loading while the grid is flung but keeps loading
		// during ordinary scrolling.
		listview.setOnScrollListener(new PauseOnScrollListener(
				bitmapUtils, false, true));
	}
    @OnClick({R.id.btn_left})
    public void btnClick(View v) {
        switch(v.getId()){
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {	
			// Each pull asks for the next page: from page 1, the first pull requests page 2, and
			// its items are appended. page advances before the answer arrives, so a failed or
			// empty page is not retried on the next pull.
			page++;
			userModel.specVideoGet(page,code);

	}
	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {	
		// The video and flower branches match on URL prefix, but the limit branch needs an exact
		// URL.
		if (url.startsWith(UrlConstant.VOICEJIANGTANG)) {
			if (isSuccess) {
				PageBean<SpecVideoMode> pMusicModes = (PageBean<SpecVideoMode>) jo;
				// An empty page leaves the grid as it is.
				if (!ToolsKit.isEmpty(pMusicModes.getDataList())) {
					// the first page replaces the list, later pages are appended
					if (page == 1) {
						// The returned list becomes the field itself and is handed to the adapter;
						// later pages are added to this same list, followed only by a notify call.
						specVideoModes = pMusicModes.getDataList();
						specVideoAdapter.setSpecVideoModes(specVideoModes);
					} else {
						specVideoModes.addAll(pMusicModes.getDataList());
					}
					specVideoAdapter.notifyDataSetChanged();
				}
			} else {
				// On failure the payload is cast to BasicData, and its message is toasted when the
				// object is present.
				BasicData mBasicDatas =  (BasicData) jo;
				if (mBasicDatas != null)
					ToastView.makeText(ZhuanJiaJiangZuoNewActivity.this, mBasicDatas.getMsg()).show();
			}
			
		} else if (url.startsWith(UrlConstant.SPECVIDEOFLOWER)) {
			if (isSuccess) {
				   // Finds the item with the same id and raises its flower count. For example,
				   // local 5 and returned 6 sets 6 and redraws; a returned 5 or less keeps 5 and
				   // shows the not-enough-flowers tip.
				   SpecVideoMode specVideoMode = (SpecVideoMode) jo;
			
				for(int i =0 ;i<specVideoModes.size();i++){
					if(specVideoModes.get(i).getId() ==specVideoMode .getId()){
						if(specVideoModes.get(i).getFlowers()<specVideoMode.getFlowers()){
							specVideoModes.get(i).setFlowers(specVideoMode.getFlowers());
							specVideoAdapter.notifyDataSetChanged();
						}else{
							ToastUtil.show(this, this.getResources().getString(R.string.tip_sv_has_no_enough_red_flower));
						}
						
					}
				}
			}
		} else if (url.equals(UrlConstant.GETYILEYUANMANAGER)) {
			if (isSuccess) {
				// A null result leaves the adapter's voice time unchanged.
				LimitSetting mLimitSettings = (LimitSetting) jo;
				if (mLimitSettings != null) {
					specVideoAdapter.setVoiceTime(mLimitSettings.getTime());
				}
			} else {
				ToastUtil.show(this, this.getResources().getString(R.string.tip_get_data_success));
			}
		} 

		// Runs after every response, whatever its URL or outcome, so the pull indicator stops on
		// failures and on unrelated answers too.
		mPullToRefreshListView.onRefreshComplete();	
	}
}
