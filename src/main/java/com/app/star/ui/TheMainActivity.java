/*
 * Builds the app's main menu screen. After inflating the layout, it asks the Umeng update agent to
 * check for a new version, then binds each menu button to start another screen. otherImageOnclick
 * binds six buttons, and then onCreate binds mian_ibbs and mian_my again. A view keeps only one
 * click listener, so the bindings made last in onCreate are the ones in effect for those two
 * buttons.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.star.R;
import com.umeng.update.UmengUpdateAgent;

public class TheMainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.themain);

		// The setting comes before update(this), so the check started on the next line already
		// uses it.
		UmengUpdateAgent.setUpdateOnlyWifi(false); //设置任意网络下都能进行更新
		UmengUpdateAgent.update(this);

		// This call runs before the two bindings below, so those bindings replace the listeners it
		// sets on mian_ibbs and mian_my.
		otherImageOnclick();
		Button mian_ibbs = (Button) findViewById(R.id.mian_ibbs);
		mian_ibbs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TheMainActivity.this, StarBBSActivity.class);
				TheMainActivity.this.startActivity(intent);
			}
		});
		Button mian_my = (Button) findViewById(R.id.mian_my);
		mian_my.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reuses the Intent that started this activity rather than a new one, so any
				// extras it carried are handed on to MyInfoFragmentActivity; this activity stays
				// on the back stack.
				Intent intent = TheMainActivity.this.getIntent();
				intent.setClass(TheMainActivity.this, MyInfoFragmentActivity.class);
				TheMainActivity.this.startActivity(intent);
			}
		});

	}

	/**
	 * Each findViewById here needs the themain layout already set, or the lookup returns null and
	 * setOnClickListener throws.
	 */
	public void otherImageOnclick() {
		Button iv = (Button) findViewById(R.id.mian_ifamil);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(TheMainActivity.this, HappyFamilyActivity.class);
				TheMainActivity.this.startActivity(intent);
			}
		});
		Button ivisstudy = (Button) findViewById(R.id.mian_istudy);
		ivisstudy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(TheMainActivity.this, DayDayUpActivity.class);
				TheMainActivity.this.startActivity(intent);
			}
		});
		Button mian_ifly = (Button) findViewById(R.id.mian_ifly);
		mian_ifly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(TheMainActivity.this, FlyHighActivity.class);
				TheMainActivity.this.startActivity(intent);
			}
		});
		Button mian_iparadise = (Button) findViewById(R.id.mian_iparadise);
		mian_iparadise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(TheMainActivity.this, QiDianLeYuanActivity.class);
				TheMainActivity.this.startActivity(intent);
			}
		});

		Button mian_ibbs = (Button) findViewById(R.id.mian_ibbs);
		mian_ibbs.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TheMainActivity.this, StarBBSActivity.class);
				TheMainActivity.this.startActivity(intent);
			}
		});
		Button mian_my = (Button) findViewById(R.id.mian_my);
		mian_my.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the binding in onCreate, this one finishes this activity before starting
				// the next. It only takes effect if otherImageOnclick runs again after onCreate,
				// because onCreate replaces it.
				Intent intent = TheMainActivity.this.getIntent();
				intent.setClass(TheMainActivity.this, MyInfoFragmentActivity.class);
				TheMainActivity.this.finish();
				TheMainActivity.this.startActivity(intent);
			}
		});

	}
}
