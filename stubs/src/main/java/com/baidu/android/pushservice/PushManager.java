// Stand-in for the Baidu push SDK (PushManager): a plain stand-in that lets the app run.
// No push connection is made and nothing reads the tags back, so every call does nothing.
package com.baidu.android.pushservice;

import android.content.Context;
import java.util.List;

public class PushManager {
    public static void startWork(Context context, int loginType, String apiKey) {}

    public static void setTags(Context context, List<String> tags) {}

    public static void delTags(Context context, List<String> tags) {}
}
