/*
 * Picker listener for the user center. It overrides only the first-item callback, which starts
 * CaptureActivity for a result with request code 101.
 */
package com.lanlera.android.husky;

import com.lanlera.android.dialog.PickerDialog;

class UserCenterPickerListener implements PickerDialog.PickerListener {

    final UserCenterActivity activity;

    UserCenterPickerListener(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFirstItemSelected() {
        CaptureActivity.startForResult(activity, 101);
    }
}
