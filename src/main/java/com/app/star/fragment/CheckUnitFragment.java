/*
 * Unit selection for the chosen subject and grade. onCreateView shows a cancelable loading dialog,
 * empties both term lists and asks ExerciseModel for all units. OnMessageResponse splits the reply
 * into first-term and second-term lists and shows the first term. The two buttons switch the
 * shared grid between those lists, and tapping a unit stores it on DayBattleHardenedActivity and
 * replaces the container with the knowledge-point or class-time screen.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.app.star.pojo.Unit;
import com.app.star.pojo.User;
import com.app.star.ui.DayBattleHardenedActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择单元(级联界面) 两个按钮切换单元时共用同一个GridView
 */
public class CheckUnitFragment extends Fragment implements BusinessResponse {
	@ViewInject(R.id.unit_radbtn1)
	Button unit_radbtn1;
	@ViewInject(R.id.unit_radbtn2)
	Button unit_radbtn2;

	CommGridView commGridView;// 九宫格布局
	/**
	 * Filled only in OnMessageResponse, from units whose term type is 1; units with any other term
	 * type go into nextUnits.
	 */
	List<Unit> preUnits = new ArrayList<Unit>();// 上学期单元集合
	List<Unit> nextUnits = new ArrayList<Unit>();// 下学期单元集合
	public static Fragment newInstance() {
		CheckUnitFragment mFragment = new CheckUnitFragment();
		return mFragment;
	}

	/**
	 * The loading dialog is set to null once a reply closes it, and it is also cancelled when the
	 * view is destroyed.
	 */
	ProgressDialog dlg;
	ExerciseModel model;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Called after super.onAttach, so getActivity() already returns the attaching activity.
		model = new ExerciseModel(getActivity());
		model.addResponseListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_checkunit, container,
				false);
		ViewUtils.inject(this, view);
		
		((RelativeLayout) getActivity().findViewById(R.id.common_root))
				.setBackgroundResource(R.drawable.nav_common_img_dis);

		TextView tv_title = (TextView) getActivity().findViewById(
				R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(getActivity().getString(R.string.title_vst_unit));
		
		commGridView = new CommGridView(getActivity());
		GridView gv = (GridView) view.findViewById(R.id.GridView);
		commGridView.setGridView(gv);
		
		// The dialog is indeterminate and cancelable, so the user can dismiss it before the reply
		// arrives; OnMessageResponse checks isShowing before cancelling it.
		dlg = ProgressDialog.show(getActivity(), null, getResources()
				.getString(R.string.tip_loading_data), true, true);
		int gradeid = DayBattleHardenedActivity.grade;

		// The lists are fields and outlive the view, so they are cleared before the new request;
		// otherwise units would be added twice when the view is recreated, e.g. on returning
		// through the back stack.
		preUnits.clear();
		nextUnits.clear();
		User user = DataUtils.getUser(getActivity());
		// Grade and subject come from the static fields set by earlier screens.
		model.getUnits(user.getUid(), DayBattleHardenedActivity.subject,
				gradeid);

		commGridView.getGridView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					/**
					 * 选择单元
					 */
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The item comes from the adapter the grid currently holds, so it belongs
						// to whichever term list was last shown.
						Unit unit = (Unit) parent.getItemAtPosition(position);

						DayBattleHardenedActivity.unit = unit;
						clickUnitOpentation(unit);
					}
				});
		return view;
	}

	public void clickUnitOpentation(Unit unit) {
		Fragment fragmentYYLX;
		// Practice_questions 0 means basic training was chosen in BLCGDefaultFragment; every other
		// value goes to the class-time screen.
		if (DayBattleHardenedActivity.Practice_questions == 0) {
			fragmentYYLX = ClassSynchronizedKnowledgePointActivity.newInstance();
		}
		else{
			fragmentYYLX = ClassTimeFragment.newInstance();
		}
		FragmentTransaction mFragmentTransaction = getFragmentManager()
				.beginTransaction();
		mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentYYLX);
		mFragmentTransaction.addToBackStack(getClass().getSimpleName());
		mFragmentTransaction.commit();
	}

	@OnClick({ R.id.unit_radbtn1, R.id.unit_radbtn2 })
	public void checkListener(View v) {
		int checkedId = v.getId();
		// 设置选中效果
		if (checkedId == R.id.unit_radbtn1) {
			unit_radbtn2.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			unit_radbtn1.setTextColor(getActivity().getResources().getColor(
					R.color.red));
			// The setter returns the adapter it installed, and that adapter is then refreshed.
			CommGridView.TextInSideViewAdapter mTextInSideViewAdapter = commGridView
					.setCheckPreUnitFragmentDate(preUnits);// 切换数据
			mTextInSideViewAdapter.notifyDataSetChanged();
		}

		else if (checkedId == R.id.unit_radbtn2) {
			unit_radbtn2.setTextColor(getActivity().getResources().getColor(
					R.color.red));
			unit_radbtn1.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			CommGridView.TextInSideViewAdapter mTextInSideViewAdapter = commGridView
					.setCheckNextUnitFragmentDate(nextUnits);// 切换数据
			mTextInSideViewAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The dialog is closed on any reply, successful or not, before the reply is handled.
		if (dlg != null && dlg.isShowing()) {
			dlg.cancel();
			dlg = null;
		}
		if (isSuccess) {
			if (url.equals(UrlConstant.ALLUNIT)) {
				List<Unit> listUnits = (List<Unit>) json;
				for (Unit unit : listUnits) {
					// For example, units with term types 1, 2, 1 give two first-term units and one
					// second-term unit.
					if (unit.getTermType() == 1) {
						preUnits.add(unit);
					} else {
						nextUnits.add(unit);
					}
				}
				commGridView.setCheckPreUnitFragmentDate(preUnits);// 默认显示第一个按钮对应的数据
			} 
		} else if (getActivity() != null) {
			// Any failure shows the network tip while the fragment is attached, whatever the url.
			ToastUtil.show(getActivity(),
					getActivity().getResources().getString(R.string.tip_please_check_network));
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancels a dialog that is still showing when the view goes away, so it does not stay on
		// screen.
		if (dlg!=null) {
			dlg.cancel();
		}
	}
}
