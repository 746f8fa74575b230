/*
 * Listener for the change-phone dialog on the settings screen. A successful change refreshes the
 * shown user info; a failed one does nothing here.
 */
package com.lanlera.android.husky;

import com.lanlera.android.dialog.ChangePhoneDialog;

class SettingChangePhoneCallback implements ChangePhoneDialog.ChangePhoneDialogListener {

    final SettingActivity activity;

    SettingChangePhoneCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChangeSucceeded() {
        activity.refreshUserInfo();
    }

    @Override
    public void onChangeFailed() {

    }
}
