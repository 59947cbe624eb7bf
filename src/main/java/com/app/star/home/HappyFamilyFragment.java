/*
 * Drives a home screen of feature entries: the layout's text views are injected and clicks are
 * routed by view id, and most entries open another screen at once. At start the signed-in user is
 * loaded and, depending on role code, requests for game setting data, the user's child and a group
 * member list go out through one UserModel whose replies all come back to OnMessageResponse, keyed
 * by URL. Replies that arrive while nothing waits are only cached in myChild, mQunMembers and
 * user_names. The flags isReGetChild and isReGetTeacher mark a menu choice that waits for a fresh
 * reply, so that reply opens the next screen or dialog. The promise menus in clickMyPromise differ
 * by role and hand the chosen teacher, child or student to MyPromiseActivity through extras.
 */
package com.app.star.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.YiLeYuanAdapter;
import com.app.star.base.BaseFragment;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.LimitSetting;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.Student;
import com.app.star.pojo.UrlSetting;
import com.app.star.pojo.User;
import com.app.star.pojo.YiLeYuanModel;
import com.app.star.ui.BrowserWebViewActivity;
import com.app.star.ui.ClickMySuccessResultActivity;
import com.app.star.ui.MyPromiseActivity;
import com.app.star.ui.YiLeYuanWebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Iterator;
import java.util.List;

/**
 * Registered as a BusinessResponse on mUserModel in intData, so every reply to the requests this
 * fragment sends arrives in OnMessageResponse on the same instance.
 */
public class HappyFamilyFragment extends BaseFragment implements BusinessResponse {
    private static final String TAG = "HappyFamilyFragment";
    /**
     * Child returned by the getMyChild reply; null until such a reply arrives, then reused by
     * promise case 1 and passed along by the teacher dialog.
     */
    private User myChild = null;
    /**
     * Set when promise case 1 must fetch the child first; the next getMyChild reply clears it and
     * then opens MyPromiseActivity or shows a toast.
     */
    private boolean isReGetChild = false;
    /**
     * Set when promise case 2 finds no cached group members; only a getqun reply seen while it is
     * set opens the teacher dialog, and success or failure both clear it.
     */
    private boolean isReGetTeacher = false;
    /**
     * Switches the getqun reply to a search for a member with role code "4" instead of building
     * the teacher list; intData sets it false.
     */
    private boolean isMyFruit = false;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.btn_left)
    ImageButton btn_left;

    @ViewInject(R.id.tv_all_family)
    TextView tv_all_family;


    @ViewInject(R.id.tv_happy_yueding)
    TextView tv_happy_yueding;
    @ViewInject(R.id.tv_dynamic_evaluation)
    TextView tv_dynamic_evaluation;

    @ViewInject(R.id.tv_family_rules)
    TextView tv_family_rules;


    @ViewInject(R.id.tv_happy_time)
    TextView tv_happy_time;
    @ViewInject(R.id.tv_honest_is_gold)
    TextView tv_honest_is_gold;
    @ViewInject(R.id.tv_time_box)
    TextView tv_time_box;

    @ViewInject(R.id.tv_about_child)
    TextView tv_about_child;
    @ViewInject(R.id.tv_jj_game)
    TextView tv_jj_game;

    @ViewInject(R.id.tv_browser)
    TextView tv_browser;

    @ViewInject(R.id.tv_star_shadow_share)
    TextView tv_star_shadow_share;

    @ViewInject(R.id.tv_music_world)
    TextView tv_music_world;

    @ViewInject(R.id.tv_more)
    TextView tv_more;


    /**
     * True only for role code "4"; decides whether the game and browser entries ask the server
     * first or open at once.
     */
    boolean isChild;
    /**
     * One model for the whole view lifetime: created and registered in intData, unregistered in
     * onDestroyView.
     */
    UserModel mUserModel;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_happy_family, container, false);
        // Injection has to run before intData, which writes to tv_title and btn_left.
        ViewUtils.inject(this, contentView);
        intData();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A reply that comes after the view is gone reaches nothing; a new view asks again.
        mUserModel.removeResponseListener(this);
    }

    /**
     * Signed-in user and its role code, loaded once per view in intData and read by the click
     * handlers and the reply code.
     */
    User user;
    String rolecode;
    /**
     * Loads the user, sets the title and sends the start-up requests; the listener is added before
     * any request so that no reply goes unheard.
     */
    private void intData(){
        user = DataUtils.getUser(getActivity());
        rolecode = user.getRolecode();


        tv_title.setText("幸福一家");
        btn_left.setVisibility(View.GONE);
        mUserModel = new UserModel(getActivity());
        mUserModel.addResponseListener(this);
        isChild = user.getRolecode().equals("4");
        // Role "4" also asks for game setting data for its own uid, with the fixed argument 2.
        if (isChild){
            mUserModel.getYiLeYuanManagerDate2(user.getUid(),2);
        }
        isMyFruit = false;
        // Role "3" prefetches its child and the group of its own uid; role "4" fetches the group
        // of the uid in invite_uid; any other role prefetches nothing here.
        if ("3".equals(user.getRolecode())) {
            mUserModel.getMyChild(String.valueOf(user.getUid()));
            mUserModel.getQinRenTuanInfo(String.valueOf(user.getUid()));// 获取所在亲人团的列信息，以此来检测是否选择
            // 老师，
        } else if ("4".equals(user.getRolecode())) {
            mUserModel.getQinRenTuanInfo(String.valueOf(user.getInvite_uid()));
        }

    }


    /**
     * Dispatches on the reply URL. The first chain covers game list, game setting, remaining play
     * time and the site list; the second, separate chain covers the group and child replies, so
     * each URL is tested against both chains.
     */
    @Override
    public void OnMessageResponse(String url, Object json,boolean isSuccess) {
        if (url.startsWith(UrlConstant.YILEYUAN)) {// 获取列表回调
            if (isSuccess ) {
                PageBean<YiLeYuanModel> pMusicModes = (PageBean<YiLeYuanModel>) json;
                if ( ! ToolsKit.isEmpty(pMusicModes.getDataList())) {
                    if (!ToolsKit.isEmpty(pMusicModes.getDataList())) {
                        List<YiLeYuanModel> yiLeYuanModels = pMusicModes.getDataList();

                        YiLeYuanAdapter adapter=new YiLeYuanAdapter(getActivity());
                        adapter.setYiLeYuanDetas(yiLeYuanModels);
                    }}
            } else {
                // A failed game list reply only shows an error toast.
                ToastUtil.show(getActivity(),
                        getResources().getString(R.string.lianzilianyin_code_1001));
            }
        } else if(url.equals(UrlConstant.GETYILEYUANMANAGER)) {
            if (isSuccess ) {
                LimitSetting limitSetting = (LimitSetting) json;
            }else{
                ToastUtil.show(getActivity(), getResources().getString(R.string.lianzilianyin_code_1001));
            }

        }
        else if(! url.equals(UrlConstant.SETYILEYUANMANAGER)){
            if(UrlConstant.GET_YILEYUAN_RELAX_TIME.equals(url)){
                if(isSuccess){
                    // The reply is read as a whole number: -1 and 0 each show their own tip and
                    // open nothing; any other value counts as minutes, so 15 becomes a countdown
                    // extra of 900 seconds for the game page.
                    int retResult = Integer.parseInt(String.valueOf(json));
                    if(retResult == -1){
                        ToastUtil.show(getActivity(),getString(R.string.tip_iw_not_within));
                    }else if(retResult == 0){
                        ToastUtil.show(getActivity(),getString(R.string.tip_iw_no_games_times));
                    }else{//可玩游戏
                        Intent intent = new Intent(getActivity(),YiLeYuanWebViewActivity.class);
                        intent.putExtra("timeToCountDown", retResult * 60);
                        startActivity(intent);
                    }
                }else{
                    ToastUtil.show(getActivity(),getString(R.string.tip_iw_server_error));
                }
            }else if(url.equals("http://client.app-host.example/ws/internet.do?action=getSetting&uid={uid}")){
                if(isSuccess){
                    ResponseMsg<List<UrlSetting>> resp = (ResponseMsg<List<UrlSetting>>)json;
                    // A null response object shows nothing at all; a null or empty list shows the
                    // tip that no site has been added.
                    if(resp != null){
                        final List<UrlSetting> settings = resp.getT();
                        if(settings == null  || settings.isEmpty() == true){
                            ToastUtil.show(getActivity(),getString(R.string.tip_iw_your_parents_have_not_add_any_website));
                        } else {
                            // Both arrays are filled at the same index, names as dialog items and
                            // URLs as the allowed list, so item i goes with URL i.
                            final String [] settingItems = new String[settings.size()];
                            final String [] settingItemUrls = new String[settings.size()];

                            for(int i = 0; i < settings.size(); i++){
                                UrlSetting setting = settings.get(i);
                                settingItems[i] = setting.getAddrName();
                                settingItemUrls[i] = setting.getAddrUrl();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                                    AlertDialog.THEME_HOLO_LIGHT);
                            // 设置对话框标题
                            builder.setTitle(getResources().getString(
                                    R.string.tip_iw_please_choose_a_page));
                            builder.setItems(settingItems, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), BrowserWebViewActivity.class);
                                    // The whole URL array goes along as ALLOW_URLS and the chosen
                                    // entry's URL as CUR_URL; settings.get(which) is the same
                                    // entry that filled settingItemUrls[which].
                                    intent.putExtra(BrowserWebViewActivity.ALLOW_URLS,settingItemUrls);
                                    intent.putExtra(BrowserWebViewActivity.CUR_URL, settings.get(which).getAddrUrl());
                                   startActivity(intent);
                                }
                            }).create().show();
                        }
                    }

                }else{
                    ToastUtil.show(getActivity(), getResources()
                            .getString(R.string.lianzilianyin_code_1001));
                }
            }
        }


        // Group member reply; on success it replaces mQunMembers, so the latest successful reply
        // wins.
        if ("http://client.app-host.example/ws/qun.do?action=getqun&uid={uid}"
                .startsWith(url)) {
            if (isSuccess) {
                Qun<QunMember> q = (Qun<QunMember>) json;
                mQunMembers = q.getQusers();

                // In this mode the first member with role code "4" opens
                // ClickMySuccessResultActivity for that member's uid and returns; with none, a
                // toast asks to add a child and the teacher list is not rebuilt.
                if (isMyFruit) {
                    for (QunMember qunMember : mQunMembers) {
                        String qunxian = qunMember.getRolecode();
                        if (qunxian.equals("4")) {// 我的果实模块，获取自己选择的孩子，而不是用所有孩子
                            Intent intent = new Intent();
                            intent.setClass(getActivity(),
                                    ClickMySuccessResultActivity.class);
                            intent.putExtra("isChildZhanGuo", true);
                            intent.putExtra("childuid", qunMember.getUid());
                            startActivity(intent);
                            return;
                        }
                    }

                    ToastUtil.show(getActivity(), getResources().getString(R.string.title_spirit_add_children));
                    return;
                }

                // Filters the list in place through the iterator, which allows removal while
                // walking it; afterwards mQunMembers keeps only role "2" members other than the
                // user that have a pet name. Example: the user, T1 with role "2" and a name, X
                // with role "3" and T2 with role "2" and an empty name leave only T1.
                Iterator<QunMember> qunMembers = mQunMembers.iterator();
                while (qunMembers.hasNext()) {
                    QunMember tmpQunMember = qunMembers.next();
                    if (tmpQunMember.getUid() != user.getUid() && "2".equals(tmpQunMember.getRolecode())
                            && !TextUtils.isEmpty(tmpQunMember.getPetName())) {// 只保留有称呼的老师，去掉自己

                    } else {
                        qunMembers.remove();
                    }
                }

                // user_names is rebuilt from the filtered list so item i of the teacher dialog
                // maps to mQunMembers.get(i); an empty result gives a zero-length array, which
                // showSelectTeacherDialog answers with a toast.
                user_names = new String[mQunMembers.size()];
                for (int i = 0; i < mQunMembers.size(); i++) {
                    QunMember tmpQunMember = mQunMembers.get(i);
                    user_names[i] = tmpQunMember.getPetName();
                }

                // The startup prefetch only caches the list. The dialog opens only when case 2 of
                // clickMyPromise asked for a re-fetch, and only for that reply.
                if (isReGetTeacher) {
                    isReGetTeacher = false;
                    showSelectTeacherDialog();
                }

            } else {
                // A failure shows a toast only when a user action waits on this reply; a failed
                // start-up prefetch stays silent and keeps any earlier list.
                if (isMyFruit){
                    ToastUtil.show(getActivity(), getResources().getString(R.string.tip_network_weak));
                } else if (isReGetTeacher){
                    isReGetTeacher = false;
                    ToastUtil.show(getActivity(), getResources().getString(R.string.title_spirit_have_no_teacher));
                }
            }
        } else if (url.startsWith(UrlConstant.getMyChild)) {
            // The child is cached even when nothing waits, so a later case 1 choice can skip the
            // request.
            if (isSuccess) {
                @SuppressWarnings("unchecked")
                ResponseMsg<User> result = (ResponseMsg<User>) json;
                myChild = result.getT();
                // Only a fetch started by promise case 1 goes on to open MyPromiseActivity with
                // selectType 2; a null child shows the add-children tip instead.
                if (isReGetChild){
                    isReGetChild = false;
                    if (myChild != null) {
                        Intent intent = new Intent(getActivity(), MyPromiseActivity.class);
                        intent.putExtra("selectType", 2);
                        intent.putExtra("needGetUser", true);
                        intent.putExtra("myChild", myChild);
                        startActivity(intent);
                    } else {
                        ToastUtil.show(getActivity(), getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
                    }
                }
            } else {
                // A failure is reported only to a waiting case 1 choice, and the flag is cleared
                // so a later reply does not open the screen unasked.
                if (isReGetChild){
                    isReGetChild = false;
                    ToastUtil.show(getActivity(), getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
                }
            }
        } else if (UrlConstant.getWaitingDealAppealNum.endsWith(url)) {
        }
    }


    /**
     * Group members from the latest successful getqun reply, filtered in place down to named
     * teachers; read by promise case 2 and by the teacher dialog's click.
     */
    List<QunMember> mQunMembers;
    /**
     * Each of the twelve listed ids calls clickView; the binding comes from the injection in
     * onCreateView.
     */
    @OnClick({R.id.tv_all_family,  R.id.tv_happy_yueding, R.id.tv_dynamic_evaluation,
            R.id.tv_family_rules, R.id.tv_happy_time, R.id.tv_honest_is_gold,
           R.id.tv_time_box, R.id.tv_about_child, R.id.tv_jj_game, R.id.tv_browser,
            R.id.tv_star_shadow_share,R.id.tv_music_world})
    public void clickView(View view){
        // Most entries open a screen directly; the honest-is-gold entry goes through the role
        // menus, and the game and browser entries first ask the server when isChild is set.
        switch (view.getId()){
            case R.id.tv_all_family:
                LogUtils.i(TAG, "******>>>rl_all_family_action click");
                NavigationUtils.toFamilystoryNewActivity(getContext());
                break;
            case R.id.tv_happy_yueding:
                LogUtils.i(TAG, "******>>>tv_happy_yueding click");
                NavigationUtils.toHappyYuedingNewActivity(getContext());
                break;
            case R.id.tv_dynamic_evaluation://动态评价
                LogUtils.i(TAG, "******>>>tv_dynamic_evaluation click");
                NavigationUtils.toDynamicNewActivity(getContext());
                break;
            case R.id.tv_family_rules:
                LogUtils.i(TAG, "******>>>tv_family_rules click");
                NavigationUtils.toFamilyRules(getContext());
                break;
            case R.id.tv_happy_time:
                LogUtils.i(TAG, "******>>>tv_happy_time click");
                NavigationUtils.toTimeMyCapsuleUI(getActivity());
                break;
            case R.id.tv_honest_is_gold:
                clickMyPromise();
                LogUtils.i(TAG, "******>>>tv_honest_is_gold click");
                break;
            case R.id.tv_time_box://时间匣子
                LogUtils.i(TAG, "******>>>tv_time_box click");
                NavigationUtils.toURLForAppionNewActivity(getActivity());
                break;

            case R.id.tv_about_child://成长都不少
                LogUtils.i(TAG, "******>>>tv_about_child click");
                NavigationUtils.toAboutChildUI(getActivity());
                break;
            case R.id.tv_jj_game:
                LogUtils.i(TAG, "******>>>tv_jj_game click");
                if (isChild){
                    // A child's request is answered at GET_YILEYUAN_RELAX_TIME, where the
                    // remaining minutes decide whether the game page opens; other roles open it
                    // without a countdown extra.
                    mUserModel.getYileyuanRelaxTime(user.getUid(), 2);
                }else{
                    Intent intent = new Intent(getActivity(),YiLeYuanWebViewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_browser:
                LogUtils.i(TAG, "******>>>tv_browser click");
                if (isChild){
                    // A child asks for the site list of invite_uid and picks a site from the reply
                    // dialog; other roles open the browser page with no ALLOW_URLS or CUR_URL
                    // extras.
                    mUserModel.getSettingUrlList(String.valueOf(user.getInvite_uid()));
                }else {
                    Intent intent = new Intent(getActivity(),BrowserWebViewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_star_shadow_share://星影分享
                LogUtils.i(TAG, "******>>>tv_star_shadow_share click");
                NavigationUtils.toZhuanJiaJiangZuoNewActivity(getContext());
                break;
            case R.id.tv_music_world://音乐世界
                LogUtils.i(TAG, "******>>>tv_music_world click");
                NavigationUtils.toMusicWorldNewActivity(getContext());
                break;
        }
    }


    // 诚信是金 底部按钮监听
    private void clickMyPromise() {
        // Role "2" gets its own two-item menu; every other role gets a three-item menu taken from
        // the role "3" or the role "4" array.
        if ("2".equals(rolecode)) {
            String items[] = getResources().getStringArray(
                    R.array.spirit_teacher_person_array);
            AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(
                            getResources().getString(
                                    R.string.title_spirit_please_choose))
                    .setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:// 老师的承诺页面
                                    // A separate model with its own listener: the fragment is not
                                    // registered on it, so the student list reply goes straight to
                                    // showSelectChildrenDialog and not through OnMessageResponse.
                                    UserModel userModel = new UserModel(getActivity());
                                    userModel.addResponseListener(new BusinessResponse() {

                                        @Override
                                        public void OnMessageResponse(String url, Object json,boolean isSuccess) {
                                            @SuppressWarnings("unchecked")
                                            List<Student> students = (List<Student>) json;
                                            showSelectChildrenDialog(students);
                                        }
                                    });

                                    userModel.getStudents(String.valueOf(user.getUid()));
                                    break;
                                case 1:// 老师的我的承诺
                                    // Opens the teacher's own promises with selectType 0 and
                                    // needGetUser false, with no person chosen.
                                    Intent intent1 = new Intent(getActivity(),
                                            MyPromiseActivity.class);
                                    intent1.putExtra("selectType", 0);
                                    intent1.putExtra("needGetUser", false);
                                    startActivity(intent1);
                                default:
                                    break;
                            }
                        }
                    }).create();

            dialog.show();

        } else {
            String items[] = null;
            // The role "3" and role "4" arrays are read by the same positions in the switch below,
            // so their order has to match cases 0, 1 and 2.
            if ("3".equals(rolecode)) {// 成人
                items = getResources().getStringArray(
                        R.array.spirit_adult_person_array);
            } else if ("4".equals(rolecode)) {
                items = getResources().getStringArray(
                        R.array.spirit_child_person_array);
            }
            AlertDialog dialog = new AlertDialog.Builder(getActivity(),
                    AlertDialog.THEME_HOLO_LIGHT)
                    .setTitle(
                            getResources().getString(
                                    R.string.title_spirit_please_choose))
                    .setItems(items, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:// 孩子对老师的承诺，选择老师
                                    Intent intent1 = new Intent(
                                            getActivity(),
                                            MyPromiseActivity.class);
                                    intent1.putExtra("selectType", 1);
                                    if ("3".equals(rolecode)) {// 在我这里，不用重新获取，只需要显示对应家长即可
                                        intent1.putExtra("needGetUser", false);
                                    } else if ("4".equals(rolecode)) {// 在孩子那里，需要重新获取
                                        // 对应的父母
                                        intent1.putExtra("needGetUser", true);
                                    }
                                    startActivity(intent1);
                                    break;
                                case 1:// 家长的承诺界面，选择孩子

                                    Intent intent = new Intent(
                                            getActivity(),
                                            MyPromiseActivity.class);
                                    intent.putExtra("selectType", 2);
                                    if ("3".equals(rolecode)) {// 在父母处
                                        // A parent without a cached child starts a fetch and
                                        // leaves the switch; the getMyChild reply then opens this
                                        // same screen, and the intent built here is dropped.
                                        if (myChild == null) {// 需要重新获取孩子
                                            isReGetChild = true;
                                            mUserModel
                                                    .getMyChild(String
                                                            .valueOf(user
                                                                    .getUid()));
                                            break;
                                        }
                                        intent.putExtra("needGetUser", true);
                                        intent.putExtra("myChild", myChild);
                                    } else if ("4".equals(rolecode)) {// 在孩子这里
                                        // A child opens the screen with needGetUser false and no
                                        // child extra.
                                        intent.putExtra("needGetUser", false);
                                    }
                                    startActivity(intent);

                                    break;
                                case 2:// 承诺界面，选择老师
                                    // With cached members the dialog opens at once; otherwise the
                                    // group list is asked for again with the same uid as in
                                    // intData, and isReGetTeacher lets that reply open the dialog.
                                    if (mQunMembers == null || mQunMembers.isEmpty()) {// 还没有获取到群成员,重新获取
                                        isReGetTeacher = true;
                                        if ("3".equals(user.getRolecode())) {
                                            mUserModel
                                                    .getQinRenTuanInfo(String.valueOf(user.getUid()));
                                        } else if ("4".equals(user.getRolecode())) {
                                            mUserModel.getQinRenTuanInfo(String.valueOf(user.getInvite_uid()));
                                        }
                                    } else {
                                        showSelectTeacherDialog();
                                    }
                                default:
                                    break;
                            }
                        }
                    }).create();
            dialog.show();
        }

    }

    /**
     * Lists student nicknames in list order; a null or empty list shows a toast and no dialog.
     */
    private void showSelectChildrenDialog(final List<Student> students) {
        if (students == null || students.size() == 0) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.title_spirit_have_no_children));
            return;
        }
        String[] children_names = new String[students.size()];
        for (int i = 0; i < students.size(); i++) {
            Student student = students.get(i);
            children_names[i] = student.getNickName();
        }

        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT);
        // 设置对话框标题
        builder2.setTitle(getResources().getString(R.string.title_spirit_please_choose))
                .setIcon(android.R.drawable.ic_dialog_info)
                .setItems(children_names, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), MyPromiseActivity.class);
                        intent.putExtra("selectType", 2);
                        intent.putExtra("needGetUser", true);

                        // which indexes students directly, since children_names was built in the
                        // same order; only the uid and nickname are copied into the User sent as
                        // myStudent.
                        Student student = students.get(which);
                        User stu = new User();
                        stu.setUid(student.getUid());
                        stu.setNickName(student.getNickName());
                        intent.putExtra("myStudent", stu);

                        startActivity(intent);
                    }
                }).setNegativeButton(getResources().getString(R.string.tip_cancel), null).show();
    }

    /**
     * Pet names of the filtered group members, index-aligned with mQunMembers and rebuilt on each
     * successful getqun reply outside the isMyFruit path.
     */
    String[] user_names;

    private void showSelectTeacherDialog() {
        // Depends on an earlier group reply having filled user_names; null or empty shows the
        // no-teacher toast instead of a dialog.
        if (user_names == null || user_names.length == 0) {
            ToastUtil.show(getActivity(), getResources().getString(R.string.title_spirit_have_no_teacher));
            return;
        }
        AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity(),
                AlertDialog.THEME_HOLO_LIGHT);
        // 设置对话框标题
        builder2.setTitle(getResources().getString(
                R.string.title_spirit_please_choose))
                .setItems(user_names, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(),MyPromiseActivity.class);
                        intent.putExtra("selectType", 0);
                        intent.putExtra("needGetUser", true);

                        // which indexes mQunMembers directly, which holds because user_names came
                        // from that same filtered list; the copied fields go out as teacher with
                        // selectType 0.
                        QunMember qunMem = mQunMembers.get(which);
                        User teacher = new User();
                        teacher.setUid(qunMem.getUid());
                        teacher.setPetName(qunMem.getPetName());
                        teacher.setNickName(qunMem.getNickname());
                        teacher.setPhone(qunMem.getPhone());
                        teacher.setRolecode(qunMem.getRolecode());
                        teacher.setUsername(qunMem.getUsername());
                        intent.putExtra("teacher", teacher);
                        // myChild is whatever the latest getMyChild reply gave; for a role "4"
                        // user this fragment never requests it, so null is sent there.
                        intent.putExtra("myChild", myChild);

                        startActivity(intent);

                    }
                }).setNegativeButton(getResources().getString(R.string.tip_cancel), null).show();
    }
}
