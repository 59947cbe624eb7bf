/*
 * Shows a full-screen, auto-advancing slideshow of start images fetched by
 * UserModel.getSplashData, then moves to the login screen. OnMessageResponse turns the returned
 * URL list into one ImageView per image and starts the slideshow. A failed request, a missing body
 * or an empty list shows a toast and goes straight to login. countRunnable and mHandler share the
 * counter index: each step shows page index % mImgCount, moves index on, and schedules another
 * MSG＿LOOP three seconds later, or MSG＿FINISH once every page has been shown. The skip button sets
 * isCancel, so later messages do nothing, and opens login directly.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SplashNew2Activity extends BaseActivity implements ViewPager.OnPageChangeListener, BusinessResponse{


    private static final String TAG = SplashNew2Activity.class.getSimpleName();
    private ViewPager mViewPager;

    private LinearLayout mViewGroup;
    LayoutInflater mLayoutInflater;
    private int mImgCount = 0;

    /**
     * Milliseconds between slideshow steps and before the final jump to login.
     */
    public static final long INTER_LOOP_TIME = 3 * 1000L;
    public static final int MSG＿LOOP = 0;
    public static final int MSG＿FINISH = 1;
    public static final int COUNT_PIC = 2;

    ImageView iv_guidance_skip;
    RelativeLayout rl_operation;

    int[] imgIdArray;
    ImageView[] tips;
    ImageView[] mImageViews;
    /**
     * Set only by the skip button; once it is true, mHandler drops every message and
     * autoToMarketUIRunnable does nothing, so login is not opened twice.
     */
    boolean isCancel = false;

    Runnable autoToMarketUIRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isCancel) {
                NavigationUtils.toLoginUI(mContext);
                SplashNew2Activity.this.finish();
            }
        }
    };


    /**
     * First slideshow step, posted directly by initData; later steps run the same logic from
     * MSG＿LOOP in mHandler. mImgCount is at least 1 here because an empty list never reaches
     * initData, so the modulo never divides by zero.
     */
    Runnable countRunnable = new Runnable() {
        public void run() {
            // The skip button shows only on the last page, e.g. page 2 of 3.
            if (index % mImgCount == mImgCount - 1) {
                iv_guidance_skip.setVisibility(View.VISIBLE);
            } else {
                iv_guidance_skip.setVisibility(View.GONE);
            }
            mViewPager.setCurrentItem(index % mImgCount);
            index++;
            // With three images, page 0 shows at once, page 1 after 3 s and page 2 after 6 s;
            // index then equals 3, so MSG＿FINISH opens login at 9 s.
            if (index == mImgCount) {
                mHandler.sendEmptyMessageDelayed(MSG＿FINISH, INTER_LOOP_TIME);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG＿LOOP, INTER_LOOP_TIME);
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_new2);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops pending MSG＿LOOP and MSG＿FINISH messages and posted runnables, so no step or login
        // jump runs after the screen is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Checked first, so a message queued before skip was tapped does nothing.
            if (isCancel || msg == null) {
                return;
            }

            if (msg.what == MSG＿LOOP) {
                if (index % mImgCount == mImgCount - 1) {
                    iv_guidance_skip.setVisibility(View.VISIBLE);
                } else {
                    iv_guidance_skip.setVisibility(View.GONE);
                }
                mViewPager.setCurrentItem(index % mImgCount);
                index++;
                if (index == mImgCount) {
                    mHandler.sendEmptyMessageDelayed(MSG＿FINISH, INTER_LOOP_TIME);
                } else {
                    mHandler.sendEmptyMessageDelayed(MSG＿LOOP, INTER_LOOP_TIME);
                }
            } else {
                NavigationUtils.toLoginUI(mContext);
                SplashNew2Activity.this.finish();
            }
        }

        ;
    };
    /**
     * Counts slideshow steps; onPageSelected sets it to the page the user swiped to, so the next
     * step continues from there.
     */
    int index = 0;
    UserModel mUserModel = null;

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        rl_operation = (RelativeLayout) findViewById(R.id.rl_operation);
        iv_guidance_skip = (ImageView) findViewById(R.id.iv_guidance_skip);
        iv_guidance_skip.setVisibility(View.GONE);
        mUserModel = new UserModel(mContext);
        mUserModel.addResponseListener(this);
        // The response arrives in OnMessageResponse, which builds the slideshow.
        mUserModel.getSplashData();
    }

    private void initData(String[] urlArray) {
        mLayoutInflater = getLayoutInflater();
        // mImgCount and mImageViews must be set before the adapter is attached, since
        // GuidancePagerAdapter reads mImageViews for its count and its pages.
        mImgCount = urlArray.length;
        mImageViews = new ImageView[urlArray.length];
        for (int i = 0; i < urlArray.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The blank guidance drawable shows until ImageLoader loads the URL into the same
            // view.
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.guidance_1_blank));

            ImageLoader.getInstance().displayImage(urlArray[i], imageView);
            mImageViews[i] = imageView;
        }

        iv_guidance_skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Log.i(TAG, "======>>>iv_guidance_skip onclick!!!");
                isCancel = true;
                // Together with isCancel, removing both runnables stops every pending step.
                mHandler.removeCallbacks(countRunnable);
                mHandler.removeCallbacks(autoToMarketUIRunnable);
                NavigationUtils.toLoginUI(mContext);
                SplashNew2Activity.this.finish();
            }
        });
        mViewPager.setAdapter(new GuidancePagerAdapter());
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setCurrentItem(0);
        iv_guidance_skip.setVisibility(View.VISIBLE);
        mHandler.post(countRunnable);
    }

    private void showAdDialog() {
        View adView = View.inflate(mContext, R.layout.view_image, null);
        new AlertDialog.Builder(mContext)
                .setCustomTitle(adView)
                .setPositiveButton("确定", null)
                .create().show();
    }

    /**
     * Serves the prebuilt ImageViews by position; each page's key is the view itself, so
     * isViewFromObject compares by identity.
     */
    class GuidancePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.length;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mImageViews[position]);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Adds the view at child index 0 and returns it as the page key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mImageViews[position], 0);
            return mImageViews[position];
        }

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        Log.i(TAG, "======>>>onPageScrollStateChanged" + arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        Log.i(TAG, "======>>>onPageScrolled");
    }

    @Override
    public void onPageSelected(int position) {

        Log.i(TAG, "======>>>onPageSelected");
        // Page changes made by the slideshow's own setCurrentItem also arrive here, so index
        // matches the shown page before the caller moves it on. With three pages, a swipe to the
        // last one sets index to 2, and the next step finishes after it.
        index = position;
        if (index % mImgCount == mImgCount - 1) {
            iv_guidance_skip.setVisibility(View.VISIBLE);
        } else {
            iv_guidance_skip.setVisibility(View.GONE);
        }
        mViewPager.setCurrentItem(index % mImgCount);
        if (index == mImgCount) {
            if (countRunnable != null) {
                mHandler.removeCallbacks(countRunnable);
            }
            if (autoToMarketUIRunnable != null) {
                mHandler.removeCallbacks(autoToMarketUIRunnable);
            }
            mHandler.sendEmptyMessageDelayed(MSG＿FINISH, INTER_LOOP_TIME);
        }
    }

    // 设置当前位置图标状态
    private void setTipImageBackground(int selectItems) {
        for (int i = 0; i < tips.length; i++) {
            if (selectItems == i) {
                tips[i].setBackgroundResource(R.drawable.page_indicator_focused);
            } else {
                tips[i].setBackgroundResource(R.drawable.page_indicator_unfocused);
            }
        }
    }

    // 显示操作区域，仅第一页显示跳过按钮
    private void setOperationDo(int index) {
        rl_operation.setVisibility(View.VISIBLE);
        if (index == 0) {
            iv_guidance_skip.setVisibility(View.VISIBLE);
        } else {
            iv_guidance_skip.setVisibility(View.GONE);
        }
    }


    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        // The loading dialog is closed before any response is handled.
        dimissDlg();

        if ("http://client.app-host.example/ws/startPicture.do?action=getStartPicture&type=3".endsWith(url)) {
            if (isSuccess) {
                ResponseMsg<List<String>> resp = (ResponseMsg<List<String>>) json;
                if (resp != null && resp.getT() != null) {
                    // listToStringArray returns null for an empty list, so an empty result takes
                    // the same toast-and-login path as a missing body.
                    String[] urlArray = listToStringArray(resp.getT());
                    //如果urlArray为空，则表示没有接口没有返回启示页图片地址，使用默认启动页，则让全屏退出
                    if (urlArray == null) {
                        ToastUtil.show(this, getResources().getString(R.string.tip_there_is_no_splash_data));
                        NavigationUtils.toLoginUI(this);
                        finish();
                    } else {
                        initData(urlArray);
                    }
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.tip_there_is_no_splash_data));
                    NavigationUtils.toLoginUI(this);
                    finish();
                }
            } else {
                ToastUtil.show(this, getResources().getString(R.string.tip_get_data_failure));
                NavigationUtils.toLoginUI(this);
                finish();
            }
        } else if ("http://www.app-host.example/update.php".equals(url)) {
        } 
    }

    /**
     * 功能描述：ListToStringArray.
     *
     * @param list 要处理的list.
     * @return String[] 返回一个String数组.
     */
    private String[] listToStringArray(List<String> list) {
        // Copies the list in order; null or empty input gives null rather than an empty array,
        // which OnMessageResponse treats as no data.
        String[] allStringAry = null;
        if (list == null || list.size() == 0)
            return null;
        allStringAry = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            allStringAry[i] = list.get(i);
        }
        return allStringAry;
    }

}
