/*
 * Lists a donor's donations through TwoTextAdapter: the title is the amount, formatted for the
 * device locale, and the second line is the donation's order.
 */
package com.app.star.adapter;

import android.content.Context;

import com.app.star.pojo.Donation;

import java.text.NumberFormat;
import java.util.List;

/**
 * A donor's donations, one amount a row.
 */
public class DonateHistoryInfoAdapter extends TwoTextAdapter<Donation> {

	public DonateHistoryInfoAdapter(Context context, List<Donation> dataList) {
		super(context, dataList);
	}

	@Override
	protected String title(Donation item, int position) {
		return "捐赠金额：" + NumberFormat.getInstance().format(item.getAmount()) + "元";
	}

	@Override
	protected String desc(Donation item, int position) {
		// Position 0 reads 第1笔, so rows count from one.
		return "第" + (position + 1) + "笔";
	}
}
