/*
 * Lists the children a donor supports through TwoTextAdapter, the name as title and the grade text
 * from StringUtils.getGrade as the second line.
 */
package com.app.star.adapter;

import android.content.Context;

import com.app.star.pojo.User;
import com.app.star.util.StringUtils;

import java.util.List;

/**
 * The children a donor supports: name and grade.
 */
public class DonateInfoAdapter extends TwoTextAdapter<User> {

	public DonateInfoAdapter(Context context, List<User> dataList) {
		super(context, dataList);
	}

	@Override
	protected String title(User item, int position) {
		// The pet name wins; the nickname shows only when the pet name is null.
		return item.getPetName() != null ? item.getPetName() : item.getNickName();
	}

	@Override
	protected String desc(User item, int position) {
		return StringUtils.getGrade(item.getGradeid());
	}
}
