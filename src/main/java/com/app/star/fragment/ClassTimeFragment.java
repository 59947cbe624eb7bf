/*
 * Shows the class times of the unit held in DayBattleHardenedActivity as a grid and opens a
 * practice screen for the one the user taps. onAttach builds the ExerciseModel and registers this
 * fragment as its listener. onCreateView sends the class-time request and shows a progress dialog,
 * and OnMessageResponse closes the dialog and fills the grid. The static field Practice_questions
 * decides both the target activity and whether the fc_btn button is visible.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.pojo.ClassTimeMode;
import com.app.star.pojo.User;
import com.app.star.ui.DayBattleHardenedActivity;
import com.app.star.ui.DayEnglishLianActivity;
import com.app.star.ui.LianTi_JiChuXunLianActivity;
import com.app.star.ui.LianZILianYinActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.List;

public class ClassTimeFragment extends Fragment implements BusinessResponse {

	
	CommGridView commGridView;
	Button fanKuiBtn;
	TextView tv_title;
	ProgressDialog dlg;
	
	RelativeLayout mRelativeLayout;
	private ExerciseModel mExerciseModel;
	
	public static ClassTimeFragment newInstance() {
		ClassTimeFragment mFragment = new ClassTimeFragment();
		return mFragment;
	}
 
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mExerciseModel = new ExerciseModel(activity);
		mExerciseModel.addResponseListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_jcxl, container, false);
		
		// Both views are looked up in the host activity's layout, so the host must provide
		// common_root and tv_title.
		mRelativeLayout = (RelativeLayout)getActivity().findViewById(R.id.common_root);
		tv_title=(TextView)getActivity().findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.str_class_time));
		
		commGridView = new CommGridView(getActivity());
		GridView gv = (GridView) view.findViewById(R.id.GridView);
		commGridView.setGridView(gv);
		
		// Requests the class times of the current unit; the result comes back through
		// OnMessageResponse with the CLASSTIME url.
		mExerciseModel.getClassPoint(DayBattleHardenedActivity.unit.getId());
		dlg = ProgressDialog.show(getActivity(), null,
				getResources().getString(R.string.tip_requesting_data), true,
				true);
		
		commGridView.getGridView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the tapped class time's id in the static field, then sends it as
				// lessonid; unlike the knowledge-point screen, no subjectid extra is added.
				DayBattleHardenedActivity.ClassTime = ((ClassTimeMode)parent.getItemAtPosition(position)).getId();
				Intent intent = new Intent();
				User user = DataUtils.getUser(getActivity());
				intent.putExtra("userID", user.getUid()+"");
				intent.putExtra("Gradeid", DayBattleHardenedActivity.grade);
				intent.putExtra("termtype", DayBattleHardenedActivity.unit.getTermType());
				intent.putExtra("lessonid", DayBattleHardenedActivity.ClassTime);
				intent.putExtra("unitid",DayBattleHardenedActivity.unit.getId());
				// 0, 1 and 2 each choose a practice activity, and all three receive the same
				// extras.
				if(DayBattleHardenedActivity.Practice_questions == 0){
					intent.setClass(getActivity(), LianTi_JiChuXunLianActivity.class);
				}else if(DayBattleHardenedActivity.Practice_questions == 1){
					intent.setClass(getActivity(), LianZILianYinActivity.class);	
				}else if(DayBattleHardenedActivity.Practice_questions == 2){
					intent.setClass(getActivity(), DayEnglishLianActivity.class);
				}
				getActivity().startActivity(intent);
			}
		});
		
		// fc_btn is searched inside the host's common_root; it is hidden by default and shown only
		// in mode 0.
		fanKuiBtn = (Button)mRelativeLayout.findViewById(R.id.fc_btn);
		fanKuiBtn.setVisibility(View.GONE);
		
		if (DayBattleHardenedActivity.Practice_questions == 0) {
			fanKuiBtn.setVisibility(View.VISIBLE);
			// Modes 0 to 2 all set the same background, so any other value leaves the background
			// as the host set it.
			mRelativeLayout.setBackgroundResource(R.drawable.nav_common_img_dis);
		}else if(DayBattleHardenedActivity.Practice_questions ==1){
			mRelativeLayout.setBackgroundResource(R.drawable.nav_common_img_dis);
		}else if(DayBattleHardenedActivity.Practice_questions == 2){
			mRelativeLayout.setBackgroundResource(R.drawable.nav_common_img_dis);
		}
		
		return view;
	}
	

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Closed on every response and set to null, so a later response does not touch it again.
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
			dlg = null;
		}
		if(isSuccess)
		{
			// Only CLASSTIME successes update the grid; the cast assumes the model delivers a list
			// of ClassTimeMode for this url.
			if(url.equals(UrlConstant.CLASSTIME))
			{
				List<ClassTimeMode> mClassTimeMode = (List<ClassTimeMode>)json;
				commGridView.setClassTime(mClassTimeMode);
			}
		}
		else if (getActivity() != null) {
			// getActivity returns null once the fragment is detached, so the toast is shown only
			// while it is attached.
			ToastUtil.show(getActivity(), getString(R.string.tip_please_check_network));
		}
		
	}
	
}
