/*
 * Fills CatenaAdapter's rows with SimpleSchool data: the title shows the school name, and a click
 * starts an activity chosen by the stored user's role code, passing the clicked view's tag and the
 * school id.
 */
package com.app.star.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.star.pojo.SimpleSchool;
import com.app.star.pojo.User;
import com.app.star.ui.DayEveryWeekNanDuActivity;
import com.app.star.ui.QNXZ_TeacherChildActivity;
import com.app.star.util.DataUtils;

import java.util.List;

public class MXCatenaAdapter extends CatenaAdapter<SimpleSchool> {

	public MXCatenaAdapter(Context context,
			List<SimpleSchool> objects) {
		super(context, objects);
	}

	public MXCatenaAdapter(Context context) {
		super(context);
	}

	@Override
	public void setViewVaule(CatenaAdapter<SimpleSchool>.HodlerView mHodlerView,
			SimpleSchool t) {
		if (t != null) {
			mHodlerView.mTitleTextView.setText(t.getSchool_name());
		}
	}

	@Override
	public void onViewClick(SimpleSchool t, View v) {
		User user = DataUtils.getUser(getContext());
		Intent intent;
		// Same role rule as the teacher list: "4" goes to DayEveryWeekNanDuActivity, anything else
		// to QNXZ_TeacherChildActivity.
		if (!user.getRolecode().equals("4")) {
			intent = new Intent(getContext(), QNXZ_TeacherChildActivity.class);
		} else {
			intent = new Intent(getContext(), DayEveryWeekNanDuActivity.class);
		}
		String tag = v.getTag().toString();
		// Cast to int, so the activity receives an int extra under "schoolid".
		int tid = (int) t.getSchool_id();
		intent.putExtra("subjectid", tag);
		intent.putExtra("schoolid", tid);
		getContext().startActivity(intent);
	}

}
