/*
 * Lists big-target entries read-only, each row showing creation time, name with description, done
 * or not-done status, executor and supervisor. When the adapter is built with isSelf true, each
 * row also shows an appeal link. That link opens IDesireActivity with extras and, if a supervisor
 * is named, a prefilled appeal sentence.
 */
package com.app.star.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.MyBigTargers;
import com.app.star.ui.IDesireActivity;
import com.app.star.util.TargetsStatus;

import java.util.List;

public class DMBDetailListAdapter extends ArrayAdapter<MyBigTargers> {
    private LayoutInflater mInflater;
    private Context mContext;
    // mIsSelf为true时显示申诉入口
    private boolean mIsSelf;

    /**
     * This constructor leaves mIsSelf false, so rows built with it never show the appeal link.
     */
    public DMBDetailListAdapter(Context context, List<MyBigTargers> objects) {
        super(context, R.layout.fragment_new_dmb_detail_item, objects);
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    public DMBDetailListAdapter(Context context, boolean isSelf) {
        super(context, R.layout.fragment_new_dmb_detail_item);
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mIsSelf = isSelf;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MyBigTargers info = getItem(position);
        HodlerView mHodlerView;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fragment_new_dmb_detail_item, null);
            mHodlerView = new HodlerView();
            mHodlerView.mYDDateTextView = (TextView) convertView
                    .findViewById(R.id.item_yd_date);
            mHodlerView.mYDContTextView = (TextView) convertView
                    .findViewById(R.id.item_yd_cont);
            mHodlerView.mYDStatusTextView = (TextView) convertView
                    .findViewById(R.id.item_yd_status);
            mHodlerView.mYDLeftTimeTextView = (TextView) convertView
                    .findViewById(R.id.item_yd_left_time);
            mHodlerView.mYDZXRTextView = (TextView) convertView.findViewById(R.id.item_yd_zxr);
            mHodlerView.mYDJDRTextView = (TextView) convertView.findViewById(R.id.item_yd_jdr);
            mHodlerView.mYDShensuTextView = (TextView) convertView
                    .findViewById(R.id.item_yd_shensu);
            mHodlerView.mLoutYDShensu = (RelativeLayout) convertView.findViewById(R.id.lout_yd_shensu);
            convertView.setTag(mHodlerView);
        } else {
            mHodlerView = (HodlerView) convertView.getTag();
        }
        mHodlerView.mYDDateTextView.setText(info.getCreate_time());
        mHodlerView.mYDContTextView.setText(info.getExchange_name() + "\n" + info.getExchange_desc());
        // Only TargetsStatus.DONE shows the finished text; every other status value shows the
        // unfinished text.
        mHodlerView.mYDStatusTextView
                .setText(info.getStatus() == TargetsStatus.DONE.getType() ? "已完成" : "未完成");
        // The remaining-time column is always set to "-".
        mHodlerView.mYDLeftTimeTextView.setText("-");
        // android.text.TextUtils.isEmpty is true for null as well as "", so a missing nickname or
        // supervisor name shows blank.
        mHodlerView.mYDZXRTextView.setText(TextUtils.isEmpty(info.getExchange_nickname()) ? ""
                : info.getExchange_nickname());
        mHodlerView.mYDJDRTextView.setText(TextUtils.isEmpty(info.getSupervisorName()) ? ""
                : info.getSupervisorName());

        // Both the container and the text are toggled on every bind, because a recycled row may
        // have had the other setting.
        if (mIsSelf) {
            mHodlerView.mLoutYDShensu.setVisibility(View.VISIBLE);
            mHodlerView.mYDShensuTextView.setVisibility(View.VISIBLE);
        } else {
            mHodlerView.mLoutYDShensu.setVisibility(View.GONE);
            mHodlerView.mYDShensuTextView.setVisibility(View.GONE);
        }

        // The listener is attached whatever mIsSelf is; when mIsSelf is false the link is hidden
        // and cannot be clicked.
        mHodlerView.mYDShensuTextView
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes fixed "flower" and SS_SHENSU extras. SS_PRECONTENT is added only
                        // when a supervisor name exists, and it combines that name with the
                        // reward's name and description.
                        Intent intent_su = new Intent(
                                mContext,
                                IDesireActivity.class);
                        intent_su.putExtra(
                                "flower",
                                "APPION_VAUEL");
                        intent_su.putExtra(
                                "SS_SHENSU", 2);
                        if (!TextUtils.isEmpty(info.getSupervisorName()))
                            intent_su.putExtra("SS_PRECONTENT",
                                    "我申诉" + info.getSupervisorName()
                                            + "关于“" + info.getExchange_name() + "（" + info.getExchange_desc()
                                            + "）”的奖励。");
                        mContext.startActivity(intent_su);

                    }
                });
        return convertView;
    }

    private class HodlerView {
        TextView mYDDateTextView, mYDContTextView, mYDStatusTextView,
                mYDLeftTimeTextView, mYDZXRTextView, mYDJDRTextView,
                mYDShensuTextView;
        RelativeLayout mLoutYDShensu;
    }
}
