/*
 * Attaches the activity's preview callback to the shared camera and, if recording is on, posts
 * captureRunnable on the main thread 300 ms later.
 */
package com.lanlera.android.husky;

import android.hardware.Camera;

import com.lanlera.android.util.MainThread;

class CaptureStartPreviewRunnable implements Runnable {

    final CaptureActivity activity;

    CaptureStartPreviewRunnable(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(activity.cameraId, cameraInfo);
        CaptureActivity.camera.setPreviewCallback(activity.previewCallback);
        if (activity.recording) {
            MainThread.getHandler().postDelayed(activity.captureRunnable, 300);
        }
    }

}
