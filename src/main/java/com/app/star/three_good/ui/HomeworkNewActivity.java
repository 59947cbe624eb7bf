/*
 * Shows a homework screen with three swipeable pages (personal, fruit bank and coach-assigned
 * homework), each listing the same three subjects. A TabNewLayout and a ViewPager are kept in step
 * both ways: a page swipe selects the tab and a tab tap switches the page. Each HomeworkFragment
 * remembers its homework type across recreation, and tapping a subject starts WebViewActivity with
 * extras built from the page's type and the subject's row.
 */
package com.app.star.three_good.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.CommonAdatper;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.LogUtils;
import com.app.star.widget.TabNewLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 做作业
 *
 */
public class HomeworkNewActivity extends FragmentActivity {

	private static final String TAG = HomeworkNewActivity.class.getSimpleName();

	@ViewInject(R.id.tv_back)
	Button tv_back;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.vp_homework)
	ViewPager vp_homework;
	@ViewInject(R.id.tab_layout)
	TabNewLayout mTabLayout;
	/**
	 * Tab labels come from a string array resource and are given to the tab strip; the pager's own
	 * page titles are empty.
	 */
	String[] mTitles;
	HomeworkFragment mPersonFragment;// 个人作业
	HomeworkFragment mStarBankFragment;// 果实银行
	HomeworkFragment mCoachFragment;// 教练下发

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homework_new);
		ViewUtils.inject(this);
		init();
	}

	private void init() {
		tv_title.setText(getResources().getString(R.string.title_home_work));

		mTitles = getResources().getStringArray(R.array.array_home_work_new);

		mTabLayout.setData(mTitles);

		mTabLayout.setRedPointVisible(0);

		mPersonFragment = new HomeworkFragment(
				HomeworkFragment.TYPE_PERSONNAL);
		mStarBankFragment = new HomeworkFragment(
				HomeworkFragment.TYPE_STAR_BANK);
		mCoachFragment = new HomeworkFragment(HomeworkFragment.TYPE_COACH);

		// List order fixes page order: index 0 personal, 1 fruit bank, 2 coach, matching the tab
		// positions used in both listeners.
		List<HomeworkFragment> fragmentList = new ArrayList<HomeworkFragment>();

		fragmentList.add(mPersonFragment);
		fragmentList.add(mStarBankFragment);
		fragmentList.add(mCoachFragment);

		vp_homework
				.setAdapter(new HomeworkFragmentPagerAdapter(
						getSupportFragmentManager(), fragmentList));

		vp_homework.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Moves the tab highlight when the user swipes, so the tab strip follows the
				// pager.
				mTabLayout.setTabSelect(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// With only three pages a limit of 3 keeps every fragment alive, so pages are never torn
		// down and rebuilt while switching.
		vp_homework.setOffscreenPageLimit(3);

		mTabLayout.setTabSelectListener(new TabNewLayout.OnTabSelectListener() {

			@Override
			public void onTabSelect(int position) {
				vp_homework.setCurrentItem(position);
			}
		});
	}

	@OnClick(R.id.tv_back)
	public void clickView(View view) {

		switch (view.getId()) {
		case R.id.tv_back:
			LogUtils.i(TAG, "******>>>tv_back click");
			finish();
			break;
		}
	}

	class HomeworkFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * The single-argument constructor leaves this list empty, giving a pager with zero pages;
		 * only the list-taking constructor supplies pages.
		 */
		List<HomeworkFragment> sFragmentList = new ArrayList<HomeworkFragment>();

		public HomeworkFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public HomeworkFragmentPagerAdapter(FragmentManager fm,
				List<HomeworkFragment> fragmentList) {
			super(fm);
			this.sFragmentList = fragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			return sFragmentList.get(position);
		}

		@Override
		public int getCount() {

			return sFragmentList.size();
		}
	
		
		@Override
		public CharSequence getPageTitle(int position) {
			return "";
		}
	}

	/**
	 * 分三类作业：1表示个人，2表示兑换，3表示下发
	 */
	public static class HomeworkFragment extends Fragment {

		public static final int TYPE_PERSONNAL = 0x01;// 个人作业
		public static final int TYPE_STAR_BANK = 0x02;// 果实银行
		public static final int TYPE_COACH = 0x03; // 教练下发

		@ViewInject(R.id.gv_content)
		private GridView gv;

		/**
		 * Defaults to 1, the personal type, which is what a fragment built with the no-argument
		 * constructor gets unless a saved state restores a different value.
		 */
		int sType = 1;

		public HomeworkFragment() {
		}

		public HomeworkFragment(int type) {
			this.sType = type;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// When the system recreates the fragment it uses the no-argument constructor, so the
			// type is restored from the "type" key written in onSaveInstanceState.
			if (savedInstanceState != null) {
				sType = savedInstanceState.getInt("type", sType);
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			outState.putInt("type", sType);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View contentView = inflater.inflate(
					R.layout.fragment_home_work_new, container, false);

			ViewUtils.inject(this, contentView);

			initUI();

			return contentView;
		}

		private void initUI() {

			List<String> dataList = new ArrayList<String>();

			dataList.add(getResources().getString(R.string.catena_language));
			dataList.add(getResources().getString(R.string.catena_math));
			dataList.add(getResources().getString(R.string.catena_english));

			gv.setNumColumns(1);
			gv.setAdapter(new StringAdapter(getActivity(), dataList));

			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					toDoHomeworkUI(sType, position);
				}
			});

		}

		/**
		 * 做作业界面
		 */
		final void toDoHomeworkUI(int type, int position) {

			// Homework type is translated to the "isSchooled" extra: personal and any unknown type
			// give -1, fruit bank 5, coach 1.
			int lx = -1;

			if (type == TYPE_PERSONNAL) {
				lx = -1;
			} else if (type == TYPE_STAR_BANK) {
				lx = 5;
			} else if (type == TYPE_COACH) {
				lx = 1;
			}

			// Reuses the host activity's own Intent, so extras it already carries go along and the
			// values put here stay on it for later taps; setClass retargets it to WebViewActivity.
			Intent intent = getActivity().getIntent();

			// Each row sends code "jtzy" with a subject number one above its position, e.g.
			// tapping the second row on the coach page sends subject 2 and isSchooled 1 with the
			// math title. Positions other than 0 to 2 start nothing.
			switch (position) {
			case 1: {
				intent.putExtra("isCreate", false);
				intent.putExtra("title", getResources().getString(
						R.string.catena_math));
				intent.putExtra("code", "jtzy");
				intent.putExtra("subject", 2);
				intent.putExtra("isSchooled", lx);
				intent.setClass(getActivity(), WebViewActivity.class);
				startActivity(intent);
			}
				break;
			case 0: {
				intent.putExtra("isCreate", false);
				intent.putExtra("title", getResources().getString(
						R.string.catena_language));
				intent.putExtra("code", "jtzy");
				intent.putExtra("subject", 1);
				intent.putExtra("isSchooled", lx);
				intent.setClass(getActivity(), WebViewActivity.class);
				startActivity(intent);
			}
				break;
			case 2: {
				intent.putExtra("isCreate", false);
				intent.putExtra("title", getResources().getString(
						R.string.catena_english));
				intent.putExtra("code", "jtzy");
				intent.putExtra("subject", 3);
				intent.putExtra("isSchooled", lx);
				intent.setClass(getActivity(), WebViewActivity.class);
				startActivity(intent);
			}
				break;
			}
		}

		class StringAdapter extends CommonAdatper<String> {
			public StringAdapter(Context mContext, List<String> mDataList) {
				super(mContext, mDataList);
			}

			@Override
			public View convert(int position, View convertView, ViewGroup parent) {
				// Each row is inflated fresh from the item layout and shows the subject name at
				// that position in the one-column grid.
				View view = View.inflate(getContext(),
						R.layout.item_user_setting3, null);
				TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
				tv_title.setText(getDataList().get(position));
				return view;
			}
		}

	}
}
