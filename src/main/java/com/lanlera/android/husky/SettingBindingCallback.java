/*
 * Listener for the phone-binding dialog on the settings screen. A successful binding refreshes the
 * shown user info; a failed one does nothing here.
 */
package com.lanlera.android.husky;

import com.lanlera.android.dialog.PhoneBindingDialog;

class SettingBindingCallback implements PhoneBindingDialog.BindingDialogListener {

    final SettingActivity activity;

    SettingBindingCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBindingSucceeded() {
        activity.refreshUserInfo();
    }

    @Override
    public void onBindingFailed() {
    }
}
