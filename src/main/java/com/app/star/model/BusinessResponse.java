package com.app.star.model;

/**
 * 网络请求返回时回调这个函数，进行页面更新。
 */
public interface BusinessResponse {
	/**
	 * @param cls
	 *            请求标识
	 * @param data
	 *            返回的结果
	 * @param success
	 *            请求是否成功
	 */
	public void OnMessageResponse(String cls, Object data, boolean success);
}
