/*
 * Fills a GridView supplied by the caller with one of four contents: lesson names, knowledge
 * names, unit-name buttons or a fixed grid of three subject icons. setGridView must be called
 * before any setter, because each setter writes straight to gv. Every adapter inflates its rows
 * with the activity's layout inflater and reads its resources. currentTag records which unit
 * setter ran last; only those two setters change it.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.ClassTimeMode;
import com.app.star.pojo.KnowledgePoint;
import com.app.star.pojo.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommGridView {

    /**
     * Stays null until setGridView is called.
     */
    GridView gv;

    Activity activity;

    public CommGridView(Activity activity){
        this.activity=activity;
    }

    public GridView getGridView() {
        return gv;
    }

    public void setGridView(GridView gridView) {
        this.gv = gridView;
    }


    /**
     * Stays empty until one of the two unit setters runs, after which it names that setter.
     */
    private String currentTag="";

    public String getCurrentTag(){
        return  currentTag;
    }

    /**
     * Leaves the column count as it was, unlike the other setters.
     */
    public void setClassTime(List<ClassTimeMode> mClassTimeMode){

        ClassTimeAdapter mKnowledgeAdapter = new  ClassTimeAdapter(mClassTimeMode);
        gv.setAdapter(mKnowledgeAdapter);
    }

    public void setKnowledge(List<KnowledgePoint> knowledgePoints){
        gv.setNumColumns(1);

        KnowledgeAdapter mKnowledgeAdapter = new KnowledgeAdapter(knowledgePoints);
        gv.setAdapter(mKnowledgeAdapter);
    }

    /**
     * Returns the adapter, so the caller can read a unit back by position with getItem. The tag
     * tells the previous-unit list apart from the next-unit list that fills the same grid.
     */
    public TextInSideViewAdapter setCheckPreUnitFragmentDate(List<Unit> units){
        currentTag="setCheckPreUnitFragmentDate";
        gv.setNumColumns(2);
        TextInSideViewAdapter mTextInSideViewAdapter = new TextInSideViewAdapter(units);
        gv.setAdapter(mTextInSideViewAdapter);
        return  mTextInSideViewAdapter;
    }

    public TextInSideViewAdapter setCheckNextUnitFragmentDate(List<Unit> units){
        currentTag="setCheckNextUnitFragmentDate";
        gv.setNumColumns(2);
        TextInSideViewAdapter mTextInSideViewAdapter = new TextInSideViewAdapter(units);
        gv.setAdapter(mTextInSideViewAdapter);
        return  mTextInSideViewAdapter;
    }

    /**
     * 检测
     */
    public void setCheckSubjectFragmentDate(){

        // Three columns hold the three fixed entries, built in order from the activity's drawables
        // and strings.
        gv.setNumColumns(3);
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> map = new HashMap<String, Object>();
        //语文
        map.put("ItemImage", R.drawable.icon_language_nor2);
        map.put("ItemText",  activity.getResources().getString(R.string.subject_01));
        lstImageItem.add(map);
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        //数学
        map1.put("ItemImage", R.drawable.icon_mathematics_dis);
        map1.put("ItemText", activity.getResources().getString(R.string.subject_02));
        lstImageItem.add(map1);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        //英语
        map2.put("ItemImage", R.drawable.icon_englishd_practice_dis);
        map2.put("ItemText", activity.getResources().getString(R.string.subject_03));
        lstImageItem.add(map2);
        //添加并且显示
        setAdapter(lstImageItem);
    }

    /**
     * SimpleAdapter pairs keys with view ids by position in the two arrays: ItemImage goes to
     * R.id.ItemImage and ItemText to R.id.ItemText.
     */
    private void setAdapter(ArrayList<HashMap<String, Object>> lstImageItem){

         SimpleAdapter saImageItems = new SimpleAdapter(activity,
                 lstImageItem,//数据来源
                R.layout.blcg_default_item,//子项的XML布局
                //动态数组与ImageItem对应的子项
                new String[]{"ItemImage", "ItemText"},
                //子项布局里一个ImageView和一个TextView的ID
                new int[]{R.id.ItemImage, R.id.ItemText});
        //添加并且显示
        gv.setAdapter(saImageItems);
    }

    class ClassTimeAdapter extends BaseAdapter{

        List<ClassTimeMode> knowledgePoints;
        public ClassTimeAdapter(List<ClassTimeMode> mClassTimeMode) {
            knowledgePoints = mClassTimeMode;
        }

        @Override
        public int getCount() {
            return knowledgePoints.size();
        }

        @Override
        public Object getItem(int position) {
            return knowledgePoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated on every call, and convertView is ignored.
            View view = activity.getLayoutInflater().inflate(R.layout.item_knowledge_point, null);
            TextView tv_knowledge_point = (TextView) view.findViewById(R.id.tv_knowledge_point);
            tv_knowledge_point.setText(knowledgePoints.get(position).getLessonName());
            return view;
        }
    }

    class KnowledgeAdapter extends BaseAdapter{

        List<KnowledgePoint> knowledgePoints;
        public KnowledgeAdapter(List<KnowledgePoint> knowledgePoints) {
            this.knowledgePoints = knowledgePoints;
        }

        @Override
        public int getCount() {
            return knowledgePoints.size();
        }

        @Override
        public Object getItem(int position) {
            return knowledgePoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = activity.getLayoutInflater().inflate(R.layout.item_knowledge_point, null);
            TextView tv_knowledge_point = (TextView) view.findViewById(R.id.tv_knowledge_point);
            tv_knowledge_point.setText(knowledgePoints.get(position).getKnowledgeName());
            return view;
        }
    }


    class TextInSideViewAdapter extends BaseAdapter{

        List<Unit> knowledgePoints;
        public TextInSideViewAdapter(List<Unit> knowledgePoints) {
            this.knowledgePoints = knowledgePoints;
        }

        @Override
        public int getCount() {
            return knowledgePoints.size();
        }

        @Override
        public Object getItem(int position) {
            return knowledgePoints.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = activity.getLayoutInflater().inflate(R.layout.comm_buttom, null);
            TextView btn = (TextView) view.findViewById(R.id.comm_button);
            btn.setText(knowledgePoints.get(position).getUnit_name());
            // The background and black text are set on each bind, in addition to whatever the
            // comm_buttom layout defines.
            btn.setBackgroundResource(R.drawable.img_organ_btn);
            btn.setTextColor(activity.getResources().getColor(R.color.black));
            return view;
        }
    }

}
