/*
 * Lets the user file a complaint ("appeal") against a chosen member. onAttach creates a UserModel
 * and registers this fragment as its response listener, and onActivityCreated asks for group info:
 * by invite uid for role code "4", otherwise by the user's own uid. OnMessageResponse fills
 * mQunMembers from the reply, appends a star-teacher entry with uid 0, and drops the current user
 * and members with no pet name. Tapping the target label lists those names, and picking one sets
 * appealTargetUid. The activity's submit button posts the content, target, uid and type with
 * AsyncHttpClient and finishes the activity on success.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.StringUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppealFragment extends Fragment implements BusinessResponse {
	protected static final String TAG = null;
	/**
	 * Static and set by newInstance, so the latest call decides the prefilled text for every
	 * instance.
	 */
	private static String mPreContent;
	/**
	 * Static like mPreContent; the latest newInstance value is what gets sent as appealType.
	 */
	static int type = 0;

	@ViewInject(R.id.ssms)
	private TextView mTextView;
	@ViewInject(R.id.ssms_edit)
	private EditText mEditText;
	protected UserModel mUserModel;
	ProgressDialog dlg;
	User userAccount;
	@ViewInject(R.id.tv_appeal_target)
	private TextView tv_appeal_target;
	Map<Long, User> appealTargetMap = new HashMap<Long, User>();
	/**
	 * -1 means no target chosen yet, and submit refuses to send; 0 is a real choice, the
	 * star-teacher entry.
	 */
	long appealTargetUid = -1;
	String appealTargetNickName = "";

	/**
	 * Dismisses any current dialog first, so at most one is tracked. A null message falls back to
	 * the loading string; the dialog is indeterminate and cancelable.
	 */
	public void showDialog(String msg) {
		dismissDialog();
		dlg = ProgressDialog.show(getActivity(), null, msg == null ? getResources().getString(R.string.tip_loading_data) : msg, true, true);
	}

	public void dismissDialog() {
		if (dlg != null) {
			dlg.cancel();
		}
		dlg = null;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
	}

	public static Fragment newInstance(String preContent, int t) {
		Fragment mFragment = new AppealFragment();
		((AppealFragment) mFragment).type = t;
		((AppealFragment) mFragment).mPreContent = preContent;
		return mFragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userAccount = DataUtils.getUser(getActivity());
		if ("4".equals(userAccount.getRolecode())) {
			mUserModel.getQinRenTuanInfo(new StringBuilder().append(userAccount.getInvite_uid()).toString());
		} else {
			mUserModel.getQinRenTuanInfo(new StringBuilder().append(userAccount.getUid()).toString());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_appeal, container, false);
		ViewUtils.inject(this, view);
		// Prefills the complaint text and puts the cursor after it.
		if (!TextUtils.isEmpty(mPreContent)) {
			mEditText.setText(mPreContent);
			mEditText.setSelection(mPreContent.length());
		}

		final User u = DataUtils.getUser(getActivity());
		// The submit button is looked up in the hosting activity's layout, not in this fragment's
		// view, so it must already exist there when onCreateView runs.
		Button mFDMBRadioButton = (Button) getActivity().findViewById(
				R.id.mx_btn);
		mFDMBRadioButton.setText(getResources().getString(R.string.tip_submit));
		mFDMBRadioButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: blank content first, then a missing target; only when both
				// pass is the request sent.
				if (StringUtils.isBlank(mEditText.getText().toString())) {
					ToastUtil.show(getActivity(), getResources().getString(
							R.string.tip_hf_hy_complaint_content));
				} else if(appealTargetUid == -1) {
					ToastUtil.show(getActivity(), getResources().getString(
							R.string.tip_hf_hy_complaint_to_who));
				} else {
					showDialog(null);
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.add("handleUid", appealTargetUid + "");
					params.add("uid", u.getUid() + "");
					params.add("content", mEditText.getText().toString() + "");
					params.add("appealType", type + "");
					client.post("http://api.example/ws/user.do?action=addAppeal", params,
							new AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(String response) {
									// On success the form is cleared, the label is reset to the
									// prompt, a toast is shown and the hosting activity is
									// finished.
									dismissDialog();
									mEditText.setText("");
									tv_appeal_target.setText(getResources().getString(R.string.tip_hf_hy_please_choose));
									ToastUtil
											.show(
													getActivity(),
													getResources()
															.getString(
																	R.string.tip_hf_hy_complaint_success));
									getActivity().finish();
								}

								@Override
								public void onFailure(Throwable error,
										String content) {
									// On failure the typed text is kept, so the user can submit
									// again.
									dismissDialog();
									ToastUtil
											.show(
													getActivity(),
													getResources()
															.getString(
																	R.string.tip_hf_hy_complaint_failure));
								}
							});
				}
			}
		});
		return view;
	}

	List<QunMember> mQunMembers;
	/**
	 * Returns null when no members are loaded. Otherwise the array matches mQunMembers index for
	 * index, and the dialog relies on this to map a picked row back to its member.
	 */
	public String[] getUsersStr() {
		String[] strUsers = null;
		if (!(mQunMembers == null || mQunMembers.isEmpty())) {
			strUsers = new String[mQunMembers.size()];
			for (int i = 0; i < mQunMembers.size(); i++) {
				if (!TextUtils.isEmpty(mQunMembers.get(i).getPetName())) {
					strUsers[i] = mQunMembers.get(i).getPetName();
				}
			}
		}
		return strUsers;
	}

	@OnClick({R.id.tv_appeal_target})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_appeal_target:
			final String[] users = getUsersStr();
			// Before the group reply arrives mQunMembers is null, so this shows the empty-list
			// toast.
			if (users == null || users.length == 0) {
				ToastUtil.show(getActivity(), getResources().getString(R.string.tip_hf_hy_star_no_item)); 
			} else {
				AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setTitle(getResources().getString(R.string.tip_hf_hy_complaint_to_who)) // 设置标题
					.setItems(users, new DialogInterface.OnClickListener() {
		                   public void onClick(DialogInterface dialog, int which) {
		                	   tv_appeal_target.setText(users[which]);
		                	   // The index from the dialog is used directly on mQunMembers, which
		                	   // is valid because getUsersStr built the names in the same order.
		                	   appealTargetUid = mQunMembers.get(which).getUid();
		                	   appealTargetNickName = mQunMembers.get(which).getPetName();
		                	   Log.i(TAG, "======>>> select appeal target :" + appealTargetUid + " === " + appealTargetNickName);
		                   }
		              })
					.create();
				dialog.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// Only responses whose URL starts with this group-info request string are handled; all
		// others are ignored.
		if (url
				.startsWith("http://client.app-host.example/ws/qun.do?action=getqun&uid={uid}")) {
			if (isSuccess) {
				Qun<QunMember> q = (Qun<QunMember>) json;
				mQunMembers = q.getQusers();
				QunMember starTeacher = new QunMember();
				starTeacher.setUid(0);
				starTeacher.setNickName(getResources().getString(R.string.tip_hf_hy_star_teacher));
				starTeacher.setPetName(getResources().getString(R.string.tip_hf_hy_star_teacher));
				// The star-teacher entry with uid 0 is added last. It has a pet name, so the
				// filter below keeps it unless the current user's uid is also 0.
				mQunMembers.add(starTeacher);
				Iterator<QunMember> it = mQunMembers.iterator();
				// Removing through the iterator avoids a ConcurrentModificationException. For
				// example, [A uid 5, self uid 7, B with no pet name, teacher uid 0] becomes [A,
				// teacher], so every remaining entry has a name for getUsersStr.
				while(it.hasNext()) {
					QunMember tmpQunMember = it.next();
					if (tmpQunMember.getUid() == userAccount.getUid() || TextUtils.isEmpty(tmpQunMember.getPetName())) {
						it.remove();
					}
				}
			}
		}
	}
}
