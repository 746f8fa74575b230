/*
 * Handles the result of the phone-change request started by ChangePhoneDialog, reading the
 * dialog's package-private fields. On success it closes the dialog and, only when a listener is
 * set, stores the masked new number in the session user info before notifying it.
 */
package com.lanlera.android.dialog;

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.task.ChangeBindingTask;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.ToastUtil;

import java.util.List;

class ChangePhoneCallback implements ChangeBindingTask.ChangeBindingCallback {
    
    final ChangePhoneDialog dialog;
    
    ChangePhoneCallback(ChangePhoneDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.dismiss();
        if(dialog.listener != null) {
            UserInfo<List<Photo>> info = SessionManager.getInstance().getUserInfo();
            // Masks the text in the phone field at the moment the callback runs and writes it back
            // through the session manager.
            info.setPhone(dialog.maskPhone(dialog.phoneInput.getText().toString().trim()));
            SessionManager.getInstance().setUserInfo(info);
            dialog.listener.onChangeSucceeded();
        }
    }

    @Override
    public void onFailure(int error) {
        if(dialog.listener != null) {
            dialog.listener.onChangeFailed();
        }
        // The error toast is shown whether or not a listener is set, and the dialog stays open so
        // the user can retry.
        ToastUtil.showToast(ErrorMessages.getErrorMessage(error));
    }

}
