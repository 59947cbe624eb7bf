package com.app.star.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.app.star.R;

/**
 * 学校成绩: the scores of the papers the child did, page by page (the records of
 * ExerciseRecordActivity under this title).
 */
public class SchoolChengJiActivity extends ExerciseRecordActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = (TextView) findViewById(R.id.tv_title);
		if (title != null) {
			title.setText("学校成绩");
		}
	}
}
