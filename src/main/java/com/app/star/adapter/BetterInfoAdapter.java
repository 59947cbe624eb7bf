package com.app.star.adapter;

import android.content.Context;

import com.app.star.pojo.BetterInfo;

import java.util.List;

/**
 * The course articles of better education, a title each; a tap opens the article (see BetterStarFutongCourseActivity).
 */
public class BetterInfoAdapter extends TwoTextAdapter<BetterInfo> {

	public BetterInfoAdapter(Context context, List<BetterInfo> dataList) {
		super(context, dataList);
	}

	@Override
	protected String title(BetterInfo item, int position) {
		return item.getTitle();
	}

	@Override
	protected String desc(BetterInfo item, int position) {
		return "";
	}
}
