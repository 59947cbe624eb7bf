/*
 * Subject selection for basic training: a CommGridView fills the nine-cell grid with subject
 * entries, and a tap stores the subject number and moves on inside qnxz_content_root. Role code
 * "4" continues to the knowledge-classification menu, and any other role goes to grade selection
 * in NianJiFragment. The transaction goes on the back stack so Back returns here.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.ui.DayBattleHardenedActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ShowFlower;

/**
 * 选择科目界面
 */
public class CheckSubjectFragment extends Fragment {
	CommGridView commGridView;// 九宫格布局

	public static Fragment newInstance() {
		CheckSubjectFragment mFragment = new CheckSubjectFragment();
		return mFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_common_gridview,
				container, false);
		((RelativeLayout) getActivity().findViewById(R.id.common_root))
				.setBackgroundResource(R.drawable.nav_common_img_dis);

		// The title view is in the host activity's layout, so the host must contain tv_title.
		TextView tv_title = (TextView) getActivity().findViewById(
				R.id.tv_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(getActivity().getString(R.string.jcxunlian));

		commGridView = new CommGridView(getActivity());
		commGridView.setGridView((GridView) view.findViewById(R.id.gv_content));
		new ShowFlower(getActivity(), 1);

		commGridView.setCheckSubjectFragmentDate();// 给九宫格设置数据

		commGridView.getGridView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					/**
					 * 选择科目，科目编号为位置加一
					 */
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Tapping position 2 gives subject 3, the value CheckUnitFragment passes
						// to getUnits and BLCGKnowledgeClassifyFragment passes to the web screen.
						DayBattleHardenedActivity.subject = position + 1;
						FragmentTransaction mFragmentTransaction = getFragmentManager()
								.beginTransaction();
						User user = DataUtils.getUser(getActivity());
						Fragment fragmentYYLX;
						// This is the same role split as the review tile in
						// BLCGKnowledgeClassifyFragment, but here role "4" lands on that menu
						// instead of unit choice.
						if (user.getRolecode().equals("4")) {
							fragmentYYLX = BLCGKnowledgeClassifyFragment
									.newInstance();
						} else {
							fragmentYYLX=new NianJiFragment();
						} 
						
						mFragmentTransaction.replace(R.id.qnxz_content_root,
								fragmentYYLX);
						mFragmentTransaction
								.addToBackStack(getClass().getSimpleName());
						mFragmentTransaction.commit();
					}
				});
		return view;
	}
}
