/*
 * Shows a recommendation screen with three lists: two lists of strings and a list of organisations
 * near the user. init registers the activity as the UserModel's response listener and binds an
 * empty OrgAdapter. It then reads the stored longitude and latitude from the application, shows a
 * progress dialog and requests the recommendations. OnMessageResponse hides the dialog and, for a
 * successful recommend-orgs reply, initUI fills the string lists with new StringAdapters and
 * appends the organisations to the existing OrgAdapter. Tapping an organisation row opens its
 * detail screen wrapped in an OrgClasses, and the left button finishes the activity.
 */
package com.app.star.course_market;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.StarApplication;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.OrgClasses;
import com.app.star.pojo.OrganizationInfo;
import com.app.star.pojo.RecommendOrgs;
import com.app.star.ui.BaseActivity;
import com.app.star.util.FormatterUtils;
import com.app.star.util.NavigationUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐机构列表界面
 *
 */
public class RecommendOrgListActivity extends BaseActivity implements BusinessResponse{
	private static final String TAG = RecommendOrgListActivity.class.getSimpleName();
	@ViewInject(R.id.tv_title)
	TextView tv_title;
	@ViewInject(R.id.btn_left)
	Button tv_back;
	@ViewInject(R.id.mlv_result1)
	private ListView mlv_result1;
	@ViewInject(R.id.mlv_result2)
	private ListView mlv_result2;
	@ViewInject(R.id.mlv_result3)
	private ListView mlv_result3;
	
	/**
	 * The coordinates stay 0 until init copies them from the application object, just before the
	 * request is sent.
	 */
	private double mLatitude = 0;
	private double mLongitude = 0;
	
	UserModel mUserModel = null;
	
	/**
	 * This list is handed to OrgAdapter by reference, so entries appended through addDataList also
	 * appear here.
	 */
	List<OrganizationInfo> mOrgInfoList = new ArrayList<OrganizationInfo>();
	OrgAdapter mOrgAdapter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_org_list);
		// Injection must run after setContentView, because the annotated fields are looked up in
		// the inflated layout and init relies on them being set.
		ViewUtils.inject(this);
		init();
	}

	/**
	 * 普通初始化
	 */
	private void init() {
		mUserModel = new UserModel(mContext);
		// The listener is registered before the request is made so that the reply reaches
		// OnMessageResponse.
		mUserModel.addResponseListener(this);
		
		tv_title.setText(getResources().getString(R.string.str_auto_recommend));
		mOrgAdapter = new OrgAdapter(mContext, mOrgInfoList);
		// The third list gets its adapter up front with an empty list; a reply later appends to it
		// rather than replacing the adapter.
		mlv_result3.setAdapter(mOrgAdapter);
		
		mLongitude = StarApplication.getApplication().longitude;
		mLatitude = StarApplication.getApplication().latitude;
		
		showDlg();
		mUserModel.getRecommendOrgList(mLongitude,mLatitude);
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The progress dialog is dismissed for every reply, whatever its url or outcome.
		dimissDlg();
		// Only replies whose url is a suffix of the recommend-orgs request template are handled; a
		// failed or null result leaves the lists unchanged.
		if ("http://client.app-host.example/ws/trainLesson.do?action=getRecommendOrgs&longitude={longitude}&latitude={latitude}"
				.endsWith(url)) {
			if (isSuccess) {
				RecommendOrgs recommendOrgs = (RecommendOrgs)json;
				if (recommendOrgs != null) {
					initUI(recommendOrgs);
				}
			}
		}
	}

	private void initUI(RecommendOrgs recommendOrgs) {
		// The first two lists get fresh adapters on each successful reply, which replace any
		// earlier ones.
		StringAdapter stringAdapter = new StringAdapter(mContext, recommendOrgs.getErrorKnowledges());
		mlv_result1.setAdapter(stringAdapter);
		StringAdapter stringAdapter2 = new StringAdapter(mContext, recommendOrgs.getFavouriteFuns());
		mlv_result2.setAdapter(stringAdapter2);
		List<OrganizationInfo> orgInfoList = recommendOrgs.getOrgs();
		// This appends instead of replacing, so a second reply would add its organisations after
		// the first ones.
		mOrgAdapter.addDataList(orgInfoList);
	}
	@OnClick({R.id.btn_left})
	public void viewOnclick(View view){
		switch (view.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 机构列表适配器
	 *
	 */
	static class OrgAdapter extends BaseAdapter{
		Context sContext = null;
		List<OrganizationInfo> sOrgInfoList = new ArrayList<OrganizationInfo>();
		public OrgAdapter(Context context) {
			this.sContext = context;
		};
		
		public OrgAdapter(Context context, List<OrganizationInfo> orgInfoList) {
			this.sContext = context;
			this.sOrgInfoList = orgInfoList;
		}
		
		/**
		 * Appends to the shared list and redraws the rows; orgInfoList must not be null, since
		 * addAll is called on it directly.
		 */
		public void addDataList(List<OrganizationInfo> orgInfoList){
			this.sOrgInfoList.addAll(orgInfoList);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return this.sOrgInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the OrganizationInfo, the same value
			// getItemId gives.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so convertView is not reused and the holder is
			// rebuilt and tagged each time.
			convertView = View.inflate(sContext, R.layout.item_course_org, null);
			ViewHolder holder = new ViewHolder();
			holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			convertView.setTag(holder);;
			
			final OrganizationInfo orgInfo = this.sOrgInfoList.get(position);
			// A null entry leaves the row with its layout defaults and no click listener.
			if (orgInfo != null ) {
				holder.tv_title.setText(orgInfo != null ? orgInfo.getWebsiteName() : "");
				ImageLoader.getInstance().displayImage(orgInfo.getPicture(), holder.iv_logo);
				// The distance text is the formatted kms value with " km" appended.
				holder.tv_distance.setText(FormatterUtils.formateDistance(orgInfo.getKms())+ " km");
				// The listener captures the final orgInfo, so each row opens the organisation it
				// was bound to.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						OrgClasses orgClasses = new OrgClasses();
						orgClasses.setOrgInfo(orgInfo);
						NavigationUtils.toOrgDetailUI(sContext, orgClasses);
					}
				});
			}
			return convertView;
		}
		static class ViewHolder{
			ImageView iv_logo;
			TextView tv_title;
			TextView tv_des;
			TextView tv_distance;
		}
	}
	
	/**
	 * Shows each string of a list in a single text row; it backs the first two lists.
	 */
	static class StringAdapter extends BaseAdapter{
		Context sContext = null;
		List<String> sStringList = new ArrayList<String>();
		public StringAdapter(Context context) {
			this.sContext = context;
		};
		
		public StringAdapter(Context context, List<String> orgInfoList) {
			this.sContext = context;
			this.sStringList = orgInfoList;
		}
		

		@Override
		public int getCount() {
			return this.sStringList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// As in OrgAdapter, a new row is inflated per call, and the string at that position is
			// shown as it is.
			convertView = View.inflate(sContext, R.layout.item_raw_text_view, null);
			TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			tv_title.setText(sStringList.get(position));
			return convertView;
		}
	}

}
