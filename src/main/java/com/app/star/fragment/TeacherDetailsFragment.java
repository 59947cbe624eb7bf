/*
 * Lists head-teacher members and adds one. The add button's handler reads a phone number and a
 * nickname from the inflated layout, validates them, and sends an add request with role "2" for
 * the stored group id. OnMessageResponse handles only the add-user reply. On success it adds the
 * reply to listData and refreshes TeacherDeatilsAdapter, and it shows a toast on both success and
 * failure. listData is the list handed to the adapter in onCreateView.
 */
package com.app.star.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.app.star.R;
import com.app.star.adapter.TeacherDeatilsAdapter;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.ResponseData;
import com.app.star.util.DataUtils;
import com.app.star.util.JsonUtil;
import com.app.star.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@TargetApi(11)
public class TeacherDetailsFragment extends Fragment implements View.OnClickListener,
		BusinessResponse {

	// 添加班主任
	Button add;
	/**
	 * The field is static, so every instance shares it, and each newInstance call replaces it with
	 * the application context.
	 */
	static Context mcontext;
	List<QunMember> listData;
	TeacherDeatilsAdapter adapter;
	EditText etPhone;
	EditText etNickname;
	// 宿主
	View viewGroup;
	ListView lv;
	LayoutInflater inflater;

	public static TeacherDetailsFragment newInstance(Context context) {
		TeacherDetailsFragment tdf = new TeacherDetailsFragment();
		mcontext = context.getApplicationContext();
		return tdf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent. The root is kept because addQunUser finds its input fields
		// through it.
		viewGroup = inflater.inflate(R.layout.teacher_detail_fragment_layout,
				null);
		add = (Button) viewGroup.findViewById(R.id.add_teacher);
		lv = (ListView) viewGroup.findViewById(R.id.listv_id);
		// 初始化数据 适配器
		listData = new ArrayList<QunMember>();
		adapter = new TeacherDeatilsAdapter(getActivity(), listData);
		lv.setAdapter(adapter);
		setListener();
		return viewGroup;
	}

	private void setListener() {
		add.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_teacher:
			addQunUser();
			break;
		default:
			break;
		}

	}

	// 网络访问 添加
	private void addQunUser() {
		etPhone = (EditText) viewGroup
				.findViewById(R.id.et_qinrentuan_have_teacher_ID);
		etNickname = (EditText) viewGroup
				.findViewById(R.id.et_qinrentuan_have_teacher_NAME);
		// The rule matches the relatives screen: the phone must be exactly 11 characters, then the
		// nickname must be non-empty. Otherwise only a toast is shown and nothing is sent.
		String phone = etPhone.getText().toString();
		if (phone.length() != 11) {
			ToastUtil.show(getActivity(), this.getResources().getString(R.string.usser_verify_username));
		} else {
			String nickname = etNickname.getText().toString();
			if (nickname.length() == 0) {
				ToastUtil.show(getActivity(), this.getString(R.string.qin_ren_tuan_manager_nickname));
			} else {
				int qid = DataUtils.getQinRenTuanInfo(getActivity()).getQid();
				UserModel um = new UserModel(getActivity());
				um.addResponseListener(this);
				// Role "2" is what separates these members from the relatives screen, which sends
				// "3".
				um.getAddQunUser(qid + "", phone, nickname, "2", null);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		System.out.println("url" + url + "json" + json + "isSuccess"
				+ isSuccess);

		// Any reply whose URL does not start with the add-user action is ignored.
		if (url.startsWith("http://client.app-host.example/ws/qun.do?action=addquser")) {
			if (isSuccess) {
				// 请求成功
				System.out.println("处理成功");
				// 这么写Json 用泛型
				Type type = new TypeToken<Qun<QunMember>>() {
				}.getType();
				Qun qun = (Qun) JsonUtil.parseObjecta(json.toString(), type);
				listData.add((QunMember) json);
				// 刷新页面
				adapter.notifyDataSetChanged();
				// 提示成功
				ToastUtil.show(getActivity(), this.getResources().getString(R.string.qin_ren_tuan_manager_add_teacher_ok));
			} else {
				// 请求失败
				System.out.println("处理失败");
				ResponseData data = JsonUtil.parseObject(String.valueOf(json),
						ResponseData.class);
				// 提示失败
				ToastUtil.show(getActivity(), this.getString(R.string.qin_ren_tuan_manager_add_teacher_fill));
			}
		}
	}
}
