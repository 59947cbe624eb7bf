/*
 * Shows one day's incentive record, with the day supplied through setTimeStr before
 * onActivityCreated runs. onActivityCreated sends two UserModel requests: one for the day's
 * flowers, stars, red hearts and entries, and one for per-knowledge-point error counts. onAttach
 * registers the fragment as the UserModel listener, so both replies arrive in OnMessageResponse.
 * That method fills the summary text views and appends rows to the one WDZGDayAdapter, turning
 * each error entry into an extra row through addErrorPointIntoFruitInfo. Two buttons open a web
 * page or DayBigClassActivity, and the last pressed button is tinted red.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.WDZGDayAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ErrorQuestionCountModel;
import com.app.star.pojo.FragmentMXModel;
import com.app.star.pojo.MyFruitVO;
import com.app.star.pojo.TodayMyFruitInfo;
import com.app.star.pojo.User;
import com.app.star.ui.DayBigClassActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.FruitType;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一天的激励记录
 * 
 */
public class JLTimesContentFragment extends Fragment implements
		BusinessResponse {
	@ViewInject(R.id.listview)
	ListView mListView;
	@ViewInject(R.id.yxhbm_btn)
	Button yxhbm_btn;
	@ViewInject(R.id.srxbbm_btn)
	Button srxbbm_btn;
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
	ProgressDialog dlg;
	UserModel mUserModel;
	User user;

	@ViewInject(R.id.jr_btn)
	Button jr_btn;
	@ViewInject(R.id.jzjc_btn)
	Button jzjc_btn;

	/**
	 * Id of the button last tinted red. It starts at jr_btn, so the first click turns that hidden
	 * button white before highlighting the pressed one.
	 */
	int preBtnClickposition = R.id.jr_btn;

	/**
	 * Day whose records are loaded. It must be set before onActivityCreated, which passes it
	 * unchanged to both requests.
	 */
	String timeStr;

	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onActivityCreated, so the model and its listener exist by the time
		// the requests are sent.
		mUserModel = new UserModel(getActivity());
		mUserModel.addResponseListener(this);
	}

	/**
	 * Cancels any dialog still held before opening a new cancelable, indeterminate one, so dlg
	 * refers to at most one dialog.
	 */
	public void showDialog() {
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = ProgressDialog.show(getActivity(), null, "正在加载数据", true, true);

	}

	/**
	 * dlg is cleared even when it is already null, so later calls, such as the one after the
	 * second reply, do nothing.
	 */
	public void dismissDialog() {
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_jr, container, false);

		ViewUtils.inject(this, view);
		// Read here because onActivityCreated needs the user's uid and role code for both
		// requests.
		user = DataUtils.getUser(getActivity());
		// 隐藏
		jr_btn.setVisibility(View.INVISIBLE);
		jzjc_btn.setVisibility(View.INVISIBLE);
		// 隐藏
		yxhbm_btn.setVisibility(View.INVISIBLE);
		// Besides being invisible, the button is made unclickable, even though it is still listed
		// in the @OnClick handler.
		yxhbm_btn.setClickable(false);
		// Zero placeholders that stay on screen until OnMessageResponse fills in the day's real
		// counts.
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

		mWDZGDayAdapter = new WDZGDayAdapter(getActivity());
		mListView.setAdapter(mWDZGDayAdapter);

		// One dialog covers both requests, and whichever reply comes first dismisses it.
		showDialog();
		mUserModel.getJiLiContentByTimes(user.getUid(), 1, timeStr,
				user.getRolecode());
		mUserModel.getErrorTimuTimeInfo(user.getUid(), timeStr);

	}

	@OnClick({ R.id.yxhbm_btn, R.id.srxbbm_btn })
	public void onViewClick(View v) {
		int viewId = v.getId();

		// The previous button is looked up in the current view. For example, the first click on
		// srxbbm_btn turns jr_btn white, turns srxbbm_btn red and stores its id.
		Button btn = (Button) getView().findViewById(preBtnClickposition);
		btn.setTextColor(getActivity().getResources().getColor(R.color.white));
		Button currentBtn = (Button) v;
		currentBtn.setTextColor(getActivity().getResources().getColor(
				R.color.red));
		preBtnClickposition = viewId;

		Intent i = new Intent();
		switch (viewId) {
		case R.id.yxhbm_btn:
			// These extras tell WebViewActivity what title to show and which page code to load.
			i.putExtra("isCreate", true);
			i.putExtra("title", "优学会");
			i.putExtra("code", "XXDD_XXSQ_QJZDY_YXH");
			i.setClass(getActivity(), WebViewActivity.class);
			startActivity(i);
			break;
		case R.id.srxbbm_btn:
			i.setClass(getActivity(), DayBigClassActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}

	}

	/**
	 * Adapter for FragmentMXModel rows that shows the create time and title. setDates replaces the
	 * contents and treats null as empty, while addDates appends and needs a non-null list.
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
			// A row is inflated and styled only when no recycled view is passed in; the ViewHold
			// tag lets recycled rows skip the findViewById lookups.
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
		// The dialog is dismissed for every reply, successful or not, before the url is checked.
		dismissDialog();
		if (isSuccess) {
			// Both requests report to this one method, so the url picks which result type json is
			// cast to.
			if (url.equals(UrlConstant.jilvByTime)) {
				TodayMyFruitInfo<MyFruitVO> QunMembers = (TodayMyFruitInfo<MyFruitVO>) json;

				today_flowers.setText("收到的红花"
						+ QunMembers.getTotal_flowers() + "朵");
				today_heart.setText("收到的星星" + QunMembers.getTotal_star()
						+ "颗");
				today_star.setText("送出去的红心" + QunMembers.getTatal_redheart()
						+ "颗");

				List<MyFruitVO> list = QunMembers.getList();
				// Entries are appended, not replaced, so rows from this reply and from the error
				// reply share one list in the order the replies arrive.
				for (MyFruitVO mMyFruitVO : list) {
					mWDZGDayAdapter.add(mMyFruitVO);
				}

				mWDZGDayAdapter.notifyDataSetChanged();
			} else if (url.equals(UrlConstant.errorTiMuTimeInfo)) {
				dismissDialog();

				List<ErrorQuestionCountModel> mErrorQuestionCountModels = (List<ErrorQuestionCountModel>) json;
				int errorTimeNum = 0;
				int doingQuesttionCount = 0;
				// Counts are summed over the knowledge points. For example, entries with errors 2
				// of 10 questions and 1 of 5 give 3 errors and 15 questions, and they add two
				// rows.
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
			// Any failed reply shows the same toast, whatever its url.
			ToastUtil.show(getActivity(), "获取数据失败");
		}

	}

	/**
	 * 把错误的知识点数据加到列表当中
	 */
	public void addErrorPointIntoFruitInfo(int errorNum, String keTitle) {
		// Builds a row of type FruitType.TIMU whose heart field holds the error count. The row is
		// only added to the adapter; the caller refreshes it afterwards.
		MyFruitVO mMyFruitVO = new MyFruitVO();
		mMyFruitVO.setTitle("错误知识点:" + keTitle);
		mMyFruitVO.setType(FruitType.TIMU.getType());
		mMyFruitVO.setHeart(errorNum);

		mWDZGDayAdapter.add(mMyFruitVO);
	}

}
