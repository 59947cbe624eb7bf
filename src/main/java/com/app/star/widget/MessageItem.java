package com.app.star.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.app.star.pojo.Message;

/**
 * One chat message as a view. A subclass adds its own content to mLayoutMessageContainer in
 * onInitViews and shows mMsg in onFillMessage; getRootView runs both once.
 */
public abstract class MessageItem {

	protected Context mContext;
	protected Message mMsg;
	protected LayoutInflater mInflater;
	protected LinearLayout mLayoutMessageContainer;
	private boolean mInited = false;

	public MessageItem(Message msg, Context context) {
		mMsg = msg;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mLayoutMessageContainer = new LinearLayout(context);
		mLayoutMessageContainer.setOrientation(LinearLayout.VERTICAL);
	}

	public View getRootView() {
		if (!mInited) {
			mInited = true;
			onInitViews();
			onFillMessage();
		}
		return mLayoutMessageContainer;
	}

	protected abstract void onInitViews();

	protected abstract void onFillMessage();
}
