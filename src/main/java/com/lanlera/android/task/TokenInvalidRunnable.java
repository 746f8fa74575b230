/*
 * Shows the token-invalid toast, then marks the upload failed through notifyError. UploadTask
 * posts it to the main thread when there is no login or the server returns 20006.
 */
package com.lanlera.android.task;

import com.lanlera.android.husky.AppContextHolder;
import com.lanlera.android.husky.R;
import com.lanlera.android.util.ToastUtil;

class TokenInvalidRunnable implements Runnable {
    final UploadTask uploadTask;

    TokenInvalidRunnable(UploadTask task) {
        uploadTask = task;
    }

    @Override
    public void run() {
        ToastUtil.showToast(AppContextHolder.getContext().getString(R.string.token_invalidity));
        uploadTask.notifyError();
    }
}
