/*
 * Home tab screen that shows one of three sub-screens (habit, score, attainment) in its fl_content
 * container, chosen from a top tab layout. onCreateView injects the views, reads the "flag"
 * argument set by HomeActivity, and init builds fresh sub-fragments, adds the habit one, then
 * selects the tab named by flag. Tab selections call switchContent, which hides the current
 * sub-screen and adds or shows the next, tracking it in mCurrentContent.
 */
package com.app.star.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.app.star.R;
import com.app.star.base.BaseFragment;
import com.app.star.util.LogUtils;
import com.app.star.widget.TabNewLayout;
import com.app.star.util.FragmentManagerUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class HomeFragment extends BaseFragment {

    private static final String TAG = HomeFragment.class.getSimpleName();
    @ViewInject(R.id.btn_right)
    ImageButton btn_right;

    @ViewInject(R.id.fl_content)
    FrameLayout fl_content;

    @ViewInject(R.id.tab_layout)
    TabNewLayout mTabLayout;

    BaseFragment mGoodHabitFragment;
    BaseFragment mGoodScoreFragment;

    BaseFragment mGoodAttainmentFragment;
    BaseFragment mCurrentContent;

    int type2 = -1;
    /**
     * flag keeps -1 when there are no arguments, and init then selects no tab beyond the habit
     * screen it adds.
     */
    int flag = -1;
    public HomeFragment(){

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_home,container,false);
        ViewUtils.inject(this,contentView);
        Bundle bundle = getArguments();
        if (bundle != null){
            // getInt returns 0 when the key is missing, so a bundle without "flag" behaves like
            // flag 0.
            flag = bundle.getInt("flag");
        }
        init();
        return  contentView;
    }

    private void init(){
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setImageDrawable(getResources().getDrawable(R.drawable.nav_icon_message_default));


        // New instances are made each time the view is built; sub-screens from an earlier view are
        // not reused.
        mGoodScoreFragment = new GoodScoreFragment();
        mGoodHabitFragment = new GoodNewHabitFragment();
        mGoodAttainmentFragment = new GoodAttainmentFragment();

        String [] strings = getResources().getStringArray(R.array.array_three_good);
        mTabLayout.setData(strings);
        mTabLayout.setRedPointVisible(0);
        mTabLayout.setTabSelectListener(new TabNewLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Toast.makeText(getActivity(), position+"", Toast.LENGTH_SHORT).show();
            }
        });

        // Positions 0, 1 and 2 map to the habit, score and attainment screens; any other position
        // does nothing.
        mTabLayout.setTabSelectListener(new TabNewLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0){
                    LogUtils.i(TAG,"tab_layout******>>>position: "+position);
                    switchContent(mGoodHabitFragment);
                }else if (position == 1){
                    LogUtils.i(TAG,"tab_layout******>>>position: "+position);
                    switchContent(mGoodScoreFragment);
                }else if (position == 2){
                    LogUtils.i(TAG,"tab_layout******>>>position: "+position);
                    switchContent(mGoodAttainmentFragment);
                }
            }
        });

        // This uses the activity's fragment manager, not the child manager. The habit screen is
        // made current before setTabSelect runs, so switchContent always has a fragment to hide.
        // Sub-screens the system restored with the activity are removed, so only the new ones show.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        FragmentManagerUtils.removeByTag(fm, ft, GoodNewHabitFragment.class.getSimpleName(), GoodScoreFragment.class.getSimpleName(), GoodAttainmentFragment.class.getSimpleName());
        ft.add(R.id.fl_content, mGoodHabitFragment, GoodNewHabitFragment.class.getSimpleName()).commit();
        mCurrentContent = mGoodHabitFragment;

        // Values 0 to 2 go straight to setTabSelect; any other value, including -1, leaves the
        // habit screen added above in place.
        if (flag == 0){
            mTabLayout.setTabSelect(0);
        }else if (flag == 1){
            mTabLayout.setTabSelect(1);
        }else if (flag == 2){
            mTabLayout.setTabSelect(2);
        }

    }

    public void switchContent(BaseFragment fragment){
        if(mCurrentContent != fragment){
            // Same hide-then-add-or-show steps as HomeActivity.switchContent, but into this
            // fragment's fl_content through the activity's fragment manager, with tags that match
            // the class names init removes on rebuild.
            FragmentTransaction trasaction = getActivity().getSupportFragmentManager().beginTransaction();
            if(!fragment.isAdded()){    //先判断是否被add过
                trasaction.hide(mCurrentContent).add(R.id.fl_content, fragment, fragment.getClass().getSimpleName()).commit(); //隐藏当前的fragment，add下一个到Activity中
            }else{
                trasaction.hide(mCurrentContent).show(fragment).commit(); //隐藏当前的fragment，显示下一个
            }
            mCurrentContent = fragment;
        }
    }
    /**
     * Maps pager positions 0 to 2 to the three sub-screens and any other position to null; count
     * and titles come from the array passed to the two-argument constructor.
     */
    class ThreeGoodFragmentPagerAdapter extends FragmentPagerAdapter {
        String[] sTitleArray;

        public ThreeGoodFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public ThreeGoodFragmentPagerAdapter(FragmentManager fm, String[] title) {
            super(fm);
            sTitleArray = title;
        }

        @Override
        public Fragment getItem(int position) {
            return  position == 0 ? mGoodHabitFragment : position == 1 ? mGoodScoreFragment : position == 2 ? mGoodAttainmentFragment : null;
        }

        @Override
        public int getCount() {
            return sTitleArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return sTitleArray[position];
        }
    }
}
