/*
 * Builds the "mine" tab: it inflates the layout, binds its views with xUtils injection, loads the
 * current user's avatar, and sends every click on the bound controls through one switch in
 * clickView. Most entries hand off to NavigationUtils helpers, three open WebViewActivity with a
 * "code" extra, switching account opens LoginActivity and finishes the host activity, and the
 * update entry shows the installed version code and then starts an Umeng update check. Injection
 * has to run before initData, because the avatar view is only set once injection runs.
 */
package com.app.star.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.base.BaseFragment;
import com.app.star.login.LoginActivity;
import com.app.star.pojo.User;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.FileUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.widget.CircleImageView;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

/**
 *  功能：首页-我的页面
 */
public class MineFragment extends BaseFragment {

    private static final String TAG = "MineFragment";
    @ViewInject(R.id.avatar)
    CircleImageView avatar;
    @ViewInject(R.id.iv_mine_setting)
    ImageView iv_mine_setting;
    @ViewInject(R.id.tv_mine_bank)
    TextView tv_mine_bank;
    @ViewInject(R.id.tv_mine_three_good_rich_list)
    TextView tv_mine_three_good_rich_list;
    @ViewInject(R.id.tv_mine_exchange)
    TextView tv_mine_exchange;
    @ViewInject(R.id.tv_mine_gift_bag_for_stars)
    TextView tv_mine_gift_bag_for_stars;
    @ViewInject(R.id.rl_mine_experience_pavilion)
    RelativeLayout rl_mine_experience_pavilion;
    @ViewInject(R.id.rl_mine_yi_park_management)
    RelativeLayout rl_mine_yi_park_management;
    @ViewInject(R.id.rl_mine_family_group_management)
    RelativeLayout rl_mine_family_group_management;
    @ViewInject(R.id.rl_mine_homework)
    RelativeLayout rl_mine_homework;
    @ViewInject(R.id.rl_mine_handle_complaints)
    RelativeLayout rl_mine_handle_complaints;
    @ViewInject(R.id.rl_mine_tutoring_center)
    RelativeLayout rl_mine_tutoring_center;
    @ViewInject(R.id.rl_mine_set_pay_password)
    RelativeLayout rl_mine_set_pay_password;
    @ViewInject(R.id.rl_mine_three_good_guide)
    RelativeLayout rl_mine_three_good_guide;
    @ViewInject(R.id.rl_mine_update_app)
    RelativeLayout rl_mine_update_app;
    @ViewInject(R.id.rl_mine_switch_accout)
    RelativeLayout rl_mine_switch_accout;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing a null parent means the layout_* attributes on the layout's root element are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_mine,null);
        // This binds the annotated fields and also the clickView handler, so clicks do nothing
        // until this line has run.
        ViewUtils.inject(this,view);

        // The avatar is loaded only when the view is created, so a recreated view reloads it but a
        // plain resume does not.
        initData();

        return view;
    }

    private void initData() {
        // The long uid is narrowed to int, which keeps only its low 32 bits, so a uid above
        // 2147483647 would give a different number in the URL; the "o" argument is passed through
        // as is.
        String headUrl = FileUtils.getFaceImageUrl((int)DataUtils.getUser(getActivity()).getUid(),"o");
        // ImageLoader loads the image asynchronously and sets it on the avatar view when it is
        // ready; the singleton must already be initialised with a configuration.
        ImageLoader.getInstance().displayImage(headUrl,avatar);
    }

    /**
     * One handler serves all fifteen ids listed here, and the switch below has a case for each of
     * them.
     */
    @OnClick({R.id.iv_mine_setting,R.id.tv_mine_three_good_rich_list,R.id.tv_mine_bank,R.id.tv_mine_exchange,R.id.tv_mine_gift_bag_for_stars
            ,R.id.rl_mine_tutoring_center,R.id.rl_mine_experience_pavilion,R.id.rl_mine_homework,R.id.rl_mine_yi_park_management
            ,R.id.rl_mine_family_group_management,R.id.rl_mine_handle_complaints,R.id.rl_mine_set_pay_password
            ,R.id.rl_mine_three_good_guide,R.id.rl_mine_update_app,R.id.rl_mine_switch_accout})
    public void clickView(View view){
        switch(view.getId()){
            case R.id.iv_mine_setting:
                LogUtils.i(TAG,"******>>>点击了设置图标");
                User user = DataUtils.getUser(getActivity());
                // Only role codes "3" and "4" reach the settings screen; for any other role the
                // tap is logged and nothing else happens.
                if(user.getRolecode().equals("3") || user.getRolecode().equals("4"))
                NavigationUtils.toUserSettingUI(getActivity());
                break;
            case R.id.tv_mine_three_good_rich_list:    //三好富豪榜
                LogUtils.i(TAG,"******>>>点击了三好富豪榜");
                // WebViewActivity reads the three extras isCreate, title and code; this entry
                // passes isCreate true, while the gift bag entry below passes false.
                Intent intent = new Intent();
                intent.putExtra("isCreate", true);
                intent.putExtra("title", getResources().getString(R.string.str_star_king));
                intent.putExtra("code", "XXDD_XXSQ_GRJZ_WSXW");
                intent.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_mine_bank:   //银行
                LogUtils.i(TAG,"******>>>点击了三好银行");
                NavigationUtils.toThreeGoodBankActivity(getActivity());

                break;
            case R.id.tv_mine_exchange:   //兑换
                LogUtils.i(TAG,"******>>>点击了兑换");
                NavigationUtils.toExchangeStarActivity(getContext());
                break;
            case R.id.tv_mine_gift_bag_for_stars:  //星星礼包
                LogUtils.i(TAG,"******>>>点击了星星礼包");
                Intent intent1 = new Intent();
                intent1.putExtra("isCreate", false);
                intent1.putExtra("title", getResources().getString(R.string.title_sbbs_gift_exchange));
                intent1.putExtra("code", "XXDD_XXSQ_XXDLB");
                intent1.setClass(getActivity(), WebViewActivity.class);
                startActivity(intent1);
                break;
            case R.id.rl_mine_tutoring_center:  //辅导机构
                LogUtils.i(TAG,"******>>>点击了辅导机构");
                NavigationUtils.toTurtorOrganizationNewActivity(getContext());
                break;
            case R.id.rl_mine_experience_pavilion:   //体验馆
                LogUtils.i(TAG,"******>>>点击了体验馆");
                NavigationUtils.toExperiencePavilionNewActivity(getContext());
                break;
            case R.id.rl_mine_homework: //课外作业
                LogUtils.i(TAG,"******>>>点击了课外作业");
                NavigationUtils.toHomeworkNewUI(getActivity());
                break;
            case R.id.rl_mine_yi_park_management: //益乐园管理
                LogUtils.i(TAG,"******>>>点击了益乐园管理");
                NavigationUtils.toYileyuanManagerNewUI(getActivity());
                break;
            case R.id.rl_mine_family_group_management:  //亲人团管理
                LogUtils.i(TAG,"******>>>点击了亲人团管理");
                NavigationUtils.toFamilyGroupManagerNewUI(getActivity());

                break;
            case R.id.rl_mine_handle_complaints: //处理申诉
                LogUtils.i(TAG,"******>>>点击了处理申诉");
                NavigationUtils.toDealAppealListNewActivity(getContext());

                break;
            case R.id.rl_mine_set_pay_password:  //设置支付密码
                LogUtils.i(TAG,"******>>>点击了设置支付密码");
                NavigationUtils.toSetPayPwdNewUI(getContext());
                break;
            case R.id.rl_mine_three_good_guide:  //三好指南
                LogUtils.i(TAG,"******>>>点击了三好指南");
                Intent intent2 = new Intent();
                // Unlike the other two web entries, this one passes only the code extra, with no
                // title and no isCreate.
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra("code","KEY_STARSSHINE_USAGE");
                startActivity(i);

                break;
            case R.id.rl_mine_update_app: //更新app
                LogUtils.i(TAG,"******>>>点击了更新app");
                updateApp();
                break;
            case R.id.rl_mine_switch_accout: //切换账号
                // The isStartLoad flag and the "MineFragment" extra are read by LoginActivity to
                // tell that it was opened from this screen.
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), LoginActivity.class);
                intent3.putExtra("isStartLoad", false);
                intent3.putExtra("MineFragment","MineFragment");
                startActivity(intent3);
                // Finishing the host activity removes it from the back stack, so pressing back on
                // the login screen does not return here.
                getActivity().finish();
                break;
        }
    }

    /**
     * This shows the installed version first, then sets the result listener before forceUpdate so
     * the callback is in place when the asynchronous check returns.
     */
    private void updateApp() {
        try {
            PackageInfo packageInfo = getActivity().getPackageManager()
                    .getPackageInfo(getActivity().getPackageName(),0);
            // For example, a versionCode of 23 makes the toast read the version string followed by
            // "(23)...".
            int version = packageInfo.versionCode;

            ToastView toastView =  ToastView.makeText(getActivity(), getResources().getString(R.string.title_spirit_your_current_version)+"("+version+")...");
            toastView.show();
        } catch (PackageManager.NameNotFoundException e){
        }
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int status, UpdateResponse updateInfo) {
                // Only statuses 0 to 3 are handled; any other status gives the user no feedback.
                switch (status) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(getActivity(), updateInfo);
                        break;
                    case 1: // has no update
                        ToastView toastView1 = ToastView.makeText(getActivity(),getResources().getString(R.string.title_spirit_have_no_new_version));
                        toastView1.show();
                        break;
                    case 2: // none wifi
                        ToastView toastView2 = ToastView.makeText(getActivity(),getResources().getString(R.string.title_spirit_have_no_wifi));
                        toastView2.show();
                        break;
                    case 3: // time out
                        ToastView toastView3 = ToastView.makeText(getActivity(),getResources().getString(R.string.title_spirit_time_out));
                        toastView3.show();
                        break;
                }
            }
        });
        // This only starts the check; its outcome arrives later through the listener registered
        // above.
        UmengUpdateAgent.forceUpdate(getActivity());
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
