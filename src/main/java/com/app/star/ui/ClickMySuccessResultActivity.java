package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.FuncConstants;
import com.app.star.R;
import com.app.star.util.FragmentManagerUtils;
import com.app.star.fragment.JLTimesFragment;
import com.app.star.fragment.JRFragment;
import com.app.star.fragment.LJFragment2;
import com.app.star.fragment.MXFragment;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.util.DataUtils;
import com.app.star.util.NavigationUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

/**
 * @Description: 我的战果
 */
public class ClickMySuccessResultActivity extends MyBaseFragmentActivity {
	private static final String TAG = ClickMySuccessResultActivity.class
			.getSimpleName();

	@ViewInject(R.id.title_bar_lay)
	private RelativeLayout title_bar_lay;
	@ViewInject(R.id.comm_fragment_content_lay)
	private RelativeLayout fragment_content_lay;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.iv_ctjzy)
	private ImageView iv_ctjzy;
	@ViewInject(R.id.tv_ctjzy)
	private TextView tv_ctjzy;
	private RadioGroup mRadioGroup;
	private RadioButton comm_right_second_btn;
	private RadioButton mJRRadioButton;
	private RadioButton mJLRadioButton,mLJRadioButton;
	public boolean isChildZhanGuo = false;

	// 捐赠记录-学习中心
	String flag_donate_study;
	User donatedUser;

	/**
	 * -1 means no child uid was passed in the intent.
	 */
	public long childuid = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a login only the login screen is opened; no layout is set and nothing is
		// injected or counted.
		if (!NavigationUtils.isUserLogin()) {
			NavigationUtils.toLoginUI(mContext,
					ClickMySuccessResultActivity.class.getName());
		} else {
			setContentView(R.layout.comm_fragment_content);
			isChildZhanGuo = getIntent()
					.getBooleanExtra("isChildZhanGuo", false);
			childuid = getIntent().getLongExtra(
					"childuid", -1);
			ViewUtils.inject(this);
			initView();
			//统计点击事件-我的战果
			User user = DataUtils.getUser(this);
			UserModel userModel = new UserModel(this);
			userModel.countClicks(user.getUid(), FuncConstants.WDZG.getType());
		}
	}

	private void initView() {
		tv_title.setText(getResources().getString(
				R.string.title_spirit_achievement));// 精神成就
		fragment_content_lay.setBackgroundResource(R.drawable.wdzg_bg);// 精神成就布局背景图片
		title_bar_lay.setBackgroundResource(R.drawable.nav_common_img_dis);
		View rTBarView = findViewById(R.id.right_title_bar_btn_lay);
		mRadioGroup = (RadioGroup) rTBarView;
		comm_right_second_btn = (RadioButton) rTBarView
				.findViewById(R.id.RadioButton2);
		mJRRadioButton = (RadioButton) rTBarView
				.findViewById(R.id.RadioButton1);

		mJLRadioButton = (RadioButton) rTBarView
				.findViewById(R.id.RadioButton3);
		mLJRadioButton = (RadioButton) rTBarView
				.findViewById(R.id.RadioButton4);
		mLJRadioButton.setVisibility(View.VISIBLE);
		comm_right_second_btn.setVisibility(View.VISIBLE);
		mJLRadioButton.setVisibility(View.VISIBLE);
		comm_right_second_btn.setText(getResources().getString(
				R.string.wdzg_mx));// 明细
		mLJRadioButton.setText(getResources().getString(
				R.string.wdzg_lj));// 累计
		mJRRadioButton.setText(getResources().getString(
				R.string.wdzg_jr));// 即日
		mJLRadioButton.setText(getResources().getString(
				R.string.wdzg_jl));// 奖励
		// The listener must be set before a button is checked below, because checking it is what
		// loads the first fragment.
		mRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

		flag_donate_study = getIntent().getStringExtra(
				"KEY_DONATE_RECORD_STUDY");
		if (flag_donate_study != null
				&& "KEY_DONATE_RECORD_STUDY"
						.equals(flag_donate_study)) {
			// Read before setChecked, because the listener passes donatedUser to MXFragment while
			// handling that check.
			donatedUser = (User) getIntent().getSerializableExtra(
					"KEY_DONATE_USER");
			// This check fires the listener once and loads the detail fragment for the donated
			// user.
			comm_right_second_btn.setChecked(true);
			// Removing the listener afterwards keeps that single fragment; all tabs are then
			// hidden, so this screen shows only the donation detail.
			mRadioGroup.setOnCheckedChangeListener(null);// 删除监听器
			comm_right_second_btn.setVisibility(View.GONE);
			mLJRadioButton.setVisibility(View.GONE);
			mJRRadioButton.setVisibility(View.GONE);
			mJLRadioButton.setVisibility(View.GONE);

			iv_ctjzy.setVisibility(View.GONE);
			tv_ctjzy.setVisibility(View.GONE);
		} else {
			// Checking the first tab fires the listener and loads JRFragment as the opening
			// content.
			mJRRadioButton.setChecked(true);
		}

		setImageViewAnimation();

	}

	private void setImageViewAnimation() {
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 1.0f);
		alphaAnimation.setDuration(500);
		alphaAnimation.setRepeatCount(Animation.INFINITE);
		alphaAnimation.setRepeatMode(Animation.REVERSE);

		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0,
				10f);
		translateAnimation.setDuration(500);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.REVERSE);

		AnimationSet animationSet = new AnimationSet(false);
		alphaAnimation.setInterpolator(new AccelerateInterpolator());
		translateAnimation.setInterpolator(new AccelerateInterpolator());

		animationSet.addAnimation(alphaAnimation);
		animationSet.addAnimation(translateAnimation);
		// An AnimationSet's duration is applied to every child, so each cycle runs 100 ms rather
		// than the 500 ms set above.
		animationSet.setDuration(100);
		animationSet.setRepeatMode(Animation.REVERSE);
		iv_ctjzy.startAnimation(animationSet);
	}

    @OnClick({R.id.back,R.id.iv_ctjzy})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
        case R.id.iv_ctjzy://错题集中营跳战果
            Log.i(TAG,"======>>>进入---->>错题集中营");
            Intent intent=new Intent(ClickMySuccessResultActivity.this,ErrorJiZhongYingActivity.class);
            startActivity(intent);
            break;
		}
	}

	/**
	 * 点击单选框
	 */
	private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			// Each branch sets a fragment and a back stack entry named after that fragment's
			// class.
			Fragment fragment = null;
			switch (checkedId) {
			case R.id.RadioButton1:
				fragment = JRFragment.newInstance();
				ft.addToBackStack(JRFragment.class.getSimpleName());
				break;
			case R.id.RadioButton2:
				if (flag_donate_study != null
						&& "KEY_DONATE_RECORD_STUDY"
								.equals(flag_donate_study)) {
					fragment = MXFragment.newInstance(donatedUser);
				} else {
					fragment = MXFragment.newInstance();
				}
				ft.addToBackStack(MXFragment.class.getSimpleName());
				break;
			case R.id.RadioButton3:
				fragment = JLTimesFragment.newInstance();
				ft.addToBackStack(JLTimesFragment.class.getSimpleName());
				break;
			case R.id.RadioButton4:
				fragment = LJFragment2.newInstance();
				ft.addToBackStack(LJFragment2.class.getSimpleName());
				break;
			}
			// Every fragment put here carries the activity's simple name as its tag; back() uses
			// that tag to decide to finish.
			ft.replace(R.id.comm_fragment_content_lay, fragment,
					ClickMySuccessResultActivity.class.getSimpleName());
			ft.commit();
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back() runs first, and the default key handling still runs after it.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	public void back() {
		List<Fragment> mFragments = FragmentManagerUtils.getFragments(getSupportFragmentManager());
		// With at most one fragment, there is nothing to pop, so the screen closes.
		if (mFragments.size() <= 1) {
			this.finish();
		} else {
			// Only the most recently listed fragment decides between popping and finishing.
			Fragment mFragment = mFragments.get(mFragments.size() - 1);
			if (mFragment == null) {
				this.finish();
			} else if (mFragment.getTag()!=null &&mFragment.getTag().equals(
					ClickMySuccessResultActivity.class.getSimpleName())) {
				this.finish();
			} else {
				getSupportFragmentManager().popBackStack();
			}
		}
	}

}
