package com.lanlera.android.husky;

import com.lanlera.android.model.Fans;

import java.util.Observable;
import java.util.Observer;

/**
 * Redraws the adapter's rows when the observable reports a changed Fans object (changed in place).
 */
class FansObserver implements Observer {

    final FansActivity activity;

    FansObserver(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object data) {
        // The argument must be a Fans, or the cast throws.
        Fans fans = (Fans) data;
        activity.fansAdapter.notifyDataSetChanged();
    }
}
