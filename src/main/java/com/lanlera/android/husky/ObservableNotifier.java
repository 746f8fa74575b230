/*
 * Observable whose publish marks it changed first, since notifyObservers sends nothing otherwise.
 */
package com.lanlera.android.husky;

import java.util.Observable;

public class ObservableNotifier extends Observable {

    public void publish(Object data) {
        setChanged();
        notifyObservers(data);
    }
}
