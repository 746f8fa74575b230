/*
 * Plays capture sound 0 at the shutter moment of a still photo taken with this callback.
 */
package com.lanlera.android.husky;

import android.hardware.Camera;

class CaptureShutterCallback implements Camera.ShutterCallback {

    final CaptureActivity activity;

    CaptureShutterCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShutter() {
        activity.captureSound.playSound(0);
    }

}
