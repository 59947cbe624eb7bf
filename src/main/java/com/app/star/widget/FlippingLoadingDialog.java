/*
 * A loading dialog with a flipping icon and a line of text, plus a title area and a bottom bar
 * with two buttons, each of which can be shown or hidden. Both constructors call init right away,
 * so every view reference is filled before any setter runs. The two buttons share one click
 * listener, which forwards each tap, together with this dialog, to an optional
 * OnViewClickListener.
 */
package com.app.star.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.star.R;

public class FlippingLoadingDialog extends BaseDialog{

	private FlippingImageView mFivIcon;
	private HandyTextView mHtvText;
	/**
	 * Null when the one-argument constructor is used, and setText(null) then shows empty text.
	 */
	private String mText;
	private RelativeLayout mDialogRelativeLayout;
	private ImageView mImageViewIcon;
	private TextView mTextViewTitle;
	private LinearLayout mDialogLinearLayout;
	private Button mButtonOk;
	private Button mButtonUnOk;
	public FlippingLoadingDialog(Context context){
		super(context);
		init();
	}
	public FlippingLoadingDialog(Context context,String text){
		super(context);
		mText = text;
		init();
	}
	/**
	 * setContentView must come before the findViewById calls, or the lookups return null and the
	 * setters below fail.
	 */
	private void init() {
		LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.common_flipping_loading_diloag_copy, null);
		setContentView(view);
		mFivIcon = (FlippingImageView)findViewById(R.id.loadingdialog_fiv_icon);
		mHtvText = (HandyTextView)findViewById(R.id.loadingdialog_htv_text);
		mDialogRelativeLayout = (RelativeLayout)findViewById(R.id.dialog_relative);
		mImageViewIcon = (ImageView)findViewById(R.id.dialog_icon);
		mTextViewTitle = (TextView)findViewById(R.id.dialog_title);
		mDialogLinearLayout = (LinearLayout)findViewById(R.id.dialog_linear);
		mButtonOk = (Button)findViewById(R.id.dialog_ok);
		mButtonUnOk = (Button)findViewById(R.id.dialog_unok);
		// mOnClickListener is a field initializer, which runs after super() returns and before
		// init(), so it is already non-null here.
		mButtonUnOk.setOnClickListener(mOnClickListener);
		
		mButtonOk.setOnClickListener(mOnClickListener);
        // The icon animation starts when the dialog is built, not when it is shown.
        mFivIcon.startAnimation();
		mHtvText.setText(mText);
	}
	
	public interface OnViewClickListener{
		public void onOkClick(FlippingLoadingDialog dialog, View view);
		public void onUnOkClick(FlippingLoadingDialog dialog, View view);
	}
	/**
	 * 添加Dialog的按钮事件
	 *
	 */
	View.OnClickListener mOnClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Only the two button ids have this listener, so default is never reached by the views
			// wired in init.
			switch (v.getId()) {
			case R.id.dialog_ok:
				if (mOnViewClickListener != null) {
					mOnViewClickListener.onOkClick(FlippingLoadingDialog.this, v);
				}
				break;
			case R.id.dialog_unok:
				if (mOnViewClickListener != null) {
					mOnViewClickListener.onUnOkClick(FlippingLoadingDialog.this, v);
				}
				break;
			default:
				break;
			}
		}};
		
    /**
     * If this is null, button taps do nothing, and the dialog never dismisses itself on a tap.
     */
    private OnViewClickListener mOnViewClickListener;
	public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
		mOnViewClickListener = onViewClickListener;
	}
		public void hideUnOk() {
			mButtonUnOk.setVisibility(View.GONE);
		}
		
		public void hideTitle() {
			mDialogRelativeLayout.setVisibility(View.GONE);
		}
		
		public void showTitle() {
			mDialogRelativeLayout.setVisibility(View.VISIBLE);
		}
		
		public void hideBottom() {
			mDialogLinearLayout.setVisibility(View.GONE);
		}
		
		
		public void showBottom() {
			mDialogLinearLayout.setVisibility(View.VISIBLE);
		}
		
		public void setButtonOkText(String text) {
			
		    mButtonOk.setText(text);
		}
		
		public void setButtonUnOkText(String text) {
			
		    mButtonUnOk.setText(text);
		}
		
		/**
		 * Hides the title area and the bottom bar together; showTitleOrBottom shows both again.
		 */
		public void hideTitleOrBottom() {
			mDialogRelativeLayout.setVisibility(View.GONE);
			mDialogLinearLayout.setVisibility(View.GONE);
		}
		
		
		public void showTitleOrBottom() {
			mDialogRelativeLayout.setVisibility(View.VISIBLE);
			mDialogLinearLayout.setVisibility(View.VISIBLE);
		}
		

	public void setText(String text){
		mText = text;
		mHtvText.setText(mText);
	}
	@Override
	public void dismiss() {
		if(isShowing()){
			super.dismiss();
		}
	}
	

}
