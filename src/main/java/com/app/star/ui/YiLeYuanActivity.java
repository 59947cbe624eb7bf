/*
 * Shows an entertainment grid whose entries and click targets depend on the user's role code.
 * onCreate reads the stored user and shows the manage button only for role "3". For role "4", the
 * child flag, it shows a remaining-plays counter and requests its value, and onRestart requests it
 * again. init builds the local grid list, and gridViewOnClick maps grid positions to screens. For
 * a child, some entries first send a server request and continue in OnMessageResponse, which
 * dispatches on the reply URL.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.YiLeYuanAdapter;
import com.app.star.fragment.GridViewFragment;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.LimitSetting;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.UrlSetting;
import com.app.star.pojo.User;
import com.app.star.pojo.YiLeYuanModel;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class YiLeYuanActivity extends MyBaseFragmentActivity implements BusinessResponse {

	@ViewInject(R.id.tv_title)	TextView tv_title; //标题
	@ViewInject(R.id.showNum_img) TextView showNum_img; // 剩余游戏时间
	@ViewInject(R.id.btn_yileyuan_manage) Button btn_yileyuan_manage; // 家长休闲管理 不同角色显示不同
	/**
	 * Looked up by id in onCreate; init and OnMessageResponse each hand it a new adapter and a
	 * column count.
	 */
	GridViewFragment gridViewFragment;
	UserModel userModel;
	User user;
	boolean isChild; // 是否是小孩
	int page = 1 ;	// 页码
	int canPlayGameNums = 0;	//可玩游戏次数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yileyuan);
		ViewUtils.inject(this);
		tv_title.setText(getResources().getString(R.string.title_iw_entertainment));
		gridViewFragment = (GridViewFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment);
		// Registered before any request is sent, so every reply reaches OnMessageResponse.
		userModel = new UserModel(YiLeYuanActivity.this);
		userModel.addResponseListener(this);
		user = DataUtils.getUser(this);
		// Only role code "3" sees the manage button, which opens YiLeYuanManagerActivity.
		if ("3".equals(user.getRolecode())) {
			btn_yileyuan_manage.setVisibility(View.VISIBLE);
		} else {
			btn_yileyuan_manage.setVisibility(View.GONE);
		}
		// isChild is true only for role code "4"; it decides whether the counter is shown and
		// whether grid clicks go to the server first.
		isChild = user.getRolecode().equals("4");
		if (isChild) {
			showNum_img.setVisibility(View.VISIBLE);
			userModel.getYiLeYuanManagerDate2(user.getUid(), 2);
		}
		// init must run after gridViewFragment is looked up, because it installs the adapter on
		// that fragment.
		init();
		// 统计怡乐园单击次数
		userModel.countClicks(user.getUid(), FuncConstants.YLY.getType());
	}
	/**
	 * 初始化数据
	 */
	private void init(){
		// The order of the add calls fixes the grid positions that gridViewOnClick switches on.
		// Role "3" gets three entries and every other role gets four, with the browser entry at
		// position 1.
		List<YiLeYuanModel> yiLeYuanModels = new ArrayList<YiLeYuanModel>();
		if ("3".equals(user.getRolecode())) {
			YiLeYuanModel yiLeYuanModel = new YiLeYuanModel();
			yiLeYuanModel.setName(getResources().getString(R.string.title_iw_entertainment_jj_games));
			yiLeYuanModel.setImgRes(R.drawable.icon_jj_little_game_dis);
			yiLeYuanModels.add(yiLeYuanModel);
			
			YiLeYuanModel yiLeYuanModel1 = new YiLeYuanModel();
			yiLeYuanModel1.setName(getResources().getString(R.string.title_iw_entertainment_film));
			yiLeYuanModel1.setImgRes(R.drawable.icon_film_and_television_film_dis);
			yiLeYuanModels.add(yiLeYuanModel1);
			
			YiLeYuanModel yiLeYuanModel2 = new YiLeYuanModel();
			//音乐世界
			yiLeYuanModel2.setName(getResources().getString(R.string.title_iw_entertainment_music_world));
			yiLeYuanModel2.setImgRes(R.drawable.icon_music_worlddis);
			yiLeYuanModels.add(yiLeYuanModel2);
		} else {
			YiLeYuanModel yiLeYuanModel = new YiLeYuanModel();
			yiLeYuanModel.setName(getResources().getString(R.string.title_iw_entertainment_jj_games));
			yiLeYuanModel.setImgRes(R.drawable.icon_jj_little_game_dis);
			yiLeYuanModels.add(yiLeYuanModel);
			
			YiLeYuanModel yiLeYuanModel1 = new YiLeYuanModel();
			// 上网管理
			yiLeYuanModel1.setName(getResources().getString(R.string.title_iw_entertainment_browser));
			yiLeYuanModel1.setImgRes(R.drawable.icon__web_management_dis);
			yiLeYuanModels.add(yiLeYuanModel1);
			
			YiLeYuanModel yiLeYuanModel2 = new YiLeYuanModel();
			// 影视
			yiLeYuanModel2.setName(getResources().getString(R.string.title_iw_entertainment_film));
			yiLeYuanModel2.setImgRes(R.drawable.icon_film_and_television_film_dis);
			yiLeYuanModels.add(yiLeYuanModel2);
			
			YiLeYuanModel yiLeYuanModel3 = new YiLeYuanModel();
			//音乐世界
			yiLeYuanModel3.setName(getResources().getString(R.string.title_iw_entertainment_music_world));
			yiLeYuanModel3.setImgRes(R.drawable.icon_music_worlddis);
			yiLeYuanModels.add(yiLeYuanModel3);
		}

		YiLeYuanAdapter adapter = new YiLeYuanAdapter(YiLeYuanActivity.this);
		adapter.setYiLeYuanDetas(yiLeYuanModels);
		// adapterScreen supplies the column count from the current screen width.
		gridViewFragment.setYiLeYuanFragment(adapter, adapterScreen());
		// Registered again here because the listener is attached to the fragment's grid view,
		// which just received a new adapter.
		gridViewOnClick();
	}
	
	
	/**
	 * back closes the screen; btn_yileyuan_manage is only visible for role "3", so only that role
	 * reaches the manager screen.
	 */
	@OnClick({R.id.back,R.id.btn_yileyuan_manage})
	public void click(View v){
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_yileyuan_manage:
			Intent intent = new Intent(this, YiLeYuanManagerActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Refreshes the remaining-plays text when a child returns to this screen, for example
		// after leaving a game.
		if (isChild) {
			userModel.getYiLeYuanManagerDate2(user.getUid(), 2);
		}
	}
	
	/**
	 * GridView的点击事件，条目随角色不同而不同
	 * */
	public void gridViewOnClick() {
		gridViewFragment.getGridView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						final YiLeYuanModel itemAtPosition = (YiLeYuanModel) parent
								.getItemAtPosition(position);
						// Positions match the lists built in init. For role "3": 0 games, 1 film,
						// 2 music. For every other role: 0 games, 1 browser, 2 film, 3 music.
						if ("3".equals(user.getRolecode())) {
							switch (position) {
							case 0:
								if (isChild) { // 如果是小孩，先请求接口判断是否能玩
									showNum_img.setVisibility(View.VISIBLE);
									// The game is not opened here; the reply to this request
									// decides in OnMessageResponse whether YiLeYuanWebViewActivity
									// starts.
									userModel.getYileyuanRelaxTime(user.getUid(), 2);
								} else {
									Intent intent = new Intent(YiLeYuanActivity.this,
											YiLeYuanWebViewActivity.class);
									startActivity(intent);
								}
								break;
							//精彩影视
							case 1:
								Intent i = new Intent();
								i.putExtra("type", 1);
								i.putExtra("code", "XXDD_XXSQ_QJZDY_YSJT_DSDY");
								i.setClass(YiLeYuanActivity.this, ZhuanJiaJiangZuoActivity.class);
								startActivity(i);
								break;
							case 2:
									i = new Intent();
									i.setClass(YiLeYuanActivity.this, MusicWorldActivity.class);
									startActivity(i);
								break;
							default:
								break;
							}
						} else {
							switch (position) {
							case 0:
								if (isChild) { // 如果是小孩，先请求接口判断是否能玩
									showNum_img.setVisibility(View.VISIBLE);
									userModel.getYileyuanRelaxTime(user.getUid(), 2);
								} else {
									Intent intent = new Intent(YiLeYuanActivity.this,
											YiLeYuanWebViewActivity.class);
									startActivity(intent);
								}
								break;
							case 1:
								if (isChild) { // 如果是小孩，先获取家长设置的可访问网址
									showNum_img.setVisibility(View.VISIBLE);
									// Requests the URL list stored under the user's invite_uid;
									// the reply opens a chooser dialog in OnMessageResponse.
									userModel.getSettingUrlList(String.valueOf(user.getInvite_uid()));
								} else {
									// 进入上网页面
									Intent intent = new Intent(YiLeYuanActivity.this,
											BrowserWebViewActivity.class);
									startActivity(intent);
								}
								break;
							//精彩影视
							case 2:
								Intent i = new Intent();
								i.putExtra("type", 1);
								i.putExtra("code", "XXDD_XXSQ_QJZDY_YSJT_DSDY");
								i.setClass(YiLeYuanActivity.this, ZhuanJiaJiangZuoActivity.class);
								startActivity(i);
								break;
							case 3:
									i = new Intent();
									i.setClass(YiLeYuanActivity.this, MusicWorldActivity.class);
									startActivity(i);
								break;
							default:
								break;
							}
						}
					}
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object oj, boolean isSuccess) {
		// Replies are told apart by URL: the first branch matches by prefix, the others by exact
		// string.
		if (url.startsWith(UrlConstant.YILEYUAN)) {
			if (isSuccess) {
				// A successful page replaces the locally built grid with the server's entries; an
				// empty list returns early and leaves the current grid as it is.
				PageBean<YiLeYuanModel> pMusicModes = (PageBean<YiLeYuanModel>) oj;
				if (ToolsKit.isEmpty(pMusicModes.getDataList())
						|| ToolsKit.isEmpty(pMusicModes.getDataList())) {
					return;
				}
				List<YiLeYuanModel> yiLeYuanModels = pMusicModes.getDataList();
				YiLeYuanAdapter adapter = new YiLeYuanAdapter(this);
				adapter.setYiLeYuanDetas(yiLeYuanModels);
				gridViewFragment.setYiLeYuanFragment(adapter, adapterScreen());
				gridViewOnClick();
			} else {
				ToastUtil.show(this, getResources().getString(R.string.lianzilianyin_code_1001));
			}
		} else if (url.equals(UrlConstant.GETYILEYUANMANAGER)) {
			if (isSuccess) {
				// getTime() is shown as the remaining count between two resource strings.
				LimitSetting limitSetting = (LimitSetting) oj;
				if (limitSetting != null) {
					showNum_img.setText(getResources().getString(R.string.tip_iw_remaining_play_games) + limitSetting.getTime() + getResources().getString(R.string.tip_iw_remaining_times));
				}
			} else {
				ToastUtil.show(this, getResources().getString(R.string.lianzilianyin_code_1001));
			}
		} else if (url.equals(UrlConstant.SETYILEYUANMANAGER)) {
			if (isSuccess) {
				// Shows canPlayGameNums minus one and takes no value from the reply.
				showNum_img.setText(getResources().getString(R.string.tip_iw_remaining_play_games) + (canPlayGameNums - 1) + getResources().getString(R.string.tip_iw_remaining_times));
			}
		} 
		// 获取是否可玩标识 -1：未在时间段内 0：游戏次数已用完 其他：可以玩
		else if(UrlConstant.GET_YILEYUAN_RELAX_TIME.equals(url)){
			if(isSuccess){
				// The reply is parsed from its string form, so a non-numeric value throws
				// NumberFormatException.
				int retResult = Integer.parseInt(String.valueOf(oj));
				if(retResult == -1){
					ToastUtil.show(this, getResources().getString(R.string.tip_iw_not_within));
				}else if(retResult== 0){
					ToastUtil.show(this, getResources().getString(R.string.tip_iw_no_games_times));
				}else{
					Intent intent = new Intent(YiLeYuanActivity.this,
							YiLeYuanWebViewActivity.class);
					// A positive result is multiplied by 60 before it is passed on, so a result of
					// 5 becomes 300.
					intent.putExtra("timeToCountDown", retResult * 60);
					startActivity(intent);
				}
			}else{
				ToastUtil.show(this, getResources().getString(R.string.tip_iw_server_error));
			}
		}
		else if (url.equals(
				"http://client.app-host.example/ws/internet.do?action=getSetting&uid={uid}")) { // 获取上网限制规则Grid点击事件判断
			if (isSuccess) {
				final ResponseMsg<List<UrlSetting>> resp = (ResponseMsg<List<UrlSetting>>) oj ;
				if (resp != null) {
					final List<UrlSetting> settings = resp.getT() ;
					// A missing or empty list ends here with a hint, and no dialog is shown.
					if(settings==null||settings.isEmpty()){
						ToastUtil.show(this,getResources().getString(R.string.tip_iw_your_parents_have_not_add_any_website));
						return ;
					}
					// The two arrays run in parallel: index i holds the display name and the URL
					// of the same setting, so the dialog's which index also selects the matching
					// URL.
					String[] settingItems = new String[settings.size()];
					String[] settingItemUrls = new String[settings.size()];
					for(int i=0;i<settings.size();i++){
						UrlSetting setting = settings.get(i);
						settingItems[i] = setting.getAddrName() ;
						settingItemUrls[i] =setting.getAddrUrl() ;
					}
					final String[] allowUrlNames = settingItems ; //名称
					final String[] allowUrls = settingItemUrls ;//地址
					new AlertDialog.Builder(this)
							.setTitle(
									getResources().getString(R.string.tip_iw_please_choose_a_page))
							.setItems(allowUrlNames,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											Intent intent = new Intent(YiLeYuanActivity.this, BrowserWebViewActivity.class);
											// The browser receives every allowed URL, plus the
											// chosen one as its start page.
											intent.putExtra(BrowserWebViewActivity.ALLOW_URLS, allowUrls);
											intent.putExtra(BrowserWebViewActivity.CUR_URL, settings.get(which).getAddrUrl());
											startActivity(intent);
										}
							}).create().show();
				}
			} else {
				ToastUtil.show(this, getResources().getString(R.string.lianzilianyin_code_1001));
			}
		}
	}

	/**
	 * 设置GridView每行显示的列数
	 * 
	 * @return 列数
	 */
	public int adapterScreen() {
		// The width in pixels, not in density-independent units, decides the column count: 320 or
		// less gives 2, up to 480 gives 3, up to 720 gives 4, and anything wider gives 5. A width
		// of 600 gives 4.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int adapterType;
		if (screenWidth >= 0 && screenWidth <= 320) {
			adapterType = 2;
		} else if (screenWidth > 320 && screenWidth <= 480) {
			adapterType = 3;
		} else if (screenWidth > 480 && screenWidth <= 720) {
			adapterType = 4;
		} else {
			adapterType = 5;
		}

		return adapterType;

	}
}
