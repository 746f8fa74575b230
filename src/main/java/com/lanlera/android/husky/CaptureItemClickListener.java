/*
 * Handles the capture menu popup. Row 0 switches both the stored ghosting setting and the preview
 * overlay, any other row clears the captured pictures, and the popup closes in either case.
 */
package com.lanlera.android.husky;

import android.view.View;
import android.widget.AdapterView;

import com.lanlera.android.settings.SettingsStore;

class CaptureItemClickListener implements AdapterView.OnItemClickListener {

    final CaptureActivity activity;

    CaptureItemClickListener(CaptureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (position == 0) {
            boolean ghosting = SettingsStore.isGhosting();
            // The preview is shown when ghosting is being turned on, so the view matches the value
            // about to be saved.
            activity.setPreviewVisible(!ghosting);
            SettingsStore.setGhosting(!ghosting);
        } else {
            activity.clearPictures();
        }
        activity.menuPopup.dismiss();
    }

}
