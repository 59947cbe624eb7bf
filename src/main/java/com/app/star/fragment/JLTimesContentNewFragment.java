/*
 * Shows one day's incentive record in the same way as the other day-content fragment, but without
 * the button bar. setTimeStr must supply the day before onActivityCreated, which reads the stored
 * user and sends two UserModel requests. Replies reach OnMessageResponse because onAttach
 * registers the fragment as the listener. The day totals fill the summary texts, and both the
 * entries and the per-knowledge-point error rows are appended to one WDZGDayAdapter. Loading is
 * shown with a LoadingDialog that is created only when none is held.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.WDZGDayAdapter;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ErrorQuestionCountModel;
import com.app.star.pojo.FragmentMXModel;
import com.app.star.pojo.MyFruitVO;
import com.app.star.pojo.TodayMyFruitInfo;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.FruitType;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一天的激励记录
 * 
 */
public class JLTimesContentNewFragment extends Fragment implements
		BusinessResponse {
	@ViewInject(R.id.listview)
	ListView mListView;
	@ViewInject(R.id.nouser4)
	LinearLayout nouser4;

	// 题目数据
	@ViewInject(R.id.today_doing_timu_num)
	TextView today_doing_timu_num;
	@ViewInject(R.id.today_error_timu_num)
	TextView today_error_timu_num;

	// 收到的红花数
	@ViewInject(R.id.today_flowers)
	TextView today_flowers;

	// 收到的星星数
	@ViewInject(R.id.today_heart)
	TextView today_heart;

	// 送出去的红心数
	@ViewInject(R.id.today_star)
	TextView today_star;

	WDZGDayAdapter mWDZGDayAdapter;
	Dialog dialog;
	UserModel mUserModel;
	User user;

	/**
	 * Day whose records are requested. It must be set before onActivityCreated, which passes it to
	 * both requests.
	 */
	String timeStr;

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onActivityCreated, so the listener is registered before any request
		// is sent.
		mUserModel = new UserModel(getActivity());
		mUserModel.addResponseListener(this);
	}

	/**
	 * A dialog is created and shown only when none is held; a call while one is showing leaves it
	 * in place.
	 */
	public void showDialog() {

		if (dialog == null) {
			dialog = LoadingDialog.createLoadingDialog(getActivity(), "正在玩命加载中...");
			dialog.show();
		}
	
	}

	/**
	 * The reference is cleared only after a dismiss, so a second call, such as after the second
	 * reply, does nothing.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_jr, container, false);
		ViewUtils.inject(this, view);
		// Zero placeholders shown until the replies arrive.
		today_flowers.setText("收到的红花0朵");
		today_heart.setText("收到的星星0颗");
		today_star.setText("送出去的红心0颗");
		today_doing_timu_num.setText("做题总数0道");
		today_error_timu_num.setText("错题总数0道");
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The user is read here because its uid and role code are needed for both requests below.
		user = DataUtils.getUser(getActivity());
		mWDZGDayAdapter = new WDZGDayAdapter(getActivity());
		mListView.setAdapter(mWDZGDayAdapter);

		// A single dialog covers both requests, and the first reply to arrive dismisses it.
		showDialog();
		mUserModel.getJiLiContentByTimes(user.getUid(), 1, timeStr,
				user.getRolecode());
		mUserModel.getErrorTimuTimeInfo(user.getUid(), timeStr);

	}

	/**
	 * Adapter for FragmentMXModel rows showing the create time and title. setDates treats null as
	 * empty, while addDates needs a non-null list.
	 */
	class MyAdapter extends BaseAdapter {
		private List<FragmentMXModel> dates = new ArrayList<FragmentMXModel>();

		public void setDates(List<FragmentMXModel> dates) {
			this.dates.clear();
			if (dates != null) {
				this.dates.addAll(dates);
			}
		}

		public void addDates(List<FragmentMXModel> dates) {
			this.dates.addAll(dates);
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public Object getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class ViewHold {
			TextView text1;
			TextView text2;
			View view;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHold viewHold;
			// Rows are inflated and styled only once; recycled rows reuse the ViewHold stored in
			// the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.adapter_about_child_suggest, null);
				viewHold = new ViewHold();
				viewHold.text1 = (TextView) convertView.findViewById(R.id.text1);
				viewHold.text2 = (TextView) convertView.findViewById(R.id.text2);
				viewHold.text1.setBackgroundResource(R.color.transparent);
				viewHold.text2.setBackgroundResource(R.color.transparent);
				viewHold.text1.setPadding(0, 5, 0, 5);
				viewHold.text2.setPadding(0, 5, 0, 5);
				viewHold.view = convertView.findViewById(R.id.view);
				viewHold.view.setVisibility(View.VISIBLE);
				convertView.setTag(viewHold);
			} else {
				viewHold = (ViewHold) convertView.getTag();
			}

			viewHold.text1.setText(dates.get(position).getCreate_time());
			viewHold.text2.setText(dates.get(position).getTitele());
			return convertView;
		}

	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Runs for every reply, successful or failed, before the url is examined.
		dismissDialog();
		if (isSuccess) {
			if (url.equals(UrlConstant.jilvByTime)) {
				TodayMyFruitInfo<MyFruitVO> QunMembers = (TodayMyFruitInfo<MyFruitVO>) json;

				today_flowers.setText("收到的红花"
						+ QunMembers.getTotal_flowers() + "朵");
				today_heart.setText("收到的星星" + QunMembers.getTotal_star()
						+ "颗");
				today_star.setText("送出去的红心" + QunMembers.getTatal_redheart()
						+ "颗");

				List<MyFruitVO> list = QunMembers.getList();
				// Appends rather than replaces, so the entry rows and the error rows end up in one
				// list in reply order.
				for (MyFruitVO mMyFruitVO : list) {
					mWDZGDayAdapter.add(mMyFruitVO);
				}

				mWDZGDayAdapter.notifyDataSetChanged();
			} else if (url.equals(UrlConstant.errorTiMuTimeInfo)) {
				dismissDialog();

				List<ErrorQuestionCountModel> mErrorQuestionCountModels = (List<ErrorQuestionCountModel>) json;
				int errorTimeNum = 0;
				int doingQuesttionCount = 0;
				// Sums over the knowledge points. For example, errors 2 of 10 and 1 of 5 give 3
				// errors and 15 questions, plus two extra rows.
				for (int i = 0; i < mErrorQuestionCountModels.size(); i++) {
					ErrorQuestionCountModel mErrorQuestionCountModel = mErrorQuestionCountModels
							.get(i);
					errorTimeNum += mErrorQuestionCountModel.getError_count();
					doingQuesttionCount += mErrorQuestionCountModel
							.getQuestion_count();
					addErrorPointIntoFruitInfo(
							mErrorQuestionCountModel.getError_count(),
							mErrorQuestionCountModel.getKnowledge_name());
				}
				String doingTimuNumStr = "做题总数" + doingQuesttionCount + "道";
				String errorTimuNumStr = "错题总数" + errorTimeNum + "道";

				today_doing_timu_num.setText(doingTimuNumStr);
				today_error_timu_num.setText(errorTimuNumStr);
				mWDZGDayAdapter.notifyDataSetChanged();
			}
		} else {
			// Every failed reply shows the same toast, regardless of url.
			ToastUtil.show(getActivity(), "获取数据失败");
		}

	}

	/**
	 * 把错误的知识点数据加到列表当中
	 */
	public void addErrorPointIntoFruitInfo(int errorNum, String keTitle) {
		// The row is typed FruitType.TIMU, with the error count stored in the heart field. The
		// adapter is refreshed by the caller.
		MyFruitVO mMyFruitVO = new MyFruitVO();
		mMyFruitVO.setTitle("错误知识点:" + keTitle);
		mMyFruitVO.setType(FruitType.TIMU.getType());
		mMyFruitVO.setHeart(errorNum);

		mWDZGDayAdapter.add(mMyFruitVO);
	}

}
