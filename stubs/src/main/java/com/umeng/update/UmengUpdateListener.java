// Stand-in for Umeng's update SDK (UmengUpdateListener): a plain stand-in that lets the app run.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
