/*
 * Shows a dialog that lists homework report records fetched page by page through UserModel. The
 * dialog registers itself as the model's response listener in the constructor. Each show() runs
 * setView, which inflates the layout, attaches a fresh HomeworkReportAdapter to the
 * pull-to-refresh list and requests page mPageNum. Results come back through OnMessageResponse,
 * which appends the page's rows to the adapter. A pull in either direction calls onRefresh, which
 * advances mPageNum and requests the next page.
 */
package com.app.star.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.HomeworkHistory;
import com.app.star.pojo.PageBean;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class ReqCheckHomeworkReportDialog extends AlertDialog implements BusinessResponse, PullToRefreshBase.OnRefreshListener<ListView> {
    private static final String TAG = ReqCheckHomeworkReportDialog.class.getSimpleName();

    private Activity mActivity;
    private ListView mListView;
    private PullToRefreshListView mPullToRefreshListView;
    private HomeworkReportAdapter mHomeworkReportAdapter;
    private User currentUser;
    /**
     * Page number of the latest request; it starts at 1 and only grows, since onRefresh increments
     * it and nothing resets it, even when show() runs again.
     */
    int mPageNum = 1;

    private UserModel userModel;

    public ReqCheckHomeworkReportDialog(Activity act) {
        super(act);
        mActivity = act;
        userModel = new UserModel(mActivity);
        // Registering before any request is sent lets the first page's response reach
        // OnMessageResponse.
        userModel.addResponseListener(this);
        currentUser = DataUtils.getUser(mActivity);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
    }

    protected void setView() {
        View view = View.inflate(mActivity, R.layout.dialog_check_homework_report, null);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_content);
        // The inner ListView takes the adapter and item clicks, while the wrapper handles the pull
        // gestures.
        mListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        // Mode.BOTH gives the same label to pulling from the top and from the bottom.
        mPullToRefreshListView.setRefreshingLabel(mActivity.getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.setReleaseLabel(mActivity.getResources().getString(R.string.pull_to_refresh), PullToRefreshBase.Mode.BOTH);
        // A new empty list is made each time setView runs, so reopening through show() drops rows
        // loaded earlier.
        mHomeworkReportAdapter = new HomeworkReportAdapter(mActivity, new ArrayList<HomeworkHistory>());
        mListView.setAdapter(mHomeworkReportAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Shows the tapped record's toString() text as a toast.
                ToastUtil.show(mActivity, mHomeworkReportAdapter.getDataList().get(position).toString());
            }
        });

        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "======>>> btn_sure click!");
            }
        });

        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i(TAG, "======>>> btn_cancel click!");
                dismiss();
            }
        });

        // The first request goes out before the view is attached, and its answer arrives later
        // through OnMessageResponse.
        userModel.getHomeworkReports(mPageNum);
        super.setView(view);
    }

    @Override
    public void show() {
        // setView runs on every show(), rebuilding the view and adapter and sending a new request.
        setView();
        super.show();
    }

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        // This runs before the url check, so the pull indicator stops on any response from
        // userModel, including failures and other endpoints.
        mPullToRefreshListView.onRefreshComplete();
        // Only the homework-report request is handled, and the url must equal this template string
        // exactly, placeholder included.
        if ("http://client.app-host.example/ws/homework.do?action=getHomeworkReports&pageNumber={pageNumber}".equals(url)) {
            if (isSuccess) {
                @SuppressWarnings("unchecked")
                PageBean<HomeworkHistory> resp = (PageBean<HomeworkHistory>) json;
                // A null page or a null list is ignored. Otherwise rows are appended after those
                // already shown, so 10 rows from page 1 and 10 from page 2 give 20.
                if (resp != null && resp.getDataList() != null) {
                    mHomeworkReportAdapter.addDataSource(resp.getDataList());
                    mHomeworkReportAdapter.notifyDataSetChanged();
                }
            } else {
                // A failure shows a toast and leaves the rows already shown in place.
                ToastUtil.show(mActivity, mActivity.getResources().getString(R.string.tip_get_list_failure));
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // The counter advances before the request, so after setView has loaded page 1 the first
        // pull asks for page 2.
        mPageNum++;
        userModel.getHomeworkReports(mPageNum);
    }

    /**
     * Caches a row's text views so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        TextView tv_starttime;
        TextView tv_endtime;
        TextView tv_createtime;
        TextView tv_check;
    }

    private class HomeworkReportAdapter extends BaseAdapter {
        private Context sContext;
        private List<HomeworkHistory> dataList;

        public HomeworkReportAdapter(Context context, List<HomeworkHistory> dataList) {
            sContext = context;
            this.dataList = dataList;
        }

        public void addDataSource(List<HomeworkHistory> list) {
            // Appends rather than replaces. The list must be non-null, which OnMessageResponse
            // checks before calling.
            dataList.addAll(list);
        }

        public List<HomeworkHistory> getDataList() {
            return dataList;
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the row's position in dataList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only a new row is inflated and gets a holder; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(sContext).inflate(R.layout.item_homework_report, null);
                holder.tv_starttime = (TextView) convertView.findViewById(R.id.tv_starttime);
                holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_endtime);
                holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
                holder.tv_check = (TextView) convertView.findViewById(R.id.tv_check);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HomeworkHistory hh = dataList.get(position);
            // Texts and the listener are set only when the record is non-null.
            if (hh != null) {
                holder.tv_starttime.setText(hh.getStartTime());
                holder.tv_endtime.setText(hh.getEndTime());
                holder.tv_createtime.setText(hh.getGenerateDate());
                // A new listener is set on each bind, replacing the one from the row's previous
                // use.
                holder.tv_check.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }

                });
            }
            return convertView;
        }
    }

}
