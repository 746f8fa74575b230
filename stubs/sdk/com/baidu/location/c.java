package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (BDLocationListener, obfuscated to c), which
 * can't be had here. Written from its caller husky/LocationHelper: a(BDLocation) receives a fix.
 */
public interface c {

    void a(BDLocation location);
}
