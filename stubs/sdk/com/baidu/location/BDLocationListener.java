package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (BDLocationListener), which can't be had here.
 * Written from its caller husky/LocationHelper: onReceiveLocation(BDLocation) receives a fix.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
