package com.lanlera.android.husky;

import android.support.v4.app.FragmentActivity;

import com.lanlera.android.net.RequestHelper;

public class BaseActionBarActivity extends FragmentActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, so no response arrives after it is
        // gone.
        RequestHelper.cancelAll(this);
    }
}
