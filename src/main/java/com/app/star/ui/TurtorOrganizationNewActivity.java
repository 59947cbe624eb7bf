/*
 * Lets the user pick a province, then a city, then an area from rows in the local database, and
 * asks the server for the tutor organizations in that region. Each picker click starts an
 * AsyncTask that loads rows off the main thread and stores them in the matching list field. It
 * then opens a single-choice dialog whose choice writes the id fields; picking a different parent
 * resets the lower ids to -1 and clears their labels. The confirm button sends the three ids
 * through UserModel, and OnMessageResponse fills or clears the result list. The loading dialog is
 * shown before each load or request and closed when it returns.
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
import com.app.star.adapter.TutorOrganizationNewAdapter;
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
 * 
 */
public class TurtorOrganizationNewActivity extends BaseActivity implements BusinessResponse
{
	
	/**
	 * Log tag, the simple class name.
	 */
	private static final String TAG = TurtorOrganizationNewActivity.class.getSimpleName();
	
	/**
	 * Created in initData and registered with this activity as listener, so query results come
	 * back through OnMessageResponse.
	 */
	private UserModel mUserModel;
	
	@ViewInject(R.id.btn_left)
	private TextView btn_left;
	
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	
	@ViewInject(R.id.tv_right)
	private TextView tv_right;
	
	@ViewInject(R.id.tv_province)
	private TextView tv_province;
	
	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	
	@ViewInject(R.id.tv_area)
	private TextView tv_area;
	
	@ViewInject(R.id.tv_sure)
	private TextView tv_sure;
	
	/**
	 * Shows the organizations from the last successful query; its adapter is set to null on an
	 * empty or failed response.
	 */
	@ViewInject(R.id.lv_result)
	private ListView lv_result;
	
	/**
	 * Selects which list, label array and dialog convertToStringArray and displayDialog work on.
	 */
	public static final int TYPE_PROVINCE = 1;
	public static final int TYPE_CITY = 2;
	public static final int TYPE_AREA = 3;
	
	List<ShengFenModel> mProvinceList; // 省份列表
	// 省份列表以供选择
	String[] mProvinceArray;
	/**
	 * -1 means no province chosen; onClick requires a value above zero before a city lookup or a
	 * query.
	 */
	int mProvinceId = -1;
	
	List<CitisModel> mCityList; // 城市列表
	// 城市列表以供选择
	String[] mCityArray;
	/**
	 * -1 until a city is chosen, and set back to -1 when a different province is picked.
	 */
	int mCityId = -1;
	
	List<QuXianModel> mAreaList; // 区域列表
	// 区域列表以供选择
	String[] mAreaArray;
	/**
	 * -1 until an area is chosen; reset when the province or city changes, and sent unchanged to
	 * the query if still -1.
	 */
	int mAreaId = -1;
	
	/**
	 * Database handle opened in initData; the three loaders read province, city and area rows from
	 * it.
	 */
	DbUtils db;
	
	/**
	 * Set in onDestroy so a loader that finishes after the activity is gone does not open a dialog
	 * on it.
	 */
	private boolean mDestroyed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 设置布局层
		setContentView(R.layout.activity_new_experience_pavilion);
		
		// Injection must run before initView, which reads the injected title views.
		ViewUtils.inject(this);
		
		initView();
		
		// Creates mUserModel and db after the layout; every click handler depends on both.
		initData();
	}
	
	/**
	 * 释放资源
	 */
	@Override
	protected void onDestroy()
	{
		// Set first so loaders completing during or after teardown skip displayDialog.
		mDestroyed = true;
		dimissDlg();
		super.onDestroy();
		// 移除数据响应监听器
		if (mUserModel != null)
		{
			// Stops server responses from calling back into this destroyed activity.
			mUserModel.removeResponseListener(this);
		}
	}
	
	/**
	 * 初始化数据
	 */
	private void initData()
	{
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		
		db = XUtilsDBManager.createDBUtils(this);
	}
	
	/**
	 * 初始化视图
	 */
	private void initView()
	{
		// The right-hand title button opens the list of organizations already joined.
		if (tv_right != null)
		{
			tv_right.setVisibility(View.VISIBLE);
			tv_right.setText(getResources().getString(R.string.title_already_join));
		}
		
		if (tv_title != null)
		{
			tv_title.setText(getResources().getString(R.string.str_tutor_organization));
		}
	}
	
	@Override
	public void dimissDlg()
	{
		closeLoadingDialog();
	}
	
	@Override
	public void showDlg()
	{
		showLoadingDialog();
	}
	
	@OnClick(
	{R.id.btn_left, R.id.tv_province, R.id.tv_city, R.id.tv_area, R.id.tv_sure, R.id.tv_right
	})
	public void onClick(View v)
	{
		
		switch (v.getId())
		{
			case R.id.tv_sure:
			{
				// Only the province is required; city and area may still be -1. Example: province
				// 5 with nothing else chosen sends (5, -1, -1).
				if (mProvinceId <= 0)
				{
					ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_province));
					return;
				}
				Log.i(TAG, "======>>>查询：" + mProvinceId + "," + mCityId + "," + mAreaId);
				
				// Closed again at the top of OnMessageResponse.
				showDlg();
				mUserModel.getTutorOrganizationList(mProvinceId, mCityId, mAreaId);
			}
				break;
			case R.id.btn_left:
			{
				finish();
			}
				break;
			case R.id.tv_province:
				getProvinceList();
				break;
			case R.id.tv_city:
			{
				// Cities are looked up by the selected province id, so a province must be chosen
				// first.
				if (mProvinceId <= 0)
				{
					ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_province));
					return;
				}
				getCityList(mProvinceId);
			}
				break;
			case R.id.tv_area:
			{
				// Areas are looked up by the selected city id, so a city must be chosen first.
				if (mCityId <= 0)
				{
					ToastUtil.show(mContext, getResources().getString(R.string.tip_please_input_your_city));
					return;
				}
				getAreaList(mCityId);
			}
				break;
			case R.id.tv_right:
			{
				
				Log.i(TAG, "======>>>查看已经加入的体验馆");
				Intent intent = new Intent(this, TurtorOrganizationJoinedNewActivity.class);
				startActivity(intent);
			}
				
				break;
			default:
				break;
		}
	}
	
	/**
	 * 获取省份列表
	 */
	private void getProvinceList()
	{
		new AsyncTask<String, Integer, List<ShengFenModel>>() {
			
			@Override
			protected List<ShengFenModel> doInBackground(String... params)
			{
				// Stays null if the read throws DbException; the exception is only printed.
				List<ShengFenModel> provinces = null;
				try
				{
					// Reads every province row, with no filter.
					provinces = db.findAll(ShengFenModel.class);
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}
				return provinces;
			}
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				showDlg();
			}
			
			@Override
			protected void onPostExecute(List<ShengFenModel> result)
			{
				super.onPostExecute(result);
				dimissDlg();
				// Stored before displayDialog, which builds the labels from this field and maps
				// the clicked index back to it.
				mProvinceList = result;
				displayDialog(TurtorOrganizationNewActivity.TYPE_PROVINCE);
			}
			
		}.execute();
		
	}
	
	/**
	 * 获取城市列表
	 */
	private void getCityList(final int provinceId)
	{
		new AsyncTask<Integer, Integer, List<CitisModel>>() {
			
			@Override
			protected List<CitisModel> doInBackground(Integer... params)
			{
				List<CitisModel> citis = null;
				try
				{
					// Only cities whose provinceid column equals the chosen province id.
					citis = db.findAll(Selector.from(CitisModel.class).where(
							WhereBuilder.b("provinceid", "=", provinceId)));
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}
				return citis;
			}
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				showDlg();
			}
			
			@Override
			protected void onPostExecute(List<CitisModel> result)
			{
				super.onPostExecute(result);
				dimissDlg();
				mCityList = result;
				
				displayDialog(TurtorOrganizationNewActivity.TYPE_CITY);
			}
			
		}.execute();
	}
	
	/**
	 * 获取区域列表
	 */
	private void getAreaList(final int cityId)
	{
		new AsyncTask<Integer, Integer, List<QuXianModel>>() {
			
			@Override
			protected List<QuXianModel> doInBackground(Integer... params)
			{
				List<QuXianModel> xians = null;
				try
				{
					// Only areas whose cityid column equals the chosen city id.
					xians = db.findAll(Selector.from(QuXianModel.class).where(
							WhereBuilder.b("cityid", "=", cityId)));
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}
				return xians;
			}
			
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				showDlg();
			}
			
			@Override
			protected void onPostExecute(List<QuXianModel> result)
			{
				super.onPostExecute(result);
				dimissDlg();
				mAreaList = result;
				
				displayDialog(TurtorOrganizationNewActivity.TYPE_AREA);
			}
			
		}.execute();
	}
	
	/**
	 * 显示对话框
	 */
	private void displayDialog(int type)
	{
		// A loader can finish after onDestroy, and a dialog must not be built for a finished
		// activity.
		if (mDestroyed)
		{
			return;
		}
		// Labels keep the list's order, so index which in the dialog is the list element at that
		// same index.
		String[] dataArray = convertToStringArray(type);
		switch (type)
		{
			case TYPE_PROVINCE:
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT)
						.setTitle(getResources().getString(R.string.title_province))
						.setSingleChoiceItems(dataArray, -1, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								int provinceId = mProvinceList.get(which).getProvinceid();
								// Example: moving from province 3 to 7 clears city and area;
								// picking 3 again keeps them.
								if (provinceId != mProvinceId)
								{
									mCityId = -1;
									mAreaId = -1;
									tv_city.setText("");
									tv_area.setText("");
								}
								mProvinceId = provinceId;
								tv_province.setText(mProvinceList.get(which).getProvincename());
								Log.i(TAG, mProvinceList.get(which).getProvincename() + "...............");
								
							}
						}).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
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
							public void onClick(DialogInterface dialog, int which)
							{
								int cityId = mCityList.get(which).getCityid();
								// A different city clears only the area; the same city keeps it.
								if (cityId != mCityId)
								{
									mAreaId = -1;
									tv_area.setText("");
								}
								mCityId = cityId;
								tv_city.setText(mCityList.get(which).getCityname());
							}
						}).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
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
							public void onClick(DialogInterface dialog, int which)
							{
								// Area is the lowest level, so nothing below it is reset.
								mAreaId = mAreaList.get(which).getAreaid();
								tv_area.setText(mAreaList.get(which).getAreaname());
							}
						}).setPositiveButton(getResources().getString(R.string.tip_sure), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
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
	 * 将集合数据转换成字符串数组
	 */
	private String[] convertToStringArray(int type)
	{
		// Stays null for any type other than the three constants.
		String[] result = null;
		
		switch (type)
		{
			case TYPE_PROVINCE:
			{
				// Sized to the list so each index lines up with its model.
				result = new String[mProvinceList.size()];
				for (int i = 0; i < mProvinceList.size(); i++)
				{
					ShengFenModel shengFenModel = mProvinceList.get(i);
					result[i] = shengFenModel.getProvincename();
				}
			}
				break;
			case TYPE_CITY:
			{
				result = new String[mCityList.size()];
				for (int i = 0; i < mCityList.size(); i++)
				{
					CitisModel citisModel = mCityList.get(i);
					result[i] = citisModel.getCityname();
				}
			}
				break;
			case TYPE_AREA:
			{
				result = new String[mAreaList.size()];
				for (int i = 0; i < mAreaList.size(); i++)
				{
					QuXianModel xianModel = mAreaList.get(i);
					result[i] = xianModel.getAreaname();
				}
			}
				break;
			default:
				break;
		}
		return result;
	}
	
	/**
	 * 服务器响应事件
	 * 
	 * @param url
	 *            请求路径
	 * @param json
	 *            解析的json数据
	 * @param isSuccess
	 *            请求是否成功
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess)
	{
		// Closes the loading dialog on success and failure alike, before checking which request
		// answered.
		dimissDlg();
		if (isSuccess)
		{
			// Only the organization-list request is handled; responses for any other URL are
			// ignored.
			if ("http://client.app-host.example/ws/organizationMember.do?action=organizationInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}".equals(url))
			{
				// The unchecked cast relies on UserModel delivering this request's parsed body as
				// a ResponseMsg holding a list of OrganizationInfo.
				ResponseMsg<List<OrganizationInfo>> resp = (ResponseMsg<List<OrganizationInfo>>) json;
				// A null response, a null body or an empty list all take the else branch.
				if (resp != null && resp.getT() != null && resp.getT().size() > 0)
				{
					lv_result.setAdapter(new TutorOrganizationNewAdapter(mContext, resp.getT()));
				}
				else
				{
					ToastUtil.show(mContext, getResources().getString(R.string.tip_better_has_no_experience_info));
					// Clears the previous query's rows so an empty search does not leave old
					// results on screen.
					lv_result.setAdapter(null);
				}
			}
		}
		else
		{
			if ("http://client.app-host.example/ws/organizationMember.do?action=organizationInfoList&provinceid={provinceid}&cityid={cityid}&areaid={areaid}".equals(url))
			{
				ToastUtil.show(mContext, getResources().getString(R.string.tip_better_get_failure_no_experience_info));
				// Same clearing on failure, after telling the user the list could not be loaded.
				lv_result.setAdapter(null);
			}
			
		}
	}
}
