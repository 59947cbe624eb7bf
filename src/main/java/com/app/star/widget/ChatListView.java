package com.app.star.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The message list of the chat screens: new messages are added at the bottom and a pull at the
 * top asks for earlier ones.
 */
public class ChatListView extends MoMoRefreshListView {

	public ChatListView(Context context) {
		super(context);
		init();
	}

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setDivider(null);
		setCacheColorHint(0);
		setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
	}
}
