/*
 * Shows experience pavilions the user has not joined, one row each with name, concatenated
 * address, introduction and one action label. The constructor copies only entries whose isJoined
 * flag is 0 into a new list, so the caller's list is left untouched. In offline mode, fixed at
 * construction, the introduction is hidden and the action opens a map for the row's address;
 * otherwise the action sends a join request whose success removes the row. Tapping the
 * introduction shows it in a dialog.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.ExperiencePavilion;
import com.app.star.pojo.User;
import com.app.star.ui.MapViewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 体验馆的adpter
 */
public class ExperiencePavilionNewAdapter extends BaseAdapter {

    protected static final String TAG = ExperiencePavilionNewAdapter.class.getSimpleName();

    private Context mContext;

    private List<ExperiencePavilion> mDataList;

    /**
     * Set only by the three-argument constructor and never changed afterwards, so every row of one
     * adapter is bound in the same mode.
     */
    private boolean mIsOffline = false;

    /**
     * Keeps only items whose getIsJoined() is 0; for example flags [0, 1, 0] keep the first and
     * third. An empty input gives an empty list.
     */
    public ExperiencePavilionNewAdapter(Context context, List<ExperiencePavilion> datas) {
        mContext = context;
        List<ExperiencePavilion> showList = new ArrayList<>();
        for (ExperiencePavilion data : datas) {
            if (data.getIsJoined() == 0) {
                showList.add(data);
            }
        }
        mDataList = showList;
    }

    /**
     * Runs the filtering constructor first, then sets the offline flag.
     */
    public ExperiencePavilionNewAdapter(Context context, List<ExperiencePavilion> datas, boolean isOffline) {
        this(context, datas);
        mIsOffline = isOffline;
    }

    /**
     * Returns the filtered copy, not the list passed to the constructor.
     */
    public List<ExperiencePavilion> getDataList() {
        return mDataList;
    }

    public void clear() {
        mDataList.clear();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int param) {
        return mDataList.get(param);
    }

    @Override
    public long getItemId(int param) {
        return param;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        // Same holder pattern as the joined list: four TextViews looked up once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_new_experiencepavilion_pavilion, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_tutoring = (TextView) view.findViewById(R.id.tv_tutoring);
            viewHolder.tv_operation = (TextView) view.findViewById(R.id.tv_operation);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.tv_classaderess = (TextView) view.findViewById(R.id.tv_classaderess);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Captured as final so the listeners act on the item bound here.
        final ExperiencePavilion experiencePavilion = mDataList.get(position);
        if (experiencePavilion != null) {
            viewHolder.tv_tutoring.setText(experiencePavilion.getAflatunName());
            // Final so the map listener can read the address when clicked; built from province,
            // city, area and address without separators, skipping null parts.
            final StringBuilder sb = new StringBuilder();
            if (experiencePavilion.getProvince() != null) {
                sb.append(experiencePavilion.getProvince().getProvincename());
            }
            if (experiencePavilion.getCity() != null) {
                sb.append(experiencePavilion.getCity().getCityname());
            }
            if (experiencePavilion.getArea() != null) {
                sb.append(experiencePavilion.getArea().getAreaname());
            }
            if (experiencePavilion.getAddress() != null) {
                sb.append(experiencePavilion.getAddress());
            }

            viewHolder.tv_classaderess.setText(sb.toString());
            viewHolder.tv_phone.setText(
                    experiencePavilion.getIntroduce() == null ? "" : experiencePavilion.getIntroduce()
            );

            // Because mIsOffline is fixed per adapter, a hidden introduction never has to be made
            // visible again on recycled rows.
            if (mIsOffline) {
                viewHolder.tv_phone.setVisibility(View.GONE);
            }
            if (mIsOffline) {
                // Offline: the label reads as map, and a click passes the joined address to
                // MapViewActivity under the "address" extra.
                viewHolder.tv_operation.setText(mContext.getResources().getString(R.string.title_map));

                viewHolder.tv_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "tv_operation======>>>" + "体验馆点击了");

                        Intent intent = new Intent(mContext, MapViewActivity.class);
                        intent.putExtra("address", sb.toString());
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Online: the label keeps the text its layout gives it, and a click asks the
                // server to join this pavilion.
                viewHolder.tv_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(TAG, "tv_operation======>>>" + "体验馆点击了");

                        UserModel model = new UserModel(mContext);
                        model.addResponseListener(new BusinessResponse() {
                            @Override
                            public void OnMessageResponse(String url, Object jo, boolean isSucc) {
                                if (isSucc) {
                                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_join_success));
                                    // A joined pavilion no longer belongs in this not-joined list,
                                    // so it is removed and the view redraws.
                                    mDataList.remove(experiencePavilion);
                                    notifyDataSetChanged();
                                } else {
                                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_join_failure));
                                }
                            }
                        });
                        // Sends the pavilion id and the stored user's uid; the uid goes through
                        // its string form into Integer.valueOf, so text that is not a plain int
                        // throws NumberFormatException.
                        User user = DataUtils.getUser(mContext);
                        model.joinExperiencePavilion(experiencePavilion.getId(), Integer.valueOf(String.valueOf(user.getUid())));
                    }
                });
            }

            // Tapping the introduction shows it in a dialog under the intro heading.
            viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(mContext.getResources().getString(R.string.title_intro));
                    builder.setMessage(experiencePavilion.getIntroduce());
                    builder.create().show();
                }
            });
        }

        return view;
    }

    class ViewHolder {
        TextView tv_tutoring;
        TextView tv_operation;
        TextView tv_phone;
        TextView tv_classaderess;
    }
}
