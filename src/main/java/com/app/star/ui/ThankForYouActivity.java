/*
 * Thank-you screen with two buttons that both open HappyFamilyActivity. button_happefamily
 * finishes this screen before starting the new one, so Back does not return here; btn_queding only
 * starts it, leaving this screen on the stack.
 */
package com.app.star.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.star.R;

public class ThankForYouActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thank_foryou);
		isData();

	}

	public void isData() {
		Button btn = (Button) this.findViewById(R.id.button_happefamily);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent(ThankForYouActivity.this,
							HappyFamilyActivity.class);
					// Calling finish before startActivity still lets the new activity start; any
					// exception is only printed.
					ThankForYouActivity.this.finish();
					ThankForYouActivity.this.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// 确定
		Button btn_queding = (Button) this.findViewById(R.id.btn_queding);
		btn_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No finish here, so Back from HappyFamilyActivity returns to this screen.
				Intent intent = new Intent();
				intent.setClass(ThankForYouActivity.this,
						HappyFamilyActivity.class);
				startActivity(intent);
			}
		});

	}

}
