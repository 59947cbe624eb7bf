/*
 * Adds no behavior of its own and just passes the context to LeadUserToRegDialog.
 */
package com.app.star.dialog;

import android.content.Context;

/*未注册用户引导用户注册登录*/
public class ShowScoreShareDialog extends LeadUserToRegDialog {

	public ShowScoreShareDialog(Context context) {
		super(context);
	}
}
