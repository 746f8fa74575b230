package com.lanlera.android.husky;

import android.support.v4.app.Fragment;

import com.lanlera.android.net.RequestHelper;

public class BaseFragment extends Fragment {

    @Override
    public void o() {
        super.o();
    }

    @Override
    public void p() {
        super.p();
    }



    @Override
    public void d() {
        super.d();
        // Cancels every request tagged with this fragment, so no response arrives after it is
        // gone.
        RequestHelper.cancelAll(this);
    }
}
