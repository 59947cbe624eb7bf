/*
 * An Android fragment for a home-screen section that asks for a list of special videos when its
 * activity is created and shows the first two as thumbnails with titles. getSpecVideo sends the
 * request through a UserModel with this fragment registered as listener; OnMessageResponse stores
 * the returned list in specVideoModes and calls updateUI to fill the left and right slots. Taps
 * are routed by clickView to WebViewActivity with a content code (some also with a title and
 * isCreate flag), to NavigationUtils screens, or to SpecVideoPlayActivity for the first or second
 * stored video. The response callback, updateUI and the click handler share the video list, so
 * video taps do nothing until a non-empty response has been stored.
 */
package com.app.star.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class GoodAttainmentFragment extends BaseFragment implements BusinessResponse {

    private static final String TAG = "GoodHabitFragment";

    User mCurrentUser;
    @ViewInject(R.id.iv_good_habit_star_load)
    ImageView iv_good_habit_star_load;
    @ViewInject(R.id.iv_good_habit_star_fancy)
    ImageView iv_good_habit_star_fancy;
    @ViewInject(R.id.iv_good_habit_video_right)
    ImageView iv_good_habit_video_right;
    @ViewInject(R.id.iv_good_habit_video_left)
    ImageView iv_good_habit_video_left;
    @ViewInject(R.id.ll_good_habit_pdl)
    LinearLayout ll_good_habit_pdl;
    @ViewInject(R.id.ll_good_habit_zyl)
    LinearLayout ll_good_habit_zyl;
    @ViewInject(R.id.ll_good_habit_skl)
    LinearLayout ll_good_habit_skl;
    @ViewInject(R.id.ll_good_habit_sgzz)
    LinearLayout ll_good_habit_sgzz;


    @ViewInject(R.id.tv_good_habit_video_right)
    TextView tv_good_habit_video_right;
    @ViewInject(R.id.tv_good_habit_video_left)
    TextView tv_good_habit_video_left;


    @ViewInject(R.id.rl_more)
    RelativeLayout rl_more;


    @ViewInject(R.id.tv_good_habit_qxtx)
    TextView tv_good_habit_qxtx;


    @ViewInject(R.id.tv_good_habit_qxzl)
    TextView tv_good_habit_qxzl;


    @ViewInject(R.id.tv_good_habit_zhqs)
    TextView tv_good_habit_zhqs;


    @ViewInject(R.id.tv_good_habit_jdyj)
    TextView tv_good_habit_jdyj;


    @ViewInject(R.id.tv_good_habit_xxsys)
    TextView tv_good_habit_xxsys;

    @ViewInject(R.id.tv_good_habit_xyzy)
    TextView tv_good_habit_xyzy;

    @ViewInject(R.id.tv_good_habit_adms)
    TextView tv_good_habit_adms;

    @ViewInject(R.id.tv_good_habit_hhxw)
    TextView tv_good_habit_hhxw;

    @ViewInject(R.id.tv_good_habit_sftd)
    TextView tv_good_habit_sftd;
    @ViewInject(R.id.tv_good_habit_xwjl)
    TextView tv_good_habit_xwjl;
    /**
     * Created in getSpecVideo after the request is issued; updateUI calls display on it, so it
     * must be set before any response is handled.
     */
    BitmapUtils bitmapUtils;
    private Activity mContext;
    UserModel userModel;
    int currentVideoType = 0;
    int mVType = 0;

    /**
     * Chooses between replacing and appending in OnMessageResponse; nothing in this class changes
     * it from 1, so every non-empty response replaces the list.
     */
    int page = 1;
    /**
     * Starts empty so the size checks in updateUI and clickView pass safely before any response; a
     * first-page response swaps in the response's own list object.
     */
    List<SpecVideoMode> specVideoModes = new ArrayList<SpecVideoMode>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here, when the fragment is created.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the XML root are not applied from a
        // container.
        View view = inflater.inflate(R.layout.fragment_home_goodhabit, null);
        // Fills every @ViewInject field and binds the @OnClick handler to this view; until this
        // runs the view fields are null.
        ViewUtils.inject(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the injected views exist by the time a response calls
        // updateUI.
        initData();
    }

    private void initData() {
        mCurrentUser = DataUtils.getUser(getActivity());
        // Asks for video type 1 on every activity creation, so recreating the view issues a fresh
        // request.
        getSpecVideo(1);
    }


    // Requests the special video list; results arrive in OnMessageResponse.
    private void getSpecVideo(int vtype) {

        // A new model is built on each call and this fragment is added as its listener; replies
        // come back through OnMessageResponse, which tells them apart by URL.
        userModel = new UserModel(getActivity());
        userModel.addResponseListener(this);
        userModel.getSpecialVideoList(1, 0, vtype);
        DataUtils.getUser(getActivity());
        bitmapUtils = new BitmapUtils(getActivity());

    }

    /**
     * Fills the left slot from entry 0 and the right slot from entry 1; with a one-item list only
     * the left slot is set and the right keeps its previous image and text.
     */
    private void updateUI() {
        if (specVideoModes == null || specVideoModes.size() == 0) {
            return;
        }
        bitmapUtils.display(iv_good_habit_video_left, specVideoModes.get(0).getAbsoluteImg());
        tv_good_habit_video_left.setText(specVideoModes.get(0).getTitle());

        if (specVideoModes.size() > 1) {
            bitmapUtils.display(iv_good_habit_video_right, specVideoModes.get(1).getAbsoluteImg());
            tv_good_habit_video_right.setText(specVideoModes.get(1).getTitle());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @OnClick({R.id.iv_good_habit_video_right, R.id.iv_good_habit_video_left, R.id.tv_good_habit_qxtx, R.id.tv_good_habit_qxzl, R.id.tv_good_habit_zhqs, R.id.tv_good_habit_jdyj,
            R.id.tv_good_habit_xxsys, R.id.tv_good_habit_xyzy, R.id.tv_good_habit_adms, R.id.tv_good_habit_xwjl, R.id.tv_good_habit_sftd, R.id.tv_good_habit_hhxw, R.id.ll_good_habit_sgzz, R.id.ll_good_habit_pdl, R.id.ll_good_habit_zyl, R.id.ll_good_habit_skl, R.id.iv_good_habit_star_load, R.id.iv_good_habit_star_fancy, R.id.rl_more})
    public void clickView(View clickView) {
        // One handler serves every id listed in @OnClick; ids not matched fall to default and do
        // nothing.
        switch (clickView.getId()) {
            case R.id.rl_more:
                LogUtils.i(TAG, "******>>>iv_video_more click");
                // Opens the video list screen, passing 1, the same vtype that initData requests.
                NavigationUtils.toSpeVideoNewUI(getContext(), 1);
                break;
            case R.id.tv_good_habit_qxtx:
                LogUtils.i(TAG, "******>>>tv_qxtx click");
                // Text items pass only a content code to the web view screen; each case differs
                // only in the code string.
                opentionIntent("XXDD_FDGG_XQAH_CHESSAIHAO", WebViewActivity.class);
                break;
            case R.id.tv_good_habit_qxzl:
                LogUtils.i(TAG, "******>>>tv_qxzl click");
                opentionIntent("XXDD_FDGG_XQAH_QLAH", WebViewActivity.class);
                break;
            case R.id.tv_good_habit_zhqs:
                LogUtils.i(TAG, "******>>>tv_zhqs click");
                opentionIntent("XXDD_FDGG_XQAH_SGAH", WebViewActivity.class);
                break;
            case R.id.tv_good_habit_jdyj:
                LogUtils.i(TAG, "******>>>tv_jdyj click");
                opentionIntent("XXDD_FDGG_XQAH_TJSJ", WebViewActivity.class);
                break;
            case R.id.tv_good_habit_xxsys:
                LogUtils.i(TAG, "******>>>tv_xxsys click");
                opentionIntent("XXDD_FDGG_XQAH_XXSYS", WebViewActivity.class);
                break;
            case R.id.tv_good_habit_xyzy:
                LogUtils.i(TAG, "******>>>tv_xyzy click");
                opentionIntent("XXDD_FDGG_XQAH_YQAH", WebViewActivity.class);
                break;
            case R.id.tv_good_habit_adms:
                LogUtils.i(TAG, "******>>>tv_adms click");
                opentionIntent("XXDD_FDGG_XQAH_ADMS", WebViewActivity.class);
                break;
            case R.id.tv_good_habit_hhxw:
                LogUtils.i(TAG, "******>>>tv_hhxw click");
                opentionIntent("XXDD_FDGG_XQAH_HHXW", WebViewActivity.class);
                break;
            case R.id.tv_good_habit_sftd:
                LogUtils.i(TAG, "******>>>tv_sftd click");
                opentionIntent("XXDD_FDGG_XQAH_SFTD", WebViewActivity.class);
                break;
            case R.id.tv_good_habit_xwjl:
                LogUtils.i(TAG, "******>>>tv_xwjl click");
                opentionIntent("XXDD_FDGG_XQAH_XWJL", WebViewActivity.class);
                break;
            case R.id.ll_good_habit_sgzz:
                LogUtils.i(TAG, "******>>>ll_sgzz click");
                // Layout items go through opentionTuoZhangIntent, which adds a fixed title and
                // isCreate=true alongside the code.
                opentionTuoZhangIntent("手工制作", "XXDD_QDLY_TZXL_SGZZ", WebViewActivity.class);
                break;
            case R.id.ll_good_habit_pdl:
                LogUtils.i(TAG, "******>>>ll_pdl click");
                opentionTuoZhangIntent("判断力", "XXDD_QDLY_TZXL_PDL", WebViewActivity.class);
                break;
            case R.id.ll_good_habit_zyl:
                LogUtils.i(TAG, "******>>>ll_zyl click");
                opentionTuoZhangIntent("注意力", "XXDD_QDLY_TZXL_ZYL", WebViewActivity.class);
                break;
            case R.id.ll_good_habit_skl:
                LogUtils.i(TAG, "******>>>ll_skl click");
                opentionTuoZhangIntent("思考力", "XXDD_QDLY_TZXL_SKL", WebViewActivity.class);
                break;

            case R.id.iv_good_habit_star_load:
                LogUtils.i(TAG, "******>>>iv_star_load click");
                // Hands navigation to NavigationUtils with the host activity rather than opening a
                // web page.
                NavigationUtils.toOpenwindowNewActivity(getActivity());
                break;

            case R.id.iv_good_habit_star_fancy:
                LogUtils.i(TAG, "******>>>iv_star_fancy click");
                // Same as the layout items, but the title is read from a string resource instead
                // of a literal.
                opentionTuoZhangIntent(getResources().getString(R.string.title_fh_idea), "XXDD_FDGG_QSMX", WebViewActivity.class);
                break;
            case R.id.iv_good_habit_video_left:
                LogUtils.i(TAG, "******>>>iv_video_left click");
                // No video has been loaded yet, so the tap is ignored; return leaves the handler
                // just as break would.
                if (specVideoModes == null || specVideoModes.size() == 0) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getActivity(), SpecVideoPlayActivity.class);
                // Both the absolute and the relative video URL of entry 0 are passed for the
                // player to use.
                intent.putExtra("videoAbsoluteUrl", specVideoModes.get(0).getAbsoluteUrl());
                intent.putExtra("videoUrl", specVideoModes.get(0).getUrl());
                // Started on the host activity, so any result is delivered to the activity's
                // onActivityResult and not to this fragment.
                getActivity().startActivityForResult(intent, 0);

                break;

            case R.id.iv_good_habit_video_right:
                LogUtils.i(TAG, "******>>>iv_videl_right click");
                // The right slot needs a second entry; with a one-item list this tap is ignored
                // even though the left one works.
                if (specVideoModes == null || specVideoModes.size() < 2) {
                    return;
                }
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), SpecVideoPlayActivity.class);
                intent1.putExtra("videoAbsoluteUrl", specVideoModes.get(1).getAbsoluteUrl());
                intent1.putExtra("videoUrl", specVideoModes.get(1).getUrl());
                getActivity().startActivityForResult(intent1, 0);

                break;
            default:
                break;

        }
    }

    /**
     * Starts cls with a single "code" extra, using the host activity as context; T only types the
     * Class argument.
     */
    public <T> void opentionIntent(String code, Class<T> cls) {
        Intent intent = new Intent();
        intent.putExtra("code", code);

        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }


    /**
     * Like opentionIntent but also sends a title and isCreate=true, which the target screen
     * receives as extras.
     */
    public <T> void opentionTuoZhangIntent(String title, String code, Class<T> cls) {
        Intent intent = new Intent();
        intent.putExtra("isCreate", true);
        intent.putExtra("title", title);
        intent.putExtra("code", code);
        intent.setClass(getActivity(), cls);
        startActivity(intent);
    }

    @Override
    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {

        // url is dereferenced, so callers must never pass null; replies for other URLs fall
        // through both branches and are dropped.
        if (url.equals(UrlConstant.SPECVIDEOURI)) {
            if (isSuccess) {
                // On success the payload is treated as a PageBean of videos; any other type makes
                // this cast throw.
                PageBean<SpecVideoMode> basic = (PageBean<SpecVideoMode>) jo;
                // An empty or missing data list leaves the stored list and the views unchanged, so
                // earlier results stay on screen.
                if (!ToolsKit.isEmpty(basic.getDataList())) {

                    // With page at 1 the list is replaced; for a later page the new entries are
                    // appended after the current ones.
                    if (page == 1) {
                        specVideoModes = basic.getDataList();
                    } else {
                        specVideoModes.addAll(basic.getDataList());
                    }
                    updateUI();
                }

            } else {
                // On failure the payload is expected to be a BasicData; a null payload shows no
                // toast.
                BasicData basic = (BasicData) jo;
                if (basic != null) {
                    ToastView.makeText(getActivity(), basic.getMsg()).show();
                }

            }
        } else if (url.equals("http://client.app-host.example/ws/media.do?action=videolist&page={page}&type={type}")
                || url.equals("http://client.app-host.example/ws/media.do?action=videolist&page={page}&type={type}&vtype={vtype}")) {
            // Same handling as the branch above, for two literal video-list URL templates that
            // still contain their placeholders, so only a reply tagged with exactly one of those
            // strings reaches here.
            if (isSuccess) {
                PageBean<SpecVideoMode> basic = (PageBean<SpecVideoMode>) jo;
                if (!ToolsKit.isEmpty(basic.getDataList())) {

                    if (page == 1) {
                        specVideoModes = basic.getDataList();
                    } else {
                        specVideoModes.addAll(basic.getDataList());
                    }
                    updateUI();
                }

            } else {
                // As above, the server message is shown as a toast and the stored videos are kept.
                BasicData basic = (BasicData) jo;
                if (basic != null) {
                    ToastView.makeText(getActivity(), basic.getMsg()).show();
                }

            }
        }
    }
}
