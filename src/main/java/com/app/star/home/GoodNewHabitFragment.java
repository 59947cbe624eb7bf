/*
 * Shows a home-screen panel of links and two featured video slots. After the view is inflated and
 * its annotated fields and click handler are bound, the fragment requests a special-video list and
 * registers itself as the response listener. The reply arrives in OnMessageResponse, which stores
 * the items in specVideoModes and calls updateUI to fill the left and right slots. Clicks on the
 * links start web or native screens with code and title extras. Clicks on the video slots play the
 * stored item in that slot.
 */
package com.app.star.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.base.BaseFragment;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.BasicData;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.SpecVideoMode;
import com.app.star.pojo.User;
import com.app.star.ui.MrmjNewActivity;
import com.app.star.ui.NewCartoonParadiseNextView;
import com.app.star.ui.SpecVideoPlayActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ToastView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class GoodNewHabitFragment extends BaseFragment implements BusinessResponse {

    /**
     * Log tag passed to every LogUtils call in clickView.
     */
    private static final String TAG = GoodNewHabitFragment.class.getSimpleName();

    @ViewInject(R.id.iv_top)
    ImageView iv_top;
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.btn_left)
    ImageButton btn_left;

    @ViewInject(R.id.tv_yygs)
    TextView tv_yygs;
    @ViewInject(R.id.tv_yxzw)
    TextView tv_yxzw;
    @ViewInject(R.id.tv_dpxs)
    TextView tv_dpxs;
    @ViewInject(R.id.tv_ymyy)
    TextView tv_ymyy;
    @ViewInject(R.id.tv_ysyd)
    TextView tv_ysyd;
    @ViewInject(R.id.tv_wdzb)
    TextView tv_wdzb;


    @ViewInject(R.id.tv_mrmj)
    TextView tv_mrmj;
    @ViewInject(R.id.tv_mhxk)
    TextView tv_mhxk;


    @ViewInject(R.id.iv_left_vedio)
    ImageView iv_left_vedio;
    @ViewInject(R.id.iv_right_vedio)
    ImageView iv_right_vedio;


    @ViewInject(R.id.tv_left_vedio)
    TextView tv_left_vedio;
    @ViewInject(R.id.tv_right_vedio)
    TextView tv_right_vedio;

    @ViewInject(R.id.tv_xxjs)
    TextView tv_xxjs;
    @ViewInject(R.id.tv_qwwd)
    TextView tv_qwwd;
    @ViewInject(R.id.tv_jsgg)
    TextView tv_jsgg;
    @ViewInject(R.id.tv_jsb)
    TextView tv_jsb;

    @ViewInject(R.id.tv_study_habit)
    TextView tv_study_habit;
    @ViewInject(R.id.tv_life_habit)
    TextView tv_life_habit;
    @ViewInject(R.id.tv_behavior_habit)
    TextView tv_behavior_habit;
    @ViewInject(R.id.rl_more)
    RelativeLayout rl_more;




    private Activity mContext;

    User mCurrentUser;

    /**
     * Not read or written by any method here.
     */
    int currentVideoType = 0;

    int mVType = 0;
    /**
     * Page index checked by OnMessageResponse: at 1 a response replaces specVideoModes, and above
     * 1 it appends to it.
     */
    int page = 1;
    /**
     * Starts as an empty list, so updateUI and the video click cases can test its size before any
     * response has arrived.
     */
    List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();
    /**
     * Created in getSpecVideo and used by updateUI to load each slot's thumbnail from its absolute
     * image address.
     */
    BitmapUtils bitmapUtils;


    /**
     * Holds the model that carries out the video-list request and reports back through
     * OnMessageResponse.
     */
    UserModel userModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the host activity from the first lifecycle call, though the methods below call
        // getActivity() directly.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout params of the root view in the layout file
        // are not applied against the container.
        View contentView = inflater.inflate(
                R.layout.fragment_home_good_new_habit, null);

        // Binds both the @ViewInject fields and the @OnClick handler clickView to views inside
        // contentView.
        ViewUtils.inject(this, contentView);

        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after onCreateView has bound the views that updateUI writes into.
        initData();
    }

    private void initData() {

        mCurrentUser = DataUtils.getUser(getActivity());
        // Requests video type 2, the same type that the rl_more click passes to the full video
        // screen.
        getSpecVideo(2);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void getSpecVideo(int vType) {

        // Builds a fresh model on each call and registers this fragment on it, so replies for this
        // request reach OnMessageResponse.
        userModel = new UserModel(getActivity());
        userModel.addResponseListener(this);
        // The first argument matches the initial value of page (1), so the first reply follows the
        // replace path in OnMessageResponse.
        userModel.getSpecialVideoList(1, 0, vType);


        DataUtils.getUser(getActivity());
        bitmapUtils = new BitmapUtils(getActivity());
    }


    /**
     * Fills slot 0 into the left view and slot 1 into the right view. With one item, only the left
     * slot changes and the right keeps whatever it showed before. An empty list leaves both slots
     * untouched.
     */
    private void updateUI() {
        if (specVideoModes == null || specVideoModes.size() == 0) {
            return;
        }
        bitmapUtils.display(iv_left_vedio, specVideoModes.get(0).getAbsoluteImg());
        tv_left_vedio.setText(specVideoModes.get(0).getTitle());
        if (specVideoModes.size() > 1) {
            bitmapUtils.display(iv_right_vedio, specVideoModes.get(1).getAbsoluteImg());
            tv_right_vedio.setText(specVideoModes.get(1).getTitle());
        }
    }


    /**
     * A single handler registered for all listed view ids and dispatched on the id of the clicked
     * view. An id missing from this annotation never reaches the switch.
     */
    @OnClick({R.id.iv_top, R.id.tv_xxjs, R.id.tv_qwwd, R.id.tv_jsgg, R.id.tv_jsb, R.id.tv_study_habit, R.id.tv_life_habit, R.id.tv_behavior_habit,
            R.id.rl_more, R.id.iv_left_vedio, R.id.iv_right_vedio, R.id.tv_left_vedio, R.id.tv_right_vedio, R.id.tv_yygs, R.id.tv_yxzw, R.id.tv_dpxs, R.id.tv_ymyy,
            R.id.tv_ysyd, R.id.tv_wdzb, R.id.tv_mrmj, R.id.tv_mhxk})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.iv_top:
                LogUtils.i(TAG, "******>>>iv_top click");
                break;
            case R.id.tv_xxjs:
                LogUtils.i(TAG, "******>>>tv_xxjs click");
                // The three contest entries share one code and one title and differ only in the
                // KEY_CONTEST_TYPE value: 1, 2 and 3.
                opentionIntent2("XXDD_FDGG_ZSJS", 1, getResources().getString(R.string.title_fh_knowledge_contest), WebViewActivity.class);
                break;
            case R.id.tv_qwwd:
                LogUtils.i(TAG, "******>>>tv_qwwd click");
                opentionIntent2("XXDD_FDGG_ZSJS", 2, getResources().getString(R.string.title_fh_knowledge_contest), WebViewActivity.class);
                break;
            case R.id.tv_jsgg:
                LogUtils.i(TAG, "******>>>tv_jsgg click");
                opentionIntent2("XXDD_FDGG_ZSJS", 3, getResources().getString(R.string.title_fh_knowledge_contest), WebViewActivity.class);
                break;

            case R.id.tv_jsb:
                LogUtils.i(TAG, "******>>>tv_jsb click");
                // Builds the same extras as opentionIntent (isCreate, title, code), only written
                // out inline.
                Intent it = new Intent();
                it.putExtra("isCreate", true);
                it.putExtra("title", getResources().getString(R.string.tip_race_board));
                it.putExtra("code", "XXDD_XXSQ_GRJZ_GRB");
                it.setClass(getActivity(), WebViewActivity.class);
                startActivity(it);
                break;


            case R.id.tv_study_habit:
                LogUtils.i(TAG, "******>>>tv_study_habit click");
                // The three habit entries send only a code extra, with no title and no isCreate
                // flag, unlike the opentionIntent entries.
                Intent study = new Intent();
                study.putExtra("code", "XXDD_QDLY_XGTD_XXXG");
                study.setClass(getActivity(), WebViewActivity.class);
                startActivity(study);
                break;
            case R.id.tv_life_habit:
                LogUtils.i(TAG, "******>>>tv_life_habit click");
                Intent life = new Intent();
                life.putExtra("code", "XXDD_QDLY_XGTD_WSAQ");
                life.setClass(getActivity(), WebViewActivity.class);
                startActivity(life);
                break;
            case R.id.tv_behavior_habit:
                LogUtils.i(TAG, "******>>>tv_behavior_habit click");
                Intent behavior = new Intent();
                behavior.putExtra("code", "XXDD_QDLY_XGTD_ZWGL");
                behavior.setClass(getActivity(), WebViewActivity.class);
                startActivity(behavior);
                break;

            case R.id.rl_more:
                LogUtils.i(TAG, "******>>>rl_more click");
                LogUtils.i(TAG, "******>>>iv_video_more click");
                // Opens the full video list with type 2, matching the type loaded by initData.
                NavigationUtils.toSpeVideoNewUI(getContext(), 2);


                break;
            case R.id.iv_left_vedio:// 左视频
                LogUtils.i(TAG, "******>>>iv_video_left click");
                // Returns before building the intent when no video has loaded, so a tap before the
                // response arrives does nothing.
                if (specVideoModes == null || specVideoModes.size() == 0) return;
                Intent videlIntent = new Intent();
                videlIntent.setClass(getActivity(), SpecVideoPlayActivity.class);
                videlIntent.putExtra("videoAbsoluteUrl", specVideoModes.get(0).getAbsoluteUrl());
                videlIntent.putExtra("videoUrl", specVideoModes.get(0).getUrl());
                // Started through the host activity, so the result for request code 0 goes to the
                // activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(videlIntent, 0);
                break;


            case R.id.iv_right_vedio:// 右视频
                LogUtils.i(TAG, "******>>>iv_videl_right click");
                // The right slot needs at least two items. With exactly one loaded, a tap here is
                // ignored.
                if (specVideoModes == null || specVideoModes.size() < 2) return;
                Intent rightViIntent = new Intent();
                rightViIntent.setClass(getActivity(), SpecVideoPlayActivity.class);
                rightViIntent.putExtra("videoAbsoluteUrl", specVideoModes.get(1).getAbsoluteUrl());
                rightViIntent.putExtra("videoUrl", specVideoModes.get(1).getUrl());
                getActivity().startActivityForResult(rightViIntent, 0);
                break;

            // Each of these entries passes its own code and a string-resource title to
            // opentionIntent, which adds isCreate=true.
            case R.id.tv_yygs:
                LogUtils.i(TAG, "******>>>tv_yygs click");
                opentionIntent("XXDD_QDLY_KLYD_YY", getResources().getString(R.string.title_iw_hr_good_composition), WebViewActivity.class);
                break;
            case R.id.tv_yxzw:
                LogUtils.i(TAG, "******>>>tv_yxzw click");
                opentionIntent("XXDD_QDLY_KLYD_YXZW", getResources().getString(R.string.title_iw_hr_good_composition), WebViewActivity.class);
                break;
            case R.id.tv_dpxs:
                LogUtils.i(TAG, "******>>>tv_dpxs click");
                opentionIntent("XXDD_QDLY_KLYD_DPXS", getResources().getString(R.string.title_iw_hr_short_story), WebViewActivity.class);
                break;

            case R.id.tv_ymyy:
                LogUtils.i(TAG, "******>>>tv_ymyy click");
                opentionIntent("XXDD_QDLY_KLYD_YMXH", getResources().getString(R.string.title_iw_hr_jokes_and_humor), WebViewActivity.class);
                break;
            case R.id.tv_ysyd:
                LogUtils.i(TAG, "******>>>tv_ysyd click");
                opentionIntent("XXDD_QDLY_KLYD_MJZL", getResources().getString(R.string.title_iw_hr_motto), WebViewActivity.class);
                break;
            case R.id.tv_wdzb:
                LogUtils.i(TAG, "******>>>tv_wdzb click");
                opentionIntent("XXDD_QDLY_KLYD_WSZB", getResources().getString(R.string.title_iw_hr_i_am_elder), WebViewActivity.class);
                break;


            case R.id.tv_mrmj:
                LogUtils.i(TAG, "******>>>tv_mrmj click");
                // Opens a native screen directly, with no extras.
                Intent i = new Intent();
                i.setClass(getActivity(), MrmjNewActivity.class);
                startActivity(i);
                break;
            case R.id.tv_mhxk:
                LogUtils.i(TAG, "******>>>tv_mhxk click");
                Intent ii = new Intent();
                ii.setClass(getActivity(), NewCartoonParadiseNextView.class);
                startActivity(ii);
                break;


        }
    }


    /**
     * Starts the screen class t with isCreate=true, the given title and the given code. The type
     * parameter only types the Class argument.
     */
    public <T> void opentionIntent(String code, String title, Class<T> t) {
        Intent i = new Intent();
        i.putExtra("isCreate", true);
        i.putExtra("title", title);
        i.putExtra("code", code);
        i.setClass(getActivity(), t);
        startActivity(i);
    }

    /**
     * Same as opentionIntent, plus an int extra under KEY_CONTEST_TYPE. The contest entries in
     * clickView pass 1, 2 or 3.
     */
    public <T> void opentionIntent2(String code, int type, String title, Class<T> t) {
        Intent i = new Intent();
        i.putExtra("isCreate", true);
        i.putExtra("title", title);
        i.putExtra("KEY_CONTEST_TYPE", type);

        i.putExtra("code", code);
        i.setClass(getActivity(), t);
        startActivity(i);
    }

    @Override
    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
        // The first branch handles the special-video address constant. The second branch matches
        // two literal video-list templates and handles them the same way.
        if (url.equals(UrlConstant.SPECVIDEOURI)) {
            if (isSuccess) {
                PageBean<SpecVideoMode> pMusicModes = (PageBean<SpecVideoMode>) jo;
                if (!ToolsKit.isEmpty(pMusicModes.getDataList())) {
                    if (page == 1) {
                        // Replaces the list object itself, so the slots show only the items from
                        // this reply.
                        specVideoModes = pMusicModes.getDataList();
                    } else {
                        specVideoModes.addAll(pMusicModes.getDataList());
                    }
                    updateUI();
                }

            } else {
                // Error replies carry a BasicData whose message is shown as a toast. A null
                // payload shows nothing.
                BasicData mBasicDatas = (BasicData) jo;
                if (mBasicDatas != null) {
                    ToastView.makeText(getActivity(), mBasicDatas.getMsg()).show();
                }
            }
        } else if (url.equals("http://client.app-host.example/ws/media.do?action=videolist&page={page}&type={type}")
                || url.equals("http://client.app-host.example/ws/media.do?action=videolist&page={page}&type={type}&vtype={vtype}")) {
            // Same handling as the branch above. A reply whose url matches neither branch is
            // ignored.
            if (isSuccess) {
                PageBean<SpecVideoMode> pMusicModes = (PageBean<SpecVideoMode>) jo;
                if (!ToolsKit.isEmpty(pMusicModes.getDataList())) {
                    if (page == 1) {
                        specVideoModes = pMusicModes.getDataList();
                    } else {
                        specVideoModes.addAll(pMusicModes.getDataList());
                    }
                    updateUI();
                }

            } else {
                BasicData mBasicDatas = (BasicData) jo;
                if (mBasicDatas != null) {
                    ToastView.makeText(getActivity(), mBasicDatas.getMsg()).show();
                }
            }
        }
    }
}
