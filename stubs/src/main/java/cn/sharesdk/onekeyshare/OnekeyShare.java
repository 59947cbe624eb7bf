// Stand-in for ShareSDK's OnekeyShare share sheet: a plain stand-in that lets the app run.
// It shares nothing; show() only says "分享" in a Toast.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    public void disableSSOWhenAuthorize() {}
    public void setTitle(String title) {}
    public void setTitleUrl(String titleUrl) {}
    public void setText(String text) {}
    public void setUrl(String url) {}
    public void setComment(String comment) {}
    public void setSite(String site) {}
    public void setSiteUrl(String siteUrl) {}

    public void show(Context context) {
        Toast.makeText(context, "分享", Toast.LENGTH_SHORT).show();
    }
}
