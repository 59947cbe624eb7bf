/*
 * Shows the user's courses in three swipeable pages, one CourseFragment each for arguments 1, 2
 * and 3, kept in step with a TabNewLayout tab strip. onCreate inflates the layout, injects the
 * annotated views and runs init. init fills the tabs, attaches CourseFragmentPagerAdapter and
 * links both directions: a page swipe selects the matching tab, and a tab tap moves the pager. The
 * starting page comes from the intent extra KEY_COURSE_POSITION, and the left button closes the
 * screen.
 */
package com.app.star.course_market;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.star.R;
import com.app.star.widget.TabNewLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class CourseOrgWaitingActivity extends FragmentActivity {

	@ViewInject(R.id.tab_layout)
	TabNewLayout mTabLayout;
	@ViewInject(R.id.vp_course)
	ViewPager vp_course;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.btn_left)
	Button tv_back;

	/**
	 * Tab order must match the fragment order in the adapter, since tab index and page index are
	 * used interchangeably.
	 */
	String[] mTitles = new String[] {
			"待开课 ",
			"已开课",
			"待评价"
	};

	int mPosition;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_org_wating);
		// Must run before init, which reads the annotated view fields; they stay null until
		// injection.
		ViewUtils.inject(this);
		
		init();
	}
	
	private void init() {
		tv_title.setText(getResources().getString(R.string.str_my_course));
		// tab
		mTabLayout.setData(mTitles);
		mTabLayout.setRedPointVisible(0);
		mTabLayout.setTabSelectListener(new TabNewLayout.OnTabSelectListener() {
			
			@Override
			public void onTabSelect(int position) {
				Toast.makeText(CourseOrgWaitingActivity.this, ""+ position, Toast.LENGTH_SHORT).show();
			}
		});
		// viewpager
		vp_course.setAdapter(new CourseFragmentPagerAdapter(getSupportFragmentManager()));
		vp_course.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				mTabLayout.setTabSelect(index);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		// With three pages, a limit of 3 is at least the page count minus one, so no page ever
		// leaves the pager's retained range.
		vp_course.setOffscreenPageLimit(3);
		mTabLayout.setTabSelectListener(new TabNewLayout.OnTabSelectListener() {
			
			@Override
			public void onTabSelect(int position) {
				vp_course.setCurrentItem(position);
			}
		});
		// Defaults to the first page. The tab is selected directly as well because ViewPager does
		// not call onPageSelected when the item is already current, e.g. position 0 right after
		// setAdapter.
		mPosition = getIntent().getIntExtra("KEY_COURSE_POSITION", 0);
		vp_course.setCurrentItem(mPosition);
		mTabLayout.setTabSelect(mPosition);
	}
	
	@OnClick(R.id.btn_left)
	public void viewOnclick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 课程pagerAdapter 
	 *
	 */
	class CoursePagerAdapter extends FragmentPagerAdapter{
		
		Context sContext;
		List<CourseFragment> sFragmentList = new ArrayList<CourseFragment>();
		
		public CoursePagerAdapter(FragmentManager fm) {
			super(fm);
			CourseFragment courseFragment = (CourseFragment) CourseFragment.newInstance(1);
			sFragmentList.add(courseFragment);
			CourseFragment courseFragment2 = (CourseFragment) CourseFragment.newInstance(2);
			sFragmentList.add(courseFragment2);
			CourseFragment courseFragment3 = (CourseFragment) CourseFragment.newInstance(3);
			sFragmentList.add(courseFragment3);
		}

		@Override
		public int getCount() {
			return sFragmentList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Wraps with modulo 3 and returns the stored fragment object itself, so position 4
			// maps to index 1.
			return sFragmentList.get(position % 3);
		}

		@Override
		public Fragment getItem(int arg0) {
			return sFragmentList.get(arg0);
		}

	}
	
	class CourseFragmentPagerAdapter extends FragmentPagerAdapter{
		
		List<CourseFragment> sFragmentList = new ArrayList<CourseFragment>();

		/**
		 * Builds all three fragments eagerly; FragmentPagerAdapter asks getItem only for a
		 * position whose fragment is not yet in the FragmentManager.
		 */
		public CourseFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			CourseFragment courseFragment = (CourseFragment) CourseFragment.newInstance(1);
			sFragmentList.add(courseFragment);
			CourseFragment courseFragment2 = (CourseFragment) CourseFragment.newInstance(2);
			sFragmentList.add(courseFragment2);
			CourseFragment courseFragment3 = (CourseFragment) CourseFragment.newInstance(3);
			sFragmentList.add(courseFragment3);
		}
		
		/**
		 * Keeps the given list reference as the page source, so that list's size decides getCount.
		 */
		public CourseFragmentPagerAdapter(FragmentManager fm, List<CourseFragment> list) {
			super(fm);
			sFragmentList = list;
		}
		
		@Override
		public Fragment getItem(int arg0) {
			return sFragmentList.get(arg0);
		}

		@Override
		public int getCount() {
			return sFragmentList.size();
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Page titles come from mTitles in the tab strip instead.
			return "";
		}
		
	}
	
	static class CourseAdapter extends BaseAdapter {

		Context sContext;
		
		public CourseAdapter(Context context) {
			sContext = context;
		}
		
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			View contentView = convertView;
			// Inflates only when no recycled row is given and tags it with a new holder; a
			// recycled row's holder is read back from its tag.
			if (convertView == null) {
				contentView = View.inflate(sContext, R.layout.item_course_detail, null);
				viewHolder = new ViewHolder();
				contentView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}
			return contentView;
		}
		
		static class ViewHolder {
			ImageView iv_logo;
			TextView tv_title, tv_des;
		}
	}
}
