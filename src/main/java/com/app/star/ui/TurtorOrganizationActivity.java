/*
 * Lets the user pick a province, then optionally a city and an area, from a local xUtils database,
 * and then asks UserModel for the tutor organizations in that region. Each picker click runs an
 * AsyncTask that queries the database off the UI thread. The task stores the rows in a list field
 * and opens a single-choice dialog. Tapping an item writes the chosen id into mProvinceId, mCityId
 * or mAreaId, the shared state that the confirm button reads when it sends the request. The result
 * comes back through OnMessageResponse, which fills the ListView, or clears it and shows a toast.
 */
package com.app.star.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.TutorOrganizationAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.CitisModel;
import com.app.star.pojo.OrganizationInfo;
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

/**
 * 导师机构
 */
public class TurtorOrganizationActivity extends BaseActivity implements
		BusinessResponse {
	private static final String TAG = TurtorOrganizationActivity.class
			.getSimpleName();

	/**
	 * Progress dialog shared by showDlg and dimissDlg; it is null whenever no dialog is being
	 * tracked.
	 */
	private ProgressDialog dlg;
	/**
	 * Created in initData, with this activity registered as its response listener until onDestroy.
	 */
	private UserModel mUserModel;

	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	@ViewInject(R.id.tv_title1)
	private TextView tv_title1;
	@ViewInject(R.id.tv_title2)
	private TextView tv_title2;
	@ViewInject(R.id.tv_title3)
	private TextView tv_title3;
	@ViewInject(R.id.tv_title4)
	private TextView tv_title4;

	@ViewInject(R.id.tv_province)
	private TextView tv_province;
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_area)
	private TextView tv_area;

	@ViewInject(R.id.tv_sure)
	private TextView tv_sure;

	// List
	@ViewInject(R.id.lv_result)
	private ListView lv_result;

	// Data dialog
	String[] mProvinceArray;
	String[] mCityArray;
	String[] mAreaArray;

	/**
	 * Rows from the last province query; the province dialog uses a tapped position as an index
	 * into this list.
	 */
	List<ShengFenModel> mProvinceList;
	List<CitisModel> mCityList;
	List<QuXianModel> mAreaList;

	/**
	 * Selected ids, where -1 means none chosen; the checks in onClick treat any value of 0 or less
	 * as unset.
	 */
	int mProvinceId = -1;
	int mCityId = -1;
	int mAreaId = -1;

	/**
	 * Picker kinds passed to displayDialog and convertToStringArray to choose which list and
	 * dialog to use.
	 */
	public final static int TYPE_PROVINCE = 1;
	public final static int TYPE_CITY = 2;
	public final static int TYPE_AREA = 3;

	/**
	 * Database handle opened in initData and read by the three background queries.
	 */
	DbUtils db;

	/**
	 * Set in onDestroy so that a query finishing after the activity is gone does not open its
	 * picker dialog.
	 */
	private boolean mDestroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_experience_pavilion);
		// Injection must run after setContentView so the @ViewInject fields find their views, and
		// before initView uses them.
		ViewUtils.inject(this);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// The flag is raised first so that any AsyncTask callback arriving later skips
		// displayDialog.
		mDestroyed = true;
		dimissDlg();
		super.onDestroy();
		if (mUserModel != null) {
			mUserModel.removeResponseListener(this);
		}
	}

	private void initData() {
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);

		db = XUtilsDBManager.createDBUtils(this);

	}

	private void initView() {
		if (tv_more != null) {
			tv_more.setVisibility(View.VISIBLE);
			tv_more.setText(getResources().getString(
					R.string.title_already_join));
		}

		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.str_tutor_organization));
		}

		// Only the first and third column headers are filled here; tv_title2 and tv_title4 keep
		// whatever the layout gives them.
		tv_title1
				.setText(getResources().getString(R.string.str_tutor_organization));
		tv_title3.setText(getResources().getString(R.string.str_contact_method));
	}

	/**
	 * Cancels the current progress dialog if there is one and always clears the field, so calling
	 * it twice is harmless.
	 */
	@Override
	public void dimissDlg() {
		if (dlg != null)
			dlg.cancel();
		dlg = null;
	}

	/**
	 * Dismisses any previous progress dialog first so at most one is tracked; the new one is
	 * indeterminate and can be cancelled with Back.
	 */
	@Override
	public void showDlg() {
		dimissDlg();
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true,
				true);
	}

	@OnClick({ R.id.tv_sure, R.id.btn_left, R.id.tv_province, R.id.tv_city,
			R.id.tv_area, R.id.tv_more })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// A province is the only required filter, and city and area are sent as they stand,
			// e.g. choosing only province 3 requests (3, -1, -1).
			if (mProvinceId <= 0) {
				ToastUtil.show(mContext, getResources().getString(
						R.string.tip_please_input_your_province));
				return;
			}
			Log.i(TAG, "======>>>查询：" + mProvinceId + "," + mCityId + ","
					+ mAreaId);
			showDlg();
			mUserModel.getTutorOrganizationList(mProvinceId, mCityId, mAreaId);
			break;
		case R.id.btn_left:
			finish();
			break;
		case R.id.tv_province:
			getProvinceList();
			break;
		case R.id.tv_city:
			// Cities are filtered by province, so a province must be chosen first.
			if (mProvinceId <= 0) {
				ToastUtil.show(mContext, getResources().getString(
						R.string.tip_please_input_your_province));
				return;
			}

			getCityList(mProvinceId);
			break;
		case R.id.tv_area:
			// Areas are filtered by city, so a city must be chosen first.
			if (mCityId <= 0) {
				ToastUtil.show(mContext, getResources().getString(
						R.string.tip_please_input_your_city));
				return;
			}

			getAreaList(mCityId);
			break;
		case R.id.tv_more:
			Log.i(TAG, "======>>>查看已经加入的体验馆");
			Intent intent = new Intent(this,
					TurtorOrganizationJoinedActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void getProvinceList() {
		// Loads every province row; onPreExecute and onPostExecute run on the UI thread around the
		// background query.
		new AsyncTask<String, Integer, List<ShengFenModel>>() {
			@Override
			protected List<ShengFenModel> doInBackground(String... params) {
				List<ShengFenModel> result = null;
				try {
					result = db.findAll(ShengFenModel.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				return result;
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

				// The list is stored before displayDialog because the dialog labels and the tap
				// handler both read this field.
				mProvinceList = result;
				displayDialog(TYPE_PROVINCE);
			}

		}.execute();
	}

	private void getCityList(final int provinceId) {
		new AsyncTask<Integer, Integer, List<CitisModel>>() {
			@Override
			protected List<CitisModel> doInBackground(Integer... params) {
				List<CitisModel> result = null;
				try {
					// Returns only the cities whose provinceid column equals the chosen province.
					result = db.findAll(Selector.from(CitisModel.class).where(
							WhereBuilder.b("provinceid", "=",
									Integer.valueOf(provinceId))));
				} catch (DbException e) {
					e.printStackTrace();
				}
				return result;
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

	private void getAreaList(final int cityId) {
		new AsyncTask<Integer, Integer, List<QuXianModel>>() {
			@Override
			protected List<QuXianModel> doInBackground(Integer... params) {
				List<QuXianModel> result = null;
				try {
					// Returns only the areas whose cityid column equals the chosen city.
					result = db.findAll(Selector.from(QuXianModel.class).where(
							WhereBuilder.b("cityid", "=",
									Integer.valueOf(cityId))));
				} catch (DbException e) {
					e.printStackTrace();
				}
				return result;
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

	/**
	 * Shows a single-choice dialog for the given type, built from the list last loaded for it,
	 * with no item preselected (-1). A choice takes effect as soon as it is tapped; the positive
	 * button only logs before the dialog closes.
	 */
	private void displayDialog(int type) {
		if (mDestroyed) {
			return;
		}
		// Names come in list order, so the dialog position which maps back to the same list
		// element.
		String[] mDataArray = convertToStringArray(type);

		switch (type) {
		case TYPE_PROVINCE:
			AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext)
					.setTitle(
							getResources().getString(R.string.title_province))
					.setSingleChoiceItems(mDataArray, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mProvinceId = mProvinceList.get(which)
											.getProvinceid();
									// A new province invalidates the earlier city and area, so
									// their ids and labels are cleared; otherwise a query could
									// pair province 5 with a city chosen under another province.
									mCityId = -1;
									mAreaId = -1;
									tv_city.setText("");
									tv_area.setText("");
									tv_province.setText(mProvinceList
											.get(which).getProvincename());
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>确定选择省份 ");
								}
							});
			builder1.create().show();
			break;
		case TYPE_CITY:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.title_city))
					.setSingleChoiceItems(mDataArray, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mCityId = mCityList.get(which).getCityid();
									// A new city clears only the area, keeping the province.
									mAreaId = -1;
									tv_area.setText("");
									tv_city.setText(mCityList.get(which)
											.getCityname());
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>确定选择城市 ");
								}
							});
			builder2.create().show();

			break;
		case TYPE_AREA:
			AlertDialog.Builder builder3 = new AlertDialog.Builder(mContext)
					.setTitle(getResources().getString(R.string.title_area))
					.setSingleChoiceItems(mDataArray, -1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									mAreaId = mAreaList.get(which).getAreaid();
									tv_area.setText(mAreaList.get(which)
											.getAreaname());
								}
							})
					.setPositiveButton(
							getResources().getString(R.string.tip_sure),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Log.i(TAG, "======>>>确定选择区域 ");
								}
							});
			builder3.create().show();
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the label array for a dialog from the matching list, one entry per row in the same
	 * order; an unknown type returns null.
	 */
	private String[] convertToStringArray(int type) {
		String[] result = null;
		switch (type) {
		case TYPE_PROVINCE:
			result = new String[mProvinceList.size()];
			for (int i = 0; i < mProvinceList.size(); i++) {
				ShengFenModel temp = mProvinceList.get(i);
				result[i] = temp.getProvincename();
			}
			break;
		case TYPE_CITY:
			result = new String[mCityList.size()];
			for (int i = 0; i < mCityList.size(); i++) {
				CitisModel temp = mCityList.get(i);
				result[i] = temp.getCityname();
			}
			break;
		case TYPE_AREA:
			result = new String[mAreaList.size()];
			for (int i = 0; i < mAreaList.size(); i++) {
				QuXianModel temp = mAreaList.get(i);
				result[i] = temp.getAreaname();
			}
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * Every response dismisses the progress dialog, but only the organization-list request URL,
	 * compared as an exact string, changes the list.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		dimissDlg();
		if (isSuccess) {
			// A non-empty payload becomes the adapter; a null response, a null list or an empty
			// list shows a toast and clears the list so old results do not stay on screen.
			if ("http://client.app-host.example/ws/organizationMember.do?action=organizationInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}"
					.equals(url)) {
				ResponseMsg<List<OrganizationInfo>> resp = (ResponseMsg<List<OrganizationInfo>>) json;
				if (resp != null && resp.getT() != null && resp.getT().size() > 0) {
					lv_result.setAdapter(new TutorOrganizationAdapter(mContext,
							resp.getT()));
				} else {
					ToastUtil
							.show(mContext,
									getResources().getString(
											R.string.tip_better_has_no_experience_info));
					lv_result.setAdapter(null);
				}
			}
		} else {

			// A failed call also clears the list, with a different message.
			if ("http://client.app-host.example/ws/organizationMember.do?action=organizationInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}"
					.equals(url)) {
				ToastUtil
						.show(mContext,
								getResources()
										.getString(
												R.string.tip_better_get_failure_no_experience_info));
				lv_result.setAdapter(null);
			}
		}
	}
}
