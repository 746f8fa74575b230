/*
 * Turns live preview frames into pictures while the activity is recording, at most one frame every
 * 300 ms and no more than 24 in all. Each chosen frame plays the capture sound and is converted
 * from NV21 to JPEG at quality 100. It is then decoded, cropped to a 480-wide strip and rotated
 * with the activity's matrix before it is shown and stored through addPicture.
 */
package com.lanlera.android.husky;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

class CapturePreviewCallback implements Camera.PreviewCallback {

    final CaptureActivity activity;

    CapturePreviewCallback(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data != null) {
            long current = System.currentTimeMillis();
            // The cap is checked against the activity's list, so clearing the pictures lets
            // capture go on.
            if (activity.pictures.size() < 24) {
                // Frames less than 300 ms after the last kept one are dropped. For example, frames
                // at 0, 200 and 350 ms keep 0 and 350.
                if (activity.recording && current - activity.timestamp > 300) {
                    activity.captureSound.playSound(0);
                    // The time is stamped before conversion, so a frame that later fails the size
                    // check still counts toward the interval.
                    activity.timestamp = current;
                    Camera.Size size = CaptureActivity.camera.getParameters().getPreviewSize();
                    int previewWidth = size.width;
                    int previewHeight = size.height;
                    YuvImage image = new YuvImage(data, ImageFormat.NV21,
                            previewWidth, previewHeight, null);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(
                            data.length);
                    image.compressToJpeg(new Rect(0, 0, previewWidth,
                            previewHeight), 100, byteArrayOutputStream);
                    byte[] jpegData = byteArrayOutputStream.toByteArray();
                    Matrix matrix = activity.getRotationMatrix();
                    Bitmap recyclable = BitmapFactory.decodeByteArray(jpegData,
                            0, jpegData.length);
                    if (recyclable != null) {
                        int width = recyclable.getWidth();
                        int height = recyclable.getHeight();
                        // The crop needs 80 + 480 = 560 pixels of width; narrower or empty frames
                        // are recycled and dropped.
                        if (width <= 0 || height <= 0 || 560 > width) {
                            recyclable.recycle();
                            System.gc();
                            return;
                        }
                        int left = 80;
                        int top = 0;
                        int squareSize = 480;
                        // Takes columns 80 to 559 over the full height and rotates them in the
                        // same call.
                        recyclable = Bitmap.createBitmap(recyclable, left, top,
                                squareSize, recyclable.getHeight(), matrix,
                                true);
                        activity.previewImage.setImageBitmap(recyclable);
                        activity.addPicture(recyclable);
                        activity.indicator.selectNext();
                    }
                }
            }
        }
    }

}
