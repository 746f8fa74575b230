package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's listener, which can't be had here. Written from its caller
 * util/UpdateListener. Status: 0 a newer version exists, 1 nothing newer, 2 no Wi-Fi, 3 time out.
 */
public interface UmengUpdateListener {

    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
