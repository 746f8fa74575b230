/*
 * Reacts to the change-number dialog's code request: success starts its countdown, failure shows
 * the resend state and toasts the message for the error code.
 */
package com.lanlera.android.dialog;

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.task.VerificationTask;
import com.lanlera.android.util.ToastUtil;

class ChangeSendCodeCallback implements VerificationTask.VerificationCallback {
    
    final ChangePhoneDialog dialog;
    
    ChangeSendCodeCallback(ChangePhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.countDownView.startCountDown();
    }

    @Override
    public void onFailure(int error) {
        dialog.countDownView.showResendState();
        ToastUtil.showToast(ErrorMessages.getErrorMessage(error));
    }
}
