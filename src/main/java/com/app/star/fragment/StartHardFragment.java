/*
 * Shows the start screen for one difficulty level. When the view is created, it builds a
 * time-length query from the host activity's intent extras, the stored user and the difficulty,
 * and sends it through UserModel. The reply arrives in OnMessageResponse, which writes the minutes
 * into shijuan_time_txt. The start button reuses the activity's own intent, adds the difficulty
 * and forwards it to DayEveryWeekShiJuanActivity.
 */
package com.app.star.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.ui.DayEveryWeekShiJuanActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class StartHardFragment extends Fragment implements BusinessResponse {
	@ViewInject(R.id.name)
	TextView mTextViewName;
	@ViewInject(R.id.shijuan_time_txt)
	TextView shijuan_time_txt;
	private int mHard;
	UserModel mUserModel;
	String url;

	/**
	 * Difficulty is kept in this field and in the fragment arguments. It feeds the time-length
	 * query and is passed on as "difficulty".
	 */
	public static Fragment newInstance(int hard) {
		StartHardFragment mFragment = new StartHardFragment();
		mFragment.mHard = hard;
		Bundle args = new Bundle();
		args.putInt("hard", hard);
		mFragment.setArguments(args);
		return mFragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.every_week_yi_zhan_action,
				container, false);
		// Binds both ViewInject fields and the OnClick handler. It must run before either text
		// view is used.
		ViewUtils.inject(this, view);
		if (getArguments() != null) {
			// Restores the difficulty from the arguments when the fragment is recreated, because
			// the field set in newInstance is then lost. The current field value serves as the
			// default.
			mHard = getArguments().getInt("hard", mHard);
		}
		mUserModel = new UserModel(getActivity());
		mUserModel.addResponseListener(this);
		ExerciseModel mExerciseModel = new ExerciseModel(getActivity());
		User user = DataUtils.getUser(getActivity());
		int gradeid = user.getGradeid();
		// The grade extra overrides the user's own grade only when it is present and the role code
		// is not exactly "4". For example, role "4" with extra "5" keeps its stored grade.
		if (getActivity().getIntent().getStringExtra("gradeid") != null) {
			if (!user.getRolecode().equals("4")) {
				gradeid = Integer.parseInt(getActivity().getIntent()
						.getStringExtra("gradeid"));
			}
		} 
		Intent intent = getActivity().getIntent();
		int teacherid = intent.getIntExtra("teacherid", 0);
		int schoolid = intent.getIntExtra("schoolid", 0);
		String subjectid = intent.getStringExtra("subjectid");
		int subId = 0;
		// A missing or non-numeric subjectid leaves subId at 0. The NumberFormatException from
		// parseInt, including for null, is caught here.
		try {
			subId = Integer.parseInt(subjectid);
		} catch (NumberFormatException e) {
		}
		url = mExerciseModel.getShijuanTimeLen(teacherid, schoolid, mHard,
				subId, gradeid, user.getUid() + "");
		mUserModel.getShiJuanTimeLen(url);
		return view;

	}

	@OnClick(R.id.start_hard)
	public void onViewClick(View v) {
		// The host's own intent is changed in place and passed on, so extras such as subjectid and
		// teacherid carry over to the next activity.
		Intent intent = getActivity().getIntent();
		switch (v.getId()) {
		case R.id.start_hard:
			String subjectid = intent.getStringExtra("subjectid");
			String gradeid = intent.getStringExtra("gradeid");
			int teacherid = intent.getIntExtra("teacherid", 0);
			// 跳转
			intent.setClass(getActivity(), DayEveryWeekShiJuanActivity.class);
			intent.putExtra("difficulty", mHard);
			if (gradeid != null) {
				intent.putExtra("gradeid", gradeid);
			}
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		if (isSuccess) {
			// 请求成功
			if (json.toString().equals("0")) {
				ToastUtil.show(getActivity(), "没有试卷喲");
			} else if (json.toString().equals("-1")) {
				ToastUtil.show(getActivity(), "您已完成提交试卷");
				json = 0;
			}
			shijuan_time_txt.setText("做真实的自己，本次测试时间为" + json + "分钟");

		}
	}

}
