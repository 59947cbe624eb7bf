package com.app.star.adapter;

import android.content.Context;

import com.app.star.pojo.CommunicateModel;

import java.util.ArrayList;

/**
 * The messages of the small-class talk: the sender's name over the text.
 */
public class CommunicateAdapter extends TwoTextAdapter<CommunicateModel> {

	public CommunicateAdapter(Context context) {
		super(context, new ArrayList<CommunicateModel>());
	}

	@Override
	protected String title(CommunicateModel item, int position) {
		return item.getChatName();
	}

	@Override
	protected String desc(CommunicateModel item, int position) {
		return item.getChatContent();
	}
}
