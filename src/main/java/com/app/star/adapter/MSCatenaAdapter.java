/*
 * Fills CatenaAdapter's rows with SimpleTeacher data: the teacher's name goes in the title, and
 * subject buttons are hidden according to the teacher's subject id. A button click starts one of
 * two activities, chosen by the stored user's role code, passing the button's tag as the subject
 * and the teacher id.
 */
package com.app.star.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.app.star.pojo.SimpleTeacher;
import com.app.star.pojo.User;
import com.app.star.ui.DayEveryWeekNanDuActivity;
import com.app.star.ui.QNXZ_TeacherChildActivity;
import com.app.star.util.DataUtils;

import java.util.List;

public class MSCatenaAdapter extends CatenaAdapter<SimpleTeacher> {

	public MSCatenaAdapter(Context context,
			List<SimpleTeacher> objects) {
		super(context, objects);
	}

	public MSCatenaAdapter(Context context) {
		super(context);
	}

	@Override
	protected void setViewVaule(CatenaAdapter<SimpleTeacher>.HodlerView mHodlerView,
			SimpleTeacher t) {
		if (t != null) {
			mHodlerView.mTitleTextView.setText(t.getTeacher_name());

			int sid = t.getSubjectid();
			// Each of ids 1, 2 and 3 hides the other two buttons, leaving one visible; -1 leaves
			// only the English button, and any other id hides nothing.
			switch (sid) {
			case 1:
				// 语文
				mHodlerView.mMathButton.setVisibility(View.GONE);
				mHodlerView.mEnglishButton.setVisibility(View.GONE);
				break;
			case 2:
				// 数学
				mHodlerView.mLanguageButton.setVisibility(View.GONE);
				mHodlerView.mEnglishButton.setVisibility(View.GONE);
				break;
			case 3:
				// 英语
				mHodlerView.mLanguageButton.setVisibility(View.GONE);
				mHodlerView.mMathButton.setVisibility(View.GONE);
				break;
			case -1:
				// 隐藏语文和数学
				mHodlerView.mLanguageButton.setVisibility(View.GONE);
				mHodlerView.mMathButton.setVisibility(View.GONE);
				break;
			}

		}
	}

	@Override
	public void onViewClick(SimpleTeacher t, View v) {
		User user = DataUtils.getUser(getContext());
		Intent intent;
		// Role code "4" opens DayEveryWeekNanDuActivity and any other code opens
		// QNXZ_TeacherChildActivity; getRolecode() must not return null.
		if (!user.getRolecode().equals("4")) {
			intent = new Intent(getContext(), QNXZ_TeacherChildActivity.class);
		} else {
			intent = new Intent(getContext(), DayEveryWeekNanDuActivity.class);
		}
		// The clicked view's tag, as text, becomes the subjectid extra, so the view must carry a
		// tag.
		String tag = v.getTag().toString();
		int tid = t.getTeacher_id();
		intent.putExtra("subjectid", tag);
		intent.putExtra("teacherid", tid);
		getContext().startActivity(intent);
	}

}
