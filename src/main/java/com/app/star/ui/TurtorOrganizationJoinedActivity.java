/*
 * Shows the tutor organizations the user has already joined. initData registers this activity with
 * a new UserModel and requests the list at once, and update() sends the request again. The answer
 * arrives in OnMessageResponse, which fills the ListView or clears it and shows a toast. The only
 * button is back, which finishes the activity.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.TutorOrganizationJoinedAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.OrganizationJoin;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * 导师机构---已经加入的导师机构
 */
public class TurtorOrganizationJoinedActivity extends BaseActivity implements
		BusinessResponse {
	private static final String TAG = TurtorOrganizationJoinedActivity.class
			.getSimpleName();

	/**
	 * Progress dialog handled by showDlg and dimissDlg; it is null when none is tracked.
	 */
	private ProgressDialog dlg;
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

	// List
	@ViewInject(R.id.lv_result)
	private ListView lv_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_experience_pavilion_joined);
		ViewUtils.inject(this);

		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because the model is assigned only in initData.
		if (mUserModel != null) {
			mUserModel.removeResponseListener(this);
		}
	}

	private void initData() {
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);

		// The request is sent right after registration, so its response reaches this activity.
		mUserModel.getMyTutorOrganizationList();
	}

	private void initView() {
		if (tv_more != null) {
			// INVISIBLE hides the header's more button while keeping its space in the layout.
			tv_more.setVisibility(View.INVISIBLE);
		}

		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.module_title_my_tutor_organization));
		}

		tv_title1
				.setText(getResources().getString(R.string.str_tutor_organization));
		tv_title3.setText(getResources().getString(R.string.str_contact_method));

	}

	/**
	 * Sends the joined-list request again; the reply goes through OnMessageResponse like the first
	 * one.
	 */
	public void update() {
		mUserModel.getMyTutorOrganizationList();
	}

	@Override
	public void dimissDlg() {
		if (dlg != null)
			dlg.cancel();
		dlg = null;
	}

	@Override
	public void showDlg() {
		// Any previous dialog is dismissed first so that only one is tracked.
		dimissDlg();
		dlg = ProgressDialog.show(this, null,
				getResources().getString(R.string.tip_loading_data), true,
				true);
	}

	@OnClick({ R.id.btn_left })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The payload is cast straight to a list of OrganizationJoin, with no response wrapper. A null
	 * or empty list, or a failed call, shows a toast and clears the adapter, and responses for
	 * other URLs only dismiss the dialog.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		dimissDlg();
		if (isSuccess) {
			if ("http://client.app-host.example/ws/organizationMember.do?action=myOrganizationList".equals(url)) {
				List<OrganizationJoin> resp = (List<OrganizationJoin>) json;
				if (resp != null && resp.size() > 0) {
					lv_result.setAdapter(new TutorOrganizationJoinedAdapter(
							mContext, resp));
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_has_no_experience_pavilion_list));
					lv_result.setAdapter(null);
				}
			}
		} else {

			if ("http://client.app-host.example/ws/organizationMember.do?action=myOrganizationList".equals(url)) {
				ToastUtil
						.show(mContext,
								getResources()
										.getString(
												R.string.tip_failure_get_experience_pavilion_list));
				lv_result.setAdapter(null);
			}
		}
	}
}
