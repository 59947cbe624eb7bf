/*
 * Inflates one text view and fills it with one of two fixed messages chosen from the stored user's
 * role code. A code ending in "4" gets the message that includes the user's grade id; every other
 * code gets the second message.
 */
package com.app.star.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;

public class QNXZDefaultFragment extends Fragment {
	public static Fragment newInstance() {
		QNXZDefaultFragment mFragment = new QNXZDefaultFragment();
		return mFragment;
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_default, container,
				false);
		TextView t = (TextView) view.findViewById(R.id.qnxz_default);
		User u = DataUtils.getUser(getActivity());
		// The check is on the suffix only. For example, "4" and "14" both take the first branch,
		// while "3" takes the second.
		if (u.getRolecode().endsWith("4")) {
			t.setText("目前您是" + u.getGradeid() + "年级学生,周六和周日可以参加全能星战！");
		} else {
			t.setText("尊敬的家长，您可以告诉您的孩子，周六和周日可以参加全能星战");
		}
		return view;
	}
}
