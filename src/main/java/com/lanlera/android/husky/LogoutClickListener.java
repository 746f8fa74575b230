/*
 * Click handler for the logout control on the settings screen. With a user logged in, it ends the
 * session, refreshes the shown user info, hides the user and phone action views and sets the
 * activity's needResult flag. Otherwise it only shows a not-logged-in toast.
 */
package com.lanlera.android.husky;

import android.view.View;

import com.lanlera.android.task.SessionManager;
import com.lanlera.android.util.ToastUtil;

class LogoutClickListener implements View.OnClickListener {

    final SettingActivity activity;

    LogoutClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (SessionManager.getInstance().isLoggedIn()) {
            SessionManager.getInstance().logout();
            activity.refreshUserInfo();
            ToastUtil.showToast(activity.getString(R.string.login_out_txt));
            activity.userActionView.setVisibility(View.GONE);
            activity.phoneActionView.setVisibility(View.GONE);
            activity.needResult = true;
        } else {
            ToastUtil.showToast(activity.getString(R.string.no_login_txt));
        }
    }
}
