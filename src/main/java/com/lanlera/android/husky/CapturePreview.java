package com.lanlera.android.husky;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lanlera.android.util.MainThread;

import java.io.IOException;

/**
 * The surface the camera preview is shown on; update() (re)starts the preview on it.
 */
class CapturePreview extends SurfaceView implements SurfaceHolder.Callback {

    final CaptureActivity activity;
    private boolean created;

    CapturePreview(CaptureActivity activity) {
        super(activity);
        this.activity = activity;
        getHolder().addCallback(this);
    }

    /**
     * Starts the preview once both the surface and the camera are there, then connects the
     * preview callback.
     */
    void update() {
        // Called from onResume and surfaceCreated. Whichever comes last starts the preview.
        if (created && CaptureActivity.camera != null) {
            try {
                CaptureActivity.camera.setPreviewDisplay(getHolder());
            } catch (IOException e) {
                e.printStackTrace();
            }
            CaptureActivity.camera.startPreview();
            // captureRunnable is posted again on every preview start.
            MainThread.getHandler().post(activity.captureRunnable);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        created = true;
        update();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Until the surface is created again, update will not start a preview.
        created = false;
    }
}
