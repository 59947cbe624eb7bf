/*
 * Shows the knowledge points of the unit held in the static ClassSynchronizedActivity.unit as a
 * grid and opens a practice screen for the one tapped. onCreate registers this screen as the
 * ExerciseModel listener before initData sends the request, and the list comes back through
 * OnMessageResponse, which fills the grid. A tap writes the chosen point's id into the shared
 * static ClassSynchronizedActivity.knowledgePoint. It then starts LianTi_JiChuXunLianActivity with
 * the user id, the unit's term type and id, the point id, and the grade and subject copied from
 * this screen's own intent.
 */
package com.app.star.good_result.fire_steel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.fragment.CommGridView;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.pojo.KnowledgePoint;
import com.app.star.pojo.User;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.LianTi_JiChuXunLianActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 同步班级教学：同步《知识点》
 *
 */
public class ClassSynchronizedKnowledgePointActivity extends BaseActivity implements BusinessResponse{

	ImageButton btn_left;
	ImageButton btn_right;
	TextView tv_title;
	CommGridView commGridView;
	/**
	 * Read from the launching intent's "SUBJECT" and "GRADE" extras, defaulting to 0 when absent,
	 * and passed on unchanged as "subjectid" and "Gradeid".
	 */
	int subject;
	int grade;

	private ExerciseModel mExerciseModel;

	public static ClassSynchronizedKnowledgePointActivity newInstance() {
		ClassSynchronizedKnowledgePointActivity mFragment = new ClassSynchronizedKnowledgePointActivity();
		return mFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_jcxl);

		mExerciseModel = new ExerciseModel(this);
		// The listener must be in place before initData issues getKnowledge, because the result is
		// delivered only to registered listeners.
		mExerciseModel.addResponseListener(this);

		initData();
	}

	private void initData()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.str_kstb));
		btn_left=(ImageButton)findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		commGridView = new CommGridView(this);
		GridView gv = (GridView) findViewById(R.id.GridView);
		// The wrapper must hold the layout's GridView before the click listener is attached
		// through getGridView() and before setKnowledge fills it.
		commGridView.setGridView(gv);
		// OnMessageResponse closes this dialog on both success and failure.
		showLoadingDialog();
		// Needs ClassSynchronizedActivity.unit to be set by an earlier screen; a null unit throws
		// here before the grid listener is attached.
		mExerciseModel.getKnowledge(ClassSynchronizedActivity.unit.getId());
		subject=getIntent().getIntExtra("SUBJECT", 0);
		grade=getIntent().getIntExtra("GRADE", 0);
		commGridView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// The id of the tapped item is kept in a static field shared with
				// ClassSynchronizedActivity and is also sent below as "lessonid".
				ClassSynchronizedActivity.knowledgePoint = ((KnowledgePoint) parent.getItemAtPosition(position)).getId();
				Intent intent = new Intent();
				User user=DataUtils.getUser(ClassSynchronizedKnowledgePointActivity.this);
				// The numeric uid is turned into a String by concatenation, so it travels as a
				// string extra.
				intent.putExtra("userID", ""+user.getUid());
				intent.putExtra("termtype", ClassSynchronizedActivity.unit.getTermType());
				intent.putExtra("lessonid", ClassSynchronizedActivity.knowledgePoint);
                intent.putExtra("unitid", ClassSynchronizedActivity.unit.getId());
                intent.putExtra("Gradeid", grade);
                intent.putExtra("subjectid", subject);
				intent.setClass(ClassSynchronizedKnowledgePointActivity.this, LianTi_JiChuXunLianActivity.class);
				startActivity(intent);

			}
		});
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		closeLoadingDialog();
		if (isSuccess) {
			// Only the ALLKNOWLEDGE result fills the grid; any other successful URL is ignored,
			// while every failure shows the network tip.
			if (url.equals(UrlConstant.ALLKNOWLEDGE)) {
				List<KnowledgePoint> mKnowledgePoints = (List<KnowledgePoint>) json;
				commGridView.setKnowledge(mKnowledgePoints);
			}
		} else {
			ToastUtil.show(this,getResources().getString(R.string.tip_please_check_network));
		}

	}

	/**
	 * Fills the grid with ten generated points whose id and subject id run from 0 to 9, named
	 * "knowLedgeName0" through "knowLedgeName9", with no network request.
	 */
	public void test() {
		List<KnowledgePoint> mKnowledgePoints = new ArrayList<KnowledgePoint>();
		for (int i = 0; i < 10; i++) {
			KnowledgePoint mKnowledgePoint = new KnowledgePoint();
			mKnowledgePoint.setId(i);
			mKnowledgePoint.setKnowledgeName("knowLedgeName" + i);
			mKnowledgePoint.setSubjectid(i);
			mKnowledgePoints.add(mKnowledgePoint);
		}
		commGridView.setKnowledge(mKnowledgePoints);
	}
}
