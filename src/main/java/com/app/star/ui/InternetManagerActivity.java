/*
 * Shows the signed-in user's list of website settings and lets the user open dialogs to add a
 * site, recommend a site or set device use time, and remove a listed entry. The list is fetched
 * through UserModel in onResume, again whenever the refresh broadcast arrives, and again after a
 * delete succeeds. UserModel reports each outcome back through OnMessageResponse, which tells the
 * list request and the delete request apart by comparing the url key string. The add, recommend
 * and use-time actions only open dialogs, so their effect shows here only after a broadcast or the
 * next onResume.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.dialog.ReqAddInternetAddrDialog;
import com.app.star.dialog.ReqRecommendInternetAddrDialog;
import com.app.star.dialog.ReqSetPadUseTimeDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.UrlSetting;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class InternetManagerActivity extends BaseActivity implements BusinessResponse {
    
    private final static String TAG = InternetManagerActivity.class.getSimpleName();

    /**
     * Created in onCreate with this activity registered as its listener, so every request made
     * here answers through OnMessageResponse.
     */
    UserModel userModel;

    @ViewInject(R.id.btn_recommend_addr)
    Button btn_recommend_addr;
    @ViewInject(R.id.btn_add_addr)
    Button btn_add_addr;
    @ViewInject(R.id.btn_add_new)
    Button btn_add_new;
    @ViewInject(R.id.internet_addr_list)
    LinearLayout internet_addr_list;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_back)
    Button tv_back;
    @ViewInject(R.id.set_pad_use_time)
    TextView set_pad_use_time;
    @ViewInject(R.id.tv_more)
    TextView tv_more;

    /**
     * Read once in onCreate; its uid is the parameter of every list request made by this screen.
     */
    User user = null;
    RefreshRecommedUrlListReceiver mRefreshRecommedUrlListReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_internetmanager);
	ViewUtils.inject(this);
	tv_title.setText(getResources().getString(R.string.tip_spirit_ym_website_manager));
	tv_more.setVisibility(View.VISIBLE);
	tv_more.setText(getResources().getString(R.string.tips_entertainment_recommend_website));
	userModel = new UserModel(InternetManagerActivity.this);
	userModel.addResponseListener(this);
	user = DataUtils.getUser(InternetManagerActivity.this);
	// Opened here and closed at the top of OnMessageResponse, which the first list request from
	// onResume triggers.
	showLoadingDialog();
	
	mRefreshRecommedUrlListReceiver = new RefreshRecommedUrlListReceiver();
	IntentFilter filter = new IntentFilter();
	// The receiver checks for this same action string, so a sender must use exactly this value to
	// trigger a reload.
	filter.addAction("ACTION_REFRESH_RECOMMEND_URL");
	registerReceiver(mRefreshRecommedUrlListReceiver, filter);
    }

    
    @Override
    public void onResume(){
	super.onResume();
	// Runs on first start and on each return to the foreground, so the list is refetched every
	// time the screen comes back.
	userModel.getSettingUrlList(String.valueOf(user.getUid()));
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// The null check and the reset make sure the receiver registered in onCreate is unregistered
	// only once.
	if(mRefreshRecommedUrlListReceiver != null) {
	    unregisterReceiver(mRefreshRecommedUrlListReceiver);
	    mRefreshRecommedUrlListReceiver = null;
	}
    }
    
    /**
     * Both add buttons open the same dialog, and the recommend button and the title-bar "more"
     * text open another shared dialog.
     */
    @OnClick({ R.id.btn_recommend_addr, R.id.btn_add_addr, R.id.set_pad_use_time, R.id.btn_add_new, R.id.tv_back,
	    R.id.tv_more })
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.tv_back:
	    finish();
	    break;
	case R.id.btn_add_addr:
	case R.id.btn_add_new:
	    ReqAddInternetAddrDialog dialog_internetaddr = new ReqAddInternetAddrDialog(InternetManagerActivity.this);
	    dialog_internetaddr.setTitle(InternetManagerActivity.this.getResources().getString(R.string.tip_spirit_ym_add_website));
	    dialog_internetaddr.show();
	    break;
	case R.id.set_pad_use_time:
	    ReqSetPadUseTimeDialog dialog_paduse = new ReqSetPadUseTimeDialog(InternetManagerActivity.this);
	    dialog_paduse.setTitle(InternetManagerActivity.this.getResources().getString(R.string.tip_spirit_ym_setting_pad_use_time));
	    dialog_paduse.show();
	    break;
	case R.id.btn_recommend_addr:
	case R.id.tv_more:
	    Log.i(TAG, "=======>>>btn_recommend_addr click!!!");
	    ReqRecommendInternetAddrDialog dialog_recommendaddr = new ReqRecommendInternetAddrDialog(
		    InternetManagerActivity.this);
	    dialog_recommendaddr.setTitle(this.getResources().getString(R.string.tips_entertainment_recommend_website));
	    dialog_recommendaddr.show();
	    break;
	default:
	    break;
	}
    }

    @Override
    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
	// Closed for every response of either request kind, whether it succeeded or not.
	closeLoadingDialog();
	if (url.equals("http://client.app-host.example/ws/internet.do?action=getSetting&uid={uid}")) {
	    if (!isSuccess) {
		ToastUtil.show(InternetManagerActivity.this, getResources().getString(R.string.tip_get_data_failure));
		return;
	    }	    
	    // Cleared only after a successful fetch, so a failed fetch keeps the rows already shown,
	    // while a null or empty result leaves the list empty.
	    internet_addr_list.removeAllViews();
	    ResponseMsg<List<UrlSetting>> resp = (ResponseMsg<List<UrlSetting>>) jo;
	    if(resp == null ){
		return;
	    }
	    List<UrlSetting> urlSettings = resp.getT();
	    if (urlSettings == null || urlSettings.isEmpty()) {
		return;
	    }
	    // One row from the item layout goes in first with none of its text set, so it shows the
	    // layout's default content above the entries; three settings therefore give four rows.
	    View row = View.inflate(mContext, R.layout.row_internet_addr, null);
	    // One LayoutParams object serves every row: full width, with height fitted to the row's
	    // content.
	    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	    internet_addr_list.addView(row, lp);
	    
	    // urlSetting is final so the delete listener below captures the id of its own entry.
	    for (final UrlSetting urlSetting : urlSettings) {
		View row1 = View.inflate(mContext, R.layout.row_internet_addr, null);
		TextView tv1 = (TextView) row1.findViewById(R.id.addr_name);
		tv1.setText(urlSetting.getAddrName());
		tv1.setTextSize(14);
		tv1.setTextColor(Color.parseColor("#808080"));
		TextView tv2 = (TextView) row1.findViewById(R.id.addr_url);
		tv2.setText(urlSetting.getAddrUrl());
		tv2.setTextSize(14);
		tv2.setTextColor(Color.parseColor("#808080"));
		TextView tv3 = (TextView) row1.findViewById(R.id.addr_op);
		tv3.setText(getResources().getString(R.string.qin_ren_tuan_manager_qinren_remove));
		tv3.setTextSize(14);
		tv3.setTextColor(Color.parseColor("#33CDE7"));
		// The remove text asks for confirmation first; only the positive button sends the delete,
		// and cancel just closes the dialog.
		tv3.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
				.setTitle(getResources().getString(R.string.tip_kindly_remind))
				.setMessage(getResources().getString(R.string.tip_spirit_ym_are_you_sure_delete_website))
				.setNegativeButton(getResources().getString(R.string.tip_cancel), null)
				.setPositiveButton(getResources().getString(R.string.tip_sure),
					new DialogInterface.OnClickListener() {

					    @Override
					    public void onClick(DialogInterface dialogInterface, int which) {
						InternetManagerActivity.this.showLoadingDialog("请稍等");
						// The result arrives in the delete branch of OnMessageResponse, which also
						// closes this loading dialog.
						userModel.delSettingUrl(String.valueOf(urlSetting.getId()));

					    }
					});

			AlertDialog dialog = builder.create();
			dialog.show();
		    }
		});
		internet_addr_list.addView(row1, lp);
	    }
	} else if("http://client.app-host.example/ws/internet.do?action=delSetting&id={id}".equals(url)){
	    if(isSuccess){
		ToastUtil.show(this, getResources().getString(R.string.tip_delete_success));
		// On success the list is fetched again so the removed row disappears; on failure the rows
		// stay as they are.
		userModel.getSettingUrlList(String.valueOf(user.getUid()));
	    }else{
		ToastUtil.show(this, getResources().getString(R.string.tip_delete_failure));
	    }
	}
    }

    /**
     * Inner class so it can reach userModel and user of the enclosing activity; it is registered
     * from onCreate until onDestroy.
     */
    class RefreshRecommedUrlListReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    if (action != null && "ACTION_REFRESH_RECOMMEND_URL".equals(action)) {
		// 重新加载网址列表
		userModel.getSettingUrlList(String.valueOf(user.getUid()));
	    }
	}
    }
    
}
