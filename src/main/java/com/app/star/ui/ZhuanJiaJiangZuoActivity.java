/*
 * Shows a pull-to-refresh grid of videos for the code passed in the intent, loading one page per
 * request through UserModel. OnMessageResponse routes each reply by URL: a list page replaces or
 * extends the shown list, a flower reply updates one item's count, and a limit reply shows the
 * watch time and passes it to the adapter. For users whose role code is "4", the limit is
 * requested at start and again on every restart. Every reply, whichever branch handles it, ends
 * the refresh animation.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

public class ZhuanJiaJiangZuoActivity extends BaseActivity implements BusinessResponse,
																																																				PullToRefreshBase.OnRefreshListener<GridView> {

	@ViewInject(R.id.retrun)
	Button starbbs_order;
	@ViewInject(R.id.common_root)
	RelativeLayout voice_lay;
	@ViewInject(R.id.ll_title)
	LinearLayout ll_title;
	@ViewInject(R.id.showTime_img)
	TextView showTime_img;

	/**
	 * Page number of the next list request; starts at 1 and each pull adds one before requesting.
	 */
	int page = 1;
	/**
	 * Intent type 0 picks one title background and any other value picks the other.
	 */
	int type = 0;
	int voiceTime = 0;
	boolean isChild = false;


	@ViewInject(R.id.addAboutChildBehaviorRecordRefresh_lay)
	LinearLayout addRecordRefresh_lay;
	
	PullToRefreshGridView mPullToRefreshListView;

	BitmapUtils bitmapUtils;
	DianShiVoiceZJJZAdapter specVideoAdapter;
	UserModel userModel;

	List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();

	String code;
	User user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specvideo);
		ViewUtils.inject(this);
		code = getIntent().getStringExtra("code");
		type = getIntent().getIntExtra("type", 0);
		voice_lay.setBackgroundResource(type == 0 ? R.drawable.img_zjjz_title
				: R.drawable.img_dsdy_title);
		addRecordRefresh_lay
				.setBackgroundResource(R.drawable.img_common_content_lanse);
		bitmapUtils = new BitmapUtils(this);
		userModel = new UserModel(this);
		user = DataUtils.getUser(this);
		// Only role code "4" counts as a child here; that flag controls the time label and the
		// limit requests.
		isChild = user.getRolecode().equals("4");
		userModel.addResponseListener(this);
		// initRefresh creates the adapter, which takes userModel, so userModel must exist first,
		// and the adapter must exist before initDate's replies arrive.
		initRefresh();
		initDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (specVideoAdapter != null) {
			specVideoAdapter.clearAllDate();
		}
	}

	public void initDate() {
		if (isChild) {// 仅孩子显示
			showTime_img.setVisibility(View.VISIBLE);
			// Asks for the stored limit setting with argument 1; its reply is handled in the
			// GETYILEYUANMANAGER branch.
			userModel.getYiLeYuanManagerDate2(user.getUid(), 1);// 查询游戏管理限制
		}
		userModel.specVideoGet(page, code);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (isChild) {// 仅孩子显示
			userModel.getYiLeYuanManagerDate2(user.getUid(), 1);// 查询游戏管理限制
		}
	}

	public void initRefresh() {
		addRecordRefresh_lay = (LinearLayout) findViewById(R.id.addAboutChildBehaviorRecordRefresh_lay);

		final LayoutInflater inflater = getLayoutInflater();
		// Passing the container as the root attaches the inflated layout to it, so the returned
		// view is the container and the grid is looked up inside it.
		mPullToRefreshListView = (PullToRefreshGridView) inflater
				.inflate(R.layout.common_ptr_gridview, addRecordRefresh_lay)
				.findViewById(R.id.pull_refresh_list);
		// 往下拉，动画加载
		GridView gridView = mPullToRefreshListView.getRefreshableView();
		gridView.setNumColumns(adapterScreen());

		// 设置Adapter 显示的嵌套在LinearLayout中
		gridView.setVerticalSpacing(10);
		gridView.setVerticalScrollBarEnabled(false);

		mPullToRefreshListView.setOnRefreshListener(this);
		gridView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		specVideoAdapter = new DianShiVoiceZJJZAdapter(this,userModel);
		gridView.setAdapter(specVideoAdapter);
		gridView.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);
		gridView.setOnScrollListener(new PauseOnScrollListener(bitmapUtils,
				false, true));
		ll_title.setVisibility(View.GONE);
	}

	// 屏幕适配 返回GridView每行需要显示的列数
	public int adapterScreen() {
		// Screens at most 320 pixels wide get one column; a 480-pixel-wide screen gets two.
		DisplayMetrics metrics = this.getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		if (width >= 0 && width <= 320) {
			return 1;
		} else {
			return 2;
		}
	}

	@OnClick({ R.id.retrun })
	public void btnClick(View v) {
		switch (v.getId()) {
		case R.id.retrun:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page number rises even if the reply later turns out empty, so after an empty page 3
		// the next pull asks for page 4.
		page++;
		userModel.specVideoGet(page, code);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json,boolean isSuccess) {
		if (url.startsWith(UrlConstant.VOICEJIANGTANG)) {
			if (isSuccess) {
				PageBean<SpecVideoMode> pMusicModes = (PageBean<SpecVideoMode>) json;
				// An empty or missing page leaves the list and the adapter untouched.
				if (!ToolsKit.isEmpty(pMusicModes.getDataList())) {
					// Page 1 hands the adapter the new list; later pages are added to that same
					// list and the adapter is only notified.
					if (page == 1) {
						specVideoModes = pMusicModes.getDataList();
						specVideoAdapter.setSpecVideoModes(specVideoModes);
					} else {
						specVideoModes.addAll(pMusicModes.getDataList());
					}
					specVideoAdapter.notifyDataSetChanged();
				}
			} else {
				BasicData mBasicDatas = (BasicData) json;
				if (mBasicDatas != null) {
					ToastView.makeText(this, mBasicDatas.getMsg()).show();
				}
			}
		} else if (url.startsWith(UrlConstant.SPECVIDEOFLOWER)) {
			if (isSuccess) {
				SpecVideoMode specVideoMode = (SpecVideoMode) json;
				// Every item with a matching id is checked. Its count is raised when the reply's
				// count is higher; otherwise the not-enough-flowers toast is shown.
				for (int i = 0; i < specVideoModes.size(); i++) {
					if (specVideoModes.get(i).getId() == specVideoMode.getId()) {
						if(specVideoModes.get(i).getFlowers() < specVideoMode.getFlowers()){
							specVideoModes.get(i).setFlowers(specVideoMode.getFlowers());
							specVideoAdapter.notifyDataSetChanged();
						}else{
							ToastUtil.show(this, getResources().getString(R.string.tip_sv_has_no_enough_red_flower));
						}
					}
				}
			}
		}else if(url.equals(UrlConstant.GETYILEYUANMANAGER)){// 获取游戏限制时间
			if (isSuccess) {
				LimitSetting limitSetting = (LimitSetting)json;
				if(limitSetting!=null){
					// The label reads as the localized prefix, the minutes from the limit, then
					// the minutes unit, and the same value sets the adapter's allowed watch time.
					showTime_img.setText(getResources().getString(R.string.tip_can_watch_video_time)+limitSetting.getTime()+getResources().getString(R.string.fenzhong));
					specVideoAdapter.setVoiceTime(limitSetting.getTime());//设置看视频时间
				}
			} else {
				ToastUtil.show(this, getResources().getString(R.string.tip_get_data_success));
			}
		}
		// Runs after every reply, including limit and flower replies, so the refresh indicator is
		// cleared whichever request finished.
		mPullToRefreshListView.onRefreshComplete();
	};
}
