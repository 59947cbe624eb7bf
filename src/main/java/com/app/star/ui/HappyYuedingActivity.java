/*
 * Hosts the happy-promise screen and swaps fragments in qnxz_content_root between a small-target
 * view, a big-target view, a big-target detail view and a record view. It also launches the
 * complaint, web and help screens. Every fragment switch sets the static xmb and dmb markers. The
 * complaint click reads those markers to pick the SS_SHENSU value it passes on. onCreate records a
 * click for the current user under the KLYD type.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.fragment.DMBFragment;
import com.app.star.fragment.DMBZJFragment;
import com.app.star.fragment.XMBFragment;
import com.app.star.model.UserModel;
import com.app.star.pojo.MyBigTargers;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;

/**
 * 快乐约定fragment相关
 */
public class HappyYuedingActivity extends ActivitySupport implements View.OnClickListener {
	/**
	 * This field is static, so its value is shared by all instances and outlives the activity. It
	 * is set to 2 while the small-target view is shown and to 0 otherwise.
	 */
	public static int xmb=0;//小目标
	/**
	 * Also static; it is set to 3 while the big-target or big-target detail view is shown and to 0
	 * otherwise.
	 */
	public static int dmb=0;//大目标
	@ViewInject(R.id.tv_title)
	TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_happy_yueding);
		ViewUtils.inject(this);
		tv_title.setText(getResources().getString(R.string.title_hf_happy_promise));
		// 显示帮助
		Button btn_zy = (Button) findViewById(R.id.klyd_zy);
		btn_zy.setVisibility(View.VISIBLE);

		initData();

		User user = DataUtils.getUser(this);
		UserModel userModel = new UserModel(this);
		userModel.countClicks(user.getUid(), FuncConstants.KLYD.getType());
	}

	private void initData() {
		// 投诉按钮初始化
		TextView ss = (TextView) findViewById(R.id.klyd_ss);
		ss.setText(getResources().getText(R.string.tip_hf_hy_complaint));
		// 记录按钮初始化
		TextView jl = (TextView) findViewById(R.id.klyd_jl);
		jl.setText(getResources().getText(R.string.tip_hf_hy_record));

		// When a MY_BIG extra is present, the screen opens straight on the big-target detail
		// fragment for that object, which is cast to MyBigTargers. When it is absent, the screen
		// opens on the small-target view.
		Serializable sl = getIntent().getSerializableExtra("MY_BIG");

		if (sl != null) {
			xmb=0;
			dmb=3;
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
			Fragment fragment = DMBZJFragment.newInstance((MyBigTargers) sl);
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment).commit();
		} else {
			xmb=2;
			dmb=0;
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
			Fragment fragment = XMBFragment.newInstance(false);
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment).commit();
		}

	}

	/**
	 * A transaction is begun on every click, but only the three fragment cases commit it. The
	 * other cases leave it uncommitted.
	 */
	@OnClick({ R.id.mx_btn, R.id.ms_btn, R.id.klyd_ss, R.id.klyd_jl, R.id.back, R.id.klyd_zy, R.id.lj_btn })
	public void onViewClick(View v) {
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		switch (v.getId()) {

		case R.id.back:

			finish();
			break;
		case R.id.ms_btn:
			xmb=2;
			dmb=0;
			// 新目标，显示投诉选项
			findViewById(R.id.klyd_ss).setVisibility(View.VISIBLE);
			// 替换小目标
			Fragment fragment = XMBFragment.newInstance(false);
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragment).commit();
			break;
		case R.id.klyd_ss:
			// 跳转我的愿望
			Intent intent = new Intent(HappyYuedingActivity.this, IDesireActivity.class);
			intent.putExtra("flower", "APPION_VAUEL");
			// The dmb check runs after this one, so if both markers were nonzero the value 3 would
			// win. For example, after mx_btn (xmb=0, dmb=3) the extra is 3; after ms_btn it is 2.
			if(xmb>0){
				intent.putExtra("SS_SHENSU", 2);
			}
			if (dmb>0){
				intent.putExtra("SS_SHENSU", 3);
			}
				
			
			
			startActivity(intent);
			break;

		case R.id.mx_btn:
			xmb=0;
			dmb=3;
			// 大目标，显示投诉选项
			findViewById(R.id.klyd_ss).setVisibility(View.VISIBLE);
			Fragment fragmentD = DMBFragment.newInstance();
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentD).commit();
			break;
			
		// isCreate is passed as false here, unlike the reading-grid pages.
		case R.id.lj_btn:
			Intent i=new Intent();
  			i.putExtra("isCreate", false);
  			i.putExtra("title", getResources().getString(R.string.tip_hf_hy_wonderful_world));
  			i.putExtra("code", "XXDD_XXSQ_WCBF");
 			i.setClass(this, WebViewActivity.class);
			startActivity(i);
			break;
		case R.id.klyd_jl:
			// Clearing both markers means no SS_SHENSU extra would be sent, and the complaint
			// button is hidden in this view anyway.
			xmb=0;
			dmb=0;
			
			// 记录，不显示投诉选项
			findViewById(R.id.klyd_ss).setVisibility(View.GONE);
			Fragment fragmentjl = XMBFragment.newInstance(true);
			mFragmentTransaction.replace(R.id.qnxz_content_root, fragmentjl).commit();

			break;
			
		case R.id.klyd_zy:
 
			Intent i1=new Intent();
			i1.setClass(this, HelpActivity.class);
			// HelpActivity compares this exact string to choose which help image to show.
			i1.putExtra("help", "HappyYuedingActivity");
			startActivity(i1);

			break;
		default:
			break;
		}

	}
}
