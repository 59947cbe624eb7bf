/*
 * Shows the user's star, heart and flower counts and lets them trade hearts or flowers through
 * UserModel. On creation it registers itself as the model's response listener and requests the
 * exchange info. OnMessageResponse stores that info in mExchangeInfo and fills the three counters.
 * The exchange buttons check mExchangeInfo against a 500 threshold before asking the model to
 * exchange. Any other successful response counts as a finished exchange and triggers a fresh info
 * request, so the counters update.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ExchangeInfo;
import com.app.star.pojo.ResponseMsg;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ExchangeStarActivity extends BaseActivity implements BusinessResponse{

	private static final String TAG =ExchangeStarActivity.class.getSimpleName();
	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_stars)
	private TextView tv_stars;
	@ViewInject(R.id.tv_heart)
	private TextView tv_heart;
	@ViewInject(R.id.tv_flower)
	private TextView tv_flower;
	@ViewInject(R.id.tv_heart_exchange)
	private TextView tv_heart_exchange;
	@ViewInject(R.id.tv_flower_exchange)
	private TextView tv_flower_exchange;
	
	private UserModel mUserModel;
	/**
	 * Null until the first successful exchange-info response; both exchange methods read it and
	 * treat null the same as too few items.
	 */
	ExchangeInfo mExchangeInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchage_star);
		ViewUtils.inject(this);
		initView();
	}
	
	private void initView() {
		if(tv_title!=null){
			tv_title.setText(getResources().getString(R.string.str_exchange));
		}
		mUserModel=new UserModel(this);
		// The listener is added before getExchangeInfo is called so the reply reaches
		// OnMessageResponse, which also closes the dialog opened here.
		mUserModel.addResponseListener(this);
		showDlg();
		mUserModel.getExchangeInfo();
	}

	@OnClick({R.id.btn_left,R.id.tv_flower_exchange,R.id.tv_heart_exchange,R.id.btn_flower_tip,R.id.btn_heart_tip})
	public void viewOnclick(View view){
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_flower_exchange:
			Log.i(TAG,"tv_flower_exchange======>>>点击");
			exchageFlower();
			break;
		case R.id.tv_heart_exchange:
			Log.i(TAG,"tv_heart_exchange======>>>点击");
			exchageHeart();
			break;
		case R.id.btn_flower_tip:
			break;
		case R.id.btn_heart_tip:
			break;
		}
	}
	/**
	 * 兑换鲜花
	 */
	private void exchageFlower() {
		if(mExchangeInfo!=null){
			// 500 is the minimum to trade: with 499 flowers only the not-enough toast shows, with
			// 500 the dialog opens and exchangeFlowers is requested.
			if(mExchangeInfo.getFlowers()>=500){
				showDlg();
				mUserModel.exchangeFlowers();
			}else{
				ToastUtil.show(mContext, getResources().getString(R.string.tip_not_enough_flowers_to_change));
			}
		}else{
			ToastUtil.show(mContext, getResources().getString(R.string.tip_not_enough_flowers_to_change));
		}
	}

	/**
	 * 兑换奥光
	 */
	private void exchageHeart() {
		if(mExchangeInfo!=null){
			// Same 500-item threshold as exchageFlower, checked against hearts instead.
			if(mExchangeInfo.getHearts()>=500){
				showDlg();
				mUserModel.exchangeHearts();
			}else{
				ToastUtil.show(mContext, getResources().getString(R.string.tip_not_enough_hearts_to_change));
			}
		}else{
			ToastUtil.show(mContext, getResources().getString(R.string.tip_not_enough_hearts_to_change));
		}
	}
	
	@Override
	public void dimissDlg() {
		closeLoadingDialog();
	}

	@Override
	public void showDlg() {
		showLoadingDialog();
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		dimissDlg();
		if(isSuccess){
			// Responses are told apart by URL: the exchange-info address fills the counters, and
			// every other successful URL is taken as a finished exchange.
			if("http://client.app-host.example/ws/myselfws.do?action=getInfoByUid".equals(url)){
				//获取兑换信息成功
				@SuppressWarnings("unchecked")
				ResponseMsg<ExchangeInfo> resp=(ResponseMsg<ExchangeInfo>) json;
				Log.i(TAG,String.valueOf(resp));
				if(resp!=null&&resp.getT()!=null){
					mExchangeInfo=resp.getT();
					// Each count goes through String.valueOf because passing a bare int to setText
					// would be read as a string resource id.
					tv_stars.setText(String.valueOf(resp.getT().getMoney()));
					tv_heart.setText(String.valueOf(resp.getT().getHearts()));
					tv_flower.setText(String.valueOf(resp.getT().getFlowers()));
				}
			}else{
				//鲜花或者奥光兑换明星币 success
				ToastUtil.show(mContext, getResources().getString(R.string.tip_exchange_success));
				// After an exchange the balances have changed, so the info is fetched again; its
				// reply refills mExchangeInfo and the three counters.
				showDlg();
				mUserModel.getExchangeInfo();
			}
		}else{
			if("http://client.app-host.example/ws/myselfws.do?action=getInfoByUid".equals(url)){
				//获取兑换信息失败
				ToastUtil.show(mContext, getResources().getString(R.string.tip_get_data_failure));
			}else{
				// For failed exchanges json is cast to a String message; a non-empty one is shown
				// as is, while null or empty falls back to the generic failure text.
				String tip=(String)json;
				if(tip!=null&&!tip.equals("")){
					ToastUtil.show(mContext, tip);
				}else{
					//鲜花或者奥光兑换明星币 failure
					ToastUtil.show(mContext, getResources().getString(R.string.tip_exchange_failure));
				}
			}
		}
	}

}
