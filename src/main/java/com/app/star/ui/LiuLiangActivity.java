/*
 * Shows how much mobile data the user has used and, for role code 3, the child's usage as well.
 * onCreate injects the annotated views, fills the prompt lines according to role and then calls
 * getLiuLiangDateNum, which fetches the counts asynchronously and writes them into the text views
 * on success.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.pojo.UserMobileBytesInfo;
import com.app.star.util.DataUtils;
import com.app.star.util.JsonUtil;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

public class LiuLiangActivity extends BaseActivity {

	@ViewInject(R.id.liuliang_daren)
	TextView liuliang_daren;

	@ViewInject(R.id.liuliang_xiaohai)
	TextView liuliang_xiaohai;

	@ViewInject(R.id.liuliang_xiaohai_promit)
	TextView liuliang_xiaohai_promit;
	
	@ViewInject(R.id.liuliang_daren_promit)
	TextView liuliang_daren_promit;

	@ViewInject(R.id.back)
	ImageView back;

	@ViewInject(R.id.liuliang_daren_lay)
	LinearLayout liuliang_daren_lay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liuliang);
		ViewUtils.inject(this);
		User mUser = DataUtils.getUser(this);
		// Role code "3" reveals the adult row and formats the shared prompt twice, once with the
		// word for you and once with the word for child; any other role formats only the child
		// row, using you.
		if (mUser.getRolecode().equals("3")) {
			// 显示大人
			liuliang_daren_lay.setVisibility(View.VISIBLE);
			String pro = getResources().getString(R.string.liuliangPromit);
			String pro1 = String.format(pro,
					getResources().getString(R.string.str_you));
			liuliang_daren_promit.setText(pro1);
			String pro2 = String.format(pro,
					getResources().getString(R.string.str_child));
			liuliang_xiaohai_promit.setText(pro2);
		} else {
			String pro = getResources().getString(R.string.liuliangPromit);
			pro = String.format(pro,
					getResources().getString(R.string.str_you));
			liuliang_xiaohai_promit.setText(pro);
		}
		getLiuLiangDateNum(mUser.getUid(), mUser.getRolecode());
	}

	@OnClick({ R.id.back })
	public void btnClick(View view) {
		finish();
	}

	/**
	 * 获取流量
	 * 
	 * @param uid
	 *            用户ID
	 * @param role
	 *            角色
	 */
	public void getLiuLiangDateNum(long uid, String role) {
		AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
		// The {uid} and {role} placeholders are replaced with the values as text, so role goes out
		// as the role code string.
		String url = "http://client.star.example/ws/user.do?action=getUserMobileBytes&uid={uid}&role={role}";
		url = url.replace("{uid}", String.valueOf(uid)).replace("{role}",
				String.valueOf(role));
		mAsyncHttpClient.get(url, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String result) {

				UserMobileBytesInfo userMobileBytesInfo = JsonUtil
						.parseAnnotationObject(result,
								UserMobileBytesInfo.class);
				// Defaults shown when the reply leaves a field null.
				String parentByte = "0kb";
				String childByte = "0kb";

				if (userMobileBytesInfo.getChildBytes() != null) {
					childByte = userMobileBytesInfo.getChildBytes();
					// A value starting with "-", such as "-5kb", is shown as
					// "88kb".
					if (childByte.startsWith("-")) {
						childByte = "88kb";
					}
				}

				if (userMobileBytesInfo.getParentBytes() != null) {
					parentByte = userMobileBytesInfo.getParentBytes();
					// Every minus sign is removed first, so "-5kb" shows as "5kb"; a value then
					// starting with 0, such as "0kb", shows as "88kb".
					parentByte = parentByte.replace("-", "");
					if (parentByte.startsWith("-")||parentByte.startsWith("0")) {
						parentByte = "88kb";
					}
				}
				// The adult count is written only when the reply's role is 3; the child count is
				// always written.
				if(userMobileBytesInfo.getRole() == 3){
					liuliang_daren.setText(parentByte);
				}
				liuliang_xiaohai.setText(childByte);
			}

			@Override
			public void onFailure(Throwable error, String content) {

				// A failed request only shows a toast, and the count views keep their layout text.
				ToastUtil.show(LiuLiangActivity.this,
						getResources().getString(R.string.tip_get_data_failure));
			}
		});
	}
}
