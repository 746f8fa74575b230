/*
 * Click handler for a ConfirmDialog shown by CaptureActivity: it dismisses the dialog, then
 * finishes the activity.
 */
package com.lanlera.android.husky;

import android.view.View;

import com.lanlera.android.dialog.ConfirmDialog;

class CaptureDialogClickListener implements View.OnClickListener {

    final CaptureActivity activity;
    final ConfirmDialog dialog;

    CaptureDialogClickListener(CaptureActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }

}
