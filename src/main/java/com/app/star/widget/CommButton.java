/*
 * A bold, padded, centered button with a fixed background and text color; when inflated from XML
 * it also takes its label from the mybutton styleable.
 */
package com.app.star.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;

import com.app.star.R;

public class CommButton extends Button {

	public CommButton(Context context) {
		super(context);
		initButton();
	}
	
	public CommButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initButton();
		
		//可设置按钮名称
		TypedArray  typeArray = context.obtainStyledAttributes(attrs, R.styleable.mybutton);
		// Index 0 is the first attribute in the mybutton styleable; if the XML omits it, getString
		// returns null and setText shows an empty label.
		String text = typeArray.getString(0);
        setText(text);
        typeArray.recycle();
	}

	public void initButton() {
		LinearLayout.LayoutParams lays = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(16);
		setTextColor(getResources().getColor(R.color.frame_button_text_light));
		setPadding(5, 5, 5, 5);
		lays.gravity= Gravity.CENTER;
		setBackgroundResource(R.drawable.tab_new_info_btn);
		setLayoutParams(lays);
	}
	
	
}
