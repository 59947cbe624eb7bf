/*
 * Shows the user's joined tutor organizations, using its own layout and adapter. It requests the
 * list in initData and again in update(). OnMessageResponse fills the ListView, or clears it and
 * shows a toast when the list is null or empty or the call failed. Loading dialogs go through
 * BaseActivity's showLoadingDialog and closeLoadingDialog helpers rather than through a dialog
 * field of its own.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.TutorOrganizationJoinedNewAdapter;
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
public class TurtorOrganizationJoinedNewActivity extends BaseActivity
		implements BusinessResponse {
	private static final String TAG = TurtorOrganizationJoinedNewActivity.class
			.getSimpleName();

	/**
	 * Created in initData; this activity stays registered as its listener until onDestroy.
	 */
	private UserModel mUserModel;

	@ViewInject(R.id.btn_left)
	private ImageView btn_left;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;

	// List
	@ViewInject(R.id.lv_result)
	private ListView lv_result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_experience_pavilion_joined);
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

		// Requested right after registration so the reply reaches OnMessageResponse.
		mUserModel.getMyTutorOrganizationList();
	}

	private void initView() {
		if (tv_title != null) {
			tv_title.setText(getResources().getString(
					R.string.module_title_my_tutor_organization));
		}
	}

	/**
	 * Repeats the joined-list request; the reply is handled in OnMessageResponse.
	 */
	public void update() {
		mUserModel.getMyTutorOrganizationList();
	}

	/**
	 * Both dialog hooks delegate to BaseActivity, so the dialog state lives there.
	 */
	@Override
	public void dimissDlg() {
		closeLoadingDialog();
	}

	@Override
	public void showDlg() {
		showLoadingDialog();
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

	@SuppressWarnings("unchecked")
	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		dimissDlg();
		if (isSuccess) {
			// The URL is matched as an exact string; replies to other requests only close the
			// loading dialog.
			if ("http://client.app-host.example/ws/organizationMember.do?action=myOrganizationList".equals(url)) {
				List<OrganizationJoin> resp = (List<OrganizationJoin>) json;
				if (resp != null && resp.size() > 0) {
					lv_result.setAdapter(new TutorOrganizationJoinedNewAdapter(
							mContext, resp));
				} else {
					ToastUtil
							.show(mContext,
									getResources()
											.getString(
													R.string.tip_has_no_experience_pavilion_list));
					// Clearing the adapter removes rows left from an earlier response.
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
