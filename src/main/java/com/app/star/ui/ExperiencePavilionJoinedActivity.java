/*
 * Shows the pavilions the user has joined in a plain list, loaded through UserModel when the
 * activity is created and again whenever update is called. The activity registers itself as the
 * model's response listener in initData and removes itself in onDestroy. OnMessageResponse reacts
 * only to the my-pavilion-list URL. A non-empty list replaces the adapter, while an empty list or
 * a failure clears the list and shows a toast.
 */
package com.app.star.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.adapter.ExperiencePavilionJoinedAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.AflatunJoin;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class ExperiencePavilionJoinedActivity extends BaseActivity implements BusinessResponse {
	private static final String TAG = ExperiencePavilionJoinedActivity.class.getSimpleName();
	@ViewInject(R.id.btn_left)
	private ImageView tv_back;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.tv_more)
	private TextView tv_more;
	@ViewInject(R.id.lv_result)
	private ListView lv_result;

	private ProgressDialog dlg;

	private UserModel mUserModel;
	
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
		// Unregistering stops the model from calling back into a destroyed activity. The null
		// check covers a model that was never created.
		if(mUserModel != null){
			mUserModel.removeResponseListener(this);
		}
	}

	private void initData() {
		mUserModel = new UserModel(mContext);
		mUserModel.addResponseListener(this);
		mUserModel.getMyExperiencePavilionList();
	}

	private void initView() {
		if(tv_more != null){
			tv_more.setVisibility(View.INVISIBLE);
		}
		if(tv_title!= null){
			tv_title.setText(getResources().getString(R.string.module_title_my_experience_pavilion));
		}
	}

	//重新加载列表数据
	public void update() {
		// No progress dialog is shown for a reload. The response replaces the whole adapter.
		mUserModel.getMyExperiencePavilionList();
	}

	@Override
	public void dimissDlg() {
		if(dlg != null){
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void showDlg() {
		dimissDlg();
		dlg = ProgressDialog.show(this, null, getResources().getString(R.string.tip_loading_data), true, true);
	}

	@OnClick(R.id.btn_left)
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// dimissDlg accepts a null dialog, so calling it when no dialog was shown has no effect.
		dimissDlg();
		if(isSuccess){
			if("http://client.app-host.example/ws/aflatunLesson.do?action=myAflatunList".equals(url)){
				List<AflatunJoin> resp = (List<AflatunJoin>) json;
				if (resp != null && resp.size() > 0) {
					// A new adapter is set on every successful response, so a reload replaces the
					// rows rather than appending to them.
					lv_result.setAdapter(new ExperiencePavilionJoinedAdapter(mContext, resp));
				}else{
					ToastUtil.show(mContext, getResources().getString(R.string.tip_has_no_experience_pavilion_list));
					lv_result.setAdapter(null);
				}
			}
		}else{
			if("http://client.app-host.example/ws/aflatunLesson.do?action=myAflatunList".equals(url)){
				ToastUtil.show(mContext, getResources().getString(R.string.tip_failure_get_experience_pavilion_list));
				lv_result.setAdapter(null);
			}
		}
	}
}
