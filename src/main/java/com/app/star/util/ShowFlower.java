/*
 * Logs the stored user back in and, when a successful login reply arrives for a user whose role
 * code contains "4", shows a centered toast with their flower count. The constructor registers
 * itself as listener before calling login, so OnMessageResponse receives the reply. tyle picks an
 * optional prefix phrase.
 */
package com.app.star.util;

import android.content.Context;
import android.view.Gravity;

import com.app.star.model.BusinessResponse;
import com.app.star.model.UserModel;
import com.app.star.pojo.User;
import com.app.star.widget.ToastView;

public class ShowFlower implements BusinessResponse
{
	int tyle = 1;
	Context context;
	UserModel userModel;
	public ShowFlower(Context context,int tyle)
	{
		this.context = context;
		this.tyle = tyle;
		userModel = new UserModel(context);
		userModel.addResponseListener(this);
		User user = DataUtils.getUser(context);
		// Credentials come from DataUtils, and the result arrives later through OnMessageResponse.
		userModel.login(user.getPhone(), user.getPassword());
	}

	

	@Override
	public void OnMessageResponse(String url, Object json, boolean isSuccess)
	{
		User user = (User) json;
		if (url.startsWith("http://client.app-host.example/ws/user.do?action=login&phone={phone}&password={password}") && isSuccess)
		{
			if (user.getRolecode().contains("4"))
			{
				String primatStr;
				if (!StringUtils.isBlank(user.getHappyPromise()))
				{
					primatStr = "小朋友,您目前已累计" + user.getFlowers() + "朵红花，" + user.getHappyPromise() + "继续加油哦！";
				} else
				{
					primatStr = "小朋友,目前您已累计" + user.getFlowers() + "朵小红花,要努力哦！";
				}
				// Types 2 and 3 prepend a fixed phrase; 1, 4 and any other value leave the message
				// unchanged.
				switch (tyle)
				{
					case 1:
						
						break;
					
					case 2:
						primatStr = "爱阅读 赏红花!".concat(primatStr);
						break;
					case 3:
						primatStr = "爱思考，赏红花!".concat(primatStr);
						break;
					case 4:
						
						break;
					default:
						break;
				}
				// Breaks the message into lines of at most 12 characters. A 30-character message
				// becomes lines of 12, 12 and 6 characters joined by newlines, and exactly 24
				// gives two lines with no trailing newline.
				int len = 12;
				if (primatStr.length() > len)
				{
					StringBuffer buf = new StringBuffer(primatStr.length());
					String temp2 = primatStr;
					while (temp2.length() > len)
					{
						buf.append(temp2.substring(0, len));
						temp2 = temp2.substring(len);
						buf.append("\n");
						if (temp2.length() < len)
						{
							buf.append(temp2);
							temp2 = "";
						}
					}
					buf.append(temp2);
					primatStr = buf.toString();
				}
				ToastView toastView = ToastView.makeText(context, primatStr);
				toastView.setGravity(Gravity.CENTER, 0, 0);
				toastView.show();
			}
		}
	}
	
}
