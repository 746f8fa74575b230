/*
 * Runnable that shows or hides the rotate view's progress container according to its showProgress
 * flag, then sets the label and bar from a percentage; for example 45 gives "45%" and a bar value
 * of 0.45.
 */
package com.lanlera.android.view;

import android.view.View;

class ProgressUpdater implements Runnable {
    final RotateView rotateView;
    final int progress;

    ProgressUpdater(RotateView rotateView, int progress) {
        this.rotateView = rotateView;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (rotateView.showProgress) {
            rotateView.progressContainer.setVisibility(View.VISIBLE);
        } else {
            rotateView.progressContainer.setVisibility(View.GONE);
        }
        rotateView.percentageText.setText(String.valueOf(progress) + "%");
        // The float cast avoids integer division, which would give 0 for any progress below 100.
        rotateView.progressBar.setProgress((float) progress / 100);
    }
}
