/*
 * Shows a loading dialog, asks UserModel for the user's family group info and records a click for
 * this screen, then waits in OnMessageResponse for the group reply. When that reply succeeds, the
 * dialog is dismissed and a two-column grid of four management entries is built. When it fails,
 * the dialog stays up with a message about needing to create a family. A tap on a grid item is
 * dispatched by position to one of two other screens or to a dialog for setting the tablet's use
 * time. Because the grid is filled only after a successful reply, no item can be tapped before
 * then.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.dialog.ReqSetPadUseTimeDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.widget.FlippingLoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class YiLeYuanManagerActivity extends BaseActivity implements BusinessResponse{

	@ViewInject(R.id.tv_back)
	private Button tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.GridView01) 
	private GridView gv;
	// 加载框
	private FlippingLoadingDialog mLoadingDialog;
	
	/**
	 * Issues both requests in onCreate; its replies reach OnMessageResponse because the activity
	 * registers itself as a listener right after creating it.
	 */
	UserModel userModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yileyuan_manager);
		ViewUtils.inject(this);
		tv_title.setText(getResources().getString(R.string.title_spirit_entertainment_manager));
		
		userModel=new UserModel(this);
		userModel.addResponseListener(this);
		User user = DataUtils.getUser(this);
		
		// The dialog must exist and be configured before showLoadingDialog is called below;
		// touching outside it cancels it, which is the only way out when the group request fails.
		mLoadingDialog=new FlippingLoadingDialog(this);
		mLoadingDialog.hideBottom();
		mLoadingDialog.hideTitle();
		mLoadingDialog.setCanceledOnTouchOutside(true);
		showLoadingDialog(getResources().getString(R.string.tip_loading_data));
		// The uid is passed as a String here but as its raw value to countClicks on the next line.
		userModel.getQinRenTuanInfo(user.getUid()+"");
		userModel.countClicks(user.getUid(),FuncConstants.YLYGL.getType());
	}
	
	@OnClick({R.id.tv_back})
	public void viewOnClick(View v){
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		default:
			break;
		}
	}

	// 显示加载框
		@Override
		public void showLoadingDialog(String msgWhat) {
			// A null message keeps whatever text the dialog already had.
			if(msgWhat!=null){
				mLoadingDialog.setText(msgWhat);
			}
			mLoadingDialog.show();
		}

		// 销毁加载框
		public void dismissLoadingDialog() {
			// Guarded so dismissing an already hidden dialog does nothing.
			if (mLoadingDialog.isShowing()) {
				mLoadingDialog.dismiss();
			}
		}
		
		// 初始化数据
		private void initData() {
			// Four entries in two columns give two rows.
			gv.setNumColumns(2);
			ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("ItemImage", R.drawable.icon_experience_film_and_television_administration_dis);
			map.put("ItemText", getResources().getString(R.string.tip_spirit_ym_video_manager));
			lstImageItem.add(map);

			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("ItemImage", R.drawable.icon_game_is_management_dis);
			map1.put("ItemText", getResources().getString(R.string.tip_spirit_ym_game_manager));
			lstImageItem.add(map1);

			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2.put("ItemImage", R.drawable.icon__web_management_dis);
			map2.put("ItemText", getResources().getString(R.string.tip_spirit_ym_website_manager));
			lstImageItem.add(map2);
			
			HashMap<String, Object> map3=new HashMap<String, Object>();
			map3.put("ItemImage", R.drawable.icon_shutdown_management_dis);
			map3.put("ItemText",getResources().getString(R.string.tip_spirit_ym_shutdown_manager));
			lstImageItem.add(map3);

			// Each map key in the from array is bound to the view id at the same index, so
			// "ItemImage" fills R.id.ItemImage and "ItemText" fills R.id.ItemText; a map missing a
			// key leaves that view unset.
			SimpleAdapter saImageItems = new SimpleAdapter(this, lstImageItem, 
																																	R.layout.item_yileyuan_manager, 
																																	new String[] { "ItemImage", "ItemText" }, 
																																	new int[] { R.id.ItemImage, R.id.ItemText });
			gv.setAdapter(saImageItems);
		}
		// 事件处理
		@OnItemClick(R.id.GridView01)
		public void itemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent=new Intent();
			TextView tv=(TextView)view.findViewById(R.id.ItemText);
			String text=tv.getText().toString();
			// Positions follow the order the maps are added in initData, so reordering those maps
			// changes which screen each tap opens.
			if(position==0){//影片管理 
				intent.setClass(this, VoiceGameManagerActivity.class);
				intent.putExtra("key", 1);//表示影片管理
				startActivity(intent);
			}else if(position==1){//游戏管理
				intent.setClass(this, VoiceGameManagerActivity.class);
				intent.putExtra("key", 2);//表示游戏管理 
				startActivity(intent);
			}else if(position==2){//网址管理
				intent.setClass(this, InternetManagerActivity.class);
				startActivity(intent);
			}else if(position==3){
				// A new dialog is built on every tap of the fourth item.
				ReqSetPadUseTimeDialog mSetPadUseTimeDialog=new ReqSetPadUseTimeDialog(this);
				mSetPadUseTimeDialog.setTitle(getResources().getString(R.string.tip_spirit_ym_setting_pad_use_time));//设置平板使用时间
				mSetPadUseTimeDialog.show();
			}
		}

	@Override
	public void OnMessageResponse(String url, Object json,boolean isSuccess) {
		// The test is written with the literal address as the receiver, so it passes whenever url
		// is a leading part of that address, not the other way round.
		if("http://client.app-host.example/ws/qun.do?action=getqun&uid={uid}".startsWith(url)){
			if(isSuccess){
				dismissLoadingDialog();
				initData();
			}else{
				// On failure the dialog is not dismissed; only its text and layout change, and the
				// grid stays empty.
				mLoadingDialog.setText(getResources().getString(R.string.tip_spirit_qm_need_create_family));
				mLoadingDialog.hideTitleOrBottom();
			}
		}
	}
}
