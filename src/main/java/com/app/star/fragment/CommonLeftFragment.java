/*
 * Left-side module menu shared by the main module screens: it shows the host intent's "rolecode"
 * extra as header text, highlights the icon of the module activity that hosts it, and turns icon
 * taps into navigation. Tapping the icon of the module already shown opens the personal-info
 * screen instead, gated first by ModuleOpenUtils and then, for some roles, by a password dialog.
 * Tapping any other module icon opens that module after the module-open check. Navigation reuses
 * the host's own intent, so its extras travel to the next screen, and the host is finished once
 * the switch is made.
 */
package com.app.star.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.star.R;
import com.app.star.pojo.User;
import com.app.star.ui.DayDayUpActivity;
import com.app.star.ui.FlyHighActivity;
import com.app.star.ui.HappyFamilyActivity;
import com.app.star.ui.MyInfoFragmentActivity;
import com.app.star.ui.QiDianLeYuanActivity;
import com.app.star.ui.StarBBSActivity;
import com.app.star.util.DataUtils;
import com.app.star.util.ModuleOpenUtils;
import com.app.star.util.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 左侧菜单fragment类
 * 
 */
public class CommonLeftFragment extends Fragment {

	@ViewInject(R.id.left_meun)
	private LinearLayout mLinearLayout;
	@ViewInject(R.id.left_meun_text)
	private TextView mTextView;
	@ViewInject(R.id.left_meun_linear)
	private LinearLayout mRootLinearLayout;

	/**
	 * Holds the host activity's own intent, set in onActivityCreated; onViewClick retargets it
	 * with setClass, so every extra the host received, "rolecode" included, is forwarded to the
	 * next screen.
	 */
	private Intent intent;

	@ViewInject(R.id.meun_root)
	private LinearLayout meun_root;
	@ViewInject(R.id.img_fdgg)
	private ImageView mFDGGImageView;
	@ViewInject(R.id.img_ttxs)
	private ImageView mTTXSImageView;
	@ViewInject(R.id.img_qdly)
	private ImageView mQDLYImageView;
	@ViewInject(R.id.img_xxsq)
	private ImageView mXXSQImageView;
	@ViewInject(R.id.img_xfyj)
	private ImageView mXFYJImageView;
	@ViewInject(R.id.img_top)
	private Button mToggleButton;
	@ViewInject(R.id.back)
	private ImageView mBackImageView;
	/**
	 * 当前用户
	 */
	private User mCurrentUser;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_left_meun, container,
				false);
		ViewUtils.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		intent = getActivity().getIntent();
		String rolecode = intent.getStringExtra("rolecode");
		mTextView.setText(rolecode);
		initData();
		// Loaded before any tap can arrive, which isOpenMyInfoFragmentAcitivity relies on when it
		// reads the role code.
		mCurrentUser = DataUtils.getUser(getActivity());
	}

	/**
	 * 根据当前页面，设置不同的图片
	 */
	private void initData() {
		// Only the first matching activity type gets the highlighted drawable; a host that is none
		// of the five listed types leaves every icon at its layout default.
		Activity activity = getActivity();
		// 当前页为飞得更高页面
		if (activity instanceof FlyHighActivity) {
			mFDGGImageView.setImageResource(R.drawable.selector_home_integrity);
		}
		// 当前页为幸福一家人页面
		else if (activity instanceof HappyFamilyActivity) {
			mXFYJImageView.setImageResource(R.drawable.selector_home_integrity);
		}
		// 当前页为心心社区页面
		else if (activity instanceof StarBBSActivity) {
			mXXSQImageView.setImageResource(R.drawable.selector_home_integrity);
		}
		// 当前页为天天向上页面
		else if (activity instanceof DayDayUpActivity) {
			mTTXSImageView.setImageResource(R.drawable.selector_home_integrity);
		}
		// 当前页为启点乐园页面
		else if (activity instanceof QiDianLeYuanActivity) {
			mQDLYImageView.setImageResource(R.drawable.selector_home_integrity);
		}
	}

	/**
	 * Every case follows one pattern: if the host already is the tapped module, the tap means open
	 * my info and must pass both the module-open check and the role password rule; otherwise it
	 * opens that module and only the module-open check applies. A failed check returns before
	 * finish, so the user stays put; img_top has no case and falls to default, which still
	 * finishes the host.
	 */
	@OnClick({ R.id.img_fdgg, R.id.img_xxsq, R.id.img_ttxs, R.id.img_qdly,
			R.id.img_xfyj, R.id.img_top })
	/**
	 * 当菜单点击时调用的方法
	 * 
	 * @param v
	 */
	public void onViewClick(View v) {
		switch (v.getId()) {
		// 飞得更高
		case R.id.img_fdgg:
			// 当前页为飞得更高页面时，跳转到“我的”模块页面
			if (getActivity() instanceof FlyHighActivity) {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						MyInfoFragmentActivity.class.getSimpleName(), "")) {
					return;
				}
				// When a password is required the dialog takes over navigation, and this method
				// returns without starting or finishing anything.
				if (!isOpenMyInfoFragmentAcitivity()) {
					showDialog();
					return;
				}
				intent.setClass(getActivity(), MyInfoFragmentActivity.class);
			}
			// 否则跳转到飞得更高模块页面
			else {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						FlyHighActivity.class.getSimpleName(), "")) {
					return;
				}
				intent.setClass(getActivity(), FlyHighActivity.class);
			}
			// The shared intent now points at the chosen target; finish() after the switch means
			// the new screen takes the place of the current one rather than stacking on it.
			getActivity().startActivity(intent);
			break;
		// 心心社区
		case R.id.img_xxsq:
			// 当前页为心心社区时，跳转到“我的”模块页面
			Activity activitybb = getActivity();
			if (activitybb instanceof StarBBSActivity) {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						MyInfoFragmentActivity.class.getSimpleName(), "")) {
					return;
				}
				if (!isOpenMyInfoFragmentAcitivity()) {
					showDialog();
					return;
				}
				intent.setClass(getActivity(), MyInfoFragmentActivity.class);
			}
			// 否则跳转到心心社区模块
			else {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						StarBBSActivity.class.getSimpleName(), "")) {
					return;
				}
				intent.setClass(getActivity(), StarBBSActivity.class);
			}
			getActivity().startActivity(intent);
			break;
		// 天天向上
		case R.id.img_ttxs:
			// 当前页为天天向上时，跳转到“我的”模块页面
			Activity activitytt = getActivity();
			if (activitytt instanceof DayDayUpActivity) {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						MyInfoFragmentActivity.class.getSimpleName(), "")) {
					return;
				}
				if (!isOpenMyInfoFragmentAcitivity()) {
					showDialog();
					return;
				}
				intent.setClass(getActivity(), MyInfoFragmentActivity.class);
			}
			// 否则跳转到天天向上模块
			else {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						DayDayUpActivity.class.getSimpleName(), "")) {
					return;
				}
				intent.setClass(getActivity(), DayDayUpActivity.class);
			}
			getActivity().startActivity(intent);
			break;
		// 启点乐园
		case R.id.img_qdly:
			// 当前页为启点乐园时，跳转到“我的”模块页面
			Activity activityQD = getActivity();
			if (activityQD instanceof QiDianLeYuanActivity) {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						MyInfoFragmentActivity.class.getSimpleName(), "")) {
					return;
				}
				if (!isOpenMyInfoFragmentAcitivity()) {
					showDialog();
					return;
				}
				intent.setClass(getActivity(), MyInfoFragmentActivity.class);
			}
			// 否则跳转到启点乐园模块
			else {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						QiDianLeYuanActivity.class.getSimpleName(), "")) {
					return;
				}
				intent.setClass(getActivity(), QiDianLeYuanActivity.class);
			}
			getActivity().startActivity(intent);
			break;
		// 幸福一家人
		case R.id.img_xfyj:
			// 当前页为幸福一家人时，跳转到“我的”模块页面
			Activity activity = getActivity();
			if (activity instanceof HappyFamilyActivity) {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						MyInfoFragmentActivity.class.getSimpleName(), "")) {
					return;
				}
				if (!isOpenMyInfoFragmentAcitivity()) {
					showDialog();
					return;
				}
				intent.setClass(getActivity(), MyInfoFragmentActivity.class);
				// Only this branch overrides "rolecode" with the my-info title string; the other
				// my-info branches forward the host's existing value.
				intent.putExtra("rolecode", getResources().getString(R.string.home_wd));
			}
			// 否则跳转到幸福一家人模块
			else {
				if (!ModuleOpenUtils.isOpenModule(getActivity(),
						HappyFamilyActivity.class.getSimpleName(), "")) {
					return;
				}
				intent.setClass(getActivity(), HappyFamilyActivity.class);
			}
			getActivity().startActivity(intent);
			break;

		default:
			break;
		}
		// Reached after any case that breaks, including default; the early returns above skip it
		// so a refused navigation keeps the host open.
		getActivity().finish();
	}
	/**
	 * 显示一个输入框对话框
	 */
	public void showDialog(){
		final EditText mEditText = new EditText(getActivity());
		mEditText.setHint(getResources().getString(R.string.tips_honest_please_input_password));
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// On OK the typed text is compared with the password of the user read from DataUtils at
		// click time. A match starts MyInfoFragmentActivity with a fresh intent, so the host's
		// extras are not carried, and finishes the host; a mismatch shows a toast and cancels the
		// dialog. The neutral button's listener is empty, so it only closes the dialog.
		AlertDialog.Builder mDialog = new AlertDialog.Builder(getActivity())
				.setTitle(getResources().getString(R.string.tips_honest_you_will_enter_person_info))
				.setIcon(android.R.drawable.ic_dialog_info).setView(mEditText)
				.setPositiveButton(getResources().getString(R.string.tip_spirit_av_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {

								String psw = mEditText.getText().toString();
								String userPsw = DataUtils.getUser(getActivity())
										.getPassword();
								// equals is called on the typed text, which getText().toString()
								// never yields as null, so a stored null password simply never
								// matches.
								if (!psw.equals(userPsw)) {
									ToastUtil.show(getActivity(),
											getResources().getString(R.string.tips_honest_password_error));
									dialog.cancel();
								} else {
									Intent intent = new Intent();
									intent.setClass(getActivity(),MyInfoFragmentActivity.class);
									intent.putExtra("rolecode", getResources().getString(R.string.home_wd));
									startActivity(intent);
									getActivity().finish();
								}
							}
						})
				.setNeutralButton(getResources().getString(R.string.tip_spirit_av_cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
		mDialog.create().show();	
	}
	/**
	 * 判断进入“我的”页面时是否需要密码
	 * 
	 * @return
	 */
	public boolean isOpenMyInfoFragmentAcitivity() {
		// Defaults to allowed; only users whose role code equals "3" are checked, and for them the
		// stored flag decides. Any other role, including a null role code, returns true with no
		// password.
		boolean result = true;
		String role = mCurrentUser.getRolecode();
		// 角色码为"3"时才检查是否需要密码
		if ("3".equals(role)) {
			boolean isNeed = DataUtils.getFlagStepIntoSpiritNeedPassword(getActivity());
			if (isNeed) {
				result = false;
			}
		}
		return result;
	}
}
