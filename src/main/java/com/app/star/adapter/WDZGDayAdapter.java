/*
 * Shows MyFruitVO entries as key/value rows, where the value's count field and unit word depend on
 * the entry's FruitType. The list changes only through add and clear, and neither calls
 * notifyDataSetChanged, so callers must do that themselves for the view to update.
 */
package com.app.star.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.MyFruitVO;
import com.app.star.util.FruitType;

import java.util.ArrayList;
import java.util.List;

public class WDZGDayAdapter extends BaseAdapter {
    List<MyFruitVO> mMyFruitVOs = new ArrayList<MyFruitVO>();
    private LayoutInflater mInflater;
    Activity activity;

    public WDZGDayAdapter(Activity activity) {
        super();
        this.activity = activity;
    }

    public void add(MyFruitVO group) {
        mMyFruitVOs.add(group);
    }

    public void clear() {
        mMyFruitVOs.clear();
    }

    @Override
    public int getCount() {
        return mMyFruitVOs.size();
    }

    @Override
    public Object getItem(int position) {
        return mMyFruitVOs.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable across add or clear.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyFruitVO mQunMember = mMyFruitVOs.get(position);
        HodlerView mHodlerView = null;

        if (convertView == null) {
            // Inflates through the activity's own inflater. The mInflater field is not used for
            // this.
            convertView = activity.getLayoutInflater().inflate(R.layout.adpter_wdzg_item, null);
            mHodlerView = new HodlerView();

            mHodlerView.mKeyTextView = (TextView) convertView.findViewById(R.id.item_key);
            mHodlerView.mValTextView = (TextView) convertView.findViewById(R.id.item_val);

            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        mHodlerView.mKeyTextView.setText(mQunMember.getTitle());

        // GEYN and TIMU both show the heart count, with units 颗 and 道. For example, a TIMU entry
        // with heart 5 shows "5道". Any other type shows the flower count with 朵.
        if (mQunMember.getType() == FruitType.GEYN.getType()) {
            mHodlerView.mValTextView.setText(mQunMember.getHeart() + "颗");
        } else if (mQunMember.getType() == FruitType.TIMU.getType()) {
            mHodlerView.mValTextView.setText(mQunMember.getHeart() + "道");
        } else {
            mHodlerView.mValTextView.setText(mQunMember.getFlowers() + "朵");
        }

        return convertView;
    }

    private class HodlerView {
        TextView mKeyTextView;
        TextView mValTextView;
    }

}
