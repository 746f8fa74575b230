/*
 * Handles the phone-binding result for PhoneBindingDialog. The loading dialog it dismisses is
 * always created by submit before the task is sent. On success it updates the session number only
 * if a listener exists, then closes the binding dialog.
 */
package com.lanlera.android.dialog;

import com.lanlera.android.ErrorMessages;
import com.lanlera.android.model.Photo;
import com.lanlera.android.model.UserInfo;
import com.lanlera.android.task.SessionManager;
import com.lanlera.android.task.PhoneBindingTask;
import com.lanlera.android.util.ToastUtil;

import java.util.List;

class PhoneBindingCallback implements PhoneBindingTask.BindingCallback {
    
    final PhoneBindingDialog dialog;
    
    PhoneBindingCallback(PhoneBindingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        dialog.loadingDialog.dismiss();
        if(dialog.listener != null) {
            UserInfo<List<Photo>> info = SessionManager.getInstance().getUserInfo();
            info.setPhone(dialog.maskPhone(dialog.phoneInput.getText().toString().trim()));
            SessionManager.getInstance().setUserInfo(info);
            dialog.listener.onBindingSucceeded();
        }
        // Dismissed after the listener runs, while failure leaves it open for another try.
        dialog.dismiss();
    }

    @Override
    public void onFailure(int error) {
        // The loading dialog is closed on both outcomes, since it cannot be cancelled by the user.
        dialog.loadingDialog.dismiss();
        if(dialog.listener != null) {
            dialog.listener.onBindingFailed();
        }
        ToastUtil.showToast(ErrorMessages.getErrorMessage(error));
    }

}
