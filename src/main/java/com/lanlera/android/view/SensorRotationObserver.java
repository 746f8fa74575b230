/*
 * Observer that turns each sensor update into a frame choice, but only on a rotate view that is
 * running and not empty. The processor's mapped tilt picks a front frame and, optionally, a back
 * frame with an alpha. Each frame index is mapped through the view's index list to a bitmap. A
 * back index of -1 makes the back image fully transparent.
 */
package com.lanlera.android.view;

import android.hardware.SensorEvent;

import com.lanlera.android.sensor.SensorMonitor;

import java.util.Observable;
import java.util.Observer;

class SensorRotationObserver implements Observer {
    final RotateView rotateView;

    SensorRotationObserver(RotateView rotateView) {
        this.rotateView = rotateView;
    }
    @Override
    public void update(Observable observable, Object data) {
      if (rotateView.running && !rotateView.isEmpty()) {
          // result: front frame index, back frame index (-1 for none), back frame alpha
          int[] result = SensorMonitor.getInstance().getProcessor().mapTilt((SensorEvent) data);
          // An invalid front index skips the whole update, so the back image also keeps its
          // previous bitmap and alpha.
          if (!rotateView.isInvalidIndex(result[0])) {

              rotateView.frontImage.setImageBitmap(rotateView.bitmaps.get(rotateView.indexes.get(result[0])));

              if (result[1] != -1) {
                  // An invalid back index leaves the back image as it was, rather than hiding it
                  // as -1 does.
                  if (!rotateView.isInvalidIndex(result[1])) {
                      rotateView.backImage.setImageBitmap(rotateView.bitmaps.get(rotateView.indexes.get(result[1])));
                      rotateView.backImage.setAlpha(result[2]);
                  }
              } else {
                  rotateView.backImage.setAlpha(0);
              }
          }
      }
    }
}
