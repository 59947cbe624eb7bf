/*
 * Shows a two-column grid of consolidation modes and, when one is tapped, opens
 * ConsolidateKnowledgeSelectActivity with a grade and a mode type. onCreate injects the views and
 * fills the grid in initView, and only then loads the logged-in user in initData; the click
 * handlers read that user. Users whose role code is "4" go straight on with their own grade id.
 * Other users first pick a grade in a single-choice dialog, and the pick is kept in selectedGrade.
 * The title bar's back button finishes the screen, and its "more" text opens the downloaded-papers
 * screen.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @ClassName: ConsolidateKnowledgeActivity
 * @Package com.app.star.ui
 * @Description: 知识巩固类
 */
public class ConsolidateKnowledgeActivity extends BaseActivity {

    private static final String TAG = ConsolidateKnowledgeActivity.class.getSimpleName();


    /**
     * 单元巩固
     */
    public static final int TYPE_CONSOLIDATE_UNIT = 0;
    /**
     * 期中期末巩固
     */
    public static final int TYPE_CONSOLIDATE_TERMINAL = 1;
    /**
     * 知识点巩固
     */
    public static final int TYPE_CONSOLIDATE_KNOWLEDGE = 2;

    @ViewInject(R.id.gv_consolidate_knowledge)
    private GridView gv_consolidate_knowledge;

    /**
     * 返回
     */
    @ViewInject(R.id.btn_left)
    private ImageView tv_back;

    /**
     * 更多
     */
    @ViewInject(R.id.tv_more)
    private TextView tv_more;

    /**
     * 标题
     */
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    @ViewInject(R.id.common_root)
    private RelativeLayout common_root;

    /**
     * 当前用户
     */
    private User currentUser = null;

    /**
     * 已选择的年级
     */
    private int selectedGrade = -1;

    /**
     * Grade labels from R.array.grade_arrays, filled in initView. The dialog lists them in this
     * order, so the label at index i is sent on as grade i+1.
     */
    String[] grades = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consolidate_knowledge);
        // Injection has to follow setContentView so the annotated fields can find their views.
        // initView then uses gv_consolidate_knowledge and common_root without null checks.
        ViewUtils.inject(this);
        initView();
        initData();
    }

    private void initData() {
        // Read once per creation and never retried, so if it is null every grid click shows the
        // quit-program tip instead of opening a mode.
        currentUser = DataUtils.getUser(mContext);
    }

    private void initView() {
        // 年级数组
        grades = mContext.getResources().getStringArray(R.array.grade_arrays);

        if (null != tv_title) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(getResources().getString(R.string.title_sp_versatile_skill_test));
        }

        common_root.setBackgroundResource(R.drawable.nav_common_img_dis);

        gv_consolidate_knowledge.setNumColumns(2);

        // Each map is one grid cell, and list order sets the position passed to itemClick: the
        // first entry is position 0 (unit consolidation) and the second is position 1
        // (midterm/final consolidation).
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();

        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.zsgg_dygg_img);
        map.put("ItemText", getResources().getString(R.string.dygonggu));
        lstImageItem.add(map);

        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.zsgg_qmgg_img);
        map.put("ItemText",  getResources().getString(R.string.qmzgonggu));
        lstImageItem.add(map);

        // SimpleAdapter pairs the key and id arrays by index, so the value under "ItemImage" goes
        // to R.id.ItemImage and the value under "ItemText" goes to R.id.ItemText.
        SimpleAdapter saImageItems = new SimpleAdapter(mContext, lstImageItem, // 数据来源
                R.layout.blcg_default_item,// item的XML实现
                // 动态数组与ImageItem对应的子项
                new String[] { "ItemImage", "ItemText" },
                // ImageItem的XML文件里面的一个ImageView,一个TextView ID
                new int[] { R.id.ItemImage, R.id.ItemText });
        // 添加并且显示
        gv_consolidate_knowledge.setAdapter(saImageItems);

    }

    @OnClick({ R.id.btn_left, R.id.tv_more })
    public void viewOnclick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:

                finish();
                break;

            case R.id.tv_more:
                Log.i(TAG, "======>>>click 已下载的试卷");
                // The extra 0 is the same value as TYPE_CONSOLIDATE_UNIT.
                Intent intent = new Intent(mContext, DownloadTestParperNewActivity.class).putExtra("KEY_CONSOLIDATE_TYPE", 0);
                startActivity(intent);

                break;

        }

    }

    @OnItemClick(R.id.gv_consolidate_knowledge)
    public void itemClick(AdapterView<?> parent, View view, int position, long id){
        // Every case runs the same null check and role check; only the TYPE_CONSOLIDATE_* value
        // passed on differs.
        switch (position) {
            case 0:// 单元巩固
                Log.i(TAG, "======>>>click 单元巩固");
                if(currentUser != null) {
                    // Role code "4" skips the grade dialog and uses the grade stored on the user.
                    // getRolecode() must not return null here, because equals is called on it.
                    if(currentUser.getRolecode().equals("4")) {
                        intoSelectKnowledgeDetail(TYPE_CONSOLIDATE_UNIT);
                    }else{
                        showSelectGradeDailog(TYPE_CONSOLIDATE_UNIT);
                    }
                }else{
                    ToastUtil.show(mContext, getResources().getString(R.string.tip_please_quit_program));
                }
                break;

            case 1:// 期中期末巩固
                Log.i(TAG, "======>>>click 期中期末巩固");
                if(currentUser != null) {
                    if(currentUser.getRolecode().equals("4")) {
                        intoSelectKnowledgeDetail(TYPE_CONSOLIDATE_TERMINAL);
                    }else{
                        showSelectGradeDailog(TYPE_CONSOLIDATE_TERMINAL);
                    }
                }else{
                    ToastUtil.show(mContext, getResources().getString(R.string.tip_please_quit_program));
                }
                break;

            case 2:// 知识点巩固
                Log.i(TAG, "======>>>click 知识点巩固");
                if(currentUser != null) {
                    if(currentUser.getRolecode().equals("4")) {
                        intoSelectKnowledgeDetail(TYPE_CONSOLIDATE_KNOWLEDGE);
                    }else{
                        showSelectGradeDailog(TYPE_CONSOLIDATE_KNOWLEDGE);
                    }
                }else{
                    ToastUtil.show(mContext, getResources().getString(R.string.tip_please_quit_program));
                }
                break;
        }
    }


    /**
     * 弹出选择年级窗口
     * @param typeConsolidate
     */
    private void showSelectGradeDailog(final int typeConsolidate){
        // Reset before building the dialog so that a grade picked in an earlier dialog cannot pass
        // the check in the OK button.
        selectedGrade = -1;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
        .setTitle(getResources().getString(R.string.tip_oto_apply_choose_your_grade))
        .setSingleChoiceItems(grades, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "======>>>选择年级 " +(which+1));
                // which is zero-based, so tapping the third label (which = 2) stores grade 3.
                selectedGrade = which+1;
            }
        })
                .setPositiveButton(getResources().getString(R.string.tip_spirit_av_ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG, "======>>>确定选择年级 ");
                        // Catches OK pressed with no row chosen. The builder's button still
                        // dismisses the dialog, so the user has to tap the grid item again.
                        if (selectedGrade < 1) {
                            ToastUtil.show(mContext, getResources().getString(R.string.tip_oto_apply_choose_your_grade));
                            return;
                        }

                        Intent intent = new Intent(mContext, ConsolidateKnowledgeSelectActivity.class);
                        // selectedGrade is reset each time the dialog opens, so it holds this
                        // dialog's pick.
                        intent.putExtra("selectedGrade", selectedGrade);
                        intent.putExtra("typeConsolidate", typeConsolidate);
                        startActivity(intent);

                    }
                });

        builder.create().show();;
    }

    private void intoSelectKnowledgeDetail(final int typeConsolidate){
        // Callers reach this only after checking currentUser against null. The grade comes from
        // the user record rather than from the dialog.
        Intent intent = new Intent(mContext, ConsolidateKnowledgeSelectActivity.class);
        intent.putExtra("selectedGrade", currentUser.getGradeid());
        intent.putExtra("typeConsolidate", typeConsolidate);
        startActivity(intent);
    }

}
