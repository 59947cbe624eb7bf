// Stand-in for the Baidu location SDK (BDLocationListener): a plain stand-in that lets the app run.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
