/*
 * Shows a three-column grid of three entries, each an icon with a localized label, and opens a
 * different screen for whichever entry is tapped. onCreate inflates the layout, lets xUtils inject
 * the annotated views and bind the click handlers, then initView builds the grid. The order in
 * which maps are added to the list fixes each entry's position. itemClick maps positions 0, 1 and
 * 2 to the three target activities, so the list and the switch must be changed together.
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

public class DynamicActivity extends BaseActivity{
    private static final String TAG = DynamicActivity.class.getSimpleName();
    @ViewInject(R.id.common_root)
    private RelativeLayout common_root;
    @ViewInject(R.id.btn_left)
    private ImageView tv_back;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_more)
    private TextView tv_more;
    @ViewInject(R.id.gv_gl)
    private GridView gv_gl;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic);
        // Must run after setContentView so the annotated fields can find their views; it also
        // binds the @OnClick and @OnItemClick methods below.
        ViewUtils.inject(this);
        initView();
    }
    
    
    private void initView() {
        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.title_dynamic));
        }
        if (tv_more != null) {
            // INVISIBLE rather than GONE, so the view keeps its space in the title bar and the
            // title stays where the layout puts it.
            tv_more.setVisibility(View.INVISIBLE);
        }
        
        gv_gl.setNumColumns(3);
        // Each map is one grid cell; its keys must match the from-array given to the adapter, or
        // that cell's image or text stays empty.
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();       
         
        HashMap<String, Object> map = new HashMap<String, Object>();  
        map.put("ItemImage", R.drawable.icon_good_grades_nor1);
        map.put("ItemText", getResources().getString(R.string.str_good_result));
        lstImageItem.add(map);  
         
        HashMap<String, Object> map1 = new HashMap<String, Object>();  
        map1.put("ItemImage", R.drawable.icon_good_habit_nor1);
        map1.put("ItemText", getResources().getString(R.string.str_good_habit));
        lstImageItem.add(map1); 
         
        HashMap<String, Object> map2 = new HashMap<String, Object>();  
        map2.put("ItemImage", R.drawable.icon_good_quality_nor1);
        map2.put("ItemText", getResources().getString(R.string.str_good_attainment));
        lstImageItem.add(map2);   
         
        // SimpleAdapter pairs the two arrays by index: the drawable resource id under ItemImage
        // goes into the view with id ItemImage, and the string under ItemText into the view with
        // id ItemText, once per map in the list.
        SimpleAdapter saImageItems = new SimpleAdapter(mContext,  
                                                       lstImageItem,  
                                                       R.layout.item_datum, 
                                                       new String[] {"ItemImage","ItemText"},   
                                                       new int[] {R.id.ItemImage,R.id.ItemText});  
        gv_gl.setAdapter(saImageItems); 
    }
    
    /**
     * tv_more is bound here as well, but only the back button has a case, so a tap on tv_more
     * falls to default and does nothing.
     */
    @OnClick({ R.id.btn_left, R.id.tv_more})
    public void viewOnclick(View view) {
        switch (view.getId()) {
        case R.id.btn_left:
            finish();
            break;
        default:
            break;
        }
        
    }
    
    /**
     * Position is the index in the list built in initView, so position 1 is the second map added;
     * any position outside 0 to 2 is ignored.
     */
    @OnItemClick(R.id.gv_gl)
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        case 0:
            Log.i(TAG, "======>>>click 动态好成绩");
            Intent intent = new Intent(mContext, DynamicGoodResultActivity.class);
            startActivity(intent);
            break;
        case 1:
            Log.i(TAG, "======>>>click 动态好习惯");
            Intent intent1 = new Intent(mContext, DynamicCommentNewActivity.class);
            startActivity(intent1);
            break;
        case 2:
            Log.i(TAG, "======>>>click 动态好素养");
            Intent intent2 = new Intent(mContext, DynamicNewAttainmentActivity.class);
            startActivity(intent2);
            break;
        

        default:
            break;
        }
    }
    
}
