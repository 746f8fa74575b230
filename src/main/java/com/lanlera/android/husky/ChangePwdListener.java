/*
 * Result handler for ChangePwdTask. Both outcomes dismiss the progress indicator. Success shows a
 * toast and closes the screen; failure maps the error code to a message and shows it in the error
 * tips view.
 */
package com.lanlera.android.husky;

import android.view.View;

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.task.ChangePwdTask;
import com.lanlera.android.util.ToastUtil;

class ChangePwdListener implements ChangePwdTask.ChangePwdCallback {

    final ChangePwdActivity activity;

    ChangePwdListener(final ChangePwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.dismissProgress();
        ToastUtil.showToast(activity.getString(R.string.success_reset_pwd));
        activity.finish();
    }

    @Override
    public void onFailure(int errorCode) {
        activity.dismissProgress();
        String errorString = ErrorMessages.getErrorMessage(errorCode);
        // Codes with no mapped message leave the error tips as they were.
        if (errorString != null) {
            activity.errorTips.setText(errorString);
            activity.errorTips.setVisibility(View.VISIBLE);
        }
    }
}
