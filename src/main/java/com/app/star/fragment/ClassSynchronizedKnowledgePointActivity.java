/*
 * Shows the knowledge points of the unit held in DayBattleHardenedActivity as a grid and opens a
 * practice screen for the point the user taps. onAttach creates the ExerciseModel and registers
 * this fragment as its listener. onCreateView then shows a progress dialog and requests the unit's
 * points, and OnMessageResponse closes the dialog and fills the grid on success. The fragment
 * reads and writes static fields of DayBattleHardenedActivity, and Practice_questions picks both
 * the title and the target activity.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.pojo.KnowledgePoint;
import com.app.star.pojo.User;
import com.app.star.ui.DayBattleHardenedActivity;
import com.app.star.ui.DayEnglishLianActivity;
import com.app.star.ui.LianTi_JiChuXunLianActivity;
import com.app.star.ui.LianZILianYinActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ClassSynchronizedKnowledgePointActivity extends Fragment implements
		BusinessResponse {

	/**
	 * Set to null once a response closes it, so later responses skip the cancel.
	 */
	ProgressDialog dlg;

	RelativeLayout mRelativeLayout;

	CommGridView commGridView;

	private ExerciseModel mExerciseModel;
	/**
	 * Takes no arguments; all of the fragment's inputs come from static fields of
	 * DayBattleHardenedActivity.
	 */
	public static ClassSynchronizedKnowledgePointActivity newInstance() {
		ClassSynchronizedKnowledgePointActivity mFragment = new ClassSynchronizedKnowledgePointActivity();
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The Fragment lifecycle runs onAttach before onCreateView, so the model and its listener
		// exist before onCreateView sends the request.
		mExerciseModel = new ExerciseModel(activity);
		mExerciseModel.addResponseListener(this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jcxl, container, false);
		TextView tv_title=null;
		
		// These title-bar views are looked up in the host activity's layout, not in the inflated
		// one, so the host must contain common_root and tv_title or these lookups return null.
		mRelativeLayout = (RelativeLayout)getActivity().findViewById(R.id.common_root);
		mRelativeLayout.setBackgroundResource(R.drawable.nav_common_img_dis);
		tv_title=(TextView)getActivity().findViewById(R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		// Default title; the Practice_questions block below replaces it for values 0, 1 and 2, so
		// only other values keep this text.
		tv_title.setText(getActivity().getString(R.string.jcxunlian));

		
		commGridView = new CommGridView(getActivity());
		GridView gv = (GridView) view.findViewById(R.id.GridView);
		commGridView.setGridView(gv);
		
		// Shown before the request is sent; it is cancelable by the user, which is why
		// OnMessageResponse only cancels it while it is still showing.
		dlg = ProgressDialog.show(getActivity(), null,
				getResources().getString(R.string.tip_requesting_data), true,
				true);
		mExerciseModel.getKnowledge(DayBattleHardenedActivity.unit.getId());
		
		commGridView.getGridView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast assumes the grid's items are KnowledgePoint objects; the chosen id is
				// stored in the static field first and then copied into the intent as lessonid.
				DayBattleHardenedActivity.knowledgePoint = ((KnowledgePoint)parent.getItemAtPosition(position)).getId();
				Intent intent = new Intent();
				User user = DataUtils.getUser(getActivity());
				// The uid is appended to an empty string so the extra is stored as a String.
				intent.putExtra("userID", user.getUid()+"");
				intent.putExtra("termtype", DayBattleHardenedActivity.unit.getTermType());
				intent.putExtra("lessonid", DayBattleHardenedActivity.knowledgePoint);
				intent.putExtra("unitid",DayBattleHardenedActivity.unit.getId());
				intent.putExtra("Gradeid", DayBattleHardenedActivity.grade);
				intent.putExtra("subjectid", DayBattleHardenedActivity.subject);
				// 0, 1 and 2 each choose a different practice activity, and all three receive the
				// same extras.
				if(DayBattleHardenedActivity.Practice_questions == 0){
					intent.setClass(getActivity(), LianTi_JiChuXunLianActivity.class);
				}
				else if(DayBattleHardenedActivity.Practice_questions == 1)
				{
					intent.setClass(getActivity(), LianZILianYinActivity.class);	
				}else if(DayBattleHardenedActivity.Practice_questions == 2){
					intent.setClass(getActivity(), DayEnglishLianActivity.class);
				}
				getActivity().startActivity(intent);
			}
		});
		
		
		if (DayBattleHardenedActivity.Practice_questions == 0) {
			tv_title.setText(getActivity().getResources().getString(R.string.title_vst_knowledge_point));
		}else if (DayBattleHardenedActivity.Practice_questions == 1) {
			tv_title.setText(getActivity().getResources().getString(R.string.str_class_time));
		}else if (DayBattleHardenedActivity.Practice_questions == 2){
			// Mode 2 also replaces the title-bar background set earlier.
			mRelativeLayout.setBackgroundResource(R.drawable.img_classtime_title);
			tv_title.setText(getActivity().getResources().getString(R.string.str_class_time));
		}
		
		return view;
	}


	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The dialog is closed on every response, whether it succeeded or failed.
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
			dlg = null;
		}
		if(isSuccess)
		{
			// Only the ALLKNOWLEDGE response is handled, and other successful urls leave the grid
			// unchanged; the unchecked cast relies on the model passing a list of KnowledgePoint
			// for this url.
			if(url.equals(UrlConstant.ALLKNOWLEDGE))
			{
				List<KnowledgePoint> mKnowledgePoints = (List<KnowledgePoint>)json;
				commGridView.setKnowledge(mKnowledgePoints);
			}
		}
		else if (getActivity() != null) {
			// Every failure shows the same network tip while the fragment is attached, whatever the url.
			ToastUtil.show(getActivity(), getResources().getString(R.string.tip_please_check_network));
		}
		
	}
	
	/**
	 * Fills the grid with ten generated points without sending any request: ids and subject ids
	 * run 0 through 9, and names run from knowLedgeName0 to knowLedgeName9. commGridView must
	 * already have been set by onCreateView.
	 */
	public void test(){
		List<KnowledgePoint> mKnowledgePoints = new ArrayList<KnowledgePoint>();
		for(int i = 0;i<10;i++)
		{
			KnowledgePoint mKnowledgePoint = new KnowledgePoint();
			mKnowledgePoint.setId(i);
			mKnowledgePoint.setKnowledgeName("knowLedgeName"+i);
			mKnowledgePoint.setSubjectid(i);
			mKnowledgePoints.add(mKnowledgePoint);
		}
		commGridView.setKnowledge(mKnowledgePoints);
	}

	
}
