/*
 * Turns the byte count written by the request body into upload progress and shows it in the
 * notification.
 */
package com.lanlera.android.task;

class UploadProgressListener implements ProgressRequestBody.ProgressListener {
    final UploadTask owner;

    UploadProgressListener(UploadTask uploadTask) {
        owner = uploadTask;
    }

    @Override
    public void onProgress(long written) {
        // the transfer itself fills 90 percent of the remaining range
        float sentFraction = written / (float) owner.contentLength;
        // Example: baseProgress 24, progressStep 0.8, half the bytes sent: 24 + (int)(0.5 × 0.8 ×
        // 90) = 24 + 36 = 60.
        owner.progress = owner.baseProgress + (int) (sentFraction * owner.progressStep * 90);
        owner.updateNotification(owner.upload.getUploadId(), owner.progress);
    }
}
