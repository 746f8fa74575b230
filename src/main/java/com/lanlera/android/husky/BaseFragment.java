/*
 * Base fragment that, when destroyed, cancels through RequestHelper the requests tied to this
 * fragment. The resume and pause overrides only call through.
 */
package com.lanlera.android.husky;

import android.support.v4.app.Fragment;

import com.lanlera.android.net.RequestHelper;

public class BaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestHelper.cancelAll(this);
    }
}
