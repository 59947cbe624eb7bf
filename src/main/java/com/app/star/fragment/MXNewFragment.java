/*
 * Shows a user's detail rows for one of three categories, chosen by tapping three header blocks,
 * over a week, a month or a year, chosen from a dialog. Rows are loaded page by page through
 * UserModel into a pull-to-refresh list. The selection is held as the 0-based currentType and
 * currentTime, and getFruitType and getDataType add one to each to form the request parameters and
 * cache keys. Each category has a map from period to the rows loaded so far: cacheDate shows a
 * cached list or requests page 1, and OnMessageResponse advances page and files the rows under the
 * selection current at that moment.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.dialog.LoadingDialog;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.FragmentMXModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.LogUtils;
import com.app.star.util.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MXNewFragment extends Fragment implements BusinessResponse,
        PullToRefreshBase.OnRefreshListener<ListView> {

    protected static final String TAG = "MXNewFragment";
    // 请求类型为五星积分
    private static final int TYPE_FIVE_STAR = 1;
    // 请求类型为红花积分
    private static final int TYPE_RED_FLOWER = 0;
    // 请求类型为红心积分
    private static final int TYPE_RED_HEART = 2;
    // 请求为一周以内
    private static final int TYPE_WEEK = 0;
    // 请求为一个月以内
    private static final int TYPE_MONTH = 1;
    // 请求为一年以内
    private static final int TYPE_YEAR = 2;
    @ViewInject(R.id.iv_five_star)
    ImageView iv_red_five_star;

    @ViewInject(R.id.iv_red_flower)
    ImageView iv_red_flower;

    @ViewInject(R.id.iv_red_heart)
    ImageView iv_red_heart;
    MyAdapter mMyAdapter;
    PullToRefreshListView mPullToRefreshListView;

    @ViewInject(R.id.RadioGroup)
    RadioGroup mRadioGroup;
    private UserModel mUserModel;

    /**
     * Tapping one of these blocks makes its category current; its text turns colorPrimary and its
     * icon is shown.
     */
    @ViewInject(R.id.rl_five_star)
    RelativeLayout rl_five_star;
    ListView rightListView;
    @ViewInject(R.id.rl_red_flower)
    RelativeLayout rl_red_flower;
    @ViewInject(R.id.rl_red_heart)
    RelativeLayout rl_red_heart;
    @ViewInject(R.id.tv_five_star)
    TextView tv_five_star;
    @ViewInject(R.id.tv_popupwindow)
    TextView tv_popupwindow;

    @ViewInject(R.id.tv_red_flower)
    TextView tv_red_flower;

    @ViewInject(R.id.tv_red_heart)
    TextView tv_red_heart;

    User user;
    // 刚进入时，默认为当前是本周红花 积分数据
    private int currentType = TYPE_RED_FLOWER;
    /**
     * A 0-based index into itemList, matching the TYPE_WEEK to TYPE_YEAR values; getDataType adds
     * one.
     */
    private int currentTime = TYPE_WEEK;
    /**
     * The loading dialog; it is non-null while one is showing, which keeps showProgress from
     * opening a second.
     */
    Dialog dialog;

    public MXNewFragment() {
    }

    public MXNewFragment(User user) {
        // Held until onAttach, which prefers it to the stored user.
        tempUser = user;
        // Kept in the arguments as well, so a fragment that the system rebuilds shows the same user.
        Bundle args = new Bundle();
        args.putSerializable("user", user);
        setArguments(args);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the caches makes a recreated view fetch again; removing the listener stops
        // responses for a view that no longer exists.
        honghuaMaps.clear();
        wuxingMaps.clear();
        hongxinMaps.clear();
        mUserModel.removeResponseListener(this);
        disProgress();
    }

    public static Fragment newInstance() {
        MXNewFragment mFragment = new MXNewFragment();
        return mFragment;
    }

    public static Fragment newInstance(User user) {
        MXNewFragment mFragment = new MXNewFragment(user);
        return mFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is added in onCreateView and removed in onDestroyView, so responses are
        // handled while a view exists.
        mUserModel = new UserModel(activity);
        // An instance rebuilt through the empty constructor gets its user back from the arguments;
        // with neither source, the stored user is used.
        if (tempUser == null && getArguments() != null) {
            tempUser = (User) getArguments().getSerializable("user");
        }
        if (tempUser != null) {
            user = tempUser;
        } else {
            user = DataUtils.getUser(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_mx, container, false);
        ViewUtils.inject(this, view);
        // 给默认的字体和字体照片设置选中颜色，表示已经选中
        tv_red_flower.setTextColor(getResources().getColor(
                R.color.colorPrimary));
        iv_red_flower.setVisibility(View.VISIBLE);
        // 初始化刷新列表

        mPullToRefreshListView = (PullToRefreshListView) view
                .findViewById(R.id.listView2);
        rightListView = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(this);
        rightListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mMyAdapter = new MyAdapter();
        rightListView.setAdapter(mMyAdapter);
        mUserModel.addResponseListener(this);
        // The first load is category 1 (currentType 0), period 1 (currentTime 0), page 1.
        showProgress();
        mUserModel.getFruitResultDetailed(user.getUid(), page,
                user.getRolecode(), getDataType(), getFruitType());
        return view;
    }

    @OnRadioGroupCheckedChange(R.id.RadioGroup)
    public void radiogroupCheck(RadioGroup group, int checkedId) {
        // getDataType does not read this group here, so a change reloads the current selection
        // from the cache or from page 1.
        cacheDate(getFruitType(), getDataType());
    }

    @OnClick({ R.id.rl_red_flower, R.id.rl_five_star, R.id.rl_red_heart,
            R.id.tv_popupwindow })
    public void clickView(View view) {
        switch (view.getId()) {
        case R.id.rl_red_flower:
            currentType = TYPE_RED_FLOWER;
            restoreAllColor();
            tv_red_flower.setTextColor(getResources()
                    .getColor(R.color.colorPrimary));
            iv_red_flower.setVisibility(View.VISIBLE);
            break;

        case R.id.rl_five_star:
            currentType = TYPE_FIVE_STAR;
            restoreAllColor();
            tv_five_star.setTextColor(getResources()
                    .getColor(R.color.colorPrimary));
            iv_red_five_star.setVisibility(View.VISIBLE);
            break;
        case R.id.rl_red_heart:
            currentType = TYPE_RED_HEART;
            restoreAllColor();
            tv_red_heart.setTextColor(getResources().getColor(
                    R.color.colorPrimary));
            iv_red_heart.setVisibility(View.VISIBLE);
            break;
        case R.id.tv_popupwindow:
            popDialog();
            break;
        default:
            break;
        }

        // Runs after every click. For the range label the selection has not changed yet, because
        // the dialog applies its choice later in its own listener. currentType + 1 equals
        // getFruitType().
        cacheDate(currentType + 1, getDataType());
    }

    /**
     * 将所有文字恢复为黑色并隐藏所有图标，之后再设置选中项
     */
    private void restoreAllColor() {
        tv_red_flower.setTextColor(getResources().getColor(R.color.black));
        tv_five_star.setTextColor(getResources().getColor(R.color.black));
        tv_red_heart.setTextColor(getResources().getColor(R.color.black));
        iv_red_flower.setVisibility(View.INVISIBLE);
        iv_red_five_star.setVisibility(View.INVISIBLE);
        iv_red_heart.setVisibility(View.INVISIBLE);
    }

    /**
     * The position in this array is the period index: 0 is a week, 1 a month and 2 a year,
     * matching TYPE_WEEK to TYPE_YEAR.
     */
    private String[] itemList = new String[] { "一周之内", "一个月之内", "一年之内" };

    /**
     * 点击时间范围，弹出dialog供选择
     */
    private void popDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请选择");
        builder.setItems(itemList, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.i(TAG, "点击了" + itemList[which]);
                // which is 0 to 2. Storing it makes getDataType return which + 1, the same value
                // passed to cacheDate, so the response is filed under that period.
                currentTime = which;
                tv_popupwindow.setText(itemList[which]);

                cacheDate(getFruitType(), which + 1);
                dialog.dismiss();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void cacheDate(int fruitType, int dataType) {
        // Paging restarts for every new selection. On a hit the cached rows are shown with no
        // request. A miss, or a category outside 1 to 3, fetches page 1.
        page = 1;
        if (fruitType == 1) {
            if (honghuaMaps.containsKey(dataType)) {
                notifyListViewDate(honghuaMaps, dataType);
                return;
            }
        } else if (fruitType == 2) {
            if (wuxingMaps.containsKey(dataType)) {
                notifyListViewDate(wuxingMaps, dataType);
                return;
            }
        } else if (fruitType == 3) {
            if (hongxinMaps.containsKey(dataType)) {
                notifyListViewDate(hongxinMaps, dataType);
                return;
            }

        }
        requestFromWebDate(fruitType, dataType);
    }

    public void requestFromWebDate(int fruitType, int dataType) {
        showProgress();
        mUserModel.getFruitResultDetailed(user.getUid(), page,
                user.getRolecode(), dataType, fruitType);
    }

    /**
     * 将获取到的数据加载到listView中
     */
    public void notifyListViewDate(Map<Integer, List<FragmentMXModel>> mapsDate,
            int dataType) {
        // A missing key gives null, which setDates turns into an empty list.
        List<FragmentMXModel> mFragmentMXModel = mapsDate.get(dataType);
        mMyAdapter.setDates(mFragmentMXModel);
        mMyAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnMessageResponse(String url, Object jo, boolean isSuccess) {
        // The dialog and the pull indicator are closed on success and on failure alike.
        disProgress();
        if (mPullToRefreshListView.isShown())
            mPullToRefreshListView.onRefreshComplete();
        if (isSuccess) {
            if (url.endsWith(UrlConstant.myInf_zhanguo_mx)) {
                List<FragmentMXModel> mFragmentMXModels = (List<FragmentMXModel>) jo;
                // page moves on before the rows are filed; isMapAddDates ignores page and decides
                // by whether the period already has an entry. Example: page 1 returns 8 rows and
                // page becomes 2; the period has no entry, so the rows are stored. A pull then
                // requests page 2, its rows are appended, and page becomes 3. An empty result
                // leaves both page and cache unchanged.
                if (mFragmentMXModels.size() > 0) {
                    page++;
                }
                addDateToMaps(mFragmentMXModels);
            }
        } else {

            ToastUtil.show(getActivity(),
                    getResources().getString(R.string.tip_get_data_failure));
        }
    }

    public void addDateToMaps(List<FragmentMXModel> mFragmentMXModels) {
        // Category and period are read when the response arrives, and the list is then redrawn
        // from the updated map.
        int fruitType = getFruitType();
        int dataType = getDataType();
        if (fruitType == 1) {
            isMapAddDates(honghuaMaps, mFragmentMXModels, dataType);
            notifyListViewDate(honghuaMaps, dataType);
        } else if (fruitType == 2) {
            isMapAddDates(wuxingMaps, mFragmentMXModels, dataType);
            notifyListViewDate(wuxingMaps, dataType);
        } else if (fruitType == 3) {
            isMapAddDates(hongxinMaps, mFragmentMXModels, dataType);
            notifyListViewDate(hongxinMaps, dataType);
        }
    }

    public void isMapAddDates(Map<Integer, List<FragmentMXModel>> maps,
            List<FragmentMXModel> addDates, int dataType) {
        // Empty results are not stored, so a period that returned nothing is requested again when
        // reselected. A new period stores the response list itself, and later pages are added into
        // that same list.
        if (addDates.size() != 0) {
            if (!maps.containsKey(dataType)) {
                maps.put(dataType, addDates);
            } else {
                maps.get(dataType).addAll(addDates);
            }
        }
    }

    // 红花的数据
    Map<Integer, List<FragmentMXModel>> honghuaMaps = new HashMap<>();

    // 五角星的数据
    Map<Integer, List<FragmentMXModel>> wuxingMaps = new HashMap<>();

    // 红心的数据
    Map<Integer, List<FragmentMXModel>> hongxinMaps = new HashMap<>();

    public void showProgress() {
        // A request made while a dialog is showing reuses it, and the next response's disProgress
        // closes it.
        if (dialog == null) {
            dialog = LoadingDialog.createLoadingDialog(getActivity(), "正在玩命加载中...");
            dialog.show();
        }
    }

    public void disProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    int page = 1;
    User tempUser;

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // cacheDate also sets page to 1 when it serves cached rows. A pull right after that drops
        // the cached list and reloads page 1 instead of appending those rows a second time.
        if (page == 1) {
            // Page 1 is fetched again, so it replaces any cached rows for this selection.
            if (getFruitType() == 1) {
                honghuaMaps.remove(getDataType());
            } else if (getFruitType() == 2) {
                wuxingMaps.remove(getDataType());
            } else if (getFruitType() == 3) {
                hongxinMaps.remove(getDataType());
            }
        }
        requestFromWebDate(getFruitType(), getDataType());
    }

    /**
     * 获取红花，五星，红心类型
     */
    public int getFruitType() {
        // currentType 0, 1 and 2 become 1, 2 and 3, which choose honghuaMaps, wuxingMaps and
        // hongxinMaps in that order.
        return currentType + 1;
    }

    public int getDataType() {
        return currentTime + 1;
    }

    class MyAdapter extends BaseAdapter {
        /**
         * setDates copies rows into this list, so the adapter does not hold the cached list object
         * itself.
         */
        private List<FragmentMXModel> dates = new ArrayList<FragmentMXModel>();

        public void setDates(List<FragmentMXModel> dates) {
            this.dates.clear();
            if (dates == null) {
                return;
            }
            this.dates.addAll(dates);
        }

        public void addDates(List<FragmentMXModel> dates) {
            this.dates.addAll(dates);
        }

        @Override
        public int getCount() {
            return dates.size();
        }

        @Override
        public Object getItem(int position) {
            return dates.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHold viewHold;
            // A new row is inflated once; a recycled row reuses the holder stored in its tag and
            // only gets new text.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.adapter_new_about_child_suggest, null);
                viewHold = new ViewHold();
                viewHold.text1 = (TextView) convertView
                        .findViewById(R.id.text1);
                viewHold.text2 = (TextView) convertView
                        .findViewById(R.id.text2);

                convertView.setTag(viewHold);
            } else {
                viewHold = (ViewHold) convertView.getTag();
            }
            viewHold.text1.setText(dates.get(position).getCreate_time());
            viewHold.text2.setText(dates.get(position).getTitele());
            return convertView;
        }

        class ViewHold {
            TextView text1;
            TextView text2;
        }
    }

}
