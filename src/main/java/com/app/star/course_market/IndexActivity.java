/*
 * Runs the course market home screen: two image carousels with dot indicators, two fixed category
 * grids, a nearby-organization list and up to two published-class slots. onCreate injects the
 * views, then init builds the grids and the empty carousel and organization list, and starts
 * location updates. Each usable location fix is stored on the application object, shows a progress
 * dialog and asks UserModel for the index content. OnMessageResponse closes the dialog and
 * rebuilds the carousels, the organization list and the published-class slots from the returned
 * ExcellentStudyMain. onStop detaches the listener and stops the location service.
 */
package com.app.star.course_market;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.adapter.CommonMarqueeAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.Advertisement;
import com.app.star.pojo.ExcellentStudyMain;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.OrganizationInfo;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.ClickMySuccessResultActivity;
import com.app.star.ui.ErrorJiZhongYingActivity;
import com.app.star.util.FormatterUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ScreenShotUtils;
import com.app.star.util.TextUtils;
import com.app.star.util.ToastUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives server replies through BusinessResponse because init registers this activity on
 * mUserModel.
 */
public class IndexActivity extends BaseActivity implements BusinessResponse  {
	
	private static final String TAG = IndexActivity.class.getSimpleName();
	
	private static final String[] AD_SITE_ARRAY = 
		new String[]{"http://p0.meituan.net/0.0.90/tuanpic/c976208530fdf93640672468ec2184e847220.jpg",
			    "http://p1.meituan.net/0.0.90/tuanpic/9f8b74cddea291c2c0a596de4c01260f88377.jpg",
			    "http://p1.meituan.net/366.220/deal/7829487efeaea6c839ecb6c07a94ebdd1020151.jpg"};
	
	private static final int[] AD_SITE_ARRAY2 = 
			new int[]{R.drawable.gl_adver_banner1,R.drawable.gl_adver_banner2,
		                R.drawable.gl_adver_banner3};
	
	@ViewInject(R.id.vp_ads)
	ViewPager vp_ads;
	
	@ViewInject(R.id.ll_ads_index)
	LinearLayout ll_ads_index; //广告页面索引容器
	
	@ViewInject(R.id.ll_course_publish)
	LinearLayout ll_course_publish;
	
	@ViewInject(R.id.mgv_result)
	private GridView mgv_result;
	
	@ViewInject(R.id.mgv_my_course)
	private GridView mgv_my_course;
	
	@ViewInject(R.id.tv_check_more)
	TextView tv_check_more;
	
	@ViewInject(R.id.tv_auto_recommend)
	TextView tv_auto_recommend;
	
	@ViewInject(R.id.rl_course_pulish)
	RelativeLayout rl_course_pulish;
	
	@ViewInject(R.id.btn_left)
	Button tv_back;
	
	@ViewInject(R.id.search_view)
	EditText search_view;  //index页面搜索框
	
	@ViewInject(R.id.tv_search)
	TextView tv_search;

	
	@ViewInject(R.id.sv_content) 
	ScrollView sv_content;
	
	@ViewInject(R.id.tv_search_total)
	TextView tv_search_total;
	
	@ViewInject(R.id.mlv_result)
	private ListView mlv_result;
	
	@ViewInject(R.id.vp_ads_course)
	ViewPager vp_ads_course;
	
	@ViewInject(R.id.ll_ads_course_index)
	LinearLayout ll_ads_course_index;  //广告页面索引容器
	RelativeLayout toolbar;
	View topbar;
	
	/**
	 * Sends the index-content request; created in init with this activity as its response
	 * listener.
	 */
	UserModel mUserModel = null;
	
    /**
     * The same list object is passed to OrgAdapter, so clearing it here also empties what the
     * adapter shows.
     */
    List<OrganizationInfo> mOrgInfoList = new ArrayList<OrganizationInfo> ();
    OrgAdapter mOrgAdapter = null;
    
    List<Advertisement> mAdInfoList = new ArrayList<Advertisement> ();
    
    List<Advertisement> mAdCourseInfoList = new ArrayList<Advertisement> ();  // 精品课
    
    /**
     * Carousel pages and their dot indicators are parallel lists: the page at position i and the
     * dot at position i belong together.
     */
    List<ImageView> mAdViews = new ArrayList<ImageView>();
    List<ImageView> mAdIndicatorView = new ArrayList<ImageView>();
    
    List<ImageView> mAdCourseViews = new ArrayList<ImageView>();
    List<ImageView> mAdCourseIndicatorView = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
     
        // Must run after setContentView so the @ViewInject fields resolve against the inflated
        // layout before init uses them.
        ViewUtils.inject(this);
		init();
        
    }
    
    private void init(){
    	
    	topbar = findViewById(R.id.topbar);
    	toolbar = (RelativeLayout) findViewById(R.id.toolbar);
    	mUserModel = new UserModel(mContext);
    	mUserModel.addResponseListener(this);
    	
    	initToolbar();
    	// mAdInfoList is still empty here, so the carousel starts with an adapter of zero pages
    	// until the server reply rebuilds it.
    	initAd(mAdInfoList);
    	initCourseMarketAdapter();
    	initCourseMineAdapter();
    	initCourseOrgAdapter();
    	
    	// Started last, so a location fix can only trigger the request after the org adapter it
    	// fills already exists.
    	initLocation();
    }
    
    /***
     *  初始化 当前正在发布的正课区域
     */
    @Deprecated
    private void initPublishCourse(){
    	// Adds five inflated rows with no data bound to them.
    	for (int i = 0; i < 5; i++) {
        	View itemView = View.inflate(this.getContext(), R.layout.item_course_org, null);
        	ll_course_publish.addView(itemView);
		}
    }
    
    /***
     *  初始化 机构adapter
     */
    private void initCourseOrgAdapter(){
    	tv_check_more.setVisibility(View.VISIBLE);
    	// Hands over mOrgInfoList itself, not a copy, so the activity and the adapter share one
    	// list.
    	mOrgAdapter = new OrgAdapter(mContext, mOrgInfoList);
    	mlv_result.setAdapter(mOrgAdapter);
    }
   
    
    
    private void initToolbar(){
    	
    }
    
    /**
     * Builds the main carousel from the fixed drawable ids instead of server data; pages get no
     * click handler.
     */
    private void initAd(){
        // 广告的图片加载
        for(int i=0;i<AD_SITE_ARRAY2.length;i++){
        	ImageView iv=new ImageView(this.getContext());
        	//设置iv的布局
        	iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        	iv.setScaleType(ScaleType.FIT_XY);
        	ImageLoader.getInstance().displayImage("drawable://" + AD_SITE_ARRAY2[i], iv);
        	mAdViews.add(iv);
        	
        	//设置广告索引
        	ImageView index=new ImageView(this.getContext());
        	LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
        	index.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)); 
        	index.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_hollow_circle));
        	// The first dot starts filled and has no left padding; each later dot gets 20 px of
        	// left padding as spacing.
        	if(i==0){
        		index.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_circular));
        		index.setPadding(0, 10, 0, 10);
        	}else{
        		index.setPadding(20, 10, 0, 10);
        	}
        	mAdIndicatorView.add(index);
        	ll_ads_index.addView(index);
        }
        
        AdPagerAdapter adapter = new AdPagerAdapter(mAdViews); 
        vp_ads.setAdapter(adapter); 
        
        vp_ads.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				setAdIndexSelected(index);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
    }
    
    /**
     * Appends one page and one dot per advertisement to mAdViews and mAdIndicatorView, so the
     * caller must clear or replace those lists first or old pages remain.
     */
    private void initAd(final List<Advertisement> adsList){
        // 广告的图片加载
        for(int i=0;i< adsList.size();i++){
        	ImageView iv=new ImageView(this.getContext());
        	//设置iv的布局
        	iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        	iv.setScaleType(ScaleType.FIT_XY);
        	final Advertisement ad = adsList.get(i);
        	ImageLoader.getInstance().displayImage(ad.getPath(), iv);
        	
        	iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Stays -1 when the advertisement's url is not a number, e.g. "abc", and that
					// -1 is still passed to the detail screen.
					int orgId = -1;
					try{
						orgId = Integer.parseInt(ad.getUrl());
					}catch(Exception e){
						e.printStackTrace();
						Log.i(TAG, "----->>>initAd parse orgId has some exception!!!");
					}
	                NavigationUtils.toOrgDetailUI(getContext(),orgId);
				}
			});
        	mAdViews.add(iv);
        	
        	//设置广告索引
        	ImageView index=new ImageView(this.getContext());
        	LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
        	index.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)); 
        	index.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_hollow_circle));
        	if(i==0){
        		index.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_circular));
        		index.setPadding(0, 10, 0, 10);
        	}else{
        		index.setPadding(20, 10, 0, 10);
        	}
        	mAdIndicatorView.add(index);
        	ll_ads_index.addView(index);
        }
        
        // A new adapter is created on every call, built on whatever list mAdViews refers to at
        // that moment.
        AdPagerAdapter adapter = new AdPagerAdapter(mAdViews); 
        vp_ads.setAdapter(adapter); 
        
        vp_ads.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				setAdIndexSelected(index);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
    }
    
    /**
     * Same construction as initAd for the featured-class carousel, but a tap opens the class video
     * screen with the whole advertisement instead of parsing an id.
     */
    private void initAdCourses(final List<Advertisement> adsList){
        // 广告的图片加载
        for(int i=0;i< adsList.size();i++){
        	ImageView iv=new ImageView(this.getContext());
        	//设置iv的布局
        	iv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        	iv.setScaleType(ScaleType.FIT_XY);
        	final Advertisement ad = adsList.get(i);
        	ImageLoader.getInstance().displayImage(ad.getPath(), iv);
        	
        	iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NavigationUtils.toCourseVideoDetailUI(getContext(), ad);
				}
			});
        	mAdCourseViews.add(iv);
        	
        	//设置广告索引
        	ImageView index=new ImageView(this.getContext());
        	LayoutParams wrapParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); 
        	index.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT)); 
        	index.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_hollow_circle));
        	if(i==0){
        		index.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_circular));
        		index.setPadding(0, 10, 0, 10);
        	}else{
        		index.setPadding(20, 10, 0, 10);
        	}
        	mAdCourseIndicatorView.add(index);
        	ll_ads_course_index.addView(index);
        }
        
        AdPagerAdapter adapter = new AdPagerAdapter(mAdCourseViews); 
        vp_ads_course.setAdapter(adapter); 
        
        vp_ads_course.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				setAdCourseIndexSelected(index);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				 
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
        
    }
    
    
    
    /**
     * Resets every dot to hollow and then fills only the selected one, so exactly one dot is
     * filled after each page change.
     */
    private void setAdIndexSelected(int index){
    	for(int i=0;i<mAdIndicatorView.size();i++){
        	ImageView v = mAdIndicatorView.get(i);
        	v.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_hollow_circle));
        }
    	
    	// Only an index strictly above the dot count is reduced modulo it; with 3 dots, 7 becomes
    	// 1, while 3 is left unchanged.
    	if(index>mAdIndicatorView.size()){
    		index = index%mAdIndicatorView.size();
    	}
    	
    	mAdIndicatorView.get(index).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_circular));
    }
    
    /**
     * Mirrors setAdIndexSelected for the featured-class dots.
     */
    private void setAdCourseIndexSelected(int index){
    	for(int i=0;i<mAdCourseIndicatorView.size();i++){
        	ImageView v = mAdCourseIndicatorView.get(i);
        	v.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_hollow_circle));
        }
    	
    	if(index>mAdCourseIndicatorView.size()){
    		index = index%mAdCourseIndicatorView.size();
    	}
    	
    	mAdCourseIndicatorView.get(index).setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.gl_adver_circular));
    }
    
    /**
     * ViewPager适配器 
     *
     */
    static class AdPagerAdapter extends PagerAdapter{
    	
    	/**
    	 * Held by reference, so the caller's list decides the page count and which view each
    	 * position shows.
    	 */
    	List<ImageView> sAdViews;
    	
    	public AdPagerAdapter(List<ImageView> adViews){
    		this.sAdViews = adViews;
    	}
    	
    	public void addDataList(){
    		
    	}


		@Override
		public int getCount() {
			return sAdViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}
    	
		@Override
        public void destroyItem(ViewGroup container, int position, Object object) 
        { 
        	// Removes the view stored at the same position that instantiateItem added, so the list
        	// must keep its order while pages are attached.
        	container.removeView(sAdViews.get(position));
        } 

        @Override
        public Object instantiateItem(ViewGroup container, int position) 
        { 
        	
            container.addView(sAdViews.get(position));
            return sAdViews.get(position);
        } 
    }
    
    /**
     * 机构 Adapter
     *
     */
    static class OrgAdapter extends BaseAdapter{
    	
    	List<OrganizationInfo> sOrgInfoList = new ArrayList<OrganizationInfo>();
    	Context sContext;
    	
    	public OrgAdapter(Context context){
    		this.sContext = context;
    	}
    	
    	public OrgAdapter(Context context, List<OrganizationInfo> orgInfoList){
    		this.sContext = context;
    		this.sOrgInfoList = orgInfoList;
    	}
    	
    	/**
    	 * Appends to the held list rather than replacing it, so callers clear the shared list
    	 * first to show a fresh set.
    	 */
    	public void addDataList(List<OrganizationInfo> orgInfoList){
    		this.sOrgInfoList.addAll(orgInfoList);
    		notifyDataSetChanged();
    	}


		@Override
		public int getCount() {
			return sOrgInfoList.size();
		}

		@Override
		public Object getItem(int pos) {
			// Returns the position itself rather than the organization.
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is never reused.
			View contentView = View.inflate(sContext, R.layout.item_course_org, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.iv_logo = (ImageView) contentView.findViewById(R.id.iv_logo);
			viewHolder.tv_title = (TextView) contentView.findViewById(R.id.tv_title);
			viewHolder.tv_des = (TextView) contentView.findViewById(R.id.tv_des);
			viewHolder.tv_distance = (TextView) contentView.findViewById(R.id.tv_distance);
			contentView.setTag(viewHolder);
			
			final OrganizationInfo orgInfo = sOrgInfoList.get(position);
			if(orgInfo != null){
				viewHolder.tv_title.setText(orgInfo != null ? orgInfo.getWebsiteName() : "");
				ImageLoader.getInstance().displayImage(orgInfo.getPicture(), viewHolder.iv_logo);
				// The formatted value of getKms gets " km" appended.
				viewHolder.tv_distance.setText(FormatterUtils.formateDistance(orgInfo.getKms()) + " km");
				
				contentView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Wraps the organization in a new OrgClasses because the detail navigation
						// used here takes that type.
						OrgClasses orgClasses = new OrgClasses();
						orgClasses.setOrgInfo(orgInfo);
						NavigationUtils.toOrgDetailUI(sContext, orgClasses);
					}
				});
				
			}
			return contentView;
		}
		
		/**
		 * Holds the row's looked-up child views and is stored as the row's tag.
		 */
		static class ViewHolder{
    		ImageView iv_logo;
    		TextView tv_title;
    		TextView tv_des;
    		TextView tv_distance;
    	}
    	
    }
    
   
        
	private void startIntoCourseMarketSearchUI(){
		Intent intent = new Intent(getContext(), CourseOrgListSearchActivity.class);
        startActivity(intent);
	}
	
	private void startIntoCourseMarketDetailUI(){
		Intent intent = new Intent(getContext(), CourseOrgDetailActivity.class);
        startActivity(intent);
	}
	
	private void startIntoCourseMarketWaitingUI(){
		Intent intent = new Intent(getContext(), CourseOrgWaitingActivity.class);
        startActivity(intent);
	}
	
	/**
	 * Opens any activity class given, with no extras.
	 */
	private void startToUI(Class clazz){
		Intent intent = new Intent(getContext(), clazz);
        startActivity(intent);
	}
	
	/***
     * 使用自定义GridView
     */
    private void initCourseMineAdapter(){
    	List<String> imgList = new ArrayList<String>();
    
    	  //存入数据
	    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	    HashMap<String, Object> map = new HashMap<String, Object>();
	    map.put("ItemImage", R.drawable.gl_my_class_not_open_coruse);
	    map.put("ItemText", getResources().getString(R.string.str_not_begin_class));
	    lstImageItem.add(map);
	    HashMap<String, Object> map1 = new HashMap<String, Object>();
	    map1.put("ItemImage", R.drawable.gl_my_class_open_course);
	    map1.put("ItemText", getResources().getString(R.string.str_have_begin_class));
	    lstImageItem.add(map1);
	    
	    HashMap<String, Object> map2 = new HashMap<String, Object>();
	    map2.put("ItemImage", R.drawable.gl_my_class_review);
	    map2.put("ItemText", getResources().getString(R.string.str_wait_comment));
	    lstImageItem.add(map2);
	    
	    HashMap<String, Object> map3 = new HashMap<String, Object>();
	    map3.put("ItemImage", R.drawable.gl_my_class_wrong_camp);
	    map3.put("ItemText", getResources().getString(R.string.str_error_campus));
	    lstImageItem.add(map3);
	    
	    HashMap<String, Object> map4 = new HashMap<String, Object>();
	    map4.put("ItemImage", R.drawable.gl_my_class_bank);
	    map4.put("ItemText", getResources().getString(R.string.str_three_bank));
	    lstImageItem.add(map4);

	    //适配器
	    
	    CommonMarqueeAdapter commonMarqueeAdapter = new CommonMarqueeAdapter(this,lstImageItem,R.layout.item_common_gridview_item2,
	    		new String[] { "ItemImage", "ItemText"}, new int[] { R.id.ItemImage, R.id.ItemText },-1);
	
    	
	    // Five columns for five entries keeps them on one row.
	    mgv_my_course.setNumColumns(5);
	    mgv_my_course.setAdapter(commonMarqueeAdapter);
	    mgv_my_course.setOnItemClickListener(new OnItemClickListener() {
	
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Positions 0 to 2 pass the same number as a type to toTypeCourselUI; 3 and 4 open
				// their own activities.
				switch(position){
		    	case 0:
		    		NavigationUtils.toTypeCourselUI(mContext, 0);
		    		break;
		    	case 1:
		    		NavigationUtils.toTypeCourselUI(mContext, 1);
		    		break;
		    	case 2:
		    		NavigationUtils.toTypeCourselUI(mContext, 2);
		    		break;
		    	case 3:
		    		startToUI(ErrorJiZhongYingActivity.class);
		    		break;
		    	case 4:
		    		startToUI(ClickMySuccessResultActivity.class);
		    		break;
		    		
		    	}
			}
	    	
	    });
    }
    
    /***
     * 使用自定义GridView
     */
    private void initCourseMarketAdapter(){
    	List<String> imgList = new ArrayList<String>();
    
    	  //存入数据
	    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
	    HashMap<String, Object> map = new HashMap<String, Object>();
	    map.put("ItemImage", R.drawable.gl_class_market_good_habit);
	    map.put("ItemText", getResources().getString(R.string.str_good_habit));
	    lstImageItem.add(map);
	    HashMap<String, Object> map1 = new HashMap<String, Object>();
	    map1.put("ItemImage", R.drawable.gl_class_market_good_report);
	    map1.put("ItemText", getResources().getString(R.string.str_good_result));
	    lstImageItem.add(map1);
	    
	    HashMap<String, Object> map2 = new HashMap<String, Object>();
	    map2.put("ItemImage", R.drawable.gl_class_market_good_accomplishment);
	    map2.put("ItemText", getResources().getString(R.string.str_good_attainment));
	    lstImageItem.add(map2);
	    
	    HashMap<String, Object> map3 = new HashMap<String, Object>();
	    map3.put("ItemImage", R.drawable.gl_class_market_three_package);
	    map3.put("ItemText", getResources().getString(R.string.title_oto_apply_night_course));
	    lstImageItem.add(map3);

	    //适配器
	    
	    CommonMarqueeAdapter commonMarqueeAdapter = new CommonMarqueeAdapter(this,lstImageItem,R.layout.item_common_gridview_item,
	    		new String[] { "ItemImage", "ItemText"}, new int[] { R.id.ItemImage, R.id.ItemText },-1);
	
    	
	    mgv_result.setNumColumns(4); //设置列数

	    mgv_result.setAdapter(commonMarqueeAdapter);
	    mgv_result.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
		    	
		    	// Position and search type differ: tapping the first entry passes type 2, the
		    	// second passes 1, the third passes 3.
		    	switch(position){
		    	case 0:
		    		NavigationUtils.toCourseOrgSearchUI(mContext, 2);
		    		break;
		    	case 1:
		    		NavigationUtils.toCourseOrgSearchUI(mContext, 1);
		    		break;
		    	case 2:
		    		NavigationUtils.toCourseOrgSearchUI(mContext, 3);
		    	    break;
		    	case 3:
		    		NavigationUtils.toThreeGoodCourselUI(mContext);
		    	    break;
		    	}
			}
	    	
	    });
	   }
   
    
    /**
     * xUtils binds this one handler to all five listed view ids when ViewUtils.inject runs.
     */
    @OnClick({R.id.btn_left,R.id.tv_search,R.id.tv_search_total,R.id.tv_check_more,R.id.tv_auto_recommend})
	  public void viewOnclick(View view) {
        switch (view.getId()) {
        case R.id.btn_left:
						finish();
            break;
        case R.id.tv_check_more: //查看更多机构
        	Log.i(TAG, "------>>>tv_check_more click");
        	NavigationUtils.toOrgMoreListUI(getContext());
        	break;
        case R.id.tv_auto_recommend: //智能推荐
        	Log.i(TAG, "------>>>tv_auto_recommend click");
        	NavigationUtils.toRecommendOrgListUI(getContext());
        	break;
        case R.id.tv_search_total: //搜索
        // Both search views fall through to the same keyword search.
        case R.id.tv_search: //搜索
        	Log.i(TAG, "------>>>tv_search click");
        	toSearchUI(); 
        	break;
        default:
            break;
        }
		    }
    
    /**
     * On a worker thread, saves the top bar and the full scroll content as bitmap files and then
     * joins the two vertically into a third file.
     */
    private void getIndexAllPic(){
    	 new Thread() {
    		 
             @Override
             public void run() {
                 Bitmap topBitmap = ScreenShotUtils.getViewBitmap(topbar, "/sdcard/top.jpg");
                 Bitmap contentBitmap = ScreenShotUtils.getScrollViewBitmap(sv_content, "/sdcard/content.jpg");
                 ScreenShotUtils.combineBitmapsWithVertical(topBitmap, contentBitmap, "/sdcard/top_content.jpg");
             }

         }.start();
    }
    
    /**
     * Shows a hint toast when TextUtils.isNullOrEmpty reports the trimmed keyword as empty;
     * otherwise opens the search screen with type 0 and the keyword.
     */
    public void toSearchUI(){
    	String keyword = search_view.getText().toString().trim();
    	if(TextUtils.isNullOrEmpty(keyword)){
    		ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_search_org_or_course));
    	}else{
    		NavigationUtils.toCourseOrgSearchUI(mContext, 0,keyword);
    	}
    }

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Closes the dialog opened by the location listener before the url and success checks, so
		// it closes on failure too.
		dimissDlg();
		// The branch runs only when the reported url is a suffix of this template string,
		// including an exact match.
		if("http://client.app-host.example/ws/trainLesson.do?action=main&longitude={longitude}&latitude={latitude}".endsWith(url)){
			if(isSuccess){
				ExcellentStudyMain esm = (ExcellentStudyMain)json;
				if(esm != null){
					mAdInfoList = esm.getAds();
					// A fresh list is used because the previous pager adapter still holds the old
					// one; the dots and their container are emptied so they do not pile up across
					// replies.
					mAdViews = new ArrayList<ImageView>();
					mAdIndicatorView.clear();
					ll_ads_index.removeAllViews();
					initAd(mAdInfoList);
					
					mAdCourseInfoList = esm.getGoodClasses();
					mAdCourseViews = new ArrayList<ImageView>();
					mAdCourseIndicatorView.clear();
					ll_ads_course_index.removeAllViews();
					initAdCourses(mAdCourseInfoList);
					
					// The list is replaced by at most three nearby organizations.
					List<OrganizationInfo> orgInfoList = getLimitedOrgList(esm.getNearByOrgs());
					mOrgInfoList.clear();
					mOrgAdapter.addDataList(orgInfoList);
					
					
					initPublishClassesUI(esm.getPublicClasses());
				}
			}
		}
	}
	
	/**
	 * Null or empty hides the section entirely; one class fills slot 1 and hides slot 2 while
	 * keeping its space; two or more fill both slots and ignore the rest.
	 */
	private void initPublishClassesUI(final List<Advertisement> publicClasses){
		if(publicClasses != null && publicClasses.size() > 0){
			rl_course_pulish.setVisibility(View.VISIBLE);
			if(publicClasses.size() == 1){
				rl_course_pulish.findViewById(R.id.ll_video_part_2).setVisibility(View.INVISIBLE);
				rl_course_pulish.findViewById(R.id.ll_video_part_2).setClickable(false);
				View view = rl_course_pulish.findViewById(R.id.ll_video_part_1);
				final Advertisement ad = publicClasses.get(0);
				initUnitPublishUI(ad, view);
			}else{
				View view1 = rl_course_pulish.findViewById(R.id.ll_video_part_1);
				final Advertisement ad1 = publicClasses.get(0);
				initUnitPublishUI(ad1, view1);
				
				View view2 = rl_course_pulish.findViewById(R.id.ll_video_part_2);
				final Advertisement ad2 = publicClasses.get(1);
				initUnitPublishUI(ad2, view2);
			}
		}else{
			rl_course_pulish.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Looks up children inside the given slot, so both slots can use the same child ids; only the
	 * logo is clickable.
	 */
	private void initUnitPublishUI(final Advertisement ad, View view){
		ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		ImageLoader.getInstance().displayImage(ad.getPath(), iv_logo);
		tv_name.setText(ad.getName());
		tv_time.setText(ad.getDesc());
		iv_logo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavigationUtils.toCourseVideoDetailUI(IndexActivity.this, ad);
			}
		});
	}
	
	/**
	 * With null or empty input returns a new empty list; with up to three items returns the input
	 * list itself; with more copies the first three, e.g. 5 organizations give items 0, 1 and 2.
	 */
	private List<OrganizationInfo> getLimitedOrgList(List<OrganizationInfo> orgInfoList){
		List<OrganizationInfo> dataList = new ArrayList<OrganizationInfo> ();
		if(orgInfoList != null && orgInfoList.size() > 0){
			if(orgInfoList.size() <= 3){
				dataList = orgInfoList;
			}else{
				for(int count = 0; count < 3; count++) {
					dataList.add(orgInfoList.get(count));
				}
			}
		}
		return dataList;
		
	}
	
	/**
	 * Shared service taken from the application object in initLocation; null until then, which
	 * startLocationService guards against.
	 */
	private LocationService locationService;
	
	public void startLocationService(){
		if(locationService!=null){
			locationService.start();
		}

	}
	
	/**
	 * Must run after mUserModel exists, since a location fix immediately calls it.
	 */
	public void initLocation(){
		locationService = ((StarApplication) getApplication()).locationService;
		//注册监听
		locationService.registerListener(mListener);
		//默认的扫描的频率改小
		locationService.getDefaultLocationClientOption().setScanSpan(1*60*60*1000);
		//准备配置定位的数据
		int type = getIntent().getIntExtra("from", 0);

		// The "from" extra defaults to 0 when absent; values other than 0 and 1 leave the
		// service's option as it was.
		if (type == 0) {
			locationService.setLocationOption(locationService
					.getDefaultLocationClientOption());
		} else if (type == 1) {
			locationService.setLocationOption(locationService.getOption());
		}
		
		startLocationService();
	}
	
	/**
	 * Each usable fix stores the coordinates on the application object and requests index content
	 * for them; null fixes and server-error fixes are ignored.
	 */
	private BDLocationListener mListener  = new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location!=null){
				if(location.getLocType()!=BDLocation.TypeServerError){ //服务错误时不处理
					double dLongitude = location.getLongitude();
					double dLatitude = location.getLatitude();
					
					StarApplication.getApplication().latitude = dLatitude;
					StarApplication.getApplication().longitude = dLongitude;
					      
					showDlg();
					mUserModel.getNewIndexContent (dLongitude,dLatitude);
				}
			}
		}
	};
	
	@Override
    protected void onStart() {
        super.onStart();
       
    }

    
    /**
     * 停止定位
     */
    @Override
    protected void onStop() {
    	// Unregisters first so no fix arrives while the service is stopping.
    	locationService.unregisterListener(mListener); //注销掉监听
    	locationService.stop(); //停止定位服务

        super.onStop();
        
    }

	
}
