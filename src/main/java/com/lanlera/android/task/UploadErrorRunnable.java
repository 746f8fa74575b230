/*
 * Shows the upload-error toast, then marks the upload failed through notifyError. UploadTask posts
 * it to the main thread for failures that are not about the token.
 */
package com.lanlera.android.task;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.R;
import com.lanlera.android.util.ToastUtil;

class UploadErrorRunnable implements Runnable {
    final UploadTask uploadTask;

    UploadErrorRunnable(UploadTask task) {
        uploadTask = task;
    }

    @Override
    public void run() {
        ToastUtil.showToast(AppContextHolder.getContext().getString(R.string.upload_error));
        uploadTask.notifyError();
    }
}
