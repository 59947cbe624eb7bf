/*
 * Shows a help image chosen by the "help" string extra, sizes it to the screen width and to the
 * height left below the top bar, and shows a hint toast. Callers such as HappyYuedingActivity pass
 * their own name as the extra.
 */
package com.app.star.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.app.star.R;
import com.app.star.util.ToastUtil;
import com.app.star.util.ToolsKit;
import com.app.star.widget.ScaleImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class HelpActivity extends  BaseActivity{

	@ViewInject(R.id.retrun)
	Button retrun;
	@ViewInject(R.id.top_bar)
	RelativeLayout top_bar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		 ViewUtils.inject(this);
		 ScaleImageView help_show=(ScaleImageView)findViewById(R.id.help_show);
		 
		 String HappyYuedingStr=getIntent().getStringExtra("help");
		 // The bar is measured by hand at the exact screen width because layout has not run yet in
		 // onCreate; without this, getMeasuredHeight would return 0 below.
		 top_bar.measure(View.MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
				 View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		 // For example, on a 1080x1920 screen with a 144-pixel bar, the image area becomes 1080 by
		 // 1776.
		 int window_width=getResources().getDisplayMetrics().widthPixels;
		 int window_height=getResources().getDisplayMetrics().heightPixels;
		 // The extra is dereferenced directly, so callers must supply it. A value that matches no
		 // branch leaves help_show without a background.
		 if(HappyYuedingStr.equals("HappyYuedingActivity")){
			 help_show.setBackgroundResource(R.drawable.bg_klyd_zyzn);
		 }else if(HappyYuedingStr.equals("IDesireActivity")){
			 help_show.setBackgroundResource(R.drawable.bg_wdyw_zyzn);
		 }else if(HappyYuedingStr.equals("QinRenTuanManagerHaveActiviy")){
			 // The type defaults to 0 when it is absent, which selects the first image. Values
			 // other than 0, 1 or 2 set no image.
			 int type = getIntent().getIntExtra("type", 0);
			 switch (type) {
			case 0:
				help_show.setBackgroundResource(R.drawable.bg_qrtgl_hz_zyzn);
				break;
			case 1:
				help_show.setBackgroundResource(R.drawable.bg_qrtgl_zyzn);
				break;
			case 2:
				help_show.setBackgroundResource(R.drawable.bg_qrtgl_ls_zyzn);
				break;
			default:
				break;
			}
			
		 }else if(HappyYuedingStr.equals("HomeActivity")){
			 help_show.setBackgroundResource(R.drawable.bg_img_welcome);
		 }else if(HappyYuedingStr.equals("Setting")){
			 help_show.setBackgroundResource(R.drawable.bg_img_guide6);
		 }
		
		 // Width is the full screen width. Height is the screen height minus the top bar height as
		 // measured in pixels.
		 help_show.setParentWidghtWH(window_width,window_height-top_bar.getMeasuredHeight());
		 // The toast is shown on every launch, whichever help image was chosen.
		 ToastUtil.show(this, getResources().getString(R.string.tip_hf_hy_double_finger));
		 
	}
	
	@OnClick(R.id.retrun)
	public void viewOnClick(View view){
		switch (view.getId()) {
		case R.id.retrun:
			finish();
			break;

		default:
			break;
		}
	}
}
