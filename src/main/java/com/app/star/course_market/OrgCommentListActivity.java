/*
 * Shows an organization's comments in four pages, one CommentFragment each for grade arguments 4,
 * 3, 2 and 1, under a tab strip whose labels carry a grade name and a count. init wires tabs and
 * pager to follow each other, then registers this activity on a UserModel and requests the comment
 * counts for the current organization. When OnMessageResponse gets the matching summary result, it
 * rebuilds the four tab labels from the returned CommentSummary list; a failed result shows a
 * toast instead. The left button closes the screen.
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
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CommentSummary;
import com.app.star.util.ToastUtil;
import com.app.star.widget.TabNewLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class OrgCommentListActivity extends FragmentActivity implements BusinessResponse {

	@ViewInject(R.id.tab_layout)
	TabNewLayout mTabLayout;
	@ViewInject(R.id.vp_course)
	ViewPager vp_course;
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.btn_left)
	Button tv_back;

	/**
	 * Each label is a grade name, a line break, then that grade's count; counts read 0 until the
	 * summary response replaces this array.
	 */
	String[] mTitles = new String[] {
			"优\n0",
			"良\n0",
			"普\n0",
			"差\n0",
	};

	int mPosition;
	
	private UserModel mUserModel;
	
	/**
	 * Stays -1 if the organization lookup in init throws, and the count request is still sent with
	 * that value.
	 */
	int mOrgId = -1;
	boolean mIsInited = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_org_comment_list);
		ViewUtils.inject(this);
		
		if (!mIsInited ) {
			init();
			mIsInited = true;
		}
	}
	
	private void init() {
		tv_title.setText(getResources().getString(R.string.str_org_comment));
		// tab
		mTabLayout.setData(mTitles);
		mTabLayout.setRedPointVisible(0);
		mTabLayout.setTabSelectListener(new TabNewLayout.OnTabSelectListener() {
			
			@Override
			public void onTabSelect(int position) {
				Toast.makeText(OrgCommentListActivity.this, ""+ position, Toast.LENGTH_SHORT).show();
			}
		});
		
		// viewpager
		vp_course.setAdapter(new CommentFragmentPagerAdapter(getSupportFragmentManager()));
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
		// Four pages with a limit of 4 keeps every page within the retained range.
		vp_course.setOffscreenPageLimit(4);
		mTabLayout.setTabSelectListener(new TabNewLayout.OnTabSelectListener() {
			
			@Override
			public void onTabSelect(int position) {
				vp_course.setCurrentItem(position);
			}
		});
		// Defaults to the first page; the tab is set directly because onPageSelected does not fire
		// when the item is already current, as for position 0.
		mPosition = getIntent().getIntExtra("KEY_COURSE_POSITION", 0);
		vp_course.setCurrentItem(mPosition);
		mTabLayout.setTabSelect(mPosition);
		
		// 加载数据
		mUserModel = new UserModel(this);
		// Registered before the request is sent, so its result reaches OnMessageResponse on this
		// activity.
		mUserModel.addResponseListener(this);
		try {
			// Reads the organization from shared application state; any exception along the chain
			// is printed and leaves mOrgId at -1.
			mOrgId = StarApplication.mOrgClasses.getOrgInfo().getId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mUserModel.getOrgCommentNumList(mOrgId);
	}
	
	@Override
	public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
		// 加载评价总数
		if ("http://client.app-host.example/ws/trainLesson.do?action=getCommentSummary&oid={oid}".endsWith(url)) {
			if (isSuccess) {
				@SuppressWarnings("unchecked")
				List<CommentSummary> commentNums =  (List<CommentSummary>)jo;
				updateCommentNumUI(commentNums);
			} else {
				ToastUtil.show(this, getResources().getString(R.string.tip_get_data_failure));
			}
		}
	}
	
	/**
	 * 更新各个评价的个数
	 * @param commentNums
	 */
	private void updateCommentNumUI(List<CommentSummary> commentNums) {
		int goodNum, betterNum, middleNum, lowNum;
		CommentSummary tempCommentSummary;
		// 优
		tempCommentSummary = getSpecifiedCommentSummary(commentNums, 4);
		goodNum = null == tempCommentSummary ? 0 : tempCommentSummary.getNum();
		// 良
		tempCommentSummary = getSpecifiedCommentSummary(commentNums, 3);
		betterNum = null == tempCommentSummary ? 0 : tempCommentSummary.getNum();
		// 普
		tempCommentSummary = getSpecifiedCommentSummary(commentNums, 2);
		middleNum = null == tempCommentSummary ? 0 : tempCommentSummary.getNum();
		// 差
		tempCommentSummary = getSpecifiedCommentSummary(commentNums, 1);
		lowNum = null == tempCommentSummary ? 0 : tempCommentSummary.getNum();
		
		mTitles = new String[] {
				"优\n" + goodNum,
				"良\n" + betterNum,
				"普\n" + middleNum,
				"差\n" + lowNum,
		};
		mTabLayout.setData(mTitles);
		mTabLayout.setRedPointVisible(0);
	}
	
	/**
	 * Linear scan returning the first entry of the given type and skipping null entries; returns
	 * null when nothing matches or the list is empty, and a null list throws NullPointerException
	 * at the loop.
	 */
	private CommentSummary getSpecifiedCommentSummary(List<CommentSummary> commentNums, int type) {
		CommentSummary returnCommentNum = null;
		for (CommentSummary tempCommentNum : commentNums) {
			if (null != tempCommentNum && tempCommentNum.getType() == type) {
				returnCommentNum = tempCommentNum;
				break;
			}
		}
		return returnCommentNum;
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
	
	@Deprecated
	class CommentPagerAdapter extends FragmentPagerAdapter{
		
		Context sContext;
		List<CommentFragment> sFragmentList = new ArrayList<CommentFragment>();

		public CommentPagerAdapter(FragmentManager fm) {
			super(fm);
			CommentFragment commentFragment = (CommentFragment) CommentFragment.newInstance(4);
			sFragmentList.add(commentFragment);
			CommentFragment commentFragment2 = (CommentFragment) CommentFragment.newInstance(3);
			sFragmentList.add(commentFragment2);
			CommentFragment commentFragment3 = (CommentFragment) CommentFragment.newInstance(2);
			sFragmentList.add(commentFragment3);
			CommentFragment commentFragment4 = (CommentFragment) CommentFragment.newInstance(1);
			sFragmentList.add(commentFragment4);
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
			// Wraps with modulo 4 and returns the fragment object itself, so position 5 maps to
			// index 1.
			return sFragmentList.get(position % 4);
		}

		@Override
		public Fragment getItem(int arg0) {
			return sFragmentList.get(arg0);
		}

	}
	
	class CommentFragmentPagerAdapter extends FragmentPagerAdapter{
		
		List<CommentFragment> sFragmentList = new ArrayList<CommentFragment>();

		/**
		 * Fragments are built in grade order 4 to 1, so page i shows the grade whose count is
		 * shown in tab i.
		 */
		public CommentFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			CommentFragment commentFragment = (CommentFragment) CommentFragment.newInstance(4);
			sFragmentList.add(commentFragment);
			CommentFragment commentFragment2 = (CommentFragment) CommentFragment.newInstance(3);
			sFragmentList.add(commentFragment2);
			CommentFragment commentFragment3 = (CommentFragment) CommentFragment.newInstance(2);
			sFragmentList.add(commentFragment3);
			CommentFragment commentFragment4 = (CommentFragment) CommentFragment.newInstance(1);
			sFragmentList.add(commentFragment4);
		}
		
		/**
		 * Uses the given list as is; its order decides which grade each page shows.
		 */
		public CommentFragmentPagerAdapter(FragmentManager fm, List<CommentFragment> list) {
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
			// Inflates only when no recycled row is given and attaches a fresh holder; a recycled
			// row's holder is read back from its tag.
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
