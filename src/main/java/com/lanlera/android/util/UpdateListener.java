/*
 * Handles the Umeng update result. Status 0 shows the update dialog, statuses 1, 2 and 3 each show
 * a short toast, and any other status shows nothing.
 */
package com.lanlera.android.util;

import android.content.Context;
import android.widget.Toast;

import com.lanlera.android.husky.R;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

final class UpdateListener implements UmengUpdateListener {

    final Context context;

    UpdateListener(Context context) {
        this.context = context;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
        case 0: // has update
            UmengUpdateAgent.showUpdateDialog(context, updateInfo);
            break;
        case 1: // has no update
            Toast.makeText(context, R.string.no_update_tip, Toast.LENGTH_SHORT).show();
            break;
        case 2: // none wifi
            Toast.makeText(context, R.string.no_wifi_tip, Toast.LENGTH_SHORT).show();
            break;
        case 3: // time out
            Toast.makeText(context, R.string.time_out_tip, Toast.LENGTH_SHORT).show();
            break;
        }
        // Runs after every status and restores the automatic popup that UpdateHelper turned off,
        // so later update checks pop up the dialog again.
        UmengUpdateAgent.setUpdateAutoPopup(true);
    }

}
