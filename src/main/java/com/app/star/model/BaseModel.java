/*
 * Keeps a model's listeners and passes each request result to all of them in registration order.
 */
package com.app.star.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有网络模型的基类：保存监听者，请求返回时逐个回调。
 */
public class BaseModel {

	protected Context mContext;
	protected List<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	public BaseModel(Context context) {
		mContext = context;
	}

	/**
	 * 注册监听者，空值和重复注册不处理
	 */
	public void addResponseListener(BusinessResponse listener) {
		if (listener == null) {
			return;
		}
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}

	/**
	 * 注销监听者
	 */
	public void removeResponseListener(BusinessResponse listener) {
		businessResponseArrayList.remove(listener);
	}

	/**
	 * 把结果转给所有监听者
	 */
	public void OnMessageResponse(String url, Object data, boolean success) {
		// The loop runs over a copy, so a listener may add or remove listeners during its callback
		// without disturbing it.
		List<BusinessResponse> listeners = new ArrayList<BusinessResponse>(
				businessResponseArrayList);
		for (BusinessResponse listener : listeners) {
			listener.OnMessageResponse(url, data, success);
		}
	}
}
