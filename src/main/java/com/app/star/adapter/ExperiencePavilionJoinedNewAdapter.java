/*
 * Binds each AflatunJoin to a list row that shows the pavilion's name, joined address and
 * introduction, plus two action labels. The left label marks the pavilion as the default, or shows
 * it as already default and disabled; the right label cancels membership. Both actions build a
 * fresh UserModel, register a BusinessResponse listener and only then send the request, so the
 * listener is in place before any reply arrives. A successful cancel drops the row from the
 * backing list and redraws, while a successful default change asks the hosting joined-list
 * activity to reload. Tapping the introduction opens it in a dialog.
 */
package com.app.star.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.AflatunJoin;
import com.app.star.ui.ExperiencePavilionJoinedNewActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.List;

/****
 * 已经加入体验馆的adpter
 */

public class ExperiencePavilionJoinedNewAdapter extends BaseAdapter {

    protected static final String TAG = ExperiencePavilionJoinedNewAdapter.class.getSimpleName();

    private Context mContext;

    /**
     * The caller's list itself, not a copy, so clear() and the removals made after a successful
     * cancel also change the list the caller holds.
     */
    private List<AflatunJoin> mDataList;

    public ExperiencePavilionJoinedNewAdapter(Context context, List<AflatunJoin> datas) {
        mContext = context;
        mDataList = datas;
    }

    public List<AflatunJoin> getDataList() {
        return mDataList;
    }

    /**
     * Empties the backing list without calling notifyDataSetChanged, so the view reflects it only
     * after the caller triggers a redraw.
     */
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

    /**
     * Uses the row position as its id, so an item's id changes when rows above it are removed.
     */
    @Override
    public long getItemId(int param) {
        return param;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder;
        // On first use this inflates the row layout and caches its five TextViews in a ViewHolder
        // stored in the view's tag; a recycled row reuses that holder, so the findViewById lookups
        // run once per row view.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_new_experience_pavilion_joined, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_tutoring = (TextView) view.findViewById(R.id.tv_tutoring);
            viewHolder.tv_operation_left = (TextView) view.findViewById(R.id.tv_operation_left);
            viewHolder.tv_operation_right = (TextView) view.findViewById(R.id.tv_operation_right);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.tv_classaderess = (TextView) view.findViewById(R.id.tv_classaderess);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Captured as final so every click listener below acts on the pavilion bound here, even if
        // the list shifts before the click.
        final AflatunJoin experiencePavilion = mDataList.get(position);
        // A null entry skips all binding, so the row keeps its earlier texts and listeners.
        if (experiencePavilion != null) {
            viewHolder.tv_tutoring.setText(experiencePavilion.getAflatunInfo().getAflatunName());

            // Joins province, city, area and street address with no separators, skipping any part
            // that is null; for example province "A", no city, area "C" and address "D" give
            // "ACD".
            StringBuilder sb = new StringBuilder();
            if (experiencePavilion.getAflatunInfo().getProvince() != null) {
                sb.append(experiencePavilion.getAflatunInfo().getProvince().getProvincename());
            }
            if (experiencePavilion.getAflatunInfo().getCity() != null) {
                sb.append(experiencePavilion.getAflatunInfo().getCity().getCityname());
            }
            if (experiencePavilion.getAflatunInfo().getArea() != null) {
                sb.append(experiencePavilion.getAflatunInfo().getArea().getAreaname());
            }
            if (experiencePavilion.getAflatunInfo().getAddress() != null) {
                sb.append(experiencePavilion.getAflatunInfo().getAddress());
            }
            viewHolder.tv_classaderess.setText(sb.toString());
            // Shows an empty string when there is no introduction.
            viewHolder.tv_phone.setText(
                    experiencePavilion.getAflatunInfo().getIntroduce() == null ? "" : experiencePavilion.getAflatunInfo().getIntroduce()
            );

            // A selected value of 0 gets the set-default text and an enabled label; any other
            // value gets the default text and a disabled label, which then takes no clicks.
            if (experiencePavilion.getSelected() == 0) {
                viewHolder.tv_operation_left.setText(mContext.getResources().getString(R.string.str_set_default));
                viewHolder.tv_operation_left.setEnabled(true);
            } else {
                viewHolder.tv_operation_left.setText(mContext.getResources().getString(R.string.str_default));
                viewHolder.tv_operation_left.setEnabled(false);
            }

            // Reassigned on every bind, replacing whatever listener a recycled row carried.
            viewHolder.tv_operation_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "tv_operation======>>>" + "设置默认的体验馆");

                    // Each click makes its own UserModel and listener, and the listener is added
                    // before the request so the reply reaches this callback.
                    UserModel model = new UserModel(mContext);
                    model.addResponseListener(new BusinessResponse() {
                        @Override
                        public void OnMessageResponse(String url, Object jo, boolean isSucc) {
                            if (isSucc) {
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_set_success));
                                // The joined list reloads to show the new default;
                                // any other host just shows the toast.
                                if (mContext instanceof ExperiencePavilionJoinedNewActivity) {
                                    ((ExperiencePavilionJoinedNewActivity) mContext).update();
                                }
                            } else {
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_set_failure));
                            }
                        }
                    });
                    DataUtils.getUser(mContext);
                    // Sends the id of the nested AflatunInfo, not an id of the join record.
                    model.setExperiencePavilionDefault(experiencePavilion.getAflatunInfo().getId());
                }
            });

            // The right label always reads as cancel-join, whatever the item's selected value.
            viewHolder.tv_operation_right.setText(mContext.getResources().getString(R.string.str_cancel_join));

            viewHolder.tv_operation_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "tv_operation======>>>" + "取消加入体验馆");

                    UserModel model = new UserModel(mContext);
                    model.addResponseListener(new BusinessResponse() {
                        @Override
                        public void OnMessageResponse(String url, Object jo, boolean isSucc) {
                            if (isSucc) {
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_cancel_success));
                                // Removes the row holding the pavilion this listener was set for,
                                // then redraws the list.
                                mDataList.remove(experiencePavilion);
                                notifyDataSetChanged();
                            } else {
                                // On failure the row stays in the list.
                                ToastUtil.show(mContext, mContext.getResources().getString(R.string.tip_cancel_failure));
                            }
                        }
                    });
                    DataUtils.getUser(mContext);
                    // Requests cancellation with the AflatunInfo id; the row is removed only once
                    // a successful reply arrives.
                    model.cancelJoinExperiencePavilion(experiencePavilion.getAflatunInfo().getId());
                }
            });

            // Tapping the introduction opens a dialog titled with the intro heading and showing
            // the introduction as stored, which may be null.
            viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(mContext.getResources().getString(R.string.title_intro));
                    builder.setMessage(experiencePavilion.getAflatunInfo().getIntroduce());
                    builder.create().show();
                }
            });
        }

        return view;
    }

    /**
     * Holds the row's TextViews so a recycled view needs no new lookups.
     */
    class ViewHolder {
        TextView tv_tutoring;
        TextView tv_operation_left;
        TextView tv_operation_right;
        TextView tv_phone;
        TextView tv_classaderess;
    }
}
