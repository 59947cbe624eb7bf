/*
 * Shows a family-rules screen with a left list of member accounts and three tabs (types 1, 2 and
 * 3), whose entries appear as rows in a scrolling container. onCreate asks for the member list.
 * Its reply fills the list, moves the signed-in user to the front and requests that member's type
 * 1 entries. Each entry's row view is built once and cached in viewMaps by member uid, so a member
 * or tab switch first reuses cached rows of the current type and fetches only when none match.
 * qunMember and type hold the current selection, and entry replies are checked against them. Add
 * and edit buttons appear only for the signed-in user's own type 2 and 3 entries, and the replies
 * to those dialogs update the cache in place.
 */
package com.app.star.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.JiaFengJiaGuiModel;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家风家规
 */
@SuppressLint("NewApi")
public class FamilyRules extends BaseActivity implements BusinessResponse {
    @ViewInject(R.id.btn_left)
    ImageButton btn_left;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.familyrules_left_psonList)
    ListView familyrules_left_psonList;
    @ViewInject(R.id.familyrules_content_lay)
    LinearLayout familyrules_content_lay;
    @ViewInject(R.id.familyrules_chinaguang)
    RadioButton familyrules_chinaguang;
    @ViewInject(R.id.familyrules_jiafeng)
    RadioButton familyrules_jiafeng;
    @ViewInject(R.id.familyrules_jiagui)
    RadioButton familyrules_jiagui;
    @ViewInject(R.id.familyrules_add_btn)
    Button familyrules_add_btn;
    @ViewInject(R.id.scrollview)
    ScrollView scrollView;
    @ViewInject(R.id.familyrules_content_title_radioGroup)
    RadioGroup familyrules_content_title_radioGroup;

    /**
     * Shared model for the member list, click count, add and edit requests. Its replies reach
     * OnMessageResponse, and getJiaFengJiaGui forwards entry replies through it too.
     */
    UserModel userModel;
    /**
     * The member whose entries are shown. onCreate gives it the user's uid, so the first entry
     * request still has a uid if the member list fails or comes back empty.
     */
    QunMember qunMember = new QunMember();
    User user;
    /**
     * Current tab: 1, 2 or 3, compared with each entry's getType(). Only the two tab listeners
     * assign it.
     */
    int type = 1;

    // 缓存生成好的view
    Map<Long, List<View>> viewMaps = new HashMap<Long, List<View>>();

    /**
     * Holds the id, qid, type and new text of the latest confirmed edit, so the edit reply can
     * find and update the matching cached row.
     */
    JiaFengJiaGuiModel changeJfjg = new JiaFengJiaGuiModel();

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_familyrules);
        ViewUtils.inject(this);
        tv_title.setText(getResources().getString(R.string.title_hf_family_value));
        userModel = new UserModel(this);
        userModel.addResponseListener(this);

        // The first tab starts with the same highlight drawable the tab listener gives the checked
        // tab.
        familyrules_chinaguang
                .setBackground(getResources().getDrawable(R.drawable.shape_common_radius_dar_yell_unselected));
        user = DataUtils.getUser(this);
        qunMember.setUid(user.getUid());
        // The loading dialog is closed by the next reply that OnMessageResponse handles, whatever
        // its url.
        showProgress();
        userModel.getMainAccountList(user.getUid());
        userModel.countClicks(user.getUid(), FuncConstants.JFJG.getType());

        // RadioGroup keeps a single checked-change listener, so the one set here, after injection,
        // is the one that handles tab changes from now on.
        familyrules_content_title_radioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userModel != null) {
            userModel.removeResponseListener(this);
        }
    }

    // 左边主账号列表点击事件
    @OnItemClick(R.id.familyrules_left_psonList)
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // A click with no row view is ignored, so nothing is highlighted or loaded.
        if (arg1 != null) {
            // All visible rows are reset before the tapped one gets the primary color, so only one
            // row is highlighted at a time.
            restoreListView(arg0);
            View selectedView = arg1;
            TextView tv = (TextView) selectedView.findViewById(R.id.tv_name);;
            tv.setBackgroundColor(mContext.getResources().getColor(R.color.colorPrimary));
            tv.setTextColor(mContext.getResources().getColor(R.color.white));

            showProgress();
            qunMember = (QunMember) arg0.getItemAtPosition(arg2);
            // This fires the tab listener when the tab changes, which sets type to 1, refills
            // the container for this member and fetches what is not cached. If the tab was
            // already checked, type is already 1 and the container is rebuilt below.
            if (!familyrules_chinaguang.isChecked()) {
                familyrules_chinaguang.setChecked(true);
                return;
            }
            // Reached only when the first tab was already checked, so type is 1. The container is
            // cleared and refilled from this member's cache.
            familyrules_content_lay.removeAllViews();
            // 检测是否有缓存的view
            if (viewMaps.containsKey(qunMember.getUid())) {
                List<View> views = viewMaps.get(qunMember.getUid());
                for (int i = 0; i < views.size(); i++) {
                    JiaFengJiaGuiModel jfjg = (JiaFengJiaGuiModel) views.get(i).getTag();
                    if (jfjg.getType() == type) {
                        // 将布局加入到容器中
                        familyrules_content_lay.addView(views.get(i));
                    }
                }
            }

            // Example: if the member's cache holds only type 2 rows, nothing is added, the count
            // stays 0 and type 1 entries are fetched.
            if (familyrules_content_lay.getChildCount() != 0) {
                dissProgress();
            } else {
                getJiaFengJiaGui(qunMember.getUid(), 1);
            }
        }
    }

    /**
     * Resets the name cell of each child row to a white background and gray text. An AdapterView's
     * children are the rows currently laid out, so off-screen rows are not touched. A null view
     * does nothing.
     */
    public void restoreListView(AdapterView adapterView) {
        if (adapterView != null) {
            for (int i = 0; i < adapterView.getChildCount(); i++) {
                TextView tv = (TextView) adapterView.getChildAt(i).findViewById(R.id.tv_name);
                tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                tv.setTextColor(mContext.getResources().getColor(R.color.gray));
            }
        } else {
            return;
        }
    }

    /**
     * Back closes the screen. The add button opens the add dialog for the current tab.
     */
    @OnClick({ R.id.btn_left, R.id.familyrules_add_btn })
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            finish();
        } else if (v.getId() == R.id.familyrules_add_btn) {
            addInfo(type);
        }
    }

    private long oldTimeMills = 0;

    /**
     * Prints the milliseconds since the previous call and stores the new time. Because
     * oldTimeMills starts at 0, the first call prints the full clock value. Example: calls at 1000
     * and 1015 print 1000, then 15.
     */
    private void printTime(long newTimeMills) {
        System.out.println(newTimeMills - oldTimeMills);
        oldTimeMills = newTimeMills;
    }

    /**
     * Follows the same steps as mOnCheckedChangeListener, but paints the tabs with flat background
     * colors instead of drawables.
     */
    @OnRadioGroupCheckedChange(R.id.familyrules_content_title_radioGroup)
    public void onCheckedChange(RadioGroup group, int checkedId) {
        printTime(System.currentTimeMillis());
        showProgress();
        printTime(System.currentTimeMillis());
        // These text colors are overwritten a few lines below with R.color.more.
        familyrules_chinaguang.setTextColor(Color.parseColor(getResources().getString(R.color.colorPrimary)));
        familyrules_jiafeng.setTextColor(Color.parseColor(getResources().getString(R.color.colorPrimary)));
        familyrules_jiagui.setTextColor(Color.parseColor(getResources().getString(R.color.colorPrimary)));

        // Rows are detached but stay in viewMaps, so they can be added back when this member and
        // tab are chosen again.
        familyrules_content_lay.removeAllViews();
        printTime(System.currentTimeMillis());

        familyrules_chinaguang.setBackgroundColor(getResources().getColor(R.color.family_text));
        familyrules_jiafeng.setBackgroundColor(getResources().getColor(R.color.family_text));
        familyrules_jiagui.setBackgroundColor(getResources().getColor(R.color.family_text));

        familyrules_chinaguang.setTextColor(Color.parseColor(getResources().getString(R.color.more)));
        familyrules_jiafeng.setTextColor(Color.parseColor(getResources().getString(R.color.more)));
        familyrules_jiagui.setTextColor(Color.parseColor(getResources().getString(R.color.more)));
        // The add button shows on tabs 2 and 3 only when the selected member is the signed-in
        // user. Tab 1 always hides it.
        if (checkedId == R.id.familyrules_chinaguang) {
            type = 1;
            familyrules_chinaguang.setBackgroundColor(getResources().getColor(R.color.white));
            familyrules_add_btn.setVisibility(View.GONE);
        } else if (checkedId == R.id.familyrules_jiafeng) {
            type = 2;
            familyrules_jiafeng.setBackgroundColor(getResources().getColor(R.color.white));
            familyrules_add_btn.setVisibility((qunMember.getUid() == user.getUid() ? View.VISIBLE : View.GONE));
        } else if (checkedId == R.id.familyrules_jiagui) {
            type = 3;
            familyrules_jiagui.setBackgroundColor(getResources().getColor(R.color.white));
            familyrules_add_btn.setVisibility((qunMember.getUid() == user.getUid() ? View.VISIBLE : View.GONE));
        }
        printTime(System.currentTimeMillis());
        // Only cached rows whose tagged entry type equals the new tab are shown.
        if (viewMaps.containsKey(qunMember.getUid())) {
            List<View> views = viewMaps.get(qunMember.getUid());
            for (int i = 0; i < views.size(); i++) {
                JiaFengJiaGuiModel jfjg = (JiaFengJiaGuiModel) views.get(i).getTag();
                if (jfjg.getType() == type) {
                    // 将布局加入到容器中
                    familyrules_content_lay.addView(views.get(i));
                }
            }
        }
        printTime(System.currentTimeMillis());
        // An empty container means nothing is cached for this member and tab, so the entries are
        // fetched and the dialog stays open until the reply arrives.
        if (familyrules_content_lay.getChildCount() == 0) {
            getJiaFengJiaGui(qunMember.getUid(), type);
        } else {
            dissProgress();
        }
        printTime(System.currentTimeMillis());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void OnMessageResponse(String url, Object jo, boolean success) {
        dissProgress();
        if (url.equals(UrlConstant.GETMAINACCOUNTLIST)) {
            // On failure or an empty list, no adapter is set and qunMember keeps the user's uid
            // from onCreate. Type 1 entries are then still requested for the user.
            if (success) {
                List<QunMember> qunMembers = (List<QunMember>) jo;
                if (qunMembers.size() > 0) {
                    MyAdapter myAdapter = new MyAdapter(this, qunMembers);
                    familyrules_left_psonList.setAdapter(myAdapter);
                    // Moves the signed-in user to index 0 so they become the selected member.
                    // Example: [A, user, B] becomes [user, A, B]. If the user is absent, the first
                    // member returned is selected.
                    for (int i = 0; i < qunMembers.size(); i++) {
                        if (qunMembers.get(i).getUid() == user.getUid()) {
                            QunMember tempQunMember = qunMembers.get(i);
                            qunMembers.remove(i);
                            qunMembers.add(0, tempQunMember);
                            break;
                        }
                    }
                    qunMember = qunMembers.get(0);
                }
            }
            // 请求类型1的数据
            getJiaFengJiaGui(qunMember.getUid(), 1);
        } else if (url.equals(UrlConstant.JIAFENGJIAGUI)) {
            if (success) {
                List<JiaFengJiaGuiModel> JiaFengJiaGuiModels = (List<JiaFengJiaGuiModel>) jo;
                // An empty reply only shows a toast and caches nothing, so the same member and tab
                // are fetched again the next time they are chosen.
                if (JiaFengJiaGuiModels.size() != 0) {
                    // new只需要当前列表中的数据就可以
                    List<View> listViews = new ArrayList<View>();
                    // jiaFengJiaGui also appends each row to the container, so the rows show up as
                    // they are built while this list keeps them for the cache.
                    for (JiaFengJiaGuiModel jiaFengJiaGuiModel : JiaFengJiaGuiModels) {
                        // 保存布局
                        listViews.add(jiaFengJiaGui(jiaFengJiaGuiModel));
                    }
                    // Rows are cached under the selected member, the one the request was made for.
                    if (viewMaps.containsKey(qunMember.getUid())) {
                        // 把新布局加进去
                        viewMaps.get(qunMember.getUid()).addAll(listViews);
                    } else {
                        // When the member already has a list (rows of other tabs), the new tab's
                        // rows are appended to it. Otherwise this list becomes the member's cache.
                        viewMaps.put(qunMember.getUid(), listViews);
                    }
                    // Measures the container at the scroll view's exact width with unbounded
                    // height to get its full content height. If that exceeds the visible height,
                    // it scrolls to the bottom. Example: 1500 px of content in a 1000 px view
                    // scrolls to y = 500.
                    familyrules_content_lay.measure(View.MeasureSpec.makeMeasureSpec(scrollView.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    int layHeight = familyrules_content_lay.getMeasuredHeight();
                    if (scrollView.getHeight() < layHeight) {
                        scrollView.scrollTo(0, layHeight - scrollView.getHeight());
                    }
                } else {
                    ToastUtil.show(this, getResources().getString(R.string.tip_have_no_data));
                }
            } else {
                ToastUtil.show(this, getResources().getString(R.string.tip_get_data_failure));
            }
        } else if (url.equals(UrlConstant.CHANGEJIAFENGJIAGUI)) {
            if (success) {
                // 修改成功直接重新设置字段，无需重新请求数据
                List<View> views = viewMaps.get(user.getUid());
                // Only the user's own cache is searched, since edit buttons appear only on their
                // rows. A row matches when its type, qid and id all equal the saved edit, and both
                // its text field and its model take the new text. With no cache, the loop body
                // never runs.
                for (int i = 0; views != null && i < views.size(); i++) {
                    JiaFengJiaGuiModel jfjg = (JiaFengJiaGuiModel) views.get(i).getTag();
                    if (jfjg.getType() == changeJfjg.getType() && jfjg.getQid() == changeJfjg.getQid()
                            && jfjg.getId() == changeJfjg.getId()) {
                        EditText edit = (EditText) views.get(i).findViewById(R.id.text2);
                        edit.setText(changeJfjg.getContent());
                        jfjg.setContent(changeJfjg.getContent());
                    }
                }
            } else {
                ToastUtil.show(this, getResources().getString(R.string.tip_modify_failure));
            }
        } else if (url.equals(UrlConstant.ADDJIAFENGJIAGUI)) {
            if (success) {
                // 不用请求数据
                JiaFengJiaGuiModel jiaFengJiaGuiModel = (JiaFengJiaGuiModel) jo;
                // An entry stored after another member or tab was picked is not shown there; the
                // user's entries are fetched again when chosen.
                if (qunMember.getUid() != user.getUid() || jiaFengJiaGuiModel.getType() != type) {
                    viewMaps.remove(user.getUid());
                    return;
                }
                // Here the user's own tab is on screen, so the new row is built straight into the
                // container and cached without fetching again.
                View view = jiaFengJiaGui(jiaFengJiaGuiModel);
                if (viewMaps.containsKey(qunMember.getUid())) {
                    // 把新布局加进去
                    viewMaps.get(qunMember.getUid()).add(view);
                } else {
                    List<View> listViews = new ArrayList<View>();
                    listViews.add(view);
                    viewMaps.put(qunMember.getUid(), listViews);
                }
                // Scrolls down so the new row at the end of the container is in view.
                familyrules_content_lay.measure(View.MeasureSpec.makeMeasureSpec(scrollView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int layHeight = familyrules_content_lay.getMeasuredHeight();
                if (scrollView.getHeight() < layHeight) {
                    scrollView.scrollTo(0, layHeight - scrollView.getHeight());
                }
            } else {
                ToastUtil.show(this, getResources().getString(R.string.tip_add_failure));
            }
        }
    }

    /**
     * Asks for a member's entries of one tab through a model of its own. While that member and tab
     * are still the ones selected, the reply goes through userModel to OnMessageResponse (so, after
     * onDestroy, nowhere); otherwise it is dropped, and choosing them again fetches it.
     */
    private void getJiaFengJiaGui(final long uid, final int rulesType) {
        // A new model per request lets its listener capture uid and rulesType for the check in the
        // callback.
        UserModel rulesModel = new UserModel(this);
        rulesModel.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, Object jo, boolean success) {
                // Both the member and the tab must still match. A reply that arrives after either
                // changed would otherwise be cached and drawn under the wrong selection.
                if (uid == qunMember.getUid() && rulesType == type) {
                    userModel.OnMessageResponse(url, jo, success);
                } else {
                    // Like every reply, a dropped one closes the progress dialog.
                    dissProgress();
                }
            }
        });
        rulesModel.getJiaFengJiaGui(uid, rulesType);
    }

    /**
     * 家&纲
     */
    public View jiaFengJiaGui(final JiaFengJiaGuiModel jiaFengJiaGuiModel) {
        // Builds one row for an entry, appends it to the container and returns it for the caller
        // to cache. The view's tag holds the model, which is how the cache filters read each row's
        // type.
        final View view = getLayoutInflater().inflate(R.layout.item_familyrules_content, null);
        Button btn = (Button) view.findViewById(R.id.button);
        TextView indexTxt = (TextView) view.findViewById(R.id.text1);
        EditText edit = (EditText) view.findViewById(R.id.text2);
        // A one-based index of the row at build time (the third row gets 3). The field is hidden,
        // though.
        indexTxt.setText((familyrules_content_lay.getChildCount() + 1) + "");
        indexTxt.setVisibility(View.GONE);
        edit.setText(jiaFengJiaGuiModel.getContent());
        // The button's tag is the row's zero-based position at build time, handed to changeInfo
        // when it is clicked.
        btn.setTag(familyrules_content_lay.getChildCount());
        // 如果是主账号就显示添加按钮
        boolean isTrue = (qunMember.getUid() == user.getUid() && jiaFengJiaGuiModel.getType() != 1) ? true : false;
        // 类型为1的内容不能修改
        btn.setVisibility(isTrue ? View.VISIBLE : View.GONE);
        // 如果是主账号就显示添加按钮
        familyrules_add_btn.setVisibility((isTrue ? View.VISIBLE : View.GONE));
        // The click reads the position back from the tag and opens the edit dialog for this row's
        // own model.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                changeInfo(jiaFengJiaGuiModel, position);
            }
        });
        // Tagging the model here is what the cache loops and the edit reply rely on when they cast
        // getTag() back.
        view.setTag(jiaFengJiaGuiModel);
        familyrules_content_lay.addView(view);
        return view;
    }

    /**
     * 添加内容
     */
    public void addInfo(final int type) {
        // Picks the dialog title by type. Any other value leaves it null.
        String title = null;
        if (type == 1) {
            title = getResources().getString(R.string.tip_hf_fr_add_chinese_style);
        } else if (type == 2) {
            title = getResources().getString(R.string.tip_hf_fr_add_home_style);
        } else if (type == 3) {
            title = getResources().getString(R.string.tip_hf_fr_add_family_rule);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 3);
        builder.setTitle(title);
        final EditText editText = new EditText(this);
        editText.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        builder.setView(editText);
        builder.setNegativeButton(getResources().getString(R.string.tip_cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Text that is blank or only whitespace shows a toast and sends nothing. Other
                // text is sent as typed, untrimmed, under the signed-in user's uid, and its reply
                // is handled as ADDJIAFENGJIAGUI.
                String addInfoStr = editText.getText().toString();
                if (addInfoStr.trim().length() == 0) {
                    ToastUtil.show(FamilyRules.this, getResources().getString(R.string.tip_hf_fr_content_not_null));
                } else {
                    userModel.addJiaFengJiaGui(user.getUid(), type, addInfoStr);
                }
                // The dialog closes in both cases.
                arg0.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 修改内容
     */
    public void changeInfo(final JiaFengJiaGuiModel jiaFengJiaGuiModel, final int position) {
        // Picks the title from the entry's own type, not from the current tab.
        String title = null;
        if (jiaFengJiaGuiModel.getType() == 1) {
            title = getResources().getString(R.string.tip_hf_fr_modify_chinese_style);
        } else if (jiaFengJiaGuiModel.getType() == 2) {
            title = getResources().getString(R.string.tip_hf_fr_modify_home_style);
        } else if (jiaFengJiaGuiModel.getType() == 3) {
            title = getResources().getString(R.string.tip_hf_fr_modify_family_rule);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        final EditText editText = new EditText(this);
        editText.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        editText.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The field is prefilled with the entry's current text.
        editText.setText(jiaFengJiaGuiModel.getContent());
        builder.setView(editText);
        builder.setNegativeButton(getResources().getString(R.string.tip_cancel), null);
        builder.setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // changeJfjg is filled before the request so the CHANGEJIAFENGJIAGUI reply can
                // find and update the row. Confirming a later edit overwrites it.
                changeJfjg.setId(jiaFengJiaGuiModel.getId());
                changeJfjg.setContent(editText.getText().toString());
                changeJfjg.setQid(jiaFengJiaGuiModel.getQid());
                changeJfjg.setType(jiaFengJiaGuiModel.getType());
                userModel.setJiaFengJiaGui(jiaFengJiaGuiModel.getId(), editText.getText().toString());
            }
        });

        builder.create().show();
    }

    /**
     * Lists member nicknames for the left column. Its items are the QunMember objects that
     * onItemClick reads back through getItemAtPosition.
     */
    class MyAdapter extends BaseAdapter {
        Context context;
        List<QunMember> qunMembers;
        ListView listView;

        public MyAdapter(Context context, List<QunMember> qunMembers) {
            this.context = context;
            this.qunMembers = qunMembers;
        }

        public MyAdapter(Context context, List<QunMember> qunMembers, ListView lv) {
            this.context = context;
            this.qunMembers = qunMembers;
            this.listView = lv;
        }

        @Override
        public int getCount() {
            return qunMembers.size();
        }

        @Override
        public Object getItem(int position) {
            return qunMembers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so a highlight
            // set on an earlier view is not carried over.
            convertView = View.inflate(mContext, R.layout.item_new_house_rule_left, null);
            TextView txt = (TextView) convertView.findViewById(R.id.tv_name);
            txt.setText(qunMembers.get(position).getNickname());
            return convertView;
        }
        /**
         * Applies the same reset as the activity's restoreListView to the list given to the
         * three-argument constructor. Without that list it does nothing.
         */
        public void restoreListView() {
            if (listView != null) {
                for (int i = 0; i < listView.getChildCount(); i++) {
                    TextView tv = (TextView) listView.getChildAt(i).findViewById(R.id.tv_name);
                    tv.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    tv.setTextColor(mContext.getResources().getColor(R.color.gray));
                }
            } else {
                return;
            }
        }
    }

    /**
     * showProgress and dissProgress wrap the base activity's loading dialog.
     */
    public void showProgress() {
        showLoadingDialog();
    }

    public void dissProgress() {
        closeLoadingDialog();
    }

    /**
     * The tab listener set in onCreate. It resets all three tabs to the gray drawable, highlights
     * the checked one, sets type and the add button's visibility, then refills the container from
     * the cache or fetches that tab. onItemClick relies on it when it switches back to the first
     * tab.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
                printTime(System.currentTimeMillis());
                   showProgress();
                printTime(System.currentTimeMillis());
                // All tabs get white text, and only their backgrounds mark the checked one.
                familyrules_chinaguang.setTextColor(android.graphics.Color.WHITE);
                familyrules_jiafeng.setTextColor(android.graphics.Color.WHITE);
                familyrules_jiagui.setTextColor(android.graphics.Color.WHITE);

                // Detaching rows keeps them in viewMaps, so they can be shown again without a new
                // request.
                familyrules_content_lay.removeAllViews();
                printTime(System.currentTimeMillis());

                familyrules_chinaguang
                        .setBackground(getResources().getDrawable(R.drawable.shape_common_radius_gray_unselected));
                familyrules_jiafeng
                        .setBackground(getResources().getDrawable(R.drawable.shape_common_radius_gray_unselected));
                familyrules_jiagui
                        .setBackground(getResources().getDrawable(R.drawable.shape_common_radius_gray_unselected));

                // Tab 1 hides the add button. Tabs 2 and 3 show it only for the signed-in user's
                // own entries.
                if (checkedId == R.id.familyrules_chinaguang) {
                    type = 1;
                    familyrules_chinaguang.setBackground(
                            getResources().getDrawable(R.drawable.shape_common_radius_dar_yell_unselected));
                    familyrules_add_btn.setVisibility(View.GONE);
                } else if (checkedId == R.id.familyrules_jiafeng) {
                    type = 2;
                    familyrules_jiafeng.setBackground(
                            getResources().getDrawable(R.drawable.shape_common_radius_dar_yell_unselected));
                    familyrules_add_btn.setVisibility((qunMember.getUid() == user.getUid() ? View.VISIBLE : View.GONE));
                } else if (checkedId == R.id.familyrules_jiagui) {
                    type = 3;

                    familyrules_jiagui.setBackground(
                            getResources().getDrawable(R.drawable.shape_common_radius_dar_yell_unselected));
                    familyrules_add_btn.setVisibility((qunMember.getUid() == user.getUid() ? View.VISIBLE : View.GONE));
                }
                printTime(System.currentTimeMillis());
                // 获取当前选中人的数据
                if (viewMaps.containsKey(qunMember.getUid())) {
                    List<View> views = viewMaps.get(qunMember.getUid());
                    for (int i = 0; i < views.size(); i++) {
                        JiaFengJiaGuiModel jfjg = (JiaFengJiaGuiModel) views.get(i).getTag();
                        if (jfjg.getType() == type) {
                            // 将布局加入到容器中
                            familyrules_content_lay.addView(views.get(i));
                        }
                    }
                }
                printTime(System.currentTimeMillis());

                // Example: a member cached with three type 2 rows switches to tab 3. None match,
                // the count is 0 and type 3 is fetched, and the reply appends those rows to the
                // same cache list.
                if (familyrules_content_lay.getChildCount() == 0) {
                    getJiaFengJiaGui(qunMember.getUid(), type);
                } else {
                    dissProgress();
                }
                printTime(System.currentTimeMillis());
        }
    };

}
