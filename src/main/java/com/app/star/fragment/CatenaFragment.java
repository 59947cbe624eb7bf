/*
 * Base fragment for a pull-to-refresh grid of exercise series backed by an ExerciseModel. onAttach
 * creates the model and registers this fragment as its response listener, onCreateView wires the
 * grid and the refresh callback, and OnMessageResponse passes replies for the teacher and school
 * series requests to getCatena. Both onRefresh and getCatena do nothing here; subclasses can
 * override them to load and show data.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.ExerciseModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class CatenaFragment extends Fragment implements
		PullToRefreshBase.OnRefreshListener<GridView>, BusinessResponse {

	protected PullToRefreshGridView mPullRefreshGridView;
	protected GridView mGridView;
	protected ExerciseModel mExerciseModel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mExerciseModel = new ExerciseModel(activity);
		mExerciseModel.addResponseListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_catena, container, false);

		mPullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		mGridView = mPullRefreshGridView.getRefreshableView();

		mPullRefreshGridView.setOnRefreshListener(this);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The reply matches when its url is a suffix of the literal; both literals lead to the
		// same handler.
		if ("http://client.app-host.example/ws/exercise.do?action=getTeacher&page={page}".endsWith(url)) {
			getCatena(json, isSuccess);
		} else if ("http://client.app-host.example/ws/exercise.do?action=getSchool&page={page}".endsWith(url)) {
			getCatena(json, isSuccess);
		}
	}

	/**
	 * Receives the raw reply and the success flag as they arrived.
	 */
	protected void getCatena(Object json, boolean isSuccess) {

	}
}
