/*
 * Shows a grid of three habit categories and opens a web page for the one tapped. initView fills a
 * SimpleAdapter from a list of maps, each holding an image resource and a label. An item's
 * position in that list decides which "code" extra itemClick sends. Each launch reuses the intent
 * that started this activity, so its extras travel on to WebViewActivity along with the new ones,
 * and the back button closes the screen.
 */
package com.app.star.ui.newui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.HomeItemAdapter;
import com.app.star.pojo.User;
import com.app.star.ui.BaseActivity;
import com.app.star.ui.WebViewActivity;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HabitWorldActivity extends BaseActivity {

    @ViewInject(R.id.btn_left)
    TextView tv_back;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_more)
    TextView tv_more;

    @ViewInject(R.id.gridView)
    GridView gridView;
    HomeItemAdapter mHomeItemAdapter;

    User mCurrentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good);
        // Injection must follow setContentView so the annotated fields can find their views, and
        // initView must follow injection because it writes to those fields.
        ViewUtils.inject(this);
        initView();

    }

    public void initView() {
        tv_title.setText(getResources().getString(R.string.title_habit_world));
        // The header's extra button is hidden on this screen.
        tv_more.setVisibility(View.GONE);
        mCurrentUser = DataUtils.getUser(this);

        List<HomeItemAdapter.HomeItem> homeItems = new ArrayList<HomeItemAdapter.HomeItem>();

        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();

        // The item is added to homeItems, a list that no adapter below is given, so it does not
        // show in the grid.
        homeItems.add(new HomeItemAdapter.HomeItem(R.drawable.selector_daydayup_homework, getResources().getString(R.string.title_sp_homework), null));

        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.icon_study_habits_nor);
        map.put("ItemText", getResources().getString(R.string.title_habit_study_habbit));
        lstImageItem.add(map);

        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.icon_habit_life);
        map.put("ItemText", getResources().getString(R.string.title_habit_life));
        lstImageItem.add(map);

        map = new HashMap<String, Object>();
        map.put("ItemImage", R.drawable.icon_habit_behavior);
        map.put("ItemText", getResources().getString(R.string.title_habit_behavior));
        lstImageItem.add(map);

        // Keys and view ids pair up by index, so the map's "ItemImage" value goes to the ImageView
        // R.id.ItemImage and "ItemText" goes to R.id.ItemText.
        SimpleAdapter saImageItems = new SimpleAdapter(this,
                lstImageItem,//数据来源
                R.layout.happy_read_item,//happy_read_item的XML实现

                //动态数组与ImageItem对应的子项
                new String[]{"ItemImage", "ItemText"},

                //ImageItem的XML文件里面的一个ImageView,一个TextView ID
                new int[]{R.id.ItemImage, R.id.ItemText}
        );

        gridView.setAdapter(saImageItems);

    }

    @OnItemClick(R.id.gridView)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // getIntent returns the intent that launched this screen, so any extras already on it are
        // passed on, and putExtra replaces an earlier "code" value.
        Intent intent = getIntent();
        // Positions follow the order items were added to lstImageItem: 0 is study habits, 1 is
        // life and 2 is behavior. Any other position does nothing.
        switch (position) {
            case 0:
                intent.putExtra("code", "XXDD_QDLY_XGTD_XXXG");
                intent.setClass(HabitWorldActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;

            case 1:
                intent.putExtra("code", "XXDD_QDLY_XGTD_WSAQ");
                intent.setClass(HabitWorldActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;

            case 2:
                intent.putExtra("code", "XXDD_QDLY_XGTD_ZWGL");
                intent.setClass(HabitWorldActivity.this, WebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Generic launcher that sets isCreate, title and code on the launching intent, then starts the
     * given activity class t.
     */
    public <T> void opentionIntent(boolean isCreate, String code, String title, Class<T> t) {
        Intent i = getIntent();
        i.putExtra("isCreate", isCreate);
        i.putExtra("title", title);
        i.putExtra("code", code);
        i.setClass(HabitWorldActivity.this, t);
        startActivity(i);
    }

    /**
     * One handler serves both header views, telling them apart by view id.
     */
    @OnClick({R.id.btn_left, R.id.tv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_more:
                // Unlike the grid items, this launch also sets isCreate to false and adds a title.
                Intent i = getIntent();
                i.putExtra("isCreate", false);
                i.putExtra("title", getResources().getString(R.string.title_sbbs_gift_exchange));
                i.putExtra("code", "XXDD_XXSQ_XXDLB");
                i.setClass(HabitWorldActivity.this, WebViewActivity.class);
                startActivity(i);
                break;
        }
    }
}
