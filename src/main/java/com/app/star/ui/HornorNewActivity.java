/*
 * Lists two entries, a star-king page and a race board, in a two-column grid and opens
 * WebViewActivity for the one that is tapped. Each grid row is a map whose ItemImage and ItemText
 * keys SimpleAdapter binds into the image and text views of item_datum. itemClick keys its switch
 * on the same list positions, so list order and switch cases must be changed together. Only the
 * left button closes the screen.
 */
package com.app.star.ui;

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
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.HashMap;

public class HornorNewActivity extends BaseActivity{
    private static final String TAG= HornorNewActivity.class.getSimpleName();

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;
    @ViewInject(R.id.btn_left)
    private ImageView tv_back;
    @ViewInject(R.id.gv_gl)
    private GridView gv_gl;
    @ViewInject(R.id.common_root)
    private RelativeLayout common_root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_learning);
        ViewUtils.inject(this);

        initView();
    }

    /**
     * The title and more views are touched only when injection found them; the grid is used
     * without a check, so the layout must contain gv_gl.
     */
    private void initView() {
        if(tv_title != null){
            tv_title.setText(getResources().getString(R.string.hfamily_title1));
        }
        if(tv_more != null){
            // INVISIBLE, unlike GONE, keeps the view's space in the title bar.
            tv_more.setVisibility(View.INVISIBLE);
        }

        gv_gl.setNumColumns(2);

        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

        HashMap<String, Object> map = new HashMap<String, Object>();
        // SimpleAdapter treats an Integer value bound to an ImageView as a drawable resource id.
        map.put("ItemImage", R.drawable.btn_gift_dis);
        map.put("ItemText", getResources().getString(R.string.str_i_am_star_king));
        lstImageItem.add(map);

        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("ItemImage", R.drawable.icon_list_of_race_nor1);
        map1.put("ItemText", getResources().getString(R.string.tip_race_board));
        lstImageItem.add(map1);

        // The from keys and the to ids pair by index: ItemImage goes to R.id.ItemImage and
        // ItemText to R.id.ItemText.
        SimpleAdapter saImageItems = new SimpleAdapter(mContext, lstImageItem,
                R.layout.item_datum, new String[]{"ItemImage", "ItemText"},
                new int[]{R.id.ItemImage, R.id.ItemText});
        gv_gl.setAdapter(saImageItems);
    }

    /**
     * tv_more is bound too but has no case, so a tap on it does nothing; initView hides it anyway.
     */
    @OnClick({R.id.btn_left,R.id.tv_more,})
    public void viewOnclick(View view){
        switch(view.getId()){
            case R.id.btn_left:
                this.finish();
                break;
        }
    }

    @OnItemClick(R.id.gv_gl)
    public void itemClick(AdapterView<?> parent, View view, int position,
                          long id) {
        // Each case sends isCreate, a localized title that matches the grid text, and a fixed page
        // code; positions past 1 start nothing.
        switch (position) {

            case 0: {
                Log.i(TAG, "======>>>click 我是星王");
                Intent intent = new Intent();
                intent.putExtra("isCreate", true);
                intent.putExtra("title",
                        getResources().getString(R.string.str_i_am_star_king));
                intent.putExtra("code",
                        "XXDD_XXSQ_GRJZ_WSXW");
                intent.setClass(HornorNewActivity.this, WebViewActivity.class);
                HornorNewActivity.this.startActivity(intent);
            }
            break;
            case 1: {
                Log.i(TAG, "======>>>click " +
                        "竞赛板");
                Intent intent = new Intent();
                intent.putExtra("isCreate", true);
                intent.putExtra("title",
                        getResources().getString(R.string.tip_race_board));
                intent.putExtra("code",
                        "XXDD_XFYJ_GRB");
                intent.setClass(HornorNewActivity.this, WebViewActivity.class);
                HornorNewActivity.this.startActivity(intent);
            }
            break;

        }

    }
}
