/*
 * Shows a list of group members and adds one through a form. The add button reads a phone number
 * and a nickname from the inflated layout, checks them, and sends an add request with role "3" for
 * the group id stored by DataUtils. The fragment registers itself as the listener, so the reply
 * comes back through OnMessageResponse. That method shows a toast and, on success, adds the
 * response to list and refreshes the adapter. The inner adapter reads that same list field
 * directly, and its rows show text only for members whose role code is "3".
 */
package com.app.star.fragment;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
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
public class QinRenDetailsFragment extends Fragment implements View.OnClickListener,
		BusinessResponse {

	Button add, delete;
	private Context mContext;
	View viewGroup;
	EditText et_qinrentuan_have_qinren_ID, et_qinrentuan_have_qinren_NAME;
	ListView lv;
	QinRenAdapter adapter;
	// 集合
	List<QunMember> list = new ArrayList<QunMember>();;

	/**
	 * The context is kept on the new instance only.
	 */
	public static QinRenDetailsFragment newInstance(Context context) {
		QinRenDetailsFragment qrf = new QinRenDetailsFragment();
		qrf.mContext = context;
		return qrf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated with a null parent, so the container's layout params are not
		// applied. The root is kept in viewGroup because the click handlers look up their widgets
		// in it later.
		viewGroup = inflater.inflate(R.layout.qinren_detail_fragment_layout,
				null);
		lv = (ListView) viewGroup.findViewById(R.id.listview_id);
		// The adapter starts with list empty, so getCount is 0 until a successful add fills it.
		adapter = new QinRenAdapter();
		lv.setAdapter(adapter);
		add = (Button) viewGroup.findViewById(R.id.add_qinren);
		delete = (Button) viewGroup.findViewById(R.id.button_delete_qinren);
		// Must run after add and delete are assigned above, or the listener calls would have no
		// buttons to attach to.
		setListener();
		return viewGroup;

	}

	private void setListener() {
		add.setOnClickListener(this);
		delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Both buttons share this one listener, so the handler branches on the clicked view's id.
		switch ((v.getId())) {
		case R.id.button_delete_qinren:
			deleteQinRen();
			break;
		case R.id.add_qinren:
			addQunUser();
			break;
		default:
			break;
		}
	}

	private void deleteQinRen() {
		delete.setOnClickListener(this);
		TextView phoneTV = (TextView) viewGroup
				.findViewById(R.id.tv_qinrentuan_have_qinren_ID);
		phoneTV.getText().toString();
		new UserModel(getActivity());
	}

	/**
	 * Checks run in order: first the phone, then the nickname. The request is sent only when both
	 * pass, and each failure shows its own toast.
	 */
	public void addQunUser() {
		// The fields are looked up on every click from viewGroup, so onCreateView must already
		// have run.
		et_qinrentuan_have_qinren_ID = (EditText) viewGroup
				.findViewById(R.id.et_qinrentuan_have_qinren_ID);
		et_qinrentuan_have_qinren_NAME = (EditText) viewGroup
				.findViewById(R.id.et_qinrentuan_have_qinren_NAME);
		String etPhone = et_qinrentuan_have_qinren_ID.getText().toString();
		// Only the character count is checked. For example, a 10-character entry is rejected with
		// the username toast, while any 11 characters pass.
		if (etPhone.length() != 11) {
			ToastUtil.show(getActivity(), this.getResources().getString(R.string.usser_verify_username));
		} else {
			String etNickname = et_qinrentuan_have_qinren_NAME.getText()
					.toString();
			if (etNickname.length() == 0) {
				ToastUtil.show(getActivity(), this.getString(R.string.qin_ren_tuan_manager_nickname));
			} else {
				// The group id comes from the stored group info and is sent as a string through
				// qid + "".
				int qid = DataUtils.getQinRenTuanInfo(getActivity()).getQid();
				UserModel um = new UserModel(getActivity());
				// Each click builds a fresh UserModel and registers this fragment, so the reply
				// reaches OnMessageResponse below.
				um.addResponseListener(this);
				// Role "3" is the same code that getView tests before showing a row's phone and
				// nickname.
				um.getAddQunUser(qid + "", etPhone, etNickname, "3", null);
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		System.out.println("url" + url + "json" + json + "isSuccess"
				+ isSuccess);
		// Only replies whose URL starts with the add-user action are handled; any other URL is
		// ignored.
		if (url.startsWith("http://client.app-host.example/ws/qun.do?action=addquser")) {
			if (isSuccess) {
				// 请求成功
				System.out.println("处理成功");
				ToastUtil.show(getActivity(), this.getResources().getString(R.string.qin_ren_tuan_manager_add_qinren_ok));
				// 这么写Json 用泛型
				Type type = new TypeToken<Qun<QunMember>>() {
				}.getType();
				Qun qun = (Qun) JsonUtil.parseObjecta(json.toString(), type);
				list.add((QunMember) json);
				// 刷新页面
				adapter.notifyDataSetChanged();
			} else {
				// 请求失败
				System.out.println("处理失败");
				ResponseData data = JsonUtil.parseObject(String.valueOf(json),
						ResponseData.class);
				ToastUtil.show(getActivity(), this.getString(R.string.qin_ren_tuan_manager_add_qinren_fill));
			}
		}
	}

	// Adapter 类
	public class QinRenAdapter extends BaseAdapter {
		/**
		 * The inflater is built from getActivity() when the adapter is constructed in
		 * onCreateView, while the fragment is attached.
		 */
		LayoutInflater inflarer = LayoutInflater.from(getActivity());

		@Override
		public int getCount() {
			// The count reads the outer list field itself, so additions appear once
			// notifyDataSetChanged is called.
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids shift whenever rows are inserted before
			// others.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoldr holder;
			// This is the holder pattern. A new row is inflated and its two text views are cached
			// in the tag, and a recycled row reuses that cached holder.
			if (convertView == null) {
				convertView = inflarer.inflate(R.layout.item_qin_ren_details,
						null);
				holder = new ViewHoldr();
				holder.ph = (TextView) convertView
						.findViewById(R.id.tv_qinrentuan_have_qinren_ID);
				holder.ni = (TextView) convertView
						.findViewById(R.id.tv_qinrentuan_have_qinren_NAME);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoldr) convertView.getTag();
			}
			QunMember qm = list.get(position);
			// A row whose role code is not "3" is shown blank.
			if (String.valueOf(3).equals(qm.getRolecode())) {
				holder.ph.setText(qm.getPhone());
				holder.ni.setText(qm.getNickname());

			} else {
				// Clearing is needed because a recycled row would otherwise keep the text of the
				// member it showed before.
				holder.ph.setText("");
				holder.ni.setText("");
			}
			return convertView;
		}

		class ViewHoldr {
			TextView ph;
			TextView ni;

		}

	}

}
