/*
 * Handles a still photo from the camera: it decodes the photo scaled to the preview size, rotates
 * it 90 degrees, shows it in the preview image, adds it to the activity's pictures and moves the
 * indicator forward.
 */
package com.lanlera.android.husky;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.lanlera.android.util.BitmapUtil;

class CapturePictureCallback implements Camera.PictureCallback {

    final CaptureActivity activity;

    CapturePictureCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        activity.preview.update();
        Matrix matrix = new Matrix();
        matrix.preRotate(90);
        Camera.Size size = CaptureActivity.camera.getParameters().getPreviewSize();
        // The sampling size comes from the preview dimensions of the static camera.
        Bitmap bitmap = BitmapUtil.decodeSampledBytes(data, size.width, size.height);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        activity.previewImage.setImageBitmap(bitmap);
        activity.addPicture(bitmap);
        activity.indicator.selectNext();
    }

}
