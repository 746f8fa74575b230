package com.lanlera.android.husky;

import com.lanlera.android.model.Fans;

import java.util.Observable;
import java.util.Observer;

/**
 * Passes each changed Fans object from the observable to the adapter.
 */
class FansObserver implements Observer {

    final FansActivity activity;

    FansObserver(FansActivity activity) {
        this.activity = activity;
    }

    @Override
    public void update(Observable observable, Object o) {
        // The argument must be a Fans, or the cast throws.
        Fans fans = (Fans) o;
        activity.fansAdapter.updateItem(fans);
    }
}
