/*
 * Shows a two-column grid of three image tiles and opens a web page for the tile that is tapped.
 * The order of the adapter's image array decides tile order, and itemClick's switch maps the same
 * positions 0, 1 and 2 to a title and a code for WebViewActivity, so the two must change together
 * when tiles are added or moved. Opening the screen also counts one click for this feature under
 * the signed-in user.
 */
package com.app.star.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

/**
 * 光荣一家
 */
public class HonorfamilyActivity extends BaseActivity {
    @ViewInject(R.id.GridView01)
    private GridView gv;
    @ViewInject(R.id.retrun)
    Button starbbs_order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.honorfamily);
        ViewUtils.inject(this);

        gv.setNumColumns(2);

        gv.setAdapter(new MyAdapter(HonorfamilyActivity.this));

        User user = DataUtils.getUser(this);
        UserModel usermodel = new UserModel(HonorfamilyActivity.this);
        usermodel.countClicks(user.getUid(), FuncConstants.XGSY.getType());


    }

    /**
     * The return button only closes the screen.
     */
    @OnClick(R.id.retrun)
    public void btnClick(View v) {
        finish();
    }

    @OnItemClick(R.id.GridView01)
    public void itemClick(AdapterView<?> parent, View view, int position,
                          long id) {
        // Every case sends isCreate as true along with a title and a page code; a position without
        // a case builds the intent but starts nothing.
        Intent i = new Intent();
        switch (position) {
            case 0:
                i.putExtra("isCreate", true);
                i.putExtra("title", "光荣一家");
                i.putExtra("code", "XXDD_XXSQ_GRJZ_GRYJ");
                i.setClass(HonorfamilyActivity.this, WebViewActivity.class);
                HonorfamilyActivity.this.startActivity(i);
                break;
            case 1:
                i.putExtra("isCreate", true);
                i.putExtra("title", "我是星王");
                i.putExtra("code", "XXDD_XXSQ_GRJZ_WSXW");
                i.setClass(HonorfamilyActivity.this, WebViewActivity.class);

                HonorfamilyActivity.this.startActivity(i);
                break;
            case 2:
                i.putExtra("isCreate", true);
                i.putExtra("title", "星贴排行榜");
                i.putExtra("code", "XXDD_XXSQ_XTPHB");
                i.setClass(HonorfamilyActivity.this, WebViewActivity.class);
                HonorfamilyActivity.this.startActivity(i);
                break;

        }

    }

    /**
     * Serves one ImageView per drawable in imgs; getItem and getItemId just echo the position,
     * since the click handler works from positions alone.
     */
    class MyAdapter extends BaseAdapter {
        Context context;
        private Integer[] imgs = {R.drawable.hf_gryj, R.drawable.hf_wsxw,

                R.drawable.hf_xtphb};

        MyAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return imgs.length;

        }

        @Override
        public Object getItem(int item) {
            return item;
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled view already carries its layout, scale and padding, so only the image is
            // set again for the new position.
            if (convertView == null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new AbsListView.LayoutParams(
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
                imageView.setAdjustViewBounds(false);
                // FIT_XY stretches each image to the view's bounds without keeping its aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);

                // These values are raw pixels, not dp, so the visible gap changes with screen
                // density.
                imageView.setPadding(8, 8, 8, 8);
            } else {
                imageView = (ImageView) convertView;
            }
            imageView.setImageResource(imgs[position]);
            return imageView;

        }

    }
}
