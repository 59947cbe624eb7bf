/*
 * Lists the saved login accounts so the user can pick one, which is passed to OnClickUserListener,
 * or delete entries. The stored string comes from DataUtils as comma-separated "name#password"
 * entries and is parsed into User objects. show builds the view first; when no entries exist, it
 * shows a toast and does not display the dialog. Deleting the last entry triggers noUserCallback,
 * which dismisses the dialog and calls back with null.
 */
package com.app.star.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ReqLoginUserInfoDialog extends AlertDialog {
	private static final String TAG = ReqLoginUserInfoDialog.class
			.getSimpleName();
	private Context mContext;
	private ListView mListView;
	private LoginUserInfoAdapter mLoginUserInfoAdapter;
	/**
	 * Receives the chosen user, or null once every entry has been deleted; it may be left unset.
	 */
	private OnClickUserListener mOnClickUserListener;

	public interface OnClickUserListener {
		public void callBack(User user);
	}

	public void setOnClickUserListener(OnClickUserListener onClickUserListener) {
		mOnClickUserListener = onClickUserListener;
	}

	public ReqLoginUserInfoDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 设置对话框的视图。
	 */
	protected void setView() {
		View view = View
				.inflate(mContext, R.layout.dialog_req_login_user_info, null);

		// A stored string such as "a#x,b#y," yields two users: a with password x and b with
		// password y.
		String confStr = DataUtils.getUserLoginInfos(mContext);
		List<User> userList = parse(confStr);
		if (userList == null || userList.size() == 0) {
			ToastUtil.show(
					mContext,
					mContext.getResources().getString(
							R.string.tip_have_no_user_login_info));
			// A null adapter is the signal that show uses to skip super.show.
			mLoginUserInfoAdapter = null;
			return;
		}
		mListView = (ListView) view.findViewById(R.id.lv_content);
		mLoginUserInfoAdapter = new LoginUserInfoAdapter(mContext, userList);
		mLoginUserInfoAdapter
				.setOnLoginUserInfoChangeListnener(new OnLoginUserInfoChangeListnener() {
					@Override
					public void noUserCallback() {
						dismiss();
						ToastUtil.show(
								mContext,
								mContext.getResources()
										.getString(
												R.string.tip_have_no_user_login_info));
						if (mOnClickUserListener != null)
							mOnClickUserListener.callBack(null);
					}
				});
		mListView.setAdapter(mLoginUserInfoAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dismisses first, then looks the user up by position in the adapter's list, which
				// already reflects any deletions.
				dismiss();
				if (mOnClickUserListener != null)
					mOnClickUserListener.callBack(mLoginUserInfoAdapter
							.getDataList().get(position));
			}
		});
		super.setTitle(mContext.getResources().getString(
				R.string.tip_please_choose_login_user));
		super.setView(view);
	}

	/**
	 * A trailing comma is removed before splitting, so it does not produce an empty entry. Each
	 * entry's first "#" part becomes the username and the second becomes the password.
	 */
	private List<User> parse(String confStr) {
		List<User> users = new ArrayList<User>();
		if (confStr != null && confStr.endsWith(",")) {
			confStr = confStr.substring(0, confStr.length() - 1);
		}
		if (confStr == null || "".equals(confStr)) {
			return users;
		} else {
			String[] userConfs = confStr.split(",");
			for (int i = 0; i < userConfs.length; i++) {
				User user = new User();
				user.setUsername(userConfs[i].split("#")[0]);
				user.setPassword(userConfs[i].split("#")[1]);
				users.add(user);
			}
			return users;
		}
	}

	/**
	 * 显示对话框.
	 */
	public void show() {
		setView();
		// Returns without displaying when setView found no saved accounts.
		if (mLoginUserInfoAdapter == null)
			return;
		super.show();
	}

	public static class ViewHolder {
		TextView tv;
		ImageView iv;
	}

	class LoginUserInfoAdapter extends BaseAdapter {
		private Context sContext;
		private List<User> sUserList;
		private OnLoginUserInfoChangeListnener mOnLoginUserInfoChangeListnener;

		public void setOnLoginUserInfoChangeListnener(
				OnLoginUserInfoChangeListnener onLoginUserInfoChangeListnener) {
			this.mOnLoginUserInfoChangeListnener = onLoginUserInfoChangeListnener;
		}

		public LoginUserInfoAdapter(Context context, List<User> userList) {
			sContext = context;
			sUserList = userList;
		}

		public List<User> getDataList() {
			return sUserList;
		}

		@Override
		public int getCount() {
			return sUserList.size();
		}

		/**
		 * Returns the position rather than the User; the item click handler reads users through
		 * getDataList instead.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(sContext,
						R.layout.item_req_login_user_info, null);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.tv_name);
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.iv_del);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (sUserList.get(position) != null) {
				final User user = sUserList.get(position);
				viewHolder.tv.setText(user.getUsername());
				// Deletes the stored entry and removes the row at the captured position.
				// noUserCallback fires only when the list becomes empty and both listeners are
				// set.
				viewHolder.iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DataUtils.delUserLoginInfo(user.getUsername(),
								sContext);
						sUserList.remove(position);
						notifyDataSetChanged();
						if (sUserList.size() == 0
								&& mOnLoginUserInfoChangeListnener != null
								&& mOnClickUserListener != null) {
							mOnLoginUserInfoChangeListnener.noUserCallback();
						}
					}
				});
			}
			return convertView;
		}
	}

	public interface OnLoginUserInfoChangeListnener {
		public void noUserCallback();
	}
}
