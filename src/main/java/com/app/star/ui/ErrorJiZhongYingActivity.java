/*
 * Shows a user's collected wrong answers as two linked lists: a left list of dates, and a right
 * list of counts for the chosen date. A row of category tabs decides which pair of server requests
 * fills the two lists. Every request goes through UserModel, and every result comes back to
 * OnMessageResponse, which picks its branch from the request URL. A date-list result at once
 * requests the details for its first date, so one tab click chains two requests. Users with role
 * code "3" first fetch a bound child and then query with the child's uid instead of their own. The
 * fields curSelectType, classType, timeStr and myChild carry state between clicks, responses, the
 * two inner adapters and the detail screens they open.
 */
package com.app.star.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.adapter.StringAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ErrorHomeworkCount;
import com.app.star.pojo.ErrorQuestionCountModel;
import com.app.star.pojo.ErrorStrengthCount;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Registers itself as the BusinessResponse listener of its UserModel, so every request it starts
 * ends in OnMessageResponse. The two inner adapters read curSelectType and resources straight from
 * this outer instance.
 */
public class ErrorJiZhongYingActivity extends MyBaseFragmentActivity implements BusinessResponse {
    private static final String TAG = ErrorJiZhongYingActivity.class.getSimpleName();
    /**
     * Fields marked ViewInject are filled by the xUtils ViewUtils.inject calls in onCreate. Until
     * then they stay null, and they stay null for good if the login check redirects.
     */
    @ViewInject(R.id.type_blcg)
    TextView type_blcg;
    @ViewInject(R.id.type_test)
    TextView type_test;
    @ViewInject(R.id.type_record)
    TextView type_record;
    @ViewInject(R.id.type_review)
    TextView type_review;

    @ViewInject(R.id.type_qnxz)
    TextView type_qnxz;
    @ViewInject(R.id.type_jtzy)
    TextView type_jtzy;

    /**
     * The left list holds date strings through a StringAdapter. The right list holds either
     * ErrorQuestionCountModel rows (WDZGDayAdapter) or ErrorHomeworkCount rows
     * (ErrorHomeworkAdapter), depending on which response last filled it.
     */
    @ViewInject(R.id.listView1)
    ListView leftListView;
    @ViewInject(R.id.listView2)
    ListView rightListView;

    @ViewInject(R.id.title_consolidate_knowledge)
    Button title_consolidate_knowledge;
    @ViewInject(R.id.title_error_board)
    Button title_error_board;

    @ViewInject(R.id.title_r_first_btn)
    Button title_r_first_btn;
    @ViewInject(R.id.title_r_second_btn)
    Button title_r_second_btn;

    @ViewInject(R.id.back)
    ImageView back;

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.content_root_lay)
    LinearLayout content_root_lay;

    /**
     * Bound child returned by the getMyChild request. It stays null until that response arrives,
     * and stays null if no child is bound. For role code "3" every later query uses its uid.
     */
    private User myChild;

    /**
     * Values for curSelectType. Each tab maps to one, and the value is also sent to the detail
     * screen as the "curSelectType" extra.
     */
    public static final int SELECT_TYPE_BLCG = 1;
    public static final int SELECT_TYPE_HOMEWORK = 2;
    public static final int SELECT_TYPE_QNXZ = 3;
    public static final int SELECT_TYPE_REVIEW=4;
    public static final int SELECT_TYPE_TEST=5;

    /**
     * Values for classType, sent with the focus requests so that one pair of URLs serves both the
     * review tab and the test tab.
     */
    public static final int TYPE_CLASS_REVIEW=1;
    public static final int TYPE_CLASS_TEST=2;

    /**
     * Logged-in user, read once in onCreate. Its role code decides whether queries use its own uid
     * or myChild's.
     */
    User user;
    UserModel userModel;
    /**
     * Starts at SELECT_TYPE_BLCG to match the tab highlighted in onCreate and the first date-list
     * request that onCreate sends.
     */
    private int curSelectType = SELECT_TYPE_BLCG;
    private int classType=TYPE_CLASS_REVIEW;

    /**
     * Date chosen in the left list. It is set to the first date when a date list arrives and to
     * the tapped date on a left tap, then sent as the "queryTime" extra.
     */
    String timeStr;

    /**
     * At most one progress dialog is held here, because showDlg dismisses the previous one before
     * opening a new one.
     */
    ProgressDialog dlg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the user is not logged in, only the redirect runs: the layout is never set and no
        // request is sent.
        if (!NavigationUtils.isUserLogin()) {//用户未登陆
            NavigationUtils.toLoginUI(mContext, "com.app.star.ui.ErrorJiZhongYingActivity");
        } else {
            setContentView(R.layout.activity_error_jzy);
            // This first pass binds views already in the activity layout. The fragment layout is
            // not in it yet, so the second pass over fragmentLayout binds the fields whose views
            // live there.
            ViewUtils.inject(this);

            user = DataUtils.getUser(this);
            View fragmentLayout = getLayoutInflater().inflate(R.layout.fragment_error_jzy, null);
            content_root_lay.addView(fragmentLayout);
            ViewUtils.inject(this, fragmentLayout);

            tv_title.setText(getResources().getString(R.string.title_error_camp));//标题
            title_r_first_btn.setVisibility(View.GONE);

            // 默认选中补漏查缺
            selectType(true, false, false);
            userModel = new UserModel(this);

            // The dialog stays up across chained requests. It is dismissed only when a right-list
            // response arrives, an empty date list or no bound child comes back, or a request fails.
            showDlg();
            userModel.addResponseListener(this);
            // Role code "3" must first resolve the bound child; the getMyChild response then sends
            // getErrorTimuTimes with the child's uid. Other roles start that date-list request
            // with their own uid directly.
            if ("3".equals(user.getRolecode())) {
                userModel.getMyChild(user.getUid() + "");
            } else {
                userModel.getErrorTimuTimes(user.getUid());
            }

            // The click-count request has no branch in OnMessageResponse, so its success is
            // ignored. Its failure still reaches the generic failure branch, which closes the
            // dialog and shows the failure toast.
            userModel.countClicks(user.getUid(), FuncConstants.CTJZY.getType());//统计点击数
        }
    }

    /**
     * Each set flag overwrites curSelectType in turn, so the last true flag wins while every
     * flagged tab is highlighted. For example, (true, false, true) leaves SELECT_TYPE_QNXZ with
     * two blue tabs. Only three tabs are covered; switchType handles all five types.
     */
    @Deprecated
    private void selectType(boolean selectBgcg, boolean selectJtzy, boolean selectQnxz) {
        restoreRightMenu();
        if (selectBgcg) {
            curSelectType = SELECT_TYPE_BLCG;
            type_blcg.setBackgroundColor(getResources().getColor(R.color.color_sky_blue));
            type_blcg.setTextColor(getResources().getColor(R.color.white));
        }
        if (selectJtzy) {
            curSelectType = SELECT_TYPE_HOMEWORK;
            type_jtzy.setBackgroundColor(getResources().getColor(R.color.color_sky_blue));
            type_jtzy.setTextColor(getResources().getColor(R.color.white));
        }
        if (selectQnxz) {
            curSelectType = SELECT_TYPE_QNXZ;
            type_qnxz.setBackgroundColor(getResources().getColor(R.color.color_sky_blue));
            type_qnxz.setTextColor(getResources().getColor(R.color.white));
        }
    }
    /**
     * Clears all tab highlights, then highlights the one tab for the given type and stores the
     * type in curSelectType. Any other value highlights type_record and leaves curSelectType
     * unchanged.
     */
    public void switchType(int type) {
        restoreRightMenu();
        switch (type){
            case SELECT_TYPE_BLCG:
                curSelectType = SELECT_TYPE_BLCG;
                type_blcg.setBackgroundColor(getResources().getColor(R.color.color_sky_blue));
                type_blcg.setTextColor(getResources().getColor(R.color.white));
                break;
            case SELECT_TYPE_HOMEWORK:
                curSelectType = SELECT_TYPE_HOMEWORK;
                type_jtzy.setBackgroundColor(getResources().getColor(R.color.color_sky_blue));
                type_jtzy.setTextColor(getResources().getColor(R.color.white));
                break;
            case SELECT_TYPE_QNXZ:
                curSelectType = SELECT_TYPE_QNXZ;
                type_qnxz.setBackgroundColor(getResources().getColor(R.color.color_sky_blue));
                type_qnxz.setTextColor(getResources().getColor(R.color.white));
                break;
            case SELECT_TYPE_REVIEW:
                curSelectType = SELECT_TYPE_REVIEW;
                type_review.setBackgroundColor(getResources().getColor(R.color.color_sky_blue));
                type_review.setTextColor(getResources().getColor(R.color.white));
                break;
            case SELECT_TYPE_TEST:
                curSelectType = SELECT_TYPE_TEST;
                type_test.setBackgroundColor(getResources().getColor(R.color.color_sky_blue));
                type_test.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                type_record.setBackgroundColor(getResources().getColor(R.color.color_sky_blue));
                type_record.setTextColor(getResources().getColor(R.color.white));

                break;
        }


    }

    /**
     * Resets all six tabs to the unselected colors, which is what keeps only one tab highlighted
     * after selectType or switchType.
     */
    private void restoreRightMenu(){
        type_blcg.setTextColor(getResources().getColor(R.color.color_ligth_black));
        type_jtzy.setTextColor(getResources().getColor(R.color.color_ligth_black));
        type_qnxz.setTextColor(getResources().getColor(R.color.color_ligth_black));
        type_review.setTextColor(getResources().getColor(R.color.color_ligth_black));
        type_test.setTextColor(getResources().getColor(R.color.color_ligth_black));
        type_record.setTextColor(getResources().getColor(R.color.color_ligth_black));

        type_blcg.setBackgroundColor(getResources().getColor(R.color.white));
        type_jtzy.setBackgroundColor(getResources().getColor(R.color.white));
        type_qnxz.setBackgroundColor(getResources().getColor(R.color.white));
        type_review.setBackgroundColor(getResources().getColor(R.color.white));
        type_test.setBackgroundColor(getResources().getColor(R.color.white));
        type_record.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Handles taps in both lists. A left tap reloads the right list for the tapped date; a right
     * tap opens the detail screen for that row.
     */
    @OnItemClick({R.id.listView1, R.id.listView2})
    public void onItemClick(AdapterView<?> parent, View view, int position, long longId) {
        switch (parent.getId()) {
            case R.id.listView1:
                showDlg();
                // The tapped item is the date string itself. It becomes timeStr, so a later
                // right-list tap sends the same date as queryTime.
                timeStr = (String) parent.getAdapter().getItem(position);
                StringAdapter mTimesAdapter = (StringAdapter) parent.getAdapter();
                // Marks the tapped row as checked in the StringAdapter and redraws the list so the
                // mark shows.
                mTimesAdapter.setCheckPosition(position);
                mTimesAdapter.notifyDataSetChanged();

                // The active tab chooses the request. Review and test share the focus request and
                // differ only by classType, which their tab clicks set beforehand.
                switch (curSelectType) {
                    case SELECT_TYPE_BLCG:
                        if ("3".equals(user.getRolecode())) {
                            userModel.getErrorTimuTimeInfo(myChild.getUid(), timeStr);
                        } else {
                            userModel.getErrorTimuTimeInfo(user.getUid(),timeStr);
                        }
                        break;
                    case SELECT_TYPE_HOMEWORK:
                        if ("3".equals(user.getRolecode())) {
                            userModel.getErrorHwMuTimeInfo(myChild.getUid(), timeStr);
                        } else {
                            userModel.getErrorHwMuTimeInfo(user.getUid(),timeStr);
                        }
                        break;
                    case SELECT_TYPE_QNXZ:
                        if ("3".equals(user.getRolecode())) {
                            userModel.getStrengthErrorCount(myChild.getUid(), timeStr);
                        } else {
                            userModel.getStrengthErrorCount(user.getUid(),timeStr);
                        }
                        break;
                    case SELECT_TYPE_TEST:
                    case SELECT_TYPE_REVIEW:
                        if ("3".equals(user.getRolecode())) {
                            userModel.getErrorFocusTimeInfo(myChild.getUid(), timeStr,classType);
                        } else {
                            userModel.getErrorFocusTimeInfo(user.getUid(), timeStr,classType);
                        }
                        break;
                }
                break;
            case R.id.listView2:

                    // Row types follow the adapter set by the right-list responses. Homework,
                    // review and test lists hold ErrorHomeworkCount, and the other tabs hold
                    // ErrorQuestionCountModel, so each cast depends on that pairing.
                    switch (curSelectType) {
                        case SELECT_TYPE_HOMEWORK:
                        case SELECT_TYPE_REVIEW:
                        case SELECT_TYPE_TEST:{
                        ErrorHomeworkCount errorHomeworkCount = (ErrorHomeworkCount) parent.getAdapter().getItem(position);
                        Intent intent = new Intent();
                        intent.setClass(this, ErrorJiZhongYingXiangQingActivity.class);
                        // The homework id is sent under the "Knowledge_id" key, the same key the
                        // default branch uses for its knowledge id.
                        intent.putExtra("Knowledge_id", errorHomeworkCount.getHw_id());
                        intent.putExtra("queryTime", timeStr);
                        intent.putExtra("subject_id", errorHomeworkCount.getSubjectid());
                        intent.putExtra("curSelectType", curSelectType);
                        // Role code "3" passes the bound child's uid, so the detail screen queries
                        // the same account as the lists here.
                        intent.putExtra("uid", "3".equals(user.getRolecode()) ? myChild.getUid() : user.getUid());
                        startActivity(intent);
                            break;
                        }
                        default:{
                            ErrorQuestionCountModel mErrorQuestionCountModel = (ErrorQuestionCountModel) parent.getAdapter().getItem(position);
                            Intent intent = new Intent();
                            intent.setClass(this, ErrorJiZhongYingXiangQingActivity.class);
                            intent.putExtra("Knowledge_id", mErrorQuestionCountModel.getKnowledge_id());
                            intent.putExtra("Knowledge_name", mErrorQuestionCountModel.getKnowledge_name());
                            intent.putExtra("subject_id", mErrorQuestionCountModel.getSubject_id());
                            intent.putExtra("queryTime", timeStr);
                            intent.putExtra("curSelectType", curSelectType);
                            intent.putExtra("uid", "3".equals(user.getRolecode()) ? myChild.getUid() : user.getUid());
                            intent.putExtra("uniqueKey", mErrorQuestionCountModel.getUnique_key());
                            startActivity(intent);
                            break;
                        }
                    }

                break;

            default:
                break;
        }
    }


    /**
     * Dispatches every title button and tab click by view id. Tab clicks clear both lists, switch
     * the tab and start a date-list request. That request's response then chains the detail
     * request for the first date.
     */
    @OnClick({R.id.back,
            R.id.title_r_first_btn,
            R.id.title_r_second_btn,
            R.id.title_error_board,
            R.id.title_consolidate_knowledge,
            R.id.type_blcg,
            R.id.type_jtzy,
            R.id.type_qnxz,
            R.id.type_test,
            R.id.type_review,
            R.id.type_record
    })
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.title_error_board://错题排行榜
                Intent i = new Intent();
                i.putExtra("title",getResources().getString(R.string.title_ec_error_list));
                // The ranking page opens in WebViewActivity, which receives only a title string
                // and this code string as extras.
                i.putExtra("code", "_ctphb");
                i.setClass(this, WebViewActivity.class);
                startActivity(i);
                break;
            case R.id.title_consolidate_knowledge:
                Log.i(TAG,"======>>>title_consolidate_knowledge click!!!");
                Intent intent = new Intent(this,ConsolidateKnowledgeActivity.class);
                startActivity(intent);
                break;
            case R.id.title_r_second_btn:
                // Opens another installed app by its package name when it is present; otherwise a
                // toast asks the user to download it.
                if (NavigationUtils.isExistApp(mContext, "com.xing6688.best_learn"))
                    NavigationUtils.toGoodLearnIndexUI(mContext);
                else
                    ToastUtil.show(mContext, getResources().getString(R.string.tip_please_downlaod_the_new_version_star_app2));

                break;
            case R.id.title_r_first_btn:
                Intent intent1 = new Intent();
                intent1.setClass(this, DayBigClassActivity.class);
                startActivity(intent1);
                break;

            case R.id.type_blcg://补漏查缺
                // Both adapters are cleared before the request, so rows of the previous tab, whose
                // item types differ, cannot be shown or tapped under the new tab. Tab clicks open
                // no progress dialog; the later dimissDlg calls do nothing then, because dimissDlg
                // checks for null.
                leftListView.setAdapter(null);
                rightListView.setAdapter(null);
                switchType(SELECT_TYPE_BLCG);
                if ("3".equals(user.getRolecode())) {
                    // Without a bound child the toast is shown and break skips the request,
                    // leaving both lists empty.
                    if (myChild == null) {
                        ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
                        break;
                    }
                    userModel.getErrorTimuTimes(myChild.getUid());
                } else {
                    userModel.getErrorTimuTimes(user.getUid());
                }
                break;
            case R.id.type_jtzy:
                leftListView.setAdapter(null);
                rightListView.setAdapter(null);
                switchType(SELECT_TYPE_HOMEWORK);
                if ("3".equals(user.getRolecode())) {
                    if (myChild == null) {
                        ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
                        break;
                    }
                    userModel.getErrorHwMuTimes(myChild.getUid());
                } else {
                    userModel.getErrorHwMuTimes(user.getUid());
                }
                break;
            case R.id.type_qnxz:
                leftListView.setAdapter(null);
                rightListView.setAdapter(null);
                switchType(SELECT_TYPE_QNXZ);
                if ("3".equals(user.getRolecode())) {
                    if (myChild == null) {
                        ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
                        break;
                    }
                    userModel.getAllStrengthFire(myChild.getUid());
                } else {
                    userModel.getAllStrengthFire(user.getUid());
                }
                break;
            case R.id.type_review:
                // Set before the request because getErrorFocusTimes reads it now, and later left
                // taps and the chained detail request read it again. The value 1 equals
                // TYPE_CLASS_REVIEW.
                classType=1;
                switchType(SELECT_TYPE_REVIEW);
                leftListView.setAdapter(null);
                rightListView.setAdapter(null);
                if ("3".equals(user.getRolecode())) {
                    if (myChild == null) {
                        ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
                        break;
                    }
                    userModel.getErrorFocusTimes(myChild.getUid(),classType);
                } else {
                    userModel.getErrorFocusTimes(user.getUid(),classType);
                }
                break;
            case R.id.type_test:
                // The value 2 equals TYPE_CLASS_TEST, set before the request for the same reason
                // as on the review tab.
                classType=2;
                switchType(SELECT_TYPE_TEST);
                leftListView.setAdapter(null);
                rightListView.setAdapter(null);
                if ("3".equals(user.getRolecode())) {
                    if (myChild == null) {
                        ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
                        break;
                    }
                    userModel.getErrorFocusTimes(myChild.getUid(),classType);
                } else {
                    userModel.getErrorFocusTimes(user.getUid(),classType);
                }
                break;
            // Only opens ExerciseRecordActivity. Unlike the other tabs, it leaves the lists,
            // curSelectType and the highlights as they were.
            case R.id.type_record:
                Intent intent2 = new Intent(mContext,ExerciseRecordActivity.class);
                startActivity(intent2);
                break;

        }
    }

    /**
     * Routes each response by its request URL. Date lists build the left adapter and chain a
     * detail request for the first date. Detail lists fill the right adapter and close the dialog.
     * The bound-child response starts the first date-list request. Any failure closes the dialog
     * and shows a toast.
     */
    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        if (isSuccess) {
            // All four date-list URLs share one handler; the inner branch only picks which detail
            // request to chain.
            if (url.equals(UrlConstant.errorTiMuTimesUrl) || url.equals(UrlConstant.getAllStrengthFire) || url.equals(UrlConstant.errorHwMuTimesUrl)|| url.equals(UrlConstant.errorFocusTimesUrl)) {// 获取左边时间列表
                List<String> times = (List<String>) json;
                StringAdapter mTimesAdapter = new StringAdapter(leftListView, times);
                leftListView.setAdapter(mTimesAdapter);
                // For example, a result of two dates stores the first in timeStr and requests its
                // details, leaving the dialog up until that detail response. An empty result has
                // nothing to chain, so the dialog is closed here.
                if (times.size() > 0) {
                    timeStr = times.get(0);
                    if (url.equals(UrlConstant.errorTiMuTimesUrl)) {//补漏查缺
                        if ("3".equals(user.getRolecode())) {
                            userModel.getErrorTimuTimeInfo(myChild.getUid(), times.get(0));
                        } else {
                            userModel.getErrorTimuTimeInfo(user.getUid(), times.get(0));
                        }

                    } else if (url.equals(UrlConstant.getAllStrengthFire)) {
                        if ("3".equals(user.getRolecode())) {
                            userModel.getStrengthErrorCount(myChild.getUid(), times.get(0));
                        } else {
                            userModel.getStrengthErrorCount(user.getUid(), times.get(0));
                        }

                    } else if (url.equals(UrlConstant.errorHwMuTimesUrl)) {
                        if ("3".equals(user.getRolecode())) {
                            userModel.getErrorHwMuTimeInfo(myChild.getUid(), times.get(0));
                        } else {
                            userModel.getErrorHwMuTimeInfo(user.getUid(), times.get(0));
                        }

                    }else if(url.equals(UrlConstant.errorFocusTimesUrl)){
                        if("3".equals(user.getRolecode())){
                            userModel.getErrorFocusTimeInfo(myChild.getUid(),times.get(0),classType);
                        }else{
                            userModel.getErrorFocusTimeInfo(user.getUid(),times.get(0),classType);
                        }
                    }
                } else {
                    dimissDlg();
                }
            } else if (url.equals(UrlConstant.errorTiMuTimeInfo)) {// 获取补漏查缺-右边列表
                dimissDlg();
                List<ErrorQuestionCountModel> mErrorQuestionCountModels  = (List<ErrorQuestionCountModel>) json;
                // A null result is treated as an empty list, so the filter, sort and adapter below
                // always get a list.
                if (mErrorQuestionCountModels == null) {
                    mErrorQuestionCountModels = new ArrayList<ErrorQuestionCountModel>();
                }
                if (mErrorQuestionCountModels != null) {//排除字符串为null的知识点
                    // Rows are removed through the iterator when the knowledge name is empty, null
                    // or the text "null" in any case. For names "Fractions", "" and "NULL", only
                    // "Fractions" stays.
                    Iterator<ErrorQuestionCountModel> it = mErrorQuestionCountModels.iterator();
                    while (it.hasNext()){
                        ErrorQuestionCountModel model = it.next();
                        if ( !TextUtils.isEmpty(model.getKnowledge_name()) && !model.getKnowledge_name().equalsIgnoreCase("null")){
                        } else {
                            it.remove();
                        }
                    }

                }
                Collections.sort(mErrorQuestionCountModels, new ErrorQuestionCountModel.ErrorQuestionCountModelComparator());
                // The true flag shows the online redo link on each row; the strength branch below
                // builds its adapter without it.
                WDZGDayAdapter mTimesAdapter = new WDZGDayAdapter(this, true, mErrorQuestionCountModels);
                rightListView.setAdapter(mTimesAdapter);
            }else if(url.equals(UrlConstant.errorHwMuTimeInfo)||url.equals(UrlConstant.errorFocusTimeInfo)){// 获取作业/复习/测试-右边列表
                dimissDlg();
                List<ErrorHomeworkCount> mErrorHomeworkCountModels = (List<ErrorHomeworkCount>) json;
                // Only a non-empty result is sorted and shown; a null or empty one clears the
                // right list.
                if (mErrorHomeworkCountModels != null && mErrorHomeworkCountModels.size() > 0) {
                    Collections.sort(mErrorHomeworkCountModels, new ErrorHomeworkCount.ErrorHomeworkModelComparator());
                    ErrorHomeworkAdapter errorHomeworkAdapter = new ErrorHomeworkAdapter(this, mErrorHomeworkCountModels);
                    rightListView.setAdapter(errorHomeworkAdapter);
                } else {
                    rightListView.setAdapter(null);
                }

            } else if (url.equals(UrlConstant.getStrengthErrorCount)) {//获取右边列表
                dimissDlg();
                List<ErrorStrengthCount> mErrorStrengthCounts = (List<ErrorStrengthCount>) json;
                if (mErrorStrengthCounts != null && mErrorStrengthCounts.size() > 0) {
                    // Strength results are copied into ErrorQuestionCountModel, so WDZGDayAdapter
                    // and the right-list tap handler can treat them like knowledge rows. The
                    // mapping is errorNum to error count, paperId to knowledge id, title to
                    // knowledge name and uniqueKey to unique key. Subject id is not set, and
                    // unlike the knowledge branch no rows with empty names are removed.
                    List<ErrorQuestionCountModel> mErrorQuestionCountModels = new ArrayList<ErrorQuestionCountModel>();
                    for (ErrorStrengthCount errCount : mErrorStrengthCounts) {
                        ErrorQuestionCountModel mErrorQuestionCountModel = new ErrorQuestionCountModel();
                        mErrorQuestionCountModel.setError_count(errCount.getErrorNum());
                        mErrorQuestionCountModel.setKnowledge_id(errCount.getPaperId());
                        mErrorQuestionCountModel.setKnowledge_name(errCount.getTitle());
                        mErrorQuestionCountModel.setUnique_key(errCount.getUniqueKey());
                        mErrorQuestionCountModels.add(mErrorQuestionCountModel);
                    }
                    Collections.sort(mErrorQuestionCountModels, new ErrorQuestionCountModel.ErrorQuestionCountModelComparator());
                    WDZGDayAdapter mTimesAdapter = new WDZGDayAdapter(this, mErrorQuestionCountModels);
                    rightListView.setAdapter(mTimesAdapter);
                } else {//没有统计记录，显示列表为空
                    rightListView.setAdapter(null);
                }
            } else if (url.startsWith(UrlConstant.getMyChild)) {// 获取我绑定的孩子
                if (isSuccess) {
                    ResponseMsg<User> resp = (ResponseMsg<User>) json;
                    // With a child found, the dialog stays up for the chained date-list request.
                    // With none, the field stays null, which is what the tab clicks' myChild guard
                    // checks.
                    myChild = resp.getT();
                    if (myChild != null) {
                        userModel.getErrorTimuTimes(myChild.getUid());
                    } else {
                        dimissDlg();
                        ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
                    }
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.title_spirit_have_no_chidlren_and_add));
                }
            }
        } else {
            dimissDlg();
            ToastUtil.show(this, getResources().getString(R.string.tip_get_data_failure));
        }
    }


    /**
     * Binds ErrorHomeworkCount rows for the homework, review and test tabs. Row views are reused
     * through a HolderView stored in the view tag.
     */
    class ErrorHomeworkAdapter extends BaseAdapter {

        Activity sActivity;
        List<ErrorHomeworkCount> dataList;

        public ErrorHomeworkAdapter(Activity mActivity, List<ErrorHomeworkCount> mOrderList2) {
            this.sActivity = mActivity;
            this.dataList = mOrderList2;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just positions; the tap handler reads the row object through getItem
            // instead.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HolderView holderView = null;
            if (convertView == null) {
                // Inflated with a null parent. The holder caches the four text views so that
                // recycled rows skip findViewById.
                convertView = sActivity.getLayoutInflater().inflate(R.layout.adapter_error_homework_item, null);
                holderView = new HolderView();
                holderView.item_title = (TextView) convertView.findViewById(R.id.item_title);
                holderView.item_1 = (TextView) convertView.findViewById(R.id.item_1);
                holderView.item_2 = (TextView) convertView.findViewById(R.id.item_2);
                holderView.item_3 = (TextView) convertView.findViewById(R.id.item_3);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            ErrorHomeworkCount errorHomeworkCount = dataList.get(position);
            if (errorHomeworkCount != null) {
                String subject = "";
                // Subject ids other than 1, 2 and 3 leave the subject empty, so item_1 shows only
                // the consolidating text.
                switch (errorHomeworkCount.getSubjectid()) { //subject_id	int	1：国语，2：数学，3：英语
                    case 1:
                        subject = getResources().getString(R.string.catena_language);
                        break;
                    case 2:
                        subject = getResources().getString(R.string.catena_math);
                        break;
                    case 3:
                        subject = getResources().getString(R.string.catena_english);
                        break;
                }
                // A null name, or one that trims to "null", shows as an empty title; any other
                // name is shown untrimmed.
                holderView.item_title.setText(errorHomeworkCount.getHomework_name() == null ? "" : ("null".equals(errorHomeworkCount.getHomework_name().trim()) ? "" : errorHomeworkCount.getHomework_name()));
                holderView.item_1.setText(subject + getResources().getString(R.string.tips_error_camp_error_consolidating));
                holderView.item_2.setText(getResources().getString(R.string.tips_error_camp_amount) + errorHomeworkCount.getError_count());
                holderView.item_3.setText(getResources().getString(R.string.tips_error_camp_error_details));
            }
            return convertView;
        }



        private class HolderView {
            TextView item_title;// 作业名字
            TextView item_1;// 正在巩固
            TextView item_2;// 数量
            TextView item_3;// 错题详情
        }
    }


    /**
     * Does nothing when no dialog is held. Clearing the field afterwards means a second call finds
     * nothing to cancel.
     */
    @Override
    public void dimissDlg() {
        if (dlg != null)
            dlg.cancel();
        dlg = null;
    }

    @Override
    public void showDlg() {
        dimissDlg();
        // Opened with no title, indeterminate and cancelable, so the user can close it with back
        // while a request is still running.
        dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);

    }



    /**
     * Binds ErrorQuestionCountModel rows for the knowledge and strength tabs. The two-argument
     * constructor leaves the redo link hidden; the three-argument one lets the caller turn it on.
     */
    public class WDZGDayAdapter extends BaseAdapter {

        Activity sActivity;
        List<ErrorQuestionCountModel> mErrorQuestionCountModels;
        boolean mIsNeedDispalyRedo = false;

        public WDZGDayAdapter(Activity mActivity, List<ErrorQuestionCountModel> mErrorQuestionCountModels) {
            this.sActivity = mActivity;
            this.mErrorQuestionCountModels = mErrorQuestionCountModels;
        }

        public WDZGDayAdapter(Activity mActivity, boolean isNeedDisplayRedo,
                              List<ErrorQuestionCountModel> mErrorQuestionCountModels) {
            this.sActivity = mActivity;
            this.mErrorQuestionCountModels = mErrorQuestionCountModels;
            this.mIsNeedDispalyRedo = isNeedDisplayRedo;
        }

        @Override
        public int getCount() {
            return mErrorQuestionCountModels.size();
        }

        @Override
        public Object getItem(int position) {
            return mErrorQuestionCountModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HodlerView mHodlerView = null;
            if (convertView == null) {
                // Inflates with the outer activity's inflater rather than sActivity's; in the
                // shown callers both are this activity.
                convertView = getLayoutInflater().inflate(R.layout.adpter_error_jzy_item, null);
                mHodlerView = new HodlerView();
                mHodlerView.item1 = (TextView) convertView.findViewById(R.id.item_1);
                mHodlerView.item2 = (TextView) convertView.findViewById(R.id.item_2);
                mHodlerView.item3 = (TextView) convertView.findViewById(R.id.item_3);
                mHodlerView.item4 = (TextView) convertView.findViewById(R.id.item_4);
                mHodlerView.item_4_line = (TextView) convertView.findViewById(R.id.item_4_line);
                mHodlerView.item_5 = (TextView)convertView.findViewById(R.id.item_5);
                convertView.setTag(mHodlerView);
            } else {
                mHodlerView = (HodlerView) convertView.getTag();
            }

            // Concatenating with "" turns a null name into the text "null". The knowledge branch
            // removes such rows before they reach this adapter.
            mHodlerView.item1.setText("" + mErrorQuestionCountModels.get(position).getKnowledge_name());//知识点名称
            // curSelectType is read when each row is bound, not when the adapter is built. Tab
            // clicks clear the right adapter before switching type, so rows are not redrawn under
            // another tab's labels.
            switch (curSelectType){
                case SELECT_TYPE_BLCG: {//补漏查缺增加消除盲点文字，跳转消除盲点
                    mHodlerView.item2.setText(getResources().getString(R.string.tips_error_camp_amount) + mErrorQuestionCountModels.get(position).getError_count());
                    mHodlerView.item_5.setVisibility(View.VISIBLE);
                    mHodlerView.item_5.setText(getResources().getString(R.string.tips_error_camp_eradicate_difficulty));
                    // A new listener is set on every bind, so a recycled row opens the item at its
                    // current position.
                    mHodlerView.item_5.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.i(TAG,"======>>>消除盲点");
                           Intent intent = new Intent(sActivity,EradicateBlindSpotActivity.class);
                            // Both extras are sent as strings by appending "".
                            intent.putExtra("knowledge_id",mErrorQuestionCountModels.get(position).getKnowledge_id()+"");
                            intent.putExtra("knowledge_name",mErrorQuestionCountModels.get(position).getKnowledge_name()+"");
                            sActivity.startActivity(intent);

                        }
                    });
                    break;
                }
                case SELECT_TYPE_HOMEWORK: {
                    mHodlerView.item2.setText(getResources().getString(R.string.tips_error_camp_error_blank) + mErrorQuestionCountModels.get(position).getError_count());
                    break;
                }
                case SELECT_TYPE_QNXZ: {
                    mHodlerView.item2.setText(getResources().getString(R.string.tips_error_camp_amount) + mErrorQuestionCountModels.get(position).getError_count());
                    break;
                }
                default:
                    break;
            }

            // Visibility is set in both branches, so a recycled row never keeps a redo link from
            // an earlier bind.
            if (mIsNeedDispalyRedo) {
                mHodlerView.item4.setVisibility(View.VISIBLE);
                mHodlerView.item_4_line.setVisibility(View.VISIBLE);
                mHodlerView.item4.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Log.i(WDZGDayAdapter.class.getSimpleName(), "======>>>mHodlerView.item4 onclick");
                        Intent intent = new Intent(ErrorJiZhongYingActivity.this, ErrorJiZhongYingRedoActivity.class);
                        // The key is spelled "knowdlegeid", unlike the "knowledge_id" key used by
                        // the blind-spot link above.
                        intent.putExtra("knowdlegeid", mErrorQuestionCountModels.get(position).getKnowledge_id());
                        sActivity.startActivity(intent);
                    }
                });

            } else {
                mHodlerView.item4.setVisibility(View.GONE);
                mHodlerView.item_4_line.setVisibility(View.GONE);
            }
            mHodlerView.item3.setText(getResources().getString(R.string.tips_error_camp_error_details));
            // The redo text is set even when the link is hidden.
            mHodlerView.item4.setText(getResources().getString(R.string.str_online));

            return convertView;
        }

        /**
         * Cached in the row's tag so that recycled rows skip the six findViewById lookups.
         */
        private class HodlerView {
            TextView item1;// 知识点名
            TextView item2;// 数量
            TextView item3;// 错题详情
            TextView item4;// 线上重做
            TextView item_4_line;//线上重做下划线
            TextView item_5;//消除盲点
        }
    }

}
