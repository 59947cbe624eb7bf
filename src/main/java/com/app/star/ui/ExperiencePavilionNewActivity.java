/*
 * Lets the user pick a province, and optionally a city and area, then query experience pavilions
 * in that region or open the list of pavilions already joined. Region lists are read from a local
 * database on background AsyncTasks and stored in mProvinceList, mCityList and mAreaList. They are
 * then turned into name arrays and shown as single-choice dialogs whose picks set mProvinceId,
 * mCityId and mAreaId. The ids form a cascade: a new province clears city and area, a new city
 * clears area, and the city and area pickers need their parent id first. The query button passes
 * the ids to UserModel, and OnMessageResponse fills or clears the result list.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.ExperiencePavilionNewAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.ExperiencePavilion;
import com.app.star.pojo.QuXianModel;
import com.app.star.pojo.ResponseMsg;
import com.app.star.pojo.ShengFenModel;
import com.app.star.util.ToastUtil;
import com.app.star.util.XUtilsDBManager;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ExperiencePavilionNewActivity extends BaseActivity implements BusinessResponse {
    /**
     * These type codes select both the list convertToStringArray reads and the dialog that
     * displayDialog builds.
     */
    public static final int TYPE_PROVINCE = 1;//省份选择
    public static final int TYPE_CITY = 2;//城市选择
    public static final int TYPE_AREA = 3;//区域选择

    private static final String TAG = ExperiencePavilionNewActivity.class.getSimpleName();
    @ViewInject(R.id.btn_left)
    private TextView btn_left;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_right)
    private TextView tv_right;
    @ViewInject(R.id.lv_result)
    private ListView lv_result;
    @ViewInject(R.id.tv_province)
    private TextView tv_province;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_area)
    private TextView tv_area;
    @ViewInject(R.id.tv_sure)
    private TextView tv_sure;

    String[] mProvinceArray;
    String[] mCityArray;
    String[] mAreaArray;

    /**
     * Each list is replaced by its loader's onPostExecute and read by the matching dialog's item
     * handler; the position of a dialog item is also its index in the list.
     */
    List<ShengFenModel> mProvinceList;
    List<CitisModel> mCityList;
    List<QuXianModel> mAreaList;

    DbUtils db;
    /**
     * -1 means nothing chosen; the checks in onClick test for <= 0, so an id of 0 is also treated
     * as unselected.
     */
    int mProvinceId = -1;
    int mCityId = -1;
    int mAreaId = -1;

    private UserModel mUserModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_experience_pavilion);
        ViewUtils.inject(this);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUserModel != null) {
            mUserModel.removeResponseListener(this);
        }
    }

    private void initData() {
        mUserModel = new UserModel(mContext);
        mUserModel.addResponseListener(this);

        // The loaders use db from background threads; it is created in onCreate, before any click
        // can start one of them.
        db = XUtilsDBManager.createDBUtils(this);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // The right-hand title text is made visible here and serves as the link to the
        // joined-pavilion screen handled in onClick.
        if (tv_right != null) {
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setText(getResources().getString(R.string.title_already_join));
        }

        if (tv_title != null) {
            tv_title.setText(getResources().getString(R.string.module_title_experience_pavilion));
        }
    }

    @Override
    public void dimissDlg() {
        closeLoadingDialog();
    }

    @Override
    public void showDlg() {
        showLoadingDialog();
    }

    @OnClick({R.id.btn_left, R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.tv_right, R.id.tv_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure://查询
                // Only the province is required. City and area are passed as they are, so a query
                // with province 5 and no further choice sends (5, -1, -1).
                if (mProvinceId <= 0) {
                    ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_province));
                    return;
                }

                Log.i(TAG, "======>>>查询：" + mProvinceId + "," + mCityId + "," + mAreaId);

                // This dialog is closed by the dimissDlg call at the top of OnMessageResponse.
                showDlg();
                mUserModel.getExperiencePavilionList(mProvinceId, mCityId, mAreaId);
                break;
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.tv_province:
                getProvinceList();
                break;
            case R.id.tv_city:
                // Cities are looked up by province id, so there is nothing to list until a
                // province is chosen; the area picker below applies the same rule to the city.
                if (mProvinceId <= 0) {
                    ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_province));
                    return;
                }
                getCityList(mProvinceId);
                break;
            case R.id.tv_area:
                if (mCityId <= 0) {
                    ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_city));
                    return;
                }
                getAreaList(mCityId);
                break;
            case R.id.tv_right://查看已经加入的
                Log.i(TAG, "======>>>查看已经加入的体验馆");
                Intent intent = new Intent(ExperiencePavilionNewActivity.this, ExperiencePavilionJoinedNewActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getProvinceList() {
        // doInBackground runs off the main thread, while onPreExecute and onPostExecute run on the
        // UI thread. The loading dialog and the picker are therefore only touched there. A
        // DbException is printed and the result stays null.
        new AsyncTask<String, Integer, List<ShengFenModel>>() {
            @Override
            protected List<ShengFenModel> doInBackground(String... params) {
                List<ShengFenModel> provinceList = null;
                try {
                    provinceList = db.findAll(ShengFenModel.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return provinceList;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDlg();
            }

            @Override
            protected void onPostExecute(List<ShengFenModel> result) {
                super.onPostExecute(result);
                dimissDlg();

                // The field is assigned before displayDialog because both convertToStringArray and
                // the item click handler read it.
                mProvinceList = result;

                displayDialog(TYPE_PROVINCE);
            }
        }.execute();
    }

    private void getCityList(int provinceId) {
        new AsyncTask<Integer, Integer, List<CitisModel>>() {
            @Override
            protected List<CitisModel> doInBackground(Integer... params) {
                List<CitisModel> cityList = null;
                try {
                    // The query filters on the provinceid column with the captured method
                    // argument; params is not used because execute() is called without arguments.
                    cityList = db.findAll(
                            Selector.from(CitisModel.class)
                                    .where(WhereBuilder.b("provinceid", "=", provinceId)));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return cityList;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDlg();
            }

            @Override
            protected void onPostExecute(List<CitisModel> result) {
                super.onPostExecute(result);
                dimissDlg();

                mCityList = result;

                displayDialog(TYPE_CITY);
            }
        }.execute();
    }

    private void getAreaList(int cityId) {
        new AsyncTask<Integer, Integer, List<QuXianModel>>() {
            @Override
            protected List<QuXianModel> doInBackground(Integer... params) {
                List<QuXianModel> areaList = null;
                try {
                    // Same pattern one level down: only areas whose cityid column equals the
                    // selected city are loaded.
                    areaList = db.findAll(
                            Selector.from(QuXianModel.class)
                                    .where(WhereBuilder.b("cityid", "=", cityId)));
                } catch (DbException e) {
                    e.printStackTrace();
                }
                return areaList;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showDlg();
            }

            @Override
            protected void onPostExecute(List<QuXianModel> result) {
                super.onPostExecute(result);
                dimissDlg();

                mAreaList = result;

                displayDialog(TYPE_AREA);
            }
        }.execute();
    }

    private void displayDialog(int type) {
        // Names are built first, in list order, so the index `which` passed to the item handler
        // points to the same entry in the model list.
        final String[] dataArray = convertToStringArray(type);

        switch (type) {
            case TYPE_PROVINCE:
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.title_province))
                        .setSingleChoiceItems(dataArray, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int provinceId = mProvinceList.get(which).getProvinceid();
                                // Example: with province 3, city 30 and area 301 selected, picking
                                // province 4 sets mCityId and mAreaId back to -1 and blanks their
                                // labels. Picking 3 again leaves them untouched.
                                if (provinceId != mProvinceId) {
                                    mCityId = -1;
                                    mAreaId = -1;
                                    tv_city.setText("");
                                    tv_area.setText("");
                                }
                                mProvinceId = provinceId;

                                tv_province.setText(mProvinceList.get(which).getProvincename());
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "======>>>确定选择省份 ");
                            }
                        });
                builder.create().show();
                break;
            case TYPE_CITY:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.title_city))
                        .setSingleChoiceItems(dataArray, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int cityId = mCityList.get(which).getCityid();
                                // A different city invalidates the area, but the province stays as
                                // it is.
                                if (cityId != mCityId) {
                                    mAreaId = -1;
                                    tv_area.setText("");
                                }
                                mCityId = cityId;

                                tv_city.setText(mCityList.get(which).getCityname());
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "======>>>确定选择城市 ");
                            }
                        });
                builder1.create().show();
                break;
            case TYPE_AREA:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
                        .setTitle(getResources().getString(R.string.title_area))
                        .setSingleChoiceItems(dataArray, -1, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Area is the last level, so there is no dependent selection to
                                // reset.
                                mAreaId = mAreaList.get(which).getAreaid();

                                tv_area.setText(mAreaList.get(which).getAreaname());
                            }
                        })
                        .setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "======>>>确定选择区域 ");
                            }
                        });
                builder2.create().show();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the display names in list order, so position i in the array matches position i in the
     * list. An unrecognised type returns null.
     */
    private String[] convertToStringArray(int type) {
        String[] result = null;

        switch (type) {
            case TYPE_PROVINCE:
                result = new String[mProvinceList.size()];
                for (int i = 0; i < mProvinceList.size(); i++) {
                    ShengFenModel model = mProvinceList.get(i);
                    result[i] = model.getProvincename();
                }
                break;
            case TYPE_CITY:
                result = new String[mCityList.size()];
                for (int i = 0; i < mCityList.size(); i++) {
                    CitisModel model = mCityList.get(i);
                    result[i] = model.getCityname();
                }
                break;
            case TYPE_AREA:
                result = new String[mAreaList.size()];
                for (int i = 0; i < mAreaList.size(); i++) {
                    QuXianModel model = mAreaList.get(i);
                    result[i] = model.getAreaname();
                }
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public void OnMessageResponse(String url, Object json, boolean isSuccess) {
        // Like the other screen, the dialog opened by the query button is closed before the URL is
        // checked.
        dimissDlg();

        if (isSuccess) {
            if ("http://client.app-host.example/ws/aflatunMember.do?action=aflatunInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}".equals(url)) {
                ResponseMsg<List<ExperiencePavilion>> resp = (ResponseMsg<List<ExperiencePavilion>>) json;
                // The payload is expected as a ResponseMsg wrapping the list. A null wrapper, a
                // null list or an empty list all give the no-data toast and an empty view.
                if (resp != null && resp.getT() != null && resp.getT().size() > 0) {
                    lv_result.setAdapter(new ExperiencePavilionNewAdapter(mContext, resp.getT()));
                } else {
                    ToastUtil.show(mContext, getResources().getString(R.string.tip_better_has_no_experience_info));
                    lv_result.setAdapter(null);
                }
            }
        } else {
            // On failure the list is cleared as well, so results from an earlier region do not
            // remain under a new selection.
            if ("http://client.app-host.example/ws/aflatunMember.do?action=aflatunInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}".equals(url)) {
                ToastUtil.show(mContext, getResources().getString(R.string.tip_better_get_failure_no_experience_info));
                lv_result.setAdapter(null);
            }
        }
    }
}
