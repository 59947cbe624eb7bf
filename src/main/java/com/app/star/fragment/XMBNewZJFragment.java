/*
 * Lets a family member fill in a small target (promise, goal, award, days, executor, supervisor),
 * posts it, then swaps the target list into qnxz_content_root. onAttach creates a UserModel and
 * registers this fragment as its listener. For a new target, onActivityCreated asks that model for
 * the family group, and OnMessageResponse turns the reply into mMembers, which both pick dialogs
 * show. A target passed in the arguments prefills the form, leaves the pickers off and sends the
 * post to the update url with the target's id. Subclasses change only the add url and the list
 * shown after saving.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.UrlConstant;
import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyWishInfo;
import com.app.star.pojo.Qun;
import com.app.star.pojo.QunMember;
import com.app.star.pojo.User;
import com.app.star.ui.HappyYuedingNewActivity;
import com.app.star.util.Authcode;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a small target (a promise between an executor and a supervisor of the family group): the
 * promise, the goal, the award and the number of days. The two people are picked from the family
 * group and must differ. When saved, the target list replaces this form in qnxz_content_root.
 * Given a target (editing), its values are filled in and the people stay as they are.
 */
public class XMBNewZJFragment extends Fragment implements BusinessResponse {

	/**
	 * Argument key under which withTarget stores the target; onCreateView reads it back.
	 */
	protected static final String KEY_TARGET = "KEY_TARGET";

	private EditText et_promise, et_goal, et_award, et_days;
	private TextView tv_executor, tv_supervisor;
	private UserModel mUserModel;
	/**
	 * Family members with a positive uid and a name to show, in reply order; an index here matches
	 * the same index in the names array built by choose.
	 */
	private final List<QunMember> mMembers = new ArrayList<QunMember>();
	/**
	 * Uids picked in the dialogs or prefilled from the target; 0 means nothing picked yet, and
	 * submit refuses that.
	 */
	private long mExecutorUid, mSupervisorUid;
	/**
	 * The target being edited, or null for a new one; it decides the form mode in onCreateView and
	 * the url and id in submit.
	 */
	protected MyWishInfo mTarget;

	public static Fragment newInstance(MyWishInfo target) {
		return withTarget(new XMBNewZJFragment(), target);
	}

	/**
	 * Used by this class and its subclasses, so every newInstance stores the target the same way;
	 * a null target is stored as null, which makes the form a new one.
	 */
	protected static Fragment withTarget(Fragment fragment, MyWishInfo target) {
		Bundle args = new Bundle();
		args.putSerializable(KEY_TARGET, target);
		fragment.setArguments(args);
		return fragment;
	}

	/** Where a new target is posted. */
	protected String getAddUrl() {
		return UrlConstant.ADD_SMALL_TARGET;
	}

	/** Where a changed target is posted. */
	protected String getUpdateUrl() {
		return UrlConstant.UPDATE_MY_WISH;
	}

	/** The list shown once the target is saved, the one of the host screen. */
	protected Fragment getListFragment() {
		// Picks the list of the current host: XMBNewFragment under HappyYuedingNewActivity,
		// XMBFragment under any other host, both created with false.
		return getActivity() instanceof HappyYuedingNewActivity ? XMBNewFragment.newInstance(false)
				: XMBFragment.newInstance(false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is registered here and removed in onDetach, so replies reach this fragment
		// only while it is attached. Creating the UserModel also replaces the client that
		// UserModel keeps in a static field.
		mUserModel = new UserModel(activity);
		mUserModel.addResponseListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mUserModel.removeResponseListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_target_zj, container, false);
		et_promise = (EditText) view.findViewById(R.id.et_zj_promise);
		et_goal = (EditText) view.findViewById(R.id.et_zj_goal);
		et_award = (EditText) view.findViewById(R.id.et_zj_award);
		et_days = (EditText) view.findViewById(R.id.et_zj_days);
		tv_executor = (TextView) view.findViewById(R.id.tv_zj_executor);
		tv_supervisor = (TextView) view.findViewById(R.id.tv_zj_supervisor);
		Button submit = (Button) view.findViewById(R.id.btn_zj_submit);
		// The arguments can be missing when the fragment was built without newInstance; the form
		// is then a new one.
		mTarget = getArguments() == null ? null : (MyWishInfo) getArguments().getSerializable(KEY_TARGET);
		if (mTarget != null) {
			et_promise.setText(mTarget.getPromise());
			et_goal.setText(mTarget.getGoal());
			et_award.setText(mTarget.getAward());
			// The day count is a number, so String.valueOf turns 30 into "30", which the digits
			// check in submit accepts unchanged.
			et_days.setText(String.valueOf(mTarget.getLong_time()));
			tv_executor.setText(mTarget.getExecute_nickname());
			tv_supervisor.setText(mTarget.getSupervisor_nickname());
			// Prefilled uids let submit pass its checks without any pick. The pickers get no click
			// listener in this branch, so the people of an existing target cannot be changed in
			// this form.
			mExecutorUid = mTarget.getExecute_uid();
			mSupervisorUid = mTarget.getSupervisor_uid();
		} else {
			tv_executor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(true);
				}
			});
			tv_supervisor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(false);
				}
			});
		}
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Members are loaded only for a new target, the only mode in which the pick dialogs can be
		// opened.
		if (mTarget == null) {
			User user = DataUtils.getUser(getActivity());
			// A child's family group belongs to the parent who invited it.
			mUserModel.getQinRenTuanInfo(String.valueOf("4".equals(user.getRolecode()) ? user.getInvite_uid() : user.getUid()));
		}
	}

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess) {
		// The model reports under the unfilled template constant, so equals against
		// QinRenTuan_Info matches. A failed request sends a BasicData, so isSuccess must be
		// checked before the cast below.
		if (UrlConstant.QinRenTuan_Info.equals(url) && isSuccess && json != null) {
			// The list is cleared first, so a repeated reply replaces the members instead of
			// adding duplicates.
			mMembers.clear();
			List<QunMember> users = ((Qun<QunMember>) json).getQusers();
			if (users != null) {
				for (QunMember member : users) {
					// Members without a positive uid or without any name are dropped, so every
					// entry can be picked and shown.
					if (member.getUid() > 0 && !TextUtils.isEmpty(name(member))) {
						mMembers.add(member);
					}
				}
			}
		}
	}

	private static String name(QunMember member) {
		// The pet name wins when it is set: pet name "A" with nickname "B" shows as "A"; an empty
		// pet name shows "B".
		return !TextUtils.isEmpty(member.getPetName()) ? member.getPetName() : member.getNickname();
	}

	private void choose(final boolean executor) {
		// The list is empty when the group reply has not arrived, has failed or held no usable
		// member.
		if (mMembers.isEmpty()) {
			ToastUtil.show(getActivity(), "亲人团里还没有成员");
			return;
		}
		// names is filled in the order of mMembers, so the dialog's which index selects the label
		// and the uid of the same member.
		final String[] names = new String[mMembers.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = name(mMembers.get(i));
		}
		new AlertDialog.Builder(getActivity()).setTitle(executor ? "选择执行人" : "选择监督人")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (executor) {
							mExecutorUid = mMembers.get(which).getUid();
							tv_executor.setText(names[which]);
						} else {
							mSupervisorUid = mMembers.get(which).getUid();
							tv_supervisor.setText(names[which]);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	private void submit() {
		String promise = et_promise.getText().toString().trim();
		String goal = et_goal.getText().toString().trim();
		String award = et_award.getText().toString().trim();
		String days = et_days.getText().toString().trim();
		if (TextUtils.isEmpty(promise)) {
			ToastUtil.show(getActivity(), "请输入约定内容");
			return;
		}
		if (TextUtils.isEmpty(goal)) {
			ToastUtil.show(getActivity(), "请输入目标");
			return;
		}
		if (TextUtils.isEmpty(award)) {
			ToastUtil.show(getActivity(), "请输入奖励");
			return;
		}
		// Accepts 1 to 4 digits with a value above 0. "30" passes; "0", "-3", "3.5" and "10000"
		// fail. With four digits at most, parseInt stays far below int overflow.
		if (!days.matches("\\d{1,4}") || Integer.parseInt(days) <= 0) {
			ToastUtil.show(getActivity(), "请输入天数");
			return;
		}
		// The checks run in form order and stop at the first failure, so the user sees one toast
		// at a time.
		if (mExecutorUid <= 0) {
			ToastUtil.show(getActivity(), "请选择执行人");
			return;
		}
		if (mSupervisorUid <= 0) {
			ToastUtil.show(getActivity(), "请选择监督人");
			return;
		}
		// One person cannot be both executor and supervisor; for example, uids 12 and 12 are
		// refused.
		if (mExecutorUid == mSupervisorUid) {
			ToastUtil.show(getActivity(), "执行人和监督人不能是同一个人");
			return;
		}
		RequestParams params = new RequestParams();
		// Only an edit sends id; together with the update url chosen below, this changes the
		// existing target.
		if (mTarget != null) {
			params.put("id", String.valueOf(mTarget.getId()));
		}
		params.put("promise", promise);
		params.put("goal", goal);
		params.put("award", award);
		params.put("long_time", days);
		params.put("execute_uid", String.valueOf(mExecutorUid));
		params.put("supervisor_uid", String.valueOf(mSupervisorUid));
		// This post uses its own client, so the auth header is added here the same way the
		// UserModel constructor adds it.
		AsyncHttpClient client = new AsyncHttpClient();
		User user = DataUtils.getUser(getActivity());
		if (user != null) {
			client.addHeader("auth", Authcode.authcodeEncode(user.getUsername() + ":" + user.getPassword(), "YOUR_AUTH_KEY"));
		}
		// A null target posts to getAddUrl; an edited target posts to getUpdateUrl.
		client.post(mTarget == null ? getAddUrl() : getUpdateUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				// The reply can arrive after the fragment has left its activity; there is then
				// nothing to toast or replace.
				if (getActivity() == null) {
					return;
				}
				ToastUtil.show(getActivity(), "提交成功");
				// Replacing the container removes this form; getListFragment supplies the list for
				// the current host or subclass.
				getActivity().getSupportFragmentManager().beginTransaction()
						.replace(R.id.qnxz_content_root, getListFragment()).commit();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				if (getActivity() != null) {
					ToastUtil.show(getActivity(), "提交失败，请稍后再试");
				}
			}
		});
	}
}
